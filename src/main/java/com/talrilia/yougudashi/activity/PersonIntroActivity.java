/*
 * Lets the user edit a signature of up to 100 characters and send it to the server. initViews
 * prefills the text stored in SPUtil and attaches a length watcher. The confirm button runs
 * submitIntro, which posts the encoded text with Volley. On a reply of 1 it stores the plain text
 * locally and returns it to the caller under newStr.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.impl.MyEditLengthListener;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class PersonIntroActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.ed_induce)
    EditText edInduce;
    @Bind(R.id.tv_number_induce)
    TextView tvNumberInduce;
    @Bind(R.id.okay_induce)
    TextView okayInduce;
    @Bind(R.id.back_induce)
    ImageView backInduce;

    private void initViews() {
        String describe = SPUtil.getString(this, "user_describe");
        if (!TextUtils.isEmpty(describe)) {
            edInduce.setText(describe);
            edInduce.setSelection(describe.length());
            // Gives the remaining count for prefilled text; for example, 30 stored characters give
            // 70. With nothing stored, the counter keeps its layout text.
            int leftNum = 100 - describe.length();
            tvNumberInduce.setText("剩余可输入字符数：" + leftNum);
        }
        edInduce.addTextChangedListener(new MyEditLengthListener(this, 100, tvNumberInduce));
        okayInduce.setOnClickListener(this);
        backInduce.setOnClickListener(this);
    }

    /**
     * 签名提交
     */
    private void submitIntro() {
        // The trimmed text is what gets saved locally and returned to the caller. The server only
        // receives its Md5Utils.getBase64 form.
        final String text = edInduce.getText().toString().trim();
        final String encodedDesc = Md5Utils.getBase64(text);
        final String userName = SPUtil.getString(this, "user_name");

        Utils.showTopToast(this, "正在提交，请稍候");
        // Disabling and selecting the button blocks repeat submits while the request is in flight.
        // Both failure paths undo this.
        okayInduce.setClickable(false);
        okayInduce.setSelected(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://app.example:8080/cctv/AppInterface/AddUserSign", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a body of exactly 1 counts as success; any other reply is treated as a
                // failure and re-enables the button.
                if (response.equals("1")) {
                    Utils.showSimpleToast(PersonIntroActivity.this, R.layout.dialog_ok);
                    SPUtil.put(PersonIntroActivity.this, "user_describe", text);
                    Intent intent = new Intent();
                    intent.putExtra("newStr", text);
                    // PersonDataActivity reads newStr in its request-code-21 branch; it does not
                    // look at this result code.
                    setResult(21, intent);
                    finish();
                } else {
                    Utils.showTopToast(PersonIntroActivity.this, "提交失败！");
                    okayInduce.setClickable(true);
                    okayInduce.setSelected(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showTopToast(PersonIntroActivity.this, "网络连接失败！");
                okayInduce.setClickable(true);
                okayInduce.setSelected(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("UserID", userName);
                params.put("UserDesc", encodedDesc);
                return params;
            }
        };

        VolleyUtil.getQueue(this).add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okay_induce:
                submitIntro();
                break;
            case R.id.back_induce:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        // initViews runs after binding because it writes into the bound views.
        initViews();
    }
}
