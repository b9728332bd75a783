/*
 * Shows the user's question and listening quotas and the activation state of four paid services,
 * and sends purchase taps to a web pay page. onCreate reads the inOrderPage flag, and onCreateView
 * inflates and binds the views. onActivityCreated fills the name and counts from SPUtil
 * preferences and also sets userName. onStart then sends a Volley request whose response
 * parseRoleInfo maps onto the service rows, and roleInfo, written only there, gates the purchase
 * buttons in onViewClicked. onDestroyView cancels the tagged request before unbinding, so no
 * response lands on nulled views.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.UserAllRoleInfo;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.CustomComDialog;

public class AccessCoreFragment extends BaseFragment {

    @Bind(R.id.ll_acc_top)
    LinearLayout llAccTop;
    @Bind(R.id.tv_count_hear)
    TextView tvCountHear;
    @Bind(R.id.tv_count_ques)
    TextView tvCountQues;
    @Bind(R.id.tv_acc_name)
    TextView tvName;
    @Bind(R.id.tv_acc_jkx1)
    TextView tvAccJkx1;
    @Bind(R.id.tv_acc_jkx2)
    TextView tvAccJkx2;
    @Bind(R.id.tv_acc_jkx_op)
    TextView tvAccJkxOp;

    @Bind(R.id.tv_acc_cjdd1)
    TextView tvAccCjdd1;
    @Bind(R.id.tv_acc_cjdd2)
    TextView tvAccCjdd2;
    @Bind(R.id.tv_acc_cjdd_op)
    TextView tvAccCjddOp;

    @Bind(R.id.tv_acc_ygyh1)
    TextView tvAccYgyh1;
    @Bind(R.id.tv_acc_ygyh2)
    TextView tvAccYgyh2;
    @Bind(R.id.tv_acc_ygyh_op)
    TextView tvAccYgyhOp;

    @Bind(R.id.tv_acc_sljc1)
    TextView tvAccSljc1;
    @Bind(R.id.tv_acc_sljc2)
    TextView tvAccSljc2;
    @Bind(R.id.tv_acc_sljc_op)
    TextView tvAccSljcOp;

    @Bind(R.id.tv_acc_smbf1)
    TextView tvAccSmbf1;
    @Bind(R.id.tv_acc_smbf2)
    TextView tvAccSmbf2;
    @Bind(R.id.tv_acc_smbf_op)
    TextView tvAccSmbfOp;

    /**
     * Null until a response parses to a non-null object; while it is null, every button except the
     * rules icon does nothing.
     */
    private UserAllRoleInfo roleInfo;
    /**
     * Filled in refreshUserInfo and reused as the uid and UserID query values. requestAuthInfo
     * depends on onActivityCreated running before onStart to have it set.
     */
    private String userName;
    /**
     * Read from the arguments in onCreate; when true, refreshUserInfo hides llAccTop.
     */
    private boolean inOrderPage = false;


    /**
     * onCreate reads isInOrderPage from the arguments bundle, so instances are meant to be made
     * here with the bundle attached.
     */
    public static AccessCoreFragment newInstance(boolean inOrderPage) {
        Bundle args = new Bundle();
        args.putBoolean("isInOrderPage", inOrderPage);
        AccessCoreFragment fragment = new AccessCoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshUserInfo(){
        if (inOrderPage){
            llAccTop.setVisibility(View.GONE);
        }
        int countQues = SPUtil.getInt(getActivity(), "ask_count");
        int countHear = SPUtil.getInt(getActivity(), "listen_count");
        int roleId = SPUtil.getInt(getActivity(),"user_role");
        int isVip = SPUtil.getInt(getActivity(),"user_type");
        userName = SPUtil.getString(getActivity(),"user_name");
        String userNickName = SPUtil.getString(getActivity(),"user_nice_name");
        // Uses the stored login name when no nickname is saved; either one follows the fixed
        // greeting prefix meaning "Dear user".
        if (TextUtils.isEmpty(userNickName)){
            tvName.setText("尊敬的用户，"+userName);
        }else {
            tvName.setText("尊敬的用户，"+userNickName);
        }
        // Real counts are shown only when the role is not 2 and user_type is 0. Otherwise
        // listening shows unlimited, and questions show forbidden if user_type is positive, else
        // unlimited. For example, role 2 with type 0 gives unlimited/unlimited, and role 1 with
        // type 1 gives forbidden/unlimited.
        if (roleId != 2 && isVip == 0){
            tvCountQues.setText(String.valueOf(countQues));
            tvCountHear.setText(String.valueOf(countHear));
        }else {
            if (isVip > 0){
                tvCountQues.setText("禁止");
            }else {
                tvCountQues.setText("无限");
            }
            tvCountHear.setText("无限");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshUserInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Bundle.getBoolean gives false when the key is absent.
        inOrderPage = arguments.getBoolean("isInOrderPage");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root layout_* attributes get no parent
        // params here.
        View view = inflater.inflate(R.layout.activity_access_core, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling first stops a pending response from reaching parseRoleInfo after unbind has
        // nulled the TextViews.
        VolleyUtil.cancelGetRequest("AccessCoreFragment");
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the pay page fetches the activation state
        // again.
        requestAuthInfo();
    }

    @OnClick({R.id.iv_count_rule, R.id.tv_acc_jkx_op, R.id.tv_acc_cjdd_op, R.id.tv_acc_ygyh_op,
            R.id.tv_acc_sljc_op, R.id.tv_acc_smbf_op})
    public void onViewClicked(View view) {
        // Before the auth response arrives, only the rules dialog works; purchase taps are
        // ignored.
        if (roleInfo == null && view.getId() != R.id.iv_count_rule){
            return;
        }
        switch (view.getId()) {
            case R.id.iv_count_rule:
                CustomComDialog dialog = new CustomComDialog(getActivity(), R.layout.dialog_count_rule);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case R.id.tv_acc_cjdd_op:
                // userName is appended as is as the UserID query value; the title and URL go to
                // openPayPage.
                openPayPage(
                        "超级短打",
                        "http://whapp.stockapp.example:8080/cctv/PurViewOrder/ShortTerm?UserID=" + userName);
                break;
            case R.id.tv_acc_sljc_op:
                openPayPage(
                        "四量决策",
                        "http://whapp.stockapp.example:8080/cctv/PurViewOrder/FourQuanDeci?UserID=" + userName);
                break;
            case R.id.tv_acc_smbf_op:
                openPayPage(
                        "私募兵法",
                        "http://whapp.stockapp.example:8080/cctv/PurViewOrder/PrivateWar?UserID=" + userName);
                break;
            case R.id.tv_acc_ygyh_op:
                // This service only shows a "service upgrading" toast. tv_acc_jkx_op and any other
                // id fall to default and do nothing.
                Toast.makeText(getActivity(),"服务升级中，敬请期待！",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void parseRoleInfo(String response) {
        // Gson returns null for an empty body, which leaves roleInfo null and the buttons inert.
        roleInfo = new Gson().fromJson(response,UserAllRoleInfo.class);
        if (null == roleInfo){
            return;
        }
        UserAllRoleInfo.Cjdd cjdd = roleInfo.cjdd;
        UserAllRoleInfo.Ygyh ygyh = roleInfo.ygyh;
        UserAllRoleInfo.Sljc sljc = roleInfo.sljc;
        UserAllRoleInfo.Smbf smbf = roleInfo.smbf;
        // PID 1 marks a service as active: both texts turn opaque near-white (ARGB 0xFFFEFEFE),
        // the second shows RegTime 至 DeadLine, and the buy button is hidden. Any other PID keeps
        // the layout defaults, and nothing here turns a row back.
        if (cjdd.PID == 1){
            tvAccCjdd1.setText("· 已开通 ·");
            tvAccCjdd1.setTextColor(0xFFFEFEFE);
            tvAccCjdd2.setText(cjdd.RegTime+" 至 "+cjdd.DeadLine);
            tvAccCjdd2.setTextColor(0xFFFEFEFE);
            tvAccCjddOp.setVisibility(View.GONE);
        }
        if (ygyh.PID == 1){
            tvAccYgyh1.setText("· 已开通 ·");
            tvAccYgyh1.setTextColor(0xFFFEFEFE);
            tvAccYgyh2.setText(ygyh.RegTime+" 至 "+ygyh.DeadLine);
            tvAccYgyh2.setTextColor(0xFFFEFEFE);
            tvAccYgyhOp.setVisibility(View.GONE);
        }
        if (sljc.PID == 1){
            tvAccSljc1.setText("· 已开通 ·");
            tvAccSljc1.setTextColor(0xFFFEFEFE);
            tvAccSljc2.setText(sljc.RegTime+" 至 "+sljc.DeadLine);
            tvAccSljc2.setTextColor(0xFFFEFEFE);
            tvAccSljcOp.setVisibility(View.GONE);
        }
        if (smbf.PID == 1){
            tvAccSmbf1.setText("· 已开通 ·");
            tvAccSmbf1.setTextColor(0xFFFEFEFE);
            tvAccSmbf2.setText(smbf.RegTime+" 至 "+smbf.DeadLine);
            tvAccSmbf2.setTextColor(0xFFFEFEFE);
            tvAccSmbfOp.setVisibility(View.GONE);
        }
    }

    private void openPayPage(String target, String path) {
        // If the phone flag was never saved it defaults to false, so the bind-phone dialog opens
        // and no page starts.
        boolean hasPhone = SPUtil.getBoolean(getActivity(), "user_has_phone", false);
        if (!hasPhone) {
            Utils.showBindPhoneDialog(getActivity());
            return;
        }
        // Sends the title, the URL and isPayHtml=true to WebViewActivity as extras.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("target", target);
        intent.putExtra("path", path);
        intent.putExtra("isPayHtml", true);
        startActivity(intent);
    }

    private void requestAuthInfo() {
        String url = "http://os.stockapp.example/app/AppService/GetAllAuth?uid="+userName;
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseRoleInfo(response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast appears; roleInfo and the rows keep their earlier state.
                Utils.showTopToast(getActivity(), "网络连接异常");
            }
        };
        StringRequest stringRequest = new StringRequest(url, responseListener, errorListener);
        RequestQueue requestQueue = VolleyUtil.getQueue(getActivity());
        // Same tag string that onDestroyView passes to VolleyUtil.cancelGetRequest, which is how
        // this request gets cancelled.
        stringRequest.setTag("AccessCoreFragment");
        requestQueue.add(stringRequest);
    }
}
