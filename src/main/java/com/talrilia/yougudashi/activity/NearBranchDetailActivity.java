/*
 * Shows the detail page of one list item in a WebView. It reads the item from the "data" extra and
 * loads CommRepDetail with the stored user name and the item's RID, while a separate
 * fire-and-forget request to AddCommRep is sent. JavaScript in the page can call two bridge
 * methods under the name "htmlJs": one to show a large image and one to open a reward page. The
 * progress bar follows load progress. The WebView is paused and resumed with the activity, and a
 * network-state receiver is registered on the first onResume and unregistered in onDestroy.
 */
package com.talrilia.yougudashi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.NearBranchInfo;
import com.talrilia.yougudashi.receive.NetWorkStateReceiver;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.ImageDialogFragment;

import java.util.ArrayList;

public class NearBranchDetailActivity extends AppCompatActivity {

    @Bind(R.id.iv_vd_back)
    ImageView ivBack;
    @Bind(R.id.tv_vd_title)
    TextView tvTitle;
    @Bind(R.id.iv_vd_share)
    ImageView ivShare;
    @Bind(R.id.web_video)
    WebView web;
    @Bind(R.id.pb_video)
    ProgressBar pb;

    /**
     * Read from preferences in initViews and used in both request URLs.
     */
    private String userName;
    private NearBranchInfo.Data branch;

    /**
     * Created on the first onResume only, so later resumes do not register it a second time.
     */
    private NetWorkStateReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);

        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        initViews();
        // Must follow initViews, which sets branch and userName that the request URL reads.
        submitCommRep();
    }

    @SuppressLint("JavascriptInterface")
    private void initViews() {
        Intent intent = getIntent();
        // The caller must pass a "data" extra (NearBranchActivity's item click does); without it
        // branch is null and the next use of branch.RID throws.
        branch = (NearBranchInfo.Data) intent.getSerializableExtra("data");
        String title = intent.getStringExtra("title");
        userName = SPUtil.getString(this, "user_name");

        tvTitle.setText(title);
        ivShare.setVisibility(View.GONE);
        // Example: user name "u1" and RID 7 give "...CommRepDetail?UserID=u1&RID=7".
        String url = "http://api.example:8080/cctv/CommDotCircle/CommRepDetail?UserID=" + userName + "&RID=" + branch.RID;

        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web.setWebChromeClient(new ProgressChromeClient());
        // Page scripts reach the object below as window.htmlJs; on API 17 and later only methods
        // marked @JavascriptInterface are exposed.
        web.addJavascriptInterface(createJsInterface(), "htmlJs");
        web.loadUrl(url);

        hideQqBrowserBar();

        ivBack.setOnClickListener(view -> goBack(view));
    }

    private void goBack(View view) {
        finish();
    }

    private Object createJsInterface() {
        return new Object() {
            @JavascriptInterface
            public void openBigImg(String js) {
                ImageDialogFragment idf = ImageDialogFragment.newInstance(js);
                idf.show(getSupportFragmentManager(), "dialog_nbd_iv");
            }

            @JavascriptInterface
            public void openPlayTour(String js) {
                // Without the user_has_phone flag the user is asked to bind a phone instead of
                // opening the page.
                boolean hasPhone = SPUtil.getBoolean(NearBranchDetailActivity.this, "user_has_phone", false);
                if (!hasPhone) {
                    Utils.showBindPhoneDialog(NearBranchDetailActivity.this);
                } else {
                    String path = "http://api.example:8080/" + js.substring(1);
                    Intent intent = new Intent(NearBranchDetailActivity.this, WebViewActivity.class);
                    intent.putExtra("target", "打赏");
                    intent.putExtra("path", path);
                    startActivity(intent);
                }
            }
        };
    }

    /**
     * 请求AddCommRep接口，结果不处理
     */
    private void submitCommRep() {
        String url = "http://api.example:8080/cctv/" + "CommDotCircle/AddCommRep" +
                "?UserID=" + userName +
                "&RID=" + branch.RID;

        // Both callbacks are empty, so success and failure look the same to the user.
        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        VolleyUtil.getQueue(this).add(request);
    }

    private void hideQqBrowserBar() {
        View decorView = getWindow().getDecorView();
        // Runs after every layout change of the decor view, so a matching view is hidden even if
        // it appears after the page loads.
        decorView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ArrayList<View> outViews = new ArrayList<>();
                // Collects views whose displayed text contains the given string, ignoring case;
                // only the first match is hidden.
                decorView.findViewsWithText(outViews, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                if (outViews.size() > 0) {
                    outViews.get(0).setVisibility(View.GONE);
                }
            }
        });
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb.setProgress(newProgress);
            // Example: progress 10 shows the bar, 50 leaves its visibility unchanged, and 100
            // hides it.
            if (newProgress == 100) {
                pb.setVisibility(View.GONE);
            } else if (newProgress < 20) {
                pb.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        web.destroy();
        // Releases the receiver registered in onResume.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's processing while the activity is not in the foreground; onResume
        // restarts it.
        web.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        web.onResume();
        if (receiver == null) {
            receiver = new NetWorkStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(receiver, filter);
        }
    }
}
