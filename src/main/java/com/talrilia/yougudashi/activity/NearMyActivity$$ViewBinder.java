/*
 * Connects NearMyActivity to its layout. bind looks up each required view by id, casts it into the
 * matching activity field, and routes clicks on the back icon and the recommend text to
 * onViewClicked. unbind clears those same fields so the activity stops holding the views.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class NearMyActivity$$ViewBinder<T extends NearMyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error ButterKnife raises if the id is missing from the
    // layout. The same view object feeds both the field and the click listener.
    view = finder.findRequiredView(source, R.id.iv_arv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_arv_back, "field 'ivBack'");
    // The debouncing listener drops a repeated click that arrives while an earlier one is still
    // being handled, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_arv_title, "field 'tvTitle'"), R.id.tv_arv_title, "field 'tvTitle'");
    target.tvEmpty = finder.castView(finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'"), R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend' and method 'onViewClicked'");
    target.tvRecommend = finder.castView(view, R.id.tv_recommend, "field 'tvRecommend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv = finder.castView(finder.findRequiredView(source, R.id.rv_arv, "field 'rv'"), R.id.rv_arv, "field 'rv'");
    target.srl = finder.castView(finder.findRequiredView(source, R.id.srl_arv, "field 'srl'"), R.id.srl_arv, "field 'srl'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is nulled here, so no view stays referenced after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvEmpty = null;
    target.tvRecommend = null;
    target.rv = null;
    target.srl = null;
  }
}
