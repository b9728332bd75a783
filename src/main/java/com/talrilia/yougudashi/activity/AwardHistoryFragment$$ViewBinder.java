/*
 * Binds the six views of the award history layout to the fragment's fields, including the award
 * layout that the fragment later hides. Each view is looked up by id as a required view and cast
 * to the field's type. No click listeners are attached here. unbind sets the same six fields to
 * null, so bind and unbind must list the same fields.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class AwardHistoryFragment$$ViewBinder<T extends AwardHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the given description if the id is missing from the view passed in as
    // source.
    view = finder.findRequiredView(source, R.id.iv_ah_back, "field 'ivAhBack'");
    target.ivAhBack = finder.castView(view, R.id.iv_ah_back, "field 'ivAhBack'");
    view = finder.findRequiredView(source, R.id.re_award_layout, "field 'reAwardLayout'");
    target.reAwardLayout = finder.castView(view, R.id.re_award_layout, "field 'reAwardLayout'");
    view = finder.findRequiredView(source, R.id.tv_ah_date, "field 'tvAhDate'");
    target.tvAhDate = finder.castView(view, R.id.tv_ah_date, "field 'tvAhDate'");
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
    target.reAwardLayout = null;
    target.tvAhDate = null;
    target.tvAhEmpty = null;
    target.rvAh = null;
    target.srlAh = null;
  }
}
