/*
 * Binds the eight view fields of SuperShortActivity from a layout source and clears them again.
 * bind finds each required view by id, casts it to the field's type and assigns it. For the back
 * icon and the date text it also attaches a click listener that forwards to the activity's
 * onClick. unbind sets every bound field back to null, so the activity no longer holds the views.
 */
package com.talrilia.yougudashi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class SuperShortActivity$$ViewBinder<T extends SuperShortActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so an error for a missing view says
    // which bindings need it. The same view is then reused for the cast and the listener.
    view = finder.findRequiredView(source, R.id.iv_short_left, "field 'ivShortLeft' and method 'onClick'");
    target.ivShortLeft = finder.castView(view, R.id.iv_short_left, "field 'ivShortLeft'");
    // The debouncing listener filters rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSsTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_ss_title, "field 'tvSsTitle'"), R.id.tv_ss_title, "field 'tvSsTitle'");
    target.ivSsTop = finder.castView((View) finder.findRequiredView(source, R.id.iv_ss_top, "field 'ivSsTop'"), R.id.iv_ss_top, "field 'ivSsTop'");
    view = finder.findRequiredView(source, R.id.tv_short_date, "field 'tvShortDate' and method 'onClick'");
    target.tvShortDate = finder.castView(view, R.id.tv_short_date, "field 'tvShortDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShortCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_short_count, "field 'tvShortCount'"), R.id.tv_short_count, "field 'tvShortCount'");
    target.rvShort = finder.castView((View) finder.findRequiredView(source, R.id.rv_short, "field 'rvShort'"), R.id.rv_short, "field 'rvShort'");
    target.tvDate = finder.castView((View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'");
    target.tvEmpty = finder.castView((View) finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'"), R.id.tv_empty, "field 'tvEmpty'");
  }

  @Override
  public void unbind(T target) {
    target.ivShortLeft = null;
    target.tvSsTitle = null;
    target.ivSsTop = null;
    target.tvShortDate = null;
    target.tvShortCount = null;
    target.rvShort = null;
    target.tvDate = null;
    target.tvEmpty = null;
  }
}
