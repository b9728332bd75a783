/*
 * Runs a two-step phone sign-up screen inside one FrameLayout by swapping two inflated views
 * rather than opening new screens. In step one it asks for SMS and phone-state permissions on
 * Android 6.0 and above and requests a code for the entered phone. It then runs a 60-second resend
 * countdown on a main-thread handler and checks the typed code against the one the server
 * returned. Step two validates a name and password and sends them, with device and channel data,
 * to the registration endpoint. On success it either returns the credentials to the caller or
 * restarts the task at LoginTwoActivity, while back navigation returns from step two to step one
 * before leaving.
 */
package com.talrilia.yougudashi.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.impl.MyEditPwdListener;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.BufferDialogFragment;
import com.talrilia.yougudashi.view.RegCodeDialog;

/**
 * 用户注册页面 <br/>
 */
public class RegistActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Permission results are acted on only when their request code equals this constant.
     */
    private static final int REGISTER_PERMISSION_CODE = 12;
    @Bind(R.id.iv_reg_back)
    ImageView ivBack;
    @Bind(R.id.tv_reg_title)
    TextView tvTitle;
    //step container
    @Bind(R.id.fl_reg)
    FrameLayout flReg;
    //first step
    private EditText phoneInput, codeInput;
    private TextView sendCodeButton, agreeLink, nextButton, haveAccountButton;
    private CheckBox agreeCheck;
    //second step
    private EditText nameInput, pwdInput;
    private TextView okButton;
    private ImageView eyeIcon;
    //other params
    private View stepOneView, stepTwoView;
    /**
     * Created in initViews and set to null in onDestroy; sendCode checks for null before posting
     * the countdown.
     */
    private CountdownHandler handler;
    /**
     * sentCode holds the six-digit code the SMS endpoint returned and stays null until one
     * arrives; phoneNumber is the number captured by the last requestRegCode, used by both the SMS
     * request and the registration.
     */
    private String sentCode = null, phoneNumber;
    /**
     * Seconds left before the code button works again; countdownRunnable counts it down and puts
     * it back to 60.
     */
    private int countdown = 60;
    /**
     * fromLogin comes from the launching intent and picks how success is reported; inStepTwo tells
     * handleBack which view is showing; codeDialogShown is set once a code request is sent and
     * cleared when it fails or the dialog is shown again.
     */
    private boolean fromLogin, inStepTwo = false, codeDialogShown = false;
    private MyEditPwdListener nameListener, pwdListener;

    /**
     * 初始化控件及监听器、以及参数等
     */
    private void initViews() {
        // Defaults to false when the extra is absent, so such a launch ends by opening
        // LoginTwoActivity.
        fromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        // The no-argument Handler binds to the looper of the thread running initViews, the main
        // thread here, so the countdown can update views.
        handler = new CountdownHandler();

        // Both step views are inflated once with no parent and kept, so text typed in step one
        // survives a trip to step two and back.
        stepOneView = LayoutInflater.from(this).inflate(R.layout.register_view_one, null);
        phoneInput = (EditText) stepOneView.findViewById(R.id.et_regi_phone);
        codeInput = (EditText) stepOneView.findViewById(R.id.et_regi_verify);
        sendCodeButton = (TextView) stepOneView.findViewById(R.id.tv_regi_verify);
        agreeLink = (TextView) stepOneView.findViewById(R.id.tv_regi_agree);
        agreeCheck = (CheckBox) stepOneView.findViewById(R.id.cb_regi_agree);
        nextButton = (TextView) stepOneView.findViewById(R.id.tv_regi_next);
        haveAccountButton = (TextView) stepOneView.findViewById(R.id.tv_regi_have);
        sendCodeButton.setOnClickListener(this);
        agreeLink.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        haveAccountButton.setOnClickListener(this);

        stepTwoView = LayoutInflater.from(this).inflate(R.layout.register_view_two, null);
        nameInput = (EditText) stepTwoView.findViewById(R.id.et_regi_name);
        pwdInput = (EditText) stepTwoView.findViewById(R.id.et_regi_pwd);
        okButton = (TextView) stepTwoView.findViewById(R.id.tv_regi_ok);
        eyeIcon = (ImageView) stepTwoView.findViewById(R.id.iv_regi_eye);
        // Hidden at first; only the password MyEditPwdListener receives this icon.
        eyeIcon.setVisibility(View.GONE);
        eyeIcon.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Only step one is attached at start; verifyCode and handleBack later swap the container's
        // child.
        flReg.addView(stepOneView);
        ivBack.setOnClickListener(this);
    }

    /**
     * 注册请求
     */
    private void register() {
        final String name = nameInput.getText().toString().trim();
        final String pwd = pwdInput.getText().toString().trim();
        String errorMsg = "";//若非空提醒此处的msg
        // Checks run in order: either field empty after trimming, then a trimmed password shorter
        // than six characters; each failure only sets errorMsg for the toast at the end.
        if (!(TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd))) {
            if (pwd.length() >= 6) {
                //显示加载对话框
                FragmentManager fm = getSupportFragmentManager();
                // The dialog is tagged so both response callbacks can find and dismiss it.
                BufferDialogFragment.newInstance().show(fm, "bdf_regist");
                //符合，获取其它参数
                String appmac = ((TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                //替换base64中的特殊字符
                String code = Md5Utils.getBase64(pwd).replace("=", "-").replace("+", "-");
                String channel = Utils.getMetaDataValue(this);
                String pkid = "";
                // A channel of 't123' gives a pkid of '123', while a channel not starting with 't'
                // leaves pkid empty.
                if (channel.startsWith("t")) {
                    //渠道值以t开头时取其后部分作为pkid
                    pkid = channel.substring(1);
                }
                // phoneNumber is the number checked in step one; only the name is URL-encoded.
                String path = "http://os.service.example/app/AppService/InsertUserInfo?phone=" + phoneNumber + "&uid=" + Uri.encode(name) + "&pwd=" + code + "&pkid=" + pkid + "&appmac=" + appmac + "&regway=android";
                //request
                RequestQueue queue = VolleyUtil.getQueue(this);
                StringRequest request = new StringRequest(path, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //隐藏对话框
                        FragmentManager fm = getSupportFragmentManager();
                        BufferDialogFragment df = (BufferDialogFragment) fm.findFragmentByTag("bdf_regist");
                        if (df != null)
                            df.dismiss();
                        Log.i("mylog", " regist result : " + response);
                        // The body is compared as text: '1' is success, '2' clears both inputs and
                        // reports the account as existing, '-1' reports the phone as already
                        // registered, and anything else is a generic failure.
                        if (response.equals("1")) {
                            //通知注册成功
                            Utils.showSimpleToast(RegistActivity.this, R.layout.dialog_regis_ok);
                            // The entered name and trimmed password travel in the intent extras in
                            // both success branches.
                            Intent intent = new Intent();
                            intent.putExtra("name", name);
                            intent.putExtra("pwd", pwd);
                            if (fromLogin) {
                                // When opened from the login screen the caller receives result
                                // code 22 with the credentials, and this activity then finishes.
                                RegistActivity.this.setResult(22, intent);
                            } else {
                                //清空任务栈后打开登录页
                                intent.setClass(RegistActivity.this, LoginTwoActivity.class);
                                // NEW_TASK with CLEAR_TASK drops every activity in the task, so
                                // back from the login page does not return here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                RegistActivity.this.startActivity(intent);
                            }
                            RegistActivity.this.finish();
                        } else if (response.equals("2")) {
                            Utils.showTopToast(RegistActivity.this, "此账号已存在！");
                            nameInput.setText("");
                            pwdInput.setText("");
                        } else {
                            //注册失败
                            String errorMsg;
                            if (response.equals("-1")) {
                                errorMsg = "该手机号已被注册过，请更换重试。";
                            } else {
                                errorMsg = "注册失败！";
                            }
                            Utils.showTopToast(RegistActivity.this, errorMsg);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("mylog", "regist error : " + error.toString());
                        //隐藏对话框
                        FragmentManager fm = getSupportFragmentManager();
                        BufferDialogFragment df = (BufferDialogFragment) fm.findFragmentByTag("bdf_regist");
                        if (df != null)
                            df.dismiss();
                        //显示错误
                        Utils.showTopToast(RegistActivity.this, "网络连接失败，请检查网络！");
                    }
                });
                //设置超时
                request.setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1));
                queue.add(request);
            } else {
                errorMsg = "密码长度请设置在6-16位";
            }
        } else {
            errorMsg = "用户名或密码不能为空！";
        }
        // errorMsg stays empty when the request was queued, so no toast appears in that case.
        if (errorMsg != null && !errorMsg.trim().equals("")) {
            Utils.showTopToast(RegistActivity.this, errorMsg);
        }
    }

    /**
     * 验证注册填写信息
     */
    private void verifyCode() {
        String errorMsg = "";//若非空则发送提示信号msg
        String inputCode = codeInput.getText().toString().trim();
        // An empty code, an unchecked agreement, a changed phone number and a wrong code are
        // checked in that order, and only the first failure is reported.
        if (TextUtils.isEmpty(inputCode)) {
            errorMsg = "请填写短信验证码";
        } else if (!agreeCheck.isChecked()) {
            errorMsg = "请勾选注册协议";
        } else {
            String doubleCheckPhone = phoneInput.getText().toString().trim();
            // The phone is read again so a code cannot be used after the number was edited; before
            // any code request phoneNumber is null, so this branch fires for any entered number.
            if (!TextUtils.equals(this.phoneNumber, doubleCheckPhone)) {
                errorMsg = "手机号码已变更，请重新获取短信验证码";
            } else if (TextUtils.equals(inputCode, sentCode)) {
                //验证通过、转到下一步
                flReg.removeAllViews();
                flReg.addView(stepTwoView);
                // Focus listeners are installed on each entry into step two, and each call
                // replaces the previous ones.
                setupPwdListeners();
                inStepTwo = true;
            } else {
                errorMsg = "短信验证码输入错误！";
            }
        }
        if (!errorMsg.trim().equals("")) {
            Utils.showTopToast(this, errorMsg);
        }
    }

    /**
     * 请求验证码
     */
    private void requestRegCode() {
        // A tap with an unchanged number after a successful send only shows RegCodeDialog again
        // and clears the flag, without storing the number again; the button stays unclickable
        // during the countdown, so this path is reached after it ends.
        if (codeDialogShown && TextUtils.equals(phoneNumber, phoneInput.getText().toString().trim())) {
            new RegCodeDialog(this).show();
            codeDialogShown = false;
            return;
        }
        // phoneNumber is overwritten before validation, so an empty or invalid entry also replaces
        // the stored number.
        phoneNumber = phoneInput.getText().toString().trim();
        String errorMsg = null;
        if (TextUtils.isEmpty(phoneNumber)) {
            errorMsg = "手机号码不能为空";
        } else if (Utils.matchPhone(phoneNumber)) {
            new RegCodeDialog(RegistActivity.this).show();
        } else {
            errorMsg = "请输入正确的手机号码";
        }
        if (errorMsg != null) {
            Utils.showTopToast(this, errorMsg);
        }
    }

    /**
     * 为用户名和密码输入框设置监听
     */
    private void setupPwdListeners() {
        // Runs on both gaining and losing focus, since hasFocus is not checked; each time the
        // field's current screen y is measured and passed to a new MyEditPwdListener.
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //先获取top高度
                int location[] = new int[2];
                RegistActivity.this.nameInput.getLocationOnScreen(location);
                if (nameListener != null) {
                    // The old watcher is removed first so repeated focus changes do not stack
                    // watchers.
                    nameInput.removeTextChangedListener(nameListener);
                }
                nameListener = new MyEditPwdListener(RegistActivity.this, location[1], null);
                nameInput.addTextChangedListener(nameListener);
            }
        });
        //密码输入框同样处理，并关联显示密码图标
        pwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int location[] = new int[2];
                RegistActivity.this.pwdInput.getLocationOnScreen(location);
                if (pwdListener != null) {
                    pwdInput.removeTextChangedListener(pwdListener);
                }
                // Only the password watcher gets the eye icon.
                pwdListener = new MyEditPwdListener(RegistActivity.this, location[1], RegistActivity.this.eyeIcon);
                pwdInput.addTextChangedListener(pwdListener);
            }
        });
    }

    /**
     * 检测权限（Android6.0以上）
     */
    private void checkPermissionAndRequest() {
        // Below Android 6.0 permissions are granted at install, so the code is requested directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needRequest = MyPermissionCheck.checkPermission(this, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE);
            if (needRequest) {
                // Returns here and leaves requestRegCode to onRequestPermissionsResult.
                MyPermissionCheck.toRequestPermis(this, null, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE);
                return;
            } //无需申请则直接请求验证码
        }
        requestRegCode();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REGISTER_PERMISSION_CODE) {
            // Only the first grant result is checked, and an empty array counts as denied.
            boolean ok = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (ok) {
                //请求验证码
                requestRegCode();
            } else {
                //再次弹出权限请求对话框
                MyPermissionCheck.showShouldRequestDialog(this, null, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE);
            }
        }
    }

    private void handleBack() {
        Utils.hideSoftInputView(RegistActivity.this);
        // Step two goes back to step one without finishing; from step one the activity closes.
        if (inStepTwo) {
            inStepTwo = false;
            flReg.removeAllViews();
            flReg.addView(stepOneView);
        } else {
            finish();
        }
    }

    /**
     * Makes the button unclickable and sets codeDialogShown before the request, so taps are
     * ignored while it is in flight; both failure paths undo all three changes.
     */
    public void sendCode() {
        sendCodeButton.setClickable(false);
        sendCodeButton.setSelected(true);
        codeDialogShown = true;
        // Uses phoneNumber as captured by the last requestRegCode.
        String path = "http://os.service.example/app/AppService/SendSMSInfo?phone=" + phoneNumber + "&type=0";
        RequestQueue queue = VolleyUtil.getQueue(this);
        StringRequest request = new StringRequest(path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String msg;
                // A body of exactly six digits, such as '482913', is stored as the code and starts
                // the countdown; any other body is shown to the user as the message.
                if (Utils.isNumber(response) && response.length() == 6) {
                    RegistActivity.this.sentCode = response;
                    if (handler != null) {
                        handler.post(countdownRunnable);
                    }
                    msg = "验证码已发送，请稍候...";
                } else {
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setSelected(false);
                    codeDialogShown = false;
                    msg = response;
                }
                Utils.showTopToast(RegistActivity.this, msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //改成可点击的
                sendCodeButton.setClickable(true);
                sendCodeButton.setSelected(false);
                codeDialogShown = false;
                Utils.showTopToast(RegistActivity.this, "网络连接异常");
            }
        });
        queue.add(request);
    }

    //计数处理
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The value is shown before decrementing, so the label runs from 60s down to 1s; after
            // the 1s tick countdown reaches 0, the button is restored and the counter reset to 60.
            sendCodeButton.setText(countdown + "s后再获取");
            countdown--;
            if (countdown == 0) {
                // Drops any pending post of this runnable so the countdown stops.
                handler.removeCallbacks(this);
                //改成可点击的
                sendCodeButton.setText("获取验证码");
                sendCodeButton.setSelected(false);
                sendCodeButton.setClickable(true);
                countdown = 60;//恢复
            } else {
                // Reposts itself every second while time remains.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must happen before initViews, which adds stepOneView to flReg and sets the
        // listener on ivBack.
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        initViews();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        // Cases that open a screen set intent and fall through to startActivity; all others return
        // early.
        Intent intent;
        int id = v.getId();

        if (id == R.id.iv_reg_back) {
            handleBack();
            return;

        } else if (id == R.id.iv_regi_eye) {
            if (eyeIcon.isSelected()) {
                eyeIcon.setSelected(false);
                pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                eyeIcon.setSelected(true);
                pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            return;
        } else if (id == R.id.tv_regi_verify) {
            checkPermissionAndRequest();
            return;
        } else if (id == R.id.tv_regi_agree) {
            intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("target", "注册协议");
            intent.putExtra("path", "http://web.service.example:8080/Shamcey/AgreementClause/registrationAgreement.html");
        } else if (id == R.id.tv_regi_have) {
            // Opens the login screen without finishing this one.
            intent = new Intent(this, LoginTwoActivity.class);
        } else if (id == R.id.tv_regi_next) {
            verifyCode();
            return;
        } else if (id == R.id.tv_regi_ok) {
            register();
            return;
        } else {
            return;
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown posts so the runnable does not fire after destroy, and nulls
        // the handler so a late SMS response skips starting the countdown.
        handler.removeCallbacksAndMessages(null);
        handler =null;
    }

    /**
     * Empty subclass; only plain post and remove calls are made on it.
     */
    private static class CountdownHandler extends Handler {
    }

}
