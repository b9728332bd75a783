/*
 * Binds QuoteSearchActivity's annotated view fields to their layout views by ID and routes clicks
 * on the back icon to target.onClick(). bind has to run after the layout is set, because each
 * lookup is required and its description string names the field if the view cannot be resolved.
 * unbind nulls the same five fields so the activity stops holding the views.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class QuoteSearchActivity$$ViewBinder<T extends QuoteSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_hqs_left, "field 'ivHqsLeft' and method 'onClick'");
    target.ivHqsLeft = finder.castView(view, R.id.iv_hqs_left, "field 'ivHqsLeft'");
    // Only the back icon gets a listener; the debouncing wrapper drops repeat clicks that arrive
    // in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    // castView casts the found view to the field's declared type; the ID is passed again so a cast
    // failure can report which view it was.
    target.edGpmc = finder.castView(finder.findRequiredView(source, R.id.ed_gpmc, "field 'edGpmc'"), R.id.ed_gpmc, "field 'edGpmc'");
    target.lvSearch = finder.castView(finder.findRequiredView(source, R.id.lv_hqs, "field 'lvSearch'"), R.id.lv_hqs, "field 'lvSearch'");
    target.lvSearchHis = finder.castView(finder.findRequiredView(source, R.id.lv_hqs_his, "field 'lvSearchHis'"), R.id.lv_hqs_his, "field 'lvSearchHis'");
    target.tvHqsEmpty = finder.castView(finder.findRequiredView(source, R.id.tv_hqs_empty, "field 'tvHqsEmpty'"), R.id.tv_hqs_empty, "field 'tvHqsEmpty'");
  }

  @Override public void unbind(T target) {
    target.ivHqsLeft = null;
    target.edGpmc = null;
    target.lvSearch = null;
    target.lvSearchHis = null;
    target.tvHqsEmpty = null;
  }
}
