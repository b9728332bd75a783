/*
 * Fills the seven view fields of TeleItemFragment from its inflated layout and clears them
 * afterwards. Each lookup uses findRequiredView, so a layout missing any of these ids fails at
 * bind time rather than leaving a null field. castView converts each found view to the field's
 * declared type. unbind nulls exactly the fields that bind set. The fragment's handler checks
 * srLayout for null, so clearing it is what makes late messages skip the torn-down view.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class TeleItemFragment$$ViewBinder<T extends TeleItemFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_te_pre, "field 'llTePre'");
        target.llTePre = finder.castView(view, R.id.ll_te_pre, "field 'llTePre'");
        view = finder.findRequiredView(source, R.id.content_te, "field 'contentTe'");
        target.contentTe = finder.castView(view, R.id.content_te, "field 'contentTe'");
        view = finder.findRequiredView(source, R.id.date_te, "field 'dateTe'");
        target.dateTe = finder.castView(view, R.id.date_te, "field 'dateTe'");
        view = finder.findRequiredView(source, R.id.see_te, "field 'seeTe'");
        target.seeTe = finder.castView(view, R.id.see_te, "field 'seeTe'");
        view = finder.findRequiredView(source, R.id.rv_te, "field 'rvTe'");
        target.rvTe = finder.castView(view, R.id.rv_te, "field 'rvTe'");
        view = finder.findRequiredView(source, R.id.srLayout, "field 'srLayout'");
        target.srLayout = finder.castView(view, R.id.srLayout, "field 'srLayout'");
        view = finder.findRequiredView(source, R.id.listview_te, "field 'listviewTe'");
        target.listviewTe = finder.castView(view, R.id.listview_te, "field 'listviewTe'");
    }

    @Override
    public void unbind(T target) {
        // Must clear every field that bind sets, so both methods change together.
        target.llTePre = null;
        target.contentTe = null;
        target.dateTe = null;
        target.seeTe = null;
        target.rvTe = null;
        target.srLayout = null;
        target.listviewTe = null;
    }
}
