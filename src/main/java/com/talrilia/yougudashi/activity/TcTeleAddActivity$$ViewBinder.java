/*
 * Binds the views of TcTeleAddActivity's layout to its fields, routes clicks to its onClick, and
 * later clears those fields. bind looks up each id in the source, casts the view to the field's
 * type and stores it. Six of the views also get a listener that forwards to target.onClick, so
 * that method has to switch on the view id. unbind must follow bind to drop the view references.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class TcTeleAddActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.TcTeleAddActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of the twelve ids fails here
   * instead of leaving a null field. The string passed is only the description used in that
   * failure's message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_tta_left, "field 'ivTtaLeft' and method 'onClick'");
    target.ivTtaLeft = finder.castView(view, R.id.iv_tta_left, "field 'ivTtaLeft'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap on a button
    // such as commit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tta_commit, "field 'tvTtaCommit' and method 'onClick'");
    target.tvTtaCommit = finder.castView(view, R.id.tv_tta_commit, "field 'tvTtaCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_tta, "field 'etTta' and method 'onClick'");
    target.etTta = finder.castView(view, R.id.et_tta, "field 'etTta'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tta_pic, "field 'ivTtaPic' and method 'onClick'");
    target.ivTtaPic = finder.castView(view, R.id.iv_tta_pic, "field 'ivTtaPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tta_face, "field 'ivTtaFace' and method 'onClick'");
    target.ivTtaFace = finder.castView(view, R.id.iv_tta_face, "field 'ivTtaFace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tta_photo, "field 'ivTtaPhoto' and method 'onClick'");
    target.ivTtaPhoto = finder.castView(view, R.id.iv_tta_photo, "field 'ivTtaPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are bound without listeners; the activity only shows, hides or fills
    // them.
    view = finder.findRequiredView(source, R.id.vp_face, "field 'vpFace'");
    target.vpFace = finder.castView(view, R.id.vp_face, "field 'vpFace'");
    view = finder.findRequiredView(source, R.id.ll_emoji_dots, "field 'llEmojiDots'");
    target.llEmojiDots = finder.castView(view, R.id.ll_emoji_dots, "field 'llEmojiDots'");
    view = finder.findRequiredView(source, R.id.ll_emoji_container, "field 'llEmojiContainer'");
    target.llEmojiContainer = finder.castView(view, R.id.ll_emoji_container, "field 'llEmojiContainer'");
    view = finder.findRequiredView(source, R.id.tv_ttadd_title, "field 'tvTtaTitle'");
    target.tvTtaTitle = finder.castView(view, R.id.tv_ttadd_title, "field 'tvTtaTitle'");
    view = finder.findRequiredView(source, R.id.tv_tta_top_title, "field 'tvTopTitle'");
    target.tvTopTitle = finder.castView(view, R.id.tv_tta_top_title, "field 'tvTopTitle'");
    view = finder.findRequiredView(source, R.id.ll_tta_bottom, "field 'llTtaBottom'");
    target.llTtaBottom = finder.castView(view, R.id.ll_tta_bottom, "field 'llTtaBottom'");
  }

  /**
   * Nulls exactly the fields bind set, so the activity drops its view references; the click
   * listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivTtaLeft = null;
    target.tvTtaCommit = null;
    target.etTta = null;
    target.ivTtaPic = null;
    target.ivTtaFace = null;
    target.ivTtaPhoto = null;
    target.vpFace = null;
    target.llEmojiDots = null;
    target.llEmojiContainer = null;
    target.tvTtaTitle = null;
    target.tvTopTitle = null;
    target.llTtaBottom = null;
  }
}
