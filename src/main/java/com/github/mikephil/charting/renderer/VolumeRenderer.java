/*
 * Shows volume only as text: a value box for a highlighted entry and the top value with its unit
 * beside the band. No lines are drawn, and the legend is empty. formatVolume produces the number
 * and unit pair that both text paths use, and placement uses the same 0.78 band top as the other
 * indicator renderers.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class VolumeRenderer extends IndicatorRenderer {
    protected com.github.mikephil.charting.e.b_2 chart;
    private float heightRatio = 0.7f;
    public VolumeRenderer(com.github.mikephil.charting.e.b_2 chart, com.github.mikephil.charting.a.a_2 animator, com.github.mikephil.charting.h.i viewPortHandler, int index) {
        super(animator, viewPortHandler,index);
        this.chart = chart;
    }


    /**
     * Returns {number, unit}. Above 100000000 the value is divided by that and formatted with
     * h.g.a; above 10000 it is integer-divided by 10000; otherwise it is truncated. So 250000
     * gives 25 with 万手, while exactly 10000 stays in the last branch as 10000 with 手.
     */
    private String[] formatVolume(double value){
        String[] strArray = new String[2];
        if(value > 100000000){
            double volHe = value / 100000000;
            strArray[0] = com.github.mikephil.charting.h.g.a(volHe, 2);
            strArray[1] = "亿手";
        }else if(value > 10000){
            // Casting before dividing drops the remainder, so 259999 shows as 25.
            strArray[0] = (int)value / 10000 + "";
            strArray[1] = "万手";
        }else{
            strArray[0] = (int)value + "";
            strArray[1] = "手";
        }
        return strArray;
    }

    @Override
    public void initBuffers() {
        // Not required
    }


    @Override
    public void drawData(Canvas c) {
        // Not required
    }

    @Override
    public void drawHighlighted(Canvas c, com.github.mikephil.charting.h.c[] indices) {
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
                float descent = (int) ((Math.ceil(fm.descent - fm.top)+2)/2);
                // The value is e.i() scaled by transformer.a() before it is formatted.
                float val = e.i()*transformer.a();
                float margin = com.github.mikephil.charting.h.g.a(2f);
                String[] volStr = formatVolume(val);
                float volStrLen = paint.measureText(volStr[0]+volStr[1]);
                // Past the integer midpoint of the visible range the box goes to the left edge;
                // otherwise it ends 3 margins from the right edge.
                if(xIndex > (chart.getHighestVisibleXIndex() + chart.getLowestVisibleXIndex()) / 2) {
                    // The box is exactly as wide as the measured text, with no side padding.
                    c.drawRect(chart.getContentRect().left + margin * 3, chart.getContentRect().bottom * (heightRatio+0.08f) + margin,chart.getContentRect().left + margin * 3 +volStrLen, chart.getContentRect().bottom *(heightRatio+0.08f) + 2 * margin + descent, paint);
                    paint.setColor(Color.rgb(133,140,147));
                    //绘制指标label
                    c.drawText(volStr[0]+volStr[1], chart.getContentRect().left + margin * 3, chart.getContentRect().bottom * (heightRatio+0.08f) + descent + margin, paint);
                } else {
                    c.drawRect(chart.getContentRect().right -volStrLen - 3* margin, chart.getContentRect().bottom *(heightRatio+0.08f) + margin, chart.getContentRect().right - 3 * margin, chart.getContentRect().bottom *(heightRatio+0.08f) + 2 * margin + descent, paint);
                    paint.setColor(Color.rgb(133,140,147));
                    c.drawText(volStr[0]+volStr[1], chart.getContentRect().right -volStrLen - 3* margin, chart.getContentRect().bottom *(heightRatio+0.08f) + descent + margin, paint);
                }
            }
        }
    }

    @Override
    public void drawAxisLabels(Canvas c) {
        // Only the top value is shown: its number at the band top and its unit one margin above
        // the content bottom. Each x is the content left minus the text width minus padding.
        paint.setColor(Color.rgb(133,140,147));
        paint.setTextSize(com.github.mikephil.charting.h.g.a(10f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float descent = (int) ((Math.ceil(fm.descent - fm.top)+2)/2);
        float volTop = chart.getCandleData().b(com.github.mikephil.charting.c.e.a_2.RIGHT);
        float padding = com.github.mikephil.charting.h.g.a(5f);
        float margin = com.github.mikephil.charting.h.g.a(2f);
        String volStr[] = formatVolume(volTop);
        float volDigitLen_he = paint.measureText(volStr[0]);
        c.drawText(volStr[0], chart.getContentRect().left - volDigitLen_he - padding,chart.getContentRect().bottom * (heightRatio+0.08f) + descent + margin, paint);
        float volDigitLen_he_unit = paint.measureText(volStr[1]);
        c.drawText(volStr[1], chart.getContentRect().left - volDigitLen_he_unit - padding,chart.getContentRect().bottom - margin, paint);
    }

    @Override
    public void drawLegend(Canvas c) {
    }
}
