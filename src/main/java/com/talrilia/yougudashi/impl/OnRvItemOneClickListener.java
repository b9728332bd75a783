package com.talrilia.yougudashi.impl;

public interface OnRvItemOneClickListener {
    void onItemClick(int position);
}
