/*
 * Connects the views of the near-detail screen to the fields of NearDetailActivity and routes
 * their taps to a single click handler. bind looks up each view in source by resource id through
 * the Finder, casts it to the field's declared type and stores it on the target. For clickable
 * views it also attaches a DebouncingOnClickListener that forwards to target.onViewClicked, which
 * switches on the view id. unbind clears the same view fields but leaves the listeners attached to
 * the views.
 */
package com.talrilia.yougudashi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

/**
 * Generic over T so a subclass of NearDetailActivity can be bound with the same lookups; every
 * field written here must stay non-private in the activity, since this class assigns them directly
 * from outside it.
 */
public class NearDetailActivity$$ViewBinder<T extends NearDetailActivity> implements ButterKnife.ViewBinder<T>
{

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		// Reused for each view that needs both a field and a listener, so the listener goes onto
		// the same instance that was cast into the field.
		View view;
		view = (View) finder.findRequiredView(source, R.id.iv_nd_back, "field 'ivNdBack' and method 'onViewClicked'");
		target.ivNdBack = (ImageView) finder.castView(view, R.id.iv_nd_back, "field 'ivNdBack'");
		// The debouncing listener suppresses rapid repeat taps before forwarding; every clickable
		// view here reaches the same onViewClicked, and the view passed in is what that method
		// switches on.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});

		// Views bound only as fields, with no listener, use the nested form and skip the shared
		// view variable.
		target.tvNdTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nd_title
			, "field 'tvNdTitle'"), R.id.tv_nd_title, "field 'tvNdTitle'");

		view = (View) finder.findRequiredView(source, R.id.tv_nd_yanjiu, "field 'tvNdYanjiu' and method 'onViewClicked'");
		target.tvNdYanjiu = (TextView) finder.castView(view, R.id.tv_nd_yanjiu, "field 'tvNdYanjiu'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});

		view = (View) finder.findRequiredView(source, R.id.tv_nd_zhanfa, "field 'tvNdZhanfa' and method 'onViewClicked'");
		target.tvNdZhanfa = (TextView) finder.castView(view, R.id.tv_nd_zhanfa, "field 'tvNdZhanfa'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});

		target.web = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.web_nd
			, "field 'web'"), R.id.web_nd, "field 'web'");

		view = (View) finder.findRequiredView(source, R.id.iv_nd_hongbao, "field 'ivNdHongbao' and method 'onViewClicked'");
		target.ivNdHongbao = (ImageView) finder.castView(view, R.id.iv_nd_hongbao, "field 'ivNdHongbao'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});

		target.etMsg = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_nd
			, "field 'etMsg'"), R.id.et_nd, "field 'etMsg'");

		view = (View) finder.findRequiredView(source, R.id.iv_nd_face, "field 'ivNdFace' and method 'onViewClicked'");
		target.ivNdFace = (ImageView) finder.castView(view, R.id.iv_nd_face, "field 'ivNdFace'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});

		target.vpFace = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_face
			, "field 'vpFace'"), R.id.vp_face, "field 'vpFace'");

		target.llEmojiDots = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_emoji_dots
			, "field 'llEmojiDots'"), R.id.ll_emoji_dots, "field 'llEmojiDots'");

		target.llEmojiContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_emoji_container
			, "field 'llEmojiContainer'"), R.id.ll_emoji_container, "field 'llEmojiContainer'");

		view = (View) finder.findRequiredView(source, R.id.iv_chat_photo, "field 'ivChatPhoto' and method 'onViewClicked'");
		target.ivChatPhoto = (ImageView) finder.castView(view, R.id.iv_chat_photo, "field 'ivChatPhoto'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});

		view = (View) finder.findRequiredView(source, R.id.iv_nd_menu, "field 'ivNdMenu' and method 'onViewClicked'");
		target.ivNdMenu = (ImageView) finder.castView(view, R.id.iv_nd_menu, "field 'ivNdMenu'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});

		view = (View) finder.findRequiredView(source, R.id.tv_vip_act, "field 'tvVipAct' and method 'onViewClicked'");
		target.tvVipAct = (TextView) finder.castView(view, R.id.tv_vip_act, "field 'tvVipAct'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});

		view = (View) finder.findRequiredView(source, R.id.tv_nd_owner, "field 'tvNdOwner' and method 'onViewClicked'");
		target.tvNdOwner = (TextView) finder.castView(view, R.id.tv_nd_owner, "field 'tvNdOwner'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});

		target.llVipLp = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_vip_lp
			, "field 'llVipLp'"), R.id.ll_vip_lp, "field 'llVipLp'");

		view = (View) finder.findRequiredView(source, R.id.icon_jn, "field 'iconJn' and method 'onViewClicked'");
		target.iconJn = (ImageView) finder.castView(view, R.id.icon_jn, "field 'iconJn'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});

		// tv_nd_siliao gets a click listener but no field, which is why its description names only
		// the method and unbind has nothing to clear for it.
		view = (View) finder.findRequiredView(source, R.id.tv_nd_siliao, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind(T target)
	{
		// Fields are nulled in the same order bind set them, dropping the activity's references to
		// the views; listeners set in bind stay on the views.
		target.ivNdBack = null;
		target.tvNdTitle = null;
		target.tvNdYanjiu = null;
		target.tvNdZhanfa = null;
		target.web = null;
		target.ivNdHongbao = null;
		target.etMsg = null;
		target.ivNdFace = null;
		target.vpFace = null;
		target.llEmojiDots = null;
		target.llEmojiContainer = null;
		target.ivChatPhoto = null;
		target.ivNdMenu = null;
		target.tvVipAct = null;
		target.tvNdOwner = null;
		target.llVipLp = null;
		target.iconJn = null;
	}

}
