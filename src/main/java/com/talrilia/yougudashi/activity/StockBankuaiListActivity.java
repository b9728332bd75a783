/*
 * Shows the stocks of one board, chosen by the banCode and banName intent extras, in a
 * pull-to-refresh list under a row of summary figures. onCreate binds the views, sets up the list
 * and starts a first load, and each pull calls requestData again with isRefresh true. A Volley
 * response that holds a stock list is shown through bindData and cached under its request URL;
 * otherwise the cached copy for that URL is shown. The response and error paths post message 11 to
 * MessageHandler, which stops the refresh spinner, and tapping a row opens HqxqActivity for that
 * stock.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvStockBanItemAdapter;
import com.talrilia.yougudashi.bean.StockBankuaiInfo;
import com.talrilia.yougudashi.bean.StockItemBean;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;
import com.zenviria.activity.HqxqActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 板块股票列表
 *
 */
public class StockBankuaiListActivity extends AppCompatActivity {
    @Bind(R.id.iv_hl_left)
    ImageView ivHlLeft;
    @Bind(R.id.tv_hl_title)
    TextView tvHlTitle;
    @Bind(R.id.tv_top_zdf)
    TextView tvTopZdf;
    @Bind(R.id.tv_top_sz)
    TextView tvTopSz;
    @Bind(R.id.tv_top_xd)
    TextView tvTopXd;
    @Bind(R.id.tv_top_pp)
    TextView tvTopPp;
    @Bind(R.id.tv_stock_name)
    TextView tvStockName;
    @Bind(R.id.rvView)
    RecyclerView rvView;
    @Bind(R.id.srl_hl)
    SwipeRefreshLayout srLayout;
    private RvStockBanItemAdapter adapter;
    private MessageHandler handler;
    private String banCode;
    private List<StockItemBean> stockList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_hot_list);
        // Binding must happen before initView, which uses the bound fields and creates the handler
        // that the request callbacks later post to.
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        initView();
        requestData(false);
    }

    private void initView() {
        // banCode is read once here and reused by every later request, including refreshes.
        banCode = getIntent().getStringExtra("banCode");
        String banName = getIntent().getStringExtra("banName");
        tvHlTitle.setText(banName);
        handler = new MessageHandler(this);
        //刷新控件加载
        srLayout.setColorSchemeResources(R.color.blue, R.color.green);
        srLayout.setOnRefreshListener(new RefreshListener());
        //配置RecyclerView
        LinearLayoutManager lm = new LinearLayoutManager(this);
        DividerSimple dividerSimple = new DividerSimple(this);
        rvView.addItemDecoration(dividerSimple);
        // No adapter is set yet; bindData attaches one once a response with a stock list arrives.
        rvView.setHasFixedSize(true);
        rvView.setLayoutManager(lm);
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // isRefresh true lets bindData update the existing adapter instead of building a new
            // one.
            requestData(true);
        }
    }

    /**
     * Reached through the back arrow's listener in the ViewBinder; it only closes the screen.
     */
    @OnClick(R.id.iv_hl_left)
    public void onClick() {
        finish();
    }

    private void showTopInfo(StockBankuaiInfo.Table table) {
        // The sign is judged by a minus anywhere in the text: "-1.25" shows as -1.25% in one
        // color, "1.25" as +1.25% in the other.
        if (table.zhangdiefu.contains("-")) {
            tvTopZdf.setText(table.zhangdiefu + "%");
            tvTopZdf.setTextColor(Color.parseColor("#2eba80"));
        } else {
            tvTopZdf.setText("+" + table.zhangdiefu + "%");
            tvTopZdf.setTextColor(Color.parseColor("#ff2233"));
        }
        tvTopSz.setText(table.shangzhang);
        tvTopXd.setText(table.xiadie);
        tvTopPp.setText(table.pingpan);
        tvStockName.setText(table.secname);
    }

    private void bindData(String json, boolean isRefresh) {
        // The JSON is parsed here from a string because the cached path only has the stored text.
        StockBankuaiInfo mInfo = new Gson().fromJson(json, StockBankuaiInfo.class);
        // ItemClickListener indexes into this field by row position.
        stockList = mInfo.Table.gegulist;
        // A null list leaves the header and adapter as they were, but the spinner is still stopped
        // below.
        if (stockList != null) {
            showTopInfo(mInfo.Table);
            // the adapter may not exist yet if the first load brought no data
            if (isRefresh && adapter != null) {
                adapter.updateList(stockList);
            } else {
                // This branch covers the first load and any refresh that finds no adapter yet;
                // each new adapter gets its own click listener.
                adapter = new RvStockBanItemAdapter(this, stockList);
                adapter.setOnRvItemClickListener(new ItemClickListener());
                rvView.setAdapter(adapter);
            }
        }
        // Posted whether or not data was shown, so the refresh indicator stops either way.
        handler.sendEmptyMessage(11);
    }

    private void requestData(final boolean isRefresh) {
        // The same URL is the cache key, so each board code keeps its own cached response.
        final String url = "http://quotes.example:8080/StockApi/AppService/GetBanKuanInfoAndCodeList?Symbol=" + banCode + "&Order=desc";
        JsonObjectRequest jsonRequest = new JsonObjectRequest(url
                , null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson mapper = new Gson();
                // This parse only checks gegulist; bindData parses the same string again to show
                // it.
                StockBankuaiInfo mInfo = mapper.fromJson(response.toString(), StockBankuaiInfo.class);
                if (mInfo.Table.gegulist != null) {
                    bindData(response.toString(), isRefresh);
                    // Only responses with a non-null gegulist are cached, so a later response
                    // without one falls back to the last one that had a list.
                    CacheUtil.saveCacheInfo(StockBankuaiListActivity.this, url, response.toString());
                } else {
                    String json = CacheUtil.readCacheInfo(StockBankuaiListActivity.this, url);
                    if (!TextUtils.isEmpty(json)) {
                        bindData(json, isRefresh);
                    } else {
                        // With neither fresh nor cached data, only the spinner is stopped and the
                        // list keeps its previous rows.
                        handler.sendEmptyMessage(11);
                    }
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(StockBankuaiListActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                // The cached copy, if any, is shown after a network error; message 11 can then be
                // posted twice, once inside bindData and once below, which just stops the spinner
                // again.
                String json = CacheUtil.readCacheInfo(StockBankuaiListActivity.this, url);
                if (!TextUtils.isEmpty(json)) {
                    bindData(json, isRefresh);
                }
                handler.sendEmptyMessage(11);
            }
        }
        );
        // The request runs asynchronously, so its callbacks arrive after requestData has returned.
        VolleyUtil.getQueue(StockBankuaiListActivity.this).add(jsonRequest);
    }

    /**
     * Being static and holding only a weak reference, the handler does not keep the activity alive
     * through queued messages; a message that arrives after the activity is collected is dropped.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<StockBankuaiListActivity> activityRef;

        public MessageHandler(StockBankuaiListActivity activity) {
            activityRef = new WeakReference<StockBankuaiListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StockBankuaiListActivity activity = activityRef.get();
            if (activity == null) return;
            // Only code 11 is handled, and it ends the SwipeRefreshLayout animation.
            if (msg.what == 11) {
                activity.srLayout.setRefreshing(false);
            }
        }
    }

    /**
     * RecyclerView item子项单击回调
     */
    private class ItemClickListener implements OnRvItemOneClickListener {
        @Override
        public void onItemClick(int position) {
            // The stored user_name preference is passed on as userId together with the tapped
            // stock's code and name.
            String userName = SPUtil.getString(StockBankuaiListActivity.this, "user_name");
            // position comes from the adapter and is used directly as an index into stockList.
            StockItemBean bean = stockList.get(position);
            Intent mIntent = new Intent(StockBankuaiListActivity.this, HqxqActivity.class);
            mIntent.putExtra("code", bean.seccode);
            mIntent.putExtra("name", bean.secname);
            mIntent.putExtra("userId", userName);
            startActivity(mIntent);
        }
    }
}
