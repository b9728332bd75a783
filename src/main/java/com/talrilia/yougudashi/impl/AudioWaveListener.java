package com.talrilia.yougudashi.impl;

/**
 * 语音播放：startBuffer 开始缓冲；startWaveAnim 文件就绪后开始波形动画并播放；
 * onErrorNet 在下载线程中调用。
 */
public interface AudioWaveListener {
    void startBuffer(int position);

    void startWaveAnim(int position, String localPath);

    void onErrorNet();
}
