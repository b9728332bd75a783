/*
 * Shows a paged list of service updates for the logged-in user, using the user name and role
 * stored in SPUtil. requestData fetches either page 1 or the next-page URL the server returned.
 * Each reply, or its cached copy when the network fails, goes through handleResponse, which builds
 * the adapter on first load, replaces its list on pull-to-refresh, or appends on load-more. Scroll
 * and footer events reach load-more only through MessageHandler message 13, and message 12 stops
 * the refresh spinner. isAlive is set in onCreate and cleared in onDestroy, so late replies and
 * messages do nothing once the screen is gone.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.talrilia.yougudashi.adapter.MyRvLetterDynAdapter;
import com.talrilia.yougudashi.bean.LetterInfo;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.ToJumpUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * 此界面显示服务动态
 */
public class DynamicActivity extends AppCompatActivity {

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

    /**
     * Next-page URL from the last reply, which load-more requests as it is; a missing or empty
     * value means the last page has been loaded.
     */
    private String url;
    private MyRvLetterDynAdapter adapter; //每个Item都是服务动态
    private String userName;
    private int userRole;
    private MessageHandler handler;
    private boolean noMoreData; //判断是否加载完成
    /**
     * True while a load-more request is pending, so the same next page is not requested twice.
     */
    private boolean loadingMore = false;
    /**
     * Checked by handleResponse, the scroll listener and MessageHandler so that nothing touches
     * the views after onDestroy.
     */
    private boolean isAlive = false;
    /**
     * Holds the list from the first load or the latest refresh, and onInnerViewClick reads
     * positions from it. Load-more pages go to the adapter through addFooterList and are not
     * assigned here.
     */
    private List<LetterInfo.Data> data = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srl_rv);
        // Binding must come before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);

        // Set before the first request so that its reply passes the isAlive check in
        // handleResponse.
        isAlive = true;

        initViews();

        requestData(false,false);
    }

    /*
     * 初始化控件
     */
    private void initViews() {
        // The stored name and role feed the page-1 URL, and the role defaults to 0 when it is
        // missing.
        userName = SPUtil.getString(this, "user_name");
        userRole = SPUtil.getInt(this, "user_role", 0);

        tvArvTitle.setText("服务动态");

        // Created before the first request because every reply path posts message 12 to it.
        handler = new MessageHandler(this);

        srlArv.setColorSchemeResources(R.color.blue,R.color.green);
        srlArv.setOnRefreshListener(new RefreshListener());
        // The spinner shows during the first load, and message 12 turns it off after either
        // success or failure.
        srlArv.setRefreshing(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvArv.setLayoutManager(layoutManager);
        rvArv.setHasFixedSize(true);
        rvArv.setBackgroundColor(ContextCompat.getColor(this,R.color.white_dim));
    }

    /*
     * 拿到结果后操作
     */
    private void handleResponse(String response, boolean isRefresh, boolean isLoadMore) {
        if(!isAlive){
            return;
        }
        // Gson maps the reply onto LetterInfo. Every branch below reads letterInfo.data without a
        // null check.
        final LetterInfo letterInfo = new Gson().fromJson(response,LetterInfo.class);

        url = letterInfo.url;
        // A missing or empty url marks the final page, and the adapter is told so in every branch.
        noMoreData = TextUtils.isEmpty(url);
        // Refresh replaces the list in the existing adapter; without one it is handled like the
        // first load.
        if(isRefresh && adapter != null){
            data = letterInfo.data;
            rvArv.setVisibility(data.size() < 1 ? View.GONE : View.VISIBLE);
            tvEmpty.setVisibility(data.size() < 1 ? View.VISIBLE : View.GONE);
            adapter.isGetAllDataOver(noMoreData);
            adapter.updateList(data);
        } else if(isLoadMore){
            // Cleared so that the next scroll to the bottom can request again. This branch returns
            // early, so no spinner message is sent for a footer load.
            loadingMore = false;
            List<LetterInfo.Data> list = letterInfo.data;
            adapter.isGetAllDataOver(noMoreData);
            adapter.addFooterList(list);
            adapter.stopFooterAnim();
            return ;
        } else {
            // Reached on the first load, or on a refresh before any adapter exists. An empty page
            // hides the list, and the scroll listener is added here, once per adapter created.
            data = letterInfo.data;
            // An empty first page hides the list and shows the empty text. Refresh switches them
            // back when items arrive.
            if(data.size() < 1){
                rvArv.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            }
            adapter = new MyRvLetterDynAdapter(this,data);
            adapter.isGetAllDataOver(noMoreData);
            adapter.setOnRvItemClickListener(new ItemClickListener());
            rvArv.setAdapter(adapter);
            rvArv.addOnScrollListener(new ScrollListener());
        }
        // Stops the pull-to-refresh spinner for the first load and for refreshes.
        handler.sendEmptyMessage(12);
    }

    /*
     * 此方法请求网络数据，isRefresh参数标志着是否是下拉刷新，true即时是下拉刷新，false则不是，同理isLoadMore
     */
    private void requestData(final boolean isRefresh, final boolean isLoadMore) {

        final String requestUrl;
        // Load-more is reached only from the scroll listener or a footer click, and both exist
        // only after the adapter is built, so startFooterAnim has an adapter to act on.
        if (isLoadMore) {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            adapter.startFooterAnim();
            requestUrl = url;
        } else {
            // The first load and every refresh request page 1. The user name is URL-encoded and
            // the role is appended as a number.
            requestUrl = "http://app.example:8080/cctv/AppInterface/GetServiceDynaByAttOrRID"
                     + "?UserID=" + android.net.Uri.encode(userName)  + "&RID=" + userRole + "&pagenum=1";
        }

        RequestQueue queue = VolleyUtil.getQueue(this);
        // The full request URL is the cache key, so each distinct URL has its own cached reply.
        final String cacheKey = requestUrl;
        JsonObjectRequest request = new JsonObjectRequest(requestUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply is processed before it is cached, so nothing is saved if
                        // processing throws.
                        handleResponse(response.toString(),isRefresh,isLoadMore);

                        CacheUtil.saveCacheInfo(DynamicActivity.this,cacheKey,response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(DynamicActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();

                String json = CacheUtil.readCacheInfo(DynamicActivity.this,cacheKey);
                // A cached copy is handled just like a live response. Without one, the spinner
                // and any footer animation are stopped.
                if(!TextUtils.isEmpty(json)){
                    handleResponse(json,isRefresh,isLoadMore);
                } else {
                    if(isLoadMore){
                        loadingMore = false;
                        adapter.stopFooterAnim();
                    }
                    handler.sendEmptyMessage(12);
                }
            }
        });
        // onDestroy passes this same tag to VolleyUtil.cancelGetRequest.
        request.setTag("DynamicActivity");
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyUtil.cancelGetRequest("DynamicActivity");
        // Cleared after the cancel, so any reply or message still queued finds it false and does
        // nothing.
        isAlive = false;
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.iv_arv_back)
    public void onViewClicked() {
        finish();
    }

    /*
     * 下拉刷新监听器
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            requestData(true,false);
        }
    }

    /*
     * 滑到底部，进行上拉的监听器
     */
    private class ScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Asks for more only when scrolling has stopped, more pages exist and the adapter is
            // built. For example, if getItemCount returns 11, the message is sent once position 10
            // is fully visible.
            if(newState == RecyclerView.SCROLL_STATE_IDLE
                    && !noMoreData
                    && adapter != null && isAlive){ //防止请求网络没有返回数据就划到底部
                int visibleItemPosition = ((LinearLayoutManager)rvArv.getLayoutManager())
                        .findLastCompletelyVisibleItemPosition();
                if(visibleItemPosition == adapter.getItemCount() - 1){
                    // Goes through the handler instead of calling requestData directly, so message
                    // 13 checks url again before loading.
                    handler.sendEmptyMessage(13);
                }
            }
        }
    }

    /*
     * 处理各种消息、防止内存泄漏
     */
    private static class MessageHandler extends Handler {

        /**
         * The reference is weak so that a pending message does not keep a destroyed activity in
         * memory.
         */
        private WeakReference<DynamicActivity> weakReference;

        public MessageHandler(DynamicActivity activity) {
            weakReference = new WeakReference<DynamicActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DynamicActivity activity = weakReference.get();
            // Drops the message once the activity has been collected or destroyed.
            if(activity == null || !activity.isAlive){
                return;
            }
            switch (msg.what) {
                case 12:
                    activity.srlArv.setRefreshing(false);
                    break;
                case 13:
                    if(!TextUtils.isEmpty(activity.url)){ //有可用的url才让它加载
                        activity.requestData(false,true);
                    } else {
                        Utils.showToast(activity,"没有更多数据了");
                    }
                    break;
            }
        }
    }

    /*
     * 服务动态中每个item的点击事件监听器
     */
    private ToJumpUtil toJumpUtil;
    /**
     * Only the inner-view click navigates. onItemClick does nothing, and a footer click asks the
     * handler for the next page.
     */
    private class ItemClickListener implements OnRvItemThreeListener {
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(13);
        }

        @Override
        public void onInnerViewClick(int position) {
            LetterInfo.Data info = data.get(position);
            // IsVideo picks the destination. A value of 5 opens DialogActivity with the whole
            // item, 4 opens WebViewActivity with Title and ImageUrl, and any other value goes
            // through ToJumpUtil.
            int what = info.IsVideo;
            Intent intent;
            if(what == 5){
                intent = new Intent(DynamicActivity.this, DialogActivity.class);
                intent.putExtra("data",info);
            } else if(what == 4){ //外链的Activity
                intent = new Intent(DynamicActivity.this,WebViewActivity.class);
                intent.putExtra("target",info.Title);
                intent.putExtra("path",info.ImageUrl);
            } else {
                // The first click of another type creates ToJumpUtil and jumps. Later clicks first
                // call getGoState, and when it returns a message they show it and stay on this
                // screen.
                if(toJumpUtil == null){
                    toJumpUtil = new ToJumpUtil();
                } else {
                    String state = toJumpUtil.getGoState();
                    if(state != null){
                        Utils.showTopToast(DynamicActivity.this,state);
                        return ;
                    }
                }
                toJumpUtil.toActivityJump(DynamicActivity.this, info);
                return;
            }
            startActivity(intent);
        }
    }

}
