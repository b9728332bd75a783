/*
 * Sets up the image loader, crash handler and push service when the process starts. It also keeps
 * the main screen's Handler so other screens can reach it.
 */
package com.talrilia.yougudashi.activity;

import android.app.Application;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrilia.yougudashi.util.MyCrashHandler;

public class MyApp extends Application {
    /** MainActivity 的 Handler，其它页面借它切换主页的标签 */
    private Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // ImageLoader must be initialized before any image is displayed.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        MyCrashHandler.getInstance().init(this);
        JPushInterface.init(this);
    }

    public void setMainHandler(Handler handler) {
        mainHandler = handler;
    }

    /**
     * Returns null until setMainHandler has been called.
     */
    public Handler getHandler() {
        return mainHandler;
    }
}
