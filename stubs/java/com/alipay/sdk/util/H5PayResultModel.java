package com.alipay.sdk.util;

/** Stand-in for Alipay's H5PayResultModel (no registry serves the Alipay SDK): a failed payment, with no return URL. */
public class H5PayResultModel {
    public String getReturnUrl() {
        return "";
    }
}
