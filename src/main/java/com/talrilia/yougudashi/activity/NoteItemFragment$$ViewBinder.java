/*
 * Finds the empty-state TextView and the RecyclerView of a NoteItemFragment in the given source,
 * casts each and stores it in its field; unbind sets both fields back to null.
 */
package com.talrilia.yougudashi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class NoteItemFragment$$ViewBinder<T extends com.talrilia.yougudashi.activity.NoteItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_frv_empty, "field 'tvFrvEmpty'");
    target.tvFrvEmpty = finder.castView(view, R.id.tv_frv_empty, "field 'tvFrvEmpty'");
    view = finder.findRequiredView(source, R.id.rv_frv, "field 'rvFrv'");
    target.rvFrv = finder.castView(view, R.id.rv_frv, "field 'rvFrv'");
  }

  /**
   * Reached through ButterKnife.unbind from onDestroyView, after which neither view may be used.
   */
  @Override public void unbind(T target) {
    target.tvFrvEmpty = null;
    target.rvFrv = null;
  }
}
