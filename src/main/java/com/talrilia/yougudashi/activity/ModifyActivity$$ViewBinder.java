/*
 * Wires the views of ModifyActivity's layout into its fields and routes clicks to its handler.
 * bind looks up each required view by id from source, casts it into the matching target field, and
 * gives the back icon and the confirm text a debouncing listener. That listener forwards the
 * clicked view to target.onViewClicked, which then switches on its id. unbind nulls the same six
 * fields so the activity no longer holds its views.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class ModifyActivity$$ViewBinder<T extends ModifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_md_back, "field 'ivMdBack' and method 'onViewClicked'");
    target.ivMdBack = finder.castView(view, R.id.iv_md_back, "field 'ivMdBack'");
    // Both clickable views share one handler, and passing p0 lets onViewClicked tell them apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    target.tvFgTitle = finder.castView(finder.findRequiredView(source, R.id.tv_fg_title, "field 'tvFgTitle'"), R.id.tv_fg_title, "field 'tvFgTitle'");
    target.etMdOldpwd = finder.castView(finder.findRequiredView(source, R.id.et_md_oldpwd, "field 'etMdOldpwd'"), R.id.et_md_oldpwd, "field 'etMdOldpwd'");
    target.etMdNewpwd = finder.castView(finder.findRequiredView(source, R.id.et_md_newpwd, "field 'etMdNewpwd'"), R.id.et_md_newpwd, "field 'etMdNewpwd'");
    target.etMdAgain = finder.castView(finder.findRequiredView(source, R.id.et_md_again, "field 'etMdAgain'"), R.id.et_md_again, "field 'etMdAgain'");
    view = finder.findRequiredView(source, R.id.tv_md_sure, "field 'tvMdSure' and method 'onViewClicked'");
    target.tvMdSure = finder.castView(view, R.id.tv_md_sure, "field 'tvMdSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivMdBack = null;
    target.tvFgTitle = null;
    target.etMdOldpwd = null;
    target.etMdNewpwd = null;
    target.etMdAgain = null;
    target.tvMdSure = null;
  }
}
