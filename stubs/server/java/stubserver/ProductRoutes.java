/*
 * Stand-in server routes of the products area: tip products and their entries, VIP circles
 * (feed, 战法/研究 items, chat history, push switches, notices), tips to teachers, U-coins and top-ups with their
 * lottery, privileges (GetAllAuth, 私募兵法/超级短打 picks), research articles, orders, and the pay pages.
 * Purchases never complete: every pay page links to the Alipay/WeChat stand-ins, which answer unpaid; a product is
 * bought only when a test calls Store.addPurchase(user, "tip:<TipID>" | "circle:<CommID>" | "auth:<cjdd|ygyh|sljc|smbf>").
 * Content the app opens without a check of its own (HotTipMsg, VIPCircleList, CommRepDetail, CommChatRecord) is
 * shown to buyers, owners and (free or trial content) readers only; GetCommRep carries no user, so it lists titles only.
 * Also here: ReadRecordByCircle (posts and tip entries; each reader counted once). Follows, likes and favourites are
 * QuesRoutes'.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class ProductRoutes {
    private static final String AI = "/cctv/AppInterface/", HT = "/cctv/AppHotTip/", CC = "/cctv/CommDotCircle/",
            PO = "/cctv/PurViewOrder/", US = "/app/appservice/", PAY = "http://pay.example";
    private static final String[] AUTHS = {"cjdd", "ygyh", "sljc", "smbf"};

    public static void register() {
        Routes.add(r -> page(r, tips(r.p("HUserID"), r.p("userid")), "pagenum", 10), AI + "GetHomeAppHotTip");
        Routes.add(r -> data(tips(null, r.p("UserID")), "TipID", r.p("TipID")), "/cctv/AppMouldsInfo/GetHotTip");
        Routes.add(ProductRoutes::entries, HT + "GetHotTipList");
        Routes.add(ProductRoutes::entry, HT + "HotTipMsg");
        Routes.add(ProductRoutes::reply, HT + "AddReplyHotTip");
        Routes.add(ProductRoutes::tipPush, HT + "GetHotTipSendVal");
        Routes.add(ProductRoutes::setTipPush, HT + "OperationSend");
        Routes.add(r -> st().bought(r.p("UserID"), "tip:" + r.p("TipID")) ? "1" : "0", PO + "IsTipPurView");
        Routes.add(ProductRoutes::readRecord, AI + "ReadRecordByCircle");

        Routes.add(r -> page(r, circles(r.p("UserID")), "pagenum", 10), CC + "GetCommList");
        Routes.add(r -> { // a teacher's page: HUserID's circles
            List<JsonObject> l = circles(r.p("UserID"));
            l.removeIf(c -> !Store.s(c, "UserID").equals(r.p("HUserID")));
            return page(r, l, "pagenum", 10);
        }, CC + "GetHomeCommList");
        Routes.add(r -> page(r, experts(), "pagenum", 10), "/cctv/AppPost/GetExpertRecommend");
        Routes.add(r -> data(circles(r.p("UserID")), "CommID", r.p("CommID")), "/cctv/AppMouldsInfo/GetCommCir");
        Routes.add(r -> member(circle(r.p("CommID")), r.p("UserID")) ? "1" : "0", CC + "IsPurView");
        Routes.add(ProductRoutes::feed, CC + "VIPCircleList", CC + "CommChatRecord");
        Routes.add(r -> data(Store.pub(st().where("circleNotices", "MID", r.p("MID"))), null, null), "app-server.example/cctv/LiterLive/GetNotice");
        Routes.add(ProductRoutes::visit, CC + "AddPurView");
        Routes.add(ProductRoutes::post, CC + "AddContents", CC + "AddInteracts");
        Routes.add(ProductRoutes::reps, CC + "GetCommRep");
        Routes.add(ProductRoutes::rep, CC + "CommRepDetail");
        Routes.add(ProductRoutes::readRep, CC + "AddCommRep");
        Routes.add(ProductRoutes::addRep, CC + "AddRep");
        Routes.add(r -> dates(st().where("circleFeed", "CommID", r.p("CommID")), 10), CC + "GetDateByComm");
        Routes.add(ProductRoutes::circlePush, CC + "GetVipSendVal", CC + "OperationSend");

        Routes.add(ProductRoutes::rank, CC + "GetTeaPTByUIDRank");
        Routes.add(ProductRoutes::tours, CC + "GetUIDPTRecords");
        Routes.add(r -> dates(st().where("tours", "UserID", r.p("UserID")), 7), CC + "GetUIDPTDate");

        Routes.add(r -> String.valueOf(coins(st().user(r.p("uid")))), US + "Getuccount");
        Routes.add(ProductRoutes::spend, US + "Uclisten", US + "UcQuestions");
        Routes.add(ProductRoutes::topups, US + "Gettopups");
        Routes.add(ProductRoutes::lottery, "/app/apppage/turntableLottery", "/app/apppage/luckDraw");
        Routes.add(ProductRoutes::auth, "/app/AppService/GetAllAuth");
        Routes.add(ProductRoutes::picks, "/app/AppService/getSMBFlist");
        Routes.add(ProductRoutes::articles, "/app/AppInterface/GetOtherArt", "api.stockapp.example/cctv/AppInterface/GetOtherArt");
        Routes.add(ProductRoutes::article, "/app/Article/Detail");
        Routes.add(r -> read(r.p("uid"), "art", find("articles", "RID", r.p("id"))), "/cctv/AppInterface/ReadRepRecords");
        Routes.add(ProductRoutes::orders, CC + "GetMyPayOrder");
        Routes.add(r -> st().table("orders").removeIf(o -> Store.s(o, "OrderID").equals(r.p("OrderID")) && Store.s(o, "IsPay").equals("0")) ? "1" : "0", CC + "DelOrder");

        Routes.add(ProductRoutes::payPage, PO + "HotTipPay", PO + "VIPCircleOrder", PO + "PlayTour", "/app/PurViewOrder/PlayTour",
                PO + "ShortTerm", PO + "FourQuanDeci", PO + "PrivateWar", PO + "OptimalStockNo1", "/app/AppPage/recharge", "/cctv/apppay/IndexWap");
        Routes.add(r -> html("支付结果", "<p id=\"state\">支付未完成</p><p>订单 " + esc(r.p("out_trade_no")) + " 未支付。</p>"),
                "pay.example/alipay/gateway", "pay.example/weixin/pay");
    }

    private static Store st() {
        return Store.get();
    }

    private static JsonObject find(String table, String field, String value) {
        return st().find(table, field, value);
    }

    private static JsonObject tip(String id) {
        return find("tips", "TipID", id);
    }

    private static JsonObject circle(String id) {
        return find("circles", "CommID", id);
    }

    private static String name(String uid) {
        String n = Store.s(st().user(uid), "TrueName");
        return n.isEmpty() ? uid : n;
    }

    private static String now(int plusDays) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime() + plusDays * 86400000L));
    }

    private static JsonObject page(Req r, List<JsonObject> rows, String param, int size) {
        return Routes.page(r, rows, param, size);
    }

    /** {"data":[rows whose field is value (all when field is null)],"url":""}. */
    private static JsonObject data(Object rows, String field, String value) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rows instanceof JsonArray ? (JsonArray) rows : Store.pub(castRows(rows)))
            if (field == null || Store.s(e.getAsJsonObject(), field).equals(value)) a.add(e);
        JsonObject o = new JsonObject();
        o.add("data", a);
        o.addProperty("url", "");
        return o;
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> castRows(Object rows) {
        return (List<JsonObject>) rows;
    }

    private static void copyUser(JsonObject to, String uid, String... fields) {
        JsonObject u = st().user(uid);
        to.addProperty("TrueName", name(uid));
        for (String k : fields) if (u != null && u.has(k)) to.add(k, u.get(k));
    }

    // ---- tip products ----

    private static boolean owner(JsonObject product, String uid) {
        return product != null && !uid.isEmpty() && Store.s(product, "UserID").equals(uid);
    }

    /** The teacher, or a buyer. */
    private static boolean canRead(JsonObject tip, String uid) {
        return tip != null && (owner(tip, uid) || st().bought(uid, "tip:" + Store.s(tip, "TipID")));
    }

    private static List<JsonObject> tips(String teacher, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st().table("tips")) {
            if (teacher != null && !teacher.isEmpty() && !Store.s(t, "UserID").equals(teacher)) continue;
            JsonObject o = Store.pub(t);
            copyUser(o, Store.s(t, "UserID"), "UserImage", "UserDesc", "UserIntro", "UserType", "RoleID");
            o.addProperty("FansCount", String.valueOf(st().where("follows", "AttentionUserID", Store.s(t, "UserID")).size()));
            o.addProperty("PurID", canRead(t, uid) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private static int replies(String hotTipId) {
        int n = 0;
        for (JsonObject o : st().where("tipReplies", "HotTipID", hotTipId)) n += Store.s(o, "AuditState").equals("1") ? 1 : 0;
        return n;
    }

    /** GetHotTipList: a product's entries (teid = its teacher, or tipid), newest first; tag=2 only the trial ones. */
    static Object entries(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : st().table("tipEntries")) {
            JsonObject t = tip(Store.s(e, "TipID"));
            if (t == null || !(r.p("tipid").isEmpty() ? Store.s(t, "UserID").equals(r.p("teid")) : Store.s(e, "TipID").equals(r.p("tipid")))) continue;
            if (r.p("tag").equals("2") && !Store.s(e, "Tags").equals("2")) continue;
            JsonObject o = Store.pub(e);
            copyUser(o, Store.s(t, "UserID"), "UserID", "UserImage", "UserType", "RoleID");
            o.addProperty("PurID", canRead(t, r.p("uid")) ? 1 : 0);
            o.addProperty("IsClick", QuesRoutes.liked(r.p("uid"), "8", Store.s(e, "HotTipID")) ? 1 : 2);
            o.addProperty("ClickCount", QuesRoutes.likes("8", Store.s(e, "HotTipID")));
            o.addProperty("ReplyCount", replies(Store.s(e, "HotTipID")));
            rows.add(o);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Store.s(o, "RegTime")).reversed());
        return page(r, rows, "pagenum", 4);
    }

    /** HotTipMsg: the entry page; the full text for trial entries, the teacher and buyers, else a locked page. */
    static Object entry(Req r) {
        JsonObject e = find("tipEntries", "HotTipID", r.p("HotTipID"));
        if (e == null) return html("内参", "<p>内容不存在</p>");
        JsonObject t = tip(Store.s(e, "TipID"));
        String uid = r.p("UserID"), tea = Store.s(t, "UserID");
        boolean open = Store.s(e, "Tags").equals("2") || canRead(t, uid);
        StringBuilder b = new StringBuilder("<div style=\"font-size:" + Math.max(12, r.i("FontSize", 16)) + "px\"><h3 id=\"title\">"
                + esc(Store.s(e, "TipTitle")) + "</h3><p><a href=\"javascript:htmlJs.openTeaHome('{&quot;mid&quot;:&quot;1&quot;,&quot;uid&quot;:&quot;"
                + esc(tea) + "&quot;}')\">" + esc(name(tea)) + "</a> " + esc(Store.s(e, "RegTime")) + "</p>");
        if (!open) return html(Store.s(e, "TipTitle"), b + "<p id=\"locked\">" + esc(Store.s(e, "Abstract")) + "</p><p>订阅" + esc(Store.s(t, "TipName")) + "后可阅读全文</p></div>");
        b.append("<p id=\"content\">").append(esc(Store.s(e, "TipContent"))).append("</p><p><a href=\"javascript:htmlJs.openPlayTour('/cctv/PurViewOrder/PlayTour?UserID=")
                .append(esc(uid)).append("&TeaID=").append(esc(tea)).append("&MID=1')\">打赏</a> <a href=\"javascript:htmlJs.ExistsUID(")
                .append(st().user(uid) == null ? 0 : 1).append(")\">评论</a></p><h4>评论</h4>");
        for (JsonObject o : st().where("tipReplies", "HotTipID", r.p("HotTipID")))
            if (Store.s(o, "AuditState").equals("1")) b.append("<p class=\"reply\">").append(esc(name(Store.s(o, "UserID")))).append("：").append(esc(Store.s(o, "Content"))).append("</p>");
        return html(Store.s(e, "TipTitle"), b + "</div>");
    }

    /** AddReplyHotTip: "1" shown, "-1" held for review (a link or a phone number in it), "0" refused. */
    static Object reply(Req r) {
        JsonObject e = find("tipEntries", "HotTipID", r.p("HotTipID"));
        String text = r.b64("Content"), uid = r.p("UserID");
        if (e == null || st().user(uid) == null || text == null || text.trim().isEmpty()
                || !(Store.s(e, "Tags").equals("2") || canRead(tip(Store.s(e, "TipID")), uid))) return "0";
        boolean held = text.matches("(?s).*(https?://|www\\.|\\d{11}|微信).*");
        JsonObject o = new JsonObject();
        o.addProperty("HotTipID", r.p("HotTipID"));
        o.addProperty("UserID", uid);
        o.addProperty("Content", text.trim());
        o.addProperty("RegTime", Store.now());
        o.addProperty("AuditState", held ? 0 : 1);
        st().add("tipReplies", o);
        return held ? "-1" : "1";
    }

    /** ReadRecordByCircle: a reader of a post (TypeID 0) or of a tip entry (TypeID 3). */
    static Object readRecord(Req r) {
        boolean post = r.p("TypeID").equals("0");
        return post || r.p("TypeID").equals("3") ? read(r.p("UserID"), post ? "post" : "tip",
                post ? find("posts", "PostID", r.p("ContentID")) : find("tipEntries", "HotTipID", r.p("ContentID"))) : "0";
    }

    /** Counts a reader once (ReadCount or SeeCount + 1). */
    private static String read(String uid, String kind, JsonObject row) {
        if (row == null || st().user(uid) == null) return "0";
        if (!firstRead(uid, kind + ":" + Store.s(row, row.has("RID") ? "RID" : row.has("PostID") ? "PostID" : "HotTipID"))) return "1";
        String f = row.has("ReadCount") ? "ReadCount" : "SeeCount";
        int n = Integer.parseInt(Store.s(row, f).isEmpty() ? "0" : Store.s(row, f)) + 1;
        if (row.get(f).getAsJsonPrimitive().isNumber()) row.addProperty(f, n);
        else row.addProperty(f, String.valueOf(n));
        return "1";
    }

    /** Records that uid has seen id; false when it was seen before. */
    private static boolean firstRead(String uid, String id) {
        if (find2("reads", "UserID", uid, "ContentID", id) != null) return false;
        JsonObject o = new JsonObject();
        o.addProperty("UserID", uid);
        o.addProperty("ContentID", id);
        st().add("reads", o);
        return true;
    }

    static Object tipPush(Req r) {
        JsonObject p = find2("tipPush", "TeaID", r.p("TeaID"), "UID", r.p("UID")), d = new JsonObject(), o = new JsonObject();
        d.addProperty("TeaID", r.p("TeaID"));
        d.addProperty("UserID", r.p("UID"));
        d.addProperty("ContentVal", p == null ? 0 : p.get("ContentVal").getAsInt());
        d.addProperty("IsAtt", QuesRoutes.follows(r.p("UID"), r.p("TeaID")) ? "1" : "0");
        o.add("data", d);
        return o;
    }

    static Object setTipPush(Req r) {
        if (st().user(r.p("UID")) == null || st().user(r.p("TeaID")) == null || !r.p("Val").matches("[01]")) return "0";
        JsonObject p = find2("tipPush", "TeaID", r.p("TeaID"), "UID", r.p("UID"));
        if (p == null) {
            p = st().add("tipPush", new JsonObject());
            p.addProperty("TeaID", r.p("TeaID"));
            p.addProperty("UID", r.p("UID"));
        }
        p.addProperty("ContentVal", r.i("Val", 0));
        return "1";
    }

    private static JsonObject find2(String table, String f1, String v1, String f2, String v2) {
        for (JsonObject o : st().where(table, f1, v1)) if (Store.s(o, f2).equals(v2)) return o;
        return null;
    }

    // ---- VIP circles ----

    /** GetExpertRecommend (the VIP circles' recommended masters): the teachers, each with its number of fans. */
    private static List<JsonObject> experts() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : st().where("users", "UserType", "2")) {
            JsonObject o = Store.pub(t);
            o.addProperty("FansCount", st().where("follows", "AttentionUserID", Store.s(t, "UserID")).size());
            rows.add(o);
        }
        return rows;
    }

    /** The owner, a buyer, or anyone signed in for a free circle (CommLevel 0). */
    private static boolean member(JsonObject c, String uid) {
        return c != null && st().user(uid) != null && (owner(c, uid) || Store.s(c, "CommLevel").equals("0")
                || st().bought(uid, "circle:" + Store.s(c, "CommID")));
    }

    private static List<JsonObject> circles(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st().table("circles")) {
            JsonObject o = Store.pub(c);
            copyUser(o, Store.s(c, "UserID"), "UserImage", "UserIntro", "UserDesc", "UserType", "RoleID");
            o.addProperty("IsMain", owner(c, uid) ? 1 : 0);
            o.addProperty("PurID", st().bought(uid, "circle:" + Store.s(c, "CommID")) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private static String locked(JsonObject c) {
        return "<p id=\"locked\">加入" + esc(Store.s(c, "CommName")) + "后可查看圈内内容</p>";
    }

    /** VIPCircleList (isall=1: the owner's messages only) and CommChatRecord (one day's messages), members only. */
    static Object feed(Req r) {
        JsonObject c = circle(r.p("CommID"));
        if (c == null) return html("VIP圈", "<p>圈子不存在</p>");
        if (!member(c, r.p("UserID"))) return html(Store.s(c, "CommName"), locked(c));
        StringBuilder b = new StringBuilder();
        for (JsonObject m : st().where("circleFeed", "CommID", r.p("CommID"))) {
            String from = Store.s(m, "UserID"), img = Store.s(m, "Image");
            if (r.p("isall").equals("1") && !owner(c, from) || !Store.s(m, "RegTime").startsWith(r.p("date"))) continue;
            b.append("<div class=\"msg\"><a href=\"javascript:htmlJs.ToUserCenter('").append(esc(from)).append("')\">").append(esc(name(from)))
                    .append("</a> <span>").append(esc(Store.s(m, "RegTime"))).append("</span><p>").append(esc(Store.s(m, "Content"))).append("</p>");
            if (!img.isEmpty()) b.append("<img src=\"http://image-host.example").append(esc(img)).append("\" onclick=\"htmlJs.openBigImg('").append(esc(img)).append("')\">");
            b.append("</div>");
        }
        return html(Store.s(c, "CommName"), b.length() == 0 ? "<p id=\"empty\">暂无内容</p>" : b.toString());
    }

    /** AddPurView: a member's first visit of a free circle counts as joining it. */
    static Object visit(Req r) {
        JsonObject c = circle(r.p("CommID"));
        if (!member(c, r.p("UserID"))) return "0";
        if (!owner(c, r.p("UserID")) && firstRead(r.p("UserID"), "circle:" + r.p("CommID")) && Store.s(c, "CommLevel").equals("0"))
            for (String k : new String[]{"PartCount", "PartCountU"}) c.addProperty(k, c.get(k).getAsInt() + 1);
        return "1";
    }

    /** AddContents (the owner's text in Base64, or a photo as file FilePath; no user is sent) and AddInteracts (a member's text). */
    static Object post(Req r) {
        JsonObject c = circle(r.p("CommID"));
        boolean own = r.path.toLowerCase().endsWith("addcontents");
        String uid = own ? Store.s(c, "UserID") : r.p("UserID"), text = r.b64(own ? "LiveContent" : "InterContent");
        byte[] img = r.files.get("FilePath");
        if (c == null || !member(c, uid) || text == null || text.trim().isEmpty() && img == null) return "0";
        JsonObject m = new JsonObject();
        m.addProperty("CommID", r.p("CommID"));
        m.addProperty("UserID", uid);
        m.addProperty("Content", text.trim());
        String path = "";
        if (img != null) {
            path = "/upload/circle/" + r.p("CommID") + "_" + new Date().getTime() + ".jpg";
            st().files.put(Routes.norm(path), img);
        }
        m.addProperty("Image", path);
        m.addProperty("RegTime", Store.now());
        st().add("circleFeed", m);
        return "1";
    }

    /** GetCommRep: a circle's 战法 (MID 0) or 研究 (MID 1) items, newest first; titles and abstracts only. */
    static Object reps(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st().where("circleReps", "CommID", r.p("CommID"))) if (Store.s(o, "MID").equals(r.p("MID"))) rows.add(o);
        rows.sort(Comparator.comparing((JsonObject o) -> Store.s(o, "RegTime")).reversed());
        return page(r, rows, "pageNumber", 10);
    }

    static Object rep(Req r) {
        JsonObject p = find("circleReps", "RID", r.p("RID")), c = p == null ? null : circle(Store.s(p, "CommID"));
        if (p == null) return html("详情", "<p>内容不存在</p>");
        if (!member(c, r.p("UserID"))) return html(Store.s(p, "Title"), locked(c));
        String img = Store.s(p, "_image");
        return html(Store.s(p, "Title"), "<h3>" + esc(Store.s(p, "Title")) + "</h3><p id=\"content\">" + esc(Store.s(p, "_content")) + "</p>"
                + (img.isEmpty() ? "" : "<img src=\"" + esc(img) + "\" onclick=\"htmlJs.openBigImg('" + esc(img) + "')\">")
                + "<p><a href=\"javascript:htmlJs.openPlayTour('/cctv/PurViewOrder/PlayTour?UserID=" + esc(r.p("UserID")) + "&TeaID="
                + esc(Store.s(c, "UserID")) + "&MID=3')\">打赏</a></p>");
    }

    static Object readRep(Req r) {
        JsonObject p = find("circleReps", "RID", r.p("RID"));
        return p != null && member(circle(Store.s(p, "CommID")), r.p("UserID")) ? read(r.p("UserID"), "rep", p) : "0";
    }

    /** AddRep (PostAddActivity from a circle's list): the owner adds an item; Title, Abstract, Contents in Base64. */
    static Object addRep(Req r) {
        JsonObject c = circle(r.p("CommID"));
        String title = r.b64("Title"), abs = r.b64("Abstract"), text = r.b64("Contents");
        if (!owner(c, r.p("UserID")) || !r.p("MID").matches("[01]") || title == null || title.trim().isEmpty() || text == null) return "0";
        JsonObject o = new JsonObject();
        o.addProperty("RID", String.valueOf(st().nextId("circleReps", "RID")));
        o.addProperty("CommID", r.p("CommID"));
        o.addProperty("MID", r.p("MID"));
        o.addProperty("Title", title.trim());
        o.addProperty("Abstract", abs == null ? "" : abs.trim());
        o.addProperty("_content", text);
        byte[] img = r.files.get("FilePath");
        if (img != null) {
            String path = "/upload/rep/" + o.get("RID").getAsString() + ".jpg";
            st().files.put(Routes.norm(path), img);
            o.addProperty("_image", "http://image-host.example" + path);
        }
        o.addProperty("RegTime", Store.now());
        o.addProperty("RegUser", name(r.p("UserID")));
        o.addProperty("SeeCount", 0);
        o.addProperty("UserID", r.p("UserID"));
        o.addProperty("MTitle", title.trim());
        st().add("circleReps", o);
        return "1";
    }

    /** SsTimeBean of the distinct RegTime prefixes (len 10 = days, 7 = months), newest first. */
    private static JsonObject dates(List<JsonObject> rows, int len) {
        TreeSet<String> set = new TreeSet<>(Comparator.reverseOrder());
        for (JsonObject o : rows) if (Store.s(o, "RegTime").length() >= len) set.add(Store.s(o, "RegTime").substring(0, len));
        JsonArray a = new JsonArray();
        for (String d : set) {
            JsonObject o = new JsonObject();
            o.addProperty("Date", d);
            a.add(o);
        }
        return data(a, null, null);
    }

    /** GetVipSendVal / OperationSend (type 0 content, 1 战法, 2 锦囊): a member's push switches, all on at first. */
    static Object circlePush(Req r) {
        JsonObject c = circle(r.p("CommID"));
        String uid = r.p("UID"), f = new String[]{"ContentVal", "TtacticsVal", "HotTipsVal", ""}[Math.min(3, Math.max(0, r.i("type", 3)))];
        JsonObject p = find2("circlePush", "CommID", r.p("CommID"), "UserID", uid);
        boolean set = r.path.toLowerCase().endsWith("operationsend");
        if (set && (!member(c, uid) || f.isEmpty() || !r.p("Val").matches("[01]"))) return "0";
        if (p == null) {
            p = new JsonObject();
            p.addProperty("CommID", r.p("CommID"));
            p.addProperty("UserID", uid);
            for (String k : new String[]{"ContentVal", "TtacticsVal", "HotTipsVal"}) p.addProperty(k, 1);
            if (set) st().add("circlePush", p);
        }
        if (!set) return Routes.data(p);
        p.addProperty(f, r.i("Val", 0));
        return "1";
    }

    // ---- tips to teachers (打赏) ----

    /** GetTeaPTByUIDRank: who tipped the teacher, by total, largest first. */
    static Object rank(Req r) {
        Map<String, JsonObject> by = new LinkedHashMap<>();
        for (JsonObject t : st().where("tours", "TeaID", r.p("TeaID"))) {
            JsonObject o = by.get(Store.s(t, "UserID"));
            if (o == null) {
                o = Store.pub(t);
                copyUser(o, Store.s(t, "UserID"), "UserImage", "RoleID");
                o.addProperty("Money", "0");
                by.put(Store.s(t, "UserID"), o);
            }
            o.addProperty("Money", money(Double.parseDouble(Store.s(o, "Money")) + Double.parseDouble(Store.s(t, "Money"))));
            if (Store.s(t, "RegTime").compareTo(Store.s(o, "RegTime")) > 0) o.addProperty("RegTime", Store.s(t, "RegTime"));
        }
        List<JsonObject> rows = new ArrayList<>(by.values());
        rows.sort(Comparator.comparingDouble((JsonObject o) -> Double.parseDouble(Store.s(o, "Money"))).reversed());
        for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("SortID", String.valueOf(i + 1));
        JsonObject o = page(r, rows, "pagenum", 20);
        o.addProperty("total", String.valueOf(rows.size()));
        return o;
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** GetUIDPTRecords: the user's own tips (optionally of one month, date=yyyy-MM), or those a teacher got (TeaID). */
    static Object tours(Req r) {
        boolean mine = !r.p("UserID").isEmpty();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : st().where("tours", mine ? "UserID" : "TeaID", mine ? r.p("UserID") : r.p("TeaID"))) {
            if (!Store.s(t, "RegTime").startsWith(r.p("date"))) continue;
            JsonObject o = Store.pub(t);
            copyUser(o, Store.s(t, mine ? "TeaID" : "UserID"), "UserImage", "RoleID");
            rows.add(o);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Store.s(o, "RegTime")).reversed());
        JsonObject o = page(r, rows, "pagenum", 20);
        o.addProperty("total", String.valueOf(rows.size()));
        return o;
    }

    // ---- U-coins ----

    private static int coins(JsonObject u) {
        try {
            return Integer.parseInt(Store.s(u, "_ucoin"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Uclisten / UcQuestions (listening / asking): deducts num U-coins; the new balance, -1 when it is short, -2 for an unknown user or amount. */
    static Object spend(Req r) {
        JsonObject u = st().user(r.p("uid"));
        int n = r.i("num", -1), have = coins(u);
        if (u == null || n < 0) return "-2";
        if (have < n) return "-1";
        u.addProperty("_ucoin", String.valueOf(have - n));
        return String.valueOf(have - n);
    }

    static Object topups(Req r) {
        List<JsonObject> rows = new ArrayList<>(st().where("topups", "UID", r.p("uid")));
        rows.sort(Comparator.comparing((JsonObject o) -> Store.s(o, "TopUpDate")).reversed());
        JsonObject o = new JsonObject();
        o.addProperty("results", rows.size());
        o.add("items", Store.pub(rows));
        return o;
    }

    /** turntableLottery (the 福利专区 page of one top-up) and luckDraw (draws once: a tenth of the top-up as points). */
    static Object lottery(Req r) {
        JsonObject t = null, u = st().user(r.p("uid"));
        for (JsonObject o : st().where("topups", "UID", r.p("uid"))) if (Store.s(o, "TopUpID").equals(r.p("TopUpID"))) t = o;
        if (t == null || !Store.s(t, "IsDraw").equals("1"))
            return html("福利专区", "<p id=\"none\">没有抽奖机会</p><script>alert('这笔充值没有抽奖机会，充值可获得抽奖机会');</script>");
        if (!r.path.toLowerCase().endsWith("luckdraw"))
            return html("福利专区", "<p>充值" + esc(Store.s(t, "TopUpNum")) + "U币，获得一次抽奖机会</p><a id=\"draw\" href=\"/app/apppage/luckDraw?uid="
                    + esc(r.p("uid")) + "&TopUpID=" + esc(r.p("TopUpID")) + "\">抽奖</a>");
        int points = Math.max(1, Integer.parseInt(Store.s(t, "TopUpNum")) / 10);
        JsonObject d = new JsonObject();
        d.addProperty("DrawNum", String.valueOf(points));
        d.addProperty("DrawType", "积分");
        t.add("LuckDraw", d);
        t.addProperty("IsDraw", 0);
        u.addProperty("_jf", String.valueOf(Integer.parseInt(Store.s(u, "_jf").isEmpty() ? "0" : Store.s(u, "_jf")) + points));
        return html("福利专区", "<p id=\"prize\">恭喜获得" + points + "积分</p><script>window.htmlJs.rtnLuckDrew();</script>");
    }

    // ---- privileges, research ----

    /** GetAllAuth: the four privileges, PID 1 when bought (valid one year from now). */
    static Object auth(Req r) {
        JsonObject out = new JsonObject(), prices = st().settings.getAsJsonObject("auth");
        for (String k : AUTHS) {
            boolean on = st().bought(r.p("uid"), "auth:" + k);
            JsonObject o = new JsonObject(), p = prices.getAsJsonObject(k);
            o.addProperty("PID", on ? 1 : 0);
            o.addProperty("Pay_NewNum", Store.s(p, "price"));
            o.addProperty("Pay_OldNum", Store.s(p, "old"));
            o.addProperty("unitTime", Store.s(p, "unit"));
            o.addProperty("RegTime", on ? now(0) : "");
            o.addProperty("DeadLine", on ? now(365) : "");
            out.add(k, o);
        }
        return out;
    }

    /** getSMBFlist: type 0 私募兵法, 1 超级短打 picks, with last price and change from the daily bars. */
    static Object picks(Req r) {
        JsonArray a = new JsonArray();
        JsonArray ids = st().settings.getAsJsonObject("smbfPicks").getAsJsonArray(r.p("type"));
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            JsonObject s = find("stocks", "seccode", id.getAsString());
            if (s == null) continue;
            JsonArray bars = s.getAsJsonArray("bars");
            double c = bars.get(bars.size() - 1).getAsJsonArray().get(4).getAsDouble(), p = bars.get(bars.size() - 2).getAsJsonArray().get(4).getAsDouble();
            JsonObject o = new JsonObject(), f1 = new JsonObject(), f2 = new JsonObject();
            o.addProperty("symbol", id.getAsString().substring(0, 6));
            o.addProperty("name", Store.s(s, "secname"));
            o.addProperty("decimal", Store.s(s, "decimal"));
            f1.addProperty("name", "最新价");
            f1.addProperty("value", String.format("%.2f", c));
            f2.addProperty("name", "涨跌幅");
            f2.addProperty("value", String.format("%.2f%%", (c / p - 1) * 100));
            JsonArray f = new JsonArray();
            f.add(f1);
            f.add(f2);
            o.add("field", f);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", a);
        return o;
    }

    /** GetOtherArt: research columns (MID 1-4) and 优股一号 (5, 6, 12, 13), newest first; FilePath is the article page. */
    static Object articles(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st().where("articles", "MID", r.p("MID"))) {
            JsonObject o = Store.pub(a);
            o.addProperty("FilePath", "http://articles.example:8080/app/Article/Detail?RID=" + Store.s(a, "RID"));
            o.addProperty("URL", "");
            rows.add(o);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Store.s(o, "RegTime")).reversed());
        return page(r, rows, "pageNumber", 10);
    }

    static Object article(Req r) {
        JsonObject a = find("articles", "RID", r.p("RID"));
        return a == null ? null : html(Store.s(a, "Title"), "<h3>" + esc(Store.s(a, "Title")) + "</h3><p>" + esc(Store.s(a, "RegTime"))
                + "</p><p id=\"content\">" + esc(Store.s(a, "_content")) + "</p>");
    }

    // ---- orders and pay pages ----

    static Object orders(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st().where("orders", "UserID", r.p("UserID"))) {
            if (r.i("IsPay", -1) != -1 && !Store.s(o, "IsPay").equals(r.p("IsPay"))) continue;
            JsonObject p = Store.pub(o);
            p.addProperty("TrueName", Store.s(o, "TeaID").isEmpty() ? "" : name(Store.s(o, "TeaID")));
            rows.add(p);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Store.s(o, "RegTime")).reversed());
        return page(r, rows, "pagenum", 10);
    }

    /** The user's unpaid order for the product, made when its pay page first opens. */
    private static JsonObject order(String uid, String product, String title, String price, String tea, int tid, int purId) {
        for (JsonObject o : st().where("orders", "UserID", uid))
            if (Store.s(o, "_product").equals(product) && Store.s(o, "IsPay").equals("0")) return o;
        JsonObject o = new JsonObject();
        int id = st().nextId("orders", "OrderID");
        o.addProperty("OrderID", String.valueOf(id));
        o.addProperty("OrderCode", "YG" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id));
        o.addProperty("UserID", uid);
        o.addProperty("TID", tid);
        o.addProperty("PurID", purId);
        o.addProperty("TeaID", tea);
        o.addProperty("CommName", title);
        o.addProperty("RegTime", Store.now());
        o.addProperty("Deadline", now(30).substring(0, 10));
        o.addProperty("Price", price);
        o.addProperty("Monthly", "1");
        o.addProperty("IsPay", 0);
        o.addProperty("PayType", "ALIPAY");
        o.addProperty("_product", product);
        return st().add("orders", o);
    }

    /** Every pay page: the product, its price and an unpaid order, with links to the Alipay and WeChat stand-ins. */
    static Object payPage(Req r) {
        String p = r.path.substring(r.path.lastIndexOf('/') + 1).toLowerCase(), uid = r.p("UserID").isEmpty() ? r.p("uid") : r.p("UserID");
        if (st().user(uid) == null)
            return html("支付", "<p>请先登录</p><a href=\"http://web.example/haleyaction/loginClick\">登录</a>");
        StringBuilder b = new StringBuilder();
        if (p.equals("recharge")) {
            b.append("<p>U币余额：<span id=\"balance\">").append(coins(st().user(uid))).append("</span></p>");
            for (Map.Entry<String, JsonElement> e : st().settings.getAsJsonObject("rechargePacks").entrySet())
                b.append(buy(order(uid, "ucoin:" + e.getKey(), e.getKey() + "U币", e.getValue().getAsString(), "", 0, 0), e.getKey() + "U币"));
            return html("充值", b.toString());
        }
        JsonObject o;
        if (p.equals("hottippay")) {
            JsonObject t = tip(r.p("TipID"));
            if (t == null || !owner(t, r.p("TeaID"))) return null;
            if (canRead(t, uid)) return html("深水内参", "<p id=\"done\">您已订阅" + esc(Store.s(t, "TipName")) + "</p>");
            o = order(uid, "tip:" + r.p("TipID"), Store.s(t, "TipName"), Store.s(t, "Price"), r.p("TeaID"), 100, 0);
        } else if (p.equals("vipcircleorder")) {
            JsonObject c = circle(r.p("CommID"));
            if (c == null || !owner(c, r.p("TeaID"))) return null;
            o = order(uid, "circle:" + r.p("CommID"), Store.s(c, "CommName"), Store.s(c, "Price"), r.p("TeaID"), 300, 0);
        } else if (p.equals("playtour")) {
            if (st().user(r.p("TeaID")) == null) return null;
            b.append("<p>打赏").append(esc(name(r.p("TeaID")))).append("</p>");
            for (String m : new String[]{"2", "5", "10"})
                b.append(buy(order(uid, "tour:" + r.p("TeaID") + ":" + m, "打赏" + name(r.p("TeaID")), m, r.p("TeaID"), 500, 0), m + "元"));
            return html("打赏", b.toString());
        } else if (p.equals("indexwap")) {
            o = find("orders", "OrderCode", r.p("orderid"));
            if (o == null || !Store.s(o, "UserID").equals(uid)) return null;
        } else {
            int i = 0;
            while (i < AUTHS.length && !Store.s(st().settings.getAsJsonObject("auth").getAsJsonObject(AUTHS[i]), "page").equalsIgnoreCase(p)) i++;
            JsonObject a = st().settings.getAsJsonObject("auth").getAsJsonObject(AUTHS[i]);
            if (st().bought(uid, "auth:" + AUTHS[i])) return html(Store.s(a, "name"), "<p id=\"done\">您已开通" + esc(Store.s(a, "name")) + "</p>");
            o = order(uid, "auth:" + AUTHS[i], Store.s(a, "name"), Store.s(a, "price"), "", 0, i + 1);
        }
        return html(Store.s(o, "CommName"), "<h3 id=\"product\">" + esc(Store.s(o, "CommName")) + "</h3><p id=\"price\">价格："
                + esc(Store.s(o, "Price")) + "元</p>" + buy(o, "立即支付"));
    }

    private static String buy(JsonObject order, String label) {
        String q = "?out_trade_no=" + Store.s(order, "OrderCode") + "&total_amount=" + Store.s(order, "Price");
        return "<p>" + esc(label) + "：<a class=\"alipay\" href=\"" + PAY + "/alipay/gateway" + q + "\" onclick=\"htmlJs.jsToPay()\">支付宝支付</a> "
                + "<a class=\"weixin\" href=\"" + PAY + "/weixin/pay" + q + "\" onclick=\"htmlJs.jsToPay()\">微信支付</a></p>";
    }

    private static Routes.Raw html(String title, String body) {
        return Routes.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
