/*
 * Connects NearIntroActivity's view fields to the views in its layout, and later detaches them.
 * bind fills each field by looking up a view id in source and casting the view to the field's
 * type. It also wires the back image and the go button to the activity's onViewClicked. unbind
 * clears the same fields so the activity no longer holds its views.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class NearIntroActivity$$ViewBinder<T extends NearIntroActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids makes binding fail
   * at once. The quoted description names the missing field in the error. castView then converts
   * the view to the declared field type, and no field here is optional.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ni_top_quan, "field 'tvNiTopQuan'");
    target.tvNiTopQuan = finder.castView(view, R.id.tv_ni_top_quan, "field 'tvNiTopQuan'");
    view = finder.findRequiredView(source, R.id.tv_ni_top_server, "field 'tvNiTopServer'");
    target.tvNiTopServer = finder.castView(view, R.id.tv_ni_top_server, "field 'tvNiTopServer'");
    view = finder.findRequiredView(source, R.id.tv_ni_top_plan, "field 'tvNiTopPlan'");
    target.tvNiTopPlan = finder.castView(view, R.id.tv_ni_top_plan, "field 'tvNiTopPlan'");
    view = finder.findRequiredView(source, R.id.iv_ni_portrait, "field 'ivNiPortrait'");
    target.ivNiPortrait = finder.castView(view, R.id.iv_ni_portrait, "field 'ivNiPortrait'");
    view = finder.findRequiredView(source, R.id.tv_ni_name, "field 'tvNiName'");
    target.tvNiName = finder.castView(view, R.id.tv_ni_name, "field 'tvNiName'");
    view = finder.findRequiredView(source, R.id.iv_ni_tag, "field 'ivNiTag'");
    target.ivNiTag = finder.castView(view, R.id.iv_ni_tag, "field 'ivNiTag'");
    view = finder.findRequiredView(source, R.id.tv_ni_people, "field 'tvNiPeople'");
    target.tvNiPeople = finder.castView(view, R.id.tv_ni_people, "field 'tvNiPeople'");
    view = finder.findRequiredView(source, R.id.tv_ni_quanzi, "field 'tvNiQuanzi'");
    target.tvNiQuanzi = finder.castView(view, R.id.tv_ni_quanzi, "field 'tvNiQuanzi'");
    view = finder.findRequiredView(source, R.id.tv_ni_service, "field 'tvNiService'");
    target.tvNiService = finder.castView(view, R.id.tv_ni_service, "field 'tvNiService'");
    view = finder.findRequiredView(source, R.id.iv_ni_back, "field 'ivNiBack' and method 'onViewClicked'");
    target.ivNiBack = finder.castView(view, R.id.iv_ni_back, "field 'ivNiBack'");
    // The listener debounces rapid taps and passes the tapped view to onViewClicked. That method
    // tells the back image from the go button by its id, and the go button gets the same kind of
    // listener below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ni_title, "field 'tvNiTitle'");
    target.tvNiTitle = finder.castView(view, R.id.tv_ni_title, "field 'tvNiTitle'");
    view = finder.findRequiredView(source, R.id.rl_ni_top, "field 'rlNiTop'");
    target.rlNiTop = finder.castView(view, R.id.rl_ni_top, "field 'rlNiTop'");
    view = finder.findRequiredView(source, R.id.tv_ni_go, "field 'tvNiGo' and method 'onViewClicked'");
    target.tvNiGo = finder.castView(view, R.id.tv_ni_go, "field 'tvNiGo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_ni, "field 'scrollNi'");
    target.scrollNi = finder.castView(view, R.id.scroll_ni, "field 'scrollNi'");
  }

  /**
   * Nulls the fourteen fields set in bind, in the same order. The click listeners attached in bind
   * are left on the views.
   */
  @Override public void unbind(T target) {
    target.tvNiTopQuan = null;
    target.tvNiTopServer = null;
    target.tvNiTopPlan = null;
    target.ivNiPortrait = null;
    target.tvNiName = null;
    target.ivNiTag = null;
    target.tvNiPeople = null;
    target.tvNiQuanzi = null;
    target.tvNiService = null;
    target.ivNiBack = null;
    target.tvNiTitle = null;
    target.rlNiTop = null;
    target.tvNiGo = null;
    target.scrollNi = null;
  }
}
