/*
 * Binds and releases the ten views that TcPageItemFragment declares with @Bind, using
 * ButterKnife's Finder so the same code works for any source the Finder can search. bind must run
 * after the fragment's layout is inflated. unbind clears the same ten fields, so the fragment
 * holds no views once its view is destroyed.
 */
package com.talrilia.yougudashi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class TcPageItemFragment$$ViewBinder<T extends TcPageItemFragment> implements ButterKnife.ViewBinder<T>
{
	/**
	 * findRequiredView fails when the id is missing from the source, and its message names the
	 * quoted field. castView then casts to each field's declared type, so a layout view of the
	 * wrong type also fails here instead of later.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		target.rvTc = finder.castView((View) finder.findRequiredView(source, R.id.rv_tc_item, "field 'rvTc'"), R.id.rv_tc_item, "field 'rvTc'");
		target.tvEmpty = finder.castView((View) finder.findRequiredView(source, R.id.tv_tc_empty, "field 'tvEmpty'"), R.id.tv_tc_empty, "field 'tvEmpty'");
		target.ivTciHead = finder.castView((View) finder.findRequiredView(source, R.id.iv_tci_head, "field 'ivTciHead'"), R.id.iv_tci_head, "field 'ivTciHead'");
		target.tvTciName = finder.castView((View) finder.findRequiredView(source, R.id.tv_tci_name, "field 'tvTciName'"), R.id.tv_tci_name, "field 'tvTciName'");
		target.tvTciDesc = finder.castView((View) finder.findRequiredView(source, R.id.tv_tci_desc, "field 'tvTciDesc'"), R.id.tv_tci_desc, "field 'tvTciDesc'");
		target.llTciQuan = finder.castView((View) finder.findRequiredView(source, R.id.ll_tci_quan, "field 'llTciQuan'"), R.id.ll_tci_quan, "field 'llTciQuan'");
		target.llTcList = finder.castView((View) finder.findRequiredView(source, R.id.ll_tc_list, "field 'llTcList'"), R.id.ll_tc_list, "field 'llTcList'");
		target.tvYbmtCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_ybmt_count, "field 'tvYbmtCount'"), R.id.tv_ybmt_count, "field 'tvYbmtCount'");
		target.tsTcNote = finder.castView((View) finder.findRequiredView(source, R.id.ts_tc_note, "field 'tsTcNote'"), R.id.ts_tc_note, "field 'tsTcNote'");
		target.llTciNote = finder.castView((View) finder.findRequiredView(source, R.id.ll_tci_note, "field 'llTciNote'"), R.id.ll_tci_note, "field 'llTciNote'");
	}

	/**
	 * Sets every field that bind assigned back to null, in the same order; the fragment reaches
	 * this through ButterKnife.unbind in onDestroyView.
	 */
	@Override
	public void unbind(T target)
	{
		target.rvTc = null;
		target.tvEmpty = null;
		target.ivTciHead = null;
		target.tvTciName = null;
		target.tvTciDesc = null;
		target.llTciQuan = null;
		target.llTcList = null;
		target.tvYbmtCount = null;
		target.tsTcNote = null;
		target.llTciNote = null;
	}
}
