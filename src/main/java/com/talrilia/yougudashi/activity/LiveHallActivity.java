/*
 * Shows a live room: a WebView plays the stream page above a tab area of chat, intro and idea
 * fragments, or only the chat fragment when opened without a lesson bean. onCreate picks the mode
 * from the intent, then sets up the WebView, the fragments and the like state, and schedules the
 * top bar to hide. Touching the WebView brings the bar back and hides it again later. The like
 * button first asks the server whether the stored user already liked the teacher, then sends a
 * like and counts it up locally. fragments, fragmentTags and currentTab share one tab index, and a
 * connectivity receiver lives between onStart and onStop.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.receive.NetWorkStateReceiver;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.GoodView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间
 */
@Deprecated
public class LiveHallActivity extends AppCompatActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and must not be used before that
     * call.
     */
    @Bind(R.id.webview_lh)
    WebView webview;
    @Bind(R.id.iv_lh_back)
    ImageView ivLhBack;
    @Bind(R.id.tv_lh_zan)
    TextView tvLhZan;
    @Bind(R.id.tv_lh_error)
    TextView tvLhError;
    @Bind(R.id.rb_lh_chat)
    RadioButton rbLhChat;
    @Bind(R.id.rb_lh_idea)
    RadioButton rbLhIdea;
    @Bind(R.id.ll_lh_topbar)
    LinearLayout llTopbar;
    @Bind(R.id.rg_lh)
    RadioGroup rgLh;
    @Bind(R.id.space_fill)
    View spaceFill;

    private String liveId;//直播间ID
    private String liveUrl;
    private String courseId;
    private String teacherId;
    /**
     * Set from the server in loadLikeState and raised by one in sendLike on success; it stays 0 if
     * the first response never arrives.
     */
    private int clickCount;//点赞数
    private String userName;//用于判断是否点过赞或点赞

    /**
     * Position is the tab index: 0 chat, 1 intro, 2 idea. The tags let initFragments find
     * fragments the FragmentManager restored after recreation.
     */
    private String[] fragmentTags = {"live_hall_chat", "live_hall_intro", "live_hall_idea"};
    /**
     * Starts at 0 because initFragments always commits the chat fragment first.
     */
    private int currentTab = 0;
    /**
     * Indexed by tab to match fragmentTags; in standalone mode it holds only the chat fragment.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private LiveHallHandler hallHandler;

    private boolean isStandalone = false;//是否作为独立的页面存在，true为聊天室

    private NetWorkStateReceiver networkReceiver;

    public LiveLessonBean.Data lessonData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_hall);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);

        Intent intent = getIntent();
        // A null bean selects standalone chat mode below, where the ids come from separate extras
        // instead.
        lessonData = (LiveLessonBean.Data) intent.getSerializableExtra("data");

        tvLhZan.setVisibility(View.GONE);

        if (lessonData != null) {//从其他页面进入
            liveId = lessonData.PLID;
            liveUrl = lessonData.LiveUrl;
            if (liveUrl.contains("?")) {
                courseId = liveUrl.split("\\?")[1].split("=")[1];//直播地址中的参数不要改顺序
            }
            teacherId = lessonData.TeaID;
        } else {//作为聊天室独立存在
            liveId = intent.getStringExtra("liveId");
            courseId = intent.getStringExtra("cid");
            liveUrl = intent.getStringExtra("path");

            // Standalone mode has no tabs, so the radio group is hidden and the spacer takes its
            // place.
            rgLh.setVisibility(View.GONE);
            spaceFill.setVisibility(View.VISIBLE);
            isStandalone = true;//是否为聊天室

        }

        setupWebView();
        // A null savedInstanceState means a fresh start. Otherwise the FragmentManager has already
        // restored fragments under their tags, and they are reused rather than added twice.
        initFragments(savedInstanceState == null);
        userName = SPUtil.getString(this, "user_name");
        // Must run after userName is read, because it puts userName into the request.
        loadLikeState();

        hallHandler = new LiveHallHandler(this);
        // Message 22 hides the top bar 10 seconds after opening.
        hallHandler.sendEmptyMessageDelayed(22, 10000);
    }

    /**
     * Static with a WeakReference so delayed messages do not keep a destroyed activity alive;
     * messages arriving after finish are dropped.
     */
    private static class LiveHallHandler extends Handler {
        private WeakReference<LiveHallActivity> activityRef;

        public LiveHallHandler(LiveHallActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveHallActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;
            switch (msg.what) {
                case 22:
                    activity.llTopbar.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void setupWebView() {
        //开启javascript功能
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new LiveHallWebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        webview.loadUrl(liveUrl);
        // On touch-down while the bar is hidden, it is shown and another hide is scheduled 8
        // seconds later. Returning false lets the WebView still handle the touch.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    boolean isHall = llTopbar.getVisibility() == View.VISIBLE;

                    if (!isHall) {
                        llTopbar.setVisibility(View.VISIBLE);
                        hallHandler.sendEmptyMessageDelayed(22, 8000);
                    }
                }
                return false;
            }
        });
    }

    private class LiveHallWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Swaps the page for the error text; tapping that text in onClick restores the WebView
            // and reloads.
            webview.setVisibility(View.GONE);
            tvLhError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a fresh fragment for a tab that was not found after restoration and appends it to
     * fragments. It is not added to the FragmentManager here; switchFragment adds it when the tab
     * is first shown. Because it appends, callers must go in ascending tab order.
     */
    private void addFragment(int currentTab) {
        BaseFragment fragment = null;

        switch (currentTab) {
            case 0:
                fragment = LiveItemChatFragment.newInstance(lessonData,liveId);
                break;
            case 1:
                fragment = LiveItemIntroFragment.newInstance();
                break;
            case 2:
                fragment = LiveItemIdeaFragment.newInstance(teacherId);
                break;
        }

        if(fragment==null){
            return;
        }

        fragments.add(fragment);
    }

    private void initFragments(boolean isFirst) {
        if (isFirst) {
            if(isStandalone){//当作为聊天室独立存在时
            LiveItemChatFragment chatFragment = LiveItemChatFragment.newInstance(lessonData,liveId);
            fragments.add(chatFragment);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_hall_web, fragments.get(0), fragmentTags[0]).commit();
            }else{
                LiveItemChatFragment chatFragment = LiveItemChatFragment.newInstance(lessonData,liveId);
                LiveItemIntroFragment introFragment = LiveItemIntroFragment.newInstance();
                LiveItemIdeaFragment ideaFragment = LiveItemIdeaFragment.newInstance(teacherId);

                fragments.add(chatFragment);
                fragments.add(introFragment);
                fragments.add(ideaFragment);

                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fl_hall_web, fragments.get(0), fragmentTags[0]).commit();
            }
        } else {
            if (isStandalone) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTags[0]);
                if (fragment == null) {
                    addFragment(0);
                } else {
                    fragments.add(fragment);
                }
            }else{
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Ascending i keeps fragments.get(i) equal to tab i, whether the fragment was
                // restored or newly created.
                for (int i = 0; i < 3; i++) {
                    Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags[i]);

                    if(fragment==null){
                        addFragment(i);
                        continue;
                    }

                    fragments.add(fragment);
                }
            }
        }

        //默认选中聊天
        rbLhChat.toggle();
    }

    /**
     * Sends userName and teacherId to the server. Any flag other than "0" means the user already
     * liked the teacher, so the button is marked, disabled and shown with the count. Network
     * errors and malformed JSON leave the button unchanged.
     */
    private void loadLikeState() {
        String url = "http://live.example:8080/cctv/AppInterface/ExistsUserClick?UserID=" + userName + "&TeaID=" + teacherId;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String flag = response.getString("flag");
                    clickCount = response.getInt("ClickCount");
                    if (!flag.equals("0")) {
                        tvLhZan.setSelected(true);
                        tvLhZan.setClickable(false);
                        tvLhZan.setText("赞("+clickCount+")");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Does nothing for the current tab. Otherwise, in one transaction, it adds the next fragment
     * on first use, hides the current one and shows the next. Example: chat to idea adds
     * fragments.get(2) with tag "live_hall_idea", hides chat and sets currentTab to 2.
     */
    private void switchFragment(int tab) {
        if (currentTab != tab) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment nextFragment = fragments.get(tab);
            if (!nextFragment.isAdded()) {
                ft.add(R.id.fl_hall_web, nextFragment, fragmentTags[tab]);
            }
            ft.hide(fragments.get(currentTab));
            ft.show(nextFragment).commit();
            currentTab = tab;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending hide messages before the WebView is destroyed.
        hallHandler.removeCallbacksAndMessages(null);
        webview.destroy();
    }

    @OnClick({R.id.iv_lh_back, R.id.tv_lh_zan, R.id.rb_lh_intro, R.id.tv_lh_error,
            R.id.rb_lh_chat, R.id.rb_lh_idea})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lh_back:
                finish();
                break;
            case R.id.tv_lh_zan:
                // Liking needs a logged-in user, read from the stored "user_is_login" flag.
                if (SPUtil.getBoolean(this, "user_is_login", false)) {
                    sendLike();
                } else {
                    Utils.showLoginSnackBar(this);
                }
                break;
            // Retry after a load error: shows the WebView again and reloads the same page.
            case R.id.tv_lh_error:
                webview.setVisibility(View.VISIBLE);
                tvLhError.setVisibility(View.GONE);
                webview.reload();
                break;
            case R.id.rb_lh_chat:
                switchFragment(0);
                break;
            case R.id.rb_lh_idea:
                switchFragment(2);
                break;
            // The intro button maps to tab 1, between chat and idea.
            case R.id.rb_lh_intro:
                switchFragment(1);
                break;
        }
    }

    /**
     * A response body of exactly "1" means success: it plays the like animation, disables the
     * button and counts up. Any other body shows a failure toast, and a network error shows a
     * request-failed toast.
     */
    private void sendLike() {
        String url = "http://live.example:8080/cctv/AppInterface/TeacherClickLike?UserID=" + userName + "&TeacherID=" + teacherId;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (s.equals("1")) {
                    final GoodView goodView = new GoodView(LiveHallActivity.this);
                    goodView.setImage(R.drawable.icon_pm_zan_pressed);
                    goodView.show(tvLhZan);

                    tvLhZan.setSelected(true);
                    tvLhZan.setClickable(false);
                    // Counted locally instead of asking the server again: a count of 5 from
                    // loadLikeState becomes "赞(6)".
                    clickCount++;
                    tvLhZan.setText("赞(" + clickCount + ")");
                } else {
                    Utils.showTopToast(LiveHallActivity.this, "点赞失败！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.showTopToast(LiveHallActivity.this, "请求数据失败");
            }
        });
        VolleyUtil.getQueue(this).add(request);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is created once and reused across start and stop cycles. Each onStart
        // registration is matched by an unregister in onStop.
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
        }
        //过滤字段
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(networkReceiver);
    }
}
