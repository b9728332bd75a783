/*
 * Article list screen for one of four categories chosen by the index extra, loaded through Volley
 * into a RecyclerView with pull-to-refresh and paged loading. loadData issues the request;
 * handleResponse parses it with Gson and either builds the adapter, replaces its list, or appends
 * a page, and stores the response's url as the next page address, empty meaning the end.
 * ArticleHandler carries the follow-ups by message code: 11 stops the refresh spinner, 12 requests
 * the next page unless one is already in flight. Each successful response is cached under its URL
 * and replayed when a later request for that URL fails.
 */
package com.talrilia.yougudashi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvReferAdapter;
import com.talrilia.yougudashi.bean.TextInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReferenceItemActivity extends Activity {

    @Bind(R.id.iv_arv_back)
    ImageView ivArvBack;
    @Bind(R.id.tv_arv_title)
    TextView tvTitle;
    @Bind(R.id.rv_arv)
    RecyclerView rvArv;
    @Bind(R.id.srl_arv)
    SwipeRefreshLayout srlArv;

    /**
     * Set on first load and on refresh; item clicks index into it.
     */
    private List<TextInfo.Data> dataList = new ArrayList<>();
    private RvReferAdapter adapter;
    private String baseUrl;
    /**
     * Address of the next page from the last response; empty or null means no further page.
     */
    private String nextUrl;
    /**
     * Category index from the intent extra, also passed to the adapter.
     */
    private int typeIndex = 0;
    private ArticleHandler handler;
    /**
     * True once a first-load or refresh response has no next page; stops ScrollListener from
     * asking for more.
     */
    private boolean noMoreData;
    /**
     * Guard set while a page request is in flight so handler message 12 is ignored meanwhile.
     */
    private boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srl_rv);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        setupViews();
        loadData(false, false);
    }

    @OnClick(R.id.iv_arv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 初始化
     */
    private void setupViews() {
        typeIndex = getIntent().getIntExtra("index", 0);
        // An index outside 0 to 3 matches no case, leaving the title unset and baseUrl null.
        switch (typeIndex){
            case 0:
                tvTitle.setText("优股早参");
                baseUrl = "http://articles.example:8080/app/AppInterface/GetOtherArt?MID=1&pageNumber=1";
                break;
            case 1:
                tvTitle.setText("优股内参");
                baseUrl = "http://articles.example:8080/app/AppInterface/GetOtherArt?MID=2&pageNumber=1";
                break;
            case 2:
                tvTitle.setText("涨停预测");
                baseUrl = "http://articles.example:8080/app/AppInterface/GetOtherArt?MID=3&pageNumber=1";
                break;
            case 3:
                tvTitle.setText("热点复盘");
                baseUrl = "http://articles.example:8080/app/AppInterface/GetOtherArt?MID=4&pageNumber=1";
                break;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvArv.setHasFixedSize(true);
        rvArv.setLayoutManager(layoutManager);
        srlArv.setColorSchemeResources(R.color.blue, R.color.green);
        srlArv.setOnRefreshListener(new RefreshListener());
        // The spinner starts on because onCreate triggers the first load right after; message 11
        // turns it off.
        srlArv.setRefreshing(true);

        // Created before loadData runs, since completion paths post messages to it.
        handler = new ArticleHandler(this);
    }

    /**
     * 获取数据成功后处理
     * @param responseInfo    接口返回的字符串数据
     * @param isRefresh       是否是刷新数据
     * @param isLoadMore      是否是加载更多数据
     */
    private void handleResponse(String responseInfo, boolean isRefresh, boolean isLoadMore) {
        Gson gson = new Gson();
        TextInfo textInfo = gson.fromJson(responseInfo, TextInfo.class);
        nextUrl = textInfo.url;
        boolean nextUrlEmpty = TextUtils.isEmpty(nextUrl);
        // A refresh arriving before any adapter exists falls through to the create branch below.
        if (isRefresh && adapter != null){
            // 从对象中获取内容数据，更新适配器数据
            noMoreData = TextUtils.isEmpty(nextUrl);
            dataList = textInfo.data;
            adapter.isGetAllDataOver(noMoreData);
            adapter.updateList(dataList);
        } else if (isLoadMore){
            // A load-more page is appended through the adapter's footer list; the early return
            // skips message 11 and stops the footer animation instead.
            List<TextInfo.Data> moreDataList = textInfo.data;
            adapter.isGetAllDataOver(nextUrlEmpty);
            adapter.addFooterList(moreDataList);
            adapter.stopFooterAnim();
            // Clearing the guard lets the next scroll or footer click request another page.
            loadingMore = false;
            return;
        } else {
            // 从对象中获取内容数据，创建适配器
            noMoreData = TextUtils.isEmpty(nextUrl);
            dataList = textInfo.data;
            // Builds the adapter on the first load and attaches the scroll listener that drives
            // paging.
            adapter = new RvReferAdapter(this, dataList, typeIndex);
            adapter.isGetAllDataOver(noMoreData);
            adapter.setOnRvItemClickListener(new ItemClickListener());
            rvArv.setAdapter(adapter);
            rvArv.addOnScrollListener(new ScrollListener());
        }
        // Posted after a first load or refresh so the spinner stops once the list is updated.
        handler.sendEmptyMessage(11);
    }

    /**
     * 加载内容数据
     * @param isRefresh     是否是刷新数据
     * @param isLoadMore    是否是加载更多数据
     */
    private void loadData(final boolean isRefresh, final boolean isLoadMore) {
        // The request URL doubles as the cache key, so each page is cached under its own address.
        final String cacheKey;
        if (isLoadMore) {
            // Set before the request so further message-12 triggers are dropped until this page
            // completes.
            loadingMore = true;
            adapter.startFooterAnim();
            // Load-more only happens once the adapter exists, because ScrollListener checks it and
            // the footer belongs to it.
            cacheKey = nextUrl;
        } else {
            cacheKey = baseUrl;
        }
        VolleyUtil.getQueue(this).add(
                new JsonObjectRequest(
                        cacheKey,
                        null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                handleResponse(response.toString(), isRefresh, isLoadMore);
                                // Stores the raw response under the request URL for the error path
                                // to replay.
                                CacheUtil.saveCacheInfo(ReferenceItemActivity.this, cacheKey, response.toString());
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The toast shows even when cached content is then displayed. With
                                // no cache for this URL the list is left as it was and the spinner stops.
                                Toast.makeText(ReferenceItemActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                                String readCache = CacheUtil.readCacheInfo(ReferenceItemActivity.this, cacheKey);
                                if (!TextUtils.isEmpty(readCache)){
                                    // A cached copy is handled exactly as a live response,
                                    // including paging state and the spinner.
                                    handleResponse(readCache, isRefresh, isLoadMore);
                                } else {
                                    // With no cache hit the paging guard and footer animation are
                                    // reset so a later scroll or footer click can retry.
                                    if (isLoadMore) {
                                        loadingMore = false;
                                        adapter.stopFooterAnim();
                                    }
                                    handler.sendEmptyMessage(11);
                                }
                            }
                        })
        );
    }

    /**
     * 下拉刷新滑动控件监听器
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh() {
            // 下拉刷新时请求数据
            loadData(true, false);
        }
    }

    /**
     * RecycleView上拉加载更多数据的滚动监听器
     */
    private class ScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checked only when scrolling stops, and not once the last page is known.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMoreData
                    && adapter != null){
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisPosition = manager.findLastCompletelyVisibleItemPosition();
                // Fires when the final adapter position is fully visible; with 20 items that is
                // position 19.
                if (lastVisPosition == adapter.getItemCount() - 1){
                    handler.sendEmptyMessage(12);
                }
            }
        }
    }

    /**
     * 列表item的点击监听器
     */
    private class ItemClickListener implements OnRvItemNormalListener{

        @Override
        public void onItemClick(View v, int pos) {
            // Reads from dataList, the list set on first load or refresh.
            TextInfo.Data data = dataList.get(pos);
            Intent intent = new Intent(ReferenceItemActivity.this, DetailActivity.class);
            intent.putExtra("data", data);
            intent.putExtra("fromWhere", "reference_page");
            startActivity(intent);

            String readIds = SPUtil.getString(ReferenceItemActivity.this, "key_read_stock");
            String readId = data.RID + "";

            // IDs are stored as a "#"-joined string; appending "#" lets the last entry match too:
            // with "#5#12", ID 12 gives "#5#12#", which contains "#12#" and is skipped, while ID 1
            // is appended to give "#5#12#1".
            if (!(readIds + "#").contains("#" + readId + "#")) {
                readIds = readIds + "#" + readId;
                SPUtil.put(ReferenceItemActivity.this, "key_read_stock", readIds);
            }
        }

        @Override
        public void onFooterClick() {
            // The footer click goes through the same handler path as the scroll trigger, so the
            // in-flight guard applies to both.
            handler.sendEmptyMessage(12);
        }
    }

    /**
     * 处理刷新结束和加载更多消息的静态handler
     */
    private static class ArticleHandler extends Handler{
        /**
         * A weak reference lets a finished activity be collected while messages are still queued;
         * messages arriving after that are dropped.
         */
        private WeakReference<ReferenceItemActivity> activityRef;
        public ArticleHandler(ReferenceItemActivity act){
            activityRef = new WeakReference<>(act);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReferenceItemActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what){
                case 11:
                    activity.srlArv.setRefreshing(false);
                    break;
                case 12:
                    // Drops duplicate load-more triggers while a page request is in flight.
                    if (activity.loadingMore) break;
                    // An empty nextUrl means there is no further page, so the user is told instead
                    // of a request being sent.
                    if (!TextUtils.isEmpty(activity.nextUrl)){
                        activity.loadData(false, true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }
                    break;
            }
        }
    }
}
