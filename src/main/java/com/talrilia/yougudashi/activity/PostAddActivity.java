/*
 * Lets the user write a new post, a reply or an edit, and upload it with an optional image.
 * onCreate reads the mode and ids from the Intent, binds the views, builds the emoji pager from
 * the face assets and wires the click and length listeners. Tapping an emoji inserts a bracketed
 * name such as [smile] into edContent, drawn as an image span, and the delete key removes such a
 * name as one unit. An image comes from the gallery or from a camera file and ends up in
 * imagePath. submitPost rewrites emoji names, encodes title and content with Md5Utils.getBase64,
 * picks one of three endpoints by which id was supplied and uploads through OkHttpUtil, closing
 * the activity on success.
 */
package com.talrilia.yougudashi.activity;

import android.Manifest;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.FaceGvAdapter;
import com.talrilia.yougudashi.adapter.MyBaseVpAdapter;
import com.talrilia.yougudashi.constant.ConstantVal;
import com.talrilia.yougudashi.impl.MyEditLengthListener;
import com.talrilia.yougudashi.util.ImageFactoryUtil;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.view.BufferDialogFragment;
import com.talrilia.yougudashi.view.CreatePhotoDialog;
import com.talrilia.yougudashi.view.ImageDialogFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 发表、发帖
 */
public class PostAddActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are the request codes for the gallery pick and for the camera. REQUEST_CODE_TAKE_PHOTO
     * selects both the permission answer in onRequestPermissionsResult and the camera branch in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 12;
    private static final int REQUEST_CODE_IMAGE = 11;

    public int resultFlag;

    //当前正在显示的表情列数
    private int emojiColumns = 7;
    //当前正在显示的表情行数
    private int emojiRows = 3;
    public int defaultLimit = 100;
    /**
     * Holds one entry per pager page, each a list of asset file names ending with
     * emotion_del_normal.png as the page's last cell. loadEmojiPages fills it once.
     */
    private List<List<String>> emojiPages = new ArrayList<>();
    /**
     * Page views are kept in the same order as emojiPages and as the dots in llEmojiDots, so one
     * pager position indexes all three.
     */
    private List<View> emojiViews = new ArrayList<>();
    private int emojiPageCount;

    private String postId;//更改帖子时的ID
    /**
     * When this is set, submitPost takes the reply branch before it checks postId.
     */
    private String postThreadId;
    /**
     * Remote image of the post being edited. PostHandler shows it, and the preview falls back to
     * it when no local image was picked.
     */
    private String postImgUrl = null;
    /**
     * Local file path of the image to upload. The gallery or camera branch of onActivityResult
     * sets it, and submitPost may swap it for a compressed temp copy; null means no image.
     */
    private String imagePath = null;

    @Bind(R.id.iv_pa_back)
    ImageView ivBack;
    @Bind(R.id.iv_pa_face)
    ImageView ivFace;
    @Bind(R.id.iv_pa_img)
    ImageView ivImg;
    @Bind(R.id.iv_pa_photo)
    ImageView ivPhoto;
    @Bind(R.id.tv_pa_add)
    TextView tvAdd;
    @Bind(R.id.tv_pa_title)
    TextView tvTitle;
    @Bind(R.id.vp_face)
    ViewPager vpFace;
    @Bind(R.id.ll_emoji_dots)
    LinearLayout llEmojiDots;
    @Bind(R.id.ll_emoji_container)
    LinearLayout llEmojiContainer;
    @Bind(R.id.ed_pa_title)
    EditText edTitle;
    @Bind(R.id.ed_pa_content)
    EditText edContent;
    @Bind(R.id.ed_pa_abstract)
    EditText edAbstract;
    private boolean isVipQuan = false;
    /**
     * Built in onCreate before any message is sent to it.
     */
    private PostHandler handler;
    /**
     * File Uri handed to the camera dialog. onActivityResult reads the photo back from it, so
     * openCamera must have run before a REQUEST_CODE_TAKE_PHOTO result arrives.
     */
    private Uri cameraUri;

    /**
     * These three ids are used only by the new-post branch of submitPost.
     */
    private String memberId = null;
    private String communityId = null;
    private String sortId = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_add);
        // Binding must come before any use of the view fields below; onDestroy undoes it.
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);//设置状态栏颜色

        // Callers pass the extras ptid, isVipQuan, mid, commId, sortId, postId, title, content and
        // postImg; any that are missing stay null or false.
        Intent intent = getIntent();
        postThreadId = intent.getStringExtra("ptid");
        isVipQuan = intent.getBooleanExtra("isVipQuan", false);
        memberId = intent.getStringExtra("mid");

        communityId = intent.getStringExtra("commId");
        sortId = intent.getStringExtra("sortId");

        // A non-empty postId means edit mode: title and content are filled in here, and submitPost
        // uses the change endpoint unless ptid is also set.
        postId = intent.getStringExtra("postId");
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        postImgUrl = intent.getStringExtra("postImg");
        handler = new PostHandler(this);

        if (!TextUtils.isEmpty(postId)) {
            edTitle.setText(title);
            edContent.setText(content);
        }
        if (!TextUtils.isEmpty(postImgUrl)) {
            // sendEmptyMessage only queues message 39, so the handler runs after onCreate returns.
            // That is why setupListeners hiding ivImg further down does not stop the remote image
            // from showing.
            handler.sendEmptyMessage(39);
        }
        if (isVipQuan) {
            tvTitle.setText("发表");
            edAbstract.setVisibility(View.VISIBLE);
        }
        // loadEmojiPages needs vpFace and llEmojiDots, so it has to run after ButterKnife.bind.
        loadEmojiPages();
        setupListeners();
    }

    /**
     * Every click goes to onClick, which dispatches by view id. Each EditText gets a
     * MyEditLengthListener with its own number: 30 for the title, 15000 for the content and 150
     * for the abstract. The abstract listener is added only when isVipQuan made that field
     * visible. ivImg starts hidden until an image is chosen or message 39 shows the remote one.
     */
    private void setupListeners() {
        ivBack.setOnClickListener(this);
        ivFace.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        ivImg.setOnClickListener(this);
        edTitle.addTextChangedListener(new MyEditLengthListener(this, 30, null));
        edContent.addTextChangedListener(new MyEditLengthListener(this, 15000, null));
        if (isVipQuan) {
            edAbstract.addTextChangedListener(new MyEditLengthListener(this, 150, null));
        }
        ivImg.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imagePath = null;
        // Nulls the bound view fields through PostAddActivity$$ViewBinder.unbind.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch needs data, because the picked Uri comes from it.
        if (requestCode == REQUEST_CODE_IMAGE && data != null) {

            Uri originalUri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            // loadInBackground is called directly, so the MediaStore query runs on the calling
            // thread. Its DATA column gives the file path of the chosen image.
            CursorLoader cursorLoader = new CursorLoader(this, originalUri, proj, null, null, null);
            Cursor cursor = cursorLoader.loadInBackground();
            cursor.moveToFirst();

            String path = cursor.getString(cursor.getColumnIndex(proj[0]));
            cursor.close();
            // Only a non-empty path is kept, and showPickedImage may still reject it by its
            // extension.
            if (path != null && path.length() > 0) {
                imagePath = path;
                showPickedImage();
            }

        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // This branch runs whatever the resultCode. The photo is read from cameraUri, scaled
            // by ImageFactoryUtil.getCompressPixBit with 600, shown in ivImg, and its path becomes
            // imagePath. On an IOException the error is only logged and imagePath keeps its old
            // value.
            try {
                InputStream is = getContentResolver().openInputStream(cameraUri);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                bitmap = ImageFactoryUtil.getCompressPixBit(bitmap, 600);
                ivImg.setVisibility(View.VISIBLE);
                ivImg.setImageBitmap(bitmap);
                imagePath = cameraUri.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 0) {
            Toast.makeText(this, "发表成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pa_add:
                submitPost();
                break;
            case R.id.iv_pa_photo:
                // The soft keyboard is hidden first here, and also for the emoji and back buttons.
                Utils.hideSoftInputView(this);
                requestCameraPermission();
                break;
            case R.id.iv_pa_img:
                String path = !TextUtils.isEmpty(imagePath) ? "file://" + imagePath : postImgUrl;
                ImageDialogFragment.newInstance(path)
                        .show(getSupportFragmentManager(), "dialog_add_post_iv");
                break;
            case R.id.iv_pa_face:
                Utils.hideSoftInputView(this);
                // Toggles the emoji panel, and ivFace's selected state follows it: selected while
                // the panel is visible.
                if (llEmojiContainer.getVisibility() == View.GONE) {
                    llEmojiContainer.setVisibility(View.VISIBLE);
                    ivFace.setSelected(true);
                } else {
                    llEmojiContainer.setVisibility(View.GONE);
                    ivFace.setSelected(false);
                }
                break;
            case R.id.iv_pa_back:
                Utils.hideSoftInputView(this);
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // Only grantResults[0] decides the outcome. A denial shows MyPermissionCheck's dialog
            // for the same three permissions that requestCameraPermission asks for.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                MyPermissionCheck.showShouldRequestDialog(this,
                       null, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA);
            }
        }
    }

    /**
     * 发帖
     */
    private void submitPost() {
        // Both fields are trimmed, so whitespace-only input counts as empty. Empty input stops the
        // submit and also closes the emoji panel.
        String title = edTitle.getText().toString().trim();
        String content = edContent.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Utils.showTopToast(this, "标题和内容不能为空！");
            if (llEmojiContainer.getVisibility() == View.VISIBLE) {
                llEmojiContainer.setVisibility(View.GONE);
                ivFace.setSelected(false);
            }
            return;
        } else {
            //提交即不可点击，避免多次提交
            tvAdd.setClickable(false);
            // tvAdd stays locked until onFailed unlocks it; on success the activity finishes
            // instead.
            tvAdd.setSelected(true);
        }
        Utils.hideSoftInputView(this);
        BufferDialogFragment bufferDialog = BufferDialogFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        // The user cannot cancel the buffer dialog. Both upload callbacks find it again by the tag
        // dg_buffer_add_post in order to dismiss it.
        bufferDialog.setCancelable(false);
        bufferDialog.show(fm, "dg_buffer_add_post");

        // gif is wrapped as a list so indexOf can find a name's position, and emoji is then read
        // at that same position.
        List<String> gif = Arrays.asList(ConstantVal.gif);
        String[] emoji = ConstantVal.emojiName;
        int indexOfName = 0;//-1为不包含
        // Scans each bracketed name such as "[smile]". If the name is in ConstantVal.gif, the
        // name inside those brackets is replaced by the entry at the same index in
        // ConstantVal.emojiName, so the two arrays must stay parallel. Brackets are kept, and the
        // scan always moves forward so the loop ends.
        while ((indexOfName = content.indexOf("[", indexOfName)) != -1) {
            int next = content.indexOf("]", indexOfName);
            String nextName;
            if (next != -1) {//包含
                nextName = content.substring(indexOfName+1, next);
            } else {
                // Without a closing bracket the whole content is compared, but no replacement
                // happens anyway, because next is -1.
                nextName = content;
            }
            int removeIndexName = gif.indexOf(nextName);
            if (removeIndexName != -1 && next != -1) {
                // Example: for content "a[x]b", indexOfName is 1 and next is 3. If "x" sits at
                // index k of gif, the result is "a[" + emoji[k] + "]b".
                content = content.substring(0, indexOfName + 1) + emoji[removeIndexName] + content.substring(next);
            }
            // Stepping past the current "[" keeps the loop from finding the same bracket again.
            // When no later "[" exists, the while condition searches from indexOfName, gets -1 and
            // the loop ends.
            indexOfName++;
            int nextStart = content.indexOf("[", indexOfName);
            if (nextStart < 0) continue;
            indexOfName = nextStart;
        }
        // Encoding comes after the emoji rewrite, so the rewrite works on plain text. The
        // abstract, when used, goes through the same call.
        content = Md5Utils.getBase64(content);
        title = Md5Utils.getBase64(title);
        // The t_user_name preference wins, and user_name is read only when that value is empty.
        String userId = SPUtil.getString(this, "t_user_name");
        if (TextUtils.isEmpty(userId)) {
            userId = SPUtil.getString(this, "user_name");
        }

        HashMap<String, String> params = new HashMap<>();
        String url;
        // The branch order sets the priority: a ptid means a reply to upload_addpost, otherwise a
        // postId means an edit to upload_change_post, otherwise a new post goes to
        // upload_quanzi_yanjiu. The parameter names differ by endpoint; the content key, for
        // example, is PostContent, contents or Contents.
        if (!TextUtils.isEmpty(postThreadId)) {
            params.put("ptid", postThreadId);
            params.put("uid", userId);
            params.put("title", title);
            params.put("PostContent", content);
            url = "upload_addpost";
        } else if (!TextUtils.isEmpty(postId)) {
            params.put("PostID", postId);
            params.put("title", title);
            params.put("contents", content);
            url = "upload_change_post";
        } else {
            // The abstract is read here even when the field stayed hidden because isVipQuan was
            // false.
            String abs = edAbstract.getText().toString().trim();
            abs = Md5Utils.getBase64(abs);
            params.put("MID", memberId);
            params.put("CommID", communityId);
            params.put("UserID", userId);
            params.put("Title", title);
            params.put("Abstract", abs);//150
            params.put("Contents", content);//15000
            params.put("SortID", sortId);
            url = "upload_quanzi_yanjiu";
        }
        if (!TextUtils.isEmpty(imagePath)) {
        //有的话，获取目录进行压缩，放入临时目录，压缩后文件名要刷新
            File file = new File(imagePath);
            long length = file.length();
            // 5 * 1024 * 1024 is 5,242,880 bytes, and only larger files are recompressed. The copy
            // goes into the temp folder, named from Utils.getCurrentDateString plus .jpg, and
            // imagePath then points to it. If compression throws, the original path is uploaded. A
            // missing file has length 0 and is sent unchanged.
            if (length > 5 * 1024 * 1024) {
                try {
                    String currentDateString = Utils.getCurrentDateString();
                    String fileName = currentDateString + ".jpg";
                    String tempPath = Utils.getFileFolder(this, "temp") + fileName;
                    ImageFactoryUtil.compressMassSaveImg(imagePath, tempPath, 5);
                    imagePath = tempPath;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Both callbacks post their UI work with runOnUiThread, so it reaches the main thread
        // whichever thread OkHttpUtil calls them on.
        OkHttpUtil.getInstance().postParamAndFile(url, params, imagePath, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onFailed(final String msg) {
                // The null check covers a dialog that is no longer attached under that tag.
                BufferDialogFragment fragment = (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("dg_buffer_add_post");
                if (fragment != null) fragment.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PostAddActivity.this, msg, Toast.LENGTH_SHORT).show();
                        // Undoes the lock set before the upload, so the user can submit again.
                        tvAdd.setClickable(true);
                        tvAdd.setSelected(false);
                    }
                });
            }

            @Override
            public void onSuccess(String msg) {
                BufferDialogFragment fragment = (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("dg_buffer_add_post");
                if (fragment != null) fragment.dismiss();
                Log.i("mylog", "onSucceed : " + msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PostAddActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        // setResult has to come before finish for the caller to receive this code.
                        setResult(62);
                        finish();
                    }
                });

            }
        });
        if (llEmojiContainer.getVisibility() == View.VISIBLE) {
            llEmojiContainer.setVisibility(View.GONE);
            ivFace.setSelected(false);
        }

    }

    /**
     * The photo path is always pic_camera.jpg in the temp folder, so every shot reuses the same
     * file. cameraUri keeps it for onActivityResult.
     */
    private void openCamera() {
        String temp = Utils.getFileFolder(this, "temp");
        File fileParent = new File(temp);
        File file = new File(fileParent, "pic_camera.jpg");
        cameraUri = Uri.fromFile(file);
        CreatePhotoDialog.createDialog(this, cameraUri).show();
    }

    /**
     * On API 23 and above, a true result from MyPermissionCheck.checkPermission leads to a
     * permission request whose answer comes to onRequestPermissionsResult. Below API 23, or when
     * it returns false, the camera dialog opens at once.
     */
    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && MyPermissionCheck.checkPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)) {
            MyPermissionCheck.toRequestPermis(this,
                    null, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
        } else {
            openCamera();
        }
    }

    private void showPickedImage() {
        // The last three characters of the path, lowercased, must occur in "jpg/jpeg/png/bmp".
        // "x.PNG" gives "png" and passes, "x.jpeg" gives "peg", found inside "jpeg", and "x.gif"
        // gives "gif", which is rejected and clears imagePath.
        String lowerCase = imagePath.substring(imagePath.length() - 3).toLowerCase();
        if (!"jpg/jpeg/png/bmp".contains(lowerCase)) {
            Utils.showTopToast(this, "请上传jpg/png/bmp等常规静态图片");
            imagePath = null;
            return;
        }
        // A kept image is decoded through ImageFactoryUtil.getCompressPixImg with 600 before it is
        // shown.
        Bitmap bitmap = ImageFactoryUtil.getCompressPixImg(imagePath, 600);
        ivImg.setVisibility(View.VISIBLE);
        ivImg.setImageBitmap(bitmap);
    }

    private void loadEmojiPages() {
        // Each page holds emojiColumns * emojiRows - 1 emojis, which is 7 * 3 - 1 = 20 with the
        // defaults. With the delete key appended, a page then fills the 21 cells of a 7-column,
        // 3-row grid.
        int emojiCount = emojiColumns * emojiRows - 1;
        try {
            String[] emojis = getAssets().list("face");
            int emojiAllLength = emojis.length - 1;
            // With the default 20 per page this rounds up: 40 entries give 59 / 20 = 2 pages, and
            // 41 give 60 / 20 = 3.
            int emojiTotalPages = (emojiAllLength + 19) / emojiCount;
            List<String> emojiList = new ArrayList<>();
            for (int i = 0; i < emojiAllLength; i++) {
                emojiList.add(emojis[i]);
            }
            // The delete icon is taken out of the list here and added back at the end of every
            // page.
            emojiList.remove("emotion_del_normal.png");
            for (int j = 0; j < emojiTotalPages; j++) {
                int startIndex = j * emojiCount;
                int endIndex = (j + 1) * emojiCount;
                // The last page is cut at the end of the list, so it may hold fewer than
                // emojiCount emojis before the delete key.
                endIndex = endIndex > emojiList.size() ? emojiList.size() : endIndex;
//                每个子列表，后面都add一个删除键
                List<String> pageList = emojiList.subList(startIndex, endIndex);
                // subList is a view of emojiList, so the entries are copied into a new list before
                // the delete key is added. Adding to the view itself would change emojiList.
                List<String> pageContent = new ArrayList<>();
                pageContent.addAll(pageList);
                pageContent.add("emotion_del_normal.png");
                emojiPages.add(pageContent);
            }
            emojiPageCount = emojiPages.size();
            setupEmojiPager();
        } catch (IOException e) {
            // If listing the assets fails, no pages are built and setupEmojiPager is never called.
            e.printStackTrace();
        }

    }

    /**
     * Builds one GridView page per entry of emojiPages, plus one 15 by 15 pixel dot with a right
     * margin of 30, all in the same order, so page i matches dot i. The first dot starts red
     * because the pager opens on page 0.
     */
    private void setupEmojiPager() {
        for (int i = 0; i < emojiPageCount; i++)
        {
            View view = createEmojiPage(i);
            emojiViews.add(view);
            View dot = new View(this);
            dot.setBackgroundResource(R.drawable.dot_white);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.rightMargin = 30;
            llEmojiDots.addView(dot, params);
        }
        MyBaseVpAdapter emojiAdapter = new MyBaseVpAdapter(emojiViews);
        vpFace.setAdapter(emojiAdapter);
        vpFace.addOnPageChangeListener(new EmojiPageListener());
        llEmojiDots.getChildAt(0).setBackgroundResource(R.drawable.dot_red);
    }

    private class EmojiPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Repaints every dot, red for the selected position and white otherwise, so exactly
            // one dot is red after each change.
            int dotCount = llEmojiDots.getChildCount();
            for (int i = 0; i < dotCount; i++) {
                llEmojiDots.getChildAt(i).setBackgroundResource(position == i ? R.drawable.dot_red : R.drawable.dot_white);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * The GridView found in the inflated face_gridview layout becomes the page view. Its
     * FaceGvAdapter gets this page's names, including the trailing delete icon, and taps on it go
     * to EmojiItemClickListener.
     */
    private View createEmojiPage(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.face_gridview, null);
        GridView gvChartFace = (GridView) view.findViewById(R.id.chart_face_gv);
        List<String> emojis = emojiPages.get(position);
        FaceGvAdapter adapter = new FaceGvAdapter(emojis, this);
        gvChartFace.setAdapter(adapter);
        gvChartFace.setAdapter(adapter);
        gvChartFace.setNumColumns(emojiColumns);
        gvChartFace.setOnItemClickListener(new EmojiItemClickListener());
        return  gvChartFace;
    }

    /**
     * Expects each grid cell to be a LinearLayout whose second child is a TextView holding the
     * asset path. Any cast or lookup failure is caught and logged, so a bad cell does nothing. A
     * path containing emotion_del_normal triggers deleteEmoji; any other path inserts its emoji.
     */
    private class EmojiItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                LinearLayout childGvItem = (LinearLayout) view;
                TextView tv = (TextView) childGvItem.getChildAt(1);
                String imgPath = tv.getText().toString();
                if (imgPath.contains("emotion_del_normal")) {
                    deleteEmoji();
                } else {
                    SpannableStringBuilder emojiSpan = createEmojiSpan(imgPath);
                    insertText(emojiSpan);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The span text is the file name between the last "/" and the first "." in brackets, so
     * "face/smile.png" gives "[smile]". edContent's plain text therefore holds the name, while the
     * ImageSpan draws the asset bitmap over it, and these are the names submitPost rewrites and
     * findEmojiStart recognises. On an exception the builder is returned as far as it got,
     * possibly without a span.
     */
    private SpannableStringBuilder createEmojiSpan(String imgPath) {
        SpannableStringBuilder ssbEmoji = new SpannableStringBuilder();
        try {
            String emojiName = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.indexOf("."));
            emojiName = "[" + emojiName + "]";
            ssbEmoji.append(emojiName);
            InputStream is = getAssets().open(imgPath);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            ImageSpan imageSpan = new ImageSpan(this, bitmap);
            is.close();
            // The span covers the whole new builder. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at
            // either edge outside it.
            ssbEmoji.setSpan(imageSpan, ssbEmoji.length() - emojiName.length(), ssbEmoji.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssbEmoji;
    }

    /**
     * Any selected text is removed first, and the insert then goes at the selection end, which
     * after the removal equals the old start. For "abcd" with "bc" selected (1 to 3), the result
     * is "a", the inserted text, then "d".
     */
    private void insertText(CharSequence CharSequence) {
        Editable text = edContent.getText();
        int selectionStart = Selection.getSelectionStart(text);
        int selectionEnd = Selection.getSelectionEnd(text);
        if (selectionStart != selectionEnd) {
            text.replace(selectionStart, selectionEnd, "");//选中的文字清除
        }
        text.insert(Selection.getSelectionEnd(text), CharSequence);
    }

    /**
     *
     * @return  表情图片文字的开头，不是表情时返回-1
     */
    private int findEmojiStart(int selStart) {
        // Returns -1 unless the text before the cursor ends with a bracketed name listed in
        // ConstantVal.gif.
        int emojiStart = -1;
        String textBeforeCursor = edContent.getText().toString().substring(0, selStart);
        // Looks only at the last character before the cursor. For "ab[smile]" with the cursor
        // at 9, it is "]", so 2 (the last "[") is returned and the whole name is deleted
        // as one unit.
        String subCursor = textBeforeCursor.substring(Math.max(0, textBeforeCursor.length() - 1), textBeforeCursor.length());
        if (subCursor.contains("]")) {
            emojiStart = textBeforeCursor.lastIndexOf("[");
            // lastIndexOf finds the nearest "[" before the cursor, and the text between it and the
            // final "]" must be a name in ConstantVal.gif. With no "[" at all, emojiStart is -1
            // and -1 is returned.
            if (emojiStart >=0 && Arrays.asList(ConstantVal.gif).contains(textBeforeCursor.substring(emojiStart + 1, textBeforeCursor.length() - 1))) {
                return emojiStart;
            }
        }
        return -1;
    }

    /**
     * With a collapsed cursor, either a whole emoji name before it or one character is removed;
     * "abc" with the cursor at 3 loses only "c". With a selection, for example 1 to 3 in "abcd",
     * that range is deleted and "ad" remains. Empty text or a selection end at 0 does nothing.
     */
    private void deleteEmoji() {
        Editable text = edContent.getText();
        if (text.length() == 0) return;
        int selectionStart = Selection.getSelectionStart(text);
        int selectionEnd = Selection.getSelectionEnd(text);
        if (selectionEnd <= 0) return;

        int emojiStart;
        if (selectionEnd == selectionStart) {
            emojiStart = findEmojiStart(selectionEnd);
            if (emojiStart < 0) emojiStart = selectionEnd - 1;
        } else {
            emojiStart = selectionStart;
        }
        text.delete(emojiStart, selectionEnd);
    }

    /**
     * Handles messages on the looper of the thread that built it. onCreate builds it on the main
     * thread, so the view changes in handleMessage run there. Message 36 finishes the activity,
     * message 39 makes ivImg visible and loads postImgUrl into it through ImageLoadCacheUtil, and
     * any other code is ignored.
     */
    private static class PostHandler extends Handler {
        private WeakReference<PostAddActivity> activityRef;
        private PostAddActivity activity;

        public PostHandler(PostAddActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns early only when no activity was captured at construction.
            if (activity == null) return;
            switch (msg.what) {
                case 36:
                    activity.finish();
                    break;
                case 39:
                    activity.ivImg.setVisibility(View.VISIBLE);
                    ImageLoadCacheUtil.displayPicture(activity.postImgUrl, activity.ivImg, null);
                    break;
            }
        }
    }
}
