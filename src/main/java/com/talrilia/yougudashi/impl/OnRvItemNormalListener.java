package com.talrilia.yougudashi.impl;

import android.view.View;

/** 列表条目点击：条目与底部加载更多 */
public interface OnRvItemNormalListener {
    void onItemClick(View view, int position);

    void onFooterClick();
}
