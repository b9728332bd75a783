/*
 * Binds the activity's four view fields to the views with matching ids in the inflated layout, and
 * clears those fields again on unbind.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class VipNearHistoryActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.VipNearHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source, and the quoted text names
    // the field in that error. castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.back_about, "field 'backAbout'");
    target.backAbout = finder.castView(view, R.id.back_about, "field 'backAbout'");
    view = finder.findRequiredView(source, R.id.tv_his_date, "field 'tvHisDate'");
    target.tvHisDate = finder.castView(view, R.id.tv_his_date, "field 'tvHisDate'");
    view = finder.findRequiredView(source, R.id.web_nd, "field 'webNd'");
    target.webNd = finder.castView(view, R.id.web_nd, "field 'webNd'");
    view = finder.findRequiredView(source, R.id.ll_date, "field 'llDate'");
    target.llDate = finder.castView(view, R.id.ll_date, "field 'llDate'");
  }

  @Override
  public void unbind(T target) {
    // Drops every view reference so the target no longer holds the views after unbinding.
    target.backAbout = null;
    target.tvHisDate = null;
    target.webNd = null;
    target.llDate = null;
  }
}
