/*
 * Connects the views of the TeleMyActivity layout to that activity's fields and later clears those
 * fields. bind looks up seven views by id through the finder, casts each one to its field's type
 * and stores it on the target. The back icon, the look text and the add icon also get a click
 * listener that forwards to target.onClick. unbind nulls the same seven fields and leaves the
 * click listeners on the views.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class TeleMyActivity$$ViewBinder<T extends TeleMyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is the text used in the lookup's error report, and it names both the
    // field and the click method tied to this id.
    view = finder.findRequiredView(source, R.id.iv_at_left, "field 'ivAtLeft' and method 'onClick'");
    target.ivAtLeft = finder.castView(view, R.id.iv_at_left, "field 'ivAtLeft'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been passed
    // on, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views with no click handler are found and cast in one expression, without keeping the View
    // in the local.
    target.rvView = finder.castView((View) finder.findRequiredView(source, R.id.rv_at, "field 'rvView'"), R.id.rv_at, "field 'rvView'");
    view = finder.findRequiredView(source, R.id.tv_at_look, "field 'tvAtLook' and method 'onClick'");
    target.tvAtLook = finder.castView(view, R.id.tv_at_look, "field 'tvAtLook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llAtRecom = finder.castView((View) finder.findRequiredView(source, R.id.ll_at_recom, "field 'llAtRecom'"), R.id.ll_at_recom, "field 'llAtRecom'");
    target.srLayout = finder.castView((View) finder.findRequiredView(source, R.id.srl_at, "field 'srLayout'"), R.id.srl_at, "field 'srLayout'");
    view = finder.findRequiredView(source, R.id.iv_at_add, "field 'ivAtAdd' and method 'onClick'");
    target.ivAtAdd = finder.castView(view, R.id.iv_at_add, "field 'ivAtAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvAtEmpty = finder.castView((View) finder.findRequiredView(source, R.id.tv_at_empty, "field 'tvAtEmpty'"), R.id.tv_at_empty, "field 'tvAtEmpty'");
  }

  /**
   * Only the field references are cleared; listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.ivAtLeft = null;
    target.rvView = null;
    target.tvAtLook = null;
    target.llAtRecom = null;
    target.srLayout = null;
    target.ivAtAdd = null;
    target.tvAtEmpty = null;
  }
}
