/* Stand-in server: one request, with query, url-encoded form, multipart and JSON-body parameters read alike. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Req {
    public final HttpExchange ex;
    /** Method, host (lower case, no port), decoded path (kept whole: "//cctv/x" is no authority here). */
    public final String method, host, path;
    private final String rawPath, rawQuery;
    /** Parameter and file names are case-insensitive; later sources (form, multipart, JSON) override the query. */
    public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final Map<String, byte[]> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final byte[] body;
    /** The body when it is a JSON object, else null. */
    public JsonObject json;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
        String uri = ex.getRequestURI().toString();
        int q = uri.indexOf('?');
        rawPath = q < 0 ? uri : uri.substring(0, q);
        rawQuery = q < 0 ? "" : uri.substring(q + 1);
        path = dec(rawPath);
        form(rawQuery);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        }
        body = bo.toByteArray();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.contains("multipart/") && b.find()) multipart(b.group(1));
        else if (text.startsWith("{")) {
            try {
                json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet())
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } catch (RuntimeException e) {
                form(text);
            }
        } else form(text);
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) params.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Lenient: a part whose headers are not followed by a blank line holds a URL-encoded value (util.HttpUpload). */
    private void multipart(String boundary) {
        Pattern name = Pattern.compile("(?i)name=\"([^\"]*)\""), file = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            if (part.startsWith("--")) break;
            int pos = part.startsWith("\r\n") ? 2 : 0;
            String n = null;
            boolean isFile = false, blank = false;
            for (int e; (e = part.indexOf("\r\n", pos)) >= 0; pos = e + 2) {
                String line = part.substring(pos, e);
                if (line.isEmpty()) { pos = e + 2; blank = true; break; }
                if (!line.matches("[A-Za-z-]+:.*")) break;
                Matcher m = name.matcher(line);
                if (line.toLowerCase().startsWith("content-disposition") && m.find()) {
                    n = m.group(1);
                    isFile = file.matcher(line).find();
                }
            }
            if (n == null) continue;
            String v = part.substring(pos);
            if (isFile) files.put(n, (v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(StandardCharsets.ISO_8859_1));
            else {
                v = new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).replaceAll("[\r\n]+$", "");
                params.put(n, blank ? v : dec(v));
            }
        }
    }

    /** Parameter k, or "" when absent. */
    public String p(String k) {
        String v = params.get(k);
        return v == null ? "" : v;
    }

    public int i(String k, int def) {
        try {
            return Integer.parseInt(p(k).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Parameter k decoded from Base64 (see Store.b64), or null. */
    public String b64(String k) {
        return Store.b64(p(k));
    }

    /** This request's URL with parameter k set to v (for next-page links). */
    public String url(String k, String v) {
        StringBuilder q = new StringBuilder();
        boolean set = false;
        for (String kv : rawQuery.split("&")) {
            if (kv.isEmpty()) continue;
            boolean same = kv.split("=", 2)[0].equalsIgnoreCase(k);
            q.append(q.length() > 0 ? "&" : "").append(same ? kv.split("=", 2)[0] + "=" + enc(v) : kv);
            set |= same;
        }
        if (!set) q.append(q.length() > 0 ? "&" : "").append(k).append('=').append(enc(v));
        return "http://" + ex.getRequestHeaders().getFirst("Host") + rawPath + "?" + q;
    }

    private static String enc(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
