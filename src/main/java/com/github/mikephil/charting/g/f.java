/*
 * Draws an envelope overlay of upper, middle and lower lines plus vertical bars with side ticks
 * into the lower band of a candle chart, with a highlight readout, a legend and min/max axis
 * labels. a() must run first to size the three point buffers from the first candle data set. The
 * drawing pass fills each buffer from the visible entries and maps it through the right-axis
 * transformer. It then squeezes every y toward the bottom of the view so that the overlay sits
 * below the fraction k reserved for the main chart.
 */
package com.github.mikephil.charting.g;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

/**
 * Envelope (包络线指标英文为ENV) renderer
 */

public class f extends c {
    //所属的K线图
    protected com.github.mikephil.charting.e.b_2 a;

    //包络线的点
    private com.github.mikephil.charting.b.e h;
    //竖线两侧短横线的点
    private com.github.mikephil.charting.b.c j;
    //竖线的点
    private com.github.mikephil.charting.b.d i;

    //主图所占的高度比例
    private float k = 0.7f;

    public f(com.github.mikephil.charting.e.b_2 chart, com.github.mikephil.charting.a.a_2 animator,
            com.github.mikephil.charting.h.i viewPortHandler, int set) {
        // The int argument goes only to the base constructor; this class itself keeps just the
        // chart.
        super(animator, viewPortHandler, set);
        this.a = chart;
    }

    @Override
    public void a() {
        // Per entry, the line buffer holds 6 floats and the tick and vertical buffers hold 4 each.
        // The drawing pass dereferences all three buffers, so calling it before this method fails
        // on null.
        com.github.mikephil.charting.d.e it = a.getCandleData().a(0);
        h = new com.github.mikephil.charting.b.e(it.q() * 6);
        j = new com.github.mikephil.charting.b.c(it.q() * 4);
        i = new com.github.mikephil.charting.b.d(it.q() * 4);
    }

    @Override
    public void a(Canvas canvas) {
        // Only the first candle data set is ever drawn.
        a(canvas, (com.github.mikephil.charting.d.e) a.getCandleData().l().get(0));
    }

    /**
     * 画包络线
     */
    private void a(Canvas canvas, com.github.mikephil.charting.d.e candleDataSet) {
        // After each buffer is filled, its array is passed to this right-axis transformer, and its
        // values are then used as pixel positions.
        com.github.mikephil.charting.h.f trans = a.a(com.github.mikephil.charting.c.e.a_2.RIGHT);

        float phaseX = d.b();
        float phaseY = d.a();

        a.getCandleData().a(candleDataSet);
        List<com.github.mikephil.charting.d.f> xyTitles = candleDataSet.m();//所有的点
        com.github.mikephil.charting.d.k min = candleDataSet.c(f);
        com.github.mikephil.charting.d.k max = candleDataSet.c(g_3);
        // The visible range is clamped to [0, size), with maxx exclusive.
        int minx = Math.max(candleDataSet.a(min), 0);
        int maxx = Math.min(candleDataSet.a(max) + 1, xyTitles.size());
        int count = maxx - minx;
        // Animation limit: with count 40, phaseX 0.5 and minx 10, endIndex = ceil(20 + 10) = 30.
        int endIndex = (int) Math.ceil((count * phaseX + minx));
        //一个线段有3个线型:上轨、中轨、下轨
        int lineSize = count * 6;
        int upperSize = count * 4;

        //Line
        h.a(candleDataSet.b());
        h.a(phaseX, phaseY);
        h.a(minx);
        h.b(maxx);
        h.a(xyTitles);
        trans.a(h.b);

        //Tick marks
        j.a(candleDataSet.b());
        j.a(phaseX, phaseY);
        j.a(minx);
        j.b(maxx);
        j.a(xyTitles);
        trans.a(j.b);

        //Vertical lines
        i.a(phaseX, phaseY);
        i.a(minx);
        i.b(maxx);
        i.a(xyTitles);
        trans.a(i.b);

        //绘制竖线及左右两侧的短横线
        for (int j = 0; j < upperSize; j += 4) {
            int xyPos = j / 4 + minx;
            if (!a(xyTitles.get(xyPos).l(), f, endIndex)) {
                continue;
            }
            //绘制
            c.setStyle(Paint.Style.FILL);
            c.setColor(Color.rgb(0, 180, 255));
            // Every y is remapped as height - (height - y) * 0.22, which is 1 - 0.7 - 0.08. With
            // height 1000, y = 500 becomes 890, so each point keeps only 22% of its distance from
            // the bottom edge. The vertical line sits at the midpoint of offsets 0 and 2 and spans
            // the y values at offsets 1 and 3.
            canvas.drawLine((i.b[j] + i.b[j + 2]) / 2, a.getHeight() - (a.getHeight() - i.b[j + 1]) * (1 - k - 0.08f),
                    (i.b[j] + i.b[j + 2]) / 2, a.getHeight() - (a.getHeight() - i.b[j + 3]) * (1 - k - 0.08f), c);

            // The left tick runs from offset 0 to the midpoint at the offset-1 height. The right
            // tick below runs from the midpoint to offset 2 at the offset-3 height.
            canvas.drawLine(this.j.b[j], a.getHeight() - (a.getHeight() - this.j.b[j + 1]) * (1 - k - 0.08f),
                    (this.j.b[j] + this.j.b[j + 2]) / 2, a.getHeight() - (a.getHeight() - this.j.b[j + 1]) * (1 - k - 0.08f), c);

            canvas.drawLine((this.j.b[j] + this.j.b[j + 2]) / 2, a.getHeight() - (a.getHeight() - this.j.b[j + 3]) * (1 - k - 0.08f),
                    this.j.b[j + 2], a.getHeight() - (1 - k - 0.08f) * (a.getHeight() - this.j.b[j + 3]), c);
        }

        //绘制上轨、中轨、下轨
        for (int j = 0; j < lineSize; j += 6) {
            // In the 6-float stride, offset 0 is read as x, and offsets 1, 3 and 5 as the middle,
            // upper and lower y.
            int xyPos = j / 6 + minx;
            if (!a(xyTitles.get(xyPos).l(), f, endIndex)) {
                continue;
            }
            //跳过开头的若干个点
            if (j > 0 && (minx >= 25 || j / 6 >= 25 - minx)) {
                float startX = h.b[j - 6];
                float endX = h.b[j];
                //中轨
                c.setColor(Color.WHITE);
                canvas.drawLine(startX, a.getHeight() - (a.getHeight() - h.b[j - 5]) * (1 - k - 0.08f),
                        endX, a.getHeight() - (a.getHeight() - h.b[j + 1]) * (1 - k - 0.08f), c);
                //上轨
                c.setColor(Color.rgb(213, 222, 2));
                canvas.drawLine(startX, a.getHeight() - (a.getHeight() - h.b[j - 3]) * (1 - k - 0.08f),
                        endX, a.getHeight() - (a.getHeight() - h.b[j + 3]) * (1 - k - 0.08f), c);
                //下轨
                c.setColor(Color.rgb(216, 0, 255));
                canvas.drawLine(startX, a.getHeight() - (a.getHeight() - h.b[j - 1]) * (1 - k - 0.08f),
                        endX, a.getHeight() - (a.getHeight() - h.b[j + 5]) * (1 - k - 0.08f), c);
            }
        }
    }

    /**
     * 画选中点的上轨、中轨、下轨数值
     *
     * @param indices the highlighted datapoints
     */
    @Override
    public void a(Canvas canvas, com.github.mikephil.charting.h.c[] indices) {
        // Locals i and h shadow the vertical and line buffer fields inside this loop.
        for (int i = 0; i < indices.length; i++) {
            com.github.mikephil.charting.h.c h = indices[i];
            int xIndex = h.b();
            com.github.mikephil.charting.d.e dataSet = a.getCandleData().a(h.a());
            if (dataSet == null || !dataSet.u()) {
                continue;
            }
            com.github.mikephil.charting.d.f entry = dataSet.c(xIndex);
            // Entries whose index differs from the highlighted one are skipped, so only exact
            // matches get a readout.
            if (entry == null || entry.l() != xIndex) {
                continue;
            }
            c.setColor(Color.rgb(16, 20, 25));
            c.setTextSize(com.github.mikephil.charting.h.g.a(10f));
            Paint.FontMetrics fontMetric = c.getFontMetrics();
            // Half the text height plus one: descent - top = 13.4 gives ceil 14, plus 2 is 16,
            // halved is 8.
            int mTextSize = (int) ((Math.ceil(fontMetric.descent - fontMetric.top) + 2)
                    / 2);
            com.github.mikephil.charting.d.j entryEnv = (com.github.mikephil.charting.d.j) entry.a();
            float padding = com.github.mikephil.charting.h.g.a(2f);
            // The upper, middle and lower values are scaled by the y animation phase before
            // formatting.
            String upperStr = a(entryEnv.a() * d.a(), 0);
            float upperStrWidth = c.measureText(upperStr);
            String avgStr = a(entryEnv.b() * d.a(), 1);
            float avgStrWidth = c.measureText(avgStr);
            String lowerStr = a(entryEnv.c() * d.a(), 2);
            float lowerStrWidth = c.measureText(lowerStr);
            // With visible indices 0 to 100 the midpoint is 50, so xIndex 60 puts the readout at
            // the left edge and 40 at the right. This keeps the readout on the opposite side from
            // the highlight.
            if (xIndex > (a.getHighestVisibleXIndex() + a.getLowestVisibleXIndex()) / 2) {
                //如果当前X点值要大于最高X和最低X的中间值，则在最左显示
                //画笔背景
                canvas.drawRect(a.getContentRect().left + padding * 3, a.getContentRect().bottom * (k + 0.08f) + padding,
                        a.getContentRect().left + padding * 3 + upperStrWidth + avgStrWidth + lowerStrWidth + padding * 2,
                        a.getContentRect().bottom * (k + 0.08f) + padding * 2 + mTextSize, c);
                //画文字
                c.setColor(Color.rgb(213, 222, 2));
                // Texts are laid left to right with one padding gap between them, after a
                // 3-padding margin. The background rectangle is the three widths plus 2 paddings
                // wide.
                canvas.drawText(upperStr, a.getContentRect().left + padding * 3, a.getContentRect().bottom * (k + 0.08f) + mTextSize + padding, c);

                c.setColor(Color.WHITE);
                canvas.drawText(avgStr, a.getContentRect().left + upperStrWidth + padding * 4, a.getContentRect().bottom * (k + 0.08f) + mTextSize + padding, c);

                c.setColor(Color.rgb(216, 0, 255));
                canvas.drawText(lowerStr, a.getContentRect().left + upperStrWidth + avgStrWidth + padding * 5, a.getContentRect().bottom * (k + 0.08f) + mTextSize + padding, c);
            } else {
                //如果当前X点值要小于最高X和最低X的中间值，则在最右显示
                //画笔背景
                canvas.drawRect(a.getContentRect().right - upperStrWidth - avgStrWidth - lowerStrWidth - padding * 2 - padding * 3,
                        a.getContentRect().bottom * (k + 0.08f) + padding, a.getContentRect().right - padding * 3,
                        a.getContentRect().bottom * (k + 0.08f) + padding * 2 + mTextSize, c);
                //画文字
                c.setColor(Color.rgb(213, 222, 2));
                // Mirrored layout: the lower value ends 3 paddings inside the right edge, and each
                // earlier string is shifted left by the widths that follow it.
                canvas.drawText(upperStr, a.getContentRect().right - upperStrWidth - avgStrWidth - lowerStrWidth - padding * 5, a.getContentRect().bottom * (k + 0.08f) + mTextSize + padding, c);

                c.setColor(Color.WHITE);
                canvas.drawText(avgStr, a.getContentRect().right - avgStrWidth - lowerStrWidth - padding * 4, a.getContentRect().bottom * (k + 0.08f) + mTextSize + padding, c);

                c.setColor(Color.rgb(216, 0, 255));
                canvas.drawText(lowerStr, a.getContentRect().right - lowerStrWidth - padding * 3, a.getContentRect().bottom * (k + 0.08f) + mTextSize + padding, c);
            }
        }
    }

    @Override
    public void b(Canvas canvas) {
        // The right-axis maximum is drawn just below the band's top at bottom * 0.78, and the
        // minimum at the content bottom. Both are right-aligned a padding left of the content
        // area.
        c.setColor(Color.rgb(133, 140, 147));
        c.setTextSize(com.github.mikephil.charting.h.g.a(6f));
        Paint.FontMetrics fontMetric = c.getFontMetrics();
        int mTextSize = (int) ((Math.ceil(fontMetric.descent - fontMetric.top) + 2)
                / 2);
        float padding = com.github.mikephil.charting.h.g.a(5f);
        float viewPadding = com.github.mikephil.charting.h.g.a(2f);

        //画最大最小值
        String maxLabel = com.github.mikephil.charting.h.g.a(a.getCandleData().b(com.github.mikephil.charting.c.e.a_2.RIGHT), 2);
        float offset = c.measureText(maxLabel);
        canvas.drawText(maxLabel, a.getContentRect().left - offset - padding, mTextSize + a.getContentRect().bottom * (k + 0.08f) + viewPadding, c);

        String minLabel = com.github.mikephil.charting.h.g.a(a.getCandleData().a(com.github.mikephil.charting.c.e.a_2.RIGHT), 2);
        float minLabelOffset = c.measureText(minLabel);
        canvas.drawText(minLabel, a.getContentRect().left - minLabelOffset - padding, a.getContentRect().bottom - viewPadding, c);
    }

    @Override
    public void c(Canvas canvas) {
        // A fixed label; it does not follow any parameter of the computed data.
        String legendLabel = "ENV(25,6)";
        c.setTextSize(com.github.mikephil.charting.h.g.a(10f));
        Paint.FontMetrics fontMetric = c.getFontMetrics();
        int mTextSize = (int) ((Math.ceil(fontMetric.descent - fontMetric.top) + 2)
                / 2);

        float padding = com.github.mikephil.charting.h.g.a(2f);
        float legendLabelWidth = c.measureText(legendLabel);

        //画笔
        c.setColor(Color.rgb(16, 20, 25));
        // The dark box starts at the same left inset and band top as the left-side highlight
        // readout, so the two overlap when both are drawn.
        canvas.drawRect(a.getContentRect().left + padding * 3, a.getContentRect().bottom * (k + 0.08f) + padding, a.getContentRect().left + padding * 3 + legendLabelWidth + padding,
                a.getContentRect().bottom * (k + 0.08f) + mTextSize + padding * 2, c);

        //文字
        c.setColor(Color.rgb(133, 140, 147));
        canvas.drawText(legendLabel, a.getContentRect().left + padding * 3, a.getContentRect().bottom * (k + 0.08f) + mTextSize + padding, c);
    }

    /**
     * 格式成"UPPER:60"
     * 0:上轨
     * 1:中轨
     * 2:下轨
     */
    private String a(double val, int setIndex) {
        // Formats to 2 digits via h.g.a.
        String zeroStr = com.github.mikephil.charting.h.g.a(val, 2);
        String str;
        // Any setIndex other than 0 or 1 gets the LOWER prefix.
        if (setIndex == 0) {
            str = "UPPER:";
        } else if (setIndex == 1) {
            str = "MID:";
        } else {
            str = "LOWER:";
        }
        return str + zeroStr;
    }
}
