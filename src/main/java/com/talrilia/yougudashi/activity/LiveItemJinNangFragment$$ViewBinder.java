/*
 * Generated binding code that finds the fragment's empty-state text, list and swipe-refresh views
 * by resource ID and stores them in its fields, throwing if any view is missing from the layout.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import com.talrilia.yougudashi.R;

public class LiveItemJinNangFragment$$ViewBinder<T extends com.talrilia.yougudashi.activity.LiveItemJinNangFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sr_empty, "field 'tvSrEmpty'");
    target.tvSrEmpty = finder.castView(view, R.id.tv_sr_empty, "field 'tvSrEmpty'");
    view = finder.findRequiredView(source, R.id.rv_sr, "field 'rvSr'");
    target.rvSr = finder.castView(view, R.id.rv_sr, "field 'rvSr'");
    view = finder.findRequiredView(source, R.id.srl_sr, "field 'srlSr'");
    target.srlSr = finder.castView(view, R.id.srl_sr, "field 'srlSr'");
  }

  /**
   * Clears the same three fields bound above so the fragment stops holding views after its view is
   * destroyed.
   */
  @Override public void unbind(T target) {
    target.tvSrEmpty = null;
    target.rvSr = null;
    target.srlSr = null;
  }
}
