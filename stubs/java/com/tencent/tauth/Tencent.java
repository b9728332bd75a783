package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the QQ open SDK's Tencent (QQ sign-in and share; no registry serves it). Sign-in
 * completes at once with a local identity: an openid made once on this device (kept in
 * SharedPreferences) and a fresh token. Sharing reports cancel; logout clears the token.
 */
public class Tencent {
    private static Tencent instance;
    private final String appId;
    private final QQToken token = new QQToken();

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) instance = new Tencent(appId);
        return instance;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("qq_stand_in", Context.MODE_PRIVATE);
        String openId = sp.getString("openid", null);
        if (openId == null) {
            openId = newId();
            sp.edit().putString("openid", openId).apply();
        }
        JSONObject o = new JSONObject();
        try {
            o.put("ret", 0).put("openid", openId).put("access_token", newId()).put("expires_in", "7776000");
        } catch (JSONException ignored) {
        }
        deliver(listener, o);
        return 0;
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        deliver(listener, null);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        deliver(listener, null);
    }

    /** The sign-in answer is delivered by login itself, never through an activity result. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Posts onComplete(response) to the main thread, or onCancel() when response is null. */
    public static void deliver(final IUiListener listener, final Object response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response == null) listener.onCancel();
                else listener.onComplete(response);
            }
        });
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
    }
}
