/*
 * Shows a paged ranking list for one teacher, loaded as JSON over Volley, with pull-to-refresh,
 * load-more at the bottom of the list and a fallback to cached responses when a request fails.
 * onCreate binds the views, initViews sets up the list and the refresh widget, and loadData sends
 * a request whose result goes through handleResponse. handleResponse parses it with Gson, keeps
 * the next-page url, and then builds, replaces or extends the adapter. Reaching the bottom of the
 * list or tapping the footer posts message 12 to WeakHandler to load more, and message 11 stops
 * the spinner. The active flag keeps late responses and messages away from released views.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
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
import com.talrilia.yougudashi.adapter.AwardRankAdapter;
import com.talrilia.yougudashi.bean.AwardRankBean;
import com.talrilia.yougudashi.impl.AppBarStateChangeListener;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AwardRankActivity extends AppCompatActivity {
    @Bind(R.id.appbarly_ar)
    AppBarLayout appbarlyAr;
    @Bind(R.id.rv_ar)
    RecyclerView rvAr;
    @Bind(R.id.iv_ar_back)
    ImageView ivArBack;
    @Bind(R.id.iv_ar_history)
    ImageView ivArHistory;
    @Bind(R.id.srl_ar)
    SwipeRefreshLayout srlAr;
    @Bind(R.id.tv_ar_empty)
    TextView tvArEmpty;
    /**
     * Load-more requests go to this address exactly as the server gave it, with no teacherId
     * added.
     */
    private String url;
    /**
     * Read from the intent extra "teacherId" and appended to the first-page address. A missing
     * extra becomes the text "null" in the query.
     */
    private String teacherId;
    /**
     * Set from TextUtils.isEmpty(url) after each handled response. While it is true, the scroll
     * listener sends no load-more.
     */
    private boolean lastPage;
    // Set while a load-more request is pending, so the same page is not requested twice.
    private boolean loadingMore;
    /**
     * Stays null until the first non-refresh response creates it. The refresh branch and the
     * scroll listener both check it.
     */
    private AwardRankAdapter adapter;
    private List<AwardRankBean.Data> dataList = new ArrayList<>();
    /**
     * Created in initViews on the main thread, so its messages run there.
     */
    private WeakHandler handler;
    //避免OnResponse在Activity销毁后仍调用
    private boolean active = false;

    /**
     * Needs the views bound by ButterKnife. It starts the spinner before the first request, so
     * loading shows until message 11 arrives.
     */
    private void initViews() {
        teacherId = getIntent().getStringExtra("teacherId");
        handler = new WeakHandler(this);
        srlAr.setColorSchemeResources(R.color.blue, R.color.green);
        srlAr.setOnRefreshListener(new RefreshListener());
        srlAr.setRefreshing(true);
        DividerSimple divider = new DividerSimple(this);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvAr.setLayoutManager(linearLayoutManager);
        rvAr.addItemDecoration(divider);
        rvAr.setHasFixedSize(true);
        // Pull-to-refresh is enabled only while the app bar is fully expanded, so a downward swipe
        // on a collapsed bar expands it instead of refreshing.
        appbarlyAr.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                srlAr.setEnabled(state == State.EXPANDED);
            }
        });
    }

    /**
     * The flags choose the branch. Refresh with an existing adapter replaces the list, load-more
     * appends to it, and any other case builds a new adapter. That includes the first load and a
     * refresh that arrives before any adapter exists.
     */
    private void handleResponse(String json, boolean isRefresh, boolean isLoadMore) {
        //避免OnResponse在Activity销毁后仍调用
        if (!active) return;
        AwardRankBean awardRankBean = new Gson().fromJson(json, AwardRankBean.class);
        //获取下次请求数据的url
        url = awardRankBean.url;
        //url为""或null时说明没有更多数据了
        lastPage =TextUtils.isEmpty(url);
        //下拉刷新
        if (isRefresh && adapter != null) {
            dataList = awardRankBean.data;
            // An empty page shows the empty text and hides the list. A non-empty page reverses
            // both, so a refresh can bring the list back.
            boolean empty = dataList.size() < 1;
            tvArEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
            rvAr.setVisibility(empty ? View.GONE : View.VISIBLE);
            adapter.isGetAllDataOver(lastPage);
            adapter.updateList(dataList);
            //上拉加载更多
        } else if(isLoadMore){
            // Cleared here so the next scroll to the bottom can request the following page.
            loadingMore = false;
            List<AwardRankBean.Data> list = awardRankBean.data;
            adapter.isGetAllDataOver(lastPage);
            adapter.addFooterList(list);
            adapter.stopFooterAnim();
            // Returns early because load-more shows its progress in the footer animation, not in
            // the swipe spinner.
            return;
        } else{
            dataList = awardRankBean.data;
            if(dataList.size() < 1){
                tvArEmpty.setVisibility(View.VISIBLE);
                rvAr.setVisibility(View.GONE);
            }
            adapter = new AwardRankAdapter(this, dataList);
            adapter.isGetAllDataOver(lastPage);
            adapter.setOnRvItemClickListener(new ItemClickListener());
            rvAr.setAdapter(adapter);
            // The scroll listener is added only when the adapter is built, so load-more cannot
            // start before the first response.
            rvAr.addOnScrollListener(new LoadMoreScrollListener());
        }
        // 11: 停止刷新动画
        handler.sendEmptyMessage(11);
    }

    /**
     * Both flags false means the first load from onCreate. The flags pick the address and are
     * passed on so handleResponse treats the result the same way.
     */
    private void loadData(final boolean isRefresh, final boolean isLoadMore) {
        //使用VolleyUtil访问网络获取jsondata
        String address;
        if(isLoadMore){
            // A second load-more while one is pending is ignored. loadingMore is reset on success,
            // or on an error that has no cache to replay.
            if (loadingMore) return;
            loadingMore = true;
            adapter.startFooterAnim();
            address = url;
        } else{
            address = "http://api.award.example:8080/cctv/CommDotCircle/GetTeaPTByUIDRank?TeaID=" + teacherId;
        }
        RequestQueue queue = VolleyUtil.getQueue(this);
        // The request address is also the cache key, so each page is cached and recovered on its
        // own.
        final String cacheKey = address;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(address,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleResponse(response.toString(), isRefresh, isLoadMore);
                        // The response is cached after it is handled, under the address it came
                        // from.
                        CacheUtil.saveCacheInfo(AwardRankActivity.this, cacheKey, response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(AwardRankActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                        // On failure, the last cached response for the same address goes through
                        // the normal path, so an offline start can still fill the list.
                        String cacheInfo = CacheUtil.readCacheInfo(AwardRankActivity.this, cacheKey);
                        if(!TextUtils.isEmpty(cacheInfo)){
                            handleResponse(cacheInfo, isRefresh, isLoadMore);
                        } else{
                            if(isLoadMore){
                               loadingMore = false;
                               adapter.stopFooterAnim();
                            } else{
                                // Only the spinner stops. On a first load with no cache, no
                                // adapter is created and the list stays empty.
                                handler.sendEmptyMessage(11);
                            }
                        }
                    }
                });
        //设置标签以便取消请求
        jsonRequest.setTag(getLocalClassName());
        //添加请求队列开始执行
        queue.add(jsonRequest);
    }

    /**
     * Holds the activity through a WeakReference so pending messages do not keep a finished
     * activity alive.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<AwardRankActivity> activityRef;

        public WeakHandler(AwardRankActivity activity) {
            this.activityRef= new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AwardRankActivity activity = activityRef.get();
            // Also drops messages after onDestroy has cleared active, when the bound views are
            // already null.
            if(activity == null || !activity.active)
                return;
            switch (msg.what) {
                // 停止刷新动画
                case 11:
                    activity.srlAr.setRefreshing(false);
                    break;
                // 加载更多
                case 12:
                    // url is checked again here because a footer tap sends 12 even on the last
                    // page. In that case the user gets a toast instead of a request.
                    if (!TextUtils.isEmpty(activity.url)) {
                        activity.loadData(false, true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }
                    break;
            }
        }
    }

    /**
     * Item taps do nothing. A footer tap asks for the next page through message 12, the same way
     * reaching the bottom does.
     */
    private class ItemClickListener implements OnRvItemNormalListener {
        @Override
        public void onItemClick(View view, int position) {
        }
        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(12);
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {
            loadData(true, false);
        }
    }

    /**
     * Checks only when scrolling stops. For example, with getItemCount() of 20 it sends 12 only
     * when position 19, the last adapter position, is fully visible.
     */
    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState ==RecyclerView.SCROLL_STATE_IDLE){
                if (!lastPage) {
                    if(adapter == null) return;
                    // The cast relies on the LinearLayoutManager that initViews set.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rvAr.getLayoutManager();
                    int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastItemPosition == adapter.getItemCount() - 1){
                        handler.sendEmptyMessage(12);
                    }
                }
            }
        }
    }

    /**
     * Order matters here. setContentView must come before bind so the views exist, and active must
     * be set before loadData so the first response is not dropped.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_rank);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        active = true;
        initViews();
        loadData(false, false);
    }

    /**
     * Clears active before unbinding, so callbacks that still arrive return before they touch the
     * nulled views. Requests tagged with the class name are cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        VolleyUtil.cancelGetRequest(getLocalClassName());
        ButterKnife.unbind(this);
    }
    /**
     * Opening history needs the stored login flag. Without it, a login snackbar is shown and the
     * history screen is not opened.
     */
    @OnClick({R.id.iv_ar_back, R.id.iv_ar_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_ar_back:
                finish();
                break;
            case R.id.iv_ar_history:
                if (!SPUtil.getBoolean(this, "user_is_login", false)) {
                    Utils.showLoginSnackBar(this);
                    return;
                } else {
                    Utils.startActivity(this, AwardHistoryActivity.class);
                }
                break;

        }
    }
}
