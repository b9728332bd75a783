/*
 * Shows a list of stock entries fetched from one of two list endpoints, chosen by an int extra.
 * onCreate reads the extra, and initData sets the title and banner, stamps today's date and starts
 * requestList. showListData parses each answer and does one of three things: it builds the
 * RecyclerView on a first load, swaps the list on refresh, or appends to the footer on load-more.
 * After a first load or refresh, and after any request error, message 12 goes to ActivityHandler,
 * which writes the item count and baseDate into the header. A footer click sends message 11, which
 * decides whether to fetch more.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvSuperShortAdapter;
import com.talrilia.yougudashi.bean.SMBFlistInfo;
import com.talrilia.yougudashi.bean.SsTimeBean;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SuperShortActivity extends AppCompatActivity {

    @Bind(R.id.iv_short_left)
    ImageView ivShortLeft;
    @Bind(R.id.tv_ss_title)
    TextView tvSsTitle;
    @Bind(R.id.tv_short_date)
    TextView tvShortDate;
    @Bind(R.id.rv_short)
    RecyclerView rvShort;
    @Bind(R.id.iv_ss_top)
    ImageView ivSsTop;
    @Bind(R.id.tv_short_count)
    TextView tvShortCount;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    private List<SsTimeBean.Data> timeList;
    private List<SMBFlistInfo.Data> items;
    private RvSuperShortAdapter adapter;
    private ActivityHandler handler;
    private String nextUrl;
    /**
     * Both hold today's date as yyyy-MM-dd; baseDate is the value that message 12 writes into
     * tvDate.
     */
    private String today, baseDate;
    /**
     * Holds the "tag" extra, default 0. A value of 1 selects the 私募兵法 title and URL type=0; any
     * other value selects the 超级短打 title and type=1.
     */
    private int type;

    @OnClick({R.id.iv_short_left, R.id.tv_short_date})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_short_left:
                finish();
                break;
            case R.id.tv_short_date:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_short);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);

        type = getIntent().getIntExtra("tag", 0);
        initData();

    }

    @Override
    protected void onDestroy() {
        // Cancels every queued request tagged with this activity (see setTag in requestList) and
        // drops pending handler messages, so no queued 11 or 12 message runs afterward.
        VolleyUtil.getQueue(this).cancelAll(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initData() {

        if (type == 1) {
            tvSsTitle.setText("私募兵法");
            ivSsTop.setImageResource(R.drawable.pic_simubf_top);
            Log.i("mylog", "smbf : " + type);
        } else {
            tvSsTitle.setText("超级短打");
            ivSsTop.setImageResource(R.drawable.pic_short_top);
        }

        // Formats the device's current date as yyyy-MM-dd, the same form that is compared against
        // the timeList entries.
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        baseDate = today;
        tvShortDate.setText(today);

        requestList(false, false);

        handler = new ActivityHandler(this);
    }

    /**
     * 解析接口所有能用的日期
     */
    final void parseTimeData(String json) {
        Gson gson = new Gson();
        SsTimeBean timeBean = gson.fromJson(json, SsTimeBean.class);
        timeList = timeBean.data;
        // An empty list gets no entry for today; only a non-empty list is checked.
        if (timeList.size() > 0) {
            //如果服务器返回的列表中第一个日期不是今天, 就手动添加一个
            if (!timeList.get(0).Date.equals(today)) {
                SsTimeBean.Data data = new SsTimeBean.Data();
                data.Date = today;
                timeList.add(0, data);
            }
        }
        // Reloads the list as a first load once the dates are parsed.
        requestList(false, false);
    }

    /**
     * 显示股票数据
     */
    private void showListData(String json, boolean isRefresh, boolean isLoadMore) {

        Gson gson = new Gson();

        // Stays null when Gson throws JsonSyntaxException, which the null check below turns into
        // the empty state.
        SMBFlistInfo flistInfo = null;
        try {
            flistInfo = gson.fromJson(json, SMBFlistInfo.class);
        } catch (JsonSyntaxException e) {
            Log.i("mylog", "SuperShortActivity JsonSyntaxException : " + e.toString());
        }

        if (flistInfo == null) {
            tvEmpty.setVisibility(View.VISIBLE);
            rvShort.setVisibility(View.GONE);
            return;
        }
        // An empty list shows the empty text but still goes on to set up or update the adapter
        // below.
        if (flistInfo.list.size() < 1) {
            tvEmpty.setVisibility(View.VISIBLE);
            rvShort.setVisibility(View.GONE);
        }

        // requestList's flags pick one of three modes. Refresh replaces the items in the existing
        // adapter, load-more appends to the footer, and neither builds the RecyclerView and a new
        // adapter.
        if (isRefresh) {
            items = flistInfo.list;
            adapter.updataList(items);
        } else {
            if (isLoadMore) {
                List<SMBFlistInfo.Data> moreDatas = flistInfo.list;
                // Load-more returns early, so items and the header count are left unchanged and
                // message 12 is not sent.
                adapter.isGetAllDataOver(true);
                adapter.addFooterList(moreDatas);
                adapter.stopFooterAnim();
                return;
            } else {
                items = flistInfo.list;
                // First load only: the layout manager, divider and adapter are attached here.
                // adapter stays null until this branch has run once, and both the refresh and
                // load-more branches call it.
                DividerCustom divider = new DividerCustom(SuperShortActivity.this, LinearLayoutManager.VERTICAL, 1, R.color.black_hint);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                rvShort.setLayoutManager(manager);
                rvShort.setHasFixedSize(true);
                rvShort.addItemDecoration(divider);

                adapter = new RvSuperShortAdapter(SuperShortActivity.this, items);
                adapter.isGetAllDataOver(true);
                adapter.setOnRvItemClickListener(new ItemClickListener());
                rvShort.setAdapter(adapter);
            }
        }

        handler.sendEmptyMessage(12);

    }

    /**
     * 请求股票数据
     */
    private void requestList(final boolean isRefresh, final boolean isLoadMore) {

        String url;
        if (type == 1) {
            // The URL never changes with the flags; they only steer how showListData applies the
            // answer.
            url = "http://api.stockapp.example/app/AppService/getSMBFlist?type=0";
        } else {
            url = "http://api.stockapp.example/app/AppService/getSMBFlist?type=1";
        }

        VolleyUtil.getQueue(this).add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                showListData(response.toString(), isRefresh, isLoadMore);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the header is still refreshed, showing 0 when items was never set.
                handler.sendEmptyMessage(12);
            }
        })).setTag(this);

    }

    /**
     * Handles message 11 from the footer click. It loads more only while nextUrl is non-empty;
     * otherwise it shows a toast. Message 12, after each list answer, shows the stock count and date.
     */
    private static class ActivityHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages are still queued;
         * handleMessage drops any message once the activity is gone.
         */
        private WeakReference<SuperShortActivity> activityRef;

        public ActivityHandler(SuperShortActivity activity) {
            activityRef = new WeakReference<>(activity);
            // The activity is read from the weak reference each time a message is handled.
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SuperShortActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 11:
                    if (!TextUtils.isEmpty(activity.nextUrl)) {
                        activity.requestList(false, true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }
                    break;
                case 12:
                    activity.tvShortCount.setText(String.valueOf(activity.items == null ? 0 : activity.items.size()));
                    activity.tvDate.setText(activity.baseDate);
                    break;
            }
        }
    }

    /**
     * Passed to the adapter on first load. A footer click is routed through message 11 rather than
     * calling requestList directly.
     */
    private class ItemClickListener implements OnRvItemNormalListener {
        @Override
        public void onItemClick(View v, int position) {
        }

        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(11);
        }
    }
}
