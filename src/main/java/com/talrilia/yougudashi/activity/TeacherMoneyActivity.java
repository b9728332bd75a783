/*
 * Shows a teacher's earnings summary above a list fragment, with pull-to-refresh. onCreate binds
 * the views, then initView reads the user name, adds one TeachMoneyFragment to the container and
 * wires the listeners; requestMoneyInfo then fetches the summary. A swipe reaches the fragment's
 * loadData through refreshFragment, and the fragment calls stopRefresh back when its request ends.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.TeaGetMoneyInfo;
import com.talrilia.yougudashi.impl.AppBarStateChangeListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 会话老师打赏金额
 */
public class TeacherMoneyActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.iv_bg_te)
    ImageView ivBgTe;
    @Bind(R.id.tv_sun_money_tc)
    TextView tvSunMoneyTc;
    @Bind(R.id.tv_money_te)
    TextView tvMoneyTe;
    @Bind(R.id.tv_people_te)
    TextView tvPeopleTe;
    @Bind(R.id.appbarly_ar)
    AppBarLayout appbarlyAr;
    @Bind(R.id.tab_te)
    TabLayout tabTe;
    @Bind(R.id.vp_te)
    ViewPager vpTe;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.tv_title_acce)
    TextView tvTitleAcce;
    @Bind(R.id.sw_layout)
    SwipeRefreshLayout swLayout;
    @Bind(R.id.ll_layout)
    LinearLayout llLayout;

    /**
     * refreshFragment indexes this by currentTab, which stays 0, so the fragment must be added
     * before any refresh.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles = {"全部", "主页", "圈子", "直播", "私房课"};
    private int currentTab = 0;
    private List<TeaGetMoneyInfo.Data> moneyList = new ArrayList<>();
    private String userName;

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            refreshFragment();
        }
    }

    private void showMoneyInfo(String object) {
        Gson mapper = new Gson();
        // Only the first record is shown, and an empty list leaves the summary texts unchanged.
        // For example, SumMoney 120 shows as ￥120 and TodayMoney 5 as 5元.
        moneyList = mapper.fromJson(object, TeaGetMoneyInfo.class).data;
        if (moneyList.size() > 0) {
            tvSunMoneyTc.setText("￥" + moneyList.get(0).SumMoney);
            tvMoneyTe.setText(moneyList.get(0).TodayMoney + "元");
            tvPeopleTe.setText(moneyList.get(0).PLCount + "人");
        }
    }

    private void initView() {
        userName = SPUtil.getString(this, "user_name");
        swLayout.setColorSchemeResources(R.color.blue, R.color.green);
        swLayout.setOnRefreshListener(new RefreshListener());
        // Cleared first so the added fragment is the container's only child.
        llLayout.removeAllViews();
        getSupportFragmentManager();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        TeachMoneyFragment fragment = TeachMoneyFragment.newInstance(0);
        ft.add(R.id.ll_layout, fragment, "near_fragment").commit();
        fragments.add(fragment);
        // Refresh is enabled only while the app bar is fully expanded, so a downward drag in any
        // other state is not taken as a refresh.
        appbarlyAr.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    swLayout.setEnabled(true);
                } else {
                    //折叠状态
                    swLayout.setEnabled(false);
                }
            }
        });

        back.setOnClickListener(this);
    }

    /**
     * 请求老师的收益汇总数据
     */
    private void requestMoneyInfo() {
        // userName must already be set by initView, otherwise TeaID is sent as null.
        String url = "http://server.example:8080/cctv/CommDotCircle/GetTotalPLByTea" + "?TeaID=" + userName;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                showMoneyInfo(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showTopToast(TeacherMoneyActivity.this, "网络繁忙，请稍候再试试。");
            }
        });
        VolleyUtil.getQueue(this).add(request);
    }

    private void refreshFragment() {
        TeachMoneyFragment fragment = (TeachMoneyFragment) fragments.get(currentTab);
        fragment.loadData(true, false);

    }

    /**
     * Called by TeachMoneyFragment when its first load or refresh succeeds or fails.
     */
    public void stopRefresh() {
        swLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_money);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        // initView must run before requestMoneyInfo, because the request url uses the user name it
        // loads.
        initView();
        requestMoneyInfo();
    }
}
