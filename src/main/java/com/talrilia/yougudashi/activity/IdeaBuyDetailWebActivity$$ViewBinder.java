/*
 * Binds the detail screen's views for a target activity. bind looks up each view in source by id,
 * stores it in the matching field of the target, and for seven of the views also attaches a click
 * listener that forwards to target.onViewClicked. unbind sets all twelve fields back to null. bind
 * has to run before the activity reads any of these fields, and after unbind they read as null.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class IdeaBuyDetailWebActivity$$ViewBinder<T extends IdeaBuyDetailWebActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every view that needs both a field and a listener, so each
        // listener is attached to the view that was just found.
        View view;
        // findRequiredView fails with the description string when the id is missing from source,
        // so a layout without this view stops binding here rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.iv_pw_left, "field 'ivPwLeft' and method 'onViewClicked'");
        // castView converts the found View to the field's declared type; the same id and
        // description are passed again so a type mismatch error names this field.
        target.ivPwLeft = finder.castView(view, R.id.iv_pw_left, "field 'ivPwLeft'");
        // A DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled. This keeps a quick double tap from reaching onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_pw_refresh, "field 'tvPwRefresh' and method 'onViewClicked'");
        target.tvPwRefresh = finder.castView(view, R.id.tv_pw_refresh, "field 'tvPwRefresh'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views that take no clicks are found and cast in one expression, with no listener
        // attached.
        target.flPw = finder.castView(finder.findRequiredView(source, R.id.fl_pw, "field 'flPw'"), R.id.fl_pw, "field 'flPw'");
        target.pbPw = finder.castView(finder.findRequiredView(source, R.id.pb_pw, "field 'pbPw'"), R.id.pb_pw, "field 'pbPw'");
        target.etPw = finder.castView(finder.findRequiredView(source, R.id.et_pw, "field 'etPw'"), R.id.et_pw, "field 'etPw'");
        view = finder.findRequiredView(source, R.id.bt_pw_send, "field 'btPwSend' and method 'onViewClicked'");
        target.btPwSend = finder.castView(view, R.id.bt_pw_send, "field 'btPwSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llPwSend = finder.castView(finder.findRequiredView(source, R.id.ll_pw_send, "field 'llPwSend'"), R.id.ll_pw_send, "field 'llPwSend'");
        view = finder.findRequiredView(source, R.id.tv_pw_msg, "field 'tvPwMsg' and method 'onViewClicked'");
        target.tvPwMsg = finder.castView(view, R.id.tv_pw_msg, "field 'tvPwMsg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_pw_zan, "field 'tvPwZan' and method 'onViewClicked'");
        target.tvPwZan = finder.castView(view, R.id.tv_pw_zan, "field 'tvPwZan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_pw_share, "field 'tvPwShare' and method 'onViewClicked'");
        target.tvPwShare = finder.castView(view, R.id.tv_pw_share, "field 'tvPwShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llPwOpt = finder.castView(finder.findRequiredView(source, R.id.ll_pw_opt, "field 'llPwOpt'"), R.id.ll_pw_opt, "field 'llPwOpt'");
        view = finder.findRequiredView(source, R.id.tv_pw_collect, "field 'tvPwCollect' and method 'onViewClicked'");
        target.tvPwCollect = finder.castView(view, R.id.tv_pw_collect, "field 'tvPwCollect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears every field set in bind so the target no longer holds references to the views; any
     * code using them after this call sees null.
     */
    @Override
    public void unbind(T target) {
        target.ivPwLeft = null;
        target.tvPwRefresh = null;
        target.flPw = null;
        target.pbPw = null;
        target.etPw = null;
        target.btPwSend = null;
        target.llPwSend = null;
        target.tvPwMsg = null;
        target.tvPwZan = null;
        target.tvPwShare = null;
        target.llPwOpt = null;
        target.tvPwCollect = null;
    }
}
