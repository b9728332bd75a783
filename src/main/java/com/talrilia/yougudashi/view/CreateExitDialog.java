/*
 * Builds a full-width logout confirmation dialog that slides up from the bottom. createDialog
 * inflates the layout, places the window and wires both buttons to one listener holding the
 * activity and dialog. Confirming ends any QQ session, resets the cached login fields, tears down
 * InfoHelper, opens the login screen and finishes the activity. Cancelling only dismisses.
 */
package com.talrilia.yougudashi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.LoginTwoActivity;
import com.talrilia.yougudashi.util.InfoHelper;
import com.talrilia.yougudashi.util.SPUtil;
import com.tencent.tauth.Tencent;

/**
 * Description :  退出登录
 */
public class CreateExitDialog {
	/**
	 * Returns the dialog without showing it, so the caller must call show(). An Activity is needed
	 * because its window manager gives the screen size and it is finished on logout.
	 */
	public static Dialog createDialog(Activity context) {
		Dialog dlg = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.pop_exit, null);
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
		// Offsets the window down by the full screen height, e.g. 1920 on a 1080x1920 screen, to
		// match the bottom slide animation.
		lp.y = metrics.heightPixels;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Tells the dialog its window attributes changed so the new position and size take effect.
		dlg.onWindowAttributesChanged(lp);
		onClickListener listener = new onClickListener(context, dlg);
		TextView mTextYes = (TextView) layout.findViewById(R.id.tv_pop_yes);
		TextView mTextCancel = (TextView) layout.findViewById(R.id.tv_pop_cancel);
		mTextYes.setOnClickListener(listener);
		mTextCancel.setOnClickListener(listener);
		return dlg;
	}

	public static class onClickListener implements View.OnClickListener {
		private Activity activity;
		private Dialog dialog;

		public onClickListener(Activity activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_pop_yes:

					dialog.dismiss();

					// 退出用户名判断，qq退出，
					String user_name =	SPUtil.getString(activity,"user_name");
					// The login type is read from the stored name prefix: only names beginning
					// with "qq" trigger a QQ SDK logout before local data is cleared.
					if(user_name.startsWith("qq")){
						Tencent	mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
						mTencent.logout(activity);
					}

					// 清空缓存
					SPUtil.put(activity, "user_is_login", false);
					// Each login field is reset to a neutral value (false, 0 or empty) so later
					// reads see a logged-out user.
					SPUtil.put(activity, "user_has_phone", false);
					SPUtil.put(activity, "user_role", 0);
					SPUtil.put(activity, "user_type", 0);
					SPUtil.put(activity, "user_describe", "");
					SPUtil.put(activity, "user_name", "");
					SPUtil.put(activity, "t_user_name", "");
					SPUtil.put(activity, "user_phone", "");
					InfoHelper.destroyHelper();

					//注销
					Intent intent = new Intent(activity, LoginTwoActivity.class);
					activity.startActivity(intent);
					// Finishing after starting the login screen removes this activity, so Back
					// from login does not return to it.
					activity.finish();

					break;
				case R.id.tv_pop_cancel:
					dialog.dismiss();
					break;
			}

		}
	}
}
