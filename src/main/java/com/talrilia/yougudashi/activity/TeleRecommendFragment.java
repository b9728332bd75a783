/*
 * Shows an auto-scrolling banner carousel above a pull-to-refresh list, both fetched with Volley
 * and parsed with Gson, and pages in more list items when the last row is reached.
 * onActivityCreated runs setupViews first and then sends the banner and first-page requests. Their
 * responses flow into renderBanner and renderList, which build the ViewPager with its dots and the
 * RvTteAdapter. A static UiHandler carries three kinds of work onto the main thread: the
 * auto-scroll step, stopping the refresh spinner and load-more triggers. viewCreated, loadingMore,
 * noMoreData and nextPageUrl are shared between callbacks to drop late responses, avoid duplicate
 * page loads and end paging.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MySilkVpAdapter;
import com.talrilia.yougudashi.adapter.RvTteAdapter;
import com.talrilia.yougudashi.bean.ActInfo;
import com.talrilia.yougudashi.bean.TcTeleData;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Create instances through newInstance, because onCreate reads the isInActivity flag from the
 * arguments bundle without checking it for null.
 */
public class TeleRecommendFragment extends BaseFragment {

    @Bind(R.id.iv_tr_left)
    ImageView ivTrLeft;
    @Bind(R.id.tv_tr_title)
    TextView tvTrTitle;
    @Bind(R.id.rl_tr_title)
    RelativeLayout rlTrTitle;
    @Bind(R.id.iv_bg_tr)
    ImageView ivBgTr;
    @Bind(R.id.vp_tr)
    ViewPager vpTr;
    @Bind(R.id.ll_point_tr)
    LinearLayout llPointTr;
    @Bind(R.id.mian_relat_tr)
    RelativeLayout mianRelatTr;
    @Bind(R.id.rv_tr)
    RecyclerView rvTr;
    @Bind(R.id.tv_tr_empty)
    TextView tvTrEmpty;
    @Bind(R.id.srl_tr)
    SwipeRefreshLayout srlTr;
    @Bind(R.id.ll_tr)
    LinearLayout llTr;
    /**
     * When true, setupViews hides llTr and keeps the title bar. When false, it shows llTr and
     * hides rlTrTitle.
     */
    private boolean isInActivity = false;
    /**
     * True from onCreateView until onDestroyView. renderBanner, renderList, message 12 and the
     * scroll listener check it, so a response that arrives after the view is gone touches no
     * views.
     */
    private boolean viewCreated = false;
    private List<TcTeleData.Data> dataList;
    /**
     * Page the auto-scroll task last moved to. It is reset to 0 on a banner refresh and in
     * onDestroyView.
     */
    private int bannerIndex = 0;
    /**
     * Copied from the url field of every list response and used as the load-more request URL. An
     * empty or null value means there is no further page.
     */
    private String nextPageUrl;
    /**
     * Derived from nextPageUrl. It stops the scroll listener from firing, and it makes message 13
     * show a toast instead of sending a request.
     */
    private boolean noMoreData;
    // Set while a load-more request is pending, so the same page is not requested twice.
    private boolean loadingMore;
    private RvTteAdapter adapter;
    private UiHandler uiHandler;
    private String userName;
    /**
     * Null until a banner response with at least one item arrives, and null again after
     * onDestroyView. renderBanner and onResume only schedule auto-scroll when it is non-null.
     */
    private ArrayList<ImageView> bannerViews;
    private AutoScrollTask autoScrollTask;

    public static TeleRecommendFragment newInstance(boolean isInActivity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInActivity", isInActivity);
        TeleRecommendFragment fragment = new TeleRecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tele_recommend, null);
        ButterKnife.bind(this, view);
        // Set after ButterKnife.bind, so the render methods only run once the bound fields exist.
        viewCreated = true;
        return view;
    }

    /**
     * Must run before the first requests, because their callbacks send messages through uiHandler
     * and the banner URL uses userName.
     */
    private void setupViews() {
        if (isInActivity) {
            llTr.setVisibility(View.GONE);
        } else {
            llTr.setVisibility(View.VISIBLE);
            rlTrTitle.setVisibility(View.GONE);
        }
        uiHandler = new UiHandler(this);
        autoScrollTask = new AutoScrollTask();

        // refresh controls
        srlTr.setColorSchemeResources(R.color.blue, R.color.green);
        srlTr.setOnRefreshListener(new RefreshListener());
        // Starts the spinner for the first load. Message 12, sent from a response or an error,
        // turns it off.
        srlTr.setRefreshing(true);

        // read information from sp
        userName = SPUtil.getString(getActivity(), "user_name", "");

        // init recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        DividerCustom divider = new DividerCustom(
                getActivity(), LinearLayoutManager.VERTICAL, 20, R.color.white_dim);
        rvTr.setLayoutManager(layoutManager);
        rvTr.addItemDecoration(divider);
        rvTr.setHasFixedSize(true);
        // load more data scroll listener
        rvTr.addOnScrollListener(new LoadMoreScrollListener());
    }

    /**
     * Rebuilds the carousel from the banner JSON. With items, it adds one ImageView and one 15 by
     * 15 pixel dot per item (with a 30 pixel right margin), highlights the first dot and schedules
     * auto-scroll.
     */
    private void renderBanner(String s, boolean refresh) {
        if (!viewCreated) return;
        com.google.gson.Gson gson = new com.google.gson.Gson();
        ActInfo actInfo = gson.fromJson(s, ActInfo.class);
        List<ActInfo.Data> actData = actInfo.data;
        int actCount = actData.size(); // count of banners
        // With no banners, the fallback image replaces the pager. Message 12 is sent because this
        // is the only place the banner path stops the spinner.
        if (actCount < 1) {
            ivBgTr.setVisibility(View.VISIBLE);
            mianRelatTr.setVisibility(View.GONE);
            uiHandler.sendEmptyMessage(12);
            return;
        } else {
            ivBgTr.setVisibility(View.GONE);
            mianRelatTr.setVisibility(View.VISIBLE);
        }
        bannerViews = new ArrayList<>();
        // On refresh, the pending scroll step is cancelled and the old dots and index are cleared.
        // Without this, new dots would be appended after the old ones and the index could point
        // past the new page count.
        if (refresh) {
            uiHandler.removeCallbacks(autoScrollTask);
            bannerViews.clear();
            bannerIndex = 0;
            llPointTr.removeAllViews();
        }
        for (int i = 0; i < actCount; i++) {
            String imageUrl = actData.get(i).ImageUrl;
            // show banners
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoadCacheUtil.displayPicture(
                    imageUrl, imageView, ImageLoadCacheUtil.getPictureOptions());
            bannerViews.add(imageView);
            // add points
            View pointView = new View(getActivity());
            pointView.setBackgroundResource(R.drawable.dot_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.rightMargin = 30;
            llPointTr.addView(pointView, params); // add point
        }
        // Only reached with at least one item, so child 0 exists. It starts highlighted to match
        // page 0 of the pager.
        llPointTr.getChildAt(0).setBackgroundResource(R.drawable.dot_white);
        // view pager adapter
        MySilkVpAdapter vpAdapter = new MySilkVpAdapter(
                getActivity(), vpTr, bannerViews, actData);
        vpTr.setAdapter(vpAdapter);
        vpTr.addOnPageChangeListener(new DotPageChangeListener(llPointTr));
        vpTr.setFocusable(false);
        if (bannerViews != null) {
            // The first step comes after 5 seconds. AutoScrollTask then reposts itself every 6
            // seconds.
            uiHandler.postDelayed(autoScrollTask, 5 * 1000);
        }
    }

    /**
     * Three modes. The first load (both flags false) creates the adapter. refresh replaces the
     * list in that adapter, or creates it when the first load brought none. loadMore appends a
     * page to the adapter from an earlier load. noMoreData is updated on every response.
     */
    private void renderList(String s, boolean refresh, boolean loadMore) {
        if (!viewCreated) return;
        com.google.gson.Gson gson = new com.google.gson.Gson();
        TcTeleData tcData = gson.fromJson(s, TcTeleData.class);
        nextPageUrl = tcData.url; // next page url
        // A response with an empty or missing url marks the last page.
        noMoreData = TextUtils.isEmpty(nextPageUrl);
        if (refresh && adapter != null) {
            dataList = tcData.data;
            // Visibility is switched in both directions here, because a refresh can turn an empty
            // list into a filled one or the reverse.
            if (dataList.size() < 1) {
                rvTr.setVisibility(View.GONE);
                tvTrEmpty.setVisibility(View.VISIBLE);
            } else {
                rvTr.setVisibility(View.VISIBLE);
                tvTrEmpty.setVisibility(View.GONE);
            }
            adapter.isGetAllDataOver(noMoreData);
            adapter.updateList(dataList);
        } else {
            // The load-more path returns early. It never sends message 12 and leaves the
            // empty-state views as they are.
            if (loadMore) {
                List<TcTeleData.Data> moreList = tcData.data;
                adapter.isGetAllDataOver(noMoreData);
                adapter.addFooterList(moreList);
                adapter.stopFooterAnim();
                return;
            }
            dataList = tcData.data;
            // On the first load, only the empty case changes visibility. A non-empty result keeps
            // the visibility the layout set.
            if (dataList.size() < 1) {
                rvTr.setVisibility(View.GONE);
                tvTrEmpty.setVisibility(View.VISIBLE);
            }
            adapter = new RvTteAdapter(getActivity(), dataList);
            adapter.setOnRvItemClickListener(new ItemClickListener());
            adapter.isGetAllDataOver(noMoreData);
            rvTr.setAdapter(adapter);
        }
        // Both the refresh path and the first-load path end by stopping the spinner.
        uiHandler.sendEmptyMessage(12);
    }

    /**
     * Requests the first page for the initial load and for refresh, or nextPageUrl when loadMore
     * is set. loadingMore is released in both the success and the error listener, so a page that
     * failed can be requested again on the next scroll or footer tap. Initial and refresh requests
     * ignore the flag.
     */
    private void requestList(final boolean refresh, final boolean loadMore) {
        if (loadMore) {
            if (loadingMore) return;
            loadingMore = true;
        }
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        JsonObjectRequest request = new JsonObjectRequest(
                loadMore ? nextPageUrl : "http://app.example:8080/cctv/LiterLive/GetLiterLive?UserID=-1&pagenum=1",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (loadMore) loadingMore = false;
                        renderList(jsonObject.toString(), refresh, loadMore);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On error, the list is left unchanged and only the spinner is stopped.
                        if (loadMore) loadingMore = false;
                        uiHandler.sendEmptyMessage(12);
                    }
                }
        );
        // The same tag is passed to VolleyUtil.cancelGetRequest in onDestroyView to cancel
        // outstanding requests.
        request.setTag("TeleRecommendFragment");
        queue.add(request);
    }

    /**
     * The stored user name from setupViews is the uid query value, so this must run after
     * setupViews.
     */
    private void requestBanner(final boolean refresh) {
        String url = "http://app.example:8080/cctv/AppInterface/GetApp_JinNang_Banner" +
                "?type=0" +
                "&uid=" + userName;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        renderBanner(jsonObject.toString(), refresh);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        uiHandler.sendEmptyMessage(12);
                    }
                }
        );
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        jsonObjectRequest.setTag("TeleRecommendFragment");
        queue.add(jsonObjectRequest);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews must come first, because it creates uiHandler and reads userName, which both
        // requests depend on.
        setupViews();
        requestBanner(false);
        requestList(false, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Read here, before onActivityCreated, so setupViews already knows which bars to show.
        isInActivity = bundle.getBoolean("isInActivity");
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-scroll while the fragment is paused. onResume restarts it.
        uiHandler.removeCallbacks(autoScrollTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts auto-scroll 5 seconds after resuming, but only once banners have been built.
        if (bannerViews != null) {
            uiHandler.postDelayed(autoScrollTask, 5 * 1000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing all pending messages and runnables keeps auto-scroll steps and queued 12 or 13
        // messages away from the torn-down views. The rest resets banner and paging state so a
        // recreated view starts from a fresh first load.
        uiHandler.removeCallbacksAndMessages(null);
        bannerIndex = 0;
        if (bannerViews != null) bannerViews.clear();
        bannerViews = null;
        VolleyUtil.cancelGetRequest("TeleRecommendFragment");
        loadingMore = false;
        viewCreated = false;
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the fragment alive. A message
     * that arrives after the fragment is collected is dropped. It is built in setupViews on the
     * main thread, so it handles messages there.
     */
    private static class UiHandler extends Handler {
        private WeakReference<TeleRecommendFragment> fragmentRef;

        public UiHandler(TeleRecommendFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        // 11: show current banner, 12: stop refreshing, 13: load more
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TeleRecommendFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            switch (msg.what) {
                case 11:
                    // Moves the pager to the index that AutoScrollTask has just computed.
                    fragment.vpTr.setCurrentItem(fragment.bannerIndex);
                    break;
                case 12:
                    if (fragment.viewCreated) {
                        fragment.srlTr.setRefreshing(false);
                    }
                    break;
                case 13:
                    // Message 13 comes from both the scroll listener and the footer tap. Once
                    // paging is done, it shows a toast instead of requesting.
                    if (fragment.noMoreData) {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    } else {
                        fragment.requestList(false, true);
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.iv_tr_left)
    public void onViewClicked() {
        getActivity().finish();
    }

    /**
     * Keeps exactly one dot highlighted. For example, with 3 dots and position 2 selected, dots 0
     * and 1 get dot_bg and dot 2 gets dot_white.
     */
    private class DotPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
        private LinearLayout dotContainer;

        public DotPageChangeListener(LinearLayout dotContainer) {
            this.dotContainer = dotContainer;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // change point background color
            int childCount = dotContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = dotContainer.getChildAt(i);
                if (position == i) {
                    childView.setBackgroundResource(R.drawable.dot_white);
                } else {
                    childView.setBackgroundResource(R.drawable.dot_bg);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads both the first list page and the banners with refresh set,
            // so the results replace the current content instead of being appended.
            requestList(true, false);
            requestBanner(true);
        }
    }

    /**
     * Fires message 13 when scrolling stops with the last adapter row fully visible. For example,
     * with getItemCount() returning 11, it fires only when findLastCompletelyVisibleItemPosition
     * returns 10.
     */
    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!noMoreData && adapter != null && viewCreated) {
                    int pos = ((LinearLayoutManager) rvTr.getLayoutManager())
                            .findLastCompletelyVisibleItemPosition();
                    if (pos == adapter.getItemCount() - 1) {
                        uiHandler.sendEmptyMessage(13);
                    }
                }
            }
        }
    }

    private class ItemClickListener implements OnRvItemThreeListener {

        @Override
        public void onItemClick(View view, int positon) {
            TcTeleData.Data data = dataList.get(positon);
            int isLive = data.IsLive;
            Intent intent = new Intent();
            // An IsLive value of 0 opens TeacherTeleActivity with the item's stream and chat
            // details. Any other value opens TeacherPageActivity for the item's user.
            if (isLive == 0) {
                intent.setClass(getActivity(), TeacherTeleActivity.class);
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
            } else {
                intent.setClass(getActivity(), TeacherPageActivity.class);
                intent.putExtra("name", data.TrueName);
                intent.putExtra("desc", data.UserDesc);
                intent.putExtra("type", data.UserType);
                intent.putExtra("imageUrl", data.UserImage);
                intent.putExtra("userId", data.UserID);
            }
            startActivity(intent);
        }

        @Override
        public void onFooterClick() {
            // Goes through the same message 13 path as the scroll trigger, so noMoreData and the
            // loadingMore guard apply to taps too.
            uiHandler.sendEmptyMessage(13);
        }

        @Override
        public void onInnerViewClick(int position) {
            TcTeleData.Data data = dataList.get(position);
            // Opens the user's page through Utils, passing the item's user type and id.
            Utils.toTaPageActivity(getActivity(), data.UserType, data.UserID);
        }
    }

    /**
     * Advances bannerIndex cyclically. With 3 banners the index runs 1, 2, 0, 1, and with none it
     * stays 0. The page change is posted as message 11, and the task reschedules itself 6 seconds
     * later.
     */
    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            int currentNum = bannerViews.size();
            if (currentNum == 0) {
                bannerIndex = 0;
            } else {
                bannerIndex = (bannerIndex + 1) % currentNum;
            }
            uiHandler.sendEmptyMessage(11);
            uiHandler.postDelayed(this, 6 * 1000);
        }
    }
}
