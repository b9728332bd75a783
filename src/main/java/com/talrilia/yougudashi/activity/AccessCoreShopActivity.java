/*
 * Shows one of two modes chosen by the "where" intent extra: the user's opened privileges and
 * purchased content (0), or a shop of items to buy (1). onCreate fires Volley requests, an auth
 * request in mode 0 plus three list requests. Each response is parsed with Gson into a list,
 * pushed into a RecyclerView adapter, toggles its section's visibility, and posts message 2 to
 * ActivityHandler. The handler counts finished requests in loadCount and, once all expected ones
 * are in, stops the refresh spinner and chooses between content, the empty view and the shop view.
 * Item clicks go through listener classes that check a phone-bound flag and open the matching
 * screen.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvCoreMineAdapter;
import com.talrilia.yougudashi.adapter.RvCoreSpAdapter;
import com.talrilia.yougudashi.bean.CoreSpInfo;
import com.talrilia.yougudashi.bean.LiveIdeaInfo;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.bean.NearListBean;
import com.talrilia.yougudashi.bean.UserAllRoleInfo;
import com.talrilia.yougudashi.impl.OnDialogClickListener;
import com.talrilia.yougudashi.util.InfoDao;
import com.talrilia.yougudashi.util.InfoHelper;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.CustomComDialog;
import com.talrilia.yougudashi.view.DashlineItemDivider;
import com.talrilia.yougudashi.view.LessonEnterPwdDialogFragment;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的核心特权与特权商城页面
 */
public class AccessCoreShopActivity extends AppCompatActivity {

    /**
     * Each field below is assigned by ButterKnife.bind in onCreate, so none may be touched before
     * that call; the ids must exist in activity_accesscore_shop.
     */
    @Bind(R.id.back_core)
    ImageView backCore;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_tt_menu)
    ImageView ivTtMenu;
    @Bind(R.id.rv_sp)
    RecyclerView rvSp;
    @Bind(R.id.ll_sp)
    LinearLayout llSp;
    @Bind(R.id.rv_sfk)
    RecyclerView rvSfk;
    @Bind(R.id.ll_sfk)
    LinearLayout llSfk;
    @Bind(R.id.rv_jn)
    RecyclerView rvJn;
    @Bind(R.id.ll_jn)
    LinearLayout llJn;
    @Bind(R.id.rv_qz)
    RecyclerView rvQz;
    @Bind(R.id.ll_qz)
    LinearLayout llQz;
    @Bind(R.id.tv_core_sp)
    TextView tvCoreSp;
    @Bind(R.id.tv_core_sfk)
    TextView tvCoreSfk;
    @Bind(R.id.tv_core_jn)
    TextView tvCoreJn;
    @Bind(R.id.tv_core_qz)
    TextView tvCoreQz;
    @Bind(R.id.sw_layout)
    SwipeRefreshLayout swLayout;
    @Bind(R.id.tv_core_look)
    TextView tvCoreLook;
    @Bind(R.id.ll_core_empty)
    LinearLayout llCoreEmpty;
    @Bind(R.id.ll_core_shop)
    RelativeLayout llCoreShop;

    /**
     * Click listeners index these lists by adapter position, so each must hold the same data its
     * adapter shows. spList is mutated in place, while the other three are replaced on every parse
     * and handed to updateList.
     */
    private List<CoreSpInfo> spList = new ArrayList<>();
    private List<LiveIdeaInfo.Data> jnList = new ArrayList<>();
    private List<LiveLessonBean.Data> sfkList = new ArrayList<>();
    private List<NearListBean.Data> qzList = new ArrayList<>();
    private RvCoreSpAdapter spAdapter;
    private RvCoreMineAdapter sfkAdapter, jnAdapter, qzAdapter;
    private String userName;
    private int userType, userRole, where;//where：0-我的特权；1-特权商城
    private ActivityHandler handler;
    /**
     * Counts finished requests, whether they succeed or fail. The handler acts when it reaches 4
     * in mode 0 (auth plus three lists) or 3 in mode 1.
     */
    private int loadCount = 0;
    /**
     * Set by showPwdDialog and read later by PwdDialogListener, because the dialog callback
     * carries no position.
     */
    private int pendingPosition;//输入密码的课程位置

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accesscore_shop);
        // Binding has to come before initData, which touches swLayout, ivTtMenu and the title
        // views.
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        // initData reads "where" from the intent, so it must run before the mode check below.
        initData();
        if (where == 0)//我的特权需要请求特权开通信息
            requestAuth(false);
        else
            llSp.setVisibility(View.GONE);

        //请求私房课、集节、群组信息
        requestList(false, 0);
        requestList(false, 1);
        requestList(false, 2);
    }

    private void initData() {
        handler = new ActivityHandler(this);
        // userName is the id sent in every request URL and is compared with lesson teacher and
        // group owner ids; it is empty when nothing is stored.
        userName = SPUtil.getString(this, "user_name", "");
        userType = SPUtil.getInt(this, "user_type", 0);
        userRole = SPUtil.getInt(this, "user_role");
        swLayout.setColorSchemeResources(R.color.blue, R.color.green);
        swLayout.setOnRefreshListener(new RefreshListener());
        // Only shows the spinner; setRefreshing(true) does not call onRefresh, so the initial load
        // comes from the requests in onCreate, and the handler clears the spinner.
        swLayout.setRefreshing(true);//手动调用刷新

        //where：0-我的特权；1-特权商城
        where = getIntent().getIntExtra("where", 0);
        // In shop mode the menu icon is hidden, since it would just open the shop again, and the
        // section labels and icon are swapped.
        if (where == 1) {//特权商城
            ivTtMenu.setVisibility(View.GONE);
            Drawable spdr = ContextCompat.getDrawable(this, R.drawable.icon_shop_sp);
            // setCompoundDrawables draws using the drawable's own bounds, so without this the icon
            // would have zero size.
            spdr.setBounds(0, 0, spdr.getMinimumWidth(), spdr.getMinimumHeight());
            tvCoreSp.setCompoundDrawables(spdr, null, null, null);
            tvTitle.setText("特权商城");
            tvCoreSp.setText("增值特权");
            tvCoreJn.setText("深水内参");
            tvCoreQz.setText("VIP圈");
            tvCoreSfk.setText("私房课");
        }
    }

    //返回或打开特权商城
    @OnClick({R.id.back_core, R.id.iv_tt_menu, R.id.tv_core_look})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.back_core:
                finish();
                break;
            // No break here on purpose: the menu icon falls through to the tv_core_look case, so
            // both open a new instance of this activity in shop mode.
            case R.id.iv_tt_menu:
                intent = new Intent(this, AccessCoreShopActivity.class);
            case R.id.tv_core_look:
                // The intent is still null only when tv_core_look was clicked directly.
                if (intent == null)
                    intent = new Intent(this, AccessCoreShopActivity.class);
                intent.putExtra("where", 1);
                startActivity(intent);
                break;
        }
    }

    //视频播放页面
    private void openVideo(LiveLessonBean.Data data) {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("jpkId", data.PLID);
        intent.putExtra("title", data.Title);
        startActivity(intent);
    }

    /**
     * 打开购买页面
     *
     * @param newTitle 页面标题
     * @param url      页面地址
     */
    private void openPayWeb(String newTitle, String url) {
        // Purchases need a bound phone; without the stored flag the bind dialog is shown and no
        // page opens.
        if (!SPUtil.getBoolean(this, "user_has_phone", false)) {
            Utils.showBindPhoneDialog(this);
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("target", newTitle);
        intent.putExtra("path", url);
        intent.putExtra("isPayHtml", true);
        startActivity(intent);
    }

    /**
     * Parses the auth JSON into four role objects and rebuilds spList from them. In mode 0 a role
     * is listed when its PID is 1; in mode 1, cjdd and sljc are listed when their PID is 0, with
     * price and time unit for buying. It then feeds the adapter and reports one finished load.
     */
    private void loadSpList(String data, boolean isRefresh) {
        Gson gson = new Gson();
        UserAllRoleInfo roleInfo = gson.fromJson(data, UserAllRoleInfo.class);
        UserAllRoleInfo.Cjdd cjdd = roleInfo.cjdd;//超级短打
        UserAllRoleInfo.Sljc sljc = roleInfo.sljc;//四量决策
        UserAllRoleInfo.Ygyh ygyh = roleInfo.ygyh;//优股一号
        UserAllRoleInfo.Smbf smbf = roleInfo.smbf;//私募兵法
        // On refresh the list is cleared first so entries are not appended twice; on first load it
        // is already empty.
        if (isRefresh) spList.clear();
        loadCount++;

        //没有可显示的特权时隐藏增值特权条目
        if (cjdd.PID == 0 && sljc.PID == 0 && where != 1 && ygyh.PID == 0 && smbf.PID == 0
                || where == 1 && cjdd.PID != 0 && sljc.PID != 0)
            llSp.setVisibility(View.GONE);
        else
            llSp.setVisibility(View.VISIBLE);

        //where==1：列出未开通、可购买的特权
        if (where == 1) {
            if (cjdd.PID == 0) {
                CoreSpInfo core = new CoreSpInfo();
                core.DeadLine = cjdd.DeadLine;
                core.RegTime = cjdd.RegTime;
                core.Name = "超级短打";
                core.Pid = cjdd.PID;
                core.price = cjdd.Pay_NewNum;
                core.util = cjdd.unitTime;
                spList.add(core);
            }
            if (sljc.PID == 0) {
                CoreSpInfo core = new CoreSpInfo();
                core.DeadLine = sljc.DeadLine;
                core.RegTime = sljc.RegTime;
                core.Name = "四量决策";
                core.Pid = sljc.PID;
                core.price = sljc.Pay_NewNum;
                core.util = sljc.unitTime;
                spList.add(core);
            }
        } else {//where==0：列出已开通的特权
            // An exact check on 1: a PID of 0 or any other value adds no entry in mode 0.
            if (cjdd.PID == 1) {
                CoreSpInfo core = new CoreSpInfo();
                core.DeadLine = cjdd.DeadLine;
                core.RegTime = cjdd.RegTime;
                core.Name = "超级短打";
                core.Pid = cjdd.PID;
                spList.add(core);
            }
            if (sljc.PID == 1) {
                CoreSpInfo core = new CoreSpInfo();
                core.DeadLine = sljc.DeadLine;
                core.RegTime = sljc.RegTime;
                core.Name = "四量决策";
                core.Pid = sljc.PID;
                spList.add(core);
            }
            if (ygyh.PID == 1) {
                CoreSpInfo core = new CoreSpInfo();
                core.DeadLine = ygyh.DeadLine;
                core.RegTime = ygyh.RegTime;
                core.Name = "优股一号";
                core.Pid = ygyh.PID;
                spList.add(core);
            }
            if (smbf.PID == 1) {
                CoreSpInfo core = new CoreSpInfo();
                core.DeadLine = smbf.DeadLine;
                core.RegTime = smbf.RegTime;
                core.Name = "私募兵法";
                core.Pid = smbf.PID;
                spList.add(core);
            }
        }
        // The first load sets up the layout manager, divider and adapter; later loads only push
        // the list, so decorations are not stacked.
        if (spAdapter != null) {
            spAdapter.updateList(spList, where);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            DashlineItemDivider dItem = new DashlineItemDivider();
            rvSp.setLayoutManager(manager);
            rvSp.addItemDecoration(dItem);
            rvSp.setHasFixedSize(true);
            rvSp.setFocusable(false);
            spAdapter = new RvCoreSpAdapter(this, spList, where);
            spAdapter.setOnItemClickListener(new SpItemClickListener());
            rvSp.setAdapter(spAdapter);
            rvSp.setNestedScrollingEnabled(false);
        }
        // Signals one finished request; the handler decides whether all are in.
        handler.sendEmptyMessage(2);
    }

    /**
     * The tag picks the bean class, the section and the adapter: 0 lessons, 1 the idea list, 2
     * groups. isRefresh is not needed here because each list is replaced wholesale.
     */
    private void parseListData(String json, boolean isRefresh, int tag) {
        Gson gson = new Gson();
        switch (tag) {
            case 0:
                sfkList = gson.fromJson(json, LiveLessonBean.class).data;
                loadCount++;
                if (sfkList.size() > 0)
                    llSfk.setVisibility(View.VISIBLE);
                else
                    llSfk.setVisibility(View.GONE);
                if (sfkAdapter == null) {
                    LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    DashlineItemDivider dsi = new DashlineItemDivider();
                    rvSfk.setLayoutManager(manager);
                    rvSfk.addItemDecoration(dsi);
                    rvSfk.setHasFixedSize(true);
                    rvSfk.setFocusable(false);
                    // The adapter takes three list slots plus the tag, with only the slot for this
                    // tag filled. MineItemClickListener treats the second callback argument as
                    // this section number.
                    sfkAdapter = new RvCoreMineAdapter(this, sfkList, null, null, 0, where);
                    sfkAdapter.setOnItemClickListener(new MineItemClickListener());
                    rvSfk.setAdapter(sfkAdapter);
                    rvSfk.setNestedScrollingEnabled(false);
                } else {
                    sfkAdapter.updateList(sfkList, null, null, 0, where);
                }
                break;
            case 1:
                LiveIdeaInfo ideaInfo = gson.fromJson(json, LiveIdeaInfo.class);
                List<LiveIdeaInfo.Data> data = new ArrayList<>();
                // In the shop, users whose userType is below 2 see only items whose Permission
                // names their role; everyone else gets the full list.
                if (where == 1&&userType<2) {
                    for (LiveIdeaInfo.Data info : ideaInfo.data) {
                        String per = info.Permission;
                        // Items with no Permission are never shown to those users.
                        if (TextUtils.isEmpty(per)) continue;
                        // A substring match on the role's decimal text: role 3 keeps an item whose
                        // Permission is "2,3" and drops one with "1,2".
                        if (per.contains(String.valueOf(userRole)))
                            data.add(info);
                    }
                } else {
                    data = ideaInfo.data;
                }
                jnList = data;
                loadCount++;
                if (jnList.size() > 0)
                    llJn.setVisibility(View.VISIBLE);
                else
                    llJn.setVisibility(View.GONE);
                if (jnAdapter == null) {
                    LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    DashlineItemDivider dsi = new DashlineItemDivider();
                    rvJn.setLayoutManager(manager);
                    rvJn.addItemDecoration(dsi);
                    rvJn.setHasFixedSize(true);
                    rvJn.setFocusable(false);
                    jnAdapter = new RvCoreMineAdapter(this, null, jnList, null, 1, where);
                    jnAdapter.setOnItemClickListener(new MineItemClickListener());
                    rvJn.setAdapter(jnAdapter);
                    rvJn.setNestedScrollingEnabled(false);
                } else {
                    jnAdapter.updateList(null, jnList, null, 1, where);
                }
                break;
            case 2:
                NearListBean nearListBean = gson.fromJson(json, NearListBean.class);
                List<NearListBean.Data> qz = new ArrayList<>();
                // Same filter for groups, using CommType instead of Permission.
                if (where == 1&&userType<2) {
                    for (NearListBean.Data q : nearListBean.data) {
                        String commType = q.CommType;
                        if (TextUtils.isEmpty(commType)) continue;
                        if (commType.contains(String.valueOf(userRole)))
                            qz.add(q);
                    }
                } else {
                    qz = nearListBean.data;
                }
                qzList = qz;
                loadCount++;
                if (qzList.size() > 0)
                    llQz.setVisibility(View.VISIBLE);
                else
                    llQz.setVisibility(View.GONE);
                if (qzAdapter == null) {
                    LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    DashlineItemDivider dsi = new DashlineItemDivider();
                    rvQz.setLayoutManager(manager);
                    rvQz.addItemDecoration(dsi);
                    rvQz.setHasFixedSize(true);
                    rvQz.setFocusable(false);
                    qzAdapter = new RvCoreMineAdapter(this, null, null, qzList, 2, where);
                    qzAdapter.setOnItemClickListener(new MineItemClickListener());
                    rvQz.setAdapter(qzAdapter);
                    rvQz.setNestedScrollingEnabled(false);
                } else {
                    qzAdapter.updateList(null, null, qzList, 2, where);
                }
                break;
            // An unknown tag returns before the message, so it neither counts toward loadCount nor
            // triggers the handler.
            default:
                return;
        }
        handler.sendEmptyMessage(2);
    }

    //更新特权级别列表
    private void requestAuth(final boolean isRefresh) {
        String url = "http://auth.service.example/app/AppService/GetAllAuth?uid=" + userName;
        // With a null body this Volley constructor issues a GET; the whole JSON response is passed
        // on as text to loadSpList.
        JsonObjectRequest authUserRole = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loadSpList(response.toString(), isRefresh);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request still counts and still posts message 2, so the spinner can stop
                // even when a request fails.
                Utils.showTopToast(AccessCoreShopActivity.this, "网络连接失败，请稍后再试试。");
                loadCount++;
                handler.sendEmptyMessage(2);
            }
        });
        VolleyUtil.getQueue(this).add(authUserRole);
    }

    //请求列表数据，tag：0-私房课；1-集节；2-群组；where==0时PurID为1，否则为0
    private void requestList(final boolean isRefresh, final int tag) {
        String url;
        // PurID is 1 for "my" content in mode 0 and 0 in the shop.
        int other = where == 0 ? 1 : 0;
        // Any tag other than 0 or 1 requests the group list.
        if (tag == 0)
            url = "http://app.service.example:8080/cctv/AppMouldsInfo/GetPrivLessonPur?UserID=" + userName + "&PurID=" + other;
        else if (tag == 1)
            url = "http://app.service.example:8080/cctv/AppMouldsInfo/GetHotTipPur?UserID=" + userName + "&PurID=" + other;
        else
            url = "http://app.service.example:8080/cctv/AppMouldsInfo/GetCommCirPur?UserID=" + userName + "&PurID=" + other;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseListData(response.toString(), isRefresh, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showTopToast(AccessCoreShopActivity.this, "网络连接失败，请稍后再试试。");
                loadCount++;
                handler.sendEmptyMessage(2);
            }
        });
        VolleyUtil.getQueue(this).add(request);
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Reset before re-requesting, so only responses from this round count toward the
            // expected 4 or 3.
            loadCount = 0;
            //更新特权级别列表
            if (where == 0) requestAuth(true);
            //请求私房课、集节、群组列表
            requestList(true, 0);
            requestList(true, 1);
            requestList(true, 2);
        }
    }

    private class SpItemClickListener implements RvCoreSpAdapter.onItemClickListener {
        @Override
        public void onClick(int position, int where) {
            // The action is chosen by the Name strings assigned in loadSpList, so those literals
            // must match exactly.
            CoreSpInfo spInfo = spList.get(position);
            Intent intent = null;
            if (spInfo.Name.equals("超级短打")) {
                // A Pid of 0 means not opened, so the purchase page opens instead of the feature.
                if (spInfo.Pid == 0) {
                    String url = "http://app.service.example:8080/cctv/PurViewOrder/ShortTerm?UserID=" + userName;
                    openPayWeb("超级短打", url);
                    return;
                }
                intent = new Intent(AccessCoreShopActivity.this, SuperShortActivity.class);
                intent.putExtra("tag", 0);
            } else if (spInfo.Name.equals("四量决策")) {
                if (spInfo.Pid == 0) {
                    String url = "http://app.service.example:8080/cctv/PurViewOrder/FourQuanDeci?UserID=" + userName;
                    openPayWeb("四量决策", url);
                    return;
                }
                // An opened sljc privilege has no screen in the app; a reminder dialog is shown
                // and dismissed by its confirm button.
                final CustomComDialog dialog = new CustomComDialog(AccessCoreShopActivity.this, R.layout.dialog_remind);
                TextView content = (TextView) dialog.findViewById(R.id.tv_content);
                TextView sure = (TextView) dialog.findViewById(R.id.tv_dg_sure);
                content.setText("已开通，请在优股大师电脑端四量决策下查看！");
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            } else if (spInfo.Name.equals("私募兵法")) {
                // These two are only listed when opened, and they open only when Pid is 1.
                if (spInfo.Pid != 1) return;
                intent = new Intent(AccessCoreShopActivity.this, SuperShortActivity.class);
                intent.putExtra("tag", 1);
            } else if (spInfo.Name.equals("优股一号")) {
                if (spInfo.Pid != 1) return;
                intent = new Intent(AccessCoreShopActivity.this, OneStockActivity.class);
                intent.putExtra("state", 0);
            } else {
                return;
            }
            // The intent is non-null here, since every branch that does not set it has returned.
            startActivity(intent);
        }
    }

    //私房课条目点击：老师或免费、已购买的课程直接进入；需要密码的课程输入密码后进入
    private void onLessonClick(int position) {
        // A bound phone is required for any lesson. LessonType 0 goes down the live-hall path with
        // password and purchase checks; other types open the video player or its intro.
        if (!SPUtil.getBoolean(this, "user_has_phone", false)) {
            Utils.showBindPhoneDialog(this);
            return;
        }
        final LiveLessonBean.Data data = sfkList.get(position);
        if (data.LessonType == 0) {
            // The lesson's teacher skips every check and goes straight to the live hall.
            if (!userName.equals(data.TeaID)) {
                if (data.IsPay == 0) {
                    // A lesson with a password is looked up in the local InfoDao store by PLID and
                    // user. A missing entry or a stored value that differs from LessonPwd asks for
                    // the password again.
                    if (!TextUtils.isEmpty(data.LessonPwd)) {//需要密码的课程
                        InfoHelper infoHelper = InfoHelper.getInstance(this);
                        InfoDao dao = new InfoDao(infoHelper);
                        String id = dao.queryId(data.PLID, userName);
                        if (id == null) {
                            showPwdDialog(position);//第一次听课需要密码
                            return;
                        }
                        if (!data.LessonPwd.equals(id)) {
                            // The stale entry is removed before re-prompting, so the entry saved
                            // after the next correct entry replaces it.
                            dao.del(data.PLID, userName);
                            showPwdDialog(position);//本地存储的密码与当前密码不符，需要重新输入
                            return;
                        }
                    }
                } else {//付费课程：未购买进入介绍页面
                    // For paid lessons, a PurID of 0 means not bought. An off-sale lesson shows a
                    // notice; otherwise its intro page opens.
                    if (data.PurID == 0) {
                        if (data.IsSale == 0) {//已下架
                            Utils.showSimpleToast(this, R.layout.dialog_common);
                            return;
                        }
                        Intent intent = new Intent(this, LiveLessonIntroActivity.class);
                        intent.putExtra("data", data);
                        startActivity(intent);
                        return;
                    }
                }
            }
            // Reached by the teacher, by free lessons that are open or whose stored password
            // matches, and by bought paid lessons.
            openLiveHall(data);
        } else {
            // Non-live lessons play directly for the teacher, for free lessons, or when bought
            // (PurID above 0); otherwise they go to the intro unless off-sale.
            if (userName.equals(data.TeaID) || data.IsPay == 0 || data.PurID > 0) {
                openVideo(data);
            } else {
                //已下架
                if (data.IsSale == 0) {
                    Utils.showSimpleToast(this, R.layout.dialog_common);
                    return;
                }
                openLiveIntro(data);
            }
        }
    }

    private class MineItemClickListener implements RvCoreMineAdapter.onItemClickListener {
        @Override
        public void onClick(int position, int where) {
            // Here "where" is the section tag given to the adapter, not the activity's mode field.
            if (where == 0) {//私房课
                onLessonClick(position);
            } else if (where == 1) {//集节
                openIdeaBuy(position);
            } else if (where == 2) {//群组
                openNearItem(position);
            }
        }
    }

    //调起输入密码的自定义Dialog
    private void showPwdDialog(int position) {
        // Saved for onClickYes, which resolves the lesson again from sfkList.
        pendingPosition = position;
        LiveLessonBean.Data data = sfkList.get(position);
        FragmentManager manager = getSupportFragmentManager();
        LessonEnterPwdDialogFragment pwdDialog = LessonEnterPwdDialogFragment.newInstance(data);
        pwdDialog.setOnClickListener(new PwdDialogListener());
        pwdDialog.show(manager, "lesson_enter_pwd_dg");
    }

    private class PwdDialogListener implements OnDialogClickListener {
        @Override
        public void onClickNo() {
        }

        @Override
        public void onClickYes() {
            // Reads the current sfkList, so a refresh that replaces the list while the dialog is
            // open changes which entry this index points to.
            LiveLessonBean.Data data = sfkList.get(pendingPosition);
            InfoHelper infoHelper = InfoHelper.getInstance(AccessCoreShopActivity.this);
            InfoDao dao = new InfoDao(infoHelper);
            // Records the lesson for this user, so the queryId lookup in onLessonClick finds an
            // entry on later clicks.
            dao.add(data, userName);
            openLiveHall(data);
        }
    }

    //直播大厅听课
    private void openLiveHall(LiveLessonBean.Data data) {
        Intent intent = new Intent(this, LiveHallWebActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    //集节购买页面
    private void openIdeaBuy(int position) {
        if (!SPUtil.getBoolean(this, "user_has_phone", false)) {
            Utils.showBindPhoneDialog(this);
            return;
        }
        LiveIdeaInfo.Data data = jnList.get(position);
        Intent intent = new Intent(this, IdeaBuyActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    //直播介绍页面
    private void openLiveIntro(LiveLessonBean.Data data) {
        if (!SPUtil.getBoolean(this, "user_has_phone", false)) {
            Utils.showBindPhoneDialog(this);
            return;
        }
        Intent intent = new Intent(this, LiveLessonIntroActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("jpk", true);
        startActivity(intent);
    }

    //群组：群主或已加入进入详情页面，否则进入群的介绍页面
    private void openNearItem(int position) {
        if (!SPUtil.getBoolean(this, "user_has_phone", false)) {
            Utils.showBindPhoneDialog(this);
            return;
        }
        NearListBean.Data data = qzList.get(position);
        Intent intent = new Intent();
        Class target;
        // The owner, or a member (PurID not 0), goes to the detail page even if the group is off
        // sale.
        if (data.UserID.equals(userName)||data.PurID!=0) {//是群主或者已加入，不判断是否下架
            target = NearDetailActivity.class;
        } else {//非群主继续判断
            if (data.IsSale==0){//已下架
                Utils.showSimpleToast(this, R.layout.dialog_common);
                return;
            }
            // Full when joined count reaches the seat total, e.g. 50 of 50; non-members are then
            // blocked with a toast.
            if (data.PartCountU >= data.PartSum) {//已满员
                Toast.makeText(this, "席位已满，暂时无法加入", Toast.LENGTH_SHORT).show();
                return;
            }
            target = NearIntroActivity.class;
        }
        intent.setClass(this, target);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a finished activity alive.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<AccessCoreShopActivity> activityRef;

        public ActivityHandler(AccessCoreShopActivity activity) {
            activityRef = new WeakReference<AccessCoreShopActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccessCoreShopActivity activity = activityRef.get();
            // Messages that arrive after the activity is gone or finishing are dropped without
            // touching views.
            if (activity == null || activity.isFinishing()) return;
            switch (msg.what) {
                case 2:
                    // Mode 0 waits for 4 responses (auth plus three lists) and mode 1 for 3.
                    // Earlier messages do nothing.
                    if (activity.where == 1?activity.loadCount==3:activity.loadCount==4) {
                        // Reset so the next load or refresh counts from zero.
                        activity.loadCount = 0;
                        activity.swLayout.setRefreshing(false);
                        //所有条目都没有数据
                        if (activity.llSp.getVisibility() == View.GONE
                                && activity.llJn.getVisibility() == View.GONE
                                && activity.llQz.getVisibility() == View.GONE
                                && activity.llSfk.getVisibility() == View.GONE) {
                            // In the shop with nothing to show, the swipe layout is hidden and the
                            // shop view shown; the break skips the line that would hide it again.
                            if (activity.where==1){//特权商城无数据时显示商城提示界面，否则显示空界面
                                activity.llCoreEmpty.setVisibility(View.GONE);
                                activity.swLayout.setVisibility(View.GONE);
                                activity.llCoreShop.setVisibility(View.VISIBLE);
                                break;
                            }else {
                                activity.swLayout.setVisibility(View.VISIBLE);
                                activity.llCoreEmpty.setVisibility(View.VISIBLE);
                            }
                        }else{//显示特权项目界面
                            activity.swLayout.setVisibility(View.VISIBLE);
                            activity.llCoreEmpty.setVisibility(View.GONE);
                        }
                        // Every path that reaches here keeps the shop view hidden.
                        activity.llCoreShop.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
