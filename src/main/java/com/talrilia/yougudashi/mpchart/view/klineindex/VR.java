/*
 * Computes a VR curve for every K-point of a KLine's KData: rising volume against falling volume
 * over the last 26 points, with flat volume added to both sides. It draws the visible window as a
 * line, labelling its maximum and minimum. setData runs calc into arCurves, and setPaintIndex
 * picks the window and sets Max and Min. setRect gives the rectangles, and paint draws both. calc
 * reads startPos, so calling setPaintIndex first changes which rows get computed.
 */
package com.talrilia.yougudashi.mpchart.view.klineindex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talrilia.yougudashi.mpchart.view.KData;
import com.talrilia.yougudashi.mpchart.view.KLine;
import com.talrilia.yougudashi.mpchart.view.KPoints;

import java.text.DecimalFormat;

public class VR
{
    private KLine	      m_KChart;                                // KLine对象
    private KData	      m_KData;                                 // KData对象

    DecimalFormat	      df	       = new DecimalFormat("0.00");
    Paint	  paint	   = new Paint();
    private Rect	      m_rectScales	   = new Rect();
    private Rect	      m_rect	   = new Rect();										                                // 指标显示区域

    // 颜色
    private int	          scaleColor	   = 0xff777777;	              // 刻度颜色,灰色
    private int	          wLineColor	   = 0xffeec600;	              // VR线颜色,黄色

    private final int	  VR_N	           = 26;
    /**
     * These are the plot extremes for the window; Max is drawn at the top of the plot and Min at
     * the bottom.
     */
    float	          Max;
    float	          Min;
    private int	          startPos	       = -1;						                         // 开始显示位置，0、1、2、3、4...
    private int	          m_length	       = -1;							                     // 绘制的数据个数
    /**
     * Holds one VR value per K-point and stays null until calc runs.
     */
    private float[]	      arCurves;

    public VR(KLine kChart, float fTextSize)
    {
	m_KChart = kChart;
	paint.setTextSize(fTextSize);
    }

    private void DrawChart(Canvas canvas)
    {

	float lineWidth = 0;
	if (m_KChart != null)
	{
	    lineWidth = m_KChart.getLineWidth() + 1;             // 得到K线宽度
	}

	// The height and top are inset a few pixels, so lines at Max and Min stay inside the rect.
	int nValusehHeight = m_rect.height() - 5;       // 绘图区域的高度

	int nLeft = m_rect.left;						                          // 左边开始位置

	int nTop = m_rect.top + 2;						                     // 上面开始位置

	float r = Max - Min;

	// 关闭抗锯齿
	paint.setAntiAlias(false);

	if (arCurves == null) return;
	paint.setStrokeWidth(3);

	// With a rect 105 high, the plot is 100 pixels; Max 200 and Min 100 give 1 pixel per unit, so
	// a value of 150 lands 50 pixels below nTop.
	double value = (float) nValusehHeight / r;
	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;
	// Each segment joins point i-1 to point i, one column per point as in the K-line.
	int i = 1;
	for (; i < m_length; ++i)
	{
	    try
	    {

		if (m_KChart != null)
		{
		    x1 = nLeft + i * lineWidth;
		    x2 = x1 + lineWidth;
		}
		y1 = nTop + (int) ((Max - arCurves[startPos + i - 1]) * value);

		y2 = nTop + (int) ((Max - arCurves[startPos + i]) * value);
		paint.setColor(wLineColor);
		canvas.drawLine(x1, y1, x2, y2, paint);// 画一条直线

	    } catch (Exception ex)
	    {
		// A failing segment is reported, and the loop goes on to the next.
		System.out.println("VR Exception i is:[" + i + "]startPos is:[" + startPos + "] arCurves length is:["
			+ arCurves.length + "]");
	    }
	}
	paint.setStrokeWidth(1);
    }

    // 绘制刻度(最大值和最小值)
    private void DrawScalesOfVolume(Canvas canvas)
    {

	paint.setAntiAlias(true);
	String strMax = df.format(Max);
	paint.setColor(scaleColor);
	paint.setTextAlign(Paint.Align.RIGHT);
	canvas.drawText(strMax, m_rectScales.right, m_rectScales.top + 2 + paint.getTextSize(), paint);

	String strMin = df.format(Min);
	// The minimum's baseline sits 2 pixels below the scale rectangle's bottom.
	canvas.drawText(strMin, m_rectScales.right, m_rectScales.top + m_rectScales.height() + 2, paint);

    }

    /**
     * Sums the volume of the points in the last nNDay up to nIndex whose close rose (code 0), fell
     * (1) or stayed equal (2) against the previous close; any other code gives 0. The window never
     * starts below 1, so i - 1 stays valid: nIndex 30 covers 5 to 30, and nIndex 0 covers nothing.
     */
    private long VRKIndex_calcCOUNT(KPoints kPoints[], int nIndex, int nNDay, int nCountIndex)
    {
	int i;
	int end = nIndex;
	int start = end - nNDay + 1;
	if (start < 1) start = 1;
	long nCount = 0;

	if (nCountIndex == 0)
	{
	    for (i = start; i <= end; ++i)
	    {
		if (kPoints[i].m_fCurPrice > kPoints[i - 1].m_fCurPrice) nCount += kPoints[i].m_lVol;
	    }

	} else if (nCountIndex == 1)
	{
	    for (i = start; i <= end; ++i)
	    {
		if (kPoints[i].m_fCurPrice < kPoints[i - 1].m_fCurPrice) nCount += kPoints[i].m_lVol;
	    }
	} else if (nCountIndex == 2)
	{
	    for (i = start; i <= end; ++i)
	    {
		if (kPoints[i].m_fCurPrice == kPoints[i - 1].m_fCurPrice) nCount += kPoints[i].m_lVol;
	    }
	}

	return (nCount);
    }

    private void calc()
    {
	if (m_KChart != null)
	{
	    m_KData = m_KChart.getKData();
	    if (m_KData == null || m_KData.m_KPoints == null) return;

	    int lenth = m_KData.m_KPoints.length;
	    if (lenth > 0)
	    {
		// VR.Formula
		arCurves = new float[lenth];
		int nDay = VR_N;
		// Rows before start keep zero counts and so a VR of 0; with the default startPos of -1,
		// every row is computed.
		int start = startPos - nDay;
		if (start <= 0) start = 0;
		int s1[] = new int[2];
		s1[0] = lenth;
		s1[1] = 3;
		// count[i] holds the rising, falling and flat volume totals for point i.
		long[][] count = new long[s1[0]][s1[1]];

		for (int i = start; i < lenth; ++i)
		{
		    count[i][0] = VRKIndex_calcCOUNT(m_KData.m_KPoints, i, VR_N, 0);
		    count[i][1] = VRKIndex_calcCOUNT(m_KData.m_KPoints, i, VR_N, 1);
		    count[i][2] = VRKIndex_calcCOUNT(m_KData.m_KPoints, i, VR_N, 2);
		}

		for (int i = 0; i < lenth; ++i)
		{
		    // VR = (2·up + flat) / (2·down + flat) · 100, using float division. For example, up
		    // 300, down 100 and flat 50 give 260. A zero denominator leaves the value at zero, as
		    // for rows before start.
		    long den = count[i][1] * 2 + count[i][2];
		    if (den != 0) arCurves[i] = (float) (count[i][0] * 2 + count[i][2]) / den
			    * 100;
		}
	    }
	}
    }

    private void getMaxMin()
    {
	if (arCurves == null) return;
	// The window's values can only push Max up from 0 and Min down from 100; e.g. values that are
	// all 150 give Max 150 and Min 100.
	Max = 0;
	Min = 100;

	for (int i = 0; i < m_length; i++)
	{
	    if (Max < arCurves[startPos + i]) Max = arCurves[startPos + i];
	    if (Min > arCurves[startPos + i]) Min = arCurves[startPos + i];
	}
    }

    public String getVRInfo(int nIndex)
    {
	if (arCurves == null) return "";
	// nIndex indexes the full array; before calc there is no value, so an empty string is
	// returned.
	return df.format(arCurves[nIndex]);
    }

    public void paint(Canvas canvas)
    {
	// m_KData is set only by calc, so paint draws nothing before setData.
	if (m_KChart == null || m_KData == null) return;
	DrawScalesOfVolume(canvas);
	DrawChart(canvas);
    }

    public void setData()
    {
	try
	{
	    // Exceptions from calc are printed and swallowed, leaving whatever calc had already set.
	    calc();
	} catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    public void setPaintIndex(int nStartPos, int nLength)
    {
	// Only Max and Min are recomputed here; arCurves keeps the rows computed at the last setData.
	this.startPos = nStartPos;
	this.m_length = nLength;
	getMaxMin();
    }

    public void setRect(Rect rectLoc, Rect rectScales)
    {
	this.m_rect = rectLoc;
	this.m_rectScales = rectScales;
    }
}
