/*
 * Shows a paged two-column grid of items fetched as JSON with Volley, with pull-to-refresh and
 * load-more. The first-page URL is built from the "commid" intent extra. Every response is parsed
 * with Gson into TeleInfo, whose url field is the next page's address and whose emptiness marks
 * the end of the data. showData takes one of three paths: it builds the grid and adapter on the
 * first load, replaces the list on a refresh, or appends to the adapter on a load-more. Load-more
 * starts when the footer is tapped or when the grid settles with its last item fully visible; both
 * post message 14 to a weakly referencing handler, and message 2 stops the refresh spinner.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvTacticsAdapter;
import com.talrilia.yougudashi.bean.TeleInfo;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class TacticsActivity extends AppCompatActivity {
    @Bind(R.id.iv_arv_back)
    ImageView ivArvBack;
    @Bind(R.id.tv_arv_title)
    TextView tvTitle;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.rv_arv)
    RecyclerView rvView;
    @Bind(R.id.srl_arv)
    SwipeRefreshLayout srl;
    /**
     * Carries UI work as messages 14 (load more) and 2 (stop refreshing); it is created in
     * initViews, so it must exist before any request returns.
     */
    private ActivityHandler handler;
    private RvTacticsAdapter adapter;
    private boolean allDataOver;//已经请求到所有数据了
    /**
     * Items ItemClickListener indexes by adapter position; it is replaced on the first load and on
     * every refresh.
     */
    private List<TeleInfo.TeleDetail> dataList = new ArrayList<>();
    private String nextUrl;//加载更多的地址
    /**
     * Guards load-more so that a second trigger while a page is in flight is ignored; it is reset
     * on both success and failure.
     */
    private boolean isLoadingMore;
    private String commId;


    private void initViews() {
        handler = new ActivityHandler(this);
        srl.setColorSchemeResources(R.color.blue, R.color.green);
        srl.setOnRefreshListener(new RefreshListener());
        // Read once here and used by every first-page request through buildListUrl.
        commId = getIntent().getStringExtra("commid");

    }

    /**
     * @param s          加载到的播报数据
     * @param isRefresh  是否刷新
     * @param isLoadMore 是否加载更多
     */
    private void showData(String s, boolean isRefresh, boolean isLoadMore) {
        TeleInfo info = new Gson().fromJson(s, TeleInfo.class);
        nextUrl = info.url;
        // A null or empty url means there is no further page. This flag gates the scroll trigger
        // and is passed on to the adapter.
        allDataOver = TextUtils.isEmpty(nextUrl);
        // Only the initial load creates the adapter, so a refresh before any successful load takes
        // the initial path, and load-more depends on it having succeeded first.
        if (isRefresh && adapter != null) {
            // A refresh replaces dataList with the new first page, so positions used by
            // ItemClickListener refer to the fresh list.
            dataList = info.data;
            if (dataList.size() <= 0) {
                tvEmpty.setVisibility(View.VISIBLE);
                rvView.setVisibility(View.GONE);
            } else {
                tvEmpty.setVisibility(View.GONE);
                rvView.setVisibility(View.VISIBLE);
            }
            adapter.isGetAllDataOver(allDataOver);
            adapter.updateList(dataList);
        } else if (isLoadMore) {
            List<TeleInfo.TeleDetail> subList = info.data;
            isLoadingMore = false;
            adapter.isGetAllDataOver(allDataOver);
            adapter.addFooterList(subList);
            adapter.stopFooterAnim();
            // Returns early so message 2 is not sent; the load-more path never turns the refresh
            // spinner on.
            return;
        } else {
            dataList = info.data;
            if (dataList.size() <= 0) {
                tvEmpty.setVisibility(View.VISIBLE);
                rvView.setVisibility(View.GONE);

            } else {
                tvEmpty.setVisibility(View.GONE);
                rvView.setVisibility(View.VISIBLE);
            }
            // Two columns; the span lookup below lets the last adapter position take both.
            GridLayoutManager lm = new GridLayoutManager(this, 2);
            rvView.setLayoutManager(lm);
            rvView.setHasFixedSize(true);
            rvView.setFocusable(false);
            adapter = new RvTacticsAdapter(this, dataList);
            adapter.setOnRvFooterClickListener(new FooterClickListener());
            adapter.setOnRvItemClickListener(new ItemClickListener());
            adapter.isGetAllDataOver(allDataOver);
            rvView.setAdapter(adapter);
            rvView.addOnScrollListener(new ScrollListener());
            //处理GridManager的item位置问题
            lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For example, if getItemCount returns 11, position 10 spans both columns and
                    // positions 0 to 9 take one column each.
                    return adapter.getItemCount() - 1 == position ? 2 : 1;
                }
            });
        }

        // 2: 结束刷新
        handler.sendEmptyMessage(2);
    }

    /**
     * @param isRefresh  是否下拉刷新
     * @param isLoadMore 是否上拉加载更多
     */
    private void requestData(final boolean isRefresh, final boolean isLoadMore) {
        String url;
        if (isLoadMore) {
            // A load-more that arrives while one is already in flight returns here without sending
            // anything.
            if (isLoadingMore) return;
            isLoadingMore = true;
            // The footer animation started here is stopped in the success path of showData or in
            // the error listener.
            adapter.startFooterAnim();
            url = nextUrl;
        } else {
            // First load and refresh both fetch page 1 from buildListUrl, while load-more follows
            // the nextUrl from the last response.
            srl.setRefreshing(true);
            url = buildListUrl();
        }
        // With a null request body, JsonObjectRequest issues a GET.
        JsonObjectRequest req = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The JSON object is turned back into a string so that Gson can map it
                        // onto TeleInfo.
                        showData(response.toString(), isRefresh, isLoadMore);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(TacticsActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                        if (isLoadMore) {
                            isLoadingMore = false;
                            adapter.stopFooterAnim();
                        }
                        // After an error, the spinner is cleared one second later instead of at
                        // once.
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                });
        RequestQueue queue = VolleyUtil.getQueue(this);
        // The tag lets the shared queue cancel this screen's requests as a group through
        // cancelAll.
        req.setTag("TacticsActivity");
        queue.add(req);
    }

    private String buildListUrl() {
        // Always asks for pageNumber=1; later pages come only through the url that each response
        // returns.
        return "http://api.example:8080/cctv/CommDotCircle/GetCommMethod?CommID=" + commId + "&pageNumber=1";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srl_rv);
        ButterKnife.bind(this);
        // initViews must run first, because requestData uses srl and, once a reply arrives, the
        // handler.
        initViews();
        requestData(false, false);
    }

    @OnClick({R.id.iv_arv_back, R.id.tv_arv_title, R.id.tv_empty})
    public void onViewClicked(View view) {
        if (view.getId() != R.id.iv_arv_back) {
        }
    }

    /**
     * item点击事件
     */
    private class ItemClickListener implements RvTacticsAdapter.OnRvItemClickListener {

        @Override
        public void onItemClick(View view, int pos) {
            // pos indexes dataList directly, so it relies on the adapter showing the same order.
            final TeleInfo.TeleDetail teleDetail = dataList.get(pos);
            Intent intent = new Intent(TacticsActivity.this, VideoPlayActivity.class);
            intent.putExtra("detailUrl", teleDetail.FilePath);
            startActivity(intent);
        }
    }

    /**
     * 点击加载更多执行的动作
     */
    private class FooterClickListener implements RvTacticsAdapter.OnRvFooterClickListener {

        @Override
        public void onFooterClick() {
            // 14: 加载更多
            handler.sendEmptyMessage(14);
        }
    }

    /**
     * 下拉刷新数据
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Goes through requestData(true, false), which fetches page 1 again and sends it down
            // the refresh path of showData.
            srl.setRefreshing(true);
            requestData(true, false);
        }
    }

    /**
     * RV滑到底部执行的方法
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checked only when scrolling settles, and no longer once allDataOver is set.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !allDataOver) {
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager llm = (LinearLayoutManager) rvView.getLayoutManager();
                // Fires only when the final adapter position is completely on screen, not merely
                // partly visible.
                if (llm.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                    handler.sendEmptyMessage(14);
                }
            }
        }
    }

    /**
     * Handler的静态内部类
     */
    private static class ActivityHandler extends Handler {
        /**
         * The weak reference lets a message handled after the activity is gone find null and be
         * dropped, instead of keeping the activity in memory.
         */
        private WeakReference<TacticsActivity> activityRef;


        public ActivityHandler(TacticsActivity act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TacticsActivity activity = activityRef.get();
            if (activity == null) return;//统一添加activity为空的判断
            switch (msg.what) {
                case 14:
                    // Checks nextUrl again when the message is handled; if none is left, it shows
                    // a toast instead of making a request.
                    if (!TextUtils.isEmpty(activity.nextUrl)) {
                        activity.requestData(false, true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }
                    break;
                case 2:
                    activity.srl.setRefreshing(false);
                    break;
            }
        }
    }
}
