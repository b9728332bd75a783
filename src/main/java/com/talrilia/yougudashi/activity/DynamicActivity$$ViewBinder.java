/*
 * Binds DynamicActivity's five view fields to the views found by id through ButterKnife's Finder,
 * and clears them again on unbind. The back image also gets a debouncing click listener that calls
 * onViewClicked, so rapid repeated taps do not each run it.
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

public class DynamicActivity$$ViewBinder<T extends DynamicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, so every one of these ids must exist
   * in the layout the activity inflates. castView then casts each view to the field's declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_arv_back, "field 'ivArvBack' and method 'onViewClicked'");
    target.ivArvBack = finder.castView(view, R.id.iv_arv_back, "field 'ivArvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvArvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_arv_title, "field 'tvArvTitle'"), R.id.tv_arv_title, "field 'tvArvTitle'");
    target.tvEmpty = finder.castView(finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'"), R.id.tv_empty, "field 'tvEmpty'");
    target.rvArv = finder.castView(finder.findRequiredView(source, R.id.rv_arv, "field 'rvArv'"), R.id.rv_arv, "field 'rvArv'");
    target.srlArv = finder.castView(finder.findRequiredView(source, R.id.srl_arv, "field 'srlArv'"), R.id.srl_arv, "field 'srlArv'");
  }

  /**
   * Nulls every bound field so the activity stops holding its views once ButterKnife.unbind runs
   * in onDestroy.
   */
  @Override public void unbind(T target) {
    target.ivArvBack = null;
    target.tvArvTitle = null;
    target.tvEmpty = null;
    target.rvArv = null;
    target.srlArv = null;
  }
}
