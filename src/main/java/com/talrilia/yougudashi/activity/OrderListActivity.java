/*
 * Shows the user's orders as three swipeable tabs. onCreate inflates the layout, binds the views,
 * builds one OrderItemFragment per tab title and hands fragments and titles to a pager adapter,
 * then links the tab strip to the pager. The back image closes the screen.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyFragmentTabPgAdapter;
import com.talrilia.yougudashi.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends AppCompatActivity {


    @Bind(R.id.tablayout_ord)
    TabLayout tablayoutOrd;
    @Bind(R.id.vp_ord)
    ViewPager vpOrd;
    @Bind(R.id.iv_ord_back)
    ImageView ivBack;

    private String[] tabTitles = new String[]{"待付款", "已完成", "全部"};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        // Fragment i is created with index i, so page order follows tabTitles, and adding a title
        // also adds a fragment.
        for (int i = 0; i < tabTitles.length; i++) fragments.add(OrderItemFragment.newInstance(i));
        vpOrd.setAdapter(new MyFragmentTabPgAdapter(getSupportFragmentManager(), fragments, tabTitles));
        // This must come after setAdapter, because the tab strip builds its tabs from the adapter
        // the pager holds at this point.
        tablayoutOrd.setupWithViewPager(vpOrd);
    }

    @OnClick(R.id.iv_ord_back)
    public void onViewClicked() {
        finish();
    }
}
