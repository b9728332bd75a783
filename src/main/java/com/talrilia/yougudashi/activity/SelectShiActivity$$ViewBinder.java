/*
 * Binds SelectShiActivity's back button, title and three image buttons to its fields. Clicks on
 * the four clickable views are sent to onViewClicked. Each lookup uses findRequiredView, so a
 * missing id fails when bind runs, and castView checks that the view fits the field's type. unbind
 * nulls the fields but leaves the click listeners on the views.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class SelectShiActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.SelectShiActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_sts, "field 'backSts' and method 'onViewClicked'");
    target.backSts = finder.castView(view, R.id.back_sts, "field 'backSts'");
    // DebouncingOnClickListener drops further clicks until its reset, posted after the first
    // click, has run on the main thread. A quick double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    // tvTitleAcce gets no listener, since its description names no method.
    view = finder.findRequiredView(source, R.id.tv_title_acce, "field 'tvTitleAcce'");
    target.tvTitleAcce = finder.castView(view, R.id.tv_title_acce, "field 'tvTitleAcce'");
    // Same pattern as backSts: the view is stored in the field and its clicks are routed through a
    // debouncing listener to onViewClicked.
    view = finder.findRequiredView(source, R.id.iv_sts_jixie, "field 'ivStsJixie' and method 'onViewClicked'");
    target.ivStsJixie = finder.castView(view, R.id.iv_sts_jixie, "field 'ivStsJixie'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sts_siliang, "field 'ivStsSiliang' and method 'onViewClicked'");
    target.ivStsSiliang = finder.castView(view, R.id.iv_sts_siliang, "field 'ivStsSiliang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sts_guigu, "field 'ivStsGuigu' and method 'onViewClicked'");
    target.ivStsGuigu = finder.castView(view, R.id.iv_sts_guigu, "field 'ivStsGuigu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind keep their reference to
   * target for as long as the views hold them.
   */
  @Override public void unbind(T target) {
    target.backSts = null;
    target.tvTitleAcce = null;
    target.ivStsJixie = null;
    target.ivStsSiliang = null;
    target.ivStsGuigu = null;
  }
}
