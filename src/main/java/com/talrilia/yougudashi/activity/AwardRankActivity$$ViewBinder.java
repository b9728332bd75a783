/*
 * Connects AwardRankActivity's view fields to the views of its layout and sends clicks on the back
 * and history icons to the activity's onViewClicked. bind finds each view by id, requires it to
 * exist, casts it to the field's type and stores it in the target. unbind clears the same six
 * fields so the activity no longer holds the views. bind has to run before the activity uses any
 * of these fields, which happens through ButterKnife.bind in its onCreate.
 */
package com.talrilia.yougudashi.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class AwardRankActivity$$ViewBinder<T extends AwardRankActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appbarly_ar, "field 'appbarlyAr'");
    target.appbarlyAr = finder.castView(view, R.id.appbarly_ar, "field 'appbarlyAr'");
    view = finder.findRequiredView(source, R.id.rv_ar, "field 'rvAr'");
    target.rvAr = finder.castView(view, R.id.rv_ar, "field 'rvAr'");
    // The description names both the field and the click method, so a failed lookup reports both
    // uses of this view.
    view = finder.findRequiredView(source, R.id.iv_ar_back, "field 'ivArBack' and method 'onViewClicked'");
    target.ivArBack = finder.castView(view, R.id.iv_ar_back, "field 'ivArBack'");
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ar_history, "field 'ivArHistory' and method 'onViewClicked'");
    target.ivArHistory = finder.castView(view, R.id.iv_ar_history, "field 'ivArHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.srl_ar, "field 'srlAr'");
    target.srlAr = finder.castView(view, R.id.srl_ar, "field 'srlAr'");
    view = finder.findRequiredView(source, R.id.tv_ar_empty, "field 'tvArEmpty'");
    target.tvArEmpty = finder.castView(view, R.id.tv_ar_empty, "field 'tvArEmpty'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.appbarlyAr = null;
    target.rvAr = null;
    target.ivArBack = null;
    target.ivArHistory = null;
    target.srlAr = null;
    target.tvArEmpty = null;
  }
}
