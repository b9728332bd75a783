/*
 * Shows a teacher's live room. Ids read from the launching intent are used to request the room
 * details, and only a parsed response fills the header, builds three tab pages in the ViewPager
 * and reports a visit. onStart separately asks the server for the follow and zan state, kept in
 * isFollowed, isZanned and clickCount, which toggleFollow, clickZan and ZanListener read and
 * change. A tab changes either through a radio click, which goes through setCurrentPage, or
 * through a swipe; pointerSyncEnabled and currentPage let PageChangeListener decide whether the
 * pointer under the tabs slides with the drag or jumps to its slot.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyFragmentPgAdapter;
import com.talrilia.yougudashi.bean.ThemeLive;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.util.ZanUtil;
import com.talrilia.yougudashi.view.TeleMenuPopWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherTeleActivity extends AppCompatActivity {
    @Bind(R.id.iv_tt_back)
    ImageView ivTtBack;
    @Bind(R.id.iv_tt_add_tele)
    ImageView ivTtAddTele;
    @Bind(R.id.iv_tt_head)
    ImageView ivTtHead;
    @Bind(R.id.tv_tt_title)
    TextView tvTtTitle;
    @Bind(R.id.rb_tt1)
    RadioButton rbTt1;
    @Bind(R.id.rb_tt2)
    RadioButton rbTt2;
    @Bind(R.id.rg_tt)
    RadioGroup rgTt;
    @Bind(R.id.rbtt_pointer)
    View rbttPointer;
    @Bind(R.id.vp_tt)
    ViewPager vpTt;
    @Bind(R.id.iv_tt_shang)
    ImageView ivTtShang;
    @Bind(R.id.iv_tt_menu)
    ImageView ivTtMenu;
    @Bind(R.id.rb_tt3)
    RadioButton rbTt3;
    @Bind(R.id.iv_tt_jinnang)
    ImageView ivTtJinnang;
    @Bind(R.id.iv_tt_sfk)
    ImageView ivTtSfk;
    /**
     * Seeded from intent extras in loadIntentData, then overwritten from the first data entry in
     * parseTheme; userName is also reread from SPUtil on every onStart.
     */
    public String teacherName, teacherId, title, themeId, userName;
    public String interactUrl;
    public String privateChatUrl;
    public String headUrl;
    public String displayName;
    /**
     * Stays -1 until the intent or the server sets it; parseTheme shows the add button only when
     * it is 0.
     */
    public int liveState = -1;
    public int clickCount;
    /**
     * One third of the radio group's measured width, set after the first layout; until then it is
     * 0, so any pointer margin computed earlier is 0 too.
     */
    private int pointerWidth;
    private List<Fragment> pageFragments = new ArrayList<>();
    /**
     * False while a tab click is moving the pager, so onPageScrolled leaves the pointer alone; it
     * returns to true when scrolling goes idle.
     */
    private boolean pointerSyncEnabled = true;
    public boolean isZanned;
    public boolean isFollowed;
    private boolean isLoggedIn = false;
    /**
     * The page the pager last settled on, updated only at idle; onPageScrolled pairs it with the
     * scroll position to pick the pointer formula.
     */
    private int currentPage = 0;

    /**
     * One handler serves nine ids and is reached through the binder's debouncing listeners; the
     * branches that return early keep the user on this screen.
     */
    @OnClick({R.id.iv_tt_back, R.id.iv_tt_add_tele, R.id.iv_tt_shang, R.id.iv_tt_menu, R.id.rb_tt1, R.id.rb_tt2, R.id.rb_tt3, R.id.iv_tt_jinnang, R.id.iv_tt_sfk})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_tt_back:
                Utils.hideSoftInputView(this);
                finish();
                break;
            case R.id.iv_tt_shang:
                // Tipping needs a logged-in user and then a bound phone; each failed check shows
                // its own prompt and returns before any intent is built.
                if (!isLoggedIn) {
                    Utils.showLoginSnackBar(this);
                    return;
                }
                //校验手机号
                if (!SPUtil.getBoolean(this, "user_has_phone", false)) {
                    Utils.showBindPhoneDialog(this);
                    return;
                }
                String userId = SPUtil.getString(this, "user_name");
                // The tip page gets the stored user name and the teacher id as query values and
                // opens in WebViewActivity flagged as a pay page.
                String tipUrl = "http://app.example:8080/cctv/PurViewOrder/PlayTour?UserID=" + userId + "&TeaID=" + teacherId + "&MID=1";
                Intent tipIntent = new Intent(this, WebViewActivity.class);
                tipIntent.putExtra("target", "打赏");
                tipIntent.putExtra("path", tipUrl);
                tipIntent.putExtra("isPayHtml", true);
                startActivity(tipIntent);
                break;
            case R.id.iv_tt_add_tele:
                if (!isLoggedIn) {
                    Utils.showLoginSnackBar(this);
                    return;
                }
                Intent addIntent = new Intent(this, TcTeleAddActivity.class);
                addIntent.putExtra("themId", themeId);
                addIntent.putExtra("liveTitle", title);
                // The add screen is started with request code 23; onActivityResult compares the
                // result code with the same 23 before refreshing the first page.
                startActivityForResult(addIntent, 23);
                break;
            case R.id.iv_tt_menu:
                new TeleMenuPopWindow(this).showAsDropDown(ivTtMenu);
                break;
            case R.id.rb_tt1:
                // Radio buttons map to pages 0, 1 and 2; setCurrentPage turns off drag sync so
                // that onPageSelected snaps the pointer instead of sliding it.
                setCurrentPage(0);
                break;
            case R.id.rb_tt2:
                setCurrentPage(1);
                break;
            case R.id.rb_tt3:
                setCurrentPage(2);
                break;
            case R.id.iv_tt_jinnang:
                Intent agencyIntent = new Intent(this, TeacherPageActivity.class);
                agencyIntent.putExtra("userId", teacherId);
                agencyIntent.putExtra("targetFm", "jn");
                startActivity(agencyIntent);
                break;
            case R.id.iv_tt_sfk:
                Intent feedBackIntent = new Intent(this, TeacherPageActivity.class);
                feedBackIntent.putExtra("userId", teacherId);
                feedBackIntent.putExtra("targetFm", "sfk");
                startActivity(feedBackIntent);
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView so the required views exist.
        // setupPointerWidth needs rgTt, and the response handled by loadIntentData later writes to
        // tvTtTitle and vpTt.
        setContentView(R.layout.activity_teacher_tele);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        setupPointerWidth();
        loadIntentData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Login state and user name are reread every time the screen starts, so coming back from a
        // login picks them up. Both status requests then use that userName with teacherId and
        // themeId, which come from the intent until a room response has been parsed.
        isLoggedIn = SPUtil.getBoolean(this, "user_is_login", false);
        userName = SPUtil.getString(this, "user_name");
        loadStatus(0);
        loadStatus(1);
    }

    //将Fragment放入适配器，设置到ViewPager上
    private void setupTabFragments() {
        // Called only from parseTheme after a good response. The order of the list fixes which
        // page each radio button selects.
        TeacherTeleFirstFragment fm1 = TeacherTeleFirstFragment.newInstance();
        TeacherTeleTwoFragment fm2 = TeacherTeleTwoFragment.newInstance();
        TeacherTeleThreeFragment fm3 = TeacherTeleThreeFragment.newInstance();
        pageFragments.add(fm1);
        pageFragments.add(fm2);
        pageFragments.add(fm3);
        MyFragmentPgAdapter adapter = new MyFragmentPgAdapter(getSupportFragmentManager(), pageFragments);
        vpTt.setAdapter(adapter);
    }

    //设置tab指示器的宽度
    private void setupPointerWidth() {
        ViewTreeObserver vto = rgTt.getViewTreeObserver();
        // The group has no width until it is laid out, so the work waits for the first global
        // layout and the listener then removes itself, which keeps later layouts from resizing the
        // pointer again.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int tabWidth = rgTt.getMeasuredWidth();
                // Example: a group 1080 px wide gives a 360 px pointer, whose left margin is then
                // 0, 360 or 720 for pages 0, 1 and 2.
                pointerWidth = tabWidth / 3;
                ViewTreeObserver vt = rgTt.getViewTreeObserver();
                vt.removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams pointerParams = (LinearLayout.LayoutParams) rbttPointer.getLayoutParams();
                pointerParams.width = pointerWidth;
                rbttPointer.setLayoutParams(pointerParams);
            }
        });
    }

    //请求直播间数据
    private void loadIntentData() {
        Intent intent = getIntent();
        // Extras use the keys themId, isLive, ClickCount, sendurl and chaturl; a missing string
        // stays null, liveState falls back to -1 and clickCount to 0.
        teacherName = intent.getStringExtra("teacherName");
        teacherId = intent.getStringExtra("teacherId");
        title = intent.getStringExtra("title");
        themeId = intent.getStringExtra("themId");
        liveState = intent.getIntExtra("isLive", -1);
        clickCount = intent.getIntExtra("ClickCount", 0);
        interactUrl = intent.getStringExtra("sendurl");
        privateChatUrl = intent.getStringExtra("chaturl");
        headUrl = intent.getStringExtra("headUrl");
        userName = SPUtil.getString(this, "user_name");
        // User and theme ids are concatenated into the query as they are, so a null userName is
        // sent as the text null.
        String contentUrl = "http://app.example:8080/cctv/AppMouldsInfo/GetLiterLive?" +
                "UserID=" + userName + "&ThemeID=" + themeId;
        // Volley calls both listeners on the main thread, which lets parseTheme and the error
        // toast touch views directly.
        StringRequest contentRequest = new StringRequest(contentUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseTheme(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.showTopToast(TeacherTeleActivity.this, "网络连接异常");
            }
        });
        RequestQueue queue = VolleyUtil.getQueue(this);
        queue.add(contentRequest);
    }

    private void parseTheme(String response) {
        ThemeLive themeLive;
        // A body that is not valid JSON for ThemeLive is treated like a missing result, so a parse
        // failure and an empty data list both end in the network error toast.
        try {
            themeLive = new Gson().fromJson(response, ThemeLive.class);
        } catch (JsonSyntaxException e) {
            themeLive = null;
        }
        List<ThemeLive.Data> theme = themeLive == null ? null : themeLive.data;
        if (theme != null && theme.size() > 0) {
            // Only the first data entry is read; its values replace the ones taken from the
            // intent.
            ThemeLive.Data data = theme.get(0);
            teacherName = data.TrueName;
            teacherId = data.UserID;
            title = data.Title;
            liveState = data.IsLive;
            clickCount = data.ClickCount;
            interactUrl = data.InteractUrl;
            privateChatUrl = data.PrivateChatUrl;
            headUrl = data.UserImage;
            // The header falls back to the teacher id when the name is empty, e.g. an empty
            // TrueName with UserID abc shows abc直播间.
            displayName = TextUtils.isEmpty(teacherName) ? teacherId : teacherName;
            tvTtTitle.setText(displayName + "直播间");
            if (!TextUtils.isEmpty(headUrl)) {
                DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
                ImageLoadCacheUtil.displayPicture(headUrl, ivTtHead, options);
            }
            isLoggedIn = SPUtil.getBoolean(this, "user_is_login", false);
            int userType = SPUtil.getInt(this, "user_type");
            String tid = SPUtil.getString(this, "t_user_name");
            // The viewer counts as this teacher when t_user_name, or userName if that is empty,
            // equals teacherId; the teacher then loses the tip button, and gets the add button
            // only while liveState is 0 and user_type is 2.
            String user = TextUtils.isEmpty(tid) ? userName : tid;
            if (TextUtils.equals(teacherId, user)) {
                ivTtShang.setVisibility(View.GONE);
                if (liveState == 0 && userType == 2)
                    ivTtAddTele.setVisibility(View.VISIBLE);
            }
            // The pages, the page listener and the first tab are set up only on this path, so a
            // failed or empty response leaves the pager without an adapter.
            setupTabFragments();
            vpTt.addOnPageChangeListener(new PageChangeListener());
            // With three pages, a limit of 3 keeps every page alive once created, so switching
            // tabs does not rebuild them.
            vpTt.setOffscreenPageLimit(3);
            // toggle checks the first button without going through its click listener, so no
            // onClick or setCurrentPage runs here.
            rbTt1.toggle();
            addPartCount();
        } else {
            Utils.showTopToast(this, "网络连接异常");
        }
    }

    //切换ViewPager页面
    private void setCurrentPage(int targetPage) {
        // Sync is turned off before the jump so the scroll callbacks during setCurrentItem's
        // animation do not drag the pointer; onPageSelected places it and the idle state turns
        // sync back on.
        pointerSyncEnabled = false;
        vpTt.setCurrentItem(targetPage);
    }

    private void loadStatus(int task) {
        String url;
        // Task 0 asks whether the user follows the teacher and any other value asks for the
        // theme's zan state; the response listener branches on the same task value.
        if (task == 0) {
            url = "http://app.example:8080/cctv/AppInterface/ExistsAttention?UserID=" + userName + "&AttentionUserID=" + teacherId;
        } else {
            url = "http://app.example:8080/cctv/LiterLive/ExistsThemeClick?UserID=" + userName + "&ThemeID=" + themeId;
        }
        RequestQueue queue = VolleyUtil.getQueue(this);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (task == 0) {
                    // Follow state becomes true only for the exact body 1.
                    isFollowed = s.equals("1");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // The count comes from the key ClockCount, and any Flag other than 0 marks
                        // the zan as given. If Flag is missing, the JSONException fires after
                        // clickCount was already updated, so only isZanned keeps its old value.
                        clickCount = jsonObject.getInt("ClockCount");
                        if (jsonObject.getString("Flag").equals("0")) isZanned = false;
                        else isZanned = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        // Tagging with the local class name lets the queue cancel these requests by tag. The error
        // listener is empty, so a failed request leaves both flags as they were.
        request.setTag(getLocalClassName());
        queue.add(request);
    }

    //根据关注状态进行关注/取消关注
    public void toggleFollow() {
        if (!isLoggedIn) {
            Utils.showLoginSnackBar(this);
            return;
        }
        Utils.showToast(this, "正在提交，请稍候...");
        String addUrl = "http://app.example:8080/cctv/AppInterface/addAttentions?UserID=" + userName + "&AttentionUserID=" + teacherId;
        String cancelUrl = "http://app.example:8080/cctv/AppInterface/DelAttentions?UserID=" + userName + "&AttentionUserID=" + teacherId;
        // The follow flag picks the delete or the add endpoint, and the response handler reads the
        // flag again to tell which one was sent. A body of 1 flips the flag and sets
        // user_data_changed; anything else shows a failure toast and leaves the flag unchanged.
        String url = isFollowed ? cancelUrl : addUrl;
        RequestQueue queue = VolleyUtil.getQueue(this);
        StringRequest statusChangeRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (isFollowed) {
                    if (s.equals("1")) {
                        isFollowed = false;
                        Utils.showSimpleToast(TeacherTeleActivity.this, R.layout.dialog_follow_cancel);
                        SPUtil.put(TeacherTeleActivity.this, "user_data_changed", true);
                    } else {
                        Utils.showToast(TeacherTeleActivity.this, "取消关注失败");
                    }
                } else {
                    if (s.equals("1")) {
                        isFollowed = true;
                        Utils.showSimpleToast(TeacherTeleActivity.this, R.layout.dialog_follow_yes);
                        SPUtil.put(TeacherTeleActivity.this, "user_data_changed", true);
                    } else {
                        Utils.showToast(TeacherTeleActivity.this, "添加关注失败");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.showToast(TeacherTeleActivity.this, "网络连接异常");
            }
        });
        queue.add(statusChangeRequest);
    }

    //跳转至排行榜界面
    public void openAwardRank() {
        Intent intent = new Intent(this, AwardRankActivity.class);
        intent.putExtra("teacherId", teacherId);
        startActivity(intent);
    }

    //点赞
    public void clickZan() {
        if (!isLoggedIn) {
            Utils.showLoginSnackBar(this);
            return;
        }
        // A zan is sent only while none is recorded. ZanUtil gets themeId, the literal type 5 and
        // the current flag, and ZanListener updates the state if it succeeds.
        if (isZanned) {
            Utils.showToast(TeacherTeleActivity.this, "您已经点过赞了");
        } else {
            ZanUtil.toClickZan(this, themeId, "5", isZanned, new ZanListener());
        }
    }

    //打开老师主页
    public void openTeacherPage() {
        Intent intent = new Intent(this, TeacherPageActivity.class);
        intent.putExtra("userId", teacherId);
        startActivity(intent);
    }

    //刷新直播页面
    private void refreshFirstFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Takes the fragment manager's first fragment and casts it to TeacherTeleFirstFragment, so
        // the first page must have been added before the others.
        List<Fragment> fmList = fm.getFragments();
        TeacherTeleFirstFragment fm1 = (TeacherTeleFirstFragment) fmList.get(0);
        fm1.reloadWebView();
    }

    //增加互动量
    private void addPartCount() {
        // Sent once for each successful room load, from parseTheme; both callbacks ignore the
        // result, so a failure is silent.
        RequestQueue queue = VolleyUtil.getQueue(this);
        String countUrl = "http://app.example:8080/cctv/LiterLive/AddPartCount?ThemeID="
                + themeId + "&UserID=" + userName;
        StringRequest countRequest = new StringRequest(countUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                //不用处理结果
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //不用处理结果
            }
        });
        queue.add(countRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared, using the same 23 that served as the request code; on
        // a match the first page reloads its web view.
        if (resultCode == 23) {
            Utils.showToast(this, "发布成功");
            refreshFirstFragment();
        }
    }

    //ViewPager的页面切换监听器
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The last selected page; it is copied to currentPage only when scrolling stops, so
         * currentPage stays the starting page for the whole drag.
         */
        int pageIndex = 0;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                currentPage = pageIndex;
                pointerSyncEnabled = true;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pointerSyncEnabled) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rbttPointer.getLayoutParams();
                // Example with pointerWidth 360: dragging from page 0 at offset 0.5 gives a margin
                // of 180; from page 1 toward page 2, position 1 at offset 0.5 gives 540. Going
                // back from 1 to 0, position is 0 with the offset falling from 1, so the margin
                // moves from 360 toward 0; from page 2 back to 1 it moves from 720 toward 360.
                if (currentPage == 0 && position == 0) {
                    params.leftMargin = (int) (positionOffset * pointerWidth);
                } else if ((currentPage == 1 && position == 1) || (currentPage == 2 && position == 1)) {
                    params.leftMargin = (int) (pointerWidth + positionOffset * pointerWidth);
                } else if (currentPage == 1 && position == 0) {
                    params.leftMargin = (int) (positionOffset * pointerWidth);
                }
                rbttPointer.setLayoutParams(params);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selecting a page always checks its radio button, and any position above 1 maps to
            // the third button.
            pageIndex = position;
            RadioButton radioButton;
            switch (position) {
                case 0:
                    radioButton = rbTt1;
                    break;
                case 1:
                    radioButton = rbTt2;
                    break;
                default:
                    radioButton = rbTt3;
                    break;
            }
            radioButton.toggle();
            // When a tab click started the change, the pointer jumps straight to the page's slot
            // at 0, one or two pointer widths instead of following the scroll.
            if (!pointerSyncEnabled) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rbttPointer.getLayoutParams();
                switch (position) {
                    case 0:
                        params.leftMargin = 0;
                        break;
                    case 1:
                        params.leftMargin = pointerWidth;
                        break;
                    case 2:
                        params.leftMargin = 2 * pointerWidth;
                        break;
                }
                rbttPointer.setLayoutParams(params);
            }
        }
    }

    /**
     * Success sets isZanned and adds one to clickCount locally, without asking the server again;
     * failure only shows a toast and changes no state.
     */
    private class ZanListener implements UploadDownloadListener {
        @Override
        public void onSucceed() {
            isZanned = true;
            clickCount++;
            Utils.showToast(TeacherTeleActivity.this, "点赞成功");
        }

        @Override
        public void onFailed(String s) {
            Utils.showToast(TeacherTeleActivity.this, "网络连接异常");
        }
    }
}
