/*
 * Binds FollowActivity's five view fields to views found by id in the source through ButterKnife's
 * Finder, and clears them on unbind. No listeners are attached here, because the activity sets its
 * own click listener on the back image.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class FollowActivity$$ViewBinder<T extends FollowActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required, so the layout the activity inflates must contain all five. castView casts
   * each view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivFolBack = finder.castView(finder.findRequiredView(source, R.id.iv_fol_back, "field 'ivFolBack'"), R.id.iv_fol_back, "field 'ivFolBack'");
    target.rvFollow = finder.castView(finder.findRequiredView(source, R.id.rv_follow, "field 'rvFollow'"), R.id.rv_follow, "field 'rvFollow'");
    target.srFollow = finder.castView(finder.findRequiredView(source, R.id.sr_follow, "field 'srFollow'"), R.id.sr_follow, "field 'srFollow'");
    target.tvFolEmpty = finder.castView(finder.findRequiredView(source, R.id.tv_fol_empty, "field 'tvFolEmpty'"), R.id.tv_fol_empty, "field 'tvFolEmpty'");
    target.titleF = finder.castView(finder.findRequiredView(source, R.id.title_f, "field 'titleF'"), R.id.title_f, "field 'titleF'");
  }

  /**
   * Nulls all five fields so the activity stops holding its views after ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.ivFolBack = null;
    target.rvFollow = null;
    target.srFollow = null;
    target.tvFolEmpty = null;
    target.titleF = null;
  }
}
