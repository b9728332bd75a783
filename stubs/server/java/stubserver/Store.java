/*
 * Stand-in server: the one in-memory store behind every answer. Seed: each stubs/server/data/*.json (one file
 * per area) is a JSON object whose array members are appended to the table of that name and whose object
 * members go into `settings`. Rows are JsonObjects; fields starting with '_' are private to the server.
 * Tables used so far: users, follows, popups, stocks, sms, qr, purchases. Uploaded and generated files: `files`
 * (key: lower-case path), served on any host.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

public final class Store {
    public static final String DATA_DIR = "stubs/server/data";
    private static Store store;

    public final Map<String, List<JsonObject>> tables = new HashMap<>();
    public final JsonObject settings = new JsonObject();
    public final Map<String, byte[]> files = new HashMap<>();

    public static synchronized Store get() {
        if (store == null) {
            store = new Store();
            store.reset();
        }
        return store;
    }

    /** Drops all changes and loads the seed files again (for tests). */
    public synchronized void reset() {
        tables.clear();
        files.clear();
        for (String k : new ArrayList<>(settings.keySet())) settings.remove(k);
        File[] seed = new File(DATA_DIR).listFiles((d, n) -> n.endsWith(".json"));
        if (seed == null) System.err.println("stubserver: no seed data in " + new File(DATA_DIR).getAbsolutePath());
        else Arrays.sort(seed);
        for (File f : seed == null ? new File[0] : seed) {
            try (Reader in = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                for (Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonArray()) settings.add(e.getKey(), e.getValue());
                    else for (JsonElement row : e.getValue().getAsJsonArray()) table(e.getKey()).add(row.getAsJsonObject());
                }
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("seed file " + f, e);
            }
        }
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows whose field equals value (as text). */
    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) if (s(o, field).equals(value)) out.add(o);
        return out;
    }

    public synchronized JsonObject find(String table, String field, String value) {
        List<JsonObject> l = where(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public synchronized JsonObject add(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    /** 1 + the largest number in field over the table. */
    public synchronized int nextId(String table, String field) {
        int max = 0;
        for (JsonObject o : table(table)) {
            try {
                max = Math.max(max, Integer.parseInt(s(o, field)));
            } catch (NumberFormatException ignored) { }
        }
        return max + 1;
    }

    /** The user with this UserID, else the one whose bound Phone it is, else null. */
    public synchronized JsonObject user(String idOrPhone) {
        JsonObject u = find("users", "UserID", idOrPhone);
        return u != null || idOrPhone.isEmpty() ? u : find("users", "Phone", idOrPhone);
    }

    /** Test-only: records that user bought productId (an area-prefixed id, e.g. "lesson:3"). The app has no way to. */
    public synchronized void addPurchase(String user, String productId) {
        JsonObject p = new JsonObject();
        p.addProperty("UserID", user);
        p.addProperty("ProductID", productId);
        add("purchases", p);
    }

    public synchronized boolean bought(String user, String productId) {
        for (JsonObject p : where("purchases", "UserID", user)) if (s(p, "ProductID").equals(productId)) return true;
        return false;
    }

    /** Test-only: makes /appdown/updateup.json offer this version (the seed offers the app's own, 1 / "1.0"). */
    public synchronized void offerUpdate(int versionCode, String versionName) {
        JsonObject u = settings.getAsJsonObject("update");
        u.addProperty("versionCode", versionCode);
        u.addProperty("versionName", versionName);
        u.addProperty("version", versionName);
    }

    /** Test-only: opens a pending PC sign-in, as the web page's QR code would; returns its GUID. */
    public synchronized String newQrLogin() {
        JsonObject q = new JsonObject();
        q.addProperty("GUID", UUID.randomUUID().toString());
        q.addProperty("_time", new Date().getTime());
        q.addProperty("_state", "new");
        return s(add("qr", q), "GUID");
    }

    /** A copy without the private '_' fields. */
    public static JsonObject pub(JsonObject row) {
        JsonObject o = new JsonObject();
        for (Entry<String, JsonElement> e : row.entrySet()) if (!e.getKey().startsWith("_")) o.add(e.getKey(), e.getValue());
        return o;
    }

    public static JsonArray pub(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(pub(o));
        return a;
    }

    /** Field f as text ("" when absent or null). */
    public static String s(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Wall-clock time (java.util.Date, not the Robolectric clock). */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decodes the client's Base64 text leniently: line breaks dropped, ' ' read as '+' (a raw '+' in a query),
     * '-' read as '=' padding or '+' (RegistActivity replaces both), whichever decodes canonically to clean text. Null if none does.
     */
    public static String b64(String s) {
        s = s.replaceAll("[\\r\\n\\t]", "").replace(' ', '+');
        for (int p = 2; p >= 0; p--) {
            int n = s.length();
            if (n < p || !s.substring(n - p).matches("[-=]*")) continue;
            String t = s.substring(0, n - p).replace('-', '+') + "==".substring(0, p);
            try {
                byte[] b = Base64.getDecoder().decode(t);
                String v = new String(b, StandardCharsets.UTF_8);
                if (Base64.getEncoder().encodeToString(b).equals(t) && !v.matches("(?s).*[\\x00-\\x08\\x0b\\x0c\\x0e-\\x1f\\x7f\\ufffd].*")) return v;
            } catch (IllegalArgumentException ignored) { }
        }
        return null;
    }
}
