/*
 * Attaches the views of SimulateActivity's layout to its fields and detaches them again. bind
 * looks up each id in source through the finder, casts the view to the field's declared type and
 * stores it on target. Three of the views, the back icon, buy and query, also get a click listener
 * that forwards to target.onClick, which handles exactly those ids. unbind sets every field that
 * bind filled back to null, so the two methods have to cover the same set of fields.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class SimulateActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.SimulateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each view that needs both a field and a listener, so the listener
    // goes on the same object that was stored in the field.
    View view;
    // findRequiredView fails with the given description instead of returning null when the id is
    // absent from the layout, so a renamed or removed view shows up at bind time.
    view = finder.findRequiredView(source, R.id.iv_st_left, "field 'ivStLeft' and method 'onClick'");
    target.ivStLeft = finder.castView(view, R.id.iv_st_left, "field 'ivStLeft'");
    // The debouncing listener drops further clicks until the main thread has had one more pass
    // after the first, so a fast double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvStValue = finder.castView(finder.findRequiredView(source, R.id.tv_st_value, "field 'tvStValue'"), R.id.tv_st_value, "field 'tvStValue'");
    target.tvStProfit = finder.castView(finder.findRequiredView(source, R.id.tv_st_profit, "field 'tvStProfit'"), R.id.tv_st_profit, "field 'tvStProfit'");
    target.tvStRank = finder.castView(finder.findRequiredView(source, R.id.tv_st_rank, "field 'tvStRank'"), R.id.tv_st_rank, "field 'tvStRank'");
    target.tvStTotal = finder.castView(finder.findRequiredView(source, R.id.tv_st_total, "field 'tvStTotal'"), R.id.tv_st_total, "field 'tvStTotal'");
    target.tvStUse = finder.castView(finder.findRequiredView(source, R.id.tv_st_use, "field 'tvStUse'"), R.id.tv_st_use, "field 'tvStUse'");
    target.tvStEarn = finder.castView(finder.findRequiredView(source, R.id.tv_st_earn, "field 'tvStEarn'"), R.id.tv_st_earn, "field 'tvStEarn'");
    view = finder.findRequiredView(source, R.id.tv_st_buy, "field 'tvStBuy' and method 'onClick'");
    target.tvStBuy = finder.castView(view, R.id.tv_st_buy, "field 'tvStBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_st_query, "field 'tvStQuery' and method 'onClick'");
    target.tvStQuery = finder.castView(view, R.id.tv_st_query, "field 'tvStQuery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvStNum1 = finder.castView(finder.findRequiredView(source, R.id.tv_st_num1, "field 'tvStNum1'"), R.id.tv_st_num1, "field 'tvStNum1'");
    target.rvStEntrust = finder.castView(finder.findRequiredView(source, R.id.rv_st_entrust, "field 'rvStEntrust'"), R.id.rv_st_entrust, "field 'rvStEntrust'");
    target.tvStNum2 = finder.castView(finder.findRequiredView(source, R.id.tv_st_num2, "field 'tvStNum2'"), R.id.tv_st_num2, "field 'tvStNum2'");
    target.rvStHold = finder.castView(finder.findRequiredView(source, R.id.rv_st_hold, "field 'rvStHold'"), R.id.rv_st_hold, "field 'rvStHold'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the views be collected even while the activity object itself is
    // still referenced.
    target.ivStLeft = null;
    target.tvStValue = null;
    target.tvStProfit = null;
    target.tvStRank = null;
    target.tvStTotal = null;
    target.tvStUse = null;
    target.tvStEarn = null;
    target.tvStBuy = null;
    target.tvStQuery = null;
    target.tvStNum1 = null;
    target.rvStEntrust = null;
    target.tvStNum2 = null;
    target.rvStHold = null;
  }
}
