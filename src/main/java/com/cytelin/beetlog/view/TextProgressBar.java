/*
 * A progress bar that draws a text string centred over the bar after the normal drawing. setText
 * stores the text and requests a redraw.
 */
package com.cytelin.beetlog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {
	
	  private Rect bounds; //Rectangle: Has for coordinates (x,y,width,heigh) and bounds allows to realize basic operations with those coordinates.
	  private String text;
	  private Paint textPaint;
	  
	  public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		  super(context, attrs, defStyle);
		  
		  bounds = new Rect();
		  // Starts with a non-null single space, so onDraw has text to measure before setText is
		  // first called.
		  text = " ";
		  textPaint = new Paint();
		  textPaint.setColor(Color.WHITE);
	  }
	  
	  public TextProgressBar(Context context) { this(context, null); }
	  
	  public TextProgressBar(Context context, AttributeSet attrs) {
		  this(context, attrs, 0);
	}
	  
	@Override
	  protected synchronized void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    textPaint.getTextBounds(text, 0, text.length(), bounds);
	    // Subtracting the centre of the text bounds centres the glyphs; with a width of 200 and a
	    // bounds centre at x = 30, drawing starts at x = 70.
	    int x = (getWidth() / 2) - bounds.centerX();
	    // The vertical bounds lie mostly above the baseline, so centerY is negative and the
	    // baseline moves below the middle.
	    int y = (getHeight() / 2) - bounds.centerY();
	    textPaint.setAntiAlias(true); 
	    canvas.drawText(text, x, y, textPaint);
	  }

	  public synchronized void setText(String text){
	    this.text = text;
	    drawableStateChanged();
	    invalidate();
	  }
	  /**
	   * This does not invalidate, so the new colour appears at the next redraw.
	   */
	  public void setTextColor(int color){
	    textPaint.setColor(color);
	    drawableStateChanged();
	  }
	}
