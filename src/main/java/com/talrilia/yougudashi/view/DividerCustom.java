/*
 * Draws dividers for a LinearLayoutManager RecyclerView, below items in a vertical list and to
 * their right in a horizontal one. getItemOffsets reserves mDividerHeight pixels after each item.
 * onDraw fills that gap for every visible item but the last, using a drawable, a solid Paint, or
 * both. The base constructor loads the theme's listDivider. One constructor swaps in a drawable
 * resource and takes its height, and two add a Paint from a color resource or a color string.
 */
package com.talrilia.yougudashi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerCustom extends RecyclerView.ItemDecoration {
    /**
     * mDivider分割层
     */
    private Drawable mDivider;
    /**
     * Set only by the color constructors. When present it fills the divider rect in addition to
     * any mDivider drawable.
     */
    private Paint mPaint;
    /**
     * 分割层高度
     */
    private int mDividerHeight = 1;
    /**
     * VERTICAL-给Item添加底边  HORIZONTAL-给Item添加右边
     */
    private int mOrientation;
    /**
     * 通过获取系统属性中的listDivider来添加
     **/
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};


    /**
     * 默认分割线：高度为1px
     *
     * @param context     上下文
     * @param orientation 列表方向
     */
    public DividerCustom(Context context, int orientation) {
        // Only LinearLayoutManager.VERTICAL or HORIZONTAL is accepted, and any other value throws.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The theme's listDivider may resolve to no drawable, which is why the draw methods check
        // mDivider for null.
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * 自定义分割线
     *
     * @param context       上下文
     * @param orientation   列表方向
     * @param drawableResId 分割线图片
     */
    public DividerCustom(Context context, int orientation, int drawableResId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableResId);
        // Thickness becomes the drawable's intrinsic height, which is -1 for drawables with no
        // intrinsic size.
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    /**
     * 自定义分割线
     *
     * @param context       上下文
     * @param orientation   列表方向
     * @param dividerHeight 分割线高度
     * @param dividerColor  分割线颜色
     */
    public DividerCustom(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        // mDivider still holds the theme listDivider from the base constructor, so it and this
        // Paint are drawn into the same rect. dividerColor is a color resource id, not a color
        // value.
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color = ContextCompat.getColor(context, dividerColor);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);

    }

    public DividerCustom(Context context, int orientation, int dividerHeight, String color) {
        this(context, orientation);
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for strings it cannot parse.
        int colorInt = Color.parseColor(color);
        mPaint.setColor(colorInt);
        mPaint.setStyle(Paint.Style.FILL);

    }

    /**
     * 获取分割线尺寸
     *
     * @param outRect Item对应的Rect
     * @param view    Item对应的view
     * @param parent  RecyclerView
     * @param state   RecyclerView状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves mDividerHeight below every item (VERTICAL) or to its right (HORIZONTAL), the last included.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);//相当于Padding值
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // A vertical list stacks items, so its dividers are horizontal lines. A horizontal list
        // gets vertical lines.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * 绘制横向 item 分割线
     *
     * @param canvas
     * @param parent
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        // The loop stops before the last visible child, e.g. 5 visible items get 4 lines.
        // getItemOffsets still leaves an empty gap after the last one.
        for (int i = 0; i < childSize -1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts at the child's bottom margin edge and is mDividerHeight tall. A
            // child ending at y=200 with margin 0 and height 1 gets rows 200 to 201, inside the
            // space getItemOffsets reserved.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
            if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * 绘制纵向 item 分割线
     *
     * @param canvas
     * @param parent
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize -1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawHorizontal on the x axis: the strip starts at the child's right margin
            // edge, spans the list height inside its padding, and also skips the last child.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
            if (mPaint != null) {

                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

}
