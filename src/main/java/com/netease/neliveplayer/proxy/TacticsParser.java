/*
 * Converts between JSON and SdkParams for the tactics and GSLB requests. buildTacticsRequest
 * assembles the body that TacticsManager sends. The two parse methods read a reply with an integer
 * code, a ret object and a rules payload, and copy each rule key into the matching SdkParams
 * field. parseTactics expects rules as a JSON string that it parses again, while parseSdkParams
 * expects rules as a nested object.
 */
package com.netease.neliveplayer.proxy;

import android.content.Context;
import android.util.Log;

import com.netease.neliveplayer.util.sys.AndroidDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TacticsParser {
	/**
	 * TAG serves only as the Log.i tag in buildTacticsRequest.
	 */
	private static final String TAG;
			
	static {
		TAG = "g";
	}
	
	/**
	 * Builds the tactics request body; if a put throws JSONException, the exception is printed and
	 * the body filled so far is still returned.
	 */
	public static JSONObject buildTacticsRequest(Context context, String joDomainUrl) {
		JSONObject jBody = new JSONObject();
		try {
			jBody.put("domainUrl", joDomainUrl);
			
			jBody.put("sdk_type", 1);
			jBody.put("sdk_version", "v1.2.2-and");
			String networkType = new AndroidDeviceUtil(context).getNetWorkType();
			Log.i(TAG, "networkType = " + networkType);
			// The network code comes from an exact, case-sensitive match on the network type: WIFI
			// gives 1, 2G gives 2, 3G gives 3, 4G gives 4, and any other value, for example 5G,
			// gives 0.
			if(networkType.contentEquals("WIFI"))
				jBody.put("network", 1);
			else if(networkType.contentEquals("2G"))
				jBody.put("network", 2);
			else if(networkType.contentEquals("3G"))
				jBody.put("network", 3);
			else if(networkType.contentEquals("4G"))
				jBody.put("network", 4);
			else
				jBody.put("network", 0);
			jBody.put("platform", 2);
			// sys_version carries the numeric API level and device_id the Build.MODEL string.
			jBody.put("sys_version", android.os.Build.VERSION.SDK_INT);
			jBody.put("device_id", android.os.Build.MODEL);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jBody;
	}

    /**
     * Reads a tactics reply; each failed check returns null rather than throwing, but malformed
     * rules text makes new JSONObject throw JSONException to the caller.
     */
    public static SdkParams parseTactics(JSONObject jBody) throws JSONException {
        // optInt gives 0 when code is absent or not numeric, so such a reply returns null just
        // like any other non-200 code.
        int code = jBody.optInt("code");
        if (code != 200) {
            return null;
        }

        JSONObject jRet = jBody.optJSONObject("ret");
        if (jRet == null) {
            return null;
        }
        // Here rules is a string holding JSON, not an object; optString yields an empty string
        // when the key is missing, and the empty check turns that into null.
        String ruleType = jRet.optString("rules");
        if (ruleType == null || ruleType.isEmpty()) {
            return null;
        }

        JSONObject jRules = new JSONObject(ruleType);
        SdkParams tactics = new SdkParams();
        // Marks the result as coming from this tactics reply; parseSdkParams does not set this
        // flag.
        tactics.fromDownTactics = true;
        // Each optInt returns 0 for an absent key, so a rules text of {"buffer_time":500} yields
        // bufferTime 500 and every other field 0.
        tactics.launchDelay = jRules.optInt("launch_delay");
        tactics.bufferTime = jRules.optInt("buffer_time");
        tactics.jitterBufferSize = jRules.optInt("jitter_buffer_size");
        tactics.jitterBufferMin = jRules.optInt("jitter_buffer_min");
        tactics.jitterBufferMax = jRules.optInt("jitter_buffer_max");
        tactics.jitterBufferUpDuration = jRules.optInt("jitter_buffer_up_duration");
        tactics.jitterBufferDownDuration = jRules.optInt("jitter_buffer_down_duration");
        tactics.jitterBufferUpH = jRules.optInt("jitter_buffer_up_h");
        tactics.jitterBufferUpL = jRules.optInt("jitter_buffer_up_l");
        tactics.jitterBufferDown = jRules.optInt("jitter_buffer_down");
        tactics.flushBufferSize = jRules.optInt("flush_buffer_size");
        tactics.flushBufferDurationH = jRules.optInt("flush_buffer_duration_h");
        tactics.flushBufferDurationM = jRules.optInt("flush_buffer_duration_m");
        tactics.flushBufferDurationL = jRules.optInt("flush_buffer_duration_l");

        // Keys with an a_ prefix fill the a-prefixed fields, following the same pattern as the
        // block above.
        tactics.aBufferTime = jRules.optInt("a_buffer_time");
        tactics.aJitterBufferSize = jRules.optInt("a_jitter_buffer_size");
        tactics.aJitterBufferMin = jRules.optInt("a_jitter_buffer_min");
        tactics.aJitterBufferMax = jRules.optInt("a_jitter_buffer_max");
        tactics.aJitterBufferUpDuration = jRules.optInt("a_jitter_buffer_up_duration");
        tactics.aJitterBufferDownDuration = jRules.optInt("a_jitter_buffer_down_duration");
        tactics.aJitterBufferUpH = jRules.optInt("a_jitter_buffer_up_h");
        tactics.aJitterBufferUpL = jRules.optInt("a_jitter_buffer_up_l");
        tactics.aJitterBufferDown = jRules.optInt("a_jitter_buffer_down");
        tactics.aFlushBufferSize = jRules.optInt("a_flush_buffer_size");
        tactics.aFlushBufferDurationH = jRules.optInt("a_flush_buffer_duration_h");
        tactics.aFlushBufferDurationM = jRules.optInt("a_flush_buffer_duration_m");
        tactics.aFlushBufferDurationL = jRules.optInt("a_flush_buffer_duration_l");
        return tactics;
    }

    /**
     * Reads the sdkParasRet object of a GSLB reply and never throws, returning null for null
     * input, a non-200 code, or a missing ret or rules object.
     */
    public static SdkParams parseSdkParams(JSONObject jBody) {
        if(jBody == null)return null;
        int code = jBody.optInt("code");
        if(code != 200)
            return null;

        JSONObject jRet = jBody.optJSONObject("ret");
        if (jRet == null) {
            return null;
        }
        // rules must be a nested JSON object here; a rules string of the kind parseTactics expects
        // makes optJSONObject return null.
        JSONObject jRules = jRet.optJSONObject("rules");
        if(jRules==null){
            return null;
        }
        SdkParams tactics = new SdkParams();

        // Uses the same key-to-field mapping as parseTactics, with 0 for every absent key; for
        // example, ret.rules of {"launch_delay":100} gives launchDelay 100.
        tactics.launchDelay = jRules.optInt("launch_delay");
        tactics.bufferTime = jRules.optInt("buffer_time");
        tactics.jitterBufferSize = jRules.optInt("jitter_buffer_size");
        tactics.jitterBufferMin = jRules.optInt("jitter_buffer_min");
        tactics.jitterBufferMax = jRules.optInt("jitter_buffer_max");
        tactics.jitterBufferUpDuration = jRules.optInt("jitter_buffer_up_duration");
        tactics.jitterBufferDownDuration = jRules.optInt("jitter_buffer_down_duration");
        tactics.jitterBufferUpH = jRules.optInt("jitter_buffer_up_h");
        tactics.jitterBufferUpL = jRules.optInt("jitter_buffer_up_l");
        tactics.jitterBufferDown = jRules.optInt("jitter_buffer_down");
        tactics.flushBufferSize = jRules.optInt("flush_buffer_size");
        tactics.flushBufferDurationH = jRules.optInt("flush_buffer_duration_h");
        tactics.flushBufferDurationM = jRules.optInt("flush_buffer_duration_m");
        tactics.flushBufferDurationL = jRules.optInt("flush_buffer_duration_l");

        tactics.aBufferTime = jRules.optInt("a_buffer_time");
        tactics.aJitterBufferSize = jRules.optInt("a_jitter_buffer_size");
        tactics.aJitterBufferMin = jRules.optInt("a_jitter_buffer_min");
        tactics.aJitterBufferMax = jRules.optInt("a_jitter_buffer_max");
        tactics.aJitterBufferUpDuration = jRules.optInt("a_jitter_buffer_up_duration");
        tactics.aJitterBufferDownDuration = jRules.optInt("a_jitter_buffer_down_duration");
        tactics.aJitterBufferUpH = jRules.optInt("a_jitter_buffer_up_h");
        tactics.aJitterBufferUpL = jRules.optInt("a_jitter_buffer_up_l");
        tactics.aJitterBufferDown = jRules.optInt("a_jitter_buffer_down");
        tactics.aFlushBufferSize = jRules.optInt("a_flush_buffer_size");
        tactics.aFlushBufferDurationH = jRules.optInt("a_flush_buffer_duration_h");
        tactics.aFlushBufferDurationM = jRules.optInt("a_flush_buffer_duration_m");
        tactics.aFlushBufferDurationL = jRules.optInt("a_flush_buffer_duration_l");
        return tactics;
    }
}
