/*
 * Binds five views of the order list fragment from its inflated view onto the fragment's fields
 * and sends clicks on tv_core_look to the fragment's onViewClicked. unbind, reached through
 * ButterKnife.unbind in the fragment's onDestroyView, nulls the same five fields.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class OrderItemFragment$$ViewBinder<T extends com.talrilia.yougudashi.activity.OrderItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.rvOi = finder.castView(finder.findRequiredView(source, R.id.rv_oi, "field 'rvOi'"), R.id.rv_oi, "field 'rvOi'");
    target.srlOi = finder.castView(finder.findRequiredView(source, R.id.srl_oi, "field 'srlOi'"), R.id.srl_oi, "field 'srlOi'");
    target.flOi = finder.castView(finder.findRequiredView(source, R.id.fl_oi, "field 'flOi'"), R.id.fl_oi, "field 'flOi'");
    // This view is both a field and a click target, so it is looked up once and kept in a local
    // for the listener.
    view = finder.findRequiredView(source, R.id.tv_core_look, "field 'tvCoreLook' and method 'onViewClicked'");
    target.tvCoreLook = finder.castView(view, R.id.tv_core_look, "field 'tvCoreLook'");
    // The debouncing listener ignores an immediate repeat click, so a quick double tap opens the
    // target screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llCoreEmpty = finder.castView(finder.findRequiredView(source, R.id.ll_core_empty, "field 'llCoreEmpty'"), R.id.ll_core_empty, "field 'llCoreEmpty'");
  }

  @Override public void unbind(T target) {
    target.rvOi = null;
    target.srlOi = null;
    target.flOi = null;
    target.tvCoreLook = null;
    target.llCoreEmpty = null;
  }
}
