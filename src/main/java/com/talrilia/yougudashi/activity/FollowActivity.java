/*
 * Shows a paged list of either followed users or followers, chosen by the "index" extra. The list
 * belongs to the logged-in user, or to another user passed in by name and id. requestData builds
 * the page-1 URL in buildUrl or reuses the next-page URL from the server, and handleResponse
 * creates, replaces or appends to the adapter list, using a cached reply when the request fails.
 * Scroll and footer events request more only through MessageHandler message 12, and message 11
 * stops the spinner. Every resume after the first reloads the list as a refresh, and onStop
 * cancels pending requests.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyFollowAdapter;
import com.talrilia.yougudashi.bean.AttentionTea;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/*
 * 显示我的粉丝或者我的关注
 */
public class FollowActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.iv_fol_back)
    ImageView ivFolBack;
    @Bind(R.id.title_f)
    TextView titleF;
    @Bind(R.id.rv_follow)
    RecyclerView rvFollow;
    @Bind(R.id.sr_follow)
    SwipeRefreshLayout srFollow;
    @Bind(R.id.tv_fol_empty)
    TextView tvFolEmpty;

    private String userName;
    private String userId;
    /**
     * A value of 0 lists followed users and 1 lists followers. buildUrl treats any value other
     * than 0 as followers, while initViews sets no title for other values.
     */
    private int pageType;
    private MyFollowAdapter adapter;
    /**
     * Next-page URL from the last reply, which load-more reuses as it is; a missing or empty value
     * ends paging.
     */
    private String url;
    private MessageHandler handler;
    private boolean noMoreData;
    /**
     * True while a load-more request is pending, so the same next page is not requested twice. It
     * is cleared on reply, on error and in onStop.
     */
    private boolean isLoadingMore;
    private boolean skipFirstResume = true; //跳过oncreate之后接着的onResume
    /**
     * Items from the first load or the latest refresh; onItemClick reads positions from it.
     */
    private List<AttentionTea.Data> data;
    private boolean isOwnPage; //传入了用户名时为true，此时按传入的userId请求列表

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);

        initViews();

        requestData(false,false);
    }

    /*
     * 初始化控件
     */
    private void initViews() {
        // Created first because every reply path posts message 11 to it.
        handler = new MessageHandler(this);

        Intent intent = getIntent();
        // A missing index defaults to 0, the list of followed users.
        pageType = intent.getIntExtra("index",0);
        userName = intent.getStringExtra("userName");
        userId = intent.getStringExtra("userId");
        switch (pageType){
            case 0:
                // Without a user name the list is the current user's own. With one, the title
                // names that user and isOwnPage makes buildUrl send the passed userId.
                if(TextUtils.isEmpty(userName)){
                    titleF.setText("我的关注");
                }else {
                    titleF.setText(userName + "的" + "关注");
                    isOwnPage = true;
                }
                break;
            case 1:
                if(TextUtils.isEmpty(userName)){
                    titleF.setText("我的粉丝");
                }else {
                    titleF.setText(userName + "的" + "粉丝");
                    isOwnPage = true;
                }
                break;
        }

        ivFolBack.setOnClickListener(this);

        srFollow.setColorSchemeResources(R.color.green,R.color.blue);
        srFollow.setOnRefreshListener(new RefreshListener());
        // The spinner shows during the first load until message 11 arrives.
        srFollow.setRefreshing(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        rvFollow.setHasFixedSize(true);
        rvFollow.setLayoutManager(linearLayoutManager);
    }

    /*
     * 拿到结果后执行
     */
    private void handleResponse(String response, boolean isRefresh, boolean isLoadMore) {
        // Gson maps the reply, and every branch reads teacherInfo.data without a null check.
        AttentionTea teacherInfo = new Gson().fromJson(response,AttentionTea.class);

        url = teacherInfo.url;
        noMoreData = TextUtils.isEmpty(url);
        // A refresh with an existing adapter swaps the whole list and sets visibility both ways.
        // For example, an empty refresh shows the empty text and hides the list.
        if(isRefresh && adapter != null){
            data = teacherInfo.data;
            if(data.size() < 1){
                tvFolEmpty.setVisibility(View.VISIBLE);
                rvFollow.setVisibility(View.GONE);
            } else {
                tvFolEmpty.setVisibility(View.GONE);
                rvFollow.setVisibility(View.VISIBLE);
            }
            adapter.isGetAllDataOver(noMoreData);
            adapter.updateList(data);
        } else if(isLoadMore){
            // Load-more appends to the adapter and returns before message 11, leaving the spinner
            // alone.
            List<AttentionTea.Data> list = teacherInfo.data;
            adapter.isGetAllDataOver(noMoreData);
            adapter.addFooterList(list);
            adapter.stopFooterAnim();
            return ;
        } else {
            // Handles the first load, or a refresh before any adapter exists. An empty page only
            // shows the empty text, and the scroll listener is added once per adapter created.
            data = teacherInfo.data;
            if(data.size() < 1){
                tvFolEmpty.setVisibility(View.VISIBLE);
                rvFollow.setVisibility(View.GONE);
            }
            adapter = new MyFollowAdapter(this,data);
            adapter.setOnRvItemClickListener(new ItemClickListener());
            adapter.isGetAllDataOver(noMoreData);
            rvFollow.setAdapter(adapter);
            rvFollow.addOnScrollListener(new ScrollListener());
        }
        handler.sendEmptyMessage(11);
    }

    /*
     * 请求网络数据
     */
    private void requestData(final boolean isRefresh, final boolean isLoadMore) {
        final String requestUrl;
        // Load-more is reached only from the scroll listener or a footer click, after the adapter
        // exists, and it reuses the server's next URL.
        if(isLoadMore){
            if(isLoadingMore){
                return;
            }
            isLoadingMore = true;
            adapter.startFooterAnim();
            requestUrl = url;
        } else {
            requestUrl = buildUrl();
        }

        RequestQueue queue = VolleyUtil.getQueue(this);
        // The request URL is the cache key, so each page URL has its own cached reply.
        final String requestCacheKey = requestUrl;
        JsonObjectRequest request = new JsonObjectRequest(requestUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The pending flag is cleared before handling, so a failure inside
                        // handleResponse cannot leave load-more blocked.
                        if(isLoadMore){
                            isLoadingMore = false;
                        }
                        handleResponse(response.toString(),isRefresh,isLoadMore);

                        CacheUtil.saveCacheInfo(FollowActivity.this,requestCacheKey,response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FollowActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                if(isLoadMore){
                    isLoadingMore = false;
                }

                String json = CacheUtil.readCacheInfo(FollowActivity.this,requestCacheKey);
                if(!TextUtils.isEmpty(json)){
                    // A cached copy is handled the same way as the reply it stands in for.
                    handleResponse(json,isRefresh,isLoadMore);
                } else if(isLoadMore){
                    // With no cache, a failed load-more only stops the footer animation, while a
                    // failed first load or refresh stops the spinner.
                    adapter.stopFooterAnim();
                } else {
                    handler.sendEmptyMessage(11);
                }
            }
        });
        // onStop cancels pending requests by this tag through VolleyUtil.
        request.setTag("FollowActivity");
        queue.add(request);
    }

    /*
     * 构建网址
     */
    private String buildUrl() {
        // isOwnPage selects the passed userId; otherwise the stored user name is sent as the id.
        // Opening with a userName and userId set therefore lists that user's follows or fans.
        String voteId = isOwnPage ? userId : SPUtil.getString(FollowActivity.this,"user_name");

        String userUrl;
        // Both endpoints ask for page 1, and later pages come from the url in the reply.
        if (pageType == 0) {
            userUrl = "http://app.example:8080/cctv/AppInterface/GetAttention?UserID="
                     + voteId  + "&pagenum=1";
        } else {
            userUrl = "http://app.example:8080/cctv/AppInterface/GetFans"
                    + "?UserID=" + voteId  + "&pagenum=1";
        }

        return userUrl;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_fol_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores user_data_changed as true in SPUtil each time this screen is destroyed.
        SPUtil.put(this,"user_data_changed",true);
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate, which has already started the first load. Every
        // later resume reloads page 1 as a refresh.
        if(skipFirstResume){
            skipFirstResume = false;
        } else{
            requestData(true,false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        VolleyUtil.cancelGetRequest("FollowActivity");
        // Cancelled Volley requests deliver no callback, so the flag is reset here or it would
        // stay true and block load-more.
        isLoadingMore = false;
    }

    /*
     * 滑到底部监听器
     */
    private class ScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Requests more only when scrolling has stopped and more pages exist. For example, if
            // getItemCount returns 21, message 12 is sent once position 20 is fully visible.
            if(newState == RecyclerView.SCROLL_STATE_IDLE
                    && !noMoreData
                    && adapter != null){
                int visibleItemPosition = ((LinearLayoutManager)rvFollow.getLayoutManager())
                        .findLastCompletelyVisibleItemPosition();
                if(visibleItemPosition == adapter.getItemCount() - 1){
                    handler.sendEmptyMessage(12);
                }
            }
        }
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
     * 处理消息队列
     */
    private static class MessageHandler extends Handler {
        private WeakReference<FollowActivity> weakReference;

        public MessageHandler(FollowActivity activity) {
            weakReference = new WeakReference<FollowActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FollowActivity activity = weakReference.get();
            // Returns when the activity has been collected, so the handler never keeps it alive.
            if(activity == null){
                return;
            }
            switch (msg.what) {
                case 11:
                    activity.srFollow.setRefreshing(false);
                    break;
                case 12:
                    // Loads only when a next URL is still held; otherwise the user is told there
                    // is no more data.
                    if(!TextUtils.isEmpty(activity.url)){
                        activity.requestData(false,true);
                    } else {
                        Utils.showToast(activity,"没有更多数据了");
                    }
                    break;
            }
        }
    }

    /*
     * 每项的点击监听器
     */
    private class ItemClickListener implements OnRvItemNormalListener {
        @Override
        public void onItemClick(View view, int position) {
            // When pageType is 0, the followed user's page opens from AttentionUserID; followers
            // open from UserID. UserType is passed either way.
            AttentionTea.Data item = data.get(position);
            if(pageType == 0){
                Utils.toTaPageActivity(FollowActivity.this, item.UserType, item.AttentionUserID);
            } else {
                Utils.toTaPageActivity(FollowActivity.this, item.UserType, item.UserID);
            }
        }

        @Override
        public void onFooterClick() {
            // A footer tap goes through the same message as scrolling to the bottom.
            handler.sendEmptyMessage(12);
        }
    }

}
