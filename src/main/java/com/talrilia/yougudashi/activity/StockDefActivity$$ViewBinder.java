/*
 * Binds each view field of StockDefActivity to its layout view, and later clears those fields
 * again. bind uses the same two steps for every field: it looks the view up by id in source, then
 * casts it to the field's declared type and assigns it to target. unbind sets every field that
 * bind assigned back to null, so a field read after unbind is null. Adding or removing a @Bind
 * field in the activity needs a matching change in both methods.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

// Generated code from Butter Knife. Do not modify!
public class StockDefActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.StockDefActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is resolved against source, which is the activity or view that the Finder searches.
   * The third argument of each call is a description that Butter Knife puts into its error
   * message. Because every lookup uses findRequiredView, a layout that lacks any one of these ids
   * makes binding fail with an exception naming that field; the field is not left null. The order
   * of the lookups only decides which missing view is reported first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The shared view local only carries the found view from the lookup to the cast. castView
    // fails with an exception when the view is not of the requested type, for example if
    // iv_def_left were declared as a TextView in the layout.
    view = (View) finder.findRequiredView(source, R.id.iv_def_left, "field 'ivDefLeft'");
    target.ivDefLeft = (ImageView) finder.castView(view, R.id.iv_def_left, "field 'ivDefLeft'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_title1, "field 'tvDefTitle1'");
    target.tvDefTitle1 = (TextView) finder.castView(view, R.id.tv_def_title1, "field 'tvDefTitle1'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_title2, "field 'tvDefTitle2'");
    target.tvDefTitle2 = (TextView) finder.castView(view, R.id.tv_def_title2, "field 'tvDefTitle2'");
    view = (View) finder.findRequiredView(source, R.id.iv_def_right, "field 'ivDefRight'");
    target.ivDefRight = (ImageView) finder.castView(view, R.id.iv_def_right, "field 'ivDefRight'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_price, "field 'tvDefPrice'");
    target.tvDefPrice = (TextView) finder.castView(view, R.id.tv_def_price, "field 'tvDefPrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_change, "field 'tvDefChange'");
    target.tvDefChange = (TextView) finder.castView(view, R.id.tv_def_change, "field 'tvDefChange'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_percent, "field 'tvDefPercent'");
    target.tvDefPercent = (TextView) finder.castView(view, R.id.tv_def_percent, "field 'tvDefPercent'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_begin, "field 'tvDefBegin'");
    target.tvDefBegin = (TextView) finder.castView(view, R.id.tv_def_begin, "field 'tvDefBegin'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_volume, "field 'tvDefVolume'");
    target.tvDefVolume = (TextView) finder.castView(view, R.id.tv_def_volume, "field 'tvDefVolume'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_last, "field 'tvDefLast'");
    target.tvDefLast = (TextView) finder.castView(view, R.id.tv_def_last, "field 'tvDefLast'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_swing, "field 'tvDefSwing'");
    target.tvDefSwing = (TextView) finder.castView(view, R.id.tv_def_swing, "field 'tvDefSwing'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_hPrice, "field 'tvDefHPrice'");
    target.tvDefHPrice = (TextView) finder.castView(view, R.id.tv_def_hPrice, "field 'tvDefHPrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_lPrice, "field 'tvDefLPrice'");
    target.tvDefLPrice = (TextView) finder.castView(view, R.id.tv_def_lPrice, "field 'tvDefLPrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_value, "field 'tvDefValue'");
    target.tvDefValue = (TextView) finder.castView(view, R.id.tv_def_value, "field 'tvDefValue'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_up_num, "field 'tvDefUpNum'");
    target.tvDefUpNum = (TextView) finder.castView(view, R.id.tv_def_up_num, "field 'tvDefUpNum'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_e_num, "field 'tvDefENum'");
    target.tvDefENum = (TextView) finder.castView(view, R.id.tv_def_e_num, "field 'tvDefENum'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_down_num, "field 'tvDefDownNum'");
    target.tvDefDownNum = (TextView) finder.castView(view, R.id.tv_def_down_num, "field 'tvDefDownNum'");
    // llDefParam is cast to LinearLayout. The activity later recolours its background red or green
    // depending on the price move, so this id must stay on a LinearLayout in the layout or the
    // cast fails.
    view = (View) finder.findRequiredView(source, R.id.ll_def_param, "field 'llDefParam'");
    target.llDefParam = (LinearLayout) finder.castView(view, R.id.ll_def_param, "field 'llDefParam'");
    // The four chart radio buttons bound from here on are the ones the activity wires to its
    // onClick. That method switches on these same ids, so renaming one in the layout must be
    // matched both here and there.
    view = (View) finder.findRequiredView(source, R.id.rb_def_muni, "field 'rbDefMuni'");
    target.rbDefMuni = (RadioButton) finder.castView(view, R.id.rb_def_muni, "field 'rbDefMuni'");
    view = (View) finder.findRequiredView(source, R.id.rb_def_k, "field 'rbDefK'");
    target.rbDefK = (RadioButton) finder.castView(view, R.id.rb_def_k, "field 'rbDefK'");
    view = (View) finder.findRequiredView(source, R.id.rb_def_7k, "field 'rbDef7k'");
    target.rbDef7k = (RadioButton) finder.castView(view, R.id.rb_def_7k, "field 'rbDef7k'");
    view = (View) finder.findRequiredView(source, R.id.rb_def_mk, "field 'rbDefMk'");
    target.rbDefMk = (RadioButton) finder.castView(view, R.id.rb_def_mk, "field 'rbDefMk'");
    view = (View) finder.findRequiredView(source, R.id.fl_def_chart, "field 'flDefChart'");
    target.flDefChart = (FrameLayout) finder.castView(view, R.id.fl_def_chart, "field 'flDefChart'");
    view = (View) finder.findRequiredView(source, R.id.fl_def_2tab, "field 'flDef2Tab'");
    target.flDef2Tab = (FrameLayout) finder.castView(view, R.id.fl_def_2tab, "field 'flDef2Tab'");
    view = (View) finder.findRequiredView(source, R.id.fl_def_4tab, "field 'flDef4Tab'");
    target.flDef4Tab = (FrameLayout) finder.castView(view, R.id.fl_def_4tab, "field 'flDef4Tab'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_more, "field 'tvDefMore'");
    target.tvDefMore = (TextView) finder.castView(view, R.id.tv_def_more, "field 'tvDefMore'");
    view = (View) finder.findRequiredView(source, R.id.rb_def_news, "field 'rbDefNews'");
    target.rbDefNews = (RadioButton) finder.castView(view, R.id.rb_def_news, "field 'rbDefNews'");
    view = (View) finder.findRequiredView(source, R.id.rb_def_fund, "field 'rbDefFund'");
    target.rbDefFund = (RadioButton) finder.castView(view, R.id.rb_def_fund, "field 'rbDefFund'");
    // rgDef4Tab is the only RadioGroup bound. The four buttons after it are bound as separate
    // fields, and binding does not check that they actually sit inside this group.
    view = (View) finder.findRequiredView(source, R.id.rg_def_4tab, "field 'rgDef4Tab'");
    target.rgDef4Tab = (RadioGroup) finder.castView(view, R.id.rg_def_4tab, "field 'rgDef4Tab'");
    view = (View) finder.findRequiredView(source, R.id.rb_fund_go, "field 'rbFundGo'");
    target.rbFundGo = (RadioButton) finder.castView(view, R.id.rb_fund_go, "field 'rbFundGo'");
    view = (View) finder.findRequiredView(source, R.id.rb_brief, "field 'rbBrief'");
    target.rbBrief = (RadioButton) finder.castView(view, R.id.rb_brief, "field 'rbBrief'");
    view = (View) finder.findRequiredView(source, R.id.rb_finance, "field 'rbFinance'");
    target.rbFinance = (RadioButton) finder.castView(view, R.id.rb_finance, "field 'rbFinance'");
    view = (View) finder.findRequiredView(source, R.id.rb_stockholder, "field 'rbStockholder'");
    target.rbStockholder = (RadioButton) finder.castView(view, R.id.rb_stockholder, "field 'rbStockholder'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_discuss, "field 'tvDefDiscuss'");
    target.tvDefDiscuss = (TextView) finder.castView(view, R.id.tv_def_discuss, "field 'tvDefDiscuss'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_add, "field 'tvDefAdd'");
    target.tvDefAdd = (TextView) finder.castView(view, R.id.tv_def_add, "field 'tvDefAdd'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_buy, "field 'tvDefBuy'");
    target.tvDefBuy = (TextView) finder.castView(view, R.id.tv_def_buy, "field 'tvDefBuy'");
    view = (View) finder.findRequiredView(source, R.id.tv_def_share, "field 'tvDefShare'");
    target.tvDefShare = (TextView) finder.castView(view, R.id.tv_def_share, "field 'tvDefShare'");
  }

  /**
   * Nulls all thirty-seven fields that bind set, which drops the activity's references to its
   * views. It does not remove listeners and does not change the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivDefLeft = null;
    target.tvDefTitle1 = null;
    target.tvDefTitle2 = null;
    target.ivDefRight = null;
    target.tvDefPrice = null;
    target.tvDefChange = null;
    target.tvDefPercent = null;
    target.tvDefBegin = null;
    target.tvDefVolume = null;
    target.tvDefLast = null;
    target.tvDefSwing = null;
    target.tvDefHPrice = null;
    target.tvDefLPrice = null;
    target.tvDefValue = null;
    target.tvDefUpNum = null;
    target.tvDefENum = null;
    target.tvDefDownNum = null;
    target.llDefParam = null;
    target.rbDefMuni = null;
    target.rbDefK = null;
    target.rbDef7k = null;
    target.rbDefMk = null;
    target.flDefChart = null;
    target.flDef2Tab = null;
    target.flDef4Tab = null;
    target.tvDefMore = null;
    target.rbDefNews = null;
    target.rbDefFund = null;
    target.rgDef4Tab = null;
    target.rbFundGo = null;
    target.rbBrief = null;
    target.rbFinance = null;
    target.rbStockholder = null;
    target.tvDefDiscuss = null;
    target.tvDefAdd = null;
    target.tvDefBuy = null;
    target.tvDefShare = null;
  }
}
