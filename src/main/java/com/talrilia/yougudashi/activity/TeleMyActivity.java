/*
 * Shows a paged list of live-stream themes for the stored user, with pull-to-refresh, load-more at
 * the end of the list and, for user type 2, an add button. initViews builds the page-1 URL from
 * stored user data. requestData sends a URL through Volley, and handleResponse parses the reply
 * with Gson: it creates the adapter on the first reply, replaces the list on a refresh, or appends
 * on load-more. The url field of each reply is kept as the next page until it comes back empty.
 * UiHandler runs the UI steps posted to it: message 11 stops the spinner, 12 asks for the next
 * page, and 22 retries the add button until the background publish check has set publishChecked.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.AsyncTask;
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talrilia.yougudashi.util.HttpGetString;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;
import com.talrilia.yougudashi.view.NickDialogFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class TeleMyActivity extends AppCompatActivity {


    @Bind(R.id.iv_at_left)
    ImageView ivAtLeft;
    @Bind(R.id.rv_at)
    RecyclerView rvView;
    @Bind(R.id.tv_at_look)
    TextView tvAtLook;
    @Bind(R.id.ll_at_recom)
    LinearLayout llAtRecom;
    @Bind(R.id.srl_at)
    SwipeRefreshLayout srLayout;
    @Bind(R.id.iv_at_add)
    ImageView ivAtAdd;
    @Bind(R.id.tv_at_empty)
    TextView tvAtEmpty;

    //控制第一次不加载数据
    private boolean firstResume = true;
    //页面存活标识
    private boolean isAlive = true;

    private UiHandler handler;
    private RvTteAdapter adapter;

    //接口信息集合
    private List<TcTeleData.Data> dataList;
    //第一页的接口
    private String firstPageUrl;
    //标记是否还有更多数据(是否需要翻页)
    private boolean noMoreData;
    //是否正在加载下一页
    private boolean loadingMore;
    //下一页的接口
    private String pageUrl;
    //用户名
    private String userName;
    //是否已经查询到用户能否添加主题
    private boolean publishChecked = false;
    //判断用户是否可以继续添加主题
    private boolean canPublish = false;


    /**
     * The three ids here match those the binder wires to this method, so a new clickable view
     * needs its id both in the annotation and in a case.
     */
    @OnClick({R.id.iv_at_left, R.id.tv_at_look, R.id.iv_at_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_at_left:
                finish();
                break;
            case R.id.tv_at_look:
                Intent intent = new Intent(this, FrameAddFmActivity.class);
                intent.putExtra("target", 2);
                startActivity(intent);
                break;
            case R.id.iv_at_add:
                //提示必须有一个昵称
                if (TextUtils.isEmpty(SPUtil.getString(this, "user_nice_name"))) {
                    // With no stored nickname, the dialog is shown in place of the add screen and
                    // the publish check is not consulted.
                    FragmentManager fmManager = getSupportFragmentManager();
                    NickDialogFragment.newInstance()
                            .show(fmManager, "nickname_tele_dg");
                } else {
                    //判断用户是否可以添加主题
                    startAddActivity();
                }
                break;
        }
    }

    /**
     * The first request (refresh and loadMore both false) is the one that creates the adapter; a
     * refresh before it exists is handled as that first request. checkPublishState runs alongside it,
     * so a tap on add before it finishes is deferred by startAddActivity.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tele_attention);
        //绑定控件
        ButterKnife.bind(this);
        //设置状态栏颜色
        Utils.setStatusBarColor(this);
        //初始化
        initViews();
        //请求数据
        requestData(false, false);
        //查询是否添加过
        checkPublishState();
    }

    /**
     * Clearing isAlive makes handleResponse drop a Volley reply that arrives after this point,
     * before it touches any view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        // A pending message 22 would otherwise open the add screen after the page is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The first onResume follows onCreate, which has already started the page-1 request. Only
     * later resumes, such as coming back from another screen, trigger a refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            requestData(true, false);
        }
    }

    /**
     * Cancels by the same tag string that requestData sets on every request, which can drop an
     * in-flight page request. loadingMore is reset so that a later scroll to the end can ask for
     * that page again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        VolleyUtil.cancelGetRequest("TeleMyActivity");
        loadingMore = false;
    }


    /**
     * 初始化
     */
    private void initViews() {
        //获取用户信息
        userName = SPUtil.getString(this, "user_name");
        // Type 2 gets the by-user list, its own empty-state text and a visible add button. Any
        // other type gets the GetLiterLive list with the add button hidden.
        int userType = SPUtil.getInt(this, "user_type");
        //如果是老师
        if (userType == 2) {
            //首页地址
            firstPageUrl = "http://api.example:8080/cctv/LiterLive/GetLiterLiveByTea?UserID="
                    + userName + "&pagenum=1";
            //默认提示语
            tvAtEmpty.setText("您还没有发布任何直播");
        } else {
            firstPageUrl = "http://api.example:8080/cctv/LiterLive/GetLiterLive?UserID="
                    + userName + "&pagenum=1";
            //隐藏添加按钮
            ivAtAdd.setVisibility(View.GONE);
        }
        //异步ui处理类
        handler = new UiHandler(this);
        //刷新控件设置
        srLayout.setColorSchemeResources(R.color.blue, R.color.green);
        // Pull-to-refresh reloads page 1 with refresh=true, which replaces the adapter's list
        // instead of building a new adapter.
        srLayout.setOnRefreshListener(new RefreshListener());
        // The spinner starts on so the first request shows progress. Message 11, sent by
        // handleResponse or by the error listener, turns it off.
        srLayout.setRefreshing(true);
        //上拉加载监听器
        ScrollLoadListener scrollLoadListener = new ScrollLoadListener();
        //设置布局管理器
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        //设置分界线
        DividerSimple itemDecoration = new DividerSimple(this);
        //设置控件属性
        rvView.setLayoutManager(llManager);
        rvView.addItemDecoration(itemDecoration);
        //固定大小，不需要频繁计算
        rvView.setHasFixedSize(true);
        //设置上滑加载监听器
        rvView.addOnScrollListener(scrollLoadListener);
    }


    /**
     * 请求数据
     */
    private void requestData(final boolean refresh, final boolean loadMore) {
        //请求接口
        final String url;
        // Load-more needs the adapter to exist already, because it is used right here, and it
        // fetches the next-page URL saved from the last reply. Both the first load and a refresh
        // use the page-1 URL.
        if (loadMore) {
            // Set before sending, so message 12 ignores further end-of-list events until this page
            // returns or fails.
            loadingMore = true;
            adapter.startFooterAnim();
            url = pageUrl;
        } else {
            url = firstPageUrl;
        }
        //创建请求队列
        RequestQueue queue = VolleyUtil.getQueue(this);
        //声明request
        final JsonObjectRequest objectRequest = new JsonObjectRequest(
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley delivers this callback on the main thread, so handleResponse can
                        // change views directly.
                        handleResponse(response.toString(), refresh, loadMore);
                    }
                },
                new Response.ErrorListener() {
                    // On failure the spinner and any running footer animation stop; the list is
                    // left as it is.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadMore) {
                            loadingMore = false;
                            adapter.stopFooterAnim();
                        }
                        //头部刷新图标隐藏
                        handler.sendEmptyMessage(11);
                    }
                });
        //设置tag
        objectRequest.setTag("TeleMyActivity");
        //添加到队列
        queue.add(objectRequest);
    }


    /**
     * 处理响应的实体类
     */
    private void handleResponse(String response, boolean refresh, boolean loadMore) {
        // Cleared before the liveness check, so the flag does not stay set when a reply reaches a
        // destroyed page.
        if (loadMore) loadingMore = false;
        //页面被销毁
        if (!isAlive) {
            return;
        }
        //解析接口数据
        Gson mapper = new Gson();
        TcTeleData telData = mapper.fromJson(response, TcTeleData.class);
        //记录下一页的接口，为空就不加载了
        pageUrl = telData.url;
        // An empty or missing url marks the last page. For example, a reply with url "" sets
        // noMoreData, after which the scroll listener stops asking and message 12 shows a toast
        // instead of requesting.
        noMoreData = TextUtils.isEmpty(pageUrl);
        //刷新
        if (refresh && adapter != null) {
            //重置所有数据
            dataList = telData.data;
            // An empty page swaps the list for the recommendation block, and a non-empty page
            // swaps back, so repeated refreshes can move between the two states.
            if (dataList.size() < 1) {
                rvView.setVisibility(View.GONE);
                llAtRecom.setVisibility(View.VISIBLE);
            } else {
                rvView.setVisibility(View.VISIBLE);
                llAtRecom.setVisibility(View.GONE);
            }
            // The adapter is told whether this is the last page before it receives the new list,
            // which replaces what it showed.
            adapter.isGetAllDataOver(noMoreData);
            adapter.updateList(dataList);
        } else {
            //上拉加载
            if (loadMore) {
                //追加数据
                List<TcTeleData.Data> preData = telData.data;
                //更新适配器列表
                adapter.isGetAllDataOver(noMoreData);
                // Appends the new page to the adapter; dataList is not reassigned on this path.
                adapter.addFooterList(preData);
                //停止脚部动画
                adapter.stopFooterAnim();
                // Returns early because the footer animation, not the pull spinner, is the
                // progress indicator here, so message 11 is not sent.
                return;
            } else {
                dataList = telData.data;
                // Unlike the refresh branch, this path only hides the list when the page is empty
                // and never sets it visible.
                if (dataList.size() < 1) {
                    rvView.setVisibility(View.GONE);
                    llAtRecom.setVisibility(View.VISIBLE);
                }
                //第一次加载数据
                ItemClickListener rvListener = new ItemClickListener();
                // Item, footer and inner-view clicks all go through ItemClickListener, which reads
                // rows from dataList by position.
                adapter = new RvTteAdapter(TeleMyActivity.this, dataList);
                adapter.setOnRvItemClickListener(rvListener);
                adapter.isGetAllDataOver(noMoreData);
                rvView.setAdapter(adapter);
            }
        }
        //取消刷新，回到主线程
        handler.sendEmptyMessage(11);
    }


    /**
     * 上滑加载数据
     */
    private class ScrollLoadListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //监听滑动状态,加载更多
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Checked only when scrolling comes to rest, and only while more pages exist and
                // an adapter is attached.
                if (!noMoreData && null != adapter) {
                    LinearLayoutManager layoutManager
                            = (LinearLayoutManager) rvView.getLayoutManager();
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Fires when the final adapter position is fully visible. For example, if
                    // getItemCount() is 11, the request starts once position 10 is completely on
                    // screen.
                    if (lastVisibleItem == adapter.getItemCount() - 1) {
                        // Goes through the handler, which rechecks noMoreData and loadingMore, so
                        // repeated idle events at the end start at most one request at a time.
                        handler.sendEmptyMessage(12);
                    }
                }
            }
        }
    }


    /**
     * 刷新数据
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            requestData(true, false);
        }
    }


    /**
     * 异步ui类
     */
    private static class UiHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep a finished activity in memory. Once the
         * reference is cleared, handleMessage does nothing.
         */
        private WeakReference<TeleMyActivity> activityRef;

        public UiHandler(TeleMyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TeleMyActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                //更新界面
                case 11:
                    activity.srLayout.setRefreshing(false);
                    break;
                //上拉加载
                case 12:
                    // The footer click also sends 12 without checking noMoreData, and that is the
                    // path on which this toast appears.
                    if (activity.noMoreData) {
                        Utils.showToast(activity, "没有更多数据了");
                    } else if (!activity.loadingMore) {
                        activity.requestData(false, true);
                    }
                    break;
                //重新判断是否可以添加主题
                case 22:
                    // If the publish state is still unknown, startAddActivity posts another 22 one
                    // second later, and this repeats until checkPublishState has finished.
                    activity.startAddActivity();
                    break;
            }
        }
    }


    /**
     * 判断用户是否有权限添加主题
     */
    private void startAddActivity() {
        // publishChecked is set once the IsPublish request returns, even when it fails. In that
        // case canPublish stays false and the user sees the already-added message.
        if (publishChecked) {
            if (canPublish) {
                Intent addIntent = new Intent(this, TcTeleAddActivity.class);
                addIntent.putExtra("target", 1);
                // Started with request code 23; onActivityResult refreshes the list when the
                // returned result code is 23.
                startActivityForResult(addIntent, 23);
            } else {
                Utils.showTopToast(this, "您今天已经添加过主题，不能多次添加");
            }
        } else {
            handler.sendEmptyMessageDelayed(22, 1000);
        }
    }

    /**
     * 查询用户是否发布过直播主题
     */
    private void checkPublishState() {
        // onPostExecute runs on the main thread, so the two flags it sets are only written there
        // and read by startAddActivity on the same thread.
        AsyncTask<Void, Void, String> request = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return HttpGetString.requestByGet("http://api.example:8080/cctv/LiterLive/IsPublish"
                        + "?UserID=" + userName);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                publishChecked = true;
                if (TextUtils.isEmpty(s)) {
                    //联网失败
                } else {
                    // Only a reply of exactly "0" allows adding; any other non-empty text forbids
                    // it.
                    if (s.equals("0")) {
                        canPublish = true;
                    } else {
                        canPublish = false;
                    }
                }
            }
        };
        request.execute();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is compared, so any screen started for a result that returns 23
        // triggers a refresh of page 1.
        super.onActivityResult(requestCode, resultCode, data);
        //更新
        if (resultCode == 23) {
            requestData(true, false);
        }
    }


    /**
     * 列表条目的点击监听
     */
    private class ItemClickListener implements OnRvItemThreeListener {

        @Override
        public void onItemClick(View view, int position) {
            //当前直播的直播间的数据
            TcTeleData.Data currentInfo = dataList.get(position);
            //开启直播间页面,把数据都传过去
            Intent intent = new Intent(TeleMyActivity.this, TeacherTeleActivity.class);
            // The tapped row is looked up in dataList by adapter position, and its fields are
            // passed to the live-room screen as extras.
            intent.putExtra("teacherName", currentInfo.TrueName);
            intent.putExtra("teacherId", currentInfo.UserID);
            intent.putExtra("title", currentInfo.Title);
            intent.putExtra("themId", currentInfo.ThemeID);
            intent.putExtra("isLive", currentInfo.IsLive);
            intent.putExtra("IsClick", currentInfo.IsClick);
            intent.putExtra("ClickCount", currentInfo.ClickCount);
            intent.putExtra("sendurl", currentInfo.InteractUrl);
            intent.putExtra("chaturl", currentInfo.PrivateChatUrl);
            intent.putExtra("headUrl", currentInfo.UserImage);
            startActivity(intent);
        }

        @Override
        public void onFooterClick() {
            // A footer tap asks for the next page the same way as scrolling to the end, including
            // the toast when no page is left.
            handler.sendEmptyMessage(12);
        }

        @Override
        public void onInnerViewClick(int position) {
            //当前直播的直播间的数据
            TcTeleData.Data currentInfo = dataList.get(position);
            // Opens the page of the row's user, chosen by that row's user type and id.
            Utils.toTaPageActivity(TeleMyActivity.this, currentInfo.UserType, currentInfo.UserID);
        }
    }

}
