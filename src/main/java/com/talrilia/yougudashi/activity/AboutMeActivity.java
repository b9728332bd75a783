package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.SimpleFragmentPagerAdapter;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 与我相关
 */
public class AboutMeActivity extends AppCompatActivity {

    @Bind(R.id.iv_ab_back)
    ImageView ivAbBack;
    @Bind(R.id.tablayout_ab)
    TabLayout tablayoutAb;
    @Bind(R.id.vp_ab)
    ViewPager vpAb;
    @Bind(R.id.tv_ab_sum)
    TextView tvAbSum;
    private String userName;
    private int userRole;
    private int nCount;
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles = {"问股", "笔记", "VIP圈", "深水内参"};
    private SimpleFragmentPagerAdapter adapter;
    private List<Integer> tabCounts = new ArrayList<>();

    private void initViews() {
        QuesRemindItemFragment quesRemindItemFragment = QuesRemindItemFragment.newInstance(2, 0);
        PostRemindItemFragment postRemindItemFragment = PostRemindItemFragment.newInstance(2);
        AboutMeFragment vipQuanFragment = AboutMeFragment.newInstance(0);
        AboutMeFragment deepWaterFragment = AboutMeFragment.newInstance(1);
        userRole = SPUtil.getInt(this, "user_role", 0);
        userName = SPUtil.getString(this, "user_name", "");
        int qCount = getIntent().getIntExtra("qcount", 0);
        nCount = getIntent().getIntExtra("ncount", 0);
        int vCount = getIntent().getIntExtra("vcount", 0);
        int sCount = getIntent().getIntExtra("scount", 0);
        totalCount = getIntent().getIntExtra("sumcount", 0) - qCount;
        fragments.add(quesRemindItemFragment);
        fragments.add(postRemindItemFragment);
        fragments.add(vipQuanFragment);
        fragments.add(deepWaterFragment);
        //总未读消息数
        if (totalCount > 0) {
            int i = totalCount;
            if (i <= 99) {
                tvAbSum.setText("与我相关(" + i + ")");
            } else {
                tvAbSum.setText("与我相关(99+)");
            }
        } else {
            tvAbSum.setText("与我相关");
        }
        tabCounts.add(0);
        tabCounts.add(nCount);
        tabCounts.add(vCount);
        tabCounts.add(sCount);
        adapter = new SimpleFragmentPagerAdapter(this, getSupportFragmentManager(), fragments, titles, tabCounts);
        vpAb.setAdapter(adapter);
        vpAb.addOnPageChangeListener(new TabPageChangeListener());
        tablayoutAb.setupWithViewPager(vpAb);
        refreshTabViews();

        ivAbBack.setOnClickListener(v -> {
            onBackClicked(v);
        });
    }

    private int totalCount;

    private void onBackClicked(View v) {
        finish();
    }

    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            Log.i("tab", "------>" + position);
            if (tabCounts != null && tabCounts.get(position) > 0) {
                tabCounts.set(position, 0);//置零
                adapter.updata(tabCounts);
                refreshTabViews();//刷新数字
                //发请求 标记为已经读
                if (position == 1) {//笔记
                    requestReadStatus("3", 0, nCount);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 刷新选线卡上面的tab
     */
    private void refreshTabViews() {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tabItem = tablayoutAb.getTabAt(i);//获取得到tab
            View customView = tabItem.getCustomView();
            if (customView != null) {
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
            tabItem.setCustomView(adapter.getTabView(i));//重新绘制
        }
        TabLayout.Tab tabItem = tablayoutAb.getTabAt(tablayoutAb.getSelectedTabPosition());
        tabItem.getCustomView().setSelected(true);
    }

    /**
     * 标记消息已读,成功后刷新未读总数
     */
    public void requestReadStatus(String typeId, int commId, int nCount) {
        String requestUrl;
        if (typeId.equals("4")) {
            requestUrl = "http://app.server.example:8080/cctv/AppMessageCenter/ReadMsgTotals?uid=" + userName +
                    "&rid=" + (userRole + 1) + "&extwd=17&extpi=17" + "&commid=" + commId +
                    "&tipid=-2" + "&typeid=" + typeId;
        } else if (typeId.equals("5")) {
            requestUrl = "http://app.server.example:8080/cctv/AppMessageCenter/ReadMsgTotals?uid=" + userName +
                    "&rid=" + (userRole + 1) + "&extwd=17&extpi=17" + "&commid=-2" +
                    "&tipid=" + commId + "&typeid=" + typeId;
        } else {
            requestUrl = "http://app.server.example:8080/cctv/AppMessageCenter/ReadMsgTotals?uid=" + userName +
                    "&rid=" + (userRole + 1) + "&extwd=17&extpi=17" + "&commid=-2" +
                    "&tipid=-2" + "&typeid=" + typeId;
        }
        StringRequest stringRequest = new StringRequest(requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (s.equals("1")) {//成功
                    if (totalCount > 0) {
                        int i = totalCount -= nCount;
                        if (i > 0) {//大于0
                            if (i > 99) {
                                tvAbSum.setText("与我相关(99+)");
                            } else {
                                tvAbSum.setText("与我相关(" + i + ")");
                            }
                        } else {
                            tvAbSum.setText("与我相关");
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        VolleyUtil.getQueue(AboutMeActivity.this).add(stringRequest);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        initViews();
    }
}
