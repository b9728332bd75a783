package com.talrilia.yougudashi.impl;

public interface OnRvItemFourListener {
    void onItemClick(int position);

    void onInnerOneClick(int position);

    void onInnerTwoClick(int position);

    void onFooterClick();
}
