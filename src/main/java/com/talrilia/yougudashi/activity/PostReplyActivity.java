/*
 * Lets the user write a reply with an emoji panel and post it to one of two endpoints chosen by
 * the fromRemind extra. onCreate binds the views and reads the postId and fromRemind extras.
 * loadEmojis then splits the face asset names into pages, and setupEmojiPager builds one grid and
 * one indicator dot per page. Tapping a grid cell either inserts a bracketed emoji key drawn as an
 * image at the cursor, or, for the delete cell, removes the character or whole bracketed key
 * before the cursor. On send, submitReply rewrites recognised keys, posts the text and closes the
 * screen once the server accepts it.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.FaceGvAdapter;
import com.talrilia.yougudashi.adapter.MyBaseVpAdapter;
import com.talrilia.yougudashi.constant.ConstantVal;
import com.talrilia.yougudashi.impl.MyEditLengthListener;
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

/*
* 回复帖子或回复帖子的回复
*/

public class PostReplyActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.back_post)
    ImageView backPost;
    @Bind(R.id.edit_reply)
    EditText editReply;
    @Bind(R.id.vp_face)
    ViewPager vpFace;
    @Bind(R.id.ll_emoji_dots)
    LinearLayout llEmojiDots;
    @Bind(R.id.ll_emoji_container)
    LinearLayout llEmojiContainer;
    @Bind(R.id.iv_chat_face)
    ImageView ivChatFace;
    @Bind(R.id.tv_send)
    TextView tvSend;
    private String postId;
    /**
     * Columns and rows of each emoji grid; one cell per page is kept for the delete button, so 7 x
     * 3 leaves 20 emoji cells.
     */
    private int emojiColumns = 7;
    private int pageCount;
    private int emojiRows = 3;// 行数
    /**
     * One list of asset names per page, filled once by loadEmojis; page i here matches pageViews
     * entry i and dot i in llEmojiDots.
     */
    private List<List<String>> facePages = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();
    /**
     * Chooses the endpoint, the content and ID parameter names, and which result code is set on
     * success.
     */
    private boolean fromRemind = false;

    // 创建表情的内容
    private SpannableStringBuilder createEmojiSpan(String emojiName) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // Any failure while parsing the name or reading the asset is caught, so the builder can
        // come back holding only the key text without an image, or empty.
        try {
            // 提取表情符号
            String key = "[" + emojiName.substring(emojiName.lastIndexOf("/")+1, emojiName.indexOf(".")) + "]";
            // The key is the text between the last slash and the first dot, e.g. "face/smile.png"
            // gives "[smile]". The span covers the whole key, so the field's text keeps the key
            // while showing the image.
            spannableString.append(key);
            // 通过流获取表情bitmap
            InputStream is = this.getAssets().open(emojiName);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            //创建ImageSpan
            ImageSpan imageSpan = new ImageSpan(this, bitmap);
            // The bitmap is already decoded into the span, so the stream is closed before the span
            // is attached.
            is.close();
            //	添加到SpannableString
            spannableString.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    // 创建表情每一页的界面
    private View createFacePage(int position) {
        // Each call inflates a fresh face_gridview layout and keeps only its grid, which becomes
        // one pager page.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        GridView childView = (GridView) layoutInflater.inflate(R.layout.face_gridview, null).
                findViewById(R.id.chart_face_gv);
        List<String> list = facePages.get(position);
        FaceGvAdapter adapter = new FaceGvAdapter(list, this);
        childView.setAdapter(adapter);
        childView.setAdapter(adapter);
        childView.setNumColumns(emojiColumns);
        // 添加事件
        childView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The text of the clicked cell's second child is taken as the asset name and
                    // decides between deleting and inserting.
                    String emojiName = ((TextView) ((LinearLayout) view).getChildAt(1)).getText().toString();
                    // 如果点击了最后一个回退按钮,则调用删除键事件
                    if (emojiName.contains("emotion_del_normal")) {
                        deleteBackward();
                    } else {
                        SpannableStringBuilder spannableString = createEmojiSpan(emojiName);
                        //光标所在位置插入文字
                        insertText(spannableString);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        return childView;
    }

    /**
     * onClick is the single listener for all three views and dispatches on the view ID; this must
     * run after ButterKnife.bind.
     */
    private void bindClickListeners() {
        backPost.setOnClickListener(this);
        ivChatFace.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }


    // 插入emoj文字
    private void insertText(CharSequence text) {
        Editable mEditable = editReply.getText();
        // 判断选中的文字数,删掉,向EditText中添加文字
        int start = Selection.getSelectionStart(mEditable);
        int end = Selection.getSelectionEnd(mEditable);
        // A selected range is cleared first, so the emoji replaces the selection instead of
        // landing beside it.
        if (start != end) {
            mEditable.replace(start, end, "");
        }
        // After the replace the selection collapses to the old start, so the end is read again for
        // the insertion point; e.g. selecting 2..5 removes three characters and inserts at 2.
        mEditable.insert(Selection.getSelectionEnd(mEditable), text);
    }

    // 光标前若是表情字符串,返回其起始位置,否则返回-1
    private int findEmojiStart(int end) {
        int result = -1;
        // Only the last character before the cursor is checked for "]", then the nearest "["
        // before the cursor is taken as the start. E.g. "ab[smile]" with the cursor at 9 returns
        // 2; with no "[" it returns -1.
        String content_left = editReply.getText().toString().substring(0, end);
        // chars holds at most the one character before the cursor; for end 0 it is empty and the
        // method returns -1.
        String chars = content_left.substring(Math.max(0, content_left.length() - 1), content_left.length());
        if (chars.contains("]")) {
            int start = content_left.lastIndexOf("[");
            if (start >= 0) {
                result = start;
            }
        }
        return result;
    }

    private void submitReply() {
        String content = editReply.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input is rejected with a toast and nothing
        // is sent.
        if (content.length() < 1){
            Utils.showTopToast(this,"内容不能为空！");
            return;
        }

        // The send button stays disabled and shown selected until the request fails or returns an
        // unrecognised body; on accepted replies the activity finishes instead.
        tvSend.setClickable(false);
        tvSend.setSelected(true);
        Utils.showTopToast(this, "正在提交，请稍候...");

        // gif and emojiName are read as parallel arrays: a key found at index pos in gif is
        // swapped for emojiName at the same pos.
        List<String> gifList = Arrays.asList(ConstantVal.gif);
        String[] emojiName = ConstantVal.emojiName;

        // 将输入内容中的表情符号替换为对应的表情名
        int find_s = 0, find_e = 0, index = 0;
        String result = null; // 最后插入的新字符串
        result = content;
        String emoji;

        // Rewrites each "[x]" whose x is in ConstantVal.gif into "[" + emojiName at the same index
        // + "]", keeping the brackets. Only the text between this pair of brackets is replaced.
        // index always moves past the current "[", so the loop ends.
        while ((find_s = result.indexOf("[", index)) != -1) {
            emoji = result;

            find_e = result.indexOf("]", find_s);
            Log.i("mylog", " end i : " + find_e);
            if (find_e != -1)
                emoji = result.substring(find_s + 1, find_e);

            int pos = gifList.indexOf(emoji);
            if (pos != -1) {
                // Only the inner text is swapped; e.g. with gif[3] = "a1" and emojiName[3] = "x",
                // "hi[a1]!" becomes "hi[x]!".
                result = result.substring(0, find_s + 1) + emojiName[pos] + result.substring(find_e);
            }
            index = find_s + 1;
            int next_init = result.indexOf("[", index);
            if (next_init >= 0)
                index = next_init;
        }

        String user = SPUtil.getString(this, "user_name");
        // The rewritten text, not the raw input, goes through Md5Utils.getBase64 and is sent under
        // the content parameter.
        String contents = Md5Utils.getBase64(result);
        final Map<String, String> params = new HashMap<>();
        String url;
        String jsonName;//内容参数名
        // The branches differ in endpoint, in the content parameter name and in sending the ID as
        // ReplyPostID or PostID; both send UserID from the saved user_name.
        if (fromRemind) {
            url = "http://api.example:8080/api/AppPost/AddReplys";
            jsonName = "Contents";
            params.put("UserID", user);
            params.put("ReplyPostID", postId);
        } else {
            url = "http://api.example:8080/api/AppPost/AddReplyPost";
            jsonName = "ReplyPostContent";
            params.put("UserID", user);
            params.put("PostID", postId);
        }
        params.put(jsonName, contents);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                handleReply(s);
            }

            private void handleReply(String s) {
                Log.i("mylog", "reply : " + s);
                // The whole response body is compared: "1" is shown as posted, "-1" as held for
                // review, and any other body as a failure.
                switch (s) {
                    case "1":
                        Utils.showTopToast(PostReplyActivity.this, "发表成功！");
                        // Result code 31 or 32 tells the caller which kind of reply was posted;
                        // the review case finishes without setting a result.
                        setResult(fromRemind ? 31 : 32);
                        break;
                    case "-1":
                        Utils.showTopToast(PostReplyActivity.this, "您的发表已提交审核");
                        break;
                    // Returning here skips finish, so the screen stays open with the text and the
                    // send button is enabled for another try.
                    default:
                        Utils.showTopToast(PostReplyActivity.this, "发表失败！");
                        tvSend.setClickable(true);
                        tvSend.setSelected(false);
                        return;
                }

                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("mylog", "reply error : " + volleyError.toString());
                Utils.showTopToast(PostReplyActivity.this, "请求数据失败");
                // On a request error the screen stays open and send becomes clickable again.
                tvSend.setClickable(true);
                tvSend.setSelected(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

        };
        VolleyUtil.getQueue(this).add(request);
    }

    private void loadEmojis() {
        // pageSize is 7 * 3 - 1 = 20 emoji cells, leaving the 21st cell for the delete button.
        int pageSize = emojiColumns * emojiRows - 1;
        try {
            String[] faces = getAssets().list("face");//获取face文件夹下的所有文件(文件名字)的数组
            // One file in face is the delete icon, so it is not counted as an emoji.
            int itemCount = faces.length - 1;// 实际表情总数
            // 计算页数
            int pageNumber = (itemCount + pageSize - 1) / pageSize;
            List<String> faceList = new ArrayList<>();
            //将face文件夹中的文件列表赋值给faceList
            for (int i = 0; i < faces.length; i++) {
                faceList.add(faces[i]);
            }
            // The delete icon is taken out before slicing so that it appears once per page, at the
            // end.
            faceList.remove("emotion_del_normal.png");// 移除删除按钮
            // The page count rounds up; e.g. 45 emojis give (45 + 19) / 20 = 3 pages of 20, 20 and
            // 5 names, each with the delete icon added, so 21, 21 and 6 cells.
            for (int i = 0; i < pageNumber; i++) {
                // 将faceList中的内容按页赋给subList
                List<String> subList = faceList.subList(i * pageSize, (i + 1) * pageSize > faceList.size() ? faceList.size() : (i + 1) * pageSize);
                // subList is a view of faceList, so it is copied before the delete icon is
                // appended.
                List<String> list = new ArrayList<>();
                list.addAll(subList);
                list.add("emotion_del_normal.png");// 每页加上删除按钮
                facePages.add(list);
            }
            // pageCount is set only here, once facePages is complete, and drives the loop in
            // setupEmojiPager.
            pageCount = facePages.size();
            // 提交显示表情
            setupEmojiPager();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setupEmojiPager() {
        // A page view and a 15 x 15 dot are made per page in the same order, so dot i belongs to
        // page i; the first dot is then marked red.
        for (int i = 0; i < pageCount; i++) {
            View view = createFacePage(i);
            pageViews.add(view);
            View dot = new View(this);
            dot.setBackgroundResource(R.drawable.dot_white);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.rightMargin = 30;
            llEmojiDots.addView(dot, params);
        }
        // 设置Adapter
        vpFace.setAdapter(new MyBaseVpAdapter(pageViews));
        // 设置监听
        vpFace.addOnPageChangeListener(new DotPageChangeListener());
        // 设置第一个页面的红点

        llEmojiDots.getChildAt(0).setBackgroundResource(R.drawable.dot_red);
    }


    /**
     * Marks red only the dot whose index equals the selected page and turns the rest white; the
     * scroll callbacks do nothing.
     */
    private class DotPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // 获得dot数目
            int dotNumber = llEmojiDots.getChildCount();
            for (int i = 0; i < dotNumber; i++) {
                View dot = llEmojiDots.getChildAt(i);
                if (position == i)
                    dot.setBackgroundResource(R.drawable.dot_red);
                else
                    dot.setBackgroundResource(R.drawable.dot_white);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    // 单击删除按钮的删除响应
    private void deleteBackward() {
        // An empty field has nothing to delete, so the cursor lookup is skipped.
        if (editReply.getText().length() == 0) return;

        int start = Selection.getSelectionStart(editReply.getText());// 选中起始位置
        int end = Selection.getSelectionEnd(editReply.getText());// 选中结束位置
        if (end > 0) {
            // With no selection, the range widens to a whole bracketed key ending at the cursor if
            // findEmojiStart finds one; otherwise only the character before the cursor goes. E.g.
            // "hi[x]" with the cursor at 5 deletes 2..5, leaving "hi".
            if (end == start) {
                /*判断是否删除表情*/
                int findStart = findEmojiStart(end);
                if (findStart >= 0)
                    start = findStart;
                else {
                    editReply.getText().delete(end - 1, end);//删除光标前一个字符
                    return;
                }
            }
            // Reached for a selected range, which is deleted as is, or for an emoji key found
            // before the cursor.
            editReply.getText().delete(start, end);// 删除选中内容或表情字符串
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_post:
                finish();
                break;
            case R.id.iv_chat_face:
                // Each tap hides the soft keyboard and toggles the panel, keeping the face
                // button's selected state in step with its visibility.
                Utils.hideSoftInputView(this);
                if (llEmojiContainer.getVisibility() == View.GONE) {
                    llEmojiContainer.setVisibility(View.VISIBLE);
                    ivChatFace.setSelected(true);
                } else {
                    llEmojiContainer.setVisibility(View.GONE);
                    ivChatFace.setSelected(false);
                }
                break;
            case R.id.tv_send:
                // submitReply can return early on empty text; the keyboard and emoji panel are
                // closed either way.
                submitReply();
                Utils.hideSoftInputView(this);
                if (llEmojiContainer.getVisibility() == View.VISIBLE) {
                    llEmojiContainer.setVisibility(View.GONE);
                    ivChatFace.setSelected(false);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        // Views must be bound before loadEmojis and bindClickListeners use them.
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this); // 设置statusBar颜色
        Intent intent = getIntent();
        postId = intent.getStringExtra("postId");
        // A missing fromRemind defaults to false, which selects the PostID branch in submitReply.
        fromRemind = intent.getBooleanExtra("fromRemind", false);
        editReply.addTextChangedListener(new MyEditLengthListener(this, 500, null));
        loadEmojis(); //加载表情布局
        bindClickListeners();
    }
}
