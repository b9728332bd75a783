/*
 * Binds TeacherTeleTwoFragment's view fields to the views of an inflated layout, and clears them
 * again. bind looks up each view by id in source, casts it into the matching field, and gives the
 * face icon and the send button a click listener that forwards to the fragment's onClick. unbind
 * nulls the same ten fields, so after it the fragment must not touch those views.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class TeacherTeleTwoFragment$$ViewBinder<T extends com.talrilia.yougudashi.activity.TeacherTeleTwoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so ButterKnife's Finder fails when the id is missing from source. The
   * string passed with it names the field, and the method if any, so that error shows which
   * binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.rvTta = finder.castView((View) finder.findRequiredView(source, R.id.rv_tta, "field 'rvTta'"), R.id.rv_tta, "field 'rvTta'");
    target.rlTtaEmpty = finder.castView((View) finder.findRequiredView(source, R.id.rl_tta_empty, "field 'rlTtaEmpty'"), R.id.rl_tta_empty, "field 'rlTtaEmpty'");
    View view;
    // view is reused for the two ids that need both a field and a click handler, so one lookup
    // serves both the cast and the listener.
    view = finder.findRequiredView(source, R.id.iv_tta_face, "field 'ivTtaFace' and method 'onClick'");
    target.ivTtaFace = finder.castView(view, R.id.iv_tta_face, "field 'ivTtaFace'");
    // DebouncingOnClickListener ignores further clicks until the next frame after one is handled,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etTta = finder.castView((View) finder.findRequiredView(source, R.id.et_tta, "field 'etTta'"), R.id.et_tta, "field 'etTta'");
    view = finder.findRequiredView(source, R.id.bt_tta_send, "field 'btTtaSend' and method 'onClick'");
    target.btTtaSend = finder.castView(view, R.id.bt_tta_send, "field 'btTtaSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llTtaEdit = finder.castView((View) finder.findRequiredView(source, R.id.ll_tta_edit, "field 'llTtaEdit'"), R.id.ll_tta_edit, "field 'llTtaEdit'");
    target.vpFace = finder.castView((View) finder.findRequiredView(source, R.id.vp_face, "field 'vpFace'"), R.id.vp_face, "field 'vpFace'");
    target.llEmojiDots = finder.castView((View) finder.findRequiredView(source, R.id.ll_emoji_dots, "field 'llEmojiDots'"), R.id.ll_emoji_dots, "field 'llEmojiDots'");
    target.llEmojiContainer = finder.castView((View) finder.findRequiredView(source, R.id.ll_emoji_container, "field 'llEmojiContainer'"), R.id.ll_emoji_container, "field 'llEmojiContainer'");
    target.srlTta = finder.castView((View) finder.findRequiredView(source, R.id.srl_tta, "field 'srlTta'"), R.id.srl_tta, "field 'srlTta'");
  }

  /**
   * ButterKnife.unbind in onDestroyView calls this. Nulling the fields lets the destroyed view
   * tree be freed while the fragment object lives on.
   */
  @Override public void unbind(T target) {
    target.rvTta = null;
    target.rlTtaEmpty = null;
    target.ivTtaFace = null;
    target.etTta = null;
    target.btTtaSend = null;
    target.llTtaEdit = null;
    target.vpFace = null;
    target.llEmojiDots = null;
    target.llEmojiContainer = null;
    target.srlTta = null;
  }
}
