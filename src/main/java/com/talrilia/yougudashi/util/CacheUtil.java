/*
 * Saves and reads text in app-private internal storage, keyed by URL. Both methods derive the file
 * name the same way: the last path segment of the URL passed through Md5Utils.encode. A read
 * therefore finds what a save with the same URL wrote, and URLs that differ only before the last
 * slash share one file. Exceptions are printed and swallowed.
 */
package com.talrilia.yougudashi.util;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class CacheUtil {

	public static void saveCacheInfo(Context context, String url, String info) {
		try {
			int index = url.lastIndexOf("/");
			String name = url.substring(index + 1);
			name = Md5Utils.encode(name);
			// MODE_PRIVATE replaces any earlier content stored under the same name.
			FileOutputStream fileOutputStream = context.openFileOutput(name,
					Context.MODE_PRIVATE);
			try {
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
						fileOutputStream);
				BufferedWriter bufferedWriter = new BufferedWriter(
						outputStreamWriter);
				bufferedWriter.write(info);
				bufferedWriter.close();
				outputStreamWriter.close();
			} finally {
				fileOutputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the whole file content decoded with the platform default charset by
	 * ByteArrayOutputStream.toString(). Returns null when the file is missing or reading fails.
	 */
	public static String readCacheInfo(Context context, String url) {
		String info = null;
		try {
			int index = url.lastIndexOf("/");
			String name = url.substring(index + 1);
			name = Md5Utils.encode(name);
			FileInputStream inputStream = context.openFileInput(name);
			try {
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				// Copies the file in chunks of up to 1 KB until read returns -1.
				while ((len = inputStream.read(buffer)) != -1) {
					byteArrayOutputStream.write(buffer, 0, len);
				}
				info = byteArrayOutputStream.toString();
				byteArrayOutputStream.close();
			} finally {
				inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
