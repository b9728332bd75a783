/*
 * Keeps one Volley request queue in a static field, created on the first getQueue call from the
 * application context, and cancels requests on it by tag. Both methods lock on the class.
 */
package com.talrilia.yougudashi.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的请求队列（由Application Context创建），各页面在销毁时按tag取消自己的请求
 */
public class VolleyUtil {
    private static RequestQueue queue;

    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            // The application context is used so the queue never holds on to the activity that
            // first asked for it.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /** 取消该tag的所有请求；tag为空或队列尚未创建时不做任何事 */
    public static synchronized void cancelGetRequest(Object tag) {
        if (queue != null && tag != null) {
            queue.cancelAll(tag);
        }
    }
}
