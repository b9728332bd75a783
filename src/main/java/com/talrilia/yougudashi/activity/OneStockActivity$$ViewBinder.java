/*
 * Binds four views of the one-stock screen from the inflated source onto the activity's fields and
 * sends back-arrow clicks to the activity's onViewClicked. unbind nulls those same four fields so
 * the activity stops holding the views.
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

public class OneStockActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.OneStockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the failure message if the view is absent. The found view
    // is kept in a local so the click listener can be attached after the cast.
    view = finder.findRequiredView(source, R.id.iv_arv_back, "field 'ivArvBack' and method 'onViewClicked'");
    target.ivArvBack = finder.castView(view, R.id.iv_arv_back, "field 'ivArvBack'");
    // Butter Knife's debouncing listener drops a click that comes right after a previous one, so a
    // quick double tap on back calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvArvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_arv_title, "field 'tvArvTitle'"), R.id.tv_arv_title, "field 'tvArvTitle'");
    target.rvArv = finder.castView(finder.findRequiredView(source, R.id.rv_arv, "field 'rvArv'"), R.id.rv_arv, "field 'rvArv'");
    target.srlArv = finder.castView(finder.findRequiredView(source, R.id.srl_arv, "field 'srlArv'"), R.id.srl_arv, "field 'srlArv'");
  }

  @Override public void unbind(T target) {
    target.ivArvBack = null;
    target.tvArvTitle = null;
    target.rvArv = null;
    target.srlArv = null;
  }
}
