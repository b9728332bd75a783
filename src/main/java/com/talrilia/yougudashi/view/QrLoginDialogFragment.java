/*
 * Asks the user to confirm or reject a login tied to a scanned code, showing their portrait and
 * name. newInstance stores the code in the arguments and onCreate reads it back; onCreateView
 * inflates and binds the views, and onViewCreated fills in the name and portrait from stored
 * preferences. Tapping login or cancel sends state 1 or 0 with the code in a tagged request,
 * closing the dialog only when the server replies "1". onDestroyView cancels by that tag before
 * unbinding.
 */
package com.talrilia.yougudashi.view;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.PortraitUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

public class QrLoginDialogFragment extends BaseDialogFragment {
    @Bind(R.id.iv_qr_back)
    ImageView ivQrBack;
    @Bind(R.id.iv_qr_portrait)
    ImageView ivQrPortrait;
    @Bind(R.id.tv_qr_name)
    TextView tvQrName;
    @Bind(R.id.tv_qr_login)
    TextView tvQrLogin;
    @Bind(R.id.tv_qr_cancel)
    TextView tvQrCancel;

    private String qrCode;

    /**
     * The code goes into the arguments Bundle rather than a field so it is restored if the system
     * recreates the fragment.
     */
    public static QrLoginDialogFragment newInstance(String qrCode) {
        Bundle args = new Bundle();
        args.putString("qrCode", qrCode);
        QrLoginDialogFragment fragment = new QrLoginDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void sendResult(final int state) { // 0取消 1登录
        // Uri.encode escapes the code for the query string, e.g. "a&b" becomes "a%26b", so the
        // code cannot add or break query parameters.
        String url = "http://os.example/app/appservice/upLoginState?GUID=" + Uri.encode(qrCode) + "&state=" + state;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a body of exactly "1" counts as success; any other reply keeps the dialog
                // open so the user can retry.
                if (response.equals("1")) {
                    dismiss();
                } else {
                    Utils.showToast(getActivity(), "登陆失败，请重试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showToast(getActivity(), "网络连接异常");
            }
        });
        // The tag is what onDestroyView passes to VolleyUtil.cancelGetRequest, linking this
        // request to the view's lifetime.
        stringRequest.setTag("QrLoginDialog");
        VolleyUtil.getQueue(getActivity()).add(stringRequest);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar);
        // Assumes creation through newInstance; without arguments getArguments returns null and
        // this line throws.
        qrCode = getArguments().getString("qrCode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from XML are not
        // applied.
        View view = inflater.inflate(R.layout.dialog_qr_login, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VolleyUtil.cancelGetRequest("QrLoginDialog");
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.iv_qr_back, R.id.tv_qr_login, R.id.tv_qr_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back closes the dialog without reporting any state to the server.
            case R.id.iv_qr_back:
                dismiss();
                break;
            case R.id.tv_qr_cancel:
                sendResult(0);
                break;
            case R.id.tv_qr_login:
                sendResult(1);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!MyPermissionCheck.checkPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PortraitUtil.setLocalHeadPhoto(getActivity(), ivQrPortrait);
        }
        // Falls back to the login name when the nickname is missing or empty, e.g. "" then shows
        // user_name.
        String shareName = SPUtil.getString(getActivity(), "user_nice_name");
        if (TextUtils.isEmpty(shareName))
            shareName = SPUtil.getString(getActivity(), "user_name");
        tvQrName.setText(shareName);
    }
}
