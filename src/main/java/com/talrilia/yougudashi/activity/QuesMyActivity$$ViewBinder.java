/*
 * Binds QuesMyActivity's back image and pager from source into the fields of target, failing if
 * either id is absent from the layout; unbind sets both fields back to null.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class QuesMyActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.QuesMyActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_myques, "field 'backMyques'");
        target.backMyques = finder.castView(view, R.id.back_myques, "field 'backMyques'");
        view = finder.findRequiredView(source, R.id.vp_myques, "field 'vpMyques'");
        target.vpMyques = finder.castView(view, R.id.vp_myques, "field 'vpMyques'");
    }

    @Override
    public void unbind(T target) {
        target.backMyques = null;
        target.vpMyques = null;
    }
}
