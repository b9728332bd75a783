/*
 * Wires CollectActivity for ButterKnife. bind stores the back button and the tab bar in the
 * target's fields and gives the back button a debounced listener that calls target.onClick. unbind
 * nulls both fields.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class CollectActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.CollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_col_left, "field 'ivColLeft' and method 'onClick'");
    target.ivColLeft = finder.castView(view, R.id.iv_col_left, "field 'ivColLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_col, "field 'tabCol'");
    target.tabCol = finder.castView(view, R.id.tab_col, "field 'tabCol'");
  }

  /**
   * Clears the two fields so the activity stops holding the views. The listener stays on the back
   * button.
   */
  @Override
  public void unbind(T target) {
    target.ivColLeft = null;
    target.tabCol = null;
  }
}
