/*
 * Binds the list, the swipe-refresh container and the empty-state text of the item fragment's
 * layout into its fields, failing when one is absent; unbind nulls them.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class YoubaMyItemFragment$$ViewBinder<T extends YoubaMyItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_dis, "field 'rvDis'");
    target.rvDis = finder.castView(view, R.id.rv_dis, "field 'rvDis'");
    view = finder.findRequiredView(source, R.id.swLayout_dis, "field 'swLayoutDis'");
    target.swLayoutDis = finder.castView(view, R.id.swLayout_dis, "field 'swLayoutDis'");
    view = finder.findRequiredView(source, R.id.tv_my_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_my_empty, "field 'tvEmpty'");
  }

  @Override
  public void unbind(T target) {
    // After this the fragment checks swLayoutDis for null to tell that its view has been
    // destroyed.
    target.rvDis = null;
    target.swLayoutDis = null;
    target.tvEmpty = null;
  }
}
