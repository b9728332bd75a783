/*
 * Handles the reply to the tactics request started by TacticsManager.fetchTactics. It stores the
 * parsed SdkParams in the manager's tactics field and calls notify on the manager's lock, which
 * ends the manager's wait early. Unlike GslbCallback, it sets no completion flag, and on error it
 * leaves tactics as it was.
 */
package com.netease.neliveplayer.proxy;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class TacticsCallback implements HttpRequest.RequestCallback {
	final TacticsManager owner;

	TacticsCallback(TacticsManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onError(String error) {
		if(owner.logger != null && TacticsManager.logLevel <= Log.ERROR)
			owner.logger.log(Log.ERROR, "test: in makeRequest, recv code is error: " + error, "error");

		synchronized (owner.lock) {
			if(owner.logger != null && TacticsManager.logLevel <= Log.DEBUG)
				owner.logger.log(Log.DEBUG, "down tactics onHttpError notify", "debug");
			owner.lock.notify();
		}
	}

	@Override
	public final void onComplete(String response) {
		// parseTactics returns null for a non-200 code or missing rules, and that null is stored
		// as is; only a JSONException from malformed text takes the catch path.
		try {
			JSONObject jBody = new JSONObject(response);
			owner.tactics = TacticsParser.parseTactics(jBody);
		} catch (JSONException e) {
			e.printStackTrace();
			if(owner.logger != null && TacticsManager.logLevel <= Log.ERROR)
				owner.logger.log(Log.ERROR, "parse down tactics error: " + e.getMessage(), "error");

			synchronized (owner.lock) {
				if(owner.logger != null && TacticsManager.logLevel <= Log.DEBUG)
					owner.logger.log(Log.DEBUG, "down tactics onHttpComplete notify 2", "debug");
				owner.lock.notify();
			}
			return;
		}

		synchronized (owner.lock) {
			if(owner.logger != null && TacticsManager.logLevel <= Log.DEBUG)
				owner.logger.log(Log.DEBUG, "down tactics onHttpComplete notify", "debug");
			owner.lock.notify();
		}
	}
}
