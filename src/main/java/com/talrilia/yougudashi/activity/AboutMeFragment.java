/*
 * Shows one paged list of messages in a swipe-to-refresh RecyclerView and picks between two feeds
 * by the index passed to newInstance. requestData fetches a page with Volley, and handleResponse
 * parses it with Gson. A full load builds a new adapter, a refresh replaces the list in the
 * existing adapter, and a load-more appends a page to it. Each response carries the next page's
 * address, which is kept in pageUrl. Scroll and footer events, and the end of each load, go
 * through MessageHandler messages 14 and 12, and a failed request falls back to the cached
 * response for the same address. Item clicks open the message through ToJumpUtil and may ask the
 * host AboutMeActivity to record read status.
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
import com.talrilia.yougudashi.adapter.RvAboutMeJNAdapter;
import com.talrilia.yougudashi.adapter.RvAboutMeNearAdapter;
import com.talrilia.yougudashi.bean.MsgJnInfo;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.MsgNearInfo;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.ToJumpUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AboutMeFragment extends BaseFragment {


    @Bind(R.id.tv_sr_empty)// 显示空白数据
            TextView tvSrEmpty;
    @Bind(R.id.tv_sr_recommend)
            TextView tvSrRecommend;
    @Bind(R.id.rv_sr)
    RecyclerView rvSr;
    @Bind(R.id.srl_sr)
    SwipeRefreshLayout srlSr;

    private MessageHandler handler;
    /**
     * Set by newInstance and read back in onCreate: 0 selects the comm-message feed parsed as
     * MsgNearInfo, and 1 selects the hot-tip feed parsed as MsgJnInfo.
     */
    private int fmIndex;
    /**
     * Address of the next page, taken from the last parsed response; load-more requests it
     * directly, and an empty value means there are no further pages.
     */
    private String pageUrl;
    /**
     * Emptiness of pageUrl, kept so the scroll listener can skip its position check when nothing
     * more can be loaded.
     */
    private boolean urlEmpty;
    /**
     * The click listener indexes these rows by position; they are reassigned on each full load or
     * refresh.
     */
    private List<MsgJnInfo.Data> jnList = new ArrayList<>();
    private List<MsgNearInfo.Data> nearList = new ArrayList<>();
    private RvAboutMeNearAdapter nearAdapter;
    private RvAboutMeJNAdapter jnAdapter;
    private ToJumpUtil toJumpUtil;
    /**
     * Set while a load-more request is in flight and cleared in both Volley callbacks, so repeated
     * scroll or footer triggers do not fetch the same page twice.
     */
    private boolean loadingMore;
    /**
     * A single shared instance lets handleResponse remove it before adding it again, so repeated
     * full loads never leave it registered twice.
     */
    private final ScrollListener scrollListener = new ScrollListener();

    /**
     * Stores the index under the key that onCreate reads; onCreate calls getArguments() without a
     * null check, so the fragment should be created through this method.
     */
    public static AboutMeFragment newInstance(int fmIndex) {
        AboutMeFragment fragment = new AboutMeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fmindex", fmIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Holds the fragment weakly so a queued message does not keep it alive, and drops messages
     * that arrive once it is gone or no longer added. Message 12 stops the refresh spinner;
     * message 14 loads the next page if pageUrl is set and otherwise toasts that there is no more
     * data.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<AboutMeFragment> fragmentRef;

        public MessageHandler(AboutMeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AboutMeFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            switch (msg.what) {
                case 12:
                    fragment.srlSr.setRefreshing(false);
                    break;
                case 14:
                    if (!TextUtils.isEmpty(fragment.pageUrl)) {
                        fragment.requestData(false, true);
                    } else {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fmIndex = getArguments().getInt("fmindex");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Inflated without a parent, so the view is not attached here; ButterKnife then fills the
        // annotated fields from it.
        View view = inflater.inflate(R.layout.fragment_srl_rv, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, before onResume's first request, because the Volley callbacks and the
        // listeners all send messages through it.
        handler = new MessageHandler(this);
        srlSr.setColorSchemeResources(R.color.blue, R.color.green);
        srlSr.setOnRefreshListener(new RefreshListener());
        // The spinner shows during the first load and is cleared by message 12 once handleResponse
        // or the error callback finishes.
        srlSr.setRefreshing(true);
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        DividerCustom divider = new DividerCustom(getActivity(), LinearLayoutManager.VERTICAL, 1, R.color.white_dim);
        rvSr.setHasFixedSize(true);
        rvSr.setLayoutManager(llManager);
        rvSr.setFocusable(false); // 加上这一句ListView就不跑到底部，一直在顶部
        rvSr.addItemDecoration(divider);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the first page as a full load rather than a refresh, so
        // handleResponse builds a new adapter.
        requestData(false, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The host activity receives tipID before maxcid. The cast requires this fragment to be hosted
     * by AboutMeActivity.
     */
    private void openDetail(String source, int maxcid, int tipID) {
        ((AboutMeActivity) getActivity()).requestReadStatus(source, tipID, maxcid);
    }

    /**
     * For each feed there are three cases. A refresh with an existing adapter swaps its list in
     * place. A load-more appends the page to the adapter footer and returns early without message
     * 12. Anything else, including a refresh before any adapter exists, builds a new adapter and
     * reattaches the scroll listener. An empty result hides the list and shows tvSrEmpty.
     */
    private void handleResponse(String data, boolean isRefresh, boolean isLoadMore) {
        Gson mapper = new Gson();
        if (fmIndex == 0) {
            MsgNearInfo worthInfo = mapper.fromJson(data, MsgNearInfo.class);
            pageUrl = worthInfo.url;
            // isGetAllDataOver receives this flag so the adapter knows whether another page
            // exists.
            urlEmpty = TextUtils.isEmpty(pageUrl);
            if (isRefresh && nearAdapter != null) {
                // 刷新
                nearList = worthInfo.data;
                if (nearList.size() < 1) {
                    rvSr.setVisibility(View.GONE);
                    tvSrEmpty.setVisibility(View.VISIBLE);
                } else {
                    rvSr.setVisibility(View.VISIBLE);
                    tvSrEmpty.setVisibility(View.GONE);
                }
                nearAdapter.isGetAllDataOver(urlEmpty);
                nearAdapter.updateList(nearList);
            } else {
                if (isLoadMore) {
                    List<MsgNearInfo.Data> tempList = worthInfo.data;
                    nearAdapter.isGetAllDataOver(urlEmpty);
                    nearAdapter.addFooterList(tempList);
                    nearAdapter.stopFooterAnim();
                    return;
                }
                nearList = worthInfo.data;
                if (nearList.size() < 1) {
                    rvSr.setVisibility(View.GONE);
                    tvSrEmpty.setVisibility(View.VISIBLE);
                } else {
                    rvSr.setVisibility(View.VISIBLE);
                    tvSrEmpty.setVisibility(View.GONE);
                }
                nearAdapter = new RvAboutMeNearAdapter(getActivity(), nearList);
                nearAdapter.isGetAllDataOver(urlEmpty);
                // 设置点击监听
                nearAdapter.setOnRvItemClickListener(new ItemClickListener());
                rvSr.setAdapter(nearAdapter);
                rvSr.removeOnScrollListener(scrollListener);
                rvSr.addOnScrollListener(scrollListener);// 加上滑动监听
            }
        } else {
            MsgJnInfo worthInfo = mapper.fromJson(data, MsgJnInfo.class);
            pageUrl = worthInfo.url;
            urlEmpty = TextUtils.isEmpty(pageUrl);
            if (isRefresh && jnAdapter != null) {
                jnList = worthInfo.data;
                if (jnList.size() < 1) {
                    rvSr.setVisibility(View.GONE);
                    tvSrEmpty.setVisibility(View.VISIBLE);
                } else {
                    rvSr.setVisibility(View.VISIBLE);
                    tvSrEmpty.setVisibility(View.GONE);
                }
                jnAdapter.isGetAllDataOver(urlEmpty);
                jnAdapter.updateList(jnList);
            } else {
                if (isLoadMore) {
                    List<MsgJnInfo.Data> tempList = worthInfo.data;
                    jnAdapter.isGetAllDataOver(urlEmpty);
                    jnAdapter.addFooterList(tempList);
                    jnAdapter.stopFooterAnim();
                    return;
                }
                jnList = worthInfo.data;
                if (jnList.size() < 1) {
                    rvSr.setVisibility(View.GONE);
                    tvSrEmpty.setVisibility(View.VISIBLE);
                } else {
                    rvSr.setVisibility(View.VISIBLE);
                    tvSrEmpty.setVisibility(View.GONE);
                }
                jnAdapter = new RvAboutMeJNAdapter(getActivity(), jnList);
                jnAdapter.isGetAllDataOver(urlEmpty);
                // 设置点击监听
                jnAdapter.setOnRvItemClickListener(new ItemClickListener());
                rvSr.setAdapter(jnAdapter);
                rvSr.removeOnScrollListener(scrollListener);
                rvSr.addOnScrollListener(scrollListener);// 加上滑动监听
            }
        }
        // Reached only for full loads and refreshes, and stops the spinner through the handler.
        handler.sendEmptyMessage(12);
    }

    /**
     * Always asks for page 1 of the current user's feed, using the user id stored in shared
     * preferences; index 1 uses the hot-tip address and every other index uses the comm-message
     * address.
     */
    public String buildUrl() {
        String userId = SPUtil.getString(getActivity(), "user_name");
        String commUrl = "http://api.example:8080/cctv/AppMessageCenter/GetCommMsg?UserID=" + userId + "&pagenum=1";
        String commNewUrl = "http://api.example:8080/cctv/AppMessageCenter/GetHotTipMsg?UserID=" + userId + "&pagenum=1";
        return ((fmIndex != 1) ? commUrl : commNewUrl);
    }

    public void requestData(final boolean isRefresh, final boolean isLoadMore) {
        String url;
        // The adapter for the current index already exists here, because message 14 is sent only
        // from the scroll listener and the footer click, both attached after handleResponse builds
        // the adapter.
        if (isLoadMore) {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            if (fmIndex == 0) {
                nearAdapter.startFooterAnim();
            } else {
                jnAdapter.startFooterAnim();
            }
            url = pageUrl;
        } else {
            url = buildUrl();
        }
        // The request address doubles as the cache key, so each page is cached separately and the
        // error path can replay the same page.
        final String cacheKey = url;
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared before parsing, so the next scroll to the end can start another
                // load-more.
                if (isLoadMore) {
                    loadingMore = false;
                }
                // The same JSON text is parsed and then written to the cache once handleResponse
                // returns.
                String dataObject = response.toString();
                handleResponse(dataObject, isRefresh, isLoadMore);
                // 缓存
                CacheUtil.saveCacheInfo(getActivity(), cacheKey, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isLoadMore) {
                    loadingMore = false;
                }
                // Queued before the activity check; the handler itself drops it if the fragment is
                // no longer added.
                handler.sendEmptyMessage(12);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                // Replays the cached copy with isRefresh false, so a full-load fallback rebuilds
                // the adapter and a load-more fallback appends the cached page.
                String resultStr = CacheUtil.readCacheInfo(getActivity(), cacheKey);
                if (!TextUtils.isEmpty(resultStr)) {
                    handleResponse(resultStr, false, isLoadMore);
                } else if (isLoadMore) {
                    if (fmIndex == 0) {
                        nearAdapter.stopFooterAnim();
                    } else {
                        jnAdapter.stopFooterAnim();
                    }
                }
            }
        });
        queue.add(jsonRequest);
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads page 1 and reuses the existing adapter when there is one.
            requestData(true, false);
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checks only when scrolling settles and a next page exists. For example, with
            // getItemCount() of 10, message 14 is sent once position 9 is fully visible.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !urlEmpty) {
                LinearLayoutManager lm = (LinearLayoutManager) rvSr.getLayoutManager();
                int findLastCompletelyVisibleItemPosition = lm.findLastCompletelyVisibleItemPosition();
                boolean temp;
                if (fmIndex == 0 && nearAdapter != null) {
                    temp = findLastCompletelyVisibleItemPosition == nearAdapter.getItemCount() - 1;
                } else {
                    temp = jnAdapter != null &&
                            findLastCompletelyVisibleItemPosition == jnAdapter.getItemCount() - 1;
                }
                if (temp) {
                    handler.sendEmptyMessage(14);
                }
            }
        }
    }

    /**
     * The first click creates ToJumpUtil and jumps without checking getGoState. Later clicks show
     * a non-null go-state text as a top toast and skip the jump. When MAXCID is positive,
     * openDetail receives source "4" and CommID for index 0, or "5" and TipID otherwise.
     */
    private class ItemClickListener implements OnRvItemThreeListener {

        @Override
        public void onItemClick(View v, int position) {
            if (fmIndex == 0) {
                MsgNearInfo.Data info = nearList.get(position);
                if (toJumpUtil == null) {
                    toJumpUtil = new ToJumpUtil();
                    toJumpUtil.toMsgJump(getActivity(), 0, info.CommID);
                    if (info.MAXCID > 0) {
                        openDetail("4", info.MAXCID, info.CommID);
                    }
                    return;
                }
                String goState = toJumpUtil.getGoState();
                if (goState != null) {
                    Utils.showTopToast(getActivity(), goState);
                    return;
                }
                toJumpUtil.toMsgJump(getActivity(), 0, info.CommID);
                if (info.MAXCID > 0) {
                    openDetail("4", info.MAXCID, info.CommID);
                }
            } else {
                MsgJnInfo.Data info = jnList.get(position);
                if (toJumpUtil == null) {
                    toJumpUtil = new ToJumpUtil();
                    toJumpUtil.toMsgJump(getActivity(), 1, info.TipID);
                    if (info.MAXCID > 0) {
                        openDetail("5", info.MAXCID, info.TipID);
                    }
                    return;
                }
                String goState = toJumpUtil.getGoState();
                if (goState != null) {
                    Utils.showTopToast(getActivity(), goState);
                    return;
                }
                toJumpUtil.toMsgJump(getActivity(), 1, info.TipID);
                if (info.MAXCID > 0) {
                    openDetail("5", info.MAXCID, info.TipID);
                }
            }
        }

        @Override
        public void onInnerViewClick(int position) {

        }

        @Override
        public void onFooterClick() {
            // Footer clicks use the same message as scrolling to the end, so the pageUrl check and
            // the loadingMore guard both apply.
            handler.sendEmptyMessage(14);
        }
    }
}
