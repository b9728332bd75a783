/*
 * Shows the detail page for one of three market indices, chosen by the integer extra "index". It
 * fetches a quote with Volley, writes it into the header views, and switches between four chart
 * fragments inside fl_def_chart. Quote work goes through StockDefHandler: message 12 requests a
 * quote and re-posts itself every 60 seconds, and message 11 calls showQuote. parseQuote fills
 * stockDetail before it posts 11, and showQuote reads stockDetail. Chart fragments sit in
 * tabFragments at the same positions as their tags in chartTags, and switchTab relies on that
 * match.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.StockSingleBean;
import com.talrilia.yougudashi.util.FloatCalculator;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 大盘详情页面
 */
@Deprecated
public class StockDefActivity extends FragmentActivity implements View.OnClickListener {

    @Bind(R.id.iv_def_left)
    ImageView ivDefLeft;
    @Bind(R.id.tv_def_title1)
    TextView tvDefTitle1;
    @Bind(R.id.tv_def_title2)
    TextView tvDefTitle2;
    @Bind(R.id.iv_def_right)
    ImageView ivDefRight;
    @Bind(R.id.tv_def_price)
    TextView tvDefPrice;
    @Bind(R.id.tv_def_change)
    TextView tvDefChange;
    @Bind(R.id.tv_def_percent)
    TextView tvDefPercent;
    @Bind(R.id.tv_def_begin)
    TextView tvDefBegin;
    @Bind(R.id.tv_def_volume)
    TextView tvDefVolume;
    @Bind(R.id.tv_def_last)
    TextView tvDefLast;
    @Bind(R.id.tv_def_swing)
    TextView tvDefSwing;
    @Bind(R.id.tv_def_hPrice)
    TextView tvDefHPrice;
    @Bind(R.id.tv_def_lPrice)
    TextView tvDefLPrice;
    @Bind(R.id.tv_def_value)
    TextView tvDefValue;
    @Bind(R.id.tv_def_up_num)
    TextView tvDefUpNum;
    @Bind(R.id.tv_def_e_num)
    TextView tvDefENum;
    @Bind(R.id.tv_def_down_num)
    TextView tvDefDownNum;
    @Bind(R.id.ll_def_param)
    LinearLayout llDefParam;
    @Bind(R.id.rb_def_muni)
    RadioButton rbDefMuni;
    @Bind(R.id.rb_def_k)
    RadioButton rbDefK;
    @Bind(R.id.rb_def_7k)
    RadioButton rbDef7k;
    @Bind(R.id.rb_def_mk)
    RadioButton rbDefMk;
    @Bind(R.id.fl_def_chart)
    FrameLayout flDefChart;
    @Bind(R.id.fl_def_2tab)
    FrameLayout flDef2Tab;
    @Bind(R.id.fl_def_4tab)
    FrameLayout flDef4Tab;
    @Bind(R.id.tv_def_more)
    TextView tvDefMore;
    @Bind(R.id.rb_def_news)
    RadioButton rbDefNews;
    @Bind(R.id.rb_def_fund)
    RadioButton rbDefFund;
    @Bind(R.id.rg_def_4tab)
    RadioGroup rgDef4Tab;
    @Bind(R.id.rb_fund_go)
    RadioButton rbFundGo;
    @Bind(R.id.rb_brief)
    RadioButton rbBrief;
    @Bind(R.id.rb_finance)
    RadioButton rbFinance;
    @Bind(R.id.rb_stockholder)
    RadioButton rbStockholder;
    @Bind(R.id.tv_def_discuss)
    TextView tvDefDiscuss;
    @Bind(R.id.tv_def_add)
    TextView tvDefAdd;
    @Bind(R.id.tv_def_buy)
    TextView tvDefBuy;
    @Bind(R.id.tv_def_share)
    TextView tvDefShare;

    /**
     * Created in onCreate before the first quote request, because parseQuote and the timed refresh
     * both post to it.
     */
    private StockDefHandler handler;
    private StockSingleBean.StockSingleDetail stockDetail;
    /**
     * Position, in tabFragments and chartTags, of the chart currently showing. It starts at 0,
     * which matches the minute chart shown on first launch, and is recovered from the non-hidden
     * fragment after a restore.
     */
    private int currentTab;

    private boolean firstLaunch = true;   //无保存状态（首次创建）时为true
    public float highPrice = 0;   //最高价
    public float lowPrice = 0;   //最低价
    public float prevClosePrice = 0;
    /**
     * Set only after a quote has been parsed and message 11 posted. It stays false if every
     * request fails.
     */
    public boolean dataLoaded = false;
    private String stockCode = "000001.sh";
    private List<Fragment> tabFragments = new ArrayList<>();
    private List<Fragment> twoTabFragments = new ArrayList<>();
    private List<Fragment> fourTabFragments = new ArrayList<>();
    /**
     * Tags under which the chart fragments are added and later found again after a restore. Their
     * order, 0 to 3, matches the indices that onClick passes to switchTab.
     */
    private String[] chartTags = {"minute_fm", "k_day_fm", "k_week_fm", "k_month_fm"};
    private String[] twoTabTags = {"s_news_fm", "s_fund_fm"};
    private String[] fourTabTags = {"s_fund_go_fm", "s_brief_fm", "s_finance_fm", "s_stockholder_fm"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_def);
        ButterKnife.bind(this);
        //检测是否从保存的状态恢复
        firstLaunch = (savedInstanceState == null);
        // Index 0, or a missing extra, selects the Shanghai index and 1 selects Shenzhen. Any
        // other value, for example 2 or -1, falls through to the ChiNext index.
        int index = getIntent().getIntExtra("index", 0);
        if (index == 0) {
            stockCode = "000001.sh";
            tvDefTitle1.setText("上证指数(000001)");
        } else if (index == 1) {
            stockCode = "399001.sz";
            tvDefTitle1.setText("深圳成指(399001)");
        } else {
            stockCode = "399006.sz";
            tvDefTitle1.setText("创业板指(399006)");
        }
        handler = new StockDefHandler(this);

        // refreshQuote leads to posts on handler, so it must stay after handler is created.
        refreshQuote();
        initFragments();
        bindTabListeners();
    }

    private void refreshQuote() {
        // During trading time, message 12 starts a loop that requests a quote now and again every
        // 60000 ms. Outside trading time, one request is made and no refresh is scheduled.
        if (Utils.isStockTime()) {
            handler.sendEmptyMessage(12);
        } else {
            requestQuote();
        }
    }

    private void initFragments() {
        if (firstLaunch) {
            // 如果是第一次启动
            for (int i = 0; i < 4; i++) {
                createFragment(i);
            }
            // 显示第一项
            getSupportFragmentManager().beginTransaction().add(R.id.fl_def_chart, tabFragments.get(0),
                    chartTags[0]).commit();
            // toggle checks the minute-chart button without firing its click listener;
            // bindTabListeners attaches that listener later anyway. currentTab keeps its default
            // of 0.
            rbDefMuni.toggle();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // 按tag从FragmentManager中取回已恢复的图表Fragment
            for (int i = 0; i < chartTags.length; i++) {
                // After a restore, the FragmentManager has already re-created the fragments.
                // Looking them up by tag reuses those instances instead of adding duplicates to
                // fl_def_chart.
                Fragment tabFragment = fragmentManager.findFragmentByTag(chartTags[i]);
                if (tabFragment == null) {
                    createFragment(i);
                } else {
                    tabFragments.add(tabFragment);
                    // Only a chart that was showing is not hidden, so its position becomes
                    // currentTab. If several are visible, the last one in the loop wins.
                    if (!tabFragment.isHidden()) {
                        currentTab = i;
                    }
                }
            }
        }
    }

    private void createFragment(int index) {
    }

    private void requestQuote() {
        // The symbol appended here is the code chosen in onCreate, for example 399001.sz for index
        // 1.
        String url = "http://quote.example:8080/StockApi/AppService/GetStockDataGet?Symbols=" + stockCode;
        RequestQueue requestQueue = VolleyUtil.getQueue(this);
        // Passing null as the request body makes Volley send this JsonObjectRequest as a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseQuote(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows a toast and leaves stockDetail as it was. During
                // trading time the next timed refresh tries again.
                Utils.showToast(StockDefActivity.this, "网络连接异常");
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    //解析返回的Json，保存第一条行情并通知界面刷新
    private void parseQuote(String json) {
        Gson mapper = new Gson();
        StockSingleBean stockSingleBean = mapper.fromJson(json, StockSingleBean.class);
        // Relies on the response's Table holding at least one row; only the first row is used.
        stockDetail = stockSingleBean.Table.get(0);
        highPrice = stockDetail.HPrice;
        lowPrice = stockDetail.LPrice;
        prevClosePrice = stockDetail.PCPrice;
        // showQuote is run through the handler rather than called directly, so the views update
        // when the handler's looper processes message 11.
        handler.sendEmptyMessage(11);
        dataLoaded = true;
    }

    /**
     * 切换图表页面，用hide/show来显示Tag对应的Fragment
     *
     * @param newTab 标识图表
     */
    private void switchTab(int newTab) {
        // Clicking the chart that is already showing does nothing. Example: from 0 to 2, the week
        // chart is added under the tag k_week_fm if it is not yet attached. The minute chart is
        // then hidden and the week chart shown, in one commit.
        if (currentTab != newTab) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment to = tabFragments.get(newTab);
            if (!to.isAdded()) {
                transaction.add(R.id.fl_def_chart, to, chartTags[newTab]);
            }
            transaction.hide(tabFragments.get(currentTab));
            transaction.show(to).commit();
            currentTab = newTab;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending message 12 so that the one-minute refresh loop stops along with the
        // activity. Without this, queued messages would keep running until the activity is
        // garbage-collected.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void bindTabListeners() {
        rbDefMuni.setOnClickListener(this);
        rbDefK.setOnClickListener(this);
        rbDef7k.setOnClickListener(this);
        rbDefMk.setOnClickListener(this);
    }

    /**
     * 将行情数据显示到界面
     */
    private void showQuote() {
        // Example: CPrice 3030 and PCPrice 3000 give a change of 30 and a percent of about 1,
        // shown with a plus sign on a red background.
        float change = FloatCalculator.subtract(stockDetail.CPrice, stockDetail.PCPrice);
        float percent = FloatCalculator.multiply(FloatCalculator.divide(change, stockDetail.PCPrice, 4), 100);
        // A change of exactly zero takes the else branch, so an unchanged index is shown green
        // without a plus sign. Negative values get their minus sign from String.valueOf.
        if (change > 0) {
            llDefParam.setBackgroundColor(ContextCompat.getColor(this, R.color.red_up));
            tvDefChange.setText("+" + change);
            tvDefPercent.setText("+" + percent + "%");
        } else {
            llDefParam.setBackgroundColor(ContextCompat.getColor(this, R.color.green_down));
            tvDefChange.setText(String.valueOf(change));
            tvDefPercent.setText(percent + "%");
        }
        tvDefPrice.setText(String.valueOf(stockDetail.CPrice));
        tvDefBegin.setText(String.valueOf(stockDetail.OPrice));
        tvDefLast.setText(String.valueOf(stockDetail.PCPrice));
        tvDefVolume.setText(stockDetail.Vol);
        tvDefSwing.setText(stockDetail.turnoverRate);
        tvDefHPrice.setText(String.valueOf(stockDetail.HPrice));
        tvDefLPrice.setText(String.valueOf(stockDetail.LPrice));
        tvDefValue.setText(stockDetail.Value);
    }

    @Override
    public void onClick(View v) {
        int index;
        // Ids map to the same positions as chartTags. Any other view that reaches this listener is
        // ignored.
        switch (v.getId()) {
            case R.id.rb_def_muni:
                index = 0;
                break;
            case R.id.rb_def_k:
                index = 1;
                break;
            case R.id.rb_def_7k:
                index = 2;
                break;
            case R.id.rb_def_mk:
                index = 3;
                break;
            default:
                return;
        }
        switchTab(index);
    }

    /**
     * 静态内部类，11：显示行情，12：请求行情并每分钟重复
     */
    private static class StockDefHandler extends Handler {

        /**
         * The weak reference lets the activity be garbage-collected while delayed messages are
         * still queued. Messages that arrive after that are dropped by the null check.
         */
        private WeakReference<StockDefActivity> activityRef;

        public StockDefHandler(StockDefActivity activity) {
            activityRef = new WeakReference<StockDefActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StockDefActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 12:
                    activity.requestQuote();
                    // The next request is scheduled 60000 ms later whether or not this one
                    // succeeds. Utils.isStockTime is not checked again, so the loop runs every
                    // minute until onDestroy removes the pending messages.
                    activity.handler.sendEmptyMessageDelayed(12, 60000);
                    break;
                case 11:
                    activity.showQuote();
                    break;
            }
        }
    }

}
