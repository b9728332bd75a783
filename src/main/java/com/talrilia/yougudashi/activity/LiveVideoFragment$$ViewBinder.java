/*
 * Wires the fragment's layout to its fields and routes clicks, as ButterKnife binding code for
 * LiveVideoFragment. bind looks up fourteen views in the source by resource id, casts each to its
 * field's type and assigns it to the target. Four of them (the top live area, the preview row, the
 * lesson block and its image) also get click listeners that all call the same
 * target.onViewClicked, which then branches on the view id. unbind clears every field bind set, so
 * it must run after bind and before the views are discarded.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class LiveVideoFragment$$ViewBinder<T extends LiveVideoFragment> implements ButterKnife.ViewBinder<T> {
	/**
	 * Runs once per view creation with the inflated root as source. Any lookup failing stops the
	 * whole bind, so every id listed here must exist in the layout.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source. The quoted description is used
    // only to name the field or method in that error message.
    view = finder.findRequiredView(source, R.id.tv_tele_title, "field 'tvTeleTitle'");
    // castView converts the found View to the declared field type and throws if the layout element
    // has a different class.
    target.tvTeleTitle = finder.castView(view, R.id.tv_tele_title, "field 'tvTeleTitle'");
    view = finder.findRequiredView(source, R.id.iv_live_bg_role, "field 'ivLiveBgRole'");
    target.ivLiveBgRole = finder.castView(view, R.id.iv_live_bg_role, "field 'ivLiveBgRole'");
    view = finder.findRequiredView(source, R.id.tv_live_title, "field 'tvLiveTitle'");
    target.tvLiveTitle = finder.castView(view, R.id.tv_live_title, "field 'tvLiveTitle'");
    view = finder.findRequiredView(source, R.id.tv_live_time, "field 'tvLiveTime'");
    target.tvLiveTime = finder.castView(view, R.id.tv_live_time, "field 'tvLiveTime'");
    // The description names both the field and the click method, because a missing view breaks
    // both bindings.
    view = finder.findRequiredView(source, R.id.ll_live_top, "field 'llLiveTop' and method 'onViewClicked'");
    target.llLiveTop = finder.castView(view, R.id.ll_live_top, "field 'llLiveTop'");
    // DebouncingOnClickListener drops a click that comes right after another one is dispatched, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // Plain field bindings with no listener, the same as the first four.
    view = finder.findRequiredView(source, R.id.tv_lv_ygnr, "field 'tvLvYgnr'");
    target.tvLvYgnr = finder.castView(view, R.id.tv_lv_ygnr, "field 'tvLvYgnr'");
    view = finder.findRequiredView(source, R.id.ll_live_yg, "field 'llLiveYg' and method 'onViewClicked'");
    target.llLiveYg = finder.castView(view, R.id.ll_live_yg, "field 'llLiveYg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_live_sfk, "field 'llLiveSfk' and method 'onViewClicked'");
    target.llLiveSfk = finder.castView(view, R.id.ll_live_sfk, "field 'llLiveSfk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The lesson image and its container share one handler case, so a tap on either one has the
    // same effect.
    view = finder.findRequiredView(source, R.id.iv_live_sfk, "field 'ivLiveSfk' and method 'onViewClicked'");
    target.ivLiveSfk = finder.castView(view, R.id.iv_live_sfk, "field 'ivLiveSfk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The list, its container and the refresh layout are bound as fields only. The fragment sets
    // up their behaviour in code.
    view = finder.findRequiredView(source, R.id.rv_li_v, "field 'rvLiV'");
    target.rvLiV = finder.castView(view, R.id.rv_li_v, "field 'rvLiV'");
    view = finder.findRequiredView(source, R.id.ll_li_content, "field 'llLiContent'");
    target.llLiContent = finder.castView(view, R.id.ll_li_content, "field 'llLiContent'");
    view = finder.findRequiredView(source, R.id.srl_live, "field 'srlLive'");
    target.srlLive = finder.castView(view, R.id.srl_live, "field 'srlLive'");
    view = finder.findRequiredView(source, R.id.tv_lesson, "field 'tvLesson'");
    target.tvLesson = finder.castView(view, R.id.tv_lesson, "field 'tvLesson'");
    view = finder.findRequiredView(source, R.id.ll_live_jpk, "field 'llLiveJpk'");
    target.llLiveJpk = finder.castView(view, R.id.ll_live_jpk, "field 'llLiveJpk'");
  }

  /**
   * Nulls each field in the same order bind set them, so the fragment keeps no references to the
   * destroyed views.
   */
  @Override public void unbind(T target) {
    target.tvTeleTitle = null;
    target.ivLiveBgRole = null;
    target.tvLiveTitle = null;
    target.tvLiveTime = null;
    target.llLiveTop = null;
    target.tvLvYgnr = null;
    target.llLiveYg = null;
    target.llLiveSfk = null;
    target.ivLiveSfk = null;
    target.rvLiV = null;
    target.llLiContent = null;
    target.srlLive = null;
    target.tvLesson = null;
    target.llLiveJpk = null;
  }
}
