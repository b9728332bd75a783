package com.talrilia.yougudashi.impl;

/** 带进度（0-100）的上传回调 */
public interface UploadingListener {
    void onUploading(int progress);

    void onSucceed();

    void onFailed(String msg);
}
