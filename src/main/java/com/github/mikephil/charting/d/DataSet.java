/*
 * Holds one list of entries with a label, colors, axis dependency and display flags, and caches
 * the ranges and absolute sum of those entries. The constructor replaces a null list with an empty
 * one and sets a single default color. It then computes the y range from each entry's getVal, the
 * x range from each entry's getYVals array, and the sum. ChartData re-runs calcMinMax with chosen
 * bounds when it merges sets. Lookups by x-index use a binary search that needs the entries sorted
 * by ascending xIndex.
 */
package com.github.mikephil.charting.d;

import android.graphics.Color;

import com.github.mikephil.charting.c.e.a_2;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    protected com.github.mikephil.charting.h.h valueFormatter;
    protected List<Integer> colors = null;
    protected List<T> entries = null;
    protected float yMax = 0f;
    protected float yMin = 0f;
    protected float xMin = 0f;
    protected float xMax = 0f;
    /**
     * These are the bounds last used by calcMinMax; an end of 0 stands for the last entry.
     */
    protected int startIndex = 0;
    protected int endIndex = 0;
    protected boolean drawValues = true;
    protected a_2 axisDependency = a_2.LEFT;
    protected boolean highlightEnabled = true;
    /**
     * 数据的名字
     */
    private String label = "DataSet";
    private float yValueSum = 0f;
    private boolean visible = true;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 17f;

    public DataSet(List<T> entries, String label) {
        this.label = label;
        this.entries = entries;

        if (this.entries == null) {
            this.entries = new ArrayList<T>();
        }

        colors = new ArrayList<Integer>();
        colors.add(Color.rgb(140, 234, 255));

        // start and end are both 0 here, so the whole list is scanned.
        calcMinMax(startIndex, endIndex);
        calcYValueSum();
    }

    /**
     * Adds absolute values and skips null entries; for values 2 and -3 the sum is 5. Being
     * private, it runs only from the constructor, so later edits to the list do not update the
     * sum.
     */
    private void calcYValueSum() {
        yValueSum = 0;
        for (int i = 0; i < entries.size(); i++) {
            T e = entries.get(i);
            if (e != null) {
                yValueSum += Math.abs(e.getVal());
            }
        }
    }

    /**
     * 返回点在这个dataset中的位置，找不到时返回 -1
     */
    public int indexOf(Entry e) {
        for (int i = 0; i < entries.size(); i++) {
            // Matching uses Entry.equalTo, which needs the same data reference, the same xIndex
            // and values within 0.00001. The first match wins.
            if (e.equalTo(entries.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据起始位置取出数据最大值和最小值
     *
     * @param start 起始位置
     * @param end   结束位置，为0时取最后一个点
     */
    protected void calcMinMax(int start, int end) {
        // An empty list keeps the earlier ranges and bounds.
        if (entries.size() == 0) {
            return;
        }
        // An end of 0 is always read as the last entry, so position 0 alone cannot be requested as
        // a range.
        if (end == 0) {
            end = entries.size() - 1;
        }
        this.startIndex = start;
        this.endIndex = end;
        // Extreme starting values that any valid value replaces; the checks after the loop reset
        // an untouched pair to 0.
        xMin = Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;

        xMax = -Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (int i = start; i <= end; i++) {
            T e = entries.get(i);
            // Null and NaN values are left out of the y range. Null entries are also skipped for
            // the x range, which scans each value in getYVals.
            if (e != null && !Float.isNaN(e.getVal())) {

                if (e.getVal() < yMin)
                    yMin = e.getVal();

                if (e.getVal() > yMax)
                    yMax = e.getVal();
            }
            if (e == null)
                continue;
            for (float dataPoint : e.getYVals()) {
                if (dataPoint < xMin)
                    xMin = dataPoint;
                if (dataPoint > xMax)
                    xMax = dataPoint;
            }
        }

        if (yMin == Float.MAX_VALUE) {
            yMin = 0.f;
            yMax = 0.f;
        }
        if (xMin == Float.MAX_VALUE) {
            xMin = 0.f;
            xMax = 0.f;
        }
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    /**
     * 设置数据的切换坐标轴
     */
    public void setAxisDependency(a_2 dependency) {
        this.axisDependency = dependency;
    }

    /**
     * 设置数据的数值显示格式，为null时不做修改
     */
    public void setValueFormatter(com.github.mikephil.charting.h.h f) {
        // A null argument is ignored, so a formatter stays in place until another non-null one
        // replaces it.
        if (f == null)
            return;
        else
            valueFormatter = f;
    }

    /**
     * Returns the value of the Entry found at the given x-value /
     * xIndex (x-axis) position, looked up by binary search.
     * <p>
     * Returns NaN if no Entry could be found for the given index.
     * To check for a valid return value, use Float.isNaN(...)
     *
     * @param xIndex the x-index of the Entry object to search for
     */
    public float getYValueForXIndex(int xIndex) {
        Entry e = getEntryForXIndex(xIndex);

        // getEntryForXIndex can return a neighbouring entry, so the exact xIndex check is needed
        // before its value is returned.
        if (e != null && e.getXIndex() == xIndex)
            return e.getVal();
        else
            return Float.NaN;
    }

    /**
     * Return the entry for the given index
     */
    public T getEntryForXIndex(int index) {
        int i = getEntryIndex(index);
        return i > -1 ? entries.get(i) : null;
    }

    /**
     * 二分查找 xIndex 对应的第一个点的位置，找不到时返回最后比较的位置，没有点时返回 -1
     */
    public int getEntryIndex(int xIndex) {
        int lowest = 0;
        int highest = entries.size() - 1;
        int middle = -1;

        while (lowest <= highest) {
            middle = (highest + lowest) / 2;

            if (xIndex == entries.get(middle).getXIndex()) {
                while (middle > 0 && entries.get(middle - 1).getXIndex() == xIndex) middle -= 1;
                break;
            } else {
                if (xIndex > entries.get(middle).getXIndex()) lowest = middle + 1;
                else highest = middle - 1;
            }
        }
        // Without a hit, middle is the last position probed. Example: for xIndex values [0,2,2,5],
        // searching 3 probes positions 1, 2 and 3 and returns 3 (xIndex 5). An empty list returns
        // -1.
        return middle;
    }

    /**
     * 取得x点上的颜色
     */
    public int getColor(int index) {
        // Cycles through the colors: with three colors, index 7 uses colors[1].
        return colors.get(index % colors.size());
    }

    /**
     * 取得最小的x轴的value
     */
    public float getXMin() {
        return xMin;
    }

    /**
     * 取得最大的x轴的value
     */
    public float getXMax() {
        return xMax;
    }

    /**
     * Returns the total number of values this DataSet represents, the number of
     * entries.
     */
    public int getEntryCount() {
        return entries.size();
    }

    /**
     * Returns the array of entries that this DataSet represents.
     */
    public List<T> getEntries() {
        return entries;
    }

    /**
     * Returns the yValueSum of all Entries this DataSet represents.
     */
    public float getYValueSum() {
        return yValueSum;
    }

    /**
     * 取得数据中y轴的最小值
     */
    public float getYMin() {
        return yMin;
    }

    /**
     * 取得数据中y轴的最大值
     */
    public float getYMax() {
        return yMax;
    }

    /**
     * Returns the number of Entry objects this DataSet represents.
     */
    public int getEntryTotal() {
        return entries.size();
    }

    /**
     * 获取dataset中的简略数据
     */
    public String getSummaryString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("DataSet, label: " + (label == null ? "" : label) + ", entries: " + entries.size() + "\n");
        return buffer.toString();
    }

    /**
     * 该dataset是否可视
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * 取得数据左右坐标的依据
     */
    public a_2 getAxisDependency() {
        return axisDependency;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getSummaryString());
        for (int i = 0; i < entries.size(); i++) {
            buffer.append((entries.get(i).toString() + " "));
        }
        return buffer.toString();
    }

    /**
     * 是否允许高亮
     */
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    /**
     * 显示是否使用默认的形式
     */
    public boolean usesDefaultFormatter() {
        // True when no formatter is set or when it is an h.b_2 instance.
        return valueFormatter == null || valueFormatter instanceof com.github.mikephil.charting.h.b_2;
    }
}
