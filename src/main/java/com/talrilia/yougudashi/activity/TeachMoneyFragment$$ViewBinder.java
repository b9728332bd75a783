/*
 * Connects the fragment's empty-state text and its list view to their layout ids. bind looks each
 * one up in the inflated view and casts it to the field's type. unbind clears both fields so the
 * fragment stops holding the views.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class TeachMoneyFragment$$ViewBinder<T extends TeachMoneyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_col_empty, "field 'tvColEmpty'");
    target.tvColEmpty = finder.castView(view, R.id.tv_col_empty, "field 'tvColEmpty'");
    view = finder.findRequiredView(source, R.id.rvView, "field 'rvView'");
    target.rvView = finder.castView(view, R.id.rvView, "field 'rvView'");
  }

  @Override public void unbind(T target) {
    target.tvColEmpty = null;
    target.rvView = null;
  }
}
