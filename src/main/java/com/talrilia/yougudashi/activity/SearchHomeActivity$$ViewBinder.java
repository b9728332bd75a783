/*
 * Binds the eight views of SearchHomeActivity's layout to its fields, and clears those fields
 * again in unbind. In bind, each view is looked up in source through the finder and then cast to
 * the field's type. The quoted text names the field in any failure message.
 */
package com.talrilia.yougudashi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.talrilia.yougudashi.R;

public class SearchHomeActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.SearchHomeActivity> implements ViewBinder<T> {
  /**
   * Each pair of lines follows the same pattern. findRequiredView fails at once if the id is
   * absent from source, and castView fails, naming the field, if the view's class does not fit the
   * field. A layout change therefore shows up here rather than later as a null or cast error.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_sh_query, "field 'edQuery'");
    target.edQuery = finder.castView(view, R.id.ed_sh_query, "field 'edQuery'");
    view = finder.findRequiredView(source, R.id.tv_sh_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_sh_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.rv_recommend, "field 'rvRecommend'");
    target.rvRecommend = finder.castView(view, R.id.rv_recommend, "field 'rvRecommend'");
    view = finder.findRequiredView(source, R.id.ll_search_one, "field 'llSearchOne'");
    target.llSearchOne = finder.castView(view, R.id.ll_search_one, "field 'llSearchOne'");
    view = finder.findRequiredView(source, R.id.rv_sh_search, "field 'rvSearch'");
    target.rvSearch = finder.castView(view, R.id.rv_sh_search, "field 'rvSearch'");
    view = finder.findRequiredView(source, R.id.tv_sh_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_sh_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.rl_search_two, "field 'rlSearchTwo'");
    target.rlSearchTwo = finder.castView(view, R.id.rl_search_two, "field 'rlSearchTwo'");
    view = finder.findRequiredView(source, R.id.iv_sh_next, "field 'ivNext'");
    target.ivNext = finder.castView(view, R.id.iv_sh_next, "field 'ivNext'");
  }

  /**
   * Dropping the references lets the views be collected; the activity must not touch these fields
   * after this runs.
   */
  @Override public void unbind(T target) {
    target.edQuery = null;
    target.tvCancel = null;
    target.rvRecommend = null;
    target.llSearchOne = null;
    target.rvSearch = null;
    target.tvEmpty = null;
    target.rlSearchTwo = null;
    target.ivNext = null;
  }
}
