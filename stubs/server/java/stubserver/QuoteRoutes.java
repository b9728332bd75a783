/*
 * Stand-in server routes of the quote area: index and watchlist
 * quotes, board and stock rankings, board members, the code list for search, and the watchlist itself (table
 * "watchlist"; the stock detail screen uses the same calls). Quotes derive from the daily bars of
 * table "stocks" through Quote, which StockRoutes uses too. Quote rows ("Q") are strings: price, zhangdie, zhangdiefu
 * (percent, "-" when down), zhenfu, date; istingpai 1 = halted.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToDoubleFunction;

public final class QuoteRoutes {
    private static final String SVC = "/StockApi/AppService/";

    public static void register() {
        Routes.add(QuoteRoutes::symbols, SVC + "GetZhiShuList", SVC + "GetZiXuanGuList");
        Routes.add(QuoteRoutes::boards, SVC + "GetBanKuanOrder");
        Routes.add(QuoteRoutes::codeOrder, SVC + "GetCodeOrder");
        Routes.add(QuoteRoutes::board, SVC + "GetBanKuanInfoAndCodeList");
        Routes.add(r -> table(ranked(members(r.p("symbol"), true), q -> q.increase, r.p("order").equals("asc"), r.i("top", 20))),
                SVC + "GetZhiShuCodeOrder");
        Routes.add(QuoteRoutes::codes, SVC + "GetCodeInfo");
        Routes.add(QuoteRoutes::watchlist, "/api/Stock/GetOptionalStock");
        Routes.add(QuoteRoutes::add, "/app/Stock/AddOptionalStock");
        Routes.add(r -> st().table("watchlist").remove(listed(r)) ? "1" : "0", "/app/Stock/DeleteOptStk");
        Routes.add(r -> listed(r) != null ? "1" : "0", "/app/Stock/ExistsOplStk");
    }

    /**
     * Today's quote of a "stocks" row, from its daily bars [yyyyMMdd, open, high, low, close, vol, amount] (oldest first):
     * the last bar is today's and the one before gives yclose. A row with no bar on the market's last day is halted:
     * its price is its last close, unchanged, with no volume.
     */
    public static final class Quote {
        /** The market's last day, yyyyMMdd. */
        public final String date;
        public final double open, high, low, price, yclose, risefall, increase, amplitude;
        public final long vol, amount;
        public final boolean halted;

        public Quote(JsonObject stock) {
            JsonArray bars = stock.getAsJsonArray("bars");
            JsonArray t = bars.get(bars.size() - 1).getAsJsonArray();
            date = lastDay();
            halted = !t.get(0).getAsString().equals(date);
            price = t.get(4).getAsDouble();
            yclose = halted ? price : bars.size() > 1 ? bars.get(bars.size() - 2).getAsJsonArray().get(4).getAsDouble() : t.get(1).getAsDouble();
            open = halted ? price : t.get(1).getAsDouble();
            high = halted ? price : t.get(2).getAsDouble();
            low = halted ? price : t.get(3).getAsDouble();
            vol = halted ? 0 : t.get(5).getAsLong();
            amount = halted ? 0 : t.get(6).getAsLong();
            risefall = price - yclose;
            increase = risefall / yclose * 100;
            amplitude = (high - low) / yclose * 100;
        }

        private static String lastDay() {
            String d = "";
            for (JsonObject s : st().table("stocks")) {
                JsonArray bars = s.getAsJsonArray("bars");
                String b = bars.get(bars.size() - 1).getAsJsonArray().get(0).getAsString();
                if (b.compareTo(d) > 0) d = b;
            }
            return d;
        }
    }

    private static Store st() {
        return Store.get();
    }

    private static JsonObject stock(String code) {
        return st().find("stocks", "seccode", code);
    }

    private static JsonObject table(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("Table", e);
        return o;
    }

    /** v rounded half up to n decimals ("0.00", never "-0.00"). */
    private static String fmt(double v, int n) {
        return BigDecimal.valueOf(v).setScale(n, RoundingMode.HALF_UP).toPlainString();
    }

    /** The Q row of a "stocks" row. */
    static JsonObject row(JsonObject s) {
        Quote q = new Quote(s);
        int dec = s.has("decimal") ? s.get("decimal").getAsInt() : 2;
        JsonObject o = new JsonObject();
        o.addProperty("seccode", Store.s(s, "seccode"));
        o.addProperty("secname", Store.s(s, "secname"));
        o.addProperty("price", fmt(q.price, dec));
        o.addProperty("zhangdie", fmt(q.risefall, dec));
        o.addProperty("zhangdiefu", fmt(q.increase, 2));
        o.addProperty("zhenfu", fmt(q.amplitude, 2));
        o.addProperty("istingpai", q.halted ? 1 : 0);
        o.addProperty("date", q.date.replaceAll("(\\d{4})(\\d\\d)(\\d\\d)", "$1-$2-$3"));
        return o;
    }

    /** The "stocks" rows of kind (a regex), halted ones left out unless withHalted. */
    private static List<JsonObject> kind(String kind, boolean withHalted) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : st().table("stocks")) if (Store.s(s, "kind").matches(kind) && (withHalted || !new Quote(s).halted)) l.add(s);
        return l;
    }

    /** The member stocks of an index or board (none for others), halted ones left out unless withHalted. */
    private static List<JsonObject> members(String code, boolean withHalted) {
        List<JsonObject> l = new ArrayList<>();
        JsonObject s = stock(code), m;
        if (s != null && s.has("members")) for (JsonElement c : s.getAsJsonArray("members"))
            if ((m = stock(c.getAsString())) != null && (withHalted || !new Quote(m).halted)) l.add(m);
        return l;
    }

    /** The first top of the rows sorted by key (descending unless asc), as Q rows. */
    private static JsonArray ranked(List<JsonObject> rows, ToDoubleFunction<Quote> key, boolean asc, int top) {
        List<JsonObject> l = new ArrayList<>(rows);
        Comparator<JsonObject> c = Comparator.comparingDouble(s -> key.applyAsDouble(new Quote(s)));
        l.sort(asc ? c : c.reversed());
        JsonArray a = new JsonArray();
        for (JsonObject s : l.subList(0, Math.max(0, Math.min(top, l.size())))) a.add(row(s));
        return a;
    }

    /** GetZhiShuList / GetZiXuanGuList: Q rows of Symbols (comma-separated), in that order; unknown codes left out. */
    static Object symbols(Req r) {
        JsonArray a = new JsonArray();
        for (String c : r.p("Symbols").split(",")) if (stock(c.trim()) != null) a.add(row(stock(c.trim())));
        return table(a);
    }

    /** GetBanKuanOrder: type 1 industry, 2 concept boards by change %, each with its leading trading member. */
    static Object boards(Req r) {
        JsonArray a = ranked(kind(r.p("type").equals("1") ? "industry" : r.p("type").equals("2") ? "concept" : "-", true),
                q -> q.increase, r.p("order").equals("asc"), r.i("top", 10));
        for (JsonElement b : a) {
            JsonArray lead = ranked(members(Store.s(b.getAsJsonObject(), "seccode"), false), q -> q.increase, false, 1);
            if (lead.size() > 0) b.getAsJsonObject().add("lingzhangmodel", lead.get(0));
        }
        return table(a);
    }

    /** GetCodeOrder: the requested lists of zfb (gainers), dfb (losers), zhenfb (amplitude) among trading stocks. */
    static Object codeOrder(Req r) {
        JsonObject o = new JsonObject();
        List<JsonObject> stocks = kind("stock", false);
        int top = r.i("top", 10);
        for (String k : r.p("order").split(",")) {
            if (k.equals("zfb")) o.add("zhangfubang", ranked(stocks, q -> q.increase, false, top));
            if (k.equals("dfb")) o.add("diefubang", ranked(stocks, q -> q.increase, true, top));
            if (k.equals("zhenfb")) o.add("zhenfubang", ranked(stocks, q -> q.amplitude, false, top));
        }
        return table(o);
    }

    /** GetBanKuanInfoAndCodeList: the board's quote, its members' up/down/flat counts and the members by change %. */
    static Object board(Req r) {
        JsonObject b = stock(r.p("Symbol"));
        if (b == null || !Store.s(b, "kind").matches("industry|concept|region")) return table(new JsonObject());
        JsonObject o = row(b);
        int up = 0, down = 0;
        JsonArray members = ranked(members(r.p("Symbol"), true), q -> q.increase, r.p("Order").equals("asc"), Integer.MAX_VALUE);
        for (JsonElement m : members) {
            int sign = new BigDecimal(Store.s(m.getAsJsonObject(), "zhangdiefu")).signum();
            if (sign > 0) up++;
            if (sign < 0) down++;
        }
        o.addProperty("shangzhang", String.valueOf(up));
        o.addProperty("xiadie", String.valueOf(down));
        o.addProperty("pingpan", String.valueOf(members.size() - up - down));
        o.add("gegulist", members);
        return table(o);
    }

    /** GetCodeInfo: every stock and index, with its pinyin initials. */
    static Object codes(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject s : kind("stock|index", true)) {
            JsonObject o = new JsonObject();
            o.addProperty("SECCODE", Store.s(s, "seccode"));
            o.addProperty("SECNAME", Store.s(s, "secname"));
            o.addProperty("F005V", Store.s(s, "F005V"));
            a.add(o);
        }
        return table(a);
    }

    /** The user's watchlist row of StockCode, or null. */
    private static JsonObject listed(Req r) {
        for (JsonObject o : st().where("watchlist", "UserID", r.p("UserID"))) if (Store.s(o, "StockCode").equals(r.p("StockCode"))) return o;
        return null;
    }

    /** GetOptionalStock: the user's watchlist, latest added first, 10 a page (pagenum). */
    static Object watchlist(Req r) {
        List<JsonObject> l = st().where("watchlist", "UserID", r.p("UserID"));
        Collections.reverse(l);
        return Routes.page(r, l, "pagenum", 10);
    }

    /** AddOptionalStock: "1" when the stock is (now) on the user's watchlist, "0" for an unknown user or code. */
    static Object add(Req r) {
        JsonObject s = stock(r.p("StockCode"));
        if (st().find("users", "UserID", r.p("UserID")) == null || s == null || !Store.s(s, "kind").matches("stock|index")) return "0";
        if (listed(r) != null) return "1";
        JsonObject o = new JsonObject();
        o.addProperty("OptionalStockID", String.valueOf(st().nextId("watchlist", "OptionalStockID")));
        o.addProperty("UserID", r.p("UserID"));
        o.addProperty("StockCode", r.p("StockCode"));
        o.addProperty("StockName", Store.s(s, "secname"));
        o.addProperty("FreeReason", "");
        o.addProperty("SortID", st().nextId("watchlist", "SortID"));
        o.addProperty("RegTime", Store.now());
        o.addProperty("IsShare", 0);
        st().add("watchlist", o);
        return "1";
    }
}
