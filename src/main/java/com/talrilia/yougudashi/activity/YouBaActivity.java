/*
 * Shows a paged list of posts in a RecyclerView inside a SwipeRefreshLayout. onCreate requests the
 * first page, and handlePostList either builds the adapter, replaces the list on a
 * pull-to-refresh, or appends a page on load-more. Each response carries the next page's URL in
 * url; an empty value means no pages remain. Scrolling idle at the last fully visible item sends
 * message 14 to MessageHandler, which starts a load-more while url is non-empty. Message 2 stops
 * the refresh spinner. Requests are tagged with the activity, so onDestroy cancels them and clears
 * pending messages.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvTypePostAdapter;
import com.talrilia.yougudashi.bean.PostTypeInfo;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class YouBaActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.srLayout)
    RecyclerView srLayout;
    @Bind(R.id.srl_home)
    SwipeRefreshLayout srlHome;
    private List<PostTypeInfo.Data> dataList = new ArrayList<>();
    /**
     * The next page's URL from the latest response; load-more requests it, and empty means the end
     * of the list has been reached.
     */
    private String url;
    private RvTypePostAdapter adapter;
    /**
     * Stays true until the first successful response creates the adapter, so until then loadPosts
     * must not touch the adapter's footer.
     */
    private boolean isFirstLoad = true;
    /**
     * Set while a load-more request is in flight, so the scroll listener does not send another
     * message 14 meanwhile.
     */
    private boolean isLoadingMore;
    private MessageHandler handler;
    private int userRole;

    private void initViews() {
        handler = new MessageHandler(this);
        srlHome.setColorSchemeResources(R.color.blue, R.color.green);
        srlHome.setOnRefreshListener(new RefreshListener());
        userRole = SPUtil.getInt(this, "user_role");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        srLayout.setHasFixedSize(false);
        srLayout.setLayoutManager(manager);
    }

    private String getListUrl() {
        return null;
    }

    /**
     * With isLoadMore true it requests the saved next-page URL and shows the footer animation;
     * otherwise it requests the list URL from getListUrl. The first load shows the pull-to-refresh
     * spinner instead of the footer.
     */
    private void loadPosts(final boolean isLoadMore) {
        if (isFirstLoad) {
            srlHome.setRefreshing(true);
        } else {
            if (isLoadMore) {
                adapter.startFooterAnim();
            }
        }
        String loadUrl;
        if (isLoadMore) {
            isLoadingMore = true;
            loadUrl = url;
        } else {
            loadUrl = getListUrl();
        }
        RequestQueue queue = VolleyUtil.getQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(loadUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handlePostList(response.toString(), isLoadMore);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the first load fails, isFirstLoad stays true, so a later refresh again shows
                // the spinner and builds the adapter.
                srlHome.setRefreshing(false);
                if (isLoadMore) {
                    isLoadingMore = false;
                    adapter.stopFooterAnim();
                }
                Utils.showToast(YouBaActivity.this, "加载失败");
            }
        });
        // The tag lets onDestroy cancel every request this activity started.
        request.setTag(this);
        queue.add(request);
    }

    /**
     * Gson maps the response into PostTypeInfo. The first response creates the adapter and
     * attaches the scroll listener, so that listener is added only once. Later responses append a
     * page for load-more, or replace the whole list for a refresh. Every branch updates url and
     * tells the adapter whether all data has arrived.
     */
    private void handlePostList(String json, boolean isLoadMore) {
        PostTypeInfo info = new Gson().fromJson(json, PostTypeInfo.class);
        url = info.url;
        // Example: a response with url "" gives isGetAllDataOver true, and later scrolling to the
        // end shows the no-more-data toast instead of loading.
        boolean isGetAllDataOver = TextUtils.isEmpty(url);
        if (isFirstLoad) {
            dataList = info.data;
            adapter = new RvTypePostAdapter(this, dataList);
            adapter.isGetAllDataOver(isGetAllDataOver);
            srLayout.setAdapter(adapter);
            srLayout.addOnScrollListener(new LoadMoreListener());
            // The spinner is stopped through the handler as message 2, not directly.
            handler.sendEmptyMessage(2);
            isFirstLoad = false;
        } else {
            if (isLoadMore) {
                List<PostTypeInfo.Data> dList = info.data;
                adapter.isGetAllDataOver(isGetAllDataOver);
                adapter.addFooterList(dList);
                adapter.stopFooterAnim();
                isLoadingMore = false;
            } else {
                dataList = info.data;
                adapter.updateList(dataList);
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_youba);
        ButterKnife.bind(this);
        initViews();
        loadPosts(false);
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests tagged in loadPosts and drops queued messages, so no callback or
        // message reaches the views after unbind.
        VolleyUtil.getQueue(this).cancelAll(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep a
     * destroyed activity alive; a collected activity makes each message a no-op.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<YouBaActivity> activityRef;

        public MessageHandler(YouBaActivity act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            YouBaActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    activity.srlHome.setRefreshing(false);
                    break;
                // Sent by LoadMoreListener; it loads more only while a next-page URL exists.
                case 14:
                    if (!TextUtils.isEmpty(activity.url)) {
                        activity.loadPosts(true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }
                    break;
            }
        }
    }

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            loadPosts(false);
        }
    }

    /**
     * Example: with 21 items, the list must come to rest with position 20 fully visible and no
     * load-more running before message 14 is sent.
     */
    private class LoadMoreListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager lm = (LinearLayoutManager) srLayout.getLayoutManager();
                int lastPostion = lm.findLastCompletelyVisibleItemPosition();
                if (lastPostion == adapter.getItemCount() - 1 && !isLoadingMore) {
                    handler.sendEmptyMessage(14);
                }
            }
        }
    }
}
