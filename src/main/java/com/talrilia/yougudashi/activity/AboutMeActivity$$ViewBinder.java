package com.talrilia.yougudashi.activity;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class AboutMeActivity$$ViewBinder<T extends AboutMeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivAbBack = finder.castView(finder.findRequiredView(source, R.id.iv_ab_back, "field 'ivAbBack'"), R.id.iv_ab_back, "field 'ivAbBack'");
    target.tablayoutAb = finder.castView(finder.findRequiredView(source, R.id.tablayout_ab, "field 'tablayoutAb'"), R.id.tablayout_ab, "field 'tablayoutAb'");
    target.vpAb = finder.castView(finder.findRequiredView(source, R.id.vp_ab, "field 'vpAb'"), R.id.vp_ab, "field 'vpAb'");
    target.tvAbSum = finder.castView(finder.findRequiredView(source, R.id.tv_ab_sum, "field 'tvAbSum'"), R.id.tv_ab_sum, "field 'tvAbSum'");
  }

  @Override public void unbind(T target) {
    target.ivAbBack = null;
    target.tablayoutAb = null;
    target.vpAb = null;
    target.tvAbSum = null;
  }
}
