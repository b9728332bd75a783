/*
 * Binds NiceNameSetActivity's back image, nickname field and confirm text to views by id. Taps on
 * the back image and the confirm text are routed to the target's onClick through ButterKnife's
 * debouncing listener, which drops a click that comes while an earlier one is still being handled.
 * unbind clears the three fields.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class NiceNameSetActivity$$ViewBinder<T extends NiceNameSetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the field and the listener; the description names the method too,
        // because a missing view breaks both.
        view = (View) finder.findRequiredView(source, R.id.iv_nice_left, "field 'ivNiceLeft' and method 'onClick'");
        target.ivNiceLeft = (ImageView) finder.castView(view, R.id.iv_nice_left, "field 'ivNiceLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.etNiceName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_nice_name, "field 'etNiceName'"), R.id.et_nice_name, "field 'etNiceName'");
        view = (View) finder.findRequiredView(source, R.id.tv_nice_ok, "field 'tvNiceOk' and method 'onClick'");
        target.tvNiceOk = (TextView) finder.castView(view, R.id.tv_nice_ok, "field 'tvNiceOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the listeners set in bind stay on the views.
        target.ivNiceLeft = null;
        target.etNiceName = null;
        target.tvNiceOk = null;
    }
}
