/*
 * Connects NearBranchActivity's six view fields to its layout and sends clicks on the back and add
 * icons to its onViewClicked. bind looks up each view by id, casts it into the matching field, and
 * sets a debounced click listener on the two icons. unbind clears every field so the activity no
 * longer holds the views.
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

public class NearBranchActivity$$ViewBinder<T extends NearBranchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description when the id is missing, so each
    // view listed here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.iv_yj_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_yj_back, "field 'ivBack'");
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated clicks into one, so a
    // double tap on back or add triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yj_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_yj_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_yj_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = finder.castView(view, R.id.iv_yj_add, "field 'ivAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yj_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_yj_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.rv_yj, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv_yj, "field 'rv'");
    view = finder.findRequiredView(source, R.id.srl_yj, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl_yj, "field 'srl'");
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.ivAdd = null;
    target.tvEmpty = null;
    target.rv = null;
    target.srl = null;
  }
}
