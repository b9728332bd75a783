/*
 * Shows a full-screen popup menu over MyAllGroupActivity with one of two option groups, and
 * reports the chosen option back to that activity. The constructor stores the group flag and the
 * two current positions, then builds the view. The flag picks whether the qqLav group (tv_all,
 * tv_no, tv_yes) or the acLav group (tv_note, tv_nei, tv_jn) is shown, and the matching position
 * marks which option starts selected. A tap on an option calls the activity's showPage with a page
 * code and both positions, changing only the position of the tapped group, then closes the popup.
 */
package com.talrilia.yougudashi.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.MyAllGroupActivity;

public class GroupMenuPopWindow extends PopupWindow implements View.OnClickListener{

    /**
     * Set from the constructor's context by a cast, so the popup must be created from a
     * MyAllGroupActivity; any other Activity makes the cast throw ClassCastException.
     */
    private MyAllGroupActivity activity;
    private boolean isVisQues = false;
    /**
     * Current selections of the two groups: 0 picks the first option, 1 the second, and any other
     * value the third. The position of the group that was not tapped is passed back unchanged.
     */
    private int mQuespos,mColpos;

    public GroupMenuPopWindow(Activity context,boolean isVisQues,int ques,int col) {

        super(context, null, R.style.dialog);
        this.activity = (MyAllGroupActivity) context;
        this.isVisQues = isVisQues;
        this.mQuespos = ques;
        this.mColpos = col;
        initView();
    }
    private void initView(){

        View mView = LayoutInflater.from(activity).inflate(R.layout.pop_all_group_menu, null);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        // A background drawable is set so that the focusable, outside-touchable window can react
        // to touches outside its content.
        setBackgroundDrawable(new BitmapDrawable(activity.getResources()));

        ((LinearLayout)mView.findViewById(R.id.ll_gp_pop)).setOnClickListener(v -> this.dismiss());

        LinearLayout qqLav = mView.findViewById(R.id.ll_pop_ques);
        LinearLayout acLav = mView.findViewById(R.id.ll_pop_collect);
        TextView tv_all = mView.findViewById(R.id.tv_pop_all);
        TextView tv_note = mView.findViewById(R.id.tv_pop_note);
        TextView tv_nei = null;
        TextView tv_jn = null;
        TextView tv_no = null;
        TextView tv_yes = null;
        if (isVisQues){
            qqLav.setVisibility(View.GONE);
            acLav.setVisibility(View.VISIBLE);
            // This preselects tv_note, but the mColpos check below overrides it, so the final
            // state depends only on mColpos.
            tv_note.setSelected(true);

            tv_nei = mView.findViewById(R.id.tv_pop_neican);
            tv_jn = mView.findViewById(R.id.tv_pop_jn);
            tv_note.setOnClickListener(this);
            tv_nei.setOnClickListener(this);
            tv_jn.setOnClickListener(this);
            if (mColpos == 0){
                tv_note.setSelected(true);
                tv_nei.setSelected(false);
                tv_jn.setSelected(false);
            }else if (mColpos == 1){
                tv_note.setSelected(false);
                tv_jn.setSelected(false);
                tv_nei.setSelected(true);
            }else {
                tv_note.setSelected(false);
                tv_nei.setSelected(false);
                tv_jn.setSelected(true);
            }

        }else {

            qqLav.setVisibility(View.VISIBLE);
            acLav.setVisibility(View.GONE);
            tv_all.setSelected(true);

            tv_no = mView.findViewById(R.id.tv_pop_no_as);
            tv_yes = mView.findViewById(R.id.tv_pop_yes_as);
            tv_all.setOnClickListener(this);
            tv_yes.setOnClickListener(this);
            tv_no.setOnClickListener(this);

            if (mQuespos == 0){
                tv_all.setSelected(true);
                tv_no.setSelected(false);
                tv_yes.setSelected(false);
            }else if (mQuespos == 1){
                tv_all.setSelected(false);
                tv_no.setSelected(true);
                tv_yes.setSelected(false);
            }else {
                tv_all.setSelected(false);
                tv_no.setSelected(false);
                tv_yes.setSelected(true);
            }
        }

    }
    @Override
    public void onClick(View v) {

        // Options of the qqLav group send page codes 1 to 3 with their own position 0 to 2 and
        // keep mColpos. Options of the acLav group send codes 4 to 6 with the kept mQuespos and
        // their own position. For example, tapping tv_pop_neican while mQuespos is 1 calls
        // showPage(5,1,1).
        switch (v.getId()){
            case R.id.tv_pop_all:
                activity.showPage(1,0,mColpos);
                break;

            case R.id.tv_pop_no_as:
                activity.showPage(2,1,mColpos);
                break;

            case R.id.tv_pop_yes_as:
                activity.showPage(3,2,mColpos);
                break;

            case R.id.tv_pop_note:
                activity.showPage(4,mQuespos,0);
                break;

            case R.id.tv_pop_neican:
                activity.showPage(5,mQuespos,1);
                break;

            case R.id.tv_pop_jn:
                activity.showPage(6,mQuespos,2);
                break;

                // An id outside the six options returns early, so the popup stays open.
                default:
                    return;
        }
        this.dismiss();
    }
}
