/*
 * Fetches a URL with HttpURLConnection and streams the body into a file, blocking the caller, so
 * it has to run off Android's main thread; the listener is then told whether it worked.
 */
package com.zenviria.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads url into folder/fileName on the calling thread and reports to the listener. */
public class HttpDownloadFile {
	public interface DownloadListener {
		void onSucceed();
		void onFailed(String error);
	}

	private final String url, folder, fileName;
	private final DownloadListener listener;

	public HttpDownloadFile(String url, String folder, String fileName, DownloadListener listener) {
		this.url = url;
		this.folder = folder;
		this.fileName = fileName;
		this.listener = listener;
	}

	public void downloadFromNet() {
		HttpURLConnection conn = null;
		File file = new File(folder, fileName);
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(16000);
			conn.setReadTimeout(16000);
			// A non-200 reply is reported before any folder or file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				listener.onFailed("HTTP " + conn.getResponseCode());
				return;
			}
			new File(folder).mkdirs();
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				// read returns -1 at the end of the stream; the body is copied in 8 KB chunks.
				for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			}
			listener.onSucceed();
		} catch (Exception e) {
			// Removes a partly written file, so a failed download leaves nothing under fileName.
			file.delete();
			listener.onFailed(e.toString());
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
