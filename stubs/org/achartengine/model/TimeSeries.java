// Stand-in for the AChartEngine chart library, which no registry serves: only what Beetlog calls.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A titled series of (time in milliseconds, value) points. */
public class TimeSeries implements Serializable {
    private final String mTitle;
    private final List<Long> mX = new ArrayList<>();
    private final List<Double> mY = new ArrayList<>();

    public TimeSeries(String title) {
        mTitle = title;
    }

    public void add(Date x, double y) {
        mX.add(x.getTime());
        mY.add(y);
    }

    public String getTitle() {
        return mTitle;
    }

    public int getItemCount() {
        return mX.size();
    }

    public double getX(int index) {
        return mX.get(index);
    }

    public double getY(int index) {
        return mY.get(index);
    }
}
