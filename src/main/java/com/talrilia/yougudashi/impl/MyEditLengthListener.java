package com.talrilia.yougudashi.impl;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.talrilia.yougudashi.util.Utils;

/**
 * 输入长度限制：超过 maxLen 的部分被截掉并提示；tvCounter 不为空时显示剩余可输入字符数
 */
public class MyEditLengthListener implements TextWatcher {
    private Context context;
    private int maxLen;
    private TextView tvCounter;

    public MyEditLengthListener(Context context, int maxLen, TextView tvCounter) {
        this.context = context;
        this.maxLen = maxLen;
        this.tvCounter = tvCounter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLen) {
            s.delete(maxLen, s.length());
            Utils.showTopToast(context, "最多只能输入" + maxLen + "个字符");
        }
        if (tvCounter != null) {
            tvCounter.setText("剩余可输入字符数：" + (maxLen - s.length()));
        }
    }
}
