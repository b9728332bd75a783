package com.talrilia.yougudashi.util;

import a.ab;
import a.e;
import a.f;

import android.util.Log;

import java.io.IOException;

class OkHttpCallback implements f {

    final OkHttpUtil outer;
    final OkHttpUtil.ReqCallBack callBack;

    OkHttpCallback(OkHttpUtil outer, OkHttpUtil.ReqCallBack callBack) {
        this.outer=outer;
        this.callBack = callBack;
    }

    @Override
    public void onFailure(e call, IOException e) {
        // Network failures reach the caller through onFailed as the exception text, the same
        // method used for a non-success reply.
        Log.i("mylog", "fial : "+e.toString());
        callBack.onFailed(e.toString());
    }

    @Override
    public void onResponse(e call, ab response) {
        // The text is read once, before the branch, so both outcomes hand the caller the same
        // string.
        String str=response.f().d();
        Log.i("mylog", "success : "+str);
        if(response.c()){
            callBack.onSuccess(str);
        }else {
            callBack.onFailed(str);
        }
    }
}
