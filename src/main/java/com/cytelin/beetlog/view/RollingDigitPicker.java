package com.cytelin.beetlog.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytelin.beetlog.R;

import java.util.Locale;

/**
 * A vertical column of an up button, a two-digit field and a down button. The arrows wrap within
 * the range set by setValueRange.
 */
public class RollingDigitPicker extends LinearLayout{

	private EditText digitDisplay;
	private ImageButton incrementButton; 
	private ImageButton decrementButton;

	private int maximumValue;
	private int minimumValue;
	
	public RollingDigitPicker(Context context) {
		super(context);
		
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(LinearLayout.VERTICAL);
		
		createFlashButtonAnimation();
		initializeViews(context);
		
	    // The add order fixes the layout: increment above the field, decrement below it.
	    addView(incrementButton); 
	    addView(digitDisplay); 
	    addView(decrementButton); 
	}
	
	/**
	 * Create a tail gate opening button-pressed
	 * styled animation.
	 */
	private void createFlashButtonAnimation() {
		final Animation a = new AlphaAnimation(1.00f, 0.00f);
		a.setDuration(100);
		a.setInterpolator(new LinearInterpolator());
		a.setRepeatCount(1);
		a.setRepeatMode(Animation.REVERSE);
	}
	
	/**
	 * Returns the value stored
	 * in the digit display.
	 */
	public int getValue() {
		// An empty or non-numeric field throws NumberFormatException here.
		return Integer.parseInt(digitDisplay.getText().toString());
	}
	
	/**
	 * Creates the buttons and the digit field.
	 * @param context
	 */
	private void initializeViews(Context context) {
		final LinearLayout.LayoutParams framed = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		incrementButton = new ImageButton(context);
		incrementButton.setLayoutParams(framed);
		incrementButton.setImageResource(R.mipmap.arrow_up_float);
		incrementButton.setOnTouchListener(new ChangeButtonTint());
		incrementButton.setBackgroundColor(Color.TRANSPARENT);
		incrementButton.setClickable(true);
		incrementButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field counts as the minimum before stepping.
				int digitValue = minimumValue;
				final CharSequence digit = digitDisplay.getText();
				if(digit.length() > 0) { digitValue = parseDigits(digit); }
				
				// At the maximum the value wraps to the minimum. With 0 to 59, 59 becomes 00.
				if(digitValue < maximumValue) { digitValue++; }
				else { digitValue = minimumValue; }
				updateDigitValue(digitValue);
            }
        });
		
		digitDisplay = new EditText(context);
		digitDisplay.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		digitDisplay.setLayoutParams(framed);
		digitDisplay.setTextSize(FontSize.Medium);
		digitDisplay.setInputType(InputType.TYPE_CLASS_NUMBER); //allow text entry only for numbers
		digitDisplay.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            	if(actionId == EditorInfo.IME_ACTION_DONE) {
            		int digitValue = minimumValue;
    				final CharSequence digit = digitDisplay.getText();
    				if(digit.length() > 0) { digitValue = parseDigits(digit); }
    				// Typed values above the maximum are clamped to it. Only the upper bound is
    				// enforced here.
    				if(digitValue > maximumValue) { digitValue = maximumValue; }
    				updateDigitValue(digitValue);
            	}
                // Returning false lets the default IME action handling still run.
                return false;
            }
        });
		
		decrementButton = new ImageButton(context);
		decrementButton.setLayoutParams(framed);
		decrementButton.setImageResource(R.mipmap.arrow_down_float); 
		decrementButton.setBackgroundColor(Color.TRANSPARENT);
		decrementButton.setClickable(true);
		decrementButton.setOnTouchListener(new ChangeButtonTint());
		decrementButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int digitValue = minimumValue;
				final CharSequence digit = digitDisplay.getText();
				if(digit.length() > 0) { digitValue = parseDigits(digit); }
				
				// At the minimum the value wraps to the maximum. With 0 to 59, 00 becomes 59.
				if(digitValue > minimumValue) { digitValue--; }
				else { digitValue = maximumValue; }
				updateDigitValue(digitValue);
            }
        });
	}
	
	/**
	 * The field takes digits only, so a number too long for an int counts as above the maximum.
	 */
	private int parseDigits(CharSequence digit) {
		try {
			return Integer.parseInt(digit.toString());
		} catch (NumberFormatException tooLong) {
			return maximumValue;
		}
	}

	public void setValueRange(int min, int max) {
		minimumValue = min;
		maximumValue = max;
		// Setting a range always resets the display to its minimum.
		updateDigitValue(minimumValue);
	}

	/**
	 * Updates the text in the digit field
	 * @param digit you wish to show, the digit will
	 * be formatted for convenience
	 */
	public void updateDigitValue(int digit) {
		// %02d pads to two digits, so 5 shows "05". Values of 100 or more keep all their digits.
		digitDisplay.setText(String.format(Locale.getDefault(), "%02d", digit));
		digitDisplay.postInvalidate();
	}
	
	/**
	 * Changes the color of the button as it is either pressed or released.
	 */
	private class ChangeButtonTint implements View.OnTouchListener {   
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageButton view = (ImageButton) v;
			
			// Pressing tints the button orange; releasing clicks and sets a fully transparent filter
			// (alpha 0) to clear the tint. The touch is consumed, so the default touch handling
			// adds no second click.
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				view.setColorFilter(ColorCollection.orangeWithAlpha);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.performClick();
				view.setColorFilter(Color.argb(0, 155, 155, 155));
			}
			return true;
		}
	}
}
