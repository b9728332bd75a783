/*
 * Attaches a PersonDataActivity to its profile views. bind looks up ten views by id in the source,
 * casts each to the type of the matching target field and stores it there. unbind sets those same
 * ten fields back to null. No click handling is set up here; the activity registers its own
 * listeners after the fields are filled.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.talrilia.yougudashi.R;

public class PersonDataActivity$$ViewBinder<T extends PersonDataActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted description when the id is missing from the
    // layout, so every field is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.back_info_mine, "field 'backInfoMine'");
    target.backInfoMine = finder.castView(view, R.id.back_info_mine, "field 'backInfoMine'");
    view = finder.findRequiredView(source, R.id.ll_head_me, "field 'llHeadMe'");
    target.llHeadMe = finder.castView(view, R.id.ll_head_me, "field 'llHeadMe'");
    view = finder.findRequiredView(source, R.id.tv_phone_me, "field 'tvPhoneMe'");
    target.tvPhoneMe = finder.castView(view, R.id.tv_phone_me, "field 'tvPhoneMe'");
    view = finder.findRequiredView(source, R.id.ll_phone_me, "field 'llPhoneMe'");
    target.llPhoneMe = finder.castView(view, R.id.ll_phone_me, "field 'llPhoneMe'");
    view = finder.findRequiredView(source, R.id.tv_introduce_me, "field 'tvIntroduceMe'");
    target.tvIntroduceMe = finder.castView(view, R.id.tv_introduce_me, "field 'tvIntroduceMe'");
    view = finder.findRequiredView(source, R.id.ll_introduce_me, "field 'llIntroduceMe'");
    target.llIntroduceMe = finder.castView(view, R.id.ll_introduce_me, "field 'llIntroduceMe'");
    view = finder.findRequiredView(source, R.id.iv_headphoto, "field 'ivHeadphoto'");
    target.ivHeadphoto = finder.castView(view, R.id.iv_headphoto, "field 'ivHeadphoto'");
    view = finder.findRequiredView(source, R.id.tv_nice_name, "field 'tvNiceName'");
    target.tvNiceName = finder.castView(view, R.id.tv_nice_name, "field 'tvNiceName'");
    view = finder.findRequiredView(source, R.id.ll_nice_name, "field 'llNiceName'");
    target.llNiceName = finder.castView(view, R.id.ll_nice_name, "field 'llNiceName'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
  }

  /**
   * This is reached through ButterKnife.unbind in the activity's onDestroy. The ten fields cleared
   * match the ten filled in bind.
   */
  @Override public void unbind(T target) {
    target.backInfoMine = null;
    target.llHeadMe = null;
    target.tvPhoneMe = null;
    target.llPhoneMe = null;
    target.tvIntroduceMe = null;
    target.llIntroduceMe = null;
    target.ivHeadphoto = null;
    target.tvNiceName = null;
    target.llNiceName = null;
    target.tvUserName = null;
  }
}
