/*
 * Nothing is fetched: the nickname is "QQ" plus the first six characters of the openid, so
 * "A1B2C3D4" gives "QQA1B2C3", and the portrait URL is fixed.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the QQ open SDK's UserInfo (no registry serves the QQ SDK): answers the local identity's nickname and portrait. */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final String openId = token.getOpenId();
        if (token.getAccessToken() == null || openId == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(100030, "not signed in", null));
                }
            });
            return;
        }
        JSONObject o = new JSONObject();
        try {
            o.put("ret", 0).put("msg", "").put("nickname", "QQ" + openId.substring(0, Math.min(6, openId.length())))
                    .put("figureurl_qq_2", "http://img.stub.example/qq.png");
        } catch (JSONException ignored) {
        }
        Tencent.deliver(listener, o);
    }
}
