/*
 * Draws an intraday price chart for one trading session on a canvas. It shows a price panel with a
 * price line and an average-price line, a volume panel of coloured bars, time labels, and in
 * landscape mode a crosshair with floating time and price boxes. setData stores the point series
 * and calls calcScales, which builds a price axis symmetric around the previous close and a volume
 * axis. Each paint lays out the panel rectangles, converts the last MAX_NUM points to pixel
 * coordinates, and draws the grid, lines, bars and axis labels in that order. In landscape, touch
 * input picks the crosshair index, fills the caller's detail TextViews through setPriceTile and
 * notifies the AppOper listener.
 */
package com.zenviria.kview;

import android.content.Context;
import android.content.res.Resources;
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

public class MinChart extends BaseControl{
	DecimalFormat df = new DecimalFormat("#0.00");	
	DecimalFormat dfPrecent = new DecimalFormat("#0.00%");	
	AppOper  listener;
	String bottom_time;
	String left_price;
	
	final int LINE_COLOR_Price = 0xff018dfe;
	final int LINE_COLOR_Avg = 0xfffec501;
	/**
	 * Replaced in the constructor: LINE_COLOR_Vol becomes red and colours rising or unchanged
	 * bars, and LINE_COLOR_Vol2 becomes green and colours falling ones.
	 */
	int LINE_COLOR_Vol = 0xffc94cc9;
	
	int LINE_COLOR_Vol2 = 0xff00cdd9;
	int mRed;
	int mGray;
	int mGreen;
	
	Paint drawLinePaint = new Paint();
	boolean initFlag = false;
	/********************************	图形数据	*************************************/
	int scalesWid=0;//价格坐标的宽度
	/**
	 * Width seen by the last layout pass; initAreaRect compares against it to notice a width
	 * change.
	 */
	int lastWid=0;
	private Rect m_rectPriceScales =new Rect();	//价格坐标矩形 ,left,right没用
	private Rect m_rectPrice =new Rect();				//价格视图矩形
	private Rect m_rectVolumeScales =new Rect();//量坐标的视图矩形
	private Rect m_rectVolume = new Rect();			//量视图矩形
	private Rect m_rectTime = new Rect();			//时间矩形
	
	/**
	 * Three price rows: the top of the range at index 0, the previous close in the middle at index
	 * m_nPriceLineNum/2, and the bottom of the range last. creatPointXY relies on index 0 being
	 * the highest value.
	 */
	private int m_nPriceLineNum = 3;
	private int m_nVolumeLineNum = 4;
	private float ScalesOfPrice[] = new  float[m_nPriceLineNum];//价格坐标的刻度
	private float ScalesOfPricePrecent[] = new  float[m_nPriceLineNum];//涨跌幅坐标的刻度
	/**
	 * ScalesOfVolume[0] is the full-scale volume at the top of the volume panel; the other entries
	 * are descending quarter steps.
	 */
	private int ScalesOfVolume[] = new int[m_nVolumeLineNum];				//量坐标的刻度
	
	private String titleOfPrice[] = new String[3];
	/********************************	算法变量	*************************************/
	public int MAX_NUM = 241 ;						//最大计算数据
	boolean isShowPlumb=false;					//是否显示准星
	int scalesRight=0;//涨跌幅坐标的宽度
	/**
	 * Crosshair point index. drawMinChart compares it with the absolute point index, and
	 * setPriceTile indexes minPoints with it directly.
	 */
	private int m_nPosPlumb = MAX_NUM -1;				//当前准星的位置[0-所有数据]
	/**
	 * Set while the price line is drawn and read by drawCrossCurve for the horizontal crosshair
	 * line, so the curve must be drawn first.
	 */
	private float m_fPostionY = 0.0f;			//准星在分时线上的y坐标
	private float lineWid = 2;
	private boolean isLandFlag = false;					//控件是否是landscape
	private int left=0;
	private MinData  m_MinData;			//当前正在计算的股票数据
	private boolean isCalcPointXY=false;//是否要计算整个分时的坐标点数据 
	/**
	 * These arrays are indexed by absolute point index, not visible offset. They are allocated on
	 * first use from minPoints.length and kept afterwards.
	 */
	private int  [][] apxy; 		//均价的坐标
	private int  [][] pxy; 			//当前数据的坐标 
	private int  [][] vxy;			//交易量的坐标
	private int [] volColors;				//交易量的颜色
	/********************************	成员变量	*************************************/
	
	private int offsetScaleY = 0;							//价位坐标Y值调整
	private int textHei; //文本高度
	private int top;

	/**
	 * setPriceTile uses indexes 0 to 3 for time, price, average price and percent change;
	 * drawCrossCurve reads the first two as label text.
	 */
	private TextView detailTvs[]=null;					//红绿字体的Ts
	float tempX = 0.0f;
	float tempY = 0.0f;
	boolean moveFlag = false;
	int tempIndex = -1;
	
	
	public MinChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = context.getResources();	
		float sc =res.getDisplayMetrics().density; //得到缩放因子
		
		LINE_COLOR_Vol = 0xffe84242;
		LINE_COLOR_Vol2 = 0xff27aa46;
		mRed = 0xffe84242;
		mGray = 0xff999999;
		mGreen = 0xff1dc128;
		
		// Stroke width scales with density, for example 2.4 px at density 2.0.
		lineWid = sc*1.2f;
		g.setTextSize(13);
		offsetScaleY = (int) (3.25f);
		initFlag = false;		
		// Measured with the inherited paint g at size 13; scalesWid becomes the right edge of the
		// volume scale rectangle in initAreaRect.
		scalesWid =(int) g.measureText("10000.00");
		scalesRight =(int) g.measureText("-10.00%");
		textHei = (int) (13.0f);
		// textHei is 13 plus ten density-scaled pixels, for example 33 at density 2.0, and sets
		// the height of the time strip.
		textHei +=  10 * sc;
		top = 0;
		isShowPlumb = false;
	}	

	/**
	  * 计算要显示的点的坐标和颜色
	  */
	private synchronized void creatPointXY(){
		// Maps each visible point to pixels using the scales from calcScales and the rectangles
		// from initAreaRect, so both must have run first. It runs on every paint and only clears
		// isCalcPointXY.
		if(m_MinData==null) {
			isCalcPointXY = false;
			return;
		}
		int total_num = m_MinData.minPointsLen;	
		// Despite its name, this is the full price span of the axis (top minus bottom), which is
		// twice the half-range chosen in calcScales.
		float ft_preClosePrice = ScalesOfPrice[0] - ScalesOfPrice[m_nPriceLineNum - 1];
		float fMax = ScalesOfPrice[0];
		int start = 0;

		if (total_num > MAX_NUM)
			start = total_num  - MAX_NUM;
		//coords
		int posY = 0;
		int posYV = 0;
		int posX = 0;
		int price_h = m_rectPrice.height() - 2;
		int price_w = m_rectPrice.width() - 2;
		int offL = m_rectPrice.left + 1;
		int offT = m_rectPrice.top + 1;

		if(apxy==null){
			apxy = new  int[m_MinData.minPoints.length][2];
			pxy = new  int[m_MinData.minPoints.length][2];
			vxy = new  int[m_MinData.minPoints.length][2];
			volColors = new int[m_MinData.minPoints.length];
		}

		// Example: price_w 480 gives xscl 2.0, so visible offset 120 lands 240 px right of offL.
		// With top 10.30, span 0.60 and price_h 300, yscl is 500, and a price of 10.00 maps to
		// (10.30-10.00)*500 = 150 px below offT.
		double xscl = price_w /(MAX_NUM -1.0);
		double yscl = price_h / ft_preClosePrice;
		// Scaled so that ScalesOfVolume[0], the rounded-up maximum volume, reaches the full panel
		// height.
		double yscl2 = m_rectVolume.height() / (double) ScalesOfVolume[0];

		// A single point fills only slot 0, and its volume y is the top edge of the volume panel,
		// so drawMinChart draws it as a full-height bar.
		if(total_num==1){
			if (m_MinData.minPoints[start].m_fAvgPrice != 0){
				posY = (int)(yscl * (fMax - m_MinData.minPoints[start].m_fAvgPrice)) + offT;
				apxy[0][0] = offL;
				apxy[0][1] = posY;
			}
			posY = (int)(yscl * (fMax - m_MinData.minPoints[start].m_fCurPrice)) + offT;
			pxy[0][0] = offL;
			pxy[0][1] = posY;


			posYV  = m_rectVolume.top - 1;
			vxy[0][0] = offL;
			vxy[0][1] = posYV;

			if(m_MinData.minPoints[start].m_fCurPrice >= ScalesOfPrice[m_nPriceLineNum/2]){
				volColors[0] =LINE_COLOR_Vol;
			}
			else{
				volColors[0] = LINE_COLOR_Vol2;
			}
		}else{
			for (int i = start; i < total_num; i++) {	
				posX =  (int) (xscl * (i - start)) + offL;
				// A zero average leaves its slot unset, and drawMinChart skips any average segment
				// touching such a point.
				if (m_MinData.minPoints[i].m_fAvgPrice != 0){
					posY = (int)(yscl * (fMax - m_MinData.minPoints[i].m_fAvgPrice)) + offT;
					apxy[i][0] = posX;
					apxy[i][1] = posY;
				}

				// Only the absolute first point of the day can use the open price; once the window
				// has scrolled (start > 0), i never equals 0.
				if(i==0){//首个点优先使用开盘价
					posY = (int) (yscl * (fMax - (m_MinData.m_ftodayOpenPrice > 0 ? m_MinData.m_ftodayOpenPrice:m_MinData.minPoints[i].m_fCurPrice))) + offT;
				}else{
					posY = (int) (yscl * (fMax - m_MinData.minPoints[i].m_fCurPrice)) + offT;	
				}	

				pxy[i][0] = posX;
				pxy[i][1] = posY;

				// The first visible bar has no predecessor, so it is coloured against the middle
				// price row, which is the previous close. Later bars compare with the previous
				// point's price, and an equal price counts as rising.
				if  (i== start){
					if(m_MinData.minPoints[start].m_fCurPrice >= ScalesOfPrice[m_nPriceLineNum/2]){
						volColors[i] =LINE_COLOR_Vol;
					}
					else{
						volColors[i] = LINE_COLOR_Vol2;
					}
				}else{
					if(m_MinData.minPoints[i].m_fCurPrice >= m_MinData.minPoints[i - 1].m_fCurPrice){
						volColors[i] =  LINE_COLOR_Vol;
					}
					else{
						volColors[i] =  LINE_COLOR_Vol2;
					}
				}

				// The bar top is measured up from one pixel inside the panel bottom; for example,
				// panel height 180, full scale 1000 and volume 250 give a 45 px bar.
				posYV  = m_rectVolume.bottom - 1 - (int)(yscl2 * (m_MinData.minPoints[i].m_nVol));
				vxy[i][0] = posX;
				vxy[i][1] = posYV;
			}
		} 
		isCalcPointXY = false;
	} 

	/**
	  * 绘制十字线
	  */
	private void drawCrossCurve(Canvas c ){
		// Needs detailTvs holding at least two views, since both boxes take their text from them.
		// posX uses the same left+1 and width-2 mapping as creatPointXY with integer division:
		// panel left 3, width 482 and index 120 give 4 + 480*120/240 = 244.
		if(m_MinData==null||m_MinData.minPointsLen==0) return;

		//绘制垂线
		int posX = (int) (m_rectPrice.left+1)  + (m_rectPrice.width()-2) * m_nPosPlumb / (MAX_NUM - 1) ;
		drawLinePaint.setStyle(Style.STROKE);
		drawLinePaint.setStrokeWidth(2);
		drawLinePaint.setColor(0xff999999);
		drawLinePaint.setAntiAlias(false);
		c.drawLine(posX, m_rectPrice.top , posX ,m_rectPrice.bottom , drawLinePaint);//垂线	

		//绘制分时线上的横线
		c.drawLine(m_rectPrice.left , m_fPostionY , m_rectPrice.right ,m_fPostionY  , drawLinePaint);

		//绘制矩形框和文字
		drawLinePaint.setStrokeWidth(1);
		// The time box hangs below the price panel at posX; the price box goes to whichever side
		// of the view TouchX selects.
		drawTimeTextWithRect(c, posX, m_rectPrice.bottom, detailTvs[0].getText().toString(), drawLinePaint);//模仿windows的在下面写x	
		drawPriceTextWithRect(c, m_rectPrice.left, m_fPostionY, detailTvs[1].getText().toString(), drawLinePaint);
	}


	/**
	 * The middle horizontal line marks the previous-close row, and the solid vertical lines split
	 * the session into quarters. The time labels are fixed strings and are not derived from the
	 * data.
	 */
	private void drawFrame(Canvas c){		
		//绘制价格框	
		drawLinePaint.setAntiAlias(false);
		drawLinePaint.setStyle(Style.STROKE);
		drawLinePaint.setColor(Color.rgb(149,149,149));
		c.drawRect(m_rectPrice, drawLinePaint);  //绘制大框框

		c.drawLine(m_rectPrice.left ,m_rectPrice.top + m_rectPrice.height()/2
				, m_rectPrice.right,m_rectPrice.top + m_rectPrice.height()/2, drawLinePaint);// 十字横线,中间
		c.drawLine(m_rectPrice.left + m_rectPrice.width()/4,m_rectPrice.top
				,  m_rectPrice.left + m_rectPrice.width()/4, m_rectPrice.bottom, drawLinePaint);    //竖线
		c.drawLine(m_rectPrice.left + m_rectPrice.width()/2,m_rectPrice.top
				,  m_rectPrice.left + m_rectPrice.width()/2, m_rectPrice.bottom, drawLinePaint);    //竖线
		c.drawLine(m_rectPrice.left + m_rectPrice.width()/4*3,m_rectPrice.top
				,  m_rectPrice.left + m_rectPrice.width()/4*3, m_rectPrice.bottom, drawLinePaint);    //竖线


		drawPointRowLine(c, drawLinePaint,m_rectPrice.left ,m_rectPrice.top + m_rectPrice.height()/4
				, m_rectPrice.width() );// 十字横线,上四分之一

		drawPointRowLine(c, drawLinePaint,m_rectPrice.left ,m_rectPrice.top + m_rectPrice.height()/4*3
				, m_rectPrice.width() );// 十字横线,下四分之一   


		drawPointColLine(c, drawLinePaint,m_rectPrice.left + m_rectPrice.width()/8,m_rectPrice.top
				,m_rectPrice.height());//   小竖线1/8
		drawPointColLine(c, drawLinePaint,m_rectPrice.left + m_rectPrice.width()/8*3,m_rectPrice.top
				,m_rectPrice.height());//   小竖线3/8
		drawPointColLine(c, drawLinePaint,m_rectPrice.left + m_rectPrice.width()/8*5,m_rectPrice.top
				,m_rectPrice.height());//   小竖线5/8
		drawPointColLine(c, drawLinePaint,m_rectPrice.left + m_rectPrice.width()/8*7,m_rectPrice.top
				,m_rectPrice.height());//   小竖线7/8



		//绘制量框
		c.drawRect(m_rectVolume, drawLinePaint);  //v框框
		drawPointRowLine(c, drawLinePaint,m_rectVolume.left ,m_rectVolume.top +  m_rectVolume.height()/3
				, m_rectVolume.width() );
		drawPointRowLine(c, drawLinePaint,m_rectVolume.left ,m_rectVolume.top +  m_rectVolume.height()/3*2
				, m_rectVolume.width() );

		//绘制竖线
		c.drawLine(m_rectVolume.left + m_rectVolume.width()/4,m_rectVolume.top
				, m_rectVolume.left + m_rectVolume.width()/4, m_rectVolume.bottom, drawLinePaint);    //竖线
		c.drawLine(m_rectVolume.left + m_rectVolume.width()/2,m_rectVolume.top
				, m_rectVolume.left + m_rectVolume.width()/2, m_rectVolume.bottom, drawLinePaint);    //竖线
		c.drawLine(m_rectVolume.left + m_rectVolume.width()/4*3,m_rectVolume.top
				, m_rectVolume.left + m_rectVolume.width()/4*3, m_rectVolume.bottom, drawLinePaint);    //竖线
		
		g.setAntiAlias(true);
		g.setColor(Color.BLACK);
		g.setTextAlign(Paint.Align.LEFT);
		g.setTextSize(30);
		// Subtracting the negative ascent places the top of the glyphs just under the top edge of
		// the time strip.
		c.drawText("9:30", m_rectTime.left+1, m_rectTime.top -g.getFontMetricsInt().ascent+1, g);
		
		g.setTextAlign(Paint.Align.CENTER);
		c.drawText("11:30/13:00", m_rectTime.left+m_rectTime.width()/2, m_rectTime.top -g.getFontMetricsInt().ascent+1, g);
		
		g.setTextAlign(Paint.Align.RIGHT);
		c.drawText("15:00", m_rectTime.right-1, m_rectTime.top -g.getFontMetricsInt().ascent+1, g);
	}

	/***
	 * 绘制分时曲线
	 * @param c
	 */
	private void drawMinChart(Canvas c){
		// Draws segments from point i-1 to point i, so n visible points give n-1 segments. The
		// coordinates come from creatPointXY in the same paint pass.
		if(m_MinData==null) return;
		
		int total_num = m_MinData.minPointsLen;	
		int start = 0;
		if (m_MinData.minPointsLen > MAX_NUM)
			start = m_MinData.minPointsLen - MAX_NUM;

		drawLinePaint.setStrokeWidth(lineWid);

		int yy = m_rectVolume.bottom; 
		// With only one point there is no segment yet, so the point is drawn as a 2 px horizontal
		// stub.
		if(total_num==1){	
			drawLinePaint.setColor(LINE_COLOR_Avg);
			if (m_MinData.minPoints[0].m_fAvgPrice != 0)
				c.drawLine(apxy[0][0], apxy[0][1] , apxy[0][0]+2, apxy[0][1] ,  drawLinePaint);
			drawLinePaint.setColor(LINE_COLOR_Price);
			try{
				c.drawLine(pxy[0][0], pxy[0][1] , pxy[0][0]+2, pxy[0][1] ,  drawLinePaint);
			}catch(Exception ee){}
			drawLinePaint.setColor(volColors[0]);
			try{
				c.drawLine(vxy[0][0], vxy[0][1], vxy[0][0], yy,  drawLinePaint);
			}catch(Exception e){

				e.printStackTrace();
			}

			if(isShowPlumb && m_nPosPlumb==0 ) {//准星在分时线上的y坐标
				m_fPostionY = pxy[0][1];
			}
		}

		else{
			for(int i = start+1;i < total_num; i++){
				//均线
				drawLinePaint.setColor(LINE_COLOR_Avg);
				// Both ends need a non-zero average, because zero-average slots hold no
				// coordinates from this data.
				if (m_MinData.minPoints[i].m_fAvgPrice != 0 && m_MinData.minPoints[i-1].m_fAvgPrice != 0)
					c.drawLine(apxy[i-1][0], apxy[i-1][1] , apxy[i][0], apxy[i][1] ,  drawLinePaint);

				//分时线
				drawLinePaint.setColor(LINE_COLOR_Price);
				try{
					c.drawLine(pxy[i-1][0], pxy[i - 1][1] , pxy[i][0], pxy[i][1] , drawLinePaint);
					// m_fPostionY follows the point under the crosshair. No segment ends at the
					// start point, so that point is picked up on the first pass.
					if(m_nPosPlumb==i){//准星在分时线上的y坐标
						m_fPostionY = pxy[i][1];
					}else if(i==start+1 && m_nPosPlumb==start){
						m_fPostionY = pxy[start][1];
					}
				}catch(Exception ee){

				}

				//交易量
				// The first visible bar has no pass of its own. It is drawn on the first pass,
				// in its own colour.
				if( i==start+1){
					drawLinePaint.setColor(volColors[i-1]);
					try{
						c.drawLine( vxy[i-1][0], vxy[i - 1][1], vxy[i-1][0], yy , drawLinePaint);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				// Bars after the first visible one are skipped at zero volume.
				if(m_MinData.minPoints[i].m_nVol>0){
					drawLinePaint.setColor(volColors[i]);
					try{
						c.drawLine( vxy[i][0], vxy[i][1], vxy[i][0], yy , drawLinePaint);
					}catch(Exception e){
						e.printStackTrace();

					}
				}
			}
		}

		drawLinePaint.setStrokeWidth(1); 

	}

	/**
	  * 绘制价格坐标框文字
	  */
	private void drawScalesOfPrice(Canvas c){
		if(m_MinData==null) return;

		// Price labels are left-aligned and percent labels are right-aligned one pixel inside the
		// price panel's right edge. m_rectPriceScales contributes only its left, top and height.
		int left = m_rectPriceScales.left;
		int right = m_rectPrice.right -1;		//留出1个px

		int txtH = (int) g.getTextSize() ;
		int top = m_rectPriceScales.top-  txtH/2- 1;	//留出1个px

		//画价格
		int ypos;
		// With three rows and a 374 px scale height, rows are 187 px apart. The top label is
		// pushed down and the bottom one pulled up so both stay inside the panel.
		double yscl = m_rectPriceScales.height() / (double)(m_nPriceLineNum - 1);		
		g.setColor(Color.rgb(102,102,102));
		g.setTextSize(30);
		for (int k = 0; k < m_nPriceLineNum; k++) {
			ypos = 0;
			if(k==0){
				ypos = (int) (g.getTextSize()/4) + 3;
			}else if(k==m_nPriceLineNum-1){
				ypos =-1 *  (int) (g.getTextSize()*0.7);
			}

			g.setTextAlign(Paint.Align.LEFT);
			String secDecimal =df.format(ScalesOfPrice[k]);
			c.drawText(secDecimal,left, top+ g.getTextSize() + (int)(yscl * k)+ ypos, g);
			
			g.setTextAlign(Paint.Align.RIGHT);
			secDecimal = dfPrecent.format(ScalesOfPricePrecent[k]);
			c.drawText(secDecimal,right, top+g.getTextSize() + (int)(yscl * k)+ ypos, g);
		}

		left = m_rectVolumeScales.left;		
		top = m_rectVolumeScales.top + txtH;
		g.setTextAlign(Paint.Align.LEFT);
		// Only the full-scale volume is labelled, at the top of the volume panel.
		c.drawText(commonUtil.DealAmount(ScalesOfVolume[0], false), left, top, g);
	} 


	/**
	  * 绘制时间文本
	  */
	private void drawTimeTextWithRect(Canvas c, float x, float y,String timeStr ,Paint drawLinePaint) {

		// The size is set before measuring so the box fits the 35 px text. This method changes the
		// passed paint's size, colour and style, and the following drawPriceTextWithRect call
		// measures with the paint in that state.
		drawLinePaint.setTextAlign(Align.LEFT);
		drawLinePaint.setTextSize(35);
		float width = LineUtil.getTextWidth(drawLinePaint, timeStr);
		width += 20;// 文本为左右各增加10px的间隔
		// 白色背景
		Paint bgPaint = new Paint();
		bgPaint.setColor(Color.WHITE);
		bgPaint.setStyle(Style.FILL);
		bgPaint.setStrokeWidth(2);
		// The box is centred on x and runs from 2 to 30 px below y. If it would leave the view it
		// is shifted inward at the same width; for example, x 10 and width 100 give -40, which is
		// moved to 2..102.
		float xx = x - width / 2;
		float yy  = y + 2;
		float p = x + width / 2;
		float q = y + 30;
		if(xx < 0) {
			xx = 2;
			p = width + 2;
		}

		if(p > getWidth()) {
			p = getWidth()-2;
			xx = p - width;
		}

		c.drawRect(xx, yy  , p, q, bgPaint);//白色背景
		bgPaint.setColor(Color.BLACK);
		bgPaint.setStyle(Paint.Style.STROKE);
		c.drawRect(xx,yy, p,q, bgPaint);//黑色背景框

		// 文字

		drawLinePaint.setColor(Color.BLACK);
		drawLinePaint.setStyle(Style.FILL);
		drawLinePaint.setTextSize(35);
		float ttitle_y = y + 27.5f;//上下居中
		c.drawText(timeStr,xx  + 10,ttitle_y, drawLinePaint);//向右偏移10
	}	


	/**
	  * 绘制价格文本
	  * @param y 准星的y坐标
	  */
	private void drawPriceTextWithRect(Canvas c, float x, float y, String priceStr, Paint drawLinePaint) {
		// The box is 30 px tall and centred on y; at the top or bottom of the view it is clamped
		// while staying 30 px tall.
		int h = 15;// 高度间隔
		float width = LineUtil.getTextWidth(drawLinePaint, priceStr);
		width += 10;// 文本左右增加的间隔

		// 白色背景
		Paint bgPaint = new Paint();
		bgPaint.setColor(Color.WHITE);
		bgPaint.setStyle(Style.FILL);
		bgPaint.setStrokeWidth(2);
		// 最终的矩形
		float xx = 0;
		float yy  = y - h;
		float q = y + h;
		float p = width;

		if(yy < 0) {
			yy = 0;q = 30;
		}else if(q > getHeight()){
			q = getHeight();yy = q - 30;
		}
		//向左
		if(TouchX < getWidth()/2){
			xx = getWidth() - width;
			p = getWidth();
			c.drawRect(xx, yy, p, q, bgPaint);
			bgPaint.setColor(Color.BLACK);
			bgPaint.setStyle(Paint.Style.STROKE);
			c.drawRect(xx, yy, p, q, bgPaint);//黑色背景框 	

			// 文字
			drawLinePaint.setTextAlign(Paint.Align.RIGHT);
			drawLinePaint.setColor(0xff121212);
			drawLinePaint.setTextSize(32);
			float x_ = getWidth() - 5;//靠右偏移5
			float y_ = q - 3;//上下居中
			c.drawText(priceStr,x_, y_, drawLinePaint);

		}else{
			//向右
			xx = 0;
			p = width;
			c.drawRect(xx, yy, p, q, bgPaint);
			bgPaint.setColor(Color.BLACK);
			bgPaint.setStyle(Paint.Style.STROKE);
			c.drawRect(xx, yy, p, q, bgPaint);//黑色背景框 		
			// 文字
			drawLinePaint.setTextAlign(Paint.Align.LEFT);
			drawLinePaint.setColor(0xff121212);
			drawLinePaint.setTextSize(32);

			float x_ = 5;//靠左偏移5
			float y_ = q - 3;//上下居中
			c.drawText(priceStr,x_, y_, drawLinePaint);

		}

	}

	/**
	 * 将分钟数转换为 h:mm 格式的时间字符串
	 */
	private String getCurTimeStr(int num){

		// Example: 605 minutes gives 10:05.
		int h = num / 60;
		int m = num % 60;
		if(m >= 60){
			h = h + 1;
			m = m - 60;
		}
		if(m< 10) return h+":0"+m;
		else
			return h+":"+m;

	}

	/**
	 * 将 hhmm 格式的整数转换为时间字符串
	 */
	private String getScaleMinStr(int num){
		// Example: 930 gives 9:30, and 1305 gives 13:05.
		int h = num / 100;
		int m = num % 100;
		if(m< 10) return h+":0"+m;
		else
			return h+":"+m;
	}


	/**
	 * Stacks the price panel (two thirds of the height left after the time strip and top margin),
	 * the time strip of textHei, and a volume panel half the price height. Example with height 600
	 * and textHei 33: 562/3*2 = 374 px of price scale from y 6, price panel 6..379, time 379..412,
	 * volume 412..599.
	 */
	private void initAreaRect() {
		int h = getHeight();
		int w  = getWidth();
		if(w != lastWid)isCalcPointXY = true;
		lastWid = w;
		top = 5;
		left = 2;


		// 计算各个坐标线框的矩形	
		m_rectPriceScales.set(left + 1, top + 1 
				, left +1, top + 1 +( h - textHei - top) / 3 * 2 );
		
		m_rectPrice.set(left + 1, m_rectPriceScales.top
				, w - left - 2, top + m_rectPriceScales.height());
		
		m_rectTime.set(left +1 ,  m_rectPrice.bottom , w - left , m_rectPrice.bottom + textHei);
		
		m_rectVolumeScales.set(left +1 ,  m_rectTime.bottom , scalesWid
				, m_rectTime.bottom + m_rectPriceScales.height() / 2 );
		
		m_rectVolume.set( left + 1, m_rectVolumeScales.top , w - left -2
				, m_rectVolumeScales.top + m_rectVolumeScales.height());


	}

	/**
	 * Maps touch x to a point index using fWidth = width/MAX_NUM; for example, 482/241 = 2, so x
	 * 101 px right of the panel's left edge gives index 50. The index is capped at the last point.
	 * Returns false only without data, which lets onTouchEvent fall through to the base class.
	 */
	private boolean onPenDown(float x, float y) {
		if(m_MinData==null) return false;

		int length = m_MinData.minPointsLen;
		float fWidth = m_rectPrice.width() / (MAX_NUM * 1.f);	

		int num =length ;
		if(num > MAX_NUM) num = MAX_NUM;
		m_nPosPlumb = (int)((x-m_rectPrice.left)/fWidth); 	
		if (m_nPosPlumb >= length-1) m_nPosPlumb = length - 1;
		isShowPlumb = true;	

		// Action code 1 with true reports that the crosshair is shown; onTouchEvent sends 1 with
		// false when it hides.
		if(listener!=null)listener.OnAction(1,isShowPlumb);

		setPriceTile();	
		return true;	
	}


	private void setPriceTile(){
		try{ 
			// Any exception, such as null data or an index outside minPoints or detailTvs, is
			// caught and logged.
			if(detailTvs==null || m_nPosPlumb < 0) return;
			detailTvs[0].setText(m_MinData.minPoints[m_nPosPlumb].m_nMinuteNum);
			detailTvs[1].setText(df.format(m_MinData.minPoints[m_nPosPlumb].m_fCurPrice)); 
			Log.i("llc", "m_nPosPlumb detailTvs[1] "+m_nPosPlumb + ", "+ detailTvs[1].getText().toString() );
			detailTvs[2].setText(df.format(m_MinData.minPoints[m_nPosPlumb].m_fAvgPrice));

			left_price = df.format(m_MinData.minPoints[m_nPosPlumb].m_fCurPrice); 
			bottom_time = m_MinData.minPoints[m_nPosPlumb].m_nMinuteNum;

			// Percent change against the previous close; for example, 10.30 against 10.00 gives
			// 3.00%. The text is empty when no previous close is known.
			float fColor = m_MinData.minPoints[m_nPosPlumb].m_fCurPrice - m_MinData.m_fPreClosePrice;
			String fPercent =	m_MinData.m_fPreClosePrice >0 ? dfPrecent.format( (fColor/m_MinData.m_fPreClosePrice)):"";
			detailTvs[3].setText(fPercent); 

			int fColorValue = getPriceColor(m_MinData.minPoints[m_nPosPlumb].m_fCurPrice);
			detailTvs[1].setTextColor(fColorValue);
			detailTvs[3].setTextColor(fColorValue);
			detailTvs[2].setTextColor(getPriceColor(m_MinData.minPoints[m_nPosPlumb].m_fAvgPrice));

		}catch(Exception e){
			Log.i("mylog", "setPriceTile : "+e.toString());
		}
	}

	/** 
	  * 计算各个坐标值
	  */
	public void calcScales()
	{	
		// Exceptions are swallowed, which leaves the previous scale values in place.
		try{
			if (m_MinData == null) {		
				return;
			}
			// Marks the points for recomputation before any early return below.
			isCalcPointXY = true;
			float ft_max= 0.00f,ft_min = 0.00f,preClose;
			double  fvol_max= 2.00f;
			int total_num  = m_MinData.minPointsLen; 
			
			preClose = m_MinData.m_fPreClosePrice;
			// Without a previous close, the first point's price becomes the centre; with no
			// points, the scales keep their old values.
			if (m_MinData.m_fPreClosePrice == 0) { 	
				if (total_num <= 0) return;
				preClose = m_MinData.minPoints[0].m_fCurPrice;	
			}
			int DecimalNum =  m_MinData.DecimalNum;
			// Starting at ±0.01 keeps the half-range at least 0.01 for a flat series, so the span
			// used by creatPointXY is at least 0.02.
			ft_max = preClose + 0.01f;
			ft_min = preClose - 0.01f;
			int start = 0;
			if (total_num > MAX_NUM) start = total_num - MAX_NUM; 
			for (int i = start; i < total_num; i++) {
				if(i==0){//首个点优先使用开盘价
					ft_max = Math.max(m_MinData.m_ftodayOpenPrice > 0 ? m_MinData.m_ftodayOpenPrice: m_MinData.minPoints[i].m_fCurPrice, ft_max);	
				}else{
					ft_max = Math.max(m_MinData.minPoints[i].m_fCurPrice, ft_max);	
				}
				ft_max = Math.max(m_MinData.minPoints[i].m_fAvgPrice, ft_max);
				if(i==0&&m_MinData.m_ftodayOpenPrice>0)ft_min = Math.min(m_MinData.m_ftodayOpenPrice, ft_min);	
				else ft_min = Math.min(m_MinData.minPoints[i].m_fCurPrice, ft_min);	
				// Zero averages are left out of the minimum so a missing average does not drag the
				// floor down to 0.
				if(m_MinData.minPoints[i].m_fAvgPrice>0)ft_min = Math.min(m_MinData.minPoints[i].m_fAvgPrice, ft_min);	
				fvol_max = Math.max(m_MinData.minPoints[i].m_nVol, fvol_max); 	
			} 

			float ft_preClosePrice=0.00f;	
			// The half-range is the larger distance from the previous close. For example, close
			// 10.00, max 10.30 and min 9.80 give 0.30, producing rows 10.30, 10.00 and 9.70 and
			// percents 3.00%, 0.00% and -3.00%.
			ft_preClosePrice = ft_max - preClose;
			if(ft_preClosePrice <= preClose - ft_min)
				ft_preClosePrice = preClose - ft_min;
			int aveNum = m_nPriceLineNum / 2;
			ScalesOfPrice[0] = preClose + ft_preClosePrice;
			ScalesOfPrice[aveNum] = preClose;
			ScalesOfPrice[m_nPriceLineNum-1] = preClose - ft_preClosePrice;
			ScalesOfPricePrecent[0] = (ScalesOfPrice[0] - preClose)/preClose;
			ScalesOfPricePrecent[aveNum] = 0;
			ScalesOfPricePrecent[m_nPriceLineNum-1] = (ScalesOfPrice[m_nPriceLineNum-1] - preClose)/preClose;

			// Fill rows between the ends and the middle; with three rows aveNum is 1, so both
			// loops do nothing.
			for (int i = 1; i <aveNum ; i++){	
				ScalesOfPrice[i] = ScalesOfPrice[0] - i * ft_preClosePrice / aveNum;
				ScalesOfPricePrecent[i] = (ScalesOfPrice[i] - preClose)/preClose;
			}

			for (int i = 1; i < aveNum ; i++){ 
				ScalesOfPrice[aveNum+i] = ScalesOfPrice[aveNum] - i * ft_preClosePrice / aveNum;
				ScalesOfPricePrecent[aveNum+i] = (ScalesOfPrice[aveNum+i] - preClose)/preClose;
			}
			//量Y轴刻度		
			double fvol_step = fvol_max / 4.0;
			// Quarter steps of the largest volume, rounded up, with a floor of 2; a maximum of
			// 1000 gives 1000, 750, 500 and 250.
			for (int i = 0; i < m_nVolumeLineNum; i++){
				ScalesOfVolume[i] =(int) Math.ceil(fvol_step * (4 - i));
			}

		}catch(Exception e){

		}
	}

	/**
	  * 将数据从缓存中释放掉
	  */
	public void clearData(){
		// The point and label drawing methods return early on null data, so the next paint shows
		// only the background, frame and time labels.
		m_MinData = null;
	}

	/**
	 * Returns red above the previous close, green below it, and gray when equal or when no data is
	 * set (the null access is caught).
	 */
	private int getPriceColor(float m_nPrice){
		int iDefaultColor =mGray ;
		try{
			if (m_nPrice ==m_MinData.m_fPreClosePrice){
				return iDefaultColor;
			}else {
				return m_nPrice > m_MinData.m_fPreClosePrice ? mRed : mGreen;
			}
		}catch (Exception e ) {
		}
		return iDefaultColor;
	}

	/**
	 * Last touch x, read by drawPriceTextWithRect to place the price box on the opposite side.
	 */
	float TouchX;
	@Override
	    public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();
		TouchX = x;

		// In portrait, a lift is reported as a tap with action code 0, and every portrait event is
		// consumed without moving the crosshair.
		if(event.getAction()==MotionEvent.ACTION_UP  ){

			if(!isLandFlag &&listener!=null){ 
				listener.OnAction(0,null); //点击

			}

		}

		//竖屏时不处理十字线
		if(!isLandFlag ) return true;

		// Lifting or a cancelled gesture hides the crosshair. Every other action moves it to the touch.
		if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
			isShowPlumb = false ;

			if(listener!=null)listener.OnAction(1,isShowPlumb);

			repaint();
			return true;
		}	


		// In landscape, down and move events reposition the crosshair.
		if(onPenDown( x, y)){
			repaint();
			return true;

		}	

		return super.onTouchEvent(event);
	}

	/**
	 * 重写 paint 函数
	 */
	@Override
	    public void paint(Canvas canvas) {

		// Order matters: layout comes first, points are computed before lines are drawn, and the
		// curve is drawn before the crosshair because it sets m_fPostionY. An exception aborts the
		// rest of the frame and is printed.
		initAreaRect();
		try{
			
			g.setColor(Color.WHITE);
			g.setStyle(Style.FILL);
			canvas.drawRect(0, 0, getWidth(), getHeight(), g);
			
			//绘制框架
			drawFrame(canvas);

			//绘制分时线
			creatPointXY();	
			drawMinChart(canvas);


			//绘制虚线和价格
			drawScalesOfPrice(canvas);
			if(isShowPlumb)drawCrossCurve(canvas);

		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Landscape turns on crosshair handling in onTouchEvent; in portrait only taps are reported.
	 */
	public void setViewLand(boolean value){
		isLandFlag = value;	
		initFlag = false;
	}
	
	@Override
	public void setListener(AppOper  callb)
	{
		listener = callb;
	}

	public void setDetailTvs(TextView[] priceTvs){
		detailTvs = priceTvs;
	}

	/**
	 * The passed format replaces the default two-decimal format for all price text. Scales are
	 * rebuilt before repainting so creatPointXY sees the new range.
	 */
	public void setData(MinData minData,DecimalFormat d)
	{ 
		df = d;
		m_MinData = minData;
		calcScales();
		repaint();
	}

}
