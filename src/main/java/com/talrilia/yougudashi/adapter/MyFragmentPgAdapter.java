package com.talrilia.yougudashi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * fragment + viewPager 适配器（无标题）
 */
public class MyFragmentPgAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragList;

    public MyFragmentPgAdapter(FragmentManager fm, List<Fragment> fragList) {
        super(fm);
        this.fragList = fragList;
    }

    @Override
    public int getCount() {
        return fragList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragList.get(position);
    }
}
