/*
 * Shows one forum post as a server page inside an embedded HTML5WebView, with a native top bar and
 * a bottom bar for replying, liking, collecting and sharing. onCreate binds the views, then
 * initData reads the intent and stored preferences, builds the page URL and sets up the web
 * clients and the JavaScript bridge, and finally the post-detail request is sent. Plain GET calls
 * go through sendRequest, and handleResponse dispatches each result by request ID; parsePostDetail
 * fills the counts and, when the user is logged in, sends the follow-up requests. The page calls
 * back into the activity through the "htmlJs" bridge. Network callbacks read isAlive before
 * touching views, and results 50 and 55 tell the opening screen what changed.
 */
package com.talrilia.yougudashi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.PostDetailInfo;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.CollectInfoUtil;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.util.ZanUtil;
import com.talrilia.yougudashi.view.CreateShareDialog;
import com.talrilia.yougudashi.view.HTML5WebView;
import com.talrilia.yougudashi.view.ImageDialogFragment;
import com.talrilia.yougudashi.view.NickDialogFragment;
import com.talrilia.yougudashi.view.PostMenuPopWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailWebActivity extends AppCompatActivity {


    /**
     * These request IDs are constant ints, so they can serve as switch labels in both sendRequest
     * (which picks the URL) and handleResponse (which picks the handling); they only need to be
     * distinct.
     */
    private final int requestCollectStatus = 0x01;
    private final int requestReadRecord = 0x02;
    private final int requestDelete = 0x03;

    private final int requestFollowStatus = 0x04;
    private final int requestFollow = 0x05;
    private final int requestUnfollow = 0x06;
    private final int requestPostDetail = 0x0b;

    @Bind(R.id.iv_pw_left) ImageView ivPwLeft;
    @Bind(R.id.iv_pw_right) ImageView ivRight;
    @Bind(R.id.tv_pw_refresh) TextView tvPwRefresh;
    @Bind(R.id.fl_pw) FrameLayout flWeb;
    @Bind(R.id.pb_pw) ProgressBar pbWeb;

    @Bind(R.id.et_pw) EditText etPw;
    @Bind(R.id.bt_pw_send) Button btPwSend;
    @Bind(R.id.ll_pw_send) LinearLayout llPwSend;
    @Bind(R.id.ll_pw_opt) LinearLayout llPwOpt;
    @Bind(R.id.tv_pw_msg) TextView tvPwMsg;
    @Bind(R.id.tv_pw_zan) TextView tvPwZan;
    @Bind(R.id.tv_pw_collect) TextView tvPwCollect;
    @Bind(R.id.tv_pw_share) TextView tvPwShare;

    /**
     * postId comes from the intent and userId from preferences in initData, while authorId is only
     * filled in once parsePostDetail has run.
     */
    private String postId;
    private String authorId;
    private String userId;
    private int userType;

    /**
     * Each flag mirrors server state: collected and following are set from status responses and
     * flipped after successful toggles, and liked starts from the post's IsClick and is flipped by
     * ZanCallback.
     */
    public boolean collected;
    public boolean following;

    public boolean liked;


    private PostDetailInfo postInfo;

    /**
     * Local copies of the like and reply counts are changed by one after a successful like or
     * reply, so the labels update without fetching the post again.
     */
    private int clickCount;
    private int replyCount;

    private boolean loggedIn;
    /**
     * isAlive is true from onCreate until onDestroy; callbacks that check it return early so they
     * don't update views of a destroyed screen.
     */
    private boolean isAlive;

    private HTML5WebView webView;
    private String pageUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: views must be bound before initData adds the WebView into flWeb, and the
        // detail request must come after initData because its URL needs postId and userId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_web);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        isAlive = true;
        initData();
        sendRequest(requestPostDetail);
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        super.onDestroy();
        webView.destroy();
    }

    /**
     * Builds a GET URL for the given request ID from the current IDs and queues it on the shared
     * Volley queue. The delete case reads postInfo, so it needs the post detail to have loaded
     * first.
     */
    private void sendRequest(final int requestId) {
        String requestUrl = null;
        switch (requestId) {
            case requestPostDetail:
                requestUrl = "http://app.example:8080/cctv/AppPost/GetPost?PostID=" + postId + "&UserID=" + userId;
                break;
            case requestCollectStatus:
                requestUrl = "http://app.example:8080/cctv/AppInterface/ExistsCollection?UserID=" + userId + "&ContentID=" + postId + "&Type=0";
                break;
            case requestDelete:
                requestUrl = "http://app.example:8080/cctv/AppPost/DeletePost?PostID=" + postInfo.PostID;
                break;
            case requestFollowStatus:
                requestUrl = "http://app.example:8080/cctv/AppInterface/ExistsAttention?UserID=" + userId + "&AttentionUserID=" + authorId;
                break;
            case requestFollow:
                requestUrl = "http://app.example:8080/cctv/AppInterface/addAttentions?UserID=" + userId + "&AttentionUserID=" + authorId;
                break;
            case requestUnfollow:
                requestUrl = "http://app.example:8080/cctv/AppInterface/DelAttentions?UserID=" + userId + "&AttentionUserID=" + authorId;
                break;
            case requestReadRecord:
                requestUrl = "http://app.example:8080/cctv/AppInterface/ReadRecordByCircle?UserID=" + userId + "&ContentID=" + postId + "&TypeID=0";
                break;
        }
        // A StringRequest built only from a URL uses GET; the success listener hands the raw body
        // to handleResponse together with the ID that was captured here.
        StringRequest request = new StringRequest(requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(requestId, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the screen only shows a toast, and nothing is retried.
                if (!isAlive) {
                    return;
                }
                Utils.showTopToast(PostDetailWebActivity.this, "网络连接异常");
            }
        });
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Most server endpoints answer with a plain string, and "1" means success or yes; for example,
     * a collect-status body of "1" selects the collect button, and any other body clears it.
     */
    private void handleResponse(final int requestId, String response) {
        if (!isAlive) {
            return;
        }
        switch (requestId) {
            case requestPostDetail:
                parsePostDetail(response);
                break;
            case requestCollectStatus:
                collected = response.equals("1");
                tvPwCollect.setSelected(collected);
                break;
            case requestDelete:
                if (response.equals("1")) {
                    // Result 55 tells the opener that the post is gone; finish follows so the user
                    // leaves the deleted post.
                    setResult(55);
                    finish();
                } else {
                    Utils.showToast(this, "删除失败");
                }
                break;
            case requestFollowStatus:
                following = response.equals("1");
                break;
            case requestFollow:
                if (response.equals("1")) {
                    following = true;
                    Utils.showSimpleToast(this, R.layout.dialog_follow_yes);
                    // Stores a flag in preferences recording that the user's data changed after a
                    // follow or unfollow.
                    SPUtil.put(this, "user_data_changed", true);
                } else {
                    Utils.showToast(this, "添加关注失败");
                }
                break;
            case requestUnfollow:
                if (response.equals("1")) {
                    following = false;
                    Utils.showSimpleToast(this, R.layout.dialog_follow_cancel);
                    SPUtil.put(this, "user_data_changed", true);
                } else {
                    Utils.showToast(this, "取消关注失败");
                }
                break;
        }
    }

    private void parsePostDetail(String response) {
        // Gson maps the JSON body onto PostDetailInfo fields; IsClick above zero means the current
        // user has already liked the post, so 1 gives liked = true.
        postInfo = new Gson().fromJson(response, PostDetailInfo.class);
        authorId = postInfo.UserID;
        tvPwMsg.setText(String.valueOf(postInfo.ReplyCount));
        tvPwZan.setText(String.valueOf(postInfo.ClickCount));
        replyCount = postInfo.ReplyCount;
        tvPwMsg.setText(String.valueOf(replyCount));
        clickCount = postInfo.ClickCount;
        liked = postInfo.IsClick > 0;
        tvPwZan.setSelected(liked);
        // The menu icon only appears when the current user wrote the post and userType is 2; the
        // same test is repeated when the menu opens.
        if (userId.equals(authorId) && userType == 2) {
            ivRight.setVisibility(View.VISIBLE);
        }
        // The collect-status, follow-status and read-record calls all need a user, so they are
        // only sent for a logged-in user, and only after the detail is known so that the follow
        // check has authorId.
        if (loggedIn) {
            sendRequest(requestCollectStatus);
            sendRequest(requestFollowStatus);
            sendRequest(requestReadRecord);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {
        Intent intent = getIntent();
        postId = intent.getStringExtra("postId");
        fromRemind = intent.getBooleanExtra("fromRemind", false);
        loggedIn = SPUtil.getBoolean(this, "user_is_login", false);
        userType = SPUtil.getInt(this, "user_type");
        String tUserName = SPUtil.getString(this, "t_user_name");
        // A non-empty t_user_name takes priority over user_name as the ID sent to the server.
        userId = TextUtils.isEmpty(tUserName) ? SPUtil.getString(this, "user_name") : tUserName;
        webView = new HTML5WebView(this);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // The bridge object is exposed to page scripts under the name "htmlJs".
        webView.addJavascriptInterface(createJsInterface(), "htmlJs");
        String fontSize = SPUtil.getString(this, "web_font_size");
        // The font size saved by the page's FontSize callback is read here, so a change takes
        // effect the next time a post is opened.
        pageUrl = "http://app.example:8080/cctv/AppPost/PostMsg?PostID=" + postId + "&UserID=" + userId + "&FontSize=" + fontSize;
        webView.loadUrl(pageUrl);
        // HTML5WebView supplies its own wrapping layout, and that layout, rather than the WebView,
        // is what goes into flWeb.
        flWeb.addView(webView.getLayout());
        // A touch on the page while the reply field has focus hides the keyboard and brings back
        // the option bar, undoing the tv_pw_msg click; returning false lets the WebView still
        // handle the touch.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (etPw.isFocused()) {
                        Utils.hideSoftInputView(PostDetailWebActivity.this);
                        llPwSend.setVisibility(View.GONE);
                        llPwOpt.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Posts a reply as form data. Whitespace-only input is rejected, and the send button stays
     * disabled and selected until the server or Volley answers.
     */
    private void sendReply() {
        String content = etPw.getText().toString().trim();
        if (content.length() < 1) {
            Utils.showTopToast(this, "内容不能为空！");
            return;
        }
        btPwSend.setClickable(false);
        btPwSend.setSelected(true);
        Utils.hideSoftInputView(this);
        Utils.showTopToast(PostDetailWebActivity.this, "正在提交，请稍候...");
        // The trimmed text is Base64-encoded with Md5Utils.getBase64 before it goes into the
        // ReplyPostContent parameter.
        final String base64Content = Md5Utils.getBase64(content);
        final String url = "http://app.example:8080/cctv/AppPost/AddReplyPost";
        final Map<String, String> params = new HashMap<>();
        params.put("UserID", userId);
        params.put("PostID", postId);
        params.put("ReplyPostContent", base64Content);
        // Volley takes POST form fields from getParams, which is overridden below to return the
        // prepared map.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // "1" means published, so the page reloads to show the reply, the count goes up by
                // one (for example 4 to 5) and result 50 is updated; "-1" means the reply is
                // waiting for moderation, and anything else is a failure.
                if (response.equals("1")) {
                    Utils.showTopToast(PostDetailWebActivity.this, "发表成功！");
                    webView.reload();
                    replyCount ++;
                    tvPwMsg.setText(String.valueOf(replyCount));
                    setChangeResult();
                } else if (response.equals("-1")) {
                    Utils.showTopToast(PostDetailWebActivity.this, "您的发表已提交审核");
                } else {
                    Utils.showTopToast(PostDetailWebActivity.this, "发表失败！");
                }
                // The input is cleared after any server answer, but on a network error the text is
                // kept so it can be sent again.
                etPw.setText("");
                btPwSend.setClickable(true);
                btPwSend.setSelected(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("mylog", "reply error : " + error.toString());
                Utils.showTopToast(PostDetailWebActivity.this, "请求数据失败");
                btPwSend.setClickable(true);
                btPwSend.setSelected(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }

    private Object createJsInterface() {
        return new Object() {
            @JavascriptInterface
            public void ExistsUID(int value) {
                // A value of 0 from the page means the user is not logged in, so a login prompt is
                // shown; otherwise the keyboard is opened on etPw, posted to the UI thread.
                if (value == 0) {
                    Utils.showLoginSnackBar(PostDetailWebActivity.this);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showSoftInputView(PostDetailWebActivity.this, etPw);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void FontSize(String value) {
                SPUtil.put(PostDetailWebActivity.this, "web_font_size", value);
            }

            @JavascriptInterface
            public void openBigImg(String value) {//查看大图接口
                ImageDialogFragment.newInstance(value).show(getSupportFragmentManager(), "dialog_vs_iv");
            }


            @JavascriptInterface
            public void openPlayTour(String value) {//点击打赏直接打赏接口
                boolean bindPhone = SPUtil.getBoolean(PostDetailWebActivity.this, "user_has_phone", false);
                if (!bindPhone){
                    Utils.showBindPhoneDialog(PostDetailWebActivity.this);
                    return;
                }
                String path = "http://app.example:8080/" + value.substring(1);
                Intent intent = new Intent(PostDetailWebActivity.this, WebViewActivity.class);
                intent.putExtra("target", "打赏");
                intent.putExtra("path", path);
                startActivity(intent);
            }

            @JavascriptInterface
            public void openTeaHome(String value) {//打开老师主页
                JSONObject data = null;
                try {
                    // The value is JSON with "mid" and "uid"; an empty value does nothing, and
                    // malformed JSON or a missing key raises a JSONException, which is caught and
                    // logged.
                    if (!TextUtils.isEmpty(value)){
                        data = new JSONObject(value);
                        String mid = data.getString("mid");
                        final String uid = data.getString("uid");
                        // A mid of "1" opens IdeaBuyActivity; any other mid opens
                        // TeacherPageActivity for uid, with targetFm set to "qz" for "2" and "sfk"
                        // for "3".
                        if (mid.equals("1")){

                            Intent intent = new Intent(PostDetailWebActivity.this, IdeaBuyActivity.class);

                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(PostDetailWebActivity.this, TeacherPageActivity.class);
                            intent.putExtra("userId", uid);
                            if (mid.equals("1")){
                                intent.putExtra("targetFm", "jn");
                            } else if (mid.equals("2")){
                                intent.putExtra("targetFm", "qz");
                            } else if (mid.equals("3")){
                                intent.putExtra("targetFm", "sfk");
                            }
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
    }


    // Result 50 tells the list that opened this post its like state and reply count (a later delete or edit sets 55).
    private void setChangeResult() {
        // isZanChange compares the current like state with the state at load time; for example,
        // IsClick 0 and a like now gives true, while a like followed by an unlike gives false.
        // This needs postInfo to be loaded.
        setResult(50, new Intent().putExtra("isZanChange", liked != postInfo.IsClick > 0).putExtra("replyCount", replyCount));
    }

    /**
     * A delete request is sent only when the user confirms; a cancel or a tap outside the dialog
     * just closes it.
     */
    public void confirmDelete() {
        AlertDialog dialog = new AlertDialog.Builder(this).
                setMessage("您确定删除此篇帖子吗？").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendRequest(requestDelete);
                    }
                }).
                setNegativeButton("取消", null).
                create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Editing needs a logged-in user with a nickname set; the post's current fields prefill
     * PostAddActivity, and request code 61 is matched in onActivityResult.
     */
    public void openEditPost() {
        if (!loggedIn) {
            Utils.showLoginSnackBar(this);
            return;
        }
        if (TextUtils.isEmpty(SPUtil.getString(PostDetailWebActivity.this, "user_nice_name"))) {
            FragmentManager manager = getSupportFragmentManager();
            NickDialogFragment.newInstance().show(manager, "nickname_pd_dg");
            return;
        }
        Intent intent = new Intent(this, PostAddActivity.class);
        intent.putExtra("postId", postInfo.PostID);
        intent.putExtra("title", postInfo.PostTitle);
        intent.putExtra("content", postInfo.PostContent);
        intent.putExtra("postImg", postInfo.PostImg);
        startActivityForResult(intent, 61);
    }

    /**
     * The request is chosen from following, which stays false until the follow-status response
     * arrives, so a tap before that sends a follow.
     */
    public void toggleFollow() {
        if (!loggedIn) {
            Utils.showLoginSnackBar(this);
            return;
        }
        int requestId = following ? requestUnfollow : requestFollow;
        sendRequest(requestId);
    }


    public void toggleCollect() {
        if (!loggedIn) {
            Utils.showLoginSnackBar(this);
            return;
        }
        // The current collected state goes to CollectInfoUtil, which sends the request, and
        // CollectCallback flips the local state only after a success.
        CollectInfoUtil.toCollect(this,collected,postId,"0", new CollectCallback());
    }

    public void sharePost() {
        // Sharing uses the post's title and content, so it is refused until the detail has loaded.
        if (postInfo == null) {
            Utils.showTopToast(PostDetailWebActivity.this,"正在更新数据，请稍候...");
            return;
        }
        String url = "http://app.example:8080/cctv/Share/CirClePost?postID=" + postId;
        CreateShareDialog.createDialog(this, url, postInfo.PostTitle, postInfo.PostContent).show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 62 from the editor for request 61 is answered with the same result 55 as a delete,
        // and this screen closes.
        if (requestCode == 61 && resultCode == 62){
            setResult(55);
            finish();
        }
    }


    /**
     * Both branches check isAlive first; a success flips collected because the request sent
     * toggled the state on the server.
     */
    private class CollectCallback implements UploadDownloadListener {
        @Override
        public void onSucceed() {
            if (!isAlive) {
                return;
            }
            String message;
            if (collected) {
                collected = false;
                message = "取消成功";
            } else {
                collected = true;
                message = "收藏成功";
            }
            Utils.showTopToast(PostDetailWebActivity.this, message);
            tvPwCollect.setSelected(collected);
        }
        @Override
        public void onFailed(String message) {
            if (!isAlive) {
                return;
            }
            Utils.showTopToast(PostDetailWebActivity.this,message);
        }
    }


    private boolean fromRemind;

    /**
     * This single handler receives every bound click, and the view ID picks the action.
     */
    @OnClick({R.id.iv_pw_left, R.id.iv_pw_right, R.id.tv_pw_refresh, R.id.bt_pw_send,
            R.id.tv_pw_msg, R.id.tv_pw_zan, R.id.tv_pw_collect, R.id.tv_pw_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pw_left:
                Utils.hideSoftInputView(this);
                finish();
                break;
            case R.id.iv_pw_right:
                if (postInfo == null) {
                    Utils.showTopToast(PostDetailWebActivity.this,"正在更新数据，请稍候...");
                    return;
                }
                // The menu gets the same author test used in parsePostDetail to decide which
                // options it offers.
                boolean isAuthor = authorId.equals(userId) && userType == 2;
                new PostMenuPopWindow(PostDetailWebActivity.this, isAuthor).showAsDropDown(ivRight);
                break;
            case R.id.tv_pw_refresh:
                // This undoes what onReceivedError does: the web frame is shown again and the page
                // reloads.
                tvPwRefresh.setVisibility(View.GONE);
                flWeb.setVisibility(View.VISIBLE);
                webView.reload();
                break;
            case R.id.bt_pw_send:
                if (!loggedIn) {
                    Utils.showLoginSnackBar(this);
                    return;
                }
                if (TextUtils.isEmpty(SPUtil.getString(this, "user_nice_name"))) {
                    FragmentManager manager = getSupportFragmentManager();
                    NickDialogFragment.newInstance().show(manager, "dg_nickname_pw");
                    return;
                }
                sendReply();
                break;
            case R.id.tv_pw_msg:
                // The bottom bar switches to input mode; the WebView touch listener in initData
                // switches it back.
                llPwOpt.setVisibility(View.GONE);
                llPwSend.setVisibility(View.VISIBLE);
                etPw.requestFocus();
                break;
            case R.id.tv_pw_zan:
                if (!loggedIn) {
                    Utils.showLoginSnackBar(this);
                    return;
                }
                if (postInfo == null) {
                    Utils.showTopToast(PostDetailWebActivity.this,"正在更新数据，请稍候...");
                    return;
                }
                // The like button stays unclickable until ZanCallback answers, so only one like
                // toggle can be in progress at a time; liked tells ZanUtil which way to toggle.
                tvPwZan.setClickable(false);
                ZanUtil.toClickZan(this,postInfo.PostID, "0", liked, new ZanCallback());
                break;
            case R.id.tv_pw_collect:
                toggleCollect();
                break;
            case R.id.tv_pw_share:
                sharePost();
                break;
        }
    }


    /**
     * On success the count moves with the state, so count 10 and not liked gives 11 and liked;
     * then result 50 is updated. A failure only re-enables the button.
     */
    private class ZanCallback implements UploadDownloadListener {
        @Override
        public void onSucceed() {
            if (liked) {
                clickCount--;
                tvPwZan.setText(String.valueOf(clickCount));
                liked = false;
            } else {
                clickCount++;
                tvPwZan.setText(String.valueOf(clickCount));
                liked = true;
            }
            tvPwZan.setSelected(liked);
            tvPwZan.setClickable(true);
            setChangeResult();
        }
        @Override
        public void onFailed(String message) {
            // liked has not changed on failure, so the message matches the action that was
            // attempted.
            String defaultErrorMsg = liked ? "取消失败" : "点赞失败";
            Utils.showToast(PostDetailWebActivity.this, defaultErrorMsg);
            tvPwZan.setClickable(true);
        }

    }


    /**
     * Progress runs from 0 to 100. The bar hides at 100 and is shown again only below 20, as at
     * the start of a reload; between 20 and 99 its visibility stays as it was.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            pbWeb.setProgress(progress);
            if (progress == 100) {
                pbWeb.setVisibility(View.GONE);
            } else if (progress < 20) {
                pbWeb.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Links on the app's own host over http or https stay in this WebView. Other web links go to
     * an external app through ACTION_VIEW, and a missing handler is caught and logged. Non-web
     * schemes return true and are not loaded.
     */
    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("mylog", "web : " + url);
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            boolean isWeb = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
            if (isWeb && "app.example".equalsIgnoreCase(uri.getHost())) {
                view.loadUrl(url);
                return false;
            }
            if (isWeb) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            flWeb.setVisibility(View.GONE);
            tvPwRefresh.setVisibility(View.VISIBLE);
        }
    }

}
