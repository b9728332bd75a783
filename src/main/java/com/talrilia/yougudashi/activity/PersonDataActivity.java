/*
 * Shows and edits the user's profile. It fills the user name, nickname, signature and a masked
 * phone number from SPUtil preferences and loads the saved head photo once storage can be read. It
 * opens separate screens for signature, nickname and phone through startActivityForResult and
 * writes their results back into the views. A new head photo passes through a chain of steps:
 * permissions, then a camera/photo dialog, then a crop, then decode, display and upload. photoUri
 * and cropUri carry the file locations between these steps, so each must be set before its result
 * arrives.
 */
package com.talrilia.yougudashi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.talrilia.yougudashi.util.PortraitUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.view.CreatePhotoDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class PersonDataActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.ll_head_me)
    LinearLayout llHeadMe;//获取头像
    @Bind(R.id.tv_phone_me)
    TextView tvPhoneMe;
    @Bind(R.id.ll_phone_me)
    LinearLayout llPhoneMe;//绑定手机
    @Bind(R.id.tv_introduce_me)
    TextView tvIntroduceMe;
    @Bind(R.id.ll_introduce_me)
    LinearLayout llIntroduceMe;//添加签名
    @Bind(R.id.iv_headphoto)
    ImageView ivHeadphoto;//头像
    @Bind(R.id.tv_nice_name)
    TextView tvNiceName;
    @Bind(R.id.ll_nice_name)
    LinearLayout llNiceName;
    @Bind(R.id.back_info_mine)
    ImageView backInfoMine;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    /**
     * Set in loadUserInfo and sent as UserID by uploadPortrait, so it is loaded before any upload
     * can start.
     */
    private String userName;
    /**
     * photoUri is set by showCameraPhotoDialog and cropped on result 12; cropUri is set by
     * cropPhoto and read back on result 3.
     */
    private Uri photoUri, cropUri;

    /**
     * Writes into bound views, so onCreate calls it after ButterKnife.bind. Nickname and signature
     * replace the layout text only when a non-empty value is stored. The phone label shows a
     * masked number, a fixed bound text when the flag is set without a number, or a fixed unbound
     * text.
     */
    private void loadUserInfo() {
        userName = SPUtil.getString(this, "user_name");
        String describe = SPUtil.getString(this, "user_describe");
        String niceName = SPUtil.getString(this, "user_nice_name");
        tvUserName.setText(userName);
        if (!TextUtils.isEmpty(niceName))
            tvNiceName.setText(niceName);
        if (!TextUtils.isEmpty(describe))
            tvIntroduceMe.setText(describe);
        // Asking for read access here is what loads the saved head photo: once granted,
        // handlePermissionsGranted sees READ_EXTERNAL_STORAGE alone and calls
        // PortraitUtil.setHeadPhoto.
        requestStoragePermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (SPUtil.getBoolean(this, "user_has_phone", false)) {
            String phone = SPUtil.getString(this, "user_phone", "");
            if (TextUtils.isEmpty(phone)) {
                tvPhoneMe.setText("已绑定");
            } else {
                StringBuilder builder = new StringBuilder(phone);
                // Masks characters 3 to 6, so 13812345678 becomes 138****5678.
                // StringBuilder.replace clamps the end to the length, so 12345 becomes 123****.
                // Fewer than three characters puts the start out of range and throws
                // StringIndexOutOfBoundsException.
                builder.replace(3, 7, "****");
                tvPhoneMe.setText(builder.toString());
            }
        } else {
            tvPhoneMe.setText("未绑定");
        }
        // Only the phone row gets its listener here; the other rows are wired in
        // bindClickListeners.
        llPhoneMe.setOnClickListener(this);
    }

    /**
     * Passed to PortraitUtil.setHeadPhoto. On success it redraws the head image from the local
     * copy, posting to the UI thread because views may only be touched there. A failure is
     * ignored, and the current image stays.
     */
    private class PortraitRefreshListener implements UploadDownloadListener {
        @Override
        public void onSucceed() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PortraitUtil.setLocalHeadPhoto(PersonDataActivity.this, ivHeadphoto);
                }
            });
        }

        @Override
        public void onFailed(String info) {

        }
    }

    /**
     * Sends the file at filePath to upload_portrait with UserID set to userName. Both callbacks
     * switch to the UI thread before toasting, and on failure the returned text is shown
     * unchanged.
     */
    private void uploadPortrait(String filePath) {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserID", userName);
        OkHttpUtil.getInstance().postParamAndFile("upload_portrait", map, filePath, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onFailed(final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(PersonDataActivity.this, result);
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(PersonDataActivity.this, "上传成功！");
                    }
                });
            }
        });
    }

    /**
     * Below API 23 it goes straight to handlePermissionsGranted. From API 23 up, a true result
     * from MyPermissionCheck.checkPermission leads to a runtime request whose answer arrives in
     * onRequestPermissionsResult. A false result handles the permissions as already granted.
     */
    private void requestStoragePermissions(String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MyPermissionCheck.checkPermission(PersonDataActivity.this, permissions)) {
                MyPermissionCheck.toRequestPermis(PersonDataActivity.this, null, permissions);
            } else {
                handlePermissionsGranted(permissions);
            }
        } else {
            handlePermissionsGranted(permissions);
        }
    }

    /**
     * 为各个控件添加点击事件
     */
    private void bindClickListeners() {
        // All four rows route to onClick, which dispatches on the view id.
        backInfoMine.setOnClickListener(this);
        llHeadMe.setOnClickListener(this);
        llIntroduceMe.setOnClickListener(this);
        llNiceName.setOnClickListener(this);
    }

    /**
     * Chooses the follow-up by the exact set requested. READ_EXTERNAL_STORAGE alone loads the
     * saved head photo. Any other set, such as write plus camera from the head row, opens the
     * camera/photo dialog. It is called both directly and from onRequestPermissionsResult with the
     * same array.
     */
    private void handlePermissionsGranted(String... permissions) {
        if (permissions.length == 1 && permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PortraitUtil.setHeadPhoto(this, ivHeadphoto, new PortraitRefreshListener());
        } else {
            showCameraPhotoDialog();
        }
    }

    /**
     * Fixes the camera output to pic_camera.jpg in the picture folder and keeps its Uri in
     * photoUri so that result 12 can crop it. Each new capture reuses the same file name.
     */
    private void showCameraPhotoDialog() {
        String folderPath = Utils.getFileFolder(PersonDataActivity.this, "picture");
        File file = new File(folderPath, "pic_camera" + ".jpg");
        photoUri = Uri.fromFile(file);
        CreatePhotoDialog.createDialog(PersonDataActivity.this, photoUri).show();
    }

    /**
     * 截取图片
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("aspectX", 1);//设置裁剪框宽高比例是1：1
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);//设置输出图片宽高分别是300
        intent.putExtra("outputY", 300);
        // With return-data false the crop is written to the output Uri instead of coming back in
        // the result intent, which is why request 3 reads cropUri.
        intent.putExtra("return-data", false);
        String folderPath = Utils.getFileFolder(PersonDataActivity.this, "picture");
        String fileName = PortraitUtil.getPictureName(this);
        File file = new File(folderPath, fileName);
        // Kept in a field because the result callback has no other way to find the cropped file.
        cropUri = Uri.fromFile(file);
        intent.putExtra("output", cropUri);//设置输出文件地址
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//图像格式
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 11 and 12 feed cropPhoto, code 3 is the crop result, and codes 21 to 23
        // come back from the screens opened in onClick.
        switch (requestCode) {
            case 11:
                // Code 11 takes the picked image Uri from the result intent. resultCode is not
                // checked; only a returned intent is required.
                Uri uri = (data != null) ? data.getData() : null;
                if (data != null)
                    cropPhoto(uri);
                break;
            case 12:
                // Code 12 carries no Uri of its own, so it crops the file named by photoUri.
                if (resultCode == RESULT_OK)
                    cropPhoto(photoUri);
                break;
            case 3:
                if (resultCode != RESULT_OK)
                    break;
                // Opens the crop output. Only FileNotFoundException is caught, and the finally
                // block closes the stream whether or not decoding worked.
                InputStream in = null;
                try {
                    in = getContentResolver().openInputStream(cropUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // A null bitmap means the file could not be decoded. Then nothing is shown or
                    // uploaded, but user_data_changed is still set below.
                    if (bitmap != null) {
                        String smallPhotoPath = cropUri.getPath();
                        uploadPortrait(smallPhotoPath);
                        ivHeadphoto.setImageBitmap(bitmap);
                    }
                    SPUtil.put(this, "user_data_changed", true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 21://签名回传
                if (data != null) {
                    // PersonIntroActivity returns the saved text under newStr. resultCode is not
                    // checked here, so only a missing intent skips the update.
                    String newStr = data.getStringExtra("newStr");
                    tvIntroduceMe.setText(newStr);
                    SPUtil.put(this, "user_data_changed", true);
                }
                break;
            case 22://昵称回传
                if (data != null) {
                    String niceName = data.getStringExtra("niceName");
                    tvNiceName.setText(niceName);
                    SPUtil.put(this, "user_data_changed", true);
                }
                break;
            case 23://手机回传
                if (data != null) {
                    String phone = data.getStringExtra("phone");
                    // Masked the same way as in loadUserInfo. The number is not saved here, and
                    // user_data_changed is not set.
                    StringBuilder builder = new StringBuilder(phone);
                    builder.replace(3, 7, "****");
                    tvPhoneMe.setText(builder.toString());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Back is handled first, so the switch below only has to produce an intent and a request
        // code.
        if (v.getId() == R.id.back_info_mine) {//返回
            finish();
            return ;
        }

        Intent intent;
        int requestCode;
        switch (v.getId()) {
            case R.id.ll_head_me:
                // The head photo needs write and camera access. The flow continues in
                // handlePermissionsGranted, so no activity is started here.
                requestStoragePermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                return;
            case R.id.ll_introduce_me://签名
                intent = new Intent(this, PersonIntroActivity.class);
                requestCode = 21;
                break;
            case R.id.ll_phone_me://绑定手机
                intent = new Intent(this, BindPhoneActivity.class);
                requestCode = 23;
                break;
            case R.id.ll_nice_name://设置昵称
                intent = new Intent(this, NiceNameSetActivity.class);
                requestCode = 22;
                break;
            default:
                return;
        }
        // Each request code matches a case in onActivityResult that writes the returned value into
        // this screen.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personaldata);
        // Binding must come before loadUserInfo and bindClickListeners, because both use the bound
        // views.
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        loadUserInfo();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to MyPermissionCheck.T_ACCESS with a non-empty result array are handled. An
        // empty array, as when the request is interrupted, is ignored.
        if (requestCode == MyPermissionCheck.T_ACCESS && grantResults.length > 0) {
            if (allGranted(grantResults)) {
                handlePermissionsGranted(permissions);
            } else {
                String[] permissionsName;
                // Rebuilds the set for the dialog from the first entry: a READ_EXTERNAL_STORAGE
                // request maps back to that permission alone, and anything else maps to write plus
                // camera.
                permissionsName = permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE) ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                        : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                MyPermissionCheck.showShouldRequestDialog(PersonDataActivity.this, null, permissionsName);
            }
        }
    }

    /**
     * Returns true only when every entry equals PERMISSION_GRANTED. An empty array would also give
     * true, but the caller's length check keeps that case out.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
