/*
 * Home-page pager adapter whose pages are prebuilt ImageViews from imgs, paired by index with the
 * HomeVpInfo.Data entries in vpList. instantiateItem attaches a page and, on tap, hands its data
 * to a shared ToJumpUtil. destroyItem removes the same view, which isViewFromObject identifies by
 * reference.
 */
package com.talrilia.yougudashi.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrilia.yougudashi.bean.HomeVpInfo;
import com.talrilia.yougudashi.util.ToJumpUtil;
import com.talrilia.yougudashi.util.Utils;

import java.util.List;

/**
 * 
 * 类型: MyVpAdapter <br>
 * 功能: 首页ViewPager适配器. <br>
 * 
 */

public class MyVpAdapter extends PagerAdapter {

	private FragmentActivity context;
	private List<ImageView> imgs;
	private List<HomeVpInfo.Data> vpList;
	private ToJumpUtil jumpUtil;

	/**
	 * 方法功能: 构造方法. <br>
	 * 
	 * @param context
	 * @param vpViewPage
	 *          ViewPager控件
	 * @param imgs
	 *          需要显示的图片
	 * @param vpList
	 *          存放图片信息的列表
	 */
	public MyVpAdapter(FragmentActivity context, ViewPager vpViewPage, List<ImageView> imgs,
			List<HomeVpInfo.Data> vpList) {
		this.context = context;
		this.imgs = imgs;
		this.vpList = vpList;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// The count follows imgs, so vpList needs an entry for every page index.
		return imgs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 
	 * 方法功能: <br>
	 * {@inheritDoc}
	 * 
	 * @param container
	 * @param position
	 *          设定位置
	 * @return 返回ImageView
	 */
	@SuppressWarnings("NullableProblems")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = imgs.get(position);
		container.addView(view);
		final HomeVpInfo.Data pageInfo = vpList.get(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ToJumpUtil is created on the first tap, and that tap jumps at once. On later
				// taps, a non-null getGoState result is shown as a toast and the jump is skipped.
				if (jumpUtil == null) {
					jumpUtil = new ToJumpUtil();
				} else {
					String goState = jumpUtil.getGoState();
					if (goState != null) {
						Utils.showTopToast(context, goState);
						return;
					}
				}
				jumpUtil.toActivityJump(context, pageInfo, null, null);
			}
		});

		return view;
	}
}
