/*
 * Binds the play screen's views: bind looks up the video frame, the video view and the media
 * controller by resource id, casts them and stores them on the target. It also attaches debounced
 * click listeners to the like button and the back button, and both listeners call target.onClick,
 * which tells them apart by view id. unbind clears only the three view fields; the click listeners
 * stay on their views.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.live.UniversalMediaController;
import com.talrilia.yougudashi.live.UniversalVideoView;

public class LivePlayActivity$$ViewBinder<T extends LivePlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_lp_video, "field 'flLpVideo'");
    target.flLpVideo = (FrameLayout) finder.castView(view, R.id.fl_lp_video, "field 'flLpVideo'");
    view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
    target.mVideoView = (UniversalVideoView) finder.castView(view, R.id.videoView, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.media_controller, "field 'mMediaController'");
    target.mMediaController = (UniversalMediaController) finder.castView(view, R.id.media_controller, "field 'mMediaController'");
    // A view used only for clicks gets no field, but the lookup is still required, so a missing
    // view fails here.
    view = finder.findRequiredView(source, R.id.tv_lp_zan, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_lp_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.flLpVideo = null;
    target.mVideoView = null;
    target.mMediaController = null;
  }
}
