/*
 * Shows one of two menus of entries, chosen by the "index" extra, and routes each tap to another
 * screen: reference items, video lists, web pages or further activities. The research entry is
 * gated. It needs login, and then a server reply fetched by downloadPdf decides whether to open a
 * paid page directly, offer to spend points through a dialog, or refuse. downloadPdf runs on
 * creation with operFlag 0, with operFlag 1 when the user confirms the dialog, and again when
 * onStart notices a new login. dataLoaded, loadFailed and isSubmitting record where that request
 * stands, and openResearch reads them.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.JiFenInfo;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.CustomComDialog;

public class ChooseTabActivity extends AppCompatActivity {
    @Bind(R.id.iv_ci_left)
    ImageView ivCiLeft;
    @Bind(R.id.tv_ci_title)
    TextView tvCiTitle;
    @Bind(R.id.tv_ci_zaocan)
    TextView tvCiZaocan;
    @Bind(R.id.tv_ci_neican)
    TextView tvCiNeican;
    @Bind(R.id.tv_ci_youxuan)
    TextView tvCiYouxuan;
    @Bind(R.id.tv_ci_fupan)
    TextView tvCiFupan;
    @Bind(R.id.tv_ci_diaoyan)
    TextView tvCiDiaoyan;
    @Bind(R.id.ll_xuangu)
    LinearLayout llXuangu;
    @Bind(R.id.tv_ci_maimai)
    TextView tvCiMaimai;
    @Bind(R.id.tv_ci_qijue)
    TextView tvCiQijue;
    @Bind(R.id.tv_ci_lunshi)
    TextView tvCiLunshi;
    @Bind(R.id.ll_xuanshi)
    LinearLayout llXuanshi;
    @Bind(R.id.tv_ci_siliang)
    TextView tvCiSiliang;
    @Bind(R.id.tv_ci_cjdd)
    TextView tvCiCjdd;

    /**
     * Last reply parsed from the DownPDF request. It is null until one succeeds and is reset to
     * null in onStart after a fresh login. openResearch reads its IsDown, Msg and Url.
     */
    private JiFenInfo jiFenInfo;
    private boolean isRefreshing = false;
    /**
     * True only while an operFlag 1 request is pending. The dialog's confirm button checks it so a
     * second tap does not send a second request.
     */
    private boolean isSubmitting = false;
    private boolean isLogin;
    private String userId;//登录的用户名

    private boolean dataLoaded = false;//标记网络数据是否加载成功
    private boolean loadFailed = false;//标记网络请求是否失败
    //点击了调研项
    private void openResearch() {
        // Decides by the request state. With a loaded reply, IsDown "0" leads to the consume
        // dialog when Msg is "未扣除" and to a refusal toast otherwise. IsDown "1" opens the page at
        // Url. Any other IsDown value does nothing.
        if (dataLoaded) {
            if (jiFenInfo.IsDown.equals("0")) { //根据Msg的内容进一步判断
                if (jiFenInfo.Msg.equals("未扣除")) {
                    showConsumeDialog();
                } else {
                    Utils.showToast(this, "您的积分不足，无法查看");
                }
            } else if (jiFenInfo.IsDown.equals("1")) { //可以直接查看
                openWebPage("优股调研", jiFenInfo.Url);
            }
        } else if (loadFailed) {
            downloadPdf(jiFenInfo == null ? 0 : 1);
        } else {
            Utils.showTopToast(this, "正在更新数据，请稍候...");
        }
    }

    /**
     * flag is 0 to 3, one per reference entry in onViewClicked, and is passed to
     * ReferenceItemActivity as "index".
     */
    private void openReferenceItem(int flag){
        Intent intent = new Intent();
        intent.setClass(this, ReferenceItemActivity.class);
        intent.putExtra("index", flag);
        startActivity(intent);
    }

    /**
     * loadType is 2 or 3 here, as chosen by the two video entries in onViewClicked, and is passed
     * on as "toWhich".
     */
    private void openVideoList(String title, int loadType){
        Intent intent = new Intent(this, VideoListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("toWhich", loadType);
        startActivity(intent);
    }

    //operFlag==0代表查看，operFlag==1代表消费积分去查看
    private void downloadPdf(final int operFlag) {
        // Clearing both flags first makes openResearch show the "updating" toast for any click
        // made while this request is pending, instead of acting on a stale reply.
        dataLoaded = false;
        loadFailed = false;
        if (operFlag == 1) {
            isSubmitting = true;
            Utils.showTopToast(this, "正在提交，请稍候...");
        }
        String url = "http://os.service.example/app/AppService/DownPDF?uid=" + Uri.encode(userId)
                + "&num=500&operFlag=" + operFlag;
        // A GET request. Both callbacks run on the main thread, so they can touch the fields and
        // show UI directly.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseJiFenResponse(response);
            }

            // Replaces jiFenInfo with the new reply and marks the load as done. After an operFlag
            // 1 request it calls openResearch again, so the updated reply decides the next step.
            // For example, IsDown "1" now opens the paid page without another tap.
            public void parseJiFenResponse(String response) {
                Gson gson = new Gson();
                jiFenInfo = gson.fromJson(response, JiFenInfo.class);
                dataLoaded = true;
                loadFailed = false;
                isSubmitting = false;
                if(operFlag == 1){
                    openResearch();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed operFlag 0 load stays silent. The next research click sees loadFailed
                // and retries.
                dataLoaded = false;
                loadFailed = true;
                isSubmitting = false;
                if (operFlag == 1) {
                    Utils.showToast(ChooseTabActivity.this, "提交失败，请重试");
                }
            }
        });

        // Tagging with the activity lets onStart and onDestroy cancel every request this screen
        // started through cancelAll(this).
        stringRequest.setTag(this);
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    /**
     * Paid pages open only when the "user_has_phone" preference is true. Otherwise the bind-phone
     * prompt is shown and nothing is started.
     */
    private void openWebPage(String targetName, String path) {
        if (!SPUtil.getBoolean(this, "user_has_phone", false)) {
            Utils.showBindPhoneDialog(this);//提示用户去绑定手机号
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("target", targetName);
        intent.putExtra("path", path);
        //标记是个需要付费才能看到内容的h5页面
        intent.putExtra("isPayHtml", true);
        startActivity(intent);
    }

    private void showConsumeDialog() {
        // Asks before spending points. Cancel only closes the dialog.
        final CustomComDialog dialog = new CustomComDialog(this, R.layout.dialog_follow_change);
        dialog.show();
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_dg_fol_cancel);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_dg_fol_sure);
        tvContent.setText("查看此功能需要消耗500积分");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirm always closes the dialog but sends the spend request only if no operFlag
                // 1 request is already pending.
                if (!isSubmitting) {
                    downloadPdf(1);
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tab);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);

        // An "index" of 0, or a missing extra, shows the llXuangu menu. Any other value, for
        // example 1, shows the llXuanshi menu.
        int tag = getIntent().getIntExtra("index", 0);
        if(tag == 0){
            tvCiTitle.setText("选股");
            llXuangu.setVisibility(View.VISIBLE);
            llXuanshi.setVisibility(View.GONE);
        }else {
            tvCiTitle.setText("选时");
            llXuangu.setVisibility(View.GONE);
            llXuanshi.setVisibility(View.VISIBLE);
        }
        // Login state and user name are read here and read again in onStart, so a login made
        // while this screen stays open is seen when it returns.
        isLogin = SPUtil.getBoolean(this, "user_is_login", false);
        userId = SPUtil.getString(this, "user_name");
        downloadPdf(0);///进来直接更新一下数据
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has just read the same preference, so on the first start wasLogin equals
        // isLogin and no second request is made. Only a change from logged out to logged in
        // triggers the reload below.
        boolean wasLogin = isLogin;
        isLogin = SPUtil.getBoolean(this, "user_is_login", false);
        userId = SPUtil.getString(this, "user_name");
        if (isLogin && !wasLogin) {
            // Pending requests were sent with the old userId, so they are dropped. The submit lock
            // and the old reply are cleared before reloading with operFlag 0.
            VolleyUtil.getQueue(this).cancelAll(this);
            isSubmitting = false;
            jiFenInfo = null;
            downloadPdf(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests so their callbacks do not run after the activity is gone.
        VolleyUtil.getQueue(this).cancelAll(this);
        super.onDestroy();
    }

    /**
     * Called through the debounced listeners that the generated binder sets on each of these
     * eleven ids.
     */
    @OnClick({R.id.iv_ci_left, R.id.tv_ci_zaocan, R.id.tv_ci_neican, R.id.tv_ci_youxuan, R.id.tv_ci_fupan,
            R.id.tv_ci_diaoyan, R.id.tv_ci_maimai, R.id.tv_ci_qijue, R.id.tv_ci_lunshi, R.id.tv_ci_siliang,
            R.id.tv_ci_cjdd})
    public void onViewClicked(View view) {
        // Only the cases that build an intent here set this. The other cases start their screen
        // inside a helper, or finish, and leave it null.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_ci_left:
                finish();
                break;
            case R.id.tv_ci_zaocan://早餐
                openReferenceItem(0);
                break;
            case R.id.tv_ci_neican://内参
                openReferenceItem(1);
                break;
            case R.id.tv_ci_youxuan://优选
                openReferenceItem(2);
                break;
            case R.id.tv_ci_fupan://复盘
                openReferenceItem(3);
                break;
            case R.id.tv_ci_diaoyan://调研
                // Research needs a logged-in user. Without one, a login prompt is shown and
                // nothing is loaded.
                if (!isLogin) {
                    Utils.showLoginSnackBar(this);
                    return;
                }
                openResearch();
                break;
            case R.id.tv_ci_maimai: //买卖
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("target", "机械买卖");
                intent.putExtra("path", "http://os.vip.example/act/jixiehualiucheng.html");
                break;
            case R.id.tv_ci_qijue://七绝
                openVideoList("投资七绝", 2);
                break;
            case R.id.tv_ci_lunshi://论市
                openVideoList("鬼谷论市", 3);
                break;
            case R.id.tv_ci_siliang://思量
                intent = new Intent(this, SiLiangActivity.class);
                break;
            case R.id.tv_ci_cjdd://超短
                intent = new Intent(this, SuperShortActivity.class);
                intent.putExtra("tag", 0);
                break;
        }
        // Starts whichever intent the buying, SiLiang or super-short case built.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
