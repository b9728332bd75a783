/*
 * Shows a live hall page in a WebView and lets the viewer chat, tip, send gifts and open a private
 * chat dialog beneath it. onCreate binds the views through ButterKnife. initData then builds the
 * page URL and identifiers from the launching Intent and stored preferences, and initWebView loads
 * that URL. loadEmojiList builds an emoji pager from the face asset folder. A picked emoji is
 * inserted as an image span whose text is a bracketed name, and sendMessage later rewrites
 * recognised bracketed names and posts the text with Volley. The login flag, user name and cid
 * read in initData are shared by the click handlers and the request parameters.
 */
package com.talrilia.yougudashi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.FaceGvAdapter;
import com.talrilia.yougudashi.adapter.MyBaseVpAdapter;
import com.talrilia.yougudashi.bean.LetterInfo;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.constant.ConstantVal;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.ToJumpUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.GiftDialogFragment;
import com.talrilia.yougudashi.view.ServiceDialogFragment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播大厅界面
 */
public class LiveHallWebActivity extends AppCompatActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate. initData and every later method
     * assume binding has already run.
     */
    @Bind(R.id.webview_lh)
    WebView web;
    @Bind(R.id.iv_lh_back)
    ImageView ivLhBack;
    @Bind(R.id.et_lh_msg)
    EditText etLhMsg;
    @Bind(R.id.bt_lh_send)
    Button btLhSend;
    @Bind(R.id.iv_lh_emoji)
    ImageView ivLhEmoji;
    @Bind(R.id.iv_lh_shang)
    ImageView ivLhShang;
    @Bind(R.id.iv_lh_siliao)
    ImageView ivLhSiliao;
    @Bind(R.id.iv_lh_gift)
    ImageView ivLhGift;
    @Bind(R.id.vp_face)
    ViewPager vpFace;
    @Bind(R.id.ll_emoji_dots)
    LinearLayout llEmojiDots;
    @Bind(R.id.ll_emoji_container)
    LinearLayout llEmojiContainer;
    @Bind(R.id.pb_lh)
    ProgressBar progressBar;

    /**
     * The what code of the delayed message that is scheduled in initData and on touches of the
     * page. ActivityHandler receives it.
     */
    private static final int MSG_HIDE_TOP_VIEW = 22;
    private ActivityHandler handler;
    /**
     * The number of emoji pages, set from emojiPages.size() in loadEmojiList. initEmojiPager
     * builds one page view and one dot for each page.
     */
    private int pageCount;
    /**
     * Together with EMOJI_ROWS this gives a 7 by 3 grid of 21 cells per page. One cell on every
     * page is reserved for the delete entry.
     */
    private static final int EMOJI_COLUMNS = 7;//emoji显示列数
    private static final int EMOJI_ROWS = 3;//emoji显示行数
    /**
     * Holds one GridView per page, in page order, and is handed to MyBaseVpAdapter.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Holds the asset names for each page. Every inner list ends with the delete entry.
     */
    private List<List<String>> emojiPages = new ArrayList<>();

    /**
     * Read once in initData. The send, tip, gift and siliao handlers use this snapshot.
     */
    private boolean isLogin;
    private String userName;
    /**
     * userName after Md5Utils.getBase64. It is the uid value in both the page URL and the chat
     * POST.
     */
    private String userNameBase64;
    private String userPwd64;
    private String liveId;
    private String liveUrl;
    private String teacherId;
    /**
     * Taken from the LiveUrl query or from the "cid" extra. It is sent with lesson-less chat
     * requests and passed to the gift dialog.
     */
    private String cid;

    /**
     * The lesson from the "data" extra. When it is null, the ids come from separate extras and
     * fixed endpoints are used instead of the lesson's URLs.
     */
    public LiveLessonBean.Data liveLesson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_hall_web);
        Utils.setStatusBarColor(this);
        ButterKnife.bind(this);
        initData();
        // Runs after bind because it fills vpFace and llEmojiDots.
        loadEmojiList();
    }

    private void initData() {
        Intent intent = getIntent();
        // The handler is created before initWebView so the touch listener installed there can post
        // to it.
        handler = new ActivityHandler(this);

        liveLesson = (LiveLessonBean.Data) intent.getSerializableExtra("data");

        isLogin = SPUtil.getBoolean(this, "user_is_login", false);
        userName = SPUtil.getString(this, "user_name");
        userNameBase64 = Md5Utils.getBase64(userName);
        userPwd64 = SPUtil.getString(this, "user_pwd64");
        int role = SPUtil.getInt(this, "user_role");

        if (liveLesson != null) {
            liveId = liveLesson.PLID;
            // Appends uid, password and pur to the lesson URL. For example, "x?cid=42" with role 1
            // becomes "x?cid=42&uid=<uid>&password=<pwd>&pur=1".
            liveUrl = liveLesson.LiveUrl + "&uid=" + userNameBase64 + "&password=" + userPwd64 +
                    "&pur=" + role;
            if (!TextUtils.isEmpty(liveLesson.LiveUrl) && liveLesson.LiveUrl.contains("?")) {
                // Takes the text after the first "?" and then the piece after the first "=". For
                // example, "x?cid=42" gives "cid=42" and then "42".
                cid = liveLesson.LiveUrl.split("\\?")[1].split("=")[1];
            }
            teacherId = liveLesson.TeaID;
        } else {
            // Without a lesson, the id, cid and base URL come from the "liveId", "cid" and "path"
            // extras, and the same three parameters are appended.
            liveId = intent.getStringExtra("liveId");
            cid = intent.getStringExtra("cid");
            liveUrl = intent.getStringExtra("path") + "&uid=" + userNameBase64 + "&password=" + userPwd64 +
                    "&pur=" + role;
        }

        ivLhSiliao.setVisibility(View.VISIBLE);
        initWebView();
        // Schedules the first MSG_HIDE_TOP_VIEW ten seconds after start.
        handler.sendEmptyMessageDelayed(MSG_HIDE_TOP_VIEW, 10000L);
    }

    //把emoji插入到输入框
    private void insertText(CharSequence text) {
        // Any selected text is removed first so the emoji takes its place. The insert then goes at
        // the cursor end, which after the removal equals the old selection start. For example,
        // "abcd" with "bc" selected becomes "ad" and then "a[x]d".
        Editable editable = etLhMsg.getText();
        int tempSelectStart = Selection.getSelectionStart(editable);
        int tempSelectEnd = Selection.getSelectionEnd(editable);
        if (tempSelectStart != tempSelectEnd) {
            editable.replace(tempSelectStart, tempSelectEnd, "");
        }
        int pos = Selection.getSelectionEnd(editable);
        editable.insert(pos, text);
    }

    //找到emoji字符串的首个字符的位置
    private int findEmojiStart(int lastEditPos) {
        // Looks only at the single character just before lastEditPos. If it is "]", the method
        // returns the index of the last "[" before that position; otherwise it returns -1. For
        // example, "ab[smile]" with lastEditPos 9 returns 2, so deleteEmoji removes "[smile]" as
        // one unit.
        String editString = etLhMsg.getText().toString();
        String sub = editString.substring(0, lastEditPos);
        String last2Char = sub.substring(Math.max(sub.length() - 1, 0), sub.length());
        if (last2Char.contains("]")) {
            int pos = sub.lastIndexOf("[");
            if (pos >= 0) {
                return pos;
            }
        }
        return -1;
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings settings = web.getSettings();

        // LOAD_NO_CACHE makes each load fetch from the network instead of reusing cached content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);// 支持js
        settings.setDisplayZoomControls(false);// 隐藏缩放控件
        settings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setSupportZoom(true);// 支持缩放
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新的窗口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 启用混合模式
            // MIXED_CONTENT_ALWAYS_ALLOW lets an https page load http resources on Lollipop and
            // later. Earlier versions keep the WebView default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {//页面加载完成
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {//页面开始加载
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//当加载的网页需要重定向时回调
                //使得打开网页时不调用系统浏览器， 而是在WebView中显示
                view.loadUrl(url);
                // Loading the URL in this WebView and returning true keeps redirects and link taps
                // inside the activity rather than in an external browser.
                return true;
            }
        });
        web.setWebChromeClient(new ProgressChromeClient());
        // Exposes the bridge object to page scripts under the name htmlJs, so the page can call
        // openLiveUrl and tosilkbag.
        web.addJavascriptInterface(createJsBridge(), "htmlJs");
        // The URL loaded here is the liveUrl built in initData, so the client, chrome client and
        // bridge must be set before this call.
        web.loadUrl(liveUrl);
        web.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_DOWN. If the back icon is hidden, the listener shows it and
                // schedules MSG_HIDE_TOP_VIEW eight seconds later. If the icon is already visible,
                // nothing is scheduled.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    boolean isTopViewVisible = ivLhBack.getVisibility() == View.VISIBLE;
                    if (!isTopViewVisible) {
                        ivLhBack.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(MSG_HIDE_TOP_VIEW, 8000L);
                    }
                }
                // Returning false lets the WebView still handle the touch for scrolling and
                // clicks.
                return false;
            }
        });
    }

    //发送消息
    private void sendMessage() {
        // The text is trimmed, so input that is blank or only whitespace is rejected with a toast.
        String msg = etLhMsg.getText().toString().trim();
        if (msg.length() < 1) {
            Utils.showTopToast(this, "不能发送空内容哦");
            return;
        }
        // ConstantVal.gif and ConstantVal.emojiName are used as parallel arrays. A name found at
        // index k in gif is replaced by emojiName[k].
        List<String> emojiValue = Arrays.asList(ConstantVal.gif);
        String[] emojiKey = ConstantVal.emojiName;
        int pos = 0;
        label:
        while (true) {
            // Each pass handles the next "[". pos2 marks its matching "]" when there is one, and
            // gifName is the text between the two.
            pos = msg.indexOf("[", pos);
            if (pos == -1) {
                break;
            }
            int pos2 = msg.indexOf("]", pos);
            String gifName = "";
            if (pos2 != -1) {
                gifName = msg.substring(pos + 1, pos2);
            } else {
                gifName = msg;
            }
            int emojiKeyIndex = emojiValue.indexOf(gifName);
            // A replacement happens only when a closing bracket exists and the name appears in
            // gif, and the brackets are kept. For example, "hi [a]" with "a" at gif index 2
            // becomes "hi [" plus emojiName[2] plus "]".
            if (emojiKeyIndex != -1 && pos2 != -1) {
                msg = msg.substring(0, pos + 1) + emojiKey[emojiKeyIndex] + msg.substring(pos2);
            }
            // Steps past the current "[" and jumps to the next one. When there is none, continue
            // re-runs indexOf from the advanced pos, which returns -1 and ends the loop.
            pos++;
            int pos3 = msg.indexOf("[", pos);
            if (pos3 < 0) {
                continue label;
            }
            pos = pos3;
        }

        // The final text is encoded once here. getParams reads this value when Volley builds the
        // request body.
        final String msgBase64 = Md5Utils.getBase64(msg);
        // Uses the lesson's InteractUrl when there is a lesson; otherwise it posts to a fixed chat
        // endpoint.
        String url = liveLesson != null ? liveLesson.InteractUrl : "http://chat.example/hot/AppLiveChat/Push";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //1:可以发言； 2：禁言
                        if (s.equals("1")) {
                            // Only a reply of exactly "1" clears the input. Any reply other than
                            // "1" or "2" is ignored and the text stays.
                            etLhMsg.setText("");
                        } else if (s.equals("2")) {
                            Utils.showTopToast(LiveHallWebActivity.this, "暂时不可发言");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged, so the typed text remains for another try.
                Log.i("mylog", "onErrorResponse: " + volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // In lesson mode only uid and msg are sent. Without a lesson, cid, pur and
                // password are added, and the role is re-read from preferences at request time.
                Map<String, String> map = new HashMap<>();
                if (liveLesson != null) {
                    map.put("uid", userNameBase64);
                } else {
                    int role = SPUtil.getInt(LiveHallWebActivity.this, "user_role");
                    map.put("cid", cid);
                    map.put("uid", userNameBase64);
                    map.put("pur", String.valueOf(role));
                    map.put("password", userPwd64);
                }

                map.put("msg", msgBase64);
                return map;
            }
        };
        RequestQueue queue = VolleyUtil.getQueue(this);
        queue.add(postRequest);
    }

    //js桥接
    private Object createJsBridge() {
        // Bridge methods are called by the WebView on a background thread. Each one therefore
        // posts its work with runOnUiThread before starting activities or touching views.
        return new Object() {
            @JavascriptInterface
            public void openLiveUrl(final String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Opens VideoPlayActivity and passes the page-supplied url as the
                        // "detailUrl" extra.
                        Intent intent2 = new Intent(LiveHallWebActivity.this, VideoPlayActivity.class);
                        intent2.putExtra("detailUrl", url);
                        startActivity(intent2);
                    }
                });
            }

            @JavascriptInterface
            public void tosilkbag(final String tid) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the login flag fresh from SPUtil rather than using the isLogin
                        // snapshot taken in initData.
                        if (!SPUtil.getBoolean(LiveHallWebActivity.this, "user_is_login", false)) {
                            Utils.showLoginSnackBar(LiveHallWebActivity.this);
                            return;
                        }
                        LetterInfo.Data data = new LetterInfo.Data();
                        // Builds a LetterInfo.Data carrying IsVideo 2 and the page's tid.
                        // ToJumpUtil.toActivityJump then uses it to choose where to go.
                        data.IsVideo = 2;
                        data.TID = tid;
                        ToJumpUtil toJumpUtil = new ToJumpUtil();
                        toJumpUtil.toActivityJump(LiveHallWebActivity.this, data);
                    }
                });
            }
        };
    }

    //计算加载emoji相关数据
    private void loadEmojiList() {
        // 3 times 7 minus 1 gives 20 emoji per page, leaving the 21st cell for delete.
        final int everyPageCount = EMOJI_ROWS * EMOJI_COLUMNS - 1;//每个页面的emoj数目

        try {
            String[] strs = getAssets().list("face");
            // The last entry listed in the face folder is left out of emojiCount and never copied.
            int emojiCount = strs.length - 1;
            //页数向上取整
            int pageNum = (emojiCount + everyPageCount - 1) / everyPageCount;
            List<String> emojiNameList = new ArrayList<>();

            for (int i = 0; i < emojiCount; i++) {//最后一项不计入
                emojiNameList.add(strs[i]);
            }
            //把emotion_del_normal移除
            emojiNameList.remove("emotion_del_normal.png");

            for (int i = 0; i < pageNum; i++) {
                // Each page takes the slice from i times 20 up to the smaller of (i + 1) times 20
                // and the list size. With 45 names the slices are 0 to 19, 20 to 39 and 40 to 44,
                // so the last page shows 5 emoji plus delete.
                List<String> subList = emojiNameList.subList(i * everyPageCount,
                        ((i + 1) * everyPageCount > emojiNameList.size() ?
                                emojiNameList.size() : ((i + 1) * everyPageCount)));
                List<String> emjToShow = new ArrayList<>();
                // The slice is copied because subList is a view of emojiNameList, and the delete
                // entry is appended to the copy instead.
                emjToShow.addAll(subList);
                emjToShow.add("emotion_del_normal.png");//每页的最后一个为删除按钮
                emojiPages.add(emjToShow);
            }
            pageCount = emojiPages.size();
            initEmojiPager();
        } catch (IOException e) {
            // If listing the assets throws, no pages are built and initEmojiPager is never called.
            e.printStackTrace();
        }
    }

    private void initEmojiPager() {
        for (int i = 0; i < pageCount; i++) {
            View view = createFacePage(i);
            pageViews.add(view);

            View dotView = new View(this);
            dotView.setBackgroundResource(R.drawable.dot_white);
            // Dots are 15 by 15 pixels with a 30 pixel right margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.rightMargin = 30;
            llEmojiDots.addView(dotView, params);
        }

        MyBaseVpAdapter baseVpAdapter = new MyBaseVpAdapter(pageViews);
        vpFace.setAdapter(baseVpAdapter);
        vpFace.addOnPageChangeListener(new PageChangeListener());
        // Marks the first dot red to match page 0. This requires at least one page, since
        // getChildAt(0) needs an existing dot.
        llEmojiDots.getChildAt(0).setBackgroundResource(R.drawable.dot_red);
    }

    /**
     * Inflates face_gridview and returns the chart_face_gv grid found inside it as the page view.
     * The grid is filled with one page of names and laid out in EMOJI_COLUMNS columns.
     */
    private View createFacePage(int i) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.face_gridview, null);
        GridView gridView = (GridView) view.findViewById(R.id.chart_face_gv);
        List<String> subList = emojiPages.get(i);
        gridView.setAdapter(new FaceGvAdapter(subList, this));
        gridView.setNumColumns(EMOJI_COLUMNS);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Expects each grid item to be a LinearLayout whose second child is a TextView
                    // holding the asset path. Any mismatch throws and is printed by the catch
                    // below.
                    LinearLayout linear = (LinearLayout) view;
                    TextView nameTv = (TextView) linear.getChildAt(1);
                    String emojiName = nameTv.getText().toString();
                    // The delete cell is recognised by its name and removes the previous emoji or
                    // character instead of inserting.
                    if (emojiName.contains("emotion_del_normal")) {
                        deleteEmoji();
                    } else {
                        SpannableStringBuilder builder = buildEmojiSpan(emojiName);
                        insertText(builder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return gridView;
    }

    //构建emojiSpan
    private SpannableStringBuilder buildEmojiSpan(String path) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            // Takes the text between the last "/" and the first "." of the asset path. For
            // example, "face/smile.png" gives "smile" and the text "[smile]".
            String name = path.substring(path.lastIndexOf("/") + 1, path.indexOf("."));
            builder.append("[" + name + "]");
            ImageSpan imageSpan;
            InputStream is = getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            imageSpan = new ImageSpan(this, bitmap);
            is.close();
            // The image span covers the whole bracketed text. The field shows the picture, while
            // its text keeps the name that findEmojiStart and sendMessage read.
            builder.setSpan(imageSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            // If the asset cannot be opened, the builder holds only the bracketed text without an
            // image. If the name cannot be cut from the path, the builder is empty.
            e.printStackTrace();
        }
        return builder;
    }

    //删除前面一个emoji
    private void deleteEmoji() {
        Editable editable = etLhMsg.getText();
        // An empty field or a cursor at position 0 deletes nothing. A selection is deleted whole.
        // A bare cursor right after "]" removes back to the matching "[", and otherwise one
        // character is removed.
        if (editable.length() == 0) {
            return;
        }
        int tempSelectStart = Selection.getSelectionStart(editable);
        int tempSelectEnd = Selection.getSelectionEnd(editable);
        if (tempSelectEnd > 0) {
            if (tempSelectEnd == tempSelectStart) {
                int lastStart = findEmojiStart(tempSelectEnd);
                if (lastStart < 0) {
                    editable.delete(tempSelectEnd - 1, tempSelectEnd);
                } else {
                    editable.delete(lastStart, tempSelectEnd);
                }
            } else {
                editable.delete(tempSelectStart, tempSelectEnd);
            }
        }
    }

    @OnClick({R.id.iv_lh_back, R.id.et_lh_msg, R.id.bt_lh_send,
            R.id.iv_lh_emoji, R.id.iv_lh_shang, R.id.iv_lh_siliao, R.id.iv_lh_gift})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_lh_back:
                finish();
                break;
            case R.id.et_lh_msg:
                // A tap on the input only matters while the emoji panel is open. It then closes
                // the panel and clears the selected state of the emoji icon.
                if (llEmojiContainer.getVisibility() != View.VISIBLE) {
                    return;
                }
                llEmojiContainer.setVisibility(View.GONE);
                ivLhEmoji.setSelected(false);
                break;
            case R.id.iv_lh_emoji:
                // The keyboard is hidden before toggling the panel. The emoji icon's selected
                // state always mirrors whether the panel is visible.
                Utils.hideSoftInputView(this);
                if (llEmojiContainer.getVisibility() == View.VISIBLE) {
                    llEmojiContainer.setVisibility(View.GONE);
                    ivLhEmoji.setSelected(false);
                } else {
                    llEmojiContainer.setVisibility(View.VISIBLE);
                    ivLhEmoji.setSelected(true);
                }
                break;
            case R.id.bt_lh_send:
                // Uses the isLogin snapshot from initData. A user who is not logged in gets the
                // login snackbar and nothing is sent.
                if (!isLogin) {
                    Utils.showLoginSnackBar(this);
                    return;
                }
                // sendMessage is asynchronous. The keyboard and panel close right away whatever
                // the server replies.
                sendMessage();
                Utils.hideSoftInputView(this);
                if (llEmojiContainer.getVisibility() == View.VISIBLE) {
                    llEmojiContainer.setVisibility(View.GONE);
                    ivLhEmoji.setSelected(false);
                }
                break;
            case R.id.iv_lh_shang:
                if (!isLogin) {
                    Utils.showLoginSnackBar(this);
                    return;
                }
                // Tipping also requires the "user_has_phone" flag; without it, the bind-phone
                // dialog is shown instead.
                boolean userHasPhone = SPUtil.getBoolean(this, "user_has_phone", false);
                if (!userHasPhone) {
                    Utils.showBindPhoneDialog(this);
                    return;
                }
                String path = "";
                // With a lesson, TeaID comes from the lesson. Otherwise roles 0, 1 and any other
                // value each select one of three fixed TeaID values.
                if (liveLesson != null) {
                    path = "http://pay.example:8080/app/PurViewOrder/PlayTour?UserID="
                            + userName + "&TeaID=" + liveLesson.TeaID + "&MID=3";
                } else {
                    int role = SPUtil.getInt(this, "user_role");
                    if (role == 0) {
                        path = "http://pay.example:8080/app/PurViewOrder/PlayTour?UserID="
                                + userName + "&TeaID=laoshiyg01&MID=3";
                    } else if (role == 1) {
                        path = "http://pay.example:8080/app/PurViewOrder/PlayTour?UserID="
                                + userName + "&TeaID=laoshiyg02&MID=3";
                    } else {
                        path = "http://pay.example:8080/app/PurViewOrder/PlayTour?UserID="
                                + userName + "&TeaID=laoshiyg03&MID=3";
                    }
                }
                // Opens WebViewActivity with "打赏" as its target, the built path, and isPayHtml set
                // to true.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("target", "打赏");
                intent.putExtra("path", path);
                intent.putExtra("isPayHtml", true);
                startActivity(intent);
                break;
            case R.id.iv_lh_gift:
                if (!isLogin) {
                    Utils.showLoginSnackBar(this);
                    return;
                }
                FragmentManager fmGift = getSupportFragmentManager();
                // The gift dialog receives the cid resolved in initData.
                GiftDialogFragment giftDialogFragment = GiftDialogFragment.newInstance(cid);
                giftDialogFragment.show(fmGift, "giftdialog");
                break;
            case R.id.iv_lh_siliao:
                if (!isLogin) {
                    Utils.showLoginSnackBar(this);
                    return;
                }
                String first = "";
                String second = "";
                FragmentManager fmService = getSupportFragmentManager();
                if (liveLesson != null) {
                    // The private chat URLs come from the lesson. Without a lesson, both arguments
                    // stay empty strings.
                    first = liveLesson.PrivateChatUrl;
                    second = liveLesson.InterPrivUrl;
                }
                ServiceDialogFragment dialogFragment = ServiceDialogFragment.newInstance(first, second);
                dialogFragment.show(fmService, "service_dialog");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending message so none is delivered after the activity is gone, then
        // destroys the WebView to release it.
        handler.removeCallbacksAndMessages(null);
        web.destroy();
    }

    private static class ActivityHandler extends Handler {
        /**
         * A weak reference lets a destroyed activity be collected even while a delayed message is
         * still queued.
         */
        private WeakReference<LiveHallWebActivity> activityWeakReference;

        public ActivityHandler(LiveHallWebActivity liveHallWebActivity) {
            activityWeakReference = new WeakReference<>(liveHallWebActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveHallWebActivity activity = activityWeakReference.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
            }
        }
    }

    //自定义处理WebView ChromeClient
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar tracks each progress report. It is hidden at 100, shown again below 20, and
            // left as it is between 20 and 99. For example, reports of 10, 50 and 100 give
            // visible, unchanged and hidden.
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else if (newProgress < 20) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    //ViewPager页面改变监听
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Colours the dot at the selected page index red and every other dot white, so exactly
            // one dot is highlighted when the indices match.
            int count = llEmojiDots.getChildCount();
            for (int i = 0; i < count; i++) {
                View childDot = llEmojiDots.getChildAt(i);
                childDot.setBackgroundResource(position == i ?
                        R.drawable.dot_red : R.drawable.dot_white);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
