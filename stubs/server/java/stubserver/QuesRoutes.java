/*
 * Stand-in server routes of the Q&A and notes area: questions with their answers
 * (table "questions", the answer kept in the question row; AnswerID "0" = unanswered, _secs = audio length),
 * answer audio served from Store.files, listens, the generic follows, likes (every content type, with the ExistsHTClick
 * read-back; rooms' ExistsThemeClick is LiveRoutes') and favourites that ProductRoutes reads too, fans, posts with images, replies and the post author's
 * answers to them ("teaReplies"), teacher cards, service dynamics, a user's purchases. Reads (ReadRecordByCircle)
 * and U-coins are ProductRoutes'. A reply or post by a user without a bound phone is held for review (AuditState 0, "-1").
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

public final class QuesRoutes {
    private static final String AI = "/cctv/AppInterface/", AP = "/cctv/AppPost/", MEDIA = "http://app.example:8080";
    private static final String[] WHO = {"TrueName", "UserImage", "UserType", "RoleID", "UserDesc"};

    public static void register() {
        Routes.add(r -> Routes.page(r, teachers(r, false), "pagenum", 20), AI + "GetOLExpert");
        Routes.add(r -> Routes.page(r, teachers(r, true), "pagenum", 10), AI + "GetUserCard");
        Routes.add(r -> qaList(r, q -> true), AI + "GetGoodAnswerByQue");
        Routes.add(r -> qaList(r, q -> r.p("HUserID").equals(s(q, "QueUserID")) || r.p("HUserID").equals(s(q, "AnsUserID"))), AI + "GetHomeQueAns");
        Routes.add(QuesRoutes::remind, AI + "GetQueAnsRemind", AI + "GetMyQueAns");
        Routes.add(QuesRoutes::question, AI + "GetQuestion");
        Routes.add(QuesRoutes::answer, AI + "GetAnswer");
        Routes.add(QuesRoutes::addQuestion, AI + "AddQuestion", "/app/AppInterface/AddQuestion");
        Routes.add(QuesRoutes::addAnswer, AI + "AddAnswer", "/app/AppInterface/AddAnswer");
        Routes.add(QuesRoutes::changeAnswer, AI + "ChangeAnswer", "/app/AppInterface/ChangeAnswer");
        Routes.add(QuesRoutes::deleteAnswer, AI + "DeleteAnswer");
        Routes.add(QuesRoutes::listen, AI + "SecretlyListen");
        Routes.add(r -> toggle(r, "likes", true), AI + "addClickLike");
        Routes.add(r -> toggle(r, "likes", false), AI + "DelClickLike");
        Routes.add(r -> liked(r.p("UserID"), "8", r.p("HotTipID")) ? "1" : "0", "/cctv/AppHotTip/ExistsHTClick");
        Routes.add(r -> follows(r.p("UserID"), r.p("AttentionUserID")) ? "1" : "0", AI + "ExistsAttention");
        Routes.add(r -> toggle(r, "follows", true), AI + "addAttentions");
        Routes.add(r -> toggle(r, "follows", false), AI + "DelAttentions");
        Routes.add(r -> people(r, "UserID", "AttentionUserID"), AI + "GetAttention");
        Routes.add(r -> people(r, "AttentionUserID", "UserID"), AI + "GetFans");
        Routes.add(r -> mark("collections", r.p("UserID"), r.p("Type"), r.p("ContentID")) != null ? "1" : "0", AI + "ExistsCollection");
        Routes.add(r -> toggle(r, "collections", true), AI + "AddCollection");
        Routes.add(r -> toggle(r, "collections", false), AI + "DelCollection");
        Routes.add(r -> postList(r, p -> r.i("ptid", -1) < 0 || r.p("ptid").equals(s(p, "PostTypeID")), r.i("issort", -1) == 1), "/cctv/apppost/GetPostByType");
        Routes.add(r -> postList(r, p -> follows(r.p("UserID"), s(p, "UserID")), false), AI + "GetMyAttentionPost");
        Routes.add(r -> postList(r, p -> r.p("HUserID").equals(s(p, "UserID")) && (r.i("AuditResult", 1) != 1 || i(p, "AuditState") == 1), false), AI + "GetMyPost");
        Routes.add(QuesRoutes::replyList, AI + "GetMyReplyPost");
        Routes.add(QuesRoutes::post, AP + "GetPost");
        Routes.add(QuesRoutes::postPage, AP + "PostMsg");
        Routes.add(QuesRoutes::addPost, AP + "AddPost", "/app/AppPost/AddPost");
        Routes.add(QuesRoutes::updatePost, AP + "UpdatePost", "/app/AppPost/UpdatePost");
        Routes.add(QuesRoutes::deletePost, AP + "DeletePost");
        Routes.add(QuesRoutes::addReply, AP + "AddReplyPost", "/api/AppPost/AddReplyPost", "/app/AppPost/AddReplyPost");
        Routes.add(QuesRoutes::addReplys, "/api/AppPost/AddReplys");
        Routes.add(QuesRoutes::postRemind, AP + "GetRPostAnsRemind");
        Routes.add(QuesRoutes::dynamics, AI + "GetServiceDynaByAttOrRID");
        Routes.add(r -> bought(r, "tip:", "tips", "TipID", "TipName", "PurID"), "/cctv/AppUserCenter/GetUserHotTip");
        Routes.add(r -> bought(r, "lesson:", "lessons", "PLID", "Title", "PLID"), "/cctv/AppUserCenter/GetUserPrivLesson");
        Routes.add(r -> bought(r, "circle:", "circles", "CommID", "CommName", "CommID"), "/cctv/AppUserCenter/GetUserVIPCircle");
    }

    interface Filter {
        boolean ok(JsonObject row);
    }

    private static Store st() {
        return Store.get();
    }

    private static String s(JsonObject o, String f) {
        return Store.s(o, f);
    }

    private static int i(JsonObject o, String f) {
        try {
            return Integer.parseInt(s(o, f));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject u(String id) {
        return st().find("users", "UserID", id);
    }

    /** Copies the public fields of user id, each name prefixed (e.g. "Que"). */
    private static void who(JsonObject o, String prefix, String id) {
        JsonObject u = u(id);
        for (String k : WHO) if (u != null && u.has(k)) o.add(prefix + k, u.get(k));
    }

    /** A held author: no bound phone, so posts and replies wait for review. */
    private static boolean held(String id) {
        return s(u(id), "Phone").isEmpty();
    }

    private static List<JsonObject> newest(List<JsonObject> rows, String field) {
        rows = new ArrayList<>(rows);
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, field)).reversed());
        return rows;
    }

    /** The row of table whose UserID is user and whose field equals value, or null. */
    private static JsonObject row(String table, String user, String field, String value) {
        for (JsonObject o : st().where(table, "UserID", user)) if (s(o, field).equals(value)) return o;
        return null;
    }

    static boolean follows(String user, String whom) {
        return row("follows", user, "AttentionUserID", whom) != null;
    }

    /** addAttentions/DelAttentions, addClickLike/DelClickLike (ContentType 0 post, 1 reply, 2 answer, 5 theme, 7 teacher card,
     *  8 tip entry), AddCollection/DelCollection (Type 0 post, 2 内参, 3 锦囊): adds or removes UserID's row; "1" when it changed. */
    private static Object toggle(Req r, String table, boolean add) {
        boolean follow = table.equals("follows"), like = table.equals("likes");
        String user = r.p("UserID"), id = r.p(follow ? "AttentionUserID" : "ContentID"), type = r.p(like ? "ContentType" : "Type");
        JsonObject o = follow ? row(table, user, "AttentionUserID", id) : mark(table, user, type, id);
        if (u(user) == null || id.isEmpty() || (follow ? u(id) == null || id.equals(user) : like && type.isEmpty()) || add == (o != null)) return "0";
        if (!add) return st().table(table).remove(o) ? "1" : "0";
        o = new JsonObject();
        if (!like) o.addProperty(follow ? "AttentionID" : "CollectionID", String.valueOf(st().nextId(table, follow ? "AttentionID" : "CollectionID")));
        o.addProperty("UserID", user);
        o.addProperty(follow ? "AttentionUserID" : "ContentID", id);
        if (!follow) o.addProperty(like ? "ContentType" : "Type", type);
        o.addProperty("RegTime", Store.now());
        st().add(table, o);
        return "1";
    }

    /** GetAttention / GetFans: the follows whose field `mine` is UserID, with the other person's name and portrait. */
    static Object people(Req r, String mine, String other) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : newest(st().where("follows", mine, r.p("UserID")), "RegTime")) {
            JsonObject o = Store.pub(f);
            who(o, "", s(f, other));
            rows.add(o);
        }
        return Routes.page(r, rows, "pagenum", 20);
    }

    // ---------- likes ----------

    /** user's like (ContentType) or favourite (Type) of content id of that type, or null. */
    private static JsonObject mark(String table, String user, String type, String id) {
        for (JsonObject o : st().where(table, "ContentID", id))
            if (s(o, "UserID").equals(user) && s(o, table.equals("likes") ? "ContentType" : "Type").equals(type)) return o;
        return null;
    }

    static boolean liked(String user, String type, String id) {
        return mark("likes", user, type, id) != null;
    }

    static int likes(String type, String id) {
        int n = 0;
        for (JsonObject o : st().where("likes", "ContentID", id)) if (s(o, "ContentType").equals(type)) n++;
        return n;
    }

    private static void likes(JsonObject o, String viewer, String type, String id) {
        o.addProperty("ClickCount", likes(type, id));
        o.addProperty("IsClick", liked(viewer, type, id) ? 1 : 0);
    }

    // ---------- teachers ----------

    /** Teachers (UserType 2); as cards with the follow state, the card's likes and fans. */
    static List<JsonObject> teachers(Req r, boolean card) {
        String viewer = r.p("UserID");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : st().where("users", "UserType", "2")) {
            String id = s(t, "UserID");
            JsonObject o = new JsonObject();
            for (String k : new String[]{"UserID", "TrueName", "UserImage", "UserType", "UserDesc", "RoleID", "QuesExpend", "ListenExpend", "AppUserInfoID", "ClassID"})
                if (t.has(k)) o.add(k, t.get(k));
            int answers = 0;
            for (JsonObject q : st().where("questions", "AnsUserID", id)) if (answered(q)) answers++;
            o.addProperty("AnswerCount", answers);
            if (card) {
                JsonObject c = st().find("cards", "UserID", id);
                for (String k : new String[]{"Focus", "FocusID", "UserLabel", "RecomImgUrl"}) o.addProperty(k, s(c, k));
                likes(o, viewer, "7", s(c, "FocusID"));
                o.addProperty("IsAtten", !follows(viewer, id) ? 0 : follows(id, viewer) ? 2 : 1);
                o.addProperty("FansCount", st().where("follows", "AttentionUserID", id).size());
            }
            rows.add(o);
        }
        return rows;
    }

    // ---------- questions and answers ----------

    private static boolean answered(JsonObject q) {
        return !s(q, "AnswerID").equals("0");
    }

    /** A private answer (IsPers 1) is seen by its asker and answerer only. */
    private static boolean visible(JsonObject q, String viewer) {
        return i(q, "IsPers") != 1 || viewer.equals(s(q, "QueUserID")) || viewer.equals(s(q, "AnsUserID"));
    }

    /** A question row (AskQuestionInfo / QuesRemindInfo fields) as viewer sees it; the answer's audio file is made when missing. */
    static JsonObject qa(JsonObject q, String viewer) {
        JsonObject o = Store.pub(q);
        String answerId = s(q, "AnswerID"), audio = s(q, "AnswerRecord");
        who(o, "", s(q, "AnsUserID"));
        who(o, "Que", s(q, "QueUserID"));
        o.addProperty("ListenExpend", i(u(s(q, "AnsUserID")), "ListenExpend"));
        o.addProperty("RecordTime", audio.isEmpty() ? "" : i(q, "_secs") + "\"");
        o.addProperty("AuditState", 1);
        o.addProperty("RID", answerId);
        likes(o, viewer, "2", answerId);
        o.addProperty("HeardCount", answered(q) ? st().where("listens", "AnswerID", answerId).size() : 0);
        o.addProperty("IsListen", answered(q) && row("listens", viewer, "AnswerID", answerId) != null ? 1 : 0);
        if (!audio.isEmpty()) st().files.putIfAbsent(Routes.norm(audio.substring(MEDIA.length())), amr(i(q, "_secs")));
        return o;
    }

    /** A silent AMR-NB file of the given seconds (50 NO_DATA frames a second). */
    static byte[] amr(int secs) {
        byte[] b = new byte[6 + 50 * Math.max(1, secs)];
        System.arraycopy("#!AMR\n".getBytes(), 0, b, 0, 6);
        Arrays.fill(b, 6, b.length, (byte) 0x7C);
        return b;
    }

    /** Answered questions viewer may see that pass the filter, newest answer first. */
    static Object qaList(Req r, Filter f) {
        String viewer = r.p("UserID");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : newest(st().table("questions"), "AnsTime")) if (answered(q) && visible(q, viewer) && f.ok(q)) rows.add(qa(q, viewer));
        return Routes.page(r, rows, "pagenum", 10);
    }

    /** GetQueAnsRemind / GetMyQueAns: SendExt 16 the questions put to teacher UserID, 17 those UserID asked; IsAnswer 0, 1 or -1 (all). */
    static Object remind(Req r) {
        String viewer = r.p("UserID");
        int answer = r.i("IsAnswer", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : newest(st().where("questions", r.p("SendExt").equals("16") ? "AnsUserID" : "QueUserID", viewer), "RegTime"))
            if (answer < 0 || answered(q) == (answer == 1)) rows.add(qa(q, viewer));
        return Routes.page(r, rows, "pagenum", 10);
    }

    static Object question(Req r) {
        JsonObject q = st().find("questions", "QuestionID", r.p("QuestionID")), o = new JsonObject();
        if (q == null) return o;
        for (String k : new String[]{"QuestionID", "QuestionContent", "QueUserID", "AnsUserID", "RegTime"}) o.add(k, q.get(k));
        who(o, "", s(q, "QueUserID"));
        return o;
    }

    /** GetAnswer: the flat answer as UserID sees it, or {} while unanswered (or private to others). */
    static Object answer(Req r) {
        JsonObject q = st().find("questions", "QuestionID", r.p("QuestionID"));
        if (q == null || !answered(q) || !visible(q, r.p("UserID"))) return new JsonObject();
        JsonObject o = qa(q, r.p("UserID"));
        o.addProperty("UserID", s(q, "AnsUserID"));
        o.addProperty("RegTime", s(q, "AnsTime"));
        return o;
    }

    /** AddQuestion: a user (not a teacher) asks a teacher; it waits in the teacher's reminders. */
    static Object addQuestion(Req r) {
        String text = r.p("QuestionContent").trim();
        JsonObject asker = u(r.p("QueUserID")), teacher = u(r.p("AnsUserID"));
        if (asker == null || i(asker, "UserType") != 0 || teacher == null || i(teacher, "UserType") != 2 || text.isEmpty() || text.length() > 500) return "0";
        JsonObject q = new JsonObject();
        q.addProperty("QuestionID", String.valueOf(st().nextId("questions", "QuestionID")));
        q.addProperty("QuestionContent", text);
        q.addProperty("QueUserID", r.p("QueUserID"));
        q.addProperty("AnsUserID", r.p("AnsUserID"));
        q.addProperty("RegTime", Store.now());
        clear(q);
        st().add("questions", q);
        return "1";
    }

    private static void clear(JsonObject q) {
        q.addProperty("AnswerID", "0");
        q.addProperty("AnswerDesc", "");
        q.addProperty("AnswerRecord", "");
        q.addProperty("IsPers", 0);
        q.addProperty("AnsTime", "");
        q.addProperty("_secs", 0);
    }

    /** AddAnswer (multipart): the teacher asked answers once, with text and/or the audio file FilePath. */
    static Object addAnswer(Req r) {
        JsonObject q = st().find("questions", "QuestionID", r.p("QuestionID"));
        String text = r.p("AnswerDesc").trim();
        byte[] audio = r.files.get("FilePath");
        if (q == null || answered(q) || !r.p("UserID").equals(s(q, "AnsUserID")) || text.isEmpty() && audio == null) return "0";
        q.addProperty("AnswerID", String.valueOf(st().nextId("questions", "AnswerID")));
        q.addProperty("AnsTime", Store.now());
        return store(q, r, text, audio);
    }

    /** ChangeAnswer (multipart): new text (Base64), a new audio file, or IsDel 1 to drop the audio; never left empty. */
    static Object changeAnswer(Req r) {
        JsonObject q = st().find("questions", "AnswerID", r.p("AnswerID"));
        String text = r.b64("AnswerDesc");
        byte[] audio = r.files.get("FilePath");
        boolean dropped = audio == null && r.i("IsDel", 0) == 1;
        if (q == null || !answered(q) || !r.p("UserID").equals(s(q, "AnsUserID")) || text == null
                || text.trim().isEmpty() && audio == null && (dropped || s(q, "AnswerRecord").isEmpty())) return "0";
        if (dropped) {
            q.addProperty("AnswerRecord", "");
            q.addProperty("_secs", 0);
        }
        return store(q, r, text.trim(), audio);
    }

    /** Stores the answer's text, privacy and (new) audio, under a new file name so no client plays a cached old one. */
    private static Object store(JsonObject q, Req r, String text, byte[] audio) {
        q.addProperty("AnswerDesc", text);
        q.addProperty("IsPers", r.i("IsPers", 0) == 1 ? 1 : 0);
        if (audio != null) {
            String path = "/upload/audio/answer_" + s(q, "AnswerID") + "_" + new Date().getTime() + ".amr";
            st().files.put(Routes.norm(path), audio);
            q.addProperty("AnswerRecord", MEDIA + path);
            q.addProperty("_secs", Math.max(1, r.i("RecordTime", 1)));
        }
        return "1";
    }

    /** DeleteAnswer: the question goes back to unanswered; the answer's likes and listens go. */
    static Object deleteAnswer(Req r) {
        JsonObject q = st().find("questions", "AnswerID", r.p("AnswerID"));
        if (q == null || !answered(q)) return "0";
        st().table("listens").removeAll(st().where("listens", "AnswerID", r.p("AnswerID")));
        for (JsonObject l : st().where("likes", "ContentID", r.p("AnswerID"))) if (s(l, "ContentType").equals("2")) st().table("likes").remove(l);
        clear(q);
        return "1";
    }

    /** SecretlyListen: SLUserID heard answer RecordID (once). */
    static Object listen(Req r) {
        String user = r.p("SLUserID"), id = r.p("RecordID");
        if (u(user) == null || st().find("questions", "AnswerID", id) == null || id.equals("0")) return "0";
        if (row("listens", user, "AnswerID", id) == null) {
            JsonObject l = new JsonObject();
            l.addProperty("UserID", user);
            l.addProperty("AnswerID", id);
            st().add("listens", l);
        }
        return "1";
    }

    // ---------- posts ----------

    private static boolean approved(JsonObject o) {
        return i(o, "AuditState") == 1;
    }

    /** A post (PostTypeInfo / ZhuPostInfo / PostDetailInfo fields) as viewer sees it. */
    static JsonObject post(JsonObject p, String viewer) {
        JsonObject o = Store.pub(p);
        String id = s(p, "PostID");
        who(o, "", s(p, "UserID"));
        likes(o, viewer, "0", id);
        int replies = 0, collects = 0;
        for (JsonObject x : st().where("replies", "PostID", id)) if (approved(x)) replies++;
        for (JsonObject x : st().where("collections", "ContentID", id)) if (s(x, "Type").equals("0")) collects++;
        o.addProperty("ReplyCount", replies);
        o.addProperty("CollectCount", collects);
        o.addProperty("IsAtt", follows(viewer, s(p, "UserID")) ? 1 : 0);
        return o;
    }

    /** Posts viewer may see (approved, or their own) that pass the filter; newest first, or recommended (SortID > 0) by SortID. */
    static Object postList(Req r, Filter f, boolean recommended) {
        String viewer = r.p("UserID");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : newest(st().table("posts"), "RegTime"))
            if ((approved(p) || viewer.equals(s(p, "UserID"))) && f.ok(p) && (!recommended || i(p, "SortID") > 0)) rows.add(post(p, viewer));
        if (recommended) rows.sort(Comparator.comparing((JsonObject o) -> -i(o, "SortID")));
        return Routes.page(r, rows, "pagenum", 10);
    }

    static Object post(Req r) {
        JsonObject p = st().find("posts", "PostID", r.p("PostID"));
        return p == null ? new JsonObject() : post(p, r.p("UserID"));
    }

    /** GetMyReplyPost: HUserID's replies (approved only with AuditResult 1). */
    static Object replyList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : newest(st().where("replies", "UserID", r.p("HUserID")), "RegTime")) {
            if (r.i("AuditResult", 1) == 1 && !approved(x)) continue;
            JsonObject o = Store.pub(x);
            who(o, "", s(x, "UserID"));
            o.addProperty("PostTypeID", s(st().find("posts", "PostID", s(x, "PostID")), "PostTypeID"));
            likes(o, r.p("UserID"), "1", s(x, "ReplyPostID"));
            rows.add(o);
        }
        return Routes.page(r, rows, "pagenum", 10);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** PostMsg: the post page with its approved replies and the author's answers; links call the app's htmlJs bridge. */
    static Object postPage(Req r) {
        JsonObject p = st().find("posts", "PostID", r.p("PostID"));
        if (p == null) return Routes.html("<html><body><p>帖子不存在或已删除</p></body></html>");
        JsonObject a = u(s(p, "UserID"));
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(s(p, "PostTitle")))
                .append("</title></head><body style=\"font-size:").append(r.p("FontSize").isEmpty() ? "16" : esc(r.p("FontSize"))).append("px\"><h2>")
                .append(esc(s(p, "PostTitle"))).append("</h2><p><a href=\"javascript:htmlJs.openTeaHome('{&quot;mid&quot;:&quot;0&quot;,&quot;uid&quot;:&quot;")
                .append(esc(s(p, "UserID"))).append("&quot;}')\">").append(esc(s(a, "TrueName"))).append("</a> ").append(s(p, "RegTime")).append("</p><p>")
                .append(esc(s(p, "PostContent"))).append("</p>");
        if (!s(p, "PostImg").isEmpty())
            b.append("<img width=\"100%\" src=\"").append(esc(s(p, "PostImg"))).append("\" onclick=\"htmlJs.openBigImg(this.src)\">");
        b.append("<p><a href=\"javascript:htmlJs.openPlayTour('/cctv/PurViewOrder/PlayTour?UserID=").append(esc(r.p("UserID"))).append("&amp;TeaID=")
                .append(esc(s(p, "UserID"))).append("&amp;MID=6')\">打赏</a> <a href=\"javascript:htmlJs.ExistsUID(")
                .append(u(r.p("UserID")) == null ? 0 : 1).append(")\">回复</a></p><h4>回复</h4><ul>");
        for (JsonObject x : st().where("replies", "PostID", s(p, "PostID"))) {
            if (!approved(x)) continue;
            b.append("<li>").append(esc(s(u(s(x, "UserID")), "TrueName"))).append("：").append(esc(s(x, "ReplyPostContent")));
            for (JsonObject t : st().where("teaReplies", "ReplyPostID", s(x, "ReplyPostID")))
                if (approved(t)) b.append("<br>").append(esc(s(a, "TrueName"))).append(" 回复：").append(esc(s(t, "Contents")));
            b.append("</li>");
        }
        return Routes.html(b.append("</ul></body></html>").toString());
    }

    /** AddPost (multipart): a new post in section ptid by uid, with an optional image FilePath. */
    static Object addPost(Req r) {
        String user = r.p("uid"), title = r.b64("title"), text = r.b64("PostContent");
        if (u(user) == null || r.i("ptid", 0) <= 0 || !text(title, 30) || !text(text, 15000)) return "0";
        JsonObject p = new JsonObject();
        p.addProperty("PostID", String.valueOf(st().nextId("posts", "PostID")));
        p.addProperty("PostTypeID", r.i("ptid", 0));
        p.addProperty("UserID", user);
        p.addProperty("RegTime", Store.now());
        p.addProperty("AuditState", held(user) ? 0 : 1);
        p.addProperty("SortID", 0);
        p.addProperty("ReadCount", 0);
        p.addProperty("PostImg", "");
        if (!write(p, title, text, r.files.get("FilePath"))) return "0";
        st().add("posts", p);
        return "1";
    }

    /** UpdatePost (multipart): new title and contents (Base64), and a new image when FilePath is sent. */
    static Object updatePost(Req r) {
        JsonObject p = st().find("posts", "PostID", r.p("PostID"));
        String title = r.b64("title"), text = r.b64("contents");
        return p != null && text(title, 30) && text(text, 15000) && write(p, title, text, r.files.get("FilePath")) ? "1" : "0";
    }

    private static boolean text(String s, int max) {
        return s != null && !s.trim().isEmpty() && s.trim().length() <= max;
    }

    /** Sets title and content, and stores an image (which must decode) at a new URL with its size. */
    private static boolean write(JsonObject p, String title, String text, byte[] img) {
        if (img != null) {
            BufferedImage bi;
            try {
                bi = ImageIO.read(new ByteArrayInputStream(img));
            } catch (Exception e) {
                bi = null;
            }
            if (bi == null) return false;
            String path = "/upload/post/" + s(p, "PostID") + "_" + new Date().getTime() + ".png";
            st().files.put(Routes.norm(path), img);
            p.addProperty("PostImg", "http://images.example:8080" + path);
            p.addProperty("ImageW", bi.getWidth());
            p.addProperty("ImageH", bi.getHeight());
        }
        p.addProperty("PostTitle", title.trim());
        p.addProperty("PostContent", text.trim());
        return true;
    }

    static Object deletePost(Req r) {
        JsonObject p = st().find("posts", "PostID", r.p("PostID"));
        if (p == null) return "0";
        st().table("replies").removeAll(st().where("replies", "PostID", r.p("PostID")));
        return st().table("posts").remove(p) ? "1" : "0";
    }

    /** A reply row of table (replies / teaReplies); "1" stored, "-1" held for review, "0" refused. */
    private static Object reply(String table, String idField, String user, String text, String[] kv) {
        if (u(user) == null || text == null || text.trim().isEmpty()) return "0";
        JsonObject x = new JsonObject();
        x.addProperty(idField, String.valueOf(st().nextId(table, idField)));
        for (int k = 0; k < kv.length; k += 2) x.addProperty(kv[k], kv[k + 1]);
        x.addProperty("UserID", user);
        x.addProperty("RegTime", Store.now());
        x.addProperty("AuditState", held(user) ? 0 : 1);
        st().add(table, x);
        return held(user) ? "-1" : "1";
    }

    /** AddReplyPost: UserID replies to approved post PostID (ReplyPostContent in Base64). */
    static Object addReply(Req r) {
        JsonObject p = st().find("posts", "PostID", r.p("PostID"));
        String text = r.b64("ReplyPostContent");
        if (p == null || !approved(p)) return "0";
        return reply("replies", "ReplyPostID", r.p("UserID"), text, new String[]{"PostID", r.p("PostID"), "ReplyPostContent", text == null ? "" : text.trim()});
    }

    /** AddReplys: the post's author answers reply ReplyPostID (Contents in Base64). */
    static Object addReplys(Req r) {
        JsonObject x = st().find("replies", "ReplyPostID", r.p("ReplyPostID"));
        JsonObject p = x == null ? null : st().find("posts", "PostID", s(x, "PostID"));
        String text = r.b64("Contents");
        if (p == null || !approved(x) || !r.p("UserID").equals(s(p, "UserID"))) return "0";
        return reply("teaReplies", "ReplyID", r.p("UserID"), text, new String[]{"ReplyPostID", s(x, "ReplyPostID"), "Contents", text == null ? "" : text.trim()});
    }

    /** GetRPostAnsRemind: SendExt 16 the replies to teacher UserID's posts, 17 UserID's own replies; IsAnswer 0, 1 or -1 (all). */
    static Object postRemind(Req r) {
        String viewer = r.p("UserID");
        boolean teacher = r.p("SendExt").equals("16");
        int answer = r.i("IsAnswer", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : newest(st().table("replies"), "RegTime")) {
            JsonObject p = st().find("posts", "PostID", s(x, "PostID")), t = null;
            if (p == null || !approved(x) || !viewer.equals(s(teacher ? p : x, "UserID")) || teacher && viewer.equals(s(x, "UserID"))) continue;
            for (JsonObject y : st().where("teaReplies", "ReplyPostID", s(x, "ReplyPostID"))) if (approved(y)) t = y;
            if (answer >= 0 && (t != null) != (answer == 1)) continue;
            JsonObject o = Store.pub(x);
            o.addProperty("PostTitle", s(p, "PostTitle"));
            who(o, "", s(x, "UserID"));
            o.addProperty("TeaUserID", s(p, "UserID"));
            who(o, "Tea", s(p, "UserID"));
            o.addProperty("IsAnswer", t == null ? 0 : 1);
            o.addProperty("ReplyID", s(t, "ReplyID"));
            o.addProperty("Contents", s(t, "Contents"));
            o.addProperty("TeaRegTime", s(t, "RegTime"));
            rows.add(o);
        }
        return Routes.page(r, rows, "pagenum", 10);
    }

    // ---------- dynamics, purchases ----------

    /** Service dynamics of the teachers UserID follows, and those sent to role RID (_RID). */
    static Object dynamics(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : newest(st().table("dynamics"), "RegTime")) {
            if (!follows(r.p("UserID"), s(d, "UserID")) && !s(d, "_RID").equals(r.p("RID"))) continue;
            JsonObject o = Store.pub(d);
            who(o, "", s(d, "UserID"));
            rows.add(o);
        }
        return Routes.page(r, rows, "pagenum", 10);
    }

    /** UserID's purchases whose product id starts with prefix, named from table (when it holds the product). */
    static Object bought(Req r, String prefix, String table, String idField, String nameField, String purField) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st().where("purchases", "UserID", r.p("UserID"))) {
            String id = s(p, "ProductID");
            if (!id.startsWith(prefix)) continue;
            id = id.substring(prefix.length());
            JsonObject o = new JsonObject(), item = st().find(table, idField, id);
            o.addProperty(idField, id);
            o.addProperty(purField, id);
            o.addProperty("UserID", r.p("UserID"));
            o.addProperty(nameField, item == null ? id : s(item, nameField));
            o.addProperty("Deadline", s(item, "Deadline"));
            o.addProperty("IsExpire", 0);
            rows.add(o);
        }
        return Routes.page(r, rows, "pagenum", 10);
    }
}
