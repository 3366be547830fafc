/*
 * Draws a line along the top edge and a battery percentage text below it. setValue formats the
 * number and requests a redraw, and onMeasure takes the size from the parent's constraints, with
 * defaults when the size is not exact.
 */
package com.cytelin.beetlog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

public class BatteryView extends View{
	private Paint mPaint;
	private String batteryLevel;
	
	public BatteryView(Context context, AttributeSet attrs,
			int defStyleAttrs) {
		super(context, attrs, defStyleAttrs);
		
		mPaint = new Paint();
		// Shown as is until setValue is first called, so the initial text has no percent sign.
		batteryLevel = "0.0";
	}

	public BatteryView(Context context) {this(context, null); }
	
	public BatteryView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
	
	private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize; 
        } else {
            // Without an exact size the view asks for 35 pixels plus vertical padding, capped
            // under AT_MOST; padding 5 and 5 with a limit of 40 gives min(45, 40) = 40.
            result = 35 + getPaddingTop() + getPaddingBottom();
            
            if (specMode == MeasureSpec.AT_MOST) {
            	result = Math.min(result, specSize);
            }
        }
        return result;
    }
	
	private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
        	// Same rule as the height with a default of 150; padding 10 and 10 under UNSPECIFIED
        	// gives 170.
        	result = 150 + getPaddingLeft() + getPaddingRight();
        	
            if (specMode == MeasureSpec.AT_MOST){
            	result = Math.min(result, specSize);
            }
        }
        return result;
    }
	
    @Override 
	protected void onDraw(Canvas canvas) { 
		super.onDraw(canvas);
		canvas.drawLine(getPaddingLeft(), 0, getWidth(), 0, mPaint);
		// The ascent is negative, so a baseline at top padding minus ascent puts the top of the
		// text at the padding edge.
		canvas.drawText(batteryLevel, getPaddingLeft(), (getPaddingTop() - mPaint.ascent()), mPaint);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
    	setMeasuredDimension(measuredWidth, measuredHeight);
    	mPaint.setColor(Color.BLACK);
    }
    
    public void setValue(float value) { 
    	// The pattern pads to two integer and two fraction digits, so 7.5 becomes "07.50%" where
    	// the locale uses a dot separator.
    	DecimalFormat f = new DecimalFormat("00.00");
    	batteryLevel = f.format(value)+"%";
    	invalidate();
    }
}
