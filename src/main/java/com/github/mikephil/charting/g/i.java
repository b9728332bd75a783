/*
 * Draws a lower indicator panel for the first data set of the chart's candle data: one bar per
 * visible entry, plus two lines joining consecutive entries, labelled DIFF and DEA. a() must run
 * before a(Canvas), because it creates the buffer that drawDataSet fills and reads. Each entry
 * takes 8 floats in buffer.b, and the drawing code reads offsets 0, 1 and 2 for the bar and
 * offsets 5 and 7 for the lines. The panel starts at contentRect.bottom * (scale + 0.08). The
 * highlight, axis-label and title methods lay out text inside that band with the shared paint c.
 */
package com.github.mikephil.charting.g;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public class i extends c {
    protected com.github.mikephil.charting.e.b_2 chart;
    /**
     * Panel geometry comes from this value: with 0.7 the panel top is at 0.78 of
     * contentRect.bottom, bar heights are scaled by 0.22, and the zero line sits halfway down the
     * band at 0.78 + 0.11 = 0.89 of contentRect.bottom.
     */
    private float scale = 0.7f;
    /**
     * Null until a() runs and sizes it at 8 floats per entry of the first data set.
     */
    private com.github.mikephil.charting.b.h buffer;

    public i(com.github.mikephil.charting.e.b_2 chart, com.github.mikephil.charting.a.a_2 animator,
             com.github.mikephil.charting.h.i viewPortHandler, int axisIndex) {
        super(animator, viewPortHandler, axisIndex);
        this.chart = chart;
    }

    /**
     * Refills the buffer for the visible span of entries, then draws a bar and two connecting line
     * segments per entry that passes the a(...) check.
     */
    private void drawDataSet(Canvas canvas, com.github.mikephil.charting.d.e dataSet) {
        com.github.mikephil.charting.c.e.a_2 axis = com.github.mikephil.charting.c.e.a_2.RIGHT;
        com.github.mikephil.charting.h.f trans = chart.a(axis);

        float phaseX = d.b();
        float phaseY = d.a();

        chart.getCandleData().a(dataSet);

        List<com.github.mikephil.charting.d.f> entries = dataSet.m();

        com.github.mikephil.charting.d.k lowEntry = dataSet.c(f);
        com.github.mikephil.charting.d.k highEntry = dataSet.c(g_3);
        int low = dataSet.a(lowEntry);
        int high = dataSet.a(highEntry);

        // endIndex is exclusive, hence high + 1; both ends are clamped, e.g. low -2, high 49 with
        // 40 entries gives start 0, end 40.
        int startIndex = Math.max(low, 0);
        int endIndex = Math.min(high + 1, entries.size());

        final int range = endIndex - startIndex;
        // Loop bound in floats, 8 per visible entry, so range 40 gives 320.
        final int dataSetIndex = range * 8;
        // Last entry index let through by the a(...) check; e.g. range 40, phaseX 0.5, start 0
        // gives ceil(20) = 20.
        int lastIndex = (int) Math.ceil((range) * phaseX + startIndex);

        buffer.a(dataSet.b());
        buffer.a(phaseX, phaseY);
        buffer.a(startIndex);
        buffer.b(endIndex);
        buffer.a(entries);

        // The coordinates in buffer.b are passed through trans.a before any of them are read
        // below.
        trans.a(buffer.b);

        for (int index = 0; index < dataSetIndex; index += 8) {
            // Maps the float offset back to an entry, e.g. index 16 with startIndex 10 gives entry
            // 12.
            int dataIndex = (index / 8) + startIndex;
            com.github.mikephil.charting.d.f candleData2 = entries.get(dataIndex);
            if(a(candleData2.l(), f, lastIndex)){
                c.setStyle(Paint.Style.FILL);
                float left = buffer.b[index];
                float right = buffer.b[index + 2];
                float top = 0, bottom = 0;
                com.github.mikephil.charting.d.n open = (com.github.mikephil.charting.d.n) candleData2.a();
                // A negative c() draws the bar from the zero line downward, and a positive one
                // draws it upward; the top/bottom roles swap so the rect stays ordered.
                if(open.c() < 0){
                    // A colour of -1 falls back to the per-entry colour e(dataIndex).
                    if (dataSet.d() == -1) {
                        c.setColor(dataSet.e(dataIndex));
                    }else {
                        c.setColor(dataSet.d());
                    }
                    // Distance from the view bottom is scaled by 0.22; e.g. height 1000 and buffer
                    // y 600 give 1000 - 400 * 0.22 = 912.
                    bottom = this.chart.getHeight() - (this.chart.getHeight() - buffer.b[index + 1]) * (1 - scale -0.08f);
                    top = (float) (this.chart.getContentRect().bottom * (scale + 0.08f + (1f - scale - 0.08) / 2));
                    // Keeps at least a 1 px bar when the value is close to the zero line.
                    if((bottom - top) < 1.0f){
                        bottom = top + 1.0f;
                    }
                }else if(open.c() > 0){
                    if (dataSet.e() == -1) {
                        c.setColor(dataSet.e(dataIndex));
                    }else {
                        c.setColor(dataSet.e());
                    }
                    top = this.chart.getHeight() - (this.chart.getHeight() - buffer.b[index + 1]) * (1 - scale -0.08f);
                    bottom = (float) (this.chart.getContentRect().bottom * (scale + 0.08f + (1f - scale - 0.08) / 2));
                    if((bottom - top) < 1.0f){
                        top = bottom - 1.0f;
                    }
                }else {
                    // A value of exactly zero draws a 1 px line ending at the zero level.
                    c.setColor(dataSet.h());
                    bottom = (float) (this.chart.getContentRect().bottom * (scale + 0.08f + (1f - scale - 0.08) / 2));
                    top = bottom - 1.0f;
                }
                canvas.drawRect(left, top, right, bottom, c);
                // Skipped for the first entry because the lines start at the previous entry's
                // slots: index - 4 for x, and index - 3 and index - 1 for its offsets 5 and 7.
                if(index > 0){
                    // DIFF
                    float leftStartX = buffer.b[index - 4];
                    float leftStartY = this.chart.getHeight() - (this.chart.getHeight() - buffer.b[index - 3]) * (1 - scale -0.08f);
                    float leftEndX = buffer.b[index + 4];
                    float leftEndY = this.chart.getHeight() - (this.chart.getHeight() - buffer.b[index + 5]) * (1 - scale -0.08f);
                    c.setColor(Color.WHITE);
                    canvas.drawLine(leftStartX, leftStartY, leftEndX, leftEndY, c);
                    // DEA
                    leftStartY = this.chart.getHeight() - (this.chart.getHeight() - buffer.b[index - 1]) * (1 - scale -0.08f);
                    leftEndY = this.chart.getHeight() - (this.chart.getHeight() - buffer.b[index + 7]) * (1 - scale -0.08f);
                    c.setColor(Color.rgb(213, 222, 2));
                    canvas.drawLine(leftStartX, leftStartY, leftEndX, leftEndY, c);
                }
            }
        }
    }

    /**
     * Type 0 gives the DIFF prefix, 1 gives DEA, and any other value gives MACD; the value text
     * comes from h.g.a(value, 2).
     */
    private String formatLabel(double value, int type){
        String str;
        if(type == 0){
            str = "DIFF:";
        }else if(type == 1){
            str = "DEA:";
        }else {
            str = "MACD:";
        }
        return str + com.github.mikephil.charting.h.g.a(value, 2);
    }

    @Override
    public void a() {
        // Sizes the buffer from q() of data set 0, so drawing assumes that set is the one
        // rendered.
        com.github.mikephil.charting.d.e dataSet = chart.getCandleData().a(0);

        this.buffer = new com.github.mikephil.charting.b.h(dataSet.q() * 8);
    }

    @Override
    public void a(Canvas canvas) {

        // Only the first data set is drawn, whatever l() holds.
        drawDataSet(canvas, (com.github.mikephil.charting.d.e) chart.getCandleData().l().get(0));
    }

    @Override
    public void a(Canvas canvas, com.github.mikephil.charting.h.c[] indices) {
        for (int i = 0; i < indices.length; i++) {
            int xIndex = indices[i].b();

            int dataIndex = indices[i].a();

            com.github.mikephil.charting.d.e dataSet = chart.getCandleData().a(dataIndex);

            // Highlights are skipped when the data set is missing, when u() is false, or when the
            // entry found for xIndex reports a different index.
            if (dataSet == null || !dataSet.u())
                continue;

            com.github.mikephil.charting.d.f e = dataSet.c(xIndex);

            if (e == null || e.l() != xIndex)
                continue;

            c.setColor(Color.rgb(16, 20, 25));
            c.setTextSize(com.github.mikephil.charting.h.g.a(10f));
            final Paint.FontMetrics fm = c.getFontMetrics();
            // Half of the rounded-up text height plus 2, truncated; e.g. descent - top = 13.2
            // gives (14 + 2) / 2 = 8.
            final float textHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
            com.github.mikephil.charting.d.n candleData2 = (com.github.mikephil.charting.d.n) e.a();
            float space = com.github.mikephil.charting.h.g.a(2f);
            // Each value is multiplied by d.a(), the same factor read as phaseY in drawDataSet.
            String label1 = formatLabel(candleData2.a() * d.a(), 0);
            float width1 = c.measureText(label1);
            String label2 = formatLabel(candleData2.b() * d.a(), 1);
            float width2 = c.measureText(label2);
            String label3 = formatLabel(candleData2.c() * d.a(), 2);
            float width3 = c.measureText(label3);
            // The box goes on the left when the selected entry lies right of the middle of the
            // visible range, and on the right otherwise.
            if(xIndex > (chart.getHighestVisibleXIndex() + chart.getLowestVisibleXIndex()) / 2) {
                float offset = 3 * space;
                canvas.drawRect(this.chart.getContentRect().left + offset, this.chart.getContentRect().bottom * (scale + 0.08f) + space,
                        this.chart.getContentRect().left + offset + width1 + width2 + width3+ space * 2,
                        this.chart.getContentRect().bottom * (scale + 0.08f) + space * 2 + textHeight, c);
                c.setColor(Color.WHITE);
                canvas.drawText(label1, this.chart.getContentRect().left + offset,
                        this.chart.getContentRect().bottom * (scale + 0.08f) + textHeight + space, c);
                c.setColor(Color.rgb(213, 222, 2));
                canvas.drawText(label2, this.chart.getContentRect().left + space * 4 + width1,
                        this.chart.getContentRect().bottom * (scale + 0.08f) + textHeight + space, c);
                c.setColor(Color.rgb(216, 0, 255));
                canvas.drawText(label3, this.chart.getContentRect().left + space * 5 + width1 + width2,
                        this.chart.getContentRect().bottom * (scale + 0.08f) + textHeight + space, c);
            }else {
                float offset = 3 * space;
                // Right-aligned variant: the box spans the three label widths plus 2 * space,
                // ending offset before contentRect.right.
                canvas.drawRect(this.chart.getContentRect().right - width1 - width2 - width3 - space * 2 - offset, this.chart.getContentRect().bottom * (scale + 0.08f) + space,
                        this.chart.getContentRect().right - offset,
                        this.chart.getContentRect().bottom * (scale + 0.08f) + space * 2 + textHeight, c);
                c.setColor(Color.WHITE);
                canvas.drawText(label1, this.chart.getContentRect().right - width1 - width2 - width3 - space * 5,
                        this.chart.getContentRect().bottom * (scale + 0.08f) + textHeight + space, c);
                c.setColor(Color.rgb(213, 222, 2));
                canvas.drawText(label2, this.chart.getContentRect().right - width2 - width3 - space * 4,
                        this.chart.getContentRect().bottom * (scale + 0.08f) + textHeight + space, c);
                c.setColor(Color.rgb(216, 0, 255));
                canvas.drawText(label3, this.chart.getContentRect().right - width3 - offset,
                        this.chart.getContentRect().bottom * (scale + 0.08f) + textHeight + space, c);
            }
        }
    }

    @Override
    public void b(Canvas canvas) {
        // Draws the right-axis values b(RIGHT) at the panel top and a(RIGHT) at the content
        // bottom, plus a fixed "0.00" on the zero line, all placed left of the content rect.
        c.setColor(Color.rgb(133, 140, 147));
        c.setTextSize(com.github.mikephil.charting.h.g.a(8f));
        final Paint.FontMetrics fm = c.getFontMetrics();
        final float textHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
        float space = com.github.mikephil.charting.h.g.a(5f);
        float space2 = com.github.mikephil.charting.h.g.a(2f);
        String labelUpper = com.github.mikephil.charting.h.g.a(
                chart.getCandleData().b(com.github.mikephil.charting.c.e.a_2.RIGHT), 2);
        float width1 = c.measureText(labelUpper);
        canvas.drawText(labelUpper, this.chart.getContentRect().left - width1 - space,
                this.chart.getContentRect().bottom * (scale + 0.08f) + textHeight + space2, c);
        String labelBottom = com.github.mikephil.charting.h.g.a(
                chart.getCandleData().a(com.github.mikephil.charting.c.e.a_2.RIGHT), 2);
        float width2 = c.measureText(labelBottom);
        canvas.drawText(labelBottom, this.chart.getContentRect().left - width2 - space,
                this.chart.getContentRect().bottom - space2, c);
        String labelZero = "0.00";
        float widthZero = c.measureText(labelZero);
        // Baseline is the zero line at 0.89 of contentRect.bottom, shifted down by half the text
        // height.
        canvas.drawText(labelZero, this.chart.getContentRect().left - widthZero - space,
                textHeight / 2 + (float) (this.chart.getContentRect().bottom * (scale + 0.08f + (1f - scale - 0.08) / 2)), c);
    }

    @Override
    public void c(Canvas canvas) {
        // Draws the fixed title on a dark box at the panel's top-left corner, using the same 3 *
        // space inset as the highlight box.
        c.setTextSize(com.github.mikephil.charting.h.g.a(10f));
        final Paint.FontMetrics fm = c.getFontMetrics();
        final float textHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
        float space = com.github.mikephil.charting.h.g.a(2f);
        String title = "MACD(12,26,9)";
        float bg_width = c.measureText(title);
        c.setColor(Color.rgb(16, 20, 25));
        canvas.drawRect(this.chart.getContentRect().left + 3 * space, this.chart.getContentRect().bottom * (scale + 0.08f) + space,
                this.chart.getContentRect().left + 3 * space + bg_width + space,
                2 * space + this.chart.getContentRect().bottom * (scale + 0.08f) + textHeight, c);
        c.setColor(Color.rgb(133, 140, 147));
        canvas.drawText(title, this.chart.getContentRect().left + 3 * space,
                textHeight + this.chart.getContentRect().bottom * (scale + 0.08f) + space, c);
    }
}
