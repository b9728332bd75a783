/*
 * Binds ReferenceItemActivity's four annotated view fields by ID and routes back-icon clicks to
 * target.onViewClicked(). bind must run once the layout has been set, since every lookup is
 * required and its description string names the field if resolution fails; unbind nulls the same
 * four fields so the activity no longer holds the views.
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

public class ReferenceItemActivity$$ViewBinder<T extends ReferenceItemActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_arv_back, "field 'ivArvBack' and method 'onViewClicked'");
    target.ivArvBack = finder.castView(view, R.id.iv_arv_back, "field 'ivArvBack'");
    // The debouncing wrapper drops repeat clicks that arrive in quick succession; no other view
    // gets a listener here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // castView casts to the declared field type, with the ID passed again so a failure can name
    // the view.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_arv_title, "field 'tvTitle'"), R.id.tv_arv_title, "field 'tvTitle'");
    target.rvArv = finder.castView(finder.findRequiredView(source, R.id.rv_arv, "field 'rvArv'"), R.id.rv_arv, "field 'rvArv'");
    target.srlArv = finder.castView(finder.findRequiredView(source, R.id.srl_arv, "field 'srlArv'"), R.id.srl_arv, "field 'srlArv'");
  }

  @Override public void unbind(T target) {
    target.ivArvBack = null;
    target.tvTitle = null;
    target.rvArv = null;
    target.srlArv = null;
  }
}
