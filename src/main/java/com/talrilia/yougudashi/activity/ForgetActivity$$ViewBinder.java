/*
 * Looks up each of the twelve views that ForgetActivity's annotated fields need in the given
 * source, casts each to its field type and assigns it, then clears them all again in unbind. bind
 * must run before the activity touches any of these fields, and ButterKnife.bind(this) in onCreate
 * arranges that. unbind drops the references so the target no longer holds its views. The quoted
 * strings only name the field in the error raised when a view is absent or has the wrong type.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class ForgetActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.ForgetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails when an id is not found in
    // source, so a layout missing any of these ids stops binding rather than leaving a field null.
    View view;
    view = finder.findRequiredView(source, R.id.iv_fg_back, "field 'ivFgBack'");
    target.ivFgBack = (ImageView) finder.castView(view, R.id.iv_fg_back, "field 'ivFgBack'");
    view = finder.findRequiredView(source, R.id.et_fg_phone, "field 'etFgPhone'");
    target.etFgPhone = (EditText) finder.castView(view, R.id.et_fg_phone, "field 'etFgPhone'");
    view = finder.findRequiredView(source, R.id.tv_fg_verify, "field 'tvFgVerify'");
    target.tvFgVerify = (TextView) finder.castView(view, R.id.tv_fg_verify, "field 'tvFgVerify'");
    view = finder.findRequiredView(source, R.id.et_fg_verify, "field 'etFgVerify'");
    target.etFgVerify = (EditText) finder.castView(view, R.id.et_fg_verify, "field 'etFgVerify'");
    view = finder.findRequiredView(source, R.id.tv_fg_next, "field 'tvFgNext'");
    target.tvFgNext = (TextView) finder.castView(view, R.id.tv_fg_next, "field 'tvFgNext'");
    view = finder.findRequiredView(source, R.id.ll_fg_modify, "field 'llFgModify'");
    target.llFgModify = (LinearLayout) finder.castView(view, R.id.ll_fg_modify, "field 'llFgModify'");
    view = finder.findRequiredView(source, R.id.et_fg_pwd, "field 'etFgPwd'");
    target.etFgPwd = (EditText) finder.castView(view, R.id.et_fg_pwd, "field 'etFgPwd'");
    view = finder.findRequiredView(source, R.id.iv_fg_eye, "field 'ivFgEye'");
    target.ivFgEye = (ImageView) finder.castView(view, R.id.iv_fg_eye, "field 'ivFgEye'");
    view = finder.findRequiredView(source, R.id.tv_fg_ok, "field 'tvFgOk'");
    target.tvFgOk = (TextView) finder.castView(view, R.id.tv_fg_ok, "field 'tvFgOk'");
    view = finder.findRequiredView(source, R.id.ll_fg_assign, "field 'llFgAssign'");
    target.llFgAssign = (LinearLayout) finder.castView(view, R.id.ll_fg_assign, "field 'llFgAssign'");
    // The field name differs from the id here (tvTitle for tv_fg_title), so the description string
    // names tvTitle.
    view = finder.findRequiredView(source, R.id.tv_fg_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_fg_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_fg_call, "field 'llCall'");
    target.llCall = (LinearLayout) finder.castView(view, R.id.ll_fg_call, "field 'llCall'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields set in bind, so a field added to bind needs a matching line here.
    target.ivFgBack = null;
    target.etFgPhone = null;
    target.tvFgVerify = null;
    target.etFgVerify = null;
    target.tvFgNext = null;
    target.llFgModify = null;
    target.etFgPwd = null;
    target.ivFgEye = null;
    target.tvFgOk = null;
    target.llFgAssign = null;
    target.tvTitle = null;
    target.llCall = null;
  }
}
