/*
 * Connects InfosActivity to its layout. bind looks up each required view by id in source, casts it
 * to the field's type and stores it on the target, and it wires the back arrow to onViewClicked.
 * unbind clears the same five fields so the target no longer holds the views. The quoted strings
 * only name the field or method in the failure raised when a lookup or cast fails.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class InfosActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.InfosActivity>
		implements ButterKnife.ViewBinder<T>{
	@Override public void bind( final ButterKnife.Finder finder, final T target, Object source ){
		View view;
		view = finder.findRequiredView( source, R.id.iv_arv_back, "field 'ivBack' and method 'onViewClicked'" );
		target.ivBack = finder.castView( view, R.id.iv_arv_back, "field 'ivBack'" );
		// The debouncing wrapper ignores repeat clicks that arrive before the previous one has
		// been handled.
		view.setOnClickListener( new DebouncingOnClickListener(){
			@Override
			public void doClick( View p0 ){
				target.onViewClicked();
			}
		} );
		target.tvTitle = finder.castView( finder.findRequiredView( source, R.id.tv_arv_title, "field 'tvTitle'" ), R.id.tv_arv_title, "field 'tvTitle'" );
		target.tvEmpty = finder.castView( finder.findRequiredView( source, R.id.tv_empty, "field 'tvEmpty'" ), R.id.tv_empty, "field 'tvEmpty'" );
		target.rvInfo = finder.castView( finder.findRequiredView( source, R.id.rv_arv, "field 'rvInfo'" ), R.id.rv_arv, "field 'rvInfo'" );
		target.srlInfo = finder.castView( finder.findRequiredView( source, R.id.srl_arv, "field 'srlInfo'" ), R.id.srl_arv, "field 'srlInfo'" );
	}

	@Override public void unbind( T target ){
		target.ivBack = null;
		target.tvTitle = null;
		target.tvEmpty = null;
		target.rvInfo = null;
		target.srlInfo = null;
	}
}
