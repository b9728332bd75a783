/*
 * Feeds a ViewPager a fixed list of fragments with parallel titles. The page count comes from the
 * fragment list.
 */
package com.talrilia.yougudashi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的 fragment + viewPager 适配器
 */
public class MyFragmentTabPgAdapter extends FragmentPagerAdapter {
    private FragmentManager fragMg;
    private List<Fragment> fragList;
    private String[] titles;

    public MyFragmentTabPgAdapter(FragmentManager fm, List<Fragment> fragList, String[] titles) {
        super(fm);
        this.fragMg = fm;
        this.fragList = fragList;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Same index as the fragment, so titles needs at least as many entries as fragList.
        return titles[position];
    }


}
