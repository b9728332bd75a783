/*
 * Looks up the tab strip and the view pager in a source view and stores them in a
 * LiveTeleFragment's fields. unbind clears both fields once the fragment's view is gone.
 */
package com.talrilia.yougudashi.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class LiveTeleFragment$$ViewBinder<T extends LiveTeleFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tab_tp, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tab_tp, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.vp_tp, "field 'vpTp'");
        target.vpTp = finder.castView(view, R.id.vp_tp, "field 'vpTp'");
    }

    @Override public void unbind(T target) {
        target.tabLayout = null;
        target.vpTp = null;
    }
}
