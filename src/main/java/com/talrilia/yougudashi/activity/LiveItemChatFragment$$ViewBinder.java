/*
 * Wires the chat fragment's layout views into its fields and routes clicks on them to the
 * fragment's single onClick handler. bind looks up each required view by id in source, casts it to
 * the field's type and stores it on target; six of them also get a debouncing click listener.
 * unbind clears the same ten fields, so the fragment keeps no view references once its views are
 * gone.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

/**
 * Generic over subclasses of the fragment, so the same binder serves any class that extends it and
 * inherits these fields.
 */
public class LiveItemChatFragment$$ViewBinder<T extends LiveItemChatFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field and, where there is one, the method; it only labels
    // the binding in the error raised when the id is absent or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.web_live_chat, "field 'webLiveChat'");
    target.webLiveChat = finder.castView(view, R.id.web_live_chat, "field 'webLiveChat'");
    view = finder.findRequiredView(source, R.id.iv_li_emoji, "field 'ivLiEmoji' and method 'onClick'");
    target.ivLiEmoji = finder.castView(view, R.id.iv_li_emoji, "field 'ivLiEmoji'");
    // Every listener forwards to target.onClick, which tells the controls apart by view id;
    // DebouncingOnClickListener drops a second click that arrives right after the first, so a
    // quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_li_shang, "field 'ivLiShang' and method 'onClick'");
    target.ivLiShang = finder.castView(view, R.id.iv_li_shang, "field 'ivLiShang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_li_siliao, "field 'ivLiSiliao' and method 'onClick'");
    target.ivLiSiliao = finder.castView(view, R.id.iv_li_siliao, "field 'ivLiSiliao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_li_msg, "field 'etLiMsg' and method 'onClick'");
    target.etLiMsg = finder.castView(view, R.id.et_li_msg, "field 'etLiMsg'");
    // The text field gets a click listener too, so that tapping the input can close the emoji
    // panel in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_li_send, "field 'btLiSend' and method 'onClick'");
    target.btLiSend = finder.castView(view, R.id.bt_li_send, "field 'btLiSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The pager, the dot row and the emoji container are bound without listeners; the fragment
    // sets up the pager and the dots itself.
    view = finder.findRequiredView(source, R.id.vp_face, "field 'vpFace'");
    target.vpFace = finder.castView(view, R.id.vp_face, "field 'vpFace'");
    view = finder.findRequiredView(source, R.id.ll_emoji_dots, "field 'llEmojiDots'");
    target.llEmojiDots = finder.castView(view, R.id.ll_emoji_dots, "field 'llEmojiDots'");
    view = finder.findRequiredView(source, R.id.ll_emoji_container, "field 'llEmojiContainer'");
    target.llEmojiContainer = finder.castView(view, R.id.ll_emoji_container, "field 'llEmojiContainer'");
    view = finder.findRequiredView(source, R.id.iv_li_gift, "field 'ivLiGift' and method 'onClick'");
    target.ivLiGift = finder.castView(view, R.id.iv_li_gift, "field 'ivLiGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind set; it is meant to run after bind, as the fragment does
   * from onDestroyView.
   */
  @Override
  public void unbind(T target) {
    target.webLiveChat = null;
    target.ivLiEmoji = null;
    target.ivLiShang = null;
    target.ivLiSiliao = null;
    target.etLiMsg = null;
    target.btLiSend = null;
    target.vpFace = null;
    target.llEmojiDots = null;
    target.llEmojiContainer = null;
    target.ivLiGift = null;
  }
}
