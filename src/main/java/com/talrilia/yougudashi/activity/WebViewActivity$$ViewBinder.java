/*
 * Binds the seven views that WebViewActivity's layout must contain onto the activity's
 * package-visible fields, and clears them again. For each id, bind looks the view up with
 * findRequiredView, which fails when the id is absent and names the field in its message, then
 * casts it to the field's declared type. unbind sets the same seven fields to null so the activity
 * no longer holds the views.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_web_left, "field 'ivWebLeft'");
    target.ivWebLeft = finder.castView(view, R.id.iv_web_left, "field 'ivWebLeft'");
    view = finder.findRequiredView(source, R.id.tv_web_refresh, "field 'tvWebRefresh'");
    target.tvWebRefresh = finder.castView(view, R.id.tv_web_refresh, "field 'tvWebRefresh'");
    view = finder.findRequiredView(source, R.id.tv_web_title, "field 'tvWebTitle'");
    target.tvWebTitle = finder.castView(view, R.id.tv_web_title, "field 'tvWebTitle'");
    view = finder.findRequiredView(source, R.id.fl_web, "field 'flWeb'");
    target.flWeb = finder.castView(view, R.id.fl_web, "field 'flWeb'");
    // The pb_web progress bar is stored in the field named progbar, and the description string
    // uses that field name so a failed lookup points at it.
    view = finder.findRequiredView(source, R.id.pb_web, "field 'progbar'");
    target.progbar = finder.castView(view, R.id.pb_web, "field 'progbar'");
    view = finder.findRequiredView(source, R.id.tv_web_money_history, "field 'tvMoneyHistory'");
    target.tvMoneyHistory = finder.castView(view, R.id.tv_web_money_history, "field 'tvMoneyHistory'");
    view = finder.findRequiredView(source, R.id.iv_web_add, "field 'ivWebAdd'");
    target.ivWebAdd = finder.castView(view, R.id.iv_web_add, "field 'ivWebAdd'");
  }

  /**
   * Must mirror bind: every field assigned there is nulled here, so a view added to bind needs a
   * matching line below.
   */
  @Override
  public void unbind(T target) {
    target.ivWebLeft = null;
    target.tvWebRefresh = null;
    target.tvWebTitle = null;
    target.flWeb = null;
    target.progbar = null;
    target.tvMoneyHistory = null;
    target.ivWebAdd = null;
  }
}
