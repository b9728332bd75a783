/*
 * Hands a ViewPager the fragments of a list the caller builds: position indexes the list directly
 * and the page count is its size; the list is kept as passed, not copied.
 */
package com.zenviria.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** Pages of the minute chart's 五档/明细/笔亲 strip. */
public class HqFmPageAdapter extends FragmentPagerAdapter {
	private final ArrayList<Fragment> fragments;

	public HqFmPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
