/*
 * Holds the paints that chart renderers share, on top of the viewport handling from
 * VisibleRangeHelper. The constructor keeps the given transformer and builds four paints: an
 * anti-aliased fill paint, thin semi-transparent white grid strokes, thin opaque white outline
 * strokes and an anti-aliased stroke paint.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Color;
import android.graphics.Paint;

public abstract class BaseChartRenderer extends VisibleRangeHelper {
    protected com.github.mikephil.charting.utils.Transformer transformer2;
    protected Paint renderPaint;
    protected Paint gridPaint;
    protected Paint outlinePaint;
    protected Paint strokePaint;

    public BaseChartRenderer(com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler, com.github.mikephil.charting.utils.Transformer transformer2) {
        super(viewPortHandler);
        this.transformer2 = transformer2;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, also used for strokePaint below.
        this.renderPaint = new Paint(1);
        this.gridPaint = new Paint();
        this.gridPaint.setColor(Color.WHITE);
        this.gridPaint.setStrokeWidth(1.0f);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        // Must follow setColor, since Color.WHITE is opaque; alpha 90 of 255 (about 35%) then
        // fades only the grid.
        this.gridPaint.setAlpha(90);
        this.outlinePaint = new Paint();
        this.outlinePaint.setColor(Color.WHITE);
        this.outlinePaint.setStrokeWidth(1.0f);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint = new Paint(1);
        this.strokePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getRenderPaint() {
        return this.renderPaint;
    }
}
