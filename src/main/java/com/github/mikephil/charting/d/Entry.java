package com.github.mikephil.charting.d;

/**
 * 点的数据结构
 */
public class Entry {
    /**
     * 数据的值
     */
    private float val = 0f;
    /**
     * x轴上的位置
     */
    private int xIndex = 0;
    /**
     * 额外的数据
     */
    private Object data = null;
    /**
     * Entry 的值 在初始化的时候可以传入一个浮点数的数组
     */
    private float vals[];
    /**
     * 额外的数值
     */
    private float extraValues[];

    /**
     * Constructor.
     *
     * @param val    数值
     * @param xIndex x轴上的位置
     * @param vals   数值数组
     */
    public Entry(float val, int xIndex, float vals[]) {
        // DataSet.calcMinMax iterates vals for its x range, so entries used there need a non-null
        // array.
        this.val = val;
        this.vals = vals;
        this.xIndex = xIndex;
    }

    /**
     * 设置点的数值数组
     */
    public void setYVals(float[] vals) {
        this.vals = vals;
    }

    /**
     * 判断两个点的数据结构是否相等
     *
     * @param e entry
     * @return 是否同一个点
     */
    public boolean equalTo(Entry e) {
        if (e == null)
            return false;
        // data is compared by reference; vals and extraValues are not compared.
        if (e.data != data)
            return false;
        if (e.xIndex != xIndex)
            return false;
        // Values within 0.00001 count as equal, so 1.0 and 1.000005 match.
        if (Math.abs(e.val - val) > 0.00001f)
            return false;
        return true;
    }

    /**
     * 设置额外的数值数组
     */
    public void setExtraValues(float[] extra) {
        this.extraValues = extra;
    }

    /**
     * @return y轴的value
     */
    public float getVal() {
        return val;
    }

    /**
     * @return float
     */
    public float[] getYVals() {
        return vals;
    }

    /**
     * Returns the extra values, or null if none were set.
     *
     * @return float array
     */
    public float[] getExtraValues() {
        return extraValues;
    }

    /**
     * Returns the index on the x-axis.
     *
     * @return x轴的value
     */
    public int getXIndex() {
        return xIndex;
    }

    @Override
    public String toString() {
        // Prints val under the "sum" heading.
        return "Entry, xIndex: " + xIndex + " val (sum): " + getVal();
    }

}
