/*
 * Binds the strategy fragment's description text, list and pull-to-refresh layout from the
 * inflated view by id, casting each to its field type. unbind nulls all three fields, and the
 * fragment's callbacks check those fields to tell whether its view is gone.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class MasterHomeClFragment$$ViewBinder<T extends MasterHomeClFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cl_desc, "field 'tvClDesc'");
    target.tvClDesc = finder.castView(view, R.id.tv_cl_desc, "field 'tvClDesc'");
    view = finder.findRequiredView(source, R.id.rv_mh_cl, "field 'rvMhCl'");
    target.rvMhCl = finder.castView(view, R.id.rv_mh_cl, "field 'rvMhCl'");
    view = finder.findRequiredView(source, R.id.srl_mh_cl, "field 'srlMhCl'");
    target.srlMhCl = finder.castView(view, R.id.srl_mh_cl, "field 'srlMhCl'");
  }

  @Override public void unbind(T target) {
    target.tvClDesc = null;
    target.rvMhCl = null;
    target.srlMhCl = null;
  }
}
