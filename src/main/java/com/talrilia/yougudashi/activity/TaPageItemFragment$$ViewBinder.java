/*
 * Looks up the two views of the fragment's layout by id and stores them in the fragment's
 * package-visible fields, then clears both fields on unbind so the fragment no longer holds the
 * views.
 */
package com.talrilia.yougudashi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class TaPageItemFragment$$ViewBinder<T extends TaPageItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView locates the view by id inside source, and the quoted field name only
    // describes a failure.
    view = (View) finder.findRequiredView(source, R.id.rv_page, "field 'rvPage'");
    target.rvPage = (RecyclerView) finder.castView(view, R.id.rv_page, "field 'rvPage'");
    view = (View) finder.findRequiredView(source, R.id.tv_tpi_empty, "field 'tvEmpty'");
    target.tvEmpty = (TextView) finder.castView(view, R.id.tv_tpi_empty, "field 'tvEmpty'");
  }

  @Override
  public void unbind(T target) {
    target.rvPage = null;
    target.tvEmpty = null;
  }
}
