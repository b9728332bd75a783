/*
 * Looks up each view DetailActivity needs in the source by resource id, casts it to the type of
 * the matching field and stores it on the target. unbind clears the same eleven fields to null so
 * the activity stops holding views after teardown. bind must run before any of these fields are
 * read. DetailActivity ensures this by calling ButterKnife.bind right after setContentView.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class DetailActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.DetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is a scratch holder: each lookup result is cast and assigned before the next lookup
    // overwrites it.
    View view;
    // findRequiredView fails with the quoted field description in its message when the id is
    // absent from the layout. A renamed layout id therefore breaks binding at startup instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.back_detail, "field 'backDetail'");
    // castView converts to the field's declared type through generics, so a view of a different
    // widget class fails here.
    target.backDetail = finder.castView(view, R.id.back_detail, "field 'backDetail'");
    view = finder.findRequiredView(source, R.id.title_detail, "field 'titleDetail'");
    target.titleDetail = finder.castView(view, R.id.title_detail, "field 'titleDetail'");
    view = finder.findRequiredView(source, R.id.date_detail, "field 'dateDetail'");
    target.dateDetail = finder.castView(view, R.id.date_detail, "field 'dateDetail'");
    view = finder.findRequiredView(source, R.id.tv_de_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_de_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.iv_de_error, "field 'ivDeErr'");
    target.ivDeErr = finder.castView(view, R.id.iv_de_error, "field 'ivDeErr'");
    view = finder.findRequiredView(source, R.id.rl_de_error, "field 'rlError'");
    target.rlError = finder.castView(view, R.id.rl_de_error, "field 'rlError'");
    view = finder.findRequiredView(source, R.id.fl_de, "field 'flDe'");
    target.flDe = finder.castView(view, R.id.fl_de, "field 'flDe'");
    view = finder.findRequiredView(source, R.id.tvd_collect, "field 'tvdCollect'");
    target.tvdCollect = finder.castView(view, R.id.tvd_collect, "field 'tvdCollect'");
    view = finder.findRequiredView(source, R.id.tvd_share, "field 'tvdShare'");
    target.tvdShare = finder.castView(view, R.id.tvd_share, "field 'tvdShare'");
    view = finder.findRequiredView(source, R.id.pb_detail, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb_detail, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.ll_de_bottom, "field 'llDeBottom'");
    target.llDeBottom = finder.castView(view, R.id.ll_de_bottom, "field 'llDeBottom'");
  }

  /**
   * Clears every field that bind set. DetailActivity calls this from onDestroy after destroying
   * its web view.
   */
  @Override public void unbind(T target) {
    target.backDetail = null;
    target.titleDetail = null;
    target.dateDetail = null;
    target.tvCount = null;
    target.ivDeErr = null;
    target.rlError = null;
    target.flDe = null;
    target.tvdCollect = null;
    target.tvdShare = null;
    target.progressBar = null;
    target.llDeBottom = null;
  }
}
