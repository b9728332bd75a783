/*
 * Shows one category of posts in a swipe-refresh list, under a header with two counters and a
 * rotating headline of up to five post titles. onCreate binds the views and reads the "index"
 * intent extra to pick the header text and category id. It builds three URLs from them and sends
 * three Volley requests: the counts, the first page of posts and the headline posts. Each request
 * saves its JSON under its URL through CacheUtil on success and replays that cached JSON on
 * failure, so live and cached data go through the same parse methods. A static UiHandler, title
 * array and index are shared with the static AutoSwitchTask, and the ready flag keeps late
 * callbacks away from views once the activity is destroyed.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvTypePostAdapter;
import com.talrilia.yougudashi.bean.PostTypeInfo;
import com.talrilia.yougudashi.bean.ReplyCountInfo;
import com.talrilia.yougudashi.impl.OnRvItemAllListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;
import com.talrilia.yougudashi.view.ImageDialogFragment;
import com.talrilia.yougudashi.view.NickDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 说明：游吧的每个类型 【已废弃】
 */
@Deprecated
public class YouBaItemActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.back_baitem)
    ImageView backBaitem;
    @Bind(R.id.title_baitem)
    TextView titleBaitem;
    @Bind(R.id.iv_bg)
    ImageView ivBg;
    @Bind(R.id.tv_title_baitem)
    TextView tvTitleBaitem;
    @Bind(R.id.tv_zhutie)
    TextView tvZhutie;
    @Bind(R.id.tv_replies)
    TextView tvReplies;
    @Bind(R.id.rvView)
    RecyclerView rvView;
    @Bind(R.id.srl_home)
    SwipeRefreshLayout srlHome;
    @Bind(R.id.ts_youbaitem)
    TextSwitcher tsYoubaitem;
    @Bind(R.id.iv_addpost)
    ImageView ivAddpost;
    @Bind(R.id.rl_yi_entity)
    RelativeLayout rlYiEntiry;

    /**
     * Static so the static AutoSwitchTask can post through it. It is created in initViews and set
     * to null in onDestroy, so it is null before onCreate and after onDestroy.
     */
    private static UiHandler handler;

    /**
     * Stays null until handleListResponse handles the first non-footer, non-refresh response.
     * RefreshListener relies on that null to tell a first load from a refresh.
     */
    private RvTypePostAdapter adapter;
    private AutoSwitchTask switchTask;
    /**
     * Index into titles of the headline now shown. It is static so AutoSwitchTask, UiHandler and
     * DataClickListener share it, and onDestroy resets it to 0.
     */
    private static int titleIndex;
    /**
     * Holds at most five headline titles, filled by startTitleSwitch. It is null before that and
     * after onDestroy, and callers check for null before scheduling the switch task.
     */
    private static String[] titles;

    private String userName;
    private int tabIndex;
    /**
     * Category id, sent to the server as ptid and passed to PostAddActivity. The value "0" selects
     * the followed-posts URLs in buildUrls. initHeader sets it only for index 1 to 12.
     */
    private String typeId;
    /**
     * firstPageUrl fetches the main list with issort=-1, while listUrl fetches the headline posts
     * with issort=1.
     */
    private String firstPageUrl;
    private String countUrl;
    private String listUrl;
    /**
     * Next-page URL taken from the most recent list response. It is empty or null when there are
     * no further pages.
     */
    private String nextUrl;
    private boolean noMoreData;
    /**
     * Posts behind the list. It is replaced as a whole on the first load and on refresh, and the
     * click handlers index it by adapter position.
     */
    private List<PostTypeInfo.Data> dataList = new ArrayList<>();
    /**
     * Position of the post opened last. onActivityResult reads it to refresh just that row.
     */
    private int clickedPosition;
    private boolean isLogin;
    /**
     * True from just after binding in onCreate until onDestroy. The parse methods return early
     * while it is false, so network callbacks that arrive after destruction do not touch unbound
     * views.
     */
    private boolean ready = false;

    private void updateCounts(String json) { // 更新帖子或主题的数量
        if (!ready) return;
        // Parses the count JSON with Gson and writes PostCount and ReplyPostCount into the topic
        // and reply counters.
        ReplyCountInfo countInfo = new com.google.gson.Gson().fromJson(json, ReplyCountInfo.class);
        tvZhutie.setText(countInfo.PostCount);
        tvReplies.setText(countInfo.ReplyPostCount);
    }

    /**
     * Handles a page of posts in one of three ways. A refresh replaces the list inside the
     * existing adapter, a footer load appends to it, and the first load builds the layout manager,
     * divider and adapter. For example, a first page whose url is empty sets noMoreData to true,
     * so the adapter is told that all data is loaded, and a later footer click gets the
     * no-more-data toast instead of a request.
     */
    private void handleListResponse(String result, boolean isRefresh, boolean isFooter) {
        if (!ready) return;
        PostTypeInfo postsInfo = new com.google.gson.Gson().fromJson(result, PostTypeInfo.class);
        nextUrl = postsInfo.url; // 更新url
        // The server sends the next page URL with each page, and an empty one marks this page as
        // the last.
        noMoreData = TextUtils.isEmpty(nextUrl);
        if (isRefresh) {
            dataList = postsInfo.data;
            // An empty page hides the list and shows the rl_yi_entity view in its place; a
            // non-empty one reverses that.
            if (dataList.size() < 1) {
                rvView.setVisibility(View.GONE);
                rlYiEntiry.setVisibility(View.VISIBLE);
            } else {
                rvView.setVisibility(View.VISIBLE);
                rlYiEntiry.setVisibility(View.GONE);
            }
            rvView.removeAllViews();
            adapter.isGetAllDataOver(noMoreData);
            adapter.updateList(dataList);
        } else {
            // A footer page is appended to the adapter and its footer animation is stopped. The
            // method then returns early, so message 2 is not sent for footer loads.
            if (isFooter) {
                final List<PostTypeInfo.Data> footerList = postsInfo.data;
                adapter.isGetAllDataOver(noMoreData);
                adapter.addFooterList(footerList);
                adapter.stopFooterAnim();
                return;
            } else {
                dataList = postsInfo.data;
                if (dataList.size() < 1) {
                    rvView.setVisibility(View.GONE);
                    rlYiEntiry.setVisibility(View.VISIBLE);
                }
                // The list is configured only on this first-load path. Refreshes reuse this
                // adapter and decoration, and running this block again would add a second divider
                // decoration.
                DividerCustom divider = new DividerCustom(this, LinearLayoutManager.VERTICAL, 16, R.color.white_dim);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                rvView.setLayoutManager(manager);
                rvView.addItemDecoration(divider);
                rvView.setHasFixedSize(false);
                rvView.setFocusable(false);
                rvView.setNestedScrollingEnabled(false);
                adapter = new RvTypePostAdapter(this, dataList);
                adapter.isGetAllDataOver(noMoreData);
                adapter.setOnRvItemAllListener(new ItemAllListener());
                adapter.setOnRvImgClickListener(new ImgClickListener());
                rvView.setAdapter(adapter);
            }
        }
        // Message 2 makes UiHandler stop the swipe refresh indicator.
        handler.sendEmptyMessage(2); // 取消刷新
    }

    /**
     * Fetches one page of posts. The footer case starts the footer animation and uses nextUrl;
     * every other case uses firstPageUrl.
     */
    private void requestPosts(final boolean isRefresh, final boolean isFooter) {
        String url;
        if (isFooter) {
            adapter.startFooterAnim();
            url = nextUrl;
        } else {
            url = firstPageUrl;
        }
        // The URL doubles as the cache key. It is captured here so both listeners use the URL this
        // request was made with, even if nextUrl changes before the response arrives.
        final String cacheKey = url;
        VolleyUtil.getQueue(this).add(new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String result = response.toString();
                        handleListResponse(result, isRefresh, isFooter);
                        // The JSON is saved after it has been handled, so a later failure for this
                        // same URL can rebuild the page from the cache.
                        CacheUtil.saveCacheInfo(YouBaItemActivity.this, cacheKey, result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String result = CacheUtil.readCacheInfo(YouBaItemActivity.this, cacheKey);
                        if (!TextUtils.isEmpty(result)) {
                            handleListResponse(result, isRefresh, isFooter);
                        } else {
                            // handler is null once onDestroy has run, so an error that arrives
                            // after destruction skips the message.
                            if (handler != null) handler.sendEmptyMessage(2); // 取消刷新视图
                            Toast.makeText(YouBaItemActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Only posts with AuditState 1 open PostDetailActivity. It is started with request code 52 so
     * that onActivityResult can refresh the row or reload the list. AuditState 2 and any other
     * value show a top toast instead.
     */
    private void openPostDetail(int position) {
        PostTypeInfo.Data data = dataList.get(position);
        if (data.AuditState == 1) {
            Intent intent = new Intent(YouBaItemActivity.this, PostDetailActivity.class);
            intent.putExtra("postId", data.PostID);
            startActivityForResult(intent, 52);
        } else {
            String info;
            if (data.AuditState == 2) { // 未通过
                info = "审核未通过";
            } else {
                info = "正在审核中...";
            }
            Utils.showTopToast(this, info);
        }
    }

    /**
     * Receives list callbacks from the adapter and uses each position directly as an index into
     * dataList.
     */
    private class ItemAllListener implements OnRvItemAllListener {
        @Override
        public void onItemClick(View view, int position) {
            // The position is stored so that onActivityResult can refresh this row after the
            // detail screen returns.
            clickedPosition = position;
            openPostDetail(position);
        }

        @Override
        public void onInnerViewClick(int position) {
            PostTypeInfo.Data data = dataList.get(position);
            Utils.toTaPageActivity(YouBaItemActivity.this, data.UserType, data.UserID);
        }

        @Override
        public void onInnerZanClick(View item, int position, boolean isCheck) {
            // Login state is read again from preferences at click time, because it can change
            // after initViews first read it.
            isLogin = SPUtil.getBoolean(YouBaItemActivity.this, "user_is_login", false);
            if (!isLogin) {
                Utils.showLoginSnackBar(YouBaItemActivity.this);
                return;
            }
            if (dataList.get(position).AuditState != 1) { // 帖子未审核
                Utils.showToast(YouBaItemActivity.this, "正在审核中...");
                return;
            }
            // Reached only for a logged-in user on an approved post; the adapter then toggles the
            // like on that row.
            adapter.refreshZan(position, isCheck);
        }

        @Override
        public void onInnerMsgClick(int position) {
            openPostDetail(position);
        }

        @Override
        public void onFooterClick() {
            // Footer clicks go through UiHandler message 14, which checks nextUrl before loading
            // the next page.
            handler.sendEmptyMessage(14);
        }
    }

    /**
     * Shows the tapped image URL in an ImageDialogFragment with the tag dialog_vs_iv.
     */
    private class ImgClickListener implements RvTypePostAdapter.OnRvImgClickListener {
        @Override
        public void onItemClick(String imageUrl) {
            ImageDialogFragment.newInstance(imageUrl)
                    .show(getSupportFragmentManager(), "dialog_vs_iv");
        }
    }

    /**
     * Fetches the headline posts from listUrl and hands their JSON to startTitleSwitch. A pending
     * switch task is removed first so that a reload does not leave two rotations posted. If the
     * request fails and nothing is cached, the headline stays empty.
     */
    private void loadPostList() {
        if (titles != null) handler.removeCallbacks(switchTask);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(listUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String result = response.toString();
                        startTitleSwitch(result);
                        CacheUtil.saveCacheInfo(YouBaItemActivity.this, listUrl, result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String result = CacheUtil.readCacheInfo(YouBaItemActivity.this, listUrl);
                        if (!TextUtils.isEmpty(result)) {
                            startTitleSwitch(result);
                        }
                    }
                });
        VolleyUtil.getQueue(this).add(jsonObjectRequest);
    }

    /**
     * Keeps at most the first five posts. For example, seven posts give a titles array of length 5
     * cycling through indices 0 to 4, while three posts give length 3. The click listener gets the
     * same trimmed list, so titleIndex indexes both it and titles. An empty list leaves titles as
     * it was and schedules nothing.
     */
    private void startTitleSwitch(String result) {
        if (!ready) return;
        List<PostTypeInfo.Data> dataList = new com.google.gson.Gson().fromJson(result, PostTypeInfo.class).data;
        if (dataList.size() > 0) {
            if (dataList.size() >= 5) {
                dataList = dataList.subList(0, 5);
                titles = new String[5];
            } else {
                titles = new String[dataList.size()];
            }
            for (int i = 0; i < dataList.size(); i++) {
                titles[i] = dataList.get(i).PostTitle;
            }
            Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
            Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_top);
            tsYoubaitem.setFactory(new TextViewFactory());
            tsYoubaitem.setInAnimation(fadeIn);
            tsYoubaitem.setOutAnimation(fadeOut);
            // Shows the title at the static titleIndex, which a new activity finds at 0 because
            // onDestroy resets it.
            tsYoubaitem.setText(titles[titleIndex]);
            tsYoubaitem.setOnClickListener(new DataClickListener(dataList));
            // Schedules the first automatic switch after five seconds; AutoSwitchTask then reposts
            // itself.
            handler.postDelayed(switchTask, 5000);
        }
    }

    /**
     * Maps the index extra (default 0) to the header title, background image, subtitle and typeId.
     * Index 1 is the followed-posts view: it uses typeId "0" and hides the add-post button. Index
     * 0, or any value outside 1 to 12, sets none of these.
     */
    private void initHeader() {
        tabIndex = getIntent().getIntExtra("index", 0);
        switch (tabIndex) {
            case 1:
                titleBaitem.setText("关注动态");
                ivBg.setImageResource(R.drawable.pic_youba_baitem);
                tvTitleBaitem.setText("关注动态，一起切磋投资技巧");
                typeId = "0";
                ivAddpost.setVisibility(View.GONE);
                break;
            case 2:
                titleBaitem.setText("牛人笔记");
                ivBg.setImageResource(R.drawable.pic_niu_baitem);
                tvTitleBaitem.setText("高手云集，一起切磋投资技巧");
                typeId = "1";
                break;
            case 3:
                titleBaitem.setText("股市杂谈");
                ivBg.setImageResource(R.drawable.pic_talk_baitem);
                tvTitleBaitem.setText("股市杂谈，一起切磋投资技巧");
                typeId = "3";
                break;
            case 4:
                titleBaitem.setText("精彩问股");
                tvTitleBaitem.setText("精彩问股，学习投资技巧");
                ivBg.setImageResource(R.drawable.pic_ques_baiitem);
                typeId = "4";
                break;
            case 5:
                titleBaitem.setText("仓位战略营");
                ivBg.setImageResource(R.drawable.pic_cang_baitem);
                tvTitleBaitem.setText("仓位战略营，一起切磋投资技巧");
                typeId = "5";
                break;
            case 6:
                titleBaitem.setText("指标战略营");
                ivBg.setImageResource(R.drawable.pic_zhi_baitem);
                tvTitleBaitem.setText("指标战略营，一起切磋投资技巧");
                typeId = "6";
                break;
            case 7:
                titleBaitem.setText("主题封口营");
                ivBg.setImageResource(R.drawable.pic_zhu_baitem);
                tvTitleBaitem.setText("主题封口营，一起切磋投资技巧");
                typeId = "7";
                break;
            case 8:
                titleBaitem.setText("个股精灵营");
                ivBg.setImageResource(R.drawable.pic_gu_baitem);
                tvTitleBaitem.setText("个股精灵营，一起切磋投资技巧");
                typeId = "8";
                break;
            case 9:
                titleBaitem.setText("美女操盘");
                ivBg.setImageResource(R.drawable.pic_baitem_girl_control);
                tvTitleBaitem.setText("中国股市最靓丽的风景线");
                typeId = "9";
                break;
            case 10:
                titleBaitem.setText("晒晒战绩");
                ivBg.setImageResource(R.drawable.pic_baitem_score);
                tvTitleBaitem.setText("战绩、战绩，晒晒更健康");
                typeId = "10";
                break;
            case 11:
                titleBaitem.setText("放松心情");
                ivBg.setImageResource(R.drawable.pic_baitem_relax);
                tvTitleBaitem.setText("在这里，你会忘记所有烦恼");
                typeId = "11";
                break;
            case 12:
                titleBaitem.setText("新手必备");
                ivBg.setImageResource(R.drawable.pic_baitem_newbie);
                tvTitleBaitem.setText("菜鸟股民必须知道的事！");
                typeId = "12";
                break;
        }
    }

    /**
     * Must run after initHeader, because buildUrls reads typeId. It also creates the switch task
     * and the handler that the later requests and the headline rotation depend on.
     */
    private void initViews() {
        // 读取用户名及登录状态
        userName = SPUtil.getString(this, "user_name");
        isLogin = SPUtil.getBoolean(this, "user_is_login", false);
        buildUrls();
        switchTask = new AutoSwitchTask();
        handler = new UiHandler(this);
        srlHome.setColorSchemeResources(R.color.blue, R.color.green);
        srlHome.setOnRefreshListener(new RefreshListener());
        // Shows the spinner straight away for the first load; message 2 turns it off once a
        // response or cached page has been handled.
        srlHome.setRefreshing(true);
        SPUtil.getInt(this, "user_type");
        ivAddpost.setOnClickListener(this);
        backBaitem.setOnClickListener(this);
    }

    /**
     * Category "0" passes the user name as UserID to both the count endpoint and the
     * attention-post endpoint. Any other category passes typeId as ptid and the user name as
     * UserID. In both branches listUrl and firstPageUrl differ only in issort and both ask for
     * pagenum=1.
     */
    private void buildUrls() {
        String userIdOrTypeId;
        if (typeId.equals("0")) { // 关注动态
            userIdOrTypeId = userName;
            countUrl = "http://api.example:8080/cctv/apppost/GetMyPostOrReplyCount?UserID=" + userIdOrTypeId;
            listUrl = "http://api.example:8080/cctv/AppInterface/GetMyAttentionPost?UserID="
                    + userIdOrTypeId + "&issort=1&pagenum=1";
            firstPageUrl = "http://api.example:8080/cctv/AppInterface/GetMyAttentionPost?UserID="
                    + userIdOrTypeId + "&issort=-1&pagenum=1";
        } else {
            userIdOrTypeId = typeId;
            countUrl = "http://api.example:8080/cctv/apppost/GetPostOrReplyCount?ptid=" + userIdOrTypeId;
            listUrl = "http://api.example:8080/cctv/apppost/GetPostByType?UserID="
                    + userName + "&ptid=" + userIdOrTypeId + "&issort=1&pagenum=1";
            firstPageUrl = "http://api.example:8080/cctv/apppost/GetPostByType?UserID="
                    + userName + "&ptid=" + userIdOrTypeId + "&issort=-1&pagenum=1";
        }
    }

    /**
     * Fetches the topic and reply counts. On failure it falls back to the cached JSON for
     * countUrl, and shows a network toast if there is none.
     */
    private void loadCountInfo() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(countUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String result = response.toString();
                        updateCounts(result);
                        CacheUtil.saveCacheInfo(YouBaItemActivity.this, countUrl, result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String result = CacheUtil.readCacheInfo(YouBaItemActivity.this, countUrl);
                        if (!TextUtils.isEmpty(result)) {
                            updateCounts(result);
                        } else {
                            Toast.makeText(YouBaItemActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        VolleyUtil.getQueue(this).add(jsonObjectRequest);
    }

    /**
     * A null adapter means no list response has been handled yet. In that case the pull is treated
     * as a first load that builds the adapter; otherwise the list is refreshed in place.
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            if (adapter == null) { // 第一次刷新
                requestPosts(false, false);
            } else {
                requestPosts(true, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 33 && resultCode == 33)) { // PostAddActivity
            requestPosts(true, false);
        } else if (requestCode == 52 && resultCode == 50) { // PostDetailActivity
            boolean isChange = data.getBooleanExtra("isZanChange", false);
            adapter.refreshSingle(clickedPosition, isChange, false);
        } else if (requestCode == 52 && resultCode == 55) {
            requestPosts(true, false); // 删除了帖子后刷新列表
            setResult(55);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_baitem:
                finish();
                break;
            case R.id.iv_addpost:
                isLogin = SPUtil.getBoolean(this, "user_is_login", false);
                if (!isLogin) {
                    Utils.showLoginSnackBar(this);
                } else {
                    if (TextUtils.isEmpty(SPUtil.getString(this, "user_nice_name"))) {
                        FragmentManager manager = getSupportFragmentManager();
                        NickDialogFragment.newInstance().show(manager, "nickname_yb_dg");
                    } else {
                        Intent intent = new Intent(this, PostAddActivity.class);
                        intent.putExtra("ptid", typeId);
                        startActivityForResult(intent, 33);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youbaitem);
        ButterKnife.bind(this);
        ready = true;
        initHeader();
        initViews();
        loadCountInfo();
        requestPosts(false, false);
        loadPostList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        titleIndex = 0;
        // ready is cleared before unbinding, so any callback still in flight returns early instead
        // of touching views that are now null.
        ready = false;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        titles = null;
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (titles != null) handler.postDelayed(switchTask, 6000); // 延迟6s后自动切换
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(switchTask);
    }

    /**
     * Moves titleIndex cyclically, asks UiHandler through message 5 to show the new title, and
     * then reposts itself every five seconds until it is removed. For example, with 3 titles,
     * index 2 becomes (2 + 1) % 3 = 0.
     */
    private static class AutoSwitchTask implements Runnable { // 自动切换
        @Override
        public void run() {
            int length = titles.length;
            if (length == 0) {
                titleIndex = 0;
            } else {
                titleIndex = (titleIndex + 1) % length;
            }
            handler.sendEmptyMessage(5);
            handler.postDelayed(this, 5000);
        }
    }

    /**
     * Holds the activity through a weak reference and ignores messages once the activity is gone
     * or finishing. Message 2 stops the refresh indicator, 5 shows titles[titleIndex], and 14
     * loads the next page when nextUrl is set or otherwise shows a no-more-data toast.
     */
    private static class UiHandler extends Handler {
        private WeakReference<YouBaItemActivity> activityRef;

        public UiHandler(YouBaItemActivity owner) {
            this.activityRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // 弱引用 防止内存泄漏
            super.handleMessage(msg);
            YouBaItemActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;
            switch (msg.what) {
                case 2:
                    activity.srlHome.setRefreshing(false);
                    break;
                case 5:
                    activity.tsYoubaitem.setText(titles[titleIndex]); // 更新文本
                    break;
                case 14:
                    if (!TextUtils.isEmpty(activity.nextUrl)) {
                        activity.requestPosts(false, true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }
                    break;
            }
        }
    }

    /**
     * Supplies the single-line, 14sp grey TextViews that the TextSwitcher alternates between to
     * show the headline.
     */
    private class TextViewFactory implements ViewSwitcher.ViewFactory {
        @Override
        public View makeView() {
            TextView tv = new TextView(YouBaItemActivity.this);
            tv.setTextColor(0xff666666);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setLines(1);
            return tv;
        }
    }

    /**
     * Opens the post whose title is currently shown, indexing the trimmed list from
     * startTitleSwitch with titleIndex. Unlike openPostDetail, it does not check AuditState and
     * does not ask for a result.
     */
    private class DataClickListener implements View.OnClickListener {
        List<PostTypeInfo.Data> data;

        public DataClickListener(List<PostTypeInfo.Data> data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            PostTypeInfo.Data info = data.get(titleIndex);
            Intent intent = new Intent(YouBaItemActivity.this, PostDetailActivity.class);
            intent.putExtra("postId", info.PostID);
            startActivity(intent);
        }
    }

}
