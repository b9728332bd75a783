/*
 * Shows a lesson password prompt that also lets the user order the lesson over HTTP. Confirm
 * compares the trimmed input with the lesson's password locally and calls the listener's
 * onClickYes on a match. The get text sends a GET with the stored user name and the lesson's PLID;
 * a body of exactly "1" marks the lesson ordered, sets a preference flag and closes the dialog. A
 * nonzero IsOrder means the lesson is already ordered: the get text is shown selected and clicking
 * it only shows a toast layout.
 */
package com.talrilia.yougudashi.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.impl.OnDialogClickListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

/**
 * 密码对话框-进入直播间前提示输入密码
 */
@Deprecated
public class LessonPwdDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private LiveLessonBean.Data data;
    private EditText etPwd;
    private TextView tv_les_get;
    private OnDialogClickListener listener;

    public LessonPwdDialogFragment() {
    }

    public static LessonPwdDialogFragment newInstance(LiveLessonBean.Data data) {
        Bundle args = new Bundle();
        args.putSerializable("data",data);
        LessonPwdDialogFragment fragment = new LessonPwdDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must come from newInstance, since the lesson is read only from the
        // arguments.
        data = (LiveLessonBean.Data) getArguments().getSerializable("data");
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lesson_pwd,null);

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_les_close);
        TextView tv_yes = (TextView) view.findViewById(R.id.tv_les_yes);
        tv_les_get = (TextView) view.findViewById(R.id.tv_les_get);
        etPwd = (EditText) view.findViewById(R.id.et_dg_les_pwd);
        // Selected state marks an already ordered lesson; getPwd checks the same field.
        if(data.IsOrder!=0){
            tv_les_get.setSelected(true);
        }

        iv_close.setOnClickListener(this);
        tv_yes.setOnClickListener(this);
        tv_les_get.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_les_close:
                dismiss();
                break;

            case R.id.tv_les_get:
                getPwd();
                break;
            case R.id.tv_les_yes:
                String pwd = etPwd.getText().toString().trim();
                if(TextUtils.isEmpty(pwd)){
                   Utils.showTopToast(getActivity(),"密码不能为空");

                }else{
                    if(pwd.equals(data.LessonPwd)){
                        // Called without a null check, so setOnClickListener must be called before
                        // the user can confirm a correct password.
                        listener.onClickYes();
                        dismiss();
                    }else{
                        Utils.showTopToast(getActivity(),"密码错误");
                    }
                }
                break;
        }
    }

    private void getPwd() {
        // Already ordered: show the notice layout and send no request.
        if(data.IsOrder!=0){
            Utils.showSimpleToast(getActivity(), R.layout.dialog_lesson_get_have);
            return;
        }
        // The get text stays unclickable until a reply; failure and error paths turn it back on,
        // while success dismisses the dialog instead.
        tv_les_get.setClickable(false);   //防止连续点击

        String username = SPUtil.getString(getActivity(),"user_name");

        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        // The user name is URL-encoded; PLID is appended as it is.
        String url = "http://api.example:8080/cctv/PrivateLesson/AddPLOrderRecord?UserID="+Uri.encode(username)+"&PLID="+data.PLID;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after the fragment left its activity; returning avoids
                // using a null context and stale views.
                if(getActivity()==null){
                    return;
                }
                // Only the exact body "1" counts as success; any other body, such as "0" or "1 ",
                // goes to the failure toast.
                if(response.equals("1")){
                    Utils.showSimpleToast(getActivity(), R.layout.dialog_lesson_get_ok);
                    // Setting IsOrder on the data object makes getPwd treat the lesson as ordered
                    // from now on, and the "lesson_list_changed" preference is saved as true
                    // before closing.
                    data.IsOrder=1;
                    SPUtil.put(getActivity(),"lesson_list_changed",true);
                    dismiss();
                }else{
                    tv_les_get.setClickable(true);
                    Utils.showTopToast(getActivity(),"请求数据失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(getActivity()==null){
                    return;
                }
                tv_les_get.setClickable(true);
                Utils.showTopToast(getActivity(),"网络连接异常");
            }
        });

        // Volley runs the request off the main thread and delivers both callbacks later, so getPwd
        // returns at once.
        queue.add(request);
    }

    @Override
    public void onStart() {
        super.onStart();

        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimTopBottom);
    }

    //外部设置对话框按钮的点击事件
    public void setOnClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }
}
