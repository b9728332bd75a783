/*
 * Binds the three annotated views of LiveItemIdeaFragment (the empty-state text, the list and the
 * pull-to-refresh container) from the inflated layout by id, and clears them on unbind.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class LiveItemIdeaFragment$$ViewBinder<T extends LiveItemIdeaFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking any of these ids fails at bind time instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_sr_empty, "field 'tvSrEmpty'");
    target.tvSrEmpty = finder.castView(view, R.id.tv_sr_empty, "field 'tvSrEmpty'");
    view = finder.findRequiredView(source, R.id.rv_sr, "field 'rvSr'");
    target.rvSr = finder.castView(view, R.id.rv_sr, "field 'rvSr'");
    view = finder.findRequiredView(source, R.id.srl_sr, "field 'srlSr'");
    target.srlSr = finder.castView(view, R.id.srl_sr, "field 'srlSr'");
  }

  @Override
  public void unbind(T target) {
    // The fields are nulled so the fragment holds no views after its own view is destroyed.
    target.tvSrEmpty = null;
    target.rvSr = null;
    target.srlSr = null;
  }
}
