package com.talrilia.yougudashi.impl;

import android.view.View;

public interface OnRvItemInfoListener {
    void onItemClick(View view, int position);

    void onFooterClick();
}
