/*
 * Draws a BOLL indicator panel under the price area: for each visible entry a vertical range line
 * with two horizontal ticks, plus upper, middle and lower band lines joining neighbouring entries.
 * initBuffers must run first, since it sizes the three buffers that drawData fills. drawData feeds
 * the visible entries of data set 0 into each buffer, converts them to pixels with the right-axis
 * transformer, and squeezes every y into the bottom strip of the chart. The text methods place
 * labels relative to contentRect.bottom * (priceAreaRatio + 0.08), the panel's top edge, and all
 * methods recolour and resize one shared paint.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BollLineBuffer;
import com.github.mikephil.charting.buffer.OhlcRangeBuffer;
import com.github.mikephil.charting.buffer.OhlcTickBuffer;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BollDataSet;
import com.github.mikephil.charting.data.BollEntry;
import com.github.mikephil.charting.data.BollValue;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.BollDataProvider;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils2;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BollRenderer extends IndicatorRenderer {
    /**
     * Four floats per entry; slot 1 and slot 3 give the ends of the vertical range line, drawn at
     * the midpoint of the x values in slots 0 and 2.
     */
    private OhlcRangeBuffer bodyBuffer;
    protected BollDataProvider chart;
    /**
     * Four floats per entry; its slot 1 and slot 3 y values carry the two horizontal ticks, and
     * slots 0 and 2 give their x extent.
     */
    private OhlcTickBuffer candleBuffer;
    /**
     * Six floats per entry; this class reads slot 0 as x and slots 1, 3 and 5 as the upper, middle
     * and lower y.
     */
    private BollLineBuffer lineBuffer;
    /**
     * With the extra 0.08 the panel's top edge sits at 78% of the content bottom, and drawn y
     * values are compressed by 1 - 0.7 - 0.08 = 0.22.
     */
    private float priceAreaRatio = 0.7f;

    /**
     * The animator goes into the inherited transformer field, which the draw methods read for
     * phaseX and phaseY.
     */
    public BollRenderer(BollDataProvider chart2, ChartAnimator transformer, ViewPortHandler viewPortHandler, int dataSetIndex) {
        super(transformer, viewPortHandler, dataSetIndex);
        this.chart = chart2;
    }

    /**
     * Type 0 gives an UPPER: prefix, 1 gives MID:, and any other value LOWER:, followed by the
     * value at two decimals from Utils2.formatDecimal.
     */
    private String formatBollLabel(double value, int type) {
        StringBuilder append = new StringBuilder().append(type == 0 ? "UPPER:" : type == 1 ? "MID:" : "LOWER:");
        return append.append(Utils2.formatDecimal(value, 2)).toString();
    }

    private void drawBollLines(Canvas c, BollDataSet dataSet) {
        // The right-axis transformer maps all three buffers, so values follow the right axis scale
        // before being compressed.
        Transformer trans = this.chart.getTransformer(YAxis.AxisDependency.RIGHT);
        float phaseX = this.transformer.getPhaseX();
        float phaseY = this.transformer.getPhaseY();
        this.chart.getCandleData().getIndexOfDataSet(dataSet);
        List<BollEntry> yVals = dataSet.getYVals();
        // The visible x-index window becomes list positions: minx is clamped to at least 0 and
        // maxx, one past the last visible entry, to at most the list size; e.g. visible positions
        // 10 to 49 of 60 give minx 10 and maxx 50.
        Entry minEntry = dataSet.getEntryForXIndex(this.minIndex);
        Entry maxEntry = dataSet.getEntryForXIndex(this.maxIndex);
        int minx = Math.max(dataSet.getEntryIndex(minEntry), 0);
        int maxx = Math.min(dataSet.getEntryIndex(maxEntry) + 1, yVals.size());
        // Number of floats read from the 4-slot buffers; the example above gives 40 entries and
        // 160 floats.
        int range = (maxx - minx) * 4;
        // highest entry index reached at the current animation phase
        int cycle = (int) Math.ceil((maxx - minx) * phaseX + minx);
        // Each buffer gets its phases and limits before feed, because the loops below treat slot 0
        // as entry minx; pointValuesToPixel then rewrites the values as pixel coordinates, which
        // the loops read.
        this.lineBuffer.setBodySpace(dataSet.getBodySpace());
        this.lineBuffer.setPhases(phaseX, phaseY);
        this.lineBuffer.limitFrom(minx);
        this.lineBuffer.limitTo(maxx);
        this.lineBuffer.feed(yVals);
        trans.pointValuesToPixel(this.lineBuffer.buffer);
        this.candleBuffer.setBodySpace(dataSet.getBodySpace());
        this.candleBuffer.setPhases(phaseX, phaseY);
        this.candleBuffer.limitFrom(minx);
        this.candleBuffer.limitTo(maxx);
        this.candleBuffer.feed(yVals);
        trans.pointValuesToPixel(this.candleBuffer.buffer);
        this.bodyBuffer.setPhases(phaseX, phaseY);
        this.bodyBuffer.limitFrom(minx);
        this.bodyBuffer.limitTo(maxx);
        this.bodyBuffer.feed(yVals);
        trans.pointValuesToPixel(this.bodyBuffer.buffer);
        // y values are scaled into the lower (1 - priceAreaRatio - 0.08) part of the chart
        int j = 0;
        // Walks one entry per 4 floats, at position (j / 4) + minx; isInBounds skips entries whose
        // x index lies outside minIndex to cycle, so during the animation entries past the current
        // phase stay undrawn.
        while (j < range) {
            if (isInBounds(yVals.get((j / 4) + minx).getXIndex(), (float) this.minIndex, (float) cycle)) {
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(Color.rgb(0, 180, 255));
                float mid = (this.bodyBuffer.buffer[j] + this.bodyBuffer.buffer[j + 2]) / 2.0f;
                // Each y becomes height - (height - y) * 0.22 using the full view height, which
                // pins the bottom and pulls everything into the bottom strip; with height 1000, y
                // 0 maps to 780 and y 500 to 890.
                float height = ((float) this.chart.getHeight()) - (((float) this.chart.getHeight()) - this.bodyBuffer.buffer[j + 1]) * ((1.0f - this.priceAreaRatio) - 0.08f);
                // Vertical line at the centre of the slot 0 and slot 2 x values, from the slot 1 y
                // to the slot 3 y.
                c.drawLine(mid, height, (this.bodyBuffer.buffer[j] + this.bodyBuffer.buffer[j + 2]) / 2.0f, ((float) this.chart.getHeight()) - (((float) this.chart.getHeight()) - this.bodyBuffer.buffer[j + 3]) * ((1.0f - this.priceAreaRatio) - 0.08f), this.paint);
                // Tick at the slot 1 y, running from the slot 2 x to the centre; height2 and
                // height3 are equal, so it is horizontal.
                float openStartX = this.candleBuffer.buffer[j + 2];
                float height2 = ((float) this.chart.getHeight()) - (((float) this.chart.getHeight()) - this.candleBuffer.buffer[j + 1]) * ((1.0f - this.priceAreaRatio) - 0.08f);
                float height3 = ((float) this.chart.getHeight()) - (((float) this.chart.getHeight()) - this.candleBuffer.buffer[j + 1]) * ((1.0f - this.priceAreaRatio) - 0.08f);
                c.drawLine(openStartX, height2, (this.candleBuffer.buffer[j] + this.candleBuffer.buffer[j + 2]) / 2.0f, height3, this.paint);
                // Second tick at the slot 3 y, from the centre out to the slot 0 x.
                float closeStartX = (this.candleBuffer.buffer[j] + this.candleBuffer.buffer[j + 2]) / 2.0f;
                float height4 = ((float) this.chart.getHeight()) - (((float) this.chart.getHeight()) - this.candleBuffer.buffer[j + 3]) * ((1.0f - this.priceAreaRatio) - 0.08f);
                float closeEndX = this.candleBuffer.buffer[j];
                float height5 = ((float) this.chart.getHeight()) - (((float) this.chart.getHeight()) - this.candleBuffer.buffer[j + 3]) * ((1.0f - this.priceAreaRatio) - 0.08f);
                c.drawLine(closeStartX, height4, closeEndX, height5, this.paint);
            }
            j += 4;
        }
        // Six floats per entry for the band lines; cycle2 comes out equal to cycle.
        int range2 = (maxx - minx) * 6;
        int cycle2 = (int) Math.ceil((maxx - minx) * phaseX + minx);
        int j2 = 0;
        // A segment joins the previous entry (j2 - 6) to the current one, so j2 > 0 keeps the read
        // index from going negative; the minx tests reduce to entry position (j2 / 6) + minx >=
        // 20, e.g. minx 15 draws the first segment at j2 / 6 = 5, from entry 19 to entry 20.
        while (j2 < range2) {
            // band segments start at entry 20
            if (isInBounds(yVals.get((j2 / 6) + minx).getXIndex(), (float) this.minIndex, (float) cycle2)
                    && j2 > 0 && (minx >= 20 || j2 / 6 >= 20 - minx)) {
                // Offsets -6, -5, -3 and -1 read the previous entry's x, upper, middle and lower
                // y; offsets 0, 1, 3 and 5 read the current entry's.
                float lastRectRight = this.lineBuffer.buffer[j2 - 6];
                float lastUpperHeight = ((float) this.chart.getHeight()) - (((float) this.chart.getHeight()) - this.lineBuffer.buffer[j2 - 5]) * ((1.0f - this.priceAreaRatio) - 0.08f);
                float upperRectRight = this.lineBuffer.buffer[j2];
                float upperRectTop = ((float) this.chart.getHeight()) - (((float) this.chart.getHeight()) - this.lineBuffer.buffer[j2 + 1]) * ((1.0f - this.priceAreaRatio) - 0.08f);
                // -1 is opaque white; each of the three bands gets its own colour just before its
                // drawLine.
                this.paint.setColor(-1);
                c.drawLine(lastRectRight, lastUpperHeight, upperRectRight, upperRectTop, this.paint);
                float lastMidHeight = ((float) this.chart.getHeight()) - (((float) this.chart.getHeight()) - this.lineBuffer.buffer[j2 - 3]) * ((1.0f - this.priceAreaRatio) - 0.08f);
                float upperMidHeight = ((float) this.chart.getHeight()) - (((float) this.chart.getHeight()) - this.lineBuffer.buffer[j2 + 3]) * ((1.0f - this.priceAreaRatio) - 0.08f);
                this.paint.setColor(Color.rgb(213, 222, 2));
                c.drawLine(lastRectRight, lastMidHeight, upperRectRight, upperMidHeight, this.paint);
                float lastLowerHeight = ((float) this.chart.getHeight()) - (((float) this.chart.getHeight()) - this.lineBuffer.buffer[j2 - 1]) * ((1.0f - this.priceAreaRatio) - 0.08f);
                float upperLowerHeight = ((float) this.chart.getHeight()) - (((float) this.chart.getHeight()) - this.lineBuffer.buffer[j2 + 5]) * ((1.0f - this.priceAreaRatio) - 0.08f);
                this.paint.setColor(Color.rgb(216, 0, 255));
                c.drawLine(lastRectRight, lastLowerHeight, upperRectRight, upperLowerHeight, this.paint);
            }
            j2 += 6;
        }
    }

    /**
     * Sizes each buffer from data set 0's entry count, e.g. 100 entries give 600 floats for the
     * band lines and 400 for each tick buffer; drawData dereferences these buffers, so this must
     * run before it.
     */
    @Override
    public void initBuffers() {
        BollDataSet set = this.chart.getCandleData().getDataSetByIndex(0);
        this.lineBuffer = new BollLineBuffer(set.getEntryCount() * 6);
        this.candleBuffer = new OhlcTickBuffer(set.getEntryCount() * 4);
        this.bodyBuffer = new OhlcRangeBuffer(set.getEntryCount() * 4);
    }

    /**
     * Only the data set at position 0 is drawn, whatever dataSetIndex holds.
     */
    @Override
    public void drawData(Canvas c) {
        drawBollLines(c, (BollDataSet) this.chart.getCandleData().getDataSets().get(0));
    }

    /**
     * Labels the panel's vertical scale with the right axis maximum near its top edge and the
     * minimum near the content bottom, each right-aligned 5dp left of the content area.
     */
    @Override
    public void drawAxisLabels(Canvas c) {
        Canvas canvas = c;
        this.paint.setColor(Color.rgb(133, 140, 147));
        this.paint.setTextSize(Utils2.convertDpToPixel(6.0f));
        Paint.FontMetrics fm = this.paint.getFontMetrics();
        // Half the text height plus 2, rounded up first: descent - top of 9.3 gives ceil 10, plus
        // 2 is 12, halved to 6; the same formula recurs below.
        int fontHeight = (int) ((Math.ceil((double) (fm.descent - fm.top)) + 2.0d) / 2.0d);
        float length1 = Utils2.convertDpToPixel(5.0f);
        float length2 = Utils2.convertDpToPixel(2.0f);
        String topStr = Utils2.formatDecimal(this.chart.getCandleData().getYMax(YAxis.AxisDependency.RIGHT), 2);
        float topLength = this.paint.measureText(topStr);
        // x = left - textWidth - 5dp makes the text end 5dp short of the content's left edge; the
        // baseline sits fontHeight + 2dp below the panel's top edge.
        canvas.drawText(topStr, (((float) this.chart.getContentRect().left) - topLength) - length1, ((float) fontHeight) + ((float) this.chart.getContentRect().bottom) * (this.priceAreaRatio + 0.08f) + length2, this.paint);
        String lowerStr = Utils2.formatDecimal(this.chart.getCandleData().getYMin(YAxis.AxisDependency.RIGHT), 2);
        float lowerLength = this.paint.measureText(lowerStr);
        // Baseline 2dp above the content bottom.
        canvas.drawText(lowerStr, (((float) this.chart.getContentRect().left) - lowerLength) - length1, ((float) this.chart.getContentRect().bottom) - length2, this.paint);
    }

    /**
     * For each highlight, looks up its data set by index, skips sets that are null or have
     * highlighting off, and needs an entry whose x index equals the highlight's exactly; then
     * draws the three band values in a dark box along the panel's top edge.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        int i = 0;
        while (i < indices.length) {
            int xIndex = indices[i].getXIndex();
            int dataSetIndex = indices[i].getDataSetIndex();
            BollDataSet set = this.chart.getCandleData().getDataSetByIndex(dataSetIndex);
            if (set != null && set.isHighlightEnabled()) {
                BollEntry e = set.getEntryForXIndex(xIndex);
                if (e != null && e.getXIndex() == xIndex) {
                    this.paint.setColor(Color.rgb(16, 20, 25));
                    this.paint.setTextSize(Utils2.convertDpToPixel(10.0f));
                    Paint.FontMetrics fm = this.paint.getFontMetrics();
                    int fontHeight = (int) ((Math.ceil((double) (fm.descent - fm.top)) + 2.0d) / 2.0d);
                    // The entry's data object must be a BollValue, or this cast throws
                    // ClassCastException.
                    BollValue entry = (BollValue) e.getData();
                    float length1 = Utils2.convertDpToPixel(2.0f);
                    // Values are multiplied by phaseY, so the labels scale along with the
                    // animation.
                    String upperStr = formatBollLabel(entry.getUpper() * this.transformer.getPhaseY(), 0);
                    float upperLength = this.paint.measureText(upperStr);
                    String midStr = formatBollLabel(entry.getMid() * this.transformer.getPhaseY(), 1);
                    float midLength = this.paint.measureText(midStr);
                    String lowerStr = formatBollLabel(entry.getLower() * this.transformer.getPhaseY(), 2);
                    float lowerLength = this.paint.measureText(lowerStr);
                    // highlight in the right half: labels go to the left side, otherwise to the right side
                    if (xIndex > (this.chart.getHighestVisibleXIndex() + this.chart.getLowestVisibleXIndex()) / 2) {
                        // The midpoint uses integer division: visible x indices 100 to 160 give
                        // 130, so xIndex 131 draws here on the left and 130 on the right. With L
                        // for length1, the texts start 3L, 4L + upper width and 5L + upper +
                        // middle widths from the left edge.
                        float boxLeft = ((float) this.chart.getContentRect().left) + (3.0f * length1);
                        float boxTop = ((float) this.chart.getContentRect().bottom) * (this.priceAreaRatio + 0.08f) + length1;
                        // The right edge equals the end of the lower text: with L = 4px and widths
                        // 50, 40 and 45, the texts start at 12, 66 and 110 and the box spans 12 to
                        // 155 from the content's left.
                        float boxRight = boxLeft + upperLength + midLength + lowerLength + (2.0f * length1);
                        // The box runs from L to 2L + fontHeight below the panel's top edge, and
                        // the text baseline at fontHeight + L falls inside it.
                        c.drawRect(boxLeft, boxTop, boxRight, ((float) this.chart.getContentRect().bottom) * (this.priceAreaRatio + 0.08f) + (2.0f * length1) + ((float) fontHeight), this.paint);
                        this.paint.setColor(Color.rgb(213, 222, 2));
                        c.drawText(upperStr, ((float) this.chart.getContentRect().left) + (3.0f * length1), ((float) this.chart.getContentRect().bottom) * (this.priceAreaRatio + 0.08f) + ((float) fontHeight) + length1, this.paint);
                        this.paint.setColor(-1);
                        c.drawText(midStr, ((float) this.chart.getContentRect().left) + (4.0f * length1) + upperLength, ((float) this.chart.getContentRect().bottom) * (this.priceAreaRatio + 0.08f) + ((float) fontHeight) + length1, this.paint);
                        this.paint.setColor(Color.rgb(216, 0, 255));
                        c.drawText(lowerStr, ((float) this.chart.getContentRect().left) + (5.0f * length1) + upperLength + midLength, ((float) this.chart.getContentRect().bottom) * (this.priceAreaRatio + 0.08f) + ((float) fontHeight) + length1, this.paint);
                    } else {
                        // Mirror of the left case: the lower text ends 3L before the content's
                        // right edge, the texts are spaced L apart, and the box starts where the
                        // upper text does, 5L before the sum of the three widths.
                        float boxLeft2 = ((((float) this.chart.getContentRect().right) - upperLength) - midLength) - lowerLength;
                        c.drawRect((boxLeft2 - (2.0f * length1)) - (3.0f * length1), ((float) this.chart.getContentRect().bottom) * (this.priceAreaRatio + 0.08f) + length1, ((float) this.chart.getContentRect().right) - (3.0f * length1), ((float) this.chart.getContentRect().bottom) * (this.priceAreaRatio + 0.08f) + (2.0f * length1) + ((float) fontHeight), this.paint);
                        this.paint.setColor(Color.rgb(213, 222, 2));
                        c.drawText(upperStr, ((((float) this.chart.getContentRect().right) - upperLength) - midLength) - lowerLength - (5.0f * length1), ((float) this.chart.getContentRect().bottom) * (this.priceAreaRatio + 0.08f) + ((float) fontHeight) + length1, this.paint);
                        this.paint.setColor(-1);
                        c.drawText(midStr, (((float) this.chart.getContentRect().right) - midLength) - lowerLength - (4.0f * length1), ((float) this.chart.getContentRect().bottom) * (this.priceAreaRatio + 0.08f) + ((float) fontHeight) + length1, this.paint);
                        this.paint.setColor(Color.rgb(216, 0, 255));
                        c.drawText(lowerStr, (((float) this.chart.getContentRect().right) - lowerLength) - (3.0f * length1), ((float) this.chart.getContentRect().bottom) * (this.priceAreaRatio + 0.08f) + ((float) fontHeight) + length1, this.paint);
                    }
                }
            }
            i++;
        }
    }

    /**
     * Draws the BOLL(20) name in grey on a dark box at the top-left of the panel, the same spot
     * where the left-placed highlight box starts; the box is 2dp wider than the text.
     */
    @Override
    public void drawLegend(Canvas c) {
        Canvas canvas = c;
        this.paint.setTextSize(Utils2.convertDpToPixel(10.0f));
        Paint.FontMetrics fm = this.paint.getFontMetrics();
        int fontHeight = (int) ((Math.ceil((double) (fm.descent - fm.top)) + 2.0d) / 2.0d);
        float length = Utils2.convertDpToPixel(2.0f);
        String nameStr = "BOLL(20)";
        float nameLength = this.paint.measureText(nameStr);
        this.paint.setColor(Color.rgb(16, 20, 25));
        float boxLeft = ((float) this.chart.getContentRect().left) + (3.0f * length);
        float boxTop = ((float) this.chart.getContentRect().bottom) * (this.priceAreaRatio + 0.08f) + length;
        canvas.drawRect(boxLeft, boxTop, nameLength + boxLeft + length, (2.0f * length) + ((float) this.chart.getContentRect().bottom) * (this.priceAreaRatio + 0.08f) + ((float) fontHeight), this.paint);
        this.paint.setColor(Color.rgb(133, 140, 147));
        canvas.drawText(nameStr, boxLeft, ((float) fontHeight) + ((float) this.chart.getContentRect().bottom) * (this.priceAreaRatio + 0.08f) + length, this.paint);
    }
}
