/*
 * Shows a password prompt for a live lesson and checks the typed text against the lesson's own
 * password on the device, with no network call. newInstance stores the lesson in the arguments,
 * onCreate reads it back, and onCreateView wires the close icon and the confirm text to onClick.
 * The host calls setCanCancel and setOnClickListener before the view is built; the listener hears
 * onClickNo on close and onClickYes only on a matching password.
 */
package com.talrilia.yougudashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.impl.OnDialogClickListener;
import com.talrilia.yougudashi.util.Utils;

/**
 * 进入直播间前提示输入密码的对话框
 */

public class LessonEnterPwdDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private LiveLessonBean.Data data;
    private EditText etPwd;

    /**
     * Only false has an effect: onCreateView calls setCancelable(false) then, but never
     * setCancelable(true), so this must be set before the view is created.
     */
    private boolean isCanCancel = true;
    private OnDialogClickListener listener;

    public LessonEnterPwdDialogFragment() {
    }

    /**
     * The lesson goes into the arguments under "data", so it must be Serializable and is restored
     * when the framework recreates the fragment.
     */
    public static LessonEnterPwdDialogFragment newInstance(LiveLessonBean.Data data) {
        Bundle args = new Bundle();
        args.putSerializable("data",data);
        LessonEnterPwdDialogFragment fragment = new LessonEnterPwdDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must come from newInstance so the arguments exist here.
        data = (LiveLessonBean.Data) getArguments().getSerializable("data");
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lesson_enter_pwd,null);

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_le_close);
        TextView tv_yes = (TextView) view.findViewById(R.id.tv_le_yes);
        etPwd = (EditText) view.findViewById(R.id.et_dg_le_pwd);

        iv_close.setOnClickListener(this);
        tv_yes.setOnClickListener(this);

        if(!isCanCancel){
            setCancelable(false);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_le_close:
                // Dismissing with state loss allowed lets close work even after the host's state
                // was saved; the listener is told afterwards.
                dismissAllowingStateLoss();
                if(listener != null){
                    listener.onClickNo();
                }
                break;

            case R.id.tv_le_yes:
                // Input is trimmed, so " abc " matches a password of "abc" and a spaces-only entry
                // counts as empty.
                String pwd = etPwd.getText().toString().trim();
                if(TextUtils.isEmpty(pwd)){
                    Utils.showTopToast(getActivity(),"密码不能为空");

                }else{
                    // Exact, case-sensitive match; on a miss the dialog stays open for another
                    // try.
                    if(pwd.equals(data.LessonPwd)){
                        if(listener != null){
                            listener.onClickYes();
                        }
                        dismiss();
                    }else{
                        Utils.showTopToast(getActivity(),"密码错误");
                    }
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set in onStart because the dialog and its window exist by then.
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimTopBottom);
    }

    //外部是否可以取消(点击空白处)！
    public void setCanCancel(boolean canCancel) {
        isCanCancel = canCancel;
    }

    //外部设置对话框按钮的点击事件
    public void setOnClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }
}
