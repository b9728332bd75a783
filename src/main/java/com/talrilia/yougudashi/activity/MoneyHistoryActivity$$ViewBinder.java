/*
 * Binds MoneyHistoryActivity's views by id into its fields: the back icon, title, empty-state
 * text, list and pull-to-refresh layout. Only the back icon gets a click listener, and it calls
 * the no-argument onViewClicked. unbind clears all five fields.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class MoneyHistoryActivity$$ViewBinder<T extends MoneyHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_arv_back, "field 'ivArvBack' and method 'onViewClicked'");
    target.ivArvBack = finder.castView(view, R.id.iv_arv_back, "field 'ivArvBack'");
    // The debouncing listener ignores repeat clicks that arrive in quick succession, which keeps a
    // double tap from calling finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked();
      }
    });
    target.tvArvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_arv_title, "field 'tvArvTitle'"), R.id.tv_arv_title, "field 'tvArvTitle'");
    target.tvEmpty = finder.castView(finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'"), R.id.tv_empty, "field 'tvEmpty'");
    target.rvView = finder.castView(finder.findRequiredView(source, R.id.rv_arv, "field 'rvView'"), R.id.rv_arv, "field 'rvView'");
    target.srl = finder.castView(finder.findRequiredView(source, R.id.srl_arv, "field 'srl'"), R.id.srl_arv, "field 'srl'");
  }

  @Override public void unbind(T target) {
    target.ivArvBack = null;
    target.tvArvTitle = null;
    target.tvEmpty = null;
    target.rvView = null;
    target.srl = null;
  }
}
