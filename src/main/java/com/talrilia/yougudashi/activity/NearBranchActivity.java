/*
 * Shows a paged list of NearBranchInfo.Data items from the GetCommRep endpoint, titled by the mid
 * extra. onCreate binds views, sets up the list and swipe refresh, then requests page 1.
 * handleResponse builds the adapter on the first response, replaces its list on pull-to-refresh
 * and appends on load-more, storing the server's next-page link in url each time. Scrolling to the
 * last item or tapping the footer posts message 13 to MessageHandler, which starts load-more;
 * message 12 stops the refresh indicator. Tapping an item opens NearBranchDetailActivity, and the
 * add icon opens PostAddActivity, whose result code 62 causes a refresh.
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
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.NearBranchAdapter;
import com.talrilia.yougudashi.bean.NearBranchInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 投教战法 和 百宝箱
 */

public class NearBranchActivity extends AppCompatActivity {

    @Bind(R.id.iv_yj_back)
    ImageView ivBack;
    @Bind(R.id.tv_yj_title)
    TextView tvTitle;
    @Bind(R.id.iv_yj_add)
    ImageView ivAdd;
    @Bind(R.id.tv_yj_empty)
    TextView tvEmpty;
    @Bind(R.id.rv_yj)
    RecyclerView rv;
    @Bind(R.id.srl_yj)
    SwipeRefreshLayout srl;

    /**
     * A value of 0 selects the first title; the value is also sent as the MID query and handed to
     * PostAddActivity as a string.
     */
    private int mid;
    private String commId;
    /**
     * Next-page URL from the last parsed response; null or empty means there are no more pages,
     * which both the scroll listener and message 13 check.
     */
    private String url;
    private MessageHandler handler;
    private NearBranchAdapter adapter;
    /**
     * True while a load-more request is in flight, so a second trigger is dropped; both the
     * success and the error callback clear it.
     */
    private boolean loadingMore;
    /**
     * Backs item clicks by position; it is replaced on first load and on refresh but not on
     * load-more.
     */
    private List<NearBranchInfo.Data> branches = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanjiu);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        // initViews must run before loadData, because loadData reads mid and commId and its
        // callbacks use handler.
        initViews();
        loadData(false, false);
    }

    private void initViews() {
        Intent intent = getIntent();
        mid = intent.getIntExtra("mid", 0);
        commId = intent.getStringExtra("commId");
        String teachId = intent.getStringExtra("teachid");

        tvTitle.setText(mid == 0 ? "投教战法" : "百宝箱");

        LinearLayoutManager lm = new LinearLayoutManager(this);
        DividerSimple divider = new DividerSimple(this);

        rv.setHasFixedSize(true);
        rv.setLayoutManager(lm);
        rv.addItemDecoration(divider);

        srl.setColorSchemeResources(R.color.blue, R.color.green);
        srl.setOnRefreshListener(new RefreshListener());
        // The spinner shows during the initial load and is hidden by message 12 when a response or
        // error arrives.
        srl.setRefreshing(true);

        handler = new MessageHandler(this);
        int userType = SPUtil.getInt(this, "user_type");
        String userName = SPUtil.getString(this, "user_name", "");
        // The add icon shows only for user_type 2 whose stored user_name equals the teachid extra;
        // a missing teachid makes equals return false.
        if (userType == 2 && userName.equals(teachId)) {
            ivAdd.setVisibility(View.VISIBLE);
        }
    }

    private void loadData(boolean isRefresh, boolean isLoadMore) {
        // A load-more request is ignored while another one is pending; first loads and refreshes
        // are never blocked.
        if (isLoadMore && loadingMore) return;
        // First load and refresh always restart at page 1, e.g. mid 1 and commId "5" give
        // "...GetCommRep?MID=1&CommID=5&pageNumber=1"; load-more reuses the stored next-page url.
        String urlTotal = isLoadMore ? url :
                "http://api.example:8080/cctv/CommDotCircle/GetCommRep" //投教战法 百宝箱
                        + "?MID=" + mid
                        + "&CommID=" + commId
                        + "&pageNumber=1";
        JsonObjectRequest jsonRequest = new JsonObjectRequest(urlTotal, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (isLoadMore) loadingMore = false;
                        handleResponse(jsonObject.toString(), isRefresh, isLoadMore);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the load-more flag and footer animation are reset so a later trigger
                // can retry; message 12 then stops the spinner.
                if (isLoadMore) {
                    loadingMore = false;
                    adapter.stopFooterAnim();
                }
                handler.sendEmptyMessage(12);
                Toast.makeText(NearBranchActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        });
        // The flag is set before the request is queued, so any trigger arriving before the
        // response returns early.
        if (isLoadMore) {
            loadingMore = true;
            adapter.startFooterAnim();
        }
        VolleyUtil.getQueue(this).add(jsonRequest);
    }

    private void handleResponse(String jsonStr, boolean isRefresh, boolean isLoadMore) {
        NearBranchInfo data = new Gson().fromJson(jsonStr, NearBranchInfo.class);
        // url is overwritten on every successful response, including refreshes, so a refresh also
        // resets paging to what page 1 reports.
        url = data.url;
        boolean lastPage = TextUtils.isEmpty(url);

        // A refresh with an existing adapter swaps its contents; if no adapter exists yet because
        // the first load failed, the refresh falls to the else branch and builds one.
        if (isRefresh && adapter != null) {
            List<NearBranchInfo.Data> infos = data.data;
            branches = infos;
            adapter.isGetAllDataOver(lastPage);
            adapter.updateList(infos);
        } else if (isLoadMore) {
            List<NearBranchInfo.Data> infos = data.data;
            adapter.isGetAllDataOver(lastPage);
            adapter.addFooterList(infos);
            adapter.stopFooterAnim();
            return;
        } else {
            List<NearBranchInfo.Data> infos = data.data;
            branches = infos;
            // An empty first page hides the list and shows the empty-state text instead.
            if (infos.size() < 1) {
                rv.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            }

            adapter = new NearBranchAdapter(this, infos);
            adapter.isGetAllDataOver(lastPage);
            adapter.setOnRvItemClickListener(new ItemListener());
            rv.setAdapter(adapter);
            // The scroll listener is added only when the adapter is created, so it runs once per
            // adapter.
            rv.addOnScrollListener(new ScrollListener());
        }

        handler.sendEmptyMessage(12);
    }

    @OnClick({R.id.iv_yj_back, R.id.iv_yj_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_yj_back:
                finish();
                break;
            case R.id.iv_yj_add:
                Intent intent = new Intent(this, PostAddActivity.class);
                intent.putExtra("isVipQuan", true);
                intent.putExtra("mid", String.valueOf(mid));
                intent.putExtra("commId", commId);
                intent.putExtra("sortId", "0");
                // Request code 62 is matched in onActivityResult to reload after a post is added.
                startActivityForResult(intent, 62);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 62) {
            // Only result code 62 from PostAddActivity triggers a reload; a cancel or any other
            // result leaves the list as it is.
            if (resultCode == 62) {
                loadData(true, false);
            }
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            loadData(true, false);
        }
    }

    /**
     * 滑动停止且最后一项完全可见时加载更多
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: with 10 items and item 9 fully visible when scrolling stops, lastPos 9
            // equals count - 1 and load-more is posted; without a next-page url nothing is posted.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !TextUtils.isEmpty(url)) {
                if (adapter != null) {
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPos = llm.findLastCompletelyVisibleItemPosition();
                    int count = adapter.getItemCount();
                    if (lastPos == count - 1) { //加载更多
                        handler.sendEmptyMessage(13);
                    }
                }
            }
        }
    }

    private class ItemListener implements OnRvItemNormalListener {
        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(13);
        }

        @Override
        public void onItemClick(View view, int postion) {
            // postion indexes branches, which must hold the same items the adapter shows at that
            // position.
            NearBranchInfo.Data data = branches.get(postion);
            Intent intent = new Intent(NearBranchActivity.this, NearBranchDetailActivity.class);
            intent.putExtra("title", tvTitle.getText().toString().trim());
            intent.putExtra("data", data);
            startActivity(intent);
        }
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a finished
     * activity reachable; messages arriving after it is collected are dropped.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<NearBranchActivity> activityRef;

        public MessageHandler(NearBranchActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NearBranchActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // Message 13 loads the next page if url is set, otherwise shows a "no more data"
                // toast.
                case 13:
                    if (!TextUtils.isEmpty(activity.url)) {
                        activity.loadData(false, true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }
                    break;
                case 12:
                    activity.srl.setRefreshing(false);
                    break;
            }
        }
    }
}
