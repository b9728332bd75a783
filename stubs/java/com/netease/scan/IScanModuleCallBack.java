package com.netease.scan;

import android.content.Context;

/** Stand-in for the NetEase QR scan module's IScanModuleCallBack (no registry serves it). */
public interface IScanModuleCallBack {
    void OnReceiveDecodeResult(Context context, String result);
}
