/*
 * Shows a given layout as a dialog centered on screen, using the Holo light no-action-bar dialog
 * theme and a transparent window background.
 */
package com.talrilia.yougudashi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Description :   自定义弹出框  居中对齐
 */
public class CustomComDialog extends Dialog {

	public CustomComDialog(@NonNull Context context, int layoutRes) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		// The layout is set in the constructor, so it is in place before onCreate runs.
		setContentView(layoutRes);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = this.getWindow();
		if(window != null){
			WindowManager m = window.getWindowManager();
			WindowManager.LayoutParams p = window.getAttributes();
			Display d = m.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			d.getMetrics(dm);
			p.gravity = Gravity.CENTER;
			// A ColorDrawable created with no color holds 0, which is fully transparent, so only
			// the layout's own background shows.
			window.setBackgroundDrawable(new ColorDrawable());
		}
	}
}
