package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_about_back, "field 'ivAboutBack' and method 'onClick'");
    target.ivAboutBack = finder.castView(view, R.id.iv_about_back, "field 'ivAboutBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about_explain, "field 'tvAboutExplain' and method 'onClick'");
    target.tvAboutExplain = finder.castView(view, R.id.tv_about_explain, "field 'tvAboutExplain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAboutVersion = finder.castView(finder.findRequiredView(source, R.id.tv_about_version, "field 'tvAboutVersion'"), R.id.tv_about_version, "field 'tvAboutVersion'");
  }

  @Override public void unbind(T target) {
    target.ivAboutBack = null;
    target.tvAboutExplain = null;
    target.tvAboutVersion = null;
  }
}
