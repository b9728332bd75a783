/*
 * Lets a signed-in user change their password. onCreate binds the views, then loadUserInfo reads
 * the stored user name and decodes the stored password from Base64 into the password field.
 * Tapping confirm runs submitPasswordChange, which checks the three inputs in order and either
 * shows a top toast for the first failing check or calls updatePassword. That shows a busy dialog
 * and sends the new password Base64-encoded in a Volley GET. On reply it dismisses the dialog by
 * its tag, and a reply of "1" clears the task and opens LoginTwoActivity.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.BufferDialogFragment;

public class ModifyActivity extends AppCompatActivity {
    @Bind(R.id.iv_md_back)
    ImageView ivMdBack;
    @Bind(R.id.tv_fg_title)
    TextView tvFgTitle;
    @Bind(R.id.et_md_oldpwd)
    EditText etMdOldpwd;
    @Bind(R.id.et_md_newpwd)
    EditText etMdNewpwd;
    @Bind(R.id.et_md_again)
    EditText etMdAgain;
    @Bind(R.id.tv_md_sure)
    TextView tvMdSure;
    private String password;
    private String userName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        loadUserInfo();
    }

    private void loadUserInfo() {
        String pwd64 = SPUtil.getString(this, "user_pwd64", "");
        userName = SPUtil.getString(this, "user_name", "");
        // With no saved password, password stays null and every change attempt is reported as a
        // wrong old password.
        if (!TextUtils.isEmpty(pwd64)) {
            password = Md5Utils.decodeBase64(pwd64);
        }
    }

    @OnClick({R.id.iv_md_back, R.id.tv_md_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_md_back:
                finish();
                break;
            case R.id.tv_md_sure:
                submitPasswordChange();
                break;
        }
    }

    private void submitPasswordChange() {
        String oldPwd = etMdOldpwd.getText().toString();
        String newPwd = etMdNewpwd.getText().toString();
        String newAgain = etMdAgain.getText().toString();

        String message = null;
        // Checks run in order and only the first failure is reported. For example, with the old
        // password filled and both new fields empty, the nested ternary picks the first empty
        // field and shows the new-password prompt.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newAgain)) {
            // 未完整输入
            message = TextUtils.isEmpty(oldPwd) ? "请输入旧密码。"
                    : TextUtils.isEmpty(newPwd) ? "请输入新密码。" : "请再输入新密码。";
        } else if (!oldPwd.equals(password) || TextUtils.isEmpty(password)) {
            // 旧密码不正确
            message = "旧密码输入不正确。请重新输入。";
        } else if (!newPwd.equals(newAgain)) {
            // 新密码两次输入不一致
            message = "新密码两次输入不一样。请重新输入。";
        } else {
            // 新密码正确
            updatePassword();
            // Returning here skips the toast below, so message is only shown when one of the
            // checks above set it.
            return;
        }
        Utils.showTopToast(this, message);
    }

    private void updatePassword() {
        FragmentManager fm = getSupportFragmentManager();
        BufferDialogFragment.newInstance().show(fm, "bdf_forget");

        RequestQueue queue = VolleyUtil.getQueue(this);
        // The new password is re-read and trimmed before encoding, so surrounding spaces are not
        // sent. Both query values go through Uri.encode so Base64 characters such as + and /
        // survive the query string.
        String newPwd64 = Md5Utils.getBase64(etMdNewpwd.getText().toString().trim());
        String urlResetting = "http://service.example/app/AppService/UpdateUserPwd?uid="
                + Uri.encode(userName) + "&pwd=" + Uri.encode(newPwd64);
        StringRequest request = new StringRequest(urlResetting, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is found again by the tag used when showing it, since no reference
                // was kept, and the null check covers it having been removed already.
                BufferDialogFragment dialog = (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("bdf_forget");
                if (dialog != null) dialog.dismiss();
                if (response.equals("1")) {
                    Utils.showTopToast(ModifyActivity.this, "修改成功！");
                    Intent intent = new Intent(ModifyActivity.this, LoginTwoActivity.class);
                    // Clearing the task drops this and earlier activities, so Back cannot return
                    // here after the change.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Utils.showTopToast(ModifyActivity.this, "修改失败！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BufferDialogFragment dialog = (BufferDialogFragment) getSupportFragmentManager().findFragmentByTag("bdf_forget");
                if (dialog != null) dialog.dismiss();
                Utils.showTopToast(ModifyActivity.this, "网络异常");
            }
        });
        queue.add(request);
    }

}
