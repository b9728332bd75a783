/*
 * Draws the x axis for a chart split into a main area above heightRatio (0.7) of the height and a
 * lower band starting 0.08 of the height further down. It draws labels centered in the gap,
 * separator lines, grid lines split around the gap, and limit lines. computeSize sets axis.m and
 * axis.n, and the label placement reads axis.n. The label and grid loops walk lowestIndex to
 * highestIndex in steps of axis.o, reading axis.v() at each index.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

public class XAxisRenderer extends BaseChartRenderer {
    protected com.github.mikephil.charting.c.d axis;
    private float heightRatio = 0.7f;
    public XAxisRenderer(com.github.mikephil.charting.h.i viewPortHandler, com.github.mikephil.charting.c.d xAxis, com.github.mikephil.charting.h.f trans) {
        super(viewPortHandler, trans);
        this.axis = xAxis;
        // -1 is opaque white. The text is centered, which the first-label shift in drawLabels
        // relies on.
        renderPaint.setColor(-1);
        renderPaint.setTextAlign(Paint.Align.CENTER);
        renderPaint.setTextSize(com.github.mikephil.charting.h.g.a(10f));
    }
    
    public void computeSize(float maxW, List<String> values) {
    	renderPaint.setTypeface(axis.m());
    	renderPaint.setTextSize(axis.n());
    	
    	StringBuffer strWidth = new StringBuffer();
    	// Example: maxW 6.4 and t() 1 give a string of 7 letters h; a count of zero or less leaves
    	// the string empty.
    	int count = Math.round(maxW + axis.t());
    	
    	for (int i = 0; i < count; i++) {
    		strWidth.append("h");
    	}
    	
    	axis.m = com.github.mikephil.charting.h.g.a(renderPaint, strWidth.toString());
    	axis.n = com.github.mikephil.charting.h.g.b(renderPaint, "Q");
    	
    	axis.a(values);
    }
    
    public void renderAxisLabels(Canvas c) {
    	
    	// Nothing is drawn unless both p() and g() are true.
    	if (!axis.p() || !axis.g())
    		return;
    	
    	float yoffset = com.github.mikephil.charting.h.g.a(4f);
    	
    	renderPaint.setTypeface(axis.m());
    	renderPaint.setTextSize(axis.n());
    	renderPaint.setColor(axis.o());

    	float y;

        if (axis.r() == com.github.mikephil.charting.c.d.a_2.TOP) {
			y = mViewPortHandler.c() - yoffset;
		}else if(axis.r() == com.github.mikephil.charting.c.d.a_2.BOTTOM){
            // BOTTOM centers the labels in the gap: with height 1000 that is 700 + 40 = 740, plus
            // half of axis.n.
            y = mViewPortHandler.h() * heightRatio+ mViewPortHandler.h()*0.04f+ axis.n / 2;
        }else if (axis.r() == com.github.mikephil.charting.c.d.a_2.BOTTOM_INSIDE) {
			y = mViewPortHandler.h() - yoffset;
		}else if(axis.r() == com.github.mikephil.charting.c.d.a_2.TOP_INSIDE){
            y = mViewPortHandler.c() + yoffset + axis.n;
        } else { // BOTH SIDED

			// Any position not matched above draws the labels twice, once above the top edge and
			// once below the bottom.
			drawLabels(c, mViewPortHandler.c() - yoffset);
			
			y = mViewPortHandler.h() + axis.n + yoffset*1.6f;
		}
        
        drawLabels(c, y);
    }
    
    protected void drawLabels(Canvas c, float fixedPosition) {

		float[] position = new float[] { 0f, 0f };
		// axis.o must be positive or the loop never ends, and highestIndex must stay below the
		// size of axis.v().
		for (int i = lowestIndex; i <= highestIndex; i += axis.o) {
			
			position[0] = i;

			// Only x is set; the transformed position[0] is then tested by mViewPortHandler.c
			// before anything is drawn.
			transformer2.a(position);
			
			if (mViewPortHandler.c(position[0])) {
				
				String label = (String) axis.v().get(i);
				
				if (axis.u()) {
					
					// avoid clipping of the last
					if (i == axis.v().size()-1 && axis.v().size() > 1) {
						
						float width = com.github.mikephil.charting.h.g.a(renderPaint, label);
						
						// The last label moves left by half its width only when it is wider than
						// twice b() and would reach past n().
						if (width > mViewPortHandler.b() * 2.0f
								&& position[0] + width > mViewPortHandler.n())
							position[0] -= width / 2;
					} else if (i == 0) { // avoid clipping of the first
						
						float width = com.github.mikephil.charting.h.g.a(renderPaint, label);
                        // With centered text, adding half the width puts the first label's left
                        // edge at its x position.
                        position[0] += width / 2.0f;
					}
				}
				
				c.drawText(label, position[0], fixedPosition, renderPaint);
			}
		}
	}

    public void renderAxisLine(Canvas c) {

        // Needs both b() and p(). It then draws four full-width lines: at e(), at 0.7 of h(), at
        // 0.78 of h() less g.a(1f), and at h() - 1.
        if (!axis.b())
            return;

        if (!axis.p())
            return;

        outlinePaint.setColor(axis.f());
        outlinePaint.setStrokeWidth(axis.d());
        c.drawLine(mViewPortHandler.f(),mViewPortHandler.e(), mViewPortHandler.g(), mViewPortHandler.e(), outlinePaint);
        c.drawLine(mViewPortHandler.f(),mViewPortHandler.h()*heightRatio, mViewPortHandler.g(), mViewPortHandler.h()*heightRatio, outlinePaint);
        float px = mViewPortHandler.h()*0.08f-com.github.mikephil.charting.h.g.a(1f);
        c.drawLine(mViewPortHandler.f(), mViewPortHandler.h()*heightRatio+px, mViewPortHandler.g(), mViewPortHandler.h()*heightRatio+px, outlinePaint);
        c.drawLine(mViewPortHandler.f(), mViewPortHandler.h()-1, mViewPortHandler.g(), mViewPortHandler.h()-1, outlinePaint);
    }

    public void renderGridLines(Canvas c) {
    	
    	// Nothing is drawn unless both a() and p() are true.
    	if (!axis.a())
    		return;

		if (!axis.p())
            return;
    	
		float[] position = new float[] { 0f, 0f };
		
		gridPaint.setColor(axis.c());
		gridPaint.setStrokeWidth(axis.e());
		gridPaint.setPathEffect(axis.j());
		
		Path gridLinePath = new Path();
		// Each index gives two vertical segments, one from 0.7 of h() up to e() and one from 0.78
		// of h() down to h(), leaving the label gap empty. Both are drawn only when x lies within
		// a()..n().
		for (int i = lowestIndex; i <= highestIndex; i += axis.o) {
			
			String label = (String) axis.v().get(i);
			position[0] = i;

			transformer2.a(position);
			
			if (position[0] >= mViewPortHandler.a() && position[0] <= mViewPortHandler.n()) {
				gridLinePath.moveTo(position[0], mViewPortHandler.h() * heightRatio);
				gridLinePath.lineTo(position[0], mViewPortHandler.e());
			  	
			  	c.drawPath(gridLinePath, gridPaint);
			}

			// The path is reset after each draw so the next segment does not redraw the earlier
			// ones.
			gridLinePath.reset();
			if(position[0] >= mViewPortHandler.a() && position[0] <= mViewPortHandler.n()){
				gridLinePath.moveTo(position[0], mViewPortHandler.h() * (heightRatio+0.08f));
				gridLinePath.lineTo(position[0], mViewPortHandler.h());
				c.drawPath(gridLinePath, gridPaint);
			}
			gridLinePath.reset();
		}
    }

    public void renderLimitLines(Canvas c) {
    	
    	List<com.github.mikephil.charting.c.c> limitLines = axis.h();
    	
    	// A null or empty list draws nothing.
    	if(limitLines == null || limitLines.size() <= 0)
    		return;
    	
    	float[] pts = new float[4];
    	Path limitPath = new Path();
		
		for (int i = 0; i < limitLines.size(); i++) {
			
			com.github.mikephil.charting.c.c l = limitLines.get(i);

			pts[0] = l.a();
			pts[2] = l.a();
			
			// The y slots are set after the transform, so every line runs from e() to h()
			// regardless of what the transform wrote to pts[1] and pts[3].
			transformer2.a(pts);
			
			pts[1] = mViewPortHandler.e();
			pts[3] = mViewPortHandler.h();

			limitPath.moveTo(pts[0], pts[1]);
			limitPath.lineTo(pts[2], pts[3]);
			
			// The line and its label share strokePaint, so the style, color, width and path effect
			// are set again for each limit line.
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setColor(l.c());
			strokePaint.setStrokeWidth(l.b());
			strokePaint.setPathEffect(l.d());
			c.drawPath(limitPath, strokePaint);
			
			limitPath.reset();
			
			// if drawing the limit-value label is enabled
            String label = l.h();
            if (label != null && !label.equals("")) {
                final float labelLineHeight = l.b();
                final float labelLineMargin = com.github.mikephil.charting.h.g.a(4f);
                
                strokePaint.setStyle(l.f());
                // Clears the line's path effect so it is not applied to the label text.
                strokePaint.setPathEffect(null);
                strokePaint.setColor(l.e());
                strokePaint.setStrokeWidth(0.5f);
                strokePaint.setTextSize(l.i());

                // labelLength is g.b of the label plus half the margin; only the non-POS_RIGHT
                // case uses it, to push the text down from e().
                float labelLength = com.github.mikephil.charting.h.g.b(strokePaint, label)+labelLineMargin/2;

                float xOffset;
                float yOffset;
                
				// POS_RIGHT puts the label one margin above h(); otherwise it goes below e(). Both
				// cases shift x right of the line by l.b(), the line's stroke width.
				if( l.g() == com.github.mikephil.charting.c.c.a_2.POS_RIGHT) {

					xOffset = pts[0] + labelLineHeight;
					yOffset = mViewPortHandler.h() - labelLineMargin;
					
				} else {

					xOffset = pts[0] + labelLineHeight;
					yOffset = mViewPortHandler.e() + labelLength;
				}
				
				c.drawText(label, xOffset, yOffset, strokePaint);
			}
		}
		
		
    }

}
