/*
 * Stand-in server routes of the live area: video broadcasts with their course plans, the NetEase
 * pull-URL service and its statistics, chat channels and private chats (self-refreshing HTML pages fed by the app's
 * form POSTs), gifts, teacher likes, class videos and category articles with their pages, private lessons (lists,
 * reservation, purchase check, pay page, live hall and detail pages gated by purchase) and text-live rooms (list,
 * room, posts with photos, notices, comments and teacher replies, visits, likes read back), a teacher page's answers and
 * notes (QuesRoutes' questions and posts by HUserID; its VIP circles are ProductRoutes'). Follows and likes are
 * QuesRoutes'; U-coin balances, tips and their pay pages ProductRoutes' (tables follows, likes, users._ucoin).
 * Seed: data/live.json. Paid lessons open only for their teacher or after Store.addPurchase(user, "lesson:" + PLID).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public final class LiveRoutes {
    private static final String CCTV = "/cctv/AppInterface/", PL = "/cctv/PrivateLesson/", LL = "/cctv/LiterLive/",
            CHAT = "http://chat.example/hot/", IMG = "http://images.example:8080/";

    public static void register() {
        Routes.add(LiveRoutes::live, CCTV + "GetLive");
        Routes.add(r -> data(plans(r.p("LiveID"))), CCTV + "GetLiveCoursePlan");
        Routes.add(LiveRoutes::pullUrl, "/getpullurl");
        Routes.add(r -> "", "/sdkstats/report/type=4");
        Routes.add(LiveRoutes::chatPage, "/hot/VShowWYAPP/Index", "/cctv/LiveHall/Index");
        Routes.add(LiveRoutes::push, "/hot/AppLiveChat/Push");
        Routes.add(LiveRoutes::privPage, "/hot/PrivChat/Index", "/talk/OnLine/Index");
        Routes.add(LiveRoutes::privSend, "/hot/PrivChat/Send", "/talk/AppChat/SendMsg");
        Routes.add(LiveRoutes::gifts, "/hot/AppLiveChat/GiftList");
        Routes.add(LiveRoutes::ucGifts, "/app/appservice/UcGifts");
        Routes.add(LiveRoutes::liveTeachers, CCTV + "GetLiveTeacher");
        Routes.add(LiveRoutes::teacherLike, CCTV + "TeacherClickLike");
        Routes.add(r -> Routes.page(r, r.p("teaID").isEmpty() ? st().table("classes") : st().where("classes", "UserID", r.p("teaID")),
                "pageNumber", 5), "/app/AppService/getclass");
        Routes.add(LiveRoutes::videoPage, "/cctv/AppMouldsInfo/VideoInfo", "/cctv/Share/VideoInfo");
        Routes.add(LiveRoutes::arts, "app.example/cctv/AppInterface/GetOtherArt");
        Routes.add(LiveRoutes::artPage, "/cctv/AppMouldsInfo/ArtInfo");
        Routes.add(r -> data(st().where("jinNangBanners", "_type", r.p("type"))), CCTV + "GetApp_JinNang_Banner");
        Routes.add(LiveRoutes::mainLessons, PL + "GetMainLesson");
        Routes.add(LiveRoutes::lessons, PL + "GetPrivLessonList", PL + "GetHomePrivLessonList");
        Routes.add(r -> Routes.page(r, st().where("lessons", "PLID", r.p("PLID")).stream().map(l -> lesson(l, r.p("UserID")))
                .collect(java.util.stream.Collectors.toList()), "pagenum", 1), "/cctv/AppMouldsInfo/GetPrivLesson");
        Routes.add(LiveRoutes::order, PL + "AddPLOrderRecord");
        Routes.add(r -> bought(r.p("UserID"), r.p("PLID")) ? "1" : "0", PL + "IsPurView");
        Routes.add(LiveRoutes::payPage, "/cctv/PurViewOrder/PrivateLessonPay");
        Routes.add(LiveRoutes::lessonPage, PL + "DetailPL", "/cctv/share/DetailPL");
        Routes.add(LiveRoutes::rooms, LL + "GetLiterLive", LL + "GetLiterLiveByTea");
        Routes.add(LiveRoutes::room, "/cctv/AppMouldsInfo/GetLiterLive");
        Routes.add(LiveRoutes::themeClick, LL + "ExistsThemeClick");
        Routes.add(LiveRoutes::visit, LL + "AddPartCount");
        Routes.add(LiveRoutes::roomPage, LL + "LiterLiveCont", "/cctv/Share/LiterLive");
        Routes.add(r -> data(st().where("notices", "MID", r.p("MID"))), LL + "GetNotice");
        Routes.add(LiveRoutes::addContent, LL + "AddContents");
        Routes.add(LiveRoutes::interacts, LL + "GetLiveInteract");
        Routes.add(LiveRoutes::addInteract, LL + "AddInteracts");
        Routes.add(LiveRoutes::addReply, LL + "AddReplys");
        Routes.add(r -> QuesRoutes.qaList(r, q -> r.p("HUserID").equals(s(q, "AnsUserID"))), CCTV + "GetTeaQuestions");
        Routes.add(r -> QuesRoutes.postList(r, p -> r.p("HUserID").equals(s(p, "UserID"))
                && (r.i("ptid", -1) < 0 || r.p("ptid").equals(s(p, "PostTypeID"))), false), "/cctv/AppPost/GetHomePostByType");
    }

    private static Store st() {
        return Store.get();
    }

    private static String s(JsonObject o, String f) {
        return Store.s(o, f);
    }

    private static JsonObject data(Object rows) {
        JsonObject o = new JsonObject();
        o.add("data", rows instanceof JsonArray ? (JsonArray) rows : Store.pub((List<JsonObject>) rows));
        o.addProperty("url", "");
        return o;
    }

    private static String name(String uid) {
        JsonObject u = st().user(uid);
        return u == null || s(u, "TrueName").isEmpty() ? uid : s(u, "TrueName");
    }

    private static int ucoin(JsonObject u) {
        try {
            return Integer.parseInt(s(u, "_ucoin"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A copy of row with its author's (field UserID) public profile fields. */
    private static JsonObject withUser(JsonObject row, String field) {
        JsonObject o = Store.pub(row), u = st().user(s(row, field));
        for (String k : new String[]{"TrueName", "UserImage", "UserType", "RoleID", "UserDesc", "UserIntro", "UserSign",
                "UserResume", "UserMethod", "UserStyle"}) if (u != null && u.has(k) && !o.has(k)) o.add(k, u.get(k));
        return o;
    }

    private static void chatUrls(JsonObject o, String teacher, String sendKey) {
        o.addProperty("PrivateChatUrl", CHAT + "PrivChat/Index?tid=" + teacher);
        o.addProperty(sendKey, CHAT + "PrivChat/Send?tid=" + teacher);
    }

    private static Routes.Raw page(String title, CharSequence body, boolean refresh) {
        return Routes.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">" + (refresh ? "<meta http-equiv=\"refresh\" content=\"5\">" : "")
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The live's plans, each with IsLive "0" upcoming, "1" on air, "2" over (by today's clock). */
    private static JsonArray plans(String liveId) {
        String now = Store.now().substring(11, 16);
        JsonArray a = new JsonArray();
        for (JsonObject p : st().where("plans", "LiveID", liveId)) {
            JsonObject o = Store.pub(p);
            o.addProperty("IsLive", now.compareTo(s(p, "StartTime")) < 0 ? "0" : now.compareTo(s(p, "EndTime")) < 0 ? "1" : "2");
            a.add(o);
        }
        return a;
    }

    /** GetLive: the role's broadcast (RoleID = role + 1), with its current or next course. */
    static Object live(Req r) {
        JsonObject l = st().table("lives").get(0), p = null;
        for (JsonObject o : st().table("lives")) if (("," + s(o, "_roles") + ",").contains("," + r.p("RoleID") + ",")) { l = o; break; }
        for (com.google.gson.JsonElement e : plans(s(l, "LiveID"))) {
            if (p == null || !s(p, "IsLive").matches("[01]")) p = e.getAsJsonObject();
        }
        JsonObject o = Store.pub(l);
        if (p != null) {
            o.addProperty("CourseName", s(p, "CourseName"));
            o.addProperty("StartTime", s(p, "StartTime"));
            o.addProperty("TimeSpan", s(p, "StartTime") + "-" + s(p, "EndTime"));
        }
        return o;
    }

    /** The NetEase GSLB service: the pull URL of a known stream (no tactics, so the player keeps its defaults). */
    static Object pullUrl(Req r) {
        JsonObject o = new JsonObject(), u = new JsonObject();
        JsonArray a = new JsonArray();
        if (st().find("lives", "NeteaseUrl", r.p("pullUrl")) != null) {
            u.addProperty("url", r.p("pullUrl"));
            u.addProperty("cdnType", "CNC");
            u.addProperty("resolved", false);
            a.add(u);
        }
        o.addProperty("requestId", UUID.randomUUID().toString());
        o.add("pullUrls", a);
        return o;
    }

    /** The lesson whose chat channel (and live hall cid) is "PL" + PLID, or null. */
    private static JsonObject lessonOf(String cid) {
        return cid.startsWith("PL") ? st().find("lessons", "PLID", cid.substring(2)) : null;
    }

    private static boolean bought(String uid, String plid) {
        return st().bought(uid, "lesson:" + plid);
    }

    private static boolean canWatch(JsonObject lesson, String uid) {
        return s(lesson, "IsPay").equals("0") || s(lesson, "TeaID").equals(uid) || bought(uid, s(lesson, "PLID"));
    }

    /** The teacher a chat channel belongs to (gifts go to them). */
    private static String teacherOf(String cid) {
        JsonObject lesson = lessonOf(cid), l = st().find("lives", "LiveCode", cid);
        return lesson != null ? s(lesson, "TeaID") : s(l, "_teachers").split(",")[0];
    }

    private static void say(String room, String uid, String msg) {
        JsonObject m = new JsonObject();
        m.addProperty("_room", room);
        m.addProperty("UserID", uid);
        m.addProperty("Msg", msg);
        m.addProperty("RegTime", Store.now());
        st().add("chats", m);
    }

    /** VShowWYAPP/Index (chat) and LiveHall/Index (web live hall): the channel's messages; a paid lesson's only once bought. */
    static Object chatPage(Req r) {
        String cid = r.p("cid"), uid = String.valueOf(Store.b64(r.p("uid")));
        JsonObject lesson = lessonOf(cid), l = st().find("lives", "LiveCode", cid);
        if (lesson == null && l == null) return null;
        String title = lesson != null ? s(lesson, "Title") : s(l, "LiveDesc");
        if (lesson != null && !canWatch(lesson, uid)) return page(title, "<p>购买课程后可进入直播间</p>", false);
        StringBuilder b = new StringBuilder();
        if (r.path.toLowerCase().contains("livehall")) b.append("<video src=\"").append(IMG).append("video/").append(cid).append(".m3u8\" autoplay></video>");
        for (JsonObject m : st().where("chats", "_room", cid))
            b.append("<p><b>").append(esc(name(s(m, "UserID")))).append("</b>: ").append(esc(s(m, "Msg"))).append("</p>");
        return page(title, b, true);
    }

    /** AppLiveChat/Push (and a lesson's InteractUrl): "1" stored, "2" the sender is muted in this channel. */
    static Object push(Req r) {
        String cid = r.p("cid"), uid = Store.b64(r.p("uid")), msg = r.b64("msg");
        JsonObject lesson = lessonOf(cid);
        if (uid == null || st().user(uid) == null || msg == null || msg.trim().isEmpty()
                || (lesson == null ? st().find("lives", "LiveCode", cid) == null : !canWatch(lesson, uid))) return "0";
        for (JsonObject m : st().where("mutes", "cid", cid)) if (s(m, "UserID").equals(uid)) return "2";
        say(cid, uid, msg.trim());
        return "1";
    }

    /** PrivChat/Index: the user's conversation with teacher tid (the teacher sees every one); the chat host's OnLine/Index (a gid) with its desk tid. */
    static Object privPage(Req r) {
        String tid = r.p("tid"), uid = String.valueOf(Store.b64(r.p("uid")));
        StringBuilder b = new StringBuilder();
        for (JsonObject m : st().where("privchats", "_tid", tid))
            if (uid.equals(tid) || s(m, "_uid").equals(uid))
                b.append("<p><b>").append(esc(name(s(m, "_uid")))).append("</b>: ").append(esc(s(m, "Msg"))).append("</p>");
        return page(r.p("gid").isEmpty() ? "与" + name(tid) + "私聊" : "私聊", b, true);
    }

    static Object privSend(Req r) {
        String tid = r.p("tid"), uid = Store.b64(r.p("uid")), msg = r.b64("msg");
        if (uid == null || st().user(uid) == null || (st().user(tid) == null && r.p("gid").isEmpty()) || msg == null || msg.trim().isEmpty()) return "0";
        JsonObject m = new JsonObject();
        m.addProperty("_tid", tid);
        m.addProperty("_uid", uid);
        m.addProperty("Msg", msg.trim());
        m.addProperty("RegTime", Store.now());
        st().add("privchats", m);
        return "1";
    }

    static Object gifts(Req r) {
        JsonObject o = data(st().table("gifts"));
        o.addProperty("rows", String.valueOf(st().table("gifts").size()));
        return o;
    }

    /** UcGifts: count × the gift's price moves from the sender's U-coins to the channel's teacher; answers the new balance. */
    static Object ucGifts(Req r) {
        String cid = r.p("cid"), uid = Store.b64(r.p("uid"));
        JsonObject g = st().find("gifts", "GiftID", r.p("gid")), u = uid == null ? null : st().user(uid);
        int count = r.i("count", 0);
        if (uid == null || g == null || count <= 0 || lessonOf(cid) == null && st().find("lives", "LiveCode", cid) == null) return "-1";
        if (u == null) return "-2";
        int total = Math.abs(Integer.parseInt(s(g, "IntegralNum"))) * count, left = ucoin(u) - total;
        if (left < 0) return "-3";
        u.addProperty("_ucoin", String.valueOf(left));
        JsonObject t = st().user(teacherOf(cid)), rec = new JsonObject();
        if (t != null) t.addProperty("_ucoin", String.valueOf(ucoin(t) + total));
        rec.addProperty("cid", cid);
        rec.addProperty("UserID", uid);
        rec.addProperty("GiftID", r.p("gid"));
        rec.addProperty("Count", count);
        rec.addProperty("Total", total);
        rec.addProperty("RegTime", Store.now());
        st().add("giftRecords", rec);
        say(cid, uid, "送出 " + s(g, "GiftName") + " x" + count);
        return String.valueOf(left);
    }

    private static boolean teacherLiked(String uid, String teacher) {
        for (JsonObject o : st().where("teacherLikes", "TeacherID", teacher)) if (s(o, "UserID").equals(uid)) return true;
        return false;
    }

    /** GetLiveTeacher: the broadcast's teachers with their like counts and whether UserID liked them. */
    static Object liveTeachers(Req r) {
        JsonObject l = st().find("lives", "LiveID", r.p("LiveID"));
        List<JsonObject> rows = new ArrayList<>();
        for (String id : l == null ? new String[0] : s(l, "_teachers").split(",")) {
            JsonObject u = st().user(id), o = new JsonObject();
            if (u == null) continue;
            for (String k : new String[]{"UserID", "TrueName", "RoleID", "UserType", "UserDesc", "UserImage"}) o.addProperty(k, s(u, k));
            o.addProperty("ClickCount", String.valueOf(st().where("teacherLikes", "TeacherID", id).size()));
            o.addProperty("IsClick", teacherLiked(r.p("UserID"), id) ? 1 : 0);
            rows.add(o);
        }
        return Routes.page(r, rows, "pagenum", 10);
    }

    static Object teacherLike(Req r) {
        String uid = r.p("UserID"), tid = r.p("TeacherID");
        JsonObject t = st().user(tid);
        if (st().user(uid) == null || t == null || !s(t, "UserType").equals("2")) return "0";
        if (!teacherLiked(uid, tid)) {
            JsonObject o = new JsonObject();
            o.addProperty("UserID", uid);
            o.addProperty("TeacherID", tid);
            st().add("teacherLikes", o);
        }
        return "1";
    }

    /** VideoInfo (counts a view) and Share/VideoInfo: a class video's page; the app's page offers a tip. */
    static Object videoPage(Req r) {
        JsonObject c = st().find("classes", "ClassID", r.p("id"));
        if (c == null) return null;
        boolean share = r.path.toLowerCase().contains("/share/");
        StringBuilder b = new StringBuilder("<p>主讲：").append(esc(s(c, "UserName"))).append("</p><video src=\"")
                .append(s(c, "VideoUrl")).append("\" controls></video><p>").append(esc(s(c, "ClassContent"))).append("</p>");
        if (!share) {
            c.addProperty("StuCount", String.valueOf(Integer.parseInt(s(c, "StuCount")) + 1));
            b.append("<a href=\"javascript:htmlJs.openPlayTour('/cctv/PurViewOrder/PlayTour?UserID=").append(esc(r.p("uid")))
                    .append("&TeaID=").append(s(c, "UserID")).append("&MID=5')\">打赏</a>");
        }
        return page(s(c, "ClassDesc"), b, false);
    }

    /** GetOtherArt (app.example): the category's articles, each with the page it opens. */
    static Object arts(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st().where("arts", "_mid", r.p("MID"))) {
            JsonObject o = Store.pub(a);
            o.addProperty("MID", r.p("MID"));
            o.addProperty("FilePath", "http://app.example:8080/cctv/AppMouldsInfo/ArtInfo?id=" + s(a, "RID"));
            rows.add(o);
        }
        return Routes.page(r, rows, "pageNumber", 6);
    }

    static Object artPage(Req r) {
        JsonObject a = st().find("arts", "RID", r.p("id"));
        if (a == null) return null;
        a.addProperty("SeeCount", a.get("SeeCount").getAsInt() + 1);
        return page(s(a, "MTitle"), "<p>" + s(a, "RegTime") + "</p><img src=\"" + s(a, "URL") + "\"><p>阅读 " + s(a, "SeeCount") + "</p>", false);
    }

    /** A lesson as user uid sees it: teacher's profile, chat and hall URLs, PurID (bought) and IsOrder (reserved). */
    private static JsonObject lesson(JsonObject l, String uid) {
        JsonObject o = withUser(l, "TeaID");
        String id = s(l, "PLID");
        o.addProperty("LiveUrl", "http://live.example:8080/cctv/LiveHall/Index?cid=PL" + id);
        o.addProperty("ChatUrl", CHAT + "VShowWYAPP/Index?cid=PL" + id);
        o.addProperty("InteractUrl", CHAT + "AppLiveChat/Push?cid=PL" + id);
        chatUrls(o, s(l, "TeaID"), "InterPrivUrl");
        o.addProperty("PurID", bought(uid, id) ? 1 : 0);
        boolean ordered = false;
        for (JsonObject x : st().where("reservations", "PLID", id)) ordered |= s(x, "UserID").equals(uid);
        o.addProperty("IsOrder", ordered ? 1 : 0);
        return o;
    }

    static Object mainLessons(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject l : st().table("lessons")) if (!s(l, "RecomImgUrl").isEmpty()) a.add(lesson(l, r.p("UserID")));
        return data(a);
    }

    /** GetPrivLessonList / GetHomePrivLessonList (HUserID = teacher): LessonType 0 live, 1 recorded, -1 both. */
    static Object lessons(Req r) {
        int type = r.i("LessonType", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : st().table("lessons"))
            if ((type < 0 || l.get("LessonType").getAsInt() == type) && (r.p("HUserID").isEmpty() || s(l, "TeaID").equals(r.p("HUserID"))))
                rows.add(lesson(l, r.p("UseriD")));
        return Routes.page(r, rows, "pagenum", 5);
    }

    /** AddPLOrderRecord: reserves a place in the lesson (later lists show IsOrder 1). */
    static Object order(Req r) {
        if (st().user(r.p("UserID")) == null || st().find("lessons", "PLID", r.p("PLID")) == null) return "0";
        if (lesson(st().find("lessons", "PLID", r.p("PLID")), r.p("UserID")).get("IsOrder").getAsInt() == 0) {
            JsonObject o = new JsonObject();
            o.addProperty("UserID", r.p("UserID"));
            o.addProperty("PLID", r.p("PLID"));
            o.addProperty("RegTime", Store.now());
            st().add("reservations", o);
        }
        return "1";
    }

    /** PrivateLessonPay: the order page; payment never completes here, so nothing is marked bought. */
    static Object payPage(Req r) {
        JsonObject l = st().find("lessons", "PLID", r.p("PLID"));
        if (l == null) return null;
        return page("我的私房课", "<p>课程：" + esc(s(l, "Title")) + "</p><p>讲师：" + esc(name(s(l, "TeaID"))) + "</p><p>应付：￥"
                + s(l, "Price") + "/" + s(l, "Unit") + "</p><p>" + (bought(r.p("UserID"), r.p("PLID")) ? "已购买" : "待支付") + "</p>", false);
    }

    /** DetailPL: a recorded lesson's page, its video only for those who may watch; share/DetailPL: the intro. */
    static Object lessonPage(Req r) {
        JsonObject l = st().find("lessons", "PLID", r.p("id"));
        if (l == null) return null;
        String intro = "<p>" + esc(s(l, "LessonIntro")) + "</p><p>" + esc(s(l, "LessonDesc")) + "</p>";
        if (r.path.toLowerCase().contains("/share/")) return page(s(l, "Title"), intro, false);
        return page(s(l, "Title"), (canWatch(l, r.p("uid")) ? "<video src=\"" + IMG + "video/lesson_" + s(l, "PLID") + ".mp4\" controls></video>"
                : "<p>购买后观看</p>") + intro, false);
    }

    private static boolean themeLiked(String uid, String themeId) {
        for (JsonObject o : st().where("likes", "ContentID", themeId)) if (s(o, "ContentType").equals("5") && s(o, "UserID").equals(uid)) return true;
        return false;
    }

    private static int themeLikes(String themeId) {
        int n = 0;
        for (JsonObject o : st().where("likes", "ContentID", themeId)) if (s(o, "ContentType").equals("5")) n++;
        return n;
    }

    /** A text-live room as uid sees it: teacher's profile, likes (ContentType 5), visitors and private-chat URLs. */
    private static JsonObject theme(JsonObject t, String uid) {
        JsonObject o = withUser(t, "UserID");
        String id = s(t, "ThemeID");
        o.addProperty("ClickCount", themeLikes(id));
        o.addProperty("IsClick", themeLiked(uid, id) ? 1 : 0);
        o.addProperty("PartCount", st().where("visits", "ThemeID", id).size());
        chatUrls(o, s(t, "UserID"), "InteractUrl");
        return o;
    }

    /** UserID -1: all rooms; GetLiterLiveByTea: HUserID's (else UserID's) rooms; GetLiterLive: those of the teachers UserID follows. Newest first. */
    static Object rooms(Req r) {
        String tea = !r.p("HUserID").isEmpty() ? r.p("HUserID") : r.p("UserID").equals("-1") ? "" : r.p("UserID");
        boolean followed = !tea.isEmpty() && !r.path.toLowerCase().endsWith("bytea");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : st().table("themes"))
            if (tea.isEmpty() || (followed ? QuesRoutes.follows(tea, s(t, "UserID")) : s(t, "UserID").equals(tea))) rows.add(theme(t, r.p("UserID")));
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, "RegTime")).reversed());
        return Routes.page(r, rows, "pagenum", 5);
    }

    static Object room(Req r) {
        JsonArray a = new JsonArray();
        JsonObject t = st().find("themes", "ThemeID", r.p("ThemeID"));
        if (t != null) a.add(theme(t, r.p("UserID")));
        return data(a);
    }

    static Object themeClick(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("ClockCount", themeLikes(r.p("ThemeID")));
        o.addProperty("Flag", themeLiked(r.p("UserID"), r.p("ThemeID")) ? "1" : "0");
        return o;
    }

    /** AddPartCount: counts each signed-in visitor of a room once. */
    static Object visit(Req r) {
        String id = r.p("ThemeID"), uid = r.p("UserID");
        if (st().find("themes", "ThemeID", id) == null || st().user(uid) == null) return "0";
        for (JsonObject v : st().where("visits", "ThemeID", id)) if (s(v, "UserID").equals(uid)) return "1";
        JsonObject v = new JsonObject();
        v.addProperty("ThemeID", id);
        v.addProperty("UserID", uid);
        st().add("visits", v);
        return "1";
    }

    /** LiterLiveCont (the room's posts, newest first; a photo opens big through htmlJs) and its share page. */
    static Object roomPage(Req r) {
        JsonObject t = st().find("themes", "ThemeID", r.p("ThemeID"));
        if (t == null) return null;
        List<JsonObject> posts = st().where("contents", "ThemeID", r.p("ThemeID"));
        StringBuilder b = new StringBuilder("<p>").append(esc(name(s(t, "UserID")))).append("</p>");
        for (int i = posts.size() - 1; i >= 0; i--) {
            JsonObject p = posts.get(i);
            b.append("<div><small>").append(s(p, "RegTime")).append("</small><p>").append(esc(s(p, "LiveContent"))).append("</p>");
            if (p.has("Img")) b.append("<img src=\"").append(IMG).append(s(p, "Img")).append("\" onclick=\"htmlJs.openBigImg('")
                    .append(s(p, "Img")).append("')\">");
            b.append("</div>");
        }
        return page(s(t, "Title"), b, s(t, "IsLive").equals("0"));
    }

    /** AddContents (multipart ThemeID, LiveContent in Base64, optional photo FilePath): a post in the room. */
    static Object addContent(Req r) {
        String text = r.b64("LiveContent");
        if (st().find("themes", "ThemeID", r.p("ThemeID")) == null || text == null || text.trim().isEmpty()) return "0";
        JsonObject p = new JsonObject();
        int id = st().nextId("contents", "ContentID");
        p.addProperty("ContentID", id);
        p.addProperty("ThemeID", r.p("ThemeID"));
        p.addProperty("LiveContent", text.trim());
        p.addProperty("RegTime", Store.now());
        byte[] img = r.files.get("FilePath");
        if (img != null && img.length > 0) {
            p.addProperty("Img", "upload/live/" + id + ".png");
            st().files.put(Routes.norm("/upload/live/" + id + ".png"), img);
        }
        st().add("contents", p);
        return "1";
    }

    /** GetLiveInteract: a room's comments, newest first, each with the teacher's reply or null. */
    static Object interacts(Req r) {
        List<JsonObject> all = st().where("interacts", "ThemeID", r.p("ThemeID")), rows = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = withUser(all.get(i), "UserID"), reply = st().find("roomReplies", "InteractID", s(all.get(i), "InteractID"));
            o.add("Reply", reply == null ? JsonNull.INSTANCE : withUser(reply, "UserID"));
            rows.add(o);
        }
        return Routes.page(r, rows, "pagenum", 10);
    }

    static Object addInteract(Req r) {
        String text = r.b64("InterContent");
        if (st().find("themes", "ThemeID", r.p("ThemeID")) == null || st().user(r.p("UserID")) == null || text == null || text.trim().isEmpty())
            return "0";
        JsonObject o = new JsonObject();
        o.addProperty("InteractID", st().nextId("interacts", "InteractID"));
        o.addProperty("ThemeID", r.p("ThemeID"));
        o.addProperty("InterContent", text.trim());
        o.addProperty("UserID", r.p("UserID"));
        o.addProperty("AuditState", 1);
        o.addProperty("RegTime", Store.now());
        st().add("interacts", o);
        return "1";
    }

    /** AddReplys: only the room's teacher replies, once per comment. */
    static Object addReply(Req r) {
        JsonObject c = st().find("interacts", "InteractID", r.p("InteractID"));
        JsonObject t = c == null ? null : st().find("themes", "ThemeID", s(c, "ThemeID"));
        String text = r.b64("ReplyContent");
        if (t == null || !s(t, "UserID").equals(r.p("UserID")) || st().find("roomReplies", "InteractID", r.p("InteractID")) != null
                || text == null || text.trim().isEmpty()) return "0";
        JsonObject o = new JsonObject();
        o.addProperty("ReplyID", st().nextId("roomReplies", "ReplyID"));
        o.addProperty("InteractID", r.p("InteractID"));
        o.addProperty("ReplyContent", text.trim());
        o.addProperty("UserID", r.p("UserID"));
        o.addProperty("AuditState", 1);
        o.addProperty("RegTime", Store.now());
        st().add("roomReplies", o);
        return "1";
    }
}
