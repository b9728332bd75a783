/*
 * Shows a list of strings on a WheelView inside a dialog. The adapter reads the list through the
 * stored reference, so changes to that list show on the wheel. Cancel and OK both dismiss the
 * dialog. OK then hands the text at the wheel's current index to the listener, but only if a
 * listener is set and the list has items. setDialogMode turns the window into a bottom sheet.
 */
package com.talrilia.yougudashi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.wheel.OnWheelClickedListener;
import com.talrilia.yougudashi.wheel.WheelAdapter;
import com.talrilia.yougudashi.wheel.WheelView;

import java.util.List;

/**
 * Picks one of the given texts on a wheel; 确定 hands the chosen text to the listener, which may
 * be set before or after show().
 */
public class PickerDialog extends Dialog implements View.OnClickListener {
    private List<String> items;
    private WheelView wheel;
    private TextView tvTitle;
    private OnTimePickListener listener;

    public PickerDialog(Context context, final List<String> items) {
        super(context, R.style.dialog);
        this.items = items;
        setContentView(R.layout.dialog_picker);
        tvTitle = (TextView) findViewById(R.id.tv_picker_title);
        findViewById(R.id.tv_picker_cancel).setOnClickListener(this);
        findViewById(R.id.tv_picker_ok).setOnClickListener(this);
        wheel = (WheelView) findViewById(R.id.wv_picker);
        wheel.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public String getItem(int index) {
                return items.get(index);
            }

            @Override
            public int getMaximumLength() {
                // A negative maximum means no cut: WheelView shortens items only when this value
                // is above zero.
                return -1;
            }
        });
        // A tap on an item turns the wheel to it.
        wheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView w, int itemIndex) {
                // Jumps straight to the tapped item with no animation. setCurrentItem clamps the
                // index and calls the wheel's change listeners.
                w.setCurrentItem(itemIndex);
            }
        });
    }

    /** Shows the picker as a full-width sheet at the bottom of the screen. */
    public void setDialogMode() {
        Window window = getWindow();
        // With no window, the layout is left unchanged.
        if (window == null) return;
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Enter and exit use the bottom-sheet animation style.
        window.setWindowAnimations(R.style.DialogAnimBottom);
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The empty check is needed because the wheel reports index 0 even when there are no
        // items, and items.get(0) would then throw.
        if (v.getId() == R.id.tv_picker_ok && listener != null && !items.isEmpty()) {
            listener.onClick(items.get(wheel.getCurrentItem()));
        }
    }

    public interface OnTimePickListener {
        void onClick(String value);
    }
}
