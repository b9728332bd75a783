/*
 * Finds the back image, empty-state text and list views inside a source view and stores them in
 * the matching fields of a LivePredictionActivity. The back image's clicks are routed to the
 * activity's onViewClicked. unbind nulls the same three fields, so bind must run before any of
 * them are read.
 */
package com.talrilia.yougudashi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class LivePredictionActivity$$ViewBinder<T extends LivePredictionActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_ar_back, "field 'ivArBack' and method 'onViewClicked'");
        target.ivArBack = finder.castView(view, R.id.iv_ar_back, "field 'ivArBack'");
        // A debouncing listener drops a click that arrives right after another, so a quick double
        // tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
        target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
        view = finder.findRequiredView(source, R.id.rvView, "field 'rvView'");
        target.rvView = finder.castView(view, R.id.rvView, "field 'rvView'");
    }

    /**
     * Only the fields are cleared; the click listener set in bind stays on the back image view.
     */
    @Override public void unbind(T target) {
        target.ivArBack = null;
        target.tvEmpty = null;
        target.rvView = null;
    }
}
