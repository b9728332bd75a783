/*
 * Binds the award history screen's views to the activity's fields. Each view is looked up by id as
 * a required view, cast to the field's type and stored. The back icon and the date label also get
 * a debouncing click listener that forwards to onViewClicked. unbind nulls the same five fields,
 * so a field added to bind must also be cleared there.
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

public class AwardHistoryActivity$$ViewBinder<T extends AwardHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used in the error raised when the id is absent from the layout.
    // Both click handlers share onViewClicked, which tells the two views apart by the clicked
    // view's id.
    view = finder.findRequiredView(source, R.id.iv_ah_back, "field 'ivAhBack' and method 'onViewClicked'");
    target.ivAhBack = finder.castView(view, R.id.iv_ah_back, "field 'ivAhBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ah_date, "field 'tvAhDate' and method 'onViewClicked'");
    target.tvAhDate = finder.castView(view, R.id.tv_ah_date, "field 'tvAhDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ah_empty, "field 'tvAhEmpty'");
    target.tvAhEmpty = finder.castView(view, R.id.tv_ah_empty, "field 'tvAhEmpty'");
    view = finder.findRequiredView(source, R.id.rv_ah, "field 'rvAh'");
    target.rvAh = finder.castView(view, R.id.rv_ah, "field 'rvAh'");
    view = finder.findRequiredView(source, R.id.srl_ah, "field 'srlAh'");
    target.srlAh = finder.castView(view, R.id.srl_ah, "field 'srlAh'");
  }

  @Override
  public void unbind(T target) {
    target.ivAhBack = null;
    target.tvAhDate = null;
    target.tvAhEmpty = null;
    target.rvAh = null;
    target.srlAh = null;
  }
}
