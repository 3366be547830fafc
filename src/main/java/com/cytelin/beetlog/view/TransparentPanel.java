/*
 * A layout that paints a translucent grey rounded rectangle behind its children.
 */
package com.cytelin.beetlog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TransparentPanel extends RelativeLayout{

	private Paint innerPaint;
	
	public TransparentPanel(Context context, AttributeSet attributes) {
		super(context, attributes);
		init();
	}

	public TransparentPanel(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		innerPaint = new Paint();
		// An alpha of 140 out of 255 makes the grey about 55 percent opaque.
		innerPaint.setARGB(140, 75, 75, 75);
		innerPaint.setAntiAlias(true); 	 
	}

	@Override 
	protected void dispatchDraw(Canvas canvas) {
		final RectF rectF = new RectF(0, 0, getWidth(), getHeight());
		// Drawing before super.dispatchDraw puts the fill under the children; each corner has a
		// radius of 5.
		canvas.drawRoundRect(rectF, 5, 5, innerPaint);
		super.dispatchDraw(canvas);
	}
}
