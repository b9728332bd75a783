/*
 * Draws an intraday minute chart on a canvas: a price panel with a price line and an average-price
 * line, a strip of time labels, and a volume-bar panel below. setData stores the data and calls
 * CalcScales, which builds price scales centred on the previous close and a volume scale from the
 * largest volume. Each paint then lays out the rectangles, draws the grid and time labels, maps
 * points to pixels in creatPointXY, draws lines and bars, then the scale labels and the optional
 * crosshair. In landscape, touches place the crosshair through onPenDown, which fills the detail
 * TextViews; drawCrossCurve then reads them back for its labels. Before the first paint, call
 * setRqStr with at least five labels; before a crosshair is shown, call setDetailTvs.
 */
package com.zenviria.kview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talrilia.yougudashi.mpchart.common.commonUtil;
import com.talrilia.yougudashi.mpchart.view.AppOper;
import com.talrilia.yougudashi.mpchart.view.BaseControl;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Chart control built on BaseControl; it draws through the inherited paint g and the inherited
 * dotted-line helpers.
 */
public class WMinChart extends BaseControl {
	/**
	 * Replaced by the format passed to setData; it formats the price scale labels and the detail
	 * price and average.
	 */
	DecimalFormat df = new DecimalFormat("#0.00");
	DecimalFormat dfPrecent = new DecimalFormat("#0.00%");
	/* 线条颜色 */
	final int LINE_COLOR_Price = 0xFF018DFE;
	final int LINE_COLOR_Avg = 0xFFFEC501;

	int LINE_COLOR_Vol = 0xFFC94CC9;
	int LINE_COLOR_Vol2 = 0xFF00CDD9;

	private int mRed, mGreen, mGray;

	Paint drawLinePaint = new Paint();

	boolean initFlag = false;
	private int textHei;
	int scalesWid = 0;
	int scalesRight = 0;

	/**
	 * Sets up-bar colour, down-bar colour and text metrics. Text size 28 must be set before the
	 * measureText calls, because scalesWid and scalesRight come from it.
	 */
	public WMinChart(Context context, AttributeSet attrs) {
		super(context, attrs);

		float density = context.getResources().getDisplayMetrics().density;
		// These overwrite the field initialisers, so up bars are red and down bars green, and mRed
		// matches the up-bar colour.
		LINE_COLOR_Vol = 0xFFE84242;
		LINE_COLOR_Vol2 = 0xFF27AA46;
		mRed = LINE_COLOR_Vol;
		mGray = 0xFF999999;
		mGreen = 0xFF1DC128;

		
		lineWid = density * 1.2f;

		g.setTextSize(28f);

		offsetScaleY = 7;
		initFlag = false;
		scalesWid = (int) g.measureText("10000.00");
		scalesRight = (int) g.measureText("-10.00%");

		// Height of the time strip: text size plus ten density-scaled pixels, e.g. 28 + 20 = 48 at
		// density 2.
		textHei = (int) (28f + density * 10);
		top = 0;

		isShowPlumb = false;
	}

	AppOper listener;

	@Override
	public void setListener(AppOper listener) {
		this.listener = listener;
	}

	public void clearData() {
		m_MinData = null;
	}

	/**
	 * The format replaces df for every later label. The scales are recomputed before repaint, so
	 * the next paint maps points against the new range.
	 */
	public void setData(MinData mMinData2, DecimalFormat df) {
		this.df = df;
		this.m_MinData = mMinData2;
		CalcScales();

		// 重新绘制
		repaint();
	}

	boolean moveFlag = false;
	/**
	 * Last touch x. drawPriceTextWithRect puts the price box on the half of the view away from the
	 * finger.
	 */
	float TouchX;

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		float e_x = me.getX();
		float e_y = me.getY();
		TouchX = e_x;
		// In portrait, lifting the finger only reports action 0, and every event is consumed
		// without showing a crosshair.
		if (me.getAction() == MotionEvent.ACTION_UP && !isLandFlag) {
			if (listener != null) {
				listener.OnAction(0, null);
			}
		}
		if (!isLandFlag) {
			return true;
		}
		// In landscape, lifting the finger or a cancelled gesture hides the cross line and reports
		// action 1 with false.
		if (me.getAction() == MotionEvent.ACTION_UP || me.getAction() == MotionEvent.ACTION_CANCEL) {
			{
				isShowPlumb = false;
				if (listener != null) {
					listener.OnAction(1, isShowPlumb);
				}
				this.repaint();
				return true;
			}
		} else {

			// Down and move events in landscape place the crosshair. If there is no data, the
			// event goes to the base class.
			if (onPenDown(e_x, e_y)) {
				this.repaint();
				return true;
			} else {
				return super.onTouchEvent(me);
			}
		}
	}

	String left_price;
	String bottom_time;
	int tempIndex = -1;
	private TextView[] detailTvs = null;// 底部分时详细信息框

	/**
	 * Width at the previous layout, compared on each paint to detect a resize.
	 */
	int lastWid = 0;

	private int top, left;// 坐标系的左边和顶部

	float tempX = 0;
	float tempY = 0;

	/**
	 * Order matters. Layout comes first because every later step reads the rectangles.
	 * drawMinChart must run before drawCrossCurve because it records m_fPostionY. Any exception
	 * stops the remaining steps of this paint.
	 */
	@Override
	public void paint(Canvas canvas) {

		initAreaRect();
		try {
			g.setColor(Color.WHITE);
			g.setStyle(Style.FILL);
			canvas.drawRect(0, 0, getWidth(), getHeight(), g);

			// 先绘制边框
			drawFrame(canvas);

			creatPointXY();

			drawMinChart(canvas);
			drawScalesOfPrice(canvas);// 绘制价格坐标（包括价格和百分比）

			if (isShowPlumb) {
				drawCrossCurve(canvas);// 绘制垂直和水平线
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits the view vertically. With h=600, textHei=48 and top=5, the price height is
	 * (600-48-5)/3*2 = 364. That gives price 6..369, time strip 369..417 and volume 417..599. The
	 * volume panel is half the price height, and the price-scale rect has zero width.
	 */
	private void initAreaRect() {
		int h = getHeight();// 绘图区高度
		int w = getWidth();// 绘图区宽度
		if (w != lastWid) {
			isCalcPointXY = true;
		}
		lastWid = w;
		top = 5;
		left = 2;
		
		// 价格坐标在左上边
		m_rectPriceScales.set(left + 1, top + 1, left + 1, top + 1 + (h - textHei - top)/3*2);
		// 走势图
		m_rectPrice.set(left + 1, m_rectPriceScales.top, w - left - 2, top + m_rectPriceScales.height());
		// 时间坐标
		m_rectTime.set(left + 1, m_rectPrice.bottom, w - left, m_rectPrice.bottom + textHei);
		
		// 成交量坐标在左下边
		m_rectVolumeScales.set(left + 1, m_rectTime.bottom, scalesWid, m_rectTime.bottom
				+ m_rectPriceScales.height() / 2);
		
		// 成交量
		m_rectVolume.set(left + 1, m_rectVolumeScales.top, w - left - 2, m_rectVolumeScales.top
				+ m_rectVolumeScales.height());
	}

	/**
	 * Draws each price level at the left edge and its percentage right-aligned at the price
	 * panel's right edge. For volume, only the top scale value, ScalesOfVolume[0], is drawn.
	 */
	private void drawScalesOfPrice(Canvas canvas) {
		if (m_MinData == null)
			return;
		int lBegin = m_rectPriceScales.left;
		// 百分比
		int lBegin2 = m_rectPrice.right - 1;

		
		
		int h = (int) g.getTextSize();
		// With text size 28, the first label's baseline is the panel top - 15 + 28 + 10 = top+23.
		// The offsets keep the first and last labels inside the panel.
		int startY = m_rectPriceScales.top - h / 2 - 1;// 起始位置Y
		g.setColor(0xFF666666);
		// Vertical spacing between levels, e.g. 364/(3-1) = 182 px.
		double je_io = m_rectPriceScales.height() / (double) (m_nPriceLineNum - 1);

		for (int i = 0; i < m_nPriceLineNum; i++) {
			int my = 0;
			if (i == 0) {
				// With text size 28, the top label moves down 10 px and the bottom label moves up
				// 19 px.
				my = (int) (g.getTextSize() / 4) + 3;
			} else if (i == m_nPriceLineNum - 1) {
				my = (-1) * (int) (g.getTextSize() * 0.7);
			}

			// 左边的价格
			g.setTextAlign(Align.LEFT);
			canvas.drawText(df.format(ScalesOfPrice[i]), lBegin, startY + g.getTextSize() + (int) (i * je_io) + my, g);
			// 对应的右边的百分比
			g.setTextAlign(Align.RIGHT);
			canvas.drawText(dfPrecent.format(ScalesOfPricePrecent[i]), lBegin2,
					startY + g.getTextSize() + (int) (i * je_io) + my, g);
		}

		// 成交量
		lBegin = m_rectVolumeScales.left;
		int startY2 = m_rectVolumeScales.top + h;// 起始位置Y

		g.setTextAlign(Align.LEFT);
		canvas.drawText(commonUtil.DealAmount(ScalesOfVolume[0], false), lBegin, startY2, g);
	}

	/** 走势图上的点的坐标 */
	private int[][] apxy;
	/**
	 * Per data index k, pxy holds the price-line pixel [x,y] and vxy the volume-bar top; apxy is
	 * the average-line pixel. volColors holds each bar colour. All four are allocated once, with
	 * the minPoints length at that time.
	 */
	private int[][] pxy;
	private int[][] vxy;
	private int[] volColors;

	private MinData m_MinData;

	private Rect m_rectPriceScales = new Rect();// 存放指标图价格坐标区域
	private Rect m_rectPrice = new Rect();// 存放指标图K线图区域
	private Rect m_rectVolumeScales = new Rect();// 存放指标图副图指标坐标区域
	private Rect m_rectVolume = new Rect();// 存放指标图副图指标区域
	private Rect m_rectTime = new Rect();
	/**
	 * The scale arrays below are sized from these counts when the object is created, so changing
	 * them later leaves the arrays at their old length.
	 */
	private int m_nPriceLineNum = 3;// 3分钟中价格坐标数
	private int m_nVolumeLineNum = 4;// 3分钟中成交量坐标数
	private float[] ScalesOfPrice = new float[m_nPriceLineNum];// 分钟图价格坐标
	private float[] ScalesOfPricePrecent = new float[m_nPriceLineNum];// 百分比坐标
	private int[] ScalesOfVolume = new int[m_nVolumeLineNum];// 分钟图成交量坐标
	private String[] titleOfPrice = new String[3];// 价格坐标标题
	/** 最多的点数 */
	public int MAX_NUM = 1205;
	boolean isShowPlumb = false;// 点击的时候出现垂直线
	private int m_nPosPlumb = MAX_NUM - 1;// 垂直线在走势图中的位置
	/**
	 * Written by drawMinChart during paint and read by drawCrossCurve in the same paint.
	 */
	private float m_fPostionY = 0;// 水平方向在走势图中的位置
	private float lineWid = 2;

	private boolean isLandFlag = false;

	/**
	 * 进行坐标转换时的水平坐标，左边和顶部
	 */
	private int offsetScaleY = 0;
	/**
	 * 是否计算转换坐标标志
	 */
	private boolean isCalcPointXY = false;

	private synchronized void creatPointXY() {
		// Without data, no coordinates are computed, and drawMinChart returns early as well.
		if (m_MinData == null) {
			isCalcPointXY = false;
			return;
		}

		/* 起始数据是现在的还是上一个的 */
		int nStartData = 0;
		int nDataNum = m_MinData.minPointsLen;

		float Ymax = 0; // 最大值

		// Full price range of the scale, top minus bottom. CalcScales always leaves it at least
		// 0.02, so yRate stays finite.
		float minPriceTemp = ScalesOfPrice[0] - ScalesOfPrice[m_nPriceLineNum - 1];
		Ymax = ScalesOfPrice[0];

		int nHeight1 = m_rectPrice.height() - 2;
		int nHeight2 = m_rectVolume.height();

		if (nDataNum > MAX_NUM) {
			nStartData = nDataNum - MAX_NUM;
		}

		float je_io = minPriceTemp;
		int je_vol = ScalesOfVolume[0];

		int mxtop = m_rectPrice.top + 1;
		int mxleft = m_rectPrice.left + 1;

		if (apxy == null) {
			apxy = new int[m_MinData.minPoints.length][2];
			pxy = new int[m_MinData.minPoints.length][2];
			vxy = new int[m_MinData.minPoints.length][2];
			volColors = new int[m_MinData.minPoints.length];
		}

		// 每单位价格和成交量对应的像素
		double yRate = nHeight1 / je_io;
		double volRate = (double) nHeight2 / je_vol;

		int nYPos = 0;
		int nVol = 0;
		int nXPos = 0;
		int dox;
		// A single point has no horizontal extent, so it sits at the left edge. Its bar top is
		// just above the volume panel, so the bar fills the panel height.
		if (nDataNum == 1) {
			if (m_MinData.minPoints[nStartData].m_fAvgPrice != 0) {
				nYPos = (int) ((Ymax - m_MinData.minPoints[nStartData].m_fAvgPrice) * yRate) + mxtop;
				apxy[0][0] = mxleft;
				apxy[0][1] = nYPos;
			}

			nYPos = (int) ((Ymax - m_MinData.minPoints[nStartData].m_fCurPrice) * yRate) + mxtop;

			pxy[0][0] = mxleft;
			pxy[0][1] = nYPos;

			nVol = m_rectVolume.top - 1;

			vxy[0][0] = mxleft;
			vxy[0][1] = nVol;
			if (m_MinData.minPoints[nStartData].m_fCurPrice >= ScalesOfPrice[m_nPriceLineNum / 2]) {
				volColors[0] = LINE_COLOR_Vol;
			} else {
				volColors[0] = LINE_COLOR_Vol2;
			}

		} else {
			dox = 0;

			// Example: a 1206 px panel gives (1206-2)/1204 = 1.0 px per slot. dox restarts at 0
			// for the first point of the window, so that point is at the left edge.
			double xRate = (m_rectPrice.width() - 2) / (double) (MAX_NUM - 1);
			
			
			for (int k = nStartData; k < nDataNum; k++) {
				nXPos = (int) (dox * xRate) + mxleft;
				if (m_MinData.minPoints[k].m_fAvgPrice != 0) {

					nYPos = (int) ((Ymax - m_MinData.minPoints[k].m_fAvgPrice) * yRate) + mxtop;

					apxy[k][0] = nXPos;
					apxy[k][1] = nYPos;
				}

				// For point 0, today's open replaces the current price when it is positive,
				// matching how CalcScales builds the range.
				nYPos = (int) ((Ymax - (k==0&&m_MinData.m_ftodayOpenPrice>0?m_MinData.m_ftodayOpenPrice:m_MinData.minPoints[k].m_fCurPrice)) * yRate) + mxtop;
				pxy[k][0] = nXPos;
				pxy[k][1] = nYPos;

				// The first point of the window is coloured against the middle scale (the previous
				// close). Every later point is compared with the point before it, and an equal
				// price counts as up.
				if (k == nStartData) {
					if (m_MinData.minPoints[nStartData].m_fCurPrice >= ScalesOfPrice[m_nPriceLineNum / 2]) {
						volColors[k] = LINE_COLOR_Vol;
					} else {
						volColors[k] = LINE_COLOR_Vol2;
					}
				} else {
					if (m_MinData.minPoints[k].m_fCurPrice >= m_MinData.minPoints[k - 1].m_fCurPrice) {
						volColors[k] = LINE_COLOR_Vol;
					} else {
						volColors[k] = LINE_COLOR_Vol2;
					}
				}
				// 计算量坐标
				dox++;
				// volRate is panel height over the top volume scale, which is at least the largest
				// volume. Example: top 1000, height 182, volume 500 gives a bar 91 px tall.
				nVol = m_rectVolume.bottom - 1 - (int) (m_MinData.minPoints[k].m_nVol * volRate);

				vxy[k][0] = nXPos;
				vxy[k][1] = nVol;
			}

		}

		isCalcPointXY = false;
	}

	/**
	 * Draws panel borders, a solid middle line, solid verticals at fifths, and dotted lines at
	 * quarters and odd tenths of the width. The time labels sit at the odd tenths, midway between
	 * the solid lines.
	 */
	private void drawFrame(Canvas canvas) {
		drawLinePaint.setAntiAlias(false);// 消除锯齿
		drawLinePaint.setStyle(Style.STROKE);
		drawLinePaint.setColor(0xFF959595);// 灰色线条
		// 绘制价格图和副图的边框

		canvas.drawRect(m_rectPrice, drawLinePaint);// 绘制价格图边框

		canvas.drawLine(m_rectPrice.left, m_rectPrice.top + m_rectPrice.height() / 2, m_rectPrice.right, m_rectPrice.top
				+ m_rectPrice.height() / 2, drawLinePaint);// 绘制横向中间线

		canvas.drawLine(m_rectPrice.left + m_rectPrice.width() / 5, m_rectPrice.top, m_rectPrice.left
				+ m_rectPrice.width() / 5, m_rectPrice.bottom, drawLinePaint);// 绘制纵向分隔线
		canvas.drawLine(m_rectPrice.left + m_rectPrice.width() / 5 * 2, m_rectPrice.top, m_rectPrice.left
				+ m_rectPrice.width() / 5 * 2, m_rectPrice.bottom, drawLinePaint);// 绘制纵向分隔线
		canvas.drawLine(m_rectPrice.left + m_rectPrice.width() / 5 * 3, m_rectPrice.top, m_rectPrice.left
				+ m_rectPrice.width() / 5 * 3, m_rectPrice.bottom, drawLinePaint);// 绘制纵向分隔线
		canvas.drawLine(m_rectPrice.left + m_rectPrice.width() / 5 * 4, m_rectPrice.top, m_rectPrice.left
				+ m_rectPrice.width() / 5 * 4, m_rectPrice.bottom, drawLinePaint);// 绘制纵向分隔线

		drawPointRowLine(canvas, drawLinePaint, m_rectPrice.left, m_rectPrice.top + m_rectPrice.height() / 4,
				m_rectPrice.width());
		drawPointRowLine(canvas, drawLinePaint, m_rectPrice.left, m_rectPrice.top + m_rectPrice.height() / 4 * 3,
				m_rectPrice.width());
		drawPointColLine(canvas, drawLinePaint, m_rectPrice.left + m_rectPrice.width() / 10, m_rectPrice.top,
				m_rectPrice.height());
		drawPointColLine(canvas, drawLinePaint, m_rectPrice.left + m_rectPrice.width() / 10 * 3, m_rectPrice.top,
				m_rectPrice.height());

		drawPointColLine(canvas, drawLinePaint, m_rectPrice.left + m_rectPrice.width() / 10 * 5, m_rectPrice.top,
				m_rectPrice.height());
		drawPointColLine(canvas, drawLinePaint, m_rectPrice.left + m_rectPrice.width() / 10 * 7, m_rectPrice.top,
				m_rectPrice.height());
		drawPointColLine(canvas, drawLinePaint, m_rectPrice.left + m_rectPrice.width() / 10 * 9, m_rectPrice.top,
				m_rectPrice.height());

		// 副图四边形

		canvas.drawRect(m_rectVolume, drawLinePaint);// 绘制副图边框

		drawPointRowLine(canvas, drawLinePaint, m_rectVolume.left, m_rectVolume.top + m_rectVolume.height() / 3,
				m_rectVolume.width());
		drawPointRowLine(canvas, drawLinePaint, m_rectVolume.left, m_rectVolume.top + m_rectVolume.height() / 3 * 2,
				m_rectVolume.width());
		canvas.drawLine(m_rectVolume.left + m_rectVolume.width() / 5, m_rectVolume.top, m_rectVolume.left
				+ m_rectVolume.width() / 5, m_rectVolume.bottom, drawLinePaint);
		canvas.drawLine(m_rectVolume.left + m_rectVolume.width() / 5 * 2, m_rectVolume.top, m_rectVolume.left
				+ m_rectVolume.width() / 5 * 2, m_rectVolume.bottom, drawLinePaint);
		canvas.drawLine(m_rectVolume.left + m_rectVolume.width() / 5 * 3, m_rectVolume.top, m_rectVolume.left
				+ m_rectVolume.width() / 5 * 3, m_rectVolume.bottom, drawLinePaint);
		canvas.drawLine(m_rectVolume.left + m_rectVolume.width() / 5 * 4, m_rectVolume.top, m_rectVolume.left
				+ m_rectVolume.width() / 5 * 4, m_rectVolume.bottom, drawLinePaint);

		// 画数字刻度：如9:30
		g.setAntiAlias(true);
		g.setColor(Color.BLACK);
		g.setTextAlign(Align.CENTER);
		// Reads rqStr entries 0 to 4. Subtracting the font ascent puts the top of the text about
		// one pixel below the price panel.
		canvas.drawText("" + rqStr.get(0).toString(), m_rectPrice.left + m_rectPrice.width() / 10,
				m_rectTime.top - g.getFontMetricsInt().ascent + 1, g);
		canvas.drawText("" + rqStr.get(1).toString(), m_rectPrice.left + m_rectPrice.width() / 10 * 3,
				m_rectTime.top - g.getFontMetricsInt().ascent + 1, g);
		canvas.drawText("" + rqStr.get(2).toString(), m_rectPrice.left + m_rectPrice.width() / 10 * 5,
				m_rectTime.top - g.getFontMetricsInt().ascent + 1, g);
		canvas.drawText("" + rqStr.get(3).toString(), m_rectPrice.left + m_rectPrice.width() / 10 * 7,
				m_rectTime.top - g.getFontMetricsInt().ascent + 1, g);
		canvas.drawText("" + rqStr.get(4).toString(), m_rectPrice.left + m_rectPrice.width() / 10 * 9,
				m_rectTime.top - g.getFontMetricsInt().ascent + 1, g);
	}

	/**
	 * Joins consecutive points of the window into line segments. A zero average means no value: a
	 * segment is drawn only when both ends are non-zero, and apxy is never written for those
	 * points. Stroke width goes back to 1 at the end for the frame lines.
	 */
	private void drawMinChart(Canvas canvas) {
		if (m_MinData == null) {
			return;
		}
		int nDataNum = m_MinData.minPointsLen;
		int nStartData = 0;

		if (nDataNum > MAX_NUM) {
			nStartData = nDataNum - MAX_NUM;
		}

		drawLinePaint.setStrokeWidth(lineWid);

		int bom = m_rectVolume.bottom;

		if (nDataNum == 1) {
			drawLinePaint.setColor(LINE_COLOR_Avg);
			// With one point, 2 px stubs stand in for lines, since a segment needs two points.
			if (m_MinData.minPoints[0].m_fAvgPrice != 0) {
				canvas.drawLine(this.apxy[0][0], this.apxy[0][1], this.apxy[0][0] + 2, this.apxy[0][1], drawLinePaint);

			}
			drawLinePaint.setColor(LINE_COLOR_Price);
			try {
				canvas.drawLine(this.pxy[0][0], this.pxy[0][1], this.pxy[0][0] + 2, this.pxy[0][1], drawLinePaint);
			} catch (Exception e) {
			}

			drawLinePaint.setColor(volColors[0]);
			try {
				canvas.drawLine(this.vxy[0][0], this.vxy[0][1], this.vxy[0][0], bom, drawLinePaint);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 记录十字线的水平位置
			if (isShowPlumb && m_nPosPlumb == 0) {
				m_fPostionY = this.pxy[0][1];
			}
		} else {
			for (int k = nStartData + 1, nFirst = nStartData + 1; k < nDataNum; k++) {

				drawLinePaint.setColor(LINE_COLOR_Avg);
				if (m_MinData.minPoints[k].m_fAvgPrice != 0 && m_MinData.minPoints[k - 1].m_fAvgPrice != 0) {
					canvas.drawLine(this.apxy[k - 1][0], this.apxy[k - 1][1], this.apxy[k][0], this.apxy[k][1],
							drawLinePaint);
				}

				drawLinePaint.setColor(LINE_COLOR_Price);
				try {
					canvas.drawLine(this.pxy[k - 1][0], this.pxy[k - 1][1], this.pxy[k][0], this.pxy[k][1],
							drawLinePaint);
					// 记录十字线的水平位置
					if (m_nPosPlumb == k) {
						m_fPostionY = this.pxy[k][1];
					}
				} catch (Exception e) {
				}

				// ======= 成交量
				// 颜色根据与前一分钟价格的涨跌
				if (m_MinData.minPoints[k].m_nVol > 0 || k == nFirst) {
					
					drawLinePaint.setColor(volColors[k]);
					try {
						if (m_MinData.minPoints[k].m_nVol > 0)
							canvas.drawLine(this.vxy[k][0], this.vxy[k][1], this.vxy[k][0], bom, drawLinePaint);
						// The bar at nStartData is drawn only here, on the pass for point nFirst,
						// whatever that point's volume.
						if (k == nFirst) {
							drawLinePaint.setColor(volColors[k - 1]);
							canvas.drawLine(this.vxy[k-1][0], this.vxy[k-1][1], this.vxy[k-1][0], bom, drawLinePaint);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		drawLinePaint.setStrokeWidth(1f);
	}

	/**
	 * Gray when equal to the previous close, red above it, green below. Any exception, e.g. no
	 * data, leaves gray.
	 */
	private int getPriceColor(float cur) {
		int cor = mGray;
		try {
			if (cur == m_MinData.m_fPreClosePrice) {
				cor = mGray;
			} else if (cur > m_MinData.m_fPreClosePrice) {
				cor = mRed;
			} else {
				cor = mGreen;
			}
		} catch (Exception e) {
		}
		return cor;
	}

	/**
	 * The vertical x uses the same slot-to-pixel scale as creatPointXY. The horizontal y is the
	 * m_fPostionY recorded by drawMinChart. Both label texts come from detailTvs[0] and
	 * detailTvs[1], so setPriceTile must have filled them first.
	 */
	private void drawCrossCurve(Canvas canvas) {
		// 绘制十字线交叉点
		// 只有当有数据的时候才绘制
		if (m_MinData==null||m_MinData.minPointsLen == 0)
			return;

		// 判断纵向线画的位置
		int nPlumbPos = m_rectPrice.left + 1 + (m_rectPrice.width() - 2) * m_nPosPlumb / (MAX_NUM - 1);

		drawLinePaint.setStyle(Style.STROKE);
		drawLinePaint.setStrokeWidth(2.0f);
		drawLinePaint.setColor(0xFF999999);
		drawLinePaint.setAntiAlias(false);

		// 画垂直线
		canvas.drawLine(nPlumbPos, m_rectPrice.top, nPlumbPos, m_rectPrice.bottom, drawLinePaint);
		// 画水平线
		canvas.drawLine(m_rectPrice.left, m_fPostionY, m_rectPrice.right, m_fPostionY, drawLinePaint);

		drawLinePaint.setStrokeWidth(1.0f);
		// 标识对应的时间，例如11:20
		drawTimeTextWithRect(canvas, nPlumbPos, m_rectPrice.bottom, detailTvs[0].getText().toString(), drawLinePaint);

		// 标识水平方向位置对应的价格
		drawPriceTextWithRect(canvas, m_rectPrice.left, m_fPostionY, detailTvs[1].getText().toString(), drawLinePaint);

	}

	/**
	 * Draws a 30 px box centred on y, clamped to the view, e.g. y=10 gives 0..30. The box goes to
	 * the right edge when the finger is on the left half, and to the left edge otherwise.
	 */
	private void drawPriceTextWithRect(Canvas canvas, float x, float y, String info, Paint g2) {
		float wid = LineUtil.getTextWidth(g2, info) + 10;

		Paint g = new Paint();
		g.setColor(Color.WHITE);
		g.setStyle(Style.FILL);
		g.setStrokeWidth(2f);

		float stop = y - 15;
		float sbottom = y + 15;
		if (stop < 0) {
			stop = 0;
			sbottom = 30;
		} else if (sbottom > getHeight()) {
			sbottom = getHeight();
			stop = sbottom - 30;
		}
		if (TouchX < getWidth() / 2) {
			canvas.drawRect(getWidth() - wid, stop, getWidth(), sbottom, g);
			g.setColor(Color.BLACK);
			g.setStyle(Style.STROKE);
			canvas.drawRect(getWidth() - wid, stop, getWidth(), sbottom, g);

			g2.setTextAlign(Align.RIGHT);
			canvas.drawText(info, getWidth() - 5, sbottom - 3, g2);
		} else {
			canvas.drawRect(0, stop, wid, sbottom, g);
			g.setColor(Color.BLACK);
			g.setStyle(Style.STROKE);
			canvas.drawRect(0, stop, wid, sbottom, g);

			g2.setTextAlign(Align.LEFT);
			canvas.drawText(info, 5, sbottom - 3, g2);
		}
	}

	/**
	 * Centres a box of text width plus 20 on x, kept 2 px inside the view, e.g. x=5 and wid=100
	 * give 2..102. It is drawn just below y, over the time strip. The colour and style set here on
	 * drawLinePaint are reset by drawFrame on the next paint.
	 */
	private void drawTimeTextWithRect(Canvas canvas, float x, float y, String info, Paint g2) {
		g2.setTextAlign(Align.LEFT);
		g2.setTextSize(35);
		float wid = LineUtil.getTextWidth(g2, info) + 20;

		Paint g = new Paint();
		g.setColor(Color.WHITE);
		g.setStyle(Style.FILL);
		g.setStrokeWidth(2f);

		float sleft = x - wid / 2;
		float sright = x + wid / 2;
		if (sleft < 0) {
			sright = 2 + wid;
			sleft = 2;
		}
		if (sright > getWidth()) {
			sright = getWidth() - 2;
			sleft = sright - wid;
		}
		float stop = y + 2;
		float sbottom = y + 30;
		canvas.drawRect(sleft, stop, sright, sbottom, g);
		
		g.setColor(Color.BLACK);
		g.setStyle(Style.STROKE);
		canvas.drawRect(sleft, stop, sright, sbottom, g);
 
		g2.setColor(Color.BLACK);
		g2.setStyle(Style.FILL);
		g2.setTextSize(35);
		canvas.drawText(info, sleft + 10, y + 27.5f, g2);
	}

	/**
	 * 处理落笔函数
	 * 
	 * @param e_x
	 *            点击位置的横坐标
	 * @param e_y
	 *            点击位置的纵坐标
	 * @return 处理成功返回TRUE，否则返回FALSE
	 */
	private boolean onPenDown(float e_x, float e_y) {
		// 数据没有填充
		if (m_MinData == null) {
			return false;
		}
		
		int nEndMingx = m_MinData.minPointsLen;
		int nDataNum = m_MinData.minPointsLen;

		if (nEndMingx > MAX_NUM) {
			nEndMingx = MAX_NUM;
		}

		// Maps the touch to a slot, e.g. a 1205 px panel gives 1 px per slot, so x=left+300 gives
		// 300. The value is capped at the last data index but has no lower bound; a touch left of
		// the panel gives a negative value, which setPriceTile skips.
		this.m_nPosPlumb = (int) ((e_x - m_rectPrice.left) / (m_rectPrice.width() / (float) MAX_NUM));

		if (m_nPosPlumb >= nDataNum) {
			m_nPosPlumb = nDataNum - 1;
		}

		// Shows the crosshair, reports action 1 with true, and refreshes the detail texts that
		// drawCrossCurve reads.
		this.isShowPlumb = true;
		
		if(listener!=null){
			listener.OnAction(1, isShowPlumb);
		}
		setPriceTile();
		return true;
	}

	/** 设置顶部分时详细信息框的描述文字 */
	private void setPriceTile() {
		// 十字线，左边的价格数值
		try {
			// The TextViews are, in order: time, price, average, change against the previous
			// close, and volume with a "手" suffix. Example: price 10.2 and close 10 give "2.00%".
			// The change stays blank when the close is not positive. Any exception, e.g. fewer
			// than five views, leaves the remaining views unchanged.
			if (detailTvs != null && m_nPosPlumb >= 0) {
				detailTvs[0].setText(m_MinData.minPoints[m_nPosPlumb].m_nMinuteNum);
				detailTvs[1].setText(df.format(m_MinData.minPoints[m_nPosPlumb].m_fCurPrice));
				Log.i("llc", "m_nPosPlumb  "+m_nPosPlumb);
				Log.i("llc", "detailTvs[1] "+detailTvs[1].getText().toString());
				detailTvs[2].setText(df.format(m_MinData.minPoints[m_nPosPlumb].m_fAvgPrice));

				left_price = df.format(m_MinData.minPoints[m_nPosPlumb].m_fCurPrice);
				bottom_time = m_MinData.minPoints[m_nPosPlumb].m_nMinuteNum;

				float deta = m_MinData.minPoints[m_nPosPlumb].m_fCurPrice - m_MinData.m_fPreClosePrice;
				String dd = "";
				if (m_MinData.m_fPreClosePrice > 0) {
					dd = dfPrecent.format(deta / m_MinData.m_fPreClosePrice);
				}

				detailTvs[3].setText(dd);

				int clo = getPriceColor(m_MinData.minPoints[m_nPosPlumb].m_fCurPrice);
				detailTvs[1].setTextColor(clo);
				detailTvs[3].setTextColor(clo);
				detailTvs[2].setTextColor(getPriceColor(m_MinData.minPoints[m_nPosPlumb].m_fAvgPrice));
				detailTvs[4].setText(Math.round(m_MinData.minPoints[m_nPosPlumb].m_nVol) + "手");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 计算分钟图上的价格坐标和成交量坐标
	 */
	public void CalcScales() {
		try {
			if (m_MinData == null)
				return;
			
			// Example: close 10 with prices 9.6..10.1 gives a high offset of 0.1 and a low offset
			// of 0.4. The larger offset is used both ways, so the scales are 10.4/10/9.6 and the
			// percentages +4%/0/-4%.
			isCalcPointXY = true;

			int nStartData = 0;
			int nDataNum = m_MinData.minPointsLen;

			/** 参考价格，昨收价 */
			float Dmax, hj, jz, DF, je_io;
			double max = 2;

			Dmax = m_MinData.m_fPreClosePrice;
			// With no previous close, the first point's price becomes the centre and the base of
			// the percentages.
			if (Dmax == 0) {// 如果昨收价为零了：用首个数据代替最高价、最低价
				if (nDataNum <= 0) {
					return;
				}
				Dmax = m_MinData.minPoints[0].m_fCurPrice;
			}

			int nPerLen = m_MinData.DecimalNum;

			// The ±0.01 start keeps the range non-zero when all prices equal the centre.
			hj = Dmax + 0.01f;
			jz = Dmax - 0.01f;

			if (nDataNum > MAX_NUM) {
				nStartData = nDataNum - MAX_NUM;
			}
			// 在（昨收价-jz,hj-昨收价）之间取得最大首先值；取得成交量的最大值
			for (int i = nStartData; i < nDataNum; i++) {

				hj = Math.max(i==0&&m_MinData.m_ftodayOpenPrice>0?m_MinData.m_ftodayOpenPrice:m_MinData.minPoints[i].m_fCurPrice, hj);
				// The average always raises the high, but only a positive average lowers the low,
				// because zero means no average.
				hj = Math.max(m_MinData.minPoints[i].m_fAvgPrice, hj);// 价格允许在下说下；允许在上面不让越界。
				
				// For point 0 with a positive open price, the open counts toward the high and the
				// low, and that point's current price is left out of the low.
				if (i==0&&m_MinData.m_ftodayOpenPrice>0) {
					hj = Math.max(m_MinData.m_ftodayOpenPrice, hj);
					jz = Math.min(m_MinData.m_ftodayOpenPrice, jz);
				}else{
				jz = Math.min(m_MinData.minPoints[i].m_fCurPrice, jz);
				}
				if(m_MinData.minPoints[i].m_fAvgPrice>0){
					jz = Math.min(m_MinData.minPoints[i].m_fAvgPrice, jz);
				}
				
				
				max = Math.max(m_MinData.minPoints[i].m_nVol, max);
			}

			je_io = hj - Dmax;
			DF = Dmax - jz;
			if (je_io > DF) {
				DF = je_io;
			}

			// 半轮长
			int YAKSNum = m_nPriceLineNum / 2;

			// 设置当前价格坐标刻度值 每个刻度波动价格
			ScalesOfPrice[0] = Dmax + DF;
			ScalesOfPrice[YAKSNum] = Dmax;
			ScalesOfPrice[m_nPriceLineNum - 1] = Dmax - DF;

			ScalesOfPricePrecent[0] = (ScalesOfPrice[0] - Dmax) / Dmax;
			ScalesOfPricePrecent[YAKSNum] = 0f;
			ScalesOfPricePrecent[m_nPriceLineNum - 1] = (ScalesOfPrice[m_nPriceLineNum - 1] - Dmax) / Dmax;

			// With three price lines the half-count is 1, so this loop and the next do nothing.
			// They fill the middle levels only for larger odd counts.
			for (int i = 1; i < YAKSNum; i++) {
				// 计算价格坐标刻度上面的刻度
				ScalesOfPrice[i] = ScalesOfPrice[0] - i * DF / YAKSNum;

				ScalesOfPricePrecent[i] = (ScalesOfPrice[i] - Dmax) / Dmax;
			}
			for (int i = 1; i < YAKSNum; i++) {
				// 计算价格坐标刻度下面刻度
				ScalesOfPrice[YAKSNum + i] = ScalesOfPrice[YAKSNum] - i * DF / YAKSNum;

				ScalesOfPricePrecent[YAKSNum + i] = (ScalesOfPrice[YAKSNum + i] - Dmax) / Dmax;
			}

			// 均量的刻度自动计算
			double je_volumn = max / 4;
			for (int i = 0; i < m_nVolumeLineNum; i++)
				ScalesOfVolume[i] = (int) Math.ceil(je_volumn * (4 - i));
		} catch (Exception e) {
		}
	}

	/**
	 * Turns minutes since midnight into H:MM, e.g. 570 gives "9:30".
	 */
	private String getCurTimeStr(int time) {
		StringBuilder str = new StringBuilder();
		int hou = time / 60;
		int fenzhong = time % 60;
		if (fenzhong >= 60) {
			hou++;
			fenzhong = fenzhong - 60;
		}
		if (fenzhong < 10) {
			str.append(hou).append(":0").append(fenzhong);
		} else {
			str.append(hou).append(":").append(fenzhong);
		}
		return str.toString();
	}

	/**
	 * Turns an HHMM integer into H:MM, e.g. 1305 gives "13:05".
	 */
	private String getScaleMinStr(int time) {
		int hou = time / 100;
		int fenzhong = time % 100;
		if (fenzhong < 10) {
			return hou + ":0" + fenzhong;
		} else {
			return hou + ":" + fenzhong;
		}
	}

	/**
	 * Landscape enables crosshair touches in onTouchEvent. Portrait only reports taps.
	 */
	public void setViewLand(boolean isLandFlag) {
		this.isLandFlag = isLandFlag;
		initFlag = false;
	}

	/**
	 * Labels drawn under the price panel by drawFrame, which reads entries 0 to 4.
	 */
	public ArrayList<String> rqStr;
	public void setRqStr(ArrayList<String> rqStr) {
		this.rqStr = rqStr;
	}

	/**
	 * Detail views in the order setPriceTile writes them. drawCrossCurve also reads entries 0 and
	 * 1.
	 */
	public void setDetailTvs(TextView[] detailTvs) {
		this.detailTvs = detailTvs;
	}
}
