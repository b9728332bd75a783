/*
 * Wires ChooseTabActivity's views for ButterKnife. bind looks up fourteen views by id in the
 * source and stores each in the matching field of the target. On eleven of them it also installs a
 * debounced click listener that forwards to target.onViewClicked. unbind clears the same fourteen
 * fields. The eleven clickable ids are the ones listed in the activity's @OnClick annotation. The
 * title and the two LinearLayout containers get no listener.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class ChooseTabActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.ChooseTabActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind call, in field order. findRequiredView throws if an id is absent from the
   * layout, and it puts the description string into that error so the failing field can be named.
   * castView converts the found View to the field's declared type. One local variable is reused
   * for every view, so each listener has to be attached right after its own lookup, before the
   * next lookup overwrites the variable.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_ci_left, "field 'ivCiLeft' and method 'onViewClicked'");
    target.ivCiLeft = finder.castView(view, R.id.iv_ci_left, "field 'ivCiLeft'");
    // ButterKnife's debouncing listener ignores a further click on any debounced view until the
    // current one has been handled on the main thread. A fast double tap therefore calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The title is only written to in onCreate, so it is bound without a click listener.
    view = finder.findRequiredView(source, R.id.tv_ci_title, "field 'tvCiTitle'");
    target.tvCiTitle = finder.castView(view, R.id.tv_ci_title, "field 'tvCiTitle'");
    view = finder.findRequiredView(source, R.id.tv_ci_zaocan, "field 'tvCiZaocan' and method 'onViewClicked'");
    target.tvCiZaocan = finder.castView(view, R.id.tv_ci_zaocan, "field 'tvCiZaocan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ci_neican, "field 'tvCiNeican' and method 'onViewClicked'");
    target.tvCiNeican = finder.castView(view, R.id.tv_ci_neican, "field 'tvCiNeican'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ci_youxuan, "field 'tvCiYouxuan' and method 'onViewClicked'");
    target.tvCiYouxuan = finder.castView(view, R.id.tv_ci_youxuan, "field 'tvCiYouxuan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ci_fupan, "field 'tvCiFupan' and method 'onViewClicked'");
    target.tvCiFupan = finder.castView(view, R.id.tv_ci_fupan, "field 'tvCiFupan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ci_diaoyan, "field 'tvCiDiaoyan' and method 'onViewClicked'");
    target.tvCiDiaoyan = finder.castView(view, R.id.tv_ci_diaoyan, "field 'tvCiDiaoyan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    // llXuangu and llXuanshi are containers whose visibility onCreate switches, so they only need
    // the field assignment.
    view = finder.findRequiredView(source, R.id.ll_xuangu, "field 'llXuangu'");
    target.llXuangu = finder.castView(view, R.id.ll_xuangu, "field 'llXuangu'");
    view = finder.findRequiredView(source, R.id.tv_ci_maimai, "field 'tvCiMaimai' and method 'onViewClicked'");
    target.tvCiMaimai = finder.castView(view, R.id.tv_ci_maimai, "field 'tvCiMaimai'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ci_qijue, "field 'tvCiQijue' and method 'onViewClicked'");
    target.tvCiQijue = finder.castView(view, R.id.tv_ci_qijue, "field 'tvCiQijue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ci_lunshi, "field 'tvCiLunshi' and method 'onViewClicked'");
    target.tvCiLunshi = finder.castView(view, R.id.tv_ci_lunshi, "field 'tvCiLunshi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_xuanshi, "field 'llXuanshi'");
    target.llXuanshi = finder.castView(view, R.id.ll_xuanshi, "field 'llXuanshi'");
    view = finder.findRequiredView(source, R.id.tv_ci_siliang, "field 'tvCiSiliang' and method 'onViewClicked'");
    target.tvCiSiliang = finder.castView(view, R.id.tv_ci_siliang, "field 'tvCiSiliang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ci_cjdd, "field 'tvCiCjdd' and method 'onViewClicked'");
    target.tvCiCjdd = finder.castView(view, R.id.tv_ci_cjdd, "field 'tvCiCjdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Sets the target's view fields to null so the activity no longer holds the views. It does not
   * remove the click listeners already set on those views.
   */
  @Override
  public void unbind(T target) {
    target.ivCiLeft = null;
    target.tvCiTitle = null;
    target.tvCiZaocan = null;
    target.tvCiNeican = null;
    target.tvCiYouxuan = null;
    target.tvCiFupan = null;
    target.tvCiDiaoyan = null;
    target.llXuangu = null;
    target.tvCiMaimai = null;
    target.tvCiQijue = null;
    target.tvCiLunshi = null;
    target.llXuanshi = null;
    target.tvCiSiliang = null;
    target.tvCiCjdd = null;
  }
}
