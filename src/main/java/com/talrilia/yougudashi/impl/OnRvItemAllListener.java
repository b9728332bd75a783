package com.talrilia.yougudashi.impl;

import android.view.View;

/** 条目、内部控件、点赞（isZanned：点击前是否已赞）、评论、底部 */
public interface OnRvItemAllListener {
    void onItemClick(View view, int position);

    void onInnerViewClick(int position);

    void onInnerZanClick(View view, int position, boolean isZanned);

    void onInnerMsgClick(int position);

    void onFooterClick();
}
