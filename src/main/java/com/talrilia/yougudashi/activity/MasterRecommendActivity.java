/*
 * Shows a paged list of recommended masters in a swipe-to-refresh RecyclerView. onCreate binds the
 * views, initViews sets up the list and handler, then loadData fetches the first page; each Volley
 * response goes through handleResponse, which builds or updates the adapter and keeps the server's
 * next-page url. Later pages are requested through the UiHandler message MSG_REQUEST_NEXT, sent on
 * a footer tap or when scrolling stops on the last item, and use that stored url. Every successful
 * response is cached under its request url, and a failed request can replay that cache once.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvMasterRecAdapter;
import com.talrilia.yougudashi.bean.MasterRecInfo;
import com.talrilia.yougudashi.impl.OnDialogClickListener;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;
import com.talrilia.yougudashi.view.NickDialogFragment;
import com.talrilia.yougudashi.view.UbExpendDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 大师推荐
 */
@Deprecated
public class MasterRecommendActivity extends AppCompatActivity{

    @Bind(R.id.iv_arv_back)
    ImageView ivBack;
    @Bind(R.id.tv_arv_title)
    TextView tvTitle;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.srl_arv)
    SwipeRefreshLayout srlMr;
    @Bind(R.id.rv_arv)
    RecyclerView rvMr;
    /**
     * Replaced wholesale on the first load and on refresh; item clicks and the ask flow index into
     * it.
     */
    private List<MasterRecInfo.Data> dataList = new ArrayList<>();
    private RvMasterRecAdapter adapter;
    /**
     * Set from the latest response: true when it carried no next-page url, which stops
     * scroll-triggered paging.
     */
    private boolean noMoreData;
    /**
     * Guards loadData so a second next-page request is ignored while one is pending; cleared in
     * both Volley callbacks.
     */
    private boolean isLoadingMore;//下一页请求进行中
    private int position;//记录点击提问时的item位置，跳转页面时方便获取数据
    private UiHandler handler;
    /**
     * Next-page address from the latest response; empty means the last page was reached.
     */
    private String url;
    /**
     * Set false on the first cache replay, so a failed request falls back to the cache at most
     * once during this activity's life.
     */
    private boolean cacheFallbackAvailable = true;//缓存回调,默认可用

    /**
     * Must run before loadData, because the Volley callbacks send messages to the handler created
     * here. The spinner is started here and stays on until MSG_STOP_ANIM arrives.
     */
    private void initViews(){
        handler = new UiHandler(this);

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerSimple divider = new DividerSimple(this);
        rvMr.setHasFixedSize(true);
        rvMr.setLayoutManager(llm);//设置布局管理器
        rvMr.addItemDecoration(divider);//设置dividerLine

        srlMr.setColorSchemeResources(R.color.blue, R.color.green);
        srlMr.setOnRefreshListener(new RefreshListener());
        srlMr.setRefreshing(true);

        tvTitle.setText("大师推荐");
        ivBack.setOnClickListener(this::onBackClick);
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {
            // A refresh always reloads page one and replaces the list.
            loadData(true, false);
        }
    }

    private class RvItemListener implements OnRvItemThreeListener {//recyclerView的item和footer的点击监听

        @Override
        public void onItemClick(View itemView, int position) {
            MasterRecInfo.Data data = dataList.get(position);
            Utils.toTaPageActivity(MasterRecommendActivity.this, data.UserType, data.UserID);
        }

        @Override
        public void onInnerViewClick(int position) {
            askMaster(position);
        }

        @Override
        public void onFooterClick() {
            // Goes through the handler like the scroll trigger, so the empty-url check and the "no
            // more data" toast apply here too.
            handler.sendEmptyMessage(MSG_REQUEST_NEXT);
        }
    }

    /**
     * The position is stored first because startQuestionActivity reads it later, possibly after a
     * confirmation dialog. The checks run in order: logged in, has a nickname, user type not above
     * 0, and only then the question's cost.
     */
    private void askMaster(int position){
        this.position = position;
        if(!SPUtil.getBoolean(this, "user_is_login", false)){
            Utils.showLoginSnackBar(this);
        }else if(TextUtils.isEmpty(SPUtil.getString(this, "user_nice_name"))){//检测是否有昵称
            FragmentManager fm = getSupportFragmentManager();
            NickDialogFragment.newInstance().show(fm, "nickname_ms_dg");
        }else if(SPUtil.getInt(this, "user_type") > 0){
            Utils.showToast(this, "老师之间不可相互提问哦！");
        }else{
            MasterRecInfo.Data data = dataList.get(position);
            // A positive cost asks for confirmation first; for example, QuesExpend 5 shows the
            // dialog with 5, while 0 opens the question screen at once.
            if(data.QuesExpend > 0){
                FragmentManager fm = getSupportFragmentManager();
                UbExpendDialogFragment dialog = UbExpendDialogFragment.newInstance(1, data.QuesExpend);
                dialog.setUseUbListener(new DialogClickListener());
                dialog.show(fm, "dg_ub_ask_rec");
            }else{
                startQuestionActivity();
            }
        }
    }

    /**
     * Reads the position saved by askMaster rather than taking a parameter.
     */
    private void startQuestionActivity(){
        MasterRecInfo.Data data = dataList.get(position);
        Intent intent = new Intent(this, QuesCreateQuesActivity.class);
        intent.putExtra("to_which", "to_question");
        intent.putExtra("master_id", data.UserID);
        intent.putExtra("master_name", data.TrueName);
        intent.putExtra("ubExpend", data.QuesExpend);
        startActivity(intent);
    }

    private class DialogClickListener implements OnDialogClickListener{

        @Override
        public void onClickNo() {
        }

        @Override
        public void onClickYes() {
            startQuestionActivity();
        }
    }

    private void onBackClick(View view){
        finish();
    }

    //滚动停止且最后一个item完全可见时请求下一页
    private class ScrollListener extends RecyclerView.OnScrollListener{

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Paging starts only when scrolling settles, more pages exist and the adapter was
            // built by a first load.
            if(newState == RecyclerView.SCROLL_STATE_IDLE && !noMoreData && adapter != null){
                int lastItemPos = ((LinearLayoutManager)rvMr.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                // Fires only when the final adapter position is fully visible; with 21 items,
                // position 20 must be completely on screen.
                if(lastItemPos == adapter.getItemCount() - 1){
                    handler.sendEmptyMessage(MSG_REQUEST_NEXT);
                }
            }
        }
    }

    private static final int MSG_STOP_ANIM = 12;
    private static final int MSG_REQUEST_NEXT = 13;
    /**
     * The handler's callbacks run the UI work: MSG_STOP_ANIM hides the refresh spinner, and
     * MSG_REQUEST_NEXT starts a next-page load.
     */
    private static class UiHandler extends Handler{
        private WeakReference<MasterRecommendActivity> activityRef;
        private MasterRecommendActivity activityWeak;

        public UiHandler(MasterRecommendActivity activity) {
            activityRef = new WeakReference<>(activity);
            activityWeak = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(activityWeak == null){
                return;
            }
            switch (msg.what){
                case MSG_STOP_ANIM:
                    activityWeak.srlMr.setRefreshing(false);
                    break;
                case MSG_REQUEST_NEXT:
                    // An empty url means the server sent no next page, so the user gets a toast
                    // instead of a request.
                    if(!TextUtils.isEmpty(activityWeak.url)){
                        activityWeak.loadData(false, true);
                    }else{
                        Utils.showToast(activityWeak, "没有更多数据了");
                    }
                    break;

            }
        }
    }

    /**
     * 填充适配器
     * @param isRefresh 是否刷新
     * @param isLoad 是否加载更多
     */
    private void handleResponse(String response, boolean isRefresh, boolean isLoad){
        // The response is parsed with Gson, and url and noMoreData are updated before branching,
        // so every path sees the new paging state.
        MasterRecInfo info = new com.google.gson.Gson().fromJson(response, MasterRecInfo.class);
        url = info.url;
        noMoreData = TextUtils.isEmpty(url);
        if(isRefresh && adapter != null){//进行刷新数据
            dataList = info.data;
            adapter.updateList(dataList);
        }else if(isLoad){//加载更多
            List<MasterRecInfo.Data> list = info.data;
            // The adapter is told whether this page is the last before the new items are appended,
            // presumably so the footer can show the right state.
            adapter.isGetAllDataOver(noMoreData);
            adapter.addFooterList(list);
            adapter.stopFooterAnim();
            // Returns early so the top spinner message is skipped; load-more uses the footer
            // animation instead.
            return;
        }else{//首次加载
            dataList = info.data;
            // The adapter, item listener and scroll listener are created only on the first load.
            // Load-more assumes adapter is already non-null; a refresh before it exists comes here.
            adapter = new RvMasterRecAdapter(MasterRecommendActivity.this, dataList);
            adapter.isGetAllDataOver(noMoreData);
            adapter.setOnItemClickListener(new RvItemListener());
            rvMr.setAdapter(adapter);
            rvMr.addOnScrollListener(new ScrollListener());
        }
        // Stops the spinner after a refresh or first load.
        handler.sendEmptyMessage(MSG_STOP_ANIM);
    }

    /**
     * 发送网络请求，获取数据源
     * @param isRefresh 是否刷新
     * @param isLoad 是否加载更多
     */
    private void loadData(final boolean isRefresh, final boolean isLoad){
        String formatUrl;
        if(isLoad){//加载下一页时使用服务端返回的url
            // Drops a duplicate next-page request while one is pending.
            if(isLoadingMore){
                return;
            }
            isLoadingMore = true;
            formatUrl = url;
            // Load-more assumes the adapter already exists.
            adapter.startFooterAnim();
        }else{
            // The first load and refreshes always use the page-one url built from the stored user
            // name.
            formatUrl = "http://service.example:8080/cctv/AppInterface/GetMoreExpert?type=1&UserID=" +
                    SPUtil.getString(this, "user_name") + "&pagenum=1";
        }
        // Captured once so both callbacks read and write the cache under the exact url that was
        // requested.
        final String cacheKey = formatUrl;
        JsonObjectRequest jor = new JsonObjectRequest(formatUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String str = response.toString();
                if(isLoad){
                    // Cleared before handleResponse so that another page can be requested
                    // afterwards.
                    isLoadingMore = false;
                }
                handleResponse(str, isRefresh, isLoad);
                //以请求url为键缓存字符串形式的Json
                CacheUtil.saveCacheInfo(MasterRecommendActivity.this, cacheKey, str);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner stops and the loading state is reset before any cached
                // data is shown.
                handler.sendEmptyMessage(MSG_STOP_ANIM);
                if(isLoad){
                    isLoadingMore = false;
                    adapter.stopFooterAnim();
                }
                Utils.showToast(MasterRecommendActivity.this, "网络连接异常");
                //当网络请求失败时，尝试从缓存中取出数据
                String in = CacheUtil.readCacheInfo(MasterRecommendActivity.this, cacheKey);
                // The flag is cleared before handleResponse runs, so even a cached page that
                // triggers another failure cannot replay twice.
                if(!TextUtils.isEmpty(in) && cacheFallbackAvailable){
                    cacheFallbackAvailable = false;
                    handleResponse(in, isRefresh, isLoad);
                }
            }
        });
        // The request only runs once it is queued; the UI updates happen in the callbacks above.
        VolleyUtil.getQueue(this).add(jor);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srl_rv);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);

        // initViews must precede loadData, because the request's callbacks use the handler and the
        // refresh layout that it sets up.
        initViews();
        loadData(false, false);
    }
}
