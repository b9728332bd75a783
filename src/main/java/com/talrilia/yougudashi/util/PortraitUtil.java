/*
 * Keeps the user's head photo as a JPEG in the app's picture folder, under a name derived from the
 * stored user name, shows it in an ImageView and refreshes it from the server. setHeadPhoto
 * compares the stored portrait URL with the URL last fetched to choose between the local file and
 * a background download. The deprecated methods save a Bitmap there, and one of them also uploads
 * it as a portrait.
 */
package com.talrilia.yougudashi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.talrilia.yougudashi.impl.UploadDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 保存用户头像到本地，并上传到服务器
 */

public class PortraitUtil {
    /**
     * Keeps at most the last six characters of Md5Utils.encode applied to the stored user name
     * (default "user"). A 32-character result becomes its final six characters plus ".jpg"; a
     * shorter result is kept whole.
     */
    public static String getPictureName(Context context) {
        String s = Md5Utils.encode(SPUtil.getString(context, "user_name", "user"));
        int l = s.length();
        if (l > 6){
            s = s.substring(l-6, l);
        }
        return s + ".jpg";
    }

    /**
     * Writes at JPEG quality 100 and returns the path, or null on any error. closeQuietly in
     * finally covers the case where compress or flush throws before close.
     */
    @Deprecated
    public static String savePhoto(Context context, Bitmap bitmap) {
        String pictureName = getPictureName(context);
        String path = Utils.getFileFolder(context, "picture") + pictureName;
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(stream);
        }
        //返回图片的本地路径
        return path;
    }

    @Deprecated
     public static void savePhotoAndUpload(final Context context, Bitmap bitmap, final UploadDownloadListener listener) {
        final String userName = SPUtil.getString(context, "user_name", "user");
        String pictureName = getPictureName(context);
        final String path = Utils.getFileFolder(context, "picture") + pictureName;
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            // Runs only after the file is written; earlier errors are only logged and the listener
            // is never told. Looper.prepare and loop give this thread a message queue, which
            // Handler-based code run on it needs.
            new Thread() {
                public void run() {
                    Looper.prepare();
                    final HashMap<String, String> params = new HashMap<>();
                    params.put("UserID", userName);
                    HttpUpload.upLoad(OkHttpUtil.UPLOAD_PORTRAIT, path, params , listener);
                    Looper.loop();
                }
            }.start();
        }catch (Exception e){
            Log.i("mylog", "savePhotoAndUpload ex : " + e.toString());
        } finally {
            closeQuietly(stream);
        }
    }

    public static void setHeadPhoto(final Context context, ImageView imageView, final UploadDownloadListener listener){
        final String url = SPUtil.getString(context, "user_portrait_url");
        String temp = SPUtil.getString(context, "user_portrait_local_url");
        final String fileFolder = Utils.getFileFolder(context, "picture");
        final String picName = getPictureName(context);
        String path = fileFolder + picName;
        // The cached file is used only if it exists and the stored remote URL still equals the one
        // last downloaded. Otherwise an empty URL leaves the view unchanged.
        if(new File(path).exists() && url.equals(temp)){
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            imageView.setImageBitmap(bitmap);
        }else {
            if(TextUtils.isEmpty(url)) return;
            // The URL is recorded before the download finishes. If the download fails, the file is
            // missing, so the next call downloads again.
            SPUtil.put(context, "user_portrait_local_url", url);
            new File(path).delete();
            new Thread(){
                public void run(){
                    HttpDownload httpDownload = new HttpDownload(url, fileFolder, picName, listener);
                    httpDownload.downloadFromNet();
                }
            }.start();

        }
    }

    private static void closeQuietly(FileOutputStream stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Only shows the cached file; if none exists, the view is left as it is.
     */
    public static void setLocalHeadPhoto(Context context, ImageView imageView){
        String path = Utils.getFileFolder(context, "picture") + getPictureName(context);
        if(new File(path).exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            imageView.setImageBitmap(bitmap);
        }
    }


}
