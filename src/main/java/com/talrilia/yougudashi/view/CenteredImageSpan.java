/*
 * An ImageSpan that draws its drawable vertically centered on the text line, rather than on the
 * baseline.
 */
package com.talrilia.yougudashi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // The text centre is the baseline plus half of (ascent + descent), and half the drawable
        // height is subtracted from it. With y = 100, ascent -40 and descent 10, the centre is
        // (200 + 10 - 40) / 2 = 85; a 30-pixel drawable starts at 70 and ends at the baseline.
        int transY = (y + y + fm.descent + fm.ascent) / 2 -
                d.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);

        canvas.restore();
    }
}
