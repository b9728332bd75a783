/*
 * Shows a paged list of live items in a RecyclerView, with pull-to-refresh and load-on-scroll.
 * onActivityCreated sets up the views and builds the first-page url from the stored user name and
 * type. loadData requests a url through Volley, and handleResponse parses the reply with Gson and
 * then creates the adapter, replaces its list or appends a page. Control passes through
 * FragmentHandler messages: 11 stops the refresh spinner, 12 loads the next page and 22 retries
 * the add button. The callbacks share the flags active, noMoreData and loadingMore to drop late
 * responses and avoid duplicate page requests.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvTteAdapter;
import com.talrilia.yougudashi.bean.TcTeleData;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * 直播列表fragment
 */
public class MyTeleFragment extends BaseFragment {
    @Bind(R.id.iv_at_left)
    ImageView ivAtLeft;
    @Bind(R.id.iv_at_add)
    ImageView ivAtAdd;
    @Bind(R.id.rv_at)
    RecyclerView rvAt;
    @Bind(R.id.tv_at_empty)
    TextView tvAtEmpty;
    @Bind(R.id.tv_at_look)
    TextView tvAtLook;
    @Bind(R.id.ll_at_recom)
    LinearLayout llAtRecom;
    @Bind(R.id.srl_at)
    SwipeRefreshLayout srlAt;
    @Bind(R.id.re_tele_layout)
    RelativeLayout reTeleLayout;
    @Bind(R.id.tv_label)
    TextView tvLabel;

    private FragmentHandler handler;
    private String firstPageUrl;//第一页url
    /**
     * Taken from each response's url field; an empty or null value means there is no further page.
     */
    private String nextUrl;//下一页url
    private List<TcTeleData.Data> items;
    private boolean autoRefresh = true;
    /**
     * True between onCreateView and onDestroyView. Responses and handler messages that arrive
     * outside that span are ignored, because unbind has nulled the views.
     */
    private boolean active = true;
    private boolean noMoreData;
    /**
     * Set while a next-page request is in flight, so repeated scroll or footer triggers do not
     * start a second request.
     */
    private boolean loadingMore;
    private String userName;
    private RvTteAdapter adapter;
    /**
     * Both flags gate onAddClicked; while infoLoaded is false the click is retried through message
     * 22.
     */
    private boolean infoLoaded = false;
    private boolean canAddTopic = false;

    public static MyTeleFragment newInstance() {
        return new MyTeleFragment();
    }

    /**
     * 解析数据，设置adapter
     */
    private void handleResponse(String response, final boolean isRefresh, final boolean isLoadMore) {
        // The flag is cleared before the active check, so a page that arrives after the view is
        // gone does not leave loading stuck on.
        if (isLoadMore) loadingMore = false;
        if (!active) return;
        Gson mapper = new Gson();
        TcTeleData teleData = mapper.fromJson(response, TcTeleData.class);
        nextUrl = teleData.url;
        // noMoreData is set on every response kind, so a refresh that returns an url re-enables
        // paging.
        noMoreData = TextUtils.isEmpty(nextUrl);

        // A refresh before any adapter exists fails this test and falls through to the last
        // branch, which builds the adapter as on a first load.
        if (isRefresh && adapter != null) {
            items = teleData.data;
            // An empty page hides the list and shows the recommendation layout; a non-empty
            // refresh reverses that.
            if (items.size() < 1) {
                rvAt.setVisibility(View.GONE);
                llAtRecom.setVisibility(View.VISIBLE);
            } else {
                rvAt.setVisibility(View.VISIBLE);
                llAtRecom.setVisibility(View.GONE);
            }
            adapter.updateList(items);
        } else if (isLoadMore) {
            List<TcTeleData.Data> moreDatas = teleData.data;
            adapter.isGetAllDataOver(noMoreData);
            adapter.addFooterList(moreDatas);
            adapter.stopFooterAnim();
            return;
        } else {
            items = teleData.data;
            if (items.size() < 1) {
                rvAt.setVisibility(View.GONE);
                llAtRecom.setVisibility(View.VISIBLE);
            }
            RvItemListener itemListener = new RvItemListener();
            // The adapter is created only on this path; later refreshes reuse it through
            // updateList.
            adapter = new RvTteAdapter(getActivity(), items);
            adapter.setOnRvItemClickListener(itemListener);
            adapter.isGetAllDataOver(noMoreData);
            rvAt.setAdapter(adapter);
        }
        //结束刷新动画
        handler.sendEmptyMessage(11);
    }

    /**
     * 加载数据
     *
     * @param isRefresh  是否为刷新，如果为true，则加载第一页数据
     * @param isLoadMore 是否为加载更多，如果为true，则加载下一页数据
     */
    private void loadData(final boolean isRefresh, final boolean isLoadMore) {
        String url;
        // A page load starts the footer animation and reads nextUrl; both refresh and the first
        // load request firstPageUrl.
        if (isLoadMore) {
            loadingMore = true;
            adapter.startFooterAnim();
            url = nextUrl;
        } else {
            url = firstPageUrl;
        }
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        // With a null body Volley sends a GET. The listener turns the JSON back into a string so
        // handleResponse can parse it with Gson.
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String jsonStr = response.toString();
                        handleResponse(jsonStr, isRefresh, isLoadMore);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the loading flag is reset as on success and the spinner is stopped,
                // while the list stays unchanged.
                if (isLoadMore) loadingMore = false;
                handler.sendEmptyMessage(11);
            }
        });
        // The tag lets the queue cancel these requests as a group.
        request.setTag("TeleMyActivity");
        queue.add(request);
    }

    private void initViews() {
        reTeleLayout.setVisibility(View.GONE);
        tvLabel.setVisibility(View.GONE);
        userName = SPUtil.getString(getActivity(), "user_name");
        int userType = SPUtil.getInt(getActivity(), "user_type");
        // User type 2 gets a different first-page url and its own empty-list text; every other
        // type gets the other url and has the add button hidden.
        if (userType == 2) {
            firstPageUrl = "http://api.example:8080/cctv/LiterLive/GetLiterLiveByTea?UserID=" + userName + "&pagenum=1";
            tvAtEmpty.setText("您还没有发布任何直播");
        } else {
            firstPageUrl = "http://api.example:8080/cctv/LiterLive/GetLiterLive?UserID=" + userName + "&pagenum=1";
            ivAtAdd.setVisibility(View.GONE);
        }
        handler = new FragmentHandler(this);
        srlAt.setColorSchemeResources(R.color.blue, R.color.green);
        srlAt.setOnRefreshListener(new RefreshListener());
        // The spinner stays on until message 11 arrives from handleResponse or the error listener.
        srlAt.setRefreshing(true);//刷新开关
        RecyclerView.OnScrollListener scrollListener = new ScrollLoadListener();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        RecyclerView.ItemDecoration decoration = new DividerCustom(
                getActivity(), LinearLayoutManager.VERTICAL, 10, R.color.white_dim);
        rvAt.setLayoutManager(manager);
        rvAt.addItemDecoration(decoration);
        rvAt.setHasFixedSize(true);
        rvAt.addOnScrollListener(scrollListener);

    }

    /**
     * 添加按钮点击事件
     */
    private void onAddClicked() {
        // If the info has not arrived yet, message 22 calls this method again after 1000 ms. This
        // repeats until infoLoaded is set or the fragment becomes inactive.
        if (infoLoaded) {
            if (canAddTopic) {
                Intent intentAdd = new Intent(getActivity(), TcTeleAddActivity.class);
                intentAdd.putExtra("target", 1);//增加主题
                // Opens the add screen with request code 23; onActivityResult reloads the first
                // page when the result code is 23.
                startActivityForResult(intentAdd, 23);
            } else {
                Utils.showTopToast(getActivity(), "您今天已经添加过主题，不能多次添加");
            }
        } else {
            handler.sendEmptyMessageDelayed(22, 1000);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Runs after initViews, so firstPageUrl, the handler and the RecyclerView are ready before
        // the first response.
        loadData(false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The test is on resultCode alone; requestCode is not checked.
        if (resultCode == 23) {//刷新数据
            loadData(true, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tele_attention, null);
        ButterKnife.bind(this, view);
        // Set again here because a view created after onDestroyView must accept responses and
        // messages once more.
        active = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbinding, so any later callback sees the fragment as inactive.
        active = false;
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.tv_at_look)
    public void onViewClicked() {
        Intent addVideoIntent = new Intent(getActivity(), FrameAddFmActivity.class);
        addVideoIntent.putExtra("target", 2);
        startActivity(addVideoIntent);
    }

    /**
     * Holds the fragment weakly, so pending messages, including the repeating 22, do not keep a
     * closed fragment in memory.
     */
    private static class FragmentHandler extends Handler {
        private WeakReference<MyTeleFragment> fragmentRef;

        public FragmentHandler(MyTeleFragment fragment) {
            this.fragmentRef = new WeakReference<MyTeleFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyTeleFragment fragment = fragmentRef.get();
            // Drops messages for a fragment that has been collected or whose views are unbound.
            if (fragment == null || !fragment.active) return;
            switch (msg.what) {
                case 11:
                    fragment.srlAt.setRefreshing(false);
                    break;
                case 12://加载下一页
                    // Case 12 shows a toast when no page is left and ignores the message while a
                    // page is already loading.
                    if (fragment.noMoreData) {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                        return;
                    }
                    if (fragment.loadingMore) return;
                    fragment.loadData(false, true);
                    break;
                case 22://重试添加
                    fragment.onAddClicked();
                    break;
            }
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            loadData(true, false);
        }
    }

    private class ScrollLoadListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checks only when scrolling stops. With 20 items, a last fully visible position of 19
            // equals getItemCount() - 1 and requests the next page.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!noMoreData && adapter != null) {
                    LinearLayoutManager manager = (LinearLayoutManager) rvAt.getLayoutManager();
                    int lastPos = manager.findLastCompletelyVisibleItemPosition();
                    if (lastPos == adapter.getItemCount() - 1) {
                        handler.sendEmptyMessage(12);
                    }

                }
            }
        }
    }

    private class RvItemListener implements OnRvItemThreeListener {
        @Override
        public void onItemClick(View rootView, int pos) {
            // pos indexes items, the list set by the last first load or refresh.
            TcTeleData.Data data = items.get(pos);
            Intent intent = new Intent(getActivity(), TeacherTeleActivity.class);
            intent.putExtra("teacherName", data.TrueName);
            intent.putExtra("teacherId", data.UserID);
            intent.putExtra("title", data.Title);
            intent.putExtra("themId", data.ThemeID);
            intent.putExtra("isLive", data.IsLive);
            intent.putExtra("IsClick", data.IsClick);
            intent.putExtra("ClickCount", data.ClickCount);
            intent.putExtra("sendurl", data.InteractUrl);
            intent.putExtra("chaturl", data.PrivateChatUrl);
            intent.putExtra("headUrl", data.UserImage);
            startActivity(intent);
        }

        @Override
        public void onInnerViewClick(int pos) {
            TcTeleData.Data data = items.get(pos);
            // Opens a page through Utils.toTaPageActivity using the item's user type and id.
            Utils.toTaPageActivity(getActivity(), data.UserType, data.UserID);
        }

        @Override
        public void onFooterClick() {
            // A footer click takes the same message 12 path as scrolling, so the no-more-data and
            // in-flight checks apply.
            handler.sendEmptyMessage(12);
        }
    }
}
