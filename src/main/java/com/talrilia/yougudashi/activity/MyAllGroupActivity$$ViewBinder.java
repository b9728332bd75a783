/*
 * Binds the six views of MyAllGroupActivity from its layout and sends clicks on five of them to
 * onViewClicked. bind looks up each id in source through the finder, casts the view to the field's
 * type and stores it on the target. unbind clears the same six fields so the activity stops
 * holding its views. bind must run before any field is used, which the activity does in onCreate
 * right after setContentView.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class MyAllGroupActivity$$ViewBinder<T extends MyAllGroupActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, naming the field and method from the
        // description, so binding stops at the first missing id.
        view = finder.findRequiredView(source, R.id.iv_all_back, "field 'ivAllBack' and method 'onViewClicked'");
        target.ivAllBack = finder.castView(view, R.id.iv_all_back, "field 'ivAllBack'");
        // A DebouncingOnClickListener drops a click that arrives before the previous one is
        // handled. All five listeners pass the clicked view so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_all_play, "field 'tvAllPlay' and method 'onViewClicked'");
        target.tvAllPlay = finder.castView(view, R.id.tv_all_play, "field 'tvAllPlay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_all_ques, "field 'tvAllQues' and method 'onViewClicked'");
        target.tvAllQues = finder.castView(view, R.id.tv_all_ques, "field 'tvAllQues'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_all_collect, "field 'tvAllCollect' and method 'onViewClicked'");
        target.tvAllCollect = finder.castView(view, R.id.tv_all_collect, "field 'tvAllCollect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_all_money, "field 'tvAllMoney' and method 'onViewClicked'");
        target.tvAllMoney = finder.castView(view, R.id.tv_all_money, "field 'tvAllMoney'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The frame gets no listener; the activity uses its id as the container for its fragment
        // transactions.
        target.flAll = finder.castView((View) finder.findRequiredView(source, R.id.fl_all, "field 'flAll'"), R.id.fl_all, "field 'flAll'");
    }

    /**
     * Clears exactly the fields set in bind; the click listeners stay on the views.
     */
    @Override public void unbind(T target) {
        target.ivAllBack = null;
        target.tvAllPlay = null;
        target.tvAllQues = null;
        target.tvAllCollect = null;
        target.tvAllMoney = null;
        target.flAll = null;
    }
}
