package com.talrilia.yougudashi.impl;

import android.view.View;

/** 条目中的选项按钮（编辑/删除菜单） */
public interface OnRvItemOptionClickListener {
    void onItemOptionClick(View view, int position);
}
