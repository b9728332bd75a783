/*
 * Looks up each required view of a NoteFragment by resource id inside the given source, casts it
 * where the field has a specific widget type, and stores it in the fragment's package-visible
 * fields. unbind clears the same eight fields so the fragment keeps no view references once its
 * view is gone.
 */
package com.talrilia.yougudashi.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class NoteFragment$$ViewBinder<T extends com.talrilia.yougudashi.activity.NoteFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is resolved against source, and the description passed along names the target field,
   * so a missing view is reported by that field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_ne, "field 'recView'");
    target.recView = finder.castView(view, R.id.rv_ne, "field 'recView'");
    view = finder.findRequiredView(source, R.id.appbarly_ne, "field 'appbarlyAr'");
    target.appbarlyAr = finder.castView(view, R.id.appbarly_ne, "field 'appbarlyAr'");
    view = finder.findRequiredView(source, R.id.rb_ne_one, "field 'rbOne'");
    target.rbOne = finder.castView(view, R.id.rb_ne_one, "field 'rbOne'");
    view = finder.findRequiredView(source, R.id.rb_ne_two, "field 'rbTwo'");
    target.rbTwo = finder.castView(view, R.id.rb_ne_two, "field 'rbTwo'");
    view = finder.findRequiredView(source, R.id.rg_ne, "field 'rgNe'");
    target.rgNe = finder.castView(view, R.id.rg_ne, "field 'rgNe'");
    // The two pointer indicators are declared as plain View fields, so the found view is assigned
    // directly without a cast.
    view = finder.findRequiredView(source, R.id.rbt_ne_pointer1, "field 'rbtPointer1'");
    target.rbtPointer1 = view;
    view = finder.findRequiredView(source, R.id.rbt_ne_pointer2, "field 'rbtPointer2'");
    target.rbtPointer2 = view;
    view = finder.findRequiredView(source, R.id.srl_note, "field 'srlNote'");
    target.srlNote = finder.castView(view, R.id.srl_note, "field 'srlNote'");
  }

  /**
   * Nulls exactly the fields bind set; NoteFragment reaches this through ButterKnife.unbind in
   * onDestroyView.
   */
  @Override public void unbind(T target) {
    target.recView = null;
    target.appbarlyAr = null;
    target.rbOne = null;
    target.rbTwo = null;
    target.rgNe = null;
    target.rbtPointer1 = null;
    target.rbtPointer2 = null;
    target.srlNote = null;
  }
}
