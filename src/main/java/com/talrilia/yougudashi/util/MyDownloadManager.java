/*
 * Downloads a file over HTTP on a background thread and reports progress and the result back
 * through two Handlers. download must run on a thread with a Looper, because both Handlers bind to
 * the calling thread. BarHandler receives the content length and the running byte count and
 * updates the shared static ProgressDownloadView. The local handler passes success or failure on
 * to the listener. The view and BarHandler are static state shared by every call, and the success
 * path clears both.
 */
package com.talrilia.yougudashi.util;

import android.app.Activity;
import android.net.TrafficStats;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talrilia.yougudashi.impl.OnDownloadListener;
import com.talrilia.yougudashi.view.ProgressDownloadView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App下载（带进度条）
 */
public class MyDownloadManager {

	/**
	 * RESULT and DOWNLOAD_FAIL go to the per-call handler; SET_MAX and UPDATE_DOWNLOAD_INFO go to
	 * BarHandler.
	 */
	public final static int RESULT = 0;
	public final static int DOWNLOAD_FAIL = 1;
	public final static int SET_MAX = 2;
	public final static int UPDATE_DOWNLOAD_INFO = 3;

	private static ProgressDownloadView progress_down;
	private static BarHandler barHandler;

	/**
	 * Passes the raw byte count to the view. No percentage is computed here, because the view's
	 * maximum is set to the content length in bytes.
	 */
	private static void calculatePercent(int pro) {
		progress_down.setProgress(pro);
	}

	/**
	 *
	 *
	 * @param activity
	 *            上下文环境
	 * @param serverUrl
	 *            app下载地址
	 */
	public static void download(Activity activity, ProgressDownloadView progress_down, String serverUrl, OnDownloadListener downloadListener) {
		// A null view keeps the one from an earlier call.
		if (progress_down != null) {
			MyDownloadManager.progress_down = progress_down;
		}
		if (barHandler == null) {
			barHandler = new BarHandler();
		}
		Handler loadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case RESULT:
						File apkFile = (File) msg.obj;
						if (downloadListener != null) {
							downloadListener.onDownloadSuccess(activity, apkFile);
						}
						// Drops any progress messages still queued, then clears the shared handler
						// and view so the next download creates fresh ones.
						barHandler.removeCallbacksAndMessages(null);
						barHandler = null;
						MyDownloadManager.progress_down = null;
						break;
					case DOWNLOAD_FAIL:
						if (downloadListener != null) {
							downloadListener.onDownloadFail(activity);
						}
						barHandler.removeCallbacksAndMessages(null);
						// On failure, barHandler is kept and the bar is reset to zero.
						calculatePercent(0);
						break;
					default:
						break;
				}
			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(serverUrl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(8 * 1000);
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// getContentLength returns -1 when the server sends no length, and that
						// value then becomes the bar maximum.
						long length = connection.getContentLength();
						Message maxMsg = barHandler.obtainMessage(SET_MAX, length);
						barHandler.sendMessage(maxMsg);
						is = connection.getInputStream();
						String apkPath = getStorageFolder(activity);
						String apkName = getApkName(serverUrl);
						File apkFile = new File(apkPath, apkName);
						fos = new FileOutputStream(apkFile);
						int len;
						long total = 0;
						byte[] buffer = new byte[16 * 1024];
						// Each read of up to 16 KB posts the cumulative total; for example, three
						// full reads post 16384, 32768 and 49152.
						while ((len = is.read(buffer)) != -1) {
							total += len;
							fos.write(buffer, 0, len);
							Message updateMsg = barHandler.obtainMessage(UPDATE_DOWNLOAD_INFO, total);
							barHandler.sendMessage(updateMsg);
						}
						is.close();
						fos.close();
						connection.disconnect();
						Message msg = loadHandler.obtainMessage(RESULT, apkFile);
						loadHandler.sendMessage(msg);
					} else {
						Log.i("mylog", " download else : " + connection.getResponseCode());
						loadHandler.sendEmptyMessage(DOWNLOAD_FAIL);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("mylog", " download ex : " + e.toString());
					loadHandler.sendEmptyMessage(DOWNLOAD_FAIL);
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception ignored) {
						}
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception ignored) {
						}
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		};
		thread.start();
	}

	private static long getTotalNetBytes(Activity activity) {
		int id = activity.getApplicationInfo().uid;
		long uidBytes = TrafficStats.getUidRxBytes(id);
		// Negative values, which TrafficStats returns when the count is unsupported, are reported
		// as 0.
		return uidBytes <= 0 ? 0 : uidBytes;
	}

	/**
	 * 获取文件存储地址 sd卡 ? sd卡 : 手机磁盘卡
	 *
	 * @param activity
	 *            上下文
	 * @return
	 */
	private static String getStorageFolder(Activity activity) {
		// Uses the external storage root when it is mounted, otherwise the app's private files
		// directory.
		File apkDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory() : activity.getFilesDir();
		return apkDir.getAbsolutePath();
	}

	/**
	 * 获取了下载apk的名字：xx.apk
	 *
	 * @param serverUrl
	 *            下载地址
	 * @return
	 */
	private static String getApkName(String serverUrl) {
		// Takes everything after the last slash: a/b/app.apk gives app.apk, and a string with no
		// slash is returned whole.
		String name = serverUrl.substring(serverUrl.lastIndexOf("/") + 1);
		return name;
	}

	static class BarHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SET_MAX:
					long max = (long) msg.obj;
					// intValue keeps the low 32 bits, so a length or total above Integer.MAX_VALUE
					// would wrap.
					int maxProgress = Long.valueOf(max).intValue();
					progress_down.setProgressMaxLength(maxProgress);
					break;
				case UPDATE_DOWNLOAD_INFO:
					long downSize = (long) msg.obj;
					int size = Long.valueOf(downSize).intValue();
					calculatePercent(size);
					break;
				default:
					break;
			}
		}
	}
}
