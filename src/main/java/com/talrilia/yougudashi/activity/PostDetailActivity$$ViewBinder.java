/*
 * Connects every view field of PostDetailActivity to its widget in the inflated layout, and
 * releases those fields again. bind looks up each id through the Finder in the given source, casts
 * the found view to the field's type and stores it on the target. unbind sets the same seventeen
 * fields back to null. bind has to run before the activity reads any of these fields, and after
 * unbind they are all null again.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

/**
 * Typed on the activity, so it can write the activity's package-private view fields directly.
 */
public class PostDetailActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.PostDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView locates the view by id, and castView converts it
   * to the field's declared type. The quoted text names the field in the error raised when an id
   * is missing from the layout or has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused for every lookup, since only the cast result is kept.
    view = finder.findRequiredView(source, R.id.iv_pd_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_pd_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_title_post, "field 'tvTitlePost'");
    target.tvTitlePost = finder.castView(view, R.id.tv_title_post, "field 'tvTitlePost'");
    view = finder.findRequiredView(source, R.id.iv_head_post, "field 'ivHeadPost'");
    target.ivHeadPost = finder.castView(view, R.id.iv_head_post, "field 'ivHeadPost'");
    view = finder.findRequiredView(source, R.id.tv_name_post, "field 'tvNamePost'");
    target.tvNamePost = finder.castView(view, R.id.tv_name_post, "field 'tvNamePost'");
    view = finder.findRequiredView(source, R.id.tv_date_post, "field 'tvDatePost'");
    target.tvDatePost = finder.castView(view, R.id.tv_date_post, "field 'tvDatePost'");
    view = finder.findRequiredView(source, R.id.tv_content_post, "field 'tvContentPost'");
    target.tvContentPost = finder.castView(view, R.id.tv_content_post, "field 'tvContentPost'");
    view = finder.findRequiredView(source, R.id.iv_post, "field 'ivPost'");
    target.ivPost = finder.castView(view, R.id.iv_post, "field 'ivPost'");
    view = finder.findRequiredView(source, R.id.tv_zan_post, "field 'tvZanPost'");
    target.tvZanPost = finder.castView(view, R.id.tv_zan_post, "field 'tvZanPost'");
    view = finder.findRequiredView(source, R.id.tv_count_post, "field 'tvCountPost'");
    target.tvCountPost = finder.castView(view, R.id.tv_count_post, "field 'tvCountPost'");
    view = finder.findRequiredView(source, R.id.ll_reply, "field 'llReply'");
    target.llReply = finder.castView(view, R.id.ll_reply, "field 'llReply'");
    view = finder.findRequiredView(source, R.id.rvPost, "field 'rvPost'");
    target.rvPost = finder.castView(view, R.id.rvPost, "field 'rvPost'");
    view = finder.findRequiredView(source, R.id.tv_post_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_post_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.srl_post, "field 'srlPost'");
    target.srlPost = finder.castView(view, R.id.srl_post, "field 'srlPost'");
    view = finder.findRequiredView(source, R.id.et_post, "field 'etPost'");
    target.etPost = finder.castView(view, R.id.et_post, "field 'etPost'");
    view = finder.findRequiredView(source, R.id.iv_pd_menu, "field 'ivMenu'");
    target.ivMenu = finder.castView(view, R.id.iv_pd_menu, "field 'ivMenu'");
    view = finder.findRequiredView(source, R.id.bt_pd_send, "field 'btPdSend'");
    target.btPdSend = finder.castView(view, R.id.bt_pd_send, "field 'btPdSend'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity holds no widget references once it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitlePost = null;
    target.ivHeadPost = null;
    target.tvNamePost = null;
    target.tvDatePost = null;
    target.tvContentPost = null;
    target.ivPost = null;
    target.tvZanPost = null;
    target.tvCountPost = null;
    target.llReply = null;
    target.rvPost = null;
    target.tvEmpty = null;
    target.srlPost = null;
    target.etPost = null;
    target.ivMenu = null;
    target.btPdSend = null;
  }
}
