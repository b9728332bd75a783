/*
 * Wires the fourteen annotated fields of LiveLessonIntroActivity to views in its inflated layout,
 * and attaches click handling to the back image and the join button. bind looks up each view by
 * resource id in source, casts it to the field's declared type and stores it on target. unbind
 * clears the same fields. bind must run after the layout is set, which the activity does by
 * calling ButterKnife.bind right after setContentView.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class LiveLessonIntroActivity$$ViewBinder<T extends LiveLessonIntroActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The local view is reused for every lookup, so each find-then-cast pair must stay together, and
   * each listener must be attached before the next lookup overwrites view. The quoted description
   * names the field in any error the finder raises for that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_lesson_head, "field 'ivLessonHead'");
    target.ivLessonHead = finder.castView(view, R.id.iv_lesson_head, "field 'ivLessonHead'");
    view = finder.findRequiredView(source, R.id.tv_lesson_teach, "field 'tvLessonTeach'");
    target.tvLessonTeach = finder.castView(view, R.id.tv_lesson_teach, "field 'tvLessonTeach'");
    view = finder.findRequiredView(source, R.id.tv_lesson_job_id, "field 'tvJobId'");
    target.tvJobId = finder.castView(view, R.id.tv_lesson_job_id, "field 'tvJobId'");
    view = finder.findRequiredView(source, R.id.tv_lesson_what, "field 'tvLessonWhat'");
    target.tvLessonWhat = finder.castView(view, R.id.tv_lesson_what, "field 'tvLessonWhat'");
    view = finder.findRequiredView(source, R.id.tv_lesson_introd, "field 'tvLessonIntrod'");
    target.tvLessonIntrod = finder.castView(view, R.id.tv_lesson_introd, "field 'tvLessonIntrod'");
    view = finder.findRequiredView(source, R.id.tv_lesson_outline, "field 'tvLessonOutline'");
    target.tvLessonOutline = finder.castView(view, R.id.tv_lesson_outline, "field 'tvLessonOutline'");
    view = finder.findRequiredView(source, R.id.sl_lesson, "field 'slLesson'");
    target.slLesson = finder.castView(view, R.id.sl_lesson, "field 'slLesson'");
    // The description mentions both the field and the click method because this same view also
    // receives a listener just below.
    view = finder.findRequiredView(source, R.id.iv_lesson_back, "field 'ivLessonBack' and method 'onViewClicked'");
    target.ivLessonBack = finder.castView(view, R.id.iv_lesson_back, "field 'ivLessonBack'");
    // Clicks pass through a debouncing wrapper and then reach onViewClicked. That method tells the
    // back button from the join button only by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_leeson_title, "field 'tvLeesonTitle'");
    target.tvLeesonTitle = finder.castView(view, R.id.tv_leeson_title, "field 'tvLeesonTitle'");
    view = finder.findRequiredView(source, R.id.rl_leeson_top, "field 'rlLeesonTop'");
    target.rlLeesonTop = finder.castView(view, R.id.rl_leeson_top, "field 'rlLeesonTop'");
    // This is the second view routed to onViewClicked. Its id must match a case in that switch, or
    // clicking it does nothing.
    view = finder.findRequiredView(source, R.id.tv_le_go, "field 'tvLeGo' and method 'onViewClicked'");
    target.tvLeGo = finder.castView(view, R.id.tv_le_go, "field 'tvLeGo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_lesson_top_name, "field 'tvLessonTopName'");
    target.tvLessonTopName = finder.castView(view, R.id.tv_lesson_top_name, "field 'tvLessonTopName'");
    view = finder.findRequiredView(source, R.id.tv_lesson_top_introd, "field 'tvLessonTopIntrod'");
    target.tvLessonTopIntrod = finder.castView(view, R.id.tv_lesson_top_introd, "field 'tvLessonTopIntrod'");
    view = finder.findRequiredView(source, R.id.tv_lesson_top_outline, "field 'tvLessonTopOutline'");
    target.tvLessonTopOutline = finder.castView(view, R.id.tv_lesson_top_outline, "field 'tvLessonTopOutline'");
  }

  /**
   * Nulls exactly the set of fields that bind assigned, so the activity no longer references the
   * views. Any field read after this call is null.
   */
  @Override public void unbind(T target) {
    target.ivLessonHead = null;
    target.tvLessonTeach = null;
    target.tvJobId = null;
    target.tvLessonWhat = null;
    target.tvLessonIntrod = null;
    target.tvLessonOutline = null;
    target.slLesson = null;
    target.ivLessonBack = null;
    target.tvLeesonTitle = null;
    target.rlLeesonTop = null;
    target.tvLeGo = null;
    target.tvLessonTopName = null;
    target.tvLessonTopIntrod = null;
    target.tvLessonTopOutline = null;
  }
}
