/*
 * Connects the six views of the quote screen to their fragment fields. bind finds each view by id
 * in the inflated source and casts it into the matching field, and unbind sets every one of them
 * back to null. bind must run before the fragment uses the fields, and unbind after it is done
 * with them.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class QuoteFragment$$ViewBinder<T extends QuoteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_q_search, "field 'ivQSearch'");
    target.ivQSearch = finder.castView(view, R.id.iv_q_search, "field 'ivQSearch'");
    view = finder.findRequiredView(source, R.id.rb_q1, "field 'rbQ1'");
    target.rbQ1 = finder.castView(view, R.id.rb_q1, "field 'rbQ1'");
    view = finder.findRequiredView(source, R.id.rb_q2, "field 'rbQ2'");
    target.rbQ2 = finder.castView(view, R.id.rb_q2, "field 'rbQ2'");
    view = finder.findRequiredView(source, R.id.rg_quote, "field 'rgQuote'");
    target.rgQuote = finder.castView(view, R.id.rg_quote, "field 'rgQuote'");
    view = finder.findRequiredView(source, R.id.rbq_pointer, "field 'rbqPointer'");
    // The pointer is stored without a cast because its field is typed as a plain View.
    target.rbqPointer = view;
    view = finder.findRequiredView(source, R.id.vp_quote, "field 'vpQuote'");
    target.vpQuote = finder.castView(view, R.id.vp_quote, "field 'vpQuote'");
  }

  @Override
  public void unbind(T target) {
    // Each field that bind filled is cleared here, so the fragment keeps no views after its view
    // is destroyed.
    target.ivQSearch = null;
    target.rbQ1 = null;
    target.rbQ2 = null;
    target.rgQuote = null;
    target.rbqPointer = null;
    target.vpQuote = null;
  }
}
