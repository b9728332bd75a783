package com.talrilia.yougudashi.impl;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

/**
 * 输入框左侧图标：有内容时选中（高亮），为空时恢复
 */
public class MyEditAddListener implements TextWatcher {
    private ImageView icon;

    public MyEditAddListener(ImageView icon) {
        this.icon = icon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        icon.setSelected(s.length() > 0);
    }
}
