/*
 * Connects LoginTwoActivity's view fields to the views in its layout, and later lets go of them.
 * bind looks up each id through the supplied Finder, casts the view to the field's declared type
 * and assigns it. unbind sets the same fields back to null. Both methods must cover the same set
 * of fields, so a field added to one needs a matching line in the other. bind must run before any
 * activity code reads these fields.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

/**
 * Writes the target's fields directly. This works because those fields have no access modifier and
 * this class is in the same package as the activity.
 */
public class LoginTwoActivity$$ViewBinder<T extends LoginTwoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which treats a missing view as an error and names it with
   * the quoted field description. castView then converts the view to the field's type, for example
   * iv_log_bg into the ImageView held by ivLogBg. The 21 lookups run in sequence, so an exception
   * from one leaves the fields after it unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as scratch space for every lookup; only the cast result is stored on the target.
    View view;
    view = finder.findRequiredView(source, R.id.iv_log_bg, "field 'ivLogBg'");
    target.ivLogBg = finder.castView(view, R.id.iv_log_bg, "field 'ivLogBg'");
    view = finder.findRequiredView(source, R.id.iv_log_back, "field 'ivLogBack'");
    target.ivLogBack = finder.castView(view, R.id.iv_log_back, "field 'ivLogBack'");
    view = finder.findRequiredView(source, R.id.rb_ne_one, "field 'rbNeOne'");
    target.rbNeOne = finder.castView(view, R.id.rb_ne_one, "field 'rbNeOne'");
    view = finder.findRequiredView(source, R.id.rb_ne_two, "field 'rbNeTwo'");
    target.rbNeTwo = finder.castView(view, R.id.rb_ne_two, "field 'rbNeTwo'");
    view = finder.findRequiredView(source, R.id.rg_ne, "field 'rgNe'");
    target.rgNe = finder.castView(view, R.id.rg_ne, "field 'rgNe'");
    view = finder.findRequiredView(source, R.id.iv_log_one, "field 'ivLogOne'");
    target.ivLogOne = finder.castView(view, R.id.iv_log_one, "field 'ivLogOne'");
    view = finder.findRequiredView(source, R.id.iv_log_two, "field 'ivLogTwo'");
    target.ivLogTwo = finder.castView(view, R.id.iv_log_two, "field 'ivLogTwo'");
    view = finder.findRequiredView(source, R.id.iv_user, "field 'ivUser'");
    target.ivUser = finder.castView(view, R.id.iv_user, "field 'ivUser'");
    view = finder.findRequiredView(source, R.id.et_lg_name, "field 'etLgName'");
    target.etLgName = finder.castView(view, R.id.et_lg_name, "field 'etLgName'");
    view = finder.findRequiredView(source, R.id.iv_pwd, "field 'ivPwd'");
    target.ivPwd = finder.castView(view, R.id.iv_pwd, "field 'ivPwd'");
    view = finder.findRequiredView(source, R.id.et_lg_pwd, "field 'etLgPwd'");
    target.etLgPwd = finder.castView(view, R.id.et_lg_pwd, "field 'etLgPwd'");
    view = finder.findRequiredView(source, R.id.tv_login_forget, "field 'tvLoginForget'");
    target.tvLoginForget = finder.castView(view, R.id.tv_login_forget, "field 'tvLoginForget'");
    view = finder.findRequiredView(source, R.id.ll_log_user, "field 'llLogUser'");
    target.llLogUser = finder.castView(view, R.id.ll_log_user, "field 'llLogUser'");
    view = finder.findRequiredView(source, R.id.et_lg_page_phone, "field 'etLgPagePhone'");
    target.etLgPagePhone = finder.castView(view, R.id.et_lg_page_phone, "field 'etLgPagePhone'");
    view = finder.findRequiredView(source, R.id.et_lg_page_verify, "field 'etLgPageVerify'");
    target.etLgPageVerify = finder.castView(view, R.id.et_lg_page_verify, "field 'etLgPageVerify'");
    view = finder.findRequiredView(source, R.id.tv_lg_page_verify, "field 'tvLgPageVerify'");
    target.tvLgPageVerify = finder.castView(view, R.id.tv_lg_page_verify, "field 'tvLgPageVerify'");
    view = finder.findRequiredView(source, R.id.ll_log_phone, "field 'llLogPhone'");
    target.llLogPhone = finder.castView(view, R.id.ll_log_phone, "field 'llLogPhone'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.iv_log_qq, "field 'ivLogQq'");
    target.ivLogQq = finder.castView(view, R.id.iv_log_qq, "field 'ivLogQq'");
    view = finder.findRequiredView(source, R.id.tv_lg_regist, "field 'tvLgRegist'");
    target.tvLgRegist = finder.castView(view, R.id.tv_lg_regist, "field 'tvLgRegist'");
    view = finder.findRequiredView(source, R.id.tv_lg_call, "field 'tvLgCall'");
    target.tvLgCall = finder.castView(view, R.id.tv_lg_call, "field 'tvLgCall'");
  }

  /**
   * Clears all 21 references so the activity no longer holds its views. Any later read of these
   * fields sees null.
   */
  @Override public void unbind(T target) {
    target.ivLogBg = null;
    target.ivLogBack = null;
    target.rbNeOne = null;
    target.rbNeTwo = null;
    target.rgNe = null;
    target.ivLogOne = null;
    target.ivLogTwo = null;
    target.ivUser = null;
    target.etLgName = null;
    target.ivPwd = null;
    target.etLgPwd = null;
    target.tvLoginForget = null;
    target.llLogUser = null;
    target.etLgPagePhone = null;
    target.etLgPageVerify = null;
    target.tvLgPageVerify = null;
    target.llLogPhone = null;
    target.tvLogin = null;
    target.ivLogQq = null;
    target.tvLgRegist = null;
    target.tvLgCall = null;
  }
}
