/*
 * Plays a live video stream from the path extra in a frame sized to a 720 by 405 aspect ratio,
 * adds a chat fragment for the cid extra into fl_lp_web, and offers a like dialog for the liveId
 * extra. The activity is the video view's callback: onScaleChange resizes the frame when
 * fullscreen toggles, and onPause records the play position in seekPosition, which is kept across
 * instance-state saves. A connectivity receiver is registered in onResume and released in onStop.
 * Back first leaves fullscreen and closes the player only on a later press.
 */
package com.talrilia.yougudashi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.live.UniversalMediaController;
import com.talrilia.yougudashi.live.UniversalVideoView;
import com.talrilia.yougudashi.receive.NetWorkStateReceiver;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.view.LiveZanDialogFragment;
import com.netease.neliveplayer.NELivePlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 视频直播播放
 */
@Deprecated
public class LivePlayActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback{

    @Bind(R.id.fl_lp_video)
    FrameLayout flLpVideo;
    @Bind(R.id.media_controller)
    UniversalMediaController mMediaController;
    @Bind(R.id.videoView)
    UniversalVideoView mVideoView;

    private String[] tabTags = new String[]{"live_play_chat", "live_play_idea"};
    private int currentTab = 0;
    private List<Fragment> fragments = new ArrayList<>();
    private NetWorkStateReceiver networkReceiver;
    private String videoPath;
    private String cid;
    private String liveId;
    /**
     * Last position read when playback paused; written to and read from instance state under one
     * key.
     */
    private int seekPosition;
    /**
     * Mirrors the video view's fullscreen state and is set only by onScaleChange.
     */
    private boolean isFullscreen;
    /**
     * Frame height for normal mode, computed once layout has given the frame a width; it stays 0
     * until then.
     */
    private int videoHeight;
    private boolean isLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        Intent intent = getIntent();
        liveId = intent.getStringExtra("liveId");
        cid = intent.getStringExtra("cid");
        videoPath = intent.getStringExtra("path");
        checkPermissions();
        // Runs after the fields are bound; the path read above is used later by the posted sizing
        // task.
        initPlayer();
        LiveItemChatFragment itemFragment = LiveItemChatFragment.newInstance(null, cid);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_lp_web, itemFragment, tabTags[0]).commit();
        isLogin = SPUtil.getBoolean(this, "user_is_login", false);
    }

    private void initPlayer() {
        mVideoView.setMediaController(mMediaController);
        adjustVideoSize();
        mVideoView.setVideoViewCallback(this);
    }

    private void adjustVideoSize() {
        // Posted so that it runs after layout, when getWidth returns the real width instead of 0.
        flLpVideo.post(new Runnable() {
            @Override
            public void run() {
                int width = flLpVideo.getWidth();
                // For example, a frame 1080 pixels wide gets 1080 * 405 / 720 = 607.5, which the
                // int cast truncates to 607.
                videoHeight = (int) (width * 405f/720f);
                ViewGroup.LayoutParams layoutParams = flLpVideo.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = videoHeight;
                flLpVideo.setLayoutParams(layoutParams);
                // The path is set only after the frame has its final size.
                mVideoView.setVideoPath(videoPath);
                mVideoView.requestFocus();
            }
        });
    }

    @OnClick({R.id.tv_lp_zan, R.id.iv_lp_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_lp_back:
                onBackPressed();
                break;
            case R.id.tv_lp_zan:
                // Login is read again at tap time, so a login made after onCreate counts.
                isLogin = SPUtil.getBoolean(this, "user_is_login", false);
                if(!isLogin) {
                    Utils.showLoginSnackBar(this);
                    return;
                }
                FragmentManager fm = getSupportFragmentManager();
                LiveZanDialogFragment dialogFragment = LiveZanDialogFragment.newInstance(liveId);
                dialogFragment.show(fm, "live_zan_dg");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only shrinks the video; a second back closes the player and the
        // activity.
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            mVideoView.closePlayer();
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check prevents a second registration; onStop unregisters and nulls the field,
        // so the next onResume registers again.
        if(networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
        }
    }

    private void checkPermissions() {
        // Runtime permission checks apply only from API 23.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isGranted = MyPermissionCheck.checkPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE);
            if(isGranted) {
                MyPermissionCheck.toRequestPermis(this, null,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == MyPermissionCheck.T_ACCESS) {
            // Only the first result is examined; a denial there shows the dialog for the same four
            // permissions.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                MyPermissionCheck.showShouldRequestDialog(this, null,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the value that onSaveInstanceState writes under the same key.
        seekPosition = savedInstanceState.getInt("SEEK_POSITION_KEY");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SEEK_POSITION_KEY", seekPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The persistable variant writes the same key, so both save paths agree.
        outState.putInt("SEEK_POSITION_KEY", seekPosition);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        ViewGroup.LayoutParams layoutParams;
        // Fullscreen fills the parent; leaving it restores the height from adjustVideoSize, which
        // is 0 if the posted task has not run yet.
        if (isFullscreen) {
            layoutParams = flLpVideo.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            flLpVideo.setLayoutParams(layoutParams);
        } else {
            layoutParams = flLpVideo.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = videoHeight;
            flLpVideo.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onPause(NELivePlayer mp) {
        // The position is read before pausing, and only while the video is playing, so an idle
        // player leaves the saved value unchanged.
        if(mVideoView != null && mVideoView.isPlaying()) {
            seekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    /**
     * The remaining player events need no handling here.
     */
    @Override
    public void onStart(NELivePlayer mp) { }

    @Override
    public void onBufferingStart(NELivePlayer mp) { }

    @Override
    public void onBufferingEnd(NELivePlayer mp) { }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onResume.
        if(networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }
}
