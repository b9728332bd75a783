/*
 * Binds the AccessCoreActivity layout to the activity's eighteen TextView fields and sends clicks
 * on the five op views to the activity's onViewClicked. bind looks up each view by resource id in
 * source, casts it and assigns the field, then attaches a click listener where a handler is also
 * bound. unbind sets the same eighteen fields back to null so the activity stops holding the
 * views. bind has to run after the layout is in place, because findRequiredView throws when an id
 * is missing from source.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

/**
 * T is bounded by AccessCoreActivity so the package-private fields and onViewClicked can be
 * reached directly on target.
 */
public class AccessCoreActivity$$ViewBinder<T extends AccessCoreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings are used only to build the error message when a required view is
   * missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is looked up and then cast in two steps, so a wrong view type is reported against
    // the field name given here.
    view = finder.findRequiredView(source, R.id.tv_acc_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_acc_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_count_ques, "field 'tvCountQues'");
    target.tvCountQues = finder.castView(view, R.id.tv_count_ques, "field 'tvCountQues'");
    view = finder.findRequiredView(source, R.id.tv_count_hear, "field 'tvCountHear'");
    target.tvCountHear = finder.castView(view, R.id.tv_count_hear, "field 'tvCountHear'");
    view = finder.findRequiredView(source, R.id.tv_acc_jkx1, "field 'tvAccJkx1'");
    target.tvAccJkx1 = finder.castView(view, R.id.tv_acc_jkx1, "field 'tvAccJkx1'");
    view = finder.findRequiredView(source, R.id.tv_acc_jkx2, "field 'tvAccJkx2'");
    target.tvAccJkx2 = finder.castView(view, R.id.tv_acc_jkx2, "field 'tvAccJkx2'");
    // This one lookup serves both the field and the click handler, which is why its message names
    // both of them.
    view = finder.findRequiredView(source, R.id.tv_acc_jkx_op, "field 'tvAccJkxOp' and method 'onViewClicked'");
    target.tvAccJkxOp = finder.castView(view, R.id.tv_acc_jkx_op, "field 'tvAccJkxOp'");
    // DebouncingOnClickListener merges rapid repeated taps into one call. All five op views share
    // the same target method, which tells them apart only by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          // The clicked view is passed on unchanged so onViewClicked can switch on its id.
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_acc_cjdd1, "field 'tvAccCjdd1'");
    target.tvAccCjdd1 = finder.castView(view, R.id.tv_acc_cjdd1, "field 'tvAccCjdd1'");
    view = finder.findRequiredView(source, R.id.tv_acc_cjdd2, "field 'tvAccCjdd2'");
    target.tvAccCjdd2 = finder.castView(view, R.id.tv_acc_cjdd2, "field 'tvAccCjdd2'");
    view = finder.findRequiredView(source, R.id.tv_acc_cjdd_op, "field 'tvAccCjddOp' and method 'onViewClicked'");
    target.tvAccCjddOp = finder.castView(view, R.id.tv_acc_cjdd_op, "field 'tvAccCjddOp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_acc_ygyh1, "field 'tvAccYgyh1'");
    target.tvAccYgyh1 = finder.castView(view, R.id.tv_acc_ygyh1, "field 'tvAccYgyh1'");
    view = finder.findRequiredView(source, R.id.tv_acc_ygyh2, "field 'tvAccYgyh2'");
    target.tvAccYgyh2 = finder.castView(view, R.id.tv_acc_ygyh2, "field 'tvAccYgyh2'");
    view = finder.findRequiredView(source, R.id.tv_acc_ygyh_op, "field 'tvAccYgyhOp' and method 'onViewClicked'");
    target.tvAccYgyhOp = finder.castView(view, R.id.tv_acc_ygyh_op, "field 'tvAccYgyhOp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_acc_sljc1, "field 'tvAccSljc1'");
    target.tvAccSljc1 = finder.castView(view, R.id.tv_acc_sljc1, "field 'tvAccSljc1'");
    view = finder.findRequiredView(source, R.id.tv_acc_sljc2, "field 'tvAccSljc2'");
    target.tvAccSljc2 = finder.castView(view, R.id.tv_acc_sljc2, "field 'tvAccSljc2'");
    view = finder.findRequiredView(source, R.id.tv_acc_sljc_op, "field 'tvAccSljcOp' and method 'onViewClicked'");
    target.tvAccSljcOp = finder.castView(view, R.id.tv_acc_sljc_op, "field 'tvAccSljcOp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_acc_smbf1, "field 'tvAccSmbf1'");
    target.tvAccSmbf1 = finder.castView(view, R.id.tv_acc_smbf1, "field 'tvAccSmbf1'");
    view = finder.findRequiredView(source, R.id.tv_acc_smbf2, "field 'tvAccSmbf2'");
    target.tvAccSmbf2 = finder.castView(view, R.id.tv_acc_smbf2, "field 'tvAccSmbf2'");
    view = finder.findRequiredView(source, R.id.tv_acc_smbf_op, "field 'tvAccSmbfOp' and method 'onViewClicked'");
    target.tvAccSmbfOp = finder.castView(view, R.id.tv_acc_smbf_op, "field 'tvAccSmbfOp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
  }

  /**
   * Only the fields are cleared here. The click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvCountQues = null;
    target.tvCountHear = null;
    target.tvAccJkx1 = null;
    target.tvAccJkx2 = null;
    target.tvAccJkxOp = null;
    target.tvAccCjdd1 = null;
    target.tvAccCjdd2 = null;
    target.tvAccCjddOp = null;
    target.tvAccYgyh1 = null;
    target.tvAccYgyh2 = null;
    target.tvAccYgyhOp = null;
    target.tvAccSljc1 = null;
    target.tvAccSljc2 = null;
    target.tvAccSljcOp = null;
    target.tvAccSmbf1 = null;
    target.tvAccSmbf2 = null;
    target.tvAccSmbfOp = null;
  }
}
