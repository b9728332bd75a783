/*
 * Wires the teacher profile screen's nine views to their layout ids: back icon, title, portrait,
 * signature image, name text and four text fields.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class TeacherDescActivity$$ViewBinder<T extends TeacherDescActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in source, and findRequiredView throws with the quoted field name if
   * the id is absent. castView then casts the view to the declared field type, so a layout whose
   * view types differ fails here at bind time rather than later when the views are used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_desc_back, "field 'ivDescBack'");
    target.ivDescBack = finder.castView(view, R.id.iv_desc_back, "field 'ivDescBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_desc_head, "field 'ivDescHead'");
    target.ivDescHead = finder.castView(view, R.id.iv_desc_head, "field 'ivDescHead'");
    view = finder.findRequiredView(source, R.id.iv_name_tea, "field 'ivNameTea'");
    target.ivNameTea = finder.castView(view, R.id.iv_name_tea, "field 'ivNameTea'");
    view = finder.findRequiredView(source, R.id.tv_desc_number, "field 'tvDescNumber'");
    target.tvDescNumber = finder.castView(view, R.id.tv_desc_number, "field 'tvDescNumber'");
    view = finder.findRequiredView(source, R.id.tv_desc_lvli, "field 'tvDescLvli'");
    target.tvDescLvli = finder.castView(view, R.id.tv_desc_lvli, "field 'tvDescLvli'");
    view = finder.findRequiredView(source, R.id.tv_desc_zhanfa, "field 'tvDescZhanfa'");
    target.tvDescZhanfa = finder.castView(view, R.id.tv_desc_zhanfa, "field 'tvDescZhanfa'");
    view = finder.findRequiredView(source, R.id.tv_desc_style, "field 'tvDescStyle'");
    target.tvDescStyle = finder.castView(view, R.id.tv_desc_style, "field 'tvDescStyle'");
    view = finder.findRequiredView(source, R.id.tv_name_tea, "field 'tvNameTea'");
    target.tvNameTea = finder.castView(view, R.id.tv_name_tea, "field 'tvNameTea'");
  }

  /**
   * Drops every view reference so the activity no longer holds the layout after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivDescBack = null;
    target.tvTitle = null;
    target.ivDescHead = null;
    target.ivNameTea = null;
    target.tvDescNumber = null;
    target.tvDescLvli = null;
    target.tvDescZhanfa = null;
    target.tvDescStyle = null;
    target.tvNameTea = null;
  }
}
