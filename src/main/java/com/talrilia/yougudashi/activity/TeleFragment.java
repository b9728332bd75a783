/*
 * Shows three radio-button tabs over a ViewPager of child fragments, with an indicator bar under
 * the tabs. onActivityCreated builds the child list, then initPager wires the tab clicks, the
 * indicator sizing, the page listener and the adapter. A tab click goes through selectPage, which
 * clears followPointer so that onPageSelected jumps the indicator to its slot instead of
 * onPageScrolled dragging it along with the swipe. The flag turns true again when scrolling goes
 * idle. A stored "index_teach" value is read on the first scroll callback, turned into a handler
 * message that switches pages, and then reset to 0.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyFragmentPgAdapter;
import com.talrilia.yougudashi.util.SPUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** 微课栏目fragment */
@Deprecated
public class TeleFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Width of one tab slot, a third of the radio group's measured width. It stays 0 until the
	 * first layout pass, so any margin computed before then is 0.
	 */
	private int pointerWidth;
	private TeleFragmentHandler handler;
	@Bind(R.id.rb_t1) RadioButton rbT1;
	@Bind(R.id.rb_t2) RadioButton rbT2;
	@Bind(R.id.rb_t3) RadioButton rbT3;
	@Bind(R.id.rg_tc) RadioGroup rgTc;
	@Bind(R.id.rbt_pointer) View rbtPointer;// 指示器
	@Bind(R.id.vp_tele) ViewPager vpTele;
	private List<Fragment> fragments = new ArrayList<>();// 各标签页
	private boolean followPointer = true;// 标志位，判断页面跟随滑动还是点击滑动
	/**
	 * Last selected page, set in onPageSelected; onPageScrolled compares it with position to tell
	 * the swipe direction.
	 */
	private int currentPage = 0;
	/**
	 * Cleared after the first onPageScrolled call, so the stored index is acted on at most once
	 * per fragment instance.
	 */
	private boolean teachPending = true;// 标志，判断消息是否已处理

	public TeleFragment() {
	}

	private void initPager() {
		rbT1.setOnClickListener(this);
		rbT2.setOnClickListener(this);
		rbT3.setOnClickListener(this);
		measurePointer(); // 测量指示器
		vpTele.addOnPageChangeListener(new PageChangeListener());// 给viewpager注册监听
		rbT1.toggle(); // 默认勾选第一个
		MyFragmentPgAdapter adapter = new MyFragmentPgAdapter(getChildFragmentManager(), fragments);
		vpTele.setAdapter(adapter);
	}

	/** 选择页面 */
	private void selectPage(int id) {
		// Cleared before setCurrentItem, so onPageScrolled leaves the indicator alone during this
		// scroll and onPageSelected places it at the target slot.
		followPointer = false;// 表示非viewpager滑动事件
		vpTele.setCurrentItem(id);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A null bundle means a fresh creation, so a new child page is built; otherwise the
		// fragments the manager restored are reused rather than added again.
		initFragments(savedInstanceState == null);
	}

	private void initFragments(boolean isFirstCreated) {
		// Must exist before initPager, because PageChangeListener posts messages to it.
		this.handler = new TeleFragmentHandler(this);
		SPUtil.getInt(getActivity(), "user_role");
		if (isFirstCreated) {
			TeleItemFragment fragment = TeleItemFragment.newInstance();
			// Cleared first, so the list holds only this one page.
			fragments.clear();
			fragments.add(fragment);
		} else {// 恢复状态时沿用已存在的子fragment
			fragments = getChildFragmentManager().getFragments();
		}

		initPager();
	}

	/** 测量指示器 */
	private void measurePointer() {
		rgTc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int totalWidth = rgTc.getMeasuredWidth();// 必须在onGlobalLayout执行完毕后才能获取到rg的宽度
				// Three equal slots: a 900 px group gives 300 px, which is both the indicator's
				// width and the step between its positions.
				pointerWidth = totalWidth / 3;
				// Removed on the first call, so the width is applied once rather than on every
				// later layout.
				rgTc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rbtPointer.getLayoutParams();
				params.width = pointerWidth;
				rbtPointer.setLayoutParams(params);
			}
		});
	}

	/** 恢复导航到操作页面 */
	private void restoreTeachPage() {
		// A stored 1 or 2 picks that page; any other value falls back to page 0.
		int index = SPUtil.getInt(getActivity(), "index_teach");
		switch (index) {
		case 2:
			selectPage(2);
			break;
		case 1:
			selectPage(1);
			break;
		default:
			selectPage(0);
			break;
		}

		// 将teach重置为0
		SPUtil.put(getActivity(), "index_teach", 0);
	}

	@Override
	public void onClick(View v) {
		int index = 0;// 代表第n个页面
		switch (v.getId()) {
		case R.id.rb_t1:
			index = 0;
			break;
		case R.id.rb_t2:
			index = 1;
			break;
		case R.id.rb_t3:
			index = 2;
			break;
		// Clicks from views other than the three tabs are ignored.
		default: return;
		}
		selectPage(index);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so no layout params from the container are applied to the
		// root.
		View contentView = inflater.inflate(R.layout.fragment_tele, null);
		ButterKnife.bind(this, contentView);
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	/**
	 * Maps message codes to page switches: 10 restores the stored index, and 11 and 12 select
	 * pages 1 and 2.
	 */
	private static class TeleFragmentHandler extends Handler {

		private WeakReference<TeleFragment> weakReference;
		private TeleFragment fragment;

		public TeleFragmentHandler(TeleFragment fragment) {
			this.weakReference = new WeakReference<>(fragment);
			this.fragment = weakReference.get();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (fragment == null) {
				return;
			}

			switch (msg.what) {
			case 10:// 恢复到导航指定页面
				fragment.restoreTeachPage();
				break;
			case 11:
				fragment.selectPage(1);
				break;
			case 12:
				fragment.selectPage(2);
				break;
			default:
			}
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Swipe-following resumes only once scrolling has fully stopped, so a scroll started
			// by a tab click never drags the indicator.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				followPointer = true;
			}
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			if (followPointer) {
				// 指示器跟随滑动
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rbtPointer.getLayoutParams();
				// Moving right, position equals currentPage and offset grows from 0 to 1. On page
				// 0 with width 300 and offset 0.5, leftMargin is 0 + 150 = 150.
				if ((currentPage == 0 && position == 0) || (currentPage == 1 && position == 1)) {
					params.leftMargin = (int) (currentPage * pointerWidth + offset * pointerWidth);
				} else if ((currentPage == 2 && position == 1) || (currentPage == 1 && position == 0)) {
					// Moving left, position is one below currentPage and offset falls from 1 to 0.
					// On page 2 at offset 0.25, leftMargin = 600 - 0.75 * 300 = 375. Any other
					// combination keeps the old margin.
					params.leftMargin = (int) (currentPage * pointerWidth - (1 - offset) * pointerWidth);
				}
				rbtPointer.setLayoutParams(params);
			}

			// 根据导航id选择不同的标签页
			if (teachPending) {
				// A stored 1 or 2 becomes message 11 or 12, so the page switch runs on the handler
				// and not inside this callback.
				int teach = SPUtil.getInt(getActivity(), "index_teach");
				switch (teach) {
				case 1:
					handler.sendEmptyMessage(11);
					break;
				case 2:
					handler.sendEmptyMessage(12);
					break;
				default:
				}
				// Cleared, and the stored value reset, even when nothing was sent, so the value is
				// consumed once.
				teachPending = false;
				SPUtil.put(getActivity(), "index_teach", 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			((RadioButton) rgTc.getChildAt(position)).toggle();

			if (!followPointer) {
				// 设置指示器位置
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rbtPointer.getLayoutParams();
				// After a click the indicator jumps straight to its slot; page 2 at width 300
				// gives a 600 px margin.
				params.leftMargin = position == 0 ? 0 : position == 1 ? pointerWidth : 2 * pointerWidth;
				rbtPointer.setLayoutParams(params);
			}
		}
	}
}
