/*
 * Shows a paged, pull-to-refresh list of a live room's tips and lets a logged-in user spend points
 * to open one in a web dialog. requestData builds either the first-page address or the stored
 * next-page address and sends it through the shared Volley queue. It caches each reply under its
 * address and replays that cache when the request fails. handleResponse parses the JSON and then
 * builds the adapter, replaces its list or appends a page. Reaching the list end or tapping the
 * footer posts message 11 to FragmentHandler to load the next page, and message 12 stops the
 * refresh spinner.
 */
package com.talrilia.yougudashi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvLiveJinNangAdapter;
import com.talrilia.yougudashi.bean.LiveJinNangInfo;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.WebDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class LiveItemJinNangFragment extends BaseFragment {

    @Bind(R.id.tv_sr_empty)
    TextView tvSrEmpty;
    @Bind(R.id.rv_sr)
    RecyclerView rvSr;
    @Bind(R.id.srl_sr)
    SwipeRefreshLayout srlSr;


    private String liveId; //直播间ID
    private String userName; // 用户名
    private RvLiveJinNangAdapter adapter;
    /**
     * Next-page address taken from the last parsed reply; an empty or null value means there is no
     * further page.
     */
    private String pageUrl;
    /**
     * True when the last reply carried no next-page address; it blocks scroll-triggered loading
     * and is passed to the adapter.
     */
    private boolean allDataOver;
    private FragmentHandler handler;
    /**
     * Items that click positions index into in openTip and useTip; initial and refresh loads
     * replace this list, while load-more pages go to the adapter through addFooterList.
     */
    private List<LiveJinNangInfo.Data> dataList = new ArrayList<>();
    /**
     * Read from preferences and sent as userRole + 1, so a stored role of 0 requests Typeid=1.
     */
    private int userRole;
    /**
     * Set in onCreateView and cleared in onDestroyView; replies and handler messages check it
     * before touching views.
     */
    private boolean viewCreated = false; // 为了做判断，避免回调时，该fragment已被回收
    /**
     * Prevents overlapping next-page requests; it is set when one starts and cleared on reply, on
     * error or in onStop.
     */
    private boolean isLoadingMore = false;

    /**
     * Must run after ButterKnife has bound the views, which onActivityCreated guarantees; it also
     * creates the handler that later replies post to.
     */
    private void initView() {
        userName = SPUtil.getString(getActivity(), "user_name");
        userRole = SPUtil.getInt(getActivity(), "user_role");
        srlSr.setColorSchemeResources(R.color.blue, R.color.green);
        srlSr.setOnRefreshListener(new RefreshListener());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvSr.setLayoutManager(layoutManager);
        rvSr.setHasFixedSize(true);
        rvSr.setFocusable(false);
        handler = new FragmentHandler(this);
    }

    /**
     * 支付/读取嘉宾锦囊
     */
    private void openTip(int position) {
        // Users who are not logged in get a login prompt and no request is made.
        if (!SPUtil.getBoolean(getActivity(), "user_is_login", false)) {
            Utils.showLoginSnackBar(getActivity());
            return;
        }
        LiveJinNangInfo.Data data = dataList.get(position);
        // A nonzero IsRead means the tip is already paid for, so it opens directly; zero asks for
        // confirmation before points are spent.
        if (data.IsRead != 0) {
            showWebDialog(data.TipUrl);
        } else {
            AlertDialog adBuyTip = new AlertDialog.Builder(getActivity())
                    .setMessage("查看内容会消耗您的部分积分，是否查看？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            useTip(position);
                        }

                    })
                    .setNegativeButton("取消", null)
                    .create();
            adBuyTip.setCanceledOnTouchOutside(true);
            adBuyTip.show();
        }
    }

    private void showWebDialog(String url) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(WebDialogFragment.newInstance(url), "web_dialog");
        ft.commit();
    }

    /**
     * The two flags choose one of three paths: refresh of an existing adapter, append of a next
     * page, or first build of the adapter.
     */
    private void handleResponse(String response, final boolean isOnRefresh, boolean isOnLoadMore) {
        if (!viewCreated) {
            return;
        }
        Gson mapper = new Gson();
        LiveJinNangInfo data = mapper.fromJson(response, LiveJinNangInfo.class);
        pageUrl = data.url;
        // Recomputed on every reply, so allDataOver turns true when the server stops sending a
        // next-page address.
        allDataOver = TextUtils.isEmpty(pageUrl);
        // A refresh that arrives before any adapter exists falls through to the last branch and
        // builds the adapter there.
        if (isOnRefresh && adapter != null) {
            dataList = data.data;
            if (dataList.size() <= 0) {
                tvSrEmpty.setVisibility(View.VISIBLE);
                rvSr.setVisibility(View.GONE);
            } else {
                tvSrEmpty.setVisibility(View.GONE);
                rvSr.setVisibility(View.VISIBLE);
            }
            adapter.isGetAllDataOver(allDataOver);
            adapter.updateList(dataList);
        } else if (isOnLoadMore) {
            List<LiveJinNangInfo.Data> items = data.data;
            adapter.isGetAllDataOver(allDataOver);
            adapter.addFooterList(items);
            adapter.stopFooterAnim();
            return;
        } else {
            dataList = data.data; // 刷新数据
            if (dataList.size() <= 0) {
                tvSrEmpty.setVisibility(View.VISIBLE);
                rvSr.setVisibility(View.GONE);
            } else {
                tvSrEmpty.setVisibility(View.GONE);
                rvSr.setVisibility(View.VISIBLE);
            }
            // The first build creates the adapter over dataList, adds the scroll listener and
            // wires the item callbacks.
            ScrollListener scrollListener = new ScrollListener();
            adapter = new RvLiveJinNangAdapter(getActivity(), dataList);
            adapter.isGetAllDataOver(allDataOver);
            rvSr.addOnScrollListener(scrollListener);
            adapter.setOnRvItemAllListener(new RvItemListener());
            rvSr.setAdapter(adapter);
        }

        // Posting message 12 stops the pull-to-refresh spinner after a first load or a refresh.
        handler.sendEmptyMessage(12);

    }

    private void requestData(final boolean isOnRefresh, final boolean isOnLoadMore) {
        String url;
        if (isOnLoadMore) { // 判断刷新、加载更多、初始加载
            // A second load-more while one is pending is dropped. The adapter must already exist
            // here, which holds because message 11 only comes from its scroll listener and footer.
            if (isLoadingMore) {
                return;
            }
            isLoadingMore = true;
            adapter.startFooterAnim();
            url = pageUrl;
        } else {
            // The first-page address always asks for pagenum=1; refresh and initial load share it,
            // and later pages come from pageUrl.
            url = "http://live.example:8080/cctv/AppInterface/GetLiveHotTip?Typeid=" + (userRole + 1)
                    + "&LiveID=" + liveId + "&UserID=" + userName + "&pagenum=1";
        }

        // A final copy is needed so the callbacks can capture it; it also serves as the cache key,
        // so each page is cached separately.
        final String finalUrl = url;
        RequestQueue requestQueue = VolleyUtil.getQueue(getActivity());
        JsonObjectRequest request = new JsonObjectRequest(finalUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The flag is cleared before parsing so the next scroll to the end can start
                // another page.
                if (isOnLoadMore) {
                    isLoadingMore = false;
                }
                handleResponse(response.toString(), isOnRefresh, isOnLoadMore);
                CacheUtil.saveCacheInfo(getActivity(), finalUrl, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isOnLoadMore) {
                    isLoadingMore = false;
                }
                // On network failure the last cached reply for the same address is shown instead.
                String result = CacheUtil.readCacheInfo(getActivity(), finalUrl);
                if (!TextUtils.isEmpty(result)) {
                    handleResponse(result, isOnRefresh, isOnLoadMore);
                } else if (viewCreated) {
                    // With no cache, only the spinners stop, and only while the view still exists.
                    if (isOnLoadMore) {
                        adapter.stopFooterAnim();
                    }
                    handler.sendEmptyMessage(12);
                }
            }
        });
        // onStop cancels requests by this tag.
        request.setTag("LiveItemIdeaFragment");
        requestQueue.add(request);

    }

    /**
     * 使用读取嘉宾锦囊
     *
     * @param position listitem的索引
     */
    private void useTip(final int position) {
        // The cost goes in num with a leading minus, so an IntegNum of 20 sends num=-20.
        final LiveJinNangInfo.Data data = dataList.get(position);
        String url = "http://points.example/app/AppService/UseTip?" +
                "uid=" + userName + "&tid=" + data.TipID + "&num=-" + data.IntegNum;

        RequestQueue queue = VolleyUtil.getQueue(getActivity());

        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // A reply of "1" means the points were taken; "2" means the user has too few
                // points; any other reply counts as a data error.
                if (result.equals("1")) {
                    showWebDialog(data.TipUrl);
                    markTipRead(data.TipID);
                    adapter.refreshSingle(position);
                    // Marking the local item read lets the next tap open the tip without asking
                    // again.
                    dataList.get(position).IsRead = 1;
                } else if (result.equals("2")) {
                    Toast.makeText(getActivity(), "积分不足", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "网络加载失败！请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });
        request.setTag("LiveItemIdeaFragment_jf");

        queue.add(request);
    }

    /**
     * 标记该条目已被阅读
     *
     * @param id 该条目ID
     */
    private void markTipRead(String id) {
        // The result is ignored in both callbacks. The request has no tag, so onStop does not
        // cancel it.
        String url = "http://live.example:8080/cctv/AppInterface/AddReadTip?TipID=" + id +
                "&UserID=" + userName;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Both flags false selects the first-page load that builds the adapter.
        requestData(false, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be created with an arguments bundle holding liveId.
        liveId = getArguments().getString("liveId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_srl_rv, null);
        ButterKnife.bind(this, view);
        viewCreated = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        ButterKnife.unbind(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Volley delivers no callback for cancelled requests, so isLoadingMore is reset here or no
        // later page could load.
        VolleyUtil.cancelGetRequest("LiveItemIdeaFragment");
        VolleyUtil.cancelGetRequest("LiveItemIdeaFragment_jf");
        isLoadingMore = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 停止时被取消的请求在返回界面时重新发起
        if (srlSr.isRefreshing()) {
            requestData(true, false);
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            requestData(true, false);
        }
    }

    /**
     * RecyclerView滚动监听事件 <br>
     * <p> onScrollStateChanged()方法会在RecyclerView滑行(scroll)状态改变(如由滑行变为停止)时被触发
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // More is loaded only when scrolling stops with the last adapter position fully
            // visible; with 21 items that position must be 20.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !allDataOver && adapter != null && viewCreated
                    && ((LinearLayoutManager) rvSr.getLayoutManager()).findLastCompletelyVisibleItemPosition()
                    == adapter.getItemCount() - 1) {
                //滑到底部了，这里进行跟多数据的加载
                handler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * Static and holding a weak reference, so queued messages do not keep the fragment alive.
     */
    private static class FragmentHandler extends Handler {
        private WeakReference<LiveItemJinNangFragment> fragmentRef;

        public FragmentHandler(LiveItemJinNangFragment fragment) {
            this.fragmentRef = new WeakReference<LiveItemJinNangFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LiveItemJinNangFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment or its view is gone are dropped.
            if (fragment == null || !fragment.viewCreated) {
                return;
            }

            switch (msg.what) {
                case 11:// 加载更多
                    if (!TextUtils.isEmpty(fragment.pageUrl)) {//当pageUrl不为空的时候，加载下一页
                        fragment.requestData(false, true);//加载剩余数据
                    } else {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    }
                    break;
                case 12: // 数据加载完成后，停止头部刷新动画
                    fragment.srlSr.setRefreshing(false);
                    break;
            }

        }
    }

    private class RvItemListener implements OnRvItemThreeListener {
        @Override
        public void onItemClick(View v, int position) {
        }

        /**
         * Footer item点击事件，加载更多被点击了，那就直接加载更多数据
         */
        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(11);
        }

        /**
         * 读取嘉宾锦囊
         *
         * @param position 被点击item的索引
         */
        @Override
        public void onInnerViewClick(int position) {
            openTip(position);
        }
    }

}
