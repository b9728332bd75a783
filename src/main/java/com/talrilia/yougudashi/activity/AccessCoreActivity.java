/*
 * Shows how many questions and listens the user has left and which of four paid services are open,
 * and sends the user to a payment web page for a service that is not open. onCreate binds the
 * views and fills the name and counts from values in SPUtil storage, and this also sets userName.
 * onStart sends a permission request tagged "AccessCoreActivity", and parseRoleInfo turns its JSON
 * into roleInfo and marks the opened services. onStop cancels that tag. Clicks on the op buttons
 * are ignored until roleInfo has arrived, then open WebViewActivity at a per-service URL built
 * from userName.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.UserAllRoleInfo;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import org.json.JSONObject;

@Deprecated
public class AccessCoreActivity extends AppCompatActivity {
    @Bind(R.id.tv_acc_name)
    TextView tvName;
    @Bind(R.id.tv_count_ques)
    TextView tvCountQues;
    @Bind(R.id.tv_count_hear)
    TextView tvCountHear;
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
     * Set in showUserInfo and reused both as the uid of the permission request and as the UserID
     * in each payment URL, so it must be set before onStart runs.
     */
    private String userName;
    /**
     * Stays null until a response parses. After that, onViewClicked uses it only as a gate.
     */
    private UserAllRoleInfo roleInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_core);
        ButterKnife.bind(this);

        // Runs in onCreate, before onStart, so userName is already set when requestAuthInfo builds
        // its URL.
        showUserInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the request is sent from onStart, the service status is fetched again each time
        // the activity becomes visible, for example on coming back from a payment page.
        requestAuthInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 取消网络请求
        VolleyUtil.cancelGetRequest("AccessCoreActivity");
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        int askCount = SPUtil.getInt(AccessCoreActivity.this, "ask_count");
        int listenCount = SPUtil.getInt(AccessCoreActivity.this, "listen_count");
        int userRole = SPUtil.getInt(AccessCoreActivity.this, "user_role");
        int userType = SPUtil.getInt(AccessCoreActivity.this, "user_type");
        // The stored login name is kept in the field because the request and the payment URLs need
        // it later.
        userName = SPUtil.getString(AccessCoreActivity.this, "user_name");
        String userNick = SPUtil.getString(AccessCoreActivity.this, "user_nice_name");
        // Falls back to the login name when the nickname is null or empty.
        if (TextUtils.isEmpty(userNick)) {
            tvName.setText("尊敬的用户，" + userName);
        } else {
            tvName.setText("尊敬的用户，" + userNick);
        }

        // 计算可提问多少次
        if (userRole == 2 || userType != 0) {
            tvCountQues.setText(userType > 0 ? "禁止" : "无限");
            tvCountHear.setText("无限");
        } else {
            tvCountQues.setText(String.valueOf(askCount));
            tvCountHear.setText(String.valueOf(listenCount));
        }
    }

    /**
     * 显示权限榜单
     *
     * @param jsonStr
     */
    private void parseRoleInfo(String jsonStr) {
        Gson gson = new Gson();
        // roleInfo is replaced on every response. A null result (from a null or empty body) leaves
        // all views unchanged.
        roleInfo = gson.fromJson(jsonStr, UserAllRoleInfo.class);
        if (roleInfo == null) {
            return;
        }

        // Each of the four service objects drives one row of three views: a status line, a period
        // line and an op button.
        UserAllRoleInfo.Cjdd cjdd = roleInfo.cjdd;
        UserAllRoleInfo.Ygyh ygyh = roleInfo.ygyh;
        UserAllRoleInfo.Sljc sljc = roleInfo.sljc;
        UserAllRoleInfo.Smbf smbf = roleInfo.smbf;

        // Only PID 1 changes the row. Any other value leaves the layout's defaults, including the
        // visible op button. 0xFFFEFEFE is an opaque near-white ARGB color.
        if (cjdd.PID == 1) { // 已开通
            tvAccCjdd1.setText("· 已开通 ·");
            tvAccCjdd1.setTextColor(0xFFFEFEFE);
            // The period is shown as RegTime, then 至, then DeadLine, exactly as the JSON gave
            // them.
            tvAccCjdd2.setText(cjdd.RegTime + " 至 " + cjdd.DeadLine);
            tvAccCjdd2.setTextColor(0xFFFEFEFE);
            // Hiding the op button removes the way to buy a service that is already open.
            tvAccCjddOp.setVisibility(View.GONE);
        }

        if (ygyh.PID == 1) { // 已开通
            tvAccYgyh1.setText("· 已开通 ·");
            tvAccYgyh1.setTextColor(0xFFFEFEFE);
            tvAccYgyh2.setText(ygyh.RegTime + " 至 " + ygyh.DeadLine);
            tvAccYgyh2.setTextColor(0xFFFEFEFE);
            tvAccYgyhOp.setVisibility(View.GONE);
        }

        if (sljc.PID == 1) {// 已开通
            tvAccSljc1.setText("· 已开通 ·");
            tvAccSljc1.setTextColor(0xFFFEFEFE);
            tvAccSljc2.setText(sljc.RegTime + " 至 " + sljc.DeadLine);
            tvAccSljc2.setTextColor(0xFFFEFEFE);
            tvAccSljcOp.setVisibility(View.GONE);
        }

        if (smbf.PID == 1) { // 已开通
            tvAccSmbf1.setText("· 已开通 ·");
            tvAccSmbf1.setTextColor(0xFFFEFEFE);
            tvAccSmbf2.setText(smbf.RegTime + " 至 " + smbf.DeadLine);
            tvAccSmbf2.setTextColor(0xFFFEFEFE);
            tvAccSmbfOp.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_acc_ygyh_op, R.id.tv_acc_smbf_op,
                      R.id.tv_acc_cjdd_op, R.id.tv_acc_sljc_op,
                      R.id.tv_acc_jkx_op})
    public void onViewClicked(View view) {
        // Before the permission response arrives, a click does nothing, so a purchase page is
        // never opened without a known status.
        if (roleInfo == null) {
            return;
        }

        String target = "";
        String path = "";
        // Each case chooses the page title passed as target and a service-specific URL with
        // userName appended as UserID.
        switch (view.getId()) {
            case R.id.tv_acc_ygyh_op:
                target = "优股一号";
                path = "http://whapp.service.example:8080/cctv/PurViewOrder/OptimalStockNo1?UserID=" + userName;
                break;
            case R.id.tv_acc_smbf_op:
                target = "私募兵法";
                path = "http://whapp.service.example:8080/cctv/PurViewOrder/PrivateWar?UserID=" + userName;
                break;
            case R.id.tv_acc_cjdd_op:
                target = "超级短打";
                path = "http://whapp.service.example:8080/cctv/PurViewOrder/ShortTerm?UserID=" + userName;
                break;
            case R.id.tv_acc_sljc_op:
                target = "四量决策";
                path = "http://whapp.service.example:8080/cctv/PurViewOrder/FourQuanDeci?UserID=" + userName;
                break;
            // Any other id, including tv_acc_jkx_op, returns here without opening a page.
            default:
                return;
        }
        openWebView(target, path);

    }

    /**
     * 跳转至指定网页
     */
    private void openWebView(String target, String path) {
        // WebViewActivity receives the title as "target", the URL as "path", and the isPayHtml
        // flag.
        Intent intent = new Intent(AccessCoreActivity.this, WebViewActivity.class);
        intent.putExtra("target", target);
        intent.putExtra("path", path);
        intent.putExtra("isPayHtml", true); // 标记这是充值跳转进入
        startActivity(intent);
    }

    /**
     * 请求用户的全部权限信息
     */
    private void requestAuthInfo() {
        // The uid is the userName read in showUserInfo.
        String url = "http://os.service.example/app/AppService/GetAllAuth?uid=" + userName;
        JsonObjectRequest roleRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The JSONObject is turned back into a string so Gson can map it onto
                        // UserAllRoleInfo.
                        parseRoleInfo(response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown. roleInfo keeps its previous value, so the
                // views stay as they were.
                Utils.showTopToast(AccessCoreActivity.this, "网络连接异常");
            }
        });
        RequestQueue requestQueue = VolleyUtil.getQueue(AccessCoreActivity.this);
        // This tag must match the string onStop passes to VolleyUtil.cancelGetRequest, or the
        // request is not cancelled.
        roleRequest.setTag("AccessCoreActivity");
        requestQueue.add(roleRequest);
    }

}
