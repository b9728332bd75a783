/*
 * Stand-in server routes of the account area: sign-in (password, SMS code, QQ/WeChat),
 * SMS codes, registration, password and phone changes, session state, profile edits, PC sign-in by QR code,
 * pop-ups, the follows used as push tags, the update file and the agreement pages. Users: table "users" (UserBean
 * fields, plus _pwd = MD5 hex of the password as GetToken sends it, _device, _openid, _jf points, _ucoin U-coins).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public final class AccountRoutes {
    private static final String SVC = "/app/AppService/", CCTV = "/cctv/AppInterface/", PHONE = "1\\d{10}";
    private static final long QR_TTL = 5 * 60 * 1000;
    private static final Random RND = new Random();

    public static void register() {
        Routes.add(AccountRoutes::token, SVC + "GetToken");
        Routes.add(AccountRoutes::thirdParty, SVC + "ADThirdPartyLogin");
        Routes.add(AccountRoutes::sms, SVC + "SendSMSInfo");
        Routes.add(AccountRoutes::insert, SVC + "InsertUserInfo");
        Routes.add(AccountRoutes::isReg, SVC + "GetIsReg");
        Routes.add(AccountRoutes::pwd, SVC + "UpdateUserPwd");
        Routes.add(AccountRoutes::phone, SVC + "UpdatePhone");
        Routes.add(AccountRoutes::state, SVC + "ReLoginOn");
        Routes.add(r -> set(r, "TrueName", r.b64("DealName")), SVC + "AddDearName");
        Routes.add(r -> set(r, "UserDesc", r.b64("UserDesc")), CCTV + "AddUserSign");
        Routes.add(AccountRoutes::portrait, SVC + "UpdateUserImg", "/app/AppInterface/UpdateUserImg");
        Routes.add(AccountRoutes::info, CCTV + "GetUserInfo");
        Routes.add(AccountRoutes::qrScan, SVC + "qrcodeLogin");
        Routes.add(AccountRoutes::qrState, SVC + "upLoginState");
        Routes.add(r -> Routes.data(Store.pub(st().where("popups", "_typeid", r.p("typeid")))), CCTV + "PopupActSkip");
        Routes.add(AccountRoutes::follows, CCTV + "GetAttCount");
        Routes.add(AccountRoutes::update, "/appdown/updateup.json");
        Routes.add(AccountRoutes::page, "/Shamcey/AgreementClause/registrationAgreement.html",
                "/Shamcey/AgreementClause/disclaimerLiability.html");
    }

    private static Store st() {
        return Store.get();
    }

    private static JsonObject user(Req r, String param) {
        return st().find("users", "UserID", r.p(param));
    }

    private static boolean appOk(Req r) {
        JsonObject app = st().settings.getAsJsonObject("app");
        return r.p("appid").equals(Store.s(app, "appid")) && r.p("secret").equals(Store.s(app, "secret"));
    }

    private static JsonObject code(int c) {
        JsonObject o = new JsonObject();
        o.addProperty("access_code", c);
        return o;
    }

    /** The SMS code last issued to phone for one of the types (a regex), or null. */
    private static String smsCode(String phone, String types) {
        String c = null;
        for (JsonObject o : st().where("sms", "phone", phone)) if (Store.s(o, "type").matches(types)) c = Store.s(o, "code");
        return c;
    }

    private static boolean realDevice(String d) {
        return !d.isEmpty() && !d.equals("null");
    }

    /** GetToken: uid (user id or phone) + pwd (MD5 hex), or phone + sendcode (type-4 SMS code) with pwd empty. */
    static Object token(Req r) {
        if (!appOk(r)) return code(-1);
        JsonObject u = st().user(r.p("uid"));
        if (u == null) return code(-2);
        String pwd = r.p("pwd"), sent = r.p("sendcode");
        boolean ok = pwd.isEmpty() ? !sent.isEmpty() && Store.s(u, "Phone").equals(r.p("uid")) && sent.equals(smsCode(r.p("uid"), "4"))
                : pwd.equalsIgnoreCase(Store.s(u, "_pwd"));
        if (!ok) return code(-3);
        if (pwd.isEmpty()) st().table("sms").removeAll(st().where("sms", "phone", r.p("uid")));
        return session(u, r.p("pid"));
    }

    private static JsonObject session(JsonObject u, String pid) {
        if (realDevice(pid)) u.addProperty("_device", pid);
        JsonObject o = code(1);
        String exp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime() + 30L * 24 * 3600 * 1000));
        o.addProperty("client_auth", u.get("RoleID").getAsInt());
        o.addProperty("client_crmvalue", Store.s(u, "AppUserInfoID"));
        o.addProperty("client_crm", Store.s(u, "Phone").isEmpty() ? "0" : "1");
        o.addProperty("expires_time", exp);
        o.addProperty("role_time", exp);
        o.addProperty("phone", Store.s(u, "Phone"));
        o.addProperty("client_uid", Store.s(u, "UserID"));
        return o;
    }

    /** A new user from the "newUser" template in the seed settings. */
    private static JsonObject newUser(String id, String phone, String pwd) {
        JsonObject u = st().settings.getAsJsonObject("newUser").deepCopy();
        u.addProperty("UserID", id);
        u.addProperty("TrueName", id);
        u.addProperty("UserImage", "http://images.example:8080/img/portrait_" + id + ".png");
        u.addProperty("Phone", phone);
        u.addProperty("AppUserInfoID", st().nextId("users", "AppUserInfoID"));
        u.addProperty("_pwd", Store.md5(pwd));
        return st().add("users", u);
    }

    /** ADThirdPartyLogin: finds or creates the account of openid ("qq_..." / "wx_..."); its id starts "qq" / "wx". */
    static Object thirdParty(Req r) {
        String openid = r.p("openid");
        if (!appOk(r) || !openid.matches("(qq|wx)_.+")) return code(-1);
        JsonObject u = st().find("users", "_openid", openid);
        if (u == null) {
            u = newUser(openid.substring(0, 2) + st().nextId("users", "AppUserInfoID"), "", "888888");
            u.addProperty("_openid", openid);
            if (!r.p("username").isEmpty()) u.addProperty("TrueName", r.p("username"));
            if (!r.p("headimgurl").isEmpty()) u.addProperty("UserImage", r.p("headimgurl"));
        }
        return session(u, r.p("pid"));
    }

    /** SendSMSInfo: type 0 register, 1 change password, 2 forgotten password, 3 bind phone, 4 SMS sign-in. */
    static Object sms(Req r) {
        String phone = r.p("phone"), type = r.p("type");
        boolean known = st().find("users", "Phone", phone) != null;
        if (!phone.matches(PHONE)) return "手机号码格式不正确";
        if (!type.matches("[0-4]")) return "短信类型错误";
        if (type.equals("0") && known) return "该手机号已被注册";
        if (type.matches("[124]") && !known) return "该手机号尚未注册";
        for (JsonObject o : st().where("sms", "phone", phone)) if (Store.s(o, "type").equals(type)) st().table("sms").remove(o);
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        o.addProperty("type", type);
        o.addProperty("code", String.format("%06d", RND.nextInt(1000000)));
        return Store.s(st().add("sms", o), "code");
    }

    /** InsertUserInfo: "1" created, "2" user id taken, "-1" phone taken, "0" bad input. */
    static Object insert(Req r) {
        String id = r.p("uid").trim(), phone = r.p("phone"), pwd = r.b64("pwd");
        if (st().find("users", "UserID", id) != null) return "2";
        if (st().find("users", "Phone", phone) != null) return "-1";
        if (id.isEmpty() || !phone.matches(PHONE) || pwd == null || pwd.length() < 6) return "0";
        newUser(id, phone, pwd);
        return "1";
    }

    /** GetIsReg: checks phone + SMS code (types 1-3), and with uid that the phone is that user's. */
    static Object isReg(Req r) {
        String phone = r.p("phone"), uid = r.p("uid");
        if (!phone.matches(PHONE)) return "-2";
        if (!uid.isEmpty() && user(r, "uid") == null) return "-4";
        JsonObject u = st().find("users", "Phone", phone);
        if (u == null) return "0";
        if (!uid.isEmpty() && !Store.s(u, "UserID").equals(uid)) return "-3";
        boolean ok = false;
        for (JsonObject o : st().where("sms", "phone", phone))
            ok |= Store.s(o, "type").matches("[123]") && Store.s(o, "code").equals(r.p("code"));
        if (!ok) return "-1";
        u.addProperty("_verified", true);
        return "1";
    }

    /** UpdateUserPwd: uid is a user id, or a phone that GetIsReg has just verified. */
    static Object pwd(Req r) {
        JsonObject u = user(r, "uid");
        String pwd = r.b64("pwd");
        if (u == null) {
            u = st().find("users", "Phone", r.p("uid"));
            if (u == null || u.remove("_verified") == null) return "0";
        }
        if (pwd == null || pwd.length() < 6) return "0";
        u.addProperty("_pwd", Store.md5(pwd));
        return "1";
    }

    /** UpdatePhone: "1" bound, "-1" the phone is another user's. */
    static Object phone(Req r) {
        JsonObject u = user(r, "uid"), other = st().find("users", "Phone", r.p("phone"));
        if (u == null || !r.p("phone").matches(PHONE)) return "0";
        if (other != null && other != u) return "-1";
        u.addProperty("Phone", r.p("phone"));
        return "1";
    }

    /** ReLoginOn: UserStateInfo; isLoginOut 1 when another device signed in to this account since. */
    static Object state(Req r) {
        JsonObject u = user(r, "uid"), o = new JsonObject();
        String dev = Store.s(u, "_device");
        o.addProperty("isSign", Store.s(u, "_signDate").equals(Store.now().substring(0, 10)) ? 1 : 0);
        o.addProperty("isBindPhone", Store.s(u, "Phone").isEmpty() ? 0 : 1);
        o.addProperty("isLogin", u == null ? 0 : 1);
        o.addProperty("isLoginOut", realDevice(dev) && realDevice(r.p("UUID")) && !dev.equals(r.p("UUID")) ? 1 : 0);
        o.addProperty("pur", u == null ? 0 : u.get("RoleID").getAsInt());
        o.addProperty("newJF", u == null ? "0" : Store.s(u, "_jf"));
        o.addProperty("uCurrency", u == null ? "0" : Store.s(u, "_ucoin"));
        return o;
    }

    /** AddDearName / AddUserSign: sets a Base64-sent profile text; a nickname may not be empty. */
    private static Object set(Req r, String field, String v) {
        JsonObject u = user(r, "UserID");
        if (u == null || v == null || field.equals("TrueName") && v.trim().isEmpty()) return "0";
        u.addProperty(field, v.trim());
        return "1";
    }

    /** UpdateUserImg: multipart UserID + file UserImg, served back at the new UserImage URL. */
    static Object portrait(Req r) {
        JsonObject u = user(r, "UserID");
        byte[] img = r.files.get("UserImg");
        if (u == null || img == null || img.length == 0) return "0";
        String path = "/upload/portrait/" + r.p("UserID") + "_" + new Date().getTime() + ".jpg";
        st().files.put(Routes.norm(path), img);
        u.addProperty("UserImage", "http://images.example:8080" + path);
        return "1";
    }

    /** GetUserInfo: the public UserBean fields, with follow counts from table "follows". */
    static Object info(Req r) {
        JsonObject u = user(r, "UserID");
        if (u == null) return new JsonObject();
        JsonObject o = Store.pub(u);
        o.addProperty("FansCount", st().where("follows", "AttentionUserID", r.p("UserID")).size());
        o.addProperty("AttentionCount", st().where("follows", "UserID", r.p("UserID")).size());
        return o;
    }

    /** qrcodeLogin (phone scanned the PC's code): "1" ok, "-3" expired, "0" unknown or used. */
    static Object qrScan(Req r) {
        JsonObject q = st().find("qr", "GUID", r.p("GUID"));
        if (q == null || user(r, "uid") == null || !Store.s(q, "_state").equals("new")) return "0";
        if (new Date().getTime() - q.get("_time").getAsLong() > QR_TTL) return "-3";
        q.addProperty("_state", "scanned");
        q.addProperty("UserID", r.p("uid"));
        return "1";
    }

    /** upLoginState: state 1 confirms, 0 cancels a scanned PC sign-in. */
    static Object qrState(Req r) {
        JsonObject q = st().find("qr", "GUID", r.p("GUID"));
        if (q == null || !Store.s(q, "_state").equals("scanned") || !r.p("state").matches("[01]")) return "0";
        q.addProperty("_state", r.p("state").equals("1") ? "confirmed" : "cancelled");
        return "1";
    }

    /** GetAttCount: the teachers UserID follows (AttentionTea rows). */
    static Object follows(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject f : st().where("follows", "UserID", r.p("UserID"))) {
            JsonObject o = Store.pub(f), t = st().find("users", "UserID", Store.s(f, "AttentionUserID"));
            for (String k : new String[]{"TrueName", "UserImage", "UserType", "RoleID"}) if (t != null && t.has(k)) o.add(k, t.get(k));
            a.add(o);
        }
        JsonObject o = Routes.data(a);
        o.addProperty("url", "");
        return o;
    }

    /** updateup.json (UpdateInfo) from settings "update"; url names the APK on the asking host. */
    static Object update(Req r) {
        JsonObject u = Store.pub(st().settings.getAsJsonObject("update"));
        String apk = "/appdown/" + Store.s(st().settings.getAsJsonObject("update"), "_apk");
        st().files.putIfAbsent(Routes.norm(apk), new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        u.addProperty("url", "http://" + r.ex.getRequestHeaders().getFirst("Host") + apk);
        return u;
    }

    /** An agreement page (registration, disclaimer) from settings "pages", keyed by the file name. */
    static Object page(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".html", "");
        JsonObject p = st().settings.getAsJsonObject("pages").getAsJsonObject(name);
        return Routes.html("<html><head><meta charset=\"utf-8\"><title>" + Store.s(p, "title") + "</title></head><body><h3>"
                + Store.s(p, "title") + "</h3>" + Store.s(p, "body").replaceAll("(?m)^(.+)$", "<p>$1</p>") + "</body></html>");
    }
}
