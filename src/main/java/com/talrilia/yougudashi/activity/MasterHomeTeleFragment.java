/*
 * Shows a pull-to-refresh list of live items fetched with Volley and loads further pages when the
 * user scrolls to the end. onActivityCreated sets up the views and requests page one.
 * handleResponse builds the adapter on that first response, replaces its rows on refresh and
 * appends rows on load-more. A scroll listener posts message 13 when the last item is fully
 * visible, and the handler then requests nextPageUrl. isLoadingMore and noMoreData stop the
 * listener while a page is loading or after the last page.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvMtTeleAdapter;
import com.talrilia.yougudashi.bean.MtLiveInfo;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class MasterHomeTeleFragment extends BaseFragment {


    @Bind(R.id.rv_mh_tele)
    RecyclerView rvMhTele;
    @Bind(R.id.srl_mh_tele)
    SwipeRefreshLayout srlMhTele;
    @Bind(R.id.tv_mh_empty)
    TextView tvEmpty;

    private TeleMessageHandler handler;
    private RvMtTeleAdapter adapter;
    private String nextPageUrl;
    /**
     * True once a response carries no next-page URL, which stops the scroll listener from paging.
     */
    private boolean noMoreData;
    /**
     * Set when a load-more request starts and cleared on its response or error. The scroll
     * listener skips paging while it is set.
     */
    private boolean isLoadingMore;
    private List<MtLiveInfo.Data> dataList;


    public static MasterHomeTeleFragment newInstance() {
        return new MasterHomeTeleFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mh_tele, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        requestData(false, false);
    }

    private void initViews() {
        handler = new TeleMessageHandler(this);

        srlMhTele.setColorSchemeResources(R.color.blue, R.color.green);
        srlMhTele.setOnRefreshListener(new TeleRefreshListener());
        TeleScrollListener scrollListener = new TeleScrollListener();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        DividerSimple dividerSimple = new DividerSimple(getActivity());
        rvMhTele.setLayoutManager(linearLayoutManager);
        rvMhTele.addItemDecoration(dividerSimple);
        rvMhTele.setHasFixedSize(true);
        rvMhTele.addOnScrollListener(scrollListener);
    }


    /**
     * Load-more sets isLoadingMore and starts the footer animation before switching the path from
     * page one to nextPageUrl, so the adapter must already exist.
     */
    private void requestData(final boolean isRefresh, final boolean loadMore) {
        String path = "http://app.example:8080/cctv/AppSJOperateNotes/GetNewLive?pagenum=1";
        if (loadMore) {
            isLoadingMore = true;
            adapter.startFooterAnim();
            path = nextPageUrl;
        }
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        JsonObjectRequest request = new JsonObjectRequest(path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response.toString(), isRefresh, loadMore);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load-more clears isLoadingMore and leaves nextPageUrl as it was, so the
                // next scroll stop at the bottom retries the same page.
                if (loadMore) {
                    isLoadingMore = false;
                    adapter.stopFooterAnim();
                }
                // stop the refresh indicator
                handler.sendEmptyMessage(12);
            }
        });
        queue.add(request);
    }

    /**
     * Example: if a refresh response arrives while adapter is still null, it falls through to the
     * first-load branch and builds the adapter there.
     */
    private void handleResponse(String response, boolean isRefresh, boolean loadMore) {
        Gson mapper = new Gson();
        MtLiveInfo message = mapper.fromJson(response, MtLiveInfo.class);
        nextPageUrl = message.url;
        noMoreData = TextUtils.isEmpty(nextPageUrl);
        // Refresh reuses the adapter from the first load, if there is one, and leaves the empty view as it is.
        if (isRefresh && adapter != null) {
            dataList = message.data;
            adapter.updateList(dataList);
        } else if (loadMore) {
            List<MtLiveInfo.Data> list = message.data;
            isLoadingMore = false;
            adapter.isGetAllDataOver(noMoreData);
            adapter.addFooterList(list);
            adapter.stopFooterAnim();
            return;
        } else {
            // The response can arrive after onDestroyView has unbound the views; in that case the
            // first load stops here, before touching them.
            if (rvMhTele == null) {
                return;
            }
            dataList = message.data;
            if (dataList.size() < 1) {
                tvEmpty.setVisibility(View.VISIBLE);
            }
            adapter = new RvMtTeleAdapter(getActivity(), dataList);
            adapter.isGetAllDataOver(noMoreData);
            rvMhTele.setAdapter(adapter);
        }
        // stop the refresh indicator
        handler.sendEmptyMessage(12);
    }


    private class TeleScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // All four conditions must hold: the scroll has stopped, more pages exist, the adapter
            // is built and no load-more is running.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMoreData
                    && adapter != null && !isLoadingMore) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvMhTele.getLayoutManager();
                // Paging fires only when the adapter's last position is completely visible, so a
                // partly shown last row does not count. For example, with getItemCount 21,
                // position 20 must be fully on screen.
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPosition == adapter.getItemCount() - 1) {
                    // reached the last item: load the next page
                    handler.sendEmptyMessage(13);
                }
            }
        }
    }


    /**
     * Only unbinds the views. The handler's null check on srlMhTele and the first-load check in
     * handleResponse depend on the fields being nulled here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Reads the fragment through the weak reference for each message and ignores the message if
     * the fragment is gone or its views are unbound.
     */
    private static class TeleMessageHandler extends Handler {
        private WeakReference<MasterHomeTeleFragment> fragmentRef;

        public TeleMessageHandler(MasterHomeTeleFragment fragment) {
            fragmentRef = new WeakReference<MasterHomeTeleFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MasterHomeTeleFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.srlMhTele == null) {
                return;
            }
            switch (msg.what) {
                // refresh finished
                case 12:
                    fragment.srlMhTele.setRefreshing(false);
                    break;

                // load the next page
                case 13:
                    // Message 13 asks for the next page only when a URL is stored and otherwise
                    // shows a no-more-data toast.
                    if (!TextUtils.isEmpty(fragment.nextPageUrl)) {
                        fragment.requestData(false, true);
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
     * A pull gesture reloads page one with isRefresh set.
     */
    private class TeleRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            requestData(true, false);
        }
    }
}
