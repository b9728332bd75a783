/*
 * Serves pager pages from a fixed fragment list, with titles from a matching array and a red-dot
 * badge for each tab from a matching count list. All three are read by the same position, so
 * titles and counts need at least as many entries as fragments. getTabView builds a new custom tab
 * view each time it is called. updata swaps the count list, and tab views built after that show
 * the new counts.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;

import java.util.List;

/**
 * Fragment的适配器
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {


    private Context mContext;
    private List<Fragment> mFragmentList;
    private String[] mtitles;
    private List<Integer> mBadgeCountList;//消息数列表

    public SimpleFragmentPagerAdapter(Context context, FragmentManager fm, List<Fragment> mFragmentList
            , String[] mtitles, List<Integer> mBadgeCountList) {
        super(fm);
        this.mContext = context;
        this.mFragmentList = mFragmentList;
        this.mtitles = mtitles;
        this.mBadgeCountList = mBadgeCountList;
    }


    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mtitles[position];
    }

    /**
     * 根据布局填充tabLayout
     *
     * @param position 索引
     * @return 显示的View
     */
    public View getTabView(int position) {
        // Inflated with no parent, so it is returned on its own for the caller to attach.
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.tab_layout_item, null);
        TextView tv_title = (TextView) tabView.findViewById(R.id.tv_tab_title);
        ImageView iv_red = (ImageView) tabView.findViewById(R.id.iv_tab_red);
        tv_title.setText(mtitles[position]);
        int badge = mBadgeCountList.get(position);
        // Only a positive count shows the dot; the count itself is not displayed.
        iv_red.setVisibility(badge > 0 ? View.VISIBLE : View.GONE);
        return tabView;
    }


    /**
     * 更新消息的方法
     *
     * @param mBadgeCountList 消息数列表
     */
    public void updata(List<Integer> mBadgeCountList) {
        this.mBadgeCountList = mBadgeCountList;
        notifyDataSetChanged();
    }
}
