package com.zenviria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.jaeger.library.StatusBarUtil;

import java.io.File;

/** Helpers of the quote screens (number formatting is in mpchart.common.commonUtil). */
public class HqUtils {
	public static int dp2px(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/** The app's folder sub on external storage (internal storage when there is none), ending in "/". */
	public static String getFileFolder(Context context, String sub) {
		File dir = context.getExternalFilesDir(sub);
		if (dir == null) dir = new File(context.getFilesDir(), sub);
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	/** Colours the "(x.xx%)" part of text red, or green when it is negative. */
	public static CharSequence getZFColorStr(String text) {
		int start = text.lastIndexOf('('), end = text.lastIndexOf(')');
		if (start < 0 || end < start) return text;
		SpannableString s = new SpannableString(text);
		int color = text.charAt(start + 1) == '-' ? 0xff0b982c : 0xfff34e42;
		s.setSpan(new ForegroundColorSpan(color), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	public static void setStatusBarColor(Activity activity) {
		StatusBarUtil.setColor(activity, 0xfff34e42, 0);
	}
}
