/*
 * Wires the views of a TeacherTeleFirstFragment layout into its fields and clears them again. bind
 * finds each required view by id in source, casts it to the field's type and stores it on target.
 * The notice text view also gets a click listener that calls target.onViewClicked. unbind nulls
 * the same five fields, after which target must not use them until bind runs again.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class TeacherTeleFirstFragment$$ViewBinder<T extends TeacherTeleFirstFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every id here
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_tte_title, "field 'tvTteTitle'");
    target.tvTteTitle = finder.castView(view, R.id.tv_tte_title, "field 'tvTteTitle'");
    view = finder.findRequiredView(source, R.id.web_tte, "field 'webTte'");
    target.webTte = finder.castView(view, R.id.web_tte, "field 'webTte'");
    view = finder.findRequiredView(source, R.id.tv_lp_act, "field 'tvLpAct' and method 'onViewClicked'");
    target.tvLpAct = finder.castView(view, R.id.tv_lp_act, "field 'tvLpAct'");
    // The debouncing listener filters rapid repeat clicks, so onViewClicked runs once per burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tsw_lp, "field 'llTswLp'");
    target.llTswLp = finder.castView(view, R.id.ll_tsw_lp, "field 'llTswLp'");
    view = finder.findRequiredView(source, R.id.pb_web_tte, "field 'progbar'");
    target.progbar = finder.castView(view, R.id.pb_web_tte, "field 'progbar'");
  }

  @Override public void unbind(T target) {
    target.tvTteTitle = null;
    target.webTte = null;
    target.tvLpAct = null;
    target.llTswLp = null;
    target.progbar = null;
  }
}
