/*
 * Connects a SellBuyActivity instance to the views of its inflated layout. bind looks up 21 views
 * by resource id and stores each one in the matching activity field. Thirteen of those views also
 * get a click listener that forwards to the activity's single onClick(View), which tells the
 * buttons apart by view id. unbind clears the same 21 fields, so the activity stops holding view
 * references, but it leaves the listeners on the views. bind has to run after the layout is set,
 * because every lookup is required and a missing id fails the whole bind.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.view.MyListView;

/**
 * T is bounded by SellBuyActivity so that bind and unbind can write the activity's package-private
 * view fields directly, which also means this class must stay in the activity's package.
 */
public class SellBuyActivity$$ViewBinder<T extends SellBuyActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails if the id is absent from source, and the description string names
		// the field and method that asked for it, so the error message points at the right
		// binding.
		view = (View) finder.findRequiredView(source, R.id.iv_bs_left, "field 'ivBsLeft' and method 'onClick'");
		// castView checks the found view against the field's declared type before assigning, and
		// reports a type mismatch with the same field description.
		target.ivBsLeft = finder.castView(view, R.id.iv_bs_left, "field 'ivBsLeft'");
		// The view is looked up only once and reused for both the field and the listener, so the
		// stored field and the clickable view are always the same object.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				// Every clickable view forwards to the same target method, so any new button added
				// here needs its id handled in the activity's onClick.
				target.onClick(clicked);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.iv_bs_right, "field 'ivBsRight' and method 'onClick'");
		target.ivBsRight = finder.castView(view, R.id.iv_bs_right, "field 'ivBsRight'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		// Views that only need a field reference use the single-expression form and get no click
		// listener.
		target.etBsCode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_bs_code, "field 'etBsCode'"), R.id.et_bs_code, "field 'etBsCode'");
		view = (View) finder.findRequiredView(source, R.id.tv_bs_minus, "field 'tvBsMinus' and method 'onClick'");
		target.tvBsMinus = finder.castView(view, R.id.tv_bs_minus, "field 'tvBsMinus'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.etBsPrice = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_bs_price, "field 'etBsPrice'"), R.id.et_bs_price, "field 'etBsPrice'");
		view = (View) finder.findRequiredView(source, R.id.tv_bs_plus, "field 'tvBsPlus' and method 'onClick'");
		target.tvBsPlus = finder.castView(view, R.id.tv_bs_plus, "field 'tvBsPlus'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.etBsNum = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_bs_num, "field 'etBsNum'"), R.id.et_bs_num, "field 'etBsNum'");
		target.tvBsMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bs_money, "field 'tvBsMoney'"), R.id.tv_bs_money, "field 'tvBsMoney'");
		// tvBs4, tvBs2 and tvBsAll are three separate buttons, each with its own listener, all
		// routed through the one onClick.
		view = (View) finder.findRequiredView(source, R.id.tv_bs_4, "field 'tvBs4' and method 'onClick'");
		target.tvBs4 = finder.castView(view, R.id.tv_bs_4, "field 'tvBs4'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_bs_2, "field 'tvBs2' and method 'onClick'");
		target.tvBs2 = finder.castView(view, R.id.tv_bs_2, "field 'tvBs2'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_bs_all, "field 'tvBsAll' and method 'onClick'");
		target.tvBsAll = finder.castView(view, R.id.tv_bs_all, "field 'tvBsAll'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_bs_sell, "field 'tvBsSell' and method 'onClick'");
		target.tvBsSell = finder.castView(view, R.id.tv_bs_sell, "field 'tvBsSell'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_bs_sell2, "field 'tvBsSell2' and method 'onClick'");
		target.tvBsSell2 = finder.castView(view, R.id.tv_bs_sell2, "field 'tvBsSell2'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		// The explicit MyListView cast must match the widget class used in the layout, or castView
		// reports a mismatch.
		target.lvBsSell = (MyListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_bs_sell, "field 'lvBsSell'"), R.id.lv_bs_sell, "field 'lvBsSell'");
		target.lvBsBuy = (MyListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_bs_buy, "field 'lvBsBuy'"), R.id.lv_bs_buy, "field 'lvBsBuy'");
		target.llBsSell = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_bs_sell, "field 'llBsSell'"), R.id.ll_bs_sell, "field 'llBsSell'");
		// The buy buttons are bound after the sell list and container, in the same order the
		// fields are declared, so the field list and the bind sequence stay easy to compare.
		view = (View) finder.findRequiredView(source, R.id.tv_bs_buy, "field 'tvBsBuy' and method 'onClick'");
		target.tvBsBuy = finder.castView(view, R.id.tv_bs_buy, "field 'tvBsBuy'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_bs_buy2, "field 'tvBsBuy2' and method 'onClick'");
		target.tvBsBuy2 = finder.castView(view, R.id.tv_bs_buy2, "field 'tvBsBuy2'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.llBsBuy = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_bs_buy, "field 'llBsBuy'"), R.id.ll_bs_buy, "field 'llBsBuy'");
		view = (View) finder.findRequiredView(source, R.id.tv_bs_note, "field 'tvBsNote' and method 'onClick'");
		target.tvBsNote = finder.castView(view, R.id.tv_bs_note, "field 'tvBsNote'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		// tvBsWhat is the last of the 13 ids that also appear in the activity's OnClick id list,
		// and the two sets have to stay the same.
		view = (View) finder.findRequiredView(source, R.id.tv_bs_what, "field 'tvBsWhat' and method 'onClick'");
		target.tvBsWhat = finder.castView(view, R.id.tv_bs_what, "field 'tvBsWhat'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	/**
	 * Called when the activity unbinds, this clears every field assigned in bind so the activity
	 * no longer references its views, and it leaves the click listeners on the views untouched.
	 */
	@Override public void unbind(T target) {
		target.ivBsLeft = null;
		target.ivBsRight = null;
		target.etBsCode = null;
		target.tvBsMinus = null;
		target.etBsPrice = null;
		target.tvBsPlus = null;
		target.etBsNum = null;
		target.tvBsMoney = null;
		target.tvBs4 = null;
		target.tvBs2 = null;
		target.tvBsAll = null;
		target.tvBsSell = null;
		target.tvBsSell2 = null;
		target.lvBsSell = null;
		target.lvBsBuy = null;
		target.llBsSell = null;
		target.tvBsBuy = null;
		target.tvBsBuy2 = null;
		target.llBsBuy = null;
		target.tvBsNote = null;
		// Any field added to bind also needs a matching null assignment here, or it will keep its
		// view after unbinding.
		target.tvBsWhat = null;
	}
}
