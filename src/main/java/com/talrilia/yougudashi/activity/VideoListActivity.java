/*
 * Shows a two-column grid of video entries fetched page by page, choosing the list by the
 * "toWhich" intent extra. init picks the first-page URL and starts the first request. Each
 * response goes through showData, which builds the adapter on the first load, replaces the list on
 * pull-to-refresh or appends on load-more; the response's url field becomes the next page to load.
 * Reaching the bottom or tapping the footer posts message 13, which loads the next page, and
 * message 12 stops the refresh spinner. On a failed request the body cached under the same URL is
 * shown instead.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyRecyclerGridAdapter;
import com.talrilia.yougudashi.bean.TeleInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoListActivity extends AppCompatActivity {

    @Bind(R.id.iv_arv_back)
    ImageView ivArvBack;
    @Bind(R.id.tv_arv_title)
    TextView tvArvTitle;
    @Bind(R.id.rv_arv)
    RecyclerView rvArv;
    @Bind(R.id.srl_arv)
    SwipeRefreshLayout srlArv;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    private String title;
    /**
     * Read from the "toWhich" extra with default 0; 1, 2 and 3 select specific lists in init, and
     * any other value falls through to the default list.
     */
    private int pageType;

    private ActivityHandler handler;
    /**
     * Taken from the latest response; empty or null means no further pages, and both the scroll
     * listener and the handler check this before loading.
     */
    private String nextPageUrl;
    /**
     * Lets only one load-more request be in flight at a time. requestData sets it, and it is
     * cleared when that request's response or failure is handled.
     */
    private boolean loadingMore;
    /**
     * Set once in init; the first load and every pull-to-refresh request this same page.
     */
    private String firstPageUrl;
    /**
     * Stays null until the first response that is not a load-more reaches showData, so a refresh
     * arriving before that builds the grid instead of updating it.
     */
    private MyRecyclerGridAdapter adapter;
    /**
     * Replaced by each first-page or refresh response; openDetail indexes into it with the adapter
     * position.
     */
    private List<TeleInfo.TeleDetail> teleList = new ArrayList<>();


    /**
     * For pageType 1 the MID also depends on the stored user role: role 1 gives 20, role 2 gives
     * 21, and anything else keeps 8. Example: pageType 1 with user_role 2 requests MID=21, page 1.
     */
    private void init() {
        String tempUrl;
        if (pageType == 1) {
            tvArvTitle.setText("功能教学");
            int userRole = SPUtil.getInt(this, "user_role");
            int mid = 8;
            if (userRole == 1) {
                mid = 20;
            } else if (userRole == 2) {
                mid = 21;
            }
            tempUrl = "http://app.example:8080/cctv/AppInterface/GetOtherArt?MID=" + mid + "&pageNumber=1";
        } else if (pageType == 2) {
            tvArvTitle.setText(title);
            tempUrl = "http://app.example:8080/cctv/AppInterface/GetOtherArt?MID=23&pageNumber=1";
        } else if (pageType == 3) {
            tvArvTitle.setText(title);
            tempUrl = "http://app.example:8080/cctv/AppInterface/GetOtherArt?MID=24&pageNumber=1";
        } else {
            tvArvTitle.setText("优股课堂");
            tempUrl = "http://app.example:8080/cctv/AppInterface/GetOtherArt?MID=7&pageNumber=1";
        }
        firstPageUrl = tempUrl;

        // Created before the first request, because both request callbacks post message 12 to it.
        handler = new ActivityHandler(this);
        srlArv.setColorSchemeResources(R.color.blue, R.color.green);
        srlArv.setOnRefreshListener(new RefreshListener());
        // The spinner is turned on by hand for the first load; message 12 turns it off after the
        // response or error.
        srlArv.setRefreshing(true);
        // Both flags false is the first-load path, which makes showData build the adapter and
        // grid.
        requestData(false, false);
    }


    /**
     * Read ids are kept as one string joined by '#', e.g. "#5#19". Appending '#' before the test
     * makes only whole ids match: for id 1, "#5#19#" does not contain "#1#", so 1 is added even
     * though "#1" appears inside "#19".
     */
    private void openDetail(int position) {
        TeleInfo.TeleDetail teleDetail = teleList.get(position);
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("id", teleDetail.RID);
        intent.putExtra("date", teleDetail.RegTime);
        intent.putExtra("title", teleDetail.MTitle);
        intent.putExtra("detailUrl", teleDetail.FilePath);//根据此url加载详情页
        startActivity(intent);

        String readIdString = SPUtil.getString(this, "key_read_teach", "");
        String id = teleDetail.RID;
        if (!(readIdString + "#").contains("#" + id + "#")) {
            SPUtil.put(this, "key_read_teach", readIdString + "#" + id);
            // Only the tapped cell is redrawn, and only when its id was newly recorded.
            adapter.refreshSingleItem(position);
        }
    }

    /**
     * nextPageUrl is set before branching, so every path updates the paging state. A refresh with
     * an existing adapter replaces the list, a load-more appends to it, and anything else builds
     * the grid from scratch.
     */
    private void showData(String response, boolean isRefresh, boolean isLoadMore) {
        //处理数据
        TeleInfo teleInfo = new Gson().fromJson(response, TeleInfo.class);
        nextPageUrl = teleInfo.url;
        boolean isGetAllDataOver = TextUtils.isEmpty(nextPageUrl);

        if (isRefresh && adapter != null) {
            teleList = teleInfo.data;
            // An empty result hides the grid and shows the empty-text view instead.
            if (teleList.size() > 0) {
                rvArv.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);
            } else {
                tvEmpty.setVisibility(View.VISIBLE);
                rvArv.setVisibility(View.GONE);
            }

            adapter.isGetAllDataOver(isGetAllDataOver);
            adapter.updateList(teleList);
        } else if (isLoadMore) {
            // Clears the guard before appending so the next bottom scroll can request again. The
            // early return skips message 12, which this path never needs.
            loadingMore = false;
            List<TeleInfo.TeleDetail> teleDetails = teleInfo.data;
            adapter.isGetAllDataOver(isGetAllDataOver);
            adapter.addFooterList(teleDetails);
            adapter.stopFooterAnim();
            return;
        } else {
            teleList = teleInfo.data;
            if (teleList.size() > 0) {
                rvArv.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);
            } else {
                tvEmpty.setVisibility(View.VISIBLE);
                rvArv.setVisibility(View.GONE);
            }

            // Position 0 and the last position span both columns and the rest take one each.
            // Example: with getItemCount 7, positions 0 and 6 are full width and 1 to 5 sit two
            // per row.
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            ItemClickListener listener = new ItemClickListener();
            rvArv.setLayoutManager(manager);
            rvArv.setHasFixedSize(true);
            rvArv.setFocusable(false);
            adapter = new MyRecyclerGridAdapter(this, teleList);
            adapter.isGetAllDataOver(isGetAllDataOver);
            adapter.setOnRvItemClickListener(listener);
            rvArv.setAdapter(adapter);
            // The scroll listener is added only here; refreshes reuse the adapter and keep this
            // single listener instead of stacking duplicates.
            rvArv.addOnScrollListener(new ScrollListener());
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.getItemCount() - 1 == position || position == 0) {
                        return 2;
                    }
                    return 1;
                }
            });
        }
        handler.sendEmptyMessage(12);//停止刷新
    }

    /**
     * A load-more fetches nextPageUrl and is dropped while another load-more is running; any other
     * call fetches firstPageUrl. The success path shows the body and then caches it under its URL.
     * The error path shows a toast and replays the cached body for that URL with the same flags,
     * if there is one.
     */
    private void requestData(final boolean isRefresh, final boolean isLoadMore) {
        final String url;
        if (isLoadMore) {
            if (loadingMore) return;
            loadingMore = true;
            // Needs adapter to exist; message 13 is only posted by the scroll listener, which
            // checks for it, and by footer taps inside the built grid.
            adapter.startFooterAnim();
            url = nextPageUrl;
        } else {
            url = firstPageUrl;
        }
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        showData(response.toString(), isRefresh, isLoadMore);
                        // Cached under the exact URL requested, so the error path can replay the
                        // same page.
                        CacheUtil.saveCacheInfo(VideoListActivity.this, url, response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(VideoListActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                        String cache = CacheUtil.readCacheInfo(VideoListActivity.this, url);
                        if (!TextUtils.isEmpty(cache)) {
                            showData(cache, isRefresh, isLoadMore);
                        } else if (isLoadMore) {
                            loadingMore = false;
                            adapter.stopFooterAnim();
                        }
                        // Sent on every error path, so the spinner stops even when nothing could
                        // be shown.
                        handler.sendEmptyMessage(12);//停止刷新
                    }
                }
        );
        VolleyUtil.getQueue(this).add(request);
    }

    @OnClick(R.id.iv_arv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srl_rv);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        pageType = getIntent().getIntExtra("toWhich", 0);
        // Shown as the heading only for page types 2 and 3.
        title = getIntent().getStringExtra("title");
        init();
    }


    /**
     * 下拉刷新
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            //下拉刷新
            requestData(true, false);
        }
    }


    /**
     * RecyclerView滚动监听
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滚动停止
                //只有当下一页数据的url不为空，才去做下一页的操作
                if (TextUtils.isEmpty(nextPageUrl)) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                //判断是否到达屏幕最下方
                int lastVisibleItemPosition = ((LinearLayoutManager) rvArv.getLayoutManager())
                        .findLastCompletelyVisibleItemPosition();
                // Loading triggers only when the last item is fully visible. Example: with 11
                // items, position 10 must be completely on screen.
                if (lastVisibleItemPosition == adapter.getItemCount() - 1) {
                    //上拉加载 用户滑动到底部，需要load
                    handler.sendEmptyMessage(13);
                }
            }
        }
    }


    /**
     * item点击事件回调
     */
    private class ItemClickListener implements OnRvItemNormalListener {

        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(13);//加载下一页
        }

        @Override
        public void onItemClick(View view, int position) {
            openDetail(position);
        }
    }


    /**
     * Holds the activity weakly so a queued message does not keep a finished activity alive; a
     * message that arrives after it has been collected is ignored.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<VideoListActivity> activityRef;

        public ActivityHandler(VideoListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 12://停止刷新
                    activity.srlArv.setRefreshing(false);
                    break;
                case 13://加载下一页
                    // Checked again here because a footer tap posts message 13 without checking,
                    // and that is when the no-more-data toast appears.
                    if (!TextUtils.isEmpty(activity.nextPageUrl)) {
                        activity.requestData(false, true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }
                    break;
            }
        }
    }
}
