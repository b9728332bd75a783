/*
 * Starts the paid-service purchase flow depending on the role. Role 2 only shows a toast and opens
 * nothing. Any other role opens the pay page in WebViewActivity, with the stored user name in its
 * query and the isPayHtml flag set.
 */
package com.talrilia.yougudashi.util;

import android.content.Context;
import android.content.Intent;

import com.talrilia.yougudashi.activity.WebViewActivity;

public class ToPayUtil
{
	/**支付服务
	 */
	public static void toBuyAccess(Context context, int role)
	{
		String loginName = SPUtil.getString(context, "user_name");
		if (role == 2)
		{
			String url = "http://api.host.example:8080/cctv/PurViewOrder/PrivateWar?UserID=" + loginName;
			Utils.showTopToast(context, "服务升级中.敬请期待.");
		}
		else
		{
			String url = "http://api.host.example:8080/cctv/PurViewOrder/FourQuanDeci?UserID=" + loginName;
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("target", "四量决策");
			intent.putExtra("path", url);
			intent.putExtra("isPayHtml", true);
			context.startActivity(intent);
		}
	}
}
