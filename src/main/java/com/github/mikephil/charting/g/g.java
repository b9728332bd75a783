/*
 * Renders an indicator panel with K, D and J values in the lower part of the chart, using the
 * chart's candle data. a() sizes three point buffers from the first data set, and a(Canvas) fills
 * them from the visible entries, then draws bars, ticks and three connecting lines. b(Canvas)
 * draws reference lines at 80, 20 and 50, and c(Canvas) draws the title. The highlight overload
 * shows the values of a selected entry. Plotted y pixels are pushed into the bottom band of the
 * view by one formula built on ratio, and all drawing shares the inherited paint c.
 */
package com.github.mikephil.charting.g;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

/**
 * 里面有太多的固定字段，建议以后修改
 */
public class g extends c
{
    /**
     * Share of the view height kept above the panel. With the extra 0.08, plotted y offsets are
     * scaled by 1 - 0.70 - 0.08 = 0.22, so for a view height of 1000 a pixel y of 600 maps to 1000
     * - 400 * 0.22 = 912.
     */
    private float ratio = 0.70f;
    protected com.github.mikephil.charting.e.b_2 a;
    /**
     * Holds six floats per entry: an x followed by three y values, read at offsets 1, 3 and 5 in
     * the line loop.
     */
    private com.github.mikephil.charting.b.f lineBuffer;
    /**
     * This buffer and barBuffer hold four floats per entry, read as x values at offsets 0 and 2
     * and y values at offsets 1 and 3.
     */
    private com.github.mikephil.charting.b.c shadowBuffer;
    private com.github.mikephil.charting.b.d barBuffer;
    private float[] axisValues;

    public g(com.github.mikephil.charting.e.b_2 chart, com.github.mikephil.charting.a.a_2 animator, com.github.mikephil.charting.h.i viewPortHandler, int type)
    {
        super(animator, viewPortHandler, type);
        this.a = chart;
    }

    @Override
    public void a()
    {

        // Buffers are sized from the first data set only, and drawIndicator writes into all three,
        // so this has to run before any drawing.
        com.github.mikephil.charting.d.e set = a.getCandleData().a(0);
        lineBuffer = new com.github.mikephil.charting.b.f(set.q() * 6);
        shadowBuffer = new com.github.mikephil.charting.b.c(set.q() * 4);
        barBuffer = new com.github.mikephil.charting.b.d(set.q() * 4);
    }

    @Override
    public void a(Canvas canvas)
    {
        com.github.mikephil.charting.d.e set = (com.github.mikephil.charting.d.e) a.getCandleData().l().get(0);
        drawIndicator(canvas, set);
    }


    private void drawIndicator(Canvas canvas, com.github.mikephil.charting.d.e dataSet)
    {

        com.github.mikephil.charting.h.f trans = a.a(com.github.mikephil.charting.c.e.a_2.RIGHT);

        float phaseX = d.b();
        float phaseY = d.a();
        a.getCandleData().a(dataSet);
        // This reads the inherited field f; the local f declared further down shadows it only from
        // that point on.
        int minx = f;
        int maxx = g_3;
        List<com.github.mikephil.charting.d.f> yVals1 = dataSet.m();
        com.github.mikephil.charting.d.k entryTo = dataSet.c(maxx);
        com.github.mikephil.charting.d.k entryFrom = dataSet.c(minx);

        // Indices are clamped to 0..size, and to is exclusive: visible entries 10 to 49 give from
        // 10, to 50 and range 40.
        int from = Math.max(dataSet.a(entryFrom), 0);
        int to = Math.min(dataSet.a(entryTo) + 1, yVals1.size());

        final int range = (to - from);

        // k follows the x animation phase: with phaseX 0.5, from 10 and range 40 it is 30, and
        // entries failing a(index, minx, ceil(k)) are skipped.
        double k = range * phaseX + from;

        int f = (int) Math.ceil((k));
        int count_old = range * 4;

        axisValues = new float[]{0f, 80f, 0f, 20f, 0f, 50f};
        trans.a(axisValues);//转成pix_y

        lineBuffer.a(dataSet.b());//获取所有点的数量
        lineBuffer.a(phaseX, phaseY);
        lineBuffer.a(from);//起点数据索引
        lineBuffer.b(to);//结束索引
        lineBuffer.a(yVals1);//从dataSet获取元素
        // Each buffer is converted to pixels through the right-axis transformer before the loops
        // read it.
        trans.a(lineBuffer.b);


        shadowBuffer.a(dataSet.b());
        shadowBuffer.a(phaseX, phaseY);
        shadowBuffer.a(from);
        shadowBuffer.b(to);
        shadowBuffer.a(yVals1);
        trans.a(shadowBuffer.b);

        barBuffer.a(phaseX, phaseY);
        barBuffer.a(from);
        barBuffer.b(to);
        barBuffer.a(yVals1);
        trans.a(barBuffer.b);

        // Buffer slots start at entry from, so slot i / 4 pairs with entry from + i / 4.
        for (int i = 0; i < count_old; i += 4)
        {
            com.github.mikephil.charting.d.f e = yVals1.get((i / 4) + from);
            int currentxIndex = e.l();
            if (!a(currentxIndex, minx, f)) { continue; }
            c.setStyle(Paint.Style.FILL);
            c.setColor(Color.rgb(0, 180, 255));
            // Vertical segment at the midpoint of the two x values, from the offset-1 height to
            // the offset-3 height.
            float k_x = (barBuffer.b[i + 0] + barBuffer.b[i + 2]) / 2;
            float k_y = a.getHeight() - (a.getHeight() - barBuffer.b[i + 1]) * (1 - ratio - 0.08f);
            float d_x = (barBuffer.b[i + 0] + barBuffer.b[i + 2]) / 2;
            float d_y = a.getHeight() - (a.getHeight() - barBuffer.b[i + 3]) * (1 - ratio - 0.08f);
            canvas.drawLine(k_x, k_y, d_x, d_y, c);


            // Horizontal tick from the left x to the midpoint at the offset-1 height, then one
            // from the midpoint to the right x at the offset-3 height.
            float d_x_shadow = (shadowBuffer.b[i + 0] + shadowBuffer.b[i + 2]) / 2;
            float d_y_shadow = a.getHeight() - (a.getHeight() - shadowBuffer.b[i + 1]) * (1 - ratio - 0.08f);
            canvas.drawLine(shadowBuffer.b[i + 0], d_y_shadow, d_x_shadow, d_y_shadow, c);

            float k_x_shadow1 = (shadowBuffer.b[i + 0] + shadowBuffer.b[i + 2]) / 2;
            float k_y_shadow1 = a.getHeight() - (a.getHeight() - shadowBuffer.b[i + 3]) * (1 - ratio - 0.08f);
            float d_x_shadow1 = (shadowBuffer.b[i + 2]);
            float d_y_shadow1 = a.getHeight() - (a.getHeight() - shadowBuffer.b[i + 3]) * (1 - ratio - 0.08f);
            canvas.drawLine(k_x_shadow1, k_y_shadow1, d_x_shadow1, d_y_shadow1, c);
        }

        int count_lineBuffer = range * 6;

        int f1 = (int) Math.ceil((k));
        for (int i = 0; i < count_lineBuffer; i += 6)
        {
            com.github.mikephil.charting.d.f e = yVals1.get((i / 6) + from);
            int currentxIndex = e.l();

            // lines start only once nine entries are available
            if ((a(currentxIndex, minx, f1) && i > 0 && ((from < 9) ? ((i / 6) >= 9 - from) : true)))
            {
                // i > 0 keeps i - 6 in range, since each pass links the previous entry's point to
                // the current one. With from 3, the first drawn pass has i / 6 = 6, joining
                // entries 8 and 9.
                float k_x = lineBuffer.b[i - 6];
                float k_y = a.getHeight() - (a.getHeight() - lineBuffer.b[i - 5]) * (1 - ratio - 0.08f);
                float d_x = lineBuffer.b[i];
                float d_y = a.getHeight() - (a.getHeight() - lineBuffer.b[i + 1]) * (1 - ratio - 0.08f);
                // The three segments use the y values at offsets 1, 3 and 5, in the same colours
                // as the K, D and J labels.
                c.setColor(Color.WHITE);
                canvas.drawLine(k_x, k_y, d_x, d_y, c);

                float d_x1 = lineBuffer.b[i - 6];
                float d_y1 = a.getHeight() - (a.getHeight() - lineBuffer.b[i - 3]) * (1 - ratio - 0.08f);
                float j_x1 = lineBuffer.b[i];
                float j_y1 = a.getHeight() - (a.getHeight() - lineBuffer.b[i + 3]) * (1 - ratio - 0.08f);
                c.setColor(Color.rgb(213, 222, 2));
                canvas.drawLine(d_x1, d_y1, j_x1, j_y1, c);

                float d_x2 = lineBuffer.b[i - 6];
                float d_y2 = a.getHeight() - (a.getHeight() - lineBuffer.b[i - 1]) * (1 - ratio - 0.08f);
                float j_x2 = lineBuffer.b[i];
                float j_y2 = a.getHeight() - (a.getHeight() - lineBuffer.b[i + 5]) * (1 - ratio - 0.08f);
                c.setColor(Color.rgb(216, 0, 255));
                canvas.drawLine(d_x2, d_y2, j_x2, j_y2, c);
            }
        }

    }


    @Override
    public void a(Canvas canvas, com.github.mikephil.charting.h.c[] indices)
    {
        for (int i = 0; i < indices.length; i++)
        {

            int xIndex = indices[i].b();
            com.github.mikephil.charting.d.e set = a.getCandleData().a(indices[i].a());

            // Skips sets that are missing or fail u(), and highlights whose entry from c(xIndex)
            // sits at another x index.
            if (set == null || !set.u()) { continue; }
            com.github.mikephil.charting.d.f e = set.c(xIndex);
            if (e == null || e.l() != xIndex) { continue; }

            c.setColor(Color.rgb(16, 20, 25));
            c.setTextSize(com.github.mikephil.charting.h.g.a(10f));
            Paint.FontMetrics metrics = c.getFontMetrics();
            // font_2 is half the rounded text height plus 2, truncated: descent minus top of 13.4
            // gives 14, and (14 + 2) / 2 = 8.
            float temp = (float) Math.ceil((metrics.descent - metrics.top));
            float font_2 = (int) ((temp + 2) / 2);
            com.github.mikephil.charting.d.l kdjEntry = (com.github.mikephil.charting.d.l) e.a();

            float xWidth = com.github.mikephil.charting.h.g.a(2f);
            // Values are multiplied by the y animation phase, so the labels follow the animation.
            String str_k = buildLabel(kdjEntry.a() * d.a(), 0);
            float k_width = c.measureText(str_k);
            String str_d = buildLabel(kdjEntry.b() * d.a(), 1);
            float d_width = c.measureText(str_d);
            String str_j = buildLabel(kdjEntry.c() * d.a(), 2);
            float j_width = c.measureText(str_j);

            // The box goes to the left edge when the entry lies right of the middle of the visible
            // range, otherwise to the right edge. With visible indices 20 to 60 the midpoint is
            // 40, so xIndex 45 puts it on the left. Its top is 0.78 of the content bottom plus one
            // xWidth.
            if (xIndex > (a.getHighestVisibleXIndex() + a.getLowestVisibleXIndex()) / 2)
            {
                canvas.drawRect(a.getContentRect().left + 3 * xWidth, (float) (a.getContentRect().bottom * (ratio + 0.08f)) + xWidth, (a.getContentRect().left + 3 * xWidth + k_width + d_width + j_width) + 2 * xWidth, font_2 + (float) (a.getContentRect().bottom * (ratio + 0.08f)) + 2 * xWidth, c);
                c.setColor(Color.WHITE);
                // Labels run K, D, J with one xWidth between them, starting 3 xWidth inside the
                // left edge.
                canvas.drawText(str_k, a.getContentRect().left + 3 * xWidth, (float) (a.getContentRect().bottom * (ratio + 0.08f)) + font_2 + xWidth, c);
                c.setColor(Color.rgb(213, 222, 2));
                canvas.drawText(str_d, a.getContentRect().left + 4 * xWidth + k_width, (float) (a.getContentRect().bottom * (ratio + 0.08f)) + font_2 + xWidth, c);
                c.setColor(Color.rgb(216, 0, 255));
                canvas.drawText(str_j, a.getContentRect().left + 5 * xWidth + k_width + d_width, (float) (a.getContentRect().bottom * (ratio + 0.08f)) + font_2 + xWidth, c);
            } else
            {
                // Mirror layout: the box ends 3 xWidth inside the right edge, and the labels are
                // placed by subtracting their widths from it.
                canvas.drawRect(a.getContentRect().right - k_width - d_width - j_width - 2 * xWidth - 3 * xWidth, (float) (a.getContentRect().bottom * (ratio + 0.08f)) + xWidth, a.getContentRect().right - 3 * xWidth, font_2 + (float) (a.getContentRect().bottom * (ratio + 0.08f)) + 2 * xWidth, c);
                c.setColor(Color.WHITE);
                canvas.drawText(str_k, a.getContentRect().right - k_width - d_width - j_width - 5 * xWidth, (float) (a.getContentRect().bottom * (ratio + 0.08f)) + font_2 + xWidth, c);
                c.setColor(Color.rgb(213, 222, 2));
                canvas.drawText(str_d, a.getContentRect().right - d_width - j_width - 4 * xWidth, (float) (a.getContentRect().bottom * (ratio + 0.08f)) + font_2 + xWidth, c);
                c.setColor(Color.rgb(216, 0, 255));
                canvas.drawText(str_j, a.getContentRect().right - j_width - 3 * xWidth, (float) (a.getContentRect().bottom * (ratio + 0.08f)) + font_2 + xWidth, c);

            }

        }
    }

    @Override
    public void b(Canvas canvas)
    {
        com.github.mikephil.charting.h.f trans = a.a(com.github.mikephil.charting.c.e.a_2.RIGHT);

        // Each pair is an x and a value; after the transform, slots 1, 3 and 5 hold the pixel
        // heights for 80, 20 and 50.
        axisValues = new float[]{0f, 80f, 0f, 20f, 0f, 50f};
        trans.a(axisValues);//转成pix_y

        c.setTextSize(com.github.mikephil.charting.h.g.a(10f));
        Paint.FontMetrics metrics = c.getFontMetrics();
        float temp = (float) Math.ceil((metrics.descent - metrics.top));
        float font_2 = (int) ((temp + 2) / 2);
        float xviewPositionOffset = com.github.mikephil.charting.h.g.a(5f);
        float xWidth = com.github.mikephil.charting.h.g.a(2f);
        float k_y = a.getHeight() - (a.getHeight() - axisValues[1]) * (1 - ratio - 0.08f);
        float k_y_width = c.measureText("80");
        c.setColor(Color.rgb(133, 140, 147));
        // The label ends 5 units left of the content area, and its baseline is lowered by font_2 /
        // 2 to sit beside the line.
        canvas.drawText("80", a.getContentRect().left - k_y_width - xviewPositionOffset, k_y + font_2 / 2, c);
        c.setColor(Color.rgb(45, 57, 69));
        canvas.drawLine(a.getContentRect().left, k_y, a.getContentRect().right, k_y, c);

        k_y = a.getHeight() - (a.getHeight() - axisValues[3]) * (1 - ratio - 0.08f);
        k_y_width = c.measureText("20");
        c.setColor(Color.rgb(133, 140, 147));
        canvas.drawText("20", a.getContentRect().left - k_y_width - xviewPositionOffset, k_y + font_2 / 2, c);
        c.setColor(Color.rgb(45, 57, 69));
        canvas.drawLine(a.getContentRect().left, k_y, a.getContentRect().right, k_y, c);

        k_y = a.getHeight() - (a.getHeight() - axisValues[5]) * (1 - ratio - 0.08f);
        k_y_width = c.measureText("50");
        c.setColor(Color.rgb(133, 140, 147));
        canvas.drawText("50", a.getContentRect().left - k_y_width - xviewPositionOffset, k_y + font_2 / 2, c);
        c.setColor(Color.rgb(45, 57, 69));
        canvas.drawLine(a.getContentRect().left, k_y, a.getContentRect().right, k_y, c);
    }

    /**
     * iD 0 gives a K: prefix and 1 a D: prefix; any other value gives J:. The number is formatted
     * by the static helper a with 2 as its second argument.
     */
    private String buildLabel(double value, int iD)
    {
        if (iD == 0)
        {
            return new StringBuilder().append("K:").append(com.github.mikephil.charting.h.g.a(value, 2)).toString();
        } else if (iD == 1)
        {
            return new StringBuilder().append("D:").append(com.github.mikephil.charting.h.g.a(value, 2)).toString();
        } else
        {
            return new StringBuilder().append("J:").append(com.github.mikephil.charting.h.g.a(value, 2)).toString();
        }
    }

    @Override
    public void c(Canvas canvas)
    {
        c.setTextSize(com.github.mikephil.charting.h.g.a(10f));
        Paint.FontMetrics metrics = c.getFontMetrics();
        float temp = (float) Math.ceil((metrics.descent - metrics.top));
        float font_2 = (int) ((temp + 2) / 2);

        float xWidth = com.github.mikephil.charting.h.g.a(2f);
        String str_kdj = "KDJ(9,3,3)";

        float kdj_width = c.measureText(str_kdj);
        c.setColor(Color.rgb(16, 20, 25));
        // The title box shares its top left corner with the left-side box of the highlight method.
        canvas.drawRect(a.getContentRect().left + 3 * xWidth, (float) (a.getContentRect().bottom * (ratio + 0.08f)) + xWidth, (a.getContentRect().left + 3 * xWidth + kdj_width) + 1 * xWidth, font_2 + (float) (a.getContentRect().bottom * (ratio + 0.08f)) + 2 * xWidth, c);
        c.setColor(Color.rgb(133, 140, 147));
        canvas.drawText(str_kdj, a.getContentRect().left + 3 * xWidth, font_2 + (float) (a.getContentRect().bottom * (ratio + 0.08f)) + xWidth, c);
    }
}
