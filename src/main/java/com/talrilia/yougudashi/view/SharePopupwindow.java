/*
 * Shows a full-width share sheet with four share targets and a cancel entry, and turns a tap into
 * an ACTION_SEND intent aimed at one fixed activity in another app. The constructor inflates the
 * layout and wires every entry to onClick. onClick maps the tapped view to an index, shareTo maps
 * that index to a package and class, and shareToQQ builds the intent and launches it. The two
 * static methods need only an Activity, so they can be called without showing the popup.
 */
package com.talrilia.yougudashi.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.yougudashi.R;

/**
 * 分享弹窗的分享功能 分享到微信朋友圈
 * 
 */
@Deprecated
public class SharePopupwindow extends PopupWindow implements View.OnClickListener {
	/**
	 * Used by onClick to launch the share intents.
	 */
	private Activity activity;

	public SharePopupwindow(Activity activity) {
		super(activity, null, R.style.dialog);
		this.activity = activity;
		initView(activity);
	}

	private void initView(Activity activity) {
		// 获取view
		View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
		setContentView(popupView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.ExitPopWindow);

		TextView weixinShare = (TextView) popupView.findViewById(R.id.weixin_share);
		TextView pengyShare = (TextView) popupView.findViewById(R.id.pengy_share);
		TextView qqShare = (TextView) popupView.findViewById(R.id.qq_share);
		TextView qkongShare = (TextView) popupView.findViewById(R.id.qqkong_share);
		TextView cancelShare = (TextView) popupView.findViewById(R.id.cancel_share);

		weixinShare.setOnClickListener(this);
		pengyShare.setOnClickListener(this);
		qqShare.setOnClickListener(this);
		qkongShare.setOnClickListener(this);
		cancelShare.setOnClickListener(this);
	}

	// 0微信好友，1微信朋友圈，2 QQ好友，3 QQ空间
	public static void shareTo(Activity activity, int i) {
		String className = null;
		String packageName = null;
		// Indexes 2 and 3 set the same package and class, so the last two options launch identical
		// intents.
		switch (i) {
		case 0:
			packageName = "com.tencent.mm";
			className = "com.tencent.mm.ui.tools.ShareImgUI";
			break;
		case 1:
			packageName = "com.tencent.mm";
			className = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
			break;
		case 2:
		case 3:
			packageName = "com.tencent.mobileqq";
			className = "com.tencent.mobileqq.activity.JumpActivity";
			break;
		}
		shareToQQ(activity, packageName, className);
	}

	// 通过指定的组件发送分享文本
	public static void shareToQQ(Activity context, String packageName, String className) {
		// setComponent below routes the intent straight to the named activity, so no chooser
		// appears. If that app is not installed, startActivity throws ActivityNotFoundException
		// and a short toast is shown instead.
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(Intent.EXTRA_TEXT,
				"星河官方推出的'优股大师'App上线啦！丰富资讯、权威点评、价值情报，永久免费，股民朋友，赶紧围观，下载地址：http://a.app.qq.com/o/simple.jsp?pkgname=com.jdyx.wealth");
		i.putExtra(Intent.EXTRA_SUBJECT, "标题");
		i.setType("image/*");
		// The later setType replaces the earlier one, so the intent goes out as text/plain
		// carrying only the text and subject extras.
		i.setType("text/plain");
		i.setComponent(new ComponentName(packageName, className));
		try {
			context.startActivity(i);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "未安装对应应用", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.weixin_share:
			shareTo(activity, 0);
			break;
		case R.id.pengy_share:
			shareTo(activity, 1);
			break;
		case R.id.qq_share:
			shareTo(activity, 2);
			break;
		case R.id.qqkong_share:
			shareTo(activity, 3);
			break;
		// Cancel skips sharing and falls through to dismiss. Unknown ids return and leave the
		// popup open.
		case R.id.cancel_share:
			break;
		default:
			return;
		}
		dismiss();
	}
}
