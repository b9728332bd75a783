/*
 * Shows a screen with an auto-rotating banner pager above a paged list of lessons, both fetched
 * over Volley and parsed from JSON with Gson. onCreate binds the views and then starts the banner
 * request and the first-page request; pull-to-refresh repeats both. When scrolling stops with the
 * last row fully visible, the next page is loaded from the url the previous response gave. A
 * Handler that holds the activity weakly turns message codes into UI steps: 11 stops the refresh
 * spinner, 12 loads more and 15 moves the banner to bannerIndex. BannerAutoScroll advances
 * bannerIndex and posts itself again every 5 seconds until it is removed.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MySilkVpAdapter;
import com.talrilia.yougudashi.adapter.RvNiceLessonAdapter;
import com.talrilia.yougudashi.bean.ActInfo;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NiceLessonListActivity extends AppCompatActivity {

    @Bind(R.id.srl_nl)
    SwipeRefreshLayout srl;
    @Bind(R.id.tv_nl_empty)
    TextView tvEmpty;
    @Bind(R.id.iv_nl_back)
    ImageView ivBack;
    @Bind(R.id.vp_nl)
    ViewPager vpNl;
    @Bind(R.id.rv_nl)
    RecyclerView rv;

    /**
     * Read from shared preferences under "user_name". It is put into both request urls and
     * compared with a lesson's TeaID when a row is clicked.
     */
    private String userName;
    private List<LiveLessonBean.Data> lessonList;
    private RvNiceLessonAdapter lessonAdapter;
    /**
     * True when the latest lesson response had no next-page url; while true, the scroll listener
     * does not ask for more.
     */
    private boolean noMoreData;
    /**
     * Guards against starting a second load-more while one is in flight; it is cleared on success
     * and on error.
     */
    private boolean loadingMore;
    private MessageHandler handler;
    /**
     * Next-page url taken from the last lesson response; message 12 loads from it only when it is
     * non-empty.
     */
    private String liveUrl;
    private BannerAutoScroll bannerRunnable;
    /**
     * Page the banner pager is moved to on message 15; it is advanced modulo the banner count.
     */
    private int bannerIndex;
    private List<ImageView> bannerViews;//ViewPager界面集合

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nice_lesson);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        initViews();
        loadBanner(false);
        loadLessons(false, false);
    }

    @Override
    protected void onDestroy() {
        // BannerAutoScroll posts itself again, so without removing it and any queued message 15 it
        // would keep moving the pager after the screen is gone.
        handler.removeCallbacks(bannerRunnable);
        handler.removeMessages(15);
        super.onDestroy();
    }

    private void initViews() {
        srl.setColorSchemeResources(R.color.blue, R.color.green);
        srl.setOnRefreshListener(new RefreshListener());
        // The spinner shows during the first load; message 11 turns it off once the lesson request
        // succeeds or fails.
        srl.setRefreshing(true);
        // The handler and the runnable must exist before onCreate starts the loads, because the
        // response callbacks use both.
        handler = new MessageHandler(this);
        userName = SPUtil.getString(this, "user_name");
        bannerRunnable = new BannerAutoScroll();
        ivBack.setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Banner errors are ignored; the refresh spinner is stopped only by the lesson request's
     * outcome.
     */
    private void loadBanner(boolean isRefresh) {
        String url = "http://api.example:8080/cctv/AppInterface/GetApp_JinNang_Banner?type=3&uid=" + userName;
        RequestQueue queue = VolleyUtil.getQueue(this);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showBanner(response, isRefresh);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(request);
    }

    private void showBanner(String response, boolean isRefresh) {
        // A response can arrive after finish() has been called; in that case building pages is
        // skipped.
        if (isFinishing()) return;
        ActInfo actInfo = new com.google.gson.Gson().fromJson(response, ActInfo.class);
        List<ActInfo.Data> bannerList = actInfo.data;
        // A fresh list is built on each response, and BannerAutoScroll reads its size on every
        // tick.
        bannerViews = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            String url = bannerList.get(i).ImageUrl;
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoadCacheUtil.displayPicture(url, iv, ImageLoadCacheUtil.getPictureOptions());
            bannerViews.add(iv);
        }
        // On refresh, the pending tick is removed and the index reset, so rotation restarts at
        // page 0 and two ticks are never queued at once.
        if (isRefresh) {
            handler.removeCallbacks(bannerRunnable);
            bannerIndex = 0;
        }
        MySilkVpAdapter vpAdapter = new MySilkVpAdapter(this, vpNl, bannerViews, bannerList);
        vpNl.setAdapter(vpAdapter);
        vpNl.setFocusable(false);
        // The banner rotates only with two or more images; with zero or one, any pending tick is
        // removed and a fixed background drawable is shown.
        if (bannerViews.size() > 1) {
            handler.postDelayed(bannerRunnable, 5000);
        } else {
            handler.removeCallbacks(bannerRunnable);
            vpNl.setBackgroundResource(R.drawable.bg_jpk_banner);
        }
    }

    /**
     * Three modes: first load (both flags false) builds the adapter, refresh replaces the list,
     * and load-more fetches liveUrl and appends. A load-more request returns early if one is
     * already running.
     */
    private void loadLessons(final boolean isRefresh, final boolean isLoadMore) {
        String url;
        if (isLoadMore) {
            if (loadingMore) return;
            loadingMore = true;
            lessonAdapter.startFooterAnim();
            url = liveUrl;
        } else {
            // First load and refresh both request page 1; later pages come only from liveUrl.
            url = "http://api.example:8080/cctv/PrivateLesson/GetPrivLessonList?UseriD=" + userName + "&LessonType=1&pagenum=1";
        }
        RequestQueue queue = VolleyUtil.getQueue(this);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleLessonList(response, isRefresh, isLoadMore);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the flag and the footer animation lets a later scroll or footer click
                // try again. Message 11 stops a spinner that may still be showing.
                if (isLoadMore) loadingMore = false;
                if (isLoadMore) lessonAdapter.stopFooterAnim();
                handler.sendEmptyMessage(11);
            }
        });
        queue.add(request);
    }

    private void handleLessonList(String response, boolean isRefresh, boolean isLoadMore) {
        com.google.gson.Gson jm = new com.google.gson.Gson();
        LiveLessonBean lessonData = jm.fromJson(response, LiveLessonBean.class);
        liveUrl = lessonData.url;
        // An empty or null next url marks the end of the data, and the adapter is told so it can
        // show that state in its footer.
        noMoreData = TextUtils.isEmpty(liveUrl);
        // Refresh reuses the adapter only if one exists. If the first load never succeeded, a
        // refresh falls through to the first-load branch and builds the adapter there.
        if (isRefresh && lessonAdapter != null) {
            lessonList = lessonData.data;
            if (lessonList.size() < 1) {
                tvEmpty.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);
            } else {
                tvEmpty.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
            }
            lessonAdapter.isGetAllDataOver(noMoreData);
            lessonAdapter.updateList(lessonList);
        } else {
            // The load-more path returns before message 11, because appending a page never turns
            // on the refresh spinner.
            if (isLoadMore) {
                loadingMore = false;
                List<LiveLessonBean.Data> footerList = lessonData.data;
                lessonAdapter.isGetAllDataOver(noMoreData);
                lessonAdapter.addFooterList(footerList);
                lessonAdapter.stopFooterAnim();
                return;
            } else {
                lessonList = lessonData.data;
                if (lessonList.size() < 1) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                }
                // Runs only while no adapter exists, so the divider and the scroll listener are
                // attached once and do not stack.
                DividerSimple divider = new DividerSimple(this);
                RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
                rv.setLayoutManager(manager);
                rv.addItemDecoration(divider);
                rv.setHasFixedSize(true);
                lessonAdapter = new RvNiceLessonAdapter(this, lessonList);
                lessonAdapter.isGetAllDataOver(noMoreData);
                lessonAdapter.setOnRvItemClickListener(new ItemListener());
                rv.setAdapter(lessonAdapter);
                rv.addOnScrollListener(new LoadMoreScrollListener());
            }
        }
        // Reached after a first load or a refresh, to stop the pull-to-refresh spinner.
        handler.sendEmptyMessage(11);
    }

    private void openLessonPlayer(LiveLessonBean.Data data) {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("jpkId", data.PLID);
        intent.putExtra("title", data.Title);
        startActivity(intent);
    }

    /**
     * Opening the intro needs the "user_has_phone" flag; without it, only the bind-phone dialog is
     * shown.
     */
    private void openLessonIntro(LiveLessonBean.Data data) {
        boolean userHasPhone = SPUtil.getBoolean(this, "user_has_phone", false);
        if (!userHasPhone) {
            Utils.showBindPhoneDialog(this);
            return;
        }
        Intent intent = new Intent(this, LiveLessonIntroActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("jpk", true);
        startActivity(intent);
    }

    /**
     * Static, and holding the activity only through a WeakReference, so queued messages do not
     * keep a closed screen alive. Messages that arrive after the activity is collected are
     * dropped.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<NiceLessonListActivity> activityRef;

        public MessageHandler(NiceLessonListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NiceLessonListActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case 11://code->11：停止刷新数据、加载数据
                    activity.srl.setRefreshing(false);
                    break;
                case 12://加载更多数据
                    // Message 12 comes from the scroll listener or a footer click. When no next
                    // url remains, a toast is shown instead of a request.
                    if (!TextUtils.isEmpty(activity.liveUrl)) {
                        activity.loadLessons(false, true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }
                    break;
                case 15://自动轮换条幅图片
                    activity.vpNl.setCurrentItem(activity.bannerIndex);
                    break;
            }
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            loadBanner(true);
            loadLessons(true, false);
        }
    }

    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checks only once scrolling settles, so one fling sends at most one message. For
            // example, with getItemCount() at 20 and position 19 fully visible, 19 == 20 - 1 and
            // message 12 is sent.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!noMoreData && lessonAdapter != null) {
                    LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();
                    int lastVisibleItemPosition = llm.findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItemPosition == lessonAdapter.getItemCount() - 1) {
                        //此时可以加载更多数据
                        handler.sendEmptyMessage(12);
                    }
                }
            }
        }
    }

    private class ItemListener implements OnRvItemThreeListener {
        @Override
        public void onItemClick(View view, int position) {
            boolean userIsLogin = SPUtil.getBoolean(NiceLessonListActivity.this, "user_is_login", false);
            if (!userIsLogin) {
                Utils.showLoginSnackBar(NiceLessonListActivity.this);
                return;
            }
            LiveLessonBean.Data data = lessonList.get(position);
            boolean userIsSelf = userName.equals(data.TeaID);
            if (userIsSelf) {
                openLessonPlayer(data);
                return;
            }
            int isPay = data.IsPay;
            if (isPay == 0) {
                openLessonPlayer(data);
            } else {
                int purID = data.PurID;
                if (purID > 0) {
                    openLessonPlayer(data);
                } else {
                    int isSale = data.IsSale;
                    if (isSale == 0) {
                        Utils.showSimpleToast(NiceLessonListActivity.this, R.layout.dialog_common);
                    } else {
                        openLessonIntro(data);
                    }
                }
            }
        }

        @Override
        public void onFooterClick() {
            handler.sendEmptyMessage(12);
        }

        @Override
        public void onInnerViewClick(int position) {
            // Opens the teacher page of the lesson's teacher, passing its TeaID as "userId".
            LiveLessonBean.Data data = lessonList.get(position);
            Intent intent = new Intent(NiceLessonListActivity.this, TeacherPageActivity.class);
            intent.putExtra("userId", data.TeaID);
            startActivity(intent);
        }
    }

    private class BannerAutoScroll implements Runnable {

        @Override
        public void run() {
            // With 3 pages and bannerIndex 2, (2 + 1) % 3 = 0, so the banner wraps to the first
            // page. A size of 0 takes the other branch, because % 0 would throw
            // ArithmeticException.
            int size = bannerViews.size();
            if (size == 0) {
                bannerIndex = 0;
            } else {
                bannerIndex = (bannerIndex + 1) % size;
            }
            handler.sendEmptyMessage(15);
            // Posts itself again, so ticks continue every 5 seconds until removeCallbacks is
            // called in showBanner or onDestroy.
            handler.postDelayed(this, 5000);
        }
    }
}
