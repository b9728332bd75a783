package com.netease.scan;

import android.app.Activity;
import android.content.Intent;

import com.netease.scan.ui.CaptureActivity;

/**
 * Stand-in for the NetEase QR scan module's QrScan (a camera scanner; no registry serves it):
 * launchScan opens CaptureActivity, where a typed text stands for the scanned code.
 */
public class QrScan {
    private static final QrScan INSTANCE = new QrScan();
    private IScanModuleCallBack callBack;

    public static QrScan getInstance() {
        return INSTANCE;
    }

    public void init(QrScanConfiguration configuration) {
    }

    public void launchScan(Activity activity, IScanModuleCallBack cb) {
        callBack = cb;
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }

    public IScanModuleCallBack getCallBack() {
        return callBack;
    }

    public void finishScan(CaptureActivity activity) {
        activity.finish();
    }

    public void destroy() {
        callBack = null;
    }
}
