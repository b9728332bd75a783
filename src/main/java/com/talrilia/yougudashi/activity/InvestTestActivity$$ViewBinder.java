/*
 * Connects InvestTestActivity's three image buttons. Each required view is found by id, cast and
 * stored on the target, then given a debouncing listener that passes the clicked view to the
 * shared onClick, which tells the buttons apart by id. unbind nulls the three fields.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class InvestTestActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.InvestTestActivity>
		implements ButterKnife.ViewBinder<T>{
	@Override public void bind( final ButterKnife.Finder finder, final T target, Object source ){
		View view;
		view = finder.findRequiredView( source, R.id.iv_test_left, "field 'ivTestLeft' and method 'onClick'" );
		target.ivTestLeft = finder.castView( view, R.id.iv_test_left, "field 'ivTestLeft'" );
		view.setOnClickListener( new DebouncingOnClickListener(){
			@Override
			public void doClick( View p0 ){
				target.onClick( p0 );
			}
		} );
		// Same pattern as the back arrow; the local view is reused for each lookup before its
		// listener is attached.
		view = finder.findRequiredView( source, R.id.iv_test_risk, "field 'ivTestRisk' and method 'onClick'" );
		target.ivTestRisk = finder.castView( view, R.id.iv_test_risk, "field 'ivTestRisk'" );
		view.setOnClickListener( new DebouncingOnClickListener(){
			@Override
			public void doClick( View p0 ){
				target.onClick( p0 );
			}
		} );
		view = finder.findRequiredView( source, R.id.iv_test_deal, "field 'ivTestDeal' and method 'onClick'" );
		target.ivTestDeal = finder.castView( view, R.id.iv_test_deal, "field 'ivTestDeal'" );
		view.setOnClickListener( new DebouncingOnClickListener(){
			@Override
			public void doClick( View p0 ){
				target.onClick( p0 );
			}
		} );
	}

	@Override public void unbind( T target ){
		target.ivTestLeft = null;
		target.ivTestRisk = null;
		target.ivTestDeal = null;
	}
}
