/*
 * Reports spending num U-coins for the stored user by sending a GET to the U-coin service on the
 * shared Volley queue. Both listeners are empty, so the caller never learns the result or any
 * failure. The desc parameter is always sent empty.
 */
package com.talrilia.yougudashi.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class UbUseUtil
{
	/**使用u币接口
	 * @param context 上下文对象
	 * @param num u币数量
	 */
	public static void toUseUb(Context context, int num)
	{
		String useName = SPUtil.getString(context, "user_name");
		String path = "http://ub.host.example/app/appservice/Uclisten?uid=" + useName +
				"&num=" + num + "&desc=";
		RequestQueue queue = VolleyUtil.getQueue(context);
		queue.add(new StringRequest(path, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{

			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{

			}
		}));
	}
}
