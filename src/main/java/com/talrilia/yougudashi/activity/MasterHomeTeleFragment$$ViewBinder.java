/*
 * On bind, fills the list, refresh layout and empty-text fields of MasterHomeTeleFragment from its
 * inflated layout, and each lookup fails if its id is absent. On unbind, nulls the same three
 * fields.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import com.talrilia.yougudashi.R;

public class MasterHomeTeleFragment$$ViewBinder<T extends MasterHomeTeleFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_mh_tele, "field 'rvMhTele'");
    target.rvMhTele = finder.castView(view, R.id.rv_mh_tele, "field 'rvMhTele'");
    view = finder.findRequiredView(source, R.id.srl_mh_tele, "field 'srlMhTele'");
    target.srlMhTele = finder.castView(view, R.id.srl_mh_tele, "field 'srlMhTele'");
    view = finder.findRequiredView(source, R.id.tv_mh_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_mh_empty, "field 'tvEmpty'");
  }

  /**
   * Clears exactly the three fields bind set. The fragment's handler treats a null srlMhTele as
   * the sign that its views are gone.
   */
  @Override public void unbind(T target) {
    target.rvMhTele = null;
    target.srlMhTele = null;
    target.tvEmpty = null;
  }
}
