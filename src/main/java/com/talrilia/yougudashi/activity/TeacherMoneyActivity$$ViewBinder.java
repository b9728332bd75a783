/*
 * Wires the earnings screen's eleven views to their layout ids: summary texts, background image,
 * app bar, tabs, pager, back icon, title, swipe-refresh layout and fragment container.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class TeacherMoneyActivity$$ViewBinder<T extends TeacherMoneyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws with the quoted field name if the id is missing from source, and castView
   * casts to the field's declared type. A changed id or view type therefore fails when the
   * activity binds, not later when the view is first used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bg_te, "field 'ivBgTe'");
    target.ivBgTe = finder.castView(view, R.id.iv_bg_te, "field 'ivBgTe'");
    view = finder.findRequiredView(source, R.id.tv_sun_money_tc, "field 'tvSunMoneyTc'");
    target.tvSunMoneyTc = finder.castView(view, R.id.tv_sun_money_tc, "field 'tvSunMoneyTc'");
    view = finder.findRequiredView(source, R.id.tv_money_te, "field 'tvMoneyTe'");
    target.tvMoneyTe = finder.castView(view, R.id.tv_money_te, "field 'tvMoneyTe'");
    view = finder.findRequiredView(source, R.id.tv_people_te, "field 'tvPeopleTe'");
    target.tvPeopleTe = finder.castView(view, R.id.tv_people_te, "field 'tvPeopleTe'");
    view = finder.findRequiredView(source, R.id.appbarly_ar, "field 'appbarlyAr'");
    target.appbarlyAr = finder.castView(view, R.id.appbarly_ar, "field 'appbarlyAr'");
    view = finder.findRequiredView(source, R.id.tab_te, "field 'tabTe'");
    target.tabTe = finder.castView(view, R.id.tab_te, "field 'tabTe'");
    view = finder.findRequiredView(source, R.id.vp_te, "field 'vpTe'");
    target.vpTe = finder.castView(view, R.id.vp_te, "field 'vpTe'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.tv_title_acce, "field 'tvTitleAcce'");
    target.tvTitleAcce = finder.castView(view, R.id.tv_title_acce, "field 'tvTitleAcce'");
    view = finder.findRequiredView(source, R.id.sw_layout, "field 'swLayout'");
    target.swLayout = finder.castView(view, R.id.sw_layout, "field 'swLayout'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'llLayout'");
    target.llLayout = finder.castView(view, R.id.ll_layout, "field 'llLayout'");
  }

  /**
   * Nulls every field so the activity stops referencing its views.
   */
  @Override public void unbind(T target) {
    target.ivBgTe = null;
    target.tvSunMoneyTc = null;
    target.tvMoneyTe = null;
    target.tvPeopleTe = null;
    target.appbarlyAr = null;
    target.tabTe = null;
    target.vpTe = null;
    target.back = null;
    target.tvTitleAcce = null;
    target.swLayout = null;
    target.llLayout = null;
  }
}
