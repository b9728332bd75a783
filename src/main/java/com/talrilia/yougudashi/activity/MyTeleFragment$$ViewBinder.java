/*
 * Binds the nine views of MyTeleFragment from its inflated layout, casting each to its field type,
 * and wires a click on the tv_at_look view to onViewClicked. unbind sets the same nine fields back
 * to null. The fragment calls unbind in onDestroyView so it stops holding the views of a destroyed
 * layout.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class MyTeleFragment$$ViewBinder<T extends MyTeleFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup requires the id to exist in source; a missing id throws and leaves every
        // later field unbound.
        target.ivAtLeft = finder.castView((View) finder.findRequiredView(source, R.id.iv_at_left, "field 'ivAtLeft'"), R.id.iv_at_left, "field 'ivAtLeft'");
        target.ivAtAdd = finder.castView((View) finder.findRequiredView(source, R.id.iv_at_add, "field 'ivAtAdd'"), R.id.iv_at_add, "field 'ivAtAdd'");
        target.rvAt = finder.castView((View) finder.findRequiredView(source, R.id.rv_at, "field 'rvAt'"), R.id.rv_at, "field 'rvAt'");
        target.tvAtEmpty = finder.castView((View) finder.findRequiredView(source, R.id.tv_at_empty, "field 'tvAtEmpty'"), R.id.tv_at_empty, "field 'tvAtEmpty'");
        view = finder.findRequiredView(source, R.id.tv_at_look, "field 'tvAtLook' and method 'onViewClicked'");
        target.tvAtLook = finder.castView(view, R.id.tv_at_look, "field 'tvAtLook'");
        // The debouncing listener drops a click that arrives before the previous one is handled.
        // onViewClicked takes no view because only this view calls it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.llAtRecom = finder.castView((View) finder.findRequiredView(source, R.id.ll_at_recom, "field 'llAtRecom'"), R.id.ll_at_recom, "field 'llAtRecom'");
        target.srlAt = finder.castView((View) finder.findRequiredView(source, R.id.srl_at, "field 'srlAt'"), R.id.srl_at, "field 'srlAt'");
        target.reTeleLayout = finder.castView((View) finder.findRequiredView(source, R.id.re_tele_layout, "field 'reTeleLayout'"), R.id.re_tele_layout, "field 'reTeleLayout'");
        target.tvLabel = finder.castView((View) finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'"), R.id.tv_label, "field 'tvLabel'");
    }

    @Override public void unbind(T target) {
        target.ivAtLeft = null;
        target.ivAtAdd = null;
        target.rvAt = null;
        target.tvAtEmpty = null;
        target.tvAtLook = null;
        target.llAtRecom = null;
        target.srlAt = null;
        target.reTeleLayout = null;
        target.tvLabel = null;
    }
}
