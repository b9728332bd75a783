/*
 * Shows a four-entry pop-up menu over a NearDetailActivity and passes each tap on to that
 * activity. The constructor inflates the menu layout and makes this window the click listener for
 * all four text entries. onClick matches the tapped view's id to one activity method after closing
 * the window.
 */
package com.talrilia.yougudashi.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.NearDetailActivity;

public class VipNearMenuPopWindow extends PopupWindow implements View.OnClickListener {
    private NearDetailActivity activity;
    public VipNearMenuPopWindow(Activity context) {
        super(context);
        // The constructor needs a NearDetailActivity. Any other Activity makes this cast throw
        // ClassCastException.
        activity= (NearDetailActivity) context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.vip_near_pop_tele_menu, null);
        setContentView(view);
        // WRAP_CONTENT sizes the window to the inflated menu. Where it appears is left to the
        // caller's show call.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        // An empty ColorDrawable gives the window a background, which PopupWindow relies on to
        // react to outside touches and the back key.
        setBackgroundDrawable(new ColorDrawable());
        TextView tvAsk = (TextView) view.findViewById(R.id.tv_np_ask);
        TextView tvAward = (TextView) view.findViewById(R.id.tv_np_shang_rank);
        TextView tvHistory = (TextView) view.findViewById(R.id.tv_np_chat_rec);
        TextView tvSet = (TextView) view.findViewById(R.id.tv_np_push);

        tvAsk.setOnClickListener(this);
        tvAward.setOnClickListener(this);
        tvHistory.setOnClickListener(this);
        tvSet.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Ids other than the four entries fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_np_ask:
                // The menu is closed before the activity is called, so it is already gone when the
                // activity reacts.
                dismiss();
                activity.onAskQuestion();
                break;
            case R.id.tv_np_shang_rank:
                dismiss();
                activity.openAwardRank();
                break;
            case R.id.tv_np_chat_rec:
                dismiss();
                activity.openVipHistory();
                break;
            case R.id.tv_np_push:
                dismiss();
                activity.openPushSetting();
                break;
        }

    }


}
