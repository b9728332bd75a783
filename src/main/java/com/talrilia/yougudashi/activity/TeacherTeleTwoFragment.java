/*
 * Shows the interaction entries of a live theme in a RecyclerView, lets the user post a new entry
 * or, as the teacher, reply to an unanswered one, and offers an emoji panel for the input box.
 * onActivityCreated reads theme and teacher ids from TeacherTeleActivity, builds the emoji pages
 * from the assets "face" folder and fetches page one; each later page comes from the url returned
 * with the previous response. Volley callbacks feed handleResponse, which builds or updates the
 * adapter, while UiHandler messages 11 and 12 stop the refresh spinner and start loading the next
 * page. isViewAttached is set in onCreateView and cleared in onDestroyView, and late callbacks
 * check it before touching views.
 */
package com.talrilia.yougudashi.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.FaceGvAdapter;
import com.talrilia.yougudashi.adapter.MyBaseVpAdapter;
import com.talrilia.yougudashi.adapter.RvTteActAdapter;
import com.talrilia.yougudashi.bean.TeleInteractReply;
import com.talrilia.yougudashi.constant.ConstantVal;
import com.talrilia.yougudashi.impl.MyEditLengthListener;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TeacherTeleTwoFragment extends BaseFragment {

    @Bind(R.id.rv_tta)
    RecyclerView rvTta;
    @Bind(R.id.rl_tta_empty)
    RelativeLayout rlTtaEmpty;
    @Bind(R.id.iv_tta_face)
    ImageView ivTtaFace;
    @Bind(R.id.et_tta)
    EditText etTta;
    @Bind(R.id.bt_tta_send)
    Button btTtaSend;
    @Bind(R.id.ll_tta_edit)
    LinearLayout llTtaEdit;
    @Bind(R.id.vp_face)
    ViewPager vpFace;
    @Bind(R.id.ll_emoji_dots)
    LinearLayout llEmojiDots;
    @Bind(R.id.ll_emoji_container)
    LinearLayout llEmojiContainer;
    @Bind(R.id.srl_tta)
    SwipeRefreshLayout srlTta;
    private RvTteActAdapter adapter;
    private String themeId;
    private String themeTitle;
    private String themeSubtitle;
    private String userId;
    private String teacherId;
    /**
     * The next-page url from the last response. When it is empty the last page has been reached,
     * and noMoreData mirrors that.
     */
    private String nextUrl;
    private int pageCount;
    private boolean noMoreData;
    /**
     * True while a load-more request is in flight, so the scroll listener does not send a second
     * one. Both Volley callbacks clear it.
     */
    private boolean isLoadingMore = false;
    /**
     * Set from each first-page fetch. The item listener and sendReply read entries from it by
     * position.
     */
    private List<TeleInteractReply.Data> replies;
    private int replyPosition;//要回复的记录位置(在集合中)
    private KeyboardLayoutListener keyboardListener;
    /**
     * An emoji page is a 7 by 3 grid: 20 emojis plus one delete cell.
     */
    private int columnCount = 7;
    private int rowCount = 3;
    /**
     * One list of asset names per page, each ending with the delete icon's name.
     */
    private List<List<String>> facePages = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();
    private UiHandler handler;
    /**
     * Copied from TeacherTeleActivity.liveState. Only the value 0 shows the input bar.
     */
    private int role = -1;
    private boolean isReplying = false;//已点击某层回复(键盘未必显示)
    private boolean isKeyboardShown = false;//键盘是否显示
    private int userType;
    private boolean isViewAttached = false;
    private int initialBottom = 0;//srlTta初始底部的y坐标

    /**
     * 创建显示表情的SpannableString
     */
    private SpannableStringBuilder createEmojiSpan(String emojiName) {
        // Builds the text "[name]" from the asset name, taking the part after the last '/' up to
        // the first '.'. It then covers that text with an ImageSpan of the decoded asset bitmap,
        // so the field shows a picture while its text keeps the key. For "smile.png", slash is 0
        // and pot is 5, so the text is "[smile]". A name with no '.' makes substring throw. Any
        // exception is only printed, and the builder is returned as far as it got.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        try {
            //根据名字获取表情图片在资源文件夹中的名字
            int slash = emojiName.lastIndexOf("/") + 1;
            int pot = emojiName.indexOf(".");
            String emotionKey = "[" + emojiName.substring(slash, pot) + "]";
            spannableString.append(emotionKey);
            InputStream is = getActivity().getAssets().open(emojiName);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            ImageSpan imageSpan = new ImageSpan(getActivity(), bitmap);
            is.close();
            spannableString.setSpan(imageSpan, spannableString.length() - emotionKey.length(),
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * @param position 当前为第几页
     */
    private View createFacePage(int position) {
        // Inflates a grid for page position and fills it with that page's names from facePages.
        // Tapping the delete name removes text before the cursor; tapping any other name inserts
        // its emoji span at the cursor.
        GridView gridView = (GridView) LayoutInflater.from(getActivity())
                .inflate(R.layout.face_gridview, null).findViewById(R.id.chart_face_gv);
        List<String> list = facePages.get(position);
        final FaceGvAdapter faceGvAdapter = new FaceGvAdapter(list, getActivity());
        gridView.setAdapter(faceGvAdapter);
        gridView.setAdapter(faceGvAdapter);
        gridView.setNumColumns(columnCount);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Relies on each cell being a LinearLayout whose child 1 is a TextView holding
                    // the asset name. Any other layout throws, and the exception is only printed.
                    LinearLayout linearLayout = (LinearLayout) view;
                    TextView textView = (TextView) linearLayout.getChildAt(1);
                    String name = textView.getText().toString();
                    if (name.contains("emotion_del_normal")) {
                        deleteBeforeCursor();
                    } else {
                        SpannableStringBuilder spannableString = createEmojiSpan(name);
                        insertText(spannableString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return gridView;
    }

    public static TeacherTeleTwoFragment newInstance() {
        return new TeacherTeleTwoFragment();
    }

    /**
     * 将表情插入到EditText
     *
     * @param text 要插入的表情
     */
    private void insertText(CharSequence text) {
        // Replaces any selection with text. The cursor is read again after the delete because the
        // removed range collapses to its start. With "abcd" and 1..3 selected, "bc" goes and text
        // is inserted at 1.
        Editable editable = etTta.getText();
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        if (selectionStart != selectionEnd) {//选中有字符，先删除
            editable.replace(selectionStart, selectionEnd, "");
        }
        int cursor = Selection.getSelectionEnd(editable);
        editable.insert(cursor, text);
    }

    private void handleResponse(String response, boolean isRefresh, boolean isLoadMore) {
        // Once the view is gone, unbind has nulled the fields used below, so the response is
        // dropped.
        if (!isViewAttached) return;
        TeleInteractReply interactReply = new com.google.gson.Gson().fromJson(response, TeleInteractReply.class);
        nextUrl = interactReply.url;
        // An empty or missing next url marks the last page. The adapter learns this through
        // isGetAllDataOver so it can treat its footer accordingly.
        noMoreData = TextUtils.isEmpty(nextUrl);
        if (isRefresh && adapter != null) {
            replies = interactReply.data;
            if (replies.isEmpty()) {
                rlTtaEmpty.setVisibility(View.VISIBLE);
                rvTta.setVisibility(View.GONE);
            } else {
                rlTtaEmpty.setVisibility(View.GONE);
                rvTta.setVisibility(View.VISIBLE);
            }
            adapter.isGetAllDataOver(noMoreData);
            adapter.updateList(replies);
        } else if (isLoadMore) {
            List<TeleInteractReply.Data> list = interactReply.data;
            adapter.isGetAllDataOver(noMoreData);
            adapter.addFooterList(list);
            adapter.stopFooterAnim();
            // The early return skips message 11, so load more never touches the swipe refresh
            // spinner.
            return;
        } else {
            replies = interactReply.data;
            if (replies.isEmpty()) {
                rlTtaEmpty.setVisibility(View.VISIBLE);
                rvTta.setVisibility(View.GONE);
            }
            // The adapter is only created here, on the first load or a refresh before it; load
            // more calls methods on it.
            adapter = new RvTteActAdapter(getActivity(), replies, teacherId);
            adapter.setOnRvItemClickListener(new ReplyItemListener());
            adapter.isGetAllDataOver(noMoreData);
            rvTta.setAdapter(adapter);
        }
        // UiHandler handles message 11 by stopping the swipe refresh spinner, provided the view is
        // still attached.
        handler.sendEmptyMessage(11);
    }

    /**
     * Fetches one page. Load more uses nextUrl and starts the footer animation, so an adapter must
     * already exist. Otherwise page one for themeId and userId is requested. Both callbacks either
     * hand the result to handleResponse or stop the indicators.
     */
    private void loadReplies(final boolean isRefresh, final boolean isLoadMore) {
        String url;
        if (isLoadMore == true) {
            // Set before sending, so the scroll listener does not ask again until a callback
            // clears the flag.
            isLoadingMore = true;
            adapter.startFooterAnim();
            url = nextUrl;
        } else {
            url = "http://api.example:8080/cctv/LiterLive/GetLiveInteract?ThemeID=" + themeId + "&UserID=" + userId
                    + "&pagenum=1";
        }
        JsonObjectRequest interactRequest = new JsonObjectRequest(url
                , null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (isLoadMore) isLoadingMore = false;
                // The JSON object is turned back into a string because handleResponse parses it
                // with Gson.
                handleResponse(response.toString(), isRefresh, isLoadMore);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner and footer animation stop and the list stays as it was.
                if (isLoadMore) {
                    isLoadingMore = false;
                    adapter.stopFooterAnim();
                }
                handler.sendEmptyMessage(11);
            }
        });
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        queue.add(interactRequest);
    }

    /**
     * 寻找表情的开始位置
     *
     * @return 如果找不到表情则返回-1
     */
    private int findEmojiStart(int cursorPos) {
        // Only the last character before the cursor is checked for ']'. If it is there, the
        // start is the last '[' before the cursor. With "ab[xy]" and the cursor at 6 the tail is
        // "]", so 2 is returned and all of "[xy]" is deleted.
        String text = etTta.getText().toString();
        String tempText = text.substring(0, cursorPos);
        int len = tempText.length();
        int emotionStart = -1;
        // Math.max keeps the range valid when cursorPos is 0. The tail is then empty and -1 is
        // returned.
        String seekEmpty = tempText.substring(Math.max(0, len - 1), len);
        if (seekEmpty.contains("]")) {
            int tempStart = tempText.lastIndexOf("[");
            if (tempStart >= 0) {
                emotionStart = tempStart;
                return emotionStart;
            }
        }
        return emotionStart;

    }

    private void initView() {
        // The ids come from the host activity, so the fragment must sit in a TeacherTeleActivity
        // or this cast throws. userId comes from the "t_user_name" preference and falls back to
        // "user_name" when that is empty.
        TeacherTeleActivity teacherTeleActivity = (TeacherTeleActivity) this.getActivity();
        themeId = teacherTeleActivity.themeId;
        role = teacherTeleActivity.liveState;
        teacherId = teacherTeleActivity.teacherId;
        themeTitle = teacherTeleActivity.privateChatUrl;
        themeSubtitle = teacherTeleActivity.interactUrl;
        userId = SPUtil.getString(getActivity(), "t_user_name", "");
        if (TextUtils.isEmpty(userId)) {
            userId = SPUtil.getString(getActivity(), "user_name");
        }
        userType = SPUtil.getInt(getActivity(), "user_type");
        // Any other liveState leaves llTtaEdit as the layout defines it.
        if (role == 0) {
            llTtaEdit.setVisibility(View.VISIBLE);
        }
        // handler must exist before loadReplies runs, because its callbacks send messages to it.
        // onActivityCreated calls this method first.
        handler = new UiHandler(this);
        srlTta.setColorSchemeResources(R.color.blue, R.color.green);
        srlTta.setOnRefreshListener(new RefreshListener());
        RecyclerView.OnScrollListener scrollListener = new LoadMoreScrollListener();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        RecyclerView.ItemDecoration itemDecoration = new DividerSimple(getActivity());
        rvTta.setLayoutManager(mLayoutManager);
        rvTta.addItemDecoration(itemDecoration);
        rvTta.setHasFixedSize(true);
        rvTta.addOnScrollListener(scrollListener);
        etTta.addTextChangedListener(new MyEditLengthListener(getActivity(), 200, null));
    }

    /**
     * 发送互动内容或回复
     */
    private void sendReply() {
        // Stops with a login prompt when the preference says the user is logged out, and with a
        // toast when the trimmed text is empty. Otherwise it maps emoji keys, encodes the text and
        // posts it, either as a reply to the entry at replyPosition or as a new entry for the
        // theme.
        boolean isLogin = SPUtil.getBoolean(getActivity(), "user_is_login", false);
        if (!isLogin) {//未登录
            Utils.showLoginSnackBar(getActivity());
            return;
        }
        //内容不能为空
        String content = etTta.getText().toString().trim();
        int length = content.length();
        if (length < 1) {
            Utils.showTopToast(getActivity(), "不能发送空内容哦");
            return;
        }
        // Making the button unclickable and selected blocks a second send while this one is in
        // flight. Both callbacks undo it when the view is still attached.
        btTtaSend.setClickable(false);
        btTtaSend.setSelected(true);
        // For each '[', the text up to the next ']' is looked up in ConstantVal.gif. On a match,
        // the text between those brackets is replaced by the emojiName entry at the same index;
        // the brackets stay. With no closing ']', the whole content is used as the key.
        List<String> emojiKey = Arrays.asList(ConstantVal.gif);
        String[] emojiValue = ConstantVal.emojiName;
        int firstBracket = 0;
        while (true) {
            firstBracket = content.indexOf("[", firstBracket);
            if (firstBracket == -1) {
                break;
            }
            int secondBracket = content.indexOf("]", firstBracket);
            String key;
            if (secondBracket != -1) {
                key = content.substring(firstBracket + 1, secondBracket);
            } else {
                key = content;
            }
            int pos = emojiKey.indexOf(key);
            if (pos != -1 && secondBracket != -1) {//根据key在gif中查询position，不等于-1说明该key为表情
                String replaceTo = emojiValue[pos];
                // If the key sits at index i of ConstantVal.gif, the text between the brackets
                // becomes emojiName[i]. For "a[k]b" with emojiName[i] equal to "v", the result is
                // "a[v]b".
                content = content.substring(0, firstBracket + 1) + replaceTo + content.substring(secondBracket);
            }
            // The search resumes past the current '['. When no later '[' exists the loop runs once
            // more, finds none and breaks.
            firstBracket++;
            int nextBracket = content.indexOf("[", firstBracket);
            if (nextBracket < 0) {
                continue;
            }
            firstBracket = nextBracket;
        }
        // The mapped text passes through Md5Utils.getBase64 before posting, and both request paths
        // send this form.
        content = Md5Utils.getBase64(content);
        final Map<String, String> params = new HashMap<>();
        final String url;
        Log.i("mylog", "isAddReply : " + isReplying);
        if (isReplying) {//该层回复
            // isReplying is set by ReplyItemListener when the teacher taps an unanswered entry. It
            // is cleared below, so the next send goes back to posting a new entry.
            params.put("InteractID", String.valueOf(replies.get(replyPosition).InteractID));
            params.put("ReplyContent", content);
            params.put("UserID", userId);
            url = "http://api.example:8080/cctv/LiterLive/AddReplys";
            isReplying = false;
        } else {//主楼层
            // ThemeID is read from the activity again. That is the same property initView copied
            // into themeId.
            params.put("ThemeID", ((TeacherTeleActivity) getActivity()).themeId);
            params.put("InterContent", content);
            params.put("UserID", userId);
            url = "http://api.example:8080/cctv/LiterLive/AddInteracts";
        }
        StringRequest replyRequest = new StringRequest(StringRequest.Method.POST, url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isViewAttached) return;
                // The server answers "1" on success. The list is then fetched again from page one,
                // the keyboard is hidden and the box is cleared.
                if (response.equals("1")) {
                    loadReplies(true, false);
                    Utils.hideSoftInputView(getActivity());
                    etTta.setText("");
                } else {
                    Utils.showTopToast(getActivity(), "发送失败");
                }
                btTtaSend.setClickable(true);
                btTtaSend.setSelected(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isViewAttached) return;
                Utils.showTopToast(getActivity(), "发送失败");
                btTtaSend.setClickable(true);
                btTtaSend.setSelected(false);
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        queue.add(replyRequest);
    }

    /**
     * gridView页面初始化
     */
    private void initFacePages() {

        //facePages矩阵(将表情分为几页)
        int pageSize = columnCount * rowCount - 1;
        // Lists the asset names under face/ and keeps all but the last one listed. It also removes
        // the delete icon's name if present, then cuts the list into chunks of pageSize (7 × 3 − 1
        // = 20). Each chunk gets the delete name appended as its last cell.
        try {
            String[] faceDirName = getActivity().getAssets().list("face");
            int faceCount = faceDirName.length - 1;//去除del_expression
            // Ceiling division: 45 emojis give (45 + 19) / 20 = 3 pages.
            pageCount = (faceCount + pageSize - 1) / pageSize;
            int firstIndex, lastIndex;
            List<String> emojiList = new ArrayList<>();
            for (int i = 0; i < faceCount; i++) {//遍历表情集合
                emojiList.add(faceDirName[i]);
            }
            emojiList.remove("emotion_del_normal.png");
            for (int i = 0; i < pageCount; i++) {
                firstIndex = pageSize * i;
                lastIndex = pageSize * (i + 1);
                // The last page takes the remainder: with 45 names, page 2 covers indexes 40 to
                // 45.
                if (lastIndex > emojiList.size()) {
                    lastIndex = emojiList.size();//末个集合从这里结束
                }
                List<String> temp = emojiList.subList(firstIndex, lastIndex);
                List<String> realDeleteList = new ArrayList<>();
                realDeleteList.addAll(temp);
                realDeleteList.add("emotion_del_normal.png");//每个表情集合添加一个末尾删除
                facePages.add(realDeleteList);
            }
            // pageCount is reset to the number of pages actually built, and initEmojiPanel loops
            // over that count.
            pageCount = facePages.size();
            initEmojiPanel();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化表情panel内容
     * 初始化ViewPager、pageView、dots
     */
    private void initEmojiPanel() {
        // Builds one grid page and one 15 × 15 dot, with a 30 px right margin, per page. It hands
        // the pages to the ViewPager and starts with dot 0 red. Dot i belongs to page i because
        // both are added in the same pass.
        View pageView;
        for (int i = 0; i < pageCount; i++) {
            //加载gridView布局初始化每一页
            pageView = createFacePage(i);
            pageViews.add(pageView);
            View dot = new View(getActivity());
            dot.setBackgroundResource(R.drawable.dot_white);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            layoutParams.rightMargin = 30;
            llEmojiDots.addView(dot, layoutParams);
        }
        MyBaseVpAdapter adapter = new MyBaseVpAdapter(pageViews);
        vpFace.setAdapter(adapter);
        vpFace.addOnPageChangeListener(new DotsPageListener());
        // Needs at least one page; with none there is no child 0.
        llEmojiDots.getChildAt(0).setBackgroundResource(R.drawable.dot_red);
    }

    /**
     * 删除光标前的文本,删除表情时用到
     */
    private void deleteBeforeCursor() {
        // Acts as backspace for a field holding emoji keys. A selection is deleted as it is. With
        // a bare cursor, an emoji key ending right before it goes whole, otherwise one character
        // goes. Empty text or a cursor at 0 changes nothing. With "hi[ok]" and the cursor at 6,
        // findEmojiStart gives 2 and 2..6 is deleted; with "hi" and the cursor at 2, only "i"
        // goes.
        Editable editable = etTta.getText();
        int strLen = editable.length();
        if (strLen == 0) {
            return;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        if (selectionEnd > 0) {
            if (selectionEnd == selectionStart) {
                //找到表情的开始位置
                selectionStart = findEmojiStart(selectionEnd);
                if (selectionStart < 0) {//没找到表情则删除一个字符
                    selectionStart = selectionEnd - 1;
                }
            }
            editable.delete(selectionStart, selectionEnd);
            return;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tt_act, null);
        ButterKnife.bind(this, view);
        // Callbacks check this flag before touching the bound views.
        isViewAttached = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. initView copies the activity ids and creates handler, which loadReplies'
        // callbacks need, and the face pages need vpFace and llEmojiDots already bound.
        initView();
        initFacePages();
        loadReplies(false, false);
        // Watches srlTta's visible bottom to tell when the keyboard shrinks the window.
        // onDestroyView removes it.
        keyboardListener = new KeyboardLayoutListener();
        srlTta.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    @OnClick({R.id.iv_tta_face, R.id.bt_tta_send})
    public void onClick(View v) {
        // The face icon hides the keyboard and toggles the emoji panel, and the icon's selected
        // state mirrors whether the panel is shown. Send starts the post and closes the panel if
        // it is open.
        switch (v.getId()) {
            case R.id.iv_tta_face:
                Utils.hideSoftInputView(getActivity());
                if (llEmojiContainer.getVisibility() == View.GONE) {
                    llEmojiContainer.setVisibility(View.VISIBLE);
                    ivTtaFace.setSelected(true);
                } else {
                    llEmojiContainer.setVisibility(View.GONE);
                    ivTtaFace.setSelected(false);
                }
                break;
            case R.id.bt_tta_send:
                sendReply();
                if (llEmojiContainer.getVisibility() == View.VISIBLE) {
                    llEmojiContainer.setVisibility(View.GONE);
                    ivTtaFace.setSelected(false);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed before unbind nulls srlTta. Setting isViewAttached to false
        // makes pending callbacks return early.
        srlTta.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        isViewAttached = false;
        ButterKnife.unbind(this);//对应bind
    }

    /**
     * Holds the fragment weakly, so queued messages do not keep it alive. A message is dropped
     * once the fragment is gone or its view is detached.
     */
    private static class UiHandler extends Handler {
        private WeakReference<TeacherTeleTwoFragment> fragmentRef;

        public UiHandler(TeacherTeleTwoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TeacherTeleTwoFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isViewAttached) return;
            switch (msg.what) {
                case 11://加载结束
                    fragment.srlTta.setRefreshing(false);
                    break;
                case 12://加载更多
                    // Message 12 fetches the next page only while nextUrl is non-empty; otherwise
                    // it shows a toast.
                    if (!TextUtils.isEmpty(fragment.nextUrl)) {
                        fragment.loadReplies(false, true);
                    } else {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private class DotsPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //当前点变红
            int childCount = llEmojiDots.getChildCount();
            // Repaints every dot so that only the one at the selected index is red.
            for (int i = 0; i < childCount; i++) {
                llEmojiDots.getChildAt(i).setBackgroundResource(
                        (position == i) ? R.drawable.dot_red : R.drawable.dot_white);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class ReplyItemListener implements OnRvItemThreeListener {//recyclerView item点击事件

        @Override
        public void onItemClick(View view, int position) {
            // Only the teacher (userId equal to teacherId) tapping an entry whose Reply is null
            // starts anything. Tapping one's own entry is refused. Otherwise each tap toggles:
            // with the keyboard hidden it shows the keyboard, sets the reply hint and sets
            // isReplying; with the keyboard shown it hides it and clears isReplying.
            TeleInteractReply.Data data = replies.get(position);
            if (userId.equals(teacherId) && data.Reply == null) {//老师回复尚未回复的主楼层
                // replyPosition is stored even when the tap is refused, but sendReply only reads
                // it while isReplying is true.
                replyPosition = position;
                etTta.requestFocus();
                if (userId.equals(data.UserID)) {
                    Utils.hideSoftInputView(getActivity());
                    Toast.makeText(getActivity(), "不能回复自己.", Toast.LENGTH_SHORT).show();
                    isReplying = false;
                } else {
                    if (!isKeyboardShown) {
                        Utils.showSoftInputView(getActivity(), etTta);
                        String hintName = TextUtils.isEmpty(data.TrueName) ? data.UserID : data.TrueName;
                        etTta.setHint("回复 " + hintName + " :");
                        isReplying = true;
                    } else {
                        Utils.hideSoftInputView(getActivity());
                        isReplying = false;
                    }
                }
            }
        }

        @Override
        public void onInnerViewClick(int position) {
            TeleInteractReply.Data replyData = replies.get(position);
            // Opens the page of the entry's poster through Utils.toTaPageActivity, passing its
            // UserType and UserID.
            Utils.toTaPageActivity(getActivity(), replyData.UserType, replyData.UserID);
        }

        @Override
        public void onFooterClick() {
            // A footer tap takes the same message 12 path as scrolling to the end of the list.
            handler.sendEmptyMessage(12);
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Fetches page one again. handleResponse replaces the list, and message 11 stops the
            // spinner.
            loadReplies(true, false);
        }
    }

    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Asks for the next page once scrolling stops with the last item fully visible. Not
            // after the last page, while one is loading, nor before the first load has made the
            // adapter.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMoreData && !isLoadingMore) {
                if (adapter == null) return;
                // The cast relies on the LinearLayoutManager set in initView.
                LinearLayoutManager layoutManager = ((LinearLayoutManager) rvTta.getLayoutManager());
                if (layoutManager.findLastCompletelyVisibleItemPosition() ==
                        adapter.getItemCount() - 1) {
                    handler.sendEmptyMessage(12);
                }
            }
        }
    }

    private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // The first layout records srlTta's visible bottom as the baseline. Later, a smaller
            // bottom means the keyboard covers part of the window. Once the keyboard is hidden and
            // the box is empty, the reply hint and isReplying are cleared, so the next send posts
            // a new entry.
            Rect r = new Rect();
            srlTta.getGlobalVisibleRect(r);//获取视图的可见坐标
            // initialBottom stays 0 until the first layout with a visible rect gives a baseline.
            if (initialBottom == 0) {
                initialBottom = r.bottom;
                return;
            }
            if(r.bottom < initialBottom){
                isKeyboardShown = true;
            }else{
                isKeyboardShown = false;
                String content = etTta.getText().toString().trim();
                if (content.length() < 1) {
                    etTta.setHint("");
                    isReplying = false;
                }
            }
        }
    }

}
