/*
 * Stand-in server routes of the stock-detail area: the quote API POST /API/Stock answering
 * only the fields its "field" list names (stock-api, quotes, api and stockdata hosts), /API/KLine with plain, forward-
 * (_q) and back-adjusted (_h) prices, /API/StockWordCalculate, /API/StockMinuteDay, the news/notice/report/IR/Q&A lists
 * and details (a PDF notice's file is made and served at its "source" URL; a detail read is logged in table "newsreads").
 * The index ranking and the watchlist calls are QuoteRoutes'. Figures derive from table "stocks" (daily bars, shares,
 * eps, bvps, boards) and "stockinfo"/"news" (data/stock.json). Today is QuoteRoutes.Quote; a day's minute ticks,
 * five-level book and trade tape are made from it by a Random seeded with code and date, so the same data always gives
 * the same answer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class StockRoutes {
    public static void register() {
        Routes.add(StockRoutes::quote, "/API/Stock");
        Routes.add(StockRoutes::kline, "/API/KLine");
        Routes.add(StockRoutes::words, "/API/StockWordCalculate");
        Routes.add(StockRoutes::fiveDays, "/API/StockMinuteDay");
        String[][] lists = {{"zxgs", "/API/NewsStockList", "/API/NewsStockDetail"}, {"zxgg", "/API/NewsTopManagersList", "/API/NewsTopManagersDetail"},
                {"zxfm", "/api/NewsNegativeList", "/api/NewsNegativeDetail"}, {"report", "/API/reportStockList", "/API/ReportStockDetail"},
                {"dy", "/API/InvestorRelationsList", "/API/InvestorRelationsDetail"}, {"hdy", "/API/NewsInteract", null}};
        for (String[] l : lists) {
            Routes.add(r -> newsList(r, l[0]), l[1]);
            if (l[2] != null) Routes.add(r -> newsDetail(r, l[0]), l[2]);
        }
    }

    private static Store st() {
        return Store.get();
    }

    private static JsonObject stock(String code) {
        return st().find("stocks", "seccode", code);
    }

    private static JsonArray bars(JsonObject s) {
        return s.getAsJsonArray("bars");
    }

    private static double bar(JsonObject s, int i, int k) {
        return bars(s).get(i).getAsJsonArray().get(k).getAsDouble();
    }

    private static String date(JsonObject s, int i) {
        return bars(s).get(i).getAsJsonArray().get(0).getAsString();
    }

    /** The request body's array k (empty when absent). */
    private static JsonArray arr(Req r, String k) {
        return r.json != null && r.json.has(k) && r.json.get(k).isJsonArray() ? r.json.getAsJsonArray(k) : new JsonArray();
    }

    private static double num(JsonObject o, String f) {
        return o != null && o.has(f) ? o.get(f).getAsDouble() : 0;
    }

    /** v rounded half up to n decimals, as a JSON number. */
    private static JsonPrimitive round(double v, int n) {
        return new JsonPrimitive(BigDecimal.valueOf(Double.isFinite(v) ? v : 0).setScale(n, RoundingMode.HALF_UP));
    }

    private static double pct(double part, double whole) {
        return whole == 0 ? 0 : part / whole * 100;
    }

    /**
     * One trading day of a stock, from bar i: prices, volume (shares), amount (yuan) and the previous close (after a
     * dividend, the ex-date reference price). The last bar is today: QuoteRoutes.Quote (a halted stock's last close, no trades).
     */
    static final class Day {
        final String code, date;
        final int dec;
        final double open, high, low, price, yclose;
        final long vol, amount;

        Day(JsonObject s, int i) {
            QuoteRoutes.Quote q = i == bars(s).size() - 1 ? new QuoteRoutes.Quote(s) : null;
            code = Store.s(s, "seccode");
            dec = s.has("decimal") ? s.get("decimal").getAsInt() : 2;
            date = q == null ? date(s, i) : q.date;
            price = bar(s, i, 4);
            yclose = q != null && q.halted ? q.yclose : ref(s, i);
            open = q == null ? bar(s, i, 1) : q.open;
            high = q == null ? bar(s, i, 2) : q.high;
            low = q == null ? bar(s, i, 3) : q.low;
            vol = q == null ? (long) bar(s, i, 5) : q.vol;
            amount = q == null ? (long) bar(s, i, 6) : q.amount;
        }

        static Day today(JsonObject s) {
            return new Day(s, bars(s).size() - 1);
        }

        Random rnd(int salt) {
            return new Random((code + date).hashCode() * 31L + salt);
        }
    }

    /** The dividend [ex-date, cash, bonus ratio] of a stock on bar i's date, or null. */
    private static JsonArray dividend(JsonObject s, int i) {
        JsonObject info = st().find("stockinfo", "seccode", Store.s(s, "seccode"));
        if (info != null && info.has("divs")) for (JsonElement d : info.getAsJsonArray("divs"))
            if (d.getAsJsonArray().get(0).getAsString().equals(date(s, i))) return d.getAsJsonArray();
        return null;
    }

    /** Bar i's previous close: the close before it, less the dividend of an ex-date; bar 0 uses its open. */
    private static double ref(JsonObject s, int i) {
        if (i == 0) return bar(s, 0, 1);
        JsonArray d = dividend(s, i);
        double c = bar(s, i - 1, 4);
        return d == null ? c : (c - d.get(1).getAsDouble()) / (1 + d.get(2).getAsDouble());
    }

    // ---- minute ticks, book, tape ----

    /** Minute n (0..240) of the A-share day as HHMM: 09:30..11:30, then 13:00..14:59. */
    private static int hhmm(int n) {
        int m = 570 + n + (n >= 121 ? 89 : 0);
        return m / 60 * 100 + m % 60;
    }

    /**
     * The day's 241 minutes [HHMM, price, cumulative volume, cumulative amount]: the price runs from the open through
     * the low and high (the high first on a falling day) to the close with small seeded steps inside the range; the
     * volume (whole lots, more near the open and close) adds up to the day's volume, the amount to the day's amount.
     */
    static double[][] minutes(Day d) {
        Random r = d.rnd(1);
        int n = 241;
        boolean up = d.price >= d.open;
        int[] at = {0, 20 + r.nextInt(70), 130 + r.nextInt(90), n - 1};
        double[] val = {d.open, up ? d.low : d.high, up ? d.high : d.low, d.price};
        double[][] m = new double[n][4];
        double[] w = new double[n];
        double sw = 0, raw = 0;
        for (int i = 0, k = 0; i < n; i++) {
            while (i > at[k + 1]) k++;
            double p = val[k] + (val[k + 1] - val[k]) * (i - at[k]) / Math.max(1, at[k + 1] - at[k]);
            if (i != at[k] && i != at[k + 1]) p += (r.nextDouble() - 0.5) * (d.high - d.low) * 0.15;
            m[i][0] = hhmm(i);
            m[i][1] = round(Math.max(d.low, Math.min(d.high, p)), d.dec).getAsDouble();
            w[i] = 1 + 2 * StrictMath.exp(-i / 15.0) + StrictMath.exp((i - n + 1) / 15.0) + 0.5 * r.nextDouble();
            sw += w[i];
        }
        long lots = d.vol / 100, left = lots;
        double[] v = new double[n];
        for (int i = 0; i < n; i++) {
            v[i] = i == n - 1 ? left * 100 : Math.floor(lots * w[i] / sw) * 100;
            left -= (long) v[i] / 100;
            raw += v[i] * m[i][1];
        }
        double k = raw > 0 ? d.amount / raw : 0, cv = 0, ca = 0;
        for (int i = 0; i < n; i++) {
            m[i][2] = cv += v[i];
            m[i][3] = ca += v[i] * m[i][1] * k;
        }
        return m;
    }

    /** Minute rows {time, price, vol, avprice}, vol cumulative from base. */
    private static JsonArray minuteRows(Day d, double base) {
        JsonArray a = new JsonArray();
        for (double[] m : minutes(d)) {
            JsonObject o = new JsonObject();
            o.addProperty("time", (int) m[0]);
            o.add("price", round(m[1], d.dec));
            o.addProperty("vol", (long) (base + m[2]));
            o.add("avprice", round(m[2] > 0 ? m[3] / m[2] : m[1], 3));
            a.add(o);
        }
        return a;
    }

    /** Five bids [price, vol] (bid 1 at the last price, one tick apart) then five asks from one tick above; seeded lots. */
    static long[][] book(Day d) {
        Random r = d.rnd(2);
        long lot = Math.max(2, d.vol / 100 / 2400);
        long[][] b = new long[10][2];
        for (int k = 0; k < 10; k++) {
            b[k][0] = Math.round(d.price * Math.pow(10, d.dec)) + (k < 5 ? -k : k - 4);
            b[k][1] = (lot / 2 + (long) (r.nextDouble() * lot)) * 100;
        }
        return b;
    }

    private static JsonArray levels(Day d, long[][] b, int from) {
        JsonArray a = new JsonArray();
        for (int k = from; k < from + 5; k++) {
            JsonObject o = new JsonObject();
            o.add("price", round(b[k][0] / Math.pow(10, d.dec), d.dec));
            o.addProperty("vol", b[k][1]);
            a.add(o);
        }
        return a;
    }

    /** The last 20 trades, newest first: two a minute from 14:59 back, half the minute's volume each; bs 0 = buy on an uptick. */
    private static JsonArray deals(Day d) {
        double[][] m = minutes(d);
        JsonArray a = new JsonArray();
        for (int k = 0; k < 20; k++) {
            int i = m.length - 1 - k / 2;
            long vol = Math.max(100, Math.round((m[i][2] - (i > 0 ? m[i - 1][2] : 0)) / 200) * 100);
            int t = (int) m[i][0];
            JsonObject o = new JsonObject();
            o.addProperty("time", (t / 100 * 60 + t % 100) * 60 + (k % 2 == 0 ? 50 : 20));
            o.add("price", round(m[i][1], d.dec));
            o.addProperty("vol", vol);
            o.addProperty("amount", Math.round(vol * m[i][1]));
            o.addProperty("bs", i > 0 && m[i][1] < m[i - 1][1] ? 1 : 0);
            a.add(o);
        }
        return a;
    }

    // ---- the quote API ----

    /** /API/Stock: {"stock":[one object per symbol, in order, with only the requested fields it has]}. */
    static Object quote(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement c : arr(r, "symbol")) {
            JsonObject s = stock(c.getAsString()), o = new JsonObject();
            for (JsonElement f : arr(r, "field")) {
                JsonElement v = s == null ? null : field(s, f.getAsString());
                if (v != null) o.add(f.getAsString(), v);
            }
            if (s == null) o.addProperty("symbol", c.getAsString());
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("stock", out);
        return o;
    }

    private static JsonElement field(JsonObject s, String f) {
        Day d = Day.today(s);
        JsonObject info = st().find("stockinfo", "seccode", d.code), o = new JsonObject();
        double total = num(s, "total"), flt = num(s, "float");
        switch (f) {
            case "symbol": return new JsonPrimitive(d.code);
            case "name": return new JsonPrimitive(Store.s(s, "secname"));
            case "decimal": return new JsonPrimitive(d.dec);
            case "price": return round(d.price, d.dec);
            case "open": return round(d.open, d.dec);
            case "high": return round(d.high, d.dec);
            case "low": return round(d.low, d.dec);
            case "yclose": return round(d.yclose, d.dec);
            case "vol": return new JsonPrimitive(d.vol);
            case "amount": return new JsonPrimitive(d.amount);
            case "risefall": return round(d.price - d.yclose, d.dec);
            case "increase": return round(pct(d.price - d.yclose, d.yclose), 2);
            case "amplitude": return round(pct(d.high - d.low, d.yclose), 2);
            case "exchangerate": return round(pct(d.vol, flt), 2);
            case "marketvalue": return round(d.price * total, 0);
            case "flowmarketvalue": return round(d.price * flt, 0);
            case "pe": return round(num(s, "eps") == 0 ? 0 : d.price / num(s, "eps"), 2);
            case "pb": return round(num(s, "bvps") == 0 ? 0 : d.price / num(s, "bvps"), 2);
            case "buy": return levels(d, book(d), 0);
            case "sell": return levels(d, book(d), 5);
            case "bookdiffer": case "bookrate": {
                long bid = 0, ask = 0;
                long[][] b = book(d);
                for (int k = 0; k < 10; k++) if (k < 5) bid += b[k][1]; else ask += b[k][1];
                return f.equals("bookdiffer") ? new JsonPrimitive(bid - ask) : round(pct(bid - ask, bid + ask), 2);
            }
            case "minute": return minuteRows(d, 0);
            case "deal": return deals(d);
            case "analyse": return analyse(s, d);
            case "industry": case "concept": case "region": {
                JsonArray a = new JsonArray();
                for (JsonObject b : st().where("stocks", "kind", f)) {
                    boolean member = b.has("members") && b.getAsJsonArray("members").contains(new JsonPrimitive(d.code));
                    if (!member && !(s.has("boards") && s.getAsJsonArray("boards").contains(b.get("seccode")))) continue;
                    JsonObject x = new JsonObject();
                    x.addProperty("symbol", Store.s(b, "seccode"));
                    x.addProperty("name", Store.s(b, "secname"));
                    a.add(x);
                }
                return a;
            }
            case "capital":
                if (total == 0) return null;
                o.addProperty("total", (long) total);
                o.addProperty("a", (long) flt);
                o.add("arate", round(pct(flt, total), 2));
                return o;
            case "finance": {
                if (info == null || !info.has("finance")) return null;
                o = info.getAsJsonObject("finance").deepCopy();
                double eps = num(s, "eps"), bvps = num(s, "bvps");
                o.addProperty("persearning", eps);
                o.addProperty("pernetasset", bvps);
                o.add("nprofit", round(eps * total, 0));
                o.add("ccfo", round(num(o, "perccfo") * total, 0));
                o.add("totalownersequity", round(bvps * total, 0));
                o.add("totalliabilities", round(num(o, "totalassets") - bvps * total, 0));
                return o;
            }
            case "shareholder": {
                if (info == null || !info.has("top10")) return null;
                double pos = 0;
                for (JsonElement h : info.getAsJsonArray("top10")) pos += num(h.getAsJsonObject(), "pct");
                o.add("count", info.get("holders"));
                o.add("pos", round(pos, 2));
                return o;
            }
            case "top10shareholder":
                if (info == null || !info.has("top10")) return null;
                o.add("list", info.get("top10"));
                return o;
            case "word": case "events": case "company":
                return info == null ? null : info.get(f.equals("word") ? "words" : f);
            default: return null;
        }
    }

    /** The analysis rows, from the bars: the run of rises or falls, the 5-day average, the volume ratio and the valuation. */
    private static JsonArray analyse(JsonObject s, Day d) {
        JsonArray a = new JsonArray();
        int n = bars(s).size(), run = 0;
        boolean up = d.price >= d.yclose;
        while (run < n - 1 && (bar(s, n - 1 - run, 4) >= ref(s, n - 1 - run)) == up) run++;
        double from = ref(s, n - Math.max(1, run)), ma = 0, mv = 0;
        for (int i = Math.max(0, n - 5); i < n; i++) ma += bar(s, i, 4) / Math.min(5, n);
        for (int i = Math.max(0, n - 6); i < n - 1; i++) mv += bar(s, i, 5) / Math.min(5, n - 1);
        String f2 = "%." + d.dec + "f";
        note(a, "走势", String.format(Locale.ROOT, "连续%d日%s，累计%s%.2f%%", run, up ? "上涨" : "下跌", up ? "涨幅" : "跌幅", Math.abs(pct(d.price - from, from))));
        note(a, "均线", String.format(Locale.ROOT, "收盘价" + f2 + "，%s5日均价" + f2, d.price, d.price >= ma ? "高于" : "低于", ma));
        if (mv > 0) note(a, "量能", String.format(Locale.ROOT, "成交量为前5日均量的%.2f倍，%s", d.vol / mv, d.vol >= mv ? "放量" : "缩量"));
        if (num(s, "eps") * num(s, "bvps") != 0) note(a, "估值", String.format(Locale.ROOT, "市盈率%.2f倍，市净率%.2f倍", d.price / num(s, "eps"), d.price / num(s, "bvps")));
        return a;
    }

    private static void note(JsonArray a, String title, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("content", content);
        a.add(o);
    }

    /** /API/KLine: {"stock":{symbol, name, history:[daily rows, newest first for order -1, rows start..end]}}. */
    static Object kline(Req r) {
        JsonObject s = stock(r.p("symbol")), st = new JsonObject(), out = new JsonObject();
        out.add("stock", st);
        if (s == null) return out;
        List<JsonObject> rows = new ArrayList<>();
        int n = bars(s).size(), dec = s.has("decimal") ? s.get("decimal").getAsInt() : 2;
        double[] fwd = new double[n], back = new double[n];
        fwd[n - 1] = 1;
        for (int i = n - 1; i > 0; i--) fwd[i - 1] = fwd[i] * (dividend(s, i) == null ? 1 : ref(s, i) / bar(s, i - 1, 4));
        back[0] = 1;
        for (int i = 1; i < n; i++) back[i] = back[i - 1] * (dividend(s, i) == null ? 1 : bar(s, i - 1, 4) / ref(s, i));
        for (int i = 0; i < n; i++) {
            JsonObject o = new JsonObject();
            for (JsonElement e : arr(r, "field")) {
                String f = e.getAsString(), base = f.replaceAll("_[qh]$", "");
                double k = f.endsWith("_q") ? fwd[i] : f.endsWith("_h") ? back[i] : 1;
                int col = Arrays.asList("", "open", "high", "low", "price").indexOf(base);
                if (f.equals("date")) o.addProperty("date", date(s, i));
                else if (f.equals("vol")) o.addProperty("vol", (long) bar(s, i, 5));
                else if (col > 0) o.add(f, round(bar(s, i, col) * k, dec));
                else if (base.equals("yclose")) o.add(f, round(ref(s, i) * k, dec));
            }
            rows.add(o);
        }
        if (r.i("order", -1) < 0) Collections.reverse(rows);
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, r.i("start", 0)); i < Math.min(rows.size(), r.i("end", rows.size())); i++) page.add(rows.get(i));
        st.addProperty("symbol", Store.s(s, "seccode"));
        st.addProperty("name", Store.s(s, "secname"));
        st.add("history", page);
        return out;
    }

    /** /API/StockMinuteDay: the last count days oldest first, each {date, yclose, open, price, minute}, volume cumulative over them. */
    static Object fiveDays(Req r) {
        JsonObject s = stock(r.p("symbol")), out = new JsonObject();
        JsonArray list = new JsonArray();
        out.add("list", list);
        if (s == null) return out;
        int n = bars(s).size();
        double base = 0;
        for (int i = Math.max(0, n - r.i("count", 5)); i < n; i++) {
            Day d = new Day(s, i);
            JsonObject o = new JsonObject();
            o.addProperty("date", d.date.replaceAll("(\\d{4})(\\d\\d)(\\d\\d)", "$1-$2-$3"));
            o.add("yclose", round(d.yclose, d.dec));
            o.add("open", round(d.open, d.dec));
            o.add("price", round(d.price, d.dec));
            o.add("minute", minuteRows(d, base));
            base += d.vol;
            list.add(o);
        }
        return out;
    }

    /** /API/StockWordCalculate: for each word, the stocks that carry it by today's change, the leading one first. */
    static Object words(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement w : arr(r, "searchkey")) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject i : st().table("stockinfo"))
                if (i.has("words") && i.getAsJsonArray("words").contains(w) && stock(Store.s(i, "seccode")) != null) l.add(stock(Store.s(i, "seccode")));
            if (l.isEmpty()) continue;
            l.sort(Comparator.comparingDouble(s -> -increase(s)));
            JsonArray a = new JsonArray();
            for (JsonObject s : l) {
                JsonObject o = new JsonObject();
                o.addProperty("seccode", Store.s(s, "seccode"));
                o.addProperty("name", Store.s(s, "secname"));
                a.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("name", w);
            o.add("list", a);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static double increase(JsonObject s) {
        Day d = Day.today(s);
        return pct(d.price - d.yclose, d.yclose);
    }

    // ---- news, notices, research, Q&A ----

    private static String day(JsonObject n) {
        return Store.s(n, n.has("releasedate") ? "releasedate" : "questondate");
    }

    /** A list: {"count":all matches, "list" (or "report"):[rows start..end, newest first, only the "filed" fields]}. */
    static Object newsList(Req r, String kind) {
        JsonObject q = r.json != null && r.json.has("querydate") ? r.json.getAsJsonObject("querydate") : new JsonObject();
        String from = q.has("StartDate") ? q.get("StartDate").getAsString() : "0", to = q.has("EndDate") ? q.get("EndDate").getAsString() : "99999999";
        List<String> codes = new ArrayList<>();
        for (JsonElement c : arr(r, "symbol")) codes.add(c.getAsString());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : st().where("news", "kind", kind)) {
            String d = day(n).replaceAll("\\D", "").substring(0, 8);
            if (codes.contains(Store.s(n, "symbol")) && d.compareTo(from) >= 0 && d.compareTo(to) <= 0) rows.add(n);
        }
        rows.sort(Comparator.comparing(StockRoutes::day).reversed());
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, r.i("start", 0)); i < Math.min(rows.size(), r.i("end", 10)); i++) {
            JsonObject n = rows.get(i), o = new JsonObject();
            for (JsonElement f : arr(r, "filed")) {
                String k = f.getAsString();
                if (k.equals("name")) o.addProperty("name", Store.s(stock(Store.s(n, "symbol")), "secname"));
                else if (n.has(k)) o.add(k, n.get(k));
            }
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", rows.size());
        o.add(kind.equals("report") ? "report" : "list", a);
        return o;
    }

    /** A detail: {"list" (or "report"):[{the "filed" fields}]}; a PDF notice's source is the URL of its file. Logs the read. */
    static Object newsDetail(Req r, String kind) {
        JsonArray a = new JsonArray();
        for (JsonObject n : st().where("news", "id", r.p("id"))) {
            if (!Store.s(n, "kind").equals(kind)) continue;
            JsonObject o = new JsonObject();
            for (JsonElement f : arr(r, "filed")) {
                String k = f.getAsString();
                o.addProperty(k, k.equals("source") && num(n, "pages") > 0 ? pdf(n) : Store.s(n, k));
            }
            a.add(o);
            JsonObject read = new JsonObject();
            read.addProperty("UserID", r.p("userid"));
            read.addProperty("id", Store.s(n, "id"));
            read.addProperty("RegTime", Store.now());
            st().add("newsreads", read);
        }
        JsonObject o = new JsonObject();
        o.add(kind.equals("report") ? "report" : "list", a);
        return o;
    }

    /** Makes the notice's PDF (one page per "pages", each naming the notice) under /pdf/<id>.pdf and returns its URL. */
    private static String pdf(JsonObject n) {
        String path = "/pdf/" + Store.s(n, "id") + ".pdf";
        int pages = (int) num(n, "pages");
        List<String> objs = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add(null);
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int p = 1; p <= pages; p++) {
            String text = "BT /F1 14 Tf 72 720 Td (Notice " + Store.s(n, "id") + " " + Store.s(n, "releasedate").substring(0, 10) + " page " + p + "/" + pages + ") Tj ET";
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (objs.size() + 2) + " 0 R >>");
            kids.append(objs.size()).append(" 0 R ");
            objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        objs.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        write(b, "%PDF-1.4\n");
        for (int i = 0; i < objs.size(); i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", b.size()));
            write(b, (i + 1) + " 0 obj\n" + objs.get(i) + "\nendobj\n");
        }
        int at = b.size();
        write(b, xref + "trailer\n<< /Size " + (objs.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + at + "\n%%EOF\n");
        st().files.put(Routes.norm(path), b.toByteArray());
        return "http://quotes.example" + path;
    }

    private static void write(ByteArrayOutputStream b, String s) {
        byte[] x = s.getBytes(StandardCharsets.ISO_8859_1);
        b.write(x, 0, x.length);
    }
}
