/*
 * Draws one volume bar per visible K-point of a KLine's KData. Each bar's height is scaled to the
 * largest volume in the window, and a falling point is drawn filled in one colour, any other
 * outlined in another. setData fetches the data, and setPaintIndex picks the window and fills
 * ScalesOfVolume. setRect gives the bar and label rectangles. paint draws the bars, then the
 * maximum and middle labels.
 */
package com.talrilia.yougudashi.mpchart.view.klineindex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talrilia.yougudashi.mpchart.view.KData;
import com.talrilia.yougudashi.mpchart.view.KLine;

public class VOLUME
{
    private int                      m_nVolumeLineNum = 3;
    /**
     * Holds the window's maximum volume, half of it, and 0; the maximum sets the bar scale, and
     * the first two are drawn as labels.
     */
    private long[]	  ScalesOfVolume	   = new long[m_nVolumeLineNum];				         // 刻度尺

    private KData	      m_KData;                                 // KData对象

    // 颜色
    private int	          scaleColor	   = 0xff777777;	    // 刻度颜色,灰色
    private int	          upLineColor	   = 0xfffa2b2b;	    // 上涨颜色,红色
    private int	          downLineColor	   = 0xff54ffff;	    // 下跌颜色,青色

    // 变量。
    Paint	  paint	           = new Paint();

    // 量尺显示区域
    private Rect	      m_rectScales	   = new Rect();
    private Rect	      m_rect	       = new Rect();										                          // 指标显示区域

    private KLine	      m_KChart;                                // KLine对象
    private int	          startPos	       = -1;						                         // 开始显示位置，0、1、2、3、4...
    private int	          m_length	       = -1;							                     // 绘制的数据个数

    // 获得设置的参数。
    public VOLUME(KLine kChart, float fTextHeight)
    {
	m_KChart = kChart;
	paint.setTextSize(fTextHeight);
    }

    // 在显示区域绘制指标的图。
    private void DrawChart(Canvas canvas)
    {
	if (m_KChart != null)
	{
	    // The data is fetched again on every paint, but the scale comes from the last
	    // setPaintIndex.
	    m_KData = m_KChart.getKData();
	}
	if (m_KData != null)
	{
	    Rect newRect = new Rect();	    
	    int KLineWidth = m_KChart.getLineWidth();            // 得到K线宽度
	    int KItemWidth = KLineWidth + 1;		          // K线跨度
	    int nLeft = m_rect.left + 2;			           // 图形区域的左边距
	    // 比例
	    double value = ((double) m_rect.height() - 2)
		    / (double) ScalesOfVolume[0];                         
	    // A bar's height in pixels is its volume times value: a rect 102 high with a maximum of
	    // 500000 gives value 0.0002, so a volume of 250000 draws 50 pixels tall.
	    int kk = 0;					                       // 重复利用的变量
	    int y = m_rect.bottom;                          // 固定Y轴底部，基本不变。

	    for (int i = startPos; i < m_length + startPos; i++)
	    {
		// 通过高度比例关系（value）和每日成交量，计算出柱体的高度。
		kk = (int) (m_KData.m_KPoints[i].m_lVol * value);
		// Each point takes KLineWidth + 1 pixels, starting three pixels in from the rect's left
		// edge; the bar itself is KLineWidth - 1 wide.
		int posX = (i - startPos) * KItemWidth + nLeft + 1; 	    // 柱体左边
		int posY = y - kk;			                    // 柱体上边

		// Only a volume above the scale maximum can reach past the top, e.g. when the data changed
		// after setPaintIndex. Such a bar is skipped rather than clipped.
		if (posY < m_rect.top)
		{                    // 如果超过高度范围，此点数据丢弃。
		    continue;
		} else
		{
		    newRect.set(posX, posY, posX + KLineWidth - 1, y);            // 柱体跨度
		}
		// 收盘低于开盘，或平开且低于前收盘时用下跌颜色实心绘制，否则用上涨颜色空心绘制。
		double preClose = 0.0f;
		// For i of 0 or 1 the close of point 0 is used. At i = 0 that is the bar's own close, so
		// only a close below its open marks it as falling.
		if (i - 1 > 0)
		{
		    preClose = m_KData.m_KPoints[i - 1].m_fCurPrice;
		} else
		{
		    preClose = m_KData.m_KPoints[0].m_fCurPrice;
		}

		if (m_KData.m_KPoints[i].m_fCurPrice < m_KData.m_KPoints[i].m_fOpenPrice
			|| (m_KData.m_KPoints[i].m_fCurPrice < preClose && m_KData.m_KPoints[i].m_fCurPrice == m_KData.m_KPoints[i].m_fOpenPrice))
		{
		    paint.setColor(downLineColor);
		    paint.setStyle(Paint.Style.FILL);
		} else
		{
		    paint.setColor(upLineColor);
		    paint.setStyle(Paint.Style.STROKE);

		}
		canvas.drawRect(newRect, paint); // 绘制一个矩形,newRect为矩形范围
	    }
	}
    }

    // 绘制量尺(通用)
    private void DrawScalesOfVolume(Canvas canvas)
    {
	if (m_KChart != null)
	{

	    // The maximum sits one text height, less 5, below the top, and the middle value is centred
	    // on half the height; the zero entry is never drawn.
	    int nTextY = m_rectScales.top - 5;
	    // 最大值
	    String text = getStringVol(ScalesOfVolume[0]);

	    paint.setTextAlign(Paint.Align.RIGHT);
	    paint.setColor(scaleColor);
	    paint.setAntiAlias(true);

	    canvas.drawText(text, m_rectScales.right, nTextY + paint.getTextSize(), paint);
	    // 中值
	    int y = (int) (m_rectScales.top + (m_rectScales.height() / 2) - paint.getTextSize() / 2);

	    String textMiddle = getStringVol(ScalesOfVolume[1]);
	    canvas.drawText(textMiddle, m_rectScales.right, y + paint.getTextSize(), paint);

	} else
	{
	    System.out.println("ERROR DrawScalesOfVolume kChart is NULL");
	}
    }

    // 获取K线数据。
    private void calc()
    {
	m_KData = m_KChart.getKData();
    }

    // 取得volume最大值。
    synchronized private void getMaxMin()
    {
	// Without data the old scale values remain. Otherwise startPos through startPos + m_length - 1
	// must be valid indexes, and an empty window leaves a maximum of 0.
	if (m_KData == null) return;

	long max = 0;

	for (int i = 0; i < m_length; i++)
	{
	    max = Math.max(max, m_KData.m_KPoints[startPos + i].m_lVol);
	}

	ScalesOfVolume[0] = max;
	ScalesOfVolume[1] = max / 2;
	ScalesOfVolume[m_nVolumeLineNum - 1] = 0;
    }

    // 将数字转化为文本。
    private String getStringVol(long value)
    {
	String text = "";
	// Values from 10000 up to below 100000000 are shown as whole ten-thousands with 万, truncated,
	// so 123456 becomes 12万; any other value prints in full.
	if (Math.abs(value) >= 10000 && Math.abs(value) < 100000000)
	{
	    text = value / 10000 + "万";
	} else text = value + "";
	return text;
    }

    // 根据指定点，获取相关信息。
    public String getVolumeInfo(int nIndex)
    {
	// Returns an empty string before data is set; nIndex indexes the full data array.
	String text = "";
	if (m_KData != null && m_KData.m_KPoints != null)
	{
	    text = this.getStringVol(m_KData.m_KPoints[nIndex].m_lVol);

	}
	return text;
    }

    // 绘制量。
    public void paint(Canvas canvas)
    {
	// Any exception while drawing is printed and swallowed, so the caller's drawing carries on.
	try
	{
	    paint.setAntiAlias(true);
	    DrawChart(canvas);
	    DrawScalesOfVolume(canvas);
	} catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    // 设置指标数据。
    public void setData(KLine kChart)
    {
	m_KChart = kChart;
	calc();
    }

    // 选定指标绘制的位置。
    public void setPaintIndex(int nStartPos, int nLength)
    {
	this.startPos = nStartPos;
	this.m_length = nLength;
	getMaxMin();
    }

    // 选定量绘制的位置。
    public void setRect(Rect rectLoc, Rect rectScales)
    {
	this.m_rect = rectLoc;
	this.m_rectScales = rectScales;
    }

    // 设置绘制颜色，主要用于量。
    public void setScaleColor(int colorUp, int colorDown, int colorScale)
    {
	upLineColor = colorUp;
	downLineColor = colorDown;
	scaleColor = colorScale;
    }
}
