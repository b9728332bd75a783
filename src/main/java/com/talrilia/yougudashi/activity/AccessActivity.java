/*
 * Screen where a user enters a phone number, gets a six-digit code by SMS and submits an
 * application for one of two tiers chosen by the "fmIndex" extra. onCreate binds the views and
 * fills the frame with that tier's table and images; initViews then creates the handler and
 * request queue and wires the clicks. Tapping the code button passes through the SMS permission
 * check to sendVerifyCode, which makes the code locally, sends it, records the phone and starts a
 * countdown. submitApply compares the entered code and phone with those stored values before
 * posting the application.
 */
package com.talrilia.yougudashi.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.ApplyDialogFragment;
import com.talrilia.yougudashi.view.BufferDialogFragment;

import java.security.SecureRandom;
import java.util.Locale;

@Deprecated
public class AccessActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.back_access)
    ImageView backAccess;
    @Bind(R.id.et_acce_phone)
    EditText etAccePhone;
    @Bind(R.id.et_acce_verifi)
    EditText etAcceVerifi;
    @Bind(R.id.tv_title_acce)
    TextView tvTitleAcce;
    @Bind(R.id.tv_verifi_acce)
    TextView tvVerifiAcce;
    @Bind(R.id.fl_access_table)
    FrameLayout flAccessTable;
    @Bind(R.id.tv_access_commit)
    TextView tvAccessCommit;
    @Bind(R.id.iv_ac_top_tag)
    ImageView ivAcTopTag;
    @Bind(R.id.iv_ac_m_tag)
    ImageView ivAcMTag;

    /**
     * Seconds shown on the code button; the countdown resets it to 60 when it reaches zero.
     */
    private int countdown = 60;
    private TimerHandler handler;
    private RequestQueue requestQueue;
    /**
     * Stays null until the first send, so verify.equals(verifyCode) is false and every submit
     * before that shows "验证码错误".
     */
    private String verifyCode;
    private String codePhone;//验证码发往的手机号
    private final SecureRandom secureRandom = new SecureRandom();
    /**
     * Any value other than 2 gets the first layout; the value is also sent as signid.
     */
    private int accessIndex;//0 是专业版页面，2，VIP会员页面

    /**
     * Created in initViews on the main thread, so the posted countdown runs there and may touch
     * views.
     */
    private static class TimerHandler extends Handler {
    }

    /**
     * Trace: the first run shows "60s后再获取" and reposts after one second. The run that shows "1s"
     * brings countdown to 0 and at once restores the text, so the button is usable again about 59
     * seconds after the tap.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            tvVerifiAcce.setText(countdown + "s后再获取");
            countdown--;
            if (countdown == 0) {
                handler.removeCallbacks(this);
                tvVerifiAcce.setText("获取验证码");
                tvVerifiAcce.setSelected(false);
                tvVerifiAcce.setClickable(true);
                countdown = 60;
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Must run after ButterKnife.bind because it uses the bound views; onDestroy relies on handler
     * and requestQueue being set here.
     */
    private void initViews() {
        handler = new TimerHandler();
        requestQueue = VolleyUtil.getQueue(this);

        tvVerifiAcce.setOnClickListener(this);
        backAccess.setOnClickListener(this);
        tvAccessCommit.setOnClickListener(this);
    }

    //发送验证码
    private void sendVerifyCode() {
        String phone = etAccePhone.getText().toString().trim();
        boolean isPhone = Utils.matchPhone(phone);
        // The empty case is checked first so it gets its own message instead of the format error.
        if (phone.length() > 0) {
            if (isPhone) {
                //获取验证码
                verifyCode = String.format(Locale.US, "%06d", secureRandom.nextInt(1000000));
                // Recorded so submitApply can reject a number that was edited after the code was
                // sent.
                codePhone = phone;
                String url = "http://api.example/app/AppService/SendSMSMsg?phone=" + phone + "&num=" + verifyCode;
                StringRequest request = new StringRequest(url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server answers "1" when it has sent the SMS; any other body counts
                        // as failure.
                        if (response.equals("1")) {
                            Utils.showTopToast(AccessActivity.this, "验证码已发送，请稍候...");
                        } else {
                            Utils.showTopToast(AccessActivity.this, "获取验证码失败，请重试");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.showTopToast(AccessActivity.this, "获取验证码失败，请重试");
                    }
                });
                requestQueue.add(request);

                // The button is locked and the countdown starts right after queueing, whatever the
                // response turns out to be.
                tvVerifiAcce.setSelected(true);
                tvVerifiAcce.setClickable(false);
                handler.post(countdownTask);
            } else {
                Utils.showTopToast(this, "手机号码格式错误");
            }
        } else {
            Utils.showTopToast(this, "手机号不能为空");
        }
    }

    //提交申请
    private void submitApply() {
        // Checks run in order: empty phone, empty code, wrong code, changed phone. The first
        // failure shows its toast and returns.
        String phone = etAccePhone.getText().toString().trim();
        String verify = etAcceVerifi.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showTopToast(this, "手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(verify)) {
            Utils.showTopToast(this, "验证码不能为空");
            return;
        }
        if (!verify.equals(verifyCode)) {
            Utils.showTopToast(this, "验证码错误");
            return;
        }
        if (!phone.equals(codePhone)) {
            Utils.showTopToast(this, "手机号码已变更，请重新获取短信验证码");
            return;
        }
        //提交申请,缓冲框
        final FragmentManager fm = getSupportFragmentManager();
        BufferDialogFragment dialog = BufferDialogFragment.newInstance();
        dialog.show(fm, "bdf_access");
        // Sends the phone, the stored "user_name", the tier index and an empty content field.
        String url = "http://api.example/app/AppService/AddMobileData?pho=" + phone + "&uid="
                + SPUtil.getString(this, "user_name") + "&signid=" + accessIndex + "&content=";
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismissAllowingStateLoss();
                // Both "1" and "2" count as success.
                if (response.equals("1") || response.equals("2")) {
                    showApplyDialog();
                } else {
                    Utils.showToast(AccessActivity.this, "预约失败，请稍后重试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismissAllowingStateLoss();
                Utils.showToast(AccessActivity.this, "系统繁忙，请稍后重试");
            }
        });
        // The tag lets onDestroy cancel this request; the SMS request has no tag.
        request.setTag(this);
        requestQueue.add(request);
    }

    //显示申请成功弹窗
    private void showApplyDialog() {
        // commitAllowingStateLoss lets the dialog be added from a network callback even after
        // state is saved.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(ApplyDialogFragment.newInstance(), "dialog_apply");
        ft.commitAllowingStateLoss();
    }

    //检测接收短信权限
    private void checkSmsPermission() {
        // Below Android M the permission is granted at install, so the code is sent directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When checkPermission returns true, the permission is requested and sending waits for
            // onRequestPermissionsResult.
            if (MyPermissionCheck.checkPermission(this, Manifest.permission.RECEIVE_SMS)) {
                MyPermissionCheck.toRequestPermis(this, null, Manifest.permission.RECEIVE_SMS);
            } else {
                sendVerifyCode();
            }
        } else {
            sendVerifyCode();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_access:
                finish();
                break;
            case R.id.tv_access_commit:
                submitApply();
                break;
            case R.id.tv_verifi_acce:
                checkSmsPermission();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access);
        ButterKnife.bind(this);

        // Defaults to 0 when the extra is missing, giving the first tier.
        accessIndex = getIntent().getIntExtra("fmIndex", 0);
        if (accessIndex == 2) {
            View view_vip = LayoutInflater.from(this).inflate(R.layout.table_access_view2, null);
            flAccessTable.addView(view_vip);
            ivAcTopTag.setBackgroundResource(R.drawable.bg_access_red);
            ivAcTopTag.setImageResource(R.drawable.icon_vip_tv);
            ivAcMTag.setImageResource(R.drawable.icon_vip_tag);
        } else {
            View view_special = LayoutInflater.from(this).inflate(R.layout.table_access_view1, null);
            flAccessTable.addView(view_special);
            ivAcTopTag.setBackgroundResource(R.drawable.bg_access_blue);
            ivAcTopTag.setImageResource(R.drawable.icon_zhuanye_tv);
            ivAcMTag.setImageResource(R.drawable.icon_zhuanye_tag);
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown post so the runnable does not touch views that unbind has
        // nulled.
        handler.removeCallbacksAndMessages(null);
        requestQueue.cancelAll(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the T_ACCESS request is handled; an empty result (a cancelled request) or a denial
        // shows the explanation dialog, and no code is sent.
        if (requestCode == MyPermissionCheck.T_ACCESS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendVerifyCode();
            } else {
                MyPermissionCheck.showShouldRequestDialog(this, null, Manifest.permission.RECEIVE_SMS);
            }
        }
    }
}
