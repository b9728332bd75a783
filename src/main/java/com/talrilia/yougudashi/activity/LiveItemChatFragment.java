/*
 * Shows a live lesson's chat page: a WebView loads the chat room, and a native bar below it sends
 * messages, opens the tip, private chat and gift screens, and toggles an emoji panel. The
 * arguments from newInstance supply the lesson data and the live id; loadChatWebView then reads
 * login state, user name and role through SPUtil, and these fields gate the later click actions.
 * The emoji panel is built from asset file names split into grid pages, each ending with a delete
 * key; tapping an emoji inserts a bracketed name carrying an image span into the input.
 * sendMessage turns bracketed names into display names through ConstantVal, encodes the text and
 * posts it with Volley either to the live chat endpoint or to the lesson's interact URL.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.constant.ConstantVal;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.GiftDialogFragment;
import com.talrilia.yougudashi.view.ServiceDialogFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播详情之聊天页面
 */
@Deprecated
public class LiveItemChatFragment extends BaseFragment {

    @Bind(R.id.web_live_chat)
    WebView webLiveChat;
    @Bind(R.id.iv_li_emoji)
    ImageView ivLiEmoji;
    @Bind(R.id.iv_li_shang)
    ImageView ivLiShang;
    @Bind(R.id.iv_li_siliao)
    ImageView ivLiSiliao;
    @Bind(R.id.et_li_msg)
    EditText etLiMsg;
    @Bind(R.id.bt_li_send)
    Button btLiSend;
    @Bind(R.id.vp_face)
    ViewPager vpFace;
    @Bind(R.id.ll_emoji_dots)
    LinearLayout llEmojiDots;
    @Bind(R.id.ll_emoji_container)
    LinearLayout llEmojiContainer;
    @Bind(R.id.iv_li_gift)
    ImageView ivLiGift;


    /**
     * 直播详情对象
     */
    private LiveLessonBean.Data lessonData;
    /**
     * 用户唯一标识
     */
    private String userName, encodedUserName;
    /**
     * 直播id
     */
    private String liveId;
    /**
     * 是否登录
     */
    private boolean isLoggedIn;

    /**
     * 表情
     **/
    private int columnCount = 7, rowCount = 3;// 页面展示表情的行列数
    private List<View> pageViews = new ArrayList<>();// 动态生成每页表情的list集合
    private int pageCount;// 表情的总页数
    /**
     * Each inner list holds the asset names for one pager page and ends with the delete key;
     * pageViews and the dot row get one entry per such page, in the same order.
     */
    private List<List<String>> emojiPages = new ArrayList<>();// 每页的表情名称

    /**
     * The lesson data and live id go into the arguments bundle, which onCreate reads back; a
     * non-empty liveId selects the fixed chat endpoints, otherwise the lesson's own ChatUrl and
     * InteractUrl are used.
     */
    public static LiveItemChatFragment newInstance(LiveLessonBean.Data data, String liveId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putString("liveId", liveId);
        LiveItemChatFragment fragment = new LiveItemChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        lessonData = (LiveLessonBean.Data) arguments.getSerializable("data");
        liveId = arguments.getString("liveId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params come from the container; binding right
        // afterwards fills the @Bind fields before any later lifecycle step uses them.
        View view = inflater.inflate(R.layout.fragment_liveplay_chat, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run first: it sets userName and isLoggedIn, which the teacher check below and the
        // click handlers read.
        loadChatWebView();
        //初始化表情布局
        loadEmojiFaces();
        //老师本人不显示打赏和私聊
        if (lessonData != null) {
            // When the viewer's user name equals the lesson's teacher id, the tip and private chat
            // icons are hidden; without lesson data the tip icon is shown and private chat is
            // hidden.
            if (userName.equals(lessonData.TeaID)) {
                ivLiShang.setVisibility(View.GONE);
                ivLiSiliao.setVisibility(View.GONE);
            }
        } else {
            ivLiShang.setVisibility(View.VISIBLE);
            ivLiSiliao.setVisibility(View.GONE);
        }

    }

    /**
     * 点击事件
     */
    @OnClick({R.id.iv_li_shang, R.id.iv_li_siliao, R.id.et_li_msg, R.id.bt_li_send, R.id.iv_li_emoji, R.id.iv_li_gift})
    public void onClick(View v) {
        // Tip, private chat, send and gift first check the login flag read in loadChatWebView and
        // show a login snackbar if it is false; emoji and input clicks work without login.
        switch (v.getId()) {
            case R.id.iv_li_shang:
                if (!isLoggedIn) {
                    Utils.showLoginSnackBar(getActivity());
                    return;
                }
                String path = null;
                // The tip page URL carries the user name, the teacher id and a fixed MID of 3;
                // with lesson data the teacher id comes from lessonData.TeaID.
                if (lessonData != null) {
                    path = "http://pay.example:8080/app/PurViewOrder/PlayTour?UserID=" + userName + "&TeaID=" + lessonData
                            .TeaID + "&MID=3";
                } else {
                    //没有直播详情时按用户角色选择打赏对象
                    int userRole = SPUtil.getInt(getActivity(), "user_role");
                    // Without lesson data the stored user_role picks one of three fixed teacher
                    // ids: one for role 0, one for role 1 and one for any other value.
                    if (userRole == 0) {
                        path = "http://pay.example:8080/app/PurViewOrder/PlayTour?UserID=" + userName + "&TeaID=" +
                                "teacher01&MID=3";
                    } else if (userRole == 1) {
                        path = "http://pay.example:8080/app/PurViewOrder/PlayTour?UserID=" + userName + "&TeaID=" +
                                "teacher02&MID=3";
                    } else {
                        path = "http://pay.example:8080/app/PurViewOrder/PlayTour?UserID=" + userName + "&TeaID=" +
                                "teacher03&MID=3";
                    }

                }
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("target", "打赏");
                intent.putExtra("path", path);
                // The title, the URL and the payment flag reach WebViewActivity as extras under
                // the keys shown.
                intent.putExtra("isPayHtml", true);
                startActivity(intent);
                break;
            case R.id.iv_li_siliao:
                if (!isLoggedIn) {
                    Utils.showLoginSnackBar(getActivity());
                    return;
                }
                // Hands the lesson's private chat URL and interact URL to a dialog shown under a
                // fixed tag.
                ServiceDialogFragment dg = ServiceDialogFragment.newInstance(lessonData.PrivateChatUrl, lessonData
                        .InteractUrl);
                FragmentManager manager = getFragmentManager();
                dg.show(manager, "lesson_detail_server_dg");
                break;
            case R.id.bt_li_send:
                if (!isLoggedIn) {
                    Utils.showLoginSnackBar(getActivity());
                    return;
                }
                // After sending, the keyboard is hidden and an open emoji panel is closed, with
                // the emoji icon deselected to match.
                sendMessage();
                Utils.hideSoftInputView(getActivity());
                if (llEmojiContainer.getVisibility() == View.VISIBLE){
                    llEmojiContainer.setVisibility(View.GONE);
                    ivLiEmoji.setSelected(false);
                }
                break;
            case R.id.iv_li_emoji:
                Utils.hideSoftInputView(getActivity());
                // Toggles the panel; each branch that changes the panel's visibility also sets the
                // icon's selected state to match it.
                if (llEmojiContainer.getVisibility() == View.VISIBLE) {
                    llEmojiContainer.setVisibility(View.GONE);
                    ivLiEmoji.setSelected(false);
                } else {
                    llEmojiContainer.setVisibility(View.VISIBLE);
                    ivLiEmoji.setSelected(true);
                }
                break;
            case R.id.et_li_msg:
                // Tapping the input closes an open emoji panel and clears the icon's selection; a
                // closed panel is left as is.
                if (llEmojiContainer.getVisibility() == View.VISIBLE) {
                    llEmojiContainer.setVisibility(View.GONE);
                    ivLiEmoji.setSelected(false);
                }
                break;
            case R.id.iv_li_gift:
                if (!isLoggedIn) {
                    Utils.showLoginSnackBar(getActivity());
                    return;
                }
                FragmentManager fm = getFragmentManager();
                // The gift dialog receives only liveId, not the lesson data.
                GiftDialogFragment dialog = GiftDialogFragment.newInstance(liveId);
                dialog.show(fm, "giftdialog");
                break;
        }
    }

    /**
     * 加载聊天界面webview
     */
    private void loadChatWebView() {
        // The login flag, user name, role and stored password value all come from SPUtil; userName
        // and its encoded form stay in fields for the click handlers and sendMessage.
        isLoggedIn = SPUtil.getBoolean(getActivity(), "user_is_login", false);
        userName = SPUtil.getString(getActivity(), "user_name");
        int userRole = SPUtil.getInt(getActivity(), "user_role");
        String password64 = SPUtil.getString(getActivity(), "user_pwd64");
        encodedUserName = Md5Utils.getBase64(userName);
        String path = null;
        // A non-empty liveId builds the fixed chat room URL with cid; otherwise the parameters are
        // appended to the lesson's ChatUrl starting with "&", so that URL has to already carry a
        // query string.
        if (!TextUtils.isEmpty(liveId)) {
            path = "http://chat.example/hot/VShowWYAPP/Index?cid=" + liveId + "&uid=" + encodedUserName + "&password=" +
                    password64 + "&pur=" + userRole;
        } else {
            path = lessonData.ChatUrl + "&uid=" + encodedUserName + "&password=" + password64 + "&pur=" + userRole;
        }
        WebSettings settings = webLiveChat.getSettings();
        // JavaScript and the client are set before loadUrl, so the first page load already uses
        // them.
        settings.setJavaScriptEnabled(true);
        webLiveChat.setWebViewClient(new ChatWebViewClient());
        webLiveChat.loadUrl(path);
    }

    /**
     * 自定义WebViewClient
     */
    private class ChatWebViewClient extends WebViewClient {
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

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in the same WebView and true is returned, so navigation stays
            // inside this view.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * 加载表情View
     */
    private void loadEmojiFaces() {
        // 获得assets资源管理器
        AssetManager assetMag = getActivity().getAssets();
        // 每页显示的表情数量
        int emojiCount = (columnCount * rowCount) - 1;
        // With 7 columns and 3 rows a page has 21 cells; emojiCount keeps one for the delete key,
        // leaving 20 emojis per page.
        try {
            String[] list = assetMag.list("face");
            // The last name in the listing is not copied into dataList; afterwards the delete
            // key's file name is also removed by value if it is among the copied names.
            int totalCount = list.length - 1; // -1是为了去掉删除按钮
            // 计算表情页数

            int pageCount = (totalCount + emojiCount - 1) / emojiCount;
            List<String> dataList = new ArrayList<>();
            for (int i = 0; i < totalCount; i++) {
                dataList.add(list[i]);
            }
            dataList.remove("emotion_del_normal.png");// 去除删除按钮
            for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                // 算出每个页面的数据
                List<String> subData = dataList.subList(pageIndex * emojiCount, (pageIndex + 1) * emojiCount > dataList
                        .size() ? dataList
                        .size() : (pageIndex + 1) * emojiCount);
                // The sublist end is capped at dataList.size(), so the last page holds only what
                // remains; copying into a new list keeps the appended delete key out of dataList.
                List<String> itemList = new ArrayList<>();
                itemList.addAll(subData);
                // 生成删除按钮
                itemList.add("emotion_del_normal.png");
                emojiPages.add(itemList);
            }
            // The field takes the number of pages actually built; the local pageCount above is a
            // separate variable.
            this.pageCount = emojiPages.size();
            // setupEmojiPager reads emojiPages, so it runs after the paging loop; an IOException
            // from the listing skips building the pager altogether.
            setupEmojiPager();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void setupEmojiPager() {
        // One grid and one dot are made per page, so dot index i matches pager position i in
        // EmojiPageChangeListener.
        for (int page = 0; page < pageCount; page++) {
            View pager = createFacePage(page);
            pageViews.add(pager);
            // 添加底部圆点
            View dotView = new View(getActivity());
            dotView.setBackgroundResource(R.drawable.dot_white);
            // The dot is 15 by 15 with a right margin of 30, given in raw pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.rightMargin = 30;
            llEmojiDots.addView(dotView, params);
        }
        MyBaseVpAdapter adapter = new MyBaseVpAdapter(pageViews);
        vpFace.setAdapter(adapter);
        // Only the first dot starts red, matching pager position 0.
        vpFace.addOnPageChangeListener(new EmojiPageChangeListener());
        // 默认选中第一页
        llEmojiDots.getChildAt(0).setBackgroundResource(R.drawable.dot_red);
    }

    /**
     * ViewPager切换时的监听
     */
    private class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            //切换当前选中表情页面的圆点
            int childCount = llEmojiDots.getChildCount();
            // Repaints every dot, red at the selected position and white elsewhere; selecting
            // position 1 of three pages leaves dots 0 and 2 white.
            for (int i = 0; i < childCount; i++) {
                //设置选中和未选中时的背景
                llEmojiDots.getChildAt(i).setBackgroundResource(i == position ? R.drawable.dot_red : R.drawable
                        .dot_white);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 创建某一页的表情GridVIew
     */
    private View createFacePage(int page) {
        View gridLayoutView = LayoutInflater.from(getActivity()).inflate(R.layout
                .face_gridview, null);
        View childAt = gridLayoutView.findViewById(R.id.chart_face_gv);
        GridView facegv = (GridView) childAt;
        List<String> emojiView = emojiPages.get(page);
        facegv.setAdapter(new FaceGvAdapter(emojiView, getActivity()));
        // Seven columns, the same as columnCount used for paging, so a full page shows 3 rows of 7
        // cells.
        facegv.setNumColumns(columnCount);
        // 单击表情添加到输入框
        facegv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Each cell is a LinearLayout whose second child is a TextView holding the
                    // asset name; that text decides between deleting and inserting, and cast
                    // errors are caught and printed.
                    LinearLayout linearLayout = (LinearLayout) view;
                    TextView textView = (TextView) linearLayout.getChildAt(1);
                    String emojiIndex = textView.getText().toString();
                    if (emojiIndex.contains("emotion_del_normal")) {
                        deleteEmoji();
                    } else {
                        SpannableStringBuilder emoji = createEmojiSpan(emojiIndex);
                        //插入到输入框
                        insertText(emoji);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Returns the GridView found inside the inflated layout, which becomes this page's view in
        // the pager.
        return facegv;
    }

    /**
     * 插入表情图标
     */
    private void insertText(CharSequence span) {
        Editable editable = etLiMsg.getText();
        // A selected range is cleared first, then the span goes in at the cursor, so an emoji
        // replaces any selection.
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (start != end) {
            editable.replace(start, end, "");
        }
        int curIndex = Selection.getSelectionEnd(editable);
        editable.insert(curIndex, span);
    }

    /**
     * 删除表情
     */
    private void deleteEmoji() {
        Editable editable = etLiMsg.getText();
        int len = editable.length();
        // Empty text, or a cursor at position 0, leaves the text unchanged.
        if (len == 0) {
            return;
        }
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (end <= 0) {
            return;
        }
        // 删除的是图片形式的表情
        if (end == start) {
            // 当前删除的表情开始下标
            int emojiStart = findEmojiStart(end);
            // With no selection a whole bracketed emoji goes at once: for "ab[x]" with the cursor
            // at 5, findEmojiStart returns 2 and "[x]" is deleted, leaving "ab"; otherwise one
            // character before the cursor is removed, and a selected range is deleted whole.
            if (emojiStart >= 0) {
                editable.delete(emojiStart, end);
            } else {
                editable.delete(end - 1, end);
            }
        } else {
            editable.delete(start, end);
        }
    }

    private int findEmojiStart(int end) {
        // Looks only at the text before end: if its last character is "]", returns the index of
        // the last "[", else -1; for "a]", no "[" exists, so -1 comes back and the caller deletes
        // one character.
        String substring = etLiMsg.getText().toString().substring(0, end);
        String lastTwoString = substring.substring(Math.max(0, substring.length() - 1), substring.length());
        if (lastTwoString.contains("]")) {
            int lastIndex = substring.lastIndexOf("[");
            return lastIndex >= 0 ? lastIndex : -1;
        }
        return -1;
    }

    /**
     * 创建表情SpannableStringBuilder
     */
    private SpannableStringBuilder createEmojiSpan(String emoji) {
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        try {
            //插入一个表情
            int i1 = emoji.lastIndexOf("/");
            // For an asset path "face/smile.png" the text between the last "/" and the first "."
            // gives "[smile]"; the decoded image is spanned over that whole text, so the input
            // shows the image while its text stays the bracketed name.
            int i2 = emoji.indexOf(".");
            String emojiText = emoji.substring(i1 + 1, i2);
            spanStr.append("[" + emojiText + "]");
            InputStream is = getActivity().getAssets().open(emoji);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            ImageSpan span = new ImageSpan(getActivity(), bitmap);
            // On any exception the builder is returned as it stands, which may be plain bracketed
            // text without an image, or empty.
            is.close();
            spanStr.setSpan(span, 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spanStr;
    }

    /**
     * 发送信息
     */
    private void sendMessage() {
        // The text is trimmed, so whitespace-only input counts as empty and shows a toast instead
        // of sending.
        String message = etLiMsg.getText().toString().trim();
        if (message.length() < 1) {
            Utils.showTopToast(getActivity(), "不能发送空内容哦");
            return;
        }

        //将有的表情转化
        List<String> mgif = Arrays.asList(ConstantVal.gif);
        String[] emojiName = ConstantVal.emojiName;
        //替换变成要显示的文字
        int i = 0;
        while (true) {
            i = message.indexOf("[", i);
            if (i == -1) {
                break;
            }
            // For "hi[abc]" with "abc" at index k of gif, the text becomes "hi[" + emojiName[k] +
            // "]", brackets kept; a "[" without a closing "]" is never replaced.
            int end = message.indexOf("]", i);
            String substring;
            if (end != -1) {
                substring = message.substring(i + 1, end);
            } else {
                substring = message;
            }
            int index = mgif.indexOf(substring);
            if (index != -1 && end != -1) {
                message = message.substring(0, i + 1) + emojiName[index] + message.substring(end);
            }
            // 下一次从当前"["之后继续查找
            i++;
            // The search goes on after the current "[", jumping to the next one if there is any;
            // the loop ends once indexOf returns -1.
            int next = message.indexOf("[", i);
            if (next >= 0) {
                i = next;
            }
        }

        // 提交信息
        final String msg64 = Md5Utils.getBase64(message);
        // The converted message is encoded with Md5Utils.getBase64, the same call used for the
        // user name.
        String path = null;
        // The endpoint choice mirrors loadChatWebView: the fixed push URL for a non-empty liveId,
        // otherwise the lesson's InteractUrl.
        if (!TextUtils.isEmpty(liveId)) {
            path = "http://chat.example/hot/AppLiveChat/Push";
        } else {
            path = lessonData.InteractUrl;
        }
        StringRequest request = new StringRequest(Request.Method.POST, path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Reply "1" clears the input and "2" shows a cannot-speak toast; other replies and
                // network errors leave the input untouched.
                if (response.equals("1")) {
                    etLiMsg.setText("");
                } else if (response.equals("2")) {
                    Utils.showTopToast(getActivity(), "暂时不可发言");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                // cid is sent only when there is a live id; uid and msg are sent on every request
                // as encoded strings.
                if (!TextUtils.isEmpty(liveId)) {
                    map.put("cid", liveId);
                }
                map.put("uid", encodedUserName);
                map.put("msg", msg64);
                return map;
            }
        };
        // The request joins the shared queue from VolleyUtil, and the listeners above run when it
        // completes.
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        queue.add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed before unbind, because unbind sets webLiveChat to null.
        webLiveChat.destroy();
        ButterKnife.unbind(this);
    }
}
