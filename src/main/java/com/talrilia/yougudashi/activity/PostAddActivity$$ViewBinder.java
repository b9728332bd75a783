/*
 * Connects PostAddActivity's twelve view fields to the views in its layout. bind looks up each id
 * through the Finder as a required view, casts it to the field's type and stores it on the target.
 * unbind sets the same twelve fields back to null. ButterKnife reaches this class from
 * ButterKnife.bind(this) and ButterKnife.unbind(this) in the activity, so the fields can be used
 * only between those two calls.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class PostAddActivity$$ViewBinder<T extends PostAddActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the ids are searched in. The view local is reused for every pair, and
   * each lookup comes before its cast. If an id is missing or the view has another class,
   * findRequiredView or castView fails, and the description string, such as field 'ivBack', names
   * the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pa_back, "field 'ivBack'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_pa_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_pa_add, "field 'tvAdd'");
    target.tvAdd = (TextView) finder.castView(view, R.id.tv_pa_add, "field 'tvAdd'");
    view = finder.findRequiredView(source, R.id.tv_pa_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_pa_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_pa_face, "field 'ivFace'");
    target.ivFace = (ImageView) finder.castView(view, R.id.iv_pa_face, "field 'ivFace'");
    view = finder.findRequiredView(source, R.id.iv_pa_photo, "field 'ivPhoto'");
    target.ivPhoto = (ImageView) finder.castView(view, R.id.iv_pa_photo, "field 'ivPhoto'");
    // The layout element for vp_face must be the support ViewPager class, or the cast fails.
    view = finder.findRequiredView(source, R.id.vp_face, "field 'vpFace'");
    target.vpFace = (ViewPager) finder.castView(view, R.id.vp_face, "field 'vpFace'");
    view = finder.findRequiredView(source, R.id.ll_emoji_dots, "field 'llEmojiDots'");
    target.llEmojiDots = (LinearLayout) finder.castView(view, R.id.ll_emoji_dots, "field 'llEmojiDots'");
    view = finder.findRequiredView(source, R.id.ll_emoji_container, "field 'llEmojiContainer'");
    target.llEmojiContainer = (LinearLayout) finder.castView(view, R.id.ll_emoji_container, "field 'llEmojiContainer'");
    view = finder.findRequiredView(source, R.id.iv_pa_img, "field 'ivImg'");
    target.ivImg = (ImageView) finder.castView(view, R.id.iv_pa_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.ed_pa_title, "field 'edTitle'");
    target.edTitle = (EditText) finder.castView(view, R.id.ed_pa_title, "field 'edTitle'");
    view = finder.findRequiredView(source, R.id.ed_pa_content, "field 'edContent'");
    target.edContent = (EditText) finder.castView(view, R.id.ed_pa_content, "field 'edContent'");
    // edAbstract is looked up as required even though the activity shows it only for isVipQuan, so
    // the layout must always contain it.
    view = finder.findRequiredView(source, R.id.ed_pa_abstract, "field 'edAbstract'");
    target.edAbstract = (EditText) finder.castView(view, R.id.ed_pa_abstract, "field 'edAbstract'");
  }

  /**
   * Only the activity's references are dropped, in the same order as bind; the views themselves
   * are left as they are.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvAdd = null;
    target.tvTitle = null;
    target.ivFace = null;
    target.ivPhoto = null;
    target.vpFace = null;
    target.llEmojiDots = null;
    target.llEmojiContainer = null;
    target.ivImg = null;
    target.edTitle = null;
    target.edContent = null;
    target.edAbstract = null;
  }
}
