/*
 * Base for renderers that draw up to two segments from an eight-float buffer with the inherited
 * paint d.
 */
package com.github.mikephil.charting.g;

import android.graphics.Canvas;

public abstract class h extends e
{
    public h(com.github.mikephil.charting.a.a_2 animator, com.github.mikephil.charting.h.i viewPortHandler)
    {
        super(animator, viewPortHandler);
    }

    /**
     * The middle segment uses slots 0 to 3 and the long one slots 4 to 7, each drawn only when its
     * flag is set.
     */
    protected void a(Canvas c, float[] buffers, boolean dLongLine, boolean dMiddleLine)
    {
        if (dMiddleLine) { c.drawLine(buffers[0], buffers[1], buffers[2], buffers[3], d); }
        if (dLongLine) { c.drawLine(buffers[4], buffers[5], buffers[6], buffers[7], d); }


    }

}
