/*
 * Connects BindPhoneActivity to its layout by looking up twelve views by resource id and assigning
 * them to the matching @Bind fields of the target, and clears those same fields when unbinding.
 * ButterKnife.bind and ButterKnife.unbind in the activity drive the two methods, so every field
 * must be assigned here before the activity touches it.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

// Generated code from Butter Knife. Do not modify!
public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view with that id in source, failing with the quoted field
   * description if it is absent, then casts it to the field's declared type. After this method
   * returns, every field is non-null, which initViews relies on.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bp_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_bp_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.et_bp_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_bp_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.tv_bp_verify, "field 'tvVerify'");
    target.tvVerify = finder.castView(view, R.id.tv_bp_verify, "field 'tvVerify'");
    view = finder.findRequiredView(source, R.id.et_bp_verify, "field 'etVerify'");
    target.etVerify = finder.castView(view, R.id.et_bp_verify, "field 'etVerify'");
    view = finder.findRequiredView(source, R.id.tv_bp_ok, "field 'tvOk'");
    target.tvOk = finder.castView(view, R.id.tv_bp_ok, "field 'tvOk'");
    view = finder.findRequiredView(source, R.id.ll_bp_layout, "field 'llBpLayout'");
    target.llBpLayout = finder.castView(view, R.id.ll_bp_layout, "field 'llBpLayout'");
    view = finder.findRequiredView(source, R.id.et_bp_ag_phone, "field 'etBpAgPhone'");
    target.etBpAgPhone = finder.castView(view, R.id.et_bp_ag_phone, "field 'etBpAgPhone'");
    view = finder.findRequiredView(source, R.id.et_bp_ag_verify, "field 'etBpAgVerify'");
    target.etBpAgVerify = finder.castView(view, R.id.et_bp_ag_verify, "field 'etBpAgVerify'");
    view = finder.findRequiredView(source, R.id.tv_bp_ag_verify, "field 'tvBpAgVerify'");
    target.tvBpAgVerify = finder.castView(view, R.id.tv_bp_ag_verify, "field 'tvBpAgVerify'");
    view = finder.findRequiredView(source, R.id.ll_bp_again, "field 'llBpAgain'");
    target.llBpAgain = finder.castView(view, R.id.ll_bp_again, "field 'llBpAgain'");
    view = finder.findRequiredView(source, R.id.tv_bp_next, "field 'tvBpNext'");
    target.tvBpNext = finder.castView(view, R.id.tv_bp_next, "field 'tvBpNext'");
    view = finder.findRequiredView(source, R.id.tv_bp_title, "field 'tvBpTitle'");
    target.tvBpTitle = finder.castView(view, R.id.tv_bp_title, "field 'tvBpTitle'");
  }

  /**
   * Sets the same twelve fields back to null so the activity no longer holds its views. It runs
   * from ButterKnife.unbind in onDestroy, so any view access after that point sees null.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.etPhone = null;
    target.tvVerify = null;
    target.etVerify = null;
    target.tvOk = null;
    target.llBpLayout = null;
    target.etBpAgPhone = null;
    target.etBpAgVerify = null;
    target.tvBpAgVerify = null;
    target.llBpAgain = null;
    target.tvBpNext = null;
    target.tvBpTitle = null;
  }
}
