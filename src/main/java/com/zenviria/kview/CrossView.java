package com.zenviria.kview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Transparent overlay on a KLineView that draws its crosshair. */
public class CrossView extends View {
	private final Paint paint = new Paint();
	private float x = -1, y;

	public CrossView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xff666666);
		paint.setStrokeWidth(1);
	}

	/** Draws the crosshair through (x, y); a negative x hides it. */
	public void setPoint(float x, float y) {
		this.x = x;
		this.y = y;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (x < 0) return;
		canvas.drawLine(x, 0, x, getHeight(), paint);
		canvas.drawLine(0, y, getWidth(), y, paint);
	}
}
