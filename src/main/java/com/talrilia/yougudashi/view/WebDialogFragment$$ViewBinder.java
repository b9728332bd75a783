/*
 * Connects WebDialogFragment's three annotated fields to views in its inflated layout for
 * ButterKnife. bind looks up each id as a required view, which fails when the view is absent, and
 * casts it to the field's type. unbind clears the same fields so the fragment no longer holds its
 * views.
 */
package com.talrilia.yougudashi.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class WebDialogFragment$$ViewBinder<T extends WebDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_iw_x, "field 'ivX'");
    target.ivX = finder.castView(view, R.id.iv_iw_x, "field 'ivX'");
    view = finder.findRequiredView(source, R.id.fl_iw, "field 'flIw'");
    target.flIw = finder.castView(view, R.id.fl_iw, "field 'flIw'");
    view = finder.findRequiredView(source, R.id.pb_dg_web, "field 'pbWeb'");
    target.pbWeb = finder.castView(view, R.id.pb_dg_web, "field 'pbWeb'");
  }

  @Override public void unbind(T target) {
    target.ivX = null;
    target.flIw = null;
    target.pbWeb = null;
  }
}
