/*
 * Runs a step-by-step overlay guide in a translucent frameless dialog, placing a tip image (iv1)
 * and a hand image (iv2) next to screen points given by the caller. newInstance packs the
 * first-guide flag, the caller key and each [x, y] point into the arguments, and onCreate unpacks
 * them into coors and reads the status bar height. onActivityCreated sets the dim background and
 * first tip image, then waits for layout to measure iv1 before initView places both images. Each
 * tap on iv2 moves on a step until count reaches the number of points; the dialog then closes and,
 * when opened from "main", hands control back to MainActivity.
 */
package com.talrilia.yougudashi.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.activity.MessageCenterActivity;
import com.talrilia.yougudashi.util.Utils;

public class GuidelineDialogFragment extends DialogFragment {
    // 是否是第一次新手引导
    private boolean isFirstGuide = true;
    private String fromWhere;// 代表从哪个activity跳转过来的
    /**
     * One [x, y] pair per guide step; step n reads coors[n-1]. Most placements subtract statusHei
     * from y to turn it into a top margin.
     */
    private int[][] coors;
    private int statusHei;
    /**
     * Number of the step now shown, starting at 1. A tap advances while it is below allCount and
     * finishes otherwise.
     */
    private int count = 1;
    private ImageView iv1;
    private ImageView iv2;
    /**
     * Measured size of iv1, read once after layout and used to offset iv2 from the tip image.
     */
    private int picWid, picHei;
    private FrameLayout fr_bg;
    private int allCount = 0;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFirstGuide) {
            fr_bg.setBackgroundColor(Color.parseColor("#66000000"));
            iv1.setImageResource(R.drawable.guideline_iv1);
        } else {
            fr_bg.setBackgroundColor(Color.parseColor("#cc000000"));
            if (TextUtils.equals(fromWhere, "msg")) {// 消息
                iv1.setImageResource(R.drawable.guideline_iv_new3);
            } else {
                iv1.setImageResource(R.drawable.guideline_iv_new1);
            }

        }
        // INVISIBLE rather than GONE keeps iv1 in layout, so it is measured while hidden; initView
        // makes it visible once placed.
        iv1.setVisibility(View.INVISIBLE);
        // Posting defers the read until after the view has been laid out; reading the size
        // directly here would give 0.
        iv1.post(() -> {
            picWid = iv1.getMeasuredWidth();
            picHei = iv1.getMeasuredHeight();
            initView();
        });

    }

    private void initView() {
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) iv1.getLayoutParams();
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) iv2.getLayoutParams();
        if (isFirstGuide) {
            lp1.gravity = Gravity.CENTER | Gravity.BOTTOM;
            iv1.setVisibility(View.VISIBLE);
            lp2.gravity = Gravity.CENTER | Gravity.BOTTOM;
            // Raising iv2 by the tip image height stacks the hand just above iv1, with both
            // anchored to the bottom centre.
            lp2.bottomMargin = picHei;
            iv2.setImageResource(R.drawable.guideline_shou1);
        } else {
            if (TextUtils.equals(fromWhere, "msg")) {// 消息
                lp1.gravity = Gravity.END;
                // With coors[0] = [x, 300] and statusHei = 60, the tip's top margin is 300 - 10 -
                // 60 = 230 and the hand's is 300 + picHei - 60, so the hand starts just below the
                // tip.
                lp1.topMargin = coors[0][1] - 10 - statusHei;
                iv1.setVisibility(View.VISIBLE);
                lp2.gravity = Gravity.END;
                lp2.topMargin = coors[0][1] + picHei - statusHei;
                lp2.rightMargin = 50;
                iv2.setImageResource(R.drawable.guideline_shou_new3);
            } else {
                lp1.leftMargin = coors[0][0] - 30;
                lp1.topMargin = coors[0][1] - 30 - statusHei;
                iv1.setVisibility(View.VISIBLE);
                lp2.gravity = Gravity.CENTER_HORIZONTAL;
                lp2.topMargin = coors[0][1] + picHei - statusHei;
                iv2.setImageResource(R.drawable.guideline_shou_new1);
            }

        }
        iv1.setLayoutParams(lp1);
        iv2.setLayoutParams(lp2);
        // Only iv2 takes taps, so the guide advances by tapping the hand image.
        iv2.setOnClickListener(new MyOnClickListener());
    }

    // args: 各引导目标View的坐标 [x, y]
    public static GuidelineDialogFragment newInstance(boolean isFirst, String key, int[]... args) {
        // Each point is stored under "coor" plus its index, together with the count "len", and
        // onCreate reads them back the same way.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", isFirst);
        bundle.putString("where", key);
        int len = args.length;
        bundle.putInt("len", len);
        for (int i = 0; i < len; i++) {
            bundle.putIntArray("coor" + i, args[i]);
        }
        GuidelineDialogFragment guidelineDg = new GuidelineDialogFragment();
        guidelineDg.setArguments(bundle);
        return guidelineDg;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
        Bundle bundle = getArguments();
        isFirstGuide = bundle.getBoolean("isFirst");
        fromWhere = bundle.getString("where");
        allCount = bundle.getInt("len");
        // Each row is then replaced by the array stored in the arguments, so rows keep whatever
        // length the caller passed.
        coors = new int[allCount][2];
        for (int i = 0; i < allCount; i++) {
            coors[i] = bundle.getIntArray("coor" + i);
        }
        statusHei = Utils.getStatusBarHeight(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_guideline, null);
        iv1 = (ImageView) view.findViewById(R.id.iv_guideline);
        iv2 = (ImageView) view.findViewById(R.id.iv_guide_shou);
        fr_bg = (FrameLayout) view.findViewById(R.id.fr_guide_bg);
        return view;
    }


    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) iv1.getLayoutParams();
            FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) iv2.getLayoutParams();
            // With allCount 4 on the first guide, taps at count 1, 2 and 3 show steps two to four
            // using coors[1] to coors[3], and the tap at count 4 finishes. Later guides advance
            // once per tap using coors[1], so with allCount 2 one tap shows the second step and
            // the next one finishes.
            if (count < allCount) {
                if (isFirstGuide) {
                    if (count == 1) {
                        count++;
                        lp1.gravity = Gravity.START | Gravity.TOP;
                        lp1.topMargin = coors[1][1] - 15 - statusHei;
                        iv1.setImageResource(R.drawable.guideline_iv2);
                        lp2.gravity = Gravity.CENTER_HORIZONTAL;
                        lp2.topMargin = coors[1][1] + picHei - 20;
                        lp2.leftMargin = coors[1][0] / 4;
                        iv2.setImageResource(R.drawable.guideline_shou2);
                    } else if (count == 2) {
                        count++;
                        lp1.gravity = Gravity.START | Gravity.TOP;
                        lp1.topMargin = coors[2][1] - 15 - statusHei;
                        lp1.leftMargin = coors[2][0];
                        iv1.setImageResource(R.drawable.guideline_iv3);
                        lp2.gravity = Gravity.CENTER_HORIZONTAL;
                        lp2.topMargin = coors[2][1] + picHei - 20;
                        iv2.setImageResource(R.drawable.guideline_shou3);
                    } else if (count == 3) {
                        count++;
                        lp1.gravity = Gravity.START | Gravity.TOP;
                        lp1.topMargin = coors[3][1] - 15 - statusHei;
                        lp1.leftMargin = coors[3][0] + 5;
                        iv1.setImageResource(R.drawable.guideline_iv4);
                        lp2.gravity = Gravity.CENTER_HORIZONTAL;
                        lp2.topMargin = coors[3][1] + picHei - 10;
                        // Unlike the earlier steps, this one offsets the hand with a right margin
                        // of a quarter of the tip width.
                        lp2.rightMargin = picWid/4;
                        iv2.setImageResource(R.drawable.guideline_shou4);
                    }
                } else {
                    count++;
                    lp1.topMargin = 0;
                    lp1.leftMargin = 0;
                    iv1.setImageResource(R.drawable.guideline_iv_new2);
                    lp2.gravity = Gravity.CENTER_HORIZONTAL;
                    // The hand is placed at twice the second point's y, for example 300 for y =
                    // 150, with no status bar offset.
                    lp2.topMargin = coors[1][1] *2;
                    iv2.setImageResource(R.drawable.guideline_shou_new2);
                }
                iv1.setLayoutParams(lp1);
                iv2.setLayoutParams(lp2);
            } else {
                count = 0;
                dismiss();
                // Only a guide opened with the key "main" continues in MainActivity, and in that
                // case the cast requires the host to be MainActivity.
                if (TextUtils.equals(fromWhere, "main")) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        // A later guide with two points goes on to MessageCenterActivity with
                        // isShowGuide set; every other finished guide calls checkBindPhoneOrPopups
                        // instead.
                        if (!isFirstGuide && allCount == 2) {// 消息
                            Intent intent = new Intent(mainActivity, MessageCenterActivity.class);
                            intent.putExtra("isShowGuide", true);
                            mainActivity.startActivity(intent);
                        } else {
                            mainActivity.checkBindPhoneOrPopups();
                        }
                    }
                }
            }
        }
    }

}
