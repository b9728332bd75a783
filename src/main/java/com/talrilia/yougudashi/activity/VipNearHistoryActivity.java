/*
 * Shows a community's chat record for a chosen date in a WebView. On create, the activity reads
 * the community id from the intent and the user name from preferences, then requests the dates
 * that have records. The reply fills dateList, loads the first date's record page and shows that
 * date in the label. Tapping the date row opens a picker built from the same list, and the picked
 * date reloads the page with the same id and user. commId, userName and dateList are shared by the
 * request callback, the click handler and the picker listener.
 */
package com.talrilia.yougudashi.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.SsTimeBean;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.PickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class VipNearHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.back_about)
    ImageView backAbout;
    @Bind(R.id.ll_date)
    LinearLayout llDate;
    @Bind(R.id.web_nd)
    WebView webNd;
    //网络接口返回的可选日期列表
    private List<SsTimeBean.Data> dateList = new ArrayList<>();
    @Bind(R.id.tv_his_date)
    TextView tvHisDate;

    private String commId,userName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_near_history);
        ButterKnife.bind(this);
        // initViews must run before requestDateList, because the request URL is built from commId,
        // which initViews reads from the intent.
        initViews();
        requestDateList();
    }

    private void initViews() {
        commId = getIntent().getStringExtra("commId");
        // Sent as the UserID query value in every record URL.
        userName = SPUtil.getString(this,"user_name");
        WebSettings settings = webNd.getSettings();
        settings.setJavaScriptEnabled(true);
        webNd.setWebViewClient(new RecordWebViewClient());
        llDate.setOnClickListener(this);
        backAbout.setOnClickListener(this);
    }

    /**
     * Parses the reply with Gson, and its first entry becomes the default date. For example, if
     * data holds dates A then B, the page for A loads and the label reads A.
     */
    private void applyDateList(String dateListStr){
        Gson gson = new Gson();
        SsTimeBean timeBean = gson.fromJson(dateListStr, SsTimeBean.class);
        dateList = timeBean.data;
        if(dateList.size()>0){
            String url = "http://api.example:8080/cctv/CommDotCircle/CommChatRecord?CommID="+commId+"&UserID="+userName+"&date="+dateList.get(0).Date;
            webNd.loadUrl(url);
            tvHisDate.setText(dateList.get(0).Date);
        }else{
            // With no dates, no page is loaded, and the label falls back to the current year and
            // month.
            SimpleDateFormat yyyy_mm_dd = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
            String date = yyyy_mm_dd.format(new Date());
            tvHisDate.setText(date);
        }

    }

    private void requestDateList(){
        String url = "http://api.example:8080/cctv/CommDotCircle/GetDateByComm?CommID="+commId;
        // A null request body makes Volley send a GET. The JSON reply is turned back into a string
        // so that applyDateList can parse it with Gson.
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String s = response.toString();
                applyDateList(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast appears, so dateList stays empty and no page is loaded.
                Utils.showTopToast(VipNearHistoryActivity.this,"网络连接失败，请稍后再试试。");
            }
        });
        VolleyUtil.getQueue(this).add(request);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_about:
                finish();
                break;
            case R.id.ll_date:
                // Opens the picker only when at least one date arrived.
                if(dateList.size()>0){
                    showDatePicker();
                }else{
                    Utils.showTopToast(this,"暂无日期可选择。");
                }
                break;
        }
    }

    private void showDatePicker(){
        // The picker gets one string per date, in the order the server returned them.
        ArrayList<String> dataStrs = new ArrayList<>();
        for(SsTimeBean.Data d : dateList){
            dataStrs.add(d.Date);
        }
        final PickerDialog pickerDialog = new PickerDialog(this, dataStrs);
        pickerDialog.setDialogMode();
        pickerDialog.setTimePickListener(new DatePickedListener());
        pickerDialog.setTitleText("选择时间");
        pickerDialog.show();
    }

    private class DatePickedListener implements PickerDialog.OnTimePickListener{
        @Override
        public void onClick(String date) {
            // Builds the same record URL as applyDateList, but with the picked date.
            String url = "http://api.example:8080/cctv/CommDotCircle/CommChatRecord?CommID="+commId+"&UserID="+userName+"&date="+date;
            tvHisDate.setText(date);
            webNd.loadUrl(url);
        }
    }

    private class RecordWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in this same view and returning true keeps navigation inside the
            // WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }
}
