/*
 * Connects the fragment's four view fields to views looked up by id in the given source, and
 * clears them again. ButterKnife.bind and ButterKnife.unbind in the fragment call these two
 * methods, so the fields are filled once the layout is inflated and released when the view is
 * destroyed.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class QuesRemindItemFragment$$ViewBinder<T extends QuesRemindItemFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails if the id is missing from the inflated layout, and its message
		// names the field. castView then casts the view to the field's declared type.
		view = finder.findRequiredView(source, R.id.tv_frm_empty, "field 'tvFrmEmpty'");
		target.tvFrmEmpty = finder.castView(view, R.id.tv_frm_empty, "field 'tvFrmEmpty'");
		view = finder.findRequiredView(source, R.id.tv_frm_more, "field 'tvFrmMore'");
		target.tvFrmMore = finder.castView(view, R.id.tv_frm_more, "field 'tvFrmMore'");
		view = finder.findRequiredView(source, R.id.rv_frm, "field 'rvFrm'");
		target.rvFrm = finder.castView(view, R.id.rv_frm, "field 'rvFrm'");
		view = finder.findRequiredView(source, R.id.srl_frm, "field 'srlFrm'");
		target.srlFrm = finder.castView(view, R.id.srl_frm, "field 'srlFrm'");
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields lets the destroyed view tree be collected. It is also why the
		// fragment's handler checks srlFrm for null.
		target.tvFrmEmpty = null;
		target.tvFrmMore = null;
		target.rvFrm = null;
		target.srlFrm = null;
	}
}
