/*
 * Binds YouBaActivity's RecyclerView and its SwipeRefreshLayout, failing with the field name in
 * the message if either id is missing from the layout. unbind sets both fields back to null.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class YouBaActivity$$ViewBinder<T extends YouBaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srLayout, "field 'srLayout'");
    target.srLayout = finder.castView(view, R.id.srLayout, "field 'srLayout'");
    view = finder.findRequiredView(source, R.id.srl_home, "field 'srlHome'");
    target.srlHome = finder.castView(view, R.id.srl_home, "field 'srlHome'");
  }

  @Override
  public void unbind(T target) {
    target.srLayout = null;
    target.srlHome = null;
  }
}
