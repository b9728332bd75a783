/*
 * Computes and draws the MACD indicator for a candlestick chart. setData runs calc, which fills
 * five rows of arCurves from closing prices and sets the number format from the data's DecimalNum.
 * setPaintIndex picks the visible window and derives one shared Max and Min from it. paint then
 * draws the scale labels, a dotted zero line, histogram bars, and the DIF and DEA lines against
 * that range.
 */
package com.talrilia.yougudashi.mpchart.view.klineindex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talrilia.yougudashi.mpchart.view.KData;
import com.talrilia.yougudashi.mpchart.view.KLine;

import java.text.DecimalFormat;

public class MACD {

	Paint paint;
	private Rect m_rect;
	private Rect m_rectScales;
	private KData m_KData;
	float Max, Max1, Max2;
	float Min, Min1, Min2;
	/**
	 * Rows: 0 is the 12-period EMA, 1 the 26-period EMA, 2 DIF, 3 DEA (9-period EMA of DIF), and 4
	 * the histogram, 2*(DIF-DEA).
	 */
	private float[][] arCurves;
	private int scaleColor = 0xFF777777;
	private int zeroLineColor = 0xFF000000;
	private int redLineColor = 0xFFFA2F3B;
	private int greenLineColor = 0xFF1BC07E;
	private int difLineColor = 0xFFEEC600;
	private int deaLineColor = 0xFFA470D8;
	DecimalFormat df = new DecimalFormat("0.00");
	private KLine m_KChart;
	public IndexExpMA ExpMA;
	private int startPos = -1;
	private int m_length = -1;

	public MACD(KLine chart, float lineWidth) {
		paint = new Paint();
		m_rect = new Rect();
		m_rectScales = new Rect();
		ExpMA = new IndexExpMA();
		m_KChart = chart;
		paint.setTextSize(lineWidth);
	}

	private void DrawChart(Canvas canvas) {
		float gap = 0, w = 0;
		if (m_KChart != null){
			gap = m_KChart.getLineWidth()+1;
			w = gap/2;
		}
		float height = m_rect.height();
		float left = m_rect.left;
		float top = m_rect.top;
		// v is the value span the panel covers: |Max|+|Min| when the range straddles zero,
		// otherwise the gap between the magnitudes; with Max 5 and Min 2 it is 3.
		float v = Math.abs(Max) + Math.abs(Min);
		if (Max * Min > 0) {
			v = Math.abs(Math.abs(Max) - Math.abs(Min));
		}
		// The zero line sits height*Max/v below top, truncated to whole pixels. With
		// height 100, Max 3 and Min -1, it is 75.
		int zeroHeight = (int) ((double) (height / v) * Max);
		float zeroLineHeigth = top + zeroHeight ;
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(zeroLineColor);		
		drawPointRowLine(canvas, paint, left + 1, zeroLineHeigth, m_rect.right - 2
				- left);
		if (arCurves == null) {
			return;
		}
		paint.setStrokeWidth(3);
		float x=0;
		float x1 =0;
		double dh = (double) height / v;
		// Bars sit in the middle of each column (offset w, half a gap), while the DIF and DEA
		// segments run across the column from point i-1 to point i.
		for (int i = 1; i < m_length; i++) {
			try{
				if (m_KChart != null)
					 x = left + gap * i + w;
				float barY;
				// Positive bars are red and rise from the zero line; the others are green. With
				// Max 3, Min -1, height 100 and bar 2, barY is top + (3 - 2)*25 = top + 25.
				if (arCurves[4][i+startPos] > 0) {
					barY = (float) ((Max - arCurves[4][i+startPos]) * dh + top);
					paint.setColor(redLineColor);
				} else {
					barY = (float) ((Max - arCurves[4][i+startPos]) * dh + top);
					paint.setColor(greenLineColor);
				}
				// Each bar is a vertical stroke from the zero line to the scaled histogram value,
				// so negative bars extend downward.
				canvas.drawLine(x, zeroLineHeigth, x, barY, paint);
				if (m_KChart != null) {
					
					 x = left + gap * i;
					 x1 = x + gap;
				}
				float curDataY = (float) ((Max - arCurves[2][i - 1+startPos]) * dh + top);
				float nextDataY = (float) ((Max - arCurves[2][i+startPos]) * dh + top);
				paint.setColor(difLineColor);
				canvas.drawLine(x, curDataY, x1, nextDataY, paint);
				curDataY = (float) ((Max - arCurves[3][i - 1+startPos]) * dh + top);
				nextDataY = (float) ((Max - arCurves[3][i+startPos]) * dh + top);
				paint.setColor(deaLineColor);
				canvas.drawLine(x, curDataY, x1, nextDataY, paint);
			}
			catch(Exception e)
			{
				System.out.println("MACD Exception i is:["+i+"]startPos is:["+startPos+"] arCurves length is:["+arCurves[0].length+"]");
			}
		}
		paint.setStrokeWidth(1);
	}

	private void DrawScalesOfVolume(Canvas canvas) {
		if (m_KChart != null) {
			paint.setAntiAlias(true);
			String strMax = df.format(Max);
			paint.setColor(scaleColor);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(strMax, m_rectScales.right, m_rectScales.top + 2
					+ paint.getTextSize(), paint);
			String strMin = df.format(Min);
			canvas.drawText(strMin, m_rectScales.right, m_rectScales.top
					+ m_rectScales.height() + 2, paint);
		}
	}

	private void calc() {
		if (m_KChart != null) {
			m_KData = m_KChart.getKData();
			if (m_KData == null || m_KData.m_KPoints == null)
				return;
			// Builds a pattern with DecimalNum zeros after the point, e.g. 2 gives "0.00", and
			// uses it for the scale labels and info strings.
			int DecimalNum = m_KData.DecimalNum;
			String expFormat = "0.";
			for (int i = 0; i < DecimalNum; i++) {
				expFormat += "0";
			}
			df = new DecimalFormat(expFormat);
			int totalLength = m_KData.m_KPoints.length;
			if (totalLength <= 0) {
				return;
			}
			arCurves = new float[5][totalLength];
			// Both EMAs start from the first close, with smoothing factors 2/13 and 2/27. DIF
			// needs both EMAs, DEA needs DIF, and the histogram needs DIF and DEA, so these steps
			// must run in this order.
			ExpMA.clac_f(m_KData, arCurves[0], totalLength, 12);
			ExpMA.clac_f(m_KData, arCurves[1], totalLength, 26);
			for (int i = 0; i < totalLength; i++) {
				arCurves[2][i] = arCurves[0][i] - arCurves[1][i];
			}
			ExpMA.calc_fd(arCurves[2], arCurves[3], totalLength, 9);
			for (int i = 0; i < totalLength; i++) {
				arCurves[4][i] = (arCurves[2][i] - arCurves[3][i]) * 2;
			}
		}
	}

	private void getMaxMin() {
		if (arCurves == null) {
			return;
		}
		// The histogram, DIF and DEA over the visible window are folded into one Max and Min so
		// bars and lines share a scale; startPos must be a valid index.
		Max = arCurves[4][startPos];
		Min = arCurves[4][startPos];
		Max1 = arCurves[2][startPos];
		Max2 = arCurves[3][startPos];
		Min1 = arCurves[2][startPos];
		Min2 = arCurves[3][startPos];
		float v = 0;
		for (int i = 1; i < m_length; i++) {
			v = arCurves[4][startPos+i];
			if (Max < v)
				Max = v;
			if (Min > v)
				Min = v;
			v = arCurves[2][startPos+i];
			if (Max1 < v)
				Max1 = v;
			v = arCurves[3][startPos+i];
			if (Max2 < v)
				Max2 = v;
			v = arCurves[2][startPos+i];
			if (Min1 > v)
				Min1 = v;
			v = arCurves[3][startPos+i];
			if (Min2 > v)
				Min2 = v;
		}
		Max1 = Math.max(Max1, Max2);
		Min1 = Math.min(Min1, Min2);
		Max = Math.max(Max, Max1);
		Min = Math.min(Min, Min1);
	}

	/**
	 * Draws a dotted horizontal line of length stopX starting at startX, with a 1-pixel dash
	 * wherever x mod 4 is 1.
	 */
	public void drawPointRowLine(Canvas canvas, Paint paint, int startX,
			int startY, int stopX) {
		for (int i = startX; i < stopX + startX; i++) {
			if (i % 4 == 1) {
				canvas.drawLine(i, startY, i + 1, startY, paint);
			}
		}
	}
	/**
	 * Float variant used by DrawChart: 2-pixel dashes wherever i mod 6 is 1, stepping one pixel at
	 * a time across stopX pixels.
	 */
	public void drawPointRowLine(Canvas canvas, Paint paint, float startX,
			float startY, float stopX) {
		for (float i = startX; i < stopX + startX; i++) {
			if (i % 6 == 1) {
				canvas.drawLine(i, startY, i + 2, startY, paint);
			}
		}
	}
	/**
	 * Returns empty text when no data has been computed or no chart is attached; nIndex indexes
	 * the full data.
	 */
	public String getDIFInfo(int nIndex) {
		if ((arCurves!=null)&&(m_KChart!=null))
			return df.format(arCurves[2][nIndex]);
		else
			return "";
	}

	public String getDEAInfo(int nIndex) {
		if (m_KChart != null)		
			return df.format(arCurves[3][nIndex]);
		else
			return "";
	}

	public String getMACDInfo(int nIndex) {
		if (m_KChart != null)
			return df.format(arCurves[4][nIndex]);
		else
			return "";
	}

	/**
	 * Must follow setData, since getMaxMin reads arCurves from startPos for len points.
	 */
	public void setPaintIndex(int startPosis, int len) {
		startPos = startPosis;
		m_length = len;
		getMaxMin();
	}

	public void setRect(Rect rect, Rect scalesRect) {
		m_rect = rect;
		m_rectScales = scalesRect;
	}

	public void paint(Canvas canvas) {
		if (m_KChart != null) {
			DrawScalesOfVolume(canvas);
			DrawChart(canvas);
		}
	}


	public void setData() {
		calc();
	}

	public void setScaleColor(int color, int zeroLineColor, int redColor,
			int greenColor, int difColor, int deacolor) {
		scaleColor = color;
		this.zeroLineColor = zeroLineColor;
		this.redLineColor = redColor;
		this.greenLineColor = greenColor;
		this.difLineColor = difColor;
		this.deaLineColor = deacolor;
	}
}
