/*
 * Presents a bottom share sheet that sends a link, title and summary to WeChat friends, WeChat
 * Moments, QQ or Qzone through the Tencent SDKs. createDialog binds five buttons to one listener
 * that holds the activity, dialog and share text. Each click trims the text, builds the platform
 * request and dismisses the dialog. The deprecated shareTo and shareToQQ instead fire a plain
 * ACTION_SEND intent at a fixed WeChat or QQ activity. BaseUiListener only logs QQ SDK results.
 */
package com.talrilia.yougudashi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

/**
 * Description :
 */
public class CreateShareDialog {
	/**
	 * title and content must be non-null because onClick calls length() on them. The returned
	 * dialog is not yet shown.
	 */
	public static Dialog createDialog(Activity context,String urlWeb,String title,String content) {
		Dialog dlg = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.dialog_share, null);
		dlg.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager wm = context.getWindowManager();
		@SuppressWarnings("deprecation")
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();// 屏幕分辨率容器
		display.getMetrics(metrics);

		Window window = dlg.getWindow();
		window.setWindowAnimations(R.style.DialogAnimBottom);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = metrics.heightPixels;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dlg.onWindowAttributesChanged(lp);
		// One listener instance serves all five buttons and dispatches on the clicked view id.
		OnClickListener onClickListener = new OnClickListener(context, dlg,urlWeb,title, content);
		layout.findViewById(R.id.cancel_share).setOnClickListener(onClickListener);
		layout.findViewById(R.id.weixin_share).setOnClickListener(onClickListener);
		layout.findViewById(R.id.pengy_share).setOnClickListener(onClickListener);
		layout.findViewById(R.id.qq_share).setOnClickListener(onClickListener);
		layout.findViewById(R.id.qqkong_share).setOnClickListener(onClickListener);

		return dlg;
	}

	public static class OnClickListener implements View.OnClickListener {
		private Activity context;
		private Dialog dialog;
		private String urlWeb;
		private String title;
		private String content;
		/**
		 * Sent as the appName field in QQ friend shares only.
		 */
		private String appName = "优股大师";

		public OnClickListener(Activity activity, Dialog dialog, String urlWeb,String title, String content) {
			this.context = activity;
			this.dialog = dialog;
			this.urlWeb = urlWeb;
			this.title = title;
			this.content = content;
		}

		@Override
		public void onClick(View v) {
			Bitmap bmp = null;

			// The cut is stored back in the fields, so later clicks see the shortened text. For
			// example, a 25-character title keeps its first 20 characters and a 50-character
			// summary keeps its first 40.
			if(title.length()>20){
				title = title.substring(0,20);
			}

			if(content.length()>40){
				content = content.substring(0,40);
			}

			switch (v.getId()) {
				// 点击分享到微信 好友
				case R.id.weixin_share:
					// A fresh IWXAPI is created and registered with the same app id on every
					// click.
					IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
					api.registerApp("YOUR_WECHAT_APP_ID");
					WXWebpageObject webpage  = new WXWebpageObject();
					webpage.webpageUrl = urlWeb;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = title;
					msg.description = content;
					bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_jpg);
					// The bundled logo is decoded on each click and encoded by
					// Utils.bmpToByteArray as the link thumbnail.
					msg.thumbData = Utils.bmpToByteArray(bmp, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current time in milliseconds serves as the transaction string tagging
					// this request.
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					// WXSceneSession targets a chat with a friend. The Moments branch below
					// differs only in using WXSceneTimeline.
					req.scene = SendMessageToWX.Req.WXSceneSession;
					// sendReq returns a boolean, logged here, telling whether the request was
					// handed to WeChat.
					Log.i("mylog", "---->" + api.sendReq(req));
					break;
				case R.id.pengy_share:

					// 分享到朋友圈
					IWXAPI apipengy = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
					apipengy.registerApp("YOUR_WECHAT_APP_ID");
					WXWebpageObject webpagepengy  = new WXWebpageObject();
					webpagepengy.webpageUrl = urlWeb;
					WXMediaMessage msgpengy = new WXMediaMessage(webpagepengy);
					msgpengy.title = title;
					msgpengy.description = content;
					bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_jpg);
					msgpengy.thumbData = Utils.bmpToByteArray(bmp, true);

					SendMessageToWX.Req reqPengy = new SendMessageToWX.Req();
					reqPengy.transaction = String.valueOf(System.currentTimeMillis());
					reqPengy.message = msgpengy;
					reqPengy.scene = SendMessageToWX.Req.WXSceneTimeline;
					apipengy.sendReq(reqPengy);
					break;

				case R.id.qq_share:
					//点击分享到 qq
					Bundle params = new Bundle();
					// These keys and the numeric req_type and cflag values go to shareToQQ
					// unchanged, and the listener only logs the outcome.
					params.putInt("req_type", 1);
					params.putString("title", title);
					params.putString("summary", content);
					params.putString("targetUrl", urlWeb);
					params.putString("appName", appName);
					params.putInt("cflag", 2);
					Tencent	mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
					mTencent.shareToQQ(context, params, new BaseUiListener());
					break;
				case R.id.qqkong_share:
					// 分享到 qq 空间
					Bundle paramsqqkong = new Bundle();
					// For Qzone, req_type is stored as a String rather than the int used for QQ
					// friends, and the image list stays empty.
					paramsqqkong.putString("req_type", "targetUrl");
					paramsqqkong.putString("title", title);//分享的标题
					paramsqqkong.putString("summary", content);//消息内容
					paramsqqkong.putString("targetUrl", urlWeb);// 标题的连接外链
					ArrayList<String> imageUrls = new ArrayList<String>();
					paramsqqkong.putStringArrayList("imageUrl", imageUrls);// 图片

					Tencent  mTencentqqkong =   Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
					mTencentqqkong.shareToQzone(context, paramsqqkong, new BaseUiListener());

					break;
				case R.id.cancel_share:

					break;
				// Clicks from other views return early without dismissing. Every handled id,
				// cancel included, reaches the dismiss below.
				default:
					return;
			}
			dialog.dismiss();
		}

	}



	/**
	 * 直接进入大家的聊天列表 分享
	 * @param activity 要分享的 Activity
	 * @param shareType 要分享的类型 type 0: 微信好友 1：微信朋友圈 2：qq 好友  3：qq 空间
	 * @param shareText 分享的内容
	 */
	@Deprecated
	public static void shareTo(Activity activity, int shareType, String shareText){
		String packet = null;
		String activityname = null;
		// 0 and 1 share one target and 2 and 3 share another, so each pair behaves the same. Any
		// other value leaves both names null.
		switch (shareType){

			case 0://分享微信好友
			case 1://分享微信朋友圈
				packet = "com.tencent.mm"; // 微信包名
				activityname = "com.tencent.mm.ui.tools.ShareImgUI";
				break;
			case 2://分享qq好友
			case 3://分享qq空间
				packet = "com.tencent.mobileqq";
				activityname = "com.tencent.mobileqq.activity.JumpActivity";
				break;

		}
		// shareToQQ is also used for the WeChat types, because it targets whatever package and
		// activity it is given.
		shareToQQ(activity, packet, activityname, shareText);


	}

	@Deprecated
	public static void shareToQQ(Activity activity,String pack,String activityname,String shareText){
		//直接进入大家的聊天列表 分享
		shareText = "优股大师出品："+shareText;
		Intent it = new Intent(Intent.ACTION_SEND);
		// FLAG_ACTIVITY_NEW_TASK starts the target app's activity in its own task.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File("file:///android_asset/logo.png")));// 图片路径
		it.putExtra(Intent.EXTRA_TEXT, shareText);// 分享的文字
		it.putExtra(Intent.EXTRA_SUBJECT, "优股大师");
		it.setType("image/*");
		// 分享文字
		it.setType("text/plain");

		// The explicit component bypasses the chooser. startActivity throws
		// ActivityNotFoundException if that activity is not installed.
		it.setComponent(new ComponentName(pack, activityname));
		activity.startActivity(it);
	}
	// 处理腾讯的回调的
	private static class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object o) {
			Log.i("mylog", " onComplete: ");
		}

		@Override
		public void onError(UiError uiError) {
			// All three callbacks only log. Errors write errorDetail, errorMessage and errorCode
			// on one line under the mylog tag.
			Log.i("mylog", " onError: " + uiError.errorDetail + ", " + uiError.errorMessage + ", " + uiError.errorCode );
		}

		@Override
		public void onCancel() {
			Log.i("mylog", " onCancel: ");
		}
	}
}
