package com.talrilia.yougudashi.mpchart.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talrilia.yougudashi.R;

/**
 * Base of the chart fragments with a strip of index tabs (VOL, MACD, KDJ, 金K线, ZJ) under the
 * chart. Subclasses fill the tabs and handle {@link #onTabSelected}.
 */
public class LineBaseFragment extends Fragment implements TabLayout.OnTabSelectedListener {
    protected static final String[] INDEX_KLINE_TAB = {"VOL", "MACD", "KDJ", "JKX", "ZJ"};
    protected TabLayout indexTab;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        indexTab = (TabLayout) view.findViewById(R.id.tl_index);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
