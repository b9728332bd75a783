/*
 * Binds HqSearchActivity's five view fields to the inflated layout. bind looks up each required
 * view by id in the source through the Finder, casts it to the field's type and stores it on the
 * target. unbind clears those same fields. Each description string names the field or method, for
 * use in the error raised when a view is missing.
 */
package com.talrilia.yougudashi.mpchart.notimportant;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class HqSearchActivity$$ViewBinder<T extends HqSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_hqs_left, "field 'ivHqsLeft' and method 'onClick'");
    target.ivHqsLeft = finder.castView(view, R.id.iv_hqs_left, "field 'ivHqsLeft'");
    // The back icon's clicks go through a debouncing listener, so taps arriving in quick
    // succession are collapsed before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ed_gpmc, "field 'edGpmc'");
    target.edGpmc = finder.castView(view, R.id.ed_gpmc, "field 'edGpmc'");
    view = finder.findRequiredView(source, R.id.lv_hqs, "field 'lvSearch'");
    target.lvSearch = finder.castView(view, R.id.lv_hqs, "field 'lvSearch'");
    view = finder.findRequiredView(source, R.id.lv_hqs_his, "field 'lvSearchHis'");
    target.lvSearchHis = finder.castView(view, R.id.lv_hqs_his, "field 'lvSearchHis'");
    view = finder.findRequiredView(source, R.id.tv_hqs_empty, "field 'tvHqsEmpty'");
    target.tvHqsEmpty = finder.castView(view, R.id.tv_hqs_empty, "field 'tvHqsEmpty'");
  }

  /**
   * Only the field references are dropped; the click listener set in bind stays on the view
   * itself.
   */
  @Override public void unbind(T target) {
    target.ivHqsLeft = null;
    target.edGpmc = null;
    target.lvSearch = null;
    target.lvSearchHis = null;
    target.tvHqsEmpty = null;
  }
}
