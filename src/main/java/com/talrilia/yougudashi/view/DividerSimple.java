/*
 * Draws the theme's listDivider drawable below each visible RecyclerView item except the last,
 * across the list width inside its padding.
 */
package com.talrilia.yougudashi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerSimple extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public DividerSimple(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The drawable is read once from the context's theme and reused on every frame.
        mDivider = a.getDrawable(0);
        a.recycle();
    }


    /** Draw the divider under each list item except the last */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state){
        // No getItemOffsets override reserves room, and onDrawOver paints after the items, so each
        // divider is drawn over the top of the following item.
        super.onDrawOver(c, parent, state);
        final int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts at the child's bottom margin edge and is as tall as the
            // drawable's intrinsic height, e.g. bottom 300 and a 2px drawable give 300 to 302.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
