/*
 * Binds the title text, list and swipe-refresh views of a TeacherTeleOneFragment layout to its
 * fields by id, casting each found view to the field's type, and unbind sets the same three fields
 * back to null. Each lookup is required, so an id missing from the inflated layout fails binding
 * with the quoted field name.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class TeacherTeleOneFragment$$ViewBinder<T extends TeacherTeleOneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tte_title, "field 'tvTteTitle'");
    target.tvTteTitle = finder.castView(view, R.id.tv_tte_title, "field 'tvTteTitle'");
    view = finder.findRequiredView(source, R.id.rv_tte, "field 'rvTte'");
    target.rvTte = finder.castView(view, R.id.rv_tte, "field 'rvTte'");
    view = finder.findRequiredView(source, R.id.srl_tte, "field 'srlTte'");
    target.srlTte = finder.castView(view, R.id.srl_tte, "field 'srlTte'");
  }

  @Override public void unbind(T target) {
    target.tvTteTitle = null;
    target.rvTte = null;
    target.srlTte = null;
  }
}
