/*
 * Connects QuesCreateQuesActivity to its layout: bind looks up six views by id inside source,
 * stores each in the matching field of target, and routes clicks on the back, recharge and commit
 * images to target.onClick; unbind clears the same six fields. bind must run after the layout is
 * set, because every lookup is required.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class QuesCreateQuesActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.QuesCreateQuesActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so a layout
        // change that drops one of these views shows up here instead of as a null field later.
        view = finder.findRequiredView(source, R.id.iv_ct_left, "field 'ivCtLeft' and method 'onClick'");
        target.ivCtLeft = finder.castView(view, R.id.iv_ct_left, "field 'ivCtLeft'");
        // The debouncing listener drops a click that arrives before the previous one has been
        // reset, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_ct_title, "field 'tvCtTitle'");
        target.tvCtTitle = finder.castView(view, R.id.tv_ct_title, "field 'tvCtTitle'");
        view = finder.findRequiredView(source, R.id.et_ct, "field 'etCt'");
        target.etCt = finder.castView(view, R.id.et_ct, "field 'etCt'");
        view = finder.findRequiredView(source, R.id.tv_ct_num, "field 'tvCtNum'");
        target.tvCtNum = finder.castView(view, R.id.tv_ct_num, "field 'tvCtNum'");
        view = finder.findRequiredView(source, R.id.iv_ct_charge, "field 'ivCharge' and method 'onClick'");
        target.ivCharge = finder.castView(view, R.id.iv_ct_charge, "field 'ivCharge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_ct_commit, "field 'ivCommit' and method 'onClick'");
        target.ivCommit = finder.castView(view, R.id.iv_ct_commit, "field 'ivCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ivCtLeft = null;
        target.tvCtTitle = null;
        target.etCt = null;
        target.tvCtNum = null;
        target.ivCharge = null;
        target.ivCommit = null;
    }
}
