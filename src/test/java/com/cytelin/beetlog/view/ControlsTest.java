/*
 * Exercises the custom views under Robolectric with native graphics: what BatteryView and
 * TextProgressBar draw and measure, how the time picker's arrows, touches and typed digits behave,
 * TransparentPanel's colour, and ConverterUtil. Text is caught by a Canvas that records drawText
 * calls, and pixels are read from real bitmaps.
 */
package com.cytelin.beetlog.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** The text a view draws. */
	private static String drawnText(View view) {
		StringBuilder drawn = new StringBuilder();
		// Lays the view out at 200 by 50 so it has a size to draw into.
		view.layout(0, 0, 200, 50);
		// Only the drawText(String, float, float, Paint) overload is recorded, so text drawn
		// through other overloads would not show up.
		view.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.append(text);
			}
		});
		return drawn.toString();
	}

	@Test
	public void batteryViewShowsItsLevelAndMeasuresWithPadding() {
		BatteryView battery = new BatteryView(context);
		battery.setValue(7.5f);
		// 7.5 is shown with two integer digits and two decimals.
		assertEquals("07.50%", drawnText(battery));

		battery.setPadding(5, 5, 5, 5);
		battery.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(40, MeasureSpec.AT_MOST));
		// With padding of 5 on each side, an unspecified width and a height of at most 40, the
		// expected size is 160 by 40.
		assertEquals(160, battery.getMeasuredWidth());
		assertEquals(40, battery.getMeasuredHeight());

		// the top line lies on the view's own canvas wherever the parent places it
		Bitmap bitmap = Bitmap.createBitmap(150, 35, Bitmap.Config.ARGB_8888);
		battery.layout(30, 20, 180, 55);
		battery.draw(new Canvas(bitmap));
		// The view sits at 30, 20 in its parent, yet row 0 of the bitmap, which is the view's
		// size, must be painted.
		assertNotEquals(0, bitmap.getPixel(100, 0));
	}

	@Test
	public void textProgressBarDrawsItsText() {
		TextProgressBar bar = new TextProgressBar(context);
		bar.setText("42 %");
		assertEquals("42 %", drawnText(bar));
	}

	private static String step(RollingDigitPicker picker, int button) {
		// Child 0 steps up and child 2 steps down. Child 1 is the EditText that shows the value.
		picker.getChildAt(button).performClick();
		return ((EditText) picker.getChildAt(1)).getText().toString();
	}

	@Test
	public void pickerArrowsStepAndWrapAndTypedValuesAreClamped() {
		DigitalStyleTimePicker picker = new DigitalStyleTimePicker(context);
		RollingDigitPicker hour = picker.getHour();
		picker.setHour(14);
		assertEquals("15", step(hour, 0));
		// Up from 15 wraps to 00, and down from 00 wraps back to 15.
		assertEquals("00", step(hour, 0));
		assertEquals("15", step(hour, 2));
		assertEquals("14", step(hour, 2));
		assertEquals(14, hour.getValue());
		// a touch clicks once; the click is posted, so the picker is on a screen
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(picker);
		View up = hour.getChildAt(0);
		// A down and an up at the same point must count as one click, so the value rises from 14
		// by exactly one.
		up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		up.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 5, 5, 0));
		// Runs the click the view posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(15, hour.getValue());

		EditText minute = (EditText) picker.getMinute().getChildAt(1);
		minute.setText("75");
		minute.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// 75 is above the minute range, so it is clamped to 59 when editing is done.
		assertEquals("59", minute.getText().toString());
		// Twelve digits do not fit in an int, yet the result is still 59.
		minute.setText("123456789012");
		minute.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("59", minute.getText().toString());
	}

	@Test
	public void transparentPanelDrawsItsGreyBackground() {
		TransparentPanel panel = new TransparentPanel(context);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		panel.layout(0, 0, 100, 100);
		panel.draw(new Canvas(bitmap));
		int pixel = bitmap.getPixel(50, 50);
		assertEquals(140, Color.alpha(pixel));
		// Alpha must be exactly 140, and red about 75, give or take 1.
		assertEquals(75, Color.red(pixel), 1);
	}

	@Test
	public void converterUtilConvertsBothWays() {
		assertEquals(100f, ConverterUtil.convertFahrenheitToCelsius(212f), 0.001f);
		assertEquals(32f, ConverterUtil.convertCelsiusToFahrenheit(0f), 0.001f);
	}
}
