package com.talrilia.yougudashi.impl;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.talrilia.yougudashi.util.Utils;

/**
 * 禁止输入Emoji：输入的表情符号被去掉并提示
 */
public class MyEditNoEmojiListener implements TextWatcher {
    private Context context;

    public MyEditNoEmojiListener(Context context) {
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean removed = false;
        for (int i = s.length(); i > 0; ) {
            int cp = Character.codePointBefore(s, i);
            int n = Character.charCount(cp);
            if (Utils.isEmoji(new String(Character.toChars(cp)))) {
                s.delete(i - n, i);
                removed = true;
            }
            i = Math.min(i - n, s.length());
        }
        if (removed) {
            Utils.showTopToast(context, "不支持输入Emoji表情符号");
        }
    }
}
