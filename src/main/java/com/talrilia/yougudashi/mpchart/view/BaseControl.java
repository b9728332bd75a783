/*
 * Base view for custom drawing controls. onDraw hands the canvas to paint, which is empty here and
 * is meant to be overridden. The constructor creates the shared Paint g. repaint, like the handler
 * below, schedules a redraw through postInvalidate. The two helpers draw dotted lines one pixel
 * segment at a time.
 */
package com.talrilia.yougudashi.mpchart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

/**
 * 所有绘图控件的基类
 */
public class BaseControl extends View {
	public Paint g =null;
	public AppOper appOper;
	public final int TOUCH_OFFSET = 30;
	// 控件重绘
	private Handler repaintHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				postInvalidate();
			}
	};
	public BaseControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		// g is never null after construction, so subclasses can use it in paint without a check.
		g = new Paint();
	}

	public void setListener(AppOper appOper) {
		this.appOper = appOper;
	}
	public void repaint() {
		// postInvalidate can be called from any thread, unlike invalidate.
		this.postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint(canvas);
	}

	public void paint(Canvas canvas) {

	}

	//画虚线(col)
	public void drawPointColLine(Canvas canvas, Paint paint,int xAxis,int startY,int hight)
	{
		// For startY 10 and hight 12, i runs from 10 to 21 and draws at 13, 17 and 21. The pattern
		// follows absolute coordinates, so separate lines share the same dash positions. Negative
		// i never gives a remainder of 1, so nothing is drawn above 0.
		for(int i = startY; i < (startY+hight); i++)
		{
			//这个是虚线  这里就是实线和间隔距离
			if (i % 4 == 1)
			{
				canvas.drawLine(xAxis, i, xAxis, i + 1, paint);
			}
		}
	}
	//画虚线(row)
	public void drawPointRowLine(Canvas canvas, Paint paint,int startX,int yAxis,int width)
	{
		// Same pattern along x: for startX 0 and width 8, segments start at 1 and 5.
		for(int i = startX; i < (startX+width); i++)
		{
			//这个是虚线  这里就是实线和间隔距离
			if (i % 4 == 1)
			{
				canvas.drawLine(i, yAxis, i + 1, yAxis, paint);
			}
		}
	}
}
