/*
 * Downloads a URL into folder/name and reports the result through UploadDownloadListener.
 * downloadFromNet() does network I/O synchronously, so it must run off the Android main thread. It
 * first probes the size with a GET. Bodies over 600 KB are fetched as byte ranges by two or three
 * DownloadThreads writing into a preallocated file, and smaller bodies are read fully into memory
 * and written in one go. In the split case downloadFromNet returns before the data arrives.
 * onSucceed then comes from whichever thread finishes last, counted under a lock on this instance.
 */
package com.talrilia.yougudashi.util;

import android.util.Log;

import com.talrilia.yougudashi.impl.UploadDownloadListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownload {
	private String serverUrl;
	private String folder;
	private String name;
	private UploadDownloadListener listener;
	/**
	 * Overwritten in downloadFromNet before any range thread starts; threadDone counts finished
	 * range threads against it.
	 */
	private int threadCount = 3;
	private int threadDone = 0;

	public HttpDownload(String serverUrl, String folder, String name,
			UploadDownloadListener listener) {
		this.serverUrl = serverUrl;
		this.folder = folder;
		this.name = name;
		this.listener = listener;
	}

	public void downloadFromNet() {
		try {
			URL url = new URL(serverUrl);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setConnectTimeout(6 * 1000);
			httpURLConnection.setReadTimeout(6 * 1000);
			httpURLConnection.setUseCaches(false);
			// Stays -1 on a non-200 response; getContentLength also yields -1 for an unknown
			// length, and both cases reach the failure branch.
			int fileSize = -1;
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				fileSize = httpURLConnection.getContentLength();
			}
			// Large files are split into ranges fetched by parallel threads
			if (fileSize > 600 * 1024) {
				// For example, an 800 KB body uses two threads and a 2 MB body uses three.
				if (fileSize > 1024 * 1024) {
					threadCount = 3;
				} else {
					threadCount = 2;
				}
				File file = new File(folder, name);
				// setLength preallocates the file so each thread can seek to its own offset; "rwd"
				// writes content to storage synchronously.
				RandomAccessFile raf = new RandomAccessFile(file, "rwd");
				raf.setLength(fileSize);
				raf.close();
				// The probe connection is closed without reading its body; each range thread opens
				// its own connection.
				httpURLConnection.disconnect();
				// Ceiling division: 1,000,001 bytes over 3 threads gives 333,334 per range. The
				// last range ends at 1,000,001, one past the final byte, and HTTP range handling
				// clips it to the content length.
				int size = fileSize % threadCount == 0 ? fileSize / threadCount
						: fileSize / threadCount + 1;
				for (int i = 0; i < threadCount; i++) {
					DownloadThread thread = new DownloadThread(i, size, file);
					thread.start();
				}
			} else {
				// The small-body path reads from the same connection that answered the probe.
				if (fileSize > 0) {
					InputStream inputStream = httpURLConnection
							.getInputStream();
					BufferedInputStream input = new BufferedInputStream(
							inputStream);
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					while (true) {
						int len = input.read(buffer, 0, buffer.length);
						if (len != -1) {
							output.write(buffer, 0, len);
						} else {
							break;
						}
					}
					File file = new File(folder, name);
					FileOutputStream fileOutputStream = null;
					try {
						fileOutputStream = new FileOutputStream(
								file);
						byte[] results = output.toByteArray();
						fileOutputStream.write(results);
					} finally {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
						output.close();
						input.close();
						inputStream.close();
						httpURLConnection.disconnect();
					}
					// Called only after every stream and the connection are closed.
					listener.onSucceed();
				} else {
					listener.onFailed("网络连接异常");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("mylog", "download e : " + e.toString());
			listener.onFailed("网络连接异常");
		}
	}

	/**
	 * Fetches one inclusive byte range and writes it at the matching offset of the shared file
	 * through its own RandomAccessFile.
	 */
	private class DownloadThread extends Thread {
		private int startPosition;
		private int endPosition;
		private File file;

		public DownloadThread(int index, int size, File file) {
			this.file = file;
			// With size 333,334, index 1 covers bytes 333,334 to 666,667.
			startPosition = index * size;
			endPosition = (index + 1) * size - 1;
		}

		@Override
		public void run() {
			try {
				URL url = new URL(serverUrl);
				HttpURLConnection httpURLConnection = (HttpURLConnection) url
						.openConnection();
				httpURLConnection.setConnectTimeout(5 * 1000);
				httpURLConnection.setReadTimeout(5 * 1000);
				httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
				httpURLConnection.setRequestProperty("Range", "bytes="
						+ startPosition + "-" + endPosition);
				// Only 206 Partial Content is accepted; a server that ignores Range and returns
				// 200 is reported as a failure.
				if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
					InputStream inputStream = httpURLConnection
							.getInputStream();
					RandomAccessFile raf = null;
					try {
						raf = new RandomAccessFile(file, "rwd");
						raf.seek(startPosition);
						byte[] buffer = new byte[4096];
						int len = -1;
						while ((len = inputStream.read(buffer)) != -1) {
							raf.write(buffer, 0, len);
						}
					} finally {
						try {
							if (raf != null) {
								raf.close();
							}
						} finally {
							inputStream.close();
							httpURLConnection.disconnect();
						}
					}
					boolean allDone;
					// The lock keeps concurrent increments from being lost, so exactly one thread
					// sees the count reach threadCount and reports success.
					synchronized (HttpDownload.this) {
						allDone = ++threadDone == threadCount;
					}
					if (allDone) {
						listener.onSucceed();
					}
				} else {
					listener.onFailed("网络连接异常");
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onFailed("网络连接异常");
			}
		}
	}
}
