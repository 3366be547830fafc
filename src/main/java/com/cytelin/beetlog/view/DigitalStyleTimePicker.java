/*
 * Builds a horizontal row of an hour picker, a colon label and a minute picker. Callers read or
 * change the values through the pickers that the getters expose.
 */
package com.cytelin.beetlog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DigitalStyleTimePicker extends LinearLayout{

	private RollingDigitPicker hourPicker;
	private RollingDigitPicker minutePicker;
	private RollingDigitPicker secondPicker;
	
	public DigitalStyleTimePicker(Context context) { this(context, null); }
	
	public DigitalStyleTimePicker(Context context, AttributeSet attributes) {
		super(context, attributes);
		
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		 // One wrap-content params object is shared by the three children.
		 final LayoutParams shared = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		hourPicker = new RollingDigitPicker(context);
		// setValueRange also shows its minimum, so the hour picker starts at 00 and cycles within
		// 0 to 15 when its buttons are pressed.
		hourPicker.setValueRange(0, 15);
		hourPicker.setLayoutParams(shared);
		
		final TextView separator = new TextView(context);
		separator.setText(":");
		separator.setLayoutParams(shared);
		
		minutePicker = new RollingDigitPicker(context);
		// The minute picker likewise starts at 00 and wraps between 59 and 0.
		minutePicker.setValueRange(0, 59); 
		minutePicker.setLayoutParams(shared);
		
		addView(hourPicker);
		addView(separator);
		addView(minutePicker);
	}
	
	public RollingDigitPicker getHour() {
		return hourPicker;
	}
	
	public RollingDigitPicker getMinute() { 
		return minutePicker;
	}
	
	/**
	 * Sets the value shown by the hour picker.
	 */
	public void setHour(int hour) {
		// updateDigitValue only formats to two digits and does not clamp, so an hour outside 0 to
		// 15 is shown as given.
		hourPicker.updateDigitValue(hour);
	}
}
