/*
 * Copies the guide screen's eight views from a layout source into the matching fields of a
 * GuideActivity, and sets those fields back to null on unbind.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class GuideActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.GuideActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id as required, so a missing id makes bind fail with an error naming
   * the field in the quoted text. The view is then cast to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears in error messages, so it must keep naming the target field.
    view = finder.findRequiredView(source, R.id.vp_guide, "field 'vpGuide'");
    target.vpGuide = finder.castView(view, R.id.vp_guide, "field 'vpGuide'");
    view = finder.findRequiredView(source, R.id.llg_point, "field 'llgPoint'");
    target.llgPoint = finder.castView(view, R.id.llg_point, "field 'llgPoint'");
    view = finder.findRequiredView(source, R.id.ll_guide_bt, "field 'llBt'");
    target.llBt = finder.castView(view, R.id.ll_guide_bt, "field 'llBt'");
    view = finder.findRequiredView(source, R.id.tv_guide_login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tv_guide_login, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.tv_guide_regist, "field 'tvRegist'");
    target.tvRegist = finder.castView(view, R.id.tv_guide_regist, "field 'tvRegist'");
    view = finder.findRequiredView(source, R.id.tv_guide_see, "field 'tvSee'");
    target.tvSee = finder.castView(view, R.id.tv_guide_see, "field 'tvSee'");
    view = finder.findRequiredView(source, R.id.tv_guide_go, "field 'tvGo'");
    target.tvGo = finder.castView(view, R.id.tv_guide_go, "field 'tvGo'");
    view = finder.findRequiredView(source, R.id.iv_guide_jump, "field 'ivJump'");
    target.ivJump = finder.castView(view, R.id.iv_guide_jump, "field 'ivJump'");
  }

  /**
   * Drops every reference that bind set, in the same field order, so the target no longer holds
   * the views.
   */
  @Override public void unbind(T target) {
    target.vpGuide = null;
    target.llgPoint = null;
    target.llBt = null;
    target.tvLogin = null;
    target.tvRegist = null;
    target.tvSee = null;
    target.tvGo = null;
    target.ivJump = null;
  }
}
