/*
 * Binds LiveHallActivity's layout views to its fields and routes their clicks to its single
 * onClick method. bind looks up each view by resource id through the Finder, casts it to the
 * field's declared type and stores it on the target. For each clickable view it also attaches a
 * listener that forwards the clicked view to target.onClick. unbind clears those fields again.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import com.talrilia.yougudashi.R;

// Generated code from Butter Knife. Do not modify!
public class LiveHallActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.LiveHallActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is missing. Its description string
   * names the field and method involved, so the failure points at the target member rather than a
   * bare id.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_lh, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview_lh, "field 'webview'");
    view = finder.findRequiredView(source, R.id.iv_lh_back, "field 'ivLhBack' and method 'onClick'");
    target.ivLhBack = finder.castView(view, R.id.iv_lh_back, "field 'ivLhBack'");
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_lh_zan, "field 'tvLhZan' and method 'onClick'");
    target.tvLhZan = finder.castView(view, R.id.tv_lh_zan, "field 'tvLhZan'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_lh_error, "field 'tvLhError' and method 'onClick'");
    target.tvLhError = finder.castView(view, R.id.tv_lh_error, "field 'tvLhError'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // Every listener calls the same target.onClick, which tells the buttons apart by v.getId().
    view = finder.findRequiredView(source, R.id.rb_lh_chat, "field 'rbLhChat' and method 'onClick'");
    target.rbLhChat = finder.castView(view, R.id.rb_lh_chat, "field 'rbLhChat'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.rb_lh_idea, "field 'rbLhIdea' and method 'onClick'");
    target.rbLhIdea = finder.castView(view, R.id.rb_lh_idea, "field 'rbLhIdea'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_lh_topbar, "field 'llTopbar'");
    target.llTopbar = finder.castView(view, R.id.ll_lh_topbar, "field 'llTopbar'");
    view = finder.findRequiredView(source, R.id.rg_lh, "field 'rgLh'");
    target.rgLh = finder.castView(view, R.id.rg_lh, "field 'rgLh'");
    // spaceFill is declared as a plain View, so the looked-up view is stored without a cast.
    view = finder.findRequiredView(source, R.id.space_fill, "field 'spaceFill'");
    target.spaceFill = view;
    // rb_lh_intro has no field on the target, only a click handler, so nothing is stored here and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rb_lh_intro, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  /**
   * Nulls every field set in bind so the target stops holding view references; the click listeners
   * stay on the views.
   */
  @Override public void unbind(T target) {
    target.webview = null;
    target.ivLhBack = null;
    target.tvLhZan = null;
    target.tvLhError = null;
    target.rbLhChat = null;
    target.rbLhIdea = null;
    target.llTopbar = null;
    target.rgLh = null;
    target.spaceFill = null;
  }
}
