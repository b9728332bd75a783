/*
 * Keeps one listener per player event and gives subclasses protected notify methods to fire them,
 * each passing this player as the source. The final setters overwrite the single stored listener,
 * so registering a second one replaces the first and passing null removes it. Every notify method
 * checks for null first, so a subclass may fire any event whether or not anything is registered,
 * and the listener runs on whichever thread called the notify method. resetListeners clears all
 * eight slots at once.
 */
package com.netease.neliveplayer;

/**
 * Holds a player's listeners and hands each event to its listener.
 */
public abstract class BasePlayer implements NELivePlayer {
    /**
     * There is one slot per listener interface of NELivePlayer, and while a slot is null that
     * event is silently dropped.
     */
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnVideoParseErrorListener mOnVideoParseErrorListener;

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public final void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public final void setOnVideoParseErrorListener(OnVideoParseErrorListener listener) {
        mOnVideoParseErrorListener = listener;
    }

    /**
     * This method is not final, so a subclass may override it. After it runs, every notify call
     * does nothing until a setter is called again.
     */
    public void resetListeners() {
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnBufferingUpdateListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnVideoParseErrorListener = null;
    }

    protected final void notifyOnPrepared() {
        if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(this);
    }

    protected final void notifyOnCompletion() {
        if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(this);
    }

    protected final void notifyOnBufferingUpdate(int percent) {
        if (mOnBufferingUpdateListener != null) mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
    }

    protected final void notifyOnSeekComplete() {
        if (mOnSeekCompleteListener != null) mOnSeekCompleteListener.onSeekComplete(this);
    }

    /**
     * All four values are handed to the listener unchanged.
     */
    protected final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if (mOnVideoSizeChangedListener != null)
            mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
    }

    /** Returns whether the error listener handled the error. */
    protected final boolean notifyOnError(int what, int extra) {
        // With no listener the result is false and nothing is called; otherwise the listener's own
        // return value decides.
        return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
    }

    /**
     * This follows the same rule as notifyOnError: the result is false without a listener, else
     * whatever onInfo returns, for example for NELP_BUFFERING_START (701).
     */
    protected final boolean notifyOnInfo(int what, int extra) {
        return mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra);
    }

    protected final void notifyOnVideoParseError() {
        if (mOnVideoParseErrorListener != null) mOnVideoParseErrorListener.onVideoParseError(this);
    }
}
