/*
 * Adds drawing, fill and bar-spacing settings on top of the c base with the given entries and
 * label. The constructor replaces the 0.5 default spacing with h.g.a(0.5f). Only the fill flag has
 * a setter here.
 */
package com.github.mikephil.charting.d;

import java.util.List;

public abstract class BaseChartDataSet<T extends Entry> extends c<T> {
    /**
     * 控制绘图是否可用
     */
    protected boolean drawingEnabled = true;
    /**
     * 是否填满
     */
    protected boolean filled = false;
    protected float barSpace = 0.5f;

    public BaseChartDataSet(List<T> yVals, String label) {
        super(yVals, label);
        this.barSpace = com.github.mikephil.charting.h.g.a(0.5f);
    }

    /**
     * 设置是否填满
     * @param filled 是否填满
     */
    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public boolean isDrawingEnabled() {
        return drawingEnabled;
    }

    public boolean isFilled() {
        return filled;
    }

    public float getBarSpace() {
        return barSpace;
    }
}
