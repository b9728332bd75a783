/*
 * Combines a list of data sets that share one list of x labels, and caches merged ranges, sums and
 * counts for them. init runs these steps in order: a length check against the labels, a range
 * recomputation in every set that is then merged, the absolute-value sum, the entry count and the
 * mean label length. The ranges come in three pairs: overall yMin/yMax, leftMin/leftMax from sets
 * whose dependency is LEFT, and xMin/xMax from every set's x range. getMin and getMax return the
 * left pair for LEFT and the x pair otherwise. Call notifyDataChanged after editing the lists so
 * the cached values follow.
 */
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.c.e.a_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数据结构
 */
public abstract class ChartData<T extends DataSet<? extends com.github.mikephil.charting.d.Entry>> {
    protected float leftMax = 0;
    protected float leftMin = 0;
    /**
     * init reuses the last bounds stored by calcMinMax. They start at 0 and 0, which
     * DataSet.calcMinMax reads as the whole entry list.
     */
    protected int lastIndex = 0;
    protected List<String> xVals;
    protected List<T> dataSets;
    protected float yMax = 0;
    protected float yMin = 0;
    protected float xMax = 0;
    protected float xMin = 0;
    protected int firstIndex = 0;
    private float yValueSum = 0;
    private float averageLabelLength = 0;
    private int entryCount = 0;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
        init();
    }

    /**
     * init is not called here, so every cached value stays 0 until notifyDataChanged runs after
     * sets and labels are added.
     */
    public ChartData() {
        xVals = new ArrayList<String>();
        dataSets = new ArrayList<T>();
    }

    /**
     * 只有一个有数据时，没有数据的那一侧取有数据那一侧的数值
     *
     * @param d1 第一个左边线的数据结构
     * @param d2 第一个数据结构
     */
    private void fillMissingAxis(T d1, T d2) {
        // With no LEFT set, the left range copies the x range, so getMin and getMax for LEFT still
        // return the data's bounds.
        if (d1 == null) {
            leftMax = xMax;
            leftMin = xMin;
        } else if (d2 == null) {
            xMax = leftMax;
            xMin = leftMin;
        }
    }

    /**
     * 计算平均标签长度 x轴每个标签的平均长度
     */
    private void calcAverageLength() {
        // No labels gives an average of 1 and avoids dividing by zero below.
        if (xVals.size() <= 0) {
            averageLabelLength = 1;
            return;
        }
        float sum = 1;
        for (int i = 0; i < xVals.size(); i++) {
            sum += xVals.get(i).length();
        }
        averageLabelLength = sum / xVals.size();
    }

    /**
     * 检查每个dataset中点的数量是否多于xVals的数量，如果多于，则抛出异常
     */
    private void checkEntryLengths() {
        // todo: what should be done if the lengths are not the same? is that
        // possible? (if additional elements are
        // ignored, then the data-y-array is not complete)
        if (dataSets == null) {
            return;
        }
        // Equal sizes pass; only a set with more entries than labels throws.
        for (int i = 0; i < dataSets.size(); i++) {
            if (dataSets.get(i).getEntries().size() > xVals.size()) {
                throw new IllegalArgumentException(
                        "One or more of the DataSet Entry arrays are longer than the x-values array of this ChartData object.");
            }
        }
    }

    /**
     * @param axis 坐标轴id 左边坐标还是右边坐标
     * @return 坐标轴的最小值
     */
    public float getMin(a_2 axis) {
        if (axis == a_2.LEFT)
            return leftMin;
        else
            return xMin;
    }

    public int indexOfDataSet(T dataSet) {
        for (int i = 0; i < dataSets.size(); i++) {
            // Compares by reference, so an equal but separate set object gives -1.
            if (dataSets.get(i) == dataSet) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param index 取出该位置的dataset
     * @return this dataset
     */
    public T getDataSetByIndex(int index) {
        // A negative or too-large position gives null instead of an exception.
        if (dataSets == null || index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    /**
     * 获取在某个 dataset 的 dataset index 的 点
     */
    public Entry getEntryForHighlight(com.github.mikephil.charting.h.c highlight) {
        // Unlike getDataSetByIndex, this has no bounds check on highlight.a(). getEntryForXIndex
        // can return a neighbouring entry when no entry has exactly the x-index from
        // highlight.b().
        return dataSets.get(highlight.a())
                .getEntryForXIndex(highlight.b());
    }

    /**
     * 初始化函数
     */
    protected void init() {
        // The check runs first, so an over-long set throws before any cached value changes.
        checkEntryLengths();
        calcMinMax(firstIndex, lastIndex);
        calcYValueSum();
        calcEntryCount();
        calcAverageLength();
    }

    /**
     * 计算最大值和最小值
     */
    public void calcMinMax(int firstIndex, int lastIndex) {
        // With no sets, only yMin and yMax are reset; the left and x ranges and the stored bounds
        // keep their earlier values.
        if (dataSets == null || dataSets.size() < 1) {
            yMax = 0;
            yMin = 0;
        } else {
            this.firstIndex = firstIndex;
            this.lastIndex = lastIndex;

            // Extreme starting values so any set's range replaces them; the check after the loop
            // falls back to 0 if none did.
            yMin = Float.MAX_VALUE;
            yMax = -Float.MAX_VALUE;
            // 循环取出最大值点
            for (int i = 0; i < dataSets.size(); i++) {
                T set = dataSets.get(i);
                // Each set recomputes its own range over the same bounds before its min and max
                // are read.
                set.calcMinMax(firstIndex, lastIndex);

                if (set.getYMin() < yMin)
                    yMin = dataSets.get(i).getYMin();

                if (set.getYMax() > yMax)
                    yMax = dataSets.get(i).getYMax();
            }

            if (yMin == Float.MAX_VALUE) {
                yMin = 0;
                yMax = 0;
            }
            // 第一个左边线的数据结构
            T firstLeft = getFirstLeft();
            // 计算左边的数据的 最大值 最小值
            if (firstLeft != null) {
                // Seeds from the first LEFT set; the loop compares it again with no effect and
                // widens the range with the other LEFT sets. Example: LEFT sets spanning 2..8 and
                // -1..5 give leftMin -1 and leftMax 8.
                leftMax = firstLeft.getYMax();
                leftMin = firstLeft.getYMin();

                for (T dataSet : dataSets) {
                    // 属于左边数据的点
                    if (dataSet.getAxisDependency() == a_2.LEFT) {
                        if (dataSet.getYMin() < leftMin)
                            leftMin = dataSet.getYMin();

                        if (dataSet.getYMax() > leftMax)
                            leftMax = dataSet.getYMax();
                    }
                }
            }
            // 第一个dataset
            T firstRight = getFirstDataSet();
            // 这里是计算x轴的最大最小值
            if (firstRight != null) {
                // The x range is merged over every set, whatever its axis dependency.
                xMax = firstRight.getXMax();
                xMin = firstRight.getXMin();

                for (T dataSet : dataSets) {
                    if (dataSet.getXMin() < xMin)
                        xMin = dataSet.getXMin();

                    if (dataSet.getXMax() > xMax)
                        xMax = dataSet.getXMax();
                }
            }
            // 如果左边线数据结构为空，那么左边线的最大值等于x轴最大值 如果右边线没有数据 那么右边线的最大值等于左边线的最大值
            fillMissingAxis(firstLeft,firstRight);
        }
    }

    /**
     * 获取最大值
     */
    public float getMax(a_2 axis) {
        if (axis == a_2.LEFT)
            return leftMax;
        else
            return xMax;
    }

    /**
     * 重新计算最大值、最小值等数据
     */
    public void notifyDataChanged() {
        // Re-runs the whole init sequence, including the length check, which can throw.
        init();
    }

    /**
     * 计算所有数据结构中点的数值绝对值之和
     */
    protected void calcYValueSum() {
        // Starts from 0 so repeated calls do not accumulate. Each set's sum is added as an
        // absolute value, so no set lowers the total.
        yValueSum = 0;

        if (dataSets == null)
            return;

        for (int i = 0; i < dataSets.size(); i++)
            yValueSum += Math.abs(dataSets.get(i).getYValueSum());
    }
    /**
     * 计算所有数据结构中点的总数
     */
    protected void calcEntryCount() {
        entryCount = 0;

        if (dataSets == null)
            return;

        for (int i = 0; i < dataSets.size(); i++)
            entryCount += dataSets.get(i).getEntryCount();
    }

    public int getDataSetCount() {
        // Null sets count as zero sets.
        if (dataSets == null)
            return 0;
        return dataSets.size();
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public float getAverageLabelLength() {
        return averageLabelLength;
    }

    public float getYValueSum() {
        return yValueSum;
    }

    public int getEntryCount() {
        return entryCount;
    }

    /**
     * 取得x轴的标签数值数组
     */
    public List<String> getXVals() {
        return xVals;
    }

    /**
     * 取得所有数据结构
     */
    public List<T> getDataSets() {
        return dataSets;
    }

    /**
     * 获取X轴标签的数量
     */
    public int getXValCount() {
        return xVals.size();
    }

    /**
     * 第一个左边线类型数据
     */
    public T getFirstLeft() {
        // Returns the earliest LEFT set in list order, or null if no set is LEFT.
        for (T dataSet : dataSets) {
            if (dataSet.getAxisDependency() == a_2.LEFT)
                return dataSet;
        }
        return null;
    }

    public T getFirstDataSet() {
        // Returns the first set in list order, or null for an empty list.
        Iterator<T> iterator = dataSets.iterator();
        if (iterator.hasNext()){
            return iterator.next();
        }
        return null;
    }

    /**
     * 是否每个数据结构都允许高亮
     */
    public boolean isHighlightEnabledForAll() {
        // True for an empty list; false as soon as any set has highlighting turned off.
        for (T set : dataSets) {
            if (!set.isHighlightEnabled())
                return false;
        }
        return true;
    }

    public void setHighlightEnabled(boolean enabled) {
        // Overwrites each set's own highlight setting.
        for (T set : dataSets) {
            set.setHighlightEnabled(enabled);
        }
    }

}
