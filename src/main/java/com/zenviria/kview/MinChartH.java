/*
 * Draws an intraday minute chart on a BaseControl. The chart has a price panel with price and
 * average-price lines, a time strip, a volume panel with one bar per minute, and a crosshair with
 * floating labels in landscape mode. setData stores a MinData and calls CalcScales, which sets a
 * price range symmetric about the previous close and the volume scales. paint then lays out the
 * rectangles, draws the grid, turns each visible point into pixels in creatPointXY, and draws
 * lines and bars from those cached arrays. Only the last MAX_NUM points are shown, and a touch
 * maps to one point index that feeds both the crosshair and the detail TextViews.
 */
package com.zenviria.kview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talrilia.yougudashi.mpchart.common.commonUtil;
import com.talrilia.yougudashi.mpchart.view.AppOper;
import com.talrilia.yougudashi.mpchart.view.BaseControl;

import java.text.DecimalFormat;

public class MinChartH extends BaseControl {
	/**
	 * Formats the price scale labels and the detail prices; setData replaces it with the caller's
	 * format.
	 */
	DecimalFormat df = new DecimalFormat("#0.00");
	DecimalFormat dfPrecent = new DecimalFormat("#0.00%");
	final int LINE_COLOR_Price = 0xFF018DFE;
	final int LINE_COLOR_Avg = 0xFFFEC501;
	/**
	 * Up and down volume bar colors; the constructor overrides both initial values with red and
	 * green.
	 */
	int LINE_COLOR_Vol = 0xFFC94CC9;
	int LINE_COLOR_Vol2 = 0xFF00CDD9;
	Paint drawLinePaint = new Paint();
	boolean initFlag = false;
	/**
	 * Colors picked by getPriceColor: red above the previous close, green below it, and gray when
	 * equal or when the lookup fails.
	 */
	private int mRed, mGray, mGreen;
	/**
	 * Height of the time strip under the price panel, set once in the constructor from the
	 * density: at density 2 it is 13 + 20 = 33 px.
	 */
	private int textHei;
	private int top;
	private int left;

	// 左
	int scalesWid = 0;
	// 右
	int scalesRight = 0;

	/**
	 * Field initializers run before this body, so lineWid's initial 2 is replaced here by 1.2 dp,
	 * which is 2.4 px at density 2. The text size is set before measureText, so both scale widths
	 * are measured at size 13.
	 */
	public MinChartH(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		LINE_COLOR_Vol = 0xFFE84242;
		LINE_COLOR_Vol2 = 0xFF27AA46;
		mRed = 0XFFE84242;
		mGray = 0XFF999999;
		mGreen = 0xFF1DC128;
		lineWid = 1.2f * density;
		g.setTextSize(13);
		offsetScaleY = (int) 3.25f;
		initFlag = false;
		// scalesWid also serves as the absolute right edge of the volume scale rectangle in
		// initAreaRect.
		scalesWid = (int) g.measureText("10000.00");
		scalesRight = (int) g.measureText("-10.00%");
		textHei = (int) (13 + density * 10);
		top = 0;
		isShowPlumb = false;

	}

	String left_price, bottom_time;

	private String[] titleOfPrice = new String[3];
	private MinData m_MinData;
	private Rect m_rectPriceScales = new Rect();
	private Rect m_rectPrice = new Rect();
	private Rect m_rectVolumeScales = new Rect();
	private Rect m_rectVolume = new Rect();
	private Rect m_rectTime = new Rect();
	/**
	 * CalcScales and drawScalesOfPrice treat row 0 as the top and row m_nPriceLineNum / 2 as the
	 * previous close, so three rows give one row above the close and one below.
	 */
	private int m_nPriceLineNum = 3;
	private int m_nVolumeLineNum = 4;
	private float[] ScalesOfPrice = new float[m_nPriceLineNum];
	private float[] ScalesOfPricePrecent = new float[m_nPriceLineNum];
	private int[] ScalesOfVolume = new int[m_nVolumeLineNum];
	/**
	 * Number of x slots across the price panel, no matter how many points are loaded.
	 */
	public int MAX_NUM = 330;

	/**
	 * Recomputed on every paint from the current size. The price area takes two thirds of the
	 * height left after the top margin and the time strip, dividing before multiplying. For height
	 * 400 and textHei 33, (400 - 33 - 5) / 3 * 2 = 240, so the price panel ends at y 245, the time
	 * strip spans 245 to 278, and the volume panel spans 278 to 398. The price scale rectangle has
	 * zero width and only supplies a left x and a vertical extent for the labels.
	 */
	private void initAreaRect() {
		int nH = getHeight();
		int nW = getWidth();
		if (nW != lastWid) {
			isCalcPointXY = true;
		}
		lastWid = nW;
		top = 5;
		left = 2;
		m_rectPriceScales
				.set(left + 1, top + 1, left + 1, top + 1 + (nH - textHei - top)
						/ 3 * 2);
		m_rectPrice.set(left + 1, m_rectPriceScales.top, nW - left - 2, top
				+ m_rectPriceScales.height());
		m_rectTime.set(left + 1, m_rectPrice.bottom, nW - left, m_rectPrice.bottom
				+ textHei);
		m_rectVolumeScales.set(left + 1, m_rectTime.bottom, scalesWid,
				m_rectTime.bottom + m_rectPriceScales.height() / 2);
		m_rectVolume.set(left + 1, m_rectVolumeScales.top, nW - left - 2,
				m_rectVolumeScales.top + m_rectVolumeScales.height());
	}

	/**
	 * Every paint first resets drawLinePaint's antialiasing, style and color here, which undoes
	 * the fill style that the crosshair labels leave on it. Solid lines mark the price panel's
	 * middle row and quarter columns. drawPointRowLine and drawPointColLine are called for its
	 * quarter rows and eighth columns and for the volume panel's rows at thirds.
	 */
	private void drawFrame(Canvas canvas) {
		drawLinePaint.setAntiAlias(false);
		drawLinePaint.setStyle(Paint.Style.STROKE);
		drawLinePaint.setColor(0xFF959595);

		canvas.drawRect(m_rectPrice, drawLinePaint);
		canvas.drawLine(m_rectPrice.left, m_rectPrice.top + m_rectPrice.height()
				/ 2, m_rectPrice.right, m_rectPrice.top + m_rectPrice.height()
				/ 2, drawLinePaint);
		canvas.drawLine(m_rectPrice.left + m_rectPrice.width() / 4,
				m_rectPrice.top, m_rectPrice.left + m_rectPrice.width() / 4,
				m_rectPrice.bottom, drawLinePaint);
		canvas.drawLine(m_rectPrice.left + m_rectPrice.width() / 2,
				m_rectPrice.top, m_rectPrice.left + m_rectPrice.width() / 2,
				m_rectPrice.bottom, drawLinePaint);
		canvas.drawLine(m_rectPrice.left + m_rectPrice.width() / 4 * 3,
				m_rectPrice.top, m_rectPrice.left + m_rectPrice.width() / 4 * 3,
				m_rectPrice.bottom, drawLinePaint);
		drawPointRowLine(canvas, drawLinePaint, m_rectPrice.left, m_rectPrice.top
				+ m_rectPrice.height() / 4, m_rectPrice.width());
		drawPointRowLine(canvas, drawLinePaint, m_rectPrice.left, m_rectPrice.top
				+ m_rectPrice.height() / 4 * 3, m_rectPrice.width());
		drawPointColLine(canvas, drawLinePaint, m_rectPrice.left
				+ m_rectPrice.width() / 8, m_rectPrice.top, m_rectPrice.height());
		drawPointColLine(canvas, drawLinePaint, m_rectPrice.left
				+ m_rectPrice.width() / 8 * 3, m_rectPrice.top, m_rectPrice
				.height());
		drawPointColLine(canvas, drawLinePaint, m_rectPrice.left
				+ m_rectPrice.width() / 8 * 5, m_rectPrice.top, m_rectPrice
				.height());
		drawPointColLine(canvas, drawLinePaint, m_rectPrice.left
				+ m_rectPrice.width() / 8 * 7, m_rectPrice.top, m_rectPrice
				.height());

		canvas.drawRect(m_rectVolume, drawLinePaint);
		drawPointRowLine(canvas, drawLinePaint, m_rectVolume.left, m_rectVolume.top
				+ m_rectVolume.height() / 3, m_rectVolume.width());
		drawPointRowLine(canvas, drawLinePaint, m_rectVolume.left, m_rectVolume.top
				+ m_rectVolume.height() / 3 * 2, m_rectVolume.width());
		canvas.drawLine(m_rectVolume.left + m_rectVolume.width() / 4,
				m_rectVolume.top, m_rectVolume.left + m_rectVolume.width() / 4,
				m_rectVolume.bottom, drawLinePaint);
		canvas.drawLine(m_rectVolume.left + m_rectVolume.width() / 2,
				m_rectVolume.top, m_rectVolume.left + m_rectVolume.width() / 2,
				m_rectVolume.bottom, drawLinePaint);
		canvas.drawLine(m_rectVolume.left + m_rectVolume.width() / 4 * 3,
				m_rectVolume.top, m_rectVolume.left + m_rectVolume.width() / 4 * 3,
				m_rectVolume.bottom, drawLinePaint);

		// The time labels are fixed strings. Subtracting the negative ascent from the strip's top
		// places each baseline so the text starts just below the strip's top edge.
		g.setAntiAlias(true);
		g.setColor(0xFF000000);

		g.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("9:30", m_rectTime.left + 1, m_rectTime.top
						- g.getFontMetricsInt().ascent + 1, g);
		g.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("11:30/13:00", m_rectTime.left
				+ m_rectTime.width() / 2, m_rectTime.top - g.getFontMetricsInt().ascent
				+ 1, g);
		g.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("16:00", m_rectTime.right - 1, m_rectTime.top
						- g.getFontMetricsInt().ascent + 1, g);
	}

	/**
	 * Each row gets a price on the left and a percentage on the right, with rows spaced Offset
	 * apart; nHalfTextH holds the full text size. At size 13, dy moves the top row down by 6 and
	 * the bottom row up by 9. The baselines then fall at top + 12, top + 6 + Offset and bottom -
	 * 3, which keeps the outer labels inside the panel. Only the peak volume scale is labelled,
	 * one text size below the volume panel's top.
	 */
	private void drawScalesOfPrice(Canvas canvas) {
		if (m_MinData == null)
			return;
		int xScales = m_rectPriceScales.left;
		int nRightX = m_rectPrice.right - 1;
		int nHalfTextH = (int) g.getTextSize();
		int nY0 = m_rectPriceScales.top - nHalfTextH / 2 - 1;
		int dy = 0;
		double Offset = m_rectPriceScales.height()
				/ (double) (m_nPriceLineNum - 1);
		g.setColor(0xFF666666);
		for (int i = 0; i < m_nPriceLineNum; i++) {
			if (i == 0)
				dy = (int) (g.getTextSize() / 4) + 3;
			else if (i == m_nPriceLineNum - 1)
				dy = -1 * (int) (g.getTextSize() * 0.7);
			else
				dy = 0;
			g.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(df.format(ScalesOfPrice[i]), xScales, nY0
							+ g.getTextSize() + (int) (Offset * i) + dy, g);
			g.setTextAlign(Paint.Align.RIGHT);
			canvas
					.drawText(dfPrecent.format(ScalesOfPricePrecent[i]),
							nRightX, nY0 + g.getTextSize() + (int) (Offset * i)
									+ dy, g);
		}
		nY0 = m_rectVolumeScales.top + nHalfTextH;

		g.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(commonUtil.DealAmount(ScalesOfVolume[0], false),
				m_rectVolumeScales.left, nY0, g);
	}

	/**
	 * Fills the cached coordinate arrays for the visible window. They are indexed by point index,
	 * not by window position, and are allocated only while apxy is null, sized from the minPoints
	 * length of the data present at that time. The method reads both the scales and the
	 * rectangles, so it must run after CalcScales and initAreaRect.
	 */
	private synchronized void creatPointXY() {
		if (m_MinData == null) {
			isCalcPointXY = false;
			return;
		}
		int MANum = m_MinData.minPointsLen;
		float PriceSpaceMax = ScalesOfPrice[0]
				- ScalesOfPrice[m_nPriceLineNum - 1];
		float PriceSpaceMin = ScalesOfPrice[0];
		int start_N = 0;
		if (MANum > MAX_NUM)
			start_N = MANum - MAX_NUM;
		else
			start_N = 0;
		int Hei = m_rectPrice.height() - 2;
		int Wid = m_rectPrice.width() - 2;
		int X0 = m_rectPrice.left + 1;
		int Y0 = m_rectPrice.top + 1;
		if (apxy == null) {
			apxy = new int[m_MinData.minPoints.length][2];
			pxy = new int[m_MinData.minPoints.length][2];
			vxy = new int[m_MinData.minPoints.length][2];
			volColors = new int[m_MinData.minPoints.length];
		}
		// Pixels per price unit over the full scale span. With scales 10.30, 10.00 and 9.70 and
		// Hei 240, this gives 400 px per unit, so a price of 10.10 lands 0.20 * 400 = 80 px below
		// Y0.
		double yoffset = Hei / PriceSpaceMax;
		// Bars are scaled against the top volume scale, which CalcScales sets to at least 2 once
		// it gets past its early returns.
		double yVoloffset = m_rectVolume.height() * 1.0 / ScalesOfVolume[0];
		// A lone point has no segment to draw, so it sits at the left edge and its volume bar gets
		// the full panel height whatever its volume.
		if (MANum == 1) {
			int x = X0;
			if (m_MinData.minPoints[start_N].m_fAvgPrice != 0) {
				int y2 = Y0
						+ (int) ((PriceSpaceMin - m_MinData.minPoints[start_N].m_fAvgPrice)
								* yoffset);
				apxy[0][0] = x;
				apxy[0][1] = y2;
			}
			int y1 = Y0
					+ (int) ((PriceSpaceMin - m_MinData.minPoints[start_N].m_fCurPrice) * yoffset);
			pxy[0][0] = x;
			pxy[0][1] = y1;
			vxy[0][0] = x;
			vxy[0][1] = m_rectVolume.top - 1;
			if (m_MinData.minPoints[start_N].m_fCurPrice >= ScalesOfPrice[m_nPriceLineNum / 2]) {
				volColors[0] = LINE_COLOR_Vol;
			} else
				volColors[0] = LINE_COLOR_Vol2;

		} else {
			// Spreads MAX_NUM slots so the last slot reaches the right edge. With Wid 658, each
			// slot is 658 / 329 = 2 px, and slot 100 is 200 px in.
			double Ooffset = Wid * 1.0 / (MAX_NUM - 1);
			for (int i = start_N; i < MANum; i++) {
				int x = (int) ((i - start_N) * Ooffset) + X0;
				// Zero averages get no coordinates here, and drawMinChart skips any segment that
				// touches one.
				if (m_MinData.minPoints[i].m_fAvgPrice != 0) {
					int y2 = Y0
							+ (int) ((PriceSpaceMin - m_MinData.minPoints[i].m_fAvgPrice)
									* yoffset);
					apxy[i][0] = x;
					apxy[i][1] = y2;
				}
				// When an open price is given, the day's first point is plotted at that open, the
				// same value CalcScales used for the range.
				int tmpy = Y0
						+ (int) ((PriceSpaceMin - ((i == 0) && (m_MinData.m_ftodayOpenPrice > 0) ? m_MinData.m_ftodayOpenPrice
								: m_MinData.minPoints[i].m_fCurPrice)) * yoffset);
				int y1 = tmpy;
				pxy[i][0] = x;
				pxy[i][1] = y1;
				// The window's first bar has no earlier point in view, so it is compared with the
				// previous close in the middle scale; each later bar is compared with the point
				// before it.
				if (i == start_N) {
					if (m_MinData.minPoints[start_N].m_fCurPrice >= ScalesOfPrice[m_nPriceLineNum / 2]) {
						volColors[i] = LINE_COLOR_Vol;
					} else
						volColors[i] = LINE_COLOR_Vol2;
				} else {
					if (m_MinData.minPoints[i].m_fCurPrice >= m_MinData.minPoints[i - 1].m_fCurPrice) {
						volColors[i] = LINE_COLOR_Vol;
					} else
						volColors[i] = LINE_COLOR_Vol2;
				}
				int yV = m_rectVolume.bottom
						- 1
						- (int) (m_MinData.minPoints[i].m_nVol * yVoloffset);
				vxy[i][0] = x;
				vxy[i][1] = yV;
			}
		}
		isCalcPointXY = false;

	}

	/**
	 * Draws from the arrays that creatPointXY has just filled, so paint must call it after
	 * creatPointXY. It also stores the y of the crosshair's point in m_fPostionY, which
	 * drawCrossCurve reads later in the same paint.
	 */
	private void drawMinChart(Canvas canvas) {
		if (m_MinData == null)
			return;
		int MAnum = m_MinData.minPointsLen;
		int start_N = 0;
		if (MAnum > MAX_NUM)
			start_N = MAnum - MAX_NUM;
		else
			start_N = 0;
		drawLinePaint.setStrokeWidth(lineWid);
		int nYVolBottom = m_rectVolume.bottom;
		int i = 0;

		// A single point is drawn as 2 px horizontal stubs for the average and the price, plus its
		// full-height volume bar.
		if (MAnum == 1) {
			drawLinePaint.setColor(0xFFFEC501);
			if (m_MinData.minPoints[0].m_fAvgPrice != 0) {
				canvas.drawLine(apxy[0][0], apxy[0][1],
						apxy[0][0] + 2, apxy[0][1], drawLinePaint);
			}
			drawLinePaint.setColor(0xFF018DFE);
			try {
				canvas.drawLine(pxy[0][0],
						pxy[0][1],
						pxy[0][0] + 2,pxy[0][1], drawLinePaint);
			} catch (Exception e) {

			}
			drawLinePaint.setColor(volColors[0]);
			try {
				canvas.drawLine(vxy[0][0], vxy[0][1],
						vxy[0][0], nYVolBottom,
						drawLinePaint);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(isShowPlumb&&m_nPosPlumb==0)
			m_fPostionY=pxy[0][1];
		} else {
			// Each step draws the segment from the previous point, so the loop starts one past the
			// window start. The window's first volume bar is drawn on the second point's pass,
			// whatever that point's volume, because the loop never visits it alone.
			if (m_nPosPlumb == start_N)
				m_fPostionY = pxy[start_N][1];
			for (i = start_N+1; i<MAnum; i++) {
				drawLinePaint.setColor(0xFFFEC501);
				// Both ends need a non-zero average, because creatPointXY leaves no coordinates
				// for zero averages.
				if (m_MinData.minPoints[i].m_fAvgPrice != 0 && m_MinData.minPoints[i - 1].m_fAvgPrice != 0) {
					canvas.drawLine(apxy[i - 1][0],
							apxy[i - 1][1], apxy[i][0],
							apxy[i][1], drawLinePaint);
				}
				drawLinePaint.setColor(0xFF018DFE);
				try {
					canvas.drawLine(pxy[i - 1][0],
							pxy[i - 1][1], pxy[i][0],
							pxy[i][1], drawLinePaint);
					if(m_nPosPlumb==i)
					m_fPostionY=pxy[i][1];
				} catch (Exception e) {

				}

				if (m_MinData.minPoints[i].m_nVol > 0.0 || i == start_N + 1) {
					drawLinePaint.setColor(volColors[i]);
					try {
						if (m_MinData.minPoints[i].m_nVol > 0.0)
							canvas.drawLine(vxy[i][0],
								vxy[i][1], vxy[i][0],
								nYVolBottom, drawLinePaint);
						if(i==start_N+1)
							canvas.drawLine(vxy[i-1][0],vxy[i-1][1], vxy[i-1][0],
									nYVolBottom, drawLinePaint);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
		// Resets the width so that lines drawn later with this paint are 1 px wide.
		drawLinePaint.setStrokeWidth(1);

	}

	/**
	 * Turns minutes since midnight into H:MM text: 570 gives 9:30 and 785 gives 13:05.
	 */
	private String getCurTimeStr(int nTime) {
		int nHour = nTime / 60;
		int nMinute = nTime % 60;
		if (nMinute >= 60) {
			nHour++;
			nMinute -= 60;
		}
		String info = nMinute < 10 ? nHour + ":0" + nMinute : nHour + ":"
				+ nMinute;
		return info;
	}

	/**
	 * A null m_MinData throws inside the try, and that case also yields gray.
	 */
	private int getPriceColor(float price) {
		int nPirceColor = mGray;
		try {
			nPirceColor = (price == m_MinData.m_fPreClosePrice ? mGray : price > m_MinData.m_fPreClosePrice ? mRed: mGreen);
		} catch (Exception e) {
			nPirceColor = mGray;
		}
		return nPirceColor;
	}

	/**
	 * Reads the time as an HHMM number: 930 gives 9:30 and 1305 gives 13:05.
	 */
	private String getScaleMinStr(int nTime) {
		int nHour = nTime / 100;
		int nMinute = nTime % 100;
		String info = nMinute < 10 ? nHour + ":0" + nMinute : nHour + ":"
				+ nMinute;
		return info;
	}

	/**
	 * Draws the price label as a 30 px tall box centred on fY, pushed back inside the view at the
	 * top or bottom edge. The box goes to the right edge when the last touch was in the left half
	 * and to the left edge otherwise, which puts it on the side away from the touch. Its width
	 * uses the passed paint's text size, which is 32 when drawCrossCurve calls it.
	 */
	private void drawPriceTextWithRect(Canvas canvas, float fX, float fY,
			String str, Paint paint) {

		float fWidth = LineUtil.getTextWidth(paint, str) + 10;
		float fHeight = 15;
		Paint p = new Paint();
		p.setColor(0XFFFFFFFF);
		p.setStyle(Paint.Style.FILL);
		p.setStrokeWidth(2);
		float fT = fY - fHeight;
		float fB = fY + fHeight;
		if (fT < 0) {
			fT = 0;
			fB = fHeight * 2;
		} else if (fB > getHeight()) {
			fB = getHeight();
			fT = fB - fHeight * 2;
		}
		if(TouchX<getWidth()/2){
			canvas.drawRect(getWidth() - fWidth, fT, getWidth(), fB, p);
			p.setColor(0XFF000000);
			p.setStyle(Paint.Style.STROKE);// 画线框
			canvas.drawRect(getWidth() - fWidth, fT, getWidth(), fB, p);
			
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(str, getWidth() - 5, fB - 3, paint);
		}else{
			canvas.drawRect(0, fT, fWidth, fB, p);
			p.setColor(0XFF000000);
			p.setStyle(Paint.Style.STROKE);// 画线框
			canvas.drawRect(0, fT, fWidth, fB, p);
			
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(str, 5, fB - 3, paint);
			
		}

	}

	/**
	 * Sets the passed paint to size 32 and fill style, which the price label drawn after it
	 * inherits. The box is the text width plus 20, centred on fX and kept 2 px from either side. A
	 * 100 px box at fX 30 would start at -20, so it is moved to span 2 to 102. The box hangs 2 px
	 * below fY and is 28 px tall.
	 */
	private void drawTimeTextWithRect(Canvas canvas, float fX, float fY,
			String str, Paint paint) {
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(32);
		float fWidth = LineUtil.getTextWidth(paint, str) + 20;
		float fHeight = 28;
		Paint p = new Paint();
		p.setColor(0XFFFFFFFF);
		p.setStyle(Paint.Style.FILL);
		p.setStrokeWidth(2);
		float fL = fX - fWidth / 2;
		float fR = fX + fWidth / 2;

		if (fL < 0) {
			fL = 2;
			fR = fWidth + fL;
		}
		if (fR > getWidth()) {
			fR = getWidth() - 2;
			fL = fR - fWidth;
		}
		float fT = 2 + fY;
		float fB = fT + fHeight;

		canvas.drawRect(fL, fT, fR, fB, p);
		p.setColor(0XFF000000);
		p.setStyle(Paint.Style.STROKE);// 画线框
		canvas.drawRect(fL, fT, fR, fB, p);

		paint.setColor(0XFF000000);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(32);
		canvas.drawText(str, fL + 10, fY + 27.5f, paint);

	}

	/**
	 * Overwritten by the constructor before the first draw.
	 */
	private float lineWid = 2;

	/**
	 * Needs setDetailTvs with at least two views, because the label texts come from detailTvs[0]
	 * and [1] as setPriceTile last set them; with no views, the exception reaches paint's catch.
	 * The horizontal line uses the m_fPostionY that drawMinChart set earlier in the same pass.
	 */
	private void drawCrossCurve(Canvas canvas) {
		if (m_MinData == null || m_MinData.minPointsLen == 0)
			return;
		int Wid = m_rectPrice.width() - 2;

		// Multiplying before dividing keeps integer precision: Wid 658 and slot 50 give 658*50/329
		// = 100 px, the x of that point.
		int xV = m_rectPrice.left + 1 + (Wid * (m_nPosPlumb - Math.max(0, m_MinData.minPointsLen - MAX_NUM)) / (MAX_NUM - 1));
		drawLinePaint.setStyle(Paint.Style.STROKE);
		drawLinePaint.setStrokeWidth(2);
		drawLinePaint.setColor(0xFF999999);
		drawLinePaint.setAntiAlias(false);
		canvas.drawLine(xV, m_rectPrice.top,
				xV, m_rectPrice.bottom, drawLinePaint);
		canvas.drawLine(m_rectPrice.left, m_fPostionY,
				m_rectPrice.right, m_fPostionY, drawLinePaint);
		drawLinePaint.setStrokeWidth(1);
		// 时间
		drawTimeTextWithRect(canvas, xV, m_rectPrice.bottom, detailTvs[0]
				.getText().toString(), drawLinePaint);
		// 价格
		drawPriceTextWithRect(canvas, m_rectPrice.left, m_fPostionY,
				detailTvs[1].getText().toString(), drawLinePaint);
	}

	/**
	 * Last touch x from any event; drawPriceTextWithRect reads it to pick the label's side.
	 */
	float TouchX;

	/**
	 * Returns false only when there is no data, which lets onTouchEvent fall back to the base
	 * handler.
	 */
	private boolean onPenDown(float nX, float nY) {
		if (m_MinData == null)
			return false;
		int nMinutes = m_MinData.minPointsLen;

		// Maps the touch to a point slot, then to that point's index. With a 660 px plot and
		// MAX_NUM 330, each slot is 2 px, so a touch 101 px in gives slot 50. The result is capped
		// at the last point but not floored, and setPriceTile ignores negative indexes.
		m_nPosPlumb = (int) ((nX - m_rectPrice.left) / (((float) m_rectPrice
				.width()) / MAX_NUM));
		if (nMinutes > MAX_NUM)
			m_nPosPlumb += nMinutes - MAX_NUM;
		if (m_nPosPlumb >= nMinutes - 1)
			m_nPosPlumb = nMinutes - 1;

		// Listener action 1 carries the crosshair's visibility, here true.
		isShowPlumb = true;
		if (listener != null) {
			listener.OnAction(1, isShowPlumb);
		}
		setPriceTile();
		return true;
	}

	/**
	 * Replaces the label format before the scales are derived, then repaints with the new data.
	 */
	public void setData(MinData data, DecimalFormat df) {
		this.df = df;
		m_MinData = data;
		CalcScales();
		repaint();
	}

	/**
	 * Derives a price range symmetric about the previous close, or about the first point's price
	 * when the close is 0; with no close and no points, it returns and the old scales stay. For
	 * example, a close of 10.00 and prices from 9.80 to 10.30 give fDValue = max(0.30, 0.20) =
	 * 0.30. The scales are then 10.30, 10.00 and 9.70, and the percentages 3.00%, 0.00% and
	 * -3.00%. Any exception is swallowed and can leave the scales partly updated.
	 */
	public void CalcScales() {
		try {
			if (m_MinData == null)
				return;
			isCalcPointXY = true;
			int start_N = 0;
			int MANum = m_MinData.minPointsLen;
			float preclose = m_MinData.m_fPreClosePrice;
			if (preclose == 0) {
				if (MANum > 0)
					preclose = m_MinData.minPoints[0].m_fCurPrice;
				else
					return;
			}

			// Starting 0.01 away on each side keeps the half-range at least 0.01, even when every
			// price equals the close.
			float fMaxPrice = preclose + (float) 0.01;
			float fMinPrice = preclose - (float) 0.01;
			// The floor of 2 keeps the top volume scale positive, since creatPointXY divides by
			// it.
			double fMaxVolume = 2;
			if (MANum > MAX_NUM)
				start_N = MANum - MAX_NUM;
			else
				start_N = 0;
			float tmpMax = 0f;
			// Only the visible window counts, and the open replaces the first price only when that
			// window starts at index 0.
			for (int i = start_N; i < MANum; i++) {
				tmpMax = Math.max(((i == 0) && (m_MinData.m_ftodayOpenPrice > 0) ? m_MinData.m_ftodayOpenPrice
						: m_MinData.minPoints[i].m_fCurPrice), fMaxPrice);
				fMaxPrice = Math.max(m_MinData.minPoints[i].m_fAvgPrice,
						tmpMax);
				if ((i == 0) && (m_MinData.m_ftodayOpenPrice > 0)) {
					fMaxPrice = Math.max(m_MinData.m_ftodayOpenPrice,
							fMaxPrice);
					fMinPrice = Math.min(m_MinData.m_ftodayOpenPrice,
							fMinPrice);
				} else
					fMinPrice = Math.min(m_MinData.minPoints[i].m_fCurPrice,
							fMinPrice);
				// An average lowers the minimum only when positive, but any average can raise the
				// maximum.
				if (m_MinData.minPoints[i].m_fAvgPrice > 0)
					fMinPrice = Math.min(m_MinData.minPoints[i].m_fAvgPrice,
							fMinPrice);
				fMaxVolume = Math.max(m_MinData.minPoints[i].m_nVol, fMaxVolume);
			}
			float fDValue = Math.max(fMaxPrice - preclose, preclose - fMinPrice);
			int nHalf = m_nPriceLineNum / 2;
			ScalesOfPrice[0] = preclose + fDValue;
			ScalesOfPrice[nHalf] = preclose;
			ScalesOfPrice[m_nPriceLineNum - 1] = preclose - fDValue;

			ScalesOfPricePrecent[0] = ((ScalesOfPrice[0] - preclose) / preclose);
			ScalesOfPricePrecent[nHalf] = 0;
			ScalesOfPricePrecent[m_nPriceLineNum - 1] = ((ScalesOfPrice[m_nPriceLineNum - 1] - preclose) / preclose);

			// With three rows nHalf is 1, so these loops run zero times; they fill the in-between
			// rows only for larger row counts.
			for (int i = 1; i < nHalf; i++) {
				ScalesOfPrice[i] = ScalesOfPrice[0] - i * fDValue / (nHalf);
				ScalesOfPricePrecent[i] = ((ScalesOfPrice[i] - preclose) / preclose);
			}
			for (int i = 1; i < nHalf; i++) {
				ScalesOfPrice[nHalf + i] = ScalesOfPrice[nHalf] - i * fDValue
						/ (nHalf);
				ScalesOfPricePrecent[nHalf + i] = ((ScalesOfPrice[nHalf + i] -preclose) / preclose);
			}
			// Each volume scale is a quarter of the peak volume times its step count, rounded up. A
			// peak of 1003 gives 1003 at the top, then 753, 502 and 251.
			double offset = fMaxVolume / 4;
			for (int i = 0; i < m_nVolumeLineNum; i++) {
				ScalesOfVolume[i] = (int) Math.ceil(offset * (4 - i));
			}
		} catch (Exception e) {

		}
	}

	boolean isShowPlumb = false;
	/**
	 * Index of the point under the crosshair; it starts at the last slot of a full window, 329.
	 */
	private int m_nPosPlumb = MAX_NUM - 1;
	private float m_fPostionY = 0;

	/**
	 * With no data, paint still draws the frame, but the chart, the scale texts and the crosshair
	 * all return early, and touches fall through to the base handler.
	 */
	public void clearData() {
		m_MinData = null;
	}

	boolean isLandFlag = false;

	/**
	 * Only in landscape does onTouchEvent move or hide the crosshair.
	 */
	public void setViewLand(boolean b) {
		isLandFlag = b;
		initFlag = false;
	}

	// 计算坐标 缓存

	private int[][] apxy, vxy, pxy;
	private int[] volColors;
	private boolean isCalcPointXY = false;
	private int offsetScaleY = 0;
	AppOper listener;

	/**
	 * Outside landscape every event is consumed, and a release only reports action 0 to the
	 * listener.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		TouchX=x;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!isLandFlag && listener != null) {
				listener.OnAction(0, null);
			}		
		}
		if (!isLandFlag)
			return true;
		// In landscape a release or a cancelled gesture hides the crosshair, and any other action
		// moves it to the touch.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			isShowPlumb = false;
			if (listener != null) {
				listener.OnAction(1, isShowPlumb);
			}
			repaint();
			return true;
		}
		if (onPenDown(x, y)) {
			repaint();
			return true;
		} else
			return super.onTouchEvent(event);

	}

	@Override
	public void setListener(AppOper listener) {
		this.listener = listener;

	}

	int lastWid = 0;

	/**
	 * Layout runs outside the try. The steps then run in the order their shared state needs:
	 * background, the frame that resets drawLinePaint, coordinates, lines, scale labels, and last
	 * the crosshair. An exception in any step is printed and skips the rest of that frame.
	 */
	@Override
	public void paint(Canvas canvas) {
		initAreaRect();
		try {
			g.setColor(0xFFFFFFFF);
			g.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, getWidth(), getHeight(), g);
			drawFrame(canvas);
			creatPointXY();
			drawMinChart(canvas);
			drawScalesOfPrice(canvas);
			if (isShowPlumb) {
				drawCrossCurve(canvas);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TextView[] detailTvs = null;

	public void setDetailTvs(TextView[] tvs) {
		detailTvs = tvs;

	}
int tempIndex = -1;
    boolean moveFlag;
float tempX,tempY;
    /**
     * Fills five detail views for the crosshair's point: time, price, average, change from the
     * previous close, and volume with a 手 suffix. The percentage stays empty when the previous
     * close is not positive, and a negative index changes nothing. Any exception, such as an index
     * past the end or too few views, is swallowed and leaves the views already updated in place.
     */
    private void setPriceTile() {
    	try {
			if (detailTvs != null) {
				if(m_nPosPlumb>=0){
					detailTvs[0].setText(m_MinData.minPoints[m_nPosPlumb].m_nMinuteNum );
					detailTvs[1].setText(df.format(m_MinData.minPoints[m_nPosPlumb].m_fCurPrice));
									Log.i("llc", "m_nPosPlumb  "+m_nPosPlumb);
									Log.i("llc", "detailTvs[1] "+detailTvs[1].getText().toString());
					detailTvs[2].setText(df.format(m_MinData.minPoints[m_nPosPlumb].m_fAvgPrice));
					left_price=df.format(m_MinData.minPoints[m_nPosPlumb].m_fCurPrice);
					bottom_time=m_MinData.minPoints[m_nPosPlumb].m_nMinuteNum;
					float addt=m_MinData.minPoints[m_nPosPlumb].m_fCurPrice-m_MinData.m_fPreClosePrice;
					String s;
					if(m_MinData.m_fPreClosePrice >0){
						 s=dfPrecent.format(addt/m_MinData.m_fPreClosePrice);
					}else{
						s="";
					}
					detailTvs[3].setText(s);
					// The price and the change share the price's color against the previous close,
					// while the average is colored by its own value.
					int color = getPriceColor(m_MinData.minPoints[m_nPosPlumb].m_fCurPrice);
					detailTvs[1].setTextColor(color);
					detailTvs[3].setTextColor(color);
					detailTvs[2].setTextColor(getPriceColor(m_MinData.minPoints[m_nPosPlumb].m_fAvgPrice));
					detailTvs[4].setText((Math.round(m_MinData.minPoints[m_nPosPlumb].m_nVol))+"手");

				}
	
			}
		} catch (Exception e) {
			
		}
	}
}
