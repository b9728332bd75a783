/*
 * Binds the fragment's seven view fields to views found in the source by resource id, and sends
 * clicks on the add, previous and next views to the fragment's single onClick method. The views
 * are bound first and unbound last: unbind sets every bound field back to null.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class QuoteItemOneFragment$$ViewBinder<T extends QuoteItemOneFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error when the id is not in the source. The description
        // string names the field and method for that error message.
        view = finder.findRequiredView(source, R.id.rv_q_one, "field 'rvView'");
        target.rvView = finder.castView(view, R.id.rv_q_one, "field 'rvView'");
        view = finder.findRequiredView(source, R.id.ll_q_content, "field 'llQContent'");
        target.llQContent = finder.castView(view, R.id.ll_q_content, "field 'llQContent'");
        view = finder.findRequiredView(source, R.id.tv_q_add, "field 'tvQAdd' and method 'onClick'");
        target.tvQAdd = finder.castView(view, R.id.tv_q_add, "field 'tvQAdd'");
        // The debouncing listener drops a click that arrives before the previous click has been
        // handled, so a double tap calls onClick only once. All three clickable views share
        // onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.sw_layout, "field 'swLayout'");
        target.swLayout = finder.castView(view, R.id.sw_layout, "field 'swLayout'");
        view = finder.findRequiredView(source, R.id.tv_q_pre, "field 'tvQPre' and method 'onClick'");
        target.tvQPre = finder.castView(view, R.id.tv_q_pre, "field 'tvQPre'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_q_next, "field 'tvQNext' and method 'onClick'");
        target.tvQNext = finder.castView(view, R.id.tv_q_next, "field 'tvQNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_q_page, "field 'llQPage'");
        target.llQPage = finder.castView(view, R.id.ll_q_page, "field 'llQPage'");
    }

    /**
     * Called through ButterKnife.unbind in the fragment's onDestroyView. Nulling the fields stops
     * the fragment from holding views of a hierarchy that has been destroyed.
     */
    @Override
    public void unbind(T target) {
        target.rvView = null;
        target.llQContent = null;
        target.tvQAdd = null;
        target.swLayout = null;
        target.tvQPre = null;
        target.tvQNext = null;
        target.llQPage = null;
    }
}
