/*
 * Connects NearPushSettingActivity to its layout. bind looks up the back icon and the three
 * switches by id and casts each into its field, wiring no click listeners. unbind nulls the same
 * four fields. The back click is set up in the activity's onCreate.
 */
package com.talrilia.yougudashi.activity;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class NearPushSettingActivity$$ViewBinder<T extends NearPushSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivBack = finder.castView(finder.findRequiredView(source, R.id.iv_nps_back, "field 'ivBack'"), R.id.iv_nps_back, "field 'ivBack'");
    target.btSwitVip = finder.castView(finder.findRequiredView(source, R.id.bt_swit_vip, "field 'btSwitVip'"), R.id.bt_swit_vip, "field 'btSwitVip'");
    target.btSwitZhanfa = finder.castView(finder.findRequiredView(source, R.id.bt_swit_zhanfa, "field 'btSwitZhanfa'"), R.id.bt_swit_zhanfa, "field 'btSwitZhanfa'");
    target.btSwitJn = finder.castView(finder.findRequiredView(source, R.id.bt_swit_jn, "field 'btSwitJn'"), R.id.bt_swit_jn, "field 'btSwitJn'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.btSwitVip = null;
    target.btSwitZhanfa = null;
    target.btSwitJn = null;
  }
}
