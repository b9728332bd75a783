/*
 * Wires the views of LiveHallWebActivity for ButterKnife. bind looks up each required view by id,
 * casts it into the matching field of the target, and attaches one shared click path for seven of
 * them. unbind clears those same twelve fields, so bind must have run first for the fields to hold
 * views.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class LiveHallWebActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.LiveHallWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the layout has no view with this
    // id, so a renamed or removed id fails at bind time rather than later on a null field.
    view = finder.findRequiredView(source, R.id.webview_lh, "field 'web'");
    target.web = finder.castView(view, R.id.webview_lh, "field 'web'");
    // The description mentions both the field and the method because this view also receives a
    // click listener below; the other six clickable views follow the same three-step pattern.
    view = finder.findRequiredView(source, R.id.iv_lh_back, "field 'ivLhBack' and method 'onViewClicked'");
    target.ivLhBack = finder.castView(view, R.id.iv_lh_back, "field 'ivLhBack'");
    // Every clickable view routes to the single onViewClicked, which tells them apart by view id.
    // DebouncingOnClickListener suppresses repeated clicks posted in the same frame, so a double
    // tap produces one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_lh_msg, "field 'etLhMsg' and method 'onViewClicked'");
    target.etLhMsg = finder.castView(view, R.id.et_lh_msg, "field 'etLhMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_lh_send, "field 'btLhSend' and method 'onViewClicked'");
    target.btLhSend = finder.castView(view, R.id.bt_lh_send, "field 'btLhSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_lh_emoji, "field 'ivLhEmoji' and method 'onViewClicked'");
    target.ivLhEmoji = finder.castView(view, R.id.iv_lh_emoji, "field 'ivLhEmoji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_lh_shang, "field 'ivLhShang' and method 'onViewClicked'");
    target.ivLhShang = finder.castView(view, R.id.iv_lh_shang, "field 'ivLhShang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_lh_siliao, "field 'ivLhSiliao' and method 'onViewClicked'");
    target.ivLhSiliao = finder.castView(view, R.id.iv_lh_siliao, "field 'ivLhSiliao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_lh_gift, "field 'ivLhGift' and method 'onViewClicked'");
    target.ivLhGift = finder.castView(view, R.id.iv_lh_gift, "field 'ivLhGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last four bindings (emoji pager, its dot row, its container and the progress bar) are
    // fields only; they get no click listener here.
    view = finder.findRequiredView(source, R.id.vp_face, "field 'vpFace'");
    target.vpFace = finder.castView(view, R.id.vp_face, "field 'vpFace'");
    view = finder.findRequiredView(source, R.id.ll_emoji_dots, "field 'llEmojiDots'");
    target.llEmojiDots = finder.castView(view, R.id.ll_emoji_dots, "field 'llEmojiDots'");
    view = finder.findRequiredView(source, R.id.ll_emoji_container, "field 'llEmojiContainer'");
    target.llEmojiContainer = finder.castView(view, R.id.ll_emoji_container, "field 'llEmojiContainer'");
    view = finder.findRequiredView(source, R.id.pb_lh, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb_lh, "field 'progressBar'");
  }

  /**
   * Nulls every field set in bind so the activity stops referencing the views. The click listeners
   * attached in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.web = null;
    target.ivLhBack = null;
    target.etLhMsg = null;
    target.btLhSend = null;
    target.ivLhEmoji = null;
    target.ivLhShang = null;
    target.ivLhSiliao = null;
    target.ivLhGift = null;
    target.vpFace = null;
    target.llEmojiDots = null;
    target.llEmojiContainer = null;
    target.progressBar = null;
  }
}
