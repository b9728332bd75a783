/*
 * Paints a grey dashed line along the bottom of every visible RecyclerView item, the last one
 * included, spanning the list width inside its horizontal padding.
 */
package com.talrilia.yougudashi.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description :   分割线
 */
public class DashlineItemDivider extends RecyclerView.ItemDecoration {
	/** Draw a dashed line under each list item */
	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state){
		super.onDrawOver(c, parent, state);
		int startY;
		int startX = parent.getPaddingLeft();
		int stopX = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// onDrawOver paints after the items, so the dash lies on top of any content at that y,
			// and no space is reserved for it.
			startY = child.getBottom() + params.bottomMargin;

			Paint p = new Paint();
			p.setStyle(Paint.Style.STROKE);
			p.setColor(Color.parseColor("#9798aa"));

			Path path = new Path();
			path.moveTo(startX,startY);
			path.lineTo(stopX,startY);
			// Intervals {5,5,5,5} give 5px dashes with 5px gaps, and phase 3 shifts where the
			// pattern starts.
			p.setPathEffect(new DashPathEffect(new float[]{5,5,5,5},3)); //线的样式，这里是虚线

			c.drawPath(path,p);
		}
	}


}
