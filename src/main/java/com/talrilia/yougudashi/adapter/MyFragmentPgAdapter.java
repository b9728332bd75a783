package com.talrilia.yougudashi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * fragment + viewPager 适配器（无标题）
 */
public class MyFragmentPgAdapter extends MyFragmentTabPgAdapter {

    public MyFragmentPgAdapter(FragmentManager fm, List<Fragment> fragList) {
        super(fm, fragList, new String[fragList.size()]);
    }
}
