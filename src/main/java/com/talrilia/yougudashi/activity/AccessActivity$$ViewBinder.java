/*
 * Connects the nine view fields of the access screen to views looked up by resource id, and clears
 * them again. bind finds each view in the source, casts it to the field's type and assigns it;
 * unbind sets the same fields back to null, so the fields can only be used between the two calls.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class AccessActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.AccessActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when the id is absent from source, and the
   * quoted field name is used in that failure's message; castView likewise names the field if the
   * view's type does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_access, "field 'backAccess'");
    target.backAccess = finder.castView(view, R.id.back_access, "field 'backAccess'");
    view = finder.findRequiredView(source, R.id.et_acce_phone, "field 'etAccePhone'");
    target.etAccePhone = finder.castView(view, R.id.et_acce_phone, "field 'etAccePhone'");
    view = finder.findRequiredView(source, R.id.et_acce_verifi, "field 'etAcceVerifi'");
    target.etAcceVerifi = finder.castView(view, R.id.et_acce_verifi, "field 'etAcceVerifi'");
    view = finder.findRequiredView(source, R.id.tv_title_acce, "field 'tvTitleAcce'");
    target.tvTitleAcce = finder.castView(view, R.id.tv_title_acce, "field 'tvTitleAcce'");
    view = finder.findRequiredView(source, R.id.tv_verifi_acce, "field 'tvVerifiAcce'");
    target.tvVerifiAcce = finder.castView(view, R.id.tv_verifi_acce, "field 'tvVerifiAcce'");
    view = finder.findRequiredView(source, R.id.fl_access_table, "field 'flAccessTable'");
    target.flAccessTable = finder.castView(view, R.id.fl_access_table, "field 'flAccessTable'");
    view = finder.findRequiredView(source, R.id.tv_access_commit, "field 'tvAccessCommit'");
    target.tvAccessCommit = finder.castView(view, R.id.tv_access_commit, "field 'tvAccessCommit'");
    view = finder.findRequiredView(source, R.id.iv_ac_top_tag, "field 'ivAcTopTag'");
    target.ivAcTopTag = finder.castView(view, R.id.iv_ac_top_tag, "field 'ivAcTopTag'");
    view = finder.findRequiredView(source, R.id.iv_ac_m_tag, "field 'ivAcMTag'");
    target.ivAcMTag = finder.castView(view, R.id.iv_ac_m_tag, "field 'ivAcMTag'");
  }

  /**
   * Nulling every bound field drops the references to the views, and any later use of a field
   * throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.backAccess = null;
    target.etAccePhone = null;
    target.etAcceVerifi = null;
    target.tvTitleAcce = null;
    target.tvVerifiAcce = null;
    target.flAccessTable = null;
    target.tvAccessCommit = null;
    target.ivAcTopTag = null;
    target.ivAcMTag = null;
  }
}
