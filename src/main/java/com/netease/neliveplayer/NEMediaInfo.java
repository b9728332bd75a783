package com.netease.neliveplayer;

/**
 * Player name and the decoder mode and stream type of each track.
 */
public class NEMediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoderMode;
    public String mVideoStreamType;
    public String mAudioDecoderMode;
    public String mAudioStreamType;
}
