package com.talrilia.yougudashi.impl;

/** 更新检查结束后继续后面的步骤 */
public interface UpdateLoadCallback {
    void continueStep();
}
