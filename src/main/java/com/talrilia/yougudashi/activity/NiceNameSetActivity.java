/*
 * Lets the user edit a nickname: the field is filled in from the stored value, checked on confirm
 * for a length of 1 to 6 and for emoji, then POSTed with the user name and the value
 * Md5Utils.getBase64 makes from the nickname. Only a response body of exactly "1" stores the name
 * locally, returns it to the caller with result code 22 and closes the screen. Any other body, or
 * a network error, shows a toast and re-enables the confirm button.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.impl.MyEditNoEmojiListener;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class NiceNameSetActivity extends AppCompatActivity {

    @Bind(R.id.iv_nice_left)
    ImageView ivNiceLeft;
    @Bind(R.id.et_nice_name)
    EditText etNiceName;
    @Bind(R.id.tv_nice_ok)
    TextView tvNiceOk;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nicename_set);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        String niceName = SPUtil.getString(this, "user_nice_name");
        if (!TextUtils.isEmpty(niceName)) {
            etNiceName.setText(niceName);
            // Places the cursor at the end of the filled-in name.
            etNiceName.setSelection(niceName.length());
        }
        etNiceName.addTextChangedListener(new MyEditNoEmojiListener(this));
    }

    @OnClick({R.id.iv_nice_left, R.id.tv_nice_ok})
    public void onClick(View view) {
        // Both ids are wired to this method by the view binder.
        switch (view.getId()) {
            case R.id.iv_nice_left:
                finish();
                break;
            case R.id.tv_nice_ok:
                submitNiceName();
                break;
        }
    }

    private void submitNiceName() {
        final String userName = SPUtil.getString(this, "user_name");
        final String name = etNiceName.getText().toString().trim();
        // Computed before validation, but sent only after every check below passes.
        final String baseName = Md5Utils.getBase64(name);
        // The name was trimmed, so input made only of spaces counts as empty; "  ab " becomes "ab"
        // with length 2.
        if (name.length() < 1) {
            Utils.showTopToast(this, "昵称不能是空");
            return;
        }
        // length() counts UTF-16 chars, so a 7-char name such as "abcdefg" is rejected.
        if (name.length() > 6) {
            Utils.showTopToast(this, "昵称长度不能超过六位");
            return;
        }
        boolean emoji = Utils.isEmoji(name);
        Log.i("mylog", "emoji : " + emoji);
        if (emoji) {
            Utils.showTopToast(this, "不支持输入Emoji表情符号");
            return;
        }
        // Disabling the button while the request runs stops a second submit; both failure
        // callbacks restore it.
        tvNiceOk.setClickable(false);
        tvNiceOk.setSelected(true);
        String url = "http://service.example/app/appservice/AddDearName";
        RequestQueue queue = VolleyUtil.getQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success is only the exact body "1"; any other text, even "1 ", takes the failure
                // branch.
                if (response.equals("1")) {
                    Utils.showTopToast(NiceNameSetActivity.this, "提交成功");
                    //使用本地存储的形式记录名字
                    SPUtil.put(NiceNameSetActivity.this, "user_nice_name", name);
                    Intent intent = new Intent();
                    intent.putExtra("niceName", name);
                    // The caller receives result code 22 with the new name under "niceName".
                    setResult(22, intent);
                    finish();
                } else {
                    Utils.showTopToast(NiceNameSetActivity.this, "提交失败");
                    tvNiceOk.setClickable(true);
                    tvNiceOk.setSelected(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("mylog", "nicename : " + error.toString());
                Utils.showTopToast(NiceNameSetActivity.this, "请求数据失败");
                tvNiceOk.setClickable(true);
                tvNiceOk.setSelected(false);
            }
        }) {
            // Volley sends these as the form-encoded POST body; userName and baseName were
            // captured as final locals when the request was built.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("UserID", userName);
                map.put("DealName", baseName);
                return map;
            }
        };
        queue.add(request);
    }
}
