/*
 * Runs a customer-service chat screen: a WebView shows the conversation page while native controls
 * compose and send messages. Startup reads the stored user name, password and role to derive
 * userIdHash and groupId, which the text post and picture uploads reuse later. Emoji asset names
 * are split into 3 × 7 grid pages, each ending in a delete cell; tapping a cell inserts a
 * bracketed name drawn as an image span, and sending swaps bracketed names through ConstantVal
 * tables before a Volley POST. A picked or captured picture is written to picturePath and
 * uploaded, and a successful upload reloads the WebView through MainHandler.
 */
package com.talrilia.yougudashi.activity;

import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.HttpUpload;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Deprecated
public class CustomerServiceActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.back_kf)
    ImageView backKf;
    @Bind(R.id.web)
    WebView web;
    @Bind(R.id.iv_chat_option)
    ImageView ivChatOption;

    @Bind(R.id.et_msg)
    EditText etMsg;
    @Bind(R.id.bt_chat_send)
    Button btChatSend;
    @Bind(R.id.iv_chat_face)
    ImageView ivChatFace;
    @Bind(R.id.iv_chat_photo)
    ImageView ivChatPhoto;
    @Bind(R.id.iv_chat_camera)
    ImageView ivChatCamera;
    @Bind(R.id.ll_chat_option)
    LinearLayout llChatOption;
    @Bind(R.id.vp_face)
    ViewPager vpFace;
    @Bind(R.id.ll_emoji_dots)
    LinearLayout llEmojiDots;
    @Bind(R.id.ll_emoji_container)
    LinearLayout llEmojiContainer;
    /**
     * Each emoji page has columnCount × rowCount = 7 × 3 = 21 cells: 20 emoji names plus the
     * delete icon in the last cell.
     */
    private int columnCount = 7;
    private int rowCount = 3;
    /**
     * loadEmojiList sets this to emojiPages.size() just before setupEmojiPager uses it as the
     * number of pages and dots.
     */
    private int pageCount;
    /**
     * The view at index i is built from emojiPages index i, and child i of llEmojiDots is its dot.
     */
    private List<View> facePages = new ArrayList<>();
    private List<List<String>> emojiPages = new ArrayList<>();
    /**
     * 消息发送链接中必要的参数
     */
    private String userIdHash, groupId;
    /**
     * 从相册或相机获取图片后要上传的图片保存在存储器中的路径
     */
    private String picturePath = null;
    /**
     * 开启线程上传图片
     */
    private UploadRunnable uploadRunnable;
    /**
     * Created on the UI thread in initListeners, so its messages are handled there even when
     * upload callbacks send them from other threads.
     */
    private MainHandler mainHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerservice);
        // Binding must come first because every later step reads bound views. initWebChat must run
        // before any send or upload because it sets userIdHash and groupId, and initListeners
        // creates mainHandler, which upload success needs.
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        initWebChat();
        loadEmojiList();
        initListeners();
    }

    /**
     * 初始化ViewPager显示表情图片的内容
     */
    private void setupEmojiPager() {
        // Each page gets a grid and a 15 × 15 pixel dot with a 30 pixel right margin, added in
        // page order so dot index equals page index.
        for (int i = 0; i < pageCount; i++) {
            View view = createFacePage(i);
            facePages.add(view);
            View dot = new View(this);
            dot.setBackgroundResource(R.drawable.dot_white);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.rightMargin = 30;
            llEmojiDots.addView(dot, params);
        }
        MyBaseVpAdapter adapter = new MyBaseVpAdapter(facePages);
        vpFace.setAdapter(adapter);
        vpFace.addOnPageChangeListener(new PageChangeListener());
        // Highlights the first dot unconditionally, so this assumes at least one page exists;
        // PageChangeListener moves the highlight afterwards.
        llEmojiDots.getChildAt(0).setBackgroundResource(R.drawable.dot_red);
    }

    /**
     * 加载显示表情图片
     *
     * @param i 页的下标
     * @return 表情页面
     */
    private View createFacePage(int i) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.face_gridview, null);
        GridView gv = (GridView) view.findViewById(R.id.chart_face_gv);
        List<String> item = emojiPages.get(i);
        gv.setAdapter(new FaceGvAdapter(item, this));
        gv.setNumColumns(columnCount);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    LinearLayout layout = (LinearLayout) view;
                    // The cell's second child is read as a TextView holding the emoji asset path.
                    // A failed cast or a missing child is caught below and only printed.
                    String emojiName = ((TextView) layout.getChildAt(1)).getText().toString();
                    if (emojiName.contains("emotion_del_normal")) {
                        deleteEmoji();
                        return;
                    }
                    SpannableStringBuilder sb = buildEmojiSpan(emojiName);
                    insertText(sb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return gv;
    }

    /**
     * 用Emoji表情的文本建立图文混排列表项
     *
     * @param emojiName 表情的文本对应的asset图片路径
     * @return 图文混排对应的对象
     */
    private SpannableStringBuilder buildEmojiSpan(String emojiName) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        try {
            // Keeps the text between the last slash and the first dot, in brackets. For example,
            // face/smile.png gives [smile], and a name without a slash starts at index 0.
            sb.append("[" + emojiName.substring(emojiName.lastIndexOf("/") + 1, emojiName.indexOf(".")) + "]");
            // If opening or decoding the asset fails, the bracketed text is still returned, only
            // without an image span.
            InputStream is = getAssets().open(emojiName);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            ImageSpan imageSpan = new ImageSpan(this, bitmap);
            is.close();
            // The span covers the whole bracketed text, so the box draws the bitmap in its place.
            // The text itself stays underneath for deleteEmoji and sendTextMessage to parse.
            sb.setSpan(imageSpan, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }

    /**
     * 加载初始化web展示的网址、参数
     */
    private void initWebChat() {
        String user_name = SPUtil.getString(this, "user_name");
        String pwd64 = SPUtil.getString(this, "user_pwd64");
        int user_role = SPUtil.getInt(this, "user_role");
        // These values are kept in fields because sendTextMessage and uploadPicture put them into
        // their own requests.
        userIdHash = Md5Utils.getBase64(user_name);
        // The stored role plus 4, as text: role 1 gives "5". The raw role is still sent on its own
        // as pur.
        groupId = String.valueOf(user_role + 4);
        String url = "http://chat.example:8080/talk/OnLine/Index?" +
                "tid=2&gid=" + groupId + "&uid=" + userIdHash + "&pwd=" + pwd64 + "&pur=" + user_role;
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new ChatWebViewClient());
        web.loadUrl(url);
    }

    private void saveBitmap(Bitmap bitmap) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String fileName = format.format(new Date()) + ".jpg";
        String fileFolder = Utils.getFileFolder(this, "picture");
        // Cleared first so a failed write leaves picturePath null, which onActivityResult checks
        // before uploading.
        picturePath = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileFolder + fileName);
            // A false return from compress is turned into an exception, so picturePath stays null.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("compress failed");
            }
            fos.close();
            // Nulled after a successful close so the finally block does not close the stream
            // twice. picturePath is set only once the file is fully written.
            fos = null;
            picturePath = fileFolder + fileName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void initListeners() {
        mainHandler = new MainHandler(this);
        uploadRunnable = new UploadRunnable();
        etMsg.setSingleLine(false);
        backKf.setOnClickListener(this);
        ivChatOption.setOnClickListener(this);
        ivChatPhoto.setOnClickListener(this);
        ivChatCamera.setOnClickListener(this);
        ivChatFace.setOnClickListener(this);
        btChatSend.setOnClickListener(this);
        etMsg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int requestCode;
        switch (v.getId()) {
            case R.id.iv_chat_option:
                Utils.hideSoftInputView(this);
                // Opening shows only the option panel. Closing also hides the emoji container and
                // clears the face icon's state, so both panels close together.
                if (llChatOption.getVisibility() == View.GONE) {
                    llChatOption.setVisibility(View.VISIBLE);
                    v.setSelected(true);
                } else {
                    llChatOption.setVisibility(View.GONE);
                    llEmojiContainer.setVisibility(View.GONE);
                    ivChatFace.setSelected(false);
                    v.setSelected(false);
                }
                break;
            case R.id.et_msg:
                // Tapping the box closes whichever panel is open, the emoji container first. If
                // neither is open it returns without touching ivChatOption's selected state.
                if (llEmojiContainer.getVisibility() == View.VISIBLE) {
                    llEmojiContainer.setVisibility(View.GONE);
                    llChatOption.setVisibility(View.GONE);
                    ivChatFace.setSelected(false);
                } else if (llChatOption.getVisibility() == View.VISIBLE) {
                    llChatOption.setVisibility(View.GONE);
                } else return;
                ivChatOption.setSelected(false);
                break;
            case R.id.iv_chat_photo:
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // 相册选图的请求码
                requestCode = 11;
                // onActivityResult reads the picked image's content Uri under this code.
                startActivityForResult(intent, requestCode);
                break;
            case R.id.iv_chat_camera:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 相机拍照的请求码
                requestCode = 12;
                // onActivityResult reads the returned bitmap from the extras under this code.
                startActivityForResult(intent, requestCode);
                break;
            case R.id.iv_chat_face:
                Utils.hideSoftInputView(this);
                if (llEmojiContainer.getVisibility() == View.GONE) {
                    llEmojiContainer.setVisibility(View.VISIBLE);
                    ivChatFace.setSelected(true);
                } else {
                    llEmojiContainer.setVisibility(View.GONE);
                    ivChatFace.setSelected(false);
                }
                break;
            case R.id.bt_chat_send:
                sendTextMessage();
                break;
            case R.id.back_kf:
                Utils.hideSoftInputView(this);
                finish();
                break;
        }
    }

    /**
     * 发送文本内容
     */
    private void sendTextMessage() {
        String text = etMsg.getText().toString().trim();
        if (text.length() < 1) return;
        StringRequest stringRequest;
        List<String> gif = Arrays.asList(ConstantVal.gif);
        String[] emojiName = ConstantVal.emojiName;
        int idx = 0;
        // Each [name] whose name is in ConstantVal.gif has that name replaced by the emojiName
        // entry at the same index, and the brackets are kept. For example, if gif[3] equals
        // "smile", "[smile]" becomes "[" + emojiName[3] + "]". A "[" with no later "]" is left
        // unchanged.
        while ((idx = text.indexOf("[", idx)) != -1) {
            int idx2 = text.indexOf("]", idx);
            String key = text;
            if (idx2 != -1) {
                key = text.substring(idx + 1, idx2);
            }
            int i = gif.indexOf(key);
            if (i != -1 && idx2 != -1) {
                text = text.substring(0, idx + 1) + emojiName[i] + text.substring(idx2);
            }
            // Steps past the current "[" and jumps to the next one. When none is left, the loop's
            // own indexOf returns -1 and the loop ends.
            idx++;
            int temp = text.indexOf("[", idx);
            if (temp >= 0) {
                idx = temp;
            }
        }
        // Made final because getParams reads it later, when Volley builds the request body.
        final String sMsg = Md5Utils.getBase64(text);
        String url = "http://chat.example:8080/talk/AppChat/SendMsg?tid=2&gid="
                + groupId + "&uid=" + userIdHash;
        stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The box is cleared only after a response arrives, so on an error the
                        // text remains in the box.
                        etMsg.setText("");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("mylog", " : " + error.toString());
                Utils.showToast(CustomerServiceActivity.this, "发送消息失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The encoded text goes in the form body as msg, while tid, gid and uid travel in
                // the query string.
                Map<String, String> params = new HashMap<>();
                params.put("msg", sMsg);
                return params;
            }
        };
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    /**
     * 上传选中的图片
     */
    private void uploadPicture() {
        // Sends the same tid, gid and uid as text messages, with an empty msg, together with the
        // file at picturePath.
        HashMap<String, String> map = new HashMap<>();
        map.put("tid", "2");
        map.put("gid", groupId);
        map.put("uid", userIdHash);
        map.put("msg", "");
        String url = "upload_picture";
        OkHttpUtil.getInstance().postParamAndFile(url, map, picturePath,
                new OkHttpUtil.ReqCallBack() {
                    @Override
                    public void onFailed(String str) {
                        // The toast is posted through runOnUiThread so it is shown from the UI
                        // thread whatever thread calls onFailed.
                        CustomerServiceActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showToast(CustomerServiceActivity.this, "发送图片失败");
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String str) {
                        // Message 1 makes MainHandler reload the WebView on the UI thread.
                        mainHandler.sendEmptyMessage(1);
                    }
                });
    }

    /**
     * 读取Assets中的face文件夹中的Emoji表情图片名称划分出表情数据（每页末尾附加删除图标的名称）
     */
    private void loadEmojiList() {
        // 7 × 3 − 1 = 20 emoji per page, leaving one cell for the delete icon.
        int pageSize = this.columnCount * this.rowCount - 1;
        try {
            String[] fileNames = getAssets().list("face");
            // s counts every listed name except the last, and faceSize rounds s / 20 up. For
            // example, 42 files give s = 41 and faceSize = (41 + 19) / 20 = 3.
            int s = fileNames.length - 1;
            int temp = s + pageSize - 1;
            int faceSize = temp / pageSize;
            List<String> fileList = new ArrayList<>();
            for (int i = 0; i < s; i++) {
                fileList.add(fileNames[i]);
            }
            // The delete icon is removed if present so it is not paged as an emoji; each page gets
            // it appended below.
            fileList.remove("emotion_del_normal.png");
            for (int i = 0; i < faceSize; i++) {
                int a = pageSize * i;
                int b = pageSize * (i + 1);
                // The last page stops at the end of the list. With 41 names, the pages cover
                // indexes 0–19, 20–39 and 40 alone.
                if (b > fileList.size()) {
                    b = fileList.size();
                }
                List<String> item = fileList.subList(a, b);
                // subList is a view backed by fileList, so it is copied first. Adding the delete
                // entry to the view itself would insert it into fileList and shift every later
                // page.
                List<String> temp2 = new ArrayList<>();
                temp2.addAll(item);
                temp2.add("emotion_del_normal.png");
                this.emojiPages.add(temp2);
            }
            pageCount = emojiPages.size();
            // Runs only after emojiPages is filled. An IOException from listing the assets skips
            // pager setup entirely.
            setupEmojiPager();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从图片库获取到图片或相机拍摄图片后判断开始进行图片的上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == 11) {
            Uri uri = data.getData();
            String path;
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // loadInBackground runs the query right here on the calling thread, reading the
            // MediaStore DATA column of the picked Uri.
            Cursor cursor = new CursorLoader(this, uri, filePathColumn, null, null, null).loadInBackground();
            if (cursor == null) return;
            try {
                // The cursor is closed in finally on every exit, including this early return when
                // there are no rows.
                if (!cursor.moveToFirst()) return;
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                path = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
            // A null or empty path leaves picturePath unchanged and skips the upload.
            if (path != null && path.length() > 0) {
                picturePath = path;
            } else return;
        } else if (requestCode == 12) {
            // The bitmap comes from the result extras under "data". saveBitmap writes it to a JPEG
            // file and stores that file's path in picturePath.
            Bitmap bitmap = (Bitmap) (data.getExtras().get("data"));
            saveBitmap(bitmap);
            if (picturePath == null) {
                Utils.showToast(this, "发送图片失败");
                return;
            }
        } else return;
        // Reached only after one of the two branches above has set picturePath.
        uploadPicture();
    }

    /**
     * 删除一个emoji表情或一个中括号内的emoji表情
     */
    private void deleteEmoji() {
        Editable editable = etMsg.getText();
        if (editable.length() == 0) return;
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        // getSelectionEnd is -1 when there is no selection and 0 at the start of the text; in both
        // cases nothing is deleted.
        if (end <= 0) return;
        // With a collapsed cursor, a whole [name] ending just before it is removed at once;
        // otherwise one character is removed. For example, in "ab[smile]" with the cursor at 9,
        // start becomes 2 and "[smile]" goes. A selected range is deleted as it is.
        if (start == end) {
            int temp = findEmojiStart(end);
            if (temp >= 0) start = temp;
            else start = end - 1;
        }
        editable.delete(start, end);
    }

    /**
     * 如果当前删除位置紧邻emoji表情“]”,则向前查找标记一次删除它，以避免编辑框中存在残余emoji文字
     *
     * @param end 当前删除位置
     * @return 对应的emoji名称文字开始处的下标
     */
    private int findEmojiStart(int end) {
        String text = etMsg.getText().toString();
        String endChar = text.substring(0, end);
        // lastTwoChars holds the one character just before end, or is empty when end is 0.
        String lastTwoChars = endChar.substring(Math.max(0, endChar.length() - 1), endChar.length());
        if (lastTwoChars.contains("]")) {
            // Returns the last "[" before end. The result is -1 when there is none or when the
            // character before end is not "]".
            int temp = endChar.lastIndexOf("[");
            if (temp >= 0) {
                return temp;
            }
        }
        return -1;
    }

    /**
     * 将emoji图片名称加载到编辑框中显示成表情图片
     *
     * @param text emoji图片名称组成的文字
     */
    private void insertText(CharSequence text) {
        Editable editable = etMsg.getText();
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        // A selected range is removed first, and the insert then goes at the cursor it leaves
        // behind.
        if (start != end) editable.replace(start, end, "");
        int index = Selection.getSelectionEnd(editable);
        editable.insert(index, text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields, which is why MainHandler checks web before reloading.
        ButterKnife.unbind(this);
    }

    private class ChatWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Followed links load in this same WebView.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Dots were added one per page in order, so the child at the selected position turns
            // red and every other dot turns white.
            int counts = llEmojiDots.getChildCount();
            for (int i = 0; i < counts; i++) {
                View child = llEmojiDots.getChildAt(i);
                if (position == i) {
                    child.setBackgroundResource(R.drawable.dot_red);
                } else {
                    child.setBackgroundResource(R.drawable.dot_white);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class UploadRunnable implements Runnable {

        @Override
        public void run() {
            // Gives this worker thread its own Looper. Looper.loop at the end keeps the thread
            // processing messages posted to it after upLoad returns.
            Looper.prepare();
            HashMap<String, String> map = new HashMap<>();
            map.put("tid", "2");
            map.put("gid", groupId);
            map.put("uid", userIdHash);
            map.put("msg", "");
            // picturePath is read when the thread runs, not when initListeners created the
            // runnable.
            String filePath = picturePath;
            String action = "upload_picture";
            HttpUpload.upLoad(action, filePath, map, new UploadCallback());
            Looper.loop();
        }
    }

    private class UploadCallback implements UploadDownloadListener {

        @Override
        public void onSucceed() {
            // Takes the same reload path as the success callback in uploadPicture.
            mainHandler.sendEmptyMessage(1);
        }

        @Override
        public void onFailed(String s) {
            Utils.showToast(CustomerServiceActivity.this, "发送图片失败");
        }
    }

    private static class MainHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages are still queued;
         * handleMessage drops a message once the activity is gone.
         */
        private WeakReference<CustomerServiceActivity> activityRef;

        public MainHandler(CustomerServiceActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomerServiceActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case 1:
                    // web is null after onDestroy has unbound the views, so the reload is skipped
                    // then.
                    if (activity.web != null) activity.web.reload();
                    break;
                case 2:
                    // Runs uploadRunnable on a new thread so the HttpUpload call happens off the
                    // UI thread.
                    new Thread(activity.uploadRunnable).start();
                    break;
                default:
                    break;
            }
        }
    }

}
