package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

/** Stand-in for Alipay's PayTask (billing; no registry serves the Alipay SDK): a payment never completes, it always answers unpaid. */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** The order info of an H5 pay URL: its query ("" when it has none). */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        int q = url == null ? -1 : url.indexOf('?');
        return q < 0 ? "" : url.substring(q + 1);
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel();
    }
}
