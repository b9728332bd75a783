/*
 * Draws a horizontal bar: a grey track, a blue fill from the left in proportion to progress over
 * max, and a black percentage in the middle. The setters only store their values and redraw; the
 * ratio is worked out in onDraw.
 */
package com.talrilia.yougudashi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download bar: fills with progress / max (bytes) and shows the percentage.
 */
public class ProgressDownloadView extends View {
    private int max = 100;
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressDownloadView(Context context) {
        this(context, null);
    }

    public ProgressDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (20 * getResources().getDisplayMetrics().density));
    }

    public void setProgressMaxLength(int max) {
        // A max of zero or less falls back to 100, which also keeps the division in onDraw away
        // from zero.
        this.max = max > 0 ? max : 100;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clamped to 0..1, so progress above max draws full and negative progress draws empty.
        // Example: 512 of 2048 gives 0.25, a quarter fill and "25%".
        float ratio = Math.max(0f, Math.min(1f, (float) progress / max));
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.parseColor("#1e88e5"));
        canvas.drawRect(0, 0, getWidth() * ratio, getHeight(), paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is 70% of the bar height, and its baseline is shifted so it is centred
        // vertically.
        paint.setTextSize(getHeight() * 0.7f);
        canvas.drawText((int) (ratio * 100) + "%", getWidth() / 2f,
                getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
