/*
 * Connects the four views of the remind screen to their activity fields. bind looks up each view
 * by id in the source and casts it into the matching field on the target. unbind clears the same
 * four fields, so it must come after bind.
 */
package com.talrilia.yougudashi.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class QuesRemindOptActivity$$ViewBinder<T extends QuesRemindOptActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted field name is
    // used in that error.
    view = finder.findRequiredView(source, R.id.iv_rm_left, "field 'ivRmLeft'");
    target.ivRmLeft = finder.castView(view, R.id.iv_rm_left, "field 'ivRmLeft'");
    view = finder.findRequiredView(source, R.id.tv_rm_title, "field 'tvRmTitle'");
    target.tvRmTitle = finder.castView(view, R.id.tv_rm_title, "field 'tvRmTitle'");
    view = finder.findRequiredView(source, R.id.tablayout_rm, "field 'tablayoutRm'");
    target.tablayoutRm = finder.castView(view, R.id.tablayout_rm, "field 'tablayoutRm'");
    view = finder.findRequiredView(source, R.id.vp_rm, "field 'vpRm'");
    target.vpRm = finder.castView(view, R.id.vp_rm, "field 'vpRm'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the activity's hold on the views.
    target.ivRmLeft = null;
    target.tvRmTitle = null;
    target.tablayoutRm = null;
    target.vpRm = null;
  }
}
