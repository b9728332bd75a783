package com.talrilia.yougudashi.wheel;

/**
 * Wheel changed listener interface.
 * 滚轮改变监听器接口。
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <br>当前提出的轮位置发生了变化。
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * 当前项更改时要调用的回调方法
     *
     * @param wheel    the wheel view whose state has changed
     *                 车轮的状态已经改变
     * @param oldValue the old value of current item
     *                 当前项的旧值
     * @param newValue the new value of current item
     *                 当前项的新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
