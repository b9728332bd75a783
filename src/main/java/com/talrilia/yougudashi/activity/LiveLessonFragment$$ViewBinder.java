/*
 * Binds the live-lesson fragment's eight view fields to views in its inflated layout by resource
 * id, and sends clicks on the two "more" text views to the fragment's onViewClicked. The fragment
 * calls bind from onCreateView and unbind from onDestroyView, so these fields hold views only
 * between those two calls. unbind nulls the same eight fields.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class LiveLessonFragment$$ViewBinder<T extends LiveLessonFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from source, and the quoted string names the
   * field in that error. castView then casts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_le_zbk, "field 'rvZbk'");
    target.rvZbk = finder.castView(view, R.id.rv_le_zbk, "field 'rvZbk'");
    view = finder.findRequiredView(source, R.id.rv_le_jpk, "field 'rvJpk'");
    target.rvJpk = finder.castView(view, R.id.rv_le_jpk, "field 'rvJpk'");
    view = finder.findRequiredView(source, R.id.srl_le, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl_le, "field 'srl'");
    view = finder.findRequiredView(source, R.id.ll_le_lesson, "field 'llLeLesson'");
    target.llLeLesson = finder.castView(view, R.id.ll_le_lesson, "field 'llLeLesson'");
    view = finder.findRequiredView(source, R.id.ll_le_jpk, "field 'llLeJpk'");
    target.llLeJpk = finder.castView(view, R.id.ll_le_jpk, "field 'llLeJpk'");
    view = finder.findRequiredView(source, R.id.tv_le_empty, "field 'tvLeEmpty'");
    target.tvLeEmpty = finder.castView(view, R.id.tv_le_empty, "field 'tvLeEmpty'");
    // This view fills a field and also gets a click listener, so the error description names both.
    view = finder.findRequiredView(source, R.id.tv_le_zb_more, "field 'tvZbMore' and method 'onViewClicked'");
    target.tvZbMore = finder.castView(view, R.id.tv_le_zb_more, "field 'tvZbMore'");
    // ButterKnife's debouncing listener drops a click that follows another too quickly. Both
    // "more" views forward to the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_le_jp_more, "field 'tvJpMore' and method 'onViewClicked'");
    target.tvJpMore = finder.castView(view, R.id.tv_le_jp_more, "field 'tvJpMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay on the views,
   * which are dropped together with the fragment's view.
   */
  @Override public void unbind(T target) {
    target.rvZbk = null;
    target.rvJpk = null;
    target.srl = null;
    target.llLeLesson = null;
    target.llLeJpk = null;
    target.tvLeEmpty = null;
    target.tvZbMore = null;
    target.tvJpMore = null;
  }
}
