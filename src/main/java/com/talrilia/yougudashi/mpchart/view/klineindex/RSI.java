/*
 * Computes three smoothed relative-strength series (periods 6, 12 and 24) from the closes in a
 * KLine's KData and draws the visible part of each as line segments, labelling the largest visible
 * value. setData runs calc to fill the shared RSI array. setPaintIndex picks the window and finds
 * one Max and Min across all three series. setRect supplies the plot and scale rectangles. paint
 * then draws from that state, so the calls must come in that order.
 */
package com.talrilia.yougudashi.mpchart.view.klineindex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talrilia.yougudashi.mpchart.view.KData;
import com.talrilia.yougudashi.mpchart.view.KLine;

import java.text.DecimalFormat;

public class RSI
{
    private KLine	      m_KChart;                                // KLine对象
    private KData	      m_KData;                                 // KData对象

    DecimalFormat	      df			         = new DecimalFormat(
	                                                      "0.00");
    Paint	  paint                    = new Paint();
    /**
     * Starts null and only setRect fills it, so setRect must come before paint.
     */
    private Rect	      m_rectScales;
    private Rect	      m_rect;              // 指标显示区域

    private int	          startPos                 = -1;                   // 开始显示位置，0、1、2、3、4...
    private int	          length                   = -1;                       // 绘制的数据个数

    private int	          scaleColor               = 0xff777777;    // 刻度颜色,灰色
    private int	          rsi1LineColor            = 0xffeec600;    // rsi 1线颜色,黄色
    private int	          rsi2LineColor            = 0xffa470d8;    // rsi 2线颜色,紫色
    private int	          rsi3LineColor            = 0xff19ced4;    // rsi 3线颜色，青色

    /**
     * The common extremes of all three series over the window; DrawChart maps Max to the top of
     * the plot and Min to its bottom.
     */
    float	          Max,
	                  Min;
    float	          Max1,
	                  Max2,
	                  Min1,
	                  Min2;

    /**
     * Smoothing periods for rows 0, 1 and 2 of RSI.
     */
    private final int	  RSI_N1                   = 6;
    private final int	  RSI_N2                   = 12;
    private final int	  RSI_N3                   = 24;
    /**
     * One row per period, each as long as the K-point array; index 0 of every row stays zero
     * because calc fills from index 1.
     */
    float	          RSI[][];

    public RSI(KLine kChart, float fTextSize)
    {
	m_rect = new Rect();
	startPos = -1;
	length = -1;
	m_KChart = kChart;
	paint.setTextSize(fTextSize);
    }

    private void DrawChart(Canvas canvas)
    {
	// A segment needs two points, so a window of fewer than two draws nothing.
	if (length < 2)return;

	float lineWidth = 0;
	if (m_KChart != null) lineWidth = m_KChart.getLineWidth() + 1; // 得到K线宽度

	paint.setStrokeWidth(3);

	float range = Max - Min;
	// When both ends share a sign, the difference of their magnitudes equals the gap between them,
	// e.g. Max 80 and Min 20 give 60.
	if (Max * Min > 0) range = Math.abs(Math.abs(Max)
		- Math.abs(Min));

	int nHeight = m_rect.height() - 2;
	int nLeft = m_rect.left;
	float nTop = m_rect.top + 1;

	paint.setAntiAlias(false);
	paint.setStyle(Paint.Style.STROKE);

	float x1 = 0, x2 = 0;
	float y1 = 0, y2 = 0;
	float y11 = 0, y21 = 0;
	float y003 = 0, y00 = 0;

	// With a rect 102 high, nHeight is 100; Max 80 and Min 20 give a scale of about 1.67, so a
	// value of 50 lands 50 pixels below nTop.
	float scale = nHeight / range;

	// Index i is the right end of a segment from point i-1 to point i. When the first visible
	// value is zero, as at index 0 after calc, the start moves to 2 to skip that first segment.
	int i = 1;

	// 第一个RSI值为0时跳过第一段
	if ((m_KChart != null) && (RSI[0][startPos] == 0)) i = 2;

	for (; i < length; i++)
	{
	    try
	    {

		if (m_KChart != null)
		{
		    // The point at window offset i-1 is placed i column widths from the left, and the next
		    // point one column further.
		    x1 = nLeft + i * lineWidth;
		    x2 = x1 + lineWidth;
		}
		y11 = nTop + (Max - RSI[1][startPos + i - 1])
			* scale;
		y21 = nTop + (Max - RSI[1][startPos + i]) * scale;
		// The second and third series are drawn first, so the first series' line lies on top where
		// they cross.
		paint.setColor(rsi2LineColor);
		canvas.drawLine(x1, y11, x2, y21, paint);

		y00 = nTop
			+ (Max - RSI[2][startPos + i - 1]) * scale;
		y003 = nTop + (Max - RSI[2][startPos + i]) * scale;
		paint.setColor(rsi3LineColor);
		canvas.drawLine(x1, y00, x2, y003, paint);

		y1 = nTop + (Max - RSI[0][startPos + i - 1])
			* scale;
		y2 = nTop + (Max - RSI[0][startPos + i]) * scale;
		paint.setColor(rsi1LineColor);
		canvas.drawLine(x1, y1, x2, y2, paint);
	    } catch (Exception ex)
	    {
		// A failing segment is reported, and the loop goes on to the next.
		System.out.println("Exception RSI length is:[" + RSI[0].length
			+ "startPos is:[" + startPos + "] i is:[" + i + "]");
	    }
	}
	paint.setStrokeWidth(1);

    }

    private void DrawScalesOfVolume(Canvas canvas)
    {
	paint.setAntiAlias(true);
	paint.setTextAlign(Paint.Align.RIGHT);
	paint.setColor(scaleColor);

	// Only the maximum is labelled, right-aligned at the scale rectangle's right edge.
	canvas.drawText(df.format(Max), m_rectScales.right, m_rectScales.top
		+ paint.getTextSize() + 2, paint);

    }

    private void calc()
    {
	if (m_KChart != null)
	{
	    m_KData = m_KChart.getKData();
	    if (m_KData == null) return;

	    int lenth = m_KData.m_KPoints.length;
	    if (lenth > 0)
	    {
		int ss[] = new int[2];
		ss[0] = 3;
		ss[1] = lenth;
		// The rows are replaced before the single-point check, so one point yields three rows of
		// zeros.
		RSI = new float[ss[0]][ss[1]];

		if (lenth == 1) return;

		IndexExpMA expMA = new IndexExpMA();

		double[] tempMax = new double[lenth];
		double[] tempMin = new double[lenth];

		int s1[] = new int[2];
		s1[0] = 3;
		s1[1] = lenth;
		float[][] tempN = new float[s1[0]][s1[1]];

		int s2[] = new int[2];
		s2[0] = 3;
		s2[1] = lenth;
		float[][] tempD = new float[s2[0]][s2[1]];

		tempMax[0] = Math.max(m_KData.m_KPoints[0].m_fCurPrice
			- m_KData.m_KPoints[0].m_fOpenPrice, 0.0f);
		tempMin[0] = Math.abs(m_KData.m_KPoints[0].m_fCurPrice
			- m_KData.m_KPoints[0].m_fOpenPrice);

		// tempMax holds each close's gain over the previous close, with losses clipped to 0, and
		// tempMin holds the absolute change; the ratio of their smoothed values gives the upward
		// share of movement.
		for (int i = 1; i < lenth; i++)
		{
		    tempMax[i] = Math.max(m_KData.m_KPoints[i].m_fCurPrice
			    - m_KData.m_KPoints[i - 1].m_fCurPrice, 0.0f);
		    tempMin[i] = Math
			    .abs(m_KData.m_KPoints[i].m_fCurPrice
				    - m_KData.m_KPoints[i - 1].m_fCurPrice);
		}

		for (int i = 1; i < lenth; i++)
		{

		    // Each period smooths the gain and the change from their previous smoothed values,
		    // starting from 0 at index 0, and stores the ratio times 100. A zero smoothed change
		    // gives 0 instead of a division.
		    tempN[0][i] = (float) expMA.QuoteLvKIndex_calcSMA(
			    tempN[0][i - 1], tempMax[i], RSI_N1, 1.0f);
		    tempD[0][i] = (float) expMA.QuoteLvKIndex_calcSMA(
			    tempD[0][i - 1], tempMin[i], RSI_N1, 1.0f);
		    if (tempD[0][i] == 0.0) RSI[0][i] = 0.0f;
		    else RSI[0][i] = tempN[0][i] * 100.0f / tempD[0][i];

		    tempN[1][i] = (float) expMA.QuoteLvKIndex_calcSMA(
			    tempN[1][i - 1], tempMax[i], RSI_N2, 1.0f);
		    tempD[1][i] = (float) expMA.QuoteLvKIndex_calcSMA(
			    tempD[1][i - 1], tempMin[i], RSI_N2, 1.0f);

		    if (tempD[1][i] == 0.0) RSI[1][i] = 0.0f;
		    else RSI[1][i] = tempN[1][i] * 100.0f / tempD[1][i];

		    tempN[2][i] = (float) expMA.QuoteLvKIndex_calcSMA(
			    tempN[2][i - 1], tempMax[i], RSI_N3, 1.0f);
		    tempD[2][i] = (float) expMA.QuoteLvKIndex_calcSMA(
			    tempD[2][i - 1], tempMin[i], RSI_N3, 1.0f);
		    if (tempD[2][i] == 0.0) RSI[2][i] = 0.0f;
		    else RSI[2][i] = tempN[2][i] * 100.0f / tempD[2][i];
		}
	    }
	}
    }

    private void getMaxMin()
    {
	if (RSI == null) return;
	// startPos must be a valid index, and startPos + length must not pass the end of a row; the
	// default of -1 makes this read throw.
	Max = RSI[0][startPos];
	Min = RSI[0][startPos];

	Max1 = RSI[1][startPos];
	Max2 = RSI[2][startPos];

	Min1 = RSI[1][startPos];
	Min2 = RSI[2][startPos];

	for (int i = 1; i < length; i++)
	{
	    if (Max < RSI[0][startPos + i]) Max = RSI[0][startPos + i];
	    if (Min > RSI[0][startPos + i]) Min = RSI[0][startPos + i];

	    if (Max1 < RSI[1][startPos + i]) Max1 = RSI[1][startPos + i];
	    if (Max2 < RSI[2][startPos + i]) Max2 = RSI[2][startPos + i];

	    if (Min > RSI[0][startPos + i]) Min = RSI[0][startPos + i];
	    if (Min1 > RSI[1][startPos + i]) Min1 = RSI[1][startPos + i];
	    if (Min2 > RSI[2][startPos + i]) Min2 = RSI[2][startPos + i];
	}

	// Merging the extremes of all three series gives them one shared vertical scale.
	Max = Math.max(Max, Max1);
	Max = Math.max(Max, Max2);

	Min = Math.min(Min, Min1);
	Min = Math.min(Min, Min2);
    }

    public String[] getRSIInfo(int nIndex)
    {
	String[] strRSI = new String[3];
	// nIndex indexes the full data, not the window; RSI is null until calc has run.
	strRSI[0] = df.format(RSI[0][nIndex]);
	strRSI[1] = df.format(RSI[1][nIndex]);
	strRSI[2] = df.format(RSI[2][nIndex]);

	return strRSI;
    }

    public void paint(Canvas canvas)
    {
	// m_KData is set only by calc, so nothing is drawn before setData finds data.
	if (m_KData == null || m_KData.m_KPoints == null) return;
	DrawScalesOfVolume(canvas);
	DrawChart(canvas);
    }

    public void setData()
    {
	calc();
    }

    public void setPaintIndex(int nStartPos, int nLength)
    {
	this.startPos = nStartPos;
	this.length = nLength;
	getMaxMin();
    }

    public void setRect(Rect rectLoc, Rect rectScales)
    {
	this.m_rect = rectLoc;
	this.m_rectScales = rectScales;
    }

    public void setScaleColor(int colorScale, int color1, int color2,
	    int color3)
    {
	scaleColor = colorScale;
	rsi1LineColor = color1;
	rsi2LineColor = color2;
	rsi3LineColor = color3;
    }
}
