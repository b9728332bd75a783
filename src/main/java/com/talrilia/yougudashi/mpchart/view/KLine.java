/*
 * Draws a stock candlestick chart on a canvas. The chart has a price pane with moving-average
 * lines, a time strip, and a lower pane that shows either volume bars or one of five indicators.
 * Each paint pass rebuilds the pane rectangles in initAreaRect and recomputes the price and volume
 * scale arrays in CalcScales from the newest window of KData. It then draws the frame, candles and
 * volume, the scale labels, the crosshair and the title text, followed by the selected indicator.
 * In landscape mode, touches move the crosshair index, fill the detail TextViews through
 * setPriceTile and notify the AppOper listener. The drawing methods depend on CalcScales and
 * drawKChart having run earlier in the same pass.
 */
package com.talrilia.yougudashi.mpchart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.fragment.RkFragments;
import com.talrilia.yougudashi.mpchart.view.klineindex.KDJ;
import com.talrilia.yougudashi.mpchart.view.klineindex.MACD;
import com.talrilia.yougudashi.mpchart.view.klineindex.RSI;
import com.talrilia.yougudashi.mpchart.view.klineindex.VR;
import com.talrilia.yougudashi.mpchart.view.klineindex.WR;

import java.text.DecimalFormat;

/**
 * 绘制走势控件类
 */
public class KLine extends BaseControl {

	/**
	 * Only two cases are told apart below: values at or above KLINE_CYCLE_5MIN are formatted as
	 * intraday times, and the rest as plain dates.
	 */
	public static final int KLINE_CYCLE_DAY = 0;  // 日线
	public static final int KLINE_CYCLE_WEEK = 1; // 周线
	public static final int KLINE_CYCLE_MONTH = 2; // 月线
	public static final int KLINE_CYCLE_5MIN = 3; // 五分钟内
	public static final int KLINE_CYCLE_15MIN = 4; // 15
	public static final int KLINE_CYCLE_30MIN = 5;// 30
	public static final int KLINE_CYCLE_60MIN = 6; // 60


	/**
	 * Vertical padding in pixels, applied at both the top and bottom of the price pane; with 0 the
	 * candles span the full pane height.
	 */
	private int PriceGap = 0;

	private int kline_cycle = KLINE_CYCLE_DAY; // 当前的k线类型
	private AppOper listener;

	private KData m_KData; // k线数据

	/**
	 * 0 draws volume bars in the lower pane; 1 to 5 select RSI, KDJ, MACD, WR or VR, which
	 * drawKlineIndex paints over the same pane.
	 */
	private int m_nKlineIndexType = 0;

	public int m_nHigh; // 最高点位置
	public int m_nLow; // 最低点位置

	/**
	 * Offset of the crosshair candle counted from m_nPosStart, not an absolute index into
	 * m_KPoints.
	 */
	private int m_nPosPlumb; // 光标位置
	/**
	 * Index of the first visible point; CalcScales resets it to length minus getLineNum, so the
	 * newest points are shown.
	 */
	private int m_nPosStart; // 显示的起始位置

	int tempX;

	private RSI rsi;
	private KDJ kdj;
	private MACD macd;
	private WR wr;
	private VR vr;

	// 定义的颜色

	final int HIGH_LINE_COLOR = 0xffe84242; // 上涨的颜色

	final int LOW_LINE_COLOR = 0xff27aa46; // 下跌的颜色

	final int M5_LINE_COLOR = 0xfff0bc08; // M5线

	final int M10_LINE_COLOR = 0xffef0621; // M10线

	final int M20_LINE_COLOR = 0xff018dfe;// M20线

	final int SCALE_FONT_COLOR = 0xff999999; 

	DecimalFormat df = new DecimalFormat("0.00");

	DecimalFormat dfPrecent = new DecimalFormat("#0.00%");

	DecimalFormat dfVol = new DecimalFormat("#0");

	private int textHei = 0; //文本的高度

	// 画直线的画笔
	private Paint drawLinePaint = new Paint();
	private Paint drawLinePaint2 = new Paint();

	private float lineWid = 1;
	/**
	 * Y of the horizontal crosshair line. drawKChart sets it to the close-price y of the selected
	 * candle, so drawCrossCurve must run after drawKChart.
	 */
	private float m_fPostionY = 0;

	/**
	 * Landscape mode adds a title strip in initAreaRect, enables the MA title text and enables
	 * crosshair touch handling.
	 */
	private boolean isLandFlag = false;

	/**
	 * While this is false, paint recomputes the layout rectangles on every pass.
	 */
	public boolean initFlag = false;

	/**
	 * Width of the price label column, measured from the widest expected label text.
	 */
	int scalesWid = 0;

	/**
	 * Half the font size, used to push the top price label down inside the pane; for size 13 it is
	 * 6.
	 */
	private int offsetScaleY = 0;

	private Rect m_rectPriceTitle = new Rect(); //价格标题

	private Rect m_rectPriceScales = new Rect(); //价格标尺
	private Rect m_rectPrice = new Rect(); //价格主区域

	private Rect m_rectVolumeScales = new Rect();//量标尺
	private Rect m_rectVolume = new Rect(); //量主区域


	private Rect m_rectTime = new Rect(); //时间区域

	boolean isShowPlumb = false;

	private String[] titleOfPrice = new String[2];

	// 刻度相关
	private int m_nPriceLineNum = 5;
	private int m_nVolumeLineNum = 4;

	/**
	 * Filled by CalcScales: index 0 is the highest price and the last index the lowest, evenly
	 * spaced.
	 */
	private float[] ScalesOfPrice = new float[m_nPriceLineNum]; //价格刻度区域

	/**
	 * Index 0 is the largest visible volume and the last index is 0.
	 */
	private double[] ScalesOfVolume = new double[m_nVolumeLineNum]; //量刻度区域

	/**
	 * Candle body width in pixels; each candle occupies this plus a 1 px gap.
	 */
	private int m_nKLineWidth = 5; //拓宽, 单位刻度

	/**
	 * initAreaRect sets isCalc whenever the current view width differs from this value.
	 */
	private int lastWid = 0;

	int width = -1, height = -1;

	/**
	 * Request to recompute scales; setData sets it, and so does a width change seen in
	 * initAreaRect.
	 */
	private boolean isCalc = false;

	/**
	 * Order used by setPriceTile: 0 time or date, 1 open, 2 close, 3 low, 4 high, 5 change
	 * percent, 6 volume.
	 */
	private TextView[] detailTvs = null;

	private int mRed;
	private int mGreen;

	private int mGray;

	public KLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		lineWid = 1;

		float densit = context.getResources().getDisplayMetrics().density;
		// High-density screens get 11 px bodies, so each candle takes 12 px instead of 6.
		if (densit > 1.5) {
			m_nKLineWidth = 11;
		}

		mRed = ContextCompat.getColor(context, R.color.red);
		mGray = ContextCompat.getColor(context, R.color.colorMyGray);
		mGreen= ContextCompat.getColor(context, R.color.colorMyGreen);

		int nFontSize = 13;
		// Truncates 6.5 to 6.
		offsetScaleY = (int) (nFontSize / 2.0f);
		g.setTextSize(nFontSize);
		g.setAntiAlias(true);

		initFlag = false;

		scalesWid = (int) g.measureText("10000.00");
		// For a 13 px font this gives 23 px, the height of both the time strip and the landscape
		// title strip.
		textHei = nFontSize + 10;
	}

	

	/**
	 * 绘制交叉线
	 * @param canvas
	 */
	private void drawCrossCurve(Canvas canvas) {
		if (m_KData == null) {

			return;
		}
		// Uses the same centre formula as drawKChart. For width 5, widAdd is 3 and the step is 6,
		// so crosshair offset 2 lands at left+1+3+12.
		int widAdd = (m_nKLineWidth + 1) / 2;
		int posCenter = m_rectPrice.left + 1 + widAdd + m_nPosPlumb * (m_nKLineWidth + 1); //中间线

		drawLinePaint.setStyle(Paint.Style.STROKE); //设置风格为镂空
		drawLinePaint.setStrokeWidth(2);
		drawLinePaint.setColor(SCALE_FONT_COLOR);
		drawLinePaint.setAntiAlias(false);

		canvas.drawLine(posCenter, m_rectPrice.top, posCenter, m_rectPrice.bottom, drawLinePaint); //绘制竖直中心线
		canvas.drawLine(posCenter, m_rectVolume.top, posCenter, m_rectVolume.bottom, drawLinePaint);//绘制垂直线量区域
		canvas.drawLine(m_rectPrice.left, m_fPostionY, m_rectPrice.right, m_fPostionY, drawLinePaint); //绘制水平中心线

		// Restores width 1 because the other drawing methods share drawLinePaint.
		drawLinePaint.setStrokeWidth(1);
	}

	/**
	 *  绘制边框
	 */
	private void drawFrame(Canvas canvas) {
		drawLinePaint.setAntiAlias(false);
		drawLinePaint.setStyle(Paint.Style.STROKE); //设置风格为镂空
		drawLinePaint.setColor(0xff959595); // 设置风格颜色

		drawLinePaint2.setAntiAlias(false);
		drawLinePaint2.setStyle(Paint.Style.STROKE); //设置风格为镂空
		drawLinePaint2.setStrokeWidth(lineWid);
		drawLinePaint2.setColor(0xff959595); // 设置风格颜色

		// m_rectPriceTitle.bottom equals m_rectPrice.top after initAreaRect, so the three lines
		// below split the price pane into quarters.
		canvas.drawRect(m_rectPrice, drawLinePaint);
		// 绘制水平直线 , 3条
		canvas.drawLine(m_rectPrice.left, m_rectPriceTitle.bottom + m_rectPrice.height() / 4, m_rectPrice.right, m_rectPriceTitle.bottom + m_rectPrice.height() / 4, drawLinePaint);
		canvas.drawLine(m_rectPrice.left, m_rectPriceTitle.bottom + m_rectPrice.height() / 2, m_rectPrice.right, m_rectPriceTitle.bottom + m_rectPrice.height() / 2, drawLinePaint);
		canvas.drawLine(m_rectPrice.left, m_rectPriceTitle.bottom + m_rectPrice.height() / 4 * 3, m_rectPrice.right, m_rectPriceTitle.bottom + m_rectPrice.height() / 4 * 3,
				drawLinePaint);

		// The volume pane is split into thirds by the two lines that follow.
		canvas.drawRect(m_rectVolume, drawLinePaint);
		// 绘制水平直线量 , 2条
		canvas.drawLine(m_rectVolume.left, m_rectVolume.top + m_rectVolume.height() / 3, m_rectVolume.right, m_rectVolume.top + m_rectVolume.height() / 3,
				drawLinePaint);
		canvas.drawLine(m_rectVolume.left, m_rectVolume.top + m_rectVolume.height() / 3 * 2, m_rectVolume.right, m_rectVolume.top + m_rectVolume.height() / 3 * 2,
				drawLinePaint);

	}

	/**
	 *  绘制k线图，包括量
	 * @param canvas
	 */
	private void drawKChart(Canvas canvas) {
		if (m_KData == null) {
			return;
		}


		// Drawing stops at the last point by default, and is clamped below to the visible window.
		int posEnd = m_KData.m_KPoints.length;           //结束位置
		if (posEnd > 0) {
			// Price maps to y as top+gap plus (top scale minus price) times pixels per price unit.
			// With scales 12.00 to 10.00, height 200 and gap 0, a price of 11.50 maps to top+50.
			float yprie = ScalesOfPrice[0]; //取得价格刻度高点，用于计算刻度点
			float dValuePrice = yprie - ScalesOfPrice[m_nPriceLineNum - 1]; //价格刻度的跨度
			int nPixPrice = m_rectPrice.height()-PriceGap*2; //价格主区域像素

			int posStartX = m_rectPrice.left + 1;          //开始位置
			int nPosStart = m_rectPrice.top+ PriceGap; //转换像素 起始位置

			int widAdd = (m_nKLineWidth + 1) / 2;          // 半个宽度（像素）
			int posXWid = m_nKLineWidth + 1;               // 每根k线占用的像素宽度

			if(m_nPosStart + getLineNum() < getDataCount()){ //显示的数据比原有的少
				posEnd=m_nPosStart + getLineNum();
			}

			// 开始画线条
			double dRate = (double) nPixPrice / dValuePrice; //像素与价格的比例
			double dlong =  ScalesOfVolume[0];
			// Pixels per volume unit. A bar's top is pane top plus (max minus volume) times this
			// rate, so with max 1000 and height 90, a volume of 500 gives top+45.
			double dwidth = m_rectVolume.height() / dlong;
			for (int i = m_nPosStart; i < posEnd; ++i) {
				int posCenter = (i - m_nPosStart) * posXWid + posStartX + widAdd; //k线中心位置

				// 画线部分

				int posy1 = (int) ((yprie - m_KData.m_KPoints[i].m_fHighPrice) * dRate) + nPosStart; //刻度的开始点*刻度像素比
				int posy2 = (int) ((yprie - m_KData.m_KPoints[i].m_fLowPrice) * dRate) + nPosStart;

				// The first point has no predecessor, so it is compared with its own close.
				KPoints pt = i > 0 ? m_KData.m_KPoints[i - 1] : m_KData.m_KPoints[i]; //前一天或当天数据
				float pervC = pt.m_fCurPrice;
				int posx;
				
				// Green when the close is below the open, or when the close equals the open and is
				// below the previous close; every other case, including a flat bar at or above the
				// previous close, is drawn red.
				if (m_KData.m_KPoints[i].m_fCurPrice < m_KData.m_KPoints[i].m_fOpenPrice || (m_KData.m_KPoints[i].m_fCurPrice < pervC&&m_KData.m_KPoints[i].m_fCurPrice==m_KData.m_KPoints[i].m_fOpenPrice)) { //当前价格低于开盘
					drawLinePaint.setColor(LOW_LINE_COLOR);
					canvas.drawLine(posCenter, posy1, posCenter, posy2, drawLinePaint);
					
					posy1 = (int) ((yprie - m_KData.m_KPoints[i].m_fOpenPrice) * dRate) + nPosStart;
					posy2 = (int) ((yprie - m_KData.m_KPoints[i].m_fCurPrice) * dRate) + nPosStart;
					int poyh = posy2 - posy1;
					posx = (i - m_nPosStart) * posXWid + posStartX + 1;
					
					// Records the close-price y of the crosshair candle for the horizontal
					// crosshair line.
					if (i == m_nPosStart + m_nPosPlumb) {
						m_fPostionY = posy2; 
					}

					// A zero-height body is drawn as a horizontal line with drawLinePaint2, whose
					// stroke width is lineWid.
					if (poyh == 0) { //当写成0时，只显示横线
						drawLinePaint2.setColor(LOW_LINE_COLOR);
						canvas.drawLine(posx, posy1, posx + m_nKLineWidth, posy1, drawLinePaint2);
					} else {
						drawLinePaint.setStyle(Paint.Style.FILL);
						canvas.drawRect(posx, posy1, posx + m_nKLineWidth, posy1 + poyh, drawLinePaint);
						drawLinePaint.setStyle(Paint.Style.STROKE);
					}
				} else {
					// Resets antialias and stroke style, since an earlier iteration may have left
					// the paint in FILL.
					drawLinePaint.setAntiAlias(false);
					drawLinePaint.setStyle(Paint.Style.STROKE);
					drawLinePaint.setColor(HIGH_LINE_COLOR);

					// Rising wicks are drawn one pixel left of the centre.
					canvas.drawLine(posCenter - 1, posy1, posCenter - 1, posy2, drawLinePaint);

					posy1 = (int) ((yprie - m_KData.m_KPoints[i].m_fCurPrice) * dRate) + nPosStart;
					posy2 = (int) ((yprie - m_KData.m_KPoints[i].m_fOpenPrice) * dRate) + nPosStart;

					int poyh = posy2 - posy1;
					posx = (i - m_nPosStart) * posXWid + posStartX + 1;
					drawLinePaint.setColor(HIGH_LINE_COLOR);

					if (i == m_nPosStart + m_nPosPlumb) {
						
						// In this branch posy1 is the close-price y, because the close lies above
						// the open.
						m_fPostionY = posy1;
					}

					if (poyh == 0) {
						drawLinePaint2.setColor(HIGH_LINE_COLOR);

						canvas.drawLine(posx, posy1, posx + m_nKLineWidth, posy1, drawLinePaint2);

					} else {
						drawLinePaint.setStyle(Paint.Style.FILL);

						canvas.drawRect(posx, posy1, posx + m_nKLineWidth - 1, posy1 + poyh, drawLinePaint);

					}
				}

			
				// 绘制量
				if (m_nKlineIndexType == 0) { //只有在量指标时才现实量
					int m = m_rectVolume.bottom;
					int m1 = (int) ((dlong - m_KData.m_KPoints[i].m_lVol) * dwidth) + m_rectVolume.top;
					
			        drawLinePaint.setStyle(Paint.Style.FILL);
					canvas.drawRect(posx, m1, posx + m_nKLineWidth - 1, m, drawLinePaint);
				}

			}

			// 重新画一遍,需要把线条部分画在最上层
			for (int i = m_nPosStart; i < posEnd; ++i) {
				int posX = (i - this.m_nPosStart) * posXWid + posStartX + widAdd;
				int posXNext = posX + m_nKLineWidth + 1;
				//绘制均线
				drawLinePaint2.setAntiAlias(true); //设置抗锯齿

				// Each segment joins point i to point i+1. A value of 0 is treated as not yet
				// available, and the last visible point starts no segment.
				if (m_KData.m_KPoints[i].m_nM5Price > 0 &&   i<posEnd-1) {
					int posy1 = (int) ((yprie - m_KData.m_KPoints[i].m_nM5Price) * dRate) + nPosStart;
					int posy2 = (int) ((yprie - m_KData.m_KPoints[i+1].m_nM5Price) * dRate) + nPosStart;
					drawLinePaint2.setColor(M5_LINE_COLOR); //设置颜色
					canvas.drawLine(posX, posy1, posXNext, posy2, drawLinePaint2);
				}
				if (m_KData.m_KPoints[i].m_nM10Price > 0  &&  i<posEnd-1) {
					int posy1 = (int) ((yprie - m_KData.m_KPoints[i].m_nM10Price) * dRate) + nPosStart;
					int posy2 = (int) ((yprie - m_KData.m_KPoints[i+1].m_nM10Price) * dRate) + nPosStart;
					drawLinePaint2.setColor(M10_LINE_COLOR);
					canvas.drawLine(posX, posy1, posXNext, posy2, drawLinePaint2);
				}
				if (m_KData.m_KPoints[i].m_nM20Price > 0 &&  i<posEnd-1) {
					int posy1 = (int) ((yprie - m_KData.m_KPoints[i].m_nM20Price) * dRate) + nPosStart;
					int posy2 = (int) ((yprie - m_KData.m_KPoints[i+1].m_nM20Price) * dRate) + nPosStart;
					drawLinePaint2.setColor(M20_LINE_COLOR);
					canvas.drawLine(posX, posy1, posXNext, posy2, drawLinePaint2);
				}

				drawLinePaint2.setAntiAlias(false);

			}

		}

	}

	/**
	 * Indicator objects exist only after setIndexType has created them; each one receives the
	 * visible start index and count before painting.
	 */
	private void drawKlineIndex(Canvas canvas) {
		switch (m_nKlineIndexType) {
			case 1:
				if (rsi != null) {
					rsi.setPaintIndex(m_nPosStart, getLineNum());
					rsi.paint(canvas);
				}
				break;
			case 2:
				if (kdj != null) {
					kdj.setPaintIndex(m_nPosStart, getLineNum());
					kdj.paint(canvas);
				}
				break;
			case 3:
				if (macd != null) {
					macd.setPaintIndex(m_nPosStart, getLineNum());
					macd.paint(canvas);
				}
				break;
			case 4:
				if (wr != null) {
					wr.setPaintIndex(m_nPosStart, getLineNum());
					wr.paint(canvas);
				}
				break;
			case 5:
				if (vr != null) {
					vr.setPaintIndex(m_nPosStart, getLineNum());
					vr.paint(canvas);
				}
				break;
		}
	}

	/**
	 *  绘制K线均线
	 * @param canvas
	 */
	private void drawMa(Canvas canvas) {
		int idxStart = m_nPosStart;
		// Index of the last visible point, used for the right-hand time label and the MA title.
		int idxEnd = m_nPosStart + getLineNum() - 1;
		if (idxEnd > getDataCount()) {
			idxEnd = getDataCount();
		}

		g.setColor(SCALE_FONT_COLOR);

		g.setTextAlign(Paint.Align.LEFT);
		String strPriceMin = "";
		String strPriceMax = "";
		strPriceMin = m_KData.m_KPoints[idxStart].m_nDate + ""; 
		strPriceMax = m_KData.m_KPoints[idxEnd].m_nDate + "";
		try {
			// For intraday cycles, m_nDate2 holds the date digits as yyyymmdd and m_nDate holds
			// the time as HHmmss; a 5-digit time such as 93000 is padded to 093000 and shown as
			// 09:30.
			if (kline_cycle >= KLINE_CYCLE_5MIN) {
				String sDate = m_KData.m_KPoints[idxStart].m_nDate2 + "";
				String sTime = m_KData.m_KPoints[idxStart].m_nDate + "";
				if (sTime.length() == 5)
					sTime = "0" + sTime;
				strPriceMin = sDate.substring(0, 4) + "-" + sDate.substring(4, 6) + "-" + sDate.substring(6, 8) + " " + sTime.substring(0, 2) + ":" + sTime.substring(2, 4);

				sDate = m_KData.m_KPoints[idxEnd].m_nDate2 + "";
				sTime = m_KData.m_KPoints[idxEnd].m_nDate + "";
				if (sTime.length() == 5)
					sTime = "0" + sTime;
				strPriceMax = sDate.substring(0, 4) + "-" + sDate.substring(4, 6) + "-" + sDate.substring(6, 8) + " " + sTime.substring(0, 2) + ":" + sTime.substring(2, 4);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Subtracting the ascent places the top of the text just under the top of the strip.
		canvas.drawText(strPriceMin, m_rectTime.left + 1, m_rectTime.top - g.getFontMetricsInt().ascent + 1, g);
		g.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(strPriceMax, m_rectTime.right - 1, m_rectTime.top - g.getFontMetricsInt().ascent + 1, g);

		if (isLandFlag) {
			g.setTextAlign(Paint.Align.LEFT);
			if (isShowPlumb) {
				// The title shows MA values at the crosshair candle while it is visible, and at
				// the last visible candle otherwise.
				idxEnd = m_nPosStart + m_nPosPlumb;
			}

			g.setColor(M5_LINE_COLOR);
			String str = "MA5:";
			double temp = m_KData.m_KPoints[idxEnd].m_nM5Price;
			str += df.format(temp);
			canvas.drawText(str, m_rectPriceTitle.left + 2, m_rectPriceTitle.top - g.getFontMetricsInt().ascent + 1, g);


			g.setColor(M10_LINE_COLOR);
			String str3 = " MA10:";
			temp = m_KData.m_KPoints[idxEnd].m_nM10Price;
			str3 += df.format(temp);
			// Each MA text starts where the previous text ends, measured with the current text
			// size.
			float widthFromLeft = g.measureText(str);
			canvas.drawText(str3, widthFromLeft + m_rectPriceTitle.left + 2, m_rectPriceTitle.top - g.getFontMetricsInt().ascent + 1, g);


			widthFromLeft = g.measureText(str + str3);
			g.setColor(M20_LINE_COLOR);
			String str5 = " MA20:";
			temp = m_KData.m_KPoints[idxEnd].m_nM20Price;
			str5 += df.format(temp);
			canvas.drawText(str5, widthFromLeft + m_rectPriceTitle.left + 2, m_rectPriceTitle.top - g.getFontMetricsInt().ascent + 1, g);


		}

	}

	/**
	 * 绘制标尺
	 * @param canvas
	 */
	private void drawScalesOfPrice(Canvas canvas) {
		if (m_KData == null) {
			return;
		}

		g.setColor(SCALE_FONT_COLOR);
		g.setTextAlign(Paint.Align.LEFT);

		int nPixPrice = m_rectPriceScales.height()-PriceGap*2; // 刻度高度
		// Labels are evenly spaced; with 5 lines over 200 px the step is 50.
		int dwidth = nPixPrice / (m_nPriceLineNum - 1);
		int dy = 0;
		for (int i = 0; i < m_nPriceLineNum; i++) {
			if (i == 0) {
				// The top label is shifted down by offsetScaleY*1.75+PriceGap (10 px when the
				// offset is 6) so it fits in the pane. The others sit a little below their grid
				// line.
				dy = (int)(offsetScaleY*1.75f)+PriceGap;
			} else {
				dy = (int) g.getTextSize() / 8;
			}
			String strdd = df.format(ScalesOfPrice[i]);
			canvas.drawText(strdd, m_rectPriceScales.left, m_rectPriceScales.top + i * dwidth + dy, g);
		}

		dwidth = m_rectVolume.height() / (m_nVolumeLineNum - 1); 

		dy = (int) (g.getTextSize() );
		// Only the maximum volume is labelled, at the top of the volume pane.
		canvas.drawText(DealAmount(ScalesOfVolume[0]), m_rectVolume.left, m_rectVolume.top + dy, g);
		
	}

	/**
	 * Takes the time as an HHmmss integer and rounds seconds of 56 or more up to the next minute.
	 * 93056 gives 09:31, and 95956 carries over to 10:00.
	 */
	private String getCurTimeStr(int time) {
		int hour = time / 10000;
		int min =  (time % 10000)/100;
		int sec = time % 100;

		//分钟四舍五入
		if(sec>=56){
			min++;
			if(min==60){
				min=0;
				hour++;
			}
		}
		String result = "";
		if(hour>9){
			result+=hour+"";
		}else{
			result+="0"+hour;
		}

		if(min<10){
			result+=":0"+min;
		}else{
			result+=":"+min;
		}
		return result;
	}

	/**
	 * Gray when the values are equal, red when cur is higher, green when it is lower.
	 */
	private int getPriceColor(float cur,float last){
		int res = mGray;
		try {
			if(cur == last){
				return res;
			}
			if(cur>last){
				res = mRed;
			}else{
				res = mGreen;
			}
		} catch (Exception e) {
		}
		return res;
	}
	/**
	 * Below the optional title strip, the price pane takes two thirds of the height left after the
	 * time and title strips. Then comes the time strip, then a volume pane of half the price
	 * height minus 3. For height 600 in landscape with textHei 23, the price pane runs from 23 to
	 * 392, time from 392 to 415 and volume from 415 to 596.
	 */
	private void initAreaRect() { //初始化区域
		int height = getHeight();
		int width = getWidth();

		if (width !=lastWid) {
			isCalc=true;
		}
		int nOffset = 0;
		if (isLandFlag) {
			nOffset = textHei;
			m_rectPriceTitle.set(0, 0, width-1, nOffset);
		}
		m_rectPriceScales.set(0, m_rectPriceTitle.bottom, scalesWid, (int) ((height - textHei - nOffset) * (2.0f / 3) + m_rectPriceTitle.bottom));
		m_rectPrice.set(1, m_rectPriceScales.top, width-1, m_rectPriceScales.top+m_rectPriceScales.height());
		int nBottom = m_rectPrice.bottom; 
		m_rectTime.set(1, nBottom, width-1, nBottom + textHei);

		m_rectVolumeScales.set(0, m_rectTime.bottom, scalesWid, m_rectTime.bottom+ m_rectPriceScales.height()/2-3);
		m_rectVolume.set(m_rectPrice.left, m_rectVolumeScales.top, width-1, m_rectVolumeScales.bottom);
	}

	/**
	 * A touch outside the price pane hides the crosshair and still counts as handled.
	 */
	private boolean onPenDown(float fx, float fy) {
		if (!m_rectPrice.contains((int) fx, (int) fy)) {
			isShowPlumb = false;
			if (listener!=null) {
				listener.OnAction(1,isShowPlumb);
			}
			return true;
		}

		if (m_KData == null) {
			// Returning false lets onTouchEvent pass the event to the superclass.
			return false;
		}
		int m = m_nKLineWidth + 1;  // 偏移量
		// Converts x to a candle offset by dividing by the per-candle step; with width 5, left+20
		// gives offset 3.
		m_nPosPlumb = (int) ((fx - m_rectPrice.left) / m);

		int nCount = m_KData.m_KPoints.length;
		// Clamps the offset so the absolute index never passes the last data point.
		if (m_nPosPlumb + m_nPosStart >= nCount - 1) {
			m_nPosPlumb = nCount - 1 - m_nPosStart;
		}

		isShowPlumb = true;
		if (listener!=null) {
			listener.OnAction(1,isShowPlumb);
		}
		setPriceTile();
		return true;
	}

	/**
	 * The reference price is the previous close, or the candle's own open for the first point. The
	 * change is (close minus reference) over reference, so 10.50 against 10.00 shows 5.00%; it
	 * stays empty when the reference is not positive.
	 */
	private void setPriceTile(){		
		try{
			if(detailTvs!=null){
				if(m_nPosStart + m_nPosPlumb>=0){
					KPoints pt = m_KData.m_KPoints[m_nPosStart + m_nPosPlumb];
					if(kline_cycle>=KLINE_CYCLE_5MIN){
						detailTvs[0].setText(getCurTimeStr(pt.m_nDate));
					}else{
						detailTvs[0].setText(""+pt.m_nDate);
					}

					detailTvs[1].setText(df.format(pt.m_fOpenPrice));
					detailTvs[2].setText(df.format(pt.m_fCurPrice));
					detailTvs[3].setText(df.format(pt.m_fLowPrice));
					detailTvs[4].setText(df.format(pt.m_fHighPrice));

					float ytd = m_nPosStart + m_nPosPlumb == 0?pt.m_fOpenPrice:m_KData.m_KPoints[m_nPosStart + m_nPosPlumb - 1].m_fCurPrice;
					float diff = pt.m_fCurPrice - ytd;
					String zdf = "";
					if(ytd>0){
						zdf = dfPrecent.format(diff / ytd);
					}

					detailTvs[5].setText(zdf);
					detailTvs[6].setText(RkFragments.DealAmount(pt.m_lVol,true));

					//设置颜色
					detailTvs[1].setTextColor(getPriceColor(pt.m_fOpenPrice,ytd));
					detailTvs[5].setTextColor(getPriceColor(pt.m_fCurPrice,ytd));
					detailTvs[2].setTextColor(getPriceColor(pt.m_fCurPrice,ytd));
					detailTvs[3].setTextColor(getPriceColor(pt.m_fLowPrice,ytd));
					detailTvs[4].setTextColor(getPriceColor(pt.m_fHighPrice,ytd));
				}	
			}

			if(kdj!=null){
				// KDJ receives the relative crosshair offset, not the absolute index.
				kdj.getDInfo(m_nPosPlumb);
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}



	/**
	 *  计算刻度值
	 */
	public synchronized void CalcScales() {

		if (m_KData == null) {
			return;
		}
		isCalc = false;
		// This overrides any earlier start, always anchoring the view to the newest points.
		this.m_nPosStart = m_KData.m_KPoints.length - getLineNum(); //显示的起始位置

		int nKpointLen = m_KData.kPointsLen; //数据长度

		// Seeds both extremes with the first visible high, so the minimum can only fall from
		// there.
		float dPriceY1 = m_KData.m_KPoints[m_nPosStart].m_fHighPrice;
		float dPriceY2 = dPriceY1;
		double dVol = 0;

		for (int i = m_nPosStart; i < nKpointLen; ++i) {
			dPriceY1 = Math.max(dPriceY1, m_KData.m_KPoints[i].m_fHighPrice);

			dPriceY1 = Math.max(dPriceY1, m_KData.m_KPoints[i].m_nM5Price);
			dPriceY1 = Math.max(dPriceY1, m_KData.m_KPoints[i].m_nM10Price);
			dPriceY1 = Math.max(dPriceY1, m_KData.m_KPoints[i].m_nM20Price);

			if (m_KData.m_KPoints[i].m_fLowPrice > 0) {
				dPriceY2 = Math.min(dPriceY2, m_KData.m_KPoints[i].m_fLowPrice);
			}
			if (m_KData.m_KPoints[i].m_nM5Price > 0) {
				dPriceY2 = Math.min(dPriceY2, m_KData.m_KPoints[i].m_nM5Price);
			}
			if (m_KData.m_KPoints[i].m_nM10Price > 0) {
				dPriceY2 = Math.min(dPriceY2, m_KData.m_KPoints[i].m_nM10Price);
			}
			if (m_KData.m_KPoints[i].m_nM20Price > 0) {
				dPriceY2 = Math.min(dPriceY2, m_KData.m_KPoints[i].m_nM20Price);
			}
			dVol = Math.max(dVol, m_KData.m_KPoints[i].m_lVol);
		}
		dPriceY1 = dPriceY1 - dPriceY2;
		int maxI = m_nPriceLineNum - 1;
		for (int i = maxI; i >= 0; --i) {
			ScalesOfPrice[maxI - i] = (float) (dPriceY1 * i / maxI) + dPriceY2;
		}
		maxI = m_nVolumeLineNum - 1;
		for (int i = maxI; i >= 0; --i) {
			ScalesOfVolume[maxI - i] = dVol *  i / maxI;
		}
	}

	/**
	 * Values above 1e8 are shown in units of 亿 and values above 1e5 in units of 万, both with df;
	 * smaller values are shown as integers. For example, 2500000 becomes 250.00万 when df is 0.00.
	 */
	public String DealAmount(double price) {
		DecimalFormat formater = df;
		try {
			formater = new DecimalFormat("0");
			if (price > 100000000) {
				return df.format(price / 100000000) + "亿";
			} else if(price>100000) {
				return df.format(price / 10000)+"万";
			}else{
				return formater.format(price);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	public String DealAmount(double price, boolean isStock) {
		try {
			if (isStock) {
				// Replaces dfVol with an integer format, so later calls with isStock false also
				// use it.
				dfVol = new DecimalFormat("0");
			}
			if (price > 100000000) {
				return dfVol.format(price / 100000000) + "亿";
			} else if(price>100000) {
				return dfVol.format(price / 10000)+"万";
			}else{
				return dfVol.format(price);
			}
		} catch (Exception e) {
			String result = "0";
			if (!isStock) {
				result+=".00";
			}
			e.printStackTrace();
			return result;
		}

	}

	/**
	 * 清除K线数据
	 */
	public void clearKlineData() {
		// After this, paint draws only the background and frame, because m_KData is null.
		m_nPosStart = 0;
		m_KData = null;
		isShowPlumb = false;

		repaint();
	}

	public synchronized int getDataCount() {
		if (m_KData == null || m_KData.m_KPoints == null) {
			return 0;
		}
		return m_KData.m_KPoints.length;
	}

	public KData getKData(){
		return this.m_KData;
	}

	/**
	 *  根据当前宽度计算理论上的点数
	 * @return
	 */
	public int getLineNum() { //根据宽度来计算总刻度数
		// Number of candles that fit in the width; 600 px with 5 px bodies gives 100, capped at
		// kPointsLen. m_KData must be non-null here.
		int ret = m_rectPrice.width() / (m_nKLineWidth + 1);
		if (ret > m_KData.kPointsLen) {
			ret = m_KData.kPointsLen;
		}
		return ret;
	}

	public int getLineWidth() {
		return m_nKLineWidth;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		// In portrait, lifting the finger only reports action 0 to the listener, and every event
		// is consumed without showing a crosshair.
		if (event.getAction() == MotionEvent.ACTION_UP ) { //手指抬起
			if(!isLandFlag&& listener!=null){
				listener.OnAction(0, null);
			}
		}

		if(!isLandFlag){
			return true;
		}
		// In landscape, lifting hides the crosshair; any other action, such as down or move,
		// repositions it.
		if (event.getAction() == MotionEvent.ACTION_UP ) { //手指抬起
			isShowPlumb = false;
			if (listener!=null) {
				listener.OnAction(1,isShowPlumb);
			}
		}else{
			if (!onPenDown(x, y)) {
				return super.onTouchEvent(event);
			}
		}

		repaint();
		return true;
	}

	@Override
	public void paint(Canvas canvas) {
		// Synchronised with CalcScales and getDataCount so scales and data are not recomputed
		// mid-draw.
		synchronized (this) {
			if (!initFlag) {
				initAreaRect();
			}
			try {
				g.setColor(0xffffffff);
				g.setStyle(Paint.Style.FILL);

				width = getWidth();
				height = getHeight();
				
				// Clears the whole view to white before drawing.
				canvas.drawRect(0, 0, getWidth(), getHeight(), g);
				drawFrame(canvas);
				if (isCalc) {
					CalcScales();
				}
				if (m_KData != null) {
					// CalcScales runs on every pass while data is present, so the window always
					// snaps to the newest points.
					CalcScales();
					if (m_KData.m_KPoints.length > 0) {
						try {
							// Candles must come before the crosshair, which uses m_fPostionY.
							// Errors here are caught so the indicator still draws.
							drawKChart(canvas);
							drawScalesOfPrice(canvas); //标尺
							if (isShowPlumb) {
								drawCrossCurve(canvas);
							}

							drawMa(canvas);
						}catch(Exception e){
							e.printStackTrace();
						}

						//显示指标
						drawKlineIndex(canvas);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

	}


	@Override
	public void setListener(AppOper listener) {
		this.listener = listener;
	}


	/**
	 *  设置K线的数据
	 * @param kData
	 */
	public void setData(KData kData, DecimalFormat df) {
		// The formatter is replaced only when the data is non-null; passing null clears the chart
		// but keeps the old df.
		this.m_KData = kData;
		if(this.m_KData!=null){
			this.df = df;
		}
		
		isCalc = true;
		repaint();
	}


	public void setDetailTvs(TextView[] tvs){
		detailTvs = tvs;
	}

	/**
	 * 设置类型
	 * @param nType
	 */
	public void setIndexType(int nType) {
		this.m_nKlineIndexType = nType;
		// Each indicator is created once with m_rectVolume as both of its rectangles, and is given
		// new data on every call. Any other type shows volume bars.
		switch (nType) {
			case 1:
				if (rsi == null) {
					rsi = new RSI(this, g.getTextSize());
					rsi.setRect(m_rectVolume, m_rectVolume);
				}
				rsi.setData();
				break;
			case 2:
				if (kdj == null) {
					kdj = new KDJ(this, g.getTextSize());
					kdj.setRect(m_rectVolume, m_rectVolume);
				}
				kdj.setData();
				break;
			case 3:
				if (macd == null) {
					macd = new MACD(this, g.getTextSize());
					macd.setRect(m_rectVolume, m_rectVolume);

				}
				macd.setData();
				break;
			case 4:
				if (wr == null) {
					wr = new WR(this, g.getTextSize());
					wr.setRect(m_rectVolume, m_rectVolume);
				}
				wr.setData();
				break;
			case 5:
				if (vr == null) {
					vr = new VR(this, g.getTextSize());
					vr.setRect(m_rectVolume, m_rectVolume);
				}
				vr.setData();
				break;
		}
		repaint();
	}

	/**
	 * 设置周期，区别于日，周，月
	 * @param nCycle
	 */
	public void setKlineCycle(int nCycle) {
		// Affects only the time formatting in drawMa and setPriceTile, and takes effect on the
		// next repaint.
		this.kline_cycle = nCycle;
	}


	public void setLandFalg(boolean isLand) {
		// Changes the layout on the next paint, since initAreaRect runs while initFlag is false.
		this.isLandFlag = isLand;
	}


}
