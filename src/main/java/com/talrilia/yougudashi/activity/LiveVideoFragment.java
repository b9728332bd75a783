/*
 * Shows a live-broadcast header, a featured lesson block and a paged video list inside a
 * swipe-to-refresh layout. After the views are bound, onActivityCreated runs initViews and then
 * issues three Volley requests. Their JSON is parsed with Gson and applied to the views only while
 * viewReady is true, which onCreateView sets and onDestroyView clears. The live and lesson
 * responses are cached under their URL and read back when the network fails. For the video list,
 * each response's url field is the next-page URL: a footer click goes through UiHandler, which
 * loads that page or reports that no more data exists. Pulling to refresh repeats all three
 * requests.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvVideoListAdapter;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.bean.TeleTopData;
import com.talrilia.yougudashi.bean.VideoBeen;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class LiveVideoFragment extends BaseFragment {

    @Bind(R.id.tv_tele_title)
    TextView tvTeleTitle;
    @Bind(R.id.iv_live_bg_role)
    ImageView ivLiveBgRole;
    @Bind(R.id.tv_live_title)
    TextView tvLiveTitle;
    @Bind(R.id.tv_live_time)
    TextView tvLiveTime;
    @Bind(R.id.ll_live_top)
    LinearLayout llLiveTop;
    @Bind(R.id.tv_lv_ygnr)
    TextView tvLvYgnr;
    @Bind(R.id.ll_live_yg)
    LinearLayout llLiveYg;
    @Bind(R.id.ll_live_sfk)
    LinearLayout llLiveSfk;
    @Bind(R.id.iv_live_sfk)
    ImageView ivLiveSfk;
    @Bind(R.id.rv_li_v)
    RecyclerView rvLiV;
    @Bind(R.id.ll_li_content)
    LinearLayout llLiContent;
    @Bind(R.id.srl_live)
    SwipeRefreshLayout srlLive;
    @Bind(R.id.tv_lesson)
    TextView tvLesson;
    @Bind(R.id.ll_live_jpk)
    LinearLayout llLiveJpk;

    /**
     * Read from SPUtil in initViews and appended to the lesson request URL, so it must be set
     * before requestMainLesson runs.
     */
    private String userName;
    /**
     * Parsed live header. It stays null until a live response or cached copy is shown, and until
     * then onViewClicked ignores every tap.
     */
    private TeleTopData teleTop;

    //轮播---------------
    private static List<View> bannerViews;
    /**
     * Carousel position advanced by CarouselTask, reset to 0 in onDestroyView.
     */
    private int bannerIndex = 0;
    private CarouselTask ticker;
    //---------------

    private UiHandler handler;

    /**
     * Items that playVideo indexes by adapter position. It is replaced on the first load and on
     * refresh.
     */
    private List<VideoBeen.Data> videoList;
    private RvVideoListAdapter adapter;
    /**
     * Next-page URL from the latest video response. An empty or null value means all pages are
     * loaded.
     */
    private String videoUrl;
    /**
     * Every response handler checks this before touching a view, because a Volley callback can
     * arrive after the views are unbound.
     */
    private boolean viewReady = false;    //判断界面是否展示在屏幕上，如果不在屏幕上，就不做界面刷新

    private List<LiveLessonBean.Data> lessonList;

    public static LiveVideoFragment newInstance() {
        return new LiveVideoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, null);
        // Binding must happen before viewReady is set, so that any callback passing the flag finds
        // non-null fields.
        ButterKnife.bind(this, view);
        viewReady = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Order matters: initViews creates the handler that the error callbacks use, and sets the
        // userName that requestMainLesson appends to its URL.
        requestLive();
        requestMainLesson(false);
        requestVideoList(false, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        // A null token removes every pending message and posted runnable, including the carousel's
        // reposts, so none of them runs against unbound views.
        handler.removeCallbacksAndMessages(null);
        bannerIndex = 0;
        bannerViews = null;
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.ll_live_top, R.id.ll_live_yg, R.id.ll_live_sfk, R.id.iv_live_sfk})
    public void onViewClicked(View v) {

        // Taps before the live data arrives do nothing, since every branch below needs teleTop.
        if (teleTop == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_live_top:
                Intent startTeleIntent = new Intent();
                String path;
                // A LiveType containing "YY" opens the web hall with LiveUrl. Any other type opens
                // the player with NeteaseUrl. Both receive the same liveId and cid extras.
                if (teleTop.LiveType.contains("YY")) {
                    startTeleIntent.setClass(getActivity(), LiveHallWebActivity.class);
                    path = teleTop.LiveUrl;
                } else {
                    startTeleIntent.setClass(getActivity(), LivePlayActivity.class);
                    path = teleTop.NeteaseUrl;
                }
                startTeleIntent.putExtra("path", path);
                startTeleIntent.putExtra("liveId", teleTop.LiveID);
                startTeleIntent.putExtra("cid", teleTop.LiveCode);
                getActivity().startActivity(startTeleIntent);
                break;
            case R.id.ll_live_yg:
                Intent intent = new Intent(getActivity(), LivePredictionActivity.class);
                intent.putExtra("liveid", teleTop.LiveID);
                startActivity(intent);
                break;
            case R.id.ll_live_sfk:
            case R.id.iv_live_sfk:
                // Sends what 7 with obj 3 to the handler held by MyApp. The application's handler
                // decides what that message means.
                Handler ha = ((MyApp) getActivity().getApplication()).getHandler();
                Message msg = new Message();
                msg.what = 7;
                msg.obj = 3;
                ha.sendMessage(msg);
                break;
        }
    }

    private String getVideoListUrl() {
        // Always the first page. Later pages use the URL returned in each response.
        return "http://class-server.example/app/AppService/getclass?pageNumber=1";
    }

    /**
     * 播放视频
     */
    private void playVideo(int position) {
        // A user who is not logged in, or has no stored flag (default false), gets the login
        // snackbar and no player is opened.
        boolean isLogin = SPUtil.getBoolean(getActivity(), "user_is_login", false);
        if (!isLogin) {
            Utils.showLoginSnackBar(getActivity());
        } else {
            // The position must be inside videoList, so it has to match the adapter's item order.
            final VideoBeen.Data data = videoList.get(position);
            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
            intent.putExtra("title", data.ClassDesc);
            intent.putExtra("classId", data.ClassID);
            startActivity(intent);
        }
    }

    private void initViews() {
        // The handler must exist before any request callback can post WHAT_STOP_REFRESH.
        handler = new UiHandler(this);
        userName = SPUtil.getString(getActivity(), "user_name");

        ticker = new CarouselTask();
        // Role 1 and role 2 get their own header image. Any other stored value falls back to the
        // role0 image.
        int role = SPUtil.getInt(getActivity(), "user_role");
        if (role == 1) {
            ivLiveBgRole.setImageResource(R.drawable.pic_tele_top_role1);
        } else if (role == 2) {
            ivLiveBgRole.setImageResource(R.drawable.pic_tele_top_role2);
        } else {
            ivLiveBgRole.setImageResource(R.drawable.pic_tele_top_role0);
        }
        srlLive.setColorSchemeResources(R.color.blue, R.color.green);
        srlLive.setOnRefreshListener(new RefreshListener());
        // Shows the spinner for the first load. WHAT_STOP_REFRESH clears it once the video list
        // succeeds or fails.
        srlLive.setRefreshing(true);
    }

    private void requestLive() {
        // RoleID is the stored role plus one, for example role 0 sends RoleID=1 and role 2 sends
        // RoleID=3.
        final String url = "http://app-server.example:8080/cctv/AppInterface/GetLive?RoleID=" +
                (SPUtil.getInt(getActivity(), "user_role") + 1);
        VolleyUtil.getQueue(getActivity()).
                add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        showTeleTop(response.toString());
                        // Cached under the request URL, which is the same key the error path
                        // reads.
                        CacheUtil.saveCacheInfo(getActivity(), url, response.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!viewReady) {
                            return;
                        }
                        Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                        String cacheInfo = CacheUtil.readCacheInfo(getActivity(), url);
                        // With no cached copy the user only sees the toast and the header keeps
                        // its current values.
                        if (!TextUtils.isEmpty(cacheInfo)) {
                            showTeleTop(cacheInfo);
                        }
                    }
                }));
    }

    private void showTeleTop(String json) {
        if (!viewReady) {//如果界面不在前台显示，即屏幕上看不到，就不更新界面，避免出现空指针等异常
            return;
        }
        // Each response replaces teleTop, so the click targets always follow the latest live data.
        teleTop = new Gson().fromJson(json, TeleTopData.class);
        tvLiveTitle.setText(teleTop.LiveDesc);
        tvLiveTime.setText(teleTop.TimeSpan);
        // Preview line format: start time, a space, then the course name.
        tvLvYgnr.setText(teleTop.StartTime + " " + teleTop.CourseName);

    }

    /**
     * 视频列表
     */
    private void requestVideoList(final boolean isRefresh, final boolean isLoadMore) {
        String url;
        // Load-more needs an existing adapter and a non-empty videoUrl. The footer only exists
        // after the first load, and UiHandler checks the URL before calling here.
        if (isLoadMore) {//请求下一页数据时，用这返回data中的url
            adapter.startFooterAnim();    //布局最后一个item 数据加载进度条显示
            url = videoUrl;
        } else {
            url = getVideoListUrl();
        }
        // The cast requires the host activity to be MainActivity, otherwise it throws
        // ClassCastException.
        VolleyUtil.getQueue((MainActivity) getActivity()).
                add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        showVideoList(response.toString(), isRefresh, isLoadMore);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!viewReady) {
                            return;
                        }
                        // Only a load-more started the footer animation, so only that case stops
                        // it. The refresh spinner is stopped in every case.
                        if (isLoadMore) {
                            adapter.stopFooterAnim();
                        }
                        handler.sendEmptyMessage(WHAT_STOP_REFRESH);    //刷新异常，停止刷新
                    }
                }));
    }

    private void showVideoList(String json, boolean isRefresh, boolean isLoadMore) {
        if (!viewReady) {//如果界面不在前台显示，即屏幕上看不到，就不更新界面，避免出现空指针等异常
            return;
        }

        VideoBeen been = new Gson().fromJson(json, VideoBeen.class);
        videoUrl = been.url;
        // isOver tells the adapter whether to offer more pages. It is true when the response has
        // no next URL.
        boolean isOver = TextUtils.isEmpty(videoUrl) ? true : false;
        // A refresh that arrives before the adapter exists falls through to the first-load branch,
        // because isLoadMore is false there.
        if (isRefresh && adapter != null) {//刷新数据
            videoList = been.data;
            adapter.isGetAllDataOver(isOver);
            adapter.updateList(videoList);
        } else if (isLoadMore) {//加载下一页数据
            List<VideoBeen.Data> data = been.data;
            adapter.isGetAllDataOver(isOver);
            adapter.addFooterList(data);
            adapter.stopFooterAnim();  //停止布局最后一个item 数据加载进度条显示
            // Load-more returns early: it has no refresh spinner to stop and instead asks
            // UiHandler to re-add the list to its container.
            handler.sendEmptyMessage(WHAT_REMOVE_ADD_VIEW);
            return;
        } else {//首次加载界面
            videoList = been.data;
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            DividerCustom divider = new DividerCustom(getActivity(), LinearLayoutManager.VERTICAL,
                    1, "#f0f0f0");

            rvLiV.setLayoutManager(manager);
            rvLiV.setHasFixedSize(true);
            rvLiV.addItemDecoration(divider);
            rvLiV.setFocusable(false);
            // The list neither takes focus nor drives nested scrolling, leaving scrolling to its
            // parent layout.
            rvLiV.setNestedScrollingEnabled(false);

            adapter = new RvVideoListAdapter(getActivity(), videoList);
            adapter.isGetAllDataOver(isOver);
            adapter.setOnRvItemClickListener(new ItemClickListener());
            rvLiV.setAdapter(adapter);
        }
        // Reached after the first load and after a refresh, ending the spinner that either one
        // started.
        handler.sendEmptyMessage(WHAT_STOP_REFRESH);
    }

    private final class ItemClickListener implements OnRvItemNormalListener {

        @Override
        public void onItemClick(View v, int position) {
            playVideo(position);
        }

        @Override
        public void onFooterClick() {
            // Goes through UiHandler, which chooses between loading the next page and a "no more
            // data" toast.
            handler.sendEmptyMessage(WHAT_LOAD_MORE_DATA);
        }
    }

    /**
     * 下拉刷新数据时的监听器
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // All three sections reload. Only the video list response or its error stops the
            // spinner.
            requestLive();
            requestVideoList(true, false);
            requestMainLesson(true);
        }
    }

    /**
     * Message codes for UiHandler. Each one must stay distinct from the others it switches on.
     */
    private static final int WHAT_STOP_REFRESH = 12; //下拉刷新结束时
    private static final int WHAT_LOAD_MORE_DATA = 11;//加载更多数据，即上拉加载
    private static final int WHAT_REMOVE_ADD_VIEW = 28;//上拉加载更多数据后，重新添加一下RecyclerView
    private static class UiHandler extends Handler {

        private WeakReference<LiveVideoFragment> fragmentRef;
        private LiveVideoFragment fragment;

        public UiHandler(LiveVideoFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
            // The fragment is read from the weak reference once here, and handleMessage uses this
            // field.
            this.fragment = fragmentRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragment == null) return;

            switch (msg.what) {
                case WHAT_LOAD_MORE_DATA:
                    // With no next-page URL the user gets a toast instead of a request.
                    if (!TextUtils.isEmpty(fragment.videoUrl)) {
                        fragment.requestVideoList(false, true);
                    } else {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    }
                    break;
                case WHAT_STOP_REFRESH:
                    fragment.srlLive.setRefreshing(false);
                    break;
                case WHAT_REMOVE_ADD_VIEW:
                    // Removing and re-adding the list triggers a fresh measure and layout of
                    // llLiContent after a page is appended. The list also ends up as that
                    // container's last child.
                    fragment.llLiContent.removeView(fragment.rvLiV);
                    fragment.llLiContent.addView(fragment.rvLiV);
                    break;
            }
        }

    }

    private void requestMainLesson(final boolean isRefresh) {
        // A null userName would be appended as the text "null".
        final String url = "http://app-server.example:8080/cctv/PrivateLesson/GetMainLesson?type=0&UserID=" + userName;
        VolleyUtil.getQueue(getActivity()).add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                showLessons(response.toString(), isRefresh);
                CacheUtil.saveCacheInfo(getActivity(), url, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!viewReady) {
                    return;
                }
                Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                // Like requestLive, the lesson block falls back to the last cached response for
                // this URL.
                String cacheInfo = CacheUtil.readCacheInfo(getActivity(), url);
                if (!TextUtils.isEmpty(cacheInfo)) {
                    showLessons(cacheInfo, isRefresh);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
        }));
    }

    private void showLessons(String json, boolean isRefresh) {
        if (!viewReady) {    //如果界面不在前台显示，即屏幕上看不到，就不更新界面，避免出现空指针等异常
            return;
        }
        LiveLessonBean bean = new Gson().fromJson(json, LiveLessonBean.class);
        lessonList = bean.data;
        // A non-empty list shows the lesson block and loads only the first lesson's RecomImgUrl
        // into ivLiveSfk. An empty list hides the block.
        if (lessonList.size() > 0) {
            llLiveJpk.setVisibility(View.VISIBLE);
            DisplayImageOptions options = ImageLoadCacheUtil.getPictureOptions();
            ImageLoadCacheUtil.displayPicture(lessonList.get(0).RecomImgUrl, ivLiveSfk, options);
        } else {
            llLiveJpk.setVisibility(View.GONE);
        }

    }

    private class CarouselTask implements Runnable {

        @Override
        public void run() {
            // bannerViews must be non-null while this runs. onDestroyView nulls it but also
            // removes the pending reposts.
            int count = bannerViews.size();
            if (count == 0) {
                bannerIndex = 0;
            } else {
                // Wraps around: with 3 banners and index 2, the next index is (2+1)%3 = 0.
                bannerIndex = (bannerIndex + 1) % count;
            }
            handler.sendEmptyMessage(10);
            // Reposts itself every 6000 ms until onDestroyView removes the handler's callbacks.
            handler.postDelayed(this, 6000);
        }
    }

}
