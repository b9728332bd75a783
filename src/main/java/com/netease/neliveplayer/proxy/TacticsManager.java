/*
 * Performs a blocking POST for playback tactics. It builds the body with TacticsParser, starts the
 * request on its own thread, then waits on lock for up to 3000 ms for TacticsCallback to notify.
 * It returns whatever tactics holds by then, which is null unless a reply has been parsed into it.
 */
package com.netease.neliveplayer.proxy;

import android.content.Context;
import android.util.Log;

import com.netease.neliveplayer.LogUtil;

public class TacticsManager {
	private static final String TAG = "c";
	
	public LogUtil logger;
	public static int logLevel = Log.DEBUG;

    SdkParams tactics;
    private boolean timedOut = false;
	final byte[] lock = new byte[]{};

	public final SdkParams fetchTactics(String domainUrl, Context context) {
		String url = "http://sdkrules.example/sdk/metadata";
		
		HttpRequest request = new HttpRequest("POST", url, TacticsParser.buildTacticsRequest(context, domainUrl).toString(), new TacticsCallback(this));
        request.execute();

		try {
			synchronized (lock) {
				if(logger != null && logLevel <= Log.DEBUG)
					logger.log(Log.DEBUG, "down tactics request wait", "debug");

				// Returns on notify or after 3000 ms, whichever comes first; an interruption skips
				// straight to the return.
				lock.wait(3000);
				timedOut = true;		
				if(logger != null && logLevel <= Log.DEBUG)
					logger.log(Log.DEBUG, "down tactics request wait timeout: " + 3000, "debug");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return tactics;
	}
}
