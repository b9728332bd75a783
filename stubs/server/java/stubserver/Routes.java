/* Stand-in server: the route table (see the conventions at the top of StubServer.java). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Routes {
    /** Area classes in package stubserver, each with `public static void register()`; absent ones are skipped. */
    static final String[] AREAS = {"AccountRoutes", "HomeRoutes", "QuoteRoutes", "StockRoutes", "LiveRoutes",
            "QuesRoutes", "ProductRoutes", "MessageRoutes"};

    public interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A reply with its own status and content type. */
    public static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        public Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final Map<String, Route> MAP = new HashMap<>();

    static synchronized void load() {
        if (!MAP.isEmpty()) return;
        for (String a : AREAS) {
            try {
                Class.forName("stubserver." + a).getMethod("register").invoke(null);
            } catch (ClassNotFoundException ignored) {
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(a, e);
            }
        }
    }

    /** Registers r under each path ("/a/b", or "host/a/b" for one host only). */
    public static void add(Route r, String... paths) {
        for (String p : paths) MAP.put(norm(p), r);
    }

    static Route find(String host, String path) {
        Route r = MAP.get(norm(host + "/" + path));
        return r != null ? r : MAP.get(norm(path));
    }

    static String norm(String p) {
        return p.toLowerCase().replaceAll("/{2,}", "/").replaceAll("(.)/$", "$1");
    }

    public static Raw html(String s) {
        return new Raw(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** {"data": a}. */
    public static JsonObject data(JsonElement a) {
        JsonObject o = new JsonObject();
        o.add("data", a);
        return o;
    }

    /** Page `pageParam` (from 1) of rows, `size` a page: {"data":[public rows],"url":"<next page URL or empty>"}. */
    public static JsonObject page(Req r, List<JsonObject> rows, String pageParam, int size) {
        int n = Math.max(1, r.i(pageParam, 1));
        JsonArray data = new JsonArray();
        for (int i = (n - 1) * size; i < Math.min(rows.size(), n * size); i++) data.add(Store.pub(rows.get(i)));
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("url", rows.size() > n * size ? r.url(pageParam, String.valueOf(n + 1)) : "");
        return o;
    }
}
