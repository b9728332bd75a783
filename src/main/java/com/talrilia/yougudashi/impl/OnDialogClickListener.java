package com.talrilia.yougudashi.impl;

public interface OnDialogClickListener {
    void onClickYes();

    void onClickNo();
}
