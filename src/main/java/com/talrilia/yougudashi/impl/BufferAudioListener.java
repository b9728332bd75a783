package com.talrilia.yougudashi.impl;

/** 语音缓冲完成（本地路径）或失败 */
public interface BufferAudioListener {
    void onSucceed(String path);

    void onFailed();
}
