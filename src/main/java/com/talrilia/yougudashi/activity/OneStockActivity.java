/*
 * Shows one paged list of articles, chosen by the integer extra "index". It loads the list with
 * Volley and appends later pages as the user reaches the end. onCreate binds views, setupViews
 * picks the title and first-page URL and builds the list, refresh widget and handler, and then
 * requestData fetches page one. Each JSON response goes through handleResponse: on the first load
 * it creates the adapter and scroll listener, on pull-to-refresh it replaces the adapter's list,
 * and on load-more it appends to the footer. nextPageUrl, hasMore and isLoadingMore are shared by
 * the network callbacks, the scroll listener and MessageHandler, which turns message 11 into a
 * next-page request and message 12 into stopping the refresh spinner.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyOnesRecyclerAdapter;
import com.talrilia.yougudashi.bean.TextInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OneStockActivity extends AppCompatActivity {

    @Bind(R.id.tv_arv_title)
    TextView tvArvTitle;
    @Bind(R.id.rv_arv)
    RecyclerView rvArv;
    @Bind(R.id.srl_arv)
    SwipeRefreshLayout srlArv;
    @Bind(R.id.iv_arv_back)
    ImageView ivArvBack;

    private String nextPageUrl;//下一页网络地址
    private int index;//跳转过来时携带的页面标志
    /**
     * Set true when the last response carried no next-page URL, so true means every page is
     * loaded; the scroll listener only asks for more while it is false.
     */
    private boolean hasMore;// 是否加载全部
    private String requestUrl;//请求地址
    /**
     * Stops a second next-page request from being sent while one is pending; both the success and
     * error callbacks clear it.
     */
    private boolean isLoadingMore;//是否正在加载下一页

    private MyOnesRecyclerAdapter adapter;//recyclerview数据适配器
    /**
     * Replaced by each first-load or refresh response; item clicks read the tapped row from it by
     * position.
     */
    private List<TextInfo.Data> dataList = new ArrayList<>();//数据
    private MessageHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srl_rv);
        ButterKnife.bind(this);

        Utils.setStatusBarColor(this);
        setupViews();
        // setupViews must run first, because it sets requestUrl and creates the handler that
        // handleResponse posts to.
        requestData(false, false);
    }

    private void setupViews() {
        // A missing extra gives 0. Values outside 0 to 3 match no case, which leaves the title
        // unchanged and requestUrl null.
        index = getIntent().getIntExtra("index", 0);
        switch (index) {
            case 0:
                tvArvTitle.setText("优股一号");
                requestUrl = "http://api.stockapp.example:8080/cctv/AppInterface/GetOtherArt?MID=5&pageNumber=1";
                break;
            case 1:
                tvArvTitle.setText("涨停预测");
                requestUrl = "http://api.stockapp.example:8080/cctv/AppInterface/GetOtherArt?MID=6&pageNumber=1";
                break;
            case 2:
                tvArvTitle.setText("涨停宝典");
                requestUrl = "http://api.stockapp.example:8080/cctv/AppInterface/GetOtherArt?MID=12&pageNumber=1";
                break;
            case 3:
                tvArvTitle.setText("VIP通道");
                requestUrl = "http://api.stockapp.example:8080/cctv/AppInterface/GetOtherArt?MID=13&pageNumber=1";
                break;
        }

        DividerCustom divider = new DividerCustom(this, LinearLayoutManager.VERTICAL,
                10, R.color.white_dim);
        LinearLayoutManager manager = new LinearLayoutManager(this);

        rvArv.setHasFixedSize(true);
        rvArv.setLayoutManager(manager);
        rvArv.addItemDecoration(divider);

        srlArv.setColorSchemeResources(R.color.blue, R.color.green);
        srlArv.setOnRefreshListener(new RefreshListener());
        // The spinner is shown at once because the first request starts right after setup; the
        // response or error callback turns it off.
        srlArv.setRefreshing(true);

        handler = new MessageHandler(this);
    }

    private void handleResponse(String response, boolean isRefresh, boolean isLoadMore) {
        TextInfo info = new Gson().fromJson(response, TextInfo.class);
        nextPageUrl = info.url;
        // Example: a response whose url is empty or null gives hasMore true, which ends paging.
        hasMore = TextUtils.isEmpty(nextPageUrl);

        // A refresh that arrives before any adapter exists falls through to the first-load branch
        // below, because isLoadMore is false there.
        if (isRefresh && adapter != null) {
            dataList = info.data;
            adapter.isGetAllDataOver(hasMore);
            adapter.updateList(dataList);
        } else {
            // Appending ends here without message 12, since no refresh spinner is involved in a
            // load-more.
            if (isLoadMore) {
                List<TextInfo.Data> moreData = info.data;

                adapter.isGetAllDataOver(hasMore);
                adapter.addFooterList(moreData);
                adapter.stopFooterAnim();
                return;
            } else {
                dataList = info.data;
                adapter = new MyOnesRecyclerAdapter(this,dataList);
                adapter.isGetAllDataOver(hasMore);
                adapter.setOnRvItemClickListener(new ItemClickListener());
                rvArv.setAdapter(adapter);
                // The scroll listener is attached only once the adapter exists, so its adapter
                // checks and message 11 always find an adapter.
                rvArv.addOnScrollListener(new ScrollListener());
            }
        }

        // Message 12 stops the refresh spinner through the handler's queue.
        handler.sendEmptyMessage(12);
    }

    private void requestData(final boolean isRefresh, final boolean isLoadMore) {
        final String url;

        // Load-more path: it returns if a page request is already pending. Otherwise it marks one
        // pending, starts the footer animation and uses the stored next-page URL. adapter must
        // already exist, and it does, because message 11 is only sent from listeners registered
        // after the adapter is built.
        if (isLoadMore) {
            if (isLoadingMore) {
                return;
            }
            isLoadingMore = true;
            adapter.startFooterAnim();
            url = nextPageUrl;
        } else {
            url = requestUrl;
        }

        // A null JSON body makes Volley send a GET, and its callbacks arrive on the main thread,
        // so they can touch the views directly.
        VolleyUtil.getQueue(this).add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                srlArv.setRefreshing(false);
                if (isLoadMore) {
                    isLoadingMore = false;
                }
                handleResponse(response.toString(), isRefresh, isLoadMore);
                // The raw response is cached under the exact URL that was requested, so each page
                // has its own entry.
                CacheUtil.saveCacheInfo(OneStockActivity.this, url, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                srlArv.setRefreshing(false);
                if (isLoadMore) {
                    isLoadingMore = false;
                    // On failure nextPageUrl is unchanged, so the next load-more attempt retries
                    // the same page.
                    adapter.stopFooterAnim();
                }
                Utils.showToast(OneStockActivity.this, "加载失败，请重试");
            }
        }));
    }

    @OnClick(R.id.iv_arv_back)
    public void onViewClicked() {
        finish();
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Pull-to-refresh always refetches the first-page URL and replaces the whole list.
            requestData(true, false);
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            //静止闲置状态时加载下一页数据
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !hasMore &&
                    adapter != null) {
                // Fires only when scrolling has stopped, pages remain, and the last adapter
                // position is fully visible. For example, if getItemCount returns 11, the item at
                // position 10 must be completely on screen.
                LinearLayoutManager manager = (LinearLayoutManager) rvArv.getLayoutManager();
                if (manager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                    handler.sendEmptyMessage(11);
                }
            }
        }
    }

    /**
     * Runs on the main looper, because it is created in setupViews. It holds the activity captured
     * at construction in a field.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<OneStockActivity> activityRef;
        private OneStockActivity activity;

        public MessageHandler(OneStockActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activity == null) {
                return;
            }

            switch (msg.what){
                case 10:
                case 12:// 添加完数据的反馈
                    activity.srlArv.setRefreshing(false);
                    break;
                case 11:// 点击或上拉加载更多，用于加载下一页
                    // The URL is checked again here, so a footer tap after the last page shows a
                    // toast instead of requesting.
                    if (!TextUtils.isEmpty(activity.nextPageUrl)) {
                        activity.requestData(false, true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }
                    break;
            }
        }
    }

    private class ItemClickListener implements OnRvItemNormalListener{

        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(11);
        }

        @Override
        public void onItemClick(View view, int position) {
            // The position indexes dataList, and the tapped item is passed to DetailActivity with
            // "onestock_page" as its source tag.
            TextInfo.Data data = dataList.get(position);
            Intent intent = new Intent(OneStockActivity.this,DetailActivity.class);
            intent.putExtra("data",data);
            intent.putExtra("fromWhere","onestock_page");
            startActivity(intent);
        }
    }
}
