/*
 * Shows a two-item edit/delete dialog next to a point on the screen, placed through the window's
 * gravity and offsets. A tap on either item closes the dialog and then calls the matching listener
 * method.
 */
package com.talrilia.yougudashi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talrilia.yougudashi.R;

/**
 * Edit / delete menu shown beside the clicked option icon. screenXY is the icon's
 * location on screen; the menu's right edge sits at its left edge, on the same line.
 */
public class OptionMenuDialog extends Dialog implements View.OnClickListener {
    private DialogOptionClickListener listener;

    public OptionMenuDialog(Context context, int[] screenXY, DialogOptionClickListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_option_menu);
        findViewById(R.id.tv_om_edit).setOnClickListener(this);
        findViewById(R.id.tv_om_del).setOnClickListener(this);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            int statusId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            WindowManager.LayoutParams p = window.getAttributes();
            p.gravity = Gravity.TOP | Gravity.RIGHT;
            // With RIGHT gravity, x counts in from the screen's right edge. Screen width minus the
            // icon's x therefore puts the menu's right edge at that x. Example: on a 1080-pixel
            // screen, an icon at x 900 gives p.x 180.
            p.x = context.getResources().getDisplayMetrics().widthPixels - screenXY[0];
            // The window's y is counted below the status bar, so the status bar height is taken
            // off the icon's screen y. If that dimen is not found, nothing is taken off.
            p.y = screenXY[1] - (statusId > 0 ? context.getResources().getDimensionPixelSize(statusId) : 0);
            window.setAttributes(p);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the callback runs. Any clicked view other than the edit item is
        // handled as delete.
        dismiss();
        if (v.getId() == R.id.tv_om_edit) {
            listener.editClick();
        } else {
            listener.delClick();
        }
    }

    public interface DialogOptionClickListener {
        void editClick();

        void delClick();
    }
}
