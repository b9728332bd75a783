/*
 * Helpers for Android runtime permissions: checking whether any permission in a set is denied,
 * requesting permissions from an Activity or a Fragment, and guiding the user when the system will
 * not show its own prompt. requestAgain is the main path. If a rationale should be shown for every
 * permission, it requests them again with code T_ACCESS; otherwise it shows a dialog that points
 * to the app's settings page. The settings dialog and the explanation dialog call each other
 * through their buttons. getPermissionString supplies the group labels that both dialogs show.
 */
package com.talrilia.yougudashi.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.HashSet;
import java.util.Set;

public class MyPermissionCheck {

    //适配6.0检测权限，对应方法中String... permissions或数组
    public static boolean checkPermission(Activity act,String... permissions){
        // Returns true when at least one of the given permissions is not granted, so true means a
        // request is still needed; with no permissions passed the result is false.
        Context con = act.getApplicationContext();
        boolean isRefused = false;
        // There is no early exit: the flag can only move from false to true, so camera granted and
        // microphone denied gives true.
        for(String p : permissions){
            //没有权限，返回PERMISSION_DENIED（-1）
            isRefused = ContextCompat.checkSelfPermission(con, p)!= PackageManager.PERMISSION_GRANTED?true:isRefused;
        }
        return isRefused;
    }

    /**
     * From Android 6.0 (API 23) up, opens the system screen where the user lets this package
     * modify system settings; below that it does nothing. The package: URI selects this app's own
     * entry.
     */
    public static void checkSpecialPermi(Activity act){
        //sdk>=23时跳转到修改系统设置页面
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + act.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(intent);
            Settings.canDrawOverlays(act);
        }
    }

    public static final String STRING_STORAGE = "存储";
    public static final String STRING_PHONE = "电话";
    public static final String STRING_MICRO = "麦克风";
    public static final String STRING_SMS = "短信";
    public static final String STRING_CAMERA = "相机";

    //  7个权限
    public static final String P_STORAGE_READ =  Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String P_STORAGE_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String[] P_STORAGE = {P_STORAGE_READ,P_STORAGE_WRITE};

    public static final String P_PHONE_READ_STATE =  Manifest.permission.READ_PHONE_STATE;
    public static final String P_PHONE_CALL =  Manifest.permission.CALL_PHONE;
    public static final String[] P_PHONE = {P_PHONE_READ_STATE,P_PHONE_CALL};

    public static final String P_RECEIVE_SMS=  Manifest.permission.RECEIVE_SMS;

    public static final String P_CAMERA=  Manifest.permission.CAMERA;

    public static final String P_RECORD_AUDIO=  Manifest.permission.RECORD_AUDIO;

    /**
     * Maps each permission to its group label and removes duplicates through a HashSet, so read
     * and write storage give a single 存储 entry; an unknown permission leaves i at -1 and adds
     * nothing. The result is the set's toString: READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and
     * CAMERA give something like "[存储, 相机]" in no fixed order, and no input gives "[]".
     */
    public static String getPermissionString(String... p) {
        String rs = "%s";
        Set<String> names = new HashSet<>();
        for(String s : p){
            int i = -1;
            switch (s){
                case P_STORAGE_READ: i = 0; break;
                case P_STORAGE_WRITE: i = 1; break;
                case P_PHONE_READ_STATE: i = 2; break;
                case P_PHONE_CALL: i = 3; break;
                case P_RECEIVE_SMS: i = 4; break;
                case P_CAMERA: i = 5; break;
                case P_RECORD_AUDIO: i = 6; break;
            }
            switch (i){
                case 0:case 1: names.add(STRING_STORAGE); break;
                case 2:case 3: names.add(STRING_PHONE); break;
                case 4: names.add(STRING_SMS); break;
                case 5: names.add(STRING_CAMERA); break;
                case 6: names.add(STRING_MICRO); break;
            }
        }
        return String.format(rs, names.toString());
    }

    /*
    *  申请权限
    */

    public static final int T_ACCESS = 12;

    /**
     * Only one of act and fm is used: act wins when it is non-null, otherwise fm must be non-null.
     * The system reports no rationale both before a first request and after the user chose not to
     * be asked again, and in those cases the settings dialog is shown instead of a request.
     */
    public static void requestAgain(final Activity act, Fragment fm,  String... perms) {
        String fields = getPermissionString(perms);

        if(act!=null){
            if(shouldActShowRequestDialog(act,perms)){
                ActivityCompat.requestPermissions(act, perms, T_ACCESS);
            }else{
                showToAppSettingDialog(act,null,fields,perms);
            }
        }else{
            if(shouldFmShowRequestDialog(fm,perms)){
                fm.requestPermissions(perms, T_ACCESS);
            }else{
                showToAppSettingDialog(null,fm,fields,perms);
            }
        }
    }

    //判断是否可显示Request对话框，返回true则进行请求，否则弹出AppSetting的对话框
    public static boolean shouldActShowRequestDialog(Activity act,String... permissions){
        // True only when a rationale is wanted for every permission; the one-element branch and
        // the loop give the same answer, and an empty array yields true.
        boolean result = true;
        if(permissions.length==1){
            if(!ActivityCompat.shouldShowRequestPermissionRationale(act,permissions[0])){
                result = false;
            }
        }else{
            for(String per : permissions){
                if(!ActivityCompat.shouldShowRequestPermissionRationale(act,per)){
                    return false;
                }
            }
        }
        return result;
    }
    //判断是否可显示Request对话框，返回true则进行请求，否则弹出AppSetting的对话框
    public static boolean shouldFmShowRequestDialog(Fragment fm,String... permissions){
        // Same rule as the Activity version, asked through the Fragment.
        boolean result = true;
        if(permissions.length==1){
            if(!fm.shouldShowRequestPermissionRationale(permissions[0])){
                result = false;
            }
        }else{
            for(String per : permissions){
                if(!fm.shouldShowRequestPermissionRationale(per)){
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * Requests straight away with code T_ACCESS, skipping the rationale check that requestAgain
     * makes.
     */
    public static void toRequestPermis (Activity act,Fragment fm,String... permiss){
        if(act!=null){
            ActivityCompat.requestPermissions(act, permiss, T_ACCESS);
        }else{
            fm.requestPermissions(permiss, T_ACCESS);
        }
    }

    /**
     * Non-cancellable explanation dialog whose only button retries through requestAgain. Because
     * activ is always non-null there, the retry takes requestAgain's Activity branch even when a
     * Fragment was given.
     */
    public static void showShouldRequestDialog(final Activity activity, final Fragment fm, final String... permissions){
        String fields = getPermissionString(permissions);
        final Activity activ = activity!=null?activity:fm.getActivity();
        AlertDialog dialog = new AlertDialog.Builder(activ).setMessage("此操作需要打开"+fields+"权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestAgain(activ,fm,permissions);
            }
        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Back and outside taps are blocked, so the user must choose. Confirm opens this app's details
     * page in system settings; cancel returns to the explanation dialog, which retries the request
     * and may lead back here.
     */
    public static void showToAppSettingDialog(final Activity activity, final Fragment fm,final String fields, final String... permissions){
        final Activity activ = activity!=null?activity:fm.getActivity();
        AlertDialog dialog = new AlertDialog.Builder(activ).setMessage("请您在：应用信息-权限，打开"+fields+"权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String packageName = activ.getPackageName();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + packageName));
                activ.startActivity(intent);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showShouldRequestDialog(activ,fm,permissions);
            }
        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


}
