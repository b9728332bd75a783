/*
 * Copies eight view references out of an inflated layout into the fragment, then clears them
 * again. bind looks up each id in source through the finder and casts the view to the field's
 * type. findRequiredView fails when an id is missing from the layout. unbind nulls the same eight
 * fields. The fragment calls bind right after inflating its layout and unbind when its view is
 * destroyed.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import com.talrilia.yougudashi.R;

public class MasterHomeGdFragment$$ViewBinder<T extends MasterHomeGdFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string passed with each id names the target field, so the error raised for a missing or
    // wrongly typed view says which field it was.
    view = finder.findRequiredView(source, R.id.iv_gd_head, "field 'ivGdHead'");
    target.ivGdHead = finder.castView(view, R.id.iv_gd_head, "field 'ivGdHead'");
    view = finder.findRequiredView(source, R.id.tv_gd_name, "field 'tvGdName'");
    target.tvGdName = finder.castView(view, R.id.tv_gd_name, "field 'tvGdName'");
    view = finder.findRequiredView(source, R.id.ll_gd_stars, "field 'llGdStars'");
    target.llGdStars = finder.castView(view, R.id.ll_gd_stars, "field 'llGdStars'");
    view = finder.findRequiredView(source, R.id.tv_gd_age, "field 'tvGdAge'");
    target.tvGdAge = finder.castView(view, R.id.tv_gd_age, "field 'tvGdAge'");
    view = finder.findRequiredView(source, R.id.tv_gd_desc, "field 'tvGdDesc'");
    target.tvGdDesc = finder.castView(view, R.id.tv_gd_desc, "field 'tvGdDesc'");
    view = finder.findRequiredView(source, R.id.rv_mh_gd, "field 'rvMhGd'");
    target.rvMhGd = finder.castView(view, R.id.rv_mh_gd, "field 'rvMhGd'");
    view = finder.findRequiredView(source, R.id.srl_mh_gd, "field 'srlMhGd'");
    target.srlMhGd = finder.castView(view, R.id.srl_mh_gd, "field 'srlMhGd'");
    view = finder.findRequiredView(source, R.id.tv_gd_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_gd_empty, "field 'tvEmpty'");
  }

  /**
   * Must clear exactly the fields bind set; any field left out would keep its view reachable from
   * the fragment after unbind.
   */
  @Override public void unbind(T target) {
    target.ivGdHead = null;
    target.tvGdName = null;
    target.llGdStars = null;
    target.tvGdAge = null;
    target.tvGdDesc = null;
    target.rvMhGd = null;
    target.srlMhGd = null;
    target.tvEmpty = null;
  }
}
