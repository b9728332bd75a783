/*
 * Binds QuesFragment's pager and tab bar from source into two fields of target; unbind nulls them,
 * so a destroyed view is not held and later code can test vpTp for null.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class QuesFragment$$ViewBinder<T extends com.talrilia.yougudashi.activity.QuesFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vp_tp, "field 'vpTp'");
        target.vpTp = finder.castView(view, R.id.vp_tp, "field 'vpTp'");
        view = finder.findRequiredView(source, R.id.tab_tp, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tab_tp, "field 'tabLayout'");
    }

    @Override
    public void unbind(T target) {
        target.vpTp = null;
        target.tabLayout = null;
    }
}
