/*
 * Finds each of the activity's five views in the given source by resource id, casts it to the
 * matching field's type and assigns it. unbind clears the same five fields, so binding must happen
 * before any code reads them.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

// Generated code from Butter Knife. Do not modify!
public class AskFocusActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.AskFocusActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.iv_arv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_arv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_arv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_arv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.rv_arv, "field 'rvFoc'");
    target.rvFoc = finder.castView(view, R.id.rv_arv, "field 'rvFoc'");
    view = finder.findRequiredView(source, R.id.srl_arv, "field 'swFoc'");
    target.swFoc = finder.castView(view, R.id.srl_arv, "field 'swFoc'");
  }

  @Override public void unbind(T target) {
    // Nulling each field drops the target's references to the bound views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvEmpty = null;
    target.rvFoc = null;
    target.swFoc = null;
  }
}
