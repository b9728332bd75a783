/*
 * Shows a floating popup that holds one TextView above an anchor view. The text starts as a red
 * 18sp "+1" and can be replaced by other text or an icon. show measures the content, makes the
 * window three times the content height and places it so its bottom touches the anchor's top. It
 * then runs a rise-and-fade animation whose end dismisses the popup.
 */
package com.talrilia.yougudashi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A "+1" (or a short text, or an icon) that floats up from a view and fades out.
 */
public class GoodView extends PopupWindow {
    private TextView content;

    public GoodView(Context context) {
        super(context);
        content = new TextView(context);
        content.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setTextInfo("+1", Color.RED, 18);
        setContentView(content);
        // The float takes no touches, so taps during the animation reach the views underneath.
        setTouchable(false);
        setBackgroundDrawable(new ColorDrawable());
    }

    public void setTextInfo(String text, int color, int sizeSp) {
        content.setText(text);
        content.setTextColor(color);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setImage(int resId) {
        content.setText("");
        // The text is cleared and the icon is put on the left. setTextInfo does not remove the
        // drawable, so later text appears beside the icon.
        content.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /** Shows the float centred above the view; it rises, fades and closes itself. */
    public void show(View anchor) {
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        // The window is three floats high; the float starts at its bottom and rises to its top.
        setWidth(w);
        setHeight(h * 3);
        // Centres the window over the anchor and puts its bottom on the anchor's top. Example:
        // anchor at (100, 500) and 200 wide, content 40×30: the window is 40×90 at (180, 410).
        showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + (anchor.getWidth() - w) / 2, loc[1] - h * 3);
        AnimationSet set = new AnimationSet(true);
        // The rise is two content heights. In the 90-pixel window above, the text moves from y 60
        // up to y 0 while it fades.
        set.addAnimation(new TranslateAnimation(0, 0, 0, -h * 2));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(800);
        // Keeps the faded end state until the posted dismiss runs, so the text does not flash back
        // for a frame.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismiss is posted to the view's queue, so it runs after the animation callback
                // has returned.
                content.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        content.startAnimation(set);
    }
}
