/*
 * Computes two oscillator curves from the chart's K-line data and draws them as line segments with
 * max and min scale labels. setData pulls the points from the KLine through calc and fills
 * arCurves with a 10-bar and a 6-bar reading for every point. setPaintIndex then fixes the visible
 * window and scans it for Max1 and Min1. paint draws the labels and curves into the rects given by
 * setRect. Call them in that order: paint does nothing until calc has stored m_KData, and
 * getMaxMin reads arCurves at startPos.
 */
package com.talrilia.yougudashi.mpchart.view.klineindex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talrilia.yougudashi.mpchart.view.KData;
import com.talrilia.yougudashi.mpchart.view.KLine;

import java.text.DecimalFormat;

public class WR {

    private Rect m_rect;
    private Rect m_rectScales;
    /**
     * Row 0 holds the 10-bar curve and row 1 the 6-bar curve, each indexed by absolute K-point
     * position; null until calc finds data.
     */
    private float[][] arCurves;
    DecimalFormat df = new DecimalFormat("0.00");
    Paint paint = new Paint();
    private int scaleColor = 0xff777777;
    private int wLineColor = 0xffeec600;
    private int rLineColor = 0xffa470d8;
    /**
     * The visible window, as first absolute index and point count; both are -1 until setPaintIndex
     * runs.
     */
    private int startPos = -1;
    private int m_length = -1;
    /**
     * Lookback lengths, in bars, for row 0 and row 1.
     */
    private final int WR_N = 10;
    private final int WR_N1 = 6;
    /**
     * Extremes of both curves over the visible window, written by getMaxMin and read by both
     * drawing methods to scale values and label the axis.
     */
    float Max1, Min1;
    public IndexExpMA ExpMA = new IndexExpMA();

    private KLine m_KChart;
    private KData m_KData;

    public WR(KLine chart, float textSize) {
        m_rect = new Rect();
        m_rectScales = new Rect();
        m_KChart = chart;
        paint.setTextSize(textSize);
    }

    /**
     * Maps each value v to y = top + (Max1 - v) * value, so Max1 lands on the top edge and Min1
     * about hight pixels lower. It draws one segment per curve between consecutive points.
     * Example: Max1 80, Min1 20 and rect height 102 give carryValue 60 and value 100/60, so 20
     * maps to top + 100.
     */
    private void DrawChart(Canvas canvas) {
        float pricekLinewidth = 0, xKLinePos = 0, nextXKLinePos = 0;
        int begin = 0;
        if (m_KChart != null) {
            // With a chart present, drawing starts at the window's second point, because each
            // segment also reads the previous point at startPos + i - 1; each bar is 1 + line
            // width pixels wide.
            begin = 1;
            pricekLinewidth = 1 + m_KChart.getLineWidth();
        }
        int hight = m_rect.height() - 2;
        int widthScreen = m_rect.left;
        int topScreen = m_rect.top;
        // The span is the sum of magnitudes when the extremes straddle zero or one of them is
        // zero, and their difference when both share a sign; a zero span gives scale 0, which
        // flattens both curves onto the top edge.
        float carryValue = Math.abs(Max1) + Math.abs(Min1);
        if (Max1 * Min1 > 0)
            carryValue = Math.abs(Math.abs(Max1) - Math.abs(Min1));
        double value = carryValue == 0 ? 0 : hight / carryValue;
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);
        // 设置画笔宽度
        if (arCurves == null)
            return;
        paint.setStrokeWidth(3);
        for (int i = begin; i < m_length; ++i) {
            try {
                if (m_KChart != null) {
                    xKLinePos = widthScreen + i * pricekLinewidth;
                    nextXKLinePos = xKLinePos + pricekLinewidth;
                }
                float now1 = topScreen + (float) ((Max1 - arCurves[0][startPos + i - 1]) * value);
                float next1 = topScreen + (float) ((Max1 - arCurves[0][startPos + i]) * value);
                paint.setColor(wLineColor);
                canvas.drawLine(xKLinePos, now1, nextXKLinePos, next1, paint);
                float now2 = topScreen + (float) ((Max1 - arCurves[1][startPos + i - 1]) * value);
                float next2 = topScreen + (float) ((Max1 - arCurves[1][startPos + i]) * value);
                paint.setColor(rLineColor);
                canvas.drawLine(xKLinePos, now2, nextXKLinePos, next2, paint);
            } catch (Exception e) {
                // A bad index only logs and skips that step; the loop moves on to the next point.
                System.out.println("WR Exception i is:[" + i + "]startPos is:[" + startPos + "] arCurves length is:[" + arCurves[0].length + "]");
            }
        }
        // 设置画笔宽度
        paint.setStrokeWidth(1);
    }

    /**
     * Writes Max1 at the top and Min1 at the bottom of the scale rect, right-aligned with two
     * decimals; the top label's baseline is moved down by the text size so the text sits inside
     * the rect.
     */
    private void DrawScalesOfVolume(Canvas canvas) {
        paint.setAntiAlias(true);
        String str = df.format(Max1);
        paint.setColor(scaleColor);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(str, m_rectScales.right, m_rectScales.top + 2 + paint.getTextSize(), paint);
        str = df.format(Min1);
        canvas.drawText(str, m_rectScales.right, m_rectScales.top + m_rectScales.height() + 2, paint);
    }

    /**
     * Highest high over the N bars ending at Q inclusive, clipped at index 0 near the start; for
     * example Q 3 and N 10 scan bars 0 through 3.
     */
    private float HHV(KData kData, int Q, int N) {
        int cntStart = Q - N + 1;
        if (cntStart <= 0)
            cntStart = 0;
        float ret = kData.m_KPoints[Q].m_fHighPrice;
        for (int i = cntStart; i < Q; ++i) {
            if (ret > kData.m_KPoints[i].m_fHighPrice)
                continue;
            ret = kData.m_KPoints[i].m_fHighPrice;
        }
        return ret;
    }

    /**
     * Mirror of HHV: lowest low over the same window.
     */
    private float LLV(KData kData, int Q, int N) {
        int cntStart = Q - N + 1;
        if (cntStart <= 0)
            cntStart = 0;
        float ret = kData.m_KPoints[Q].m_fLowPrice;
        for (int i = cntStart; i < Q; ++i) {
            if (ret < kData.m_KPoints[i].m_fLowPrice)
                continue;
            ret = kData.m_KPoints[i].m_fLowPrice;
        }
        return ret;
    }

    /**
     * Rebuilds both curves for every K-point from the chart's current data; with no data or no
     * points, arCurves keeps its earlier contents. Each value is 100 * (highest high - current
     * price) / (highest high - lowest low) over its lookback, so it reads 0 at the high and 100 at
     * the low. For example high 20, low 10 and price 12 give 80. A flat window gives 0 instead of
     * dividing by zero.
     */
    private void calc() {
        if (m_KChart != null) {
            m_KData = m_KChart.getKData();
            if (m_KData == null) return;
            if (m_KData != null && m_KData.m_KPoints != null) {
                int dayNums = m_KData.m_KPoints.length;
                if (dayNums > 0) {
                    arCurves = new float[2][dayNums];
                    for (int Q = 0; Q < dayNums; ++Q) {
                        float HN = HHV(m_KData, Q, WR_N);
                        float LN = LLV(m_KData, Q, WR_N);
                        arCurves[0][Q] = (HN - LN) > 0 ? (100 * (HN - m_KData.m_KPoints[Q].m_fCurPrice) / (HN - LN)) : 0;
                        float HM = HHV(m_KData, Q, WR_N1);
                        float LM = LLV(m_KData, Q, WR_N1);
                        arCurves[1][Q] = (HM - LM) > 0 ? (100 * (HM - m_KData.m_KPoints[Q].m_fCurPrice) / (HM - LM)) : 0;
                    }
                }
            }
        }
    }

    /**
     * Seeds the extremes from the first visible point of both curves, then scans the remaining
     * m_length - 1 points of both rows; startPos + m_length must not exceed the curve length.
     */
    private void getMaxMin() {
        if (arCurves == null)
            return;
        Max1 = Math.max(arCurves[0][startPos], arCurves[1][startPos]);
        Min1 = Math.min(arCurves[0][startPos], arCurves[1][startPos]);
        for (int i = 1; i < m_length; ++i) {
            if (Max1 < arCurves[0][startPos + i])
                Max1 = arCurves[0][startPos + i];
            if (Min1 > arCurves[0][startPos + i])
                Min1 = arCurves[0][startPos + i];
            if (Max1 < arCurves[1][startPos + i])
                Max1 = arCurves[1][startPos + i];
            if (Min1 > arCurves[1][startPos + i])
                Min1 = arCurves[1][startPos + i];
        }
    }

    /**
     * pos is an absolute point index, not an offset into the visible window; returns an empty
     * string before any curves exist.
     */
    public String getRInfo(int pos) {
        if (arCurves == null)
            return "";
        return df.format(arCurves[1][pos]);
    }

    /**
     * Same lookup as getRInfo, but on row 0, the 10-bar curve.
     */
    public String getWInfo(int pos) {
        if (arCurves == null)
            return "";
        return df.format(arCurves[0][pos]);
    }

    public void paint(Canvas canvas) {
        if (m_KChart != null && m_KData != null) {
            DrawScalesOfVolume(canvas);
            DrawChart(canvas);
        }
    }

    /**
     * Any failure while computing is printed and not rethrown.
     */
    public void setData() {
        try {
            calc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must run after setData so the extremes come from the current curves.
     */
    public void setPaintIndex(int beginIndex, int dayNum) {
        startPos = beginIndex;
        m_length = dayNum;
        getMaxMin();
    }

    /**
     * Keeps references to the caller's Rect objects, so later changes to them move the drawing
     * area.
     */
    public void setRect(Rect rectIndex, Rect rectScale) {
        m_rect = rectIndex;
        m_rectScales = rectScale;
    }

    public void setScaleColor(int scale, int w, int r) {
        scaleColor = scale;
        wLineColor = w;
        rLineColor = r;
    }
}
