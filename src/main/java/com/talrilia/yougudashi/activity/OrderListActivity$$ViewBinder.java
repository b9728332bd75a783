/*
 * Attaches an OrderListActivity to its views. bind finds the tab strip, the pager and the back
 * image by id, casts each into the target's field and wires the back image to onViewClicked.
 * unbind clears the same three fields.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class OrderListActivity$$ViewBinder<T extends OrderListActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout_ord, "field 'tablayoutOrd'");
    target.tablayoutOrd = finder.castView(view, R.id.tablayout_ord, "field 'tablayoutOrd'");
    view = finder.findRequiredView(source, R.id.vp_ord, "field 'vpOrd'");
    target.vpOrd = finder.castView(view, R.id.vp_ord, "field 'vpOrd'");
    view = finder.findRequiredView(source, R.id.iv_ord_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_ord_back, "field 'ivBack'");
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tablayoutOrd = null;
    target.vpOrd = null;
    target.ivBack = null;
  }
}
