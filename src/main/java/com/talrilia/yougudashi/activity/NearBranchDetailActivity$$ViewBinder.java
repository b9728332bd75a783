/*
 * Connects NearBranchDetailActivity's back, title, share, WebView and progress bar fields to its
 * layout by id, and unbind nulls them again. No click listeners are attached here; the detail
 * activity sets its back listener itself in initViews.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class NearBranchDetailActivity$$ViewBinder<T extends NearBranchDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each view is looked up as required and cast to its field's type, so a missing id or a view
    // of the wrong type fails at bind time rather than later.
    target.ivBack = finder.castView((View) finder.findRequiredView(source, R.id.iv_vd_back, "field 'ivBack'"), R.id.iv_vd_back, "field 'ivBack'");
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_vd_title, "field 'tvTitle'"), R.id.tv_vd_title, "field 'tvTitle'");
    target.ivShare = finder.castView((View) finder.findRequiredView(source, R.id.iv_vd_share, "field 'ivShare'"), R.id.iv_vd_share, "field 'ivShare'");
    target.web = finder.castView((View) finder.findRequiredView(source, R.id.web_video, "field 'web'"), R.id.web_video, "field 'web'");
    target.pb = finder.castView((View) finder.findRequiredView(source, R.id.pb_video, "field 'pb'"), R.id.pb_video, "field 'pb'");
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.ivShare = null;
    target.web = null;
    target.pb = null;
  }
}
