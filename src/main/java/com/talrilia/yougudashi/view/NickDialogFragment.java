/*
 * Dialog that takes a nickname and posts it to the server with Volley. A tap on the OK view runs
 * uploadName, which checks the length, encodes the name with Md5Utils.getBase64, and sends it with
 * the stored user name. On a reply of "1" the plain name is saved to preferences. Every outcome
 * shows a toast and closes the dialog, and onDestroy cancels requests tagged with this fragment.
 */
package com.talrilia.yougudashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class NickDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    private EditText et_dg_nick_name;
    private TextView tv_dg_nick_ok;

    public static NickDialogFragment newInstance() {
        return new NickDialogFragment();
    }

    private void uploadName() {
        final String userId = SPUtil.getString(getActivity(), "user_name");
        final String etName = et_dg_nick_name.getText().toString().trim();
        // The encoding is done on the trimmed text, before validation, so rejected names are
        // encoded too.
        final String etName64 = Md5Utils.getBase64(etName);
        // Length counts characters after trimming, so "  ab  " counts as 2.
        if (etName.length() < 1) {
            Utils.showToast(getActivity(), "您还没有填写昵称");
            return;
        }
        // Seven or more characters are rejected and the dialog stays open.
        if (etName.length() > 6) {
            Utils.showTopToast(getActivity(), "昵称长度不要超过6个字符");
            return;
        }
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        queue.add(new StringRequest(Request.Method.POST, "http://api.example/app/appservice/AddDearName", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("mylog", "nick : " + s);
                // Only a body of exactly "1" counts as success; any other reply is treated as
                // failure.
                if (s.equals("1")) {
                    Utils.showTopToast(getActivity(), "提交成功");
                    // The readable name is stored, not the encoded one that was sent.
                    SPUtil.put(getActivity(), "user_nice_name", etName);
                } else {
                    Utils.showToast(getActivity(), "提交失败");
                }
                dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("mylog", "nick dg error : " + volleyError.toString());
                Utils.showToast(getActivity(), "网络连接异常");
                dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // The user ID comes from the "user_name" preference key.
                map.put("UserID", userId);
                map.put("DealName", etName64);
                return map;
            }
        }.setTag(this));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_dg_nick_ok) {
            uploadName();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_nickname, null);
        et_dg_nick_name = (EditText) inflate.findViewById(R.id.et_dg_nick_name);
        tv_dg_nick_ok = (TextView) inflate.findViewById(R.id.tv_dg_nick_ok);

        tv_dg_nick_ok.setOnClickListener(this);

        return inflate;
    }

    @Override
    public void onDestroy() {
        // Cancelled requests deliver no callbacks, so getActivity and dismiss are not reached
        // after the fragment is destroyed.
        VolleyUtil.getQueue(getActivity()).cancelAll(this);
        super.onDestroy();
    }
}
