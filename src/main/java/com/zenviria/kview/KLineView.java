/*
 * Draws the newest candles that fit: onDraw lays out the panels, works out how many candles fit
 * and where they start, scales prices to their high/low range, then draws grid, candles, optional
 * volume bars and labels. The fields it sets are reused by x, y and onTouchEvent, so touches map
 * onto the last draw; setUsedViews links the crosshair and readout views.
 */
package com.zenviria.kview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talrilia.yougudashi.mpchart.common.commonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Candlestick chart of the latest candles that fit the width, with an optional VOL panel below.
 * Touching it shows a crosshair on the CrossView and the touched candle in the readout TextView.
 */
public class KLineView extends View {
	private static final int RED = 0xfff34e42, GREEN = 0xff0b982c, GRID = 0xffdddddd, TEXT = 0xff777777;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * step is the candle pitch, 7 dp in pixels; density turns dp into pixels for the text size and
	 * margins.
	 */
	private final float density, step;
	private ArrayList<StickData> data = new ArrayList<>();
	private CrossView crossView;
	private TextView msgText;
	/**
	 * start is the first drawn index and count how many candles fit; both come from the last
	 * onDraw.
	 */
	private int type, start, count;
	private boolean showVol;
	private float left, priceTop, priceBottom, volTop, volBottom;
	private double max, min, maxVol;

	public KLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		step = 7 * density;
		paint.setTextSize(10 * density);
	}

	public void setUsedViews(CrossView crossView, TextView msgText) {
		this.crossView = crossView;
		this.msgText = msgText;
	}

	/** 1 = daily candles (dates yyyyMMdd shown as yyyy-MM-dd). */
	public void setType(int type) {
		this.type = type;
	}

	public void showVOL() {
		showVol = true;
		invalidate();
	}

	public void setDataAndInvalidate(ArrayList<StickData> list) {
		data = list;
		showMsg(data.size() - 1);
		invalidate();
	}

	private String date(String t) {
		// Only type 1 reformats an eight-digit yyyyMMdd text to yyyy-MM-dd; other types or shorter
		// text pass through, and null shows "null".
		return type == 1 && t != null && t.length() >= 8 ? t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) : String.valueOf(t);
	}

	private void showMsg(int i) {
		if (msgText == null || i < 0 || i >= data.size()) return;
		StickData d = data.get(i);
		// Change against the previous close, e.g. close 11 on last 10 gives "10.00%"; a last of 0
		// or less shows "--" instead of dividing by it.
		String zf = d.getLast() > 0 ? df.format((d.getClose() - d.getLast()) * 100 / d.getLast()) + "%" : "--";
		msgText.setText(date(d.getTime()) + " 开" + df.format(d.getOpen()) + " 高" + df.format(d.getHigh()) + " 低" + df.format(d.getLow())
				+ " 收" + df.format(d.getClose()) + " 涨幅" + zf + " 量" + commonUtil.DealAmount(d.getCount() / 100.0, true) + "手");
		msgText.setTextColor(d.getClose() >= d.getLast() ? RED : GREEN);
	}

	/**
	 * Maps a price linearly so max sits at priceTop and min at priceBottom; e.g. max 12, min 10,
	 * top 20, bottom 220 puts 11 at 120.
	 */
	private float y(double price) {
		return (float) (priceTop + (max - price) * (priceBottom - priceTop) / (max - min));
	}

	private float x(int i) {
		return left + (i - start + 0.5f) * step;
	}

	@Override
	protected void onDraw(Canvas c) {
		float w = getWidth(), h = getHeight(), th = paint.getTextSize();
		left = paint.measureText("10000.00") + 4 * density;
		priceTop = th;
		volBottom = h - 1;
		priceBottom = showVol ? h * 0.7f : h - th - 4 * density;
		volTop = priceBottom + th + 6 * density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(GRID);
		c.drawRect(left, priceTop, w - 1, priceBottom, paint);
		for (int k = 1; k < 4; k++) c.drawLine(left, priceTop + (priceBottom - priceTop) * k / 4, w - 1, priceTop + (priceBottom - priceTop) * k / 4, paint);
		if (showVol) c.drawRect(left, volTop, w - 1, volBottom, paint);
		// E.g. width 1081, left 100 and step 14 fit (1081-1-100)/14 = 70 candles; with 200 candles
		// start is 130, with 50 it is 0.
		count = (int) ((w - 1 - left) / step);
		start = Math.max(0, data.size() - count);
		if (data.isEmpty() || count <= 0) return;
		max = -Double.MAX_VALUE;
		min = Double.MAX_VALUE;
		// Starting at 1 keeps the volume scale from dividing by zero when every volume is 0.
		maxVol = 1;
		for (int i = start; i < data.size(); i++) {
			max = Math.max(max, data.get(i).getHigh());
			min = Math.min(min, data.get(i).getLow());
			maxVol = Math.max(maxVol, data.get(i).getCount());
		}
		// A flat range, such as all prices equal, is widened by 0.01 each way so y never divides
		// by zero.
		if (max - min < 0.01) { max += 0.01; min -= 0.01; }
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		float body = step * 0.35f;
		for (int i = start; i < data.size(); i++) {
			StickData d = data.get(i);
			float cx = x(i);
			paint.setColor(d.getClose() >= d.getOpen() ? RED : GREEN);
			c.drawLine(cx, y(d.getHigh()), cx, y(d.getLow()), paint);
			// The body is at least 1 px tall, so a candle whose open equals its close still shows.
			float top = y(Math.max(d.getOpen(), d.getClose())), bottom = Math.max(y(Math.min(d.getOpen(), d.getClose())), top + 1);
			c.drawRect(cx - body, top, cx + body, bottom, paint);
			if (showVol) c.drawRect(cx - body, (float) (volBottom - d.getCount() * (volBottom - volTop - th - 2 * density) / maxVol), cx + body, volBottom, paint);
		}
		paint.setColor(TEXT);
		paint.setStyle(Paint.Style.FILL);
		for (int k = 0; k <= 4; k++) c.drawText(df.format(max - (max - min) * k / 4), 0, priceTop + (priceBottom - priceTop) * k / 4 + th / 3, paint);
		c.drawText(date(data.get(start).getTime()), left, priceBottom + th + 2 * density, paint);
		String last = date(data.get(data.size() - 1).getTime());
		c.drawText(last, w - paint.measureText(last) - 2, priceBottom + th + 2 * density, paint);
		if (showVol) c.drawText("VOL " + commonUtil.DealAmount(maxVol / 100, true) + "手", left + 2, volTop + th, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (data.isEmpty() || count <= 0) return false;
		int action = e.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (crossView != null) crossView.setPoint(-1, 0);
			showMsg(data.size() - 1);
			return true;
		}
		// The touch x picks the slot under the finger, clamped to start on the left and to the
		// newest candle on the right.
		int i = Math.min(data.size() - 1, Math.max(start, start + (int) ((e.getX() - left) / step)));
		if (crossView != null) crossView.setPoint(x(i), y(data.get(i).getClose()));
		showMsg(i);
		getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}
}
