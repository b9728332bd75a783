/*
 * Exercises the screens that the main window's Mine tab opens: favourites, follows and fans,
 * orders, privileges, circles, posts, a teacher's daily topic, investor registration and a
 * teacher's tips. Each test signs in, seeds Store rows, opens a screen through its Mine row, then
 * checks the list contents and the Store afterwards. fromMine switches to the tab and returns the
 * screen that the tapped row started. press sends real touch events so that tap and long-press
 * handlers run, and deleteInDialog confirms the delete dialog that a long press opens. Rows must
 * be seeded before the screen that loads them, and a second login in the same test replaces the
 * first user.
 */
package com.talrilia.yougudashi.start;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The screens the Mine tab opens. */
public class MineTest extends MineBase {

    /** Opens the Mine tab of the main window and taps one of its rows; returns the screen it started. */
    private static <T extends Activity> T fromMine(MainActivity main, int rowId, Class<T> type) {
        // Switches the main window to the Mine tab; its fragment appears asynchronously, so the
        // code waits until the row is actually shown, and on a timeout the error reports the
        // attached fragments and whether the window is finishing.
        main.findViewById(R.id.tv_mine).performClick();
        if (!waitFor(() -> main.findViewById(rowId) != null && main.findViewById(rowId).isShown(), T))
            throw new AssertionError("no Mine row; fragments " + main.getSupportFragmentManager().getFragments() + " finishing " + main.isFinishing());
        main.findViewById(rowId).performClick();
        return next(main, type);
    }

    /** Presses on the row (a tap, or held for a long press). */
    private static void press(RecyclerView rv, View row, boolean hold) {
        // Works out the row's centre relative to the RecyclerView, since the touch events go to
        // the list rather than to the row. For example, a row at window y 300 with height 80
        // inside a list at y 100 gives y = 300 - 100 + 40 = 240.
        int[] at = new int[2], in = new int[2];
        row.getLocationInWindow(at);
        rv.getLocationInWindow(in);
        float x = at[0] - in[0] + row.getWidth() / 2f, y = at[1] - in[1] + row.getHeight() / 2f;
        // DOWN and UP share the same down time t, so the list sees them as a single gesture.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for 1000 ms on the looper clock lets the long-press timeout fire before UP;
        // without the hold, UP follows at once and counts as a tap.
        if (hold) later(1000);
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        pump(100);
    }

    /**
     * Expects the most recent dialog to be showing, then taps its delete view.
     */
    private static void deleteInDialog() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_del).performClick();
    }

    /**
     * Seeds article 91, post 91 and tip entry 9101, then adds three favourites for zhangsan with
     * Type 2, 0 and 3. The tests find these in the research, notes and tips tabs respectively.
     */
    private static void favourites() {
        put("articles", "RID", "91", "MID", "1", "MTitle", "优股早参", "Title", "早参：券商走强", "Abstract", "券商", "RegTime", "2025-03-01 07:30:00", "SeeCount", "5");
        put("posts", "PostID", "91", "PostTitle", "我的选股思路", "PostContent", "先看行业再看估值", "PostTypeID", 3, "PostImg", "", "ImageW", 0, "ImageH", 0,
                "RegTime", "2025-03-01 10:00:00", "AuditState", 1, "SortID", 0, "UserID", "laoshi009", "ReadCount", 3);
        put("tips", "TipID", "91", "UserID", "laoshi008", "TipName", "趋势内参", "Price", "99", "Unit", "月", "IsSale", 1, "Deadline", "2099-12-31 15:00:00");
        put("tipEntries", "HotTipID", "9101", "TipID", "91", "TipTitle", "下周三条主线", "Abstract", "主线", "TipContent", "算力", "Tags", 2, "SortID", "1",
                "AuditState", "1", "RegTime", "2025-03-01 08:00:00");
        String[][] rows = {{"91", "2"}, {"91", "0"}, {"9101", "3"}};
        for (String[] r : rows) put("collections", "UserID", "zhangsan", "ContentID", r[0], "Type", r[1], "RegTime", "2025-03-02 09:00:00");
    }

    /**
     * ContentID 91 belongs both to an article and to a post, so a match also needs zhangsan's
     * UserID and the given Type.
     */
    private static boolean favourite(String id, String type) {
        for (com.google.gson.JsonObject c : Store.get().where("collections", "ContentID", id))
            if (Store.s(c, "UserID").equals("zhangsan") && Store.s(c, "Type").equals(type)) return true;
        return false;
    }

    /**
     * The favourites screen has three tabs, whose fragments are found by the tags col_post,
     * col_nei_can and col_idea. A research item opens DetailActivity marked as coming from
     * reference_page, and a long press followed by delete removes its Type 2 row from the Store. A
     * note opens with its postId, and a tip row shows the entry title at its end.
     */
    @Test
    public void favouritesListResearchNotesAndTipsAndOpenOrDeleteThem() {
        MainActivity main = login("zhangsan", "123456");
        favourites();
        CollectActivity a = fromMine(main, R.id.tv_mine_collect, CollectActivity.class);
        TabLayout tabs = a.findViewById(R.id.tab_col);
        assertEquals(3, tabs.getTabCount());
        RecyclerView research = a.getSupportFragmentManager().findFragmentByTag("col_post").getView().findViewById(R.id.rv_col);
        View r = row(research, 0);
        assertEquals("早参：券商走强", text(r, R.id.tv_ref_title));
        press(research, r, false);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("reference_page", detail.getStringExtra("fromWhere"));
        // The row is fetched again because the tap may have rebound the list.
        press(research, row(research, 0), true);
        deleteInDialog();
        assertTrue(waitFor(() -> !favourite("91", "2"), T));

        tabs.getTabAt(1).select();
        pump(300);
        RecyclerView notes = a.getSupportFragmentManager().findFragmentByTag("col_nei_can").getView().findViewById(R.id.rv_col);
        r = row(notes, 0);
        assertEquals("我的选股思路", text(r, R.id.tv_iyb_title));
        press(notes, r, false);
        assertEquals("91", shadowOf(a).getNextStartedActivity().getStringExtra("postId"));

        tabs.getTabAt(2).select();
        pump(300);
        RecyclerView tips = a.getSupportFragmentManager().findFragmentByTag("col_idea").getView().findViewById(R.id.rv_col);
        assertTrue(text(row(tips, 0), R.id.tv_ia_title_item).endsWith("下周三条主线"));
    }

    /**
     * Hosts the favourites list inside MyAllGroupActivity via showPage(4, 0, 0) and deletes the
     * only Type 0 note. Position 0 is then the footer, and tapping it must show the "没有更多数据了"
     * toast rather than load more.
     */
    @Test
    public void aFavouritesListHostedElsewhereDeletesAndItsFooterLoadsNoMore() {
        login("zhangsan", "123456");
        favourites();
        MyAllGroupActivity a = Robolectric.buildActivity(MyAllGroupActivity.class).setup().get();
        a.showPage(4, 0, 0);
        pump(500);
        RecyclerView notes = null;
        // If several CollectItemFragments are attached, the last one found is used.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof CollectItemFragment) notes = f.getView().findViewById(R.id.rv_col);
        press(notes, row(notes, 0), true);
        deleteInDialog();
        assertTrue(waitFor(() -> !favourite("91", "0"), T));
        row(notes, 0).performClick();
        pump(100);
        assertTrue(ShadowToast.showedToast("没有更多数据了"));
    }

    /**
     * The followed and fan accounts come from rows the Store already holds, not from rows seeded
     * here. Tapping a followed account opens TeacherPageActivity with that account's userId.
     */
    @Test
    public void followsAndFansListThePeopleAndOpenTheirPages() {
        MainActivity main = login("zhangsan", "123456");
        FollowActivity a = fromMine(main, R.id.tv_mine_follow, FollowActivity.class);
        assertEquals("我的关注", text(a, R.id.title_f));
        RecyclerView rv = a.findViewById(R.id.rv_follow);
        assertEquals("陈思齐", text(row(rv, 0), R.id.tv_name_follow));
        assertEquals("王明远", text(row(rv, 1), R.id.tv_name_follow));
        row(rv, 0).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(TeacherPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("laoshi009", page.getStringExtra("userId"));

        main = login("laoshi008", "654321");
        a = fromMine(main, R.id.tv_mine_fans, FollowActivity.class);
        assertEquals("我的粉丝", text(a, R.id.title_f));
        RecyclerView fans = a.findViewById(R.id.rv_follow);
        assertEquals("李四", text(row(fans, 0), R.id.tv_name_follow));
        assertEquals("张三", text(row(fans, 1), R.id.tv_name_follow));
    }

    /**
     * Order 91 is unpaid (IsPay 0) and named by its CommName, while order 92 is paid and has an
     * empty CommName but is still shown as "超级短打". Paying opens the web pay page, and cancelling
     * deletes the order row from the Store.
     */
    @Test
    public void ordersAreSplitIntoUnpaidPaidAndAllAndAnUnpaidOneIsPaidOrCancelled() {
        MainActivity main = login("zhangsan", "123456");
        put("orders", "OrderID", "91", "OrderCode", "YG209901010091", "UserID", "zhangsan", "TID", 100, "PurID", 0, "TeaID", "laoshi008",
                "CommName", "趋势内参", "RegTime", "2099-01-01 09:00:00", "Deadline", "2099-02-01", "Price", "99", "Monthly", "1", "IsPay", 0, "PayType", "ALIPAY");
        put("orders", "OrderID", "92", "OrderCode", "YG209812010092", "UserID", "zhangsan", "TID", 0, "PurID", 1, "TeaID", "",
                "CommName", "", "RegTime", "2098-12-01 09:00:00", "Deadline", "2099-12-01", "Price", "1980", "Monthly", "12", "IsPay", 1, "PayType", "ALIPAY");
        OrderListActivity a = fromMine(main, R.id.tv_mine_order, OrderListActivity.class);
        ViewPager vp = a.findViewById(R.id.vp_ord);
        assertEquals("待付款", vp.getAdapter().getPageTitle(0));
        RecyclerView unpaid = page(vp, 0, R.id.rv_oi);
        View r = row(unpaid, 0);
        assertEquals("趋势内参", text(r, R.id.tv_io_what));
        r.findViewById(R.id.tv_io_go).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        // uid and price come from the order row; the orderid at the end is its OrderCode, not its
        // OrderID.
        assertTrue(pay.getStringExtra("path").startsWith("http://pay.stockapp.example/cctv/apppay/IndexWap?uid=zhangsan&price=99"));
        assertTrue(pay.getStringExtra("path").endsWith("&orderid=YG209901010091"));
        r.findViewById(R.id.tv_io_cancel).performClick();
        assertTrue(waitFor(() -> Store.get().find("orders", "OrderID", "91") == null, T));

        vp.setCurrentItem(1);
        pump(300);
        assertEquals("超级短打", text(row(page(vp, 1, R.id.rv_oi), 0), R.id.tv_io_what));
        vp.setCurrentItem(2);
        pump(300);
        // The "all" page shows order 92 first because order 91 has already been deleted.
        assertEquals("超级短打", text(row(page(vp, 2, R.id.rv_oi), 0), R.id.tv_io_what));
    }

    private static RecyclerView page(ViewPager vp, int i, int id) {
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView().findViewById(id);
    }

    /**
     * Only tip 91 has been bought, so the privileges screen lists it with its deadline cut to the
     * date, e.g. "2099-12-31 15:00:00" becomes "2099-12-31", and it hides the lesson and circle
     * sections. The menu opens the same activity class as the shop, which prices the lesson from
     * Price and Unit, lists the circle, and must not offer the tip already bought.
     */
    @Test
    public void privilegesListWhatWasBoughtAndTheShopTheRest() {
        MainActivity main = login("zhangsan", "123456");
        put("lessons", "PLID", "91", "Title", "涨停战法课", "TeaID", "laoshi008", "LessonType", 0, "IsPay", 1, "Price", "199", "Unit", "月", "IsSale", 1,
                "LessonPwd", "", "Deadline", "2099-12-31");
        put("tips", "TipID", "91", "UserID", "laoshi008", "TipName", "趋势内参", "Price", "99", "Unit", "月", "IsSale", 1, "Permission", "0,1,2,3",
                "Deadline", "2099-12-31 15:00:00");
        put("circles", "CommID", "91", "CommName", "趋势研究圈", "UserID", "laoshi008", "CommType", "0,1,2,3", "CommLevel", 1, "Price", "300", "Unit", "月",
                "PartSum", 100, "PartCountU", 3, "IsSale", 1, "Deadline", "2099-12-31");
        Store.get().addPurchase("zhangsan", "tip:91");
        AccessCoreShopActivity a = fromMine(main, R.id.tv_mine_access, AccessCoreShopActivity.class);
        RecyclerView tips = a.findViewById(R.id.rv_jn);
        View r = row(tips, 0);
        assertEquals("趋势内参", text(r, R.id.tv_core_title));
        assertEquals("有效期至：2099-12-31", text(r, R.id.tv_core_date));
        assertTrue(waitFor(() -> a.findViewById(R.id.ll_sfk).getVisibility() == View.GONE && a.findViewById(R.id.ll_qz).getVisibility() == View.GONE, T));

        a.findViewById(R.id.iv_tt_menu).performClick();
        AccessCoreShopActivity shop = next(a, AccessCoreShopActivity.class);
        assertEquals("特权商城", text(shop, R.id.tv_title));
        assertEquals("￥199/月", text(rowShowing(shop.findViewById(R.id.rv_sfk), R.id.tv_core_title, "涨停战法课"), R.id.tv_core_price));
        View circle = rowShowing(shop.findViewById(R.id.rv_qz), R.id.tv_core_title, "趋势研究圈");
        RecyclerView onSale = shop.findViewById(R.id.rv_jn);
        assertTrue(waitFor(() -> count(onSale) > 0, T));
        for (int i = 0; i < count(onSale); i++) assertNotEquals("趋势内参", text(row(onSale, i), R.id.tv_core_title));
        circle.performClick();
        assertEquals(NearIntroActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCirclesListTheBoughtOnesOrRecommendOthers() {
        MainActivity main = login("zhangsan", "123456");
        put("circles", "CommID", "91", "CommName", "趋势研究圈", "UserID", "laoshi008", "CommType", "0,1", "CommLevel", 1, "IsSale", 1, "PartSum", 100, "PartCountU", 3);
        put("circles", "CommID", "92", "CommName", "机构专享圈", "UserID", "laoshi009", "CommType", "2,3", "CommLevel", 1, "IsSale", 1, "PartSum", 100, "PartCountU", 3);
        NearMyActivity a = fromMine(main, R.id.tv_mine_near, NearMyActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_arv);
        // Nothing is bought yet, so the recommend button is expected to appear.
        assertTrue(waitFor(() -> a.findViewById(R.id.tv_recommend).getVisibility() == View.VISIBLE, T));
        a.findViewById(R.id.tv_recommend).performClick();
        assertTrue(waitFor(() -> shows(rv, R.id.tv_inr_name, "趋势研究圈"), T));
        // The loop stops before the last row, the footer. Circle 92's CommType is "2,3" against
        // 91's "0,1", and only 91 is expected among the recommendations.
        for (int i = 0; i < count(rv) - 1; i++) assertNotEquals("机构专享圈", text(row(rv, i), R.id.tv_inr_name));

        Store.get().addPurchase("zhangsan", "circle:91");
        NearMyActivity mine = Robolectric.buildActivity(NearMyActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rv_arv);
        View r = row(list, 0);
        assertEquals("趋势研究圈", text(r, R.id.tv_inr_name));
        // The count is 2 because the list holds the one bought circle plus the footer.
        assertEquals(2, count(list));
        r.findViewById(R.id.tv_inr_go).performClick();
        assertEquals(NearDetailActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The posts page and the replies page each show zhangsan's seeded entry, and the second radio
     * button moves the pager to page 1. When the add screen returns result code 62, the posts list
     * reloads and shows the newer post first.
     */
    @Test
    public void myPostsAndRepliesListAndANewPostShowsOnReturn() {
        MainActivity main = login("zhangsan", "123456");
        put("posts", "PostID", "91", "PostTitle", "我的选股思路", "PostContent", "先看行业", "PostTypeID", 3, "PostImg", "", "ImageW", 0, "ImageH", 0,
                "RegTime", "2099-01-01 09:00:00", "AuditState", 1, "SortID", 0, "UserID", "zhangsan", "ReadCount", 3);
        put("replies", "ReplyPostID", "91", "PostID", "91", "UserID", "zhangsan", "ReplyPostContent", "补充：看现金流", "RegTime", "2099-01-01 10:00:00", "AuditState", 1);
        YoubaMyActivity a = fromMine(main, R.id.tv_mine_post, YoubaMyActivity.class);
        ViewPager vp = a.findViewById(R.id.vp_ym);
        RecyclerView posts = page(vp, 0, R.id.rv_dis);
        assertEquals("我的选股思路", text(row(posts, 0), R.id.tv_iyb_title));
        a.findViewById(R.id.rb_ym2).performClick();
        pump(300);
        assertEquals(1, vp.getCurrentItem());
        assertEquals("补充：看现金流", text(row(page(vp, 1, R.id.rv_dis), 0), R.id.tv_ybr_content));

        a.findViewById(R.id.iv_ym_add).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(PostAddActivity.class.getName(), add.getComponent().getClassName());
        // The post is written to the Store before the result is delivered, so the reload triggered
        // by that result finds it.
        put("posts", "PostID", "92", "PostTitle", "第二篇笔记", "PostContent", "等回调", "PostTypeID", 3, "PostImg", "", "ImageW", 0, "ImageH", 0,
                "RegTime", "2099-01-02 09:00:00", "AuditState", 0, "SortID", 0, "UserID", "zhangsan", "ReadCount", 0);
        shadowOf(a).receiveResult(add, 62, null);
        assertTrue(waitFor(() -> text(row(posts, 0), R.id.tv_iyb_title).equals("第二篇笔记"), T));
    }

    /**
     * The add screen is built from the intent the list started, which carries target 1. Committing
     * a topic finishes the screen with result code 23, and feeding that result back makes the list
     * show the topic. A freshly loaded list then refuses a second topic on the same day with a
     * toast.
     */
    @Test
    public void aTeacherAddsTodaysTopicOnceAndSeesItInTheRoomList() {
        MainActivity main = login("laoshi008", "654321");
        TeleMyActivity a = fromMine(main, R.id.tv_mine_tele, TeleMyActivity.class);
        pump(500);
        a.findViewById(R.id.iv_at_add).performClick();
        Intent addIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(1, addIntent.getIntExtra("target", 0));
        TcTeleAddActivity add = Robolectric.buildActivity(TcTeleAddActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_tta)).setText("周末复盘：券商行情");
        add.findViewById(R.id.tv_tta_commit).performClick();
        assertTrue(waitFor(add::isFinishing, T));
        assertEquals(23, shadowOf(add).getResultCode());
        shadowOf(a).receiveResult(addIntent, 23, null);
        RecyclerView rv = a.findViewById(R.id.rv_at);
        assertTrue(waitFor(() -> shows(rv, R.id.tv_tta_title, "周末复盘：券商行情"), T));

        TeleMyActivity again = Robolectric.buildActivity(TeleMyActivity.class).setup().get();
        pump(500);
        again.findViewById(R.id.iv_at_add).performClick();
        assertEquals("您今天已经添加过主题，不能多次添加", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The form refuses to submit until the declaration box is ticked. It rejects the ID number
     * ending in 0010 and accepts the one ending in 0015, which differs only in its last digit. The
     * record is stored with the entered address, the screen finishes after a delay, and a new form
     * loads the stored values back.
     */
    @Test
    public void investorRegistrationChecksTheIdCardAndIsShownAgain() {
        MainActivity main = login("zhangsan", "123456");
        RegistrationActivity a = fromMine(main, R.id.tv_mine_regist, RegistrationActivity.class);
        pump(1000); // the form's own load answers first: its reply sets every field to the stored record
        int[] fields = {R.id.et_reg_name, R.id.et_reg_control, R.id.et_reg_benefit, R.id.tv_reg_birth, R.id.et_reg_id, R.id.tv_reg_expire,
                R.id.tv_reg_education, R.id.tv_reg_job, R.id.et_reg_company, R.id.et_reg_address, R.id.et_reg_postcode};
        // Each value goes into the field at the same index in fields.
        String[] values = {"张三", "张三", "张三", "1990-1-1", "110101199001010010", "2030-1-1", "本科", "学生", "某公司", "北京市东城区", "100010"};
        for (int i = 0; i < fields.length; i++) ((TextView) a.findViewById(fields[i])).setText(values[i]);
        a.findViewById(R.id.tv_reg_yes).performClick();
        pump(100);
        assertEquals("请勾选声明", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.cb_reg).performClick();
        pump(100);
        a.findViewById(R.id.tv_reg_yes).performClick();
        pump(100);
        assertEquals("身份证号码格式错误", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.et_reg_id)).setText("110101199001010015");
        a.findViewById(R.id.tv_reg_yes).performClick();
        pump(100);
        assertTrue(waitFor(() -> Store.get().find("investors", "UserID", "zhangsan") != null, T));
        assertEquals("北京市东城区", Store.s(Store.get().find("investors", "UserID", "zhangsan"), "ContactAddress"));
        // The screen finishes on a delayed message, and 2100 ms on the looper clock lets it run.
        later(2100);
        assertTrue(a.isFinishing());

        RegistrationActivity again = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        assertTrue(waitFor(() -> text(again, R.id.et_reg_id).equals("110101199001010015"), T));
        assertEquals("本科", text(again, R.id.tv_reg_education));
    }

    @Test
    public void aTeacherSeesTodaysTipsAndTheRowIsATeachersOnly() {
        // substring(0, 11) keeps today's date and the following space, so the two tours fall at
        // the first and the last second of today and both count as today's.
        put("tours", "TourID", "91", "UserID", "zhangsan", "TeaID", "laoshi009", "Money", "10", "RegTime", Store.now().substring(0, 11) + "00:00:00");
        put("tours", "TourID", "92", "UserID", "lisi", "TeaID", "laoshi009", "Money", "25", "RegTime", Store.now().substring(0, 11) + "23:59:59");
        MainActivity main = login("laoshi009", "654321");
        TeacherMoneyActivity a = fromMine(main, R.id.tv_mine_money, TeacherMoneyActivity.class);
        // 10 + 25 gives 35, which is shown with two decimals and the 元 unit.
        assertTrue(waitFor(() -> text(a, R.id.tv_money_te).equals("35.00元"), T));
        RecyclerView rv = a.findViewById(R.id.rvView);
        // The 23:59:59 tour by lisi is listed before the midnight one.
        assertEquals("李四", text(row(rv, 0), R.id.tv_iah_who));
        assertEquals("张三", text(row(rv, 1), R.id.tv_iah_who));

        // After an assistant account signs in, the Mine tab must hide the tips row.
        main = login("zhuli01", "123456");
        main.findViewById(R.id.tv_mine).performClick();
        pump(300);
        assertEquals(View.GONE, main.findViewById(R.id.tv_mine_money).getVisibility());
    }
}
