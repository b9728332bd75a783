/*
 * Stand-in server routes of the message centre and the Mine tab's own screens: unread
 * totals per kind and their read marks (a user's "_read": kind -> when it was last read; the info feed keeps Home's
 * "_readers"), the VIP-circle and tip messages of the circles and tips a user owns or bought, a pushed dynamic,
 * favourites, privileges bought and for sale, my circles, today's text-live topic, investor registration (table
 * "investors") and a teacher's tip earnings.
 * Other tables read here are other areas': infos (Home); dynamics, questions, posts, replies, teaReplies, likes, follows,
 * collections (Ques); circles, circleFeed, tips, tipEntries, tipReplies, articles, tours (Products); lessons, themes
 * (Live). Those areas serve their own lists (follows, fans, reminders, posts, orders, circles, rooms, the info feed).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class MessageRoutes {
    private static final String AI = "/cctv/AppInterface/", MC = "/cctv/AppMessageCenter/", CC = "/cctv/CommDotCircle/",
            MI = "/cctv/AppMouldsInfo/", LL = "/cctv/LiterLive/", IV = "/cctv/InvestorInfo/";
    private static final String[] WHO = {"TrueName", "UserImage", "UserType", "RoleID"}, KINDS = {"sd", "wd", "p"};

    public static void register() {
        Routes.add(MessageRoutes::totals, MC + "GetMsgTotals");
        Routes.add(MessageRoutes::read, MC + "ReadMsgTotals");
        Routes.add(r -> Routes.page(r, circleMsgs(r.p("UserID")), "pagenum", 10), MC + "GetCommMsg");
        Routes.add(r -> Routes.page(r, tipMsgs(r.p("UserID")), "pagenum", 10), MC + "GetHotTipMsg");
        Routes.add(r -> Routes.data(Store.pub(st().where("dynamics", "DynID", r.p("DynID")))), MI + "GetDyna");
        Routes.add(MessageRoutes::collections, AI + "GetCollections");
        Routes.add(r -> pur(r, "lessons", "PLID", "lesson:", "TeaID"), MI + "GetPrivLessonPur");
        Routes.add(r -> pur(r, "tips", "TipID", "tip:", "UserID"), MI + "GetHotTipPur");
        Routes.add(r -> pur(r, "circles", "CommID", "circle:", "UserID"), MI + "GetCommCirPur");
        Routes.add(r -> Routes.page(r, circles(r.p("UserID")), "pagenum", 10), CC + "GetMyCommList");
        Routes.add(r -> published(r.p("UserID")) ? "1" : "0", LL + "IsPublish");
        Routes.add(MessageRoutes::addTheme, LL + "AddThemes");
        Routes.add(r -> st().find("investors", "UserID", r.p("UserID")) == null ? new JsonObject()
                : Store.pub(st().find("investors", "UserID", r.p("UserID"))), IV + "GetInvestorInfo");
        Routes.add(MessageRoutes::investor, IV + "AddQuestion");
        Routes.add(MessageRoutes::earnings, CC + "GetTotalPLByTea");

    }

    private static Store st() {
        return Store.get();
    }

    private static String s(JsonObject o, String f) {
        return Store.s(o, f);
    }

    private static JsonObject user(String id) {
        return st().find("users", "UserID", id);
    }

    private static List<JsonObject> newest(List<JsonObject> rows, String field) {
        rows = new ArrayList<>(rows);
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, field)).reversed());
        return rows;
    }

    /** o with the profile of user id (TrueName, UserImage, UserType, RoleID), each name prefixed. */
    private static JsonObject who(JsonObject o, String prefix, String id) {
        JsonObject u = user(id);
        for (String k : WHO) if (u != null && u.has(k)) o.add(prefix + k, u.get(k));
        return o;
    }

    /** Public copies of rows, each with the profile of the user its field names. */
    private static List<JsonObject> who(List<JsonObject> rows, String field) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : rows) out.add(who(Store.pub(x), "", s(x, field)));
        return out;
    }

    private static boolean follows(String uid, String teacher) {
        for (JsonObject f : st().where("follows", "UserID", uid)) if (s(f, "AttentionUserID").equals(teacher)) return true;
        return false;
    }

    // ---------- read marks and totals ----------

    private static JsonArray readers(JsonObject info) {
        if (!info.has("_readers")) info.add("_readers", new JsonArray());
        return info.getAsJsonArray("_readers");
    }

    private static boolean readBy(JsonObject info, String uid) {
        for (JsonElement e : readers(info)) if (e.getAsString().equals(uid)) return true;
        return false;
    }

    /** When u last read kind ("" = never). */
    private static String mark(JsonObject u, String kind) {
        return u == null || !u.has("_read") ? "" : s(u.getAsJsonObject("_read"), kind);
    }

    /** Marks kind read up to now, or up to last (the newest message's time) when that is later. */
    private static void setMark(JsonObject u, String kind, String last) {
        if (!u.has("_read")) u.add("_read", new JsonObject());
        u.getAsJsonObject("_read").addProperty(kind, last.compareTo(Store.now()) > 0 ? last : Store.now());
    }

    /** The latest time the field holds over rows ("" when none). */
    private static String last(List<JsonObject> rows, String field) {
        String m = "";
        for (JsonObject o : rows) if (s(o, field).compareTo(m) > 0) m = s(o, field);
        return m;
    }

    /** uid's dynamics (k 0), question (1) or note (2) reminders that count as messages; tea: a teacher's reminders. */
    private static List<JsonObject> kind(int k, String uid, boolean tea, Req r) {
        return k == 0 ? dynamics(uid, String.valueOf(r.i("rid", 1) - 1)) : k == 1 ? questions(uid, tea, tea ? 0 : 1) : postReminds(uid, tea, tea ? -1 : 1);
    }

    /** The time field of kind k's messages. */
    private static String field(int k, boolean tea) {
        return k == 0 || tea ? "RegTime" : k == 1 ? "AnsTime" : "TeaRegTime";
    }

    /** How many rows are later (time field) than u's mark of kind. */
    private static int unread(List<JsonObject> rows, String field, JsonObject u, String kind) {
        int n = 0;
        for (JsonObject o : rows) if (s(o, field).compareTo(mark(u, kind)) > 0) n++;
        return n;
    }

    /** GetMsgTotals: unread infos (MAXIMID), dynamics (MAXSDID), question (MAXWDID) and note (MAXPID) reminders, circle
     *  (CSum) and tip (TSum) messages; MySum = the last four, MsgSum = all. extwd 16 = a teacher's reminders. */
    static Object totals(Req r) {
        String uid = r.p("uid");
        JsonObject u = user(uid), o = new JsonObject();
        boolean tea = r.p("extwd").equals("16");
        int[] n = new int[6];
        if (u != null) {
            for (JsonObject i : st().table("infos")) if (!readBy(i, uid)) n[0]++;
            for (int k = 0; k < 3; k++) n[k + 1] = unread(kind(k, uid, tea, r), field(k, tea), u, KINDS[k]);
            for (JsonObject m : circleMsgs(uid)) n[4] += m.get("MAXCID").getAsInt();
            for (JsonObject m : tipMsgs(uid)) n[5] += m.get("MAXCID").getAsInt();
        }
        int my = n[2] + n[3] + n[4] + n[5];
        o.addProperty("UserID", uid);
        o.addProperty("MsgSum", n[0] + n[1] + my);
        o.addProperty("MySum", my);
        o.addProperty("CSum", n[4]);
        o.addProperty("TSum", n[5]);
        o.addProperty("MAXIMID", n[0]);
        o.addProperty("MAXPID", n[3]);
        o.addProperty("MAXSDID", n[1]);
        o.addProperty("MAXWDID", n[2]);
        return o;
    }

    /** ReadMsgTotals: typeid -1 all, 0 infos, 1 dynamics, 2 question reminders, 3 note reminders, 4 circle commid, 5 tip tipid. */
    static Object read(Req r) {
        String uid = r.p("uid");
        JsonObject u = user(uid);
        int type = r.i("typeid", -9);
        if (u == null || type < -1 || type > 5) return "0";
        if (type <= 0) for (JsonObject i : st().table("infos")) if (!readBy(i, uid)) readers(i).add(uid);
        boolean tea = r.p("extwd").equals("16");
        for (int k = 0; k < 3; k++) if (type == -1 || type == k + 1) setMark(u, KINDS[k], last(kind(k, uid, tea, r), field(k, tea)));
        for (JsonObject m : circleMsgs(uid)) if (type == -1 || type == 4 && r.p("commid").equals(s(m, "CommID"))) setMark(u, "c" + s(m, "CommID"), s(m, "_last"));
        for (JsonObject m : tipMsgs(uid)) if (type == -1 || type == 5 && r.p("tipid").equals(s(m, "TipID"))) setMark(u, "t" + s(m, "TipID"), s(m, "_last"));
        return "1";
    }

    // ---------- the kinds of messages ----------

    /** Dynamics of the teachers uid follows and those sent to role (_RID), newest first. */
    private static List<JsonObject> dynamics(String uid, String role) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : st().table("dynamics")) if (s(d, "_RID").equals(role) || follows(uid, s(d, "UserID"))) out.add(d);
        return who(newest(out, "RegTime"), "UserID");
    }

    /** Questions put to teacher uid (tea) or asked by uid; answered -1 all, 0 waiting, 1 answered. */
    private static List<JsonObject> questions(String uid, boolean tea, int answered) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : newest(st().where("questions", tea ? "AnsUserID" : "QueUserID", uid), "RegTime"))
            if (answered < 0 || s(q, "AnswerID").equals("0") == (answered == 0)) out.add(who(who(Store.pub(q), "", s(q, "AnsUserID")), "Que", s(q, "QueUserID")));
        return out;
    }

    /** Replies to teacher uid's posts by others (tea), or uid's own replies, with the post author's answer; answered as above. */
    private static List<JsonObject> postReminds(String uid, boolean tea, int answered) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : newest(st().where("replies", "AuditState", "1"), "RegTime")) {
            JsonObject p = st().find("posts", "PostID", s(x, "PostID")), t = null;
            if (p == null || !uid.equals(s(tea ? p : x, "UserID")) || tea && uid.equals(s(x, "UserID"))) continue;
            for (JsonObject y : st().where("teaReplies", "ReplyPostID", s(x, "ReplyPostID"))) if (s(y, "AuditState").equals("1")) t = y;
            if (answered >= 0 && (t != null) != (answered == 1)) continue;
            JsonObject o = who(who(Store.pub(x), "", s(x, "UserID")), "Tea", s(p, "UserID"));
            o.addProperty("PostTitle", s(p, "PostTitle"));
            o.addProperty("TeaUserID", s(p, "UserID"));
            o.addProperty("IsAnswer", t == null ? 0 : 1);
            o.addProperty("ReplyID", s(t, "ReplyID"));
            o.addProperty("Contents", s(t, "Contents"));
            o.addProperty("TeaRegTime", s(t, "RegTime"));
            out.add(o);
        }
        return out;
    }

    /** One row per circle uid owns or bought: its latest message, and MAXCID = the others' messages since uid read it. */
    private static List<JsonObject> circleMsgs(String uid) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject u = user(uid);
        for (JsonObject c : circles(uid)) {
            String id = s(c, "CommID");
            List<JsonObject> feed = newest(st().where("circleFeed", "CommID", id), "RegTime"), others = new ArrayList<>(feed);
            others.removeIf(m -> s(m, "UserID").equals(uid));
            JsonObject o = new JsonObject(), last = feed.isEmpty() ? null : feed.get(0);
            o.addProperty("MAXCID", unread(others, "RegTime", u, "c" + id));
            o.addProperty("_last", last(others, "RegTime"));
            o.addProperty("ContID", feed.size());
            o.addProperty("RegTime", last == null ? s(c, "RegTime") : s(last, "RegTime"));
            o.addProperty("Title", s(c, "CommName"));
            o.addProperty("Icon", s(c, "Icon").isEmpty() ? s(c, "UserImage") : s(c, "Icon"));
            o.addProperty("CommName", s(c, "CommName"));
            o.addProperty("LiveContent", s(last, "Content"));
            o.addProperty("CommID", id);
            out.add(o);
        }
        return newest(out, "RegTime");
    }

    /** One row per tip product uid bought: its latest entry, and MAXCID = the entries since uid read it. */
    private static List<JsonObject> tipMsgs(String uid) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject u = user(uid);
        for (JsonObject t : st().table("tips")) {
            String id = s(t, "TipID");
            if (!st().bought(uid, "tip:" + id)) continue;
            List<JsonObject> entries = newest(st().where("tipEntries", "TipID", id), "RegTime");
            entries.removeIf(e -> !s(e, "AuditState").equals("1"));
            JsonObject o = who(new JsonObject(), "", s(t, "UserID")), last = entries.isEmpty() ? null : entries.get(0);
            o.addProperty("TipID", id);
            o.addProperty("MAXCID", unread(entries, "RegTime", u, "t" + id));
            o.addProperty("_last", last(entries, "RegTime"));
            o.addProperty("TipName", s(t, "TipName"));
            o.addProperty("TipTitle", s(last, "TipTitle"));
            o.addProperty("Abstract", s(last, "Abstract"));
            o.addProperty("HotTipID", s(last, "HotTipID"));
            o.addProperty("UserID", s(t, "UserID"));
            o.addProperty("RegTime", last == null ? s(t, "RegTime") : s(last, "RegTime"));
            out.add(o);
        }
        return newest(out, "RegTime");
    }

    // ---------- the Mine tab's lists ----------

    /** The circles (NearListBean rows) uid owns (IsMain) or bought (PurID). */
    private static List<JsonObject> circles(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st().table("circles")) {
            boolean main = s(c, "UserID").equals(uid), bought = st().bought(uid, "circle:" + s(c, "CommID"));
            if (!main && !bought) continue;
            JsonObject o = who(Store.pub(c), "", s(c, "UserID"));
            o.addProperty("IsMain", main ? 1 : 0);
            o.addProperty("PurID", bought ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    /** Get*Pur: PurID 1 the products UserID owns or bought, 0 those on sale to them. */
    static Object pur(Req r, String table, String idField, String prefix, String owner) {
        String uid = r.p("UserID");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st().table(table)) {
            boolean has = uid.equals(s(p, owner)) || st().bought(uid, prefix + s(p, idField));
            if (has != r.p("PurID").equals("1") || !has && s(p, "IsSale").equals("0")) continue;
            JsonObject o = who(Store.pub(p), "", s(p, owner));
            o.addProperty("PurID", has ? 1 : 0);
            o.addProperty("IsMain", uid.equals(s(p, owner)) ? 1 : 0);
            rows.add(o);
        }
        return Routes.page(r, rows, "pagenum", 50);
    }

    /** Posts (ZhuPostInfo / CollectInfo rows) as viewer sees them, with reply and like counts, newest first. */
    private static List<JsonObject> posts(String viewer, List<JsonObject> posts) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : newest(posts, "RegTime")) {
            String id = s(p, "PostID");
            JsonObject o = likes(who(Store.pub(p), "", s(p, "UserID")), viewer, "0", id);
            int n = 0;
            for (JsonObject x : st().where("replies", "PostID", id)) n += s(x, "AuditState").equals("1") ? 1 : 0;
            o.addProperty("ReplyCount", n);
            out.add(o);
        }
        return out;
    }

    /** o with ClickCount and IsClick (viewer's like) of content id of a like type. */
    private static JsonObject likes(JsonObject o, String viewer, String type, String id) {
        int n = 0, mine = 0;
        for (JsonObject l : st().where("likes", "ContentID", id)) {
            if (!s(l, "ContentType").equals(type)) continue;
            n++;
            if (s(l, "UserID").equals(viewer)) mine = 1;
        }
        o.addProperty("ClickCount", n);
        o.addProperty("IsClick", mine);
        return o;
    }

    /** GetCollections: UserID's favourites of Type 0 (posts), 2 (research articles) or 3 (tip entries), newest first. */
    static Object collections(Req r) {
        String uid = r.p("UserID"), type = r.p("Type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : newest(st().where("collections", "UserID", uid), "RegTime")) {
            String id = s(c, "ContentID");
            JsonObject x = !s(c, "Type").equals(type) ? null : st().find(type.equals("0") ? "posts" : type.equals("2") ? "articles" : "tipEntries",
                    type.equals("0") ? "PostID" : type.equals("2") ? "RID" : "HotTipID", id), o;
            if (x == null || type.equals("3") && !s(x, "AuditState").equals("1")) continue;
            if (type.equals("0")) o = posts(uid, java.util.Collections.singletonList(x)).get(0);
            else if (type.equals("2")) {
                o = Store.pub(x);
                o.addProperty("ID", id);
                o.addProperty("FilePath", "http://articles.example:8080/app/Article/Detail?RID=" + id);
                o.addProperty("ImageUrl", "");
            } else {
                JsonObject t = st().find("tips", "TipID", s(x, "TipID"));
                o = likes(who(Store.pub(x), "", s(t, "UserID")), uid, "8", id);
                o.addProperty("UserID", s(t, "UserID"));
                o.addProperty("PurID", st().bought(uid, "tip:" + s(x, "TipID")) ? 1 : 0);
                o.addProperty("ReplyCount", st().where("tipReplies", "HotTipID", id).size());
            }
            o.addProperty("CollectionID", s(c, "CollectionID"));
            rows.add(o);
        }
        return Routes.page(r, rows, "pagenum", 10);
    }

    private static boolean published(String uid) {
        for (JsonObject t : st().where("themes", "UserID", uid)) if (s(t, "RegTime").startsWith(Store.now().substring(0, 10))) return true;
        return false;
    }

    /** AddThemes: a teacher's topic for today (Title in Base64, up to 30 characters), the earlier ones past: "1" added, "2" one exists today. */
    static Object addTheme(Req r) {
        JsonObject u = user(r.p("UserID"));
        String title = r.b64("Title");
        if (u == null || !s(u, "UserType").equals("2") || title == null || title.trim().isEmpty() || title.length() > 30) return "0";
        if (published(r.p("UserID"))) return "2";
        JsonObject t = new JsonObject();
        t.addProperty("ThemeID", st().nextId("themes", "ThemeID"));
        t.addProperty("Title", title.trim());
        t.addProperty("UserID", r.p("UserID"));
        for (JsonObject old : st().where("themes", "UserID", r.p("UserID"))) old.addProperty("IsLive", 1);
        t.addProperty("IsLive", 0);
        t.addProperty("LiveName", s(u, "TrueName") + "直播室");
        t.addProperty("RegTime", Store.now());
        st().add("themes", t);
        return "1";
    }

    /** InvestorInfo/AddQuestion: stores UserID's registration (texts in Base64); "1", or "0" when a field is missing or the ID is malformed. */
    static Object investor(Req r) {
        String[] plain = {"Birthdate", "IDCardNo", "IDExpiryDate", "PostCode"},
                b64 = {"TrueName", "ControlName", "IncomeName", "Education", "Profession", "WorkUnit", "ContactAddress"};
        if (user(r.p("UserID")) == null || !r.p("IDCardNo").matches("[1-9]\\d{16}[\\dXx]")) return "0";
        JsonObject o = new JsonObject();
        o.addProperty("UserID", r.p("UserID"));
        for (String k : plain) o.addProperty(k, r.p(k).trim());
        for (String k : b64) o.addProperty(k, r.b64(k) == null ? "" : r.b64(k).trim());
        for (String k : o.keySet()) if (s(o, k).isEmpty()) return "0";
        st().table("investors").removeIf(x -> s(x, "UserID").equals(r.p("UserID")));
        st().add("investors", o);
        return "1";
    }

    /** GetTotalPLByTea: a teacher's tips (table "tours"): the sum, today's sum, and how many people tipped. */
    static Object earnings(Req r) {
        double sum = 0, today = 0;
        Set<String> people = new HashSet<>();
        for (JsonObject t : st().where("tours", "TeaID", r.p("TeaID"))) {
            double m = Double.parseDouble(s(t, "Money"));
            sum += m;
            if (s(t, "RegTime").startsWith(Store.now().substring(0, 10))) today += m;
            people.add(s(t, "UserID"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("SumMoney", String.format("%.2f", sum));
        o.addProperty("TodayMoney", String.format("%.2f", today));
        o.addProperty("PLCount", String.valueOf(people.size()));
        List<JsonObject> l = new ArrayList<>();
        if (s(user(r.p("TeaID")), "UserType").equals("2")) l.add(o);
        return Routes.data(Store.pub(l));
    }
}
