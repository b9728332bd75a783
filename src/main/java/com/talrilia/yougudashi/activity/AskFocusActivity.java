/*
 * Shows a paged, pull-to-refresh list of teachers fetched as JSON, and lets the user open a
 * teacher's page, ask a question, like an entry, or follow and unfollow a teacher. onCreate binds
 * the views and starts the first load. handleResponse then builds the adapter on the first load,
 * replaces the rows on refresh, or appends a page on load-more, and takes the next page address
 * from each response. Stopping the refresh spinner and loading the next page go through a Handler
 * as messages 12 and 13. Separate flags stop load-more, follow and like requests from overlapping,
 * and each flag is cleared in that request's success and error callbacks.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvAskFocAdapter;
import com.talrilia.yougudashi.bean.AskFocBeen;
import com.talrilia.yougudashi.impl.OnDialogClickListener;
import com.talrilia.yougudashi.impl.OnRvItemFiveListener;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.util.ZanUtil;
import com.talrilia.yougudashi.view.NickDialogFragment;
import com.talrilia.yougudashi.view.UbExpendDialogFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * 大师推荐列表，用户可以向大师提问
 */
public class AskFocusActivity extends AppCompatActivity {

    @Bind(R.id.iv_arv_back)
    ImageView ivBack;
    @Bind(R.id.tv_arv_title)
    TextView tvTitle;
    @Bind(R.id.srl_arv)
    SwipeRefreshLayout swFoc;
    @Bind(R.id.rv_arv)
    RecyclerView rvFoc;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;


    /**
     * Stays null until the first successful load creates it, and the load-more, follow and like
     * callbacks dereference it.
     */
    private RvAskFocAdapter adapter;
    /**
     * Set from the response on the first load and on refresh, and item callbacks index into it by
     * adapter position.
     */
    private List<AskFocBeen.Data> dataList;

    private MessageHandler handler;

    /**
     * True once a response carries no next page address, after which the scroll listener stops
     * asking for more.
     */
    private boolean allDataOver;
    private String nextUrl;     // 下一页网址
    private boolean loadingMore = false;    // 是否正在加载下一页
    private boolean followPending = false;  // 是否正在执行关注事件
    private boolean zanPending = false;     // 是否正在执行点赞事件

    private String userName;     // 用户名
    private boolean loggedIn;    // 是否已登录
    /**
     * Kept in a field because openCreateQuestion may run later, from the cost dialog's confirm
     * callback, and still needs the chosen row.
     */
    private int clickedPosition;

    /**
     * Row of the like in flight, read by ZanListener.onSucceed; zanPending keeps it to one like at
     * a time.
     */
    private int zanPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srl_rv);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        // Must run before loadData, since it creates the handler and reads userName, and both are
        // used by the request and its callbacks.
        initViews();
        loadData(false, false);
    }

    private void initViews() {
        // 设置标题
        tvTitle.setText("大师推荐");

        // 设置RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvFoc.setHasFixedSize(true);
        rvFoc.setFocusable(true);
        rvFoc.setLayoutManager(manager);
        // 设置SwipeRefreshLayout
        swFoc.setColorSchemeResources(R.color.blue, R.color.green);
        swFoc.setOnRefreshListener(new RefreshListener());
        // The spinner is shown up front for the initial load, and message 12 stops it whether that
        // load succeeds or fails.
        swFoc.setRefreshing(true);

        handler = new MessageHandler(this);
        // Both values are read once here, so a login made while this screen is open is not seen
        // until it is recreated.
        userName = SPUtil.getString(this, "user_name");
        loggedIn = SPUtil.getBoolean(this, "user_is_login", false);

        ivBack.setOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View view) {
        finish();
    }

    // 向大师提问
    private void askTeacher(int position) {
        // Stored before the checks so that openCreateQuestion finds it, whether it is called
        // directly or from the dialog.
        clickedPosition = position;
        if (!loggedIn) {
            Utils.showLoginSnackBar(this);
            return;
        }
        // 判断用户是否有昵称
        String nickName = SPUtil.getString(this, "user_nice_name");
        if (TextUtils.isEmpty(nickName)) {
            FragmentManager fm = getSupportFragmentManager();
            NickDialogFragment.newInstance().show(fm, "nickname_ms_dg");
            return;
        }
        // 老师之间不可相互提问
        int userType = SPUtil.getInt(this, "user_type");
        // Any positive user type is treated as a teacher and blocked from asking.
        if (userType > 0) {
            Utils.showToast(this, "老师之间不可相互提问哦！");
            return;
        }
        // 提问需要花费时先弹窗确认
        AskFocBeen.Data data = dataList.get(position);
        // For example, a cost of 5 opens the confirmation dialog showing 5, while a cost of 0
        // opens the question screen at once.
        if (data.QuesExpend > 0) {
            FragmentManager fm = getSupportFragmentManager();
            UbExpendDialogFragment fragment = UbExpendDialogFragment.newInstance(1, data.QuesExpend);
            fragment.setUseUbListener(new DialogListener());
            fragment.show(fm, "dg_ub_ask_rec");
        } else {
            // 可免费提问
            openCreateQuestion();
        }
    }

    /**
     * Message 12 stops the refresh spinner, and message 13 loads the next page when an address is
     * known or otherwise tells the user there is no more data. Messages come from the load
     * callbacks, the list footer and the scroll listener.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<AskFocusActivity> activityRef;
        private AskFocusActivity activity;

        public MessageHandler(AskFocusActivity activity) {
            activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity == null) return;
            switch (msg.what) {
                case 12:
                    // 停止刷新动画
                    activity.swFoc.setRefreshing(false);
                    break;
                case 13:
                    // 加载下一页
                    if (!TextUtils.isEmpty(activity.nextUrl)) {
                        activity.loadData(false, true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }
                    break;
            }
        }
    }

    // 刷新回调
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Passing refresh true and loadMore false makes handleResponse replace the rows rather
            // than append them.
            loadData(true, false);
        }
    }

    // Item点击回调
    private class ItemListener implements OnRvItemFiveListener {

        @Override
        public void onItemClick(View view, int pos) {
            // 进入老师主页
            AskFocBeen.Data data = dataList.get(pos);
            Intent intent = new Intent(AskFocusActivity.this, TeacherPageActivity.class);
            intent.putExtra("userId", data.UserID);
            startActivity(intent);
        }

        @Override
        public void onInnerViewClick(int position) {
            // 用户向大师提问
            askTeacher(position);
        }

        @Override
        public void onInnerZanClick(View view, int position, boolean isZan) {
            // 点赞
            toggleZan(position);
        }

        @Override
        public void onInnerPicClick(int position) {
            // 用户关注或取消关注老师
            toggleFollow(position);
        }

        @Override
        public void onFooterClick() {
            // Goes through the same message 13 path as scrolling, so the check for a next page
            // address applies here too.
            handler.sendEmptyMessage(13);
        }
    }

    // 滑动到最后自动获取下一页的数据
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Acts only once scrolling settles, not on every scroll frame.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
            // 加载更多数据
            if (allDataOver) return;
            if (adapter == null) return;
            LinearLayoutManager manager = (LinearLayoutManager) rvFoc.getLayoutManager();
            int pos = manager.findLastCompletelyVisibleItemPosition();
            // A message is sent only when the last fully visible position is the adapter's last
            // index, for example 19 with an item count of 20. A partly visible last row does not
            // count.
            if (pos == adapter.getItemCount() - 1) {
                handler.sendEmptyMessage(13);
            }
        }
    }

    // 花费确认对话框回调
    private class DialogListener implements OnDialogClickListener {

        @Override
        public void onClickYes() {
            openCreateQuestion();
        }

        /**
         * Declining does nothing, so no question screen opens.
         */
        @Override
        public void onClickNo() {

        }
    }

    private void loadData(boolean refresh, boolean loadMore) {
        // The default request asks for page one, and load-more replaces this address with the one
        // taken from the previous response.
        String url = "http://app.example:8080/cctv/AppInterface/GetUserCard?UserID=" + userName + "&pagenum=1";
        if (loadMore) {
            // A second load-more while one is in flight is dropped, and the flag is cleared on
            // success or error.
            if (loadingMore) return;
            loadingMore = true;
            // The adapter exists here because message 13 is sent only by the footer and the scroll
            // listener, and both are set up along with the adapter.
            adapter.startFooterAnim();
            url = nextUrl;
        }
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String json = response.toString();
                        handleResponse(json, refresh, loadMore);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Stops the spinner, and for load-more also resets the footer animation
                        // and the flag so that another attempt can start.
                        handler.sendEmptyMessage(12);
                        if (loadMore) {
                            loadingMore = false;
                            adapter.stopFooterAnim();
                        }
                        Utils.showToast(AskFocusActivity.this, "网络连接异常");
                    }
                }
        );
        VolleyUtil.getQueue(this).add(request);
    }

    // 处理获取到的数据
    private void handleResponse(String json, boolean refresh, boolean loadMore) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        AskFocBeen been = gson.fromJson(json, AskFocBeen.class);
        nextUrl = been.url;
        // An empty or missing next page address means the last page has been reached.
        allDataOver = TextUtils.isEmpty(nextUrl);
        // A refresh that arrives before any adapter exists falls through to the last branch and
        // builds the adapter there.
        if (refresh && adapter != null) {
            dataList = been.data;
            adapter.isGetAllDataOver(allDataOver);
            adapter.updateList(dataList);
        } else if (loadMore) {
            List<AskFocBeen.Data> extList = been.data;
            adapter.isGetAllDataOver(allDataOver);
            adapter.addFooterList(extList);
            adapter.stopFooterAnim();
            loadingMore = false;
            // Load-more returns before message 12, having stopped only the footer animation.
            return;
        } else {
            dataList = been.data;
            adapter = new RvAskFocAdapter(this, dataList);
            adapter.isGetAllDataOver(allDataOver);
            adapter.setOnItemClickListener(new ItemListener());
            rvFoc.setAdapter(adapter);
            // Added only alongside adapter creation, which runs only while the adapter is null, so
            // the listener is registered once.
            rvFoc.addOnScrollListener(new ScrollListener());
        }
        handler.sendEmptyMessage(12);
    }

    // 执行提问操作
    private void openCreateQuestion() {
        // The row comes from clickedPosition, and its id, name and question cost are passed to the
        // question screen.
        AskFocBeen.Data data = dataList.get(clickedPosition);
        Intent intent = new Intent(this, QuesCreateQuesActivity.class);
        intent.putExtra("to_which", "to_question");
        intent.putExtra("master_id", data.UserID);
        intent.putExtra("master_name", data.TrueName);
        intent.putExtra("ubExpend", data.QuesExpend);
        startActivity(intent);
    }

    // 关注老师，或取消关注
    private void toggleFollow(int position) {
        // Taps are ignored while a follow request is in flight.
        if (followPending) return;
        if (!loggedIn) {
            Utils.showLoginSnackBar(this);
            return;
        }
        final AskFocBeen.Data item = dataList.get(position);
        String url0 = "http://app.example:8080/cctv/AppInterface/addAttentions?UserID=" + userName + "&AttentionUserID=" + item.UserID;
        String url1 = "http://app.example:8080/cctv/AppInterface/DelAttentions?UserID=" + userName + "&AttentionUserID=" + item.UserID;
        // IsAtten above zero means the teacher is already followed, so the delete request is sent;
        // for example, IsAtten 1 unfollows and IsAtten 0 follows.
        String url = item.IsAtten > 0 ? url1 : url0;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a response body of exactly "1" counts as success. Any other body shows the
                // failure message for the chosen action and leaves the row unchanged.
                if (response.equals("1")) adapter.refreshFollow(position);
                String msg;
                if (item.IsAtten > 0) {
                    msg = response.equals("1") ? "取消关注成功" : "取消关注失败";
                } else {
                    msg = response.equals("1") ? "添加关注成功" : "添加关注失败";
                }
                Utils.showToast(AskFocusActivity.this, msg);
                followPending = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showToast(AskFocusActivity.this, "网络连接异常");
                followPending = false;
            }
        });
        // Set just before the request is queued, and both callbacks clear it.
        followPending = true;
        VolleyUtil.getQueue(this).add(request);
    }

    // 点赞，或取消赞
    private void toggleZan(int position) {
        if (zanPending) return;
        if (!loggedIn) {
            Utils.showLoginSnackBar(this);
            return;
        }
        zanPosition = position;
        AskFocBeen.Data data = dataList.get(position);
        // IsClick above zero means the entry is already liked, so this call removes the like.
        boolean isCancel = data.IsClick > 0;
        zanPending = true;
        ZanUtil.toClickZan(this, data.FocusID, "7", isCancel, new ZanListener());
    }

    // 点赞后回调
    private class ZanListener implements UploadDownloadListener {

        @Override
        public void onFailed(String msg) {
            Utils.showToast(AskFocusActivity.this, msg);
            zanPending = false;
        }

        @Override
        public void onSucceed() {
            // Refreshes the row saved when the like started, not whichever row was tapped last.
            adapter.refreshZan(zanPosition);
            zanPending = false;
        }
    }
}
