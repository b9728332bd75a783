/*
 * Draws three line series over the chart's upper area from the first data set, labelled MA5, MA10
 * and MA20. a() must run before a(Canvas) so the buffer exists. Each entry takes 6 floats in
 * buffer.b, and the series use y offsets 1, 3 and 5 scaled by 0.7. A series is drawn only from the
 * point where enough earlier entries exist. The highlight method shows the three values in a box
 * at the content top, and b() draws nothing.
 */
package com.github.mikephil.charting.g;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public class j extends c {
    protected com.github.mikephil.charting.e.b_2 chart;
    /**
     * Y coordinates read from the buffer are multiplied by this value, so a y of 500 is drawn at
     * 350.
     */
    private float scale = 0.7f;
    /**
     * Null until a() runs and sizes it at 6 floats per entry of the first data set.
     */
    private com.github.mikephil.charting.b.g buffer;

    public j(com.github.mikephil.charting.e.b_2 chart, com.github.mikephil.charting.a.a_2 animator,
             com.github.mikephil.charting.h.i viewPortHandler, int axisIndex) {
        super(animator, viewPortHandler, axisIndex);
        this.chart = chart;
    }

    /** 设置均值线 */
    private void drawDataSet(Canvas canvas, com.github.mikephil.charting.d.e dataSet) {
        com.github.mikephil.charting.c.e.a_2 axis = com.github.mikephil.charting.c.e.a_2.LEFT;
        com.github.mikephil.charting.h.f trans = chart.a(axis);

        float phaseX = d.b();
        float phaseY = d.a();

        chart.getCandleData().a(dataSet);

        List<com.github.mikephil.charting.d.f> entries = dataSet.m();

        com.github.mikephil.charting.d.k lowEntry = dataSet.c(f);
        com.github.mikephil.charting.d.k highEntry = dataSet.c(g_3);
        int low = dataSet.a(lowEntry);
        int high = dataSet.a(highEntry);
        int startIndex = Math.max(low, 0);
        int endIndex = Math.min(high + 1, entries.size());

        buffer.a(dataSet.b());
        buffer.a(phaseX, phaseY);
        buffer.a(startIndex);
        buffer.b(endIndex);
        buffer.a(entries);

        trans.a(buffer.b);

        final int range = endIndex - startIndex;
        // Same visible-range limit as in the indicator panel; e.g. range 30, phaseX 1, start 10
        // gives 40.
        float lastIndex = (int) Math.ceil((range) * phaseX + startIndex);
        float dataSetIndex = range *6;

        for (int index = 0; index < dataSetIndex; index += 6) {
            // Relative to startIndex, so entries.get adds startIndex back.
            int dataIndex = index / 6;
            com.github.mikephil.charting.d.f kInfo = entries.get(dataIndex + startIndex);
            if(a(kInfo.l(), f, lastIndex)){
                if (index > 0) {
                    // Skips the entry while its absolute position startIndex + dataIndex is below
                    // 5; e.g. start 2, dataIndex 2 gives 4. The continue also suppresses the MA10
                    // and MA20 segments for that entry.
                    if(startIndex < 5 && (dataIndex < 5 - startIndex)){
                        continue;
                    }
                    // Each segment starts at the previous entry's slot (index - 6) and ends at the
                    // current one, reusing the same x pair for all three series.
                    float leftStartX = buffer.b[index - 6];
                    float leftStartY = buffer.b[index - 5] * scale;
                    float leftEndX = buffer.b[index];
                    float leftEndY = buffer.b[index + 1] * scale;
                    c.setColor(Color.WHITE);
                    // ma5
                    canvas.drawLine(leftStartX, leftStartY, leftEndX, leftEndY, c);
                    // MA10 segments need an absolute position of at least 10, and the MA20
                    // segments below need at least 20.
                    if(startIndex < 10 && (dataIndex < 10 - startIndex)){
                        continue;
                    }
                    // Offsets 3 and 5 of each 6-float slot hold the second and third series, read
                    // from the previous and current entries.
                    leftStartY = buffer.b[index - 3] * scale;
                    leftEndY = buffer.b[index + 3] * scale;
                    c.setColor(Color.rgb(213, 222, 2));
                    // ma10
                    canvas.drawLine(leftStartX, leftStartY, leftEndX, leftEndY, c);
                    if(startIndex < 20 && (dataIndex < 20 - startIndex)){
                        continue;
                    }
                    leftStartY = buffer.b[index - 1] * scale;
                    leftEndY = buffer.b[index + 5] * scale;
                    c.setColor(Color.rgb(216, 0, 255));
                    // ma20
                    canvas.drawLine(leftStartX, leftStartY, leftEndX, leftEndY, c);
                }
            }
        }
    }

    private String formatLabel(double value, int type){
        String str;
        if(type == 0){
            str = "MA5:";
        }else if(type == 1){
            str = "MA10:";
        }else {
            str = "MA20:";
        }
        return str + com.github.mikephil.charting.h.g.a(value, 2);
    }

    @Override
    public void a() {
        com.github.mikephil.charting.d.e dataSet = chart.getCandleData().a(0);

        this.buffer = new com.github.mikephil.charting.b.g(dataSet.q() * 6);
    }

    @Override
    public void a(Canvas canvas) {

        drawDataSet(canvas, (com.github.mikephil.charting.d.e) chart.getCandleData().l().get(0));
    }

    @Override
    public void a(Canvas canvas, com.github.mikephil.charting.h.c[] indices) {
        for (int i = 0; i < indices.length; i++) {
            int xIndex = indices[i].b();

            int dataIndex = indices[i].a();

            com.github.mikephil.charting.d.e dataSet = chart.getCandleData().a(dataIndex);

            if (dataSet == null || !dataSet.u())
                continue;

            com.github.mikephil.charting.d.f e = dataSet.c(xIndex);

            if (e == null || e.l() != xIndex)
                continue;

            // Same skip rules and left/right box placement as the indicator highlight, but
            // anchored at contentRect.top.
            c.setColor(Color.rgb(16, 20, 25));
            c.setTextSize(com.github.mikephil.charting.h.g.a(10f));
            final Paint.FontMetrics fm = c.getFontMetrics();
            final float textHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
            // Reads the values from e.c() rather than e.a(): b() is labelled MA5, c() MA10 and a()
            // MA20.
            com.github.mikephil.charting.d.o candleData2 = (com.github.mikephil.charting.d.o) e.c();
            float space = com.github.mikephil.charting.h.g.a(2f);
            String label1 = formatLabel(candleData2.b() * d.a(), 0);
            float width1 = c.measureText(label1);
            String label2 = formatLabel(candleData2.c() * d.a(), 1);
            float width2 = c.measureText(label2);
            String label3 = formatLabel(candleData2.a() * d.a(), 2);
            float width3 = c.measureText(label3);
            // The box sits on the left when the selected entry is right of the visible middle, and
            // on the right otherwise.
            if(xIndex > (chart.getHighestVisibleXIndex() + chart.getLowestVisibleXIndex()) / 2) {
                float offset = 3 * space;
                canvas.drawRect(this.chart.getContentRect().left + offset, this.chart.getContentRect().top + space,
                        this.chart.getContentRect().left + offset + width1 + width2 + width3 + space * 2,
                        this.chart.getContentRect().top + space * 2 + textHeight, c);
                c.setColor(Color.WHITE);
                canvas.drawText(label1, this.chart.getContentRect().left + offset,
                        this.chart.getContentRect().top + textHeight + space, c);
                c.setColor(Color.rgb(213, 222, 2));
                canvas.drawText(label2, this.chart.getContentRect().left + space * 4 + width1,
                        this.chart.getContentRect().top + textHeight + space, c);
                c.setColor(Color.rgb(216, 0, 255));
                canvas.drawText(label3, this.chart.getContentRect().left + space * 5 + width1 + width2,
                        this.chart.getContentRect().top + textHeight + space, c);
            }else {
                float offset = 3 * space;
                canvas.drawRect(this.chart.getContentRect().right - width1 - width2 - width3 - space * 2 - offset, this.chart.getContentRect().top + space,
                        this.chart.getContentRect().right - offset,
                        this.chart.getContentRect().top + space * 2 + textHeight, c);
                c.setColor(Color.WHITE);
                canvas.drawText(label1, this.chart.getContentRect().right - width1 - width2 - width3 - space * 5,
                        this.chart.getContentRect().top + textHeight + space, c);
                c.setColor(Color.rgb(213, 222, 2));
                canvas.drawText(label2, this.chart.getContentRect().right - width2 - width3 - space * 4,
                        this.chart.getContentRect().top + textHeight + space, c);
                c.setColor(Color.rgb(216, 0, 255));
                canvas.drawText(label3, this.chart.getContentRect().right - width3 - offset,
                        this.chart.getContentRect().top + textHeight + space, c);
            }
        }
    }

    @Override
    public void b(Canvas canvas) {

    }

    @Override
    public void c(Canvas canvas) {
        // Draws the fixed title on a dark box at the top-left of the content rect, in the same
        // spot the highlight box uses.
        c.setTextSize(com.github.mikephil.charting.h.g.a(10f));
        final Paint.FontMetrics fm = c.getFontMetrics();
        final float textHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
        float space = com.github.mikephil.charting.h.g.a(2f);
        String title = "MA(5,10,20)";
        float bg_width = c.measureText(title);
        c.setColor(Color.rgb(16, 20, 25));
        canvas.drawRect(this.chart.getContentRect().left + 3 * space, this.chart.getContentRect().top + space,
                this.chart.getContentRect().left + 3 * space + bg_width + space,
                2 * space + this.chart.getContentRect().top + textHeight, c);
        c.setColor(Color.rgb(133, 140, 147));
        canvas.drawText(title, this.chart.getContentRect().left + 3 * space,
                textHeight + this.chart.getContentRect().top + space, c);
    }
}
