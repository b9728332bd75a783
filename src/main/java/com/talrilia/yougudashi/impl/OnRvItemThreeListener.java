package com.talrilia.yougudashi.impl;

import android.view.View;

/** 条目、条目内部控件、底部 */
public interface OnRvItemThreeListener {
    void onItemClick(View view, int position);

    void onInnerViewClick(int position);

    void onFooterClick();
}
