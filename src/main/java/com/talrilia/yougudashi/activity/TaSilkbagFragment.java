/*
 * Shows one of three lists of another user's items, picked by the fmIndex argument given to
 * newInstance; list 1 is paginated, while lists 2 and 3 come as a single page. onCreate reads
 * fmIndex, and onActivityCreated runs initViews, which sets up the RecyclerView and the handler,
 * and then requestList, whose Volley response goes to handleResponse. handleResponse parses the
 * matching bean type and copies its name, deadline and expiry fields into TaItemFormatBean rows,
 * which showList hands to RvTaSilkBagAdapter. FragmentHandler message 2 ends the refresh spinner,
 * and message 12 loads the next page; both the scroll listener and the footer click send it.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvTaSilkBagAdapter;
import com.talrilia.yougudashi.bean.TaItemFormatBean;
import com.talrilia.yougudashi.bean.TaLessonBean;
import com.talrilia.yougudashi.bean.TaQuanziBean;
import com.talrilia.yougudashi.bean.TaSilkBagBean;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 他的页面-锦囊/专属课程/专属圈子 一个页面
 */
public class TaSilkbagFragment extends BaseFragment {

    @Bind(R.id.srl_sr)
    SwipeRefreshLayout srl;
    @Bind(R.id.tv_sr_empty)
    TextView tvEmpty;
    @Bind(R.id.rv_sr)
    RecyclerView rv;

    private RvTaSilkBagAdapter adapter;
    private FragmentHandler handler;
    private String nextPageUrl;// 列表分页网址
    private boolean noMorePages;
    private boolean loadingMore;
    /**
     * 1, 2 or 3 from the arguments; it selects the URL in buildUrl and the bean type in
     * handleResponse.
     */
    private int fmIndex; // 当前是第几个fragment
    /**
     * Set by buildUrl to the same value as fmIndex and passed to the adapter when it is created.
     */
    private int listType; // 列表类型
    private String targetUserId;

    /**
     * True between onCreateView and onDestroyView; showList and FragmentHandler do nothing while
     * it is false.
     */
    boolean viewReady = false;

    /**
     * The index goes through the arguments bundle, so onCreate can read it back when the system
     * recreates the fragment.
     */
    public static TaSilkbagFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("fmIndex", index);
        TaSilkbagFragment fragment = new TaSilkbagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be built through newInstance or otherwise given a bundle holding
        // fmIndex.
        fmIndex = getArguments().getInt("fmIndex");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_srl_rv, null);
        ButterKnife.bind(this, view);
        viewReady = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first: it creates the handler that the request callbacks post to and
        // reads the targetUserId used in the URL.
        initViews();
        requestList(false, false);
    }

    private void initViews() {
        // The host activity must be a TaPageActivity.
        targetUserId = ((TaPageActivity) getActivity()).userId;
        handler = new FragmentHandler(this);
        srl.setColorSchemeResources(R.color.blue, R.color.green);
        srl.setOnRefreshListener(new RefreshListener());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        RecyclerView.ItemDecoration itemDecoration = new DividerSimple(getActivity());
        rv.setHasFixedSize(true);// 固定大小
        rv.setLayoutManager(llm);
        rv.setFocusable(false);
        rv.addItemDecoration(itemDecoration);
    }

    private void handleResponse(String response, boolean refresh, boolean loadMore) {
        List<TaItemFormatBean> dataList = new ArrayList<>();

        Gson gson = new Gson();
        // Each index maps its own name field into TipName, for example a lesson's Title or a
        // circle's CommName.
        if (fmIndex == 1) { // 锦囊
            TaSilkBagBean bean = gson.fromJson(response, TaSilkBagBean.class);
            // Only this list paginates; an empty or null url sets noMorePages.
            nextPageUrl = bean.url;
            noMorePages = TextUtils.isEmpty(nextPageUrl);

            TaItemFormatBean newData;
            for (TaSilkBagBean.Data oldData : bean.data) {
                newData = new TaItemFormatBean();
                newData.TipName = oldData.TipName;
                newData.Deadline = oldData.Deadline;
                newData.IsExpire = oldData.IsExpire;
                dataList.add(newData);
            }

        } else if (fmIndex == 2) { // 专属课程
            TaLessonBean bean = gson.fromJson(response, TaLessonBean.class);

            // 默认没有分页。
            noMorePages = true;

            TaItemFormatBean newData;
            for (TaLessonBean.Data oldData : bean.data) {
                newData = new TaItemFormatBean();
                newData.TipName = oldData.Title;
                newData.Deadline = oldData.Deadline;
                newData.IsExpire = oldData.IsExpire;
                dataList.add(newData);
            }
        } else if (fmIndex == 3) { // 3-专属圈子
            TaQuanziBean bean = gson.fromJson(response, TaQuanziBean.class);

            // 默认没有分页。
            noMorePages = true;

            TaItemFormatBean newData;
            for (TaQuanziBean.Data oldData : bean.data) {
                newData = new TaItemFormatBean();
                newData.TipName = oldData.CommName;
                newData.Deadline = oldData.Deadline;
                newData.IsExpire = oldData.IsExpire;
                dataList.add(newData);
            }
        }
        // Any other fmIndex leaves dataList empty, so showList shows the empty text.
        showList(dataList, refresh, loadMore);

    }

    private void showList(List<TaItemFormatBean> dataList, boolean refresh, boolean loadMore) {
        if (!viewReady) return;
        if (refresh && adapter != null) {
            if (dataList.size() <= 0) {
                tvEmpty.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);
            } else {
                tvEmpty.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
            }

            // Refresh reuses the adapter created on the first load; without one it takes the
            // first-load path below.
            adapter.updateList(dataList);
            adapter.isGetAllDataOver(noMorePages);
        } else {
            // Load more appends rows and stops the footer animation, then returns before message 2
            // is sent.
            if (loadMore) {
                adapter.isGetAllDataOver(noMorePages);
                adapter.addFooterList(dataList);
                adapter.stopFooterAnim();
                return;
            } else {
                if (dataList.size() <= 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                }

                // The first load builds the adapter with the listType from buildUrl and attaches
                // the scroll listener; a refresh before this point also lands here.
                adapter = new RvTaSilkBagAdapter(getActivity(), dataList, listType);
                adapter.isGetAllDataOver(noMorePages);
                adapter.setOnRvItemClickListener(new ItemListener());
                rv.addOnScrollListener(new ScrollListener());
                rv.setAdapter(adapter);
            }
        }

        // Message 2 ends the refresh spinner straight away.
        handler.sendEmptyMessage(2);
    }

    private String buildUrl() {
        String url;
        int type;
        // For example fmIndex 2 gives type 2 and the GetUserPrivLesson endpoint; any value outside
        // 1 to 3 returns null and leaves listType unchanged.
        switch (fmIndex) {
            case 1:
                type = 1;
                url = "http://api.example:8080/cctv/AppUserCenter/" + "GetUserHotTip?" + "UserID=" + targetUserId;
                break;
            case 2:
                type = 2;
                url = "http://api.example:8080/cctv/AppUserCenter/" + "GetUserPrivLesson?" + "UserID=" + targetUserId;
                break;
            case 3:
                type = 3;
                url = "http://api.example:8080/cctv/AppUserCenter/" + "GetUserVIPCircle?" + "UserID=" + targetUserId;
                break;
            default:
                return null;
        }
        listType = type;
        return url;
    }
    // 获取列表数据
    public void requestList(final boolean refresh, final boolean loadMore) {
        String url;
        if (loadMore) {
            // Returns if a load more is already pending, so only one page request runs at a time.
            if (loadingMore) return;
            loadingMore = true;
            // Load more needs the adapter already created by the first load.
            adapter.startFooterAnim();
            url = nextPageUrl;
        } else {
            url = buildUrl();
        }

        RequestQueue mQueue = VolleyUtil.getQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                url,
                null,
                new Response.Listener<JSONObject>() {   // 请求成功
                    @Override
                    public void onResponse(JSONObject response) {
                        if (loadMore) loadingMore = false;
                        handleResponse(response.toString(), refresh, loadMore);
                    }
                },
                new Response.ErrorListener() {   // 请求失败
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Every failure shows a short network-error toast, then stops the footer
                        // animation for load more and the spinner through message 2.
                        Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                        if (loadMore) {
                            loadingMore = false;
                            adapter.stopFooterAnim();
                        }
                        handler.sendEmptyMessage(2);
                    }
                });
        // The tag includes fmIndex, so each of the three instances cancels only its own requests
        // in onDestroyView.
        jsonObjectRequest.setTag("TaSilkbagFragment" + fmIndex);
        mQueue.add(jsonObjectRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        loadingMore = false;
        VolleyUtil.cancelGetRequest("TaSilkbagFragment" + fmIndex);
        ButterKnife.unbind(this);
    }

    // 下拉刷新回调类
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            requestList(true, false);
        }
    }

    // 上拉加载的回调
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && !noMorePages
                    && adapter != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                // 当前显示最后一项
                if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                    // Goes through message 12 rather than calling requestList, so the handler
                    // checks viewReady and nextPageUrl first.
                    handler.sendEmptyMessage(12);
                }
            }
        }
    }

    // 刷新结束与加载更多 Handler 执行类
    private static class FragmentHandler extends Handler {
        private WeakReference<TaSilkbagFragment> fragmentRef;

        public FragmentHandler(TaSilkbagFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TaSilkbagFragment activity = fragmentRef.get();
            // The fragment is read from the weak reference on each message, and nothing runs once
            // it is gone or its views are unbound.
            if (activity == null || !activity.viewReady) {
                return;
            }
            switch (msg.what) {
                case 2: // 下拉刷新结束
                    activity.srl.setRefreshing(false);
                    break;
                case 12: // 加载更多点击
                    // Tests nextPageUrl directly; only the fmIndex 1 branch assigns it, so lists 2
                    // and 3 always get the toast.
                    if (!TextUtils.isEmpty(activity.nextPageUrl)) {
                        activity.requestList(false, true);
                    } else {
                        Utils.showToast(activity.getActivity(), "没有更多数据了");
                    }
                    break;
            }
        }
    }

    private class ItemListener implements OnRvItemNormalListener {
        @Override
        public void onItemClick(View view, int position) {
        }

        @Override
        public void onFooterClick() {
            // Footer clicks share the load-more path of the scroll listener.
            handler.sendEmptyMessage(12);
        }
    }
}
