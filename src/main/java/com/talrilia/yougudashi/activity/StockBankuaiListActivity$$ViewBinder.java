/*
 * Wires StockBankuaiListActivity's view fields to the views in its layout and clears them again.
 * bind finds each id through the Finder, casts the view to the field's type and stores it on the
 * target. The back arrow also gets a click listener that calls target.onClick. unbind nulls the
 * same nine fields, so it pairs with an earlier bind.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class StockBankuaiListActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.StockBankuaiListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, using the given description, when the id is absent, so every listed
    // view must exist in the layout the activity sets.
    view = finder.findRequiredView(source, R.id.iv_hl_left, "field 'ivHlLeft' and method 'onClick'");
    target.ivHlLeft = finder.castView(view, R.id.iv_hl_left, "field 'ivHlLeft'");
    // The debouncing listener ignores clicks that follow closely on a handled one, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hl_title, "field 'tvHlTitle'");
    target.tvHlTitle = finder.castView(view, R.id.tv_hl_title, "field 'tvHlTitle'");
    view = finder.findRequiredView(source, R.id.tv_top_zdf, "field 'tvTopZdf'");
    target.tvTopZdf = finder.castView(view, R.id.tv_top_zdf, "field 'tvTopZdf'");
    view = finder.findRequiredView(source, R.id.tv_top_sz, "field 'tvTopSz'");
    target.tvTopSz = finder.castView(view, R.id.tv_top_sz, "field 'tvTopSz'");
    view = finder.findRequiredView(source, R.id.tv_top_xd, "field 'tvTopXd'");
    target.tvTopXd = finder.castView(view, R.id.tv_top_xd, "field 'tvTopXd'");
    view = finder.findRequiredView(source, R.id.tv_top_pp, "field 'tvTopPp'");
    target.tvTopPp = finder.castView(view, R.id.tv_top_pp, "field 'tvTopPp'");
    view = finder.findRequiredView(source, R.id.tv_stock_name, "field 'tvStockName'");
    target.tvStockName = finder.castView(view, R.id.tv_stock_name, "field 'tvStockName'");
    view = finder.findRequiredView(source, R.id.rvView, "field 'rvView'");
    target.rvView = finder.castView(view, R.id.rvView, "field 'rvView'");
    view = finder.findRequiredView(source, R.id.srl_hl, "field 'srLayout'");
    target.srLayout = finder.castView(view, R.id.srl_hl, "field 'srLayout'");
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the views be collected; any later use of the fields sees
    // null.
    target.ivHlLeft = null;
    target.tvHlTitle = null;
    target.tvTopZdf = null;
    target.tvTopSz = null;
    target.tvTopXd = null;
    target.tvTopPp = null;
    target.tvStockName = null;
    target.rvView = null;
    target.srLayout = null;
  }
}
