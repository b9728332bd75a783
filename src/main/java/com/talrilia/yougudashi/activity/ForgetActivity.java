/*
 * Runs a three-step password flow: the user enters a phone number and requests an SMS code, then
 * enters that code, and then sets a new password that is sent to the server. The typed code is
 * first compared with the value the server returned and then checked again by the server. The
 * intent extra isForget chooses between recovering a forgotten password for the typed phone and
 * changing the password of the stored user_name account; it also sets the title, the SMS type and
 * whether the call row is shown. Two LinearLayout panels swap visibility between steps, while
 * phone, verifyCode and codeSent carry state between them. Code requests and calls pass a runtime
 * permission check first, and a Handler countdown keeps the code button disabled for 60 seconds
 * after a successful request.
 */
package com.talrilia.yougudashi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.impl.MyEditPwdListener;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.BufferDialogFragment;
import com.talrilia.yougudashi.view.CallDialogFragment;
import com.talrilia.yougudashi.view.RegCodeDialog;

/**
 *  忘记密码流程：
 *      1.输入手机号码，获取短信验证码
 *      2.输入验证码 -> 检查短信验证码
 *      3.分配密码
 */
public class ForgetActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.iv_fg_back)
    ImageView ivFgBack;
    @Bind(R.id.et_fg_phone)
    EditText etFgPhone;
    @Bind(R.id.tv_fg_verify)
    TextView tvFgVerify;
    @Bind(R.id.et_fg_verify)
    EditText etFgVerify;
    @Bind(R.id.tv_fg_next)
    TextView tvFgNext;
    @Bind(R.id.ll_fg_modify)
    LinearLayout llFgModify;
    @Bind(R.id.et_fg_pwd)
    EditText etFgPwd;
    @Bind(R.id.iv_fg_eye)
    ImageView ivFgEye;
    @Bind(R.id.tv_fg_ok)
    TextView tvFgOk;
    @Bind(R.id.ll_fg_assign)
    LinearLayout llFgAssign;
    @Bind(R.id.tv_fg_title)
    TextView tvTitle;
    @Bind(R.id.ll_fg_call)
    LinearLayout llCall;

    /**
     * Seconds left before another code may be requested. countdownTask counts it down and sets it
     * back to 60 when it reaches zero.
     */
    private int countdown = 60;
    private DelayHandler handler;
    /**
     * Read once from the intent in initViews. False, which is also the value when the extra is
     * missing, means the change-password flow.
     */
    private boolean isForget = false;
    /**
     * Set when a code request starts and cleared when the server rejects it. showRegCodeDialog
     * reads it to decide whether the typed number must be validated again.
     */
    private boolean codeSent = false;
    /**
     * The code the server returned from SendSMSInfo. verifyCodeAndNext compares the typed code
     * with it before asking the server.
     */
    private String verifyCode;
    /**
     * The number captured when a code was requested, so a later edit of the phone field can be
     * detected.
     */
    private String phone;
    /**
     * Sent as the type parameter of SendSMSInfo: "2" in the forget flow, "1" in the change flow.
     */
    private String smsType;
    /**
     * The text watcher currently attached to the password field, kept so the next one replaces it
     * instead of stacking on top of it.
     */
    private MyEditPwdListener pwdListener;

    /**
     * 延迟消息处理Handler
     */
    private static class DelayHandler extends Handler{
        /**
         * The no-argument Handler constructor ties the handler to the Looper of the creating
         * thread. Here that is the main thread, since initViews runs from onCreate, so
         * countdownTask can update views.
         */
        public DelayHandler() {
            super();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        // Binding must follow setContentView so the ids can be found, and must precede initViews,
        // which uses the bound fields.
        ButterKnife.bind(this);

        Utils.setStatusBarColor(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending countdown post so countdownTask cannot run against this activity
        // after it is destroyed. handler is set in initViews during onCreate, so it exists here.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        isForget = getIntent().getBooleanExtra("isForget", false);
        // Only the forget flow shows the call row, so only that flow gives it a click listener.
        if(isForget) {
            tvTitle.setText("找回密码");
            llCall.setVisibility(View.VISIBLE);
            llCall.setOnClickListener(this);
            smsType = "2";
        } else {
            tvTitle.setText("修改密码");
            llCall.setVisibility(View.GONE);
            smsType = "1";
        }
        handler = new DelayHandler();
        ivFgBack.setOnClickListener(this);
        tvFgNext.setOnClickListener(this);
        tvFgVerify.setOnClickListener(this);
        tvFgOk.setOnClickListener(this);
        ivFgEye.setOnClickListener(this);

        // onClick treats a selected eye as visible text, so the eye starts unselected to match a
        // hidden password.
        ivFgEye.setSelected(false);
    }

    /**
     * 显示拨打电话对话框
     */
    private void showCallDialog() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        CallDialogFragment callDialogFragment = CallDialogFragment.newInstance();
        transaction.add(callDialogFragment, "forget_call");
        // commitAllowingStateLoss adds the dialog even if the activity state was already saved, as
        // can happen when this runs from a permission result, instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Validates the new password, then sends it to UpdateUserPwd and shows a loading dialog until
     * either listener removes it. In the forget flow the account is the phone that received the
     * code; in the change flow it is the stored user_name. For example, a trimmed entry "abc12"
     * has length 5 and only produces the length toast, while "abc123" goes to the server.
     */
    private void updatePassword() {
        String pwd = etFgPwd.getText().toString().trim();
        // Encoded before the checks below, so an empty or short entry is encoded too but never
        // sent.
        String base64 = Md5Utils.getBase64(pwd);
        String uid = isForget ? phone : SPUtil.getString(this, "user_name");
        if(!TextUtils.isEmpty(pwd)) {
            if(pwd.length()>=6) {// 密码至少6位
                FragmentManager fManager = getSupportFragmentManager();
                BufferDialogFragment bufferDialogFragment = BufferDialogFragment.newInstance();
                String tag = "bdf_forget";
                // Both listeners find this dialog again through the tag "bdf_forget" in order to
                // dismiss it.
                bufferDialogFragment.show(fManager, tag);

                RequestQueue queue = VolleyUtil.getQueue(this);
                String updatePasswordUrl = "http://api.example/app/AppService/UpdateUserPwd?uid=" + uid + "&pwd=" + base64;
                queue.add(new StringRequest(updatePasswordUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FragmentManager fManager = getSupportFragmentManager();
                        BufferDialogFragment fragment = (BufferDialogFragment) fManager.findFragmentByTag("bdf_forget");
                        // The lookup returns null when the dialog is no longer attached, so it is
                        // checked before dismissing.
                        if(fragment != null) {
                            fragment.dismiss();
                        }
                        // Only the exact body "1" counts as success; any other body is treated as
                        // failure.
                        if(response.equals("1")) {// 成功
                            Utils.showTopToast(ForgetActivity.this, "修改成功！");
                            Intent intent = new Intent(ForgetActivity.this, LoginTwoActivity.class);
                            // CLEAR_TASK together with NEW_TASK empties the task, so the login
                            // screen starts fresh and Back does not return to this flow.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        } else {// 失败
                            Utils.showTopToast(ForgetActivity.this, "修改失败！");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FragmentManager fManager = getSupportFragmentManager();
                        BufferDialogFragment fragment = (BufferDialogFragment) fManager.findFragmentByTag("bdf_forget");
                        if(fragment != null) {
                            fragment.dismiss();
                        }
                        Utils.showTopToast(ForgetActivity.this, "网络异常");
                    }
                }));
            } else {
                Utils.showTopToast(this, "密码长度请设置在6-16位");
            }
        } else {
            Utils.showTopToast(this, "请填写密码");
        }
    }

    /**
     * 验证码验证&访问分配密码的面板
     */
    private void verifyCodeAndNext() {
        String verifyCode = etFgVerify.getText().toString().trim();
        if(TextUtils.isEmpty(verifyCode)) {
            Utils.showTopToast(this, "请填写验证码");
            return;
        }
        String fgPhone = etFgPhone.getText().toString().trim();
        // phone holds the number the code was sent to. If the field was edited since then, the
        // code no longer matches the number and a new one must be requested. If no code was ever
        // requested, phone is null and differs from any text in the field.
        if(!TextUtils.equals(phone, fgPhone)) {
            Utils.showTopToast(this, "手机号码已变更，请重新获取短信验证码");
            return;
        }
        // this.verifyCode stays null until a code request succeeds, so any code typed before that
        // fails here.
        if(!TextUtils.equals(verifyCode, this.verifyCode)) {
            Utils.showTopToast(this, "短信验证码错误！");
            return;
        }

        // 验证码校验通过
        checkRegistration(verifyCode);
    }

    /**
     * 检查是否已注册，并给出相应提示
     */
    private void checkRegistration(String verifyCode) {
        String getRegistrationUrl;
        final String uid;
        // In the forget flow the phone alone identifies the account. In the change flow the stored
        // user_name is also sent as uid, so the server can check that the phone belongs to that
        // account.
        if(isForget) {// forget
            uid = phone;
            getRegistrationUrl = "http://api.example/app/appservice/GetIsReg?phone=" + uid + "&code=" + verifyCode;
        } else {// change
            uid = SPUtil.getString(this, "user_name");
            getRegistrationUrl = "http://api.example/app/appservice/GetIsReg?phone=" + phone + "&code=" + verifyCode + "&uid=" + uid;
        }
        RequestQueue queue = VolleyUtil.getQueue(this);
        StringRequest stringRequest = new StringRequest(getRegistrationUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // Each known result code maps to a toast, and only "1" moves on to the password
                // panel; any other body falls through the switch with no feedback.
                switch (result) {
                    case "1"://验证成功
                        showAssignPanel();
                        break;
                    case "0"://  手机号不存在
                        Utils.showTopToast(ForgetActivity.this, "手机号不存在");
                        break;
                    case "-1"://验证码错误
                        Utils.showTopToast(ForgetActivity.this, "验证码错误");
                        break;
                    case "-2"://手机号格式不正确
                        Utils.showTopToast(ForgetActivity.this, "手机号格式不正确");
                        break;
                    case "-3"://此手机号没绑定该账号
                        Utils.showTopToast(ForgetActivity.this, "此手机号没绑定该账号");
                        break;
                    case "-4"://用户名不存在
                        Utils.showTopToast(ForgetActivity.this, "用户名不存在");
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showTopToast(ForgetActivity.this, "网络连接异常");
            }
        });
        queue.add(stringRequest);
    }

    /**
     * 显示分配密码的面板
     */
    private void showAssignPanel() {
        // Hides the phone and code panel and shows the password panel; the back button reverses
        // this.
        llFgModify.setVisibility(View.GONE);
        llFgAssign.setVisibility(View.VISIBLE);
        // On each focus change, whether focus is gained or lost, a new MyEditPwdListener is built
        // from the field's current screen y position and the eye icon. The previous watcher is
        // removed first so only one stays attached.
        etFgPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int[] location = new int[2];
                etFgPwd.getLocationOnScreen(location);
                if(pwdListener != null) {
                    etFgPwd.removeTextChangedListener(pwdListener);
                }
                pwdListener = new MyEditPwdListener(ForgetActivity.this, location[1], ivFgEye);
                etFgPwd.addTextChangedListener(pwdListener);
            }
        });
    }

    private void requestPermission(final String permission) {
        // Below Android 6.0 permissions are granted at install time, so the action runs at once.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {// 版本号低于6.0
            dispatchPermission(permission);
        } else {
            // When checkPermission returns true, a runtime request is made and the action waits
            // for onRequestPermissionsResult; otherwise the action runs directly.
            if(MyPermissionCheck.checkPermission(this, permission)) {
                MyPermissionCheck.toRequestPermis(this, null, permission);
            } else {
                dispatchPermission(permission);
            }
        }
    }

    private void dispatchPermission(String... permissions) {
        // Only the first permission decides: RECEIVE_SMS leads to the code dialog and anything
        // else to the call dialog.
        if(permissions[0].equals(Manifest.permission.RECEIVE_SMS)) {
            showRegCodeDialog();
        } else {
            showCallDialog();
        }
    }

    /**
     * 请求发送短信验证码的dialog
     */
    private void showRegCodeDialog() {
        // With a code already sent and the same number still typed, the dialog opens without
        // validating again and codeSent is cleared, so the next request validates the number.
        if(codeSent && TextUtils.equals(phone, etFgPhone.getText().toString().trim())) {
            new RegCodeDialog(this).show();
            codeSent = false;
            return;
        }
        // 先输入手机号
        phone = etFgPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showTopToast(this, "手机号码不能为空");
        } else {
            if (Utils.matchPhone(phone)) {
                new RegCodeDialog(this).show();
            } else {
                Utils.showTopToast(this, "请输入正确的手机号码");
            }
        }
    }

    /**
     * 发送短信验证码
     */
    public void sendVerifyCode() {
        // The button is disabled and marked selected before the request so it cannot be tapped
        // again while the request is pending. The method is public, so code outside this class can
        // start the request.
        tvFgVerify.setSelected(true);
        tvFgVerify.setClickable(false);
        codeSent = true;
        RequestQueue queue = VolleyUtil.getQueue(this);
        String httpAddress = "http://api.example/app/AppService/SendSMSInfo?phone=" + phone + "&type=" + smsType;
        StringRequest stringRequest = new StringRequest(httpAddress, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A success body is the code itself: exactly six characters that Utils.isNumber
                // accepts, such as "482915". Any other body is taken as an error message and shown
                // to the user as it is.
                if(Utils.isNumber(response) && response.length()==6) {// 获取到短信验证码
                    verifyCode = response;
                    // Posting starts the countdown at once on the handler's thread.
                    handler.post(countdownTask);// 开始倒计时
                    Utils.showTopToast(ForgetActivity.this, "验证码已发送，请稍候...");
                } else {// 返回错误信息
                    tvFgVerify.setClickable(true);
                    tvFgVerify.setSelected(false);
                    codeSent = false;
                    Utils.showTopToast(ForgetActivity.this, response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Re-enables the button so the user can try again after a network failure.
                tvFgVerify.setClickable(true);
                tvFgVerify.setSelected(false);
                Utils.showTopToast(ForgetActivity.this, "获取验证码失败，请重试");
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Runs once a second through handler, showing the current count and then decrementing it.
     * Starting from 60, the label counts down from 60 to 1 second. On the run that shows 1 the
     * count reaches 0, so the label, state and clickability are restored and countdown goes back
     * to 60 for the next request instead of posting again.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            tvFgVerify.setText(countdown + "s后再获取");
            countdown--;
            if(countdown==0) {
                handler.removeCallbacks(this);
                tvFgVerify.setText("获取验证码");
                tvFgVerify.setSelected(false);
                tvFgVerify.setClickable(true);
                countdown = 60;
            } else {
                handler.postDelayed(this, 1000);// 延迟1秒
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fg_back:
                // From the first panel Back leaves the activity; from the password panel it
                // returns to the phone and code step instead.
                if(llFgModify.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    llFgModify.setVisibility(View.VISIBLE);
                    llFgAssign.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_fg_verify:
                // The keyboard is hidden before any permission prompt or code dialog appears.
                Utils.hideSoftInputView(this);
                requestPermission(Manifest.permission.RECEIVE_SMS);
                break;
            case R.id.tv_fg_next:
                verifyCodeAndNext();
                break;

            case R.id.tv_fg_ok:
                updatePassword();
                break;
            case R.id.ll_fg_call:
                requestPermission(Manifest.permission.CALL_PHONE);
                break;
            case R.id.iv_fg_eye:
                // A selected eye means the password is shown: HideReturnsTransformationMethod
                // displays plain text, while PasswordTransformationMethod masks it.
                if(ivFgEye.isSelected()) {
                    ivFgEye.setSelected(false);
                    etFgPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivFgEye.setSelected(true);
                    etFgPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求被取消时数组为空
        if(requestCode==MyPermissionCheck.T_ACCESS && grantResults.length > 0 && permissions.length > 0) {
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchPermission(permissions);
            } else {
                // On denial, the dialog is given whichever of the two permissions was requested.
                MyPermissionCheck.showShouldRequestDialog(this, null, permissions[0].equals(Manifest.permission.RECEIVE_SMS) ? Manifest.permission.RECEIVE_SMS : Manifest.permission.CALL_PHONE);
            }
        }
    }
}
