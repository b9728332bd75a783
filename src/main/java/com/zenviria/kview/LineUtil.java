/*
 * Returns the width text would take when drawn with paint's current settings.
 */
package com.zenviria.kview;

import android.graphics.Paint;

public class LineUtil {
	public static float getTextWidth(Paint paint, String text) {
		return paint.measureText(text);
	}
}
