/*
 * Connects LessonIntroduceActivity to its layout. bind looks up nine required views by id, casts
 * each to its field's type and stores it on the target. Only the back arrow also gets a click
 * listener, which goes through the debouncing wrapper to onViewClicked. unbind clears all nine
 * fields so the activity stops holding views. The quoted strings only name the field or method in
 * the failure raised when a view is missing or of the wrong type.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class LessonIntroduceActivity$$ViewBinder<T extends com.talrilia.yougudashi.activity.LessonIntroduceActivity>
		implements ButterKnife.ViewBinder<T>{
	@Override public void bind( final ButterKnife.Finder finder, final T target, Object source ){
		View view;
		// Views with no click handler are found and cast in one expression, so no local variable
		// is needed.
		target.ivLessonHead = finder.castView( finder.findRequiredView( source, R.id.iv_lesson_head, "field 'ivLessonHead'" ), R.id.iv_lesson_head, "field 'ivLessonHead'" );
		target.tvLessonWhat = finder.castView( finder.findRequiredView( source, R.id.tv_lesson_what, "field 'tvLessonWhat'" ), R.id.tv_lesson_what, "field 'tvLessonWhat'" );
		target.tvLessonIntrod = finder.castView( finder.findRequiredView( source, R.id.tv_lesson_introd, "field 'tvLessonIntrod'" ), R.id.tv_lesson_introd, "field 'tvLessonIntrod'" );
		target.tvLessonOutline = finder.castView( finder.findRequiredView( source, R.id.tv_lesson_outline, "field 'tvLessonOutline'" ), R.id.tv_lesson_outline, "field 'tvLessonOutline'" );
		target.slLesson = finder.castView( finder.findRequiredView( source, R.id.sl_lesson, "field 'slLesson'" ), R.id.sl_lesson, "field 'slLesson'" );
		// The back arrow's view is kept in the local so the same instance that was stored can
		// receive the listener.
		view = finder.findRequiredView( source, R.id.iv_lesson_back, "field 'ivLessonBack' and method 'onViewClicked'" );
		target.ivLessonBack = finder.castView( view, R.id.iv_lesson_back, "field 'ivLessonBack'" );
		view.setOnClickListener( new DebouncingOnClickListener(){
			@Override
			public void doClick( View p0 ){
				target.onViewClicked();
			}
		} );
		target.tvLeesonTitle = finder.castView( finder.findRequiredView( source, R.id.tv_leeson_title, "field 'tvLeesonTitle'" ), R.id.tv_leeson_title, "field 'tvLeesonTitle'" );
		target.rlLeesonTop = finder.castView( finder.findRequiredView( source, R.id.rl_leeson_top, "field 'rlLeesonTop'" ), R.id.rl_leeson_top, "field 'rlLeesonTop'" );
		target.tvLessonTeach = finder.castView( finder.findRequiredView( source, R.id.tv_lesson_teach, "field 'tvLessonTeach'" ), R.id.tv_lesson_teach, "field 'tvLessonTeach'" );
	}

	/**
	 * Every field set in bind is cleared here; a newly bound field needs a matching line in both
	 * methods.
	 */
	@Override public void unbind( T target ){
		target.ivLessonHead = null;
		target.tvLessonWhat = null;
		target.tvLessonIntrod = null;
		target.tvLessonOutline = null;
		target.slLesson = null;
		target.ivLessonBack = null;
		target.tvLeesonTitle = null;
		target.rlLeesonTop = null;
		target.tvLessonTeach = null;
	}
}
