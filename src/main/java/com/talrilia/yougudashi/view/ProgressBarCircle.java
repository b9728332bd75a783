/*
 * Draws a progress ring: a full grey circle, then a blue arc from the top whose sweep is the
 * stored fraction of 360 degrees, then the whole-number percentage in the middle. setProgressVal
 * clamps the value to 0..1 and redraws.
 */
package com.talrilia.yougudashi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise with the progress (0 to 1) and shows it as a percentage.
 */
public class ProgressBarCircle extends View {
    private float progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ProgressBarCircle(Context context) {
        this(context, null);
    }

    public ProgressBarCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The minimum height is 80 dp, turned into pixels with the screen density.
        setMinimumHeight((int) (80 * getResources().getDisplayMetrics().density));
    }

    public void setProgressVal(float value) {
        progress = Math.max(0f, Math.min(value, 1f));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getHeight() / 12f;
        // The stroke is a twelfth of the height and is taken off the half-size. Example: a 120×120
        // view gives a stroke of 10 and a radius of 50.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#1e88e5"));
        // -90 degrees is the top of the circle, and a positive sweep runs clockwise, so 0.25 gives
        // a quarter ring ending at the right.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 2);
        // The cast truncates, so 0.999 shows 99%. Subtracting the mean of ascent and descent puts
        // the text's vertical middle on the centre.
        canvas.drawText((int) (progress * 100) + "%", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
