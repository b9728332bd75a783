/*
 * Draws candlestick data sets on an Android canvas. For each visible entry it fills a bar buffer
 * and a candle buffer per data set, maps them to pixels with the set's Transformer, then draws the
 * shadows, a body at least 2px high, and one boxed marker each for the set's p() and o() values.
 * Every candle y pixel is scaled by bodyWidth, and the band below is clipped off for a sub
 * indicator. A sub renderer from createSubRenderer and an extra renderer from createExtraRenderer
 * share the canvas, and the draw methods forward to them after the candle work. initBuffers must
 * run before drawData, because buffers are looked up by the set's index in the candle data.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.d.CandleDataSet;
import com.github.mikephil.charting.d.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.q;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Renderer class that is responsible for drawing the candle
 * data.
 */
public class CandleDataRenderer extends h
{
	/**
	 * Every candle y pixel is multiplied by this factor, so with 0.7 a mapped y of 500 is drawn at
	 * 350. The sub indicator clip starts at (bodyWidth + 0.08) of the rect's bottom: 780 for a
	 * bottom of 1000.
	 */
	private float	bodyWidth = 0.7f;

	/**
	 * Supplies the candle data, per-axis Transformers, the content rect and the visible index
	 * range used by every draw step.
	 */
	protected com.github.mikephil.charting.interfaces.b_2 chart;
	/**
	 * Each of these arrays holds one buffer per data set, indexed by the set's position in the
	 * candle data. Each buffer holds four floats per entry.
	 */
	private com.github.mikephil.charting.buffer.d[] candleBuffers;
	private com.github.mikephil.charting.buffer.c[] barBuffers;
	/**
	 * Allocated only when the first entry of the first set has b() equal to 0. Otherwise it stays
	 * null.
	 */
	private com.github.mikephil.charting.buffer.j[] openCloseBuffers;
	/**
	 * Replaced by createSubRenderer and createExtraRenderer. An unknown type or code leaves the
	 * field null.
	 */
	private c subRenderer, extraRenderer;
	/**
	 * Reset at the start of each drawData pass, so the max and min markers are drawn at most once
	 * per pass across all sets.
	 */
	private boolean drewTopLabel = false, drewBottomLabel = false;

	public CandleDataRenderer(com.github.mikephil.charting.interfaces.b_2 chart, ChartAnimator animator, ViewPortHandler viewPortHandler)
	{
		super(animator, viewPortHandler);
		this.chart = chart;
	}

	/**
	 * Sets fillPaint's color by comparing value with preValue, with higher, lower and equal each
	 * taking their own branch. It then draws the value with two decimals at row lineNum. The y is
	 * top + margin + fontHeight * (lineNum + 1.5); for margin 4, fontHeight 8 and lineNum 3 that
	 * is top + 40, the same baseline as the label of that row.
	 */
	private void drawValue(Canvas c, CandleDataSet dataSet, int i, float value, float preValue, float margin, float fontHeight, int lineNum, boolean rightOrLeff, float maxWidth)
	{
		String str;
		if(value > preValue)
		{
			if(dataSet.d() != -1)
			{
				fillPaint.setColor(dataSet.e());
			}
			else
			{
				fillPaint.setColor(dataSet.e(i));
			}
		}
		else if(value < preValue)
		{
			if(dataSet.e() != -1)
			{
				fillPaint.setColor(dataSet.d());
			}
			else
			{
				fillPaint.setColor(dataSet.e(i));
			}
		}
		else
		{
			fillPaint.setColor(dataSet.h());
		}
		// Both branches format the text the same way. On the left the x skips two font heights
		// past the row label. On the right it is the content right edge minus margin and maxWidth.
		if(rightOrLeff)
		{
			str = Utils.a(value, 2, true);
			c.drawText(str, chart.getContentRect().left + margin + fontHeight * 2, chart.getContentRect().top + margin + fontHeight * lineNum + fontHeight * 1.5f, fillPaint);
		}
		else
		{
			str = Utils.a(value, 2, true);
			c.drawText(str, chart.getContentRect().right - margin - maxWidth, chart.getContentRect().top + margin + fontHeight * lineNum + fontHeight * 1.5f, fillPaint);
		}
	}

	/**
	 * Needs at least one data set whose first entry exists, since the b() test reads index 0 of
	 * the first set. Each buffer is sized at dataSet.q() * 4 floats.
	 */
	@Override
	public void initBuffers()
	{
		CandleData candleData = chart.getCandleData();
		candleBuffers = new com.github.mikephil.charting.buffer.d[candleData.e()];
		barBuffers = new com.github.mikephil.charting.buffer.c[candleData.e()];

		if(((CandleEntry) ((CandleDataSet) candleData.l().get(0)).m().get(0)).b() == 0)
		{
			openCloseBuffers = new com.github.mikephil.charting.buffer.j[candleData.e()];
		}
		for(int i = 0;i < candleBuffers.length;i++)
		{
			CandleDataSet dataSet = candleData.a(i);
			candleBuffers[i] = new com.github.mikephil.charting.buffer.d(dataSet.q() * 4);
			barBuffers[i] = new com.github.mikephil.charting.buffer.c(dataSet.q() * 4);

			// This repeats the test above, so a buffer is only stored when the openCloseBuffers
			// array was created.
			if(((CandleEntry) ((CandleDataSet) candleData.l().get(0)).m().get(0)).b() == 0)
			{
				openCloseBuffers[i] = new com.github.mikephil.charting.buffer.j(dataSet.q() * 4);
			}
		}
	}

	/**
	 * Builds a sub renderer for types 0 to 5, passing the type through as the last argument. Type
	 * 0 returns before initBuffers is called, and any other value leaves subRenderer null.
	 */
	public void createSubRenderer(int type)
	{
		subRenderer = null;
		switch(type)
		{
			case 0:
				// this renderer is used without initialising its buffers
				subRenderer = new m(chart, animator, g_3, 0);
				return;
			case 1:
				subRenderer = new i(chart, animator, g_3, 1);
				break;
			case 2:
				subRenderer = new b_2(chart, animator, g_3, 2);
				break;
			case 3:
				subRenderer = new g(chart, animator, g_3, 3);
				break;
			case 4:
				subRenderer = new k(chart, animator, g_3, 4);
				break;
			case 5:
				subRenderer = new f(chart, animator, g_3, 5);
				break;
		}
		if(subRenderer != null)
		{
			subRenderer.initBuffers();
		}
	}

	/**
	 * Clears both marker flags before the loop, so each pass can draw the max and min markers
	 * again. Sets whose s() is false are skipped.
	 */
	@Override
	public void drawData(Canvas c)
	{
		CandleData candleData = chart.getCandleData();
		drewBottomLabel = false;
		drewTopLabel = false;
		for(CandleDataSet set : candleData.l())
		{
			if(set.s())
			{
				drawDataSet(c, set);
			}
		}
	}

	protected void drawDataSet(Canvas c, CandleDataSet dataSet)
	{
		Transformer trans = chart.a(dataSet.t());
		float phaseX = animator.b();
		float phaseY = animator.a();
		int index = chart.getCandleData().a(dataSet);
		List<CandleEntry> entries = dataSet.m();
		// Turns the entries at h and i into a clamped index window. For 100 entries with indices
		// 10 and 49, minx is 10, maxx is 50 and range is 40. With phaseX 0.5, max is ceil(40 * 0.5
		// + 10) = 30.
		Entry cel = dataSet.c(h);
		Entry ceh = dataSet.c(i);
		int minx = Math.max(dataSet.a(cel), 0);
		int maxx = Math.min(dataSet.a(ceh) + 1, entries.size());
		int range = maxx - minx;
		int max = (int) Math.ceil(((range) * phaseX + minx));
		int start = minx;
		int end = maxx;
		// Only the y slots matter here. After trans.a(minMax), indices 1 and 3 hold the pixel y of
		// p() and o(), which are compared with the candle buffer values below.
		float[] minMax = new float[4];
		minMax[0] = 0.0f;
		minMax[1] = dataSet.p();
		minMax[2] = 0.0f;
		minMax[3] = dataSet.o();
		com.github.mikephil.charting.buffer.c bb = barBuffers[index];
		bb.a(dataSet.b());
		bb.a(phaseX, phaseY);
		bb.a(start);
		bb.b(end);
		bb.a(entries);
		trans.a(bb.b);
		trans.a(minMax);
		com.github.mikephil.charting.buffer.d cb = candleBuffers[index];
		cb.a(phaseX, phaseY);
		cb.a(start);
		cb.b(end);
		cb.a(entries);
		trans.a(cb.b);
		fillPaint.setStrokeWidth(dataSet.c());
		// s advances four floats per entry, so s / 4 is the offset from minx. For example, s = 8
		// gives j = minx + 2.
		for(int s = 0;s < range * 4;s += 4)
		{
			int j = minx + s / 4;
			CandleEntry entry = entries.get(j);
			if(! a(entry.l(), h, max))
			{
				continue;
			}
			// Reset for every entry because the marker, shadow and body steps below leave the
			// paint white, stroked or recolored.
			fillPaint.setColor(Color.rgb(28, 54, 88));
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setTextSize(Utils.a(10f));
			float margin = Utils.a(2f);
			float maxRight = Utils.a(25f);
			Paint.FontMetrics fm = fillPaint.getFontMetrics();
			// For descent - top = 13.2, ceil gives 14, adding 2 gives 16, and halving gives a
			// fontHeight of 8.
			float fontHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
			//draw max
			if(! drewTopLabel)
			{
				if(cb.b[s + 1] == minMax[1])
				{
					String str = Utils.a(dataSet.p(), 2, true);
					float width = fillPaint.measureText(str);
					// range * 2 is half of the range * 4 floats. Entries past the middle of the
					// window draw the marker to the left, and earlier ones draw it to the right.
					// With range 40 that means s > 80.
					if(s > range * 2)
					{
						// Draws a leader line maxRight long, then a box width + 2 * margin wide,
						// then white text inset by one margin inside the box.
						c.drawLine(cb.b[s] - maxRight, cb.b[s + 1] * bodyWidth, cb.b[s], cb.b[s + 1] * bodyWidth, fillPaint);
						c.drawRect(cb.b[s] - width - maxRight - margin * 3, cb.b[s + 1] * bodyWidth - fontHeight / 2 - margin, cb.b[s] - maxRight - margin, cb.b[s + 1] * bodyWidth + fontHeight / 2 + margin, fillPaint);
						fillPaint.setColor(Color.WHITE);
						c.drawText(str, cb.b[s] - width - maxRight - margin * 2, cb.b[s + 1] * bodyWidth + fontHeight / 2, fillPaint);
					}
					else
					{
						c.drawLine(cb.b[s], cb.b[s + 1] * bodyWidth, cb.b[s] + maxRight, cb.b[s + 1] * bodyWidth, fillPaint);
						c.drawRect(cb.b[s] + maxRight + margin, cb.b[s + 1] * bodyWidth - fontHeight / 2 - margin, cb.b[s] + width + maxRight + margin * 3, cb.b[s + 1] * bodyWidth + fontHeight / 2 + margin, fillPaint);
						fillPaint.setColor(Color.WHITE);
						c.drawText(str, cb.b[s] + maxRight + margin * 2, cb.b[s + 1] * bodyWidth + fontHeight / 2, fillPaint);
					}
					// Set so that only the first matching entry in this pass gets the marker.
					drewTopLabel = true;
				}
			}
			//draw min
			fillPaint.setColor(Color.rgb(28, 54, 88));
			if(! drewBottomLabel)
			{
				// Mirrors the top marker, but uses slots 2 and 3 of the candle buffer and the
				// mapped value of o().
				if(cb.b[s + 3] == minMax[3])
				{
					String str = Utils.a(dataSet.o(), 2, true);
					float width = fillPaint.measureText(str);
					if(s > range * 2)
					{
						c.drawLine(cb.b[s + 2] - maxRight, cb.b[s + 3] * bodyWidth, cb.b[s + 2], cb.b[s + 3] * bodyWidth, fillPaint);
						c.drawRect(cb.b[s + 2] - width - maxRight - margin * 3, cb.b[s + 3] * bodyWidth - fontHeight / 2 - margin, cb.b[s + 2] - maxRight - margin, cb.b[s + 3] * bodyWidth + fontHeight / 2 + margin, fillPaint);
						fillPaint.setColor(Color.WHITE);
						c.drawText(str, cb.b[s + 2] - width - maxRight - margin * 2, cb.b[s + 3] * bodyWidth + fontHeight / 2, fillPaint);
					}
					else
					{
						c.drawLine(cb.b[s + 2], cb.b[s + 3] * bodyWidth, cb.b[s + 2] + maxRight, cb.b[s + 3] * bodyWidth, fillPaint);
						c.drawRect(cb.b[s + 2] + maxRight + margin, cb.b[s + 3] * bodyWidth - fontHeight / 2 - margin, cb.b[s + 2] + width + maxRight + margin * 3, cb.b[s + 3] * bodyWidth + fontHeight / 2 + margin, fillPaint);
						fillPaint.setColor(Color.WHITE);
						c.drawText(str, cb.b[s + 2] + maxRight + margin * 2, cb.b[s + 3] * bodyWidth + fontHeight / 2, fillPaint);
					}
					drewBottomLabel = true;
				}
			}

			// shadow color
			if(dataSet.i())
			{
				if(entry.h() > entry.g())
				{
					fillPaint.setColor(dataSet.d() != -1 ? dataSet.d() : dataSet.e(s));
				}
				else if(entry.h() < entry.g())
				{
					fillPaint.setColor(dataSet.e() != -1 ? dataSet.e() : dataSet.e(s));
				}
				else
				{
					fillPaint.setColor(dataSet.h() != -1 ? dataSet.h() : dataSet.e(s));
				}
			}
			else
			{
				fillPaint.setColor(dataSet.h() != -1 ? dataSet.h() : dataSet.e(s));
			}
			fillPaint.setStyle(Paint.Style.STROKE);

			// draw the upper shadow
			c.drawLine(cb.b[s], cb.b[s + 1] * bodyWidth, cb.b[s], bb.b[s + 1] * bodyWidth, fillPaint);

			// draw the lower shadow
			c.drawLine(cb.b[s + 2], bb.b[s + 3] * bodyWidth, cb.b[s + 2], cb.b[s + 3] * bodyWidth, fillPaint);

			// draw the body, at least 2px high
			float left = bb.b[s];
			// The body comes from the bar buffer, while the shadows above span from the candle
			// buffer's y values to the bar buffer's y values.
			float top = bb.b[s + 1] * bodyWidth;
			float right = bb.b[s + 2];
			float bottom = bb.b[s + 3] * bodyWidth;
			if(top > bottom)
			{
				// Keeps the body at least 2px tall. A top of 100.5 and a bottom of 99.8 become
				// 100.5 and 98.5.
				if(top - bottom < 2.0f)
				{
					bottom = top - 2.0f;
				}
				fillPaint.setColor(dataSet.d() == -1 ? dataSet.e(j) : dataSet.d());
				fillPaint.setStyle(dataSet.f());
				c.drawRect(left, bottom, right, top, fillPaint);
			}
			else if(top < bottom)
			{
				if(bottom - top < 2.0f)
				{
					bottom = top + 2.0f;
				}
				fillPaint.setColor(dataSet.e() == -1 ? dataSet.e(j) : dataSet.e());
				fillPaint.setStyle(dataSet.g());
				c.drawRect(left, top, right, bottom, fillPaint);
			}
			else
			{
				// When open and close map to the same pixel, a horizontal line is drawn in the h()
				// color instead of a rect.
				fillPaint.setColor(dataSet.h());
				c.drawLine(left, top, right, bottom, fillPaint);
			}

			//draw sub indicator
			int count = c.save();
			RectF rect = new RectF(g_3.k());
			rect.top = rect.bottom * (bodyWidth + 0.08f);
			c.clipRect(rect);
			// When e_3 is 0, this renderer draws the sub indicator itself from openCloseBuffers
			// mapped on the RIGHT axis. That buffer exists only if initBuffers allocated it.
			if(subRenderer.e_3 == 0)
			{
				q volumeEntry = (q) entry.a();
				com.github.mikephil.charting.buffer.j cb2 = openCloseBuffers[index];
				cb2.a(dataSet.b());
				cb2.a(phaseX, phaseY);
				cb2.a(start);
				cb2.b(end);
				cb2.a(entries);
				chart.a(AxisDependency.RIGHT).a(cb2.b);
				// The height above the content bottom is compressed by (1 - bodyWidth - 0.08).
				// With bottom 1000, a mapped y of 600 and bodyWidth 0.7, the top becomes 1000 -
				// 400 * 0.22 = 912.
				c.drawRect(cb2.b[s], chart.getContentRect().bottom - (chart.getContentRect().bottom - cb2.b[s + 1]) * (1 - bodyWidth - 0.08f), cb2.b[s + 2], cb2.b[s + 3], fillPaint);
			}
			c.restoreToCount(count);
		}

		// For other sub types the child draws after all candles, using the same h and i window as
		// this renderer.
		if(subRenderer.e_3 != 0)
		{
			if(subRenderer != null)
			{
				subRenderer.f = h;
				subRenderer.g_3 = i;
				subRenderer.drawData(c);
			}
		}
		extraRenderer.f = h;
		extraRenderer.g_3 = i;
		extraRenderer.drawData(c);
	}

	/**
	 * For each highlight, skips sets that are null or whose u() is false, and entries whose l()
	 * does not equal the highlighted index. It draws crosshair lines through the midpoint of f()
	 * and e() and an info box of time, labels and values.
	 */
	@Override
	public void drawHighlighted(Canvas c, Highlight[] indices)
	{
		for(int i = 0;i < indices.length;i++)
		{
			int x = indices[i].b();
			CandleDataSet set = chart.getCandleData().a(indices[i].a());
			if(set == null || ! set.u())
			{
				continue;
			}
			borderPaint.setColor(set.a());
			borderPaint.setStrokeWidth(set.y());
			CandleEntry e = (CandleEntry) set.c(x);
			if(e == null || e.l() != x)
			{
				continue;
			}
			// For f() = 10, e() = 20 and phaseY 1, y is 15. pts then holds a vertical line at x
			// from the y max to the y min, and a horizontal line at y across the x range, before
			// it is mapped to pixels.
			float y = (e.f() * animator.a() + e.e() * animator.a()) / 2.0f;
			chart.getYChartMin();
			chart.getYChartMax();
			float[] pts = new float[8];
			pts[0] = x;
			pts[1] = chart.getYChartMax();
			pts[2] = x;
			pts[3] = chart.getYChartMin();
			pts[4] = chart.getXChartMin();
			pts[5] = y;
			pts[6] = chart.getXChartMax();
			pts[7] = y;
			chart.a(set.t()).a(pts);
			a(c, pts, set.x(), set.w());

			fillPaint.setTextSize(Utils.a(12f));
			Paint.FontMetrics fm = fillPaint.getFontMetrics();
			float fontHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
			float margin = Utils.a(4f);
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setColor(Color.argb(237, 28, 54, 88));

			//最高价
			float rowHigh = e.e();
			//最低价
			float rowLow = e.f();
			//开盘价
			float rowOpen = e.h();
			//收盘价
			float rowClose = e.g();
			// The value column is sized from the formatted e() value alone.
			float maxWidth = fillPaint.measureText(Utils.a(rowHigh, 2, true));
			float rowShadowCl;
			// The previous entry's g() is the reference for drawValue's colors. Index 0 has no
			// predecessor, so it uses its own g().
			if(x > 0)
			{
				//之前的收盘价
				rowShadowCl = ((CandleEntry) set.c(x - 1)).g();
			}
			else
			{
				rowShadowCl = ((CandleEntry) set.c(x)).g();
			}

			//关键中心点,如果x的值大于中心点则leftOrRight为true,
			//在左边绘制文本框,否则在右边绘制
			int centerX = (chart.getHighestVisibleXIndex() + chart.getLowestVisibleXIndex()) / 2;
			String time = (String) chart.getCandleData().k().get(x);
			boolean leftOrRight = false;
			if(x > centerX)
			{
				// The box runs from top + 1.5 font heights down by two margins plus nine font
				// heights. This fits the time on row 1 and four labels on rows 3, 5, 7 and 9.
				c.drawRect(chart.getContentRect().left, chart.getContentRect().top + fontHeight * 1.5f, chart.getContentRect().left + margin * 2 + maxWidth + fontHeight * 2, chart.getContentRect().top + fontHeight * 1.5f + margin * 2 + fontHeight * 9, fillPaint);
				fillPaint.setColor(Color.rgb(133, 140, 147));
				c.drawText(time, chart.getContentRect().left + margin, chart.getContentRect().top + fontHeight * 1.5f + margin + fontHeight, fillPaint);
				c.drawText("高", chart.getContentRect().left + margin, chart.getContentRect().top + fontHeight * 1.5f + margin + fontHeight * 3, fillPaint);
				c.drawText("低", chart.getContentRect().left + margin, chart.getContentRect().top + fontHeight * 1.5f + margin + fontHeight * 5, fillPaint);
				c.drawText("开", chart.getContentRect().left + margin, chart.getContentRect().top + fontHeight * 1.5f + margin + fontHeight * 7, fillPaint);
				c.drawText("收", chart.getContentRect().left + margin, chart.getContentRect().top + fontHeight * 1.5f + margin + fontHeight * 9, fillPaint);
				leftOrRight = true;
				drawValue(c, set, x, rowHigh, rowShadowCl, margin, fontHeight, 3, leftOrRight, maxWidth);
				drawValue(c, set, x, rowLow, rowShadowCl, margin, fontHeight, 5, leftOrRight, maxWidth);
				drawValue(c, set, x, rowOpen, rowShadowCl, margin, fontHeight, 7, leftOrRight, maxWidth);
				drawValue(c, set, x, rowClose, rowShadowCl, margin, fontHeight, 9, leftOrRight, maxWidth);
			}
			else
			{
				// Anchored at the right edge. Its width of two margins, two font heights and
				// maxWidth matches the left box.
				c.drawRect(chart.getContentRect().right - margin * 2 - fontHeight * 2 - maxWidth, chart.getContentRect().top + fontHeight * 1.5f, chart.getContentRect().right, chart.getContentRect().top + fontHeight * 1.5f + margin * 2 + fontHeight * 9, fillPaint);
				fillPaint.setColor(Color.rgb(133, 140, 147));
				c.drawText(time, chart.getContentRect().right - margin - fontHeight * 2 - maxWidth, chart.getContentRect().top + fontHeight * 1.5f + margin + fontHeight, fillPaint);
				c.drawText("高", chart.getContentRect().right - margin - fontHeight * 2 - maxWidth, chart.getContentRect().top + fontHeight * 1.5f + margin + fontHeight * 3, fillPaint);
				c.drawText("低", chart.getContentRect().right - margin - fontHeight * 2 - maxWidth, chart.getContentRect().top + fontHeight * 1.5f + margin + fontHeight * 5, fillPaint);
				c.drawText("开", chart.getContentRect().right - margin - fontHeight * 2 - maxWidth, chart.getContentRect().top + fontHeight * 1.5f + margin + fontHeight * 7, fillPaint);
				c.drawText("收", chart.getContentRect().right - margin - fontHeight * 2 - maxWidth, chart.getContentRect().top + fontHeight * 1.5f + margin + fontHeight * 9, fillPaint);

				drawValue(c, set, x, rowHigh, rowShadowCl, margin, fontHeight, 3, leftOrRight, maxWidth);
				drawValue(c, set, x, rowLow, rowShadowCl, margin, fontHeight, 5, leftOrRight, maxWidth);
				drawValue(c, set, x, rowOpen, rowShadowCl, margin, fontHeight, 7, leftOrRight, maxWidth);
				drawValue(c, set, x, rowClose, rowShadowCl, margin, fontHeight, 9, leftOrRight, maxWidth);
			}
		}
		// Both children also draw their own highlights after this renderer.
		subRenderer.drawHighlighted(c, indices);
		extraRenderer.drawHighlighted(c, indices);
	}

	/**
	 * Only code 100 creates an extra renderer, and it gets its buffers right away. Any other code
	 * leaves extraRenderer null.
	 */
	public void createExtraRenderer(int code)
	{
		extraRenderer = null;
		switch(code)
		{
			case 100:
				extraRenderer = new j(chart, animator, g_3, code);
				break;
		}
		if(extraRenderer != null)
		{
			extraRenderer.initBuffers();
		}
	}

	/**
	 * Assigns this renderer's fillPaint object to each child, so the paint settings made in either
	 * class carry over between them.
	 */
	@Override
	public void drawValues(Canvas c)
	{
		if(subRenderer != null)
		{
			subRenderer.fillPaint = fillPaint;
			subRenderer.drawValues(c);
		}
		if(extraRenderer != null)
		{
			extraRenderer.fillPaint = fillPaint;
			extraRenderer.drawValues(c);
		}
	}

	/**
	 * Forwards to whichever child renderers exist, sub renderer first.
	 */
	@Override
	public void drawExtras(Canvas c)
	{
		if(subRenderer != null)
		{
			subRenderer.drawExtras(c);
		}
		if(extraRenderer != null)
		{
			extraRenderer.drawExtras(c);
		}
	}
}
