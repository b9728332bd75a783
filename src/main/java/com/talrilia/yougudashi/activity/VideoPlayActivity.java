/*
 * Plays a video entry inside a WebView. initView takes the page URL from "detailUrl", or builds
 * page and share URLs from a class id or lesson id plus the stored user name, then enables
 * JavaScript, installs the clients and a script bridge, and loads the page. The page can call the
 * bridge to open a reward page, but only for a user with a bound phone. A connectivity receiver is
 * registered on the first onResume and unregistered in onDestroy, and the WebView is paused,
 * resumed and destroyed along with the activity.
 */
package com.talrilia.yougudashi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.receive.NetWorkStateReceiver;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.view.CreateShareDialog;

import java.util.ArrayList;

public class VideoPlayActivity extends AppCompatActivity {
    @Bind(R.id.iv_vd_back)
    ImageView ivBack;
    @Bind(R.id.pb_video)
    ProgressBar progressBar;
    @Bind(R.id.tv_vd_title)
    TextView tvTitle;
    @Bind(R.id.iv_vd_share)
    ImageView ivShare;
    @Bind(R.id.web_video)
    WebView web;

    private String webUrl;
    /**
     * Stays null when "detailUrl" is given but its text before the first colon is neither http nor
     * https.
     */
    private String shareUrl;
    /**
     * Null means no title extra was given; ViewClient then fills it from the loaded page's title.
     */
    private String title = null;
    private NetWorkStateReceiver networkReceiver;


    /**
     * 初始化UI
     */
    @SuppressLint("JavascriptInterface")
    private void initView() {
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("detailUrl");
        String id = intent.getStringExtra("classId");
        String jpkId = intent.getStringExtra("jpkId");
        title = intent.getStringExtra("title");

        tvTitle.setText(title);

        String userName;

        //有url就解析
        if (!TextUtils.isEmpty(webUrl)) {
            String[] split = webUrl.split(":");
            String head = split[0];
            if (head.equals("https") || head.equals("http")) {
                shareUrl = webUrl;
            }
        } else {
            userName = SPUtil.getString(this, "user_name");
            // A class id takes precedence; the lesson id is used only when "classId" is empty.
            if (!TextUtils.isEmpty(id)) {
                webUrl = "http://app.example:8080/cctv/" +
                        "AppMouldsInfo/VideoInfo?id=" + id + "&uid=" + userName;
                shareUrl = "http://app.example:8080/cctv/" +
                        "Share/VideoInfo?id=" + id;
            } else {
                webUrl = "http://app.example:8080/cctv/" +
                        "PrivateLesson/DetailPL?id=" + jpkId + "&uid=" + userName;
                shareUrl = "http://app.example:8080/cctv/" +
                        "share/DetailPL?id=" + jpkId;
            }
        }

        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);//加入js功能支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web.setWebViewClient(new ViewClient());
        web.setWebChromeClient(new ChromeClient());
        // Page scripts reach the bridge under the name "htmlJs".
        web.addJavascriptInterface(createJsBridge(), "htmlJs");
        web.loadUrl(webUrl);
        hideQQBrowserBar();
    }

    private Object createJsBridge() {
        return new Object() {
            @JavascriptInterface
            public void openPlayTour(final String relativeUrl2) {
                boolean userHasPhone = SPUtil.getBoolean(VideoPlayActivity.this, "user_has_phone",
                        false);
                if (userHasPhone) {
                    // The first character is dropped because the prefix already ends in a slash.
                    // Example: "/a/b" is appended as "a/b".
                    String fullUrl = "http://app.example:8080/" + relativeUrl2.substring(1);
                    Intent intent = new Intent(VideoPlayActivity.this, WebViewActivity.class);
                    intent.putExtra("target", "打赏");
                    intent.putExtra("path", fullUrl);
                    startActivity(intent);
                } else {
                    Utils.showBindPhoneDialog(VideoPlayActivity.this);
                }
            }
        };
    }

    /**
     * After every layout change of the window, it searches the whole view tree for views whose
     * text matches the fixed string and hides the first match.
     */
    private void hideQQBrowserBar() {
        final View decorView = getWindow().getDecorView();
        decorView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                ArrayList<View> outView = new ArrayList<>();
                decorView.findViewsWithText(outView, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                if (outView.size() > 0) {
                    outView.get(0).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        web.destroy();
        unregisterReceiver(networkReceiver);
    }


    @Override
    protected void onPause() {
        super.onPause();
        web.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        web.onResume();

        // The null check registers the receiver only once, although onResume runs on every return
        // to this screen.
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        }
    }

    @OnClick({R.id.iv_vd_back, R.id.iv_vd_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_vd_back:
                finish();
                break;
            case R.id.iv_vd_share:
                // shareUrl may still be null here, as described for the field.
                CreateShareDialog.createDialog(VideoPlayActivity.this, shareUrl, "优股大师", title).show();
                break;
        }
    }


    private class ViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only fills in the title when no extra supplied one, and only once, because title is
            // no longer null afterwards.
            if (title == null) {
                title = view.getTitle();
                tvTitle.setText(title);
            }
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);//设置进度值
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else if (newProgress >= 20) {
                return;
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

    }
}
