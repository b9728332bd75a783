/*
 * Binds seven views of the activity's layout into the activity's package-visible fields, and
 * unbind clears them again. bind looks up each id in the source with findRequiredView, which fails
 * if the view is absent. It then casts each view to its field's type.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class YoubaMyActivity$$ViewBinder<T extends YoubaMyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_ym_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_ym_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.rb_ym1, "field 'rb1'");
    target.rb1 = finder.castView(view, R.id.rb_ym1, "field 'rb1'");
    view = finder.findRequiredView(source, R.id.rb_ym2, "field 'rb2'");
    target.rb2 = finder.castView(view, R.id.rb_ym2, "field 'rb2'");
    view = finder.findRequiredView(source, R.id.rg_ym, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.rg_ym, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.rb_ym_pointer, "field 'rbPointer'");
    // No cast is needed here because the pointer field is declared as a plain View.
    target.rbPointer = view;
    view = finder.findRequiredView(source, R.id.vp_ym, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_ym, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.iv_ym_add, "field 'ivAdd'");
    target.ivAdd = finder.castView(view, R.id.iv_ym_add, "field 'ivAdd'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the references to the view tree, so the activity must not touch
    // these fields after unbind.
    target.ivBack = null;
    target.rb1 = null;
    target.rb2 = null;
    target.radioGroup = null;
    target.rbPointer = null;
    target.viewPager = null;
    target.ivAdd = null;
  }
}
