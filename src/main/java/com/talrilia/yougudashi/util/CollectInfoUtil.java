/*
 * Checks and changes whether the stored user has collected a piece of content, using GET requests
 * queued on the shared Volley queue. Each method builds a URL from the user_name saved in SPUtil
 * plus a content id and type. It maps the response the same way: a body of exactly "1" calls
 * onSucceed, any other body calls onFailed with a data-failure message, and a Volley error calls
 * onFailed with a network message. The methods only enqueue the request, so results always arrive
 * asynchronously through the listener.
 */
package com.talrilia.yougudashi.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.impl.UploadDownloadListener;

public class CollectInfoUtil {

	/**
	 * onSucceed means the server reports the content as collected; onFailed covers both "not
	 * collected" and errors, told apart only by the message.
	 */
	public static void isCollected(Context context, String contentId,
			String type, final UploadDownloadListener listener) {
		String userName = SPUtil.getString(context, "user_name");
		String url = "http://app.service.example:8080/cctv/AppInterface/ExistsCollection?UserID="
				+ Uri.encode(userName) + "&ContentID=" + Uri.encode(contentId) + "&Type=" + type;
		RequestQueue queue = VolleyUtil.getQueue(context);
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The match is exact, so a body such as "1\n" or " 1" counts as failure.
						if (response.equals("1")) {
							listener.onSucceed();
						} else {
							listener.onFailed("请求数据失败");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onFailed("网络连接异常");
					}
				});
		queue.add(stringRequest);
	}

	/**
	 * isChecked is taken as the current state: true sends DelCollection to remove the entry, false
	 * sends AddCollection to add it.
	 */
	public static void toCollect(Context context, boolean isChecked,
			String contentId, String type, final UploadDownloadListener listener) {
		String userName = SPUtil.getString(context, "user_name");
		String baseUrl;
		if (isChecked) {
			baseUrl = "http://app.service.example:8080/cctv/AppInterface/DelCollection?UserID=";
		} else {
			baseUrl = "http://app.service.example:8080/cctv/AppInterface/AddCollection?UserID=";
		}
		String url = baseUrl + Uri.encode(userName) + "&ContentID=" + Uri.encode(contentId) + "&Type="
				+ type;
		RequestQueue queue = VolleyUtil.getQueue(context);
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response.equals("1")) {
							listener.onSucceed();
						} else {
							listener.onFailed("请求数据失败");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onFailed("网络连接异常");
					}
				});
		queue.add(stringRequest);
	}

	/**
	 * Works like toCollect, except the Type parameter is mapped from idType instead of being
	 * passed through.
	 */
	public static void toCollectActivity(Context context, boolean isChecked,
			String contentId, String idType, final UploadDownloadListener listener) {
		String userName = Uri.encode(SPUtil.getString(context, "user_name"));
		contentId = Uri.encode(contentId);
		String url = null;
		// An id type of "0" is sent to the server as Type=2, anything else as Type=0
		if (isChecked) {
			// idType must be non-null, because equals is called on it.
			if (idType.equals("0")) {
				url = "http://app.service.example:8080/cctv/AppInterface/DelCollection?UserID="
						+ userName + "&ContentID=" + contentId + "&Type=2";
			} else {
				url = "http://app.service.example:8080/cctv/AppInterface/DelCollection?UserID="
						+ userName + "&ContentID=" + contentId + "&Type=0";
			}
		} else {
			if (idType.equals("0")) {
				url = "http://app.service.example:8080/cctv/AppInterface/AddCollection?UserID="
						+ userName + "&ContentID=" + contentId + "&Type=2";
			} else {
				url = "http://app.service.example:8080/cctv/AppInterface/AddCollection?UserID="
						+ userName + "&ContentID=" + contentId + "&Type=0";
			}
		}
		// Response handling is identical to the other two methods.
		RequestQueue queue = VolleyUtil.getQueue(context);
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response.equals("1")) {
							listener.onSucceed();
						} else {
							listener.onFailed("请求数据失败");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onFailed("网络连接异常");
					}
				});
		queue.add(stringRequest);
	}
}
