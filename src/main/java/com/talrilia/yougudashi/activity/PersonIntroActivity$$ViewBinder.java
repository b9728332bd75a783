/*
 * Attaches a PersonIntroActivity to its signature views. bind finds the confirm text, the edit
 * field, the counter text and the back image by id and casts each into the target's field, failing
 * with the quoted description if one is missing. unbind clears all four fields, and the activity
 * wires the clicks itself.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.talrilia.yougudashi.R;

public class PersonIntroActivity$$ViewBinder<T extends PersonIntroActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.okay_induce, "field 'okayInduce'");
    target.okayInduce = finder.castView(view, R.id.okay_induce, "field 'okayInduce'");
    view = finder.findRequiredView(source, R.id.ed_induce, "field 'edInduce'");
    target.edInduce = finder.castView(view, R.id.ed_induce, "field 'edInduce'");
    view = finder.findRequiredView(source, R.id.tv_number_induce, "field 'tvNumberInduce'");
    target.tvNumberInduce = finder.castView(view, R.id.tv_number_induce, "field 'tvNumberInduce'");
    view = finder.findRequiredView(source, R.id.back_induce, "field 'backInduce'");
    target.backInduce = finder.castView(view, R.id.back_induce, "field 'backInduce'");
  }

  @Override public void unbind(T target) {
    target.okayInduce = null;
    target.edInduce = null;
    target.tvNumberInduce = null;
    target.backInduce = null;
  }
}
