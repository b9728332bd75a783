/*
 * Shows a lesson's description and teaching hours in a full-screen dialog whose only control is a
 * close icon. The lesson arrives through newInstance in the arguments under "data" and is read
 * back in onCreate before onCreateView fills the two text views.
 */
package com.talrilia.yougudashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.LiveLessonBean;

/**
 * 课程简介的对话框
 */
@Deprecated
public class LessonIntroDialogFragment extends DialogFragment {

    private LiveLessonBean.Data data;

    public LessonIntroDialogFragment() {
    }

    public static LessonIntroDialogFragment newInstance(LiveLessonBean.Data data) {
        Bundle args = new Bundle();
        args.putSerializable("data",data);
        LessonIntroDialogFragment fragment = new LessonIntroDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built, for the full-screen theme
        // to take effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar);

        // The fragment must come from newInstance, since the lesson is read only from the
        // arguments.
        data = (LiveLessonBean.Data) getArguments().getSerializable("data");
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lesson_intro,null);

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_dg_les_close);
        TextView tv_intro = (TextView) view.findViewById(R.id.tv_dg_les_intro);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_dg_les_time);

        tv_intro.setText(data.LessonDesc);
        tv_time.setText(data.TeachingHours);
        // Close just dismisses; no result goes back to the host.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
