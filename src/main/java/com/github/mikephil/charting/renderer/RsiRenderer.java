/*
 * Draws three RSI lines (periods 6, 12 and 24) in a band at the bottom of the chart, plus a value
 * box for a highlighted entry, the band's top and bottom axis values, and a legend. initBuffers
 * must run before drawData, because it sizes the buffer that drawRsiLines fills and reads at six
 * floats per slot. Every drawing method uses the one shared paint field, so each step sets its own
 * color and text size before drawing. Placement is derived from heightRatio plus 0.08, which puts
 * the band top at 0.78 of the height.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public class RsiRenderer extends IndicatorRenderer {
    /**
     * Each six-float slot k holds x at b[6k] and the RSI6, RSI12 and RSI24 y values at b[6k+1],
     * b[6k+3] and b[6k+5]; offsets 2 and 4 are not read here.
     */
    private com.github.mikephil.charting.b.i buffer;
    /**
     * The main area takes this fraction of the height; the band starts at heightRatio + 0.08 =
     * 0.78, so line y values are squeezed into the remaining 0.22.
     */
    private float heightRatio = 0.7f;
    protected com.github.mikephil.charting.e.b_2 chart;
    public RsiRenderer(com.github.mikephil.charting.e.b_2 chart, com.github.mikephil.charting.a.a_2 animator, com.github.mikephil.charting.h.i viewPortHandler, int index) {
        super(animator, viewPortHandler,index);
        this.chart = chart;
    }

    /**
     * Index 0 gives the RSI6 prefix and 1 gives RSI12; any other index falls through to RSI24, so
     * callers pass 0, 1 or 2 to match the line colors.
     */
    private String formatRsiLabel(double value,int i){
        if(i == 0){
            return "RSI6:"+ com.github.mikephil.charting.h.g.a(value, 2);
        }else if(i == 1){
            return "RSI12:"+ com.github.mikephil.charting.h.g.a(value, 2);
        }else{
            return "RSI24:"+ com.github.mikephil.charting.h.g.a(value, 2);
        }
    }

    /**
     * For each visible slot that has a previous slot, draws a segment from the previous point to
     * this one for each period with enough history.
     */
    private void drawRsiLines(Canvas c, com.github.mikephil.charting.d.e dataSet) {

        // trans is run over buffer.b once the buffer is filled and before any coordinate is read
        // from it.
        com.github.mikephil.charting.h.f trans = chart.a(com.github.mikephil.charting.c.e.a_2.RIGHT);

        float phaseX = transformer.b();
        float phaseY = transformer.a();

        chart.getCandleData().a(dataSet);

        List<com.github.mikephil.charting.d.f> entries = dataSet.m();
        com.github.mikephil.charting.d.k e1 = dataSet.c(minIndex);
        com.github.mikephil.charting.d.k e2 = dataSet.c(maxIndex);

        // minx is clamped at 0 and maxx at the list size, so maxx is exclusive; a position of -1
        // for e1 yields minx 0.
        int minx = Math.max(dataSet.a(e1), 0);
        int maxx = Math.min(dataSet.a(e2) + 1, entries.size());

        buffer.a(dataSet.b());
        buffer.a(phaseX, phaseY);
        buffer.a(minx);
        buffer.b(maxx);
        buffer.a(entries);

        trans.a(buffer.b);
        // The loop covers len slots of six floats each, stepping i by 6.
        int len = maxx - minx;
        int len_x6 = len * 6;
        // Example: len 50, phaseX 0.5 and minx 10 give uperx = ceil(25 + 10) = 35.
        float uper = len * phaseX;
        int uperx  = (int) Math.ceil(uper + minx);
        for (int i = 0; i < len_x6; i += 6) {
            int index = i / 6;
            // An entry is skipped when its l() falls outside minIndex..uperx; both ends are
            // inclusive.
            if (!isInBounds(entries.get(index+minx).l(), minIndex, uperx)){
                continue;
            }
            // each line needs enough preceding entries for its period (6, 12, 24)
            if(i>0 && !(minx < 7 && index < (7 - minx))){
                // The segment runs from the previous slot (i-6, i-5) to this one (i, i+1).
                float stopx = buffer.b[i - 6];
                // Maps y into the band as H - (H - y) * 0.22: with H 1000, y 500 lands at 890 and
                // y 0 lands at 780, the band top.
                float stopy = chart.getHeight() - (chart.getHeight()-buffer.b[i - 5])*(1-heightRatio-0.08f);

                float stairx = buffer.b[i];
                float stairy = chart.getHeight() - (chart.getHeight()-buffer.b[i + 1])*(1-heightRatio-0.08f);

                // -1 is the ARGB int for opaque white, the same color the RSI6 label uses.
                paint.setColor(-1);
                c.drawLine(stopx, stopy, stairx, stairy, paint);
                // This test is nested inside the first, so the 12 line needs minx + index >= 13.
                if(!(minx < 13 && index < (13 - minx))){
                    // The second series sits at offset 3 of each slot: i-3 for the previous entry
                    // and i+3 for this one.
                    float stopy1 = chart.getHeight() - (chart.getHeight()-buffer.b[i - 3])*(1-heightRatio-0.08f);
                    float stairy1 = chart.getHeight() - (chart.getHeight()-buffer.b[i + 3])*(1-heightRatio-0.08f);
                    paint.setColor(Color.rgb(213,222,2));
                    c.drawLine(stopx, stopy1, stairx, stairy1, paint);
                    // The third series is at offset 5 of each slot and is drawn only once minx +
                    // index >= 25.
                    if(!(minx < 25 && index < (25 - minx))){
                        float stopy2 = chart.getHeight() - (chart.getHeight()-buffer.b[i - 1])*(1-heightRatio-0.08f);
                        float stairy2 = chart.getHeight() - (chart.getHeight()-buffer.b[i + 5])*(1-heightRatio-0.08f);
                        paint.setColor(Color.rgb(216, 0, 255));
                        c.drawLine(stopx, stopy2, stairx, stairy2, paint);
                    }
                }
            }
        }
    }

    @Override
    public void initBuffers() {
        // Allocates q() * 6 floats for data set 0, matching the six-float slots that drawRsiLines
        // reads.
        com.github.mikephil.charting.d.e set = chart.getCandleData().a(0);
        buffer = new com.github.mikephil.charting.b.i(set.q() * 6);
    }

    @Override
    public void drawData(Canvas c) {
        // Only the first data set in the candle data's list is drawn, and the cast requires it to
        // be a d.e.
        drawRsiLines(c,(com.github.mikephil.charting.d.e) chart.getCandleData().l().get(0));
    }

    @Override
    public void drawHighlighted(Canvas c, com.github.mikephil.charting.h.c[] indices) {
        // A highlight is skipped when its set is missing, u() is false, no entry is found at
        // xIndex, or the found entry's l() differs from xIndex.
        for (int i = 0; i < indices.length; i++) {
            int xIndex = indices[i].b();
            com.github.mikephil.charting.d.e set = chart.getCandleData().a(indices[i].a());
            if (set != null && set.u()) {
                com.github.mikephil.charting.d.f e;
                if ((e = set.c(xIndex)) == null)
                    continue;

                if (e.l() != xIndex) continue;
                paint.setColor(Color.rgb(16,20,25));
                paint.setTextSize(com.github.mikephil.charting.h.g.a(10f));
                Paint.FontMetrics fm = paint.getFontMetrics();
                // Half of the rounded-up text height plus 2, truncated: descent - top of 13.3
                // gives (14 + 2) / 2 = 8.
                float height = (int) ((Math.ceil(fm.descent - fm.top)+2)/ 2);
                // The a(), b() and c() of this d.p feed the RSI6, RSI12 and RSI24 labels, each
                // scaled by transformer.a().
                com.github.mikephil.charting.d.p rsiValues = (com.github.mikephil.charting.d.p) e.a();
                float margin = com.github.mikephil.charting.h.g.a(2f);
                String rsi6 = formatRsiLabel(rsiValues.a() * transformer.a(),0);
                float rsi6Len = paint.measureText(rsi6);
                String rsi12 = formatRsiLabel(rsiValues.b()* transformer.a(),1);
                float rsi12Len = paint.measureText(rsi12);
                String rsi24 = formatRsiLabel(rsiValues.c()* transformer.a(),2);
                float rsi24Len = paint.measureText(rsi24);
                // The integer midpoint of the visible range picks the side. With 100..200 visible,
                // xIndex 160 puts the box at the left edge, and 150 or less puts it at the right,
                // away from the highlighted point.
                if(xIndex > (chart.getHighestVisibleXIndex() + chart.getLowestVisibleXIndex()) / 2) {
                    // The dark color set above fills a box as wide as the three label widths plus
                    // two margins, leaving one margin gap between labels.
                    c.drawRect(chart.getContentRect().left + margin * 3, chart.getContentRect().bottom * (heightRatio+0.08f) + margin,chart.getContentRect().left + margin * 3 + rsi6Len + rsi12Len+ rsi24Len+ 2 * margin, chart.getContentRect().bottom *(heightRatio+0.08f) + 2 * margin + height, paint);
                    paint.setColor(-1);
                    c.drawText(rsi6, chart.getContentRect().left + margin * 3, chart.getContentRect().bottom * (heightRatio+0.08f) + height + margin, paint);
                    paint.setColor(Color.rgb(213,222,2));
                    // Each label starts one margin after the end of the previous label's measured
                    // width.
                    c.drawText(rsi12, chart.getContentRect().left + margin * 4 + rsi6Len, chart.getContentRect().bottom *(heightRatio+0.08f) + height + margin, paint);
                    paint.setColor(Color.rgb(216, 0, 255));
                    c.drawText(rsi24, chart.getContentRect().left + margin * 5 + rsi6Len+ rsi12Len, chart.getContentRect().bottom *(heightRatio+0.08f) + height + margin, paint);
                } else {
                    // In the mirror layout the box ends 3 margins from the right edge, and the
                    // RSI24 label ends at the same point.
                    c.drawRect(chart.getContentRect().right - rsi6Len - rsi12Len - rsi24Len - 2 * margin - 3 * margin, chart.getContentRect().bottom *(heightRatio+0.08f) + margin, chart.getContentRect().right - 3 * margin, chart.getContentRect().bottom *(heightRatio+0.08f) + 2 * margin + height, paint);
                    //绘制指标label
                    paint.setColor(-1);
                    c.drawText(rsi6, chart.getContentRect().right - rsi6Len - rsi12Len - rsi24Len - 5 * margin, chart.getContentRect().bottom *(heightRatio+0.08f) + height + margin, paint);
                    paint.setColor(Color.rgb(213,222,2));
                    c.drawText(rsi12, chart.getContentRect().right - rsi12Len - rsi24Len - 4 * margin, chart.getContentRect().bottom *(heightRatio+0.08f) + height + margin, paint);
                    paint.setColor(Color.rgb(216, 0, 255));
                    c.drawText(rsi24, chart.getContentRect().right - rsi24Len - 3 * margin, chart.getContentRect().bottom *(heightRatio+0.08f) + height + margin, paint);
                }
            }
        }
    }

    @Override
    public void drawAxisLabels(Canvas c) {
        // Draws rsiTop at the band top and rsiBottom one margin above the content bottom. Each x
        // is the content left minus the text's measured width minus padding.
        paint.setColor(Color.rgb(133,140,147));
        paint.setTextSize(com.github.mikephil.charting.h.g.a(10f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float descent = (int) ((Math.ceil(fm.descent - fm.top)+2)/2);
        float padding = com.github.mikephil.charting.h.g.a(5f);
        float margin = com.github.mikephil.charting.h.g.a(2f);
        float rsiTop = chart.getCandleData().b(com.github.mikephil.charting.c.e.a_2.RIGHT);
        String volHe = com.github.mikephil.charting.h.g.a(rsiTop, 2);
        float volDigitLen_he = paint.measureText(volHe);
        c.drawText(volHe, chart.getContentRect().left - volDigitLen_he - padding,chart.getContentRect().bottom * (heightRatio+0.08f) + descent + margin, paint);

        float rsiBottom = chart.getCandleData().a(com.github.mikephil.charting.c.e.a_2.RIGHT);
        String volHe1 = com.github.mikephil.charting.h.g.a(rsiBottom, 2);
        float volDigitLen_he1 = paint.measureText(volHe1);
        c.drawText(volHe1,chart.getContentRect().left - volDigitLen_he1 - padding, chart.getContentRect().bottom - margin, paint);
    }

    @Override
    public void drawLegend(Canvas c) {
        // Fills a dark box one margin wider than the legend text, at the same spot the left-side
        // highlight box uses, then draws the text on it.
        paint.setTextSize(com.github.mikephil.charting.h.g.a(10f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float descent = (int) ((Math.ceil(fm.descent - fm.top)+2)/2);
        float margin = com.github.mikephil.charting.h.g.a(2f);
        float rsiLen = paint.measureText("RSI(6,12,24)");
        paint.setColor(Color.rgb(16,20,25));
        c.drawRect(chart.getContentRect().left + margin * 3, chart.getContentRect().bottom * (heightRatio+0.08f) + margin,chart.getContentRect().left + margin * 3 + rsiLen + margin, chart.getContentRect().bottom * (heightRatio+0.08f) + 2 * margin + descent, paint);
        //绘制指标label
        paint.setColor(Color.rgb(133,140,147));
        c.drawText("RSI(6,12,24)", chart.getContentRect().left + margin * 3, chart.getContentRect().bottom * (heightRatio+0.08f) + descent + margin, paint);
    }
}
