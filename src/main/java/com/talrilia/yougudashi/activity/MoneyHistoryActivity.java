/*
 * Shows the user's top-up history in a pull-to-refresh list. onCreate binds views, sets up the
 * list and handler, then requestHistory(false) fetches the records. A pull, or a return from the
 * web page opened for an item, calls requestHistory(true). showHistory parses each response with
 * Gson, builds the adapter on first load or updates it on refresh, and toggles the empty-state
 * text. Both success and error paths post message 11 to RefreshHandler, which stops the spinner,
 * while alive and the request tag keep late responses from touching a destroyed activity.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvMoneyHistoryAdapter;
import com.talrilia.yougudashi.bean.MoneyHistoryBean;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MoneyHistoryActivity extends AppCompatActivity {
    @Bind(R.id.iv_arv_back)
    ImageView ivArvBack;
    @Bind(R.id.tv_arv_title)
    TextView tvArvTitle;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.rv_arv)
    RecyclerView rvView;
    @Bind(R.id.srl_arv)
    SwipeRefreshLayout srl;

    private List<MoneyHistoryBean.Data> items = new ArrayList<>();
    private RvMoneyHistoryAdapter adapter;
    private RefreshHandler handler;
    private String userName;
    /**
     * Set true in onCreate and false in onDestroy; showHistory returns early when it is false, so
     * a response arriving after destroy doesn't touch the views.
     */
    private boolean alive = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srl_rv);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        alive = true;
        initViews();
        requestHistory(false);
    }

    private void initViews() {
        tvArvTitle.setText("充值记录");
        userName = SPUtil.getString(this, "user_name");
        // 下拉刷新
        srl.setColorSchemeResources(R.color.blue, R.color.green);
        srl.setOnRefreshListener(new RefreshListener());
        // The spinner is shown up front because onCreate starts the first request itself, not
        // through a pull gesture.
        srl.setRefreshing(true);
        // 设置上下间距
        DividerCustom itemDecoration = new DividerCustom(this, LinearLayoutManager.VERTICAL, 20, R.color.white_dim);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvView.setLayoutManager(manager);
        rvView.addItemDecoration(itemDecoration);
        rvView.setHasFixedSize(true);

        // A static handler holding a weak reference lets the activity be collected even if a
        // message is still queued.
        handler = new RefreshHandler(this);
    }

    private void requestHistory(final boolean isRefresh) {
        String urlHistory = "http://service.example/app/appservice/Gettopups?uid=" + userName + "&type=1";
        RequestQueue queue = VolleyUtil.getQueue(this);
        StringRequest request = new StringRequest(urlHistory, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showHistory(response, isRefresh);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // On failure the list is left as it was, and only the spinner is stopped.
                handler.sendEmptyMessage(11);
            }
        });
        // This class-name tag is what onDestroy passes to VolleyUtil.cancelGetRequest.
        request.setTag(getLocalClassName());
        queue.add(request);
    }

    private void showHistory(String json, boolean isRefresh) {
        if (!alive) return;
        MoneyHistoryBean fromJson = new Gson().fromJson(json, MoneyHistoryBean.class);
        // Refresh reuses the adapter only if one exists. A refresh before any load has succeeded,
        // such as a pull after a failed first request, falls to the else branch and creates the
        // adapter.
        if (isRefresh && adapter != null) {
            items = fromJson.items;
            if (items.size() < 1) {
                tvEmpty.setVisibility(View.VISIBLE);
                rvView.setVisibility(View.GONE);
            } else {
                tvEmpty.setVisibility(View.GONE);
                rvView.setVisibility(View.VISIBLE);
            }
            adapter.updateList(items);
        } else {
            items = fromJson.items;
            if (items.size() < 1) {
                tvEmpty.setVisibility(View.VISIBLE);
                rvView.setVisibility(View.GONE);
            } else {
                tvEmpty.setVisibility(View.GONE);
                rvView.setVisibility(View.VISIBLE);
            }
            adapter = new RvMoneyHistoryAdapter(this, items);
            adapter.setOnRvItemClickListener(new ItemClickListener());
            rvView.setAdapter(adapter);
        }
        // Sent on both branches so the spinner stops after either a first load or a refresh.
        handler.sendEmptyMessage(11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 14 is both the request code passed by ItemClickListener and the result code expected
        // back from the web page. Only that pair triggers a reload, and only once an adapter
        // exists.
        if (requestCode == 14 && resultCode == 14) {
            if (adapter != null) requestHistory(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alive = false;
        VolleyUtil.cancelGetRequest(getLocalClassName());
    }

    @OnClick(R.id.iv_arv_back)
    public void onViewClicked() {
        finish();
    }


    private static class RefreshHandler extends Handler {
        private WeakReference<MoneyHistoryActivity> activityRef;

        public RefreshHandler(MoneyHistoryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MoneyHistoryActivity activity = activityRef.get();
            // Returns silently once the activity has been collected.
            if (activity == null) return;
            if (msg.what == 11) {
                activity.srl.setRefreshing(false);
            }
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            requestHistory(true);
        }
    }

    private class ItemClickListener implements OnRvItemNormalListener {
        @Override
        public void onItemClick(View view, int position) {
            // position indexes items, which showHistory replaces on each load, so it matches the
            // list the adapter was last given.
            MoneyHistoryBean.Data history = items.get(position);
            String path = "http://service.example/app/apppage/turntableLottery?uid=" + userName
                    + "&TopUpID=" + history.TopUpID;
            Intent intent = new Intent(MoneyHistoryActivity.this, WebViewActivity.class);
            intent.putExtra("target", "福利专区");
            intent.putExtra("path", path);
            // Started for a result so the page can report back with code 14 and trigger a refresh
            // in onActivityResult.
            startActivityForResult(intent, 14);
        }

        @Override
        public void onFooterClick() {
        }
    }
}
