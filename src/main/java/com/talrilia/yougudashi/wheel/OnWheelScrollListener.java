package com.talrilia.yougudashi.wheel;

/**
 * Notified when a wheel starts scrolling and when that scrolling ends.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.滚动开始时调用的回调方法。
     * @param wheel the wheel view whose state has changed.车轮的状态已经改变。
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.当滚动结束时，调用的回调方法。
     * @param wheel the wheel view whose state has changed.车轮的状态已经改变。
     */
    void onScrollingFinished(WheelView wheel);
}
