/*
 * Binds the views of MasterHomeActivity's layout to its fields and routes clicks to its onClick
 * handler. bind looks up each view by id in the given source and casts it to the field's type. The
 * back image and the three radio buttons also get a click listener that forwards to
 * target.onClick, while the radio group, pointer view and pager are bound without listeners.
 * unbind nulls the same seven fields so the activity stops holding the views.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class MasterHomeActivity$$ViewBinder<T extends MasterHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error ButterKnife raises when the id is missing, so a
    // layout without this view fails during bind rather than later.
    view = finder.findRequiredView(source, R.id.iv_mh_back, "field 'ivMhBack' and method 'onClick'");
    target.ivMhBack = finder.castView(view, R.id.iv_mh_back, "field 'ivMhBack'");
    // The debouncing listener suppresses repeated clicks that arrive in quick succession, so a
    // rapid double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_mh_te, "field 'rbMhTe' and method 'onClick'");
    target.rbMhTe = finder.castView(view, R.id.rb_mh_te, "field 'rbMhTe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_mh_guandian, "field 'rbMhGuandian' and method 'onClick'");
    target.rbMhGuandian = finder.castView(view, R.id.rb_mh_guandian, "field 'rbMhGuandian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_tc_celue, "field 'rbTcCelue' and method 'onClick'");
    target.rbTcCelue = finder.castView(view, R.id.rb_tc_celue, "field 'rbTcCelue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rg_mh, "field 'rgMh'");
    target.rgMh = finder.castView(view, R.id.rg_mh, "field 'rgMh'");
    // The pointer field is a plain View, so a direct cast is enough and castView is not needed.
    target.rbmhPointer = (View) finder.findRequiredView(source, R.id.rbmh_pointer, "field 'rbmhPointer'");
    view = finder.findRequiredView(source, R.id.vp_mh, "field 'vpMh'");
    target.vpMh = finder.castView(view, R.id.vp_mh, "field 'vpMh'");
  }

  @Override public void unbind(T target) {
    target.ivMhBack = null;
    target.rbMhTe = null;
    target.rbMhGuandian = null;
    target.rbTcCelue = null;
    target.rgMh = null;
    target.rbmhPointer = null;
    target.vpMh = null;
  }
}
