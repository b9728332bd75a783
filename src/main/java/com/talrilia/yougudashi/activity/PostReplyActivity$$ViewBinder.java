/*
 * Wires the seven views that PostReplyActivity marks with @Bind. bind looks up each view by ID
 * through the ButterKnife Finder, casts it to the field's type and stores it on the target. unbind
 * sets the same fields back to null.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import com.talrilia.yougudashi.R;

public class PostReplyActivity$$ViewBinder<T extends PostReplyActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description when an ID is absent from the
     * layout, so every listed view must exist before the activity uses its fields.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_post, "field 'backPost'");
        target.backPost = finder.castView(view, R.id.back_post, "field 'backPost'");
        view = finder.findRequiredView(source, R.id.edit_reply, "field 'editReply'");
        target.editReply = finder.castView(view, R.id.edit_reply, "field 'editReply'");
        view = finder.findRequiredView(source, R.id.vp_face, "field 'vpFace'");
        target.vpFace = finder.castView(view, R.id.vp_face, "field 'vpFace'");
        view = finder.findRequiredView(source, R.id.ll_emoji_dots, "field 'llEmojiDots'");
        target.llEmojiDots = finder.castView(view, R.id.ll_emoji_dots, "field 'llEmojiDots'");
        view = finder.findRequiredView(source, R.id.ll_emoji_container, "field 'llEmojiContainer'");
        target.llEmojiContainer = finder.castView(view, R.id.ll_emoji_container, "field 'llEmojiContainer'");
        view = finder.findRequiredView(source, R.id.iv_chat_face, "field 'ivChatFace'");
        target.ivChatFace = finder.castView(view, R.id.iv_chat_face, "field 'ivChatFace'");
        view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend'");
        target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
    }

    /**
     * Clearing the fields drops the target's references to the views once it is unbound, covering
     * exactly the fields set in bind.
     */
    @Override public void unbind(T target) {
        target.backPost = null;
        target.editReply = null;
        target.vpFace = null;
        target.llEmojiDots = null;
        target.llEmojiContainer = null;
        target.ivChatFace = null;
        target.tvSend = null;
    }
}
