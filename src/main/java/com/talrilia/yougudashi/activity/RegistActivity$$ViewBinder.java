/*
 * Butter Knife binder for RegistActivity. bind looks up the back icon, the title and the step
 * container by id in source. Each view must exist and is cast to its field's type. unbind sets the
 * same three fields back to null so the activity no longer holds those views.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class RegistActivity$$ViewBinder<T extends RegistActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.ivBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_reg_back,
                "field 'ivBack'"), R.id.iv_reg_back, "field 'ivBack'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_reg_title,
                "field 'tvTitle'"), R.id.tv_reg_title, "field 'tvTitle'");
        target.flReg = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_reg,
                "field 'flReg'"), R.id.fl_reg, "field 'flReg'");
    }

    @Override public void unbind(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.flReg = null;
    }
}
