/*
 * Copies five views of the target activity from its layout into its fields, and clears those
 * fields again on unbind.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class MasterRecommendActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.MasterRecommendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_arv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_arv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_arv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_arv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.rv_arv, "field 'rvMr'");
    target.rvMr = finder.castView(view, R.id.rv_arv, "field 'rvMr'");
    view = finder.findRequiredView(source, R.id.srl_arv, "field 'srlMr'");
    target.srlMr = finder.castView(view, R.id.srl_arv, "field 'srlMr'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvEmpty = null;
    target.rvMr = null;
    target.srlMr = null;
  }
}
