/*
 * Binds the five views of MessageCenterActivity to its fields and clears them again. bind looks up
 * each id in the source and casts it to the field's widget type. The quoted description appears in
 * the error raised when a required view is missing or has the wrong type. unbind sets each field
 * back to null.
 */
package com.talrilia.yougudashi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class MessageCenterActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.MessageCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids fails here, before onCreate
   * goes on to use the fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_acrv_back, "field 'ivBack'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_acrv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_acrv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_acrv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rv_acrv, "field 'rvView'");
    target.rvView = (RecyclerView) finder.castView(view, R.id.rv_acrv, "field 'rvView'");
    view = finder.findRequiredView(source, R.id.tv_qq, "field 'tvQq'");
    target.tvQq = (TextView) finder.castView(view, R.id.tv_qq, "field 'tvQq'");
    view = finder.findRequiredView(source, R.id.tv_acrv_cl, "field 'tvAcrvCl'");
    target.tvAcrvCl = (TextView) finder.castView(view, R.id.tv_acrv_cl, "field 'tvAcrvCl'");
  }

  /**
   * Drops the references so the target no longer holds the views once unbinding is done.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.rvView = null;
    target.tvQq = null;
    target.tvAcrvCl = null;
  }
}
