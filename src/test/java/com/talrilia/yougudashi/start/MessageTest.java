/*
 * Drives the message-centre screens and the push receiver against rows put into the Store, then
 * checks what the lists show and which read marks the Store records. The helpers seed items dated
 * NEW so they count as unread, open the centre and wait until its list is bound, and feed intents
 * straight into MyJgNotifyReceiver. Each test signs in first, because read marks and purchases are
 * kept under the signed-in user name. Seeding has to come before the screen or push that loads it.
 * Delayed work posted by a push runs only once later advances the main looper's clock.
 */
package com.talrilia.yougudashi.start;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.*;
import com.talrilia.yougudashi.receive.MyJgNotifyReceiver;
import com.talrilia.yougudashi.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The message centre with its lists, and push notifications. */
public class MessageTest extends MineBase {

    /**
     * Adds one unread news row whose abstract and message content are built from the title, e.g.
     * "要闻3" gives the abstract "要闻3摘要". The empty _readers array is what the news-list test later
     * reads to see who opened the item.
     */
    private static void info(String id, String title) {
        put("infos", "Id", id, "Title", title, "Abstract", title + "摘要", "Date", NEW, "Week", "周五", "IsShow", 1, "TypeID", 1,
                "ReadCount", 0, "Icon", "", "DetailUrl", "", "InfoMsgContent", title).add("_readers", new JsonArray());
    }

    /**
     * Seeds one new item for each of the three kinds a student's centre lists: a news item, a
     * dynamic and an answered question. All are dated NEW, so after a mark-all-read each row's
     * count should be 1, and these titles are what the tests expect as each row's latest content.
     */
    private static void newMessages() {
        info("99", "今日要闻");
        put("dynamics", "DynID", "91", "UserID", "laoshi008", "TID", "0", "MID", 0, "IsVideo", 4, "SortID", 0, "Title", "周末直播预告",
                "Abstract", "直播", "Contents", "周六晚八点复盘", "ImageUrl", "http://web.example/act/live.html", "RegTime", NEW,
                "ReadCount", 0, "ClickCount", 0, "PushNum", 0, "IsLive", 0, "_RID", "9");
        put("questions", "QuestionID", "91", "QuestionContent", "白酒还能持有吗？", "QueUserID", "zhangsan", "AnsUserID", "laoshi008",
                "RegTime", NEW, "AnswerID", "91", "AnswerDesc", "可以继续持有", "AnswerRecord", "", "_secs", 0, "IsPers", 0, "AnsTime", NEW);
    }

    private static JsonObject user(String id) {
        return Store.get().find("users", "UserID", id);
    }

    /**
     * True once the server has stored a read mark of this kind inside the user's _read object; a
     * user with no _read at all counts as unread. The kinds checked here are "wd", "sd", "p",
     * "c91" and "t91".
     */
    private static boolean read(String user, String kind) {
        JsonObject u = user(user);
        return u.has("_read") && u.getAsJsonObject("_read").has(kind);
    }

    /**
     * Builds and sets up a fresh MessageCenterActivity, then waits until the list has exactly rows
     * entries and the first row's content is non-empty. The adapter can report its row count
     * before the latest-message texts arrive, so the count alone is not enough. The final pump
     * lets remaining posted work settle before the caller taps anything.
     */
    private static MessageCenterActivity centre(int rows) {
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_acrv);
        assertTrue(waitFor(() -> count(rv) == rows && text(row(rv, 0), R.id.tv_mci_content).length() > 0, T));
        pump(300);
        return a;
    }

    /** Taps 全部已读 and waits until the reloaded counts hide every row's badge. */
    private static void readAll(MessageCenterActivity a) {
        a.findViewById(R.id.tv_acrv_cl).performClick();
        RecyclerView rv = a.findViewById(R.id.rv_acrv);
        assertTrue(waitFor(() -> {
            // While any row's count badge is still showing, the counts have not reloaded yet;
            // returning false makes waitFor poll again.
            for (int i = 0; i < count(rv); i++) if (row(rv, i).findViewById(R.id.tv_mci_tip).getVisibility() != View.GONE) return false;
            // Checks the server side for the user saved in preferences at login, using the "wd"
            // mark as proof that the mark-all request reached the Store.
            return read(SPUtil.getString(a, "user_name"), "wd");
        }, T));
    }

    /**
     * Calls onReceive directly with the action and a JSON string in the JPush extra, which is how
     * a delivered or tapped notification reaches the receiver; no push service is involved.
     */
    private static void push(String action, String extra) {
        new MyJgNotifyReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra));
    }

    /**
     * A student's centre has three rows. Once everything is marked read, fresh items and a type-1
     * push should show as each row's latest entry with a count of 1, and a second mark-all should
     * hide all three counts.
     */
    @Test
    public void messageCentreShowsEachKindsLatestWithItsUnreadCountAndMarksAllRead() {
        login("zhangsan", "123456");
        MessageCenterActivity a = centre(3);
        RecyclerView rv = a.findViewById(R.id.rv_acrv);
        readAll(a);
        // After the mark-all tap the screen has set result code 12 for its caller.
        assertEquals(12, shadowOf(a).getResultCode());

        newMessages();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"typeid\":\"1\"}");
        // The list refresh after a push is posted with a delay, and the looper clock does not move
        // on its own, so without this the rows would keep their old texts.
        later(1100);
        String[] names = {"我的情报", "重大提醒", "与我相关"}, latest = {"今日要闻", "周末直播预告", "白酒还能持有吗？"};
        // Row 1's dynamic title is the signal that the reloaded data has been bound.
        assertTrue(waitFor(() -> text(row(rv, 1), R.id.tv_mci_content).equals(latest[1]), T));
        for (int i = 0; i < 3; i++) {
            View r = row(rv, i);
            assertEquals(names[i], text(r, R.id.tv_mci_option));
            assertEquals(latest[i], text(r, R.id.tv_mci_content));
            // NEW is "2099-01-01 09:00:00", and the row shows only month-day and hour:minute,
            // dropping the year and the seconds.
            assertEquals("01-01 09:00", text(r, R.id.tv_mci_date));
            assertEquals("1", text(r, R.id.tv_mci_tip));
        }
        a.findViewById(R.id.tv_acrv_cl).performClick();
        assertTrue(waitFor(() -> row(rv, 0).findViewById(R.id.tv_mci_tip).getVisibility() == View.GONE
                && row(rv, 1).findViewById(R.id.tv_mci_tip).getVisibility() == View.GONE
                && row(rv, 2).findViewById(R.id.tv_mci_tip).getVisibility() == View.GONE, T));
    }

    /**
     * A teacher gets a fourth row, "笔记动态". Each row opens its own list: row 0 sets no read mark,
     * and rows 1 to 3 set "sd", "wd" and "p". Rows 2 and 3 both open QuesRemindOptActivity and
     * differ only in the isPost flag.
     */
    @Test
    public void aTeachersRowsOpenTheirListsAndMarkEachKindRead() {
        login("laoshi008", "654321");
        MessageCenterActivity a = centre(4);
        RecyclerView rv = a.findViewById(R.id.rv_acrv);
        assertEquals("笔记动态", text(row(rv, 3), R.id.tv_mci_option));
        Class<?>[] opens = {InfosActivity.class, DynamicActivity.class, QuesRemindOptActivity.class, QuesRemindOptActivity.class};
        String[] kinds = {null, "sd", "wd", "p"};
        for (int i = 0; i < 4; i++) {
            row(rv, i).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the start caused
            // by its own tap.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            assertEquals(i == 3, next.getBooleanExtra("isPost", false));
            String kind = kinds[i];
            assertTrue(waitFor(() -> kind == null || read("laoshi008", kind), T));
        }
    }

    /**
     * An assistant account gets three rows. Delayed work is run and the count is checked again, so
     * a later reload must not change it; the third row opens About-me with four pages.
     */
    @Test
    public void anAssistantGetsThreeRowsWithAboutMeInsteadOfACrash() {
        login("zhuli01", "123456");
        MessageCenterActivity a = centre(3);
        later(1100);
        pump(500);
        RecyclerView rv = a.findViewById(R.id.rv_acrv);
        assertEquals(3, count(rv));
        row(rv, 2).performClick();
        AboutMeActivity about = next(a, AboutMeActivity.class);
        assertEquals(4, ((ViewPager) about.findViewById(R.id.vp_ab)).getAdapter().getCount());
    }

    /**
     * Twelve unread items with ids 90 to 101 fill more than one page, and the item titled "要闻11"
     * (id 101) is expected on top. The footer loads one more page even when tapped twice. Opening
     * an item records the user in its _readers array and in the key_read_stock preference, shows a
     * read count of 1 and expands its text.
     */
    @Test
    public void newsListPagesAndAnOpenedItemCountsAsRead() {
        login("zhangsan", "123456");
        for (int i = 0; i < 12; i++) info(String.valueOf(90 + i), "要闻" + i);
        InfosActivity a = Robolectric.buildActivity(InfosActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_arv);
        View first = row(rv, 0);
        assertTrue(text(first, R.id.tv_zx_content).contains("【要闻11】"));
        int firstPage = count(rv);
        View footer = row(rv, firstPage - 1);
        footer.performClick();
        footer.performClick();                                  // a second tap while the next page loads
        assertTrue(waitFor(() -> count(rv) > firstPage, T));
        pump(300);
        assertEquals(2 * (firstPage - 1) + 1, count(rv));       // the next page once, and the footer
        row(rv, 0).performClick();
        assertTrue(waitFor(() -> Store.get().find("infos", "Id", "101").getAsJsonArray("_readers").toString().contains("zhangsan"), T));
        // Read ids are kept in the preference as "#"-prefixed entries, so opening id 101 adds
        // "#101".
        assertTrue(SPUtil.getString(a, "key_read_stock").contains("#101"));
        assertEquals("阅读 1", text(row(rv, 0), R.id.tv_zx_read));
        // Tapping an item expands its text to 100 lines.
        assertEquals(100, ((TextView) row(rv, 0).findViewById(R.id.tv_zx_content)).getMaxLines());
        row(rv, 14).performClick();                             // info 10 counts as read by its own id, not as part of 101
        // A plain search for "#10" would also match "#101", so a "#" is appended and "#10#" is
        // searched for, which only a complete entry for id 10 can match.
        assertTrue((SPUtil.getString(a, "key_read_stock") + "#").contains("#10#"));
    }

    /**
     * Circle 91 has two feed posts and tip 91 has one entry, all dated after the mark-all. Once
     * the user holds both and a type-20 push arrives, the About-me row counts 3 (2 + 1). Opening
     * each entry sets its c91 or t91 mark and starts the circle or tip screen, and the header then
     * drops its count.
     */
    @Test
    public void aboutMeListsCircleAndTipMessagesAndReadsEachByItsId() {
        login("zhangsan", "123456");
        put("circles", "CommID", "91", "CommName", "趋势研究圈", "UserID", "laoshi008", "CommType", "0,1,2,3", "CommLevel", 1, "Price", "300",
                "Unit", "月", "PartSum", 100, "PartCount", 3, "PartCountU", 3, "IsSale", 1, "Deadline", "2099-12-31", "Icon", "", "RegTime", "2025-01-01 09:00:00");
        put("circleFeed", "CommID", "91", "UserID", "laoshi008", "Content", "早盘关注券商", "Image", "", "RegTime", "2098-01-01 09:30:00");
        put("circleFeed", "CommID", "91", "UserID", "laoshi008", "Content", "午后留意银行", "Image", "", "RegTime", NEW);
        put("tips", "TipID", "91", "UserID", "laoshi008", "TipName", "趋势内参", "Price", "99", "Unit", "月", "IsSale", 1, "Permission", "0,1,2,3",
                "Deadline", "2099-12-31 15:00:00", "RegTime", "2025-01-01 09:00:00");
        put("tipEntries", "HotTipID", "9101", "TipID", "91", "TipTitle", "下周三条主线", "Abstract", "主线", "TipContent", "算力", "Tags", 1,
                "AuditState", "1", "RegTime", NEW);
        MessageCenterActivity centre = centre(3);
        readAll(centre);
        // The purchases come after the mark-all, and the count checked below includes the circle's
        // and the tip's messages only once the user holds them.
        Store.get().addPurchase("zhangsan", "circle:91");
        Store.get().addPurchase("zhangsan", "tip:91");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"typeid\":\"20\"}");
        later(1100);
        RecyclerView options = centre.findViewById(R.id.rv_acrv);
        assertTrue(waitFor(() -> row(options, 2).findViewById(R.id.tv_mci_tip).getVisibility() == View.VISIBLE
                && text(row(options, 2), R.id.tv_mci_tip).equals("3"), T));
        row(options, 2).performClick();
        AboutMeActivity a = next(centre, AboutMeActivity.class);
        assertEquals("与我相关(3)", text(a, R.id.tv_ab_sum));
        ViewPager vp = a.findViewById(R.id.vp_ab);
        // Each line holds title, latest content, unread count, read-mark kind and the screen
        // opened; the circle shows "午后留意银行", the feed post dated NEW, rather than the 2098 one.
        String[][] shown = {{"趋势研究圈", "午后留意银行", "2", "c91", NearDetailActivity.class.getName()},
                {"趋势内参", "下周三条主线", "1", "t91", IdeaBuyActivity.class.getName()}};
        for (int t = 0; t < 2; t++) {
            // Pages 2 and 3 of the pager hold the circle and tip lists for t = 0 and 1.
            vp.setCurrentItem(2 + t);
            pump(300);
            RecyclerView rv = ((FragmentPagerAdapter) vp.getAdapter()).getItem(2 + t).getView().findViewById(R.id.rv_sr);
            View r = row(rv, 0);
            assertEquals(shown[t][0], text(r, R.id.item_tv_ab_title));
            assertEquals(shown[t][1], text(r, R.id.item_tv_ab_content));
            assertEquals(shown[t][2], text(r, R.id.item_tv_ab_tip));
            r.performClick();
            String kind = shown[t][3];
            // The screen may start only after the server confirms the read, so both the mark and
            // the started activity are awaited together.
            assertTrue(waitFor(() -> read("zhangsan", kind) && shadowOf(a).peekNextStartedActivity() != null, T));
            assertEquals(shown[t][4], shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("与我相关", text(a, R.id.tv_ab_sum));
    }

    /**
     * An opened notification is routed by its typeid: 16, 0 and 7 open the questions, news and
     * dynamics lists, and 20 with a commid opens the circle's intro page. Once the circle has been
     * bought, 21 opens its branch with commId 91. While the app is in the foreground, a received
     * type 5 opens a dialog built from the dynamic's own row, and a received type 30 signs the
     * user out.
     */
    @Test
    public void openingAPushGoesWhereItsTypeSaysAndTypeThirtySignsOut() {
        login("zhangsan", "123456");
        Application app = RuntimeEnvironment.getApplication();
        put("circles", "CommID", "91", "CommName", "趋势研究圈", "UserID", "laoshi008", "CommType", "0,1,2,3", "CommLevel", 1, "IsSale", 1);
        String[] extras = {"{\"typeid\":\"16\"}", "{\"typeid\":\"0\"}", "{\"typeid\":\"7\"}", "{\"typeid\":\"20\",\"commid\":\"91\"}"};
        Class<?>[] opens = {QuesRemindOptActivity.class, InfosActivity.class, DynamicActivity.class, NearIntroActivity.class};
        for (int i = 0; i < extras.length; i++) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras[i]);
            String name = opens[i].getName();
            assertTrue(waitFor(() -> {
                Intent n = shadowOf(app).peekNextStartedActivity();
                return n != null && name.equals(n.getComponent().getClassName());
            }, T));
            // Consumes the matched intent so the next pass's peek does not find it again.
            shadowOf(app).getNextStartedActivity();
        }
        Store.get().addPurchase("zhangsan", "circle:91");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"typeid\":\"21\",\"commid\":\"91\"}");
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, T));
        Intent branch = shadowOf(app).getNextStartedActivity();
        assertEquals(NearBranchActivity.class.getName(), branch.getComponent().getClassName());
        assertEquals("91", branch.getStringExtra("commId"));

        // Registers this app's process as foreground in the shadowed ActivityManager, which is the
        // state under which the received type-5 push is expected to start DialogActivity.
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(me));
        newMessages();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"typeid\":\"5\",\"isopen\":1,\"TID\":\"0\",\"IsVideo\":4,\"DynID\":\"91\"}");
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, T));
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The extras carry only DynID 91, so the title in the dialog shows the dynamic was fetched
        // from the Store by that id.
        assertTrue(dialog.getStringExtra("extras").contains("周末直播预告"));

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"typeid\":\"30\"}");
        // The default is true, so false proves that the sign-out wrote the flag.
        assertFalse(SPUtil.getBoolean(app, "user_is_login", true));
        assertEquals("", SPUtil.getString(app, "user_name"));
        // There is no wait here: the test expects the sign-out and the start of the login screen
        // to happen inside onReceive itself.
        assertEquals(LoginTwoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
