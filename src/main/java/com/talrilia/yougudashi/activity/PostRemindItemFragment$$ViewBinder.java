/*
 * Connects the four view fields of PostRemindItemFragment to views found by id in a source, and
 * clears them again. The bind method looks up each id as a required view and casts it to the
 * field's type. The unbind method sets the same four fields to null, so the fragment must not
 * touch them until the next bind.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class PostRemindItemFragment$$ViewBinder<T extends PostRemindItemFragment> implements ButterKnife.ViewBinder<T> {

	@Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup passes the field name, so a missing view fails naming that field.
        target.tvFrmEmpty = finder.castView((View)finder.findRequiredView(source, R.id.tv_frm_empty, "field 'tvFrmEmpty'"), R.id.tv_frm_empty, "field 'tvFrmEmpty'");
        target.tvFrmMore = finder.castView((View)finder.findRequiredView(source, R.id.tv_frm_more, "field 'tvFrmMore'"), R.id.tv_frm_more, "field 'tvFrmMore'");
        target.rvFrm = finder.castView((View)finder.findRequiredView(source, R.id.rv_frm, "field 'rvFrm'"), R.id.rv_frm, "field 'rvFrm'");
        target.srlFrm = finder.castView((View)finder.findRequiredView(source, R.id.srl_frm, "field 'srlFrm'"), R.id.srl_frm, "field 'srlFrm'");
    }

	@Override
    public void unbind(T target) {
        target.tvFrmEmpty = null;
        target.tvFrmMore = null;
        target.rvFrm = null;
        target.srlFrm = null;
    }
}
