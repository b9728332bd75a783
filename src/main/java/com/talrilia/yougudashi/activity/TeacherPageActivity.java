/*
 * Shows a teacher's profile page: a header with portrait, name, intro and fan count, buttons to
 * follow, ask, tip and open service links, and six pager tabs under a collapsing app bar with
 * pull-to-refresh. onCreate binds views, then initData reads the intent extras and stored login
 * state, builds the fragment list, queues the profile and follow-status requests, and wires
 * listeners and the pager. Volley callbacks fill shared fields (userBean, quesExpend, teacherName,
 * fansCount) that later click handlers read, so those handlers see null or 0 until the profile
 * arrives. currentPage, kept by the pager listener, decides which fragment a refresh reloads and
 * whose audio or rotation is stopped when leaving.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import android.support.design.widget.TabLayout;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyFragmentTabPgAdapter;
import com.talrilia.yougudashi.bean.UserBean;
import com.talrilia.yougudashi.impl.AppBarStateChangeListener;
import com.talrilia.yougudashi.impl.OnDialogClickListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.CustomComDialog;
import com.talrilia.yougudashi.view.NickDialogFragment;
import com.talrilia.yougudashi.view.ServiceDialogFragment;
import com.talrilia.yougudashi.view.UbExpendDialogFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师主页
 */
public class TeacherPageActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.iv_tcp_back)
    ImageView ivTcpBack;
    @Bind(R.id.iv_tcp_shang)
    ImageView ivTcpShang;

    @Bind(R.id.iv_tc_portrait)
    ImageView ivTcPortrait;
    @Bind(R.id.tv_tc_fans_num)
    TextView tvTcFansNum;
    @Bind(R.id.tv_tc_name)
    TextView tvTcName;
    @Bind(R.id.iv_tc_tag)
    ImageView ivTcTag;

    @Bind(R.id.iv_tc_follow)
    ImageView ivTcFollow;
    @Bind(R.id.iv_tc_ask)
    ImageView ivTcAsk;

    @Bind(R.id.tv_tc_intro)
    TextView tvTcIntro;
    @Bind(R.id.toolbar_tcp)
    Toolbar toolbar;
    @Bind(R.id.barlayout_tcp)
    AppBarLayout barLayout;
    @Bind(R.id.tablayout_tcp)
    TabLayout tabLayout;
    @Bind(R.id.vp_tcp)
    ViewPager vpTcp;
    @Bind(R.id.srl_tcp)
    SwipeRefreshLayout srLayout;
    @Bind(R.id.ll_tcp_list)
    LinearLayout llList;
    @Bind(R.id.iv_tcp_si)
    ImageView ivTcpSi;

    /**
     * Starts true so onWindowFocusChanged applies the targetFm extra only on the first focus gain;
     * later focus changes leave the chosen tab alone.
     */
    private boolean pendingTabJump = true;

    /**
     * Mirror of the displayed fan number. It is seeded from the profile response and moved by one
     * on each successful follow or unfollow, e.g. 12 becomes 13 after following.
     */
    private int fansCount;

    /**
     * Read in initData and re-read in onResume; gates the tip, follow, service and ask actions.
     */
    private boolean isLoggedIn;

    public String currentUserName;

    public String targetUserId;

    /**
     * Short code from the targetFm extra that picks the first tab to show; when null or empty the
     * pager stays on page 0.
     */
    private String targetFragment;
    private UserBean userBean;
    public String teacherName;
    public String intro;
    /**
     * Cost of asking this teacher, taken from the profile. Above zero, a confirmation dialog
     * appears before the question screen. It stays 0 until the profile loads.
     */
    public int quesExpend;

    /**
     * Paired by index with fragments in the pager adapter, so both must hold six entries in
     * matching order.
     */
    private String[] tabTitles = {"直播","问股", "笔记", "私房课", "VIP圈", "锦囊"};
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the selected pager page, read by the refresh listener and by leaveFirstTab and
     * leaveSecondTab.
     */
    private int currentPage = 0;

    /**
     * Each call overwrites the resources' configuration with defaults, which include a font scale
     * of 1. The system font-size setting therefore does not scale text on this screen.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacpage);
        ButterKnife.bind(this);
        // initData touches bound views, so it must run after ButterKnife.bind.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        targetUserId = intent.getStringExtra("userId");
        targetFragment = intent.getStringExtra("targetFm");
        isLoggedIn = SPUtil.getBoolean(this, "user_is_login", false);
        currentUserName = SPUtil.getString(this, "user_name");
        // Hides the follow button when the page belongs to the signed-in user, by comparing the
        // userId extra with the stored user name.
        if (targetUserId.equals(currentUserName)) {
            ivTcFollow.setVisibility(View.GONE);
        } else {
            ivTcFollow.setVisibility(View.VISIBLE);
        }

        // A positive stored user type hides the ask button; askQuestion repeats the same check.
        if (SPUtil.getInt(this, "user_type") > 0) ivTcAsk.setVisibility(View.GONE);

        // List order is page order. Index 3 must stay the LiveLessonFragment because
        // RefreshListener casts it by index, and every other index is cast to TcPageItemFragment.
        TcPageItemFragment tcpItemFirst = TcPageItemFragment.newInstance(0);
        TcPageItemFragment tcpItemSecond = TcPageItemFragment.newInstance(1);
        TcPageItemFragment tcpItemThird = TcPageItemFragment.newInstance(2);
        LiveLessonFragment fragmentLive = LiveLessonFragment.newInstance(targetUserId);
        TcPageItemFragment tcpItemFifth = TcPageItemFragment.newInstance(4);
        fragments.add(tcpItemFirst);
        fragments.add(tcpItemSecond);
        fragments.add(tcpItemThird);
        fragments.add(fragmentLive);
        fragments.add(tcpItemFifth);
        fragments.add(TcPageItemFragment.newInstance(5));

        // Both requests are only queued here. Volley delivers their responses on the main thread
        // after this method returns, when the views they update are already bound.
        fetchUserInfo();
        checkFollowStatus();
        initListeners();
    }

    private void initListeners() {
        ivTcpBack.setOnClickListener(this);
        tvTcIntro.setOnClickListener(this);
        ivTcFollow.setOnClickListener(this);
        ivTcAsk.setOnClickListener(this);
        ivTcpShang.setOnClickListener(this);
        ivTcpSi.setOnClickListener(this);

        srLayout.setColorSchemeResources(R.color.blue, R.color.green);
        srLayout.setOnRefreshListener(new RefreshListener());
        // The spinner turns on at once; only stopRefresh turns it off again.
        srLayout.setRefreshing(true);

        MyFragmentTabPgAdapter fragmentTabPgAdapter = new MyFragmentTabPgAdapter(
                getSupportFragmentManager(), fragments, tabTitles);
        vpTcp.setAdapter(fragmentTabPgAdapter);
        vpTcp.addOnPageChangeListener(new PageChangeListener());
        // Tab labels come from the adapter's page titles, which are built from tabTitles.
        tabLayout.setupWithViewPager(vpTcp);

        // Pull-to-refresh only while the header is fully expanded
        barLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    srLayout.setEnabled(true);
                } else {
                    srLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Tracks the selected page and stops page-specific playback when the user leaves page 1 or
     * page 2.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Runs before currentPage is updated, so the leave methods still see the old page and
            // pass their own check. Example: moving from page 1 to page 3 stops audio on page 1,
            // then sets currentPage to 3.
            if (currentPage == 1 && position != 1){
                leaveFirstTab();
            }
            if (currentPage == 2 && position != 2){
                leaveSecondTab();
            }
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Page 3 is the live fragment and reloads two lists; every other page reloads its
            // single list with the same flag arguments.
            if (currentPage == 3){
                LiveLessonFragment liveFm = (LiveLessonFragment) fragments.get(currentPage);
                liveFm.loadLiveLessons(true,false);
                liveFm.loadNiceLessons(true,false);
            } else {
                TcPageItemFragment pageItemFm = (TcPageItemFragment)
                        fragments.get(currentPage);
                pageItemFm.loadData(true, false);
            }
        }
    }

    private void fetchUserInfo() {
        String urlOne = "http://app.stockteacher.example:8080/cctv/AppInterface/GetUserInfo?UserID=" + targetUserId;
        RequestQueue queue = VolleyUtil.getQueue(this);
        StringRequest requestOne = new StringRequest(urlOne,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadUserInfo(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(TeacherPageActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        });
        // The tag lets onStop cancel this request through VolleyUtil.cancelGetRequest.
        requestOne.setTag(getLocalClassName());
        queue.add(requestOne);
    }

    private void loadUserInfo(String data) {
        // Parses the whole reply into userBean, which the intro and service buttons later read;
        // userBean is null until this runs.
        userBean = new Gson().fromJson(data, UserBean.class);
        quesExpend = userBean.QuesExpend;
        // Falls back to the UserID when TrueName is empty, and the chosen value is reused as the
        // display name passed to the question screen.
        teacherName = TextUtils.isEmpty(userBean.TrueName)?
                userBean.UserID : userBean.TrueName;
        tvTcName.setText(teacherName);
        // With an empty intro, the layout's own text stays and the intro field keeps its previous
        // value.
        if (!TextUtils.isEmpty(userBean.UserIntro)) {
            tvTcIntro.setText(userBean.UserIntro);
            intro = userBean.UserIntro;
        }
        fansCount = userBean.FansCount;
        tvTcFansNum.setText(String.valueOf(fansCount));

        DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
        ImageLoadCacheUtil.displayPicture(userBean.UserImage,
                ivTcPortrait,options);
    }

    /**
     * Asks the server whether the current user follows this teacher. The answer is recorded in the
     * follow button's selected state, which onClick later reads.
     */
    private void checkFollowStatus() {
        String urlTwo = "http://app.stockteacher.example:8080/cctv/AppInterface/ExistsAttention?UserID=" +
                currentUserName +
                "&AttentionUserID=" + targetUserId;
        RequestQueue queue = VolleyUtil.getQueue(this);
        StringRequest requestTwo = new StringRequest(urlTwo,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only a reply of exactly "1" counts as following; any other body leaves
                        // the button unselected.
                        ivTcFollow.setSelected(response.equals("1"));
                        // Restores the activity as the click handler, replacing any retry listener
                        // that an earlier failure installed.
                        ivTcFollow.setOnClickListener(TeacherPageActivity.this);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(TeacherPageActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                // After a failure, tapping follow re-runs this check instead of toggling, so no
                // follow or unfollow is sent while the state is unknown.
                ivTcFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkFollowStatus();
                    }
                });
            }
        });
        requestTwo.setTag(getLocalClassName());
        queue.add(requestTwo);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_tcp_back:
                finish();
                break;
            case R.id.iv_tcp_shang:
                // Tipping requires login and then a bound phone, checked in that order. Either
                // failure shows a prompt and returns without opening anything.
                if (!isLoggedIn) {
                    Utils.showLoginSnackBar(this);
                    return;
                }
                boolean isBl = SPUtil.getBoolean(this, "user_has_phone", false);
                if (!isBl) {
                    Utils.showBindPhoneDialog(this);
                    return;
                }
                String userId = SPUtil.getString(this, "user_name");
                // Builds the payment page address from the stored user name, this teacher's id and
                // a fixed MID parameter, then opens it in the in-app web view flagged as a pay
                // page.
                String url = "http://app.stockteacher.example:8080/cctv/PurViewOrder/PlayTour?UserID="
                        + userId + "&TeaID="
                        + targetUserId + "&MID=4";
                Intent intent = new Intent(TeacherPageActivity.this,
                        WebViewActivity.class);
                intent.putExtra("target", "打赏");
                intent.putExtra("path", url);
                intent.putExtra("isPayHtml", true);
                startActivity(intent);
                break;
            case R.id.tv_tc_intro:
                Intent introIntent = new Intent(TeacherPageActivity.this,
                        TeacherDescActivity.class);
                // Passes the parsed profile to the description screen; before the profile reply
                // arrives this value is null.
                introIntent.putExtra("data", userBean);
                startActivity(introIntent);
                break;
            case R.id.iv_tc_follow:
                if (!isLoggedIn) {
                    Utils.showLoginSnackBar(this);
                    return;
                }
                // Disabled while a dialog or request is pending so repeated taps cannot send two
                // toggles. Cancel, success and error each re-enable it.
                ivTcFollow.setClickable(false);
                // Selected means already following: unfollowing asks for confirmation first, while
                // following is sent at once with action 0.
                if (ivTcFollow.isSelected()){
                    final CustomComDialog simpleDg = new CustomComDialog(
                            TeacherPageActivity.this, R.layout.dialog_follow_change);
                    simpleDg.show();
                    // Back and outside taps cannot close the dialog, so the user must pick Sure or
                    // Cancel, and each path re-enables the button.
                    simpleDg.setCancelable(false);
                    simpleDg.setCanceledOnTouchOutside(false);
                    TextView tvCancel = (TextView) simpleDg.findViewById(R.id.tv_dg_fol_cancel);
                    TextView tvSure = (TextView) simpleDg.findViewById(R.id.tv_dg_fol_sure);
                    tvSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            simpleDg.dismiss();
                            toggleFollow(1);
                        }
                    });
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            simpleDg.dismiss();
                            ivTcFollow.setClickable(true);
                        }
                    });
                } else {
                    toggleFollow(0);
                }
                break;
            case R.id.iv_tc_ask:
                askQuestion();
                break;
            case R.id.iv_tcp_si:
                if (!isLoggedIn){
                    Utils.showLoginSnackBar(this);
                    return;
                }
                // Does nothing until the profile has loaded, since both service links come from
                // userBean.
                if (userBean != null){
                    FragmentManager manager3 = getSupportFragmentManager();
                    ServiceDialogFragment serviceDialog = ServiceDialogFragment.newInstance(
                            userBean.PrivateChatUrl, userBean.InteractUrl);
                    serviceDialog.show(manager3, "near_detail_server_dg");
                }
                break;
        }
    }

    /**
     * Checks in order: login, then a non-empty nickname (otherwise it asks for one), then that the
     * user is not a teacher, then the cost. Only a paid question goes through the expense dialog,
     * whose Yes reaches openCreateQuestion through DialogClickListener.
     */
    private void askQuestion(){
        if (!isLoggedIn) {
            Utils.showLoginSnackBar(this);
        } else if (TextUtils.isEmpty(SPUtil.getString(this, "user_nice_name"))) {
            FragmentManager manager = getSupportFragmentManager();
            NickDialogFragment nickDialog = NickDialogFragment.newInstance();
            nickDialog.show(manager,"nickname_qa_dg");
        } else if (SPUtil.getInt(this, "user_type") > 0){
            Utils.showToast(this, "老师之间不可相互提问哦！");
        } else {
            if (quesExpend > 0) {
                FragmentManager manager2 = getSupportFragmentManager();
                UbExpendDialogFragment ubExpendDialog = UbExpendDialogFragment
                        .newInstance(1,quesExpend);
                ubExpendDialog.setUseUbListener(new DialogClickListener());
                ubExpendDialog.show(manager2, "dg_ub_listen_teacher");
            } else {
                openCreateQuestion();
            }
        }
    }

    /**
     * Yes continues to the question screen; No does nothing and leaves the user on this page.
     */
    private class DialogClickListener implements OnDialogClickListener {
        @Override
        public void onClickYes() {
            openCreateQuestion();
        }

        @Override
        public void onClickNo() {

        }
    }

    /**
     * Sends the teacher id, display name and cost. The name and cost are whatever the profile
     * reply set, or null and 0 before it.
     */
    private void openCreateQuestion() {
        Intent askIntent = new Intent(this, QuesCreateQuesActivity.class);
        askIntent.putExtra("to_which", "to_question");
        askIntent.putExtra("master_id", targetUserId);
        askIntent.putExtra("master_name", teacherName);
        askIntent.putExtra("ubExpend", quesExpend);
        startActivity(askIntent);
    }

    /**
     * Window focus arrives after the pager has its adapter, so the jump is done here rather than
     * in onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Codes map to pages as bj→2, wd→1, sfk→3, qz→4, jn→5; e.g. "qz" selects page 4. An
        // unknown code selects nothing, and because the flag is already cleared it is never
        // retried.
        if (pendingTabJump && !TextUtils.isEmpty(targetFragment)) {
            pendingTabJump = false;
            if (targetFragment.equals("bj")){
                vpTcp.setCurrentItem(2);
            } else if (targetFragment.equals("qz")){
                vpTcp.setCurrentItem(4);
            } else if (targetFragment.equals("wd")){
                vpTcp.setCurrentItem(1);
            } else if (targetFragment.equals("sfk")){
                vpTcp.setCurrentItem(3);
            } else if (targetFragment.equals("jn")){
                vpTcp.setCurrentItem(5);
            } else {
                return;
            }
        }
    }

    /**
     * Action 0 follows through the add endpoint and action 1 unfollows through the delete
     * endpoint. A "1" reply flips the button, moves fansCount by one and stores a changed flag.
     * Any other reply shows a failure toast and changes nothing.
     */
    private void toggleFollow(final int action){
        String urlAdd = "http://app.stockteacher.example:8080/cctv/AppInterface/addAttentions?UserID="
                + currentUserName + "&AttentionUserID=" + targetUserId;
        String urlDel = "http://app.stockteacher.example:8080/cctv/AppInterface/DelAttentions?UserID="
                + currentUserName + "&AttentionUserID=" + targetUserId;
        String url = action == 1? urlDel : urlAdd;
        RequestQueue queue = VolleyUtil.getQueue(this);
        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {
            @Override
             public void onResponse(String response) {
                 if (action == 0) {
                     if (response.equals("1")) {
                         ivTcFollow.setSelected(true);
                         fansCount++;
                         tvTcFansNum.setText(String.valueOf(fansCount));
                         Utils.showSimpleToast(TeacherPageActivity.this,
                                 R.layout.dialog_follow_yes);
                         // Stores that the user's follow data changed under a shared key in
                         // preferences.
                         SPUtil.put(TeacherPageActivity.this,
                                 "user_data_changed", true);
                     } else {
                         Utils.showToast(TeacherPageActivity.this, "添加关注失败");
                     }
                 } else {
                     if (response.equals("1")) {
                         ivTcFollow.setSelected(false);
                         fansCount--;
                         tvTcFansNum.setText(String.valueOf(fansCount));
                         Utils.showSimpleToast(TeacherPageActivity.this,
                                 R.layout.dialog_follow_cancel);
                         SPUtil.put(TeacherPageActivity.this,
                                 "user_data_changed", true);
                     } else {
                         Utils.showToast(TeacherPageActivity.this, "取消关注失败");
                     }
                 }
                // Re-enabled whatever the reply, so a failed toggle can be tried again.
                ivTcFollow.setClickable(true);
             }
         }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
             Utils.showToast(TeacherPageActivity.this, "网络连接异常");
             ivTcFollow.setClickable(true);
         }
     });
    // Unlike the profile and status requests, this one carries no tag, so onStop does not cancel
    // it.
    queue.add(request);
    }

    // Pager fragment tags end with the page index; swap it to reach the page's fragment
    private void leaveFirstTab(){
        // Callers reach here while currentPage still names the page being left: before the update
        // in onPageSelected, or from onStop.
        if (currentPage == 1){
            FragmentManager supportFmManager = TeacherPageActivity.this
                    .getSupportFragmentManager();
            List<Fragment> listAll = supportFmManager.getFragments();
            // Uses the tag of the first fragment the manager holds and replaces its last character
            // with the page index. This works because every page index here is a single digit;
            // e.g. a tag ending in 0 becomes the same tag ending in 1.
            String tag = listAll.get(0).getTag();
            tag = tag.substring(0, tag.length()-1) + "1";
            TcPageItemFragment fm1 = (TcPageItemFragment)
                    supportFmManager.findFragmentByTag(tag);
            fm1.stopAudio();
        }
    }

    private void leaveSecondTab(){
        // Uses the same tag lookup as leaveFirstTab for page 2, but stops the note rotation
        // instead of audio.
        if (currentPage == 2){
            FragmentManager supportFmManager = TeacherPageActivity.this
                    .getSupportFragmentManager();
            List<Fragment> listAll = supportFmManager.getFragments();
            String tag = listAll.get(0).getTag();
            tag = tag.substring(0, tag.length()-1) + "2";
            TcPageItemFragment fm2 = (TcPageItemFragment)
                    supportFmManager.findFragmentByTag(tag);
            fm2.stopNoteRotation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Comparing with the value held before re-reading detects a login made on another screen;
        // only that case re-checks follow status. On the first resume after onCreate both values
        // come from the same preference, so no second request is sent.
        boolean wasLoggedIn = isLoggedIn;
        isLoggedIn = SPUtil.getBoolean(this, "user_is_login", false);
        currentUserName = SPUtil.getString(this, "user_name");
        if (isLoggedIn && !wasLoggedIn) {
            checkFollowStatus();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the tagged profile and status requests so their callbacks don't run after the
        // page is hidden, then stops playback on page 1 or 2 if that page is current.
        VolleyUtil.cancelGetRequest(getLocalClassName());
        leaveFirstTab();
        leaveSecondTab();
    }

    /**
     * Ends the spinner that initListeners turned on; nothing in this class calls it, so ending a
     * refresh depends on callers outside it.
     */
    public void stopRefresh(){
        srLayout.setRefreshing(false);
    }
}
