/*
 * Shows one article or collected item in a web view with its title, date and view count. The item
 * comes from either a TextInfo.Data or a CollectInfo.Data intent extra. onCreate binds the views,
 * reads the extras in initData, loads the page, asks CollectInfoUtil whether the item is already
 * collected and registers click handling; loadReadRecords then reports the visit for a logged-in
 * user and ignores the reply. The collect view's selected state doubles as the collected flag
 * shared by the status check, the toggle request and its result listener. The alive flag stops
 * late asynchronous callbacks from touching views after onDestroy.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.CollectInfo;
import com.talrilia.yougudashi.bean.TextInfo;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.CollectInfoUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.CreateShareDialog;
import com.talrilia.yougudashi.view.GoodView;
import com.talrilia.yougudashi.view.HTML5WebView;

public class DetailActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.back_detail)
    ImageView backDetail;
    @Bind(R.id.title_detail)
    TextView titleDetail;
    @Bind(R.id.date_detail)
    TextView dateDetail;
    @Bind(R.id.tv_de_count)
    TextView tvCount;
    @Bind(R.id.iv_de_error)
    ImageView ivDeErr;
    @Bind(R.id.rl_de_error)
    RelativeLayout rlError;
    @Bind(R.id.fl_de)
    FrameLayout flDe;
    @Bind(R.id.tvd_collect)
    TextView tvdCollect;
    @Bind(R.id.tvd_share)
    TextView tvdShare;
    @Bind(R.id.pb_detail)
    ProgressBar progressBar;
    @Bind(R.id.ll_de_bottom)
    LinearLayout llDeBottom;
    /**
     * Created in initData and added to flDe through the container from getLayout; destroyed in
     * onDestroy.
     */
    private HTML5WebView webView;
    /**
     * textData is used when present; otherwise collectData supplies the id and every displayed
     * value.
     */
    private TextInfo.Data textData;
    private CollectInfo.Data collectData;
    /**
     * Server id of the item, used for the read record, both collection calls and the share link.
     */
    private String contentId;
    /**
     * Set true in onCreate and false in onDestroy; every collection callback checks it before
     * touching views.
     */
    private boolean alive = false;
    private String fromWhere;
    /**
     * "2" when opened from the reference page and "1" otherwise; passed to both CollectInfoUtil
     * calls.
     */
    private String collectType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Binding must come before initData, which reads the bound views directly.
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        alive = true;
        // initData sets contentId, so the read record has to be sent after it.
        initData();
        loadReadRecords();
    }

    private void loadReadRecords() {
        String name = SPUtil.getString(this, "user_name");
        // Only users with a stored name are recorded; with an empty name no request is sent.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String url = "http://api.example:8080/cctv/AppInterface/ReadRepRecords?id=" + contentId + "&uid=" + name;
        // Both listeners are empty: the request only records the read, and its outcome never
        // changes the screen.
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        VolleyUtil.getQueue(this).add(request);
    }

    private void initData() {
        Intent intent = getIntent();
        String url;
        String title;
        String date;
        String count;
        textData = (TextInfo.Data) intent.getSerializableExtra("data");
        collectData = (CollectInfo.Data) intent.getSerializableExtra("collectData");
        fromWhere = intent.getStringExtra("fromWhere");
        // fromWhere is dereferenced directly, so the intent must carry it. Any value other than
        // the reference page hides the bottom bar.
        if (fromWhere.equals("reference_page")) {
            collectType = "2";
        } else {
            collectType="1";
            llDeBottom.setVisibility(View.GONE);
        }
        if (textData != null) {
            contentId = String.valueOf(textData.RID);
            url = textData.FilePath;
            title = textData.MTitle;
            date = textData.RegTime;
            count = textData.SeeCount;
        } else {
            // Reached only when textData is null, so collectData must be set here. Its ID is
            // already a string, while RID needs conversion.
            contentId = collectData.ID;
            url = collectData.FilePath;
            title = collectData.Title;
            date = collectData.RegTime;
            count = collectData.SeeCount;
        }
        webView = new HTML5WebView(this);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.loadUrl(url);
        // The container returned by getLayout is what goes into flDe, not the web view itself.
        flDe.addView(webView.getLayout());
        titleDetail.setText(title);
        date = Utils.simpleDateStyle(date);
        dateDetail.setText(date);
        tvCount.setText(count);

        // The reply only sets the collect view's selected state, which later decides whether a tap
        // collects or uncollects.
        CollectInfoUtil.isCollected(this, contentId, collectType, new CollectStatusListener());

        backDetail.setOnClickListener(this);
        tvdCollect.setOnClickListener(this);
        tvdShare.setOnClickListener(this);
        ivDeErr.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_detail:
                finish();
                break;
            case R.id.iv_de_error:
            case R.id.rl_de_error:
                // Retry hides the error layout, shows the web view again and reloads the current
                // page.
                rlError.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
                break;
            case R.id.tvd_collect:
                // Collecting needs a logged-in user; otherwise a login prompt appears and no
                // request is made. The current selected state tells CollectInfoUtil whether to
                // remove or add.
                if (!SPUtil.getBoolean(this, "user_is_login", false)) {
                    Utils.showLoginSnackBar(this);
                } else {
                    CollectInfoUtil.toCollect(this, tvdCollect.isSelected(), contentId, collectType, new CollectToggleListener());
                }
                break;
            case R.id.tvd_share:
                // The share link is built from the content id, and the dialog gets the item title
                // as both title and content.
                String url = "http://api.example:8080/cctv/Share/InnerRefAndC?RID=" + contentId;
                String title;
                String content;
                if (textData != null) {
                    title = textData.MTitle;
                    content = textData.MTitle;
                } else {
                    title = collectData.MTitle;
                    content = collectData.MTitle;
                }
                CreateShareDialog.createDialog(this, url, title, content).show();
                break;
        }
    }

    private class DetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this web view; returning true skips the default
            // handling.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView.setVisibility(View.GONE);
            rlError.setVisibility(View.VISIBLE);
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden only at exactly 100. Any lower value shows it again, so a later
            // reload brings it back with its progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

    /**
     * Answers the initial collected check: success means collected and failure means not
     * collected, so the collect view starts in the matching state.
     */
    private class CollectStatusListener implements UploadDownloadListener {
        @Override
        public void onFailed(String errorInfo) {
            if (!alive) return;
            tvdCollect.setSelected(false);
        }

        @Override
        public void onSucceed() {
            if (!alive) return;
            tvdCollect.setSelected(true);
        }
    }

    /**
     * Result of a collect or uncollect request: failure shows the returned message, while success
     * flips the selected state and pops a floating tip above the collect view.
     */
    private class CollectToggleListener implements UploadDownloadListener {
        @Override
        public void onFailed(String errorInfo) {
            if (!alive) return;
            Utils.showTopToast(DetailActivity.this, errorInfo);
        }

        @Override
        public void onSucceed() {
            if (!alive) return;
            String tip;
            GoodView gv = new GoodView(DetailActivity.this);
            // The state before the flip picks the tip, so selected means the item was just
            // removed.
            if (tvdCollect.isSelected()) {
                tip = "取消成功";
                tvdCollect.setSelected(false);
            } else {
                tip = "收藏成功";
                tvdCollect.setSelected(true);
            }
            gv.setTextInfo(tip, Color.parseColor("#d52222"), 15);
            gv.show(tvdCollect);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the views are released so pending callbacks return early.
        alive=false;
        webView.destroy();
        ButterKnife.unbind(this);
    }
}
