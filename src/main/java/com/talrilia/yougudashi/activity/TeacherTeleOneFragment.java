/*
 * Shows a paged list of teacher posts for one theme, with pull-to-refresh and load-more on scroll.
 * requestData fetches page 1, or for load-more the next-page URL from the previous response;
 * handleResponse parses the reply and either replaces the list, appends a footer page, or creates
 * the adapter on the first load. Scrolling to the end and footer clicks go through UiHandler
 * message 12 to request more, and message 11 ends the refresh spinner. The shared flags noMoreData
 * and loadingMore stop requests once no next URL remains and allow one load-more in flight at a
 * time.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvTteAdapter;
import com.talrilia.yougudashi.bean.TcTeleData;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class TeacherTeleOneFragment extends BaseFragment {

    @Bind(R.id.tv_tte_title)
    TextView tvTteTitle;

    @Bind(R.id.rv_tte)
    RecyclerView rvTte;
    @Bind(R.id.srl_tte)
    SwipeRefreshLayout srlTte;

    /**
     * Next-page URL from the last response; null or empty marks the last page.
     */
    private String nextPageUrl;
    private RvTteAdapter adapter;
    private List<TcTeleData.Data> dataList;

    private boolean noMoreData;
    /**
     * True while a load-more request is in flight; set in requestData and cleared on its response
     * or error.
     */
    private boolean loadingMore;
    public String themeId;

    private UiHandler uiHandler;

    private void initView() {
        TeacherTeleActivity a = (TeacherTeleActivity) getActivity();
        themeId = a.themeId;

        uiHandler = new UiHandler(this);
        srlTte.setColorSchemeResources(R.color.blue, R.color.green);
        srlTte.setOnRefreshListener(new RefreshListener());
        // The spinner starts on because onActivityCreated sends the first request right after
        // this; message 11 turns it off.
        srlTte.setRefreshing(true);

        ScrollLoadListener listener = new ScrollLoadListener();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        DividerSimple divider = new DividerSimple(getActivity());
        rvTte.setLayoutManager(layoutManager);
        rvTte.addItemDecoration(divider);
        rvTte.setHasFixedSize(true);
        rvTte.addOnScrollListener(listener);
    }


    /**
     * 判断当前的请求类型，需不需要通知适配器刷新数据
     * 然后设置adapter 或下拉刷新的View的刷新状态
     */
    private void handleResponse(String res, boolean frfl, boolean loadDown) {
        TcTeleData load = new Gson().fromJson(res, TcTeleData.class);
        nextPageUrl = load.url;
        // Every response, refreshes included, resets noMoreData from its own next URL.
        noMoreData = TextUtils.isEmpty(nextPageUrl);
        // A refresh that returns before any adapter exists falls through to the first-load branch,
        // since loadDown is false.
        if (frfl && adapter != null) {// refresh
            dataList = load.data;
            adapter.updateList(dataList);
        } else if (loadDown) {//滚动加载
            List<TcTeleData.Data> data = load.data;
            loadingMore = false;
            adapter.isGetAllDataOver(noMoreData);
            adapter.addFooterList(data);
            adapter.stopFooterAnim();
            return;
        } else {//第一次加载
            // If the views were unbound meanwhile, the response is dropped and no spinner message
            // is sent.
            if (rvTte == null) return;
            dataList = load.data;
            OnRvItemThreeListener itemClickListener = new ItemClickListener();
            adapter = new RvTteAdapter(getActivity(), dataList);
            adapter.setOnRvItemClickListener(itemClickListener);
            adapter.isGetAllDataOver(noMoreData);
            rvTte.setAdapter(adapter);
        }
        // Sent as a message so UiHandler can check that the fragment and srlTte still exist before
        // touching the spinner.
        uiHandler.sendEmptyMessage(11);
    }

    private void requestData(final boolean frfl, final boolean loadDown) {
        String url;
        if (loadDown) {
            // A second load-more while one is running is ignored.
            if (loadingMore) return;
            loadingMore = true;
            adapter.startFooterAnim();
            url = nextPageUrl;
        } else {
            // Refresh and first load both restart at page 1.
            url = "http://live.example:8080/cctv/LiterLive/GetLiveCont?ThemeID=" + themeId + "&pagenum=" + 1;
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleResponse(response.toString(), frfl, loadDown);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadDown) {
                    // Clearing loadingMore lets a later scroll retry the same nextPageUrl.
                    loadingMore = false;
                    adapter.stopFooterAnim();
                }
                uiHandler.sendEmptyMessage(11);
            }
        });
        VolleyUtil.getQueue(getActivity()).add(jsonRequest);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        requestData(false, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tt_tele, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 刷新监听器
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            requestData(true, false);
        }
    }

    /**
     * 滚动加载
     */
    private class ScrollLoadListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (noMoreData) return;
                if (adapter == null) return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvTte.getLayoutManager();
                // Loads more only when the last adapter position is fully visible as scrolling
                // stops. Example: with getItemCount 21, count is 20, so position 20 must be fully
                // shown.
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int count = adapter.getItemCount() - 1;
                if (lastPosition == count)
                    uiHandler.sendEmptyMessage(12);
            }
        }
    }

    /**
     * 点击后跳转到老师动态界面
     */
    private class ItemClickListener implements OnRvItemThreeListener {
        @Override
        public void onFooterClick() {
            uiHandler.sendEmptyMessage(12);
        }

        @Override
        public void onInnerViewClick(int position) {
            // position indexes dataList directly.
            TcTeleData.Data data = dataList.get(position);
            Intent intent = new Intent(getActivity(), TeacherTeleActivity.class);
            intent.putExtra("teacherName", data.TrueName);
            intent.putExtra("teacherId", data.UserID);
            intent.putExtra("title", data.Title);
            intent.putExtra("themId", data.ThemeID);
            startActivity(intent);
        }

        @Override
        public void onItemClick(View view, int position) {
            TcTeleData.Data data = dataList.get(position);
            Utils.toTaPageActivity(getActivity(), data.UserType, data.UserID);
        }
    }

    private static class UiHandler extends Handler {
        /**
         * The fragment is held weakly so queued messages do not keep it alive.
         */
        private WeakReference<TeacherTeleOneFragment> fragmentRef;

        public UiHandler(TeacherTeleOneFragment fragment) {
            fragmentRef = new WeakReference<TeacherTeleOneFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TeacherTeleOneFragment fragment = fragmentRef.get();
            // srlTte is null after unbind, so messages handled after onDestroyView are dropped.
            if (fragment == null || fragment.srlTte == null) return;
            switch (msg.what) {
                case 11:
                    fragment.srlTte.setRefreshing(false);
                    break;
                case 12://更多的数据请求
                    // Checked again here because a response may have set noMoreData after the
                    // message was sent; the user then gets a toast instead of a request.
                    if (fragment.noMoreData) {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                        break;
                    }
                    fragment.requestData(false, true);
                    break;
            }
        }
    }
}
