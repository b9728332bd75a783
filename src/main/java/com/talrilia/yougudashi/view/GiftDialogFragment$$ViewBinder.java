/*
 * Attaches the dialog fragment's ten annotated view fields to views in the inflated layout, and
 * detaches them again. bind looks up each id with findRequiredView, which fails with a message
 * naming the field if the id is absent, then castView converts the view to the field's declared
 * type. unbind sets the same ten fields back to null, so the fragment stops referencing the old
 * views.
 */
package com.talrilia.yougudashi.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

/**
 * Auto-generated file. Do not modify!
 */
public class GiftDialogFragment$$ViewBinder<T extends com.talrilia.yougudashi.view.GiftDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string only labels the field in the failure message; the id is what locates the
    // view.
    view = finder.findRequiredView(source, R.id.vp_gift_gv, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_gift_gv, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ll_gift_point, "field 'llGiftPoint'");
    target.llGiftPoint = finder.castView(view, R.id.ll_gift_point, "field 'llGiftPoint'");
    view = finder.findRequiredView(source, R.id.tv_dia_money_count, "field 'tvDiaMoneyCount'");
    target.tvDiaMoneyCount = finder.castView(view, R.id.tv_dia_money_count, "field 'tvDiaMoneyCount'");
    view = finder.findRequiredView(source, R.id.iv_dia_money_buy, "field 'ivDiaMoneyBuy'");
    target.ivDiaMoneyBuy = finder.castView(view, R.id.iv_dia_money_buy, "field 'ivDiaMoneyBuy'");
    view = finder.findRequiredView(source, R.id.iv_dia_jian_count, "field 'ivDiaJianCount'");
    target.ivDiaJianCount = finder.castView(view, R.id.iv_dia_jian_count, "field 'ivDiaJianCount'");
    view = finder.findRequiredView(source, R.id.et_dia_gift_count, "field 'etDiaGiftCount'");
    target.etDiaGiftCount = finder.castView(view, R.id.et_dia_gift_count, "field 'etDiaGiftCount'");
    view = finder.findRequiredView(source, R.id.iv_dia_jia_count, "field 'ivDiaJiaCount'");
    target.ivDiaJiaCount = finder.castView(view, R.id.iv_dia_jia_count, "field 'ivDiaJiaCount'");
    view = finder.findRequiredView(source, R.id.tv_dia_send, "field 'tvDiaSend'");
    target.tvDiaSend = finder.castView(view, R.id.tv_dia_send, "field 'tvDiaSend'");
    view = finder.findRequiredView(source, R.id.iv_gift_left, "field 'ivGiftLeft'");
    target.ivGiftLeft = finder.castView(view, R.id.iv_gift_left, "field 'ivGiftLeft'");
    view = finder.findRequiredView(source, R.id.iv_gift_right, "field 'ivGiftRight'");
    target.ivGiftRight = finder.castView(view, R.id.iv_gift_right, "field 'ivGiftRight'");
  }

  /**
   * Clears exactly the fields that bind assigns; a field added to one method has to be added to
   * the other as well.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.llGiftPoint = null;
    target.tvDiaMoneyCount = null;
    target.ivDiaMoneyBuy = null;
    target.ivDiaJianCount = null;
    target.etDiaGiftCount = null;
    target.ivDiaJiaCount = null;
    target.tvDiaSend = null;
    target.ivGiftLeft = null;
    target.ivGiftRight = null;
  }
}
