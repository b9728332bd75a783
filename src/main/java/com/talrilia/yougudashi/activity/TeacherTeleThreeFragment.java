/*
 * Hosts a private chat screen: a WebView shows the chat page, loaded with the stored user values,
 * and below it a text box, an emoji panel and a send button post messages to a second address.
 * Both addresses come from the host TeacherTeleActivity. The emoji panel is built from the "face"
 * asset folder into ViewPager pages of grids; picking an emoji inserts "[name]" text overlaid with
 * its image at the cursor. On send, known bracketed names are mapped through ConstantVal, then the
 * text is Base64 encoded and posted with Volley.
 */
package com.talrilia.yougudashi.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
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

public class TeacherTeleThreeFragment extends BaseFragment {
    @Bind(R.id.iv_ds_x) ImageView ivDsX;
    @Bind(R.id.tv_nd_title) TextView tvNdTitle;
    @Bind(R.id.relative) RelativeLayout relative;
    @Bind(R.id.web_ds) WebView webDs;

    @Bind(R.id.vp_face) ViewPager vpFace;
    @Bind(R.id.ll_emoji_dots) LinearLayout llEmojiDots;
    @Bind(R.id.ll_emoji_container) LinearLayout llEmojiContainer;
    @Bind(R.id.iv_ds_face) ImageView ivDsFace;
    @Bind(R.id.et_ds_msg) EditText etDsMsg;
    @Bind(R.id.bt_ds_send) Button btDsSend;

    /**
     * Seven columns by three rows gives 21 cells: 20 emojis plus the delete key, hence the page
     * size columns * rows - 1 in buildEmojiPages.
     */
    private int columns = 7;
    private int rows = 3;
    /**
     * One list of asset names per page, each ending with the delete key; pageViews holds each
     * page's grid in the same order.
     */
    private List<List<String>> emojiPages = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();

    // 私聊页地址
    private String baseUrl;
    // 发送页地址
    private String sendUrl;
    // base64加密的uid
    private String encodedUser;

    public static TeacherTeleThreeFragment newInstance(){
        return new TeacherTeleThreeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_service, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the views, because both steps write into them and both
        // need the host activity.
        initWebView();
        buildEmojiPages();
    }

    /**
     * The cast requires the host to be a TeacherTeleActivity. This also sets encodedUser and
     * sendUrl, which sendMessage depends on later. The encoded name, stored password value and
     * role are appended to baseUrl as it stands, as uid, pwd and pur.
     */
    private void initWebView() {
        relative.setVisibility(View.GONE);
        String username = SPUtil.getString(getActivity(), "user_name");
        String password = SPUtil.getString(getActivity(), "user_pwd64");
        int groupid = SPUtil.getInt(getActivity(), "user_role");
        encodedUser = Md5Utils.getBase64(username);
        TeacherTeleActivity  activity= (TeacherTeleActivity) getActivity();
        baseUrl = activity.privateChatUrl;
        sendUrl = activity.interactUrl;
        String url = baseUrl + "&uid=" + encodedUser + "&pwd=" + password + "&pur=" + groupid;
        webDs.getSettings().setJavaScriptEnabled(true);
        webDs.setWebViewClient(new WebClient());
        webDs.loadUrl(url);
    }

    /**
     * Only an IOException from listing the assets is caught, which leaves the panel without pages.
     */
    private void buildEmojiPages() {
        int max = columns * rows - 1;
        try {
            List<String> allEmojiNames = new ArrayList<String>();
            String[] names = getActivity().getAssets().list("face");
            // Copies every listed name except the last one, then removes the delete key so it
            // appears only as each page's final cell.
            int count = names.length - 1;
            for (int k = 0; k < count; k++) {
                allEmojiNames.add(names[k]);
            }
            allEmojiNames.remove("emotion_del_normal.png");

            // 表情分成多页
            int pages = (count + 19) / max;
            int k = 0;
            while (k < pages) {
                int start = k * max;
                int end = (k + 1) * max;
                if (end > allEmojiNames.size())
                    end = allEmojiNames.size();
                // subList is a view of allEmojiNames, so it is copied into a new list before the
                // delete key is appended.
                List<String> sublist = allEmojiNames.subList(start, end);
                List<String> pagelist = new ArrayList<>();
                pagelist.addAll(sublist);
                pagelist.add("emotion_del_normal.png");
                emojiPages.add(pagelist);
                k++;
            }
            pageCount = emojiPages.size();
            setupPager();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one 15 by 15 pixel dot per page with a 30-pixel gap. It then marks the first dot red to
     * match the pager's starting page, which needs at least one page because getChildAt(0) is used
     * directly.
     */
    private void setupPager() {
        // 创建n个页卡
        for (int i = 0; i < pageCount; i++) {
            View v = createFaceGridPage(i);
            pageViews.add(v);

            // 创建导航点
            View dot = new View(getActivity());
            dot.setBackgroundResource(R.drawable.dot_white);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            layoutParams.rightMargin = 30;
            llEmojiDots.addView(dot, layoutParams);
        }
        MyBaseVpAdapter adapter = new MyBaseVpAdapter(pageViews);
        vpFace.setAdapter(adapter);
        vpFace.addOnPageChangeListener(new PageChangeListener());
        llEmojiDots.getChildAt(0).setBackgroundResource(R.drawable.dot_red);
    }

    private int pageCount;

    /**
     * 创建第i页的表情GridView（每行columns个）
     */
    private View createFaceGridPage(int i) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.face_gridview, null);
        GridView gv = (GridView) view.findViewById(R.id.chart_face_gv);
        List<String> sublist = emojiPages.get(i);
        FaceGvAdapter adapter = new FaceGvAdapter(sublist, getActivity());
        gv.setAdapter(adapter);
        gv.setAdapter(adapter);
        gv.setNumColumns(columns);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The tapped cell is taken to be a LinearLayout whose second child is a
                    // TextView holding the asset name. Any cast or lookup failure is caught, and
                    // the tap then does nothing.
                    LinearLayout LinearChild = (LinearLayout) view;
                    TextView childAt = (TextView) LinearChild.getChildAt(1);
                    String emojiName = childAt.getText().toString();
                    if (emojiName.contains("emotion_del_normal")) {
                        deleteBeforeCursor();
                    } else {
                        SpannableStringBuilder builder = buildEmojiSpan(emojiName);
                        insertAtCursor(builder);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        return gv;
    }

    /**
     * 为特定page的emoji 生成SpannableString
     */
    private SpannableStringBuilder buildEmojiSpan(String emojiName) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            // Example: for "face/abc.png", lastIndexOf("/") is 4 and indexOf(".") is 8, so emoji
            // is "abc" and the text is "[abc]". The span covers exactly those five characters, so
            // the box shows the picture while its text stays "[abc]". If opening the asset fails,
            // the plain text is returned without an image.
            int startIndx = emojiName.lastIndexOf("/");
            int endIndx = emojiName.indexOf(".");
            String emoji = emojiName.substring(startIndx+1, endIndx);
            String msg = "[" + emoji + "]";
            builder.append(msg);


            InputStream open = getActivity().getAssets().open(emojiName);
            Bitmap bitmap = BitmapFactory.decodeStream(open);
            ImageSpan imgSpan = new ImageSpan(getActivity(), bitmap);
            open.close();
            builder.setSpan(imgSpan, builder.length() - msg.length(), builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * 在光标处插入指定内容
     */
    private void insertAtCursor(CharSequence builder) {
        Editable editable = etDsMsg.getText();
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (start != end) {// 如果选中多个字符 先删除选中的
            editable.replace(start, end, "");
        }
        // Read again because deleting the selection moved its end back to start.
        int curPosition = Selection.getSelectionEnd(editable);
        editable.insert(curPosition, builder);
    }

    /**
     * 删除光标之前的字符
     */
    private void deleteBeforeCursor() {
        Editable editable = etDsMsg.getText();
        if (editable.length() == 0) {
            return;
        }
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        // A cursor at position 0 has nothing before it to delete.
        if (end <= 0) {
            return;
        }
        // A selection is deleted as it stands. For a bare cursor, a "]" just before it removes
        // everything back to the nearest "["; otherwise one character goes. Example: "hi[abc]"
        // with the cursor at 7 gives startIndx 2 and leaves "hi".
        int startIndx = start;
        if (end == start) { // 判断光标前是不是表情
            startIndx = findEmojiStart(end);
            if (startIndx < 0) {
                startIndx = end - 1;
            }
        }
        editable.delete(startIndx, end);
    }

    /**
     * 查找表情的开始 位置
     */
    private int findEmojiStart(int end) {
        int startIndx = -1;
        String subStr = etDsMsg.getText().toString().substring(0, end);
        // Returns the last "[" only when the character just before end is "]", otherwise -1. Any
        // bracketed text is treated this way, whether or not it came from the panel.
        if (subStr.substring(Math.max(0, subStr.length()-1), subStr.length()).contains(("]"))) {
            int start = subStr.lastIndexOf("[");
            if (start >= 0) {
                startIndx = start;
            }
        }
        return startIndx;
    }


    @OnClick({R.id.iv_ds_face, R.id.et_ds_msg, R.id.bt_ds_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_ds_face:
                // The keyboard is hidden first so it does not cover the panel; the icon's selected
                // state mirrors whether the panel is showing.
                Utils.hideSoftInputView(getActivity());
                if (llEmojiContainer.getVisibility()==View.GONE){
                    llEmojiContainer.setVisibility(View.VISIBLE);
                    ivDsFace.setSelected(true);
                    return;
                }
                llEmojiContainer.setVisibility(View.GONE);
                ivDsFace.setSelected(false);
                break;
            case R.id.et_ds_msg:
                // Tapping the text box closes an open emoji panel so the keyboard can take its
                // place.
                if (llEmojiContainer.getVisibility() != View.VISIBLE)
                    break;
                llEmojiContainer.setVisibility(View.GONE);
                ivDsFace.setSelected(false);
                break;
            case R.id.bt_ds_send:
                boolean isLogin = SPUtil.getBoolean(getActivity(), "user_is_login", false);
                if (!isLogin) {
                    Utils.showLoginSnackBar(getActivity());
                    return;
                }
                sendMessage();
                break;
        }
    }

    private void sendMessage() {
        String msg = etDsMsg.getText().toString().trim();
        // Trimming makes whitespace-only text count as empty.
        if (!(msg.length() >= 1)) {
            Utils.showTopToast(getActivity(), "不能发送空内容哦");
            return;
        }
        // The button stays disabled until a success or error callback re-enables it.
        btDsSend.setClickable(false);
        btDsSend.setSelected(true);

        int pos = 0;
        List<String> gifs = Arrays.asList(ConstantVal.gif);
        String[] emojis = ConstantVal.emojiName;
        // Example: if "abc" is at index i of ConstantVal.gif, "hi[abc]" becomes "hi[" +
        // emojiName[i] + "]"; only the text between the brackets changes. A "[" with no later "]"
        // is left alone, since the replacement also needs pos2.
        while ((pos = msg.indexOf("[", pos)) != -1) {
            // 取得并替换表情符号
            String emojiCode = msg;
            int pos2 = msg.indexOf("]", pos);
            if (pos2 != -1) {
                emojiCode = msg.substring(pos + 1, pos2);
            }
            int index = gifs.indexOf(emojiCode);
            if (index != -1 && pos2 != -1) {
                msg = msg.substring(0, pos + 1) + emojis[index] + msg.substring(pos2);
            }
            // Stepping past the current "[" stops the loop from matching it again. The search runs
            // on the updated msg, so positions stay right after a replacement of different length.
            pos++;
            if (msg.indexOf("[", pos) < 0) {
                break;
            }
            pos = msg.indexOf("[", pos);
        }

        // Final so the anonymous request can read it in getParams.
        final String msg_64 = Md5Utils.getBase64(msg);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sendUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("mylog", "send resp : "+response);
                // By the time the response arrives, the fragment may be detached or its views
                // unbound, leaving getActivity() or the fields null. The callback stops there, and
                // only a success clears the text box.
                if (getActivity() == null || etDsMsg == null) {
                    return;
                }
                Utils.hideSoftInputView(getActivity());
                etDsMsg.setText("");
                btDsSend.setClickable(true);
                btDsSend.setSelected(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("mylog", "error : "+error.toString());
                if (getActivity() == null || btDsSend == null) {
                    return;
                }
                Utils.showTopToast(getActivity(), "发送失败");
                btDsSend.setClickable(true);
                btDsSend.setSelected(false);
            }
        }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> map=new HashMap<>();
                map.put("uid", encodedUser);
                map.put("msg", msg_64);
                return map;
            }
        };
        VolleyUtil.getQueue(getActivity()).add(stringRequest);
    }

    private class WebClient extends WebViewClient {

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

        /**
         * Every link is loaded in this same WebView instead of being passed to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which the Volley callbacks check before touching them.
        ButterKnife.unbind(this);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Exactly one dot is added per page in page order, so index i matches page i; only the
            // selected page's dot is painted red.
            int count = llEmojiDots.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = llEmojiDots.getChildAt(i);
                child.setBackgroundResource(position == i ? R.drawable.dot_red : R.drawable.dot_white);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }


    }
}
