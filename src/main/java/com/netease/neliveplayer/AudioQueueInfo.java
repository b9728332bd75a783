package com.netease.neliveplayer;

/**
 * State of the audio queue: buffered duration, size and packet count.
 */
public class AudioQueueInfo {
    public float queueDuration;
    public float queueSize;
    public int queueCount;
}
