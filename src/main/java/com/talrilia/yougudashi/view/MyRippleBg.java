/*
 * Drawable that grows a translucent light-gray circle from radius 0 to the bounds' width in 500 ms
 * whenever its bounds are set, then hides it by zeroing the radius. The circle is centred on the
 * constructor's point, or on half the width and height when that point is (0, 0).
 */
package com.talrilia.yougudashi.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 涟漪效果
 */

public class MyRippleBg extends Drawable {
    private int cx;
    private int cy;
    private int defCx;
    private int defCy;
    private int mRadius;
    private Paint mPaint;
    private ValueAnimator mValueAnimator;

    public MyRippleBg(int x, int y) {
        this.cx = x;
        this.cy = y;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.LTGRAY);
        // An alpha of 180 out of 255 lets content show through the circle.
        mPaint.setAlpha(180);
    }

    public void clearAnim() {
        mValueAnimator.cancel();
        mValueAnimator.removeAllUpdateListeners();
        mValueAnimator.removeAllListeners();
        // Because setAlpha is overridden to zero the radius, this hides the circle on the next
        // draw.
        setAlpha(0);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int width = bounds.right - bounds.left;
        // These are offsets measured from zero, not from bounds.left and bounds.top, so bounds
        // 0,0–200,100 give (100, 50).
        defCx = (bounds.right - bounds.left) / 2;
        defCy = (bounds.bottom - bounds.top) / 2;

        // The radius reaches the full width, so a circle grown from the centre spreads past the
        // edges.
        mValueAnimator = ValueAnimator.ofInt(0, width);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mRadius = (int) valueAnimator.getAnimatedValue();
                invalidateSelf();
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                clearAnim();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mValueAnimator.setDuration(500);
        mValueAnimator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        // A point of (0, 0) means "no point given" and is replaced once, since cx and cy are
        // overwritten.
        if (cx == 0 && cy == 0) {
            cx = defCx;
            cy = defCy;
        }
        canvas.drawCircle(cx, cy, mRadius, mPaint);
    }

    @Override
    public void setAlpha(int i) {
        //不改变透明度，只把半径重置为0
        mRadius = 0;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }


    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
