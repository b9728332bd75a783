/*
 * Binds the activity's view fields after setContentView: bind looks up five required views in
 * source by resource id, casts each to its field's type and stores it on the target, and unbind
 * clears the same five fields. The quoted field names only label the failure raised when a view is
 * missing or of the wrong type.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class LiveLessonListActivity$$ViewBinder<T extends LiveLessonListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than return null, so once bind has run the activity can use
    // these fields without null checks.
    view = finder.findRequiredView(source, R.id.iv_arv_back, "field 'ivArvBack'");
    target.ivArvBack = (ImageView) finder.castView(view, R.id.iv_arv_back, "field 'ivArvBack'");
    view = finder.findRequiredView(source, R.id.tv_arv_title, "field 'tvArvTitle'");
    target.tvArvTitle = (TextView) finder.castView(view, R.id.tv_arv_title, "field 'tvArvTitle'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = (TextView) finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.rv_arv, "field 'rvView'");
    target.rvView = (RecyclerView) finder.castView(view, R.id.rv_arv, "field 'rvView'");
    view = finder.findRequiredView(source, R.id.srl_arv, "field 'srl'");
    target.srl = (SwipeRefreshLayout) finder.castView(view, R.id.srl_arv, "field 'srl'");
  }

  @Override
  public void unbind(T target) {
    target.ivArvBack = null;
    target.tvArvTitle = null;
    target.tvEmpty = null;
    target.rvView = null;
    target.srl = null;
  }
}
