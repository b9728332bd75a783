/*
 * Sends a like or an unlike for one piece of content as a GET request on the shared Volley queue.
 * The reply is passed to the listener as a success or a failure, using the stored user name as the
 * user.
 */
package com.talrilia.yougudashi.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.impl.UploadDownloadListener;

/**
 * 点赞/取消点赞。type：0 帖子，1 帖子回复，2 回答，3 讨论，5 主题，7 关注，8 锦囊；
 * isCancel 为 true（已赞）时取消点赞。返回 "1" 为成功
 */
public class ZanUtil {

    public static void toClickZan(Context context, String contentId, String type, boolean isCancel,
                                  final UploadDownloadListener listener) {
        String userName = SPUtil.getString(context, "user_name");
        // isCancel picks the endpoint. Only the user name is URL-encoded; contentId and type go
        // into the query exactly as given.
        String url = "http://app.server.example:8080/cctv/AppInterface/"
                + (isCancel ? "DelClickLike" : "addClickLike") + "?UserID=" + Uri.encode(userName)
                + "&ContentID=" + contentId + "&ContentType=" + type;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a body of exactly "1" is a success, so "1" with spaces or a newline counts
                // as failed.
                if (response.equals("1")) {
                    listener.onSucceed();
                } else {
                    listener.onFailed("请求数据失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, whether network or HTTP status, reaches the listener with
                // this same message.
                listener.onFailed("网络连接异常");
            }
        });
        VolleyUtil.getQueue(context).add(request);
    }
}
