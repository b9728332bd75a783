/*
 * Holds a transformer and an index range snapped outward to multiples of a step, and offers an
 * inclusive bounds test.
 */
package com.github.mikephil.charting.renderer;

public abstract class VisibleRangeHelper {
    protected com.github.mikephil.charting.h.i transformer;

    protected int lowestIndex = 0;
    protected int highestIndex = 0;

    public VisibleRangeHelper(com.github.mikephil.charting.h.i transformer) {
        this.transformer = transformer;
    }

    public void computeRange(com.github.mikephil.charting.e.a_2 chart, int stepCount) {

        int leftIndex = chart.getLowestVisibleXIndex();
        int rightIndex = chart.getHighestVisibleXIndex();

        // With step 5, a left index of 12 maps to 10 and 15 also maps to 10, one step further
        // because it is already a multiple. highestIndex is the next multiple past the right
        // index, capped by getXChartMax.
        int left =  leftIndex % stepCount == 0 ? stepCount : 0;
        lowestIndex = (int) Math.max(leftIndex / stepCount * stepCount - left, 0);

        highestIndex = Math.min(rightIndex / stepCount * stepCount + stepCount, (int) chart.getXChartMax());
    }

    /**
     * Both ends are inclusive, so a value equal to left or right passes.
     */
    protected boolean isInBounds(float value, float left, float right) {
        if (value < left || value > right) {
            return false;
        }

        return true;
    }
}
