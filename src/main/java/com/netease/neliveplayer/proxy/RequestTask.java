/*
 * Runs one HTTP exchange, described by an HttpRequest, on whatever thread executes it. A non-null
 * body is sent as UTF-8 JSON. A 200 reply is read whole into request.response and passed to
 * callback.onComplete, while any other status or exception goes to callback.onError.
 */
package com.netease.neliveplayer.proxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends an HttpRequest (its body as JSON) and hands the answer of a 200 to its callback's
 * onComplete; any other status or failure goes to onError.
 */
final class RequestTask implements Runnable {
    private final HttpRequest request;

    RequestTask(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
            // Connecting and reading each wait up to 3000 ms; a timeout then reaches onError
            // through the exception path.
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            c.setRequestMethod(request.method);
            if (request.body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                c.getOutputStream().write(request.body.getBytes("UTF-8"));
            }
            // getResponseCode sends the request and waits for the status, so the body must already
            // be written above.
            int code = c.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                request.callback.onError("http " + code);
                return;
            }
            InputStream in = c.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                request.response = out.toString("UTF-8");
            } finally {
                in.close();
                c.disconnect();
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" instead of
            // passing null.
            request.callback.onError(String.valueOf(e.getMessage()));
            return;
        }
        // This call sits outside the try, so an exception thrown by onComplete is not reported
        // through onError.
        request.callback.onComplete(request.response);
    }
}
