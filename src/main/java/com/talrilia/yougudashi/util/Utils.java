/*
 * Static helpers shared across screens: toasts, login and bind-phone prompts, navigation, status
 * bar and soft keyboard, animations, date and input checks, files, network, package and process
 * queries, a trading-hours check and JSON parsing. No method keeps state between calls; each works
 * on the Context or Activity it is given. DataCleanManager uses deleteDir to empty the cache
 * folders. Several system queries turn a missing service, package or value into null, "", 0 or
 * false instead of throwing.
 */
package com.talrilia.yougudashi.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaeger.library.StatusBarUtil;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.BindPhoneActivity;
import com.talrilia.yougudashi.activity.LoginTwoActivity;
import com.talrilia.yougudashi.activity.TaPageActivity;
import com.talrilia.yougudashi.activity.TeacherPageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every member is static, so the class is used without an instance.
 */
public class Utils {
    /** 标题栏/状态栏颜色 */
    private static final int STATUS_BAR_COLOR = 0xFFE53C1A;
    /** 渠道号在 AndroidManifest 中的 meta-data 名 */
    private static final String CHANNEL_KEY = "CHANNEL";

    /* ---------- 提示 ---------- */

    /** 顶部显示的Toast */
    public static void showTopToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // The 80dp offset is converted to pixels with the screen density, so at density 3 the
        // toast sits 240px below the top.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                (int) (80 * context.getResources().getDisplayMetrics().density));
        toast.show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 屏幕中间显示的Toast */
    public static void showCommonToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** 以布局 layoutRes 为内容、屏幕中间显示的Toast */
    public static void showSimpleToast(Context context, int layoutRes) {
        Toast toast = new Toast(context);
        // Inflated with no parent, so the toast view gets no layout parameters from a parent.
        toast.setView(LayoutInflater.from(context).inflate(layoutRes, null));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** 未登录提示，点击“登录”进入登录页 */
    public static void showLoginSnackBar(final Activity activity) {
        // The Snackbar is anchored to the activity's content root, so the activity must already
        // have its view set.
        Snackbar.make(activity.findViewById(android.R.id.content), "您还没有登录，请先登录", Snackbar.LENGTH_LONG)
                .setAction("登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity, LoginTwoActivity.class));
                    }
                }).show();
    }

    /** 未绑定手机提示，确定后进入绑定手机页 */
    public static void showBindPhoneDialog(final FragmentActivity activity) {
        new AlertDialog.Builder(activity).setMessage("您还没有绑定手机号，请先绑定手机号")
                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, BindPhoneActivity.class));
                    }
                }).setNegativeButton("取消", null).show();
    }

    /* ---------- 跳转 ---------- */

    /** 用户主页：牛人/名师（userType>0）进入名师主页，否则进入普通用户主页 */
    public static void toTaPageActivity(Context context, int userType, String userId) {
        // Any userType above 0 opens TeacherPageActivity, which covers both 1 and 2; 0 or a
        // negative value opens TaPageActivity. The id goes under the key "userId".
        Intent intent = new Intent(context, userType > 0 ? TeacherPageActivity.class : TaPageActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /* ---------- 窗口、软键盘 ---------- */

    public static void setStatusBarColor(Activity activity) {
        StatusBarUtil.setColor(activity, STATUS_BAR_COLOR, 0);
    }

    public static void hideSoftInputView(Activity activity) {
        // With nothing focused there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showSoftInputView(Activity activity, EditText editText) {
        // Focus comes first, because the keyboard is shown for the view that takes input;
        // SHOW_IMPLICIT is a request the system may ignore.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** @return {宽, 高}（像素） */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getStatusBarHeight(Activity activity) {
        // The platform dimension is looked up by name at run time; an id of 0 means it was not
        // found, and 0 is returned.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /* ---------- 动画 ---------- */

    /** 加载中的转圈动画（无限循环） */
    public static RotateAnimation createRotateAnim() {
        // Pivots on the view's centre and turns once per 1000 ms; the linear interpolator keeps
        // the speed constant.
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        return anim;
    }

    /** 点赞时放大再还原 */
    public static ScaleAnimation createScaleAnim() {
        // Grows from 1x to 1.5x in 200 ms, then one reversed repeat brings it back, so it lasts
        // 400 ms and ends at normal size.
        ScaleAnimation anim = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(200);
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        return anim;
    }

    /* ---------- 格式、校验 ---------- */

    /** "yyyy-MM-dd HH:mm:ss" → 今年显示 "MM-dd HH:mm"，往年 "yyyy-MM-dd"；无法解析时原样返回 */
    public static String simpleDateStyle(String date) {
        if (date == null) {
            return "";
        }
        try {
            // A string that does not match the pattern throws, and the catch below returns it as
            // given.
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
            Calendar c = Calendar.getInstance();
            // The current year is read before setTime, because setTime replaces every field of the
            // calendar.
            int year = c.get(Calendar.YEAR);
            c.setTime(d);
            String pattern = c.get(Calendar.YEAR) == year ? "MM-dd HH:mm" : "yyyy-MM-dd";
            return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
        } catch (Exception e) {
            return date;
        }
    }

    /** 当前时间，用作文件名 */
    public static String getCurrentDateString() {
        // Fourteen digits from year down to second, so names made later sort after earlier ones.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /** 大陆手机号 */
    public static boolean matchPhone(String phone) {
        // Exactly 11 digits: a 1, then 3 to 9, then nine more digits.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isNumber(String str) {
        // One or more digits 0 to 9 only; an empty string, a sign or a decimal point gives false.
        return str != null && str.matches("\\d+");
    }

    /** 是否含有Emoji表情符号 */
    public static boolean isEmoji(String str) {
        // Steps by code point, so a character stored as a surrogate pair is tested as one value; i
        // moves on by 1 or 2 chars.
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            // A single code point in any of these ranges makes the whole string count.
            if (cp >= 0x1F000 && cp <= 0x1FAFF || cp >= 0x2600 && cp <= 0x27BF || cp >= 0x2300 && cp <= 0x23FF
                    || cp >= 0x2B00 && cp <= 0x2BFF || cp == 0x200D || cp >= 0xFE00 && cp <= 0xFE0F) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** 用户类型标识：2 名师，1 牛人 */
    public static int getMasterTag(int userType) {
        // Any value other than 2, including 1 and 0, returns the second drawable.
        return userType == 2 ? R.drawable.icon_user_type_shi : R.drawable.icon_user_type_niu;
    }

    /* ---------- 文件 ---------- */

    /** 应用文件目录下的子目录（不存在则创建），以 "/" 结尾 */
    public static String getFileFolder(Context context, String sub) {
        // getExternalFilesDir can return null when external storage is unavailable; the internal
        // files directory is used then.
        File dir = context.getExternalFilesDir(sub);
        if (dir == null) {
            dir = new File(context.getFilesDir(), sub);
        }
        dir.mkdirs();
        // The trailing "/" lets callers append a file name directly.
        return dir.getAbsolutePath() + "/";
    }

    /** 删除文件或目录（含其下所有文件） */
    public static boolean deleteDir(File file) {
        // listFiles is null for a plain file, which ends the recursion. Children are deleted first
        // because File.delete fails on a non-empty directory; the result only tells whether the
        // top file was deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete();
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect. The bitmap is recycled only after
        // compressing, and it cannot be drawn after that.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /* ---------- 环境 ---------- */

    public static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // True only if the active network is connected and is Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The service can be null, which is treated as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Gives "" when there is no package info or no version name.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 渠道号（meta-data CHANNEL），没有时为 "" */
    public static String getMetaDataValue(Context context) {
        try {
            // GET_META_DATA is needed, or metaData stays null. A numeric value in the manifest
            // comes back as a number, and toString turns it into text.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = ai.metaData;
            Object value = data == null ? null : data.get(CHANNEL_KEY);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAnyAppInstalled(Context context, String packageName) {
        try {
            // If the lookup succeeds the package is installed; the flags are 0 because no details
            // are needed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 本应用是否有任务（界面）在运行 */
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks and matches on the package of each task's base activity.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.baseActivity != null && context.getPackageName().equals(task.baseActivity.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 本应用是否在前台 */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only a process named exactly after the package, at foreground importance, counts.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.processName.equals(context.getPackageName())
                        && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 试录一段，能开始录音即有录音权限 */
    public static boolean isHasAudioPermission() {
        AudioRecord record = null;
        try {
            // Minimum buffer for 44.1 kHz mono 16-bit; the same size is used for the recorder and
            // for the test read. A failed size makes the constructor throw, and the catch returns
            // false.
            int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
            // Recording must have started and the read must return bytes; both must hold for true.
            boolean ok = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING
                    && record.read(new byte[size], 0, size) > 0;
            record.stop();
            return ok;
        } catch (Exception e) {
            return false;
        } finally {
            // Released in finally, so the microphone is freed on every path, including an
            // exception.
            if (record != null) {
                record.release();
            }
        }
    }

    /** 现在（北京时间）是否是A股交易时间：周一至周五 9:30-11:30、13:00-15:00，两端的那一分钟都算 */
    public static boolean isStockTime() {
        // Uses the Asia/Shanghai zone, so the device's own time zone does not change the result.
        return isStockTime(Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai")));
    }

    /**
     * Package-private overload that takes the calendar, so a fixed time can be passed in.
     */
    static boolean isStockTime(Calendar c) {
        int day = c.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
            return false;
        }
        // Hour times 100 plus minute: 11:30 gives 1130 and counts, 11:31 gives 1131 and does not,
        // and 15:00 counts. Only the weekday and the clock are checked.
        int hm = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
        return hm >= 930 && hm <= 1130 || hm >= 1300 && hm <= 1500;
    }

    /** 把接口返回的json解析为type；为空或不是该json（如错误页）时返回null */
    public static <T> T parseJson(String json, Class<T> type) {
        // null or "" returns null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Builds a new Gson on each call. Malformed text throws a subclass of
            // JsonParseException and returns null.
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
