/*
 * Binds the post-detail screen's layout views into the fields of a PostDetailWebActivity and sends
 * clicks on eight of those views to its single onViewClicked handler. bind looks up each view by
 * resource ID, casts it to the field's type and stores it, then attaches a debounced click
 * listener where the view has a click handler. unbind clears the same thirteen fields that bind
 * set.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

/**
 * The type bound lets the binder write the activity's package-private view fields directly, which
 * works because both classes share a package.
 */
public class PostDetailWebActivity$$ViewBinder<T extends PostDetailWebActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these IDs fails here with the
   * description string naming the affected field and method, not later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is found once and reused both for the field cast and for the click listener, so
    // both always refer to the same instance.
    view = finder.findRequiredView(source, R.id.iv_pw_left, "field 'ivPwLeft' and method 'onViewClicked'");
    target.ivPwLeft = finder.castView(view, R.id.iv_pw_left, "field 'ivPwLeft'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession after
    // one has been handled, so a double tap reaches onViewClicked once; the handler tells views
    // apart by their ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_pw_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = finder.castView(view, R.id.iv_pw_right, "field 'ivRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pw_refresh, "field 'tvPwRefresh' and method 'onViewClicked'");
    target.tvPwRefresh = finder.castView(view, R.id.tv_pw_refresh, "field 'tvPwRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The frame, progress bar, text field and the two bars only get fields and no listener,
    // matching views that are not in the activity's @OnClick list.
    view = finder.findRequiredView(source, R.id.fl_pw, "field 'flWeb'");
    target.flWeb = finder.castView(view, R.id.fl_pw, "field 'flWeb'");
    view = finder.findRequiredView(source, R.id.pb_pw, "field 'pbWeb'");
    target.pbWeb = finder.castView(view, R.id.pb_pw, "field 'pbWeb'");
    view = finder.findRequiredView(source, R.id.et_pw, "field 'etPw'");
    target.etPw = finder.castView(view, R.id.et_pw, "field 'etPw'");
    view = finder.findRequiredView(source, R.id.bt_pw_send, "field 'btPwSend' and method 'onViewClicked'");
    target.btPwSend = finder.castView(view, R.id.bt_pw_send, "field 'btPwSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pw_send, "field 'llPwSend'");
    target.llPwSend = finder.castView(view, R.id.ll_pw_send, "field 'llPwSend'");
    view = finder.findRequiredView(source, R.id.ll_pw_opt, "field 'llPwOpt'");
    target.llPwOpt = finder.castView(view, R.id.ll_pw_opt, "field 'llPwOpt'");
    view = finder.findRequiredView(source, R.id.tv_pw_msg, "field 'tvPwMsg' and method 'onViewClicked'");
    target.tvPwMsg = finder.castView(view, R.id.tv_pw_msg, "field 'tvPwMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pw_zan, "field 'tvPwZan' and method 'onViewClicked'");
    target.tvPwZan = finder.castView(view, R.id.tv_pw_zan, "field 'tvPwZan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pw_collect, "field 'tvPwCollect' and method 'onViewClicked'");
    target.tvPwCollect = finder.castView(view, R.id.tv_pw_collect, "field 'tvPwCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pw_share, "field 'tvPwShare' and method 'onViewClicked'");
    target.tvPwShare = finder.castView(view, R.id.tv_pw_share, "field 'tvPwShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Setting the fields to null lets the activity drop its references to the views; the click
   * listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivPwLeft = null;
    target.ivRight = null;
    target.tvPwRefresh = null;
    target.flWeb = null;
    target.pbWeb = null;
    target.etPw = null;
    target.btPwSend = null;
    target.llPwSend = null;
    target.llPwOpt = null;
    target.tvPwMsg = null;
    target.tvPwZan = null;
    target.tvPwCollect = null;
    target.tvPwShare = null;
  }
}
