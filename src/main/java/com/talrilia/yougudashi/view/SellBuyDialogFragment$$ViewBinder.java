/*
 * Connects the dialog's layout to its fragment: bind looks up seven views by resource id, stores
 * each in the matching field of the target, and sends clicks on the two answer views to the
 * target's onClick, while unbind clears those same fields again.
 */
package com.talrilia.yougudashi.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class SellBuyDialogFragment$$ViewBinder<T extends SellBuyDialogFragment> implements ViewBinder<T> {
  /**
   * Each required lookup fails with an error that names the quoted field if the id is not found in
   * source, so every id listed here must exist in the inflated layout; castView then converts the
   * view to the field's declared type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvd_bs_title, "field 'tvdBsTitle'");
    target.tvdBsTitle = finder.castView(view, R.id.tvd_bs_title, "field 'tvdBsTitle'");
    view = finder.findRequiredView(source, R.id.tvd_bs_code, "field 'tvdBsCode'");
    target.tvdBsCode = finder.castView(view, R.id.tvd_bs_code, "field 'tvdBsCode'");
    view = finder.findRequiredView(source, R.id.tvd_bs_name, "field 'tvdBsName'");
    target.tvdBsName = finder.castView(view, R.id.tvd_bs_name, "field 'tvdBsName'");
    view = finder.findRequiredView(source, R.id.tvd_bs_price, "field 'tvdBsPrice'");
    target.tvdBsPrice = finder.castView(view, R.id.tvd_bs_price, "field 'tvdBsPrice'");
    view = finder.findRequiredView(source, R.id.tvd_bs_num, "field 'tvdBsNum'");
    target.tvdBsNum = finder.castView(view, R.id.tvd_bs_num, "field 'tvdBsNum'");
    view = finder.findRequiredView(source, R.id.tvd_bs_no, "field 'tvdBsNo' and method 'onClick'");
    target.tvdBsNo = finder.castView(view, R.id.tvd_bs_no, "field 'tvdBsNo'");
    // The debouncing listener ignores further clicks until the main thread has handled the
    // re-enable it queues, so a fast double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvd_bs_yes, "field 'tvdBsYes' and method 'onClick'");
    target.tvdBsYes = finder.castView(view, R.id.tvd_bs_yes, "field 'tvdBsYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind set, dropping the fragment's references to the views; the
   * click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvdBsTitle = null;
    target.tvdBsCode = null;
    target.tvdBsName = null;
    target.tvdBsPrice = null;
    target.tvdBsNum = null;
    target.tvdBsNo = null;
    target.tvdBsYes = null;
  }
}
