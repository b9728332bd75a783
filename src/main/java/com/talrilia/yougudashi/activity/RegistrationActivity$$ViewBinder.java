/*
 * Binds the registration screen's views to the activity's fields through ButterKnife's Finder. It
 * also sends clicks on seven of those views to the activity's single onViewClicked method. bind
 * looks up each view by id in source, casts it to the field's type and stores it on target. unbind
 * clears the same fourteen fields. bind must run before the activity reads any of these fields,
 * and after unbind they are all null.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

/**
 * The type bound on T lets this binder serve RegistrationActivity and any subclass, and lets it
 * write the package-private fields directly.
 */
public class RegistrationActivity$$ViewBinder<T extends RegistrationActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, and the description string names the
   * field and method in that error, so a missing layout id stops binding at that view.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both bindings: the same View is cast into the field and then given the
    // click listener.
    view = finder.findRequiredView(source, R.id.iv_reg_back, "field 'ivRegBack' and method 'onViewClicked'");
    target.ivRegBack = finder.castView(view, R.id.iv_reg_back, "field 'ivRegBack'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap on a clickable view reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain input fields get no listener, so lookup and cast are done in one expression.
    target.etRegName = finder.castView(finder.findRequiredView(source, R.id.et_reg_name, "field 'etRegName'"), R.id.et_reg_name, "field 'etRegName'");
    target.etRegControl = finder.castView(finder.findRequiredView(source, R.id.et_reg_control, "field 'etRegControl'"), R.id.et_reg_control, "field 'etRegControl'");
    target.etRegBenefit = finder.castView(finder.findRequiredView(source, R.id.et_reg_benefit, "field 'etRegBenefit'"), R.id.et_reg_benefit, "field 'etRegBenefit'");
    view = finder.findRequiredView(source, R.id.tv_reg_birth, "field 'tvRegBirth' and method 'onViewClicked'");
    target.tvRegBirth = finder.castView(view, R.id.tv_reg_birth, "field 'tvRegBirth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etRegId = finder.castView(finder.findRequiredView(source, R.id.et_reg_id, "field 'etRegId'"), R.id.et_reg_id, "field 'etRegId'");
    view = finder.findRequiredView(source, R.id.tv_reg_expire, "field 'tvRegExpire' and method 'onViewClicked'");
    target.tvRegExpire = finder.castView(view, R.id.tv_reg_expire, "field 'tvRegExpire'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reg_education, "field 'tvRegEducation' and method 'onViewClicked'");
    target.tvRegEducation = finder.castView(view, R.id.tv_reg_education, "field 'tvRegEducation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reg_job, "field 'tvRegJob' and method 'onViewClicked'");
    target.tvRegJob = finder.castView(view, R.id.tv_reg_job, "field 'tvRegJob'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etRegCompany = finder.castView(finder.findRequiredView(source, R.id.et_reg_company, "field 'etRegCompany'"), R.id.et_reg_company, "field 'etRegCompany'");
    target.etRegAddress = finder.castView(finder.findRequiredView(source, R.id.et_reg_address, "field 'etRegAddress'"), R.id.et_reg_address, "field 'etRegAddress'");
    target.etRegPostcode = finder.castView(finder.findRequiredView(source, R.id.et_reg_postcode, "field 'etRegPostcode'"), R.id.et_reg_postcode, "field 'etRegPostcode'");
    // The checkbox click also goes through onViewClicked, which reads the checked state after the
    // click has already toggled it.
    view = finder.findRequiredView(source, R.id.cb_reg, "field 'cbReg' and method 'onViewClicked'");
    target.cbReg = finder.castView(view, R.id.cb_reg, "field 'cbReg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reg_yes, "field 'tvRegYes' and method 'onViewClicked'");
    target.tvRegYes = finder.castView(view, R.id.tv_reg_yes, "field 'tvRegYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears every field that bind set so the activity stops holding the view tree; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivRegBack = null;
    target.etRegName = null;
    target.etRegControl = null;
    target.etRegBenefit = null;
    target.tvRegBirth = null;
    target.etRegId = null;
    target.tvRegExpire = null;
    target.tvRegEducation = null;
    target.tvRegJob = null;
    target.etRegCompany = null;
    target.etRegAddress = null;
    target.etRegPostcode = null;
    target.cbReg = null;
    target.tvRegYes = null;
  }
}
