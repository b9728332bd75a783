package com.talrilia.yougudashi.util;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

/**
 * 是否监听上报(保密)工具类
 */

public class UploadIsListenUtil {
    /**
     *
     * @param recordRD  记录ID
     * @param type 类型
     * @param slUserID 被监听用户ID
     */
    public static void toUploadIsListen(Context context, String recordRD,
                                        String type, String slUserID,
                                        String userId) {



        String upLoadUrl = "http://whapp.appserver.example:8080/cctv/AppInterface/SecretlyListen?RecordID=" + recordRD + "&Type="
                + type + "&SLUserID=" + slUserID + "&UserID=" + userId;

        StringRequest stringRequest = new StringRequest(upLoadUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        VolleyUtil.getQueue(context).add(stringRequest);
    }


}
