/*
 * Binds the three views of a CollectIdeaFragment through ButterKnife. bind finds each required id
 * in source and casts the view into tvColEmpty, rvCol and srlCol. unbind nulls the same three
 * fields so the target keeps no views afterwards.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class CollectIdeaFragment$$ViewBinder<T extends com.talrilia.yougudashi.activity.CollectIdeaFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is handed to the finder so that a missing or mistyped view can be
    // reported by field name.
    view = finder.findRequiredView(source, R.id.tv_col_empty, "field 'tvColEmpty'");
    target.tvColEmpty = finder.castView(view, R.id.tv_col_empty, "field 'tvColEmpty'");
    view = finder.findRequiredView(source, R.id.rv_col, "field 'rvCol'");
    target.rvCol = finder.castView(view, R.id.rv_col, "field 'rvCol'");
    view = finder.findRequiredView(source, R.id.srl_col, "field 'srlCol'");
    target.srlCol = finder.castView(view, R.id.srl_col, "field 'srlCol'");
  }

  @Override
  public void unbind(T target) {
    target.tvColEmpty = null;
    target.rvCol = null;
    target.srlCol = null;
  }
}
