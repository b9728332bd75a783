/*
 * Shows one tip's detail page in a WebView, with a bottom bar to reply, like, share and collect.
 * onCreate binds the views, then loadPageData reads the intent extras and the stored login data
 * and starts the page. Three requests follow: a read mark, the collect state and the like state,
 * and the last two update the bar on the UI thread. Script on the page calls back through the
 * bridge object, whose methods act only while the current page's host is app.example. Successful
 * replies and likes set the activity result to 12, 13 or 15, depending on how the counts compare
 * with their starting values.
 */
package com.talrilia.yougudashi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.CollectInfoUtil;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.ZanUtil;
import com.talrilia.yougudashi.view.CreateShareDialog;
import com.talrilia.yougudashi.view.HTML5WebView;
import com.talrilia.yougudashi.view.ImageDialogFragment;
import com.talrilia.yougudashi.view.NickDialogFragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 详情页面Webview
 *
 */
public class IdeaBuyDetailWebActivity extends AppCompatActivity {

    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    private final int codeFour = 4;
    private final int codeFive = 5;
    private final int codeSix = 6;
    private final int codeEleven = 11;
    @Bind(R.id.iv_pw_left)
    ImageView ivPwLeft;
    @Bind(R.id.tv_pw_refresh)
    TextView tvPwRefresh;
    @Bind(R.id.fl_pw)
    FrameLayout flPw;
    @Bind(R.id.pb_pw)
    ProgressBar pbPw;
    @Bind(R.id.et_pw)
    EditText etPw;
    @Bind(R.id.bt_pw_send)
    Button btPwSend;
    @Bind(R.id.ll_pw_send)
    LinearLayout llPwSend;
    @Bind(R.id.tv_pw_msg)
    TextView tvPwMsg;
    @Bind(R.id.tv_pw_zan)
    TextView tvPwZan;
    @Bind(R.id.tv_pw_share)
    TextView tvPwShare;
    @Bind(R.id.ll_pw_opt)
    LinearLayout llPwOpt;
    @Bind(R.id.tv_pw_collect)
    TextView tvPwCollect;

    /**
     * Set true in onCreate and false in onDestroy; CollectCallback checks it so that late answers
     * do not touch views after destruction.
     */
    private boolean isAlive;
    private boolean isLoggedIn;
    /**
     * Mirrored in the selected state of tvPwCollect; it is also passed to
     * CollectInfoUtil.toCollect, and CollectCallback flips it on success.
     */
    public boolean isCollected;
    /**
     * Mirrored in the selected state of tvPwZan; it is passed to ZanUtil.toClickZan, and
     * ZanCallback flips it on success.
     */
    public boolean isLiked;
    private String tipId;
    private String title;
    private String content;
    private String userId;
    private HTML5WebView webView;
    private String url;
    private int userType;
    private int replyCount;
    private int zanCount;
    /**
     * Snapshots of the counts from the intent, compared with the live counts when a result code is
     * chosen.
     */
    private int initialReplyCount;
    private int initialZanCount;
    /**
     * Written in onPageStarted and read by the bridge methods, which the WebView calls off the UI
     * thread, hence volatile.
     */
    private volatile String currentPageUrl;

    private boolean isAppPage() {
        String pageUrl = currentPageUrl;
        if (pageUrl == null) return false;
        return "app.example".equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    @SuppressLint("JavascriptInterface")
    private void loadPageData() {
        Intent intent = getIntent();
        tipId = intent.getStringExtra("tipId");
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        zanCount = intent.getIntExtra("zancount", 0);
        replyCount = intent.getIntExtra("plcount", 0);
        // Any positive isClick extra counts as already liked; a missing extra defaults to 0,
        // meaning not liked.
        isLiked = intent.getIntExtra("isClick", 0) > 0;
        initialReplyCount = replyCount;
        initialZanCount = zanCount;
        tvPwMsg.setText(String.valueOf(replyCount));
        tvPwZan.setText(String.valueOf(zanCount));
        tvPwZan.setSelected(isLiked);

        isLoggedIn = SPUtil.getBoolean(this, "user_is_login", false);
        userType = SPUtil.getInt(this, "user_type");
        String userName = SPUtil.getString(this, "t_user_name");
        // Prefers t_user_name and falls back to user_name only when the first is null or empty.
        userId = TextUtils.isEmpty(userName) ? SPUtil.getString(this, "user_name") : userName;

        webView = new HTML5WebView(this);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());
        // Page script reaches createJsBridge's methods through the global name htmlJs.
        webView.addJavascriptInterface(createJsBridge(), "htmlJs");
        // Read only here, so a size saved by the bridge's FontSize call takes effect the next time
        // loadPageData runs.
        String fontSize = SPUtil.getString(this, "web_font_size");
        url = "http://app.example:8080//cctv/AppHotTip/HotTipMsg?HotTipID=" + tipId +
                "&UserID=" + userId + "&FontSize=" + fontSize;
        webView.loadUrl(url);
        flPw.addView(webView.getLayout());
        // On a touch down while the reply box has focus, this closes the keyboard and swaps the
        // send bar back to the option bar.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (etPw.isFocused()) {
                        Utils.hideSoftInputView(IdeaBuyDetailWebActivity.this);
                        llPwSend.setVisibility(View.GONE);
                        llPwOpt.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves the touch to the WebView, so scrolling and link taps
                // still work.
                return false;
            }
        });
    }

    // 标记页面为已读状态
    private void markRecordRead() {
        // TypeID=3 is sent as-is. Both callbacks are empty, so the outcome of the read mark never
        // changes the screen.
        String url = "http://app.example:8080/cctv/AppInterface/ReadRecordByCircle?UserID="
                + userId + "&ContentID=" + tipId + "&TypeID=3";
        OkHttpUtil.getInstance().requestGetByAsync(url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onSuccess(String result) {

            }
        });
    }

    // 加载收藏状态
    private void loadCollectState() {
        String url = "http://app.example:8080/cctv/AppInterface/ExistsCollection?UserID=" +
                userId + "&ContentID=" + tipId + "&Type=3";
        OkHttpUtil.getInstance().requestGetByAsync(url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onSuccess(String result) {
                runOnUiThread(() -> {
                    // Only the exact answer "1" marks the tip as collected; any other text shows
                    // it as not collected.
                    isCollected = result.equals("1");
                    tvPwCollect.setSelected(isCollected);
                });
            }
        });
    }

    // 加载点赞状态
    private void loadZanState() {
        String url = "http://app.example:8080/cctv/AppHotTip/ExistsHTClick?HotTipID=" + tipId + "&UserID=" + userId;
        OkHttpUtil.getInstance().requestGetByAsync(url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onSuccess(String result) {
                runOnUiThread(() -> {
                    // The answer is read as an integer, and any value above 0 shows the tip as
                    // liked.
                    int zanState = Integer.parseInt(result);
                    isLiked = zanState > 0;
                    tvPwZan.setSelected(isLiked);
                });
            }
        });
    }

    // 提交发表
    private void submitReply() {
        String content = etPw.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty and is not sent.
        if (content.length() < 1) {
            Utils.showTopToast(this, "内容不能为空！");
        } else {
            // The button stays disabled and selected until one of the two callbacks restores it,
            // so only one submit is in flight.
            btPwSend.setClickable(false);
            btPwSend.setSelected(true);
            Utils.hideSoftInputView(this);
            Utils.showTopToast(this, "正在提交，请稍候...");
            String encodeContent = Md5Utils.getBase64(content);
            // 调用接口
            HashMap<String, String> map = new HashMap<>();
            map.put("UserID", userId);
            map.put("HotTipID", tipId);
            map.put("Content", encodeContent);
            String url = "http://app.example:8080/cctv/AppHotTip/AddReplyHotTip";
            OkHttpUtil.getInstance().postParams(url, map, new OkHttpUtil.ReqCallBack() {
                @Override
                public void onFailed(String error) {
                    runOnUiThread(() -> {
                        Log.i("mylog" , "reply error : " + error.toString());
                        // postParams passes every answer but "1" here; "-1" means held for review.
                        if (error.equals("-1")) etPw.setText("");
                        Utils.showTopToast(IdeaBuyDetailWebActivity.this, error.equals("-1") ? "您的发表已提交审核" : "请求数据失败");
                        btPwSend.setClickable(true);
                        btPwSend.setSelected(false);
                    });
                }

                @Override
                public void onSuccess(String result) {
                    runOnUiThread(() -> {
                        // "1" means posted: the page reloads and the reply count goes up.
                        if (result.equals("1")) {
                            replyCount += 1;
                            // Example: likes start at 5 and are still 5, and replies go from 2 to
                            // 3; the like counts match, so the result is 13. If likes had gone to
                            // 6 as well, neither pair would match and the result would be 15.
                            if (initialZanCount == zanCount || initialReplyCount == replyCount) {
                                setResult(13);
                            } else {
                                setResult(15);
                            }
                            Utils.showTopToast(IdeaBuyDetailWebActivity.this, "发表成功！");
                            // Reloading makes the page show the new reply from the server; the
                            // count in the bar is raised locally.
                            webView.reload();
                            tvPwMsg.setText(String.valueOf(replyCount));
                        } else {
                            Utils.showTopToast(IdeaBuyDetailWebActivity.this, result.equals("-1") ? "您的" +
                                    "发表已提交审核" : "发表失败！");
                        }
                        // Any answer reaching onSuccess, whether it was posted or not, clears the
                        // input and restores the button.
                        etPw.setText("");
                        btPwSend.setClickable(true);
                        btPwSend.setSelected(false);
                    });
                }
            });
        }
    }


    private class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pbPw.setProgress(newProgress);
            // Progress 100 hides the bar. Below 20 it shows again, so a reload starting at 10
            // brings it back, while values from 20 to 99 leave it as it is.
            if (newProgress == 100) {
                pbPw.setVisibility(View.GONE);
            } else if (newProgress < 20) {
                pbPw.setVisibility(View.VISIBLE);
            }
        }
    }

    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before the superclass call, so bridge checks during the new load already
            // test the new host.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hides the web container and offers the refresh text; the tv_pw_refresh click
            // reverses this and reloads.
            flPw.setVisibility(View.GONE);
            tvPwRefresh.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("mylog" , "web : " + url);
            // Each navigated URL is logged and then loaded into this same WebView.
            view.loadUrl(url);
            return false;
        }
    }

    private Object createJsBridge() {
        return new Object() {
            // 是否登录
            @JavascriptInterface
            public void ExistsUID(int state) {
                if (!isAppPage()) return;
                // State 0 means not logged in and shows the login prompt. Any other value opens
                // the keyboard on the reply box; the keyboard call is posted to the UI thread.
                if (state == 0) { //没登录
                    Utils.showLoginSnackBar(IdeaBuyDetailWebActivity.this);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showSoftInputView(IdeaBuyDetailWebActivity.this, etPw);
                        }
                    });
                }
            }

            // 设置评论字体的大小
            @JavascriptInterface
            public void FontSize(String size) {
                if (!isAppPage()) return;
                // Stores the size string as given; loadPageData appends it to the page URL as
                // FontSize.
                SPUtil.put(IdeaBuyDetailWebActivity.this, "web_font_size", size);
            }

            // 打开大图查看
            @JavascriptInterface
            public void openBigImg(String url) {
               if (!isAppPage()) return;
               ImageDialogFragment.newInstance(url).show(getSupportFragmentManager(), "dialog_vs_iv");
            }

            // 打赏
            @JavascriptInterface
            public void openPlayTour(String url) {
                if (!isAppPage()) return;
                // 判断是否绑定手机号
                boolean hasBindMobile = SPUtil.getBoolean(IdeaBuyDetailWebActivity.this, "user_has_phone", false);
                if (!hasBindMobile) {
                    Utils.showBindPhoneDialog(IdeaBuyDetailWebActivity.this);
                } else {
                    String path = "http://app.example:8080/" + url.substring(1);
                    Intent intent = new Intent(IdeaBuyDetailWebActivity.this, WebViewActivity.class);
                    intent.putExtra("target", "打赏");
                    intent.putExtra("path", path);
                    startActivity(intent);
                }
            }

            // 进入主页
            @JavascriptInterface
            public void openTeaHome(String str) {
                if (!isAppPage()) return;
                try {
                    if (!TextUtils.isEmpty(str)) {
                        // The JSON's "mid" goes into the local uid and selects the tab; its "uid"
                        // is passed on as userId. Example: {"mid":"2","uid":"88"} opens
                        // TeacherPageActivity with userId "88" and targetFm "qz". A "mid" other
                        // than 1, 2 or 3 adds no targetFm. A missing key or bad JSON throws
                        // JSONException, which is printed and nothing opens.
                        JSONObject object = new JSONObject(str);
                        String uid = object.getString("mid");
                        String teaId = object.getString("uid");
                        Intent intent = new Intent(IdeaBuyDetailWebActivity.this, TeacherPageActivity.class);
                        intent.putExtra("userId", teaId);
                        // 判断点击老师的身份
                        if (uid.equals("1")) {
                            intent.putExtra("targetFm", "jn");
                        } else if (uid.equals("2")) {
                            intent.putExtra("targetFm", "qz");
                        } else if (uid.equals("3")) {
                            intent.putExtra("targetFm", "sfk");
                        }
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    // 点击收藏
    public void onCollectClick() {
        // Login is read from preferences again on each click rather than using the value stored by
        // loadPageData.
        isLoggedIn = SPUtil.getBoolean(this, "user_is_login", false);
        if (!isLoggedIn) {
            Utils.showLoginSnackBar(this);
        } else {
            // 点击收藏
            CollectInfoUtil.toCollect(this, isCollected, tipId, "3", new CollectCallback());
        }
    }

    /**
     * 收藏请求回调
     */
    private class CollectCallback implements UploadDownloadListener {

        @Override
        public void onFailed(String error) {
            // Answers that arrive after onDestroy are ignored.
            if (!isAlive) return;
            Utils.showTopToast(IdeaBuyDetailWebActivity.this, error);
        }

        @Override
        public void onSucceed() {
            if (!isAlive) return;
            // 收藏或取消收藏成功之后的回调
            if (isCollected) {
                isCollected = false;
                Utils.showTopToast(IdeaBuyDetailWebActivity.this, "取消成功");
            } else {
                isCollected = true;
                Utils.showTopToast(IdeaBuyDetailWebActivity.this, "收藏成功");
            }
            tvPwCollect.setSelected(isCollected);
        }
    }

    // 点击分享
    public void onShareClick() {
        // The share link carries only the tip id; the title and content from the intent go to the
        // dialog.
        String shareUrl = "http://app.example:8080/cctv/Share/DetailHT?id=" + tipId;
        CreateShareDialog.createDialog(this, shareUrl, title, content).show();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_buy_detail);
        // Binding must follow setContentView so the ids can be found in the inflated layout.
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        isAlive = true;
        // Must run first: it sets tipId and userId, which the three requests after it put into
        // their URLs.
        loadPageData();  // 加载页面数据
        markRecordRead();  // 标记本条为已阅读
        loadCollectState();  // 加载收藏状态
        loadZanState();  // 加载点赞状态
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }

    @OnClick({R.id.iv_pw_left, R.id.tv_pw_refresh, R.id.bt_pw_send, R.id.tv_pw_msg, R.id.tv_pw_zan,
            R.id.tv_pw_share, R.id.tv_pw_collect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pw_left:
                Utils.hideSoftInputView(this);
                finish();
                break;
            case R.id.tv_pw_refresh:
                tvPwRefresh.setVisibility(View.GONE);
                flPw.setVisibility(View.VISIBLE);
                webView.reload();
                break;
            case R.id.bt_pw_send:
                // Sending needs both a login and a stored nickname; without a nickname the
                // nickname dialog opens and nothing is submitted.
                isLoggedIn = SPUtil.getBoolean(this, "user_is_login", false);
                if (!isLoggedIn) {
                    Utils.showLoginSnackBar(this);
                } else {
                    // 判断是否完善昵称
                    String name = SPUtil.getString(this, "user_nice_name");
                    if (TextUtils.isEmpty(name)) {
                        // 提醒输入昵称
                        FragmentManager fm = getSupportFragmentManager();
                        NickDialogFragment.newInstance().show(fm, "dg_nickname_pw");
                    } else submitReply();
                }
                break;
            case R.id.tv_pw_msg: // 点击发表
                // Swaps the option bar for the send bar and focuses the input; a touch down on the
                // page swaps them back.
                llPwOpt.setVisibility(View.GONE);
                llPwSend.setVisibility(View.VISIBLE);
                etPw.requestFocus();
                break;
            case R.id.tv_pw_zan: // 点赞
                isLoggedIn = SPUtil.getBoolean(this, "user_is_login", false);
                if (!isLoggedIn) {
                    Utils.showLoginSnackBar(this);
                } else {
                    // Disabled until ZanCallback re-enables it on either outcome, so a second tap
                    // cannot start another request.
                    tvPwZan.setClickable(false);
                    ZanUtil.toClickZan(this, tipId, "8", isLiked, new ZanCallback());
                }
                break;
            case R.id.tv_pw_share:
                onShareClick();
                break;
            case R.id.tv_pw_collect:
                onCollectClick();
                break;
        }
    }

    /**
     * 点赞请求回调
     */
    private class ZanCallback implements UploadDownloadListener {

        @Override
        public void onFailed(String error) {
            // isLiked has not flipped yet at this point, so it tells whether the failed request
            // was an unlike or a like.
            Utils.showToast(IdeaBuyDetailWebActivity.this, isLiked ? "取消失败" : "点赞失败");
            tvPwZan.setClickable(true);
        }

        @Override
        public void onSucceed() {
            // 点赞或取消点赞成功之后的回调
            if (isLiked) {
                zanCount--;
                tvPwZan.setText(String.valueOf(zanCount));
                isLiked = false;
            } else {
                zanCount++;
                tvPwZan.setText(String.valueOf(zanCount));
                isLiked = true;
            }
            tvPwZan.setSelected(isLiked);
            tvPwZan.setClickable(true);
            // Example: replies are unchanged at 2 while likes move from 5 to 6; the reply counts
            // match, so the result is 12. If a reply had also been posted (2 to 3), neither pair
            // would match and the result would be 15.
            if (initialZanCount == zanCount || initialReplyCount == replyCount) {
                setResult(12);
            } else {
                setResult(15);
            }
        }
    }
}
