/*
 * Shows a web page in an HTML5WebView placed inside flWeb, taking its title, URL and mode flags
 * from intent extras. Script in the page calls back through the object exposed as "htmlJs". Those
 * callbacks switch to the UI thread and then either change the flags isPaying, isPayPage and
 * isRiskDone, or set a result code and finish. The back key and the left icon both go through
 * handleBack, which uses those flags to choose one action: refresh the user state from the server
 * and exit, step back in the page history, reload the start page, or finish. Login, registration,
 * WeChat, Alipay and apk links are intercepted in PageViewClient before the WebView loads them. At
 * startup the activity also asks the server whether the user has been logged out.
 */
package com.talrilia.yougudashi.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.alipay.sdk.app.PayTask;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.UserStateInfo;
import com.talrilia.yougudashi.util.InfoHelper;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.CreateShareDialog;
import com.talrilia.yougudashi.view.CustomComDialog;
import com.talrilia.yougudashi.view.HTML5WebView;
import com.tencent.tauth.Tencent;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.iv_web_left)
    ImageView ivWebLeft;
    @Bind(R.id.tv_web_refresh)
    TextView tvWebRefresh;
    @Bind(R.id.tv_web_title)
    TextView tvWebTitle;
    @Bind(R.id.fl_web)
    FrameLayout flWeb;
    @Bind(R.id.pb_web)
    ProgressBar progbar;
    @Bind(R.id.tv_web_money_history)
    TextView tvMoneyHistory;
    @Bind(R.id.iv_web_add)
    ImageView ivWebAdd;
    private HTML5WebView webView;
    private String pageUrl;
    private String pageTitle;
    private final String wechatPackage = "com.tencent.mm";
    /**
     * Set by the page's jsToPay callback or by an Alipay link that yields order info; once true,
     * back no longer navigates and instead goes through refreshUserState(false), which ends the
     * activity.
     */
    private boolean isPaying = false;
    private String userName;
    /**
     * Starts from the isPayHtml extra; it is cleared whenever the start page is reloaded after a
     * risk test, so later back presses simply finish.
     */
    private boolean isPayPage = false;
    /**
     * When the isOnlyRisk extra is true, riskTestOver finishes with result 9 instead of reloading
     * pageUrl.
     */
    private boolean isOnlyRisk = false;
    /**
     * Set by the page's toRiskTest callback; it makes the next back press on a pay page reload
     * pageUrl rather than step back in history.
     */
    private boolean isRiskDone = false;

    /**
     * Needs the views bound by ButterKnife first. A missing "target" extra leaves pageTitle null,
     * and onPageFinished later fills it from the loaded page. The money-history text and the add
     * icon stay hidden unless their extras are true.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("target");
        pageUrl = intent.getStringExtra("path");
        isPayPage = intent.getBooleanExtra("isPayHtml", false);
        isOnlyRisk = intent.getBooleanExtra("isOnlyRisk", false);
        boolean moneyHistory = intent.getBooleanExtra("isMoneyHistory", false);
        boolean dealPlan = intent.getBooleanExtra("isjiaoyi", false);
        // userName is read here and reused later in every server URL, so refreshUserState must not
        // run before this method.
        userName = SPUtil.getString(this, "user_name");
        tvWebTitle.setText(pageTitle);
        if (moneyHistory) {
            tvMoneyHistory.setVisibility(View.VISIBLE);
            tvMoneyHistory.setOnClickListener(this);
        }
        if (dealPlan) {
            ivWebAdd.setVisibility(View.VISIBLE);
            ivWebAdd.setOnClickListener(this);
        }
        webView = new HTML5WebView(this);
        webView.setWebViewClient(new PageViewClient());
        webView.setWebChromeClient(new JsAlertChromeClient());
        // "htmlJs" is the global name under which page script reaches the methods of
        // createJsInterface.
        webView.addJavascriptInterface(createJsInterface(), "htmlJs");
        webView.loadUrl(pageUrl);
        // flWeb receives the view returned by getLayout(), not webView itself; onReceivedError and
        // the refresh click toggle flWeb's visibility.
        flWeb.addView(webView.getLayout());
    }

    /**
     * Asks the ReLoginOn endpoint for the current user state, using the stored user name and
     * device id. With isInit true this is the startup check: a reply with isLoginOut == 1 triggers
     * logout, and every other outcome is ignored. With isInit false it is the exit path after a
     * payment: a good reply saves role and currency, marks user data as changed, sets result 23
     * and finishes; an error or an unparseable reply finishes without a result.
     */
    private void refreshUserState(final boolean isInit) {
        String deviceId = SPUtil.getString(this, "device_id");
        String url = "http://service.example/app/AppService/ReLoginOn?uid="
                + userName + "&type=0&UUID=" + deviceId;
        RequestQueue queue = VolleyUtil.getQueue(this);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                UserStateInfo info;
                try {
                    // Gson returns null for an empty body and throws JsonParseException on
                    // malformed JSON; both cases end up as null and take the branch below.
                    info = new Gson().fromJson(response, UserStateInfo.class);
                } catch (JsonParseException e) {
                    info = null;
                }
                if (info == null) {
                    if (!isInit) {
                        finish();
                    }
                    return;
                }
                if (isInit) {
                    if (info.isLoginOut == 1) {
                        logout();
                    }
                } else {
                    SPUtil.put(WebViewActivity.this, "user_role", info.pur);
                    SPUtil.put(WebViewActivity.this, "ub_count", info.uCurrency);
                    SPUtil.put(WebViewActivity.this, "user_data_changed", true);
                    setResult(23);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isInit) {
                    finish();
                }
            }
        });
        queue.add(request);
    }

    /**
     * Chooses one back action in priority order. If a payment was started, it refreshes the user
     * state and the activity finishes from there. Otherwise, on a pay page that has history, it
     * either reloads the start page (after toRiskTest) or steps back. In every other case it
     * finishes. Example: a pay page opened with isPayHtml, one link followed, then toRiskTest
     * fires. The first back reloads pageUrl and clears both flags, and the second back finishes.
     */
    private void handleBack() {
        if (isPaying) {
            refreshUserState(false);
        } else {
            if (isPayPage && webView.canGoBack()) {
                if (isRiskDone) {
                    webView.loadUrl(pageUrl);
                    isPayPage = false;
                    isRiskDone = false;
                } else {
                    webView.goBack();
                    // Restores the intent title, which htmlCallJava or jsToPay may have replaced.
                    tvWebTitle.setText(pageTitle);
                }
            } else {
                finish();
            }
        }
    }

    private Object createJsInterface() {
        return new Object() {
            @JavascriptInterface
            public void toRiskTest() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isRiskDone = true;
                        // Marks user data as changed in shared preferences so that other screens
                        // reading that key can see the risk test changed it.
                        SPUtil.put(WebViewActivity.this, "user_data_changed", true);
                    }
                });
            }

            @JavascriptInterface
            public void riskTestOver() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A risk-only launch ends here with result 9. Otherwise the start page is
                        // reloaded and isPayPage is cleared, so back no longer steps through the
                        // test pages.
                        if (isOnlyRisk) {
                            setResult(9);
                            finish();
                        } else {
                            webView.loadUrl(pageUrl);
                            isPayPage = false;
                        }
                    }
                });
            }

            @JavascriptInterface
            public void htmlCallJava() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isLogin = SPUtil.getBoolean(WebViewActivity.this, "user_is_login", false);
                        // Without a stored login flag the user only sees the login prompt and the
                        // title stays unchanged.
                        if (!isLogin) {
                            Utils.showLoginSnackBar(WebViewActivity.this);
                            return;
                        }
                        tvWebTitle.setText("提交订单");
                    }
                });
            }

            @JavascriptInterface
            public void jsToPay() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvWebTitle.setText("订单支付");
                        // The close icon plus isPaying makes the next back press go through
                        // refreshUserState(false) instead of the page history.
                        ivWebLeft.setImageResource(R.drawable.icon_close_white);
                        isPaying = true;
                    }
                });
            }

            @JavascriptInterface
            public void gzpage() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Result 11 with finish matters to a parent that started this activity
                        // with request code 11 (the add icon); its onActivityResult then loads the
                        // deal-plan list.
                        setResult(11);
                        finish();
                    }
                });
            }

            @JavascriptInterface
            public void rtnfzcode(String fzcode) {
                // The argument is copied into a final local so the UI-thread Runnable can read it.
                final String txt = fzcode;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardManager cManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("text", txt);
                        cManager.setPrimaryClip(clipData);
                        Toast.makeText(WebViewActivity.this, "已成功复制到剪切板。", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @JavascriptInterface
            public void rtnDownLoad(final String url1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the share dialog for the URL the page supplies, with a fixed title
                        // and message.
                        CreateShareDialog.createDialog(WebViewActivity.this, url1, "优股大师", "邀请好友得奖励。").show();
                    }
                });
            }

            @JavascriptInterface
            public void rtnLuckDrew() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only sets result 14 without finishing; the caller receives it whenever
                        // this activity later finishes, unless a later setResult replaces it.
                        setResult(14);
                    }
                });
            }

            @JavascriptInterface
            public void jsCallSign() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(24);
                    }
                });
            }

            @JavascriptInterface
            public void toActivity() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity finishes first, and message 6 reaches the application's
                        // handler one second (1000 ms) later, after this screen is gone.
                        finish();
                        ((MyApp) getApplication()).getHandler().sendEmptyMessageDelayed(6, 1000);
                    }
                });
            }
        };
    }

    /**
     * Clears the stored login state and sends the user to LoginTwoActivity. A stored name starting
     * with "qq" also logs out of the Tencent session. FLAG_ACTIVITY_NEW_TASK together with
     * FLAG_ACTIVITY_CLEAR_TASK empties the current task, so this activity and everything under it
     * are removed without calling finish.
     */
    private void logout() {
        Utils.showSimpleToast(this, R.layout.dialog_login_out);
        String userName = SPUtil.getString(this, "user_name");
        if (userName.startsWith("qq")) {
            Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext()).logout(this);
        }
        SPUtil.put(this, "user_is_login", false);
        SPUtil.put(this, "user_role", 0);
        SPUtil.put(this, "user_type", 0);
        SPUtil.put(this, "user_describe", "");
        SPUtil.put(this, "user_name", "");
        SPUtil.put(this, "t_user_name", "");
        InfoHelper.destroyHelper();
        Intent intent = new Intent(this, LoginTwoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Handles page links and load outcomes. Its checks run in the order written and the first
     * match wins. Returning true stops the WebView from loading the URL itself.
     */
    private class PageViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            Log.i("mylog", "web : " + url);
            // Any URL containing "haleyaction" is consumed. If it contains neither "loginClick"
            // nor "registClick", nothing happens and the page does not navigate.
            if (url.contains("haleyaction")) {
                if (url.contains("loginClick")) {
                    Utils.startActivity(WebViewActivity.this, LoginTwoActivity.class);
                } else if (url.contains("registClick")) {
                    Utils.startActivity(WebViewActivity.this, RegistActivity.class);
                }
                return true;
            }

            // A WeChat link is handed to the system with ACTION_VIEW only if the WeChat package is
            // installed; either way the WebView does not load it.
            if (url.contains("weixin")) {
                Log.i("mylog", "weixin : " + url);
                boolean installed = Utils.isAnyAppInstalled(WebViewActivity.this, wechatPackage);
                if (installed) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    Utils.showToast(WebViewActivity.this, "请先安装微信");
                }
                return true;
            }

            // PayTask extracts order info from an Alipay H5 URL. If the extraction is empty, the
            // URL is loaded in the view as usual. Otherwise the payment starts: isPaying is set,
            // the close icon appears, and h5Pay runs off the main thread. Its return URL, if
            // non-empty, is loaded back on the UI thread, because the WebView must only be touched
            // there.
            if (url.contains("alipay")) {
                final PayTask payTask = new PayTask(WebViewActivity.this);
                final String payUrl = payTask.fetchOrderInfoFromH5PayUrl(url);
                if (TextUtils.isEmpty(payUrl)) {
                    view.loadUrl(url);
                } else {
                    isPaying = true;
                    ivWebLeft.setImageResource(R.drawable.icon_close_white);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final String resultUrl = payTask.h5Pay(payUrl, true).getReturnUrl();
                            if (!TextUtils.isEmpty(resultUrl)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(resultUrl);
                                    }
                                });
                            }
                        }
                    }).start();
                }
                return true;
            }

            // An apk link shows a toast, and returning false still lets the WebView handle the
            // URL.
            if (url.endsWith("apk")) {
                Utils.showToast(WebViewActivity.this, "您已经安装了此软件，无需下载");
                return false;
            }

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Fills the title from the page only when an URL was given and the intent supplied no
            // title; once set, pageTitle is not replaced by later pages.
            if (pageUrl != null && pageTitle == null) {
                pageTitle = view.getTitle();
                tvWebTitle.setText(pageTitle);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.i("mylog", "web error : " + errorCode + ", " + description + ", " + failingUrl);
            // Replaces the web frame with the refresh text; clicking that text in onClick reverses
            // this and reloads.
            tvWebRefresh.setVisibility(View.VISIBLE);
            flWeb.setVisibility(View.GONE);
        }
    }

    /**
     * Drives the progress bar and replaces the browser alert on one specific page.
     */
    private class JsAlertChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progbar.setProgress(newProgress);
            // The bar is hidden at 100 and shown again only when progress drops below 20; a value
            // from 20 to 99 leaves visibility as it is. Example: a new load reporting 10 shows the
            // bar, and the bar stays visible through 50 until 100 hides it.
            if (newProgress == 100) {
                progbar.setVisibility(View.GONE);
            } else if (newProgress < 20) {
                progbar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Only when the title equals this exact string does the custom dialog replace the
            // default alert. Cancel closes this activity, and confirm opens another instance on
            // the recharge page with the money-history link shown.
            if ("福利专区".equals(pageTitle)) {
                final CustomComDialog dialog = new CustomComDialog(WebViewActivity.this,
                        R.layout.dialog_js_alert);
                TextView contentView = (TextView) dialog.findViewById(R.id.tv_content);
                TextView cancelView = (TextView) dialog.findViewById(R.id.tv_dg_cancel);
                TextView sureView = (TextView) dialog.findViewById(R.id.tv_dg_sure);
                contentView.setText(message);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
                sureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                        intent.putExtra("target", "充值");
                        intent.putExtra("path", "http://service.example/app/AppPage/recharge?uid=" + userName);
                        intent.putExtra("isMoneyHistory", true);
                        startActivity(intent);
                    }
                });
                dialog.show();
                // The script's alert is confirmed immediately, so page script continues while the
                // dialog is still open; returning true suppresses the default alert box.
                result.confirm();
                return true;
            } else {
                return super.onJsAlert(view, url, message, result);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 11: request 11 comes from the add icon in onClick, and result 11 is
        // set by the child's gzpage callback.
        if (requestCode == 11 && resultCode == 11) {
            String browserUrl = "http://service.example/app/apppage/dealPlanList?uid=" + userName;
            webView.reload();
            webView.loadUrl(browserUrl);
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        // The money-history and add handlers are attached only when their intent extras are true,
        // so those cases run only on those pages.
        switch (v.getId()) {
            case R.id.iv_web_left:
                handleBack();
                break;
            case R.id.tv_web_refresh:
                tvWebRefresh.setVisibility(View.GONE);
                flWeb.setVisibility(View.VISIBLE);
                webView.reload();
                break;
            case R.id.tv_web_money_history:
                Utils.startActivity(WebViewActivity.this, MoneyHistoryActivity.class);
                break;
            case R.id.iv_web_add:
                String url = "http://service.example/app/AppPage/TradingPlan?uid=" + userName;
                Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                intent.putExtra("target", "交易计划");
                intent.putExtra("path", url);
                // Starts a nested instance for result with request code 11, which onActivityResult
                // checks.
                startActivityForResult(intent, 11);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Binding must come before initWebView, which reads and writes the bound views.
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        initWebView();
        // Runs after initWebView because the request URL uses the userName that method reads.
        refreshUserState(true);
        ivWebLeft.setOnClickListener(this);
        tvWebRefresh.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView created in initWebView, which is not part of the inflated layout.
        webView.destroy();
    }
}
