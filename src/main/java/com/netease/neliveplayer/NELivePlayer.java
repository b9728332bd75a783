/*
 * Declares the live player's API. A data source and options are set, the player is prepared with a
 * Context, and it is then driven by start, pause, seekTo, stop, reset and release. Events reach
 * the caller through eight one-method listener interfaces, each with its own setter; BasePlayer
 * stores and dispatches them. The constants name the two buffer strategies and the info codes
 * delivered to OnInfoListener.
 */
package com.netease.neliveplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * The live player's API and its event listeners.
 */
public interface NELivePlayer {
    /** Buffer strategies for setBufferStrategy. */
    int NELPLOWDELAY = 0;
    /**
     * This is the second strategy constant for setBufferStrategy, beside NELPLOWDELAY (0).
     */
    int NELPANTIJITTER = 1;

    /** Info codes passed to OnInfoListener. */
    int NELP_FIRST_VIDEO_RENDERED = 3;
    int NELP_BUFFERING_START = 701;
    int NELP_BUFFERING_END = 702;
    int NELP_FIRST_AUDIO_RENDERED = 10002;

    interface OnPreparedListener {
        void onPrepared(NELivePlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(NELivePlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(NELivePlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(NELivePlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(NELivePlayer mp, int width, int height, int sarNum, int sarDen);
    }

    /**
     * The boolean returned here is what BasePlayer.notifyOnError hands back to the player, telling
     * it whether the error was handled.
     */
    interface OnErrorListener {
        boolean onError(NELivePlayer mp, int what, int extra);
    }

    /**
     * The return value likewise reports whether the event was handled, and what carries codes such
     * as NELP_BUFFERING_END (702).
     */
    interface OnInfoListener {
        boolean onInfo(NELivePlayer mp, int what, int extra);
    }

    interface OnVideoParseErrorListener {
        void onVideoParseError(NELivePlayer mp);
    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnVideoParseErrorListener(OnVideoParseErrorListener listener);

    /** Returns 0 when the path is accepted, -1 when not (null, or a push URL). */
    int setDataSource(String path);

    String getDataSource();

    void prepareAsync(Context context);

    void start();

    void stop();

    void pause();

    void release();

    void reset();

    void setDisplay(SurfaceHolder sh);

    void setSurface(Surface surface);

    void setBufferStrategy(int bufferStrategy);

    void setHardwareDecoder(boolean isOpen);

    void setShouldAutoplay(boolean shouldAutoplay);

    void setPlaybackTimeout(long seconds);

    void setPlaybackSpeed(float speed);

    void setMute(boolean isMute);

    void setVolume(float volume);

    void setLogLevel(int level);

    void setLogPath(int level, String path);

    void setScreenOnWhilePlaying(boolean screenOn);

    int getVideoWidth();

    int getVideoHeight();

    long getCurrentPosition();

    long getDuration();

    long getPlayableDuration();

    void seekTo(long msec);

    boolean isPlaying();

    /**
     * The caller supplies the Bitmap to draw into, and the boolean reports whether the snapshot
     * succeeded.
     */
    boolean getSnapshot(Bitmap bitmap);

    NEMediaInfo getMediaInfo();

    /**
     * Nothing is returned: the caller passes an AudioQueueInfo to be filled with the queue's
     * duration, size and count.
     */
    void getAudioQueue(AudioQueueInfo info);

    String getVersion();
}
