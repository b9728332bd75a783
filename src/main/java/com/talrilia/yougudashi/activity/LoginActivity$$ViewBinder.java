/*
 * Connects LoginActivity's ten view fields to their layout views and clears them again. bind looks
 * up each id in source through the Finder and casts the view to the field's declared type. unbind
 * sets the same fields to null, so it belongs after bind and leaves the activity holding no views.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class LoginActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source, and the quoted text names the field
   * in that failure message. castView then casts to the field's type, so a layout view of the
   * wrong class fails here rather than at later use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_login_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_login_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.et_lg_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_lg_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_lg_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_lg_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.tv_login_forget, "field 'tvForget'");
    target.tvForget = finder.castView(view, R.id.tv_login_forget, "field 'tvForget'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.tv_login_regist, "field 'tvRegist'");
    target.tvRegist = finder.castView(view, R.id.tv_login_regist, "field 'tvRegist'");
    view = finder.findRequiredView(source, R.id.iv_user, "field 'ivUser'");
    target.ivUser = finder.castView(view, R.id.iv_user, "field 'ivUser'");
    view = finder.findRequiredView(source, R.id.iv_pwd, "field 'ivPwd'");
    target.ivPwd = finder.castView(view, R.id.iv_pwd, "field 'ivPwd'");
    view = finder.findRequiredView(source, R.id.iv_login_wx, "field 'ivLoginWx'");
    target.ivLoginWx = finder.castView(view, R.id.iv_login_wx, "field 'ivLoginWx'");
    view = finder.findRequiredView(source, R.id.iv_login_qq, "field 'ivLoginQq'");
    target.ivLoginQq = finder.castView(view, R.id.iv_login_qq, "field 'ivLoginQq'");
  }

  /**
   * Nulls exactly the fields bind filled, so any later use of them in LoginActivity would throw a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.etName = null;
    target.etPwd = null;
    target.tvForget = null;
    target.tvLogin = null;
    target.tvRegist = null;
    target.ivUser = null;
    target.ivPwd = null;
    target.ivLoginWx = null;
    target.ivLoginQq = null;
  }
}
