/*
 * Binds TaAccessFragment's view fields to the views of its layout and clears them again. bind
 * looks up each id in source with findRequiredView, which fails when the id is absent, and
 * castView then casts the view to the field's type. The description string names the field in any
 * failure message. The fields form four groups (cjdd, smbf, ygyh, sljc), each holding an
 * ImageView, a LinearLayout and two TextViews for tag and date, plus tvTaaEmpty and four line
 * views. unbind nulls the same 21 fields that bind sets.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

/**
 * The type parameter T lets this binder serve TaAccessFragment and its subclasses; the target's
 * fields must be visible from this package.
 */
public class TaAccessFragment$$ViewBinder<T extends com.talrilia.yougudashi.activity.TaAccessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup.
    View view;
    // The Finder decides where views are searched, so source may be an activity, a view or a
    // dialog, depending on which Finder is passed in.
    view = (View) finder.findRequiredView(source, R.id.iv_ta_cjdd, "field 'ivTaCjdd'");
    target.ivTaCjdd = (ImageView) finder.castView(view, R.id.iv_ta_cjdd, "field 'ivTaCjdd'");
    view = (View) finder.findRequiredView(source, R.id.ll_ta_cjdd, "field 'llTaCjdd'");
    target.llTaCjdd = (LinearLayout) finder.castView(view, R.id.ll_ta_cjdd, "field 'llTaCjdd'");
    view = (View) finder.findRequiredView(source, R.id.tv_cjdd_tag, "field 'tvCjddTag'");
    target.tvCjddTag = (TextView) finder.castView(view, R.id.tv_cjdd_tag, "field 'tvCjddTag'");
    view = (View) finder.findRequiredView(source, R.id.tv_cjdd_date, "field 'tvCjddDate'");
    target.tvCjddDate = (TextView) finder.castView(view, R.id.tv_cjdd_date, "field 'tvCjddDate'");
    // The smbf group binds the same four kinds of field as cjdd, in the same order.
    view = (View) finder.findRequiredView(source, R.id.iv_ta_smbf, "field 'ivTaSmbf'");
    target.ivTaSmbf = (ImageView) finder.castView(view, R.id.iv_ta_smbf, "field 'ivTaSmbf'");
    view = (View) finder.findRequiredView(source, R.id.ll_ta_smbf, "field 'llTaSmbf'");
    target.llTaSmbf = (LinearLayout) finder.castView(view, R.id.ll_ta_smbf, "field 'llTaSmbf'");
    view = (View) finder.findRequiredView(source, R.id.tv_smbf_tag, "field 'tvSmbfTag'");
    target.tvSmbfTag = (TextView) finder.castView(view, R.id.tv_smbf_tag, "field 'tvSmbfTag'");
    view = (View) finder.findRequiredView(source, R.id.tv_smbf_date, "field 'tvSmbfDate'");
    target.tvSmbfDate = (TextView) finder.castView(view, R.id.tv_smbf_date, "field 'tvSmbfDate'");
    // The ygyh group repeats the icon, row, tag and date pattern.
    view = (View) finder.findRequiredView(source, R.id.iv_ta_ygyh, "field 'ivTaYgyh'");
    target.ivTaYgyh = (ImageView) finder.castView(view, R.id.iv_ta_ygyh, "field 'ivTaYgyh'");
    view = (View) finder.findRequiredView(source, R.id.ll_ta_ygyh, "field 'llTaYgyh'");
    target.llTaYgyh = (LinearLayout) finder.castView(view, R.id.ll_ta_ygyh, "field 'llTaYgyh'");
    view = (View) finder.findRequiredView(source, R.id.tv_ygyh_tag, "field 'tvYgyhTag'");
    target.tvYgyhTag = (TextView) finder.castView(view, R.id.tv_ygyh_tag, "field 'tvYgyhTag'");
    view = (View) finder.findRequiredView(source, R.id.tv_ygyh_date, "field 'tvYgyhDate'");
    target.tvYgyhDate = (TextView) finder.castView(view, R.id.tv_ygyh_date, "field 'tvYgyhDate'");
    // The sljc group is the last of the four groups.
    view = (View) finder.findRequiredView(source, R.id.iv_ta_sljc, "field 'ivTaSljc'");
    target.ivTaSljc = (ImageView) finder.castView(view, R.id.iv_ta_sljc, "field 'ivTaSljc'");
    view = (View) finder.findRequiredView(source, R.id.ll_ta_sljc, "field 'llTaSljc'");
    target.llTaSljc = (LinearLayout) finder.castView(view, R.id.ll_ta_sljc, "field 'llTaSljc'");
    view = (View) finder.findRequiredView(source, R.id.tv_sljc_tag, "field 'tvSljcTag'");
    target.tvSljcTag = (TextView) finder.castView(view, R.id.tv_sljc_tag, "field 'tvSljcTag'");
    view = (View) finder.findRequiredView(source, R.id.tv_sljc_date, "field 'tvSljcDate'");
    target.tvSljcDate = (TextView) finder.castView(view, R.id.tv_sljc_date, "field 'tvSljcDate'");
    // tvTaaEmpty is bound on its own, outside any group.
    view = (View) finder.findRequiredView(source, R.id.tv_taa_empty, "field 'tvTaaEmpty'");
    target.tvTaaEmpty = (TextView) finder.castView(view, R.id.tv_taa_empty, "field 'tvTaaEmpty'");
    // The line fields take the found View as it is, so they need no castView call.
    view = (View) finder.findRequiredView(source, R.id.line_ta_cjdd, "field 'lineTaCjdd'");
    target.lineTaCjdd = view;
    view = (View) finder.findRequiredView(source, R.id.line_ta_ygyh, "field 'lineTaYgyh'");
    target.lineTaYgyh = view;
    view = (View) finder.findRequiredView(source, R.id.line_ta_sljc, "field 'lineTaSljc'");
    target.lineTaSljc = view;
    view = (View) finder.findRequiredView(source, R.id.line_ta_smbf, "field 'lineTaSmbf'");
    target.lineTaSmbf = view;
  }

  /**
   * Nulls every field that bind set, so the fragment keeps no view references afterwards; binding
   * again repeats every lookup.
   */
  @Override public void unbind(T target) {
    target.ivTaCjdd = null;
    target.llTaCjdd = null;
    target.tvCjddTag = null;
    target.tvCjddDate = null;
    target.ivTaSmbf = null;
    target.llTaSmbf = null;
    target.tvSmbfTag = null;
    target.tvSmbfDate = null;
    target.ivTaYgyh = null;
    target.llTaYgyh = null;
    target.tvYgyhTag = null;
    target.tvYgyhDate = null;
    target.ivTaSljc = null;
    target.llTaSljc = null;
    target.tvSljcTag = null;
    target.tvSljcDate = null;
    target.tvTaaEmpty = null;
    target.lineTaCjdd = null;
    target.lineTaYgyh = null;
    target.lineTaSljc = null;
    target.lineTaSmbf = null;
  }
}
