package com.netease.scan;

import android.content.Context;

/** Stand-in for the NetEase QR scan module's QrScanConfiguration (no registry serves it). */
public class QrScanConfiguration {
    public static QrScanConfiguration createDefault(Context context) {
        return new QrScanConfiguration();
    }
}
