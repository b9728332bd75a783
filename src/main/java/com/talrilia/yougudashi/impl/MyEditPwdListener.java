package com.talrilia.yougudashi.impl;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 用户名/密码输入规则：只能是字母和数字，最多16位。不符合的字符被去掉，并在输入框的位置（y）提示；
 * ivEye 不为空时，有内容才显示“显示密码”图标
 */
public class MyEditPwdListener implements TextWatcher {
    private static final int MAX_LEN = 16;
    private Activity activity;
    private int y;
    private ImageView ivEye;

    public MyEditPwdListener(Activity activity, int y, ImageView ivEye) {
        this.activity = activity;
        this.y = y;
        this.ivEye = ivEye;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String hint = null;
        for (int i = s.length() - 1; i >= 0; i = Math.min(i, s.length()) - 1) {
            char c = s.charAt(i);
            if (!(c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z')) {
                s.delete(i, i + 1);
                hint = "只能输入字母和数字";
            }
        }
        if (s.length() > MAX_LEN) {
            s.delete(MAX_LEN, s.length());
            hint = "长度请设置在6-16位";
        }
        if (hint != null) {
            Toast toast = Toast.makeText(activity, hint, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
            toast.show();
        }
        if (ivEye != null) {
            ivEye.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
