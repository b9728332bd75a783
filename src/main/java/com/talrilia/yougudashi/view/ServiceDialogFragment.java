/*
 * Runs a full-screen chat dialog: a WebView shows the conversation page, and an input row sends
 * messages with a POST request through Volley. onActivityCreated first runs initWeb, which reads
 * the stored login and derives gid and uId64, and then initFace, which splits the emoji assets
 * into grid pages with dot indicators. Picking an emoji inserts a bracketed name carrying an
 * ImageSpan into the input. sendMsg rewrites those names through ConstantVal before encoding the
 * text, and because it reuses gid and uId64, it depends on initWeb having run first.
 */
package com.talrilia.yougudashi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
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
import com.talrilia.yougudashi.constant.ConstantVal;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDialogFragment extends DialogFragment {
    @Bind(R.id.iv_ds_x)
    ImageView ivDsX;
    @Bind(R.id.web_ds)
    WebView web;
    @Bind(R.id.iv_ds_face)
    ImageView ivDsFace;
    @Bind(R.id.et_ds_msg)
    EditText etMsg;
    @Bind(R.id.bt_ds_send)
    Button btDsSend;
    @Bind(R.id.vp_face)
    ViewPager vpFace;
    @Bind(R.id.ll_emoji_dots)
    LinearLayout llEmojiDots;
    @Bind(R.id.ll_emoji_container)
    LinearLayout llEmojiContainer;
    private String gid;
    /**
     * columns times rows sets the grid size; one cell on each page is kept for the delete key.
     */
    private int columns = 7;// 列
    private int rows = 3;// 行
    private String uId64;
    /**
     * Holds one grid view per emoji page, in page order, as the pager adapter's pages.
     */
    private List<View> pages = new ArrayList<>();// 每页显示表情Adapter
    /**
     * Holds the asset names for each page, each list ending with the delete icon.
     */
    private List<List<String>> pageList = new ArrayList<>();
    private int totalPages;
    private String chatUrl;
    private String sendUrl;

    /**
     * The URLs go into the arguments, so onCreate can read them back; a fragment built with the
     * bare constructor has no arguments, and onCreate would then fail.
     */
    public static ServiceDialogFragment newInstance(String chatUrl, String sendUrl) {
        Bundle args = new Bundle();
        args.putString("chatUrl", chatUrl);
        args.putString("sendUrl", sendUrl);
        ServiceDialogFragment fragment = new ServiceDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a no-title theme, so the dialog fills the window instead of showing as a small
        // floating box.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
        Bundle arguments = getArguments();
        chatUrl = arguments.getString("chatUrl");
        sendUrl = arguments.getString("sendUrl");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_service, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWeb();
        initFace();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web view is destroyed before unbind nulls the field that refers to it.
        web.destroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart because the dialog and its window exist by then.
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimTopBottom);
    }

    @OnClick({R.id.iv_ds_x, R.id.iv_ds_face, R.id.et_ds_msg, R.id.bt_ds_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ds_x:
                dismiss();
                break;
            case R.id.iv_ds_face:
                // Hides the keyboard before toggling, so the keyboard and the emoji panel are not
                // open together; the icon's selected state mirrors whether the panel is visible.
                Utils.hideSoftInputView(getActivity());
                if (llEmojiContainer.getVisibility() == View.GONE) {
                    llEmojiContainer.setVisibility(View.VISIBLE);
                    ivDsFace.setSelected(true);
                } else {
                    llEmojiContainer.setVisibility(View.GONE);
                    ivDsFace.setSelected(false);
                }
                break;
            case R.id.et_ds_msg:
                if (llEmojiContainer.getVisibility() == View.VISIBLE) {
                    llEmojiContainer.setVisibility(View.GONE);
                    ivDsFace.setSelected(false);
                }
                break;
            case R.id.bt_ds_send:
                sendMsg();
                break;
        }
    }

    private void sendMsg() {
        final String msgContent = etMsg.getText().toString().trim();
        if (msgContent.length() < 1) {
            Utils.showTopToast(getActivity(), "不能发送空内容哦");
            return;
        }
        final List<String> gifNames = Arrays.asList(ConstantVal.gif);
        String[] emojiNames = ConstantVal.emojiName;
        String realMsg = msgContent;
        // Walks each "[" in the text. When the bracketed name is found in ConstantVal.gif at index
        // i, it is replaced in place by emojiNames[i]. For example, "ok[x]" with "x" at index 3 of
        // gif becomes "ok[" + emojiNames[3] + "]". So emojiName must have an entry for every gif
        // index that can match.
        for (int start = 0; ; ) {
            start = realMsg.indexOf("[", start);
            if (start == -1) {
                break;
            }
            String emoji = null;
            int end = realMsg.indexOf("]", start);
            if (end != -1) {
                emoji = realMsg.substring(start + 1, end);
            } else {
                // With no closing "]" the whole text is looked up, but no rewrite happens, because
                // the check below also needs end != -1.
                emoji = realMsg;
            }

            int index = gifNames.indexOf(emoji);
            if (index != -1 && end != -1) {
                realMsg = realMsg.substring(0, start + 1) + emojiNames[index] + realMsg.substring(end);
            }
            // Stepping past the current "[" keeps a bracket that was not rewritten from being
            // found again.
            start++;

            if (realMsg.indexOf("[", start) >= 0) {
                start = realMsg.indexOf("[", start);
            }
        }
        final String etContent64 = Md5Utils.getBase64(realMsg);

        // Without a sendUrl, the default path is built from gid and uId64, which initWeb sets. The
        // message itself travels in the POST body from getParams, not in the query string.
        String sendMsgPath = TextUtils.isEmpty(sendUrl)
                ? "http://chat.example:8080/talk/AppChat/SendMsg?tid=2&gid=" + gid + "&uid=" + uId64 + "&msg="
                : sendUrl;
        StringRequest sendMsgRequest = new StringRequest(Request.Method.POST, sendMsgPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after the view was unbound or after the fragment was
                // detached, and both cases are skipped.
                if (etMsg == null || getActivity() == null) {
                    return;
                }
                Utils.hideSoftInputView(getActivity());
                etMsg.setText("");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("error: " + volleyError.toString());
                if (getActivity() != null) {
                    Utils.showTopToast(getActivity(), "发送失败，请重试");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("uid", uId64);
                map.put("msg", etContent64);
                return map;
            }
        };
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        queue.add(sendMsgRequest);
    }

    private void initWeb() {
        String loginName = SPUtil.getString(getActivity(), "user_name");
        String loginPwd64 = SPUtil.getString(getActivity(), "user_pwd64");
        int role = SPUtil.getInt(getActivity(), "user_role");
        // uId64 and gid are stored in fields because sendMsg uses them too. gid is the role plus
        // 4, so role 1 gives "5".
        uId64 = Md5Utils.getBase64(loginName);

        gid = String.valueOf((role + 4));

        String url;
        if (TextUtils.isEmpty(chatUrl)) {
            url = "http://chat.example:8080/talk/OnLine/Index?tid=2&gid=" + gid + "&uid=" + uId64 + "&pwd=" + loginPwd64 + "&pur=" + role;
        } else {
            // The extra parameters are appended with "&", so a supplied chatUrl must already
            // contain a query string.
            url = chatUrl + "&uid=" + uId64 + "&pwd=" + loginPwd64 + "&pur=" + role;
        }
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        // The custom client keeps link navigation inside this WebView.
        web.setWebViewClient(new MyWebViewClient());
        web.loadUrl(url);
    }

    private void initFace() {
        // With 7 columns and 3 rows, page is 20 emoji slots, and the 21st cell takes the delete
        // icon.
        int page = columns * rows - 1;
        try {
            String[] emoji = getActivity().getAssets().list("face");
            // The loop copies only the first len names, so the last name in the asset listing is
            // left out.
            int len = emoji.length - 1;
            // This is a ceiling division by 20: a listing of 45 files gives len 44, and (44 + 19)
            // / 20 gives 3 pages.
            int etPages = (len + 19) / page;

            List<String> emoList = new ArrayList<String>();
            for (int i = 0; i < len; i++) {
                emoList.add(emoji[i]);
            }
            // The delete icon is removed from the pool, so it appears only as the fixed last cell
            // on each page.
            emoList.remove("emotion_del_normal.png");
            for (int i = 0; i < etPages; i++) {

                int start = i * page;
                int end = (i + 1) * page;
                // The last page is clipped to the list size, so it can hold fewer than 20 emoji.
                if (end > emoList.size()) {
                    end = emoList.size();
                }
                List<String> subEmoList = emoList.subList(start, end);
                List<String> emoIndex = new ArrayList<String>();
                emoIndex.addAll(subEmoList);
                emoIndex.add("emotion_del_normal.png");

                pageList.add(emoIndex);
            }
            totalPages = pageList.size();
            initFacesPages();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 初始化
    private void initFacesPages() {
        // Adds one grid page and one 15 by 15 indicator dot, with a 30 right margin, for each
        // page, so the dot index matches the page index.
        for (int i = 0; i < totalPages; i++) {
            View view = viewPagerItem(i);
            pages.add(view);

            View dot = new View(getActivity());
            dot.setBackgroundResource(R.drawable.dot_white);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.rightMargin = 30;
            llEmojiDots.addView(dot, params);
        }

        MyBaseVpAdapter vpAdapter = new MyBaseVpAdapter(pages);
        vpFace.setAdapter(vpAdapter);
        vpFace.addOnPageChangeListener(new MyOnPageChangeListener());
        // The first page starts as the selected one, so its dot starts red.
        llEmojiDots.getChildAt(0).setBackgroundResource(R.drawable.dot_red);
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Paints the dot at the selected position red and every other dot white.
            int childCount = llEmojiDots.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = llEmojiDots.getChildAt(i);
                int resId = position == i ? R.drawable.dot_red : R.drawable.dot_white;
                child.setBackgroundResource(resId);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    // 每个表情页
    private View viewPagerItem(int position) {
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.face_gridview, null);// 表情布局
        // The grid itself is returned as the page, not the inflated root.
        GridView gridView = (GridView) view.findViewById(R.id.chart_face_gv);
        List<String> subList = pageList.get(position);

        FaceGvAdapter eadapter = new FaceGvAdapter(subList, getActivity());

        gridView.setAdapter(eadapter);
        gridView.setNumColumns(columns);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The asset name is read from child 1 of the item layout, so this depends on
                    // the item layout that FaceGvAdapter builds. Any failure is caught and
                    // printed.
                    String filename = ((TextView) ((LinearLayout) view).getChildAt(1)).getText().toString();
                    if (filename.contains("emotion_del_normal")) {
                        // 删除按钮
                        deleteFace();
                    } else {
                        SpannableStringBuilder fac = getFace(filename);
                        insertFace(fac);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return gridView;
    }

    // 删除表情操作
    private void deleteFace() {
        // With an empty field there is nothing to delete.
        if (etMsg.getText().length() == 0) {
            return;
        }

        int cursor = Selection.getSelectionStart(etMsg.getText());
        int end = Selection.getSelectionEnd(etMsg.getText());

        // With a collapsed cursor, an image span that ends at the cursor is deleted whole;
        // otherwise one character is deleted. A selection is removed entirely, and a cursor at 0
        // does nothing.
        if (end > 0) {
            if (end == cursor) {
                cursor = isDeleteStrPng(end);
                if (cursor < 0) {
                    etMsg.getText().delete(end - 1, end);
                    return;
                }
            }
            etMsg.getText().delete(cursor, end);
        }
    }

    // 根据光标位置判断是否是表情字符串文件，是返回地址index，否返回-1
    private int isDeleteStrPng(int end) {
        // Looks at spans that overlap the character before end, and returns the start of one that
        // ends exactly at end.
        ImageSpan[] spans = etMsg.getText().getSpans(end - 1, end, ImageSpan.class);
        for (ImageSpan span : spans) {
            if (etMsg.getText().getSpanEnd(span) == end) {
                return etMsg.getText().getSpanStart(span);
            }
        }
        return -1;
    }

    private SpannableStringBuilder getFace(String fileName_tmp) {
        // 一般表情
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        try {
            // Builds the tag from the text between the last "/" and the first ".": "face/f01.png"
            // gives "[f01]".
            String str_png = "[" + fileName_tmp.substring(fileName_tmp.lastIndexOf("/") + 1, fileName_tmp.indexOf(".")) + "]";
            ssb.append(str_png);
            InputStream is = getActivity().getAssets().open(fileName_tmp);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
            ImageSpan imageSpan = new ImageSpan(getActivity(), bitmap);
            // The span covers the whole tag, so the tag shows as one image and deleteFace can
            // remove it in one step.
            ssb.setSpan(imageSpan, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If an exception is thrown, the builder is returned as far as it got, possibly holding
        // the tag text without an image.
        return ssb;
    }

    // 在光标所在处插入表情
    private void insertFace(CharSequence text) {
        // 得到当前光标的位置
        int start = Selection.getSelectionStart(etMsg.getText());
        int end = Selection.getSelectionEnd(etMsg.getText());
        // A selection is cleared first, so the emoji replaces the selected text.
        if (start != end) {
            etMsg.getText().replace(start, end, "");
        }
        int curosr = Selection.getSelectionEnd(etMsg.getText());
        // 在光标所在的位置插入字符串
        etMsg.getText().insert(curosr, text);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every navigated URL in this same view and returns true, so the system browser
            // is never opened.
            view.loadUrl(url);
            return true;
        }
    }
}
