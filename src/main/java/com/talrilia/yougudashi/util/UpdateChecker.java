package com.talrilia.yougudashi.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.UpdateInfo;
import com.talrilia.yougudashi.impl.OnDownloadListener;
import com.talrilia.yougudashi.impl.UpdateLoadCallback;
import com.talrilia.yougudashi.view.ProgressDownloadView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class UpdateChecker {

    protected static final int RESULT = 22;
    protected static final int RELOAD_APK = 23;
    public static UpdateHandler handler;
    protected static final int NET_CONNECT_ERROR = 21;
    protected static final int INSTALL_APK = 25;
    public static ImageView ivExp;
    private static Dialog updateDialog;

    /**
     * 下载安装包
     */
    public static void beginDownloadApk(Activity activity, ProgressDownloadView tv_left, UpdateInfo info) {
        if(info.forcible == 0){
//调用我们的下载器
            MyDownloadManager.download(activity, tv_left,info.url, new MyDownloadListener());
        }else{
//让浏览器自己更新
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri.parse(info.url);
            intent.setData(contentUrl);
            activity.startActivity(intent);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public static void checkUpdate(final Activity activity, UpdateLoadCallback updateLoadCallback) {
        handler = new UpdateHandler(activity,updateLoadCallback);
        new AsyncTask<Void,Void,String>(){
            @Override
            protected String doInBackground(Void... params) {
                HttpURLConnection urlConnection = null;
                BufferedReader br = null;
                try {
                    URL url = new URL("http://os.appserver.example/appdown/updateup.json");
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(16000);
                    urlConnection.setReadTimeout(16000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setUseCaches(false);
                    int code = urlConnection.getResponseCode();
                    if(code == HttpURLConnection.HTTP_OK){
                        //联网成功
                        InputStream in = urlConnection.getInputStream();
                        InputStreamReader reader = new InputStreamReader(in);
                        br = new BufferedReader(reader);
                        StringBuilder sb = new StringBuilder();
                        String msg ;
                        while((msg = br.readLine())!=null){
                            sb.append(msg);
                        }
                        br.close();
                        reader.close();
                        in.close();
                        urlConnection.disconnect();
                        return sb.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if(s!=null){
                    Message msg = handler.obtainMessage(RESULT, s);
                    handler.sendMessage(msg);
                }else{
                    handler.sendEmptyMessage(NET_CONNECT_ERROR);
                }
            }
        }.execute();
    }

    private static class UpdateHandler extends Handler {
        Activity activity;
        UpdateLoadCallback updateLoadCallback;
        UpdateInfo info;
        int verCode;
        public UpdateHandler(Activity activity,UpdateLoadCallback updateLoadCallback){
            this.activity = activity;
            this.updateLoadCallback = updateLoadCallback;
            verCode = Utils.getVersionCode(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NET_CONNECT_ERROR:
                    Utils.showToast(activity, "网络连接异常");
                    if(updateLoadCallback!=null)
                    {
                        updateLoadCallback.continueStep();
                    }
                    handler = null;
                    break;
                case RESULT:
                    try {
                        String json = (String) msg.obj;
                        Gson mapper = new Gson();
                        info = mapper.fromJson(json, UpdateInfo.class);
                        if(info.versionCode> verCode){
                            String versionName = Utils.getVersionName(activity);
                            SPUtil.put(activity, "old_version", versionName);
                            UpdateChecker.showUpdateDialog(activity, info);
                        }else{
                            if(updateLoadCallback!=null)
                            {
                                updateLoadCallback.continueStep();
                            }
                            handler = null;
                        }
                    } catch (Exception e) {
                        if(updateLoadCallback!=null)
                            updateLoadCallback.continueStep();
                        handler = null;
                    }
                    break;
                case RELOAD_APK:
                    if(info!=null)
                        UpdateChecker.beginDownloadApk(activity, null ,info);
                    else{
                        if(updateLoadCallback!=null) {
                            updateLoadCallback.continueStep();
                        }
                        handler = null;
                    }
                    break;
                case INSTALL_APK:
                    File file = (File) msg.obj;
                    installAPK(activity, file);
                    Utils.showToast(activity, "安装包校验失败");
                    if (updateDialog != null) {
                        updateDialog.dismiss();
                        updateDialog = null;
                    }
                    if (updateLoadCallback != null) {
                        updateLoadCallback.continueStep();
                    }
                    handler = null;
                    break;
            }
        }
    }

    private static void installAPK(Context context, File file) {
        if (!hasInstalledAppSignature(context, file)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

        // 查询能处理该意图的界面
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

        if (list.size() > 0) {
            // 开启一个activity, 获取系统已经安装好的程序, 自动去安装这个文件
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());    //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        }
    }

    private static boolean hasInstalledAppSignature(Context context, File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    private static class MyDownloadListener implements OnDownloadListener {

    @Override
    public void onDownloadFail(Context context) {
        Utils.showTopToast(context, "由于网络原因下载失败，5秒后重新下载");
        handler.sendEmptyMessageDelayed(RELOAD_APK, 5000);
    }

    @Override
    public void onDownloadSuccess(Context context, File file) {
        // 放烟雾效果
        Glide.with(context).load(R.drawable.gif_done_explode).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivExp);
        Message msg = new Message();
        msg.what = INSTALL_APK;
        msg.obj = file;
        handler.sendMessageDelayed(msg, 2000);
    }
}

    public static void showUpdateDialog(final Activity activity, final UpdateInfo info) {
        final Dialog upDialog = new Dialog(activity, R.style.custom_dialog_style);
        updateDialog = upDialog;
        upDialog.setContentView(R.layout.dialog_update);
        final TextView tv_left;
        tv_left =  upDialog.findViewById(R.id.tv_update_yes);
        final TextView tv_desc = upDialog.findViewById(R.id.tv_update_desc);
        final ImageView iv_find_update = upDialog.findViewById(R.id.iv_find_update);
        final ImageView iv_dot = upDialog.findViewById(R.id.iv_lo_dot);
        final ScrollView scroll_lo = upDialog.findViewById(R.id.scroll_lo);
        final FrameLayout fl_lo = upDialog.findViewById(R.id.fl_lo);
        final ProgressDownloadView pro_lo = upDialog.findViewById(R.id.progress_lo);
        ivExp = upDialog.findViewById(R.id.iv_lo_explode);
        tv_desc.setText(info.description);
        tv_left.setOnClickListener(new View.OnClickListener() {        //立即更新
            @Override
            public void onClick(View v) {
                if (Utils.isWifi(activity)) {
                    tv_left.setClickable(false);
                    tv_left.setSelected(true);
                    scroll_lo.setVisibility(View.GONE);
                    iv_find_update.setVisibility(View.GONE);
                    fl_lo.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(R.drawable.gif_dot_anim).asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_dot);
                    beginDownloadApk(activity, pro_lo,info);
                } else {
                    upDialog.hide();
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setMessage("当前不在wifi网络下，下载会消耗流量")
                            .setPositiveButton("确定",new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    upDialog.show();
                                    tv_left.setClickable(false);
                                    tv_left.setSelected(true);
                                    scroll_lo.setVisibility(View.GONE);
                                    iv_find_update.setVisibility(View.GONE);
                                    fl_lo.setVisibility(View.VISIBLE);
                                    Glide.with(activity).load(R.drawable.gif_dot_anim).asGif()
                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_dot);
                                  beginDownloadApk(activity, pro_lo,info);
                                }
                            }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    upDialog.show();
                                }
                            }).create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                }

            }
        });
        upDialog.setCanceledOnTouchOutside(false);
        upDialog.setCancelable(false);
        upDialog.show();
    }



}
