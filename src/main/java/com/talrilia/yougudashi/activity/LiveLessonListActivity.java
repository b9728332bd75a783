/*
 * Shows a paged list of private lessons in a RecyclerView under a swipe-to-refresh layout, listing
 * either all lessons or only the user's own when the isMy extra is set. requestLessonList fetches
 * a page over Volley and passes the body to parseLessonList. parseLessonList builds the adapter on
 * the first load, replaces its list on refresh or appends rows on load-more, and keeps the
 * server's next-page URL. A row tap runs login, phone, teacher, price and password checks before
 * it opens the live hall, the intro screen or the password dialog. LessonHandler message 12 stops
 * the refresh spinner and message 13 loads the next page.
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

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvLiveLessonAdapter;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.impl.OnDialogClickListener;
import com.talrilia.yougudashi.impl.OnRvItemFourListener;
import com.talrilia.yougudashi.util.InfoDao;
import com.talrilia.yougudashi.util.InfoHelper;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.LessonEnterPwdDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 私房课列表
 */
public class LiveLessonListActivity extends AppCompatActivity {
    @Bind(R.id.iv_arv_back)
    ImageView ivArvBack;
    @Bind(R.id.tv_arv_title)
    TextView tvArvTitle;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.rv_arv)
    RecyclerView rvView;
    @Bind(R.id.srl_arv)
    SwipeRefreshLayout srl;

    /**
     * Null until the first successful response reaches parseLessonList; load-more and the footer
     * animation calls assume it has been created.
     */
    private RvLiveLessonAdapter adapter;
    /**
     * Current rows; the positions passed to the adapter's listeners index into this list.
     */
    private List<LiveLessonBean.Data> lessonList = new ArrayList<>();
    private boolean isMy = false;
    private String requestUrl;
    private boolean isLogin;
    /**
     * Set while an order request is pending, so a second tap on the order button does nothing
     * until the response or the error clears it.
     */
    private boolean isOrdering = false;
    /**
     * Next page URL taken from the last response; empty or null means the last page has been
     * reached.
     */
    private String nextPageUrl;
    private LessonHandler handler;
    private boolean noMoreData;
    /**
     * Row whose password dialog is open, read back when the dialog is confirmed.
     */
    private int clickedPosition;
    /**
     * Account name from preferences, sent in request URLs and compared with a lesson's TeaID.
     */
    private String userName;

    /**
     * Uses the looper of the thread that creates it, which is the main thread here because
     * initView creates it, and acts on two codes: 13 asks for the next page and 12 ends the swipe
     * refresh animation.
     */
    private static class LessonHandler extends Handler {
        private WeakReference<LiveLessonListActivity> activityRef;
        private LiveLessonListActivity activity;

        public LessonHandler(LiveLessonListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(activity == null) {
                return;
            }
            switch (msg.what) {
                // Sent by a footer tap; with no next-page URL only a toast is shown, so no request
                // goes out past the last page.
                case 13:
                    if(!TextUtils.isEmpty(activity.nextPageUrl)) { //还有数据,网络请求.
                        activity.requestLessonList(false, true);
                    } else {
                        Utils.showToast(activity, "没有更多数据了");
                    }
                    break;
                // Sent once a response has been parsed or a request has failed.
                case 12:
                    activity.srl.setRefreshing(false);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srl_rv);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        initView();
        requestLessonList(false, false);
    }

    private void initView() {
        isMy = getIntent().getBooleanExtra("isMy", false);
        userName = SPUtil.getString(this, "user_name");
        if(isMy) {
            // Both list URLs start at page 1 and carry the user name; later pages come from the
            // next-page URL in each response, not from this string.
            requestUrl = "http://lessons.example:8080/cctv/PrivateLesson/GetMyPrivLessonList?UseriD="+ userName + "&LessonType=0&pagenum=1";
        } else {
            requestUrl = "http://lessons.example:8080/cctv/PrivateLesson/GetPrivLessonList?UseriD="+ userName + "&LessonType=0&pagenum=1";
        }
        tvArvTitle.setText("私房课");
        isLogin = SPUtil.getBoolean(this, "user_is_login", false);
        srl.setColorSchemeResources(R.color.blue, R.color.green);
        srl.setOnRefreshListener(new RefreshListener());
        // Shows the spinner for the first load started in onCreate; message 12 turns it off.
        srl.setRefreshing(true);
        // Created here, before onCreate calls requestLessonList, because the request callbacks
        // post to it.
        handler = new LessonHandler(this);
        ivArvBack.setOnClickListener(v->onBackClick(v));
    }

    /**
     * Description: 显示输入密码的dialog
     */
    private void showEnterPwdDialog(int position) {
        // Stored so that onClickYes finds the same row after the dialog closes.
        clickedPosition = position;
        LiveLessonBean.Data data = lessonList.get(position);
        FragmentManager fm = getSupportFragmentManager();
        LessonEnterPwdDialogFragment dialog = LessonEnterPwdDialogFragment.newInstance(data);
        dialog.setOnClickListener(new LessonDialogClickListener());
        dialog.show(fm, "lesson_enter_pwd_dg");
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Description: 打开聊天室
     */
    private void openLiveHall(LiveLessonBean.Data data) {
        Intent intent = new Intent(this, LiveHallWebActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * Description: 解析课程list
     */
    private void parseLessonList(String result, boolean isRefresh, boolean isLoad) {
        Gson mapper = new Gson();
        LiveLessonBean lessonBean = mapper.fromJson(result, LiveLessonBean.class);
        nextPageUrl = lessonBean.url;
        // For example, a response whose url field is empty sets noMoreData to true, which tells
        // the adapter that no further pages exist.
        noMoreData = TextUtils.isEmpty(nextPageUrl);
        // A refresh that arrives before the first load has built the adapter fails this test and
        // falls through to the initialisation branch, since isLoad is false.
        if(isRefresh && adapter != null) {  //刷新
            lessonList = lessonBean.data;
            adapter.isGetAllDataOver(noMoreData);
            adapter.updateList(lessonList);
        } else if(isLoad) { //加载
            List<LiveLessonBean.Data> loadList = lessonBean.data;
            adapter.isGetAllDataOver(noMoreData);
            adapter.addFooterList(loadList);
            adapter.stopFooterAnim();
            // Returns without message 12 because the load path used the footer animation, not the
            // swipe spinner.
            return;
        } else {    //初始化
            lessonList = lessonBean.data;
            LinearLayoutManager lm = new LinearLayoutManager(this);
            rvView.setLayoutManager(lm);
            rvView.setHasFixedSize(true);
            adapter = new RvLiveLessonAdapter(this, lessonList);
            adapter.isGetAllDataOver(noMoreData);
            adapter.setOnRvItemClickListener(new RvItemListener());
            rvView.setAdapter(adapter);
        }
        handler.sendEmptyMessage(12);
    }

    /**
     * Description: 请求课程列表数据
     */
    private void requestLessonList(final boolean isRefresh, final boolean isLoad) {
        RequestQueue queue = VolleyUtil.getQueue(this);
        String url;
        // Load-more needs the adapter for its footer animation and uses the server's next-page
        // URL; refresh and first load both go back to the page-1 URL.
        if(isLoad) {
            adapter.startFooterAnim();
            url = nextPageUrl;
        } else {
            url = requestUrl;
        }
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                parseLessonList(result, isRefresh, isLoad);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the footer animation and the spinner are stopped and the current rows
                // stay as they are.
                if(isLoad) {
                    adapter.stopFooterAnim();
                }
                handler.sendEmptyMessage(12);
                Utils.showToast(LiveLessonListActivity.this, "网络连接异常");
            }
        });
        queue.add(request);
    }

    /**
     * Description: 订阅课程
     */
    private void orderLesson(final int position) {
        if(!isLogin) {
            Utils.showLoginSnackBar(this);
            return;
        }
        boolean hasPhone = SPUtil.getBoolean(this, "user_has_phone", false);
        if(!hasPhone) {
            Utils.showBindPhoneDialog(this);
            return;
        }
        // Blocks a second request while one is pending; each later exit path resets the flag.
        if(isOrdering) {
            return;
        } else {
            isOrdering = true;
        }
        final LiveLessonBean.Data lesson = lessonList.get(position);
        // An IsOrder other than 0 means the lesson is already ordered, so no request is sent and
        // the flag is released at once.
        if(lesson.IsOrder != 0) {
            Utils.showSimpleToast(LiveLessonListActivity.this, R.layout.dialog_lesson_get_have);
            isOrdering = false;
            return;
        }
        Utils.showTopToast(LiveLessonListActivity.this, "正在提交，请稍候...");
        String userName = SPUtil.getString(this, "user_name");
        RequestQueue queue = VolleyUtil.getQueue(this);
        String urlOrder = "http://lessons.example:8080/cctv/PrivateLesson/AddPLOrderRecord?UserID=" + userName + "&PLID=" + lesson.PLID;
        StringRequest request = new StringRequest(urlOrder, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // The server answers with the plain string 1 on success; any other body counts as
                // a failure.
                if(result.equals("1")) { //1表示提交成功
                    Utils.showSimpleToast(LiveLessonListActivity.this, R.layout.dialog_lesson_get_ok);
                    // Marks the row in memory and sets the lesson_list_changed preference.
                    lesson.IsOrder = 1; //领取成功
                    SPUtil.put(LiveLessonListActivity.this, "lesson_list_changed", true);
                } else {
                    Utils.showTopToast(LiveLessonListActivity.this, "请求数据失败");
                }
                isOrdering = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showTopToast(LiveLessonListActivity.this, "网络连接异常");
                isOrdering = false;
            }
        });
        queue.add(request);
    }

    private class LessonDialogClickListener implements OnDialogClickListener {
        @Override
        public void onClickYes() {
            // Records the lesson for this user through InfoDao, the same store that onItemClick
            // reads with queryId, and then opens the live hall.
            LiveLessonBean.Data data = lessonList.get(clickedPosition);
            InfoHelper infoHelper = InfoHelper.getInstance(LiveLessonListActivity.this);
            InfoDao dao = new InfoDao(infoHelper);
            dao.add(data, userName);
            openLiveHall(data);
        }

        @Override
        public void onClickNo() {

        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A pull-down reloads page 1 and replaces the list.
            requestLessonList(true, false);
        }
    }

    private class RvItemListener implements OnRvItemFourListener {
        @Override
        public void onItemClick(int position) {
            //先判断有没有登录，没有的话先去登录
            if(!isLogin) {
                Utils.showLoginSnackBar(LiveLessonListActivity.this);
                return;
            }
            boolean hasPhone = SPUtil.getBoolean(LiveLessonListActivity.this, "user_has_phone", false);
            if(!hasPhone) {
                Utils.showBindPhoneDialog(LiveLessonListActivity.this);
                return;
            }
            LiveLessonBean.Data data = lessonList.get(position);
            // The lesson's own teacher goes straight to the live hall and skips the price and
            // password checks.
            if(!userName.equals(data.TeaID)) {
                // For a free lesson, only a password can stop entry, and only when one is set.
                if(data.IsPay == 0) {  //免费
                    if(!TextUtils.isEmpty(data.LessonPwd)) { //有密码
                        InfoHelper infoHelper = InfoHelper.getInstance(LiveLessonListActivity.this);
                        InfoDao dao = new InfoDao(infoHelper);
                        // For example, no stored value gives null and opens the dialog; a stored
                        // value that differs from LessonPwd is deleted and the dialog opens again;
                        // a matching value falls through to the live hall.
                        String pwd = dao.queryId(data.PLID, userName);
                        if(pwd == null) { //还没有输入过密码，弹出dialog输入密码进行判断
                            showEnterPwdDialog(position);
                            return;
                        } else if(!data.LessonPwd.equals(pwd)) { //输入过密码但密码不对
                            dao.del(data.PLID, userName);
                            showEnterPwdDialog(position);
                            return;
                        }
                    }
                } else {   //收费课程
                    // A paid lesson with PurID 0 has not been bought: when IsSale is 0 a notice is
                    // shown, otherwise the intro screen opens. A non-zero PurID falls through to
                    // the live hall.
                    if(data.PurID == 0) {    //还没有购买过
                        if(data.IsSale == 0) {
                            Utils.showSimpleToast(LiveLessonListActivity.this, R.layout.dialog_common);
                            return;
                        } else {
                            Intent intent = new Intent(LiveLessonListActivity.this, LiveLessonIntroActivity.class);
                            intent.putExtra("data", data);
                            startActivity(intent);
                            return;
                        }
                    }
                }
            }
            openLiveHall(data);
        }

        @Override
        public void onFooterClick() {
            // Goes through the handler so that the next-page check in message 13 runs.
            handler.sendEmptyMessage(13);
        }

        @Override
        public void onInnerOneClick(int position) {
            final LiveLessonBean.Data data = lessonList.get(position);
            Intent intent = new Intent(LiveLessonListActivity.this, LiveLessonIntroActivity.class);
            intent.putExtra("data", data);
            // Passes an extra flag to the intro screen that the unbought-lesson path in
            // onItemClick does not set.
            intent.putExtra("introd", true);
            startActivity(intent);
        }

        @Override
        public void onInnerTwoClick(int position) {
            // orderLesson does its own login and phone checks.
            orderLesson(position);
        }
    }
}
