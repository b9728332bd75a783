/*
 * Binds the eight view fields of SilkBagFragment by looking up each required id in the source and
 * casting it to the field's type, and unbind sets those same eight fields back to null. The
 * description string passed with each id names the field in the error ButterKnife raises when a
 * lookup or cast fails.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import com.talrilia.yougudashi.R;

public class SilkBagFragment$$ViewBinder<T extends com.talrilia.yougudashi.activity.SilkBagFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so every field
    // assigned here is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    // castView converts to the declared field type through the generic parameter, failing with the
    // same description if the view is of another type.
    target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.vp_silk, "field 'vpSilk'");
    target.vpSilk = finder.castView(view, R.id.vp_silk, "field 'vpSilk'");
    view = finder.findRequiredView(source, R.id.ll_point_silk, "field 'llPointSilk'");
    target.llPointSilk = finder.castView(view, R.id.ll_point_silk, "field 'llPointSilk'");
    view = finder.findRequiredView(source, R.id.mian_relat_play, "field 'mianRelatPlay'");
    target.mianRelatPlay = finder.castView(view, R.id.mian_relat_play, "field 'mianRelatPlay'");
    view = finder.findRequiredView(source, R.id.ts_silk, "field 'tsSilk'");
    target.tsSilk = finder.castView(view, R.id.ts_silk, "field 'tsSilk'");
    view = finder.findRequiredView(source, R.id.rvView, "field 'rvView'");
    target.rvView = finder.castView(view, R.id.rvView, "field 'rvView'");
    view = finder.findRequiredView(source, R.id.relat_entity, "field 'relatEntity'");
    target.relatEntity = finder.castView(view, R.id.relat_entity, "field 'relatEntity'");
    view = finder.findRequiredView(source, R.id.sw_layout, "field 'swLayout'");
    target.swLayout = finder.castView(view, R.id.sw_layout, "field 'swLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same eight fields that bind sets, so the fragment keeps no references to a
    // destroyed view hierarchy.
    target.ivBg = null;
    target.vpSilk = null;
    target.llPointSilk = null;
    target.mianRelatPlay = null;
    target.tsSilk = null;
    target.rvView = null;
    target.relatEntity = null;
    target.swLayout = null;
  }
}
