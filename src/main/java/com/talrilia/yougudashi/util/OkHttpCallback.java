/*
 * Adapts OkHttp's asynchronous Callback to the ReqCallBack interface. Transport errors reach
 * onFailed with the exception text, while any received response is read in full and passed to
 * onSuccess or onFailed according to its HTTP status.
 */
package com.talrilia.yougudashi.util;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import android.util.Log;

import java.io.IOException;

class OkHttpCallback implements Callback {

    final OkHttpUtil outer;
    final OkHttpUtil.ReqCallBack callBack;

    OkHttpCallback(OkHttpUtil outer, OkHttpUtil.ReqCallBack callBack) {
        this.outer=outer;
        this.callBack = callBack;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.i("mylog", "fial : "+e.toString());
        callBack.onFailed(e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // ResponseBody.string() consumes the body, so it can be read only once, here.
        String str=response.body().string();
        Log.i("mylog", "success : "+str);
        if(response.isSuccessful()){
            callBack.onSuccess(str);
        }else {
            callBack.onFailed(str);
        }
    }
}
