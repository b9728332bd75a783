/*
 * Receives the outcome of a GSLB HTTP request for a GslbManager, fills the manager's outParam from
 * the JSON reply, and wakes a thread waiting on the manager's lock. Every path (error, parse
 * failure or success) sets completed and calls notify while holding that lock, so completed is
 * already true when a waiting thread resumes.
 */
package com.netease.neliveplayer.proxy;

import android.util.Log;

import org.json.JSONObject;

public final class GslbCallback implements HttpRequest.RequestCallback {
    final GslbManager owner;

    public GslbCallback(GslbManager manager) {
        owner = manager;
    }

    @Override
    public final void onError(String error) {
        if (owner.logger != null && GslbManager.logLevel <= Log.ERROR)
            owner.logger.log(Log.ERROR, "test: in makeRequest, recv code is error: " + error, "error");

        // Setting completed and calling notify inside the same synchronized block keeps a thread
        // waiting on lock from waking before the flag is visible.
        synchronized (owner.lock) {
            if (owner.logger != null && GslbManager.logLevel <= Log.DEBUG)
                owner.logger.log(Log.DEBUG, "gslb onHttpError notify", "debug");
            owner.completed = true;
            owner.lock.notify();
        }
    }

    @Override
    public final void onComplete(String response) {
        // Fields are assigned one at a time, so any set before a failure stay set; a missing
        // requestId becomes an empty string and missing pullUrls becomes null.
        try {
            JSONObject jBody = new JSONObject(response);
            owner.outParam.requestId = jBody.optString("requestId");
            owner.outParam.pullUrls = jBody.optJSONArray("pullUrls");
            JSONObject jTactics = jBody.optJSONObject("sdkParasRet");
            owner.outParam.sdkParams = TacticsParser.parseSdkParams(jTactics);

        } catch (Exception e) {
            if (owner.logger != null && GslbManager.logLevel <= Log.ERROR)
                owner.logger.log(Log.ERROR, "parse gslb error: " + e.getMessage(), "error");

            synchronized (owner.lock) {
                if (owner.logger != null && GslbManager.logLevel <= Log.DEBUG)
                    owner.logger.log(Log.DEBUG, "gslb onHttpComplete notify 2", "debug");
                owner.completed = true;
                owner.lock.notify();
            }
            return;
        }

        synchronized (owner.lock) {
            if (owner.logger != null && GslbManager.logLevel <= Log.DEBUG)
                owner.logger.log(Log.DEBUG, "gslb onHttpComplete notify", "debug");
            owner.completed = true;
            owner.lock.notify();
        }
    }
}
