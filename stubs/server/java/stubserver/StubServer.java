/*
 * Stand-in for the app's back-end servers (the ~70 placeholder hosts in stubs/hosts, ports 80 and 8080).
 * Every answer is computed from Store (seeded from stubs/server/data/*.json) and the request.
 *
 * Conventions for route authors:
 * - One class per area, e.g. QuoteRoutes, with `public static void register()` that calls
 *   Routes.add(route, "/path/one", "/other/path"). Add the class name to Routes.AREAS (names not yet
 *   written are skipped). Paths match case-insensitively, repeated '/' collapsed; prefix a path with a
 *   host ("app.example/cctv/x", no port) where two hosts give one path different meanings.
 * - A route gets a Req (Req.p/i/b64 read query, form, multipart and JSON parameters alike; Req.files
 *   holds uploaded files) and returns a String (text/plain, sent exactly), a JsonElement
 *   (application/json), a Routes.Raw (any type, e.g. Routes.html), or null (404).
 * - Rows live in Store tables (lists of JsonObject); fields starting with '_' are private and
 *   Store.pub() drops them. Lists: Routes.page(req, rows, "pagenum", size) gives {"data":[..],"url":next}.
 * - Requests run one at a time while holding the Store lock.
 * Unrouted GETs are answered from Store.files, then with a placeholder PNG for image paths.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {
    /** Bound servers are kept JVM-wide (system properties), so every Robolectric sandbox shares them;
     *  the sandbox that calls start() last gets its handler (and Store) installed. */
    private static final String KEY = "stubserver.servers";
    private static final HttpHandler HANDLER = StubServer::handle;

    public static void main(String[] args) {
        start();
        System.out.println("stub server on 127.0.0.1:80 and :8080");
    }

    public static synchronized void start() {
        Object[] g = (Object[]) System.getProperties().get(KEY);
        if (g != null && g[2] == HANDLER) return;
        try {
            if (g == null) {
                g = new Object[]{bind(80), bind(8080), null};
                System.getProperties().put(KEY, g);
            } else for (int i = 0; i < 2; i++) ((HttpServer) g[i]).removeContext("/");
            Routes.load();
            Store.get();
            for (int i = 0; i < 2; i++) ((HttpServer) g[i]).createContext("/", HANDLER);
            g[2] = HANDLER;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on 127.0.0.1:80/8080", e);
        }
    }

    private static HttpServer bind(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        return s;
    }

    private static void handle(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            Object out;
            synchronized (Store.get()) {
                Routes.Route route = Routes.find(r.host, r.path);
                out = route != null ? route.handle(r) : file(r);
            }
            if (out == null) System.err.println("stubserver 404: " + r.method + " " + r.host + r.path);
            if (out instanceof String) out = new Routes.Raw(200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            else if (out instanceof JsonElement) out = new Routes.Raw(200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            else if (out == null) out = new Routes.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            send(ex, (Routes.Raw) out);
        } catch (Throwable t) {
            t.printStackTrace();
            try { send(ex, new Routes.Raw(500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8))); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    /** A stored file (with Range support), or a placeholder PNG for an image path. */
    private static Object file(Req r) {
        byte[] b = Store.get().files.get(Routes.norm(r.path));
        String ext = r.path.substring(r.path.lastIndexOf('.') + 1).toLowerCase();
        boolean img = ext.matches("png|jpe?g|gif|bmp|webp");
        if (b == null) return img ? new Routes.Raw(200, "image/png", png(r.path.hashCode())) : null;
        String type = img ? "image/" + ext : ext.equals("pdf") ? "application/pdf" : ext.equals("apk")
                ? "application/vnd.android.package-archive" : ext.matches("mp3|amr|aac|m4a") ? "audio/" + ext : "application/octet-stream";
        String range = r.ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (from < b.length) {
                r.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (b.length - 1) + "/" + b.length);
                return new Routes.Raw(206, type, java.util.Arrays.copyOfRange(b, from, b.length));
            }
        }
        return new Routes.Raw(200, type, b);
    }

    private static void send(HttpExchange ex, Routes.Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(raw.status, head ? -1 : raw.bytes.length == 0 ? -1 : raw.bytes.length);
        if (head || raw.bytes.length == 0) return;
        try (OutputStream os = ex.getResponseBody()) { os.write(raw.bytes); }
    }

    /** A 16x16 solid PNG whose colour comes from seed. */
    static byte[] png(int seed) {
        try {
            int n = 16, rgb = (seed & 0x7f7f7f) + 0x404040;
            ByteArrayOutputStream px = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(px)) {
                for (int y = 0; y < n; y++) {
                    z.write(0);
                    for (int x = 0; x < n; x++) { z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb); }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(d, "IHDR", new byte[]{0, 0, 0, (byte) n, 0, 0, 0, (byte) n, 8, 2, 0, 0, 0});
            chunk(d, "IDAT", px.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
