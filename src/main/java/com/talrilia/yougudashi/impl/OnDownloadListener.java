package com.talrilia.yougudashi.impl;

import android.content.Context;

import java.io.File;

public interface OnDownloadListener {
    void onDownloadSuccess(Context context, File file);

    void onDownloadFail(Context context);
}
