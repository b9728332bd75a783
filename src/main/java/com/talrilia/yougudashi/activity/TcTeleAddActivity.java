/*
 * Lets the user write either a theme title or a live post, optionally with emoji and a photo, and
 * submit it. onCreate reads the mode from the intent: mode 1 is a theme limited to 30 characters,
 * and any other value is a live post limited to 500 with an emoji pager. Emoji are inserted as
 * "[name]" text under an image span, so deletion and submission work on bracketed names. On
 * commit, known names are remapped and encoded, and a blocking dialog tagged "dg_tele_add" stays
 * up until the Volley or OkHttp callback dismisses it.
 */
package com.talrilia.yougudashi.activity;

import android.Manifest;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.util.DisplayMetrics;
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
import com.talrilia.yougudashi.impl.MyEditLengthListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.BufferDialogFragment;
import com.talrilia.yougudashi.view.CreatePhotoDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TcTeleAddActivity extends AppCompatActivity {

    @Bind(R.id.iv_tta_left)
    ImageView ivTtaLeft;
    @Bind(R.id.tv_tta_commit)
    TextView tvTtaCommit;
    @Bind(R.id.et_tta)
    EditText etTta;
    @Bind(R.id.iv_tta_pic)
    ImageView ivTtaPic;
    @Bind(R.id.iv_tta_face)
    ImageView ivTtaFace;
    @Bind(R.id.iv_tta_photo)
    ImageView ivTtaPhoto;
    @Bind(R.id.vp_face)
    ViewPager vpFace;
    @Bind(R.id.ll_emoji_dots)
    LinearLayout llEmojiDots;
    @Bind(R.id.ll_emoji_container)
    LinearLayout llEmojiContainer;
    @Bind(R.id.tv_ttadd_title)
    TextView tvTtaTitle;//直播标题
    @Bind(R.id.tv_tta_top_title)
    TextView tvTopTitle;//顶部标题
    @Bind(R.id.ll_tta_bottom)
    LinearLayout llTtaBottom;
    /**
     * Each emoji page is a 7-column by 3-row grid: 20 emoji plus the delete icon in the last cell.
     */
    private int gridColumns = 7;//每页列数
    private int gridRows = 3;//每页的行数
    /**
     * One inner list of asset names per pager page, filled by loadEmojiFaces and read by index in
     * createFacePage.
     */
    private List<List<String>> facePages = new ArrayList<>();//保存表情分页数据
    private List<View> pageViews = new ArrayList<>();
    /**
     * File path of the chosen or captured image; submitLive uploads it, and it stays null when no
     * photo was picked.
     */
    private String photoPath = null;//照片路径
    private int pageCount;//表情分页总页数
    /**
     * Set by showPhotoDialog before the camera opens and read back when request code 12 returns,
     * so the two must run in that order.
     */
    private Uri photoUri;//照相生成的路径
    private int targetType;//1为主题，其他为直播
    private String themeId;//主题id
    private String liveTitle;//直播主页传过来的 标题
    private String userName;//用户名

    /**
     * 创建gridview
     *
     * @param index viewpager的页号
     */
    private View createFacePage(int index) {
        // 构建表情部分的GridView
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Builds the grid for the given page from facePages, so loadEmojiFaces must have filled
        // that page first; the GridView is what becomes the pager page.
        View faceGvContainer = inflater.inflate(R.layout.face_gridview, null);
        GridView faceGv = (GridView) faceGvContainer.findViewById(R.id.chart_face_gv);
        List<String> subList = facePages.get(index);
        FaceGvAdapter faceGvAdapter = new FaceGvAdapter(subList, this);
        faceGv.setAdapter(faceGvAdapter);
        faceGv.setAdapter(faceGvAdapter);
        faceGv.setNumColumns(gridColumns);
        // 为GridView添加点击事件
        faceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Each cell's second child TextView carries the asset name of its emoji. The
                    // delete icon is recognised by its file name and erases text instead of
                    // inserting.
                    LinearLayout itemLayout = (LinearLayout) view;
                    TextView itemTv = (TextView) itemLayout.getChildAt(1);
                    String itemContent = itemTv.getText().toString();
                    if (itemContent.contains("emotion_del_normal")) {
                        deleteEmoji();
                    } else {
                        SpannableStringBuilder stringBuilder = buildEmojiSpan(itemContent);
                        insertText(stringBuilder);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        return faceGv;
    }

    /**
     * 显示选择照片对话框
     */
    private void showPhotoDialog() {
        // The camera writes to a fixed pic_camera.jpg in the temp folder, so each new capture
        // replaces the previous file.
        String toFile = Utils.getFileFolder(this, "temp");
        photoUri = Uri.fromFile(new File(toFile, "pic_camera.jpg"));
        //显示选择框
        CreatePhotoDialog.createDialog(this, photoUri).show();
    }

    /**
     * 删除表情
     */
    private void deleteEmoji() {
        Editable editable = etTta.getText();
        int length = editable.length();
        if (length == 0) {
            return;
        }
        // A non-empty selection is deleted as a whole; only a bare cursor falls back to deleting
        // an emoji or one character.
        int end = Selection.getSelectionEnd(editable);
        int start = Selection.getSelectionStart(editable);
        if (end <= 0) {
            return;
        }
        // With a bare cursor, a whole "[name]" token goes when the text before the cursor ends in
        // "]". Otherwise one character goes: for "abc" with the cursor at 3, range 2..3 is
        // deleted, leaving "ab".
        if (end == start) {
            start = findEmojiStart(end);
            if (start < 0) {
                start = end - 1;
            }
        }
        editable.delete(start, end);
    }

    /**
     * 在光标处插入字符
     */
    private void insertText(CharSequence text) {
        Editable editable = etTta.getText();
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        // A selected range is cleared first so the insert replaces it; after that delete, the
        // selection end equals the old start.
        if (start != end) {
            editable.replace(start, end, "");
        }
        int index = Selection.getSelectionEnd(editable);
        editable.insert(index, text);
    }

    /**
     * 提交直播
     */
    private void submitLive(String text) {
        // ThemeID comes from the intent's themId extra and LiveContent is the already encoded
        // text; photoPath may be null when no image was chosen.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("ThemeID", themeId);
        paramMap.put("LiveContent", text);
        OkHttpUtil.getInstance().postParamAndFile("upload_addtctele", paramMap, photoPath,
                new OkHttpUtil.ReqCallBack() {
                    @Override
                    public void onFailed(final String err) {
                        // onClick shows the dialog under this tag before submitting, which is what
                        // lets every callback find and dismiss it.
                        BufferDialogFragment dialogFragment = (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("dg_tele_add");
                        dialogFragment.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TcTeleAddActivity.this, err, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String response) {
                        BufferDialogFragment dialogFragment = (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("dg_tele_add");
                        dialogFragment.dismiss();
                        // Result code 23 tells the calling screen that a post was added;
                        // submitTheme uses the same code.
                        setResult(23);
                        finish();
                    }
                });
    }


    /**
     * 找到表情的开始下标
     *
     * @param endIndex 结束坐标
     */
    private int findEmojiStart(int endIndex) {
        String edit = etTta.getText().toString().substring(0, endIndex);
        int length = edit.length();
        // Only the last character before the cursor is checked for "]". The token start is
        // then the last "[" before the cursor. For example, "ab[smile]" with endIndex 9 returns 2.
        String end = edit.substring(Math.max(0, length - 1), length);
        boolean b = end.contains("]");
        if (b) {
            int startIndex = edit.lastIndexOf("[");
            if (startIndex >= 0) {
                return startIndex;
            }
        }
        return -1;
    }

    /**
     * 请求照相权限
     */
    private void requestPhotoPermission() {
        // Runtime permissions exist only from API 23 (M), so older devices open the dialog at
        // once.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.M) {
            showPhotoDialog();
            return;
        }
        //检查是否缺少权限
        boolean lacksPermission = MyPermissionCheck.checkPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // The dialog opens when checkPermission returns false. Otherwise the three permissions are
        // requested and onRequestPermissionsResult continues the flow.
        if (!lacksPermission) {
            showPhotoDialog();
        } else {
            //没有相应权限，就请求
            MyPermissionCheck.toRequestPermis(this, null, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
        }
    }

    /**
     * 提交主题
     */
    private void submitTheme(final String text) {
        String uriLive = "http://app.example:8080/cctv/LiterLive/AddThemes";
        // Posts form fields built in getParams below; text is final because that anonymous
        // override reads it.
        StringRequest request = new StringRequest(Request.Method.POST, uriLive,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BufferDialogFragment dialogFragment = (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("dg_tele_add");
                        dialogFragment.dismiss();
                        // The server answers with a bare code: "1" means added, "2" means a theme
                        // was already added today, and anything else failed. Only "1" closes the
                        // screen.
                        if (response.equals("1")) {
                            setResult(23);
                            finish();
                        } else if (response.equals("2")) {
                            String tips = "您今天已经添加过主题，不能多次添加";
                            Utils.showTopToast(TcTeleAddActivity.this, tips);
                        } else {
                            String tips = "发表失败";
                            Utils.showTopToast(TcTeleAddActivity.this, tips);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BufferDialogFragment dialogFragment = (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("dg_tele_add");
                dialogFragment.dismiss();
                String tips = "请求数据失败";
                Utils.showTopToast(TcTeleAddActivity.this, tips);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // UserID is sent the user_name value read from SharedPreferences in onCreate.
                map.put("UserID", userName);
                map.put("Title", text);

                return map;
            }
        };
        RequestQueue requestQueue = VolleyUtil.getQueue(this);
        requestQueue.add(request);
    }

    /**
     * 生成表情的SpannableStringBuilder
     */
    private SpannableStringBuilder buildEmojiSpan(String itemContent) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        try {
            // The name runs from after the last "/" to the first ".". With no "/", lastIndexOf
            // gives -1 so start is 0, and "smile.png" yields "[smile]".
            int start = itemContent.lastIndexOf("/") + 1;
            int end = itemContent.indexOf(".");
            String keyName = itemContent.substring(start, end);//得到图标名
            keyName = "[" + keyName + "]";
            stringBuilder.append(keyName);
            // The bracketed text is appended before the asset is opened, so if opening or decoding
            // fails, the caught exception leaves plain "[name]" text with no image.
            InputStream is = getAssets().open(itemContent);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            ImageSpan span = new ImageSpan(this, bitmap);
            int length = keyName.length();
            is.close();
            // The span covers the whole token, so the field shows the picture while its text keeps
            // "[name]" for findEmojiStart and the commit conversion.
            stringBuilder.setSpan(span, stringBuilder.length() - length, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stringBuilder;
    }

    /**
     * 显示选中的相册图片
     */
    private void showPhotoPreview() {
        //获取图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size without allocating pixels; a width of 0 or less
        // means the file could not be decoded, and nothing is shown.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        if (options.outWidth <= 0) {
            return;
        }
        //防止图片冲过屏幕
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int bmpWidth = options.outWidth;
        // Images no wider than the screen are decoded fully here; wider ones go to
        // ImageLoadCacheUtil with their measured size instead of a full decode.
        if (bmpWidth <= screenWidth) {
            ivTtaPic.setVisibility(View.VISIBLE);
            ivTtaPic.setImageBitmap(BitmapFactory.decodeFile(photoPath));
        } else {
            ivTtaPic.setVisibility(View.VISIBLE);
            ImageLoadCacheUtil.displayFixedPicture("file://" + photoPath,
                    options.outWidth, options.outHeight, ivTtaPic);
        }
    }

    /**
     * 读取assets中的表情资源生成Adapter,传给viewPager
     */
    private void loadEmojiFaces() {
        //表情图片
        int picCount = gridColumns * gridRows - 1;//除去删除图标
        try {
            String[] faces = getAssets().list("face");
            // The last listed file is left out of the copy, and the delete icon is also removed by
            // name below, so it is not among the regular emoji.
            int length = faces.length - 1;//除去删除图标
            // (length + 19) / 20 rounds up: 45 emoji give 64 / 20 = 3 pages holding 20, 20 and 5,
            // each followed by the delete icon.
            int pageCount = (length + 19) / picCount;
            List<String> emojiFaces = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                emojiFaces.add(faces[i]);
            }
            emojiFaces.remove("emotion_del_normal.png");//去除删除图标
            for (int i = 0; i < pageCount; i++) {
                int fromIndex = i * picCount;
                int toIndex = (i + 1) * picCount;
                // The last page is clamped to the list size, so it may hold fewer than 20 emoji.
                if (toIndex > emojiFaces.size()) {
                    toIndex = emojiFaces.size();
                }
                List<String> mSubList = emojiFaces.subList(fromIndex, toIndex);
                // subList is only a view of emojiFaces, so each page is copied into its own list
                // before the delete icon is appended.
                List<String> newList = new ArrayList<>();
                newList.addAll(mSubList);
                newList.add("emotion_del_normal.png");//再将删除图片添加进去
                facePages.add(newList);
            }
            int size = facePages.size();
            // The field pageCount, unlike the local one above, is set to the number of pages
            // actually built and drives setupEmojiPager.
            this.pageCount = size;
            setupEmojiPager();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置ViewPager并添加点点,
     */
    private void setupEmojiPager() {
        // Adds one 15 × 15 px dot with a 30 px right margin per page, so dot i matches page i for
        // PageChangeListener.
        for (int i = 0; i < pageCount; i++) {
            View page = createFacePage(i);
            pageViews.add(page);
            View v = new View(TcTeleAddActivity.this);
            v.setBackgroundResource(R.drawable.dot_white);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    15, 15);
            layoutParams.rightMargin = 30;
            llEmojiDots.addView(v, layoutParams);
        }
        MyBaseVpAdapter mVpAdapter = new MyBaseVpAdapter(pageViews);
        vpFace.setAdapter(mVpAdapter);
        PageChangeListener pageChangeListener = new PageChangeListener();
        vpFace.addOnPageChangeListener(pageChangeListener);
        // Dot 0 is turned red to mark the first page, which needs at least one page to have been
        // built.
        View child = llEmojiDots.getChildAt(0);
        child.setBackgroundResource(R.drawable.dot_red);//默认第一点红色
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 returns a content Uri; its MediaStore DATA column is read to get a file path
        // for the preview and the upload.
        if (requestCode == 11 && data != null) {
            //获取图库返回的结果
            Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            CursorLoader loader = new CursorLoader(this, uri, filePathColumn, null, null, null);
            Cursor cursor = loader.loadInBackground();
            if (cursor == null) {
                return;
            }
            cursor.moveToFirst();
            String imgPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
            if (imgPath != null && imgPath.length() > 0) {
                photoPath = imgPath;
                showPhotoPreview();
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            try {
                // Request 12 is the camera capture written to photoUri, so the image is read back
                // from there and its path kept for upload.
                InputStream is = getContentResolver().openInputStream(photoUri);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                ivTtaPic.setVisibility(View.VISIBLE);
                ivTtaPic.setImageBitmap(bitmap);
                photoPath = photoUri.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 0) {
            //发表成功
            Toast.makeText(this, "发表成功", Toast.LENGTH_SHORT).show();
            // Request code 0 counts as a finished post, so the screen closes after the toast.
            finish();
        }

    }

    @OnClick({R.id.iv_tta_left, R.id.tv_tta_commit, R.id.et_tta, R.id.iv_tta_pic, R.id.iv_tta_face, R.id.iv_tta_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_tta_left:
                finish();
                break;
            case R.id.tv_tta_commit:
                // The trimmed text is what gets sent; whitespace-only input counts as empty and
                // only shows a hint.
                String text = etTta.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    //1.隐藏键盘
                    Utils.hideSoftInputView(this);
                    //显示缓冲弹窗
                    BufferDialogFragment dialogFragment = BufferDialogFragment.newInstance();
                    FragmentManager manager = getSupportFragmentManager();
                    // Not cancelable, so the buffer dialog stays until a submit callback dismisses
                    // it.
                    dialogFragment.setCancelable(false);
                    dialogFragment.show(manager, "dg_tele_add");
                    //2.转换表情
                    List<String> asList = Arrays.asList(ConstantVal.gif);
                    String[] emojiName = ConstantVal.emojiName;
                    int startIndex = 0;
                    // Each "[name]" whose name is in ConstantVal.gif is rewritten as "[" plus the
                    // emojiName entry at the same index plus "]", keeping both brackets. Unknown
                    // names and a "[" with no "]" stay unchanged. The search then steps past the
                    // current "[" to the next one and ends when none remains.
                    while (true) {
                        startIndex = text.indexOf("[", startIndex);
                        if (startIndex == -1) {
                            break;
                        } else {
                            int endIndex = text.indexOf("]", startIndex);
                            String subStr = text;
                            if (endIndex != -1) {
                                subStr = text.substring(startIndex + 1, endIndex);
                            }
                            int index = asList.indexOf(subStr);
                            if (index != -1 && endIndex != -1) {
                                String replace = emojiName[index];
                                text = text.substring(0, startIndex + 1) + replace + text.substring(endIndex);
                            }
                            startIndex += 1;
                            int position = text.indexOf("[", startIndex);
                            if (position < 0) {
                                continue;
                            }
                            startIndex = position;
                        }
                    }
                    //3.Base64编码
                    String text64 = Md5Utils.getBase64(text);
                    //4.发表内容
                    if (targetType == 1) {//主题发表
                        // Theme mode (target 1) posts through Volley; any other mode uploads
                        // through OkHttp along with the photo.
                        submitTheme(text64);
                    } else {
                        submitLive(text64);
                    }
                } else {
                    Utils.showTopToast(this, "您还没有输入内容哦！");
                }
                // The emoji panel is closed after every commit attempt, whether or not anything
                // was sent.
                if (llEmojiContainer.getVisibility() == View.VISIBLE) {
                    llEmojiContainer.setVisibility(View.GONE);
                    ivTtaFace.setSelected(false);
                }
                break;
            case R.id.iv_tta_face:
                Utils.hideSoftInputView(this);
                // Toggles the emoji panel and mirrors its state in the face icon's selected flag,
                // after hiding the keyboard.
                if (llEmojiContainer.getVisibility() == View.GONE) {
                    llEmojiContainer.setVisibility(View.VISIBLE);
                    ivTtaFace.setSelected(true);
                } else {
                    llEmojiContainer.setVisibility(View.GONE);
                    ivTtaFace.setSelected(false);
                }
                break;
            case R.id.iv_tta_photo:
                Utils.hideSoftInputView(this);
                requestPhotoPermission();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tctele_add);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing target extra gives 0, which selects live mode; the theme id is read from the
        // themId key.
        targetType = intent.getIntExtra("target", 0);
        themeId = intent.getStringExtra("themId");
        liveTitle = intent.getStringExtra("liveTitle");
        //获取SP中的用户Id
        userName = SPUtil.getString(this, "user_name");
        // Theme mode hides the live title and bottom bar and never loads the emoji pager.
        if (targetType == 1) {//主题类型的
            tvTtaTitle.setVisibility(View.GONE);
            llTtaBottom.setVisibility(View.GONE);
            tvTopTitle.setText("添加主题");
            //设置最大输入字符长度为30
            etTta.addTextChangedListener(new MyEditLengthListener(this, 30, null));
        } else {//直播
            tvTtaTitle.setText(liveTitle);
            etTta.addTextChangedListener(new MyEditLengthListener(this, 500, null));
            loadEmojiFaces();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        photoPath = null;
        // Releases the view references set by the view binder.
        ButterKnife.unbind(this);
    }

    /**
     * ViewPager监听器
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Colours the dot at the selected position red and all the others white.
            int childCount = llEmojiDots.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = llEmojiDots.getChildAt(i);
                if (position == i) {
                    child.setBackgroundResource(R.drawable.dot_red);
                } else {
                    child.setBackgroundResource(R.drawable.dot_white);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MyPermissionCheck.T_ACCESS) {//照相授权回调
            // Every grant result is checked before the photo dialog is opened.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                showPhotoDialog();
            } else {
                //提示用户，权限不够
                MyPermissionCheck.showShouldRequestDialog(this, null,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA);
            }
        }
    }

}
