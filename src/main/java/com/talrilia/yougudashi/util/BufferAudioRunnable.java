/*
 * Resolves a remote audio URL to a local file path, downloading the file first when it is not
 * already stored. run() uses the last path segment of the URL as the file name inside
 * Utils.getFileFolder(context, "audio"). If that file exists, the listener gets the path at once.
 * Otherwise a toast is posted to the main thread and HttpDownload fetches the file, with
 * MyLoadListener passing the outcome on.
 */
package com.talrilia.yougudashi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talrilia.yougudashi.impl.BufferAudioListener;
import com.talrilia.yougudashi.impl.UploadDownloadListener;

import java.io.File;

public class BufferAudioRunnable implements Runnable {
	private Context context;
	private BufferAudioListener bufferListener;
	private String urlAudio;
	private String nameAudio;
	private String folder;

	public BufferAudioRunnable(Context context, String urlAudio,
			BufferAudioListener bufferListener) {
		this.context = context;
		this.urlAudio = urlAudio;
		this.bufferListener = bufferListener;
	}

	@Override
	public void run() {
		folder = Utils.getFileFolder(context, "audio");
		int index = urlAudio.lastIndexOf("/");
		nameAudio = urlAudio.substring(index + 1);
		File file = new File(folder, nameAudio);
		if (file.exists()) {
			// The path is built by plain string joining, in the same form MyLoadListener reports
			// after a download.
			bufferListener.onSucceed(folder + nameAudio);
		} else {
			// Runs on a worker thread without a Looper, so the toast is shown on the main thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "正在缓冲...", Toast.LENGTH_SHORT).show();
				}
			});
			HttpDownload httpDownload = new HttpDownload(urlAudio, folder,
					nameAudio, new MyLoadListener());
			httpDownload.downloadFromNet();
		}
	}

	/**
	 * Adapts HttpDownload callbacks to BufferAudioListener and drops the failure text.
	 */
	private class MyLoadListener implements UploadDownloadListener {
		@Override
		public void onSucceed() {
			bufferListener.onSucceed(folder + nameAudio);
		}

		@Override
		public void onFailed(String info) {
			bufferListener.onFailed();
		}
	}
}
