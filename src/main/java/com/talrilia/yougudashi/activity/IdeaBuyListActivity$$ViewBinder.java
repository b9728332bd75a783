/*
 * Connects the activity's annotated view fields to the views in its layout, and routes back-button
 * clicks to its click method. bind looks up each required id in the source, casts the view to the
 * field's type and stores it on the target. unbind clears the same five fields so the target no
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

public class IdeaBuyListActivity$$ViewBinder<T extends IdeaBuyListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method because this one view feeds both;
    // ButterKnife puts it in the error it throws when the id is missing.
    view = finder.findRequiredView(source, R.id.iv_acrv_back, "field 'ivAcrvBack' and method 'onViewClicked'");
    target.ivAcrvBack = finder.castView(view, R.id.iv_acrv_back, "field 'ivAcrvBack'");
    // DebouncingOnClickListener drops rapid repeated clicks. initView in the activity later sets
    // its own listener on this view, which replaces this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked();
      }
    });
    target.tvAcrvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_acrv_title, "field 'tvAcrvTitle'"), R.id.tv_acrv_title, "field 'tvAcrvTitle'");
    target.rvAcrv = finder.castView(finder.findRequiredView(source, R.id.rv_acrv, "field 'rvAcrv'"), R.id.rv_acrv, "field 'rvAcrv'");
    target.swLayout = finder.castView(finder.findRequiredView(source, R.id.sw_layout, "field 'swLayout'"), R.id.sw_layout, "field 'swLayout'");
    target.tvIbEmpty = finder.castView(finder.findRequiredView(source, R.id.tv_ib_empty, "field 'tvIbEmpty'"), R.id.tv_ib_empty, "field 'tvIbEmpty'");
  }

  @Override
  public void unbind(
    T target
  ) {
    target.ivAcrvBack = null;
    target.tvAcrvTitle = null;
    target.rvAcrv = null;
    target.swLayout = null;
    target.tvIbEmpty = null;
  }
}
