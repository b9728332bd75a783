package com.netease.neliveplayer.proxy;

/**
 * Buffer rules sent by the server: launch delay, buffer time, and the jitter and flush buffer
 * settings for video and (a*) audio.
 */
public class SdkParams {
    public boolean enabled;
    public boolean fromDownTactics;
    public int launchDelay, bufferTime;
    public int jitterBufferSize, jitterBufferMin, jitterBufferMax, jitterBufferUpDuration, jitterBufferDownDuration;
    public int jitterBufferUpH, jitterBufferUpL, jitterBufferDown;
    public int flushBufferSize, flushBufferDurationH, flushBufferDurationM, flushBufferDurationL;
    public int aBufferTime;
    public int aJitterBufferSize, aJitterBufferMin, aJitterBufferMax, aJitterBufferUpDuration, aJitterBufferDownDuration;
    public int aJitterBufferUpH, aJitterBufferUpL, aJitterBufferDown;
    public int aFlushBufferSize, aFlushBufferDurationH, aFlushBufferDurationM, aFlushBufferDurationL;
}
