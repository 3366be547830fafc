/*
 * Draws a grey track with a green bar rising from its bottom by the share of the full scale that
 * the value reaches. Each setter stores its argument and calls invalidate, so the next onDraw
 * shows it.
 */
package com.cytelin.beetlog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical bar whose height follows the value over a fixed full scale, with the label below
 * and the value above it.
 */
public class VerticalGaugeView extends View {
	private static final float FULL_SCALE = 1000f;

	private final Paint mTrackPaint = new Paint();
	private final Paint mBarPaint = new Paint();
	private final Paint mTextPaint = new Paint();
	private String mLabel = "";
	private float mValue;

	public VerticalGaugeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTrackPaint.setColor(Color.LTGRAY);
		mBarPaint.setColor(Color.rgb(0, 150, 0));
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextSize(FontSize.Large);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setAntiAlias(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(120, widthMeasureSpec), resolveSize(400, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float text = mTextPaint.getTextSize();
		// The track starts one and a half text heights below the top and ends as far above the
		// bottom, leaving room for the value above it and the label below it.
		float top = text * 1.5f;
		float bottom = getHeight() - text * 1.5f;
		// The fill fraction is clamped to 0..1, so 500 fills half the track, while 1500 fills it
		// fully and a negative value leaves it empty.
		float level = Math.max(0f, Math.min(1f, mValue / FULL_SCALE));
		canvas.drawRect(getWidth() / 4f, top, getWidth() * 3 / 4f, bottom, mTrackPaint);
		canvas.drawRect(getWidth() / 4f, bottom - (bottom - top) * level, getWidth() * 3 / 4f, bottom, mBarPaint);
		canvas.drawText(String.valueOf(mValue), getWidth() / 2f, text, mTextPaint);
		canvas.drawText(mLabel, getWidth() / 2f, getHeight() - text / 3, mTextPaint);
	}

	public String getLabel() {
		return mLabel;
	}

	public void setLabel(String label) {
		mLabel = label;
		invalidate();
	}

	public void setValue(float value) {
		mValue = value;
		invalidate();
	}
}
