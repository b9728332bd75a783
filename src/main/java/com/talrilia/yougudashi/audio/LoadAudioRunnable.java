package com.talrilia.yougudashi.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talrilia.yougudashi.impl.AudioWaveListener;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.HttpDownload;
import com.talrilia.yougudashi.util.Utils;

import java.io.File;

/**
 * Run on a worker thread: takes the answer audio from the cache folder or downloads it there,
 * then calls startWaveAnim(position, localPath) on the main thread. A failed download calls
 * onErrorNet() on the thread that found the failure (implementations post any UI work to the main thread).
 */
public class LoadAudioRunnable implements Runnable {
    private Context context;
    private String url;
    private int position;
    private AudioWaveListener listener;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean failed;

    public LoadAudioRunnable(Context context, String url, int position, AudioWaveListener listener) {
        this.context = context;
        this.url = url;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(url)) {
            listener.onErrorNet();
            return;
        }
        String folder = Utils.getFileFolder(context, "audio");
        String name = url.substring(url.lastIndexOf("/") + 1);
        final String path = folder + name;
        if (new File(path).exists()) {
            playOnMain(path);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.startBuffer(position);
            }
        });
        new HttpDownload(url, folder, name, new UploadDownloadListener() {
            @Override
            public void onSucceed() {
                playOnMain(path);
            }

            @Override
            public void onFailed(String info) {
                // A large file is fetched by several threads; report only the first failure and
                // drop the partial file so it is not taken for a cached one.
                synchronized (LoadAudioRunnable.this) {
                    if (failed) return;
                    failed = true;
                }
                new File(path).delete();
                listener.onErrorNet();
            }
        }).downloadFromNet();
    }

    private void playOnMain(final String path) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.startWaveAnim(position, path);
            }
        });
    }
}
