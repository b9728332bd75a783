package com.netease.neliveplayer;

import android.media.MediaCodecInfo;

/**
 * A decoder that can play a MIME type, ranked for choosing: hardware decoders rank 800,
 * software ones 200 (below the 600 the selector accepts).
 */
public class CodecCandidate {
    public MediaCodecInfo codecInfo;
    public int rank;
    public String mimeType;

    public static CodecCandidate create(MediaCodecInfo info, String mimeType) {
        if (info == null || info.getName() == null) return null;
        String name = info.getName().toLowerCase();
        CodecCandidate c = new CodecCandidate();
        c.codecInfo = info;
        c.rank = name.startsWith("omx.google.") || name.startsWith("c2.android.") || name.contains("ffmpeg")
                || name.contains(".sw.") ? 200 : 800;
        return c;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
