/*
 * Shows a menu of stock report entries: four open ReferenceItemActivity with a fixed index, a back
 * button finishes, and the "diaoyan" entry is gated by login, a points check and a paid web page.
 * On every resume it reloads login state from SPUtil, queries points/PDF status with operFlag 0,
 * and fetches date and read count for two report types through Volley. The flags isDataReady,
 * isLoading and isSubmitting are written by the Volley callbacks and read by the click path, and
 * they decide whether a tap opens the report, asks to spend points, resends the request or asks
 * the user to wait.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.JiFenInfo;
import com.talrilia.yougudashi.bean.StStockInfo;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.CustomComDialog;

import org.json.JSONObject;

public class SelectStockActivity extends AppCompatActivity {


    @Bind(R.id.tv_st_zaocan)
    TextView tvStZaocan;
    @Bind(R.id.tv_st_zhangting)
    TextView tvStZhangting;
    @Bind(R.id.tv_st_redian)
    TextView tvStRedian;
    @Bind(R.id.tv_st_diaoyan)
    TextView tvStDiaoyan;
    @Bind(R.id.tv_st_dy_see)
    TextView tvStDySee;
    @Bind(R.id.tv_st_dy_date)
    TextView tvStDyDate;
    @Bind(R.id.tv_st_neican)
    TextView tvStNeican;
    @Bind(R.id.tv_st_nc_see)
    TextView tvStNcSee;
    @Bind(R.id.tv_st_nc_date)
    TextView tvStNcDate;
    @Bind(R.id.back_st)
    ImageView backSt;
    private boolean isLoggedIn;
    private String userName;
    /**
     * True only after a DownPDF response has been parsed into jiFenInfo; every new request resets
     * it to false.
     */
    private boolean isDataReady = false;
    /**
     * Set true only by the DownPDF error callback, and false at request start and on success, so
     * onDiaoyanClicked reads it as "the last request failed, send it again".
     */
    private boolean isLoading = false;
    /**
     * True while a consume (operFlag 1) request is in flight; the dialog's confirm button checks
     * it so a second consume is not sent.
     */
    private boolean isSubmitting = false;
    /**
     * Last parsed DownPDF response; null until the first success, and a failed request keeps the
     * previous value.
     */
    private JiFenInfo jiFenInfo;


    /**
     * Runs on every onResume, so a login made on another screen is picked up, and it starts the
     * operFlag 0 query with the userName just read.
     */
    private void loadLoginState() {
        isLoggedIn = SPUtil.getBoolean(this, "user_is_login", false);
        userName = SPUtil.getString(this, "user_name");
        requestDownPdf(0);
    }

    /**
     * 加载报告日期和阅读数量 type=0：内参 type=1：调研
     */
    private void loadTotalReport(final int type) {
        String url;
        // Any type other than 0 uses the second endpoint, but onResponse updates views only for 0
        // or 1.
        if (type == 0) {
            url = "http://whapp.stocks.example:8080/cctv/AppInterface/GetTotalRep?MID=2";

        } else {
            url = "http://os.stocks.example/app/AppService/GetTotalRep";
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        // Gson fills RegTime and WatchCount from JSON keys of the same names.
                        StStockInfo stStockInfo = gson.fromJson(response.toString(), StStockInfo.class);
                        if (type == 0) {
                            tvStNcDate.setText(stStockInfo.RegTime);
                            tvStNcSee.setText("阅读 " + stStockInfo.WatchCount);
                        } else if (type == 1) {
                            tvStDyDate.setText(stStockInfo.RegTime);
                            tvStDySee.setText("阅读 " + stStockInfo.WatchCount);
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Each report type fails on its own, so both failing shows this toast
                        // twice.
                        Utils.showToast(SelectStockActivity.this, "网络连接失败，请稍后再试试。");
                    }
                });
        // Add the request to the RequestQueue.
        VolleyUtil.getQueue(this).add(jsObjRequest);
    }

    /**
     * 请求调研报告pdf和积分状态 operFlag=0：查询 operFlag=1：确认消费积分
     */
    private void requestDownPdf(final int operFlag) {
        // Clearing both flags first means a tap while the request is in flight takes the "please
        // wait" branch instead of acting on stale data.
        isDataReady = false;
        isLoading = false;
        if (operFlag == 1) {
            isSubmitting = true;
            Utils.showTopToast(this, "正在提交，请稍候...");
        }
        // num=500 is the same amount of points the consume dialog quotes.
        String url = "http://os.stocks.example/app/AppService/DownPDF?uid=" + Uri.encode(userName) + "&num=500&operFlag=" + operFlag;
        StringRequest jsObjRequest = new StringRequest
                (url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        jiFenInfo = gson.fromJson(response, JiFenInfo.class);
                        isDataReady = true;
                        isLoading = false;
                        // After a successful consume, onDiaoyanClicked runs again with the new
                        // response, so the user reaches the report or the message without tapping
                        // again.
                        if (operFlag == 1) {
                            isSubmitting = false;
                            onDiaoyanClicked();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isDataReady = false;
                        isLoading = true;
                        if (operFlag == 1) {
                            isSubmitting = false;
                        }
                    }
                });
        // Add the request to the RequestQueue.
        VolleyUtil.getQueue(this).add(jsObjRequest);
    }

    //弹出框确认消费积分
    private void showConsumeDialog() {
        final CustomComDialog dialog = new CustomComDialog(this, R.layout.dialog_follow_change);
        dialog.show();
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvFolCancel = (TextView) dialog.findViewById(R.id.tv_dg_fol_cancel);
        TextView tvFolSure = (TextView) dialog.findViewById(R.id.tv_dg_fol_sure);
        tvContent.setText("查看此功能需要消耗500积分");
        tvFolCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvFolSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes either way; if a consume is already in flight, the confirm tap
                // sends nothing.
                dialog.dismiss();
                if (!isSubmitting) {
                    requestDownPdf(1);
                }
            }
        });
    }

    //打开参考页面
    private void openReferenceItem(int index) {
        // The index values used are 0 zaocan, 1 neican, 2 zhangting and 3 redian, as set in
        // onViewClicked.
        Intent intent = new Intent();
        intent.setClass(SelectStockActivity.this, ReferenceItemActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * 点击调研：已下载则直接打开，未扣除则弹出积分消费框，请求失败则重新请求
     */
    private void onDiaoyanClicked() {
        // With data ready: IsDown "0" plus the "未扣除" message shows the consume dialog, IsDown "0"
        // with any other message shows the insufficient-points toast, IsDown "1" opens the report
        // URL, and any other IsDown does nothing.
        if (isDataReady) {
            if (jiFenInfo.IsDown.equals("0")) {
                if (jiFenInfo.Msg.equals("未扣除")) {
                    showConsumeDialog();
                } else {
                    Utils.showToast(this, "您的积分不足，无法查看");
                }

            } else if (jiFenInfo.IsDown.equals("1")) {
                openPayWebView("优股调研", jiFenInfo.Url);
            }
        } else {
            if (isLoading) {
                // If no query has ever succeeded, jiFenInfo is null and the query (0) is resent.
                // Otherwise operFlag 1 is sent straight away, without the dialog.
                requestDownPdf(jiFenInfo == null ? 0 : 1);
            } else {
                Utils.showTopToast(this, "正在更新数据，请稍候...");
            }
        }
    }


    private void openPayWebView(String title, String url) {
        // Without a bound phone, only the bind dialog is shown and no page opens.
        boolean hasPhone = SPUtil.getBoolean(this, "user_has_phone", false);
        if (!hasPhone) {
            Utils.showBindPhoneDialog(this);
        } else {
            //h5支付页面跳转
            Intent intent = new Intent();
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("target", title);
            intent.putExtra("path", url);
            // title, url and the pay flag go to WebViewActivity as extras.
            intent.putExtra("isPayHtml",true);
            this.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because the binder finds each view
        // by id in it.
        setContentView(R.layout.activity_select_stock);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
    }

    @Override
    protected void onResume() {
        // All three loads repeat on each resume, so coming back from the web page or from login
        // refreshes the points status and the counts.
        super.onResume();
        loadLoginState();
        loadTotalReport(0);
        loadTotalReport(1);
    }

    /**
     * These six ids are the ones the binder gives listeners; the date and read-count views are not
     * clickable.
     */
    @OnClick({R.id.tv_st_zaocan, R.id.tv_st_zhangting, R.id.tv_st_redian, R.id.tv_st_diaoyan, R.id.tv_st_neican, R.id.back_st})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_st_zaocan:
                openReferenceItem(0);
                break;
            case R.id.tv_st_zhangting:
                openReferenceItem(2);
                break;
            case R.id.tv_st_redian:
                openReferenceItem(3);
                break;
            case R.id.tv_st_diaoyan:
                // isLoggedIn is the value read at the last onResume.
                if (isLoggedIn) {
                    onDiaoyanClicked();
                } else {
                    Utils.showLoginSnackBar(this);
                }
                break;
            case R.id.tv_st_neican:
                openReferenceItem(1);
                break;
            case R.id.back_st:
                this.finish();
                break;
        }
    }

}
