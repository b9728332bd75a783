/*
 * Connects QuoteItemTwoFragment's view fields to the views of an inflated layout, and releases
 * them again. bind looks up each view by id, casts it to the field's type and stores it on the
 * target. The five header text views also get a click listener that forwards to the target's
 * single onClick, which tells them apart by view id. unbind sets the same twelve fields to null,
 * so code that can outlive the views must check a field such as srlQuote before using it.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class QuoteItemTwoFragment$$ViewBinder<T extends QuoteItemTwoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the quoted field when the id is missing from
    // source, so every id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.rv_q_def, "field 'rvQDef'");
    target.rvQDef = finder.castView(view, R.id.rv_q_def, "field 'rvQDef'");
    view = finder.findRequiredView(source, R.id.tv_q_concept, "field 'tvQConcept' and method 'onClick'");
    target.tvQConcept = finder.castView(view, R.id.tv_q_concept, "field 'tvQConcept'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so rapid repeat taps on a header are collapsed into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_q_concept, "field 'rvQConcept'");
    target.rvQConcept = finder.castView(view, R.id.rv_q_concept, "field 'rvQConcept'");
    view = finder.findRequiredView(source, R.id.tv_q_industry, "field 'tvQIndustry' and method 'onClick'");
    target.tvQIndustry = finder.castView(view, R.id.tv_q_industry, "field 'tvQIndustry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_q_industry, "field 'rvQIndustry'");
    target.rvQIndustry = finder.castView(view, R.id.rv_q_industry, "field 'rvQIndustry'");
    view = finder.findRequiredView(source, R.id.tv_q_up, "field 'tvQUp' and method 'onClick'");
    target.tvQUp = finder.castView(view, R.id.tv_q_up, "field 'tvQUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_q_up, "field 'rvQUp'");
    target.rvQUp = finder.castView(view, R.id.rv_q_up, "field 'rvQUp'");
    view = finder.findRequiredView(source, R.id.tv_q_down, "field 'tvQDown' and method 'onClick'");
    target.tvQDown = finder.castView(view, R.id.tv_q_down, "field 'tvQDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_q_down, "field 'rvQDown'");
    target.rvQDown = finder.castView(view, R.id.rv_q_down, "field 'rvQDown'");
    view = finder.findRequiredView(source, R.id.tv_q_swing, "field 'tvQSwing' and method 'onClick'");
    target.tvQSwing = finder.castView(view, R.id.tv_q_swing, "field 'tvQSwing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_q_swing, "field 'rvQSwing'");
    target.rvQSwing = finder.castView(view, R.id.rv_q_swing, "field 'rvQSwing'");
    // srlQuote is bound last, and UiHandler uses it becoming null as its sign that the views are
    // gone.
    view = finder.findRequiredView(source, R.id.srl_quote, "field 'srlQuote'");
    target.srlQuote = finder.castView(view, R.id.srl_quote, "field 'srlQuote'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets the destroyed view hierarchy be collected while the fragment
    // instance itself lives on.
    target.rvQDef = null;
    target.tvQConcept = null;
    target.rvQConcept = null;
    target.tvQIndustry = null;
    target.rvQIndustry = null;
    target.tvQUp = null;
    target.rvQUp = null;
    target.tvQDown = null;
    target.rvQDown = null;
    target.tvQSwing = null;
    target.rvQSwing = null;
    target.srlQuote = null;
  }
}
