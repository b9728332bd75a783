/*
 * Binds the views of a SiLiangActivity to its four view fields through ButterKnife's binder
 * interface, then clears them again. bind looks each view up by id in the given source and casts
 * it to the field's type. unbind sets the same four fields back to null.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class SiLiangActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.SiLiangActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the string only
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.iv_sl_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_sl_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.rv_sl, "field 'rvSl'");
    target.rvSl = finder.castView(view, R.id.rv_sl, "field 'rvSl'");
    view = finder.findRequiredView(source, R.id.tv_sl_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_sl_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.srl_sl, "field 'swLayout'");
    target.swLayout = finder.castView(view, R.id.srl_sl, "field 'swLayout'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.rvSl = null;
    target.tvEmpty = null;
    target.swLayout = null;
  }
}
