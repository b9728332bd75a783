/*
 * Binds the views of SelectStockActivity's layout into its fields and sends clicks on six of them
 * to one handler, target.onViewClicked. For each id, bind looks the view up in source through the
 * Finder, casts it into the matching field and, for clickable views, attaches a listener that
 * forwards the click. unbind clears the same ten fields. bind must run before the activity reads
 * any of these fields.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

/**
 * T is bounded by SelectStockActivity so the binder can assign the activity's package-private
 * fields directly.
 */
public class SelectStockActivity$$ViewBinder<T extends SelectStockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error ButterKnife raises when the id is missing from
    // source, so it names both the field and the click method this view serves.
    view = finder.findRequiredView(source, R.id.tv_st_zaocan, "field 'tvStZaocan' and method 'onViewClicked'");
    target.tvStZaocan = finder.castView(view, R.id.tv_st_zaocan, "field 'tvStZaocan'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before
    // calling doClick, so a double tap does not start two screens or two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_st_zhangting, "field 'tvStZhangting' and method 'onViewClicked'");
    target.tvStZhangting = finder.castView(view, R.id.tv_st_zhangting, "field 'tvStZhangting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_st_redian, "field 'tvStRedian' and method 'onViewClicked'");
    target.tvStRedian = finder.castView(view, R.id.tv_st_redian, "field 'tvStRedian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_st_diaoyan, "field 'tvStDiaoyan' and method 'onViewClicked'");
    target.tvStDiaoyan = finder.castView(view, R.id.tv_st_diaoyan, "field 'tvStDiaoyan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The read-count and date views get fields only and no listener, so taps on them reach nothing
    // through this binder.
    view = finder.findRequiredView(source, R.id.tv_st_dy_see, "field 'tvStDySee'");
    target.tvStDySee = finder.castView(view, R.id.tv_st_dy_see, "field 'tvStDySee'");
    view = finder.findRequiredView(source, R.id.tv_st_dy_date, "field 'tvStDyDate'");
    target.tvStDyDate = finder.castView(view, R.id.tv_st_dy_date, "field 'tvStDyDate'");
    view = finder.findRequiredView(source, R.id.tv_st_neican, "field 'tvStNeican' and method 'onViewClicked'");
    target.tvStNeican = finder.castView(view, R.id.tv_st_neican, "field 'tvStNeican'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_st_nc_see, "field 'tvStNcSee'");
    target.tvStNcSee = finder.castView(view, R.id.tv_st_nc_see, "field 'tvStNcSee'");
    view = finder.findRequiredView(source, R.id.tv_st_nc_date, "field 'tvStNcDate'");
    target.tvStNcDate = finder.castView(view, R.id.tv_st_nc_date, "field 'tvStNcDate'");
    // castView infers the field's type, so back_st is cast to ImageView while the other nine are
    // TextViews.
    view = finder.findRequiredView(source, R.id.back_st, "field 'backSt' and method 'onViewClicked'");
    target.backSt = finder.castView(view, R.id.back_st, "field 'backSt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views. After this the activity
   * must not touch any bound field, including from late network callbacks.
   */
  @Override public void unbind(T target) {
    target.tvStZaocan = null;
    target.tvStZhangting = null;
    target.tvStRedian = null;
    target.tvStDiaoyan = null;
    target.tvStDySee = null;
    target.tvStDyDate = null;
    target.tvStNeican = null;
    target.tvStNcSee = null;
    target.tvStNcDate = null;
    target.backSt = null;
  }
}
