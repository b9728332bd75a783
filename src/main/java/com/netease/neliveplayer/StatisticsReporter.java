/*
 * Builds a JSON report of playback statistics, POSTs it to a fixed stats URL, and tells the owning
 * player whether the send worked. Session-wide values live in static fields, set through setConfig
 * or the single setters before sending. sendStatisticsLog then reads them together with the
 * per-report metric arrays, each flattened to a comma-separated string. Only an HTTP 200 leads to
 * onStatisticsLogFinished. Any other status, or any exception, leads to onStatisticsLogError.
 */
package com.netease.neliveplayer;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public final class StatisticsReporter {
    /*
    字段说明：
    platform: 本地操作系统
    network: 网络
    isp: 网络供应商
    sdk_version: sdk版本号
    pull_url: URL拉流地址
    request_id: 请求id
    create_time: 创建时间
    real_v_res: 真实分辨率
    real_v_fps:实时帧率
    real_v_kbps: 实时码率
    hardware: 是否使用硬件解码
    real_block_num: 实时卡顿次数
    */

    public static String deviceId;
    /**
     * These session fields are static, so every reporter instance shares them, and a later
     * setConfig overwrites them for all instances.
     */
    public static String sessionId;
    public static String createTime;
    public static String sdkVersion;
    public static String pullUrl;
    public static String cdnType;
    public static String requestId;
    public static String isp;
    public static String network;
    public static boolean hardware;

    /**
     * Must be assigned before sendStatisticsLog, because every outcome of a send calls back into
     * it.
     */
    NEMediaPlayer player;
    String logTag;
    LogUtil logger;
    /**
     * A message is logged only when this is at or below its level. The default DEBUG (3) lets both
     * INFO (4) and ERROR (6) through.
     */
    static int logLevel = Log.DEBUG;

    public static void setCdnType(final String cdnType) {
        StatisticsReporter.cdnType = cdnType;
    }

    public static void setConfig(final String createTime, final String sdkVersion, final String pullUrl,
                                 final String cdnType, final String requestId, final String isp, final String deviceId,
                                 final String network, final String sessionId, final boolean hardware) {
        StatisticsReporter.createTime = createTime;
        StatisticsReporter.sdkVersion = sdkVersion;
        StatisticsReporter.pullUrl = pullUrl;
        StatisticsReporter.cdnType = cdnType;
        // A null request id becomes "unknown" so request_id always appears in the report. The
        // other fields are stored as given, and JSONObject.put with a null value leaves that key
        // out.
        if (requestId == null) {
            StatisticsReporter.requestId = "unknown";
        } else {
            StatisticsReporter.requestId = requestId;
        }
        StatisticsReporter.isp = isp;
        StatisticsReporter.deviceId = deviceId;
        StatisticsReporter.sessionId = sessionId;
        StatisticsReporter.network = network;
        StatisticsReporter.hardware = hardware;
    }

    public static void setPullUrl(final String pullUrl) {
        StatisticsReporter.pullUrl = pullUrl;
    }

    public static void setHardware(final boolean hardware) {
        StatisticsReporter.hardware = hardware;
    }

    /**
     * Runs on the calling thread and blocks on network I/O. On the Android main thread the
     * connection step throws, and that exception lands in the generic catch as an error callback.
     * Every metric array must hold at least one element.
     */
    public final void sendStatisticsLog(long[] printTime, String realVRes, int[] real_v_fpss, int[] real_p_v_fpss,
                                        int[] real_v_kbpss, int[] real_a_kbpss, int[] real_block_nums,
                                        int[] real_flush_buf_nums, ArrayList<String> blockTimes) {
        //日志服务
        try {
            URL url = new URL("http://stat.neliveplayer.example/sdkstats/report/type=4?version=1");

            JSONObject resultJson = new JSONObject();
            resultJson.put("device_id", deviceId);
            resultJson.put("session_id", sessionId);
            // Sends the OS release string with an "Android-" prefix, for example "Android-12".
            resultJson.put("platform", "Android-" + android.os.Build.VERSION.RELEASE);
            resultJson.put("manufacturer", Build.MODEL);
            resultJson.put("network", network);
            resultJson.put("isp", isp);
            resultJson.put("sdk_version", sdkVersion);
            resultJson.put("pull_url", pullUrl);
            resultJson.put("cdn_type", cdnType);
            resultJson.put("request_id", requestId);
            resultJson.put("create_time", createTime);
            resultJson.put("real_v_res", realVRes);

            // Sends hardware as the string "true" or "false", not as a JSON boolean.
            resultJson.put("hardware", hardware ? "true" : "false");
            // Joins values with ", ". For {5, 7, 9}: the builder starts with "5, ", the loop adds
            // "7, ", and the last append adds "9", giving "5, 7, 9". For {5}, the builder starts
            // empty and only "5" is appended. An empty array makes index length-1 equal -1, which
            // throws and ends in the error callback.
            StringBuilder temp = new StringBuilder(printTime.length > 1 ? Long.toString(printTime[0]) + ", " : "");
            for (int i = 1; i < printTime.length - 1; ++i) {
                temp.append(printTime[i]).append(", ");
            }
            temp.append(Long.toString(printTime[printTime.length - 1]));
            resultJson.put("print_time", temp.toString());

            // Each remaining int array uses the same first, middle and last join as print_time.
            temp = new StringBuilder(real_v_fpss.length > 1 ? Integer.toString(real_v_fpss[0]) + ", " : "");
            for (int i = 1; i < real_v_fpss.length - 1; ++i) {
                temp.append(real_v_fpss[i]).append(", ");
            }
            temp.append(real_v_fpss[real_v_fpss.length - 1]);
            resultJson.put("real_v_fps", temp.toString());

            temp = new StringBuilder(real_p_v_fpss.length > 1 ? Integer.toString(real_p_v_fpss[0]) + ", " : "");
            for (int i = 1; i < real_p_v_fpss.length - 1; ++i) {
                temp.append(real_p_v_fpss[i]).append(", ");
            }
            temp.append(real_p_v_fpss[real_p_v_fpss.length - 1]);
            resultJson.put("real_p_v_fps", temp.toString());

            temp = new StringBuilder(real_v_kbpss.length > 1 ? Integer.toString(real_v_kbpss[0]) + ", " : "");
            for (int i = 1; i < real_v_kbpss.length - 1; ++i) {
                temp.append(real_v_kbpss[i]).append(", ");
            }
            temp.append(real_v_kbpss[real_v_kbpss.length - 1]);
            resultJson.put("real_v_kbps", temp.toString());

            temp = new StringBuilder(real_a_kbpss.length > 1 ? Integer.toString(real_a_kbpss[0]) + ", " : "");
            for (int i = 1; i < real_a_kbpss.length - 1; ++i) {
                temp.append(real_a_kbpss[i]).append(", ");
            }
            temp.append(real_a_kbpss[real_a_kbpss.length - 1]);
            resultJson.put("real_a_kbps", temp.toString());

            temp = new StringBuilder(real_block_nums.length > 1 ? Integer.toString(real_block_nums[0]) + ", " : "");
            for (int i = 1; i < real_block_nums.length - 1; ++i) {
                temp.append(real_block_nums[i]).append(", ");
            }
            temp.append(real_block_nums[real_block_nums.length - 1]);
            resultJson.put("real_block_num", temp.toString());

            temp = new StringBuilder(real_flush_buf_nums.length > 1 ? Integer.toString(real_flush_buf_nums[0]) + ", " : "");
            for (int i = 1; i < real_flush_buf_nums.length - 1; ++i) {
                temp.append(real_flush_buf_nums[i]).append(", ");
            }
            temp.append(real_flush_buf_nums[real_flush_buf_nums.length - 1]);
            resultJson.put("real_flush_buf_num", temp.toString());

            temp = new StringBuilder();
            // Block times use an explicit size check instead, so an empty list yields "" and a
            // send error does not follow. For ["a", "b"]: "a", then ", ", no middle items, then
            // "b".
            if (blockTimes.size() > 0) {
                String[] blockTimeArray = blockTimes.toArray(new String[0]);
                temp.append(blockTimeArray[0]);
                if (blockTimes.size() >= 2) {
                    temp.append(", ");
                    for (int i = 1; i < blockTimes.size() - 1; ++i) {
                        temp.append(blockTimeArray[i]).append(", ");
                    }
                    temp.append(blockTimeArray[blockTimes.size() - 1]);
                }
            }
            resultJson.put("block_times", temp.toString());

            String jsonString = resultJson.toString();
            // JSONObject escapes "/" as "\/". Undoing the escape keeps URLs such as pull_url
            // readable in the sent body.
            jsonString = jsonString.replace("\\/", "/");

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                // Getting the output stream opens the connection and sends the request headers.
                // The finally block closes the stream even if the write fails.
                OutputStream os = urlConnection.getOutputStream();
                try {
                    // getBytes uses the platform default charset, which is UTF-8 on Android and so
                    // matches the declared content type.
                    os.write(jsonString.getBytes()); // 传入参数
                } finally {
                    os.close();
                }

                // Blocks until the server's status line arrives. A failure here is thrown as an
                // IOException.
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) { // 服务器返回响应码200
                    if (logger != null && logLevel <= Log.INFO) {
                        logger.log(Log.INFO, "send statistics log finished", "info");
                    }
                    // Only 200 counts as success. Any other status, including other 2xx codes,
                    // takes the error branch.
                    player.onStatisticsLogFinished();
                } else {
                    if (logger != null && logLevel <= Log.ERROR) {
                        logger.log(Log.ERROR, "test: in sendStatisticLog, response: " + responseCode, "error");
                    }
                    player.onStatisticsLogError();
                }
            } finally {
                // Releases the connection whatever the outcome, including when an exception
                // escapes to the outer catches.
                urlConnection.disconnect();
            }
        } catch (IOException e) {
            // Covers failures to connect, write or read the response. The player is notified
            // before the failure is logged.
            player.onStatisticsLogError();
            if (logger != null && logLevel <= Log.ERROR) {
                logger.log(Log.ERROR, "test: in sendLog, recv code is error: " + e.getMessage(), "error");
            }
        } catch (Exception e) {
            // Catches everything else, such as a JSONException or an index error from an empty
            // metric array, so the caller always receives exactly one callback.
            player.onStatisticsLogError();
            if (logger != null && logLevel <= Log.ERROR) {
                logger.log(Log.ERROR, "test: in sendLog, recv code is error2: " + e.getMessage(), "error");
            }
        }
    }
}
