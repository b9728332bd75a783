/*
 * Connects CustomerServiceActivity's view fields to its layout for ButterKnife. bind finds each of
 * twelve views by id in source, casts it to the field's declared type and stores it on target, and
 * unbind sets the same twelve fields back to null. The activity calls ButterKnife.bind in onCreate
 * before touching any view and ButterKnife.unbind in onDestroy, so code that runs later must
 * expect these fields to be null.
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

import com.talrilia.yougudashi.R;

public class CustomerServiceActivity$$ViewBinder<T extends CustomerServiceActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is missing from source and puts the quoted field
     * description in its error. A layout that lacks any of these ids therefore fails at bind time
     * instead of leaving a null field behind.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_kf, "field 'backKf'");
        target.backKf = finder.castView(view, R.id.back_kf, "field 'backKf'");
        view = finder.findRequiredView(source, R.id.web, "field 'web'");
        target.web = finder.castView(view, R.id.web, "field 'web'");
        view = finder.findRequiredView(source, R.id.iv_chat_option, "field 'ivChatOption'");
        target.ivChatOption = finder.castView(view, R.id.iv_chat_option, "field 'ivChatOption'");
        view = finder.findRequiredView(source, R.id.et_msg, "field 'etMsg'");
        target.etMsg = finder.castView(view, R.id.et_msg, "field 'etMsg'");
        view = finder.findRequiredView(source, R.id.bt_chat_send, "field 'btChatSend'");
        target.btChatSend = finder.castView(view, R.id.bt_chat_send, "field 'btChatSend'");
        view = finder.findRequiredView(source, R.id.iv_chat_face, "field 'ivChatFace'");
        target.ivChatFace = finder.castView(view, R.id.iv_chat_face, "field 'ivChatFace'");
        view = finder.findRequiredView(source, R.id.iv_chat_photo, "field 'ivChatPhoto'");
        target.ivChatPhoto = finder.castView(view, R.id.iv_chat_photo, "field 'ivChatPhoto'");
        view = finder.findRequiredView(source, R.id.iv_chat_camera, "field 'ivChatCamera'");
        target.ivChatCamera = finder.castView(view, R.id.iv_chat_camera, "field 'ivChatCamera'");
        view = finder.findRequiredView(source, R.id.ll_chat_option, "field 'llChatOption'");
        target.llChatOption = finder.castView(view, R.id.ll_chat_option, "field 'llChatOption'");
        view = finder.findRequiredView(source, R.id.vp_face, "field 'vpFace'");
        target.vpFace = finder.castView(view, R.id.vp_face, "field 'vpFace'");
        view = finder.findRequiredView(source, R.id.ll_emoji_dots, "field 'llEmojiDots'");
        target.llEmojiDots = finder.castView(view, R.id.ll_emoji_dots, "field 'llEmojiDots'");
        view = finder.findRequiredView(source, R.id.ll_emoji_container, "field 'llEmojiContainer'");
        target.llEmojiContainer = finder.castView(view, R.id.ll_emoji_container, "field 'llEmojiContainer'");
    }

    /**
     * Clears exactly the twelve fields that bind sets, so the activity stops holding its views.
     * Any later read, such as web in the activity's MainHandler, sees null.
     */
    @Override public void unbind(T target) {
        target.backKf = null;
        target.web = null;
        target.ivChatOption = null;
        target.etMsg = null;
        target.btChatSend = null;
        target.ivChatFace = null;
        target.ivChatPhoto = null;
        target.ivChatCamera = null;
        target.llChatOption = null;
        target.vpFace = null;
        target.llEmojiDots = null;
        target.llEmojiContainer = null;
    }
}
