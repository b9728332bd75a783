package com.talrilia.yougudashi.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;

/**
 * Control bar over the video: play / pause and full screen on / off.
 */
public class UniversalMediaController extends FrameLayout implements View.OnClickListener {
    private UniversalVideoView videoView;
    private TextView tvPlay, tvFull;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.uvv_media_controller, this);
        tvPlay = (TextView) findViewById(R.id.tv_umc_play);
        tvFull = (TextView) findViewById(R.id.tv_umc_full);
        tvPlay.setOnClickListener(this);
        tvFull.setOnClickListener(this);
        update(false, false);
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }

    void update(boolean playing, boolean fullscreen) {
        tvPlay.setText(playing ? "暂停" : "播放");
        tvFull.setText(fullscreen ? "退出全屏" : "全屏");
    }

    @Override
    public void onClick(View v) {
        if (videoView == null) return;
        if (v.getId() == R.id.tv_umc_play) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        } else {
            videoView.setFullscreen(!videoView.isFullscreen());
        }
    }
}
