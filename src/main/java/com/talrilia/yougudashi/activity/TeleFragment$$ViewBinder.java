/*
 * Fills the six view fields of TeleFragment from its inflated layout and clears them again. bind
 * looks up each id with findRequiredView, which fails at bind time when the layout lacks that id,
 * and castView converts the result to the field's declared type. unbind nulls the same six fields,
 * so adding a bound view means changing both methods.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class TeleFragment$$ViewBinder<T extends TeleFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rb_t1, "field 'rbT1'");
        target.rbT1 = finder.castView(view, R.id.rb_t1, "field 'rbT1'");
        view = finder.findRequiredView(source, R.id.rb_t2, "field 'rbT2'");
        target.rbT2 = finder.castView(view, R.id.rb_t2, "field 'rbT2'");
        view = finder.findRequiredView(source, R.id.rb_t3, "field 'rbT3'");
        target.rbT3 = finder.castView(view, R.id.rb_t3, "field 'rbT3'");
        view = finder.findRequiredView(source, R.id.rg_tc, "field 'rgTc'");
        target.rgTc = finder.castView(view, R.id.rg_tc, "field 'rgTc'");
        view = finder.findRequiredView(source, R.id.rbt_pointer, "field 'rbtPointer'");
        // No cast here because the field is declared as a plain View.
        target.rbtPointer = view;
        view = finder.findRequiredView(source, R.id.vp_tele, "field 'vpTele'");
        target.vpTele = finder.castView(view, R.id.vp_tele, "field 'vpTele'");
    }

    @Override
    public void unbind(T target) {
        target.rbT1 = null;
        target.rbT2 = null;
        target.rbT3 = null;
        target.rgTc = null;
        target.rbtPointer = null;
        target.vpTele = null;
    }
}
