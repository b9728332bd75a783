/*
 * Lets the signed-in user bind a phone number, or, when the stored user_has_phone flag is set,
 * first prove ownership of the old number before showing the bind form. initViews picks one of two
 * layouts and records the choice in bindLayoutShown, which the countdown, send and permission code
 * all read to know which button and input to use. A verify-code tap passes a permission check on
 * Android M and later and then requestRegCode; sendVerifyCode stores the six-digit code the server
 * returns, together with the phone it was sent to, and starts a 60-second countdown. bindPhone
 * compares the typed code with that stored code locally and only then calls the server. onDestroy
 * nulls handler, and the response listeners check it to ignore replies that arrive late.
 */
package com.talrilia.yougudashi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.BufferDialogFragment;
import com.talrilia.yougudashi.view.RegCodeDialog;

/**
 * 绑定手机号 需要判断用户是否绑定了手机号，展示不同的页面,实现对应的功能
 */
public class BindPhoneActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.iv_bp_back)         ImageView     ivBack;           // 返回按键
    @Bind(R.id.et_bp_phone)        EditText      etPhone;          // 手机号码输入框
    @Bind(R.id.tv_bp_verify)       TextView      tvVerify;         //  获取验证码
    @Bind(R.id.et_bp_verify)       EditText      etVerify;         //  验证码输入框
    @Bind(R.id.tv_bp_ok)           TextView      tvOk;             //   确认绑定按键
    @Bind(R.id.ll_bp_layout)       LinearLayout  llBpLayout;       // 绑定手机号布局文件
    @Bind(R.id.et_bp_ag_phone)     EditText      etBpAgPhone;      //   手机号码输入框
    @Bind(R.id.et_bp_ag_verify)    EditText      etBpAgVerify;     //   验证码输入框
    @Bind(R.id.tv_bp_ag_verify)    TextView      tvBpAgVerify;     //    获取验证码按键
    @Bind(R.id.ll_bp_again)        LinearLayout  llBpAgain;        // 更改绑定手机号布局文件
    @Bind(R.id.tv_bp_next)         TextView      tvBpNext;         // 下一步操作，校验验证码
    @Bind(R.id.tv_bp_title)        TextView      tvBpTitle;        //标题

    private MainHandler handler;
    /**
     * Number shown on the next countdown tick. Stays at 60 while idle and is reset to 60 whenever
     * a countdown ends or is cancelled.
     */
    private int countdownSeconds = 60;                               // 60秒倒计时
    /**
     * verifyCode stays null until a valid code arrives, so bindPhone rejects any typed code before
     * then.
     */
    private String userName, verifyCode = null;                      // 用户名 &  下行短信验证码
    /**
     * Recorded only when a code is accepted, letting bindPhone detect that the phone field was
     * edited afterwards.
     */
    private String codePhone;                                        // 验证码发往的手机号

    /**
     * Set by sendVerifyCode before the reply arrives and cleared by the next requestRegCode call.
     */
    private boolean codeSent = false;                                // 是否已经发送验证码
    /**
     * bindLayoutShown is true while the bind layout is visible and false while the change layout
     * is; hasPhone is read once from preferences.
     */
    private boolean bindLayoutShown, hasPhone;                       // 显示的是哪个布局，之前是否已经绑定了手机

    /**
     * Runs once per second on handler and writes to whichever verify button matches the layout
     * visible at that tick. Starting from 60 it shows "60s…" down to "1s…"; the decrement after
     * "1s" reaches 0, so the button is re-enabled, the counter goes back to 60 and no further tick
     * is posted.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (bindLayoutShown) {
                tvVerify.setText(countdownSeconds + "s后再获取");
            } else {
                tvBpAgVerify.setText(countdownSeconds + "s后再获取");
            }
            countdownSeconds--;
            if (countdownSeconds == 0) {
                handler.removeCallbacks(this);
                // 变成第一次页面的状态
                if (bindLayoutShown) {
                    tvVerify.setText("获取验证码");
                    tvVerify.setSelected(false);
                    tvVerify.setClickable(true);
                } else {
                    tvBpAgVerify.setText("获取验证码");
                    tvBpAgVerify.setSelected(false);
                    tvBpAgVerify.setClickable(true);
                }
                countdownSeconds = 60;
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 请求验证码
     *
     * @param layout 点击的是哪个界面的验证码
     */
    private void requestRegCode(int layout) {
        // Layout 0 reads the change-layout phone field and any other value reads the bind-layout
        // field, matching the 0 and 1 passed from onClick.
        String trim = (layout == 0 ? etBpAgPhone : etPhone).getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            Utils.showTopToast(this, "手机号码不能为空");
        } else {
            // Right after a send, the dialog opens without checking the phone format, and the flag
            // is cleared so the request after this one checks the format again.
            if (codeSent) {
                RegCodeDialog codeDialog = new RegCodeDialog(this);
                codeDialog.show();
                codeSent = false;
                return;
            }
            boolean isPhone = Utils.matchPhone(trim);
            if (isPhone) {
                RegCodeDialog codeDialog = new RegCodeDialog(this);
                codeDialog.show();
            } else {
                Utils.showTopToast(this, "请输入正确的手机号码");
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initViews() {
        // The handler is created here, inside onCreate, so with the default Handler constructor it
        // posts to the main thread's looper, where the countdown updates views.
        handler = new MainHandler();
        userName = SPUtil.getString(this, "user_name", "");
        hasPhone = SPUtil.getBoolean(this, "user_has_phone", false);
        // Both layouts share one screen; exactly one is made visible, and bindLayoutShown records
        // which one for later callbacks.
        if (hasPhone) {
            llBpAgain.setVisibility(View.VISIBLE);
            llBpLayout.setVisibility(View.GONE);
            tvBpTitle.setText("更改绑定手机");
            bindLayoutShown = false;
        } else {
            llBpLayout.setVisibility(View.VISIBLE);
            llBpAgain.setVisibility(View.GONE);
            tvBpTitle.setText("绑定手机");
            bindLayoutShown = true;

        }
        tvOk.setOnClickListener(this);
        tvVerify.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvBpAgVerify.setOnClickListener(this);
        tvBpNext.setOnClickListener(this);

    }

    /**
     * 检查是否具有短信权限
     *
     * @param layout 哪个页面的验证码
     */
    private void checkSmsPermission(int layout) {
        // Below Android M the permission is granted at install, so the code request goes straight
        // through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean checkPermission = MyPermissionCheck.checkPermission(this, Manifest.permission.RECEIVE_SMS);
            // When checkPermission returns true, a permission request is started and the code
            // request waits for onRequestPermissionsResult, which picks the layout again from
            // bindLayoutShown.
            if (checkPermission) {    //  没有权限，请求权限
                MyPermissionCheck.toRequestPermis(this, null, Manifest.permission.RECEIVE_SMS);
                return;
            }
            requestRegCode(layout);
        } else requestRegCode(layout);
    }

    /**
     * 校验原手机号和验证码，成功后显示绑定新手机的页面
     */
    private void checkPhoneRegistered() {
        String code = etBpAgVerify.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Utils.showTopToast(this, "请填写验证码！");
            return;
        }
        // Phone and code are URL-encoded, while the user name is appended as stored.
        String url = "http://api.backend.example/app/appservice/GetIsReg?phone=" + Uri.encode(etBpAgPhone.getText().toString().trim()) + "&code=" + Uri.encode(code) + "&uid=" + userName;
        StringRequest regRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply arriving after onDestroy finds handler null and is dropped, so no views
                // are touched once unbound.
                if (handler == null) return;
                // 0：该手机号不存在
                // -1:验证码错误
                //-2:该手机号格式不正确
                //-3:此手机号没绑定该账号
                //-4:该用户名不存在
                switch (response) {
                    case "0":
                        Utils.showTopToast(BindPhoneActivity.this, "手机号不存在");
                        break;
                    case "-1":
                        Utils.showTopToast(BindPhoneActivity.this, "验证码错误");
                        break;
                    case "-2":
                        Utils.showTopToast(BindPhoneActivity.this, "手机号格式不正确");
                        break;
                    case "-3":
                        Utils.showTopToast(BindPhoneActivity.this, "此手机号没绑定该账号");
                        break;
                    case "-4":
                        Utils.showTopToast(BindPhoneActivity.this, "用户名不存在");
                        break;
                    // Success cancels any running countdown and restores the old-phone button
                    // before switching layouts, so the next countdown starts from 60 on the bind
                    // layout's button. Replies other than those listed here do nothing.
                    case "1":      // 校验成功 ，显示绑定新的页面
                        tvBpAgVerify.setText("获取验证码");
                        tvBpAgVerify.setSelected(false);
                        tvBpAgVerify.setClickable(true);
                        handler.removeCallbacks(countdownTask);
                        countdownSeconds = 60;
                        llBpAgain.setVisibility(View.GONE);
                        llBpLayout.setVisibility(View.VISIBLE);
                        bindLayoutShown = true;
                        tvBpTitle.setText("绑定手机号");
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showTopToast(BindPhoneActivity.this, "网络连接异常");
            }
        });
        VolleyUtil.getQueue(this).add(regRequest);
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        String code = etVerify.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Utils.showTopToast(this, "请填写验证码！");
            return;
        }
        final String phone = etPhone.getText().toString().trim();
        // verifyCode is still null if no code was received, so any non-empty input fails here.
        if (!TextUtils.equals(code, verifyCode)) {
            Utils.showTopToast(this, "短信验证码错误！");
            return;
        }
        // Blocks binding a different number than the one the code was sent to, for example a code
        // sent to one phone and then used after the field was edited.
        if (!TextUtils.equals(phone, codePhone)) {
            Utils.showTopToast(this, "手机号码已变更，请重新获取短信验证码");
            return;
        }
        // The progress dialog is tagged so both response listeners can find it again by tag and
        // dismiss it.
        BufferDialogFragment.newInstance().show(getSupportFragmentManager(), "dg_bind_phone");
        String name = SPUtil.getString(this, "user_name");
        String bindUrl = "http://api.backend.example/app/AppService/UpdatePhone" + "?uid=" + name + "&phone=" + Uri.encode(phone);
        RequestQueue queue = VolleyUtil.getQueue(this);
        // Dismissal allows state loss because the reply may arrive after the activity's state has
        // been saved. On "1", the phone and flag are saved and the phone is returned with result
        // code 23.
        StringRequest request = new StringRequest(bindUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BufferDialogFragment dialogFragment = (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("dg_bind_phone");
                if (dialogFragment != null) dialogFragment.dismissAllowingStateLoss();
                if (response.equals("1")) {
                    Utils.showTopToast(BindPhoneActivity.this, "绑定成功");
                    SPUtil.put(BindPhoneActivity.this, "user_phone", phone);
                    SPUtil.put(BindPhoneActivity.this, "user_has_phone", true);
                    Intent intent = new Intent();
                    intent.putExtra("phone", phone);
                    setResult(23, intent);
                    finish();
                } else if (response.equals("-1")) {
                    Utils.showTopToast(BindPhoneActivity.this, "该手机号已被绑定，请更换手机绑定");
                } else {
                    Utils.showTopToast(BindPhoneActivity.this, "绑定失败");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("mylog", "bind error : " + error.toString());
                BufferDialogFragment dialogFragment = (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("dg_bind_phone");
                if (dialogFragment != null) dialogFragment.dismissAllowingStateLoss();
                Utils.showTopToast(BindPhoneActivity.this, "绑定失败");
            }
        });
        // A 25-second timeout with zero retries means the bind request is never sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode() {
        String trim;
        // The active verify button is disabled before the request goes out, so repeated taps
        // cannot send another SMS until a reply or error re-enables it.
        if (bindLayoutShown) {
            tvVerify.setSelected(true);
            tvVerify.setClickable(false);
            trim = etPhone.getText().toString().trim();
        } else {
            tvBpAgVerify.setSelected(true);
            tvBpAgVerify.setClickable(false);
            trim = etBpAgPhone.getText().toString().trim();
        }
        codeSent = true;
        // 获取手机短信验证码
        String url = "http://api.backend.example/app/AppService/SendSMSInfo?phone=" + trim + "&type=3";
        StringRequest codeRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (handler == null) return;
                // Only a reply of exactly six digits, such as "123456", is treated as the code;
                // any other reply text is shown to the user as the error message.
                if (Utils.isNumber(response) && response.length() == 6) {
                    verifyCode = response;
                    codePhone = trim;
                    // The countdown starts only after a valid code arrives, which keeps the button
                    // disabled for 60 seconds.
                    handler.post(countdownTask);
                    Utils.showTopToast(BindPhoneActivity.this, "验证码已发送，请稍候...");
                } else {
                    if (bindLayoutShown) {
                        tvVerify.setClickable(true);
                        tvVerify.setSelected(false);
                    } else {
                        tvBpAgVerify.setSelected(false);
                        tvBpAgVerify.setClickable(true);
                    }
                    Utils.showTopToast(BindPhoneActivity.this, response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (handler == null) return;
                if (bindLayoutShown) {
                    tvVerify.setClickable(true);
                    tvVerify.setSelected(false);
                } else {
                    tvBpAgVerify.setSelected(false);
                    tvBpAgVerify.setClickable(true);
                }
                Utils.showTopToast(BindPhoneActivity.this, "网络异常，请重试。");
            }
        });
        VolleyUtil.getQueue(this).add(codeRequest);
    }

    @Override
    public void onClick(View v) {
        // Both verify buttons hide the keyboard first; the argument they pass selects which phone
        // field requestRegCode reads.
        switch (v.getId()) {
            case R.id.iv_bp_back:
                finish();
                break;
            case R.id.tv_bp_next:
                checkPhoneRegistered();
                break;
            case R.id.tv_bp_ag_verify:  // 获取验证码
                Utils.hideSoftInputView(this);
                checkSmsPermission(0);
                break;

            case R.id.tv_bp_verify:    // 获取验证码操作，首先需要检查手机短信权限
                Utils.hideSoftInputView(this);
                checkSmsPermission(1);
                break;
            case R.id.tv_bp_ok:
                bindPhone();
                break;

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
        // Views must be bound before initViews, which dereferences the bound fields.
        ButterKnife.bind(this);
        // 状态栏的颜色
        Utils.setStatusBarColor(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending countdown stops it from touching views after unbind, and the null
        // handler marks the activity as gone for in-flight network callbacks.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        ButterKnife.unbind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MyPermissionCheck.T_ACCESS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The layout is derived from the visible screen, since the value passed to
                // checkSmsPermission is not kept.
                requestRegCode(bindLayoutShown ? 1 : 0);
            } else {
                // 没有该权限，再次弹窗提醒
                MyPermissionCheck.showShouldRequestDialog(this, null, Manifest.permission.RECEIVE_SMS);
            }
        }
    }

    /**
     * Adds nothing to Handler and is used only to post and cancel countdownTask.
     */
    private static class MainHandler extends Handler {
    }
}
