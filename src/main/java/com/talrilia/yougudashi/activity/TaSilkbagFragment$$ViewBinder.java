/*
 * Binds the three views of the shared swipe-refresh list layout into a TaSilkbagFragment. bind
 * looks up each id in source with findRequiredView, casts the view with castView and stores it in
 * the field srl, tvEmpty or rv; unbind sets those fields back to null.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class TaSilkbagFragment$$ViewBinder<T extends com.talrilia.yougudashi.activity.TaSilkbagFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.srl_sr, "field 'srl'");
    target.srl = (SwipeRefreshLayout) finder.castView(view, R.id.srl_sr, "field 'srl'");
    view = (View) finder.findRequiredView(source, R.id.tv_sr_empty, "field 'tvEmpty'");
    target.tvEmpty = (TextView) finder.castView(view, R.id.tv_sr_empty, "field 'tvEmpty'");
    view = (View) finder.findRequiredView(source, R.id.rv_sr, "field 'rv'");
    target.rv = (RecyclerView) finder.castView(view, R.id.rv_sr, "field 'rv'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView, so no views stay
   * referenced after the view is destroyed.
   */
  @Override public void unbind(T target) {
    target.srl = null;
    target.tvEmpty = null;
    target.rv = null;
  }
}
