/*
 * Drawable that draws a stroked arc starting at the top of its bounds. When playing, the arc
 * shrinks to nothing over the given seconds while its start sweeps clockwise. The initial sweep is
 * 360 times time divided by lengthTotal, as computed by FloatCalculator.divide, so 30 seconds
 * gives 90 degrees. Setting the bounds starts the animation, and clearAnim restores the full
 * starting arc.
 */
package com.talrilia.yougudashi.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.talrilia.yougudashi.util.FloatCalculator;

/**
 * 进度条圆圈
 */
public class MyProgressCircle extends Drawable {
    //总长度
    private int lengthTotal;
    //动画开始的角度
    private int startAngle;
    //动画初始长度
    private int angleLen;
    //当前圆弧长度
    private int changeLen;
    //动画播放时长
    private int timeLength;
    //是否播放动画
    private boolean isPlaying;
    //动画变化抽象值
    private ValueAnimator valueAnimator;
    //画笔
    private Paint mPaint;
    private int left, top, right, bottom;

    public MyProgressCircle(int time, boolean isPlaying) {
        //初始值赋值角度起始点
        startAngle = -90;
        lengthTotal = 120;
        this.isPlaying = isPlaying;
        //时间
        timeLength = time * 1000;
        //动画初始角度
        angleLen = (int) (360 * FloatCalculator.divide(time, lengthTotal, 2));
        //当前圆弧长度
        changeLen = angleLen;
        //画笔初始化
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xfff86050);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(10);
    }

    //清除动画
    public void clearAnim() {
        // Needs the animator made in onBoundsChange while playing; before that valueAnimator is
        // null.
        valueAnimator.cancel();
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.removeAllListeners();
        // Restoring the start angle and length brings back the full initial arc, not an empty one.
        startAngle = -90;
        changeLen = angleLen;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Angles are in degrees from three o'clock and positive sweeps go clockwise, so -90 starts
        // at the top.
        canvas.drawArc(new RectF(left, top, right, bottom), startAngle, changeLen, false, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        //绘制区域四边距
        left = bounds.left + 5;
        top = bounds.top + 5;
        right = bounds.right - 5;
        bottom = bounds.bottom - 5;

        //启动动画
        if (isPlaying) {
            // Listeners are removed before cancel, so the old animator's end callback does not run
            // clearAnim on the new state.
            if (valueAnimator != null) {
                valueAnimator.removeAllListeners();
                valueAnimator.cancel();
                valueAnimator.removeAllUpdateListeners();
            }
            valueAnimator = ValueAnimator.ofInt(0, angleLen);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int current = (int) valueAnimator.getAnimatedValue();
                    // With angleLen 90 and current 30, the start is -60 and the length is 60. The
                    // arc's end stays fixed at -90 + angleLen while its start advances.
                    startAngle = -90 + current;
                    changeLen = angleLen - current;
                    invalidateSelf();
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // When the countdown finishes, the arc jumps back to its full starting length.
                    clearAnim();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // timeLength already holds milliseconds (seconds × 1000).
            valueAnimator.setDuration(timeLength);
            valueAnimator.start();
        }
    }
}
