/*
 * Displays one lesson passed in by the caller and fades in a coloured header bar as the page
 * scrolls. initView fills the texts and teacher picture from the intent's lesson, records the
 * header height after the first layout, and installs the scroll listener, which turns scroll
 * distance into header opacity using that height.
 */
package com.talrilia.yougudashi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 课程介绍界面
 */
@Deprecated
public class LessonIntroduceActivity extends AppCompatActivity{
	
	
	@Bind( R.id.iv_lesson_head ) ImageView ivLessonHead;
	@Bind( R.id.tv_lesson_what ) TextView tvLessonWhat;
	@Bind( R.id.tv_lesson_introd ) TextView tvLessonIntrod;
	@Bind( R.id.tv_lesson_outline ) TextView tvLessonOutline;
	@Bind( R.id.sl_lesson ) NestedScrollView slLesson;
	@Bind( R.id.iv_lesson_back ) ImageView ivLessonBack;
	@Bind( R.id.tv_leeson_title ) TextView tvLeesonTitle;
	@Bind( R.id.rl_leeson_top ) RelativeLayout rlLeesonTop;
	@Bind( R.id.tv_lesson_teach ) TextView tvLessonTeach;
	
	private LiveLessonBean.Data lesson;
	/**
	 * Header height in pixels; it stays 0 until the first layout pass, and the scroll listener
	 * does nothing while it is 0.
	 */
	private int topHeight;
	
	
	@Override protected void onCreate( @Nullable Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_lesson_introduce );
		ButterKnife.bind( this );
		Utils.setStatusBarColor( this );
		initView();
	}
	
	
	@OnClick( R.id.iv_lesson_back )
	public void onViewClicked(){
		finish();
	}
	
	
	private void initView(){
		// The caller must put a LiveLessonBean.Data under 'data'; its fields are read below.
		lesson = ( LiveLessonBean.Data )getIntent().getSerializableExtra( "data" );
		tvLessonWhat.setText( lesson.Title );
		tvLessonIntrod.setText( lesson.LessonIntro );
		tvLessonOutline.setText( lesson.LessonDesc );
		if( !TextUtils.isEmpty( lesson.UserImage ) ){
			DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions( 360 );
			ImageLoadCacheUtil.displayPicture( lesson.UserImage, ivLessonHead, options );
		}
		// The teacher label falls back to TeaID when no real name is given.
		if( TextUtils.isEmpty( lesson.TrueName ) ) tvLessonTeach.setText( lesson.TeaID );
		else tvLessonTeach.setText( lesson.TrueName );
		// The height is only known after layout; the listener removes itself so it measures just
		// once.
		rlLeesonTop.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override public void onGlobalLayout(){
				topHeight = rlLeesonTop.getMeasuredHeight();
				rlLeesonTop.getViewTreeObserver().removeOnGlobalLayoutListener( this );
			}
		} );
		slLesson.setOnScrollChangeListener( new ScrollChangeListener() );
	}
	
	
	private class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener{

		@Override
		public void onScrollChange( NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY ){
			// Opacity grows linearly with scroll: with topHeight 200 and scrollY 50, i is 0.25, so
			// the title gets alpha 0.25 and the bar colour gets alpha 63.
			if( scrollY < topHeight ){
				float i = ( float )scrollY / topHeight;
				tvLeesonTitle.setAlpha( i );
				rlLeesonTop.setBackgroundColor( Color.argb( ( int )( i * 255 ), 252, 160, 0 ) );
				// If the content's bottom is reached, within 5 pixels, before a full header height
				// is scrolled, the bar becomes fully opaque anyway.
				if( scrollY + v.getHeight() >= v.computeVerticalScrollRange() - 5 ){
					tvLeesonTitle.setAlpha( 1 );
					rlLeesonTop.setBackgroundColor( Color.argb( 255, 252, 160, 0 ) );
				}
			}else if( topHeight > 0 ){
				tvLeesonTitle.setAlpha( 1 );
				rlLeesonTop.setBackgroundColor( Color.argb( 255, 252, 160, 0 ) );
			}
		}

	}
	
}
