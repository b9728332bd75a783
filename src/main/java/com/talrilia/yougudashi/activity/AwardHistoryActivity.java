/*
 * Shows a user's past award records in a paged, pull-to-refresh list with a month filter. onCreate
 * first requests the list of available dates, and its response or its failure leads to loadData
 * for the first page. loadData builds the URL and sends a Volley request. It passes the JSON to
 * handleResponse, or on failure a cached copy keyed by the same URL, and handleResponse replaces,
 * appends to or creates the adapter. The next-page URL from each response is kept in url;
 * scrolling to the bottom or tapping the footer posts message 12, which loads it. The active flag,
 * set in onCreate and cleared in onDestroy, makes late responses and messages do nothing.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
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

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.AwardHistoryAdapter;
import com.talrilia.yougudashi.bean.AwardRankBean;
import com.talrilia.yougudashi.bean.SsTimeBean;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;
import com.talrilia.yougudashi.view.PickerDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 往期获奖记录
 */

public class AwardHistoryActivity extends AppCompatActivity {

    @Bind(R.id.iv_ah_back)
    ImageView ivAhBack;
    @Bind(R.id.tv_ah_date)
    TextView tvAhDate;
    @Bind(R.id.tv_ah_empty)
    TextView tvAhEmpty;
    @Bind(R.id.rv_ah)
    RecyclerView rvAh;
    @Bind(R.id.srl_ah)
    SwipeRefreshLayout srlAh;

    /**
     * Message 11 stops the refresh spinner and message 12 loads the next page. Posting through the
     * handler queues that work instead of running it inside the current callback.
     */
    private ActivityHandler handler;

    private AwardHistoryAdapter adapter;
    /**
     * Holds the current first page. A refresh replaces it, while load more hands new rows straight
     * to the adapter and leaves this reference as it was.
     */
    private List<AwardRankBean.Data> rankList = new ArrayList<>();
    private String userName;
    /**
     * Month chosen in the date picker. It is null until the user picks one, and while null the
     * records URL gets no date parameter.
     */
    private String selectedDate;
    /**
     * Current month formatted as year, dash and two-digit month. It is used as the only picker
     * entry when the server returns no dates.
     */
    private String defaultDate;
    /**
     * Dates offered by the picker. This stays null if the date request fails, and then tapping the
     * date label does nothing.
     */
    private List<SsTimeBean.Data> dates;
    /**
     * Next-page URL from the latest response; an empty or null value means there are no more
     * pages.
     */
    private String url;
    private boolean lastPage;
    // Set while a load-more request is pending, so the same page is not requested twice.
    private boolean loadingMore;
    /**
     * Checked by the handler and by handleResponse, so work that arrives after onDestroy is
     * dropped.
     */
    private boolean active = false;

    /**
     * Holds the activity only through a WeakReference. Each message first checks that the activity
     * still exists and is active before touching its views.
     */
    private static class ActivityHandler extends Handler {

        private WeakReference<AwardHistoryActivity> activityRef;

        public ActivityHandler(AwardHistoryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AwardHistoryActivity activity = activityRef.get();

            if (activity == null || !activity.active) {
                return;
            }

            switch (msg.what) {
                case 11:
                    activity.srlAh.setRefreshing(false);
                    break;
                // Load more runs only when a next-page URL is known; otherwise a toast is shown
                // and no request is sent.
                case 12:
                    if (!TextUtils.isEmpty(activity.url)) {
                        activity.loadData(false, true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }

                    break;
                default:
                    break;
            }
        }
    }

    private void initViews() {
        handler = new ActivityHandler(this);
        userName = SPUtil.getString(AwardHistoryActivity.this, "user_name");
        defaultDate = new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.CHINA).format(new java.util.Date());
        srlAh.setColorSchemeResources(R.color.blue, R.color.green);
        srlAh.setOnRefreshListener(new RefreshListener());
        // The spinner stays on until a response, or a failure, posts message 11.
        srlAh.setRefreshing(true);

        DividerSimple itemDecoration = new DividerSimple(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvAh.setLayoutManager(layoutManager);
        rvAh.addItemDecoration(itemDecoration);
        rvAh.setHasFixedSize(true);
    }

    /**
     * Package-visible so DateListener can call it. An empty date list gets one entry holding the
     * current month, so the picker has at least one choice. The first page is then loaded with no
     * date filter, because no month has been picked yet.
     */
    final void handleDateResponse(String json) {
        dates = new Gson().fromJson(json, SsTimeBean.class).data;

        if (dates.size() < 1) {
            SsTimeBean.Data data = new SsTimeBean.Data();
            data.Date = defaultDate;

            dates.add(data);
        }

        loadData(false, false);
    }

    private void handleResponse(String json, boolean isRefresh, boolean isLoadMore) {
        // The activity may have been destroyed while the request was in flight. Touching views
        // then would reach fields that unbind has set to null.
        if (!active) {
            return;
        }

        AwardRankBean bean = new Gson().fromJson(json, AwardRankBean.class);

        // Every response replaces url and recomputes lastPage. For example, a page carrying a next
        // URL sets lastPage false, so the scroll listener may request that page. A page with no
        // next URL sets lastPage true.
        url = bean.url;
        lastPage = TextUtils.isEmpty(url);

        // There are three modes. A refresh replaces the adapter's list. Load more appends to it.
        // An initial load, or a refresh before any adapter exists, creates the adapter and attaches
        // the click and scroll listeners.
        if (isRefresh && adapter != null) {
            rankList = bean.data;

            if (rankList.size() < 1) {
                tvAhEmpty.setVisibility(View.VISIBLE);
                rvAh.setVisibility(View.GONE);
            } else {
                tvAhEmpty.setVisibility(View.GONE);
                rvAh.setVisibility(View.VISIBLE);
            }

            adapter.isGetAllDataOver(lastPage);
            adapter.updateList(rankList);
        } else if (isLoadMore) {
            // Cleared first so another load more can start once this page is shown. The method
            // returns before message 11, because load more uses the footer animation rather than
            // the refresh spinner.
            loadingMore = false;
            List<AwardRankBean.Data> dataList = bean.data;

            adapter.isGetAllDataOver(lastPage);
            adapter.addFooterList(dataList);
            adapter.stopFooterAnim();
            return;
        } else {
            rankList = bean.data;

            if (rankList.size() < 1) {
                tvAhEmpty.setVisibility(View.VISIBLE);
                rvAh.setVisibility(View.GONE);
            } else {
                tvAhEmpty.setVisibility(View.GONE);
                rvAh.setVisibility(View.VISIBLE);
            }

            adapter = new AwardHistoryAdapter(this, rankList, 0);
            adapter.isGetAllDataOver(lastPage);

            ItemListener itemListener = new ItemListener();

            adapter.setOnRvItemClickListener(itemListener);
            rvAh.setAdapter(adapter);
            // The footer-click listener and the scroll listener that requests further pages are
            // attached only here, when the adapter is created.
            rvAh.addOnScrollListener(new ScrollListener());
        }

        // Stops the spinner after a refresh or an initial load.
        handler.sendEmptyMessage(11);
    }

    /**
     * @param isRefresh  是否是下拉刷新
     * @param isLoadMore 是否是加载更多
     */
    private void loadData(final boolean isRefresh, final boolean isLoadMore) {
        String targetUrl;

        // A first load or a refresh rebuilds the first-page URL from the stored user name and, if
        // one is set, the picked month. A picked month appends &date= followed by that value.
        if (!isLoadMore) {
            targetUrl = "http://app.example:8080/cctv/CommDotCircle/GetUIDPTRecords?UserID=" + userName
                    + (selectedDate == null ? "" : "&date=" + selectedDate);

        } else {
            // Load more reuses the next-page URL from the last response. If a load more is already
            // pending, the method returns before any request, so a footer tap during a
            // scroll-triggered load sends nothing.
            targetUrl = url;
            if (loadingMore) return;
            loadingMore = true;
            // The adapter exists here, because message 12 is only posted by listeners that are
            // attached when the adapter is created.
            adapter.startFooterAnim();
        }

        // The request URL doubles as the cache key, so each month and each page is cached on its
        // own.
        final String cacheKey = targetUrl;
        RequestQueue queue = VolleyUtil.getQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(targetUrl, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                handleResponse(jsonObject.toString(), isRefresh, isLoadMore);

                // Saved after handling, so a later failure on the same URL can replay this
                // response.
                CacheUtil.saveCacheInfo(AwardHistoryActivity.this, cacheKey, jsonObject.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(AwardHistoryActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                String cache = CacheUtil.readCacheInfo(AwardHistoryActivity.this, cacheKey);

                // With no cached copy, the visible list stays unchanged and the spinner and the
                // footer animation are stopped.
                if (!TextUtils.isEmpty(cache)) {
                    handleResponse(cache, isRefresh, isLoadMore);
                } else {
                    if (isLoadMore) {
                        loadingMore = false;
                        adapter.stopFooterAnim();
                    }
                    handler.sendEmptyMessage(11);
                }
            }
        });

        // The tag is the same string that onDestroy passes to VolleyUtil.cancelGetRequest.
        request.setTag(getLocalClassName());
        queue.add(request);
    }
    /**
     * Row taps do nothing; a footer tap posts message 12 to load the next page.
     */
    private class ItemListener implements OnRvItemNormalListener {

        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(12);
        }
    }

    /**
     * When scrolling stops with more pages left, this checks whether the adapter's last item is
     * fully visible. For example, with 20 items, message 12 is posted only when position 19 is
     * completely on screen.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && !lastPage
                    && adapter != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvAh.getLayoutManager();
                int lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();

                if (lastVisiblePos == adapter.getItemCount() - 1) {
                    handler.sendEmptyMessage(12);
                }
            }
        }
    }

    /**
     * Pull-to-refresh reloads the first page for the current month filter.
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            loadData(true, false);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_history);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);

        // Set before any request is sent, so that responses are not dropped by the active check.
        active = true;
        initViews();
        // The date list comes first; handleDateResponse then loads the first page.
        DateListener dateListener = new DateListener();
        dateListener.activity = this;
        // If the date request fails, the first page is loaded anyway. dates then stays null and
        // the picker never opens.
        VolleyUtil.getQueue(this).add(new JsonObjectRequest("http://app.example:8080/cctv/CommDotCircle/GetUIDPTDate?UserID="
                + userName, null, dateListener, error -> loadData(false, false)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before unbinding, so late responses and queued handler messages return early
        // instead of using nulled views.
        active = false;
        VolleyUtil.cancelGetRequest(getLocalClassName());
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.iv_ah_back, R.id.tv_ah_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_ah_back:
                finish();
                break;

            // Picking a month shows it in the label, stores it for later URLs and reloads the
            // first page as a refresh. That refresh replaces the list when an adapter already
            // exists.
            case R.id.tv_ah_date:
                if (dates == null) return;
                ArrayList<String> dateList = new ArrayList<>();

                for (SsTimeBean.Data data : dates) {
                    dateList.add(data.Date);
                }

                PickerDialog dialog = new PickerDialog(this, dateList);
                dialog.setDialogMode();
                dialog.show();
                dialog.setTimePickListener(new PickerDialog.OnTimePickListener() {

                    @Override
                    public void onClick(String time) {
                        tvAhDate.setText(time);
                        selectedDate = time;

                        loadData(true, false);
                    }
                });
                break;
        }
    }

    /**
     * A raw Response.Listener whose onResponse casts the object to JSONObject and forwards it. The
     * activity field must be set before the request is queued, as onCreate does.
     */
    static class DateListener implements Response.Listener
    {
        public void onJsonResponse( JSONObject response )
        {
            this.activity.handleDateResponse( response.toString( ) );
        }
        @ Override
        public void onResponse( Object object )
        {
            onJsonResponse( (JSONObject) object );
        }
        AwardHistoryActivity activity;
    }
}
