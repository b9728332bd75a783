/*
 * Base for renderers of indicator panels: subclasses supply the five abstract hooks and share the
 * animator, viewport handler, a paint and the visible x-index window minIndex to maxIndex, both
 * starting at 0. isInBounds is the inclusive range test they clip drawing with.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class IndicatorRenderer {
    protected int dataSetIndex;
    protected Paint paint;
    protected ChartAnimator transformer;
    protected ViewPortHandler viewPortHandler;
    protected int minIndex = 0;
    protected int maxIndex = 0;

    public abstract void drawAxisLabels(Canvas canvas);

    public abstract void drawData(Canvas canvas);

    public abstract void drawHighlighted(Canvas canvas, Highlight[] highlightArr);

    public abstract void drawLegend(Canvas canvas);

    public abstract void initBuffers();

    /**
     * Inclusive at both ends: isInBounds(5, 5, 9) and isInBounds(9, 5, 9) are true, 9.5 is false;
     * a NaN value fails both comparisons and so counts as in bounds.
     */
    protected boolean isInBounds(float values, float min, float max) {
        if (values < min || values > max) {
            return false;
        }
        return true;
    }

    public IndicatorRenderer(ChartAnimator transformer2, ViewPortHandler viewPortHandler2, int dataSetIndex2) {
        this.transformer = transformer2;
        this.viewPortHandler = viewPortHandler2;
        this.dataSetIndex = dataSetIndex2;
    }
}
