/*
 * Finds the back icon, title text and title bar of FrameAddFmActivity in the given source, assigns
 * them to its fields, and routes back-icon clicks to onViewClicked; unbind clears the three
 * fields.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class FrameAddFmActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.FrameAddFmActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This id backs both a field and a click method, so the description names both for error
    // messages.
    view = finder.findRequiredView(source, R.id.iv_afl_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_afl_back, "field 'ivBack'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_afl_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_afl_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_afl_title, "field 'rlAflTitle'");
    target.rlAflTitle = (RelativeLayout) finder.castView(view, R.id.rl_afl_title, "field 'rlAflTitle'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.rlAflTitle = null;
  }
}
