/*
 * Shows another user's page. The header is filled by a GetUserInfo request for the userId intent
 * extra, and below it a TabLayout and ViewPager page through seven fragments inside a
 * SwipeRefreshLayout. The fragments list is built in tabTitles order: two TaPageItemFragment lists
 * (fmIndex 0 and 1), a TaQuesFragment, three TaSilkbagFragment pages (1 to 3) and a
 * TaAccessFragment. Swipe refresh reloads only the TaPageItemFragment pages and is enabled only
 * while the app bar is fully expanded.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyFragmentTabPgAdapter;
import com.talrilia.yougudashi.bean.UserBean;
import com.talrilia.yougudashi.impl.AppBarStateChangeListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 他的主页（普通用户）：帖子、回复、问股、锦囊、私房课、VIP圈、特权
 */
public class TaPageActivity extends AppCompatActivity {

    /**
     * userId is read from the intent before any fragment is added. When the extra is missing it is
     * null, and the request then asks for UserID=null.
     */
    public String userId;
    private SwipeRefreshLayout srLayout;
    private ViewPager vpTap;
    /**
     * Titles and fragments are matched by index, so both must change together. Position 2 must
     * stay the TaQuesFragment that the page listener casts.
     */
    private String[] tabTitles = {"帖子", "回复", "问股", "锦囊", "私房课", "VIP圈", "特权"};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tapage);
        Utils.setStatusBarColor(this);
        userId = getIntent().getStringExtra("userId");
        // This loop builds positions 0 and 1, and the two lists are told apart only by the fmIndex
        // argument.
        for (int i = 0; i < 2; i++) {
            Bundle args = new Bundle();
            args.putInt("fmIndex", i);
            TaPageItemFragment itemFm = new TaPageItemFragment();
            itemFm.setArguments(args);
            fragments.add(itemFm);
        }
        fragments.add(new TaQuesFragment());
        // The silkbag pages 1, 2 and 3 land at positions 3, 4 and 5.
        for (int i = 1; i <= 3; i++) fragments.add(TaSilkbagFragment.newInstance(i));
        fragments.add(new TaAccessFragment());

        findViewById(R.id.tv_tap_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srLayout = (SwipeRefreshLayout) findViewById(R.id.srl_tap);
        srLayout.setColorSchemeResources(R.color.blue, R.color.green);
        srLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // onRefresh fires only on a user swipe, which comes after vpTap is assigned below.
                Fragment fm = fragments.get(vpTap.getCurrentItem());
                if (fm instanceof TaPageItemFragment) {
                    ((TaPageItemFragment) fm).loadData(true, false);
                } else {
                    stopRefresh();// 其余页面各自下拉刷新
                }
            }
        });
        // The spinner shows as the page opens and keeps running until stopRefresh is called.
        // setRefreshing does not call onRefresh, so this line starts no reload itself.
        srLayout.setRefreshing(true);
        vpTap = (ViewPager) findViewById(R.id.vp_tap);
        vpTap.setAdapter(new MyFragmentTabPgAdapter(getSupportFragmentManager(), fragments, tabTitles));
        vpTap.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting any page other than position 2 calls stopPlaying; the cast relies on
                // position 2 holding TaQuesFragment.
                if (position != 2) ((TaQuesFragment) fragments.get(2)).stopPlaying();
            }
        });
        ((TabLayout) findViewById(R.id.tablayout_tap)).setupWithViewPager(vpTap);
        // 头部完全展开时才可下拉刷新
        ((AppBarLayout) findViewById(R.id.barlayout_tap)).addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                srLayout.setEnabled(state == State.EXPANDED);
            }
        });
        fetchUserInfo();
    }

    private void fetchUserInfo() {
        StringRequest request = new StringRequest("http://api.example:8080/cctv/AppInterface/GetUserInfo?UserID=" + userId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The name falls back to UserID when TrueName is empty.
                        UserBean bean = new Gson().fromJson(response, UserBean.class);
                        ((TextView) findViewById(R.id.tv_tap_name)).setText(
                                TextUtils.isEmpty(bean.TrueName) ? bean.UserID : bean.TrueName);
                        ((TextView) findViewById(R.id.tv_tap_desc)).setText(bean.UserDesc);
                        ImageLoadCacheUtil.displayPicture(bean.UserImage, (ImageView) findViewById(R.id.iv_tap_portrait),
                                ImageLoadCacheUtil.getPortraitOptions(360));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the header keeps its layout defaults, and a toast reports the network
                // error.
                Utils.showTopToast(TaPageActivity.this, "网络连接异常");
            }
        });
        // onStop cancels requests by this tag, so a reply that comes after the page stops never
        // reaches the header.
        request.setTag("TaPageActivity");
        VolleyUtil.getQueue(this).add(request);
    }

    @Override
    protected void onStop() {
        super.onStop();
        VolleyUtil.cancelGetRequest("TaPageActivity");
    }

    /**
     * This is public so code outside this class can end the spinner.
     */
    public void stopRefresh() {
        srLayout.setRefreshing(false);
    }
}
