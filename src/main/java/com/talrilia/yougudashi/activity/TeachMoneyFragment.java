/*
 * Shows a paged list of the signed-in teacher's award records inside TeacherMoneyActivity, fetched
 * with Volley and parsed with Gson. loadData builds the request, and handleResponse either creates
 * the adapter, replaces its list on refresh, or appends a page on load-more. The next-page url in
 * each response decides whether more pages exist. A scroll listener and MessageHandler drive
 * load-more, and the handler also tells the host activity to stop its refresh spinner.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.talrilia.yougudashi.adapter.AwardHistoryAdapter;
import com.talrilia.yougudashi.bean.AwardRankBean;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TeachMoneyFragment extends BaseFragment {

    @Bind(R.id.tv_col_empty)
    TextView tvColEmpty;
    @Bind(R.id.rvView)
    RecyclerView rvView;
    /**
     * Handles what=11, which stops the host's refresh indicator, and what=12, which loads the next
     * page.
     */
    private MessageHandler handler;
    private List<AwardRankBean.Data> dataList = new ArrayList<>();
    private int tabIndex;
    private AwardHistoryAdapter adapter;
    private String teaId;
    /**
     * True when the last response had no next-page url, which keeps the scroll listener from
     * asking for more.
     */
    private boolean isLastPage;
    /**
     * Next-page url from the latest response, used as is for the load-more request.
     */
    private String nextUrl;
    /**
     * Set while a load-more request is in flight, so repeated idle scrolls at the bottom don't
     * queue a second one. It is cleared on success and on error.
     */
    private boolean isLoadingMore;

    /**
     * 初始化参数的过程都放在这里，直接传进来。
     */
    public static TeachMoneyFragment newInstance(int fmIndex) {
        // Only the index is stored and onCreate reads it back, so a fragment built any other way
        // has null arguments there.
        Bundle args = new Bundle();
        args.putInt("fmIndex", fmIndex);
        TeachMoneyFragment fragment = new TeachMoneyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the bound views, so it must run after onCreateView. The handler is created on the
     * calling thread, and teaId is read from preferences for the request url.
     */
    private void initView() {
        handler = new MessageHandler(this);
        teaId = SPUtil.getString(getActivity(), "user_name");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        DividerSimple simple = new DividerSimple(getActivity());
        rvView.addItemDecoration(simple);
        rvView.setHasFixedSize(true);
        rvView.setLayoutManager(manager);
        rvView.setFocusable(false);
    }

    /**
     * A refresh with an existing adapter replaces its list. A load-more appends the page and
     * returns early, so no stop-refresh message is sent. Anything else builds the adapter and
     * attaches the scroll listener; this covers the first load and a refresh before any adapter
     * exists. Empty data shows the empty text instead of the list.
     */
    private void handleResponse(String result, boolean isRefresh, boolean isLoadMore) {
        Gson mapper = new Gson();
        AwardRankBean object = mapper.fromJson(result, AwardRankBean.class);
        nextUrl = object.url;
        // A missing or empty url marks the last page: url "" gives isLastPage true, and the
        // adapter is told all data is loaded.
        isLastPage = TextUtils.isEmpty(nextUrl);
        if (isRefresh && adapter != null) {
            dataList = object.data;
            if (dataList.size() > 0) {
                tvColEmpty.setVisibility(View.GONE);
                rvView.setVisibility(View.VISIBLE);
            } else {
                tvColEmpty.setVisibility(View.VISIBLE);
                rvView.setVisibility(View.GONE);
            }
            adapter.isGetAllDataOver(isLastPage);
            adapter.updateList(dataList);
        } else if (isLoadMore) {
            isLoadingMore = false;
            List<AwardRankBean.Data> dataMore = object.data;
            adapter.isGetAllDataOver(isLastPage);
            adapter.addFooterList(dataMore);
            adapter.stopFooterAnim();
            return;
        } else {
            dataList = object.data;
            if (dataList.size() > 0) {
                tvColEmpty.setVisibility(View.GONE);
                rvView.setVisibility(View.VISIBLE);
            } else {
                tvColEmpty.setVisibility(View.VISIBLE);
                rvView.setVisibility(View.GONE);
            }
            adapter = new AwardHistoryAdapter(getActivity(), dataList, 1);
            adapter.isGetAllDataOver(isLastPage);
            rvView.setAdapter(adapter);
            rvView.addOnScrollListener(new ScrollLoadListener());
        }
        handler.sendEmptyMessage(11);
    }

    /**
     * 构建请求数据接口的url
     */
    private String buildRequestUrl() {
        StringBuilder builder = new StringBuilder("http://server.example:8080/cctv/CommDotCircle/GetUIDPTRecords");
        builder.append("?TeaID=").append(teaId);
        return builder.toString();
    }

    /**
     * 刷新方式数据。
     */
    public void loadData(final boolean isRefresh, final boolean isLoadMore) {
        // Load-more needs an existing adapter, since it starts the footer animation before
        // requesting. A refresh uses the base url, so it restarts from the first page.
        String url;
        if (isLoadMore) {
            isLoadingMore = true;
            adapter.startFooterAnim();
            url = nextUrl;
        } else {
            url = buildRequestUrl();
        }
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response.toString(), isRefresh, isLoadMore);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load-more only resets the loading flag and footer, while other failures
                // still stop the refresh spinner. The toast is skipped once the fragment is
                // detached.
                if (isLoadMore) {
                    isLoadingMore = false;
                    adapter.stopFooterAnim();
                } else {
                    handler.sendEmptyMessage(11);
                }
                if (getActivity() != null) {
                    Utils.showToast(getActivity(), "加载失败");
                }
            }
        });
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first so handler and teaId exist before the first request.
        initView();
        loadData(false, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        tabIndex = bundle.getInt("fmIndex");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teach_money, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Asks for more only when scrolling stops with the adapter's last item fully visible. For
     * example, with 20 items the last completely visible position must be 19. It never asks on the
     * last page or while a load-more is running.
     */
    private class ScrollLoadListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int lastVisibleItemPosition;
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLastPage) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvView
                        .getLayoutManager();
                // 获得最后一个可见view的位置
                lastVisibleItemPosition = layoutManager
                        .findLastCompletelyVisibleItemPosition();
                // 获得设配器中的数据的数量
                int itemCount = adapter.getItemCount();
                // 判断是否出于页面最后一个位置
                if (lastVisibleItemPosition == itemCount - 1 && !isLoadingMore) {
                    handler.sendEmptyMessage(12);
                }
            }
        }
    }

    /**
     * Static, holding the fragment weakly, so queued messages don't keep it alive. Messages that
     * arrive after the fragment is collected are dropped.
     */
    private static class MessageHandler extends Handler {

        private WeakReference<TeachMoneyFragment> fragmentRef;

        public MessageHandler(TeachMoneyFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TeachMoneyFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 11:
                    // Assumes the host is TeacherMoneyActivity, and returns if the fragment is no
                    // longer attached.
                    TeacherMoneyActivity activity = (TeacherMoneyActivity) fragment.getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.stopRefresh();
                    break;
                case 12:
                    // nextUrl is checked again because a response handled after the message was
                    // posted can change it.
                    if (!TextUtils.isEmpty(fragment.nextUrl)) {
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
}
