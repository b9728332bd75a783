/*
 * Runs the login screen, which offers a username and password form, a phone number plus SMS code
 * form, and QQ or WeChat sign-in. Every entry point calls startLogin with flags that pick the
 * action. The flags are kept in fields so the choice survives an asynchronous phone-permission
 * request, after which proceedAfterPermission reads the device id and dispatches. Form logins go
 * through submitLogin and requestLoginToken, third-party logins through loginThirdParty; both pass
 * the server reply to handleAccessCode, and saveLoginInfo writes a success to SharedPreferences
 * before MainActivity replaces the task. A Handler-driven runnable counts down the code button
 * after a code has been sent.
 */
package com.talrilia.yougudashi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.impl.MyEditAddListener;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.BufferDialogFragment;
import com.talrilia.yougudashi.view.CallDialogFragment;
import com.talrilia.yougudashi.view.RegCodeDialog;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 登录页面
* */
public class LoginTwoActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.iv_log_bg)
    ImageView ivLogBg;
    @Bind(R.id.iv_log_back)
    ImageView ivLogBack;
    @Bind(R.id.rb_ne_one)
    RadioButton rbNeOne;
    @Bind(R.id.rb_ne_two)
    RadioButton rbNeTwo;
    @Bind(R.id.rg_ne)
    RadioGroup rgNe;
    @Bind(R.id.iv_log_one)
    ImageView ivLogOne;
    @Bind(R.id.iv_log_two)
    ImageView ivLogTwo;
    @Bind(R.id.iv_user)
    ImageView ivUser;
    @Bind(R.id.et_lg_name)
    EditText etLgName;
    @Bind(R.id.iv_pwd)
    ImageView ivPwd;
    @Bind(R.id.et_lg_pwd)
    EditText etLgPwd;
    @Bind(R.id.tv_login_forget)
    TextView tvLoginForget;
    @Bind(R.id.ll_log_user)
    LinearLayout llLogUser;
    @Bind(R.id.et_lg_page_phone)
    EditText etLgPagePhone;
    @Bind(R.id.et_lg_page_verify)
    EditText etLgPageVerify;
    @Bind(R.id.tv_lg_page_verify)
    TextView tvLgPageVerify;
    @Bind(R.id.ll_log_phone)
    LinearLayout llLogPhone;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.iv_log_qq)
    ImageView ivLogQq;
    @Bind(R.id.tv_lg_regist)
    TextView tvLgRegist;
    @Bind(R.id.tv_lg_call)
    TextView tvLgCall;
    /**
     * Created in bindListeners. Used for QQ login, token storage and the user-info request.
     */
    private Tencent tencent;
    private IUiListener qqLoginListener;
    /**
     * Created in initData on the main thread, so countdownRunnable's view updates run there.
     */
    private CountdownHandler handler;
    /**
     * Seconds shown on the code button. Reset to 60 when the countdown ends or when the user
     * switches to the username form.
     */
    private int countdownSeconds = 60;
    /**
     * Stays null until SendSMSInfo returns a six-digit code, so until then submitLogin rejects
     * every entered code.
     */
    private String verifyCode = null;
    /**
     * Set by sendVerifyCode and cleared by showRegCodeDialog, which then skips phone validation
     * once.
     */
    private boolean verifyCodeSent = false;
    /**
     * This flag and the two after it are set together by startLogin and read by
     * proceedAfterPermission to choose one action.
     */
    private boolean callRequested;
    private boolean thirdPartyLogin;
    /**
     * Read from TelephonyManager in proceedAfterPermission and sent to the server as pid.
     */
    private String deviceId;
    /**
     * Filled by the QQ user-info callback or by onStart from WeChat preferences, then posted by
     * loginThirdParty.
     */
    private String nickName;
    private String headImgUrl;
    /**
     * Always prefixed with "qq_" or "wx_", so the server sees which provider the id belongs to.
     */
    private String openId;
    private String qqOpenId;
    private boolean regCodeRequested;

    /**
     * Shows a buffer dialog tagged "login_buffer", builds a GetToken URL and hands the JSON reply
     * to handleAccessCode. Both the success and error paths remove the dialog first.
     */
    private void requestLoginToken(final String name, final String pwd){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(BufferDialogFragment.newInstance(), "login_buffer");
        // commitAllowingStateLoss lets the dialog be added even after the activity's state has
        // been saved.
        ft.commitAllowingStateLoss();
        String enPwd = Md5Utils.encode(pwd);
        String url;
        // An empty password marks the phone and code route, because submitLogin passes "" there.
        // In that case uid comes from the phone field rather than name, and the stored verifyCode
        // is sent as sendcode.
        if (TextUtils.isEmpty(pwd)) {
            String inputPhone = etLgPagePhone.getText().toString();
            url = "http://api.example/app/AppService/GetToken?appid=YOUR_APP_ID&secret=YOUR_APP_SECRET&uid="+Uri.encode(inputPhone)+"&sendcode="+verifyCode+"&pwd=&pid="+deviceId;
        }else{
            // enPwd, the MD5 of pwd, is only used in this branch.
            url = "http://api.example/app/AppService/GetToken?appid=YOUR_APP_ID&secret=YOUR_APP_SECRET&uid="+Uri.encode(name)+"&pwd="+enPwd+"&pid="+deviceId;
        }
        RequestQueue queue = VolleyUtil.getQueue(this);
        Request<JSONObject> request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                BufferDialogFragment dialogFragment = (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("login_buffer");
                if(dialogFragment != null) dialogFragment.dismiss();
                // false here keeps saveLoginInfo on the form-login path, so the returned uid
                // becomes the saved prefill name.
                handleAccessCode(response, name, pwd, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BufferDialogFragment dialogFragment = (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("login_buffer");
                if(dialogFragment != null) dialogFragment.dismiss();
                Utils.showToast(LoginTwoActivity.this, "网络连接异常");
            }
        });
        queue.add(request);
    }

    /**
     * Only access_code 1 counts as success and goes on to saveLoginInfo. -1 shows an
     * authentication error, -2 an unknown username, and any other value a wrong username or
     * password; for example 0 gives the last toast.
     */
    private void handleAccessCode(JSONObject response, String name, String pwd, boolean isThirdPartyLogin) {
        try {
            int access_code = response.getInt("access_code");
            if (access_code == 1) {
                saveLoginInfo(response, name, pwd, isThirdPartyLogin);
            }else{
                String toastStr;
                if(access_code == -1){
                    toastStr = "认证信息错误";
                }else if(access_code == -2){
                    toastStr = "用户名不存在";
                }else{
                    toastStr = "用户名或密码错误";
                }
                Utils.showTopToast(LoginTwoActivity.this, toastStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the phone permission, then runs the requested action
     * (a plain login when all flags are false).
     *
     * @param call       show the call dialog
     * @param thirdParty log in with the third-party account
     * @param reqCode    show the verification code dialog
     */
    private void startLogin(boolean call, boolean thirdParty, boolean reqCode) {
        // The flags are stored before the permission check because with a runtime request the
        // action runs later, from onRequestPermissionsResult.
        callRequested = call;
        thirdPartyLogin = thirdParty;
        regCodeRequested = reqCode;
        // Below API 23 there is no runtime request. Otherwise the action runs at once only when
        // checkPermission returns false, and the phone permission is requested when it returns
        // true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !MyPermissionCheck.checkPermission(this, MyPermissionCheck.P_PHONE)) {
            proceedAfterPermission();
        } else {
            MyPermissionCheck.toRequestPermis(this, null, MyPermissionCheck.P_PHONE);
        }
    }

    /**
     * Sets up the countdown handler and the default username form. It either prefills the last
     * saved name or logs in at once with credentials passed in the starting intent.
     */
    private void initData(){
        // Created before any click can reach handler.removeCallbacks or the countdown.
        handler = new CountdownHandler();
        Intent nIntent = getIntent();
        String name = nIntent.getStringExtra("name");
        String pwd = nIntent.getStringExtra("pwd");
        llLogUser.setVisibility(View.VISIBLE);
        rbNeOne.toggle();
        // Auto-login needs both extras. If either is missing, the last saved account name is
        // prefilled, its cursor moved to the end and the user icon marked selected.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            String savedUserName = SPUtil.getString(this, "user_name_saved");
            if (!TextUtils.isEmpty(savedUserName)) {
                etLgName.setText(savedUserName);
                etLgName.setSelection(savedUserName.length());
                ivUser.setSelected(true);
            }
        }else{
            etLgName.setText(name);
            etLgPwd.setText(pwd);
            startLogin(false, false, false);
        }
    }

    /**
     * Reads every needed key before any write, so a missing key throws JSONException and leaves
     * preferences untouched with no navigation.
     */
    private void saveLoginInfo(JSONObject response, String name, String pwd, boolean isThirdPartyLogin) {
        try {
            String client_uid = null, client_crmvalue, client_crm, expires_time, role_time, phone;
            int client_auth = response.getInt("client_auth");
            client_crmvalue = response.getString("client_crmvalue");
            client_crm = response.getString("client_crm");
            expires_time = response.getString("expires_time");
            role_time = response.getString("role_time");
            phone = response.getString("phone");
            // Third-party logins have no typed password, so pwd becomes a fixed literal and the
            // provider nickname is stored.
            if (isThirdPartyLogin) {
                client_uid = response.getString("client_uid");
                pwd = "888888";
                SPUtil.put(this, "user_nice_name", nickName);
            } else {
                client_uid = response.getString("client_uid");
            }
            // The phone route also arrives with an empty password, so it falls back to the same
            // literal. The value is stored both Base64-encoded and as MD5.
            String toSpPwd = TextUtils.isEmpty(pwd) ? "888888" : pwd;
            String pwdBase64 = Md5Utils.getBase64(toSpPwd);
            String pwdEnregis = Md5Utils.encode(toSpPwd);

            String nameSaved = SPUtil.getString(this, "user_name_saved");
            // Switching accounts, for example saved "u1" but returned "u2", sets
            // is_sql_table_change. No flag is set on the first login, when nothing is saved yet.
            if (!TextUtils.isEmpty(nameSaved) && !nameSaved.equals(client_uid)) {
                SPUtil.put(this, "is_sql_table_change", true);
            }
            // Third-party uids are not kept as the prefill name for the username form.
            if (!isThirdPartyLogin) {
                SPUtil.put(this, "user_name_saved", client_uid);
            }
            SPUtil.put(this, "user_name", client_uid);
            SPUtil.put(this, "user_pwd_md5", pwdEnregis);
            SPUtil.put(this, "user_pwd64", pwdBase64);
            SPUtil.put(this, "user_role", client_auth);
            SPUtil.put(this, "user_number", client_crmvalue);
            SPUtil.put(this, "expires_time", expires_time);
            SPUtil.put(this, "role_time", role_time);
            SPUtil.put(this, "user_is_login", true);
            SPUtil.put(this, "user_phone", phone);
            // True only when client_crm is exactly "1".
            SPUtil.put(this, "user_has_phone", client_crm.equals("1") ? true : false);
            // Closes the third-party dialog shown by loginThirdParty. The form login's
            // "login_buffer" dialog was already dismissed in requestLoginToken.
            BufferDialogFragment dialogFragment = (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("bdf_login");
            if(dialogFragment != null) dialogFragment.dismiss();
            navigateToMain();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after initData, so an auto-login started there happens before these listeners and the
     * Tencent instance exist.
     */
    private void bindListeners() {
        ivLogBack.setOnClickListener(this);
        rbNeOne.setOnClickListener(this);
        rbNeTwo.setOnClickListener(this);
        ivLogQq.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvLgPageVerify.setOnClickListener(this);
        tvLgCall.setOnClickListener(this);
        tvLgRegist.setOnClickListener(this);
        tvLoginForget.setOnClickListener(this);
        // Each text watcher is given the icon beside its field.
        etLgName.addTextChangedListener(new MyEditAddListener(ivUser));
        etLgPwd.addTextChangedListener(new MyEditAddListener(ivPwd));
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        qqLoginListener = new QqLoginListener();
    }

    /**
     * Which panel is visible decides the mode; onClick toggles the panels.
     */
    private void submitLogin() {
        String name, pwd;
        boolean isLgNameIn = llLogUser.getVisibility() == View.VISIBLE;
            if(isLgNameIn){
                name = etLgName.getText().toString().trim();
                pwd = etLgPwd.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                    Utils.showTopToast(LoginTwoActivity.this, "用户名或密码不能为空");
                    return;
                }
            }else {
                String inputCode = etLgPageVerify.getText().toString();
                // Empty name and pwd send requestLoginToken down its phone branch.
                name = pwd = "";
                String inputPhone = etLgPagePhone.getText().toString();
                if(TextUtils.isEmpty(inputPhone)){
                    Utils.showTopToast(this, "手机号不能为空");
                    return;
                }
                // The entered code must exactly equal the one returned by SendSMSInfo. For example
                // "123456" against "123457" is rejected as wrong, and while verifyCode is null
                // every code is rejected.
                if (TextUtils.isEmpty(inputCode) || !inputCode.equals(verifyCode)) {
                    Utils.showTopToast(LoginTwoActivity.this, TextUtils.isEmpty(inputCode) ? "请输入验证码" : "验证码不正确");
                    return;
                }
            }
        requestLoginToken(name,pwd);
    }

    /**
     * Receives the QQ login result that onActivityResult forwards through
     * Tencent.onActivityResultData.
     */
    private class QqLoginListener implements IUiListener {
        @Override
        public void onCancel() {
        }

        /**
         * A null result or an empty JSON object is only logged as a failure.
         */
        @Override
        public void onComplete(Object o) {
            if (o == null) {
                Log.i("mylog", "qq login null : ");
                return;
            }
            JSONObject jsonResponse = (JSONObject) o;
            if (jsonResponse.length() != 0) {
                handleQqLoginData(jsonResponse);
                return;
            }

            Log.i("mylog", "qq login failed : ");
        }

        @Override
        public void onError(UiError uiError) {
            Log.i("mylog", "qq login error : " + uiError.errorDetail);
        }

        /**
         * Stores the token and openid on the Tencent instance only when all three values are
         * non-empty.
         */
        protected void handleQqLoginData(JSONObject jsonResponse) {
            try {
                String token = jsonResponse.getString("access_token");
                String expires = jsonResponse.getString("expires_in");
                qqOpenId = jsonResponse.getString("openid");
                openId = "qq_" + qqOpenId;
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(qqOpenId)) {
                    tencent.setAccessToken(token, expires);
                    tencent.setOpenId(qqOpenId);
                }
            } catch (Exception e) {
                Log.i("mylog", "comlete : " + e.toString());
            }
            // Runs even when parsing threw, so the user-info request may go out without a fresh
            // token.
            fetchQqUserInfo();
        }
    }

    /**
     * Called once permission is settled. It records the device id, then runs only the first action
     * whose flag is true, checking call, third-party, code dialog and plain login in that order.
     */
    private void proceedAfterPermission(){
        TelephonyManager tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        // Saved under "device_id" as well as kept in the field used by both login requests.
        SPUtil.put(this, "device_id", deviceId);
        if (callRequested) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(CallDialogFragment.newInstance(), "dialog_apply");
            // Unlike requestLoginToken this uses commit, so it throws if state has already been
            // saved.
            ft.commit();
        } else if (thirdPartyLogin) {
            loginThirdParty();
        } else if (regCodeRequested) {
            showRegCodeDialog();
        } else {
            submitLogin();
        }
    }

    /**
     * If a code was already sent, the dialog is shown without checking the phone and the flag is
     * cleared. Otherwise the phone must be non-empty and pass Utils.matchPhone before the dialog
     * opens.
     */
    private void showRegCodeDialog(){
        if(verifyCodeSent){
            new RegCodeDialog(LoginTwoActivity.this).show();
            verifyCodeSent = false;
        } else {
            String phone = etLgPagePhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Utils.showTopToast(this, "手机号码不能为空");
            } else if (Utils.matchPhone(phone)) {
                new RegCodeDialog(LoginTwoActivity.this).show();
            } else {
                Utils.showTopToast(this, "请输入正确的手机号码");
            }
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes this activity from the stack, so Back from
     * MainActivity does not return here.
     */
    private void navigateToMain(){
        Intent nIntent = new Intent(this, MainActivity.class);
        nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(nIntent);
    }

    /**
     * A result code of 22 is treated as returning name and pwd extras, which are filled in and
     * logged in at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 22) {
            String name = data.getStringExtra("name");
            String pwd = data.getStringExtra("pwd");
            etLgName.setText(name);
            etLgPwd.setText(pwd);
            startLogin(false,false,false);
        } else {
            // Every other result is forwarded so the QQ login flow reaches qqLoginListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
    }

    /**
     * Adds nothing to Handler. It is bound to the looper of the thread that creates it.
     */
    private static class CountdownHandler extends Handler {
    }

    /**
     * Views must be bound before initData, which reads them. On KitKat and later the status bar is
     * made translucent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_two);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initData();
        bindListeners();
    }

    /* 第三方登录 */
    private void loginThirdParty() {
        // The dialog tagged "bdf_login" stays up until a failure here or until saveLoginInfo
        // closes it.
        FragmentManager fm = getSupportFragmentManager();
        final BufferDialogFragment bdf = BufferDialogFragment.newInstance();
        bdf.show(fm, "bdf_login");
        String channelKey = Utils.getMetaDataValue(this);
        String uuid;
        // A channel key such as "t42" yields pkid "42"; a key without the leading "t" yields "".
        if(channelKey.startsWith("t")){
            uuid = channelKey.substring(1);
        }else{
            uuid = "";
        }
        RequestQueue queue = VolleyUtil.getQueue(this);
        final String finalUuid = uuid;
        StringRequest request = new StringRequest(Request.Method.POST, "http://api.example/app/AppService/ADThirdPartyLogin", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.i("mylog", "other : " + response);
                    JSONObject jsonResponse = new JSONObject(response);
                    // optInt gives 0 for a missing key, so anything other than 1 closes the dialog
                    // here. A success leaves it for saveLoginInfo.
                    if (jsonResponse.optInt("access_code") != 1) bdf.dismiss();
                    handleAccessCode(jsonResponse, null, null, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    bdf.dismiss();
                    Utils.showToast(LoginTwoActivity.this, "网络连接异常");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("mylog", "other error : " + volleyError.toString());
                bdf.dismiss();
                Utils.showToast(LoginTwoActivity.this, "网络连接异常");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("appid", "YOUR_APP_ID");
                map.put("secret", "YOUR_APP_SECRET");
                map.put("username", nickName);
                map.put("openid", openId);
                map.put("headimgurl", headImgUrl);
                map.put("pid", deviceId);
                map.put("pkid", finalUuid);
                return map;
            }
        };
        // 25-second timeout, one retry, backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(
                25000, 1, 1.0f));
        queue.add(request);
    }

    /**
     * Asks QQ for the profile with the token set in handleQqLoginData. Errors and cancellation do
     * nothing.
     */
    private void fetchQqUserInfo() {
        IUiListener userInfoListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Log.i("mylog", "update qq : " + response.toString());
                JSONObject jsonUser = (JSONObject) response;
                try {
                    nickName = jsonUser.getString("nickname");
                    headImgUrl = jsonUser.getString("figureurl_qq_2");
                    // Starts the third-party login only after both profile fields are set. A
                    // missing key skips the login.
                    startLogin(false, true, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        };
        new UserInfo(this, tencent.getQQToken()).getUserInfo(userInfoListener);
    }

    /**
     * Handles only MyPermissionCheck.T_ACCESS. A grant resumes the stored action; a denial or
     * empty result shows the permission explanation dialog instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == MyPermissionCheck.T_ACCESS){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                proceedAfterPermission();
            }else{
                MyPermissionCheck.showShouldRequestDialog(this, null, MyPermissionCheck.P_PHONE);
            }
        }
    }

    /**
     * Picks up WeChat sign-in data left in preferences, using the same third-party path as QQ.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String wxOpenId = SPUtil.getString(this, "wx_openid");
        if(!TextUtils.isEmpty(wxOpenId)){
            openId = "wx_" + wxOpenId;
            nickName = SPUtil.getString(this, "wx_nice_name");
            headImgUrl = SPUtil.getString(this, "wx_img_url");
            startLogin(false, true, false);
            // The keys are removed after the login starts, so later onStart calls do not repeat
            // it. The login itself uses the fields, not these keys.
            SPUtil.removeAnyKey(this, "wx_openid");
            SPUtil.removeAnyKey(this, "wx_nice_name");
            SPUtil.removeAnyKey(this, "wx_img_url");
        }
    }

    /**
     * The radio buttons switch between the two forms, and the login, code and call buttons all go
     * through startLogin for the permission check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_log_back:
                navigateToMain();
                break;
            case R.id.rb_ne_one:
                rbNeOne.toggle();
                ivLogOne.setVisibility(View.VISIBLE);ivLogTwo.setVisibility(View.INVISIBLE);
                llLogUser.setVisibility(View.VISIBLE);llLogPhone.setVisibility(View.GONE);
                // Switching to the username form clears the password and stops any running
                // countdown, so the code button is usable again later.
                etLgPwd.setText("");
                handler.removeCallbacks(countdownRunnable);  // 重置验证码状态
                countdownSeconds = 60;
                tvLgPageVerify.setText("获取验证码");
                tvLgPageVerify.setSelected(false);
                tvLgPageVerify.setClickable(true);
                break;
            case R.id.rb_ne_two:
                rbNeTwo.toggle();
                ivLogOne.setVisibility(View.INVISIBLE);ivLogTwo.setVisibility(View.VISIBLE);
                llLogPhone.setVisibility(View.VISIBLE);llLogUser.setVisibility(View.GONE);
                // Only the code field is cleared; the phone number is kept.
                etLgPageVerify.setText("");
                break;
            case R.id.iv_log_qq:
                // The result comes back through onActivityResult.
                tencent.login(this, "all", qqLoginListener);
                break;
            case R.id.tv_lg_page_verify:
                startLogin(false,false,true);
                break;
            case R.id.tv_login:
                startLogin(false,false,false);
                break;
            case R.id.tv_login_forget:
                Intent lIntent = new Intent(this, ForgetActivity.class);
                lIntent.putExtra("isForget", true);
                startActivity(lIntent);
                break;
            case R.id.tv_lg_regist:
                Intent rIntent = new Intent(this, RegistActivity.class);
                rIntent.putExtra("isFromLogin", true);
                // Request code 2; a returned result code of 22 triggers auto-login in
                // onActivityResult.
                startActivityForResult(rIntent, 2);
                break;
            case R.id.tv_lg_call:
                startLogin(true,false,false);
                break;
        }
    }

    /**
     * Disables the button before sending so it cannot be pressed twice, and sets verifyCodeSent.
     */
    public void sendVerifyCode(){
        tvLgPageVerify.setClickable(false);
        tvLgPageVerify.setSelected(true);
        verifyCodeSent = true;
        String url = "http://api.example/app/AppService/SendSMSInfo?phone="+etLgPagePhone.getText().toString().trim()+"&type=4";
        RequestQueue queue = VolleyUtil.getQueue(this);
        StringRequest codeRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a six-digit numeric reply, such as "123456", is taken as the code and
                // starts the countdown. Any other reply is shown to the user as a message, and the
                // button is enabled again.
                if(Utils.isNumber(response) && response.length() == 6){
                    verifyCode = response;
                    handler.post(countdownRunnable);
                    Utils.showTopToast(LoginTwoActivity.this, "验证码已发送，请稍候...");
                }else{
                    tvLgPageVerify.setClickable(true);
                    tvLgPageVerify.setSelected(false);
                    Utils.showTopToast(LoginTwoActivity.this, response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                tvLgPageVerify.setClickable(true);
                tvLgPageVerify.setSelected(false);
                Utils.showTopToast(LoginTwoActivity.this, "网络连接异常");
            }
        });
        queue.add(codeRequest);
    }

    /**
     * Each run shows the current count, decrements it and posts itself again one second later.
     * Starting at 60, it displays "60s" down to "1s", then the count reaches 0 and the button is
     * restored with the count reset to 60.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            tvLgPageVerify.setText(countdownSeconds + "s后再获取");
            countdownSeconds--;
            if(countdownSeconds == 0){
                handler.removeCallbacks(this);
                tvLgPageVerify.setText("获取验证码");
                tvLgPageVerify.setSelected(false);
                tvLgPageVerify.setClickable(true);
                countdownSeconds = 60;
            }else{
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Removes pending runs so the countdown does not touch views after destruction.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    /**
     * Back goes to MainActivity through navigateToMain, which clears the task, instead of simply
     * finishing.
     */
    @Override
    public void onBackPressed() {
        navigateToMain();
    }
}
