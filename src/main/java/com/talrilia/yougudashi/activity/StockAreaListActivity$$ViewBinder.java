/*
 * Attaches StockAreaListActivity's list, pull-to-refresh layout, back icon, title and three column
 * headers to its fields, and fails at bind time if any id is missing from the layout. unbind
 * clears the same seven fields. No click listeners are attached here; the activity sets the back
 * icon's listener itself in initView.
 */
package com.talrilia.yougudashi.activity;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class StockAreaListActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.StockAreaListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each cast uses the declared type of the target field, so a layout view of another type fails
    // here rather than later.
    target.rvView = finder.castView(finder.findRequiredView(source, R.id.rv_ar, "field 'rvView'"), R.id.rv_ar, "field 'rvView'");
    target.swLayout = finder.castView(finder.findRequiredView(source, R.id.swl_ar, "field 'swLayout'"), R.id.swl_ar, "field 'swLayout'");
    target.ivdLeft = finder.castView(finder.findRequiredView(source, R.id.iv_al_left, "field 'ivdLeft'"), R.id.iv_al_left, "field 'ivdLeft'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_al_title, "field 'tvTitle'"), R.id.tv_al_title, "field 'tvTitle'");
    target.tvTop1 = finder.castView(finder.findRequiredView(source, R.id.tv_ar_top1, "field 'tvTop1'"), R.id.tv_ar_top1, "field 'tvTop1'");
    target.tvTop2 = finder.castView(finder.findRequiredView(source, R.id.tv_ar_top2, "field 'tvTop2'"), R.id.tv_ar_top2, "field 'tvTop2'");
    target.tvTop3 = finder.castView(finder.findRequiredView(source, R.id.tv_ar_top3, "field 'tvTop3'"), R.id.tv_ar_top3, "field 'tvTop3'");
  }

  @Override
  public void unbind(T target) {
    target.rvView = null;
    target.swLayout = null;
    target.ivdLeft = null;
    target.tvTitle = null;
    target.tvTop1 = null;
    target.tvTop2 = null;
    target.tvTop3 = null;
  }
}
