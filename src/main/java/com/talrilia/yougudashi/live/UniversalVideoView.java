package com.talrilia.yougudashi.live;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

/**
 * Plays a live or recorded stream with the NetEase player on this surface, keeping the video's
 * aspect ratio. The stream starts as soon as it is prepared; it is closed when the surface goes
 * away and opened again when the surface comes back.
 */
public class UniversalVideoView extends SurfaceView implements SurfaceHolder.Callback {
    private NELivePlayer player;
    private String path;
    private UniversalMediaController controller;
    private VideoViewCallback callback;
    private boolean fullscreen;
    private int videoWidth, videoHeight;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setVideoPath(String path) {
        this.path = path;
        openVideo();
    }

    private void openVideo() {
        closePlayer();
        if (path == null) return;
        final NEMediaPlayer mp = new NEMediaPlayer();
        if (mp.setDataSource(path) != 0) {
            mp.release();
            return;
        }
        player = mp;
        mp.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer p) {
                start();
            }
        });
        mp.setOnVideoSizeChangedListener(new NELivePlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(NELivePlayer p, int width, int height, int sarNum, int sarDen) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            }
        });
        mp.setOnInfoListener(new NELivePlayer.OnInfoListener() {
            @Override
            public boolean onInfo(NELivePlayer p, int what, int extra) {
                if (callback != null && what == NELivePlayer.NELP_BUFFERING_START) {
                    callback.onBufferingStart(p);
                } else if (callback != null && what == NELivePlayer.NELP_BUFFERING_END) {
                    callback.onBufferingEnd(p);
                }
                return true;
            }
        });
        mp.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(NELivePlayer p) {
                closePlayer();
            }
        });
        mp.setDisplay(getHolder());
        mp.setScreenOnWhilePlaying(true);
        mp.prepareAsync(getContext());
    }

    /** Plays; when the stream was closed it is opened again and plays once prepared. */
    void start() {
        if (player == null) {
            openVideo();
            return;
        }
        player.start();
        updateController();
        if (callback != null) callback.onStart(player);
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            updateController();
            if (callback != null) callback.onPause(player);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getCurrentPosition() {
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    public void closePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        updateController();
    }

    boolean isFullscreen() {
        return fullscreen;
    }

    /** Turns the screen to landscape without status bar, or back; the host resizes the video box. */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (fullscreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        updateController();
        if (callback != null) callback.onScaleChange(fullscreen);
    }

    private void updateController() {
        if (controller != null) controller.update(isPlaying(), fullscreen);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        } else if (path != null) {
            openVideo();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closePlayer();
    }

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(NELivePlayer mediaPlayer);

        void onStart(NELivePlayer mediaPlayer);

        void onBufferingStart(NELivePlayer mediaPlayer);

        void onBufferingEnd(NELivePlayer mediaPlayer);
    }
}
