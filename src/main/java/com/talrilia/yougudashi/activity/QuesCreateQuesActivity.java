/*
 * Lets a user either ask a named master a question or start a discussion topic; the to_which extra
 * chooses which. onCreate fills the title, hint and count text from the extras and stored
 * preferences, and picks the post endpoint. Tapping commit runs checkBalance, which asks the
 * server for the balance and calls postContent only when the reply is a non-negative whole number.
 * postContent builds its request body with buildPostParams. The commit image stays selected and
 * unclickable while either request is pending and is restored on every failure path, while a
 * successful post updates the stored counters and closes the screen.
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
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.impl.MyEditLengthListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布问答话题
 */

public class QuesCreateQuesActivity extends AppCompatActivity {

    @Bind(R.id.iv_ct_left)          ImageView ivCtLeft;
    @Bind(R.id.tv_ct_title)         TextView tvCtTitle;
    @Bind(R.id.et_ct)               EditText etCt;
    @Bind(R.id.tv_ct_num)           TextView tvCtNum;
    @Bind(R.id.iv_ct_charge)        ImageView ivCharge;
    @Bind(R.id.iv_ct_commit)        ImageView ivCommit;

    /**
     * postUrl and masterId are set once in onCreate and read later by the requests; masterId is
     * set only for questions.
     */
    private String userName, toWhich, masterId, postUrl;
    private int expendNum;    //提问或话题消费U币数量

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ques);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);

        // A role above zero marks a member with unlimited topic posts; any other role shows the
        // stored remaining discuss_count instead.
        int userRole = SPUtil.getInt(this, "user_role");
        Intent intent = getIntent();
        toWhich = intent.getStringExtra("to_which");
        // Falls back to 0 when the caller passes no cost; the value is shown as the price and sent
        // as num in the balance query.
        expendNum = intent.getIntExtra("ubExpend", 0);
        userName = SPUtil.getString(this, "user_name");

        //问答类型
        if (toWhich.equals("to_question")) {
            masterId = intent.getStringExtra("master_id");
            String masterName = intent.getStringExtra("master_name");
            // An empty or missing name falls back to the id, so the title still reads 向<id>提问.
            if (TextUtils.isEmpty(masterName))  masterName = masterId;

            tvCtTitle.setText("向" + masterName + "提问");
            etCt.setHint("发起提问...");
            tvCtNum.setText(String.valueOf(expendNum));
            postUrl = "http://appserver.example:8080/cctv/AppInterface/AddQuestion";

        } else {    //话题类型
            postUrl = "http://appserver.example:8080/cctv/AppInterface/AddTopic";

            if (userRole > 0) {     //vip用户，次数无限
                tvCtNum.setText("您的发起机会是无限次！");
                // Unlimited members have nothing to buy, so the recharge button is hidden.
                ivCharge.setVisibility(View.GONE);

            } else {                //非vip用户
                int discussCount = SPUtil.getInt(this, "discuss_count");
                tvCtNum.setText("您还剩余" + discussCount + "次发起机会");
            }
        }

        //设置edittext最大长度
        MyEditLengthListener lengthListener = new MyEditLengthListener(this, 500, null);
        etCt.addTextChangedListener(lengthListener);
    }

    @OnClick({R.id.iv_ct_left, R.id.iv_ct_charge, R.id.iv_ct_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ct_left:           //关闭提问界面
                Utils.hideSoftInputView(this);
                finish();
                break;

            case R.id.iv_ct_charge:         //账户充值
                // Recharging needs a bound phone. The stored flag defaults to false, and without
                // it the bind dialog is shown instead of the recharge page.
                boolean hasPhone = SPUtil.getBoolean(this, "user_has_phone", false);
                if (hasPhone) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("target", "充值");
                    intent.putExtra("path", "http://portal.example/app/AppPage/recharge?uid=" + userName);
                    intent.putExtra("isMoneyHistory", true);
                    startActivity(intent);

                } else {        //未绑定手机号时，需先绑定手机才可操作账户
                    Utils.showBindPhoneDialog(this);
                }
                break;

            case R.id.iv_ct_commit:         //发起提问或话题
                Utils.hideSoftInputView(this);
                checkBalance();
                break;
        }
    }

    /**
     * 发起提问前先判断账户余额
     */
    private void checkBalance() {
        // The text is trimmed, so input of only spaces counts as empty and no request is sent.
        String content = etCt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Utils.showToast(this, "您还未输入任何内容");
            return;
        }

        // Disabling commit here stops a second check or post from starting while this one runs;
        // every outcome except a successful post turns it back on.
        ivCommit.setSelected(true);
        ivCommit.setClickable(false);
        String balanceUrl = "http://portal.example/app/appservice/UcQuestions?uid=" + userName + "&num=" + expendNum + "&desc=";
        RequestQueue queue = VolleyUtil.getQueue(this);

        StringRequest stringRequest = new StringRequest(balanceUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                String balance = s.trim();
                // The trimmed reply decides the outcome: "25" passes and posts; "-3" means the
                // balance is short and shows the low-balance toast; anything else, such as an
                // empty reply or text, shows the generic failure toast.
                if (balance.matches("\\d+")) {      //余额足够，允许提交内容
                    postContent();

                } else {                    //余额不足（负数）或应答有误，取消发起提问
                    Utils.showTopToast(QuesCreateQuesActivity.this, balance.matches("-\\d+") ? "您的U币余额不足！" : "提交失败");
                    ivCommit.setSelected(false);
                    ivCommit.setClickable(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.showTopToast(QuesCreateQuesActivity.this, "网络连接异常");
                ivCommit.setSelected(false);
                ivCommit.setClickable(true);
            }
        });

        queue.add(stringRequest);
    }

    /**
     * 请求提交提问内容给服务器
     */
    private void postContent() {
        RequestQueue queue = VolleyUtil.getQueue(this);

        // Only the exact reply "1" counts as success; any other text, including "1" with
        // surrounding whitespace, is treated as a failed post.
        StringRequest postRequest = new StringRequest(Request.Method.POST, postUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (s.equals("1")) {    //提交成功
                    Utils.showToast(QuesCreateQuesActivity.this, "提交成功");
                    // Topics decrement the stored discuss_count and return result code 13 to the
                    // caller; questions decrement ask_count and set no result. Example: a stored 3
                    // becomes 2.
                    if (toWhich.equals("to_discuss")){
                        int discussCound = SPUtil.getInt(QuesCreateQuesActivity.this, "discuss_count");
                        discussCound--;
                        SPUtil.put(QuesCreateQuesActivity.this, "discuss_count", discussCound);
                        setResult(13);
                    } else {
                        int askCount= SPUtil.getInt(QuesCreateQuesActivity.this, "ask_count");
                        askCount--;
                        SPUtil.put(QuesCreateQuesActivity.this, "ask_count", askCount);
                    }
                    finish();

                } else {                //提交失败
                    Utils.showToast(QuesCreateQuesActivity.this, "提交失败");
                    ivCommit.setSelected(false);
                    ivCommit.setClickable(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.showToast(QuesCreateQuesActivity.this, "提交失败");
                ivCommit.setSelected(false);
                ivCommit.setClickable(true);
            }
        }) {
            // Volley calls getParams when it builds the POST body, so the edit text is read again
            // at send time.
            @Override
            protected Map<String, String> getParams() {
                return buildPostParams();
            }
        };
        //设置请求超时时长，不重试
        DefaultRetryPolicy policy = new DefaultRetryPolicy(13000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // A 13000 ms timeout with zero retries means a slow server is never sent the same post
        // twice; the backoff multiplier has no effect when there are no retries.
        postRequest.setRetryPolicy(policy);

        queue.add(postRequest);
    }

    /**
     * Builds the form fields according to the type. Questions send QuestionContent, QueUserID and
     * AnsUserID (the master id); topics send TopicContent and UserID. Both use the trimmed text
     * and the stored user name.
     */
    private HashMap<String, String> buildPostParams() {
        String content = etCt.getText().toString().trim();
        HashMap<String, String> paramMap = new HashMap<String, String>();

        String key1 = "", key2 = "", value1 = "", value2 = "";
        if (toWhich.equals("to_question")) {    //选择了向老师提问
            key1 = "QuestionContent";
            value1 = content;
            key2 = "QueUserID";
            value2 = userName;
            paramMap.put("AnsUserID", masterId);

        } else {    //选择了发起话题
            key1 = "TopicContent";
            value1 = content;
            key2 = "UserID";
            value2 = userName;
        }
        paramMap.put(key1, value1);
        paramMap.put(key2, value2);

        return paramMap;
    }
}
