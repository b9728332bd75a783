/*
 * Shows a pull-to-refresh list of videos fetched as JSON with Volley, paging through the next-page
 * URL that each response carries. onCreate binds the views, sets up the list and issues the first
 * request. handleResponse parses the reply with Gson, builds the adapter on the first load and
 * afterwards replaces or appends its data. A Handler holding the activity weakly takes message 11
 * to stop the refresh spinner and message 12 to fetch the next page; 12 is sent on a footer tap or
 * when the list settles on its last item.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvVideoListAdapter;
import com.talrilia.yougudashi.bean.VideoBeen;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class SiLiangActivity extends AppCompatActivity {

    @Bind(R.id.iv_sl_back) ImageView ivBack;
    @Bind(R.id.rv_sl) RecyclerView rvSl;
    @Bind(R.id.tv_sl_empty) TextView tvEmpty;
    @Bind(R.id.srl_sl) SwipeRefreshLayout swLayout;

    /**
     * Created in initViews, so messages can only be sent after onCreate has run it.
     */
    private SiLiangHandler handler;
    /**
     * URL of the next page, taken from the latest response; when it is empty or null the last page
     * has been reached, which noMoreData mirrors.
     */
    private String pageUrl;
    private boolean noMoreData;
    /**
     * List from the latest full load; item clicks index into it by position.
     */
    private List<VideoBeen.Data> dataList;
    private RvVideoListAdapter adapter;
    /**
     * True while a load-more request is outstanding; requestData sets it and both Volley callbacks
     * clear it.
     */
    private boolean loadingMore;

    private void initViews(){
        swLayout.setColorSchemeResources(R.color.blue, R.color.green);
        swLayout.setOnRefreshListener(new RefreshListener());
        // The spinner is switched on by hand for the first load, since onRefresh fires only on a
        // user pull; message 11 later switches it off.
        swLayout.setRefreshing(true);
        DividerSimple divider = new DividerSimple(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvSl.setLayoutManager(layoutManager);
        rvSl.addItemDecoration(divider);
        rvSl.setHasFixedSize(true);
        handler = new SiLiangHandler(this);
        ivBack.setOnClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View v){
        finish();
    }

    /**
     * Three paths: a refresh with an existing adapter replaces its list; a load-more appends to
     * the adapter and returns early; anything else, meaning the first load or a refresh before any
     * adapter exists, builds a new adapter. Only the non-load-more paths reach the message 11 that
     * stops the spinner.
     */
    private void handleResponse(String json, boolean isRefresh, boolean isLoadMore){
        VideoBeen videoBeen = new Gson().fromJson(json, VideoBeen.class);
        pageUrl = videoBeen.url;
        // Set before branching so the adapter and ScrollListener both know whether paging has
        // ended; for example, a response whose url is "" makes it true.
        noMoreData = TextUtils.isEmpty(pageUrl);
        if(isRefresh && adapter != null){
            dataList = videoBeen.data;
            // An empty page hides the list and shows the empty text instead.
            if(dataList.size() < 1) {
                tvEmpty.setVisibility(View.VISIBLE);
                rvSl.setVisibility(View.GONE);
            } else {
                tvEmpty.setVisibility(View.GONE);
                rvSl.setVisibility(View.VISIBLE);
            }
            adapter.isGetAllDataOver(noMoreData);
            adapter.updateList(dataList);
        } else {
            if(isLoadMore){
                List<VideoBeen.Data> tempData = videoBeen.data;
                adapter.isGetAllDataOver(noMoreData);
                adapter.addFooterList(tempData);
                adapter.stopFooterAnim();
                return;
            } else {
                dataList = videoBeen.data;
                if(dataList.size() < 1) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    rvSl.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    rvSl.setVisibility(View.VISIBLE);
                }
                adapter = new RvVideoListAdapter(this, dataList);
                adapter.isGetAllDataOver(noMoreData);
                adapter.setOnRvItemClickListener(new ItemClickListener());
                rvSl.setAdapter(adapter);
                // Attached only here, after an adapter exists, because the listener reads
                // adapter.getItemCount.
                rvSl.addOnScrollListener(new ScrollListener());
            }
        }
        handler.sendEmptyMessage(11);
    }

    /**
     * A load-more uses pageUrl from the last response and needs the adapter built by an earlier
     * load. Otherwise the fixed first-page URL is requested, both for the initial load and for
     * pull-to-refresh.
     */
    private void requestData(final boolean isRefresh, final boolean isLoadMore){
        String url;
        if(isLoadMore){
            // Drops a second load-more while one is pending, for example when a footer tap and a
            // scroll to the end both send message 12.
            if(loadingMore) return;
            loadingMore = true;
            adapter.startFooterAnim();
            url = pageUrl;
        } else {
            url = "http://api.example/app/AppService/getclass?pageNumber=1&teaID=laoshi008";
        }
        RequestQueue queue = VolleyUtil.getQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared before parsing so the next page can be requested once this one
                        // has been handled.
                        if(isLoadMore) loadingMore = false;
                        String json = response.toString();
                        handleResponse(json, isRefresh, isLoadMore);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the footer animation stops and the flag resets, so a later tap or
                // scroll can retry.
                if(isLoadMore){
                    loadingMore = false;
                    adapter.stopFooterAnim();
                }
                // Sent on every failure so the spinner does not stay on after a failed first load
                // or refresh.
                handler.sendEmptyMessage(11);
            }
        });
        // onDestroy cancels pending requests by this tag through VolleyUtil.
        request.setTag("SiLiangActivity");
        queue.add(request);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_siliang);
        // Must run before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        initViews();
        // (false, false) marks the first load: the fixed URL, with a new adapter built in
        // handleResponse.
        requestData(false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests carrying the tag set in requestData.
        VolleyUtil.cancelGetRequest("SiLiangActivity");
    }

    /**
     * Static and holding the activity weakly, so queued messages do not keep a destroyed activity
     * alive; messages that arrive after it has been collected are ignored.
     */
    private static class SiLiangHandler extends Handler{
        private WeakReference<SiLiangActivity> activityRef;

        public SiLiangHandler(SiLiangActivity activity){
            activityRef = new WeakReference<SiLiangActivity>(activity);
        }

        // 11: stop the refresh indicator; 12: load the next page if there is one
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SiLiangActivity activity = activityRef.get();
            if(activity == null) return;
            switch (msg.what){
                case 11:
                    activity.swLayout.setRefreshing(false);
                    break;
                case 12:
                    // Checks pageUrl again because a footer tap sends 12 without looking at
                    // noMoreData; with no next page, only a toast is shown.
                    if(TextUtils.isEmpty(activity.pageUrl))
                        Utils.showToast(activity, "没有更多数据了");
                    else
                        activity.requestData(false, true);
                    break;
            }
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh() {
            requestData(true, false);
        }
    }

    private class ItemClickListener implements OnRvItemNormalListener{

        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(12);
        }

        @Override
        public void onItemClick(View view, int position) {
            // Opening a video needs the "user_is_login" flag in shared preferences; without it a
            // login snackbar is shown instead.
            boolean isLogin = SPUtil.getBoolean(SiLiangActivity.this,
                    "user_is_login", false);
            if(!isLogin){
                Utils.showLoginSnackBar(SiLiangActivity.this);
                return;
            }
            // position indexes dataList, the list from the latest first load or refresh.
            VideoBeen.Data data = dataList.get(position);
            Intent intent = new Intent(SiLiangActivity.this, VideoPlayActivity.class);
            intent.putExtra("title", data.ClassDesc);
            intent.putExtra("classId", data.ClassID);
            startActivity(intent);
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Acts only once scrolling has stopped, more pages remain and an adapter exists.
            if(newState == RecyclerView.SCROLL_STATE_IDLE && !noMoreData && adapter != null){
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvSl.getLayoutManager();
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = adapter.getItemCount();
                // Fires when the last adapter item is fully visible; with 21 items, for example,
                // the check passes only once position 20 is completely shown.
                if(lastPosition == itemCount - 1){
                    handler.sendEmptyMessage(12);
                }
            }
        }
    }
}
