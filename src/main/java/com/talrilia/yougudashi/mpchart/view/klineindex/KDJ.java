/*
 * Computes and draws the KDJ stochastic oscillator for a candlestick chart. setData runs calc,
 * which reads every point of the chart's KData, builds a raw stochastic value per point, and
 * smooths it into the K, D and J rows of arCurves. setPaintIndex then fixes the visible window and
 * finds one range shared by all three lines. paint draws the two scale labels and the three lines
 * scaled to that range, so setData and setPaintIndex must both run before paint.
 */
package com.talrilia.yougudashi.mpchart.view.klineindex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talrilia.yougudashi.mpchart.view.KData;
import com.talrilia.yougudashi.mpchart.view.KLine;
import com.talrilia.yougudashi.mpchart.view.KPoints;

import java.text.DecimalFormat;

public class KDJ {
	Paint paint;
	private Rect m_rect;
	private Rect m_rectScales;
	private KData m_KData;
	float Max,Max1,Max2;
	float Min,Min1,Min2;
	private final int KDJ_N=9;
	private final int KDJ_M1=3;
	private final int KDJ_M2=3;
	private  int kLineColor=0xFFEEC600 ;
	private int dLineColor=0xFFA470D8 ;
	private int jLineColor=0xFF19CED4 ;
	private int scaleColor=0xFF777777 ;
	/**
	 * Rows 0, 1 and 2 hold K, D and J for every data point, indexed like m_KPoints.
	 */
	private float[][] arCurves;
	DecimalFormat df = new DecimalFormat("0.00");
	private KLine m_KChart;
	/**
	 * startPos and length select the visible window; both stay -1 until setPaintIndex is called.
	 */
	private int startPos = -1;
	private int length = -1;
	public KDJ(KLine chart,float lineWidth) {
		paint = new Paint();
		m_rect = new Rect();
		m_KChart = chart;
		paint.setTextSize(lineWidth);
	}

	private void DrawChart(Canvas canvas) {
		float gap = 0;
		if (m_KChart != null)
			gap = m_KChart.getLineWidth() + 1;
		float v = Max - Min;
		float height = m_rect.height() - 2;
		float top = m_rect.top;
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);
		// A value maps to top + (Max - value)*up, so Max lands on top; with height 98, Max 100 and
		// Min 0, a value of 50 sits 49 pixels down. A flat range gives up 0, and every line is
		// drawn along top.
		float up = v == 0 ? 0 : height / v;
		float w = gap;
		paint.setStrokeWidth(3);
		if(m_KChart!=null)
		{
		// Segment i joins window points i-1 and i, spanning one gap (bar width + 1) starting at
		// left + gap*i.
		for (int i = 1; i < length; i++) {
			float x = m_rect.left + gap * i;
			float xNext = x + w;
			// An index outside arCurves is caught per segment, logged, and only that segment is
			// skipped.
			try{
				float curDataY = top + (Max - arCurves[0][i - 1+startPos]) * up;
				float nextDataY = top + (Max - arCurves[0][i+startPos]) * up;
				paint.setColor(kLineColor);
				canvas.drawLine(x, curDataY, xNext, nextDataY, paint);
				
				curDataY = top + (Max - arCurves[1][i - 1+startPos]) * up;
				nextDataY = top + (Max - arCurves[1][i+startPos]) * up;
				paint.setColor(dLineColor);
				canvas.drawLine(x, curDataY, xNext, nextDataY, paint);
				
				curDataY = top + (Max - arCurves[2][i - 1+startPos]) * up;
				nextDataY = top + (Max - arCurves[2][i+startPos]) * up;
				paint.setColor(jLineColor);
				canvas.drawLine(x, curDataY, xNext, nextDataY, paint);
			}
			catch(Exception e)
			{
				System.out.println("KDJ Exception arCurves[0] length is:["+arCurves[0].length+"]i is:["+i+"]startPosis:["+startPos+"]");
			}
		}
		paint.setStrokeWidth(1);
		}
	}

	private void DrawScalesOfVolume(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setColor(scaleColor);
		String strMax = df.format(Max);
		canvas
				.drawText(strMax, m_rectScales.right, m_rectScales.top
						+ paint.getTextSize() + 2, paint);
		String strMin = df.format(Min);
		canvas.drawText(strMin, m_rectScales.right, m_rectScales.bottom,
				paint);
	}
	/**
	 * Highest high over up to period points ending at pos inclusive, clipped at index 0 near the
	 * start; pos seeds the result, so the loop stops before it.
	 */
	private double QuoteLvKIndex_HHV(KPoints []kPoint, int totalLength,int pos, int period) {
		int start = pos-period+1;
		if(start <=0) start = 0;
		double dHHV = kPoint[pos].m_fHighPrice;
		for(int i = start; i< pos; i++)
		{
			if(dHHV > kPoint[i].m_fHighPrice);
			else 
				dHHV = kPoint[i].m_fHighPrice;
		}
		return dHHV;
	}

	/**
	 * Lowest low over the same clipped window, seeded with the low at pos.
	 */
	private double QuoteLvKIndex_LLV(KPoints []kPoint, int totalLength,int pos, int period) {
		int start = pos-period+1;
		if(start <=0) start = 0;
		double dLLV = kPoint[pos].m_fLowPrice;
		for(int i = start; i< pos; i++)
		{
			if(dLLV < kPoint[i].m_fLowPrice);
			else 
				dLLV = kPoint[i].m_fLowPrice;
		}
		return dLLV;
	}

	// K and D are 3-period smoothed averages of the RSV, J = 3K - 2D
	private void calc() {
		if (m_KChart != null) {
			m_KData = m_KChart.getKData();
			int totalLength = m_KData.m_KPoints.length;
			if (totalLength <= 0) return;
			float[] kData = new float[totalLength];
			arCurves = new float[3][totalLength];
			for(int i=0; i< totalLength; i++)
			{
				kData[i] = QuoteLvKIndex_RSV(m_KData.m_KPoints, totalLength, i);
			}
			IndexExpMA exp = new IndexExpMA();
			// Both smoothings start from the first RSV. K then smooths RSV and D smooths K, each
			// with weight 1 of 3, so K must be complete before D, and J needs both.
			arCurves[0][0] = kData[0];
			arCurves[1][0] = kData[0];
			for(int i =1;i<totalLength;i++)
				arCurves[0][i]	= (float)exp.QuoteLvKIndex_calcSMA(arCurves[0][i-1], kData[i], KDJ_M1,1);
			for(int i =1;i<totalLength;i++)
				arCurves[1][i] = (float)exp.QuoteLvKIndex_calcSMA(arCurves[1][i-1], arCurves[0][i], KDJ_M2,1);
			for(int i =0;i<totalLength;i++)
				arCurves[2][i] = 3*arCurves[0][i] - 2*arCurves[1][i];
		}
	}

	private void getMaxMin() {
		if (arCurves == null) {
			return;
		}
		// The window is reduced to one Max and Min across K, D and J so the three lines share a
		// scale; startPos must be a valid index into arCurves.
		Max = arCurves[0][startPos];
		Max1 = arCurves[1][startPos];
		Max2 = arCurves[2][startPos];
		Min = arCurves[0][startPos];
		Min1 = arCurves[1][startPos];
		Min2 = arCurves[2][startPos];
		for (int i = 1; i < length; i++) {
			if (Max < arCurves[0][startPos+i])
				Max = arCurves[0][startPos+i];
			if (Max1 < arCurves[1][startPos+i])
				Max1 = arCurves[1][startPos+i];
			if (Max2 < arCurves[2][startPos+i])
				Max2 = arCurves[2][startPos+i];
			if (Min > arCurves[0][startPos+i])
				Min = arCurves[0][startPos+i];
			if (Min1 > arCurves[1][startPos+i])
				Min1 = arCurves[1][startPos+i];
			if (Min2 > arCurves[2][startPos+i])
				Min2 = arCurves[2][startPos+i];
		}
		Max = Math.max(Max, Max1);
		Max = Math.max(Max, Max2);
		Min = Math.min(Min, Min1);
		Min = Math.min(Min, Min2);
	}

	@SuppressWarnings("unused")
	float QuoteLvKIndex_RSV(KPoints[] kPoint, int totalLength, int pos) {
		double dN = QuoteLvKIndex_LLV(kPoint, totalLength, pos, KDJ_N);
		double dM = QuoteLvKIndex_HHV(kPoint, totalLength, pos, KDJ_N);
		if ((dN == 0) || (dM == 0)) return 50f;
		if (dN == dM)	return 50f;
		float dRSV = (float) ((kPoint[pos].m_fCurPrice - dN) / (dM - dN)) * 100.0f;
		return dRSV;
	}

	/**
	 * nIndex indexes the full data, not the visible window.
	 */
	public String getKInfo(int nIndex) {
		return df.format(arCurves[0][nIndex]);
	}

	public String getDInfo(int nIndex) {
		return df.format(arCurves[1][nIndex]);
	}

	public String getJInfo(int nIndex) {
		return df.format(arCurves[2][nIndex]);
	}

	public void setPaintIndex(int startPosis, int len) {
		startPos = startPosis;
		length = len;
		getMaxMin();
	}

	public void setRect(Rect rect, Rect scalesRect) {
		m_rect = rect;
		m_rectScales = scalesRect;
	}

	public void paint(Canvas canvas) {
		if (m_KChart == null || m_KData.m_KPoints == null)
			return;
		DrawScalesOfVolume(canvas);
		DrawChart(canvas);
	}

	public void setData() {
		calc();
	}
	public void setScaleColor(int color,int kLineColor,int dLineColor, int jLineColor)
	{
		scaleColor=color;
		this.kLineColor=kLineColor;
		this.dLineColor=dLineColor;
		this.jLineColor=jLineColor;
	}

}
