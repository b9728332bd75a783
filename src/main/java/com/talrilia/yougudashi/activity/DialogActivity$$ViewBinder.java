/*
 * Binds DialogActivity's four text views by id and routes clicks on the close and open views to
 * onViewClicked. unbind nulls the four fields but leaves the click listeners on the views.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class DialogActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.DialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_act_title, "field 'tvActTitle'");
    target.tvActTitle = finder.castView(view, R.id.tv_act_title, "field 'tvActTitle'");
    view = finder.findRequiredView(source, R.id.tv_act_content, "field 'tvActContent'");
    target.tvActContent = finder.castView(view, R.id.tv_act_content, "field 'tvActContent'");
    // The description names both the field and the method, so a missing view reports both uses.
    view = finder.findRequiredView(source, R.id.tv_act_x, "field 'tvActX' and method 'onViewClicked'");
    target.tvActX = finder.castView(view, R.id.tv_act_x, "field 'tvActX'");
    // ButterKnife's debouncing listener wraps the call. Both views share one handler, which tells
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_act_open, "field 'tvActOpen' and method 'onViewClicked'");
    target.tvActOpen = finder.castView(view, R.id.tv_act_open, "field 'tvActOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvActTitle = null;
    target.tvActContent = null;
    target.tvActX = null;
    target.tvActOpen = null;
  }
}
