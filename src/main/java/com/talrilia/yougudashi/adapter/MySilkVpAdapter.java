/*
 * Pager adapter for a strip of hot-activity images. vpViews supplies the pages, and vpList
 * supplies the matching ActInfo.Data at the same index. instantiateItem attaches the prebuilt
 * ImageView and, for links starting with "http", makes a tap open WebViewActivity on that link.
 * destroyItem detaches the same view, and isViewFromObject works because the page view itself is
 * the key returned by instantiateItem.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrilia.yougudashi.activity.WebViewActivity;
import com.talrilia.yougudashi.bean.ActInfo;

import java.util.List;

/**
 * 
 * 类型: MySilkVpAdapter <br>
 * 功能: 丝路热点ViewPager的适配器. <br>
 * 
 */

public class MySilkVpAdapter extends PagerAdapter {

	private Context context;
	private ViewPager vpHome;
	private List<ImageView> vpViews;
	private List<ActInfo.Data> vpList;

	/**
	 * 方法功能: 构造方法. <br>
	 * 
	 * @param context
	 * @param vpHome ViewPager控件
	 * @param vpViews ViewPager需要关联的视图内容
	 * @param vpList ViewPager需要显示的图片列表
	 */
	public MySilkVpAdapter(Context context, ViewPager vpHome,
                           List<ImageView> vpViews, List<ActInfo.Data> vpList) {
		this.context = context;
		this.vpHome = vpHome;
		this.vpViews = vpViews;
		this.vpList = vpList;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// The page count follows vpViews, so vpList must hold at least as many entries for
		// vpList.get(position) to succeed.
		return vpViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 方法功能: <br>
	 * {@inheritDoc}
	 * 
	 * @param container
	 * @param position
	 * @return
	 */
	@SuppressWarnings("NullableProblems")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = vpViews.get(position);
		container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final ActInfo.Data pageInfo = vpList.get(position);
		// Only links whose text begins with "http" get a click listener; other pages are added
		// without one.
		if (pageInfo.LinkUrl.startsWith("http")) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("path", pageInfo.LinkUrl);
					intent.putExtra("target", "热点活动");
					context.startActivity(intent);
				}
			});
		}
		return view;
	}
}
