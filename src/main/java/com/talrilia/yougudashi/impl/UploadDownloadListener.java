package com.talrilia.yougudashi.impl;

/** 上传/请求结果回调 */
public interface UploadDownloadListener {
    void onSucceed();

    void onFailed(String msg);
}
