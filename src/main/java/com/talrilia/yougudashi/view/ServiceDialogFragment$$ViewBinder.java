/*
 * Connects the customer-service dialog's layout to its fragment: bind finds eight views by id,
 * fills the matching fields, and attaches debounced click listeners to the close icon, the emoji
 * icon, the message field and the send button. Each of these four forwards to the same
 * target.onClick, which tells them apart by view id. unbind nulls all eight fields.
 */
package com.talrilia.yougudashi.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class ServiceDialogFragment$$ViewBinder<T extends ServiceDialogFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing, so the layout must
    // contain every id used in this method.
    view = finder.findRequiredView(source, R.id.iv_ds_x, "field 'ivDsX' and method 'onClick'");
    target.ivDsX = finder.castView(view, R.id.iv_ds_x, "field 'ivDsX'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The web view, the pager and the two emoji layouts are only stored in fields; they get no
    // listener here.
    view = finder.findRequiredView(source, R.id.web_ds, "field 'web'");
    target.web = finder.castView(view, R.id.web_ds, "field 'web'");
    view = finder.findRequiredView(source, R.id.iv_ds_face, "field 'ivDsFace' and method 'onClick'");
    target.ivDsFace = finder.castView(view, R.id.iv_ds_face, "field 'ivDsFace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The message field also gets a click handler, so that a tap on it can hide the emoji panel.
    view = finder.findRequiredView(source, R.id.et_ds_msg, "field 'etMsg' and method 'onClick'");
    target.etMsg = finder.castView(view, R.id.et_ds_msg, "field 'etMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_ds_send, "field 'btDsSend' and method 'onClick'");
    target.btDsSend = finder.castView(view, R.id.bt_ds_send, "field 'btDsSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vp_face, "field 'vpFace'");
    target.vpFace = finder.castView(view, R.id.vp_face, "field 'vpFace'");
    view = finder.findRequiredView(source, R.id.ll_emoji_dots, "field 'llEmojiDots'");
    target.llEmojiDots = finder.castView(view, R.id.ll_emoji_dots, "field 'llEmojiDots'");
    view = finder.findRequiredView(source, R.id.ll_emoji_container, "field 'llEmojiContainer'");
    target.llEmojiContainer = finder.castView(view, R.id.ll_emoji_container, "field 'llEmojiContainer'");
  }

  /**
   * Only the field references are cleared; listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivDsX = null;
    target.web = null;
    target.ivDsFace = null;
    target.etMsg = null;
    target.btDsSend = null;
    target.vpFace = null;
    target.llEmojiDots = null;
    target.llEmojiContainer = null;
  }
}
