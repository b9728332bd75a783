/*
 * Shows a message-center list of three or four rows, each with a category's latest title, date and
 * unread badge, and keeps it refreshed. onCreate builds the rows from the user type stored in
 * preferences. loadMessageTotals then fetches the counts and, on success, sends one request per
 * row; each reply or failure posts MSG_OPTION to the shared static handler. The handler refreshes
 * the adapter only once as many signals as there are rows have arrived. Opening a row, or tapping
 * the clear view, calls markRead, which reloads the totals when the server answers. While the
 * activity is resumed, a one-second poll checks a push flag in preferences and reloads when it is
 * set.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyMsgOptionsAdapter;
import com.talrilia.yougudashi.bean.InfoInfo;
import com.talrilia.yougudashi.bean.LetterInfo;
import com.talrilia.yougudashi.bean.MessageNumberInfo;
import com.talrilia.yougudashi.bean.MsgCenterOptionsInfo;
import com.talrilia.yougudashi.bean.PostRemindInfo;
import com.talrilia.yougudashi.bean.QuesRemindInfo;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;
import com.talrilia.yougudashi.view.GuidelineDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息中心
 */

public class MessageCenterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These fields are filled by the generated binder when onCreate calls ButterKnife.bind, so
     * they are non-null from then until unbind.
     */
    @Bind(R.id.iv_acrv_back)
    ImageView ivBack;
    @Bind(R.id.tv_acrv_title)
    TextView tvTitle;
    @Bind(R.id.rv_acrv)
    RecyclerView rvView;
    @Bind(R.id.tv_qq)
    TextView tvQq;
    @Bind(R.id.tv_acrv_cl)
    TextView tvAcrvCl;

    /**
     * Created in onCreate after options is filled; the handler calls its updateList once a full
     * round of row replies has been counted.
     */
    private MyMsgOptionsAdapter optionsAdapter;

    private String[] optionNames = {"我的情报", "重大提醒", "问股提醒", "笔记动态"};//用户类型为2时的四个选项名称
    private int[] optionIcons = {R.drawable.icon_news_zx, R.drawable.icon_news_server, R.drawable.icon_news_ques, R.drawable.icon_news_post};//用户类型为2时的四个选项图标
    private String[] aboutOptionNames = {"我的情报", "重大提醒", "与我相关"};//其他用户的三个选项名称
    private int[] aboutOptionIcons = {R.drawable.icon_news_zx, R.drawable.icon_news_server, R.drawable.icon_news_about};//其他用户的三个选项图标

    private List<MsgCenterOptionsInfo> options = new ArrayList<>();// 选项集合
    /**
     * Stays null until a totals request succeeds. The click listener therefore checks it before
     * copying counts, while the update methods only run from requests started after it is set.
     */
    private MessageNumberInfo messageNumberInfo;
    /**
     * Static so the static PollRunnable can post to it; each onCreate replaces it with one bound
     * to the newest instance, which it holds only weakly.
     */
    private static MessageHandler handler;// 消息列表页的消息处理器
    private PollRunnable pollTask;// 轮询器
    private int userRole;// 用户角色
    private int userType;// 用户类型
    private String userName;// 用户账号
    private int selectedOption;// 点选的选项
    private int responseCount = 0;// 请求完成的计数，当达到请求次数时再执行适配器更新

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rv);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        tvTitle.setText("消息中心");
        // The user type decides the row count here and must match the count the handler waits for:
        // type 2 gets four rows, any other value gets three.
        userType = SPUtil.getInt(this, "user_type");
        userRole = SPUtil.getInt(this, "user_role");
        userName = SPUtil.getString(this, "user_name");
        // Created before any request is queued, so every callback finds a handler to post to.
        handler = new MessageHandler(this);

        ivBack.setOnClickListener(this);
        tvAcrvCl.setVisibility(View.VISIBLE);
        // 初始化选项数据
        if (userType == 2) {
            // Row order fixes the index each click and each update method uses; row i takes the
            // name and icon at index i of the matching arrays.
            for (int i = 0; i < 4; i++) {
                MsgCenterOptionsInfo optionInfo = new MsgCenterOptionsInfo();
                optionInfo.optionName = optionNames[i];
                optionInfo.optionImg = optionIcons[i];
                options.add(optionInfo);
            }
        } else {
            // For other user types the third row uses the icon and name at aboutOptionNames index
            // 2, but it is still filled by category 2 requests.
            for (int i = 0; i < 3; i++) {
                MsgCenterOptionsInfo optionInfo = new MsgCenterOptionsInfo();
                optionInfo.optionName = aboutOptionNames[i];
                optionInfo.optionImg = aboutOptionIcons[i];
                options.add(optionInfo);
            }
        }
        // Asynchronous; rows show their initial empty state until the first full round of replies
        // has been counted.
        loadMessageTotals();

        // 每秒检查一次推送状态的轮询任务
        pollTask = new PollRunnable();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        RecyclerView.ItemDecoration divider = new DividerSimple(this);
        rvView.addItemDecoration(divider);
        rvView.setLayoutManager(manager);
        rvView.setHasFixedSize(true);
        optionsAdapter = new MyMsgOptionsAdapter(this, options);
        // A click opens that row's page and then marks the category read.
        optionsAdapter.setOnRvItemClickListener(new OptionClickListener());
        rvView.setAdapter(optionsAdapter);

        tvQq.setVisibility(View.VISIBLE);
        tvQq.setOnClickListener(this);
        tvAcrvCl.setOnClickListener(this);

        // 需要时显示引导图
        if (getIntent().getBooleanExtra("isShowGuide", false)) {
            // Posted to the view so it runs after layout, when getLocationOnScreen in showGuide
            // returns the view's real position.
            tvQq.post(() -> showGuide());
        }
    }

    private class OptionClickListener implements MyMsgOptionsAdapter.OnRvItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // The typeid sent to markRead matches the position: positions 0 to 3 send "0" to "3",
            // and position 2 sends "2" for either user type.
            String typeid = "0";
            if (position == 0) {
                selectedOption = 0;
                //跳转到情报列表
                Intent infoIntent = new Intent(MessageCenterActivity.this, InfosActivity.class);
                // Every page is started with request code 22; onActivityResult ignores the code
                // and reloads the totals on any return.
                startActivityForResult(infoIntent, 22);
                typeid = "0";
            } else if (position == 1) {
                selectedOption = 1;
                //跳转到重大提醒列表
                Intent serverNews = new Intent(MessageCenterActivity.this, DynamicActivity.class);
                startActivityForResult(serverNews, 22);
                typeid = "1";
            } else if (position == 2) {
                // At position 2 the user type picks the page, matching which row list onCreate
                // built.
                if (userType == 2) {
                    selectedOption = 2;
                    //跳转到问股提醒
                    Intent quesRemind = new Intent(MessageCenterActivity.this, QuesRemindOptActivity.class);
                    startActivityForResult(quesRemind, 22);
                } else {
                    //跳转到与我相关的页面
                    Intent attInt = new Intent(MessageCenterActivity.this, AboutMeActivity.class);
                    // Counts are passed only once the totals have loaded; before that
                    // AboutMeActivity starts without these extras.
                    if (messageNumberInfo != null) {
                        attInt.putExtra("qcount", messageNumberInfo.MAXWDID);
                        attInt.putExtra("ncount", messageNumberInfo.MAXPID);
                        attInt.putExtra("vcount", messageNumberInfo.CSum);
                        attInt.putExtra("scount", messageNumberInfo.TSum);
                        attInt.putExtra("sumcount", messageNumberInfo.MySum);
                    }
                    startActivityForResult(attInt, 22);
                }
                typeid = "2";
            } else {
                // Any position above 2 is handled as the fourth row, which only exists for user
                // type 2; it opens the same page as position 2 with isPost set.
                selectedOption = 3;
                //跳转到笔记动态
                Intent post = new Intent(MessageCenterActivity.this, QuesRemindOptActivity.class);
                post.putExtra("isPost", true);
                startActivityForResult(post, 22);
                typeid = "3";
            }
            // Sent right after starting the page, so the read request runs while the child page
            // opens.
            markRead(typeid);
        }
    }

    /**
     * 请求消息总数，成功后刷新各选项
     */
    private void loadMessageTotals() {
        // rid is the stored role plus one, and ext is "16" for any positive user type, else "17";
        // for example role 0 and type 1 give rid=1 and extwd=extpi=16.
        int rid = userRole + 1;
        String ext = "17";
        if (userType > 0) {
            ext = "16";
        }
        String url = "http://api.example:8080/cctv/AppMessageCenter/GetMsgTotals?uid=" + userName + "&rid=" + rid + "&extwd=" + ext + "&extpi=" + ext + "&commid=-1&tipid=-1";
        JsonObjectRequest jor = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Stored before the per-row requests start, so each update method can read its
                // badge count from it.
                messageNumberInfo = new Gson().fromJson(response.toString(), MessageNumberInfo.class);
                // 请求选项数据
                if (userType == 2) {
                    // One request per row; replies may arrive in any order, and the handler only
                    // counts them without tracking which one finished.
                    requestOptionData(0);
                    requestOptionData(1);
                    requestOptionData(2);
                    requestOptionData(3);
                } else {
                    requestOptionData(0);
                    requestOptionData(1);
                    requestOptionData(2);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure no row requests are made, so the handler gets no signals and the list
                // keeps what it showed before.
                Toast.makeText(MessageCenterActivity.this, "消息加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        VolleyUtil.getQueue(this).add(jor);
    }

    /**
     * categoryID == 0 -> 我的情报
     * categoryID == 1 -> 重大提醒
     * categoryID == 2 -> 问股提醒
     * categoryID == 3 -> 笔记动态
     * @param categoryID 选项分类，决定请求的接口
     */
    private void requestOptionData(final int categoryID) {
        String url = "";
        // The category picks the endpoint; for categories 2 and 3, a positive user type sends
        // IsAnswer=0 and SendExt=16, and any other type sends IsAnswer=1 and SendExt=17.
        if (categoryID == 0) {
            //情报
            url = "http://api.example:8080/cctv/AppInterface/GetAppInfoMsgForContent?typeid=-1&pageNumber=1";
        } else if (categoryID == 1) {
            //重大提醒
            url = "http://api.example:8080/cctv/AppInterface/GetServiceDynaByAttOrRID?UserID=" + userName + "&RID=" + userRole + "&pagenum=1";
        } else if (categoryID == 2) {
            if (userType > 0) {
                //问股提醒
                url = "http://api.example:8080/cctv/AppInterface/GetQueAnsRemind?IsAnswer=0&UserID=" + userName + "&SendExt=16&pagenum=1";
            } else {
                url = "http://api.example:8080/cctv/AppInterface/GetQueAnsRemind?IsAnswer=1&UserID=" + userName + "&SendExt=17&pagenum=1";
            }
        } else {
            if (userType > 0) {
                //笔记动态
                url = "http://api.example:8080/cctv/AppPost/GetRPostAnsRemind?IsAnswer=0&UserID=" + userName + "&SendExt=16&pagenum=1";
            } else {
                url = "http://api.example:8080/cctv/AppPost/GetRPostAnsRemind?IsAnswer=1&UserID=" + userName + "&SendExt=17&pagenum=1";
            }
        }

        JsonObjectRequest jr = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Each reply goes to the update method for its category, which writes into the row
                // at that same index.
                if (categoryID == 0) {
                    updateInfoOption(response.toString());
                } else if (categoryID == 1) {
                    updateLetterOption(response.toString());
                } else if (categoryID == 2) {
                    updateQuesOption(response.toString());
                } else {
                    updatePostOption(response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed row still counts toward the round, so one error does not keep the other
                // rows from being shown; that row keeps its earlier content.
                handler.sendEmptyMessage(MSG_OPTION);
            }
        });
        VolleyUtil.getQueue(this).add(jr);
    }

    /**
     * 更新情报选项
     */
    private void updateInfoOption(String response) {
        // Only the first item of the reply list is shown; an empty list leaves the row's text,
        // date and badge as they were.
        InfoInfo rsp = new Gson().fromJson(response, InfoInfo.class);
        List<InfoInfo.Data> data = rsp.data;
        MsgCenterOptionsInfo info = options.get(0);

        if (data.size() > 0) {
            InfoInfo.Data bean = data.get(0);
            info.content = bean.Title;
            info.date = bean.Date;
            info.isTip = messageNumberInfo.MAXIMID;
        }
        // Signals even when the list is empty, so the handler's count for the round still
        // completes.
        handler.sendEmptyMessage(MSG_OPTION);
    }

    /**
     * 更新重大提醒选项
     */
    private void updateLetterOption(String response) {
        LetterInfo rsp = new Gson().fromJson(response, LetterInfo.class);
        List<LetterInfo.Data> data = rsp.data;
        MsgCenterOptionsInfo info = options.get(1);

        // Same first-item rule as the intelligence row; the badge comes from MAXSDID in the
        // totals, not from this reply.
        if (data.size() > 0) {
            LetterInfo.Data bean = data.get(0);
            info.content = bean.Title;
            info.date = bean.RegTime;
            info.isTip = messageNumberInfo.MAXSDID;
        }
        handler.sendEmptyMessage(MSG_OPTION);
    }

    /**
     * 问股相关
     */
    private void updateQuesOption(String response) {
        QuesRemindInfo rsp = new Gson().fromJson(response, QuesRemindInfo.class);
        List<QuesRemindInfo.Data> data = rsp.data;
        MsgCenterOptionsInfo info = options.get(2);

        if (data.size() > 0) {
            QuesRemindInfo.Data bean = data.get(0);
            info.content = bean.QuestionContent;
            info.date = bean.RegTime;
        }
        // The same slot shows MAXWDID for user type 2 and MySum for others, matching the two
        // pages position 2 opens; MySum also counts circle and tip messages, so it is set even
        // when there is no question reminder.
        info.isTip = userType == 2 ? messageNumberInfo.MAXWDID : messageNumberInfo.MySum;
        handler.sendEmptyMessage(MSG_OPTION);
    }

    /**
     * 笔记动态
     */
    private void updatePostOption(String response) {
        PostRemindInfo rsp = new Gson().fromJson(response, PostRemindInfo.class);
        List<PostRemindInfo.Data> data = rsp.data;
        MsgCenterOptionsInfo info = options.get(3);

        // Fourth row only; the badge comes from MAXPID in the totals, and an empty list leaves the
        // row unchanged.
        if (data.size() > 0) {
            PostRemindInfo.Data bean = data.get(0);
            info.content = bean.PostTitle;
            info.date = bean.RegTime;
            info.isTip = messageNumberInfo.MAXPID;
        }
        handler.sendEmptyMessage(MSG_OPTION);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_acrv_back:
                finish();
                break;
            case R.id.tv_qq:
                // The chat scheme is only launched when the package is installed; otherwise a
                // toast explains why nothing opened.
                if (Utils.isAnyAppInstalled(this, "com.tencent.mobileqq")) {
                    //唤起QQ
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + "123456789" + "&version=1")));
                } else {
                    Toast.makeText(this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_acrv_cl:
                // "-1" asks the server to mark every category read in one call.
                markRead("-1");
                break;
        }
    }

    /**
     * 已读接口
     * @param typeid 已读类型：-1 全部，0 我的情报，1 重大提醒，2 问股提醒或与我相关，3 笔记动态
     */
    private void markRead(String typeid) {
        // Result code 12 is set on every call, so the caller receives 12 once any row has been
        // opened or the clear view tapped.
        setResult(12);
        int rid = userRole + 1;
        String ext = "17";
        if (userType > 0) {
            ext = "16";
        }
        String commbh, url;
        // A mark-all request sends commid and tipid of -1, and a single-category request sends -2;
        // both send the typeid as well.
        if (typeid.equals("-1")) {
            commbh = "-1";
            url = "http://api.example:8080/cctv/AppMessageCenter/ReadMsgTotals?uid=" + userName + "&rid=" + rid + "&extwd=" + ext + "&extpi=" + ext +
                    "&commid=" + commbh + "&tipid=" + commbh + "&typeid=" + typeid;
        } else {
            commbh = "-2";
            url = "http://api.example:8080/cctv/AppMessageCenter/ReadMsgTotals?uid=" + userName + "&rid=" + rid + "&extwd=" + ext + "&extpi=" + ext +
                    "&commid=" + commbh + "&tipid=" + commbh + "&typeid=" + typeid;
        }
        StringRequest sr = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Reloads the totals so the badges reflect the new read state; on error nothing
                // happens and the badges wait for the next reload.
                loadMessageTotals();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        VolleyUtil.getQueue(this).add(sr);
    }


    /**
     * 消息中心的选项卡更新消息
     */
    private static final int MSG_OPTION = 11;
    /**
     * 检查推送状态的消息
     */
    private static final int MSG_PULL_REFRESH = 12;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code, so returning from any row page reloads the
        // totals and then all rows.
        loadMessageTotals();
    }

    /**
     * 消息处理器
     */
    private static class MessageHandler extends Handler {

        /**
         * Weak, so a queued message or a pending poll does not keep a finished activity alive.
         */
        private WeakReference<MessageCenterActivity> activityRef;

        public MessageHandler(MessageCenterActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MessageCenterActivity activity = activityRef.get();
            // Once the activity has been collected, any message that arrives later does nothing.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_OPTION:
                    // Example: user type 2 sends four row requests. Signals one to three only
                    // raise the count; the fourth calls updateList with the same options list and
                    // resets the count to 0 for the next round.
                    activity.responseCount++;
                    if (activity.userType == 2) {// 有4个选项
                        if (activity.responseCount == 4) {
                            activity.optionsAdapter.updateList(activity.options);
                            activity.responseCount = 0;
                        }
                    } else {// 有3个选项
                        if (activity.responseCount == 3) {
                            activity.optionsAdapter.updateList(activity.options);
                            activity.responseCount = 0;
                        }
                    }
                    break;
                case MSG_PULL_REFRESH:
                    // Runs on the main thread, because the poll posts this message through the
                    // handler.
                    activity.checkPushState();
                    break;
            }
        }
    }

    /**
     * 刷新状态的轮询器
     */
    private static class PollRunnable implements Runnable {
        @Override
        public void run() {
            // 通知处理器检查推送状态
            handler.sendEmptyMessage(MSG_PULL_REFRESH);
            // Reposts itself every second on the shared handler until onPause removes it.
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * 检查推送状态，有新推送时重新请求消息总数
     */
    private void checkPushState() {
        // Defaults to false; the flag is cleared after the reload is queued, so one set flag
        // triggers only one reload.
        boolean isUpdate = SPUtil.getBoolean(this, "msg_push_state", false);
        if (isUpdate) {
            loadMessageTotals();
            SPUtil.put(this, "msg_push_state", false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pollTask != null) {
            // Breaks the repost chain, so polling stops while the activity is not in the
            // foreground.
            handler.removeCallbacks(pollTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pollTask != null) {
            // The first poll runs one second after resuming, and each run schedules the next.
            handler.postDelayed(pollTask, 1000);
        }
    }

    private void showGuide() {
        int[] location = new int[2];
        // Screen coordinates of the view are passed as the only entry of the position array given
        // to GuidelineDialogFragment.
        tvQq.getLocationOnScreen(location);
        FragmentTransaction dt = getSupportFragmentManager().beginTransaction();
        // Added with the tag "dg_guide_again" and committed through the support fragment manager.
        dt.add(GuidelineDialogFragment.newInstance(false, "msg", new int[][]{location}), "dg_guide_again");
        dt.commit();
    }
}
