/*
 * Decides where the app goes after the splash layout shows. Each resume compares the version name
 * stored under "old_version" with the running one. Any difference, including only one of them
 * being null, opens GuideActivity at once. A match posts message 12 to SplashHandler, which opens
 * MainActivity and finishes the splash after a short delay.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;

import java.lang.ref.WeakReference;

public class SplashActivity extends AppCompatActivity {

    private SplashHandler handler;
    /*
    闪屏页，非欢迎页；
    增加版本信息对比；当检测到版本发生变化时；则跳转到欢迎页面
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The handler must exist before onResume, which runs after onCreate and posts to it
        // through delayJump.
        handler = new SplashHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkVersion();
    }
    /*
        检测当前版本信息是否发生变化
     */
    private void checkVersion() {
        String oldVersion = SPUtil.getString(this, "old_version");
        String curVersion = Utils.getVersionName(this);
        if (!TextUtils.equals(curVersion, oldVersion)) {
            startActivity(new Intent(this, GuideActivity.class));   // 跳入欢迎页面
            finish();
        } else {
            delayJump();
        }
    }

    /*
    延时跳转到主页
     */
    private void delayJump() {
        // Example: with a network connection the jump waits 300 ms; without one it is posted with
        // 0 ms and runs on the next pass of the message loop.
        long delay = Utils.isConnected(this) ? 300 : 0;
        // Removing any pending message first means that repeated resumes within the delay still
        // produce only a single jump to MainActivity.
        handler.removeMessages(12);
        handler.sendEmptyMessageDelayed(12, delay);
    }

    private static class SplashHandler extends Handler{
        private WeakReference<SplashActivity> activityRef;
        private SplashActivity activity;

        public SplashHandler(SplashActivity activity){
            activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity == null){
                return;
            }
            switch (msg.what){
                case 12:
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
            }
        }
    }
}
