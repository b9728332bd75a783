/*
 * Drives the login screen: a user name and password login against a token endpoint, plus QQ and
 * WeChat logins that end in a third-party login request. Every path goes through startLoginFlow,
 * which records the kind of login in two flags and gets the phone permission if needed.
 * dispatchLogin then reads the device id and branches to the password request, the third-party
 * request or an apply dialog. Both server replies land in handleAccessCode, where an access code
 * of 1 lets saveUserInfo write the account into SPUtil and open MainActivity in a cleared task. QQ
 * results arrive through onActivityResult and QqLoginListener, WeChat results through SPUtil keys
 * read in onStart.
 */
package com.talrilia.yougudashi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class LoginActivity extends AppCompatActivity implements View.OnClickListener{

    @Bind(R.id.iv_login_back) ImageView ivBack;
    @Bind(R.id.et_lg_name) EditText etName;
    @Bind(R.id.et_lg_pwd) EditText etPwd;
    @Bind(R.id.tv_login_forget) TextView tvForget;
    @Bind(R.id.tv_login) TextView tvLogin;
    @Bind(R.id.tv_login_regist) TextView tvRegist;
    @Bind(R.id.iv_user) ImageView ivUser;
    @Bind(R.id.iv_pwd) ImageView ivPwd;
    @Bind(R.id.iv_login_wx) ImageView ivLoginWx;
    @Bind(R.id.iv_login_qq) ImageView ivLoginQq;

    /**
     * Set by startLoginFlow and read by dispatchLogin, which may run only after the permission
     * callback, so the choice has to outlive the call.
     */
    private boolean isThirdPartyLogin,showApplyDialog;

    /**
     * openId carries a qq_ or wx_ prefix and, with nickName, imgUrl and deviceId, is sent as the
     * third-party login parameters.
     */
    private String openId,deviceId,nickName,imgUrl,qqOpenId;
    private Tencent tencent;
    private IUiListener qqListener;

    /**
     * When the launching intent carries both name and pwd, the fields are filled and a password
     * login starts at once. Otherwise only the last saved user name is restored, with the cursor
     * at its end and the user icon selected.
     */
    private void fillLoginFields() {

        Intent i=getIntent();
        String name = i.getStringExtra("name");
        String pwd = i.getStringExtra("pwd");

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
            etName.setText(name);
            etPwd.setText(pwd);
            startLoginFlow(false, false);
        } else {
            String nameSaved=SPUtil.getString(this, "user_name_saved");
            if (!TextUtils.isEmpty(nameSaved)) {
                etName.setText(nameSaved);
                etName.setSelection(nameSaved.length());
                ivUser.setSelected(true);
            }
        }

    }

    /**
     * Shows a buffer dialog tagged login_buffer and sends a GET whose URL holds the encoded name,
     * the MD5 of the password and deviceId, so dispatchLogin must have set deviceId first. Both
     * callbacks look the dialog up by tag and dismiss it if present.
     */
    private void login(final String name, final String pwd) {
        FragmentManager fm= getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        transaction.add(BufferDialogFragment.newInstance(),"login_buffer");
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved.
        transaction.commitAllowingStateLoss();
        String url="http://api.example/app/AppService/GetToken?appid=YOUR_APP_ID&secret=YOUR_APP_SECRET&uid="+Uri.encode(name)+"&pwd="
                +Md5Utils.encode(pwd)+"&pid="+deviceId;
        JsonObjectRequest mReq=new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                BufferDialogFragment bdf= (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("login_buffer");
                if (bdf!=null) {
                    bdf.dismiss();
                }
                // The raw name and pwd are passed on because saveUserInfo stores its own hashes of
                // the password.
                handleAccessCode(response, name, pwd, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BufferDialogFragment bdf= (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("login_buffer");
                if (bdf!=null) bdf.dismiss();
                Utils.showToast(LoginActivity.this, "网络连接异常");
            }
        });
        VolleyUtil.getQueue(this).add(mReq);
    }

    /**
     * Shared by the password and third-party replies. An access_code of 1 means success; -1, -2
     * and any other value show a matching error and clear the password field. A reply without
     * access_code shows a login failure toast.
     */
    private void handleAccessCode(JSONObject jo,String name,String pwd,boolean isOther){
        try {
            int code = jo.getInt("access_code");
            if (code == 1) {
                saveUserInfo(jo,name,pwd,isOther);
            } else if (code == -1) {
                Utils.showTopToast(this, "认证信息错误");
                etPwd.setText("");
                etPwd.setSelection(0);
            } else if(code==-2){
                Utils.showTopToast(this, "用户名不存在");
                etPwd.setText("");
                etPwd.setSelection(0);
            }else {
                Utils.showTopToast(this, "用户名或密码错误");
                etPwd.setText("");
                etPwd.setSelection(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showTopToast(this, "登录失败");
        }
    }

    /**
     * Runs dispatchLogin at once below Android M or when MyPermissionCheck.checkPermission returns
     * false for the phone permission. Otherwise it requests the permission and leaves the rest to
     * onRequestPermissionsResult, which is why the flags are kept in fields.
     */
    private void startLoginFlow(boolean isApply,boolean isOther){
        showApplyDialog = isApply;
        isThirdPartyLogin=isOther;
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M||
                !MyPermissionCheck.checkPermission(this,MyPermissionCheck.P_PHONE)){
            dispatchLogin();
        }else {
            MyPermissionCheck.toRequestPermis(this,null,MyPermissionCheck.P_PHONE);
        }
    }

    /**
     * Must run before any QQ login because it creates tencent and qqListener, which onClick and
     * onActivityResult use.
     */
    private void initListeners(){
        ivBack.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvRegist.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        ivLoginWx.setOnClickListener(this);
        ivLoginQq.setOnClickListener(this);
        etName.addTextChangedListener(new MyEditAddListener(ivUser));
        etPwd.addTextChangedListener(new MyEditAddListener(ivPwd));
        tencent= Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        qqListener=new QqLoginListener();
    }

    /**
     * All values are read from the reply before anything is written, so a missing key throws
     * before any preference changes. The stored name is always client_uid from the reply.
     * Third-party logins use the fixed password 888888 and store the nickname instead of updating
     * user_name_saved.
     */
    private void saveUserInfo(JSONObject jo,String name, String pwd,boolean isOther) {
        try {
            int role=jo.getInt("client_auth");
            String number = jo.getString("client_crmvalue");
            String client_crm = jo.getString("client_crm");
            String expiresTime = jo.getString("expires_time");
            String roleTime = jo.getString("role_time");
            String phone = jo.getString("phone");
            if (isOther) {
                name = jo.getString("client_uid");
                pwd = "888888";
                SPUtil.put(LoginActivity.this, "user_nice_name", nickName);
            }else{
                name=jo.getString("client_uid");
            }
            String base64Pwd = Md5Utils.getBase64(pwd);
            String md5Pwd = Md5Utils.encode(pwd);

            // A different previously saved user sets is_sql_table_change: user A saved, then user
            // B logs in, sets it. A first login with nothing saved does not.
            String nameSaved=SPUtil.getString(this,"user_name_saved");
            if (!TextUtils.isEmpty(nameSaved) && !nameSaved.equals(name)) {
                SPUtil.put(this, "is_sql_table_change", true);
            }
            if (!isOther)
                SPUtil.put(LoginActivity.this, "user_name_saved", name);
            SPUtil.put(LoginActivity.this, "user_name", name);
            SPUtil.put(LoginActivity.this, "user_pwd_md5", md5Pwd);
            SPUtil.put(LoginActivity.this, "user_pwd64", base64Pwd);
            SPUtil.put(LoginActivity.this, "user_role", role);
            SPUtil.put(LoginActivity.this, "user_number", number);

            SPUtil.put(this, "expires_time", expiresTime);
            SPUtil.put(this, "role_time", roleTime);
            SPUtil.put(this, "user_is_login", true);
            SPUtil.put(this, "user_phone", phone);
            // user_has_phone is true only when client_crm is exactly the string 1.
            SPUtil.put(this, "user_has_phone", client_crm.equals("1")?true:false);
            // Looks for the third-party dialog tag bdf_login. The password path uses login_buffer,
            // so nothing is found there.
            BufferDialogFragment bdf= (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("bdf_login");
            if (bdf!=null) bdf.dismiss();
            startMainActivity();
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showTopToast(this, "登录失败");
        }
    }

    private void startMainActivity(){
        Intent i=new Intent(LoginActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops this activity and everything below it, so Back from
        // MainActivity does not return to login.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Both fields are trimmed, so input made only of spaces counts as empty and no request is
     * sent.
     */
    private void validateAndLogin(){
        String name = etName.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            Utils.showTopToast(this, "用户名或密码不能为空");
            return;
        }
        login(name, pwd);
    }

    /**
     * getDeviceId needs the phone permission, which is why every login goes through startLoginFlow
     * first. The id is stored under device_id and then used by login or thirdPartyLogin.
     * showApplyDialog takes precedence over isThirdPartyLogin; every caller shown passes false for
     * it.
     */
    private void dispatchLogin() {
        TelephonyManager tm = (TelephonyManager)getBaseContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        SPUtil.put(this, "device_id", deviceId);
        if (showApplyDialog) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(CallDialogFragment.newInstance(), "dialog_apply");
            transaction.commit();
        } else if (isThirdPartyLogin) {
            thirdPartyLogin();
        }else{
            validateAndLogin();
        }
    }

    private void thirdPartyLogin() {
        final FragmentManager fm = getSupportFragmentManager();
        final BufferDialogFragment bdf=BufferDialogFragment.newInstance();
        bdf.show(fm,"bdf_login");

        // pkid is the meta-data value without a leading t, e.g. t105 gives 105. A value not
        // starting with t gives an empty string.
        String tgmName = Utils.getMetaDataValue(this);
        final String pkid = tgmName.startsWith("t") ? tgmName.substring(1) : "";

        RequestQueue mQueue = VolleyUtil.getQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://api.example/app/AppService/ADThirdPartyLogin",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so a malformed reply still
                        // removes it and shows a toast.
                        bdf.dismiss();
                        try {
                            Log.i("mylog","other : "+response);
                            JSONObject jo = new JSONObject(response);
                            // Null name and pwd are accepted because saveUserInfo replaces both
                            // when isOther is true.
                            handleAccessCode(jo, null, null, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.showToast(LoginActivity.this, "登录失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("mylog","other error : "+ error.toString());
                bdf.dismiss();
                Utils.showToast(LoginActivity.this, "网络连接异常");
            }
        }) {
            // Volley calls getParams when it builds the request body, so openId, nickName, imgUrl
            // and deviceId are read as they stand at that time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appid", "YOUR_APP_ID");
                params.put("secret", "YOUR_APP_SECRET");
                params.put("username", nickName);
                params.put("openid", openId);
                params.put("headimgurl", imgUrl);
                params.put("pid", deviceId);
                params.put("pkid", pkid);
                return params;
            }
        };
        // 25000 ms for the first attempt and one retry. With multiplier 1.0, Volley grows the
        // timeout by its own size for the retry, to 50000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1,
                1.0f));
        mQueue.add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 22 is read as carrying name and pwd extras and starts a password login.
        // Every other result goes to the QQ SDK, which reports to qqListener.
        if (resultCode==22){
            String name=data.getStringExtra("name");
            String pwd=data.getStringExtra("pwd");
            etName.setText(name);
            etPwd.setText(pwd);
            startLoginFlow(false,false);
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * Receives the QQ login reply. A null or empty reply is only logged. Otherwise the token and
     * openid are applied to tencent and the user's profile is fetched.
     */
    private class QqLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if(null == response){
                Log.i("mylog", "qq login null : ");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if(null != jsonResponse && jsonResponse.length() == 0){
                Log.i("mylog","qq login failed : ");
                return;
            }
            handleQqToken(jsonResponse);
        }
        /**
         * fetchQqUserInfo is called after the try in every case, including when a key was missing
         * and the catch only logged.
         */
        protected void handleQqToken(JSONObject json) {
            try {
                Log.i("mylog","qq json received");
                String accessToken = json.getString("access_token");
                String expires = json.getString("expires_in");
                qqOpenId = json.getString("openid");
                // The qq_ prefix, like wx_ in onStart, marks which service the openid sent by
                // thirdPartyLogin came from.
                openId="qq_"+qqOpenId;
                if(!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)
                        && !TextUtils.isEmpty(qqOpenId)){
                    tencent.setAccessToken(accessToken, expires);
                    tencent.setOpenId(qqOpenId);
                }
            } catch(Exception e) {
                Log.i("mylog","comlete : "+e.toString());
            }
            fetchQqUserInfo();
        }
        @Override
        public void onError(UiError e) {
            Log.i("mylog","qq login error : "+e.errorDetail);
        }
        @Override
        public void onCancel() {
        }
    }

    /**
     * Asks the QQ SDK for the profile with the current token. On success, nickname and
     * figureurl_qq_2 become nickName and imgUrl and a third-party login starts. Errors, cancels
     * and a missing key end the flow without a message.
     */
    private void fetchQqUserInfo(){
        IUiListener listener=new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Log.i("mylog","update qq : "+response.toString());
                JSONObject message = (JSONObject) response;
                try {
                    nickName = message.getString("nickname");
                    imgUrl = message.getString("figureurl_qq_2");
                    startLoginFlow(false,true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(UiError e) {
            }
            @Override
            public void onCancel() {
            }
        };
        UserInfo mInfo = new UserInfo(this, tencent.getQQToken());
        mInfo.getUserInfo(listener);

    }

    /**
     * Back leads to MainActivity instead of closing, and the cleared task removes this screen.
     */
    @Override
    public void onBackPressed() {
        startMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        fillLoginFields();
        initListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant in the first result continues to dispatchLogin. A denial or empty result
        // shows MyPermissionCheck's dialog instead.
        if (requestCode == MyPermissionCheck.T_ACCESS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchLogin();
            }else{
                MyPermissionCheck.showShouldRequestDialog(this,null,MyPermissionCheck.P_PHONE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A WeChat login is picked up through the wx_openid, wx_nice_name and wx_img_url keys.
        // They are removed after the flow starts so the next onStart does not log in again. The
        // values are already copied into fields, so removing them does not affect the request.
        String wx= SPUtil.getString(this, "wx_openid");
        if (!TextUtils.isEmpty(wx)) {
            openId="wx_"+wx;
            nickName=SPUtil.getString(this,"wx_nice_name");
            imgUrl=SPUtil.getString(this,"wx_img_url");
            startLoginFlow(false,true);
            SPUtil.removeAnyKey(this, "wx_openid");
            SPUtil.removeAnyKey(this, "wx_nice_name");
            SPUtil.removeAnyKey(this,"wx_img_url");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_login_back:
                startMainActivity();
                break;
            case R.id.tv_login_forget:
                Intent i_forget=new Intent(this,ForgetActivity.class);
                i_forget.putExtra("isForget",true);
                startActivity(i_forget);
                break;
            case R.id.tv_login_regist:
                Intent i_regist=new Intent(this,RegistActivity.class);
                i_regist.putExtra("isFromLogin",true);
                // onActivityResult does not check request code 2; only result code 22 matters
                // there.
                startActivityForResult(i_regist, 2);
                break;
            case R.id.tv_login:
                startLoginFlow(false, false);
                break;
            case R.id.iv_login_wx:
                // Sends a WeChat authorization request with the user info scope. This activity
                // reads the WeChat outcome only through the SPUtil keys in onStart.
                IWXAPI api= WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID",false);
                SendAuth.Req req=new SendAuth.Req();
                req.scope="snsapi_userinfo";
                req.state="wx_yougu";
                api.sendReq(req);
                break;
            case R.id.iv_login_qq:
                // The QQ reply comes back through onActivityResult to qqListener.
                tencent.login(this, "all", qqListener);
                break;
        }
    }

}
