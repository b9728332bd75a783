/*
 * Result holder for a GSLB request: pull URL list, parsed SDK parameters, request id and a CDN
 * type that starts as NULL.
 */
package com.netease.neliveplayer.proxy;

import org.json.JSONArray;

/**
 * gslb请求结果
 */
public final class NEGslbOutParam {

    public enum CND_TYPE {
        NULL,WANGSU,DILIAN,SERVER_AUTO
    };

    public CND_TYPE cndType=CND_TYPE.NULL;

    public JSONArray pullUrls;
    public SdkParams sdkParams;
    public String requestId;
}
