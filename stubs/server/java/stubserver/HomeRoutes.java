/*
 * Stand-in server routes of the Home tab: banners by role,
 * the position text and market hot spots, activities, masters' live-text rooms, the info feed with read counts and
 * readers, recommended experts and user search, the research report bought with points, and the pages these open (the
 * index strip, good answers, privileges and the unread totals come from QuoteRoutes, QuesRoutes, ProductRoutes and
 * MessageRoutes). Seed: data/home.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public final class HomeRoutes {
    private static final String CCTV = "/cctv/AppInterface/", SVC = "/app/AppService/";

    public static void register() {
        Routes.add(HomeRoutes::banners, CCTV + "GetActSkip");
        Routes.add(r -> Store.pub(latest(st().where("positions", "DelFlag", "0"), "PositionID")), CCTV + "GetPosition");
        Routes.add(r -> Routes.data(Store.pub(st().table("marketHot"))), CCTV + "GetMarketHot");
        Routes.add(HomeRoutes::acts, "/cctv/LiterLive/GetMainAct");
        Routes.add(HomeRoutes::rooms, "/cctv/LiterLive/GetOptStkMaster");
        Routes.add(HomeRoutes::infos, CCTV + "GetAppInfoMsgForContent");
        Routes.add(HomeRoutes::read, CCTV + "ReadRecords");
        Routes.add(HomeRoutes::experts, CCTV + "GetMoreExpert");
        Routes.add(HomeRoutes::search, CCTV + "GetGenius");
        Routes.add(HomeRoutes::pdf, SVC + "DownPDF");
        Routes.add(r -> total(r.p("MID").isEmpty() ? "0" : r.p("MID")), SVC + "GetTotalRep", CCTV + "GetTotalRep");
        Routes.add(HomeRoutes::report, SVC + "DyReport");
        Routes.add(r -> {
            JsonObject b = st().find("banners", "ActivityID", r.p("id"));
            return b == null ? null : page(Store.s(b, "ActivityDesc"), "<img src='" + Store.s(b, "ActivityImage") + "'>");
        }, "web.example/act/page");
        Routes.add(r -> {
            JsonObject p = st().settings.getAsJsonObject("actPages").getAsJsonObject("jixiehualiucheng");
            return page(Store.s(p, "title"), Store.s(p, "body"));
        }, "web.example/act/jixiehualiucheng.html");
    }

    private static Store st() {
        return Store.get();
    }

    private static JsonObject user(String id) {
        return st().find("users", "UserID", id);
    }

    private static boolean has(JsonObject row, String listField, String v) {
        return row.has(listField) && row.getAsJsonArray(listField).contains(new JsonPrimitive(v));
    }

    /** Copies the fields of user id into o, each under prefix + its name. */
    private static JsonObject join(JsonObject o, String id, String prefix, String... fields) {
        JsonObject u = user(id);
        for (String f : fields) if (u != null && u.has(f)) o.add(prefix + f, u.get(f));
        return o;
    }

    private static JsonObject latest(List<JsonObject> rows, String field) {
        JsonObject best = null;
        for (JsonObject o : rows) if (best == null || o.get(field).getAsInt() > best.get(field).getAsInt()) best = o;
        return best;
    }

    private static Routes.Raw page(String title, String body) {
        return Routes.html("<html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>");
    }

    /** GetActSkip: banners for typeid (role+1; empty for a guest), with the linked teacher's name and portrait. */
    static Object banners(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject b : st().table("banners")) {
            String t = Store.s(b, "_typeids");
            if (t.isEmpty() || !r.p("typeid").isEmpty() && ("," + t + ",").contains("," + r.p("typeid") + ","))
                a.add(join(Store.pub(b), Store.s(b, "HUserID"), "", "TrueName", "UserImage"));
        }
        return Routes.data(a);
    }

    /** GetMainAct: activities; ActTag 1 (关注) where uid follows the activity's teacher. */
    static Object acts(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject row : st().table("homeActs")) {
            JsonObject o = join(Store.pub(row), Store.s(row, "UserID"), "", "TrueName");
            for (JsonObject f : st().where("follows", "UserID", r.p("uid")))
                if (Store.s(f, "AttentionUserID").equals(Store.s(row, "UserID"))) o.addProperty("ActTag", 1);
            a.add(o);
        }
        return Routes.data(a);
    }

    /** GetOptStkMaster: the masters' live-text rooms with the teacher's profile and fan count. */
    static Object rooms(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject row : st().table("homeRooms")) {
            String id = Store.s(row, "UserID");
            JsonObject o = join(Store.pub(row), id, "", "TrueName", "UserImage", "UserType", "RoleID", "UserDesc");
            o.addProperty("FansCount", st().where("follows", "AttentionUserID", id).size());
            o.addProperty("IsClick", 0);
            a.add(o);
        }
        return Routes.data(a);
    }

    /** GetAppInfoMsgForContent: the info feed (typeid -1 = all types), 10 a page, newest first. */
    static Object infos(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st().table("infos")) if (r.i("typeid", -1) < 0 || o.get("TypeID").getAsInt() == r.i("typeid", -1)) rows.add(o);
        rows.sort((x, y) -> Integer.parseInt(Store.s(y, "Id")) - Integer.parseInt(Store.s(x, "Id")));
        return Routes.page(r, rows, "pageNumber", 10);
    }

    /** ReadRecords (POST id, uid): one more read, and the info counts as read for uid. */
    static Object read(Req r) {
        JsonObject o = st().find("infos", "Id", r.p("id"));
        if (o == null) return "0";
        o.addProperty("ReadCount", o.get("ReadCount").getAsInt() + 1);
        if (!o.has("_readers")) o.add("_readers", new JsonArray());
        if (!r.p("uid").isEmpty() && !has(o, "_readers", r.p("uid"))) o.getAsJsonArray("_readers").add(r.p("uid"));
        return "1";
    }

    /** A user as MasterRecInfo.Data. */
    private static JsonObject master(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"UserID", "TrueName", "UserImage", "UserDesc", "UserType", "RoleID", "AppUserInfoID", "QuesExpend"})
            if (u.has(f)) o.add(f, u.get(f));
        o.addProperty("AnswerCount", Store.s(u, "AnswerCount").isEmpty() ? "0" : Store.s(u, "AnswerCount"));
        return o;
    }

    /** GetMoreExpert: the recommended experts other than UserID, 2 a batch. */
    static Object experts(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : st().table("experts")) {
            JsonObject u = user(Store.s(e, "UserID"));
            if (u != null && !Store.s(e, "UserID").equals(r.p("UserID"))) rows.add(master(u));
        }
        return Routes.page(r, rows, "pagenum", 2);
    }

    /** GetGenius (POST TrueName, UserID, pagenum): users whose name or id contains the keyword, 10 a page. */
    static Object search(Req r) {
        String k = r.p("TrueName").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : st().table("users"))
            if (!k.isEmpty() && (Store.s(u, "TrueName").toLowerCase().contains(k) || Store.s(u, "UserID").toLowerCase().contains(k))) rows.add(master(u));
        return Routes.page(r, rows, "pagenum", 10);
    }

    private static JsonObject lastReport(String mid) {
        return latest(st().where("reports", "MID", mid), "RID");
    }

    private static Object total(String mid) {
        JsonObject rep = lastReport(mid), o = new JsonObject();
        o.addProperty("RegTime", Store.s(rep, "RegTime"));
        o.addProperty("WatchCount", Store.s(rep, "WatchCount"));
        return o;
    }

    private static boolean boughtReport(String uid, JsonObject rep) {
        for (JsonObject b : st().where("reportBuys", "UserID", uid)) if (Store.s(b, "RID").equals(Store.s(rep, "RID"))) return true;
        return false;
    }

    /** DownPDF (uid, num points, operFlag 0 query / 1 pay): the latest 调研 report, bought once with points. */
    static Object pdf(Req r) {
        JsonObject u = user(r.p("uid")), rep = lastReport("0"), o = new JsonObject();
        int num = r.i("num", 500), jf = u == null ? 0 : Integer.parseInt(Store.s(u, "_jf"));
        boolean paid = u != null && boughtReport(r.p("uid"), rep);
        if (u != null && !paid && r.p("operFlag").equals("1") && jf >= num) {
            jf -= num;
            u.addProperty("_jf", String.valueOf(jf));
            JsonObject b = new JsonObject();
            b.addProperty("UserID", r.p("uid"));
            b.addProperty("RID", Store.s(rep, "RID"));
            st().add("reportBuys", b);
            paid = true;
        }
        o.addProperty("Msg", paid ? "已扣除" : u == null ? "请先登录" : jf >= num ? "未扣除" : "积分不足");
        o.addProperty("RegTime", Store.s(rep, "RegTime"));
        o.addProperty("Url", paid ? "http://os.stocks.example" + SVC + "DyReport?uid=" + r.p("uid") + "&id=" + Store.s(rep, "RID") : "");
        o.addProperty("NewJf", String.valueOf(jf));
        o.addProperty("IsDown", paid ? "1" : "0");
        o.addProperty("WatchCount", Store.s(rep, "WatchCount"));
        return o;
    }

    /** DyReport: a bought 调研 report (one more view), else a notice that it is not bought. */
    static Object report(Req r) {
        JsonObject rep = st().find("reports", "RID", r.p("id"));
        if (rep == null) return null;
        if (!boughtReport(r.p("uid"), rep)) return page(Store.s(rep, "Title"), "请先在选股页用积分兑换本报告。");
        rep.addProperty("WatchCount", rep.get("WatchCount").getAsInt() + 1);
        return page(Store.s(rep, "Title"), Store.s(rep, "_body"));
    }
}
