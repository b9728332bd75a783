/*
 * Draws an intraday minute chart on a canvas: a price panel with a current-price line and an
 * average-price line, a time strip, and a volume panel with one bar per minute. setData stores the
 * data and calls CalcScales, which fixes the price and volume scale values. Each paint call then
 * runs initAreaRect to lay out the rectangles, drawFrame for the grid, creatPointXY to turn every
 * minute into pixel coordinates, drawMinChart to draw from those coordinates, and the scale
 * labels. In landscape mode, touches move a cross line and fill caller-supplied TextViews with the
 * values of the touched minute.
 */
package com.talrilia.yougudashi.mpchart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.common.ConnectServers;
import com.talrilia.yougudashi.mpchart.common.LineUtil;

import java.text.DecimalFormat;

public class MinChart extends BaseControl {
	final int LINE_COLOR_Price = 0xff018dfe;
	final int LINE_COLOR_Avg = 0xfffec501;
	int LINE_COLOR_Vol = 0xffc94cd9;
	int LINE_COLOR_Vol2 = 0xff00cdd9;
	Paint drawLinePaint = new Paint();
	AppOper listener;//设置界面回调

	/**
	 * Sets the text size of g to 20 before measuring the widest expected labels, so scalesWid and
	 * scalesRight match that size; textHei grows with density, e.g. density 3 gives 10*3+20 = 50
	 * px for the time strip.
	 */
	public MinChart(Context c, AttributeSet attrs) {
		super(c, attrs);
		float density = c.getResources().getDisplayMetrics().density;
		LINE_COLOR_Vol = ContextCompat.getColor(c, R.color.red);
		LINE_COLOR_Vol2 = ContextCompat.getColor(c, R.color.green);
		mRed=ContextCompat.getColor(c, R.color.red);
		mGray=ContextCompat.getColor(c, R.color.colorMyGray);
		mGreen=ContextCompat.getColor(c, R.color.colorMyGreen);
		lineWid = 1.2f * density;

		g.setTextSize(20);

		offsetScaleY = (int) (5);
		initFlag=false;
		scalesWid = (int) g.measureText("10000.00");
		scalesRight = (int) (g.measureText("-10.00%"));
		textHei = (int) (10 * density + 20);
		top =0;
		isShowPlumb=false;
	}

	private MinData m_MinData;
	boolean initFlag =false;

	int scalesWid = 0;
	int scalesRight = 0;
	private Rect m_rectPriceScales = new Rect();// 价格坐标系
	private Rect m_rectPrice = new Rect();// 价格曲线
	private Rect m_rectVolumeScales = new Rect();// 成交量坐标
	private Rect m_rectVolume = new Rect();// 成交量柱
	private Rect m_rectTime = new Rect();// 时间柱

	/**
	 * With three price lines, index 1 is the middle line, which CalcScales sets to the previous
	 * close.
	 */
	private int m_nPriceLineNum = 3;// 价格刻度数
	private int m_nVolumeLineNum = 4;// 成交量刻度数

	private float ScalesOfPrice[] = new float[m_nPriceLineNum];// 价格坐标
	private float[] ScalesOfPricePrecent = new float[m_nPriceLineNum];// 百分比
	private int ScalesOfVolume[] = new int[m_nVolumeLineNum];// 成交量坐标
	private String titleOfPrice[] = new String[3];// 价格坐标标题数组

	DecimalFormat df = new DecimalFormat("#0.00");
	DecimalFormat dfPrecent = new DecimalFormat("#0.00%");// 百分比格式
	String left_price;
	String bottom_time;
	/**
	 * The x spacing divides the plot width into MAX_NUM-1 gaps, so point 0 sits at the left edge
	 * and point 240 at the right edge; any extra points push the window forward.
	 */
	public int MAX_NUM = 241;

	boolean  isShowPlumb=false;//是否显示垂线
	float TouchX;//点击的X位置
	/**
	 * Index of the minute under the cross line; onPenDown sets it from the touch position and
	 * setPriceTile reads it.
	 */
	private int m_nPosPlumb = MAX_NUM - 1;// 当前垂线位置
	/**
	 * Y pixel of the cross line's horizontal stroke; drawMinChart copies it from the price point
	 * at m_nPosPlumb, so it is only valid after drawMinChart has run in the same paint.
	 */
	private float m_fPostionY = 0;
	private float lineWid=2f;
	private boolean isLandFlag = false;

	private int left;
	private boolean isCalcPointXY=false;
	private int offsetScaleY = 0;// 字体居中
	private int textHei;// 文字高度
	/**
	 * 创建每分钟的坐标
	 */
	private int[][] apxy;
	/**
	 * Pixel arrays for average price, current price and volume bar tops, indexed by absolute
	 * minute index; they are allocated once with the length of minPoints and reused on later
	 * paints.
	 */
	private int[][] pxy;
	private int[][] vxy;
	private int[] volColors;

	/**
	 * Must run after CalcScales and initAreaRect, because it reads ScalesOfPrice, ScalesOfVolume
	 * and the layout rectangles; drawMinChart then draws only from the arrays filled here.
	 */
	private synchronized void creatPointXY() {
		if (m_MinData == null) {
			isCalcPointXY = false;
			return;
		}
		int x0 = 0, y0 = 0;
		int len = m_MinData.minPointsLen;
		float fPriceSpaceVal = ScalesOfPrice[0]
				- ScalesOfPrice[m_nPriceLineNum - 1]; // 运算过程中坐标系不能变动
		float m_fPriceMax = ScalesOfPrice[0];

		int start = 0;
		// 超出长度 找到不能重画的地方开始,超出范围从后往前画
		if (len > MAX_NUM) {
			start = len - MAX_NUM;
		}
		int nHeight = m_rectPrice.height() - 2;
		int nWidth = m_rectPrice.width() - 2;
		x0 = m_rectPrice.left + 1;
		y0 = m_rectPrice.top + 1;
		if (apxy == null) {
			apxy = new int[m_MinData.minPoints.length][2];
			pxy = new int[m_MinData.minPoints.length][2];
			vxy = new int[m_MinData.minPoints.length][2];
			volColors = new int[m_MinData.minPoints.length];
		}
		int xpix = 0, ypix = 0;
		// Pixels per price unit; e.g. top scale 10.30, bottom 9.70 and nHeight 368 give about 613
		// px per unit, so a price of 10.00 maps to y0 + 184, the middle of the panel.
		double fPixPerPrice = nHeight / fPriceSpaceVal;
		double m_fCurPrice = 0, m_fAvgPrice = 0;
		double dVolSpaceVal = m_rectVolume.height() / ((double) ScalesOfVolume[0]);
		// With a single minute there is no segment to draw, so every series gets one point at the
		// left edge, and the volume bar top is placed just above the volume panel, giving a
		// full-height bar.
		if (len == 1) {
			if (m_MinData.minPoints[start].m_fAvgPrice != 0) {
				m_fAvgPrice = (int) ((m_fPriceMax - m_MinData.minPoints[start].m_fAvgPrice) * fPixPerPrice);
				xpix = x0;
				ypix = y0 + (int) (m_fAvgPrice);
				apxy[0][0] = xpix;
				apxy[0][1] = ypix;
			}
			m_fCurPrice = (int) ((m_fPriceMax - m_MinData.minPoints[start].m_fCurPrice) * fPixPerPrice);
			xpix = x0;
			ypix = y0 + (int) (m_fCurPrice);
			pxy[0][0] = xpix;
			pxy[0][1] = ypix;

			ypix = m_rectVolume.top - 1;
			vxy[0][0] = x0;
			vxy[0][1] = ypix;
			// The lone bar's color compares its price with the middle scale line, which is the
			// previous close.
			volColors[0] = (m_MinData.minPoints[start].m_fCurPrice >= ScalesOfPrice[m_nPriceLineNum / 2]) ? LINE_COLOR_Vol
					: LINE_COLOR_Vol2;
		} else {
			// E.g. nWidth 480 gives 2 px per minute, so minute start+10 sits 20 px right of x0.
			double fPixPerCount = (nWidth) / ((double) MAX_NUM - 1);
			for (int i = start; i < len; i++) {
				xpix = x0 + (int) ((i - start) * fPixPerCount);
				if (m_MinData.minPoints[i].m_fAvgPrice != 0) {
					m_fAvgPrice = m_MinData.minPoints[i].m_fAvgPrice;
					m_fAvgPrice = (int) ((m_fPriceMax - m_fAvgPrice) * fPixPerPrice);
					ypix = y0 + (int) (m_fAvgPrice);
					apxy[i][0] = xpix;
					apxy[i][1] = ypix;
				}
				// The first minute of the day uses the opening price when one is given, matching
				// the range CalcScales took for index 0.
				if (i == 0 && (m_MinData.m_ftodayOpenPrice > 0)) // 第一根实时线取开盘
					m_fCurPrice = (int) ((m_fPriceMax - m_MinData.m_ftodayOpenPrice) * fPixPerPrice);
				else
					m_fCurPrice = (int) ((m_fPriceMax - m_MinData.minPoints[i].m_fCurPrice) * fPixPerPrice);
				ypix = y0 + (int) (m_fCurPrice);
				pxy[i][0] = xpix;
				pxy[i][1] = ypix;
				// The first visible bar has no earlier minute in the window, so its color compares
				// against the previous close; later bars compare with the preceding minute's
				// price.
				if (i == start) {
					volColors[i] = (m_MinData.minPoints[start].m_fCurPrice >= ScalesOfPrice[m_nPriceLineNum / 2]) ? LINE_COLOR_Vol
							: LINE_COLOR_Vol2;
				} else {
					volColors[i] = (m_MinData.minPoints[i].m_fCurPrice >= m_MinData.minPoints[i - 1].m_fCurPrice) ? LINE_COLOR_Vol
							: LINE_COLOR_Vol2;
				}
				// Bar height is volume times the panel height over the top volume scale, e.g.
				// volume 500 with scale 1000 and panel height 180 reaches 90 px up from the
				// bottom.
				ypix = m_rectVolume.bottom - 1 - (int) (m_MinData.minPoints[i].m_nVol * dVolSpaceVal);
				vxy[i][0] = xpix;
				vxy[i][1] = ypix;
			}
		}
		isCalcPointXY = false;
	}

	/**
	 * The vertical stroke uses the same spacing as creatPointXY, so it lands on the touched
	 * minute; the horizontal stroke uses m_fPostionY captured during drawMinChart.
	 */
	private void drawCrossCurve(Canvas canvas) {
		if (m_MinData == null || m_MinData.minPointsLen == 0) {
			return;
		}
		int xpix = m_rectPrice.left + 1 + ((m_rectPrice.width() - 2) * (m_nPosPlumb) / (MAX_NUM - 1));
		drawLinePaint.setStyle(Style.STROKE); // 空心图
		drawLinePaint.setStrokeWidth(2f);
		drawLinePaint.setColor(0xff999999);
		drawLinePaint.setAntiAlias(false);
		canvas.drawLine(xpix, m_rectPrice.top, xpix, m_rectPrice.bottom, drawLinePaint);
		canvas.drawLine(m_rectPrice.left, m_fPostionY, m_rectPrice.right, m_fPostionY, drawLinePaint);
		drawLinePaint.setStrokeWidth(1);

		// The time label changes the shared paint's text size and color, so the price label drawn
		// next uses that size and color.
		drawTimeTextWithRect(canvas, xpix, m_rectPrice.bottom, detailTvs[0].getText().toString(), drawLinePaint);
		drawPriceTextWithRect(canvas, m_rectPrice.left, m_fPostionY, detailTvs[1].getText().toString(), drawLinePaint);
	}

	int lastWid = 0;
	float tempX = 0;
	float tempY = 0;
	boolean moveFlag = false;
	int tempIndex = -1;

	/***
	 * 画指示点、画平线和网格线
	 * 
	 * @param canvas
	 */
	private void drawFrame(Canvas canvas) {
		drawLinePaint.setAntiAlias(false);
		// 画框
		drawLinePaint.setStyle(Style.STROKE);
		drawLinePaint.setColor(0xff959595);
		canvas.drawRect(m_rectPrice, drawLinePaint); // 外框
		// 中间直线
		canvas.drawLine(m_rectPrice.left, m_rectPrice.top + m_rectPrice.height() / 2, m_rectPrice.right,
				m_rectPrice.top + m_rectPrice.height() / 2, drawLinePaint);
		// 分时图上的坐标线
		canvas.drawLine(m_rectPrice.left + m_rectPrice.width() / 4, m_rectPrice.top,
				m_rectPrice.left + m_rectPrice.width() / 4, m_rectPrice.bottom, drawLinePaint);
		canvas.drawLine(m_rectPrice.left + m_rectPrice.width() / 2, m_rectPrice.top,
				m_rectPrice.left + m_rectPrice.width() / 2, m_rectPrice.bottom, drawLinePaint);
		canvas.drawLine(m_rectPrice.left + m_rectPrice.width() / 4 * 3, m_rectPrice.top,
				m_rectPrice.left + m_rectPrice.width() / 4 * 3, m_rectPrice.bottom, drawLinePaint);
		// 等分四行
		int StepR = m_rectPrice.height() / 4;
		drawPointRowLine(canvas, drawLinePaint, m_rectPrice.left, m_rectPrice.top + StepR, m_rectPrice.width());
		drawPointRowLine(canvas, drawLinePaint, m_rectPrice.left, m_rectPrice.top + StepR * 3, m_rectPrice.width());
		// 每列中间的点线
		int StepC = m_rectPrice.width() / 8;
		drawPointColLine(canvas, drawLinePaint, m_rectPrice.left + StepC, m_rectPrice.top, m_rectPrice.height());
		drawPointColLine(canvas, drawLinePaint, m_rectPrice.left + StepC * 3, m_rectPrice.top, m_rectPrice.height());
		drawPointColLine(canvas, drawLinePaint, m_rectPrice.left + StepC * 5, m_rectPrice.top, m_rectPrice.height());
		drawPointColLine(canvas, drawLinePaint, m_rectPrice.left + StepC * 7, m_rectPrice.top, m_rectPrice.height());

		// 成交量
		// 画框
		canvas.drawRect(m_rectVolume, drawLinePaint);
		int StepV = m_rectVolume.height() / 3;
		// 等分三行
		drawPointRowLine(canvas, drawLinePaint, m_rectVolume.left, m_rectVolume.top + StepV, m_rectVolume.width());
		drawPointRowLine(canvas, drawLinePaint, m_rectVolume.left, m_rectVolume.top + StepV * 2, m_rectVolume.width());
		// 等分四列

		canvas.drawLine(m_rectVolume.left + m_rectVolume.width() / 4, m_rectVolume.top,
				m_rectVolume.left + m_rectVolume.width() / 4, m_rectVolume.bottom, drawLinePaint);
		canvas.drawLine(m_rectVolume.left + m_rectVolume.width() / 2, m_rectVolume.top,
				m_rectVolume.left + m_rectVolume.width() / 2, m_rectVolume.bottom, drawLinePaint);
		canvas.drawLine(m_rectVolume.left + m_rectVolume.width() / 4 * 3, m_rectVolume.top,
				m_rectVolume.left + m_rectVolume.width() / 4 * 3, m_rectVolume.bottom, drawLinePaint);

		g.setAntiAlias(true);
		g.setColor(0xff000000);
		// 时间刻度
		g.setTextAlign(Paint.Align.LEFT);
		// Subtracting the font ascent from the strip top puts the top of the text just below the
		// strip's upper edge.
		canvas.drawText("9:30", m_rectTime.left + 1,
				(m_rectTime.top) - g.getFontMetricsInt().ascent + 1, g);
		g.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("11:30/13:00", m_rectTime.left + m_rectTime.width() / 2,
				(m_rectTime.top) - g.getFontMetricsInt().ascent + 1, g);
		g.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("15:00", m_rectTime.right-1,
				(m_rectTime.top) - g.getFontMetricsInt().ascent+1, g);

	}

	/**
	 * Draws each series as segments from minute i-1 to minute i using the arrays from
	 * creatPointXY; the volume bars use the panel bottom as their base.
	 */
	private void drawMinChart(Canvas canvas) {
		if (m_MinData == null) {
			return;
		}

		int len = m_MinData.minPointsLen;
		// 超出长度 找到不能重画的地方开始,超出范围从后往前画
		int start = 0;
		int end;
		if (len > MAX_NUM) {
			start = len - MAX_NUM;
		}
		int tmpH = 2;
		end = len;
		drawLinePaint.setStrokeWidth(lineWid);
		int volBot = m_rectVolume.bottom;
		// A single minute is drawn as short horizontal ticks 2 px wide, plus its volume bar.
		if (len == 1) {
			drawLinePaint.setColor(0xfffec501);
			if (m_MinData.minPoints[start].m_fAvgPrice != 0) {
				canvas.drawLine(apxy[0][0], apxy[0][1], apxy[0][0] + tmpH, apxy[0][1], drawLinePaint);
			}

			drawLinePaint.setColor(0xff018dfe);
			try {
				canvas.drawLine(pxy[0][0], pxy[0][1], pxy[0][0] + tmpH, pxy[0][1], drawLinePaint);
			} catch (Exception e) {
			}
			drawLinePaint.setColor(volColors[0]);
			try {
				canvas.drawLine(vxy[0][0], vxy[0][1], vxy[0][0], volBot, drawLinePaint);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (isShowPlumb) {
				if (m_nPosPlumb == 0) {
					// Only minute 0 exists here, so the cross line can only sit on that point.
					m_fPostionY = pxy[0][1]; // 如果单独的一个点，点击处的y坐标=第一个点
				}
			}

		} else {
			int mz = start + 1;
			for (int i = mz; i < end; i++) {
				drawLinePaint.setColor(0xfffec501);
				// A segment of the average line is drawn only when the current minute has a
				// nonzero average.
				if (m_MinData.minPoints[i].m_fAvgPrice != 0) {
					canvas.drawLine(apxy[i - 1][0], apxy[i - 1][1], apxy[i][0], apxy[i][1], drawLinePaint);
				}
				drawLinePaint.setColor(0xff018dfe);
				try {
					canvas.drawLine(pxy[i - 1][0], pxy[i - 1][1], pxy[i][0], pxy[i][1], drawLinePaint);
					// The loop starts at start+1, so the cross line height is captured here for
					// every minute in the window except the first.
					if (m_nPosPlumb == i) {
						m_fPostionY = pxy[i][1]; // 垂线的位置和实线的位置是一一对应的
					}
				} catch (Exception e) {
				}

				// Bars are drawn only for minutes with volume; the first point's bar is drawn
				// alongside the second, because the loop never visits start itself.
				if (m_MinData.minPoints[i].m_nVol > 0 || i == mz) {
					drawLinePaint.setColor(volColors[i]);
					try {
						if (m_MinData.minPoints[i].m_nVol > 0)
							canvas.drawLine(vxy[i][0], vxy[i][1], vxy[i][0], volBot, drawLinePaint);
						if (i == mz)
							canvas.drawLine(vxy[i - 1][0], vxy[i - 1][1], vxy[i - 1][0],
									volBot, drawLinePaint);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		drawLinePaint.setStrokeWidth(1);
	}

	/**
	 * 画价格价格绘图区域
	 * 
	 * @param canvas
	 */
	private void drawScalesOfPrice(Canvas canvas) {
		if (m_MinData == null) {
			return;
		}
		int x, y;
		// 坐标初始位置
		x = m_rectPriceScales.left;
		y = m_rectPriceScales.top;
		int xEnd = m_rectPrice.right - 1;

		int nTextHeight = (int) (g.getTextSize());
		y += -nTextHeight / 2 - 1;
		int addHei;
		// 均分
		double tempHei = ((m_rectPriceScales.height()) / (double) (m_nPriceLineNum - 1));
		int curyy = 0;
		// 单独处理第一个和最后一个y点
		g.setColor(0xff666666);
		for (int dex = 0; dex < m_nPriceLineNum; dex++) {
			addHei = 0;
			curyy = (int) (dex * tempHei);
			if (dex == 0) {
				addHei = (int) (g.getTextSize() / 4) + 3; // 最上面数字
			} else if (dex == m_nPriceLineNum - 1) {
				addHei = (int) (-0.7 * g.getTextSize()); // 最下面数字
			}
			
			
			g.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(df.format(ScalesOfPrice[dex]), x, y + g.getTextSize() + curyy + addHei, g);
			g.setTextAlign(Paint.Align.RIGHT);
			dfPrecent.format(ScalesOfPricePrecent[dex]);
			canvas.drawText(dfPrecent.format(ScalesOfPricePrecent[dex]), xEnd, y + g.getTextSize() + curyy + addHei,
					g);
		}

		/**
		 * 画成交量坐标轴上面刻度
		 */
		x = m_rectVolumeScales.left;
		y = m_rectVolumeScales.top + nTextHeight;
		String volStr = ConnectServers.DealAmount(ScalesOfVolume[0], false);
		g.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(volStr, x, y, g);
	}

	/**
	 * The given formatter replaces the default one for prices and is used for both the axis labels
	 * and the detail views; scales are recomputed before the repaint because creatPointXY reads
	 * them.
	 */
	public void setData(MinData minData, DecimalFormat df, int index) {
		this.df = df;

		this.m_MinData = minData;
		this.CalcScales(index);
		repaint();
	}

	/**
	 * 清楚数据显示
	 */
	public void clearData() {
		m_MinData = null;
	}

	/**
	 * 计算坐标及价格变化
	 * 
	 * @param index 为1时最低价不计入均价
	 * 
	 */
	public void CalcScales(int index) {
		try {
			if (m_MinData == null)
				return;
			isCalcPointXY =true;
			int len = m_MinData.minPointsLen;
			float dpreprice = 0;
			float dmaxprice = 0;
			float dminprice = 0;

			float fSpaceVal;
			double dVolSpaceVal;
			double volmax = 2;

			dpreprice = m_MinData.m_fPreClosePrice;
			// 当价格查询这个股票时，没有数据，则全零，此时取第一点价的格
			if (dpreprice == 0) {
				if (len <= 0) {
					return;
				}

				dpreprice = m_MinData.minPoints[0].m_fCurPrice; // 让第一个值为昨收，后面正常处理
			}
			// 精度
			int DecimalNum = m_MinData.DecimalNum;

			dmaxprice = dpreprice + 0.01f; // 确保不相同
			dminprice = dpreprice - 0.01f; // 确保不相同
			int start = 0;
			if (len > MAX_NUM) {
				// 取最高最低
				start = len - MAX_NUM;
			}
			for (int i = start; i < len; i++) {
				dmaxprice = Math.max((i == 0 && m_MinData.m_ftodayOpenPrice > 0) ? m_MinData.m_ftodayOpenPrice
						: m_MinData.minPoints[i].m_fCurPrice, dmaxprice);

				dmaxprice = Math.max((float) m_MinData.minPoints[i].m_fAvgPrice, dmaxprice);
				// 第一根实时线取开盘
				if (i == 0 && (m_MinData.m_ftodayOpenPrice > 0))
					dminprice = Math.min(m_MinData.m_ftodayOpenPrice, dminprice);
				else
					dminprice = Math.min(m_MinData.minPoints[i].m_fCurPrice, dminprice);
				// With index 1 the average price can raise the maximum but never lowers the
				// minimum.
				if (index != 1)
					if (m_MinData.minPoints[i].m_fAvgPrice > 0)
						dminprice = Math.min((float) m_MinData.minPoints[i].m_fAvgPrice, dminprice);

				// 成交量
				volmax = Math.max(m_MinData.minPoints[i].m_nVol, volmax);
			}
			fSpaceVal = (dmaxprice - dpreprice) > (dpreprice - dminprice) ? (dmaxprice - dpreprice) : (dpreprice - dminprice);
			int midPriceLineIndex = m_nPriceLineNum / 2;
			ScalesOfPrice[0] = dpreprice + fSpaceVal;
			ScalesOfPrice[midPriceLineIndex] = dpreprice;
			ScalesOfPrice[m_nPriceLineNum - 1] = dpreprice - fSpaceVal;
			ScalesOfPricePrecent[0] = (ScalesOfPrice[0] - dpreprice) / dpreprice;
			ScalesOfPricePrecent[midPriceLineIndex] = 0;
			ScalesOfPricePrecent[m_nPriceLineNum - 1] = (ScalesOfPrice[m_nPriceLineNum - 1] - dpreprice) / dpreprice;
			// With three price lines the middle index is 1, so these in-between fill loops do not
			// run; they only add lines when m_nPriceLineNum is larger.
			for (int i = 1; i < midPriceLineIndex; i++) {
				ScalesOfPrice[i] = ScalesOfPrice[0] - i * fSpaceVal / midPriceLineIndex;
				ScalesOfPricePrecent[i] = (ScalesOfPrice[i] - dpreprice) / dpreprice;
			}
			for (int i = 1; i < midPriceLineIndex; i++) {
				ScalesOfPrice[midPriceLineIndex + i] = ScalesOfPrice[midPriceLineIndex] - i * fSpaceVal / midPriceLineIndex;
				ScalesOfPricePrecent[midPriceLineIndex + i] = (ScalesOfPrice[midPriceLineIndex + i] - dpreprice) / dpreprice;
			}

			// volmax starts at 2, so the top volume scale is at least 2 and creatPointXY never
			// divides by zero.
			for (int i = 0; i < m_nVolumeLineNum; i++) {
				dVolSpaceVal = volmax / (double) (m_nVolumeLineNum);
				// The step is multiplied before the cast, so volmax 1003 gives scales 1003, 752,
				// 501, 250.
				ScalesOfVolume[i] = (int) (dVolSpaceVal * (m_nVolumeLineNum - i));
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Outside landscape mode, a release only reports action 0 to the listener and every event is
	 * consumed; in landscape mode touches drive the cross line.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float pX, pY;
		pX = event.getX();
		pY = event.getY();
		TouchX=pX;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!isLandFlag) {
				if (listener != null) {
					listener.OnAction(0, null);
				}
			}
		}

		if (!isLandFlag) {
			return true;
		}

		// Releasing the finger or a cancelled gesture hides the cross line and reports the hidden state.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) { // up
			isShowPlumb = false;
			if (listener != null) {
				listener.OnAction(1, isShowPlumb);
			}
		} else { // touch
			// With no data onPenDown returns false and the event goes to the base view instead of
			// repainting.
			if (!this.onPenDown(pX, pY)) {
				return super.onTouchEvent(event);
			}

		}
		repaint();

		return true;
	}

	/**
	 * 触摸事件 根据位置更新垂线和显示文字
	 * 
	 * @param pX
	 * @param pY
	 * @return
	 */
	private boolean onPenDown(float pX, float pY) {
		// Maps the touch x to a minute index, e.g. a plot width of 482 and a touch 100 px right of
		// its left edge gives 100 / (482/241) = 50; the index is capped at the last available
		// minute.
		if (m_MinData == null) {
			return false;
		}
		int len = m_MinData.minPointsLen;
		int len1 = len;
		if (len > MAX_NUM)
			len1 = MAX_NUM;
		m_nPosPlumb = (int) ((pX - m_rectPrice.left) / (m_rectPrice.width() / (float) MAX_NUM));
		if (m_nPosPlumb >= len - 1) {
			m_nPosPlumb = len - 1;
		}
		// 显示垂线
		isShowPlumb=true;
		if (listener != null) {
			listener.OnAction(1, isShowPlumb);
		}
		setPriceTile();// 设置标题栏或者底部栏
		return true;
	}

	private int mRed, mGreen, mGray;

	/**
	 * Reads an hhmm number, e.g. 930 gives "9:30" and 1305 gives "13:05".
	 */
	private String getScaleMinStr(int min) {
		int hour = min / 100;
		int minute = min % 100;
		return (hour + ((minute < 10) ? ":0" : ":")) + minute;
	}

	/**
	 * Reads minutes since midnight, e.g. 570 gives "9:30".
	 */
	private String getCurTimeStr(int min) {
		int hour = min / 60;
		int minute = min % 60;
		if (minute >= 60) {
			minute -= 60;
			hour += 1;
		}
		return (hour + ((minute < 10) ? ":0" : ":")) + minute;
	}

	/**
	 * Equal to the previous close gives gray, above gives red, below gives green; when the data is
	 * missing the caught exception leaves gray.
	 */
	private int getPriceColor(float fprice) {
		int mcolor = mGray;
		try {
			if (fprice == m_MinData.m_fPreClosePrice) {
				return mcolor;
			}
			mcolor = fprice > m_MinData.m_fPreClosePrice ? mRed : mGreen;
		} catch (Exception e) {
		}
		return mcolor;
	}

	/** 当前分钟，当前价格，当前均价，涨幅，成交量 */
	private TextView[] detailTvs;

	/**
	 * Expects at least five views, in the order listed on the field: minute, price, average,
	 * change and volume.
	 */
	public void setDetailTvs(TextView[] detailTvs) {
		this.detailTvs = detailTvs;
	}

	/**
	 * Fills the detail views for the minute at m_nPosPlumb; the change percent is left blank when
	 * there is no positive previous close, and any failure such as an index past the data is
	 * swallowed, leaving the views as they were.
	 */
	private void setPriceTile() {
		if (detailTvs != null) {
			if (m_nPosPlumb >= 0) {
				try {
					detailTvs[0].setText(m_MinData.minPoints[m_nPosPlumb].m_nMinuteNum);
					detailTvs[1].setText(df.format(m_MinData.minPoints[m_nPosPlumb].m_fCurPrice));
					detailTvs[2].setText(df.format(m_MinData.minPoints[m_nPosPlumb].m_fAvgPrice));
					left_price = df.format(m_MinData.minPoints[m_nPosPlumb].m_fCurPrice);
					bottom_time = m_MinData.minPoints[m_nPosPlumb].m_nMinuteNum;
					float zf = m_MinData.minPoints[m_nPosPlumb].m_fCurPrice - m_MinData.m_fPreClosePrice; // 涨幅金额
					detailTvs[3].setText(m_MinData.m_fPreClosePrice > 0 ? dfPrecent.format(zf / m_MinData.m_fPreClosePrice) : "");
					int prcColor=getPriceColor(m_MinData.minPoints[m_nPosPlumb].m_fCurPrice);
					detailTvs[1].setTextColor(prcColor);
					detailTvs[3].setTextColor(prcColor);
					detailTvs[2].setTextColor(getPriceColor(m_MinData.minPoints[m_nPosPlumb].m_fAvgPrice));
					detailTvs[4].setText(Math.round(m_MinData.minPoints[m_nPosPlumb].m_nVol)+"手");
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Draws a 32 px label in a white box with a black border just below y, centred on x and pushed
	 * back inside the view at either edge, e.g. x 10 and width 100 give left -40, which is moved
	 * to 2, so the box spans 2 to 102.
	 */
	private void drawTimeTextWithRect(Canvas canvas, float x, float y, String text, Paint paint) {
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(32);
		float width = LineUtil.getTextWidth(paint, text) + 20;
		Paint rectPaint = new Paint();
		rectPaint.setColor(0xffffffff);
		rectPaint.setStyle(Style.FILL);
		float sw = 2;
		rectPaint.setStrokeWidth(sw);
		float left = x - width / 2;
		float right = x + width / 2;
		if (left < 0) {
			left = sw;
			right = left + width;
		}
		if (right > getWidth()) {
			right = getWidth() - (int) sw;
			left = right - width;
		}
		canvas.drawRect(left, y + sw, right, y + 30, rectPaint);
		rectPaint.setColor(0xff000000);
		rectPaint.setStyle(Style.STROKE);
		canvas.drawRect(left, y + sw, right, y + 30, rectPaint);
		paint.setColor(0xff000000);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(32);
		canvas.drawText(text, left + 10, y +27.5f, paint);

	}

	/**
	 * Draws a 30 px tall box centred on y, moved back inside the view at the top or bottom edge,
	 * on the side away from the finger: a touch in the left half puts the label at the right edge.
	 */
	private void drawPriceTextWithRect(Canvas canvas, float x, float y, String text, Paint paint) {
		float width = LineUtil.getTextWidth(paint, text) + 10;
		Paint rectPaint = new Paint();
		rectPaint.setColor(0xffffffff);
		rectPaint.setStyle(Style.FILL);
		rectPaint.setStrokeWidth(2);
		float top = y - 15;
		float bottom = y + 15;

		float left = 0;
		float right = 0;
		if (top < 0) {
			top = 0;
			bottom = 30;
		} else if (bottom > getHeight()) {
			bottom = getHeight();
			top = bottom - 30;
		}
		if (TouchX<getWidth()/2) {
			left = getWidth() - width;
			right = getWidth();
			canvas.drawRect(left, top, right, bottom, rectPaint);
			rectPaint.setColor(0xff000000);
			rectPaint.setStyle(Style.STROKE);
			canvas.drawRect(left, top, right, bottom, rectPaint);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(text, getWidth()-5, bottom-3, paint);
		} else {
			left = 0;
			right = width;
			canvas.drawRect(left, top, right, bottom, rectPaint);
			rectPaint.setColor(0xff000000);
			rectPaint.setStyle(Style.STROKE);
			canvas.drawRect(left, top, right, bottom, rectPaint);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(text, 5, bottom-3, paint);
		}
		
		
		

	}

	/**
	 * Recomputes the layout and pixel points on every paint, so size changes and new data both
	 * take effect without extra calls; an exception stops the rest of that frame.
	 */
	@Override
	public void paint(Canvas canvas) {
		initAreaRect();
		try {
			g.setColor(0xFFFFFFFF);
			g.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, getWidth(), getHeight(),g);
			drawFrame(canvas); // 边框

			this.creatPointXY();
			this.drawMinChart(canvas);
			drawScalesOfPrice(canvas);
			if (isShowPlumb) {
				drawCrossCurve(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int top;

	/**
	 * The price area takes two thirds of the height left after the top margin and time strip, e.g.
	 * height 600 with textHei 40 gives 370 px for price, 40 for time and 185 for volume, ending at
	 * 600.
	 */
	private void initAreaRect() {

		int wid = getHeight();
		int len = getWidth();
		if (len != lastWid) {
			isCalcPointXY = true;
		}
		lastWid = len;
		top=5;
		left = 2;
		// The price scale rectangle has zero width and is used only for its top and height when
		// placing labels.
		m_rectPriceScales.set(left + 1, top + 1, left + 1, top + 1 + (((wid-textHei-top) )/3)*2);
		m_rectPrice.set(left + 1, m_rectPriceScales.top, len - left - 2, top + m_rectPriceScales.height());

		m_rectTime.set(left + 1, m_rectPrice.bottom, len - left, m_rectPrice.bottom+textHei);
		m_rectVolumeScales.set(left + 1, m_rectTime.bottom, scalesWid, m_rectTime.bottom+ (m_rectPriceScales.height() /2));
		m_rectVolume.set(1+left, m_rectVolumeScales.top, len - left - 2, m_rectVolumeScales.top + (m_rectVolumeScales.height()));
	}
	
	/**
	 * Only in landscape mode do touches move the cross line; otherwise a release just reports
	 * action 0.
	 */
	public void setViewLand(boolean island) {
		this.isLandFlag = island;
		initFlag=false;
	}

	
	//设置界面回调
		@Override
		public void setListener(AppOper appOper) {
			// Receives action 0 on a release outside landscape mode, and action 1 with the cross
			// line's visibility on each landscape touch.
			listener=appOper;
		}
}
