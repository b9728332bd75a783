/*
 * Connects IdeaIntroActivity's annotated view fields to the views of its inflated layout and sends
 * clicks back into the activity. bind looks up each id through the Finder, casts the view into the
 * matching field, and for the back, review, buy and enter views attaches a listener that passes
 * the clicked view to onViewClicked, so that one method can dispatch on the view id. unbind sets
 * the same twenty fields back to null.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class IdeaIntroActivity$$ViewBinder<T extends IdeaIntroActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn, so each listener call below attaches to the
    // view found just before it.
    View view;
    // The description names both the field and the click method, so the error for a missing view
    // says which binding needed it.
    view = finder.findRequiredView(source, R.id.iv_ii_back, "field 'ivIiBack' and method 'onViewClicked'");
    target.ivIiBack = finder.castView(view, R.id.iv_ii_back, "field 'ivIiBack'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ii_flag, "field 'ivIiFlag'");
    target.ivIiFlag = finder.castView(view, R.id.iv_ii_flag, "field 'ivIiFlag'");
    view = finder.findRequiredView(source, R.id.tv_ii_title, "field 'tvIiTitle'");
    target.tvIiTitle = finder.castView(view, R.id.tv_ii_title, "field 'tvIiTitle'");
    view = finder.findRequiredView(source, R.id.tv_ii_product, "field 'tvIiProduct'");
    target.tvIiProduct = finder.castView(view, R.id.tv_ii_product, "field 'tvIiProduct'");
    view = finder.findRequiredView(source, R.id.tv_ii_price, "field 'tvIiPrice'");
    target.tvIiPrice = finder.castView(view, R.id.tv_ii_price, "field 'tvIiPrice'");
    view = finder.findRequiredView(source, R.id.iv_ii_portrait, "field 'ivIiPortrait'");
    target.ivIiPortrait = finder.castView(view, R.id.iv_ii_portrait, "field 'ivIiPortrait'");
    view = finder.findRequiredView(source, R.id.tv_ii_name, "field 'tvIiName'");
    target.tvIiName = finder.castView(view, R.id.tv_ii_name, "field 'tvIiName'");
    view = finder.findRequiredView(source, R.id.tv_ii_return, "field 'tvIiReturn' and method 'onViewClicked'");
    target.tvIiReturn = finder.castView(view, R.id.tv_ii_return, "field 'tvIiReturn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The TextSwitcher is only bound here; its view factory and animations are set later in the
    // activity, once buyer names have arrived.
    view = finder.findRequiredView(source, R.id.ts_ii, "field 'tsIi'");
    target.tsIi = finder.castView(view, R.id.ts_ii, "field 'tsIi'");
    view = finder.findRequiredView(source, R.id.tv_ii_feature, "field 'tvIiFeature'");
    target.tvIiFeature = finder.castView(view, R.id.tv_ii_feature, "field 'tvIiFeature'");
    view = finder.findRequiredView(source, R.id.tv_ii_people, "field 'tvIiPeople'");
    target.tvIiPeople = finder.castView(view, R.id.tv_ii_people, "field 'tvIiPeople'");
    view = finder.findRequiredView(source, R.id.tv_ii_risk, "field 'tvIiRisk'");
    target.tvIiRisk = finder.castView(view, R.id.tv_ii_risk, "field 'tvIiRisk'");
    view = finder.findRequiredView(source, R.id.scroll_ii, "field 'scrollIi'");
    target.scrollIi = finder.castView(view, R.id.scroll_ii, "field 'scrollIi'");
    // The enter button shares onViewClicked with the back, review and countdown-buy views; the
    // method tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_ii_go, "field 'tvIiGo' and method 'onViewClicked'");
    target.tvIiGo = finder.castView(view, R.id.tv_ii_go, "field 'tvIiGo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ii_over_date, "field 'tvIiOverDate'");
    target.tvIiOverDate = finder.castView(view, R.id.tv_ii_over_date, "field 'tvIiOverDate'");
    view = finder.findRequiredView(source, R.id.ll_ii_over_date, "field 'llIiOverDate'");
    target.llIiOverDate = finder.castView(view, R.id.ll_ii_over_date, "field 'llIiOverDate'");
    view = finder.findRequiredView(source, R.id.ll_Package, "field 'llPackage'");
    target.llPackage = finder.castView(view, R.id.ll_Package, "field 'llPackage'");
    view = finder.findRequiredView(source, R.id.tv_ii_count_down_time, "field 'tvIiCountDownTime'");
    target.tvIiCountDownTime = finder.castView(view, R.id.tv_ii_count_down_time, "field 'tvIiCountDownTime'");
    view = finder.findRequiredView(source, R.id.tv_ii_down_time_buy, "field 'tvIiDownTimeBuy' and method 'onViewClicked'");
    target.tvIiDownTimeBuy = finder.castView(view, R.id.tv_ii_down_time_buy, "field 'tvIiDownTimeBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_ii_down_time, "field 'llIiDownTime'");
    target.llIiDownTime = finder.castView(view, R.id.ll_ii_down_time, "field 'llIiDownTime'");
  }

  /**
   * Clears every field that bind assigned, in the same order, so the target no longer holds its
   * views; a later bind fills them again.
   */
  @Override
  public void unbind(T target) {
    target.ivIiBack = null;
    target.ivIiFlag = null;
    target.tvIiTitle = null;
    target.tvIiProduct = null;
    target.tvIiPrice = null;
    target.ivIiPortrait = null;
    target.tvIiName = null;
    target.tvIiReturn = null;
    target.tsIi = null;
    target.tvIiFeature = null;
    target.tvIiPeople = null;
    target.tvIiRisk = null;
    target.scrollIi = null;
    target.tvIiGo = null;
    target.tvIiOverDate = null;
    target.llIiOverDate = null;
    target.llPackage = null;
    target.tvIiCountDownTime = null;
    target.tvIiDownTimeBuy = null;
    target.llIiDownTime = null;
  }
}
