package com.cytelin.beetlog.util;

import java.io.Serializable;

/**
 * The Class Point represents a location with a time stamp.
 * X and Y are the location data and time is the
 * moment in time that the point represents.
 */
public final class Point implements Serializable {

    /** The x-position of the location */
    private float mX;

    /** The y-position of the location */
    private float mY;

    /** The time. */
    private long mTime;

    /**
     * Instantiates a new point.
     */
    public Point() {
    }

    /**
     * Instantiates a new point.
     *
     * @param x the x-position
     * @param y the y-position
     * @param time the time when the point was recorded
     */
    public Point(float x, float y, long time) {
        // The no-argument constructor leaves x, y and time at zero. This one sets all three
        // together.
        mX = x;
        mY = y;
        mTime = time;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setX(float x) {
        mX = x;
    }

    public void setY(float y) {
        mY = y;
    }

    public long getTime() {
        return mTime;
    }

    /**
     * The time is stored exactly as given; this class does no unit conversion or validation.
     */
    public void setTime(long time) {
        mTime = time;
    }
    
}
