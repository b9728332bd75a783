/*
 * Shared state between a GSLB request and its GslbCallback: result holder, completion flag,
 * monitor lock and optional logger.
 */
package com.netease.neliveplayer.proxy;

import android.util.Log;

import com.netease.neliveplayer.LogUtil;

public class GslbManager {
    private static final String TAG = "e";

    public NEGslbOutParam outParam;
    public boolean completed = false;
    public final byte[] lock = new byte[]{};
    public LogUtil logger;
    public static int logLevel = Log.DEBUG;
}
