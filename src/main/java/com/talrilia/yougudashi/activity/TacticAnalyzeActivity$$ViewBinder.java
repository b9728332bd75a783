/*
 * Wires each of the seven view fields of a TacticAnalyzeActivity to its view in the layout and
 * clears them again. bind looks up every id through the Finder, failing if any is absent, and
 * casts the view to the field's type. unbind sets the same fields back to null, so the two methods
 * must stay in step whenever a field is added or removed.
 */
package com.talrilia.yougudashi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class TacticAnalyzeActivity$$ViewBinder<T extends TacticAnalyzeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the quoted text
    // names the field in its error message.
    view = finder.findRequiredView(source, R.id.iv_cl_back, "field 'ivClBack'");
    target.ivClBack = finder.castView(view, R.id.iv_cl_back, "field 'ivClBack'");
    view = finder.findRequiredView(source, R.id.tv_cl_short, "field 'tvClShort'");
    target.tvClShort = finder.castView(view, R.id.tv_cl_short, "field 'tvClShort'");
    view = finder.findRequiredView(source, R.id.tv_cl_long, "field 'tvClLong'");
    target.tvClLong = finder.castView(view, R.id.tv_cl_long, "field 'tvClLong'");
    view = finder.findRequiredView(source, R.id.tv_cl_info, "field 'tvClInfo'");
    target.tvClInfo = finder.castView(view, R.id.tv_cl_info, "field 'tvClInfo'");
    view = finder.findRequiredView(source, R.id.rv_cl, "field 'rvView'");
    target.rvView = finder.castView(view, R.id.rv_cl, "field 'rvView'");
    view = finder.findRequiredView(source, R.id.ll_cl_strong, "field 'llClStrong'");
    target.llClStrong = finder.castView(view, R.id.ll_cl_strong, "field 'llClStrong'");
    view = finder.findRequiredView(source, R.id.ll_cl_good, "field 'llClGood'");
    target.llClGood = finder.castView(view, R.id.ll_cl_good, "field 'llClGood'");
  }

  /**
   * Drops every reference that bind set, so the target no longer holds on to the views.
   */
  @Override public void unbind(T target) {
    target.ivClBack = null;
    target.tvClShort = null;
    target.tvClLong = null;
    target.tvClInfo = null;
    target.rvView = null;
    target.llClStrong = null;
    target.llClGood = null;
  }
}
