/*
 * Binds five view fields of a TacticsActivity and routes clicks on three of them to its
 * onViewClicked. bind looks up each id, failing if it is absent, and casts the view to the field
 * type. For the back icon, the title and the empty-state text, it also installs a
 * DebouncingOnClickListener that forwards the clicked view. The list and the refresh layout get no
 * click handling. unbind nulls the same five fields.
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

public class TacticsActivity$$ViewBinder<T extends TacticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_arv_back, "field 'ivArvBack' and method 'onViewClicked'");
    target.ivArvBack = finder.castView(view, R.id.iv_arv_back, "field 'ivArvBack'");
    // The debouncing listener drops repeated clicks that arrive before the first is handled, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Passing the view on lets onViewClicked tell by id which of the three views was hit.
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_arv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = finder.castView(view, R.id.tv_arv_title, "field 'tvTitle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty' and method 'onViewClicked'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rv_arv, "field 'rvView'");
    target.rvView = finder.castView(view, R.id.rv_arv, "field 'rvView'");
    view = finder.findRequiredView(source, R.id.srl_arv, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl_arv, "field 'srl'");
  }

  /**
   * Only the fields are cleared; click listeners set on the views stay attached to them.
   */
  @Override public void unbind(T target) {
    target.ivArvBack = null;
    target.tvTitle = null;
    target.tvEmpty = null;
    target.rvView = null;
    target.srl = null;
  }
}
