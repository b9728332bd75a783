/*
 * Connects a TeacherTeleThreeFragment to its inflated layout. bind looks up ten views by resource
 * id and stores each in the matching fragment field. It also routes clicks on the face icon,
 * message box and send button to the fragment's single onViewClicked method. unbind later clears
 * those same fields, so bind must run after the layout exists and unbind once the views are done
 * with.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class TeacherTeleThreeFragment$$ViewBinder<T extends TeacherTeleThreeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the given description if the id is missing from
    // source. A layout that lacks any of these views therefore stops binding here instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.iv_ds_x, "field 'ivDsX'");
    target.ivDsX = finder.castView(view, R.id.iv_ds_x, "field 'ivDsX'");
    view = finder.findRequiredView(source, R.id.tv_nd_title, "field 'tvNdTitle'");
    target.tvNdTitle = finder.castView(view, R.id.tv_nd_title, "field 'tvNdTitle'");
    view = finder.findRequiredView(source, R.id.relative, "field 'relative'");
    target.relative = finder.castView(view, R.id.relative, "field 'relative'");
    view = finder.findRequiredView(source, R.id.web_ds, "field 'webDs'");
    target.webDs = finder.castView(view, R.id.web_ds, "field 'webDs'");
    view = finder.findRequiredView(source, R.id.vp_face, "field 'vpFace'");
    target.vpFace = finder.castView(view, R.id.vp_face, "field 'vpFace'");
    view = finder.findRequiredView(source, R.id.ll_emoji_dots, "field 'llEmojiDots'");
    target.llEmojiDots = finder.castView(view, R.id.ll_emoji_dots, "field 'llEmojiDots'");
    view = finder.findRequiredView(source, R.id.ll_emoji_container, "field 'llEmojiContainer'");
    target.llEmojiContainer = finder.castView(view, R.id.ll_emoji_container, "field 'llEmojiContainer'");
    // These three views share one handler, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.iv_ds_face, "field 'ivDsFace' and method 'onViewClicked'");
    target.ivDsFace = finder.castView(view, R.id.iv_ds_face, "field 'ivDsFace'");
    // The debouncing listener lets one click through and ignores others until it resets, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.et_ds_msg, "field 'etDsMsg' and method 'onViewClicked'");
    target.etDsMsg = finder.castView(view, R.id.et_ds_msg, "field 'etDsMsg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_ds_send, "field 'btDsSend' and method 'onViewClicked'");
    target.btDsSend = finder.castView(view, R.id.bt_ds_send, "field 'btDsSend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Nulling the fields lets the fragment drop its view references; the click listeners set in bind
   * stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivDsX = null;
    target.tvNdTitle = null;
    target.relative = null;
    target.webDs = null;
    target.vpFace = null;
    target.llEmojiDots = null;
    target.llEmojiContainer = null;
    target.ivDsFace = null;
    target.etDsMsg = null;
    target.btDsSend = null;
  }
}
