/*
 * Shows the user's past award records in a paged, pull-to-refresh list inside a fragment, with the
 * award layout hidden. onCreateView inflates and binds the views, and onActivityCreated then sets
 * up the list and loads the first page. loadData sends a Volley request and passes the JSON to
 * handleResponse, or on failure a cached copy keyed by the request URL. handleResponse replaces,
 * appends to or creates the adapter. The next-page URL kept in url is loaded when the list is
 * scrolled to the bottom or the footer is tapped, both by posting message 12 to the handler.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.talrilia.yougudashi.adapter.AwardHistoryAdapter;
import com.talrilia.yougudashi.bean.AwardRankBean;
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

/**
 * 往期获奖记录
 */

public class AwardHistoryFragment extends BaseFragment {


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
    @Bind(R.id.re_award_layout)
    RelativeLayout reAwardLayout;

    /**
     * Stops the spinner on message 11 and loads the next page on message 12.
     */
    private FragmentHandler handler;

    private AwardHistoryAdapter adapter;
    /**
     * Holds the current first page; load more hands rows to the adapter without updating this
     * reference.
     */
    private List<AwardRankBean.Data> rankList = new ArrayList<>();
    private String userName;
    /**
     * Next-page URL from the latest response; an empty value means the last page has been reached.
     */
    private String url;
    private boolean lastPage;
    private boolean initialized = false;

    /**
     * Reads the fragment from the weak reference once, in the constructor, and keeps it in a plain
     * field that handleMessage acts on.
     */
    private static class FragmentHandler extends Handler {

        private WeakReference<AwardHistoryFragment> fragmentRef;

        private AwardHistoryFragment fragment;

        public FragmentHandler(AwardHistoryFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            this.fragment = fragmentRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case 11:
                    fragment.srlAh.setRefreshing(false);
                    break;
                // Load more runs only when a next-page URL is known; otherwise a toast is shown.
                case 12:
                    if (!TextUtils.isEmpty(fragment.url)) {
                        fragment.loadData(false, true);
                    } else {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Creates the fragment with no arguments.
     */
    public static AwardHistoryFragment newInstance() {
        AwardHistoryFragment fragment = new AwardHistoryFragment();

        return fragment;
    }

    /**
     * There are three modes. A refresh replaces the list, load more appends to it, and an initial
     * load, or a refresh before any adapter exists, creates the adapter and its listeners.
     */
    private void handleResponse(String json, boolean isRefresh, boolean isLoadMore) {
        AwardRankBean bean = new Gson().fromJson(json, AwardRankBean.class);

        url = bean.url;
        lastPage = TextUtils.isEmpty(url);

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
            // Load more appends the rows and stops the footer animation. It returns before message
            // 11, because it uses the footer animation rather than the refresh spinner.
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

            // Creating the adapter is also where the footer-click and scroll listeners are
            // attached.
            adapter = new AwardHistoryAdapter(getActivity(), rankList, 0);

            adapter.isGetAllDataOver(lastPage);

            ItemListener itemListener = new ItemListener();

            adapter.setOnRvItemClickListener(itemListener);
            rvAh.setAdapter(adapter);
            rvAh.addOnScrollListener(new ScrollListener());
        }

        // Stops the spinner started in initViews or by the pull gesture.
        handler.sendEmptyMessage(11);
    }

    /**
     * @param isRefresh  是否是下拉刷新
     * @param isLoadMore 是否是加载更多
     */
    private void loadData(final boolean isRefresh, final boolean isLoadMore) {
        String targetUrl;

        if (!isLoadMore) {
            // A first load or a refresh requests the first page for the stored user name, with no
            // date filter.
            targetUrl = "http://app.example:8080/cctv/CommDotCircle/GetUIDPTRecords?UserID=" + userName;

        } else {
            // Load more reuses the next-page URL. The adapter exists here, because only listeners
            // attached together with it post message 12.
            targetUrl = url;
            adapter.startFooterAnim();
        }

        // The request URL is the cache key, so each page has its own cached copy that the error
        // path can replay.
        final String cacheKey = targetUrl;
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        JsonObjectRequest request = new JsonObjectRequest(targetUrl, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                handleResponse(jsonObject.toString(), isRefresh, isLoadMore);

                // Cached after handling, so a later failure on the same URL can show this data.
                CacheUtil.saveCacheInfo(getActivity(), cacheKey, jsonObject.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                String cache = CacheUtil.readCacheInfo(getActivity(), cacheKey);

                if (!TextUtils.isEmpty(cache)) {
                    handleResponse(cache, isRefresh, isLoadMore);
                } else {
                    // With no cached copy, the spinner and the footer animation are stopped and
                    // the list stays as it was.
                    if (isLoadMore) {
                        adapter.stopFooterAnim();
                    }
                    handler.sendEmptyMessage(11);
                }
            }
        });

        // Tagging with the fragment lets onDestroyView cancel all of its pending requests through
        // cancelAll(this).
        request.setTag(this);
        queue.add(request);
    }
    /**
     * Row taps are ignored; footer taps post message 12.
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
     * After scrolling stops with pages left, posts message 12 once the last item is fully visible.
     * For example, with 15 items this happens only when position 14 is completely on screen.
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
     * Pull-to-refresh reloads the first page.
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            loadData(true, false);
        }
    }

    /**
     * Needs the views bound in onCreateView. The spinner is turned on here and stays on until
     * message 11 follows the first response, or a failure with no cache.
     */
    private void initViews() {
        handler = new FragmentHandler(this);
        userName = SPUtil.getString(getActivity(), "user_name");
        reAwardLayout.setVisibility(View.GONE);
        srlAh.setColorSchemeResources(R.color.blue, R.color.green);
        srlAh.setOnRefreshListener(new RefreshListener());
        srlAh.setRefreshing(true);

        DividerSimple itemDecoration = new DividerSimple(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvAh.setLayoutManager(layoutManager);
        rvAh.addItemDecoration(itemDecoration);
        rvAh.setHasFixedSize(true);
    }

    /**
     * Runs after onCreateView, so the bound views exist before the list is set up and the first
     * page is requested.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadData(false, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_award_history, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the requests tagged with this fragment before unbind nulls the view fields, so
        // their callbacks are not delivered to views that are gone.
        VolleyUtil.getQueue(getActivity()).cancelAll(this);
        ButterKnife.unbind(this);
    }
}
