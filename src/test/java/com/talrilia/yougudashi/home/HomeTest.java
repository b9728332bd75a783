/*
 * Exercises MainActivity's Home tab and the screens it opens, using Store as the backend and
 * Robolectric shadows to capture started activities, toasts and dialogs. The helper start builds
 * each window and keeps its controller so the @After method can tear it down. The helper home
 * waits until every section has loaded and then clears the queued intents. The helper click taps a
 * view, pumps and returns the started intent. The helper change recomputes an index tile's
 * expected text from Store's bars, and pull fires the refresh listener by reflection. Many tests
 * change Store data, reload the UI and check that it follows; tests that swap a route re-register
 * the normal routes in a finally block.
 */
package com.talrilia.yougudashi.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.scan.ui.CaptureActivity;
import com.talrilia.yougudashi.AppTest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.AskFocusActivity;
import com.talrilia.yougudashi.activity.IdeaBuyActivity;
import com.talrilia.yougudashi.activity.InfosActivity;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.activity.MessageCenterActivity;
import com.talrilia.yougudashi.activity.OneStockActivity;
import com.talrilia.yougudashi.activity.PostDetailWebActivity;
import com.talrilia.yougudashi.activity.ReferenceItemActivity;
import com.talrilia.yougudashi.activity.SearchHomeActivity;
import com.talrilia.yougudashi.activity.SelectShiActivity;
import com.talrilia.yougudashi.activity.SelectStockActivity;
import com.talrilia.yougudashi.activity.SiLiangActivity;
import com.talrilia.yougudashi.activity.SuperShortActivity;
import com.talrilia.yougudashi.activity.TacticAnalyzeActivity;
import com.talrilia.yougudashi.activity.TeacherPageActivity;
import com.talrilia.yougudashi.activity.TeacherTeleActivity;
import com.talrilia.yougudashi.activity.VideoListActivity;
import com.talrilia.yougudashi.activity.WebViewActivity;
import com.talrilia.yougudashi.util.SPUtil;
import com.zenviria.activity.HqxqActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.HomeRoutes;
import stubserver.QuoteRoutes;
import stubserver.Routes;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab: MainActivity's first tab against the stand-in server. */
public class HomeTest extends AppTest {
    /**
     * The marquee text for Store's current position row; home() treats it as a sign of loading,
     * and the marquee screen shows it after two full-width spaces.
     */
    private static final String POSITION = "建议仓位四成，控制节奏，关注银行与消费。";

    /** Started main windows; destroyed after each test, so their HomeFragment timers stop. */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @After
    public void closeMains() {
        // Each window goes through pause, stop and destroy in that order, so each controller is
        // driven through the normal lifecycle.
        for (ActivityController<MainActivity> c : mains) c.pause().stop().destroy();
    }

    private MainActivity start() {
        // Builds and sets up the activity, and keeps its controller so that a test can also
        // destroy it early with mains.remove(0).
        mains.add(Robolectric.buildActivity(MainActivity.class).setup());
        return mains.get(mains.size() - 1).get();
    }

    /** MainActivity with the Home tab loaded. */
    private MainActivity home() {
        MainActivity main = start();
        // Polls up to 8 s until every section is filled; the stock and activity lists must have
        // more than one child, the others at least one.
        assertTrue(waitFor(() -> POSITION.equals(text(main, R.id.tv_pmd_home)) && rv(main, R.id.rv_home_info).getChildCount() > 0
                && rv(main, R.id.rv_home_stock).getChildCount() > 1 && rv(main, R.id.rv_home_act).getChildCount() > 1
                && rv(main, R.id.rv_home_mt).getChildCount() > 0 && rv(main, R.id.rv_home_ques).getChildCount() > 0, 8000));
        // Clearing the queue means later intent checks only see what the test itself starts.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private static RecyclerView rv(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /**
     * Returns null when the tap started nothing, which tests assert for taps that should not
     * navigate.
     */
    private static Intent click(Activity a, View v) {
        v.performClick();
        pump(300);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The change of code's last daily bar, as its tile shows it. */
    private static String change(String code) {
        // Element 4 of each bar array is taken as the close, and the result is the last close
        // minus the one before it; for closes 10.50 then 10.25 this gives "-0.25", a rise of 0.3
        // gives "+0.30", and no change gives "+0.00".
        JsonArray b = Store.get().find("stocks", "seccode", code).getAsJsonArray("bars");
        double d = b.get(b.size() - 1).getAsJsonArray().get(4).getAsDouble() - b.get(b.size() - 2).getAsJsonArray().get(4).getAsDouble();
        return (d < 0 ? "" : "+") + new DecimalFormat("0.00").format(d);
    }

    /** A pull on the Home tab: its refresh listener runs. */
    private static SwipeRefreshLayout pull(MainActivity main) throws Exception {
        SwipeRefreshLayout srl = main.findViewById(R.id.srl_home);
        // "mListener" is a private field of the support SwipeRefreshLayout; calling its onRefresh
        // runs the app's reload without a gesture, and the layout is returned so the caller can
        // wait for isRefreshing to clear.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        return srl;
    }

    private static JsonObject info(String id) {
        return Store.get().find("infos", "Id", id);
    }

    @Test
    public void dashboardShowsEverySectionAndPullReloadsThem() throws Exception {
        MainActivity main = home();
        // The ll_point_home container is expected to hold two children.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_point_home)).getChildCount());
        // Tile 1 is 399001.sz, and its change must match the value recomputed from Store's bars.
        assertEquals(change("399001.sz"), text(rv(main, R.id.rv_home_stock).getChildAt(1), R.id.tvq_def_change));
        assertEquals("热门", text(rv(main, R.id.rv_home_act).getChildAt(1), R.id.tv_iha_tag));
        assertEquals("王明远", text(rv(main, R.id.rv_home_mt).getChildAt(0), R.id.tv_mtte_name));
        int answers = rv(main, R.id.rv_home_ques).getChildCount();
        // The answers list holds one or two rows.
        assertTrue(answers > 0 && answers <= 2);
        assertEquals(11, rv(main, R.id.rv_home_info).getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.tv_news_number).getVisibility());
        // Without signing in, neither the bell nor tv_yihao starts an activity.
        assertNull(click(main, main.findViewById(R.id.iv_home_msg)));
        assertNull(click(main, main.findViewById(R.id.tv_yihao)));

        // A new position row with a different text; after a pull, the marquee must show it and the
        // spinner must have stopped.
        Store.get().table("positions").add(JsonParser.parseString("{\"PositionID\":3,\"PositionPro\":\"建议仓位三成\","
                + "\"StrongPlate\":\"\",\"GoodPlate\":\"\",\"DelFlag\":0}").getAsJsonObject());
        SwipeRefreshLayout srl = pull(main);
        assertTrue(waitFor(() -> "建议仓位三成".equals(text(main, R.id.tv_pmd_home)) && !srl.isRefreshing(), 5000));
    }

    @Test
    public void indexTileOpensStockDetailAndOfflineShowsTheLastQuotes() {
        String last = change("000001.sh");
        JsonObject sh = Store.get().find("stocks", "seccode", "000001.sh");
        // The Shanghai index loses its bars before the first start, and they are kept so they can
        // be put back later.
        JsonElement bars = sh.remove("bars");
        MainActivity first = start();
        pump(500);
        RecyclerView stock = rv(first, R.id.rv_home_stock);
        // Tile 0 carries the code, the name and a userId extra into the detail screen.
        Intent detail = click(first, stock.getChildAt(0));
        assertEquals("000001.sh", detail.getStringExtra("code"));
        assertEquals("上证指数", detail.getStringExtra("name"));
        assertTrue(detail.hasExtra("userId"));
        // With the bars back, idling 6 s gives the tab's timer a chance to fetch quotes again,
        // after which tile 0 shows the real change.
        sh.add("bars", bars);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(waitFor(() -> last.equals(text(stock.getChildAt(0), R.id.tvq_def_change)), 8000));
        assertEquals("399006.sz", click(first, stock.getChildAt(2)).getStringExtra("code"));
        // Building HqxqActivity with the captured intent checks that the detail screen starts with
        // those extras.
        Robolectric.buildActivity(HqxqActivity.class, detail).setup();
        mains.remove(0).pause().stop().destroy();

        // Bars are removed again, yet a new window still shows the earlier change, so the last
        // quotes outlive the destroyed window.
        sh.remove("bars");
        MainActivity next = start();
        pump(500);
        assertEquals(last, text(rv(next, R.id.rv_home_stock).getChildAt(0), R.id.tvq_def_change));
    }

    @Test
    public void indexErrorPageLeavesTheLastQuotes() {
        String last = change("000001.sh");
        RecyclerView stock = rv(start(), R.id.rv_home_stock);
        assertTrue(waitFor(() -> last.equals(text(stock.getChildAt(0), R.id.tvq_def_change)), 8000));
        mains.remove(0).pause().stop().destroy();
        // errorPage returns a counter of requests to the index list path; the test waits for at
        // least one hit, then checks that tile 0 keeps the earlier value.
        AtomicInteger hits = errorPage("/StockApi/AppService/GetZhiShuList");
        try {
            MainActivity next = start();
            assertTrue(waitFor(() -> hits.get() > 0, 5000));
            pump(300);
            assertEquals(last, text(rv(next, R.id.rv_home_stock).getChildAt(0), R.id.tvq_def_change));
        } finally {
            // Re-registers the quote routes even if an assertion failed, so later tests get normal
            // index answers.
            QuoteRoutes.register();
        }
    }

    @Test
    public void bannerActivityAndRoomRowsOpenTheirTargets() throws Exception {
        MainActivity main = home();
        ViewPager banners = main.findViewById(R.id.vp_home);
        // The first banner opens WebViewActivity with the activity page as "path".
        Intent web = click(main, banners.getChildAt(0));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://web.example/act/page?id=11", web.getStringExtra("path"));
        // After 6 s the banner caption reads the teacher's note title, and tapping the second
        // banner page opens the teacher page with userId laoshi008 and targetFm "bj".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("王明远老师的操盘笔记", text(main, R.id.vp_text));
        banners.getChildAt(1).performClick();
        Intent teacher = next(main, TeacherPageActivity.class).getIntent();
        assertEquals("laoshi008", teacher.getStringExtra("userId"));
        assertEquals("bj", teacher.getStringExtra("targetFm"));

        RecyclerView acts = rv(main, R.id.rv_home_act);
        // The first activity row passes its title as "target" and the page as "path"; the second
        // row opens the teacher's live room with teacherId and themId.
        web = click(main, acts.getChildAt(0));
        assertEquals("新年开户礼，领取专属策略", web.getStringExtra("target"));
        assertEquals("http://web.example/act/page?id=11", web.getStringExtra("path"));
        acts.getChildAt(1).performClick();
        TeacherTeleActivity tele = next(main, TeacherTeleActivity.class);
        assertEquals("laoshi008", tele.getIntent().getStringExtra("teacherId"));
        assertEquals("3", tele.getIntent().getStringExtra("themId"));
        rv(main, R.id.rv_home_mt).getChildAt(1).performClick();
        assertEquals("laoshi009", next(main, TeacherPageActivity.class).getIntent().getStringExtra("userId"));

        // Dropping the first homeActs row shifts the post activity into the second slot after a
        // pull.
        Store.get().table("homeActs").remove(0); // the post activity moves up into the two shown
        pull(main);
        assertTrue(waitFor(() -> "陈思齐：消费股的长期逻辑".equals(text(acts.getChildAt(1), R.id.tv_iha_title)), 5000));
        // A post activity opens PostDetailWebActivity with its postId rather than a web page.
        Intent post = click(main, acts.getChildAt(1));
        assertEquals(PostDetailWebActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("5", post.getStringExtra("postId"));
    }

    @Test
    public void gridShortcutsOpenTheirScreensAndTheSecondPageShows() {
        MainActivity main = home();
        ViewPager grid = main.findViewById(R.id.gv_viewpager);
        // The shortcut grid has two pages.
        assertEquals(2, grid.getAdapter().getCount());
        main.findViewById(R.id.tv_dashi).performClick();
        next(main, AskFocusActivity.class);
        main.findViewById(R.id.tv_xuangu).performClick();
        next(main, SelectStockActivity.class);
        main.findViewById(R.id.tv_xuanshi).performClick();
        next(main, SelectShiActivity.class);
        main.findViewById(R.id.rl_jn).performClick();
        next(main, IdeaBuyActivity.class);
        // Each id is paired with the vp_tp page it must select after switching to the tv_youba
        // tab; for example, tv_caopan lands on page 2 and tv_mt_more on page 0.
        int[] ids = {R.id.tv_caopan, R.id.rl_wenyougu, R.id.tv_sifangke, R.id.rl_vipquan, R.id.tv_mt_more, R.id.tv_ques_home};
        int[] pages = {2, 1, 3, 4, 0, 1};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            pump(200);
            // Pumping and then idling 300 ms lets the tab switch and the pager move finish before
            // the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(main.findViewById(R.id.tv_youba).isSelected());
            assertEquals(pages[i], ((ViewPager) main.findViewById(R.id.vp_tp)).getCurrentItem());
        }
    }

    @Test
    public void secondGridPageChecksThePrivilegesFirst() {
        // Signed in but without purchases, tv_yihao only shows the "service upgrading" toast, and
        // rl_bingfa starts the pay page for a result, with UserID in the URL and isPayHtml set.
        signIn("zhangsan", "123456");
        MainActivity main = home();
        assertNull(click(main, main.findViewById(R.id.tv_yihao)));
        assertTrue(waitFor(() -> "服务升级中，敬请期待！".equals(ShadowToast.getTextOfLatestToast()), 3000));
        main.findViewById(R.id.rl_bingfa).performClick();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null, 3000));
        Intent pay = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("http://api.example:8080/cctv/PurViewOrder/PrivateWar?UserID=zhangsan", pay.getStringExtra("path"));
        assertTrue(pay.getBooleanExtra("isPayHtml", false));
        shadowOf(main).clearNextStartedActivities();

        // After both privileges are bought, the same two taps open OneStockActivity and
        // SuperShortActivity, the latter with tag 1.
        Store.get().addPurchase("zhangsan", "auth:ygyh");
        Store.get().addPurchase("zhangsan", "auth:smbf");
        main.findViewById(R.id.tv_yihao).performClick();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 3000));
        next(main, OneStockActivity.class);
        main.findViewById(R.id.rl_bingfa).performClick();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 3000));
        assertEquals(1, next(main, SuperShortActivity.class).getIntent().getIntExtra("tag", 0));
    }

    @Test
    public void selectStockOpensTheResearchListsAndSpendsPointsOnTheSurvey() {
        // lisi is refused the survey with the not-enough-points toast before any dialog.
        signIn("lisi", "123456");
        SelectStockActivity poor = Robolectric.buildActivity(SelectStockActivity.class).setup().get();
        pump(1000);
        poor.findViewById(R.id.tv_st_diaoyan).performClick();
        assertEquals("您的积分不足，无法查看", ShadowToast.getTextOfLatestToast());

        signIn("zhangsan", "123456");
        SelectStockActivity st = Robolectric.buildActivity(SelectStockActivity.class).setup().get();
        shadowOf(st).clearNextStartedActivities();
        // Waits for the read count and the survey date to load before tapping.
        assertTrue(waitFor(() -> "阅读 318".equals(text(st, R.id.tv_st_nc_see)) && "2025-01-10".equals(text(st, R.id.tv_st_dy_date)), 3000));
        int[] ids = {R.id.tv_st_zaocan, R.id.tv_st_neican, R.id.tv_st_zhangting, R.id.tv_st_redian};
        // The four research buttons open ReferenceItemActivity with index 0 to 3, in the order of
        // ids.
        for (int i = 0; i < 4; i++) {
            st.findViewById(ids[i]).performClick();
            assertEquals(i, next(st, ReferenceItemActivity.class).getIntent().getIntExtra("index", -1));
        }
        st.findViewById(R.id.tv_st_diaoyan).performClick();
        // The survey asks to spend 500 points; confirming opens the report page for zhangsan, and
        // the "_jf" field in Store reads 100 afterwards.
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        assertEquals("查看此功能需要消耗500积分", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_dg_fol_sure).performClick();
        assertTrue(waitFor(() -> shadowOf(st).peekNextStartedActivity() != null, 3000));
        assertEquals("http://os.stocks.example/app/AppService/DyReport?uid=zhangsan&id=2",
                next(st, WebViewActivity.class).getIntent().getStringExtra("path"));
        assertEquals("100", Store.s(Store.get().user("zhangsan"), "_jf"));
    }

    @Test
    public void selectShiOpensThePageTheLessonsAndTheVideoList() {
        // Each of the three images opens its own target: a web page, SiLiangActivity, or the video
        // list with a title and toWhich 3.
        SelectShiActivity shi = Robolectric.buildActivity(SelectShiActivity.class).setup().get();
        shi.findViewById(R.id.iv_sts_jixie).performClick();
        assertEquals("http://web.example/act/jixiehualiucheng.html", next(shi, WebViewActivity.class).getIntent().getStringExtra("path"));
        shi.findViewById(R.id.iv_sts_siliang).performClick();
        next(shi, SiLiangActivity.class);
        shi.findViewById(R.id.iv_sts_guigu).performClick();
        Intent videos = next(shi, VideoListActivity.class).getIntent();
        assertEquals("鬼谷论市", videos.getStringExtra("title"));
        assertEquals(3, videos.getIntExtra("toWhich", 0));
    }

    @Test
    public void searchShowsExpertsNextBatchAndUsersByName() {
        MainActivity main = home();
        main.findViewById(R.id.iv_home_search).performClick();
        SearchHomeActivity s = next(main, SearchHomeActivity.class);
        RecyclerView reco = rv(s, R.id.rv_recommend);
        // The first batch shows two experts once the "buffer_search_home" spinner fragment is
        // gone.
        assertTrue(waitFor(() -> reco.getChildCount() == 2 && s.getSupportFragmentManager().findFragmentByTag("buffer_search_home") == null, 5000));
        // The next batch holds one expert, 张三; asking again shows the no-more toast and the list
        // is back to two entries.
        s.findViewById(R.id.iv_sh_next).performClick();
        assertTrue(waitFor(() -> reco.getChildCount() == 1 && "张三".equals(text(reco.getChildAt(0), R.id.tv_name)), 3000));
        s.findViewById(R.id.iv_sh_next).performClick();
        assertEquals("没有更多推荐啦！！！", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> reco.getChildCount() == 2, 3000));

        ((EditText) s.findViewById(R.id.ed_sh_query)).setText("陈思");
        RecyclerView found = rv(s, R.id.rv_sh_search);
        assertTrue(waitFor(() -> found.getChildCount() > 0 && "陈思齐".equals(text(found.getChildAt(0), R.id.tv_name)), 3000));
        assertEquals(View.GONE, s.findViewById(R.id.ll_search_one).getVisibility());
        found.getChildAt(0).performClick();
        assertEquals("laoshi009", next(s, TeacherPageActivity.class).getIntent().getStringExtra("userId"));
    }

    @Test
    public void failedExpertListTakesTheSpinnerDown() {
        // The expert-list route is replaced with a handler that returns null; the test then waits
        // for the spinner fragment to be removed even so.
        Routes.add(r -> null, "/cctv/AppInterface/GetMoreExpert");
        SearchHomeActivity s;
        try {
            s = Robolectric.buildActivity(SearchHomeActivity.class).setup().get();
            assertTrue(waitFor(() -> s.getSupportFragmentManager().findFragmentByTag("buffer_search_home") == null, 3000));
        } finally {
            // Puts the normal home routes back inside finally, so the next tap on "换一批" gets a
            // real batch.
            HomeRoutes.register();
        }
        // 换一批 after the failed first batch shows the experts.
        s.findViewById(R.id.iv_sh_next).performClick();
        RecyclerView reco = rv(s, R.id.rv_recommend);
        assertTrue(waitFor(() -> reco.getChildCount() > 0, 3000));
    }

    @Test
    public void unreadBadgeCountsUnreadInfosAndTheBellOpensTheMessageCentre() throws Exception {
        signIn("zhangsan", "123456");
        // The badge counts every kind of unread message; with the other kinds read, it counts the unread infos.
        for (int t = 1; t <= 3; t++) new java.net.URL("http://api.example:8080/cctv/AppMessageCenter/ReadMsgTotals?uid=zhangsan&rid=1&extwd=17&typeid=" + t).openStream().close();
        MainActivity main = home();
        TextView badge = main.findViewById(R.id.tv_news_number);
        int unread = 0;
        // An info counts as unread when its "_readers" JSON text lacks "zhangsan" in quotes;
        // String.valueOf of a missing field gives "null", which also counts as unread.
        for (JsonObject o : Store.get().table("infos")) if (!String.valueOf(o.get("_readers")).contains("\"zhangsan\"")) unread++;
        String count = String.valueOf(unread);
        assertTrue(waitFor(() -> badge.getVisibility() == View.VISIBLE && count.equals(badge.getText().toString()), 3000));
        main.findViewById(R.id.iv_home_msg).performClick();
        Intent msg = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MessageCenterActivity.class.getName(), msg.getComponent().getClassName());
        Robolectric.buildActivity(MessageCenterActivity.class, msg).setup();

        // Adds 100 unread infos, then returns from the message centre with result code 12; the
        // badge must then read "99+", since the unread count is at least 100.
        for (int i = 100; i < 200; i++) Store.get().add("infos", JsonParser.parseString("{\"Id\":\"" + i + "\",\"TypeID\":1,\"_readers\":[]}").getAsJsonObject());
        shadowOf(main).receiveResult(msg, 12, null);
        assertTrue(waitFor(() -> "99+".equals(badge.getText().toString()), 3000));
    }

    @Test
    public void infoRowExpandsCountsAReadAndLoadsMore() {
        signIn("zhangsan", "123456");
        MainActivity main = home();
        RecyclerView infos = rv(main, R.id.rv_home_info);
        // substring(3) drops the three-character prefix "阅读 " (two characters and a space),
        // leaving the number.
        int reads = Integer.parseInt(text(infos.getChildAt(1), R.id.tv_zx_read).substring(3));
        infos.getChildAt(1).performClick();
        // A tap expands the row's content to 100 max lines and raises its shown read count by one.
        assertTrue(waitFor(() -> ((TextView) infos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_zx_content)).getMaxLines() == 100, 2000));
        assertEquals("阅读 " + (reads + 1), text(infos.findViewHolderForAdapterPosition(1).itemView, R.id.tv_zx_read));
        // The stored read key's first character is dropped to get the info id, whose ReadCount in
        // Store must rise by one and whose "_readers" must include zhangsan.
        String id = SPUtil.getString(RuntimeEnvironment.getApplication(), "key_read_stock").substring(1);
        assertTrue(waitFor(() -> info(id).get("ReadCount").getAsInt() == reads + 1, 3000));
        assertTrue(info(id).getAsJsonArray("_readers").toString().contains("zhangsan"));

        infos.getChildAt(10).performClick();
        // For example, with 30 infos in Store the list must end up with 21 children: one more than
        // the info rows, which are capped at 20.
        int rows = Math.min(Store.get().table("infos").size(), 20) + 1;
        assertTrue(waitFor(() -> infos.getChildCount() == rows, 3000));
        main.findViewById(R.id.tv_info_home).performClick();
        next(main, InfosActivity.class);
    }

    @Test
    public void scanningSignsInAWebPageOrOpensALink() {
        signIn("zhangsan", "123456");
        // Camera permission is granted so the scan icon opens the scanner directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = home();
        Fragment homeFm = main.getSupportFragmentManager().findFragmentByTag("homefm");
        // Two fresh QR logins: the first is confirmed with tv_qr_login and the second is cancelled
        // with tv_qr_cancel, and Store's "_state" must record each outcome.
        String[] guids = {Store.get().newQrLogin(), Store.get().newQrLogin()};
        int[] buttons = {R.id.tv_qr_login, R.id.tv_qr_cancel};
        for (int i = 0; i < 2; i++) {
            CaptureActivity cap = scan(main, guids[i]);
            assertTrue(waitFor(() -> homeFm.getChildFragmentManager().findFragmentByTag("qr_login") != null, 3000));
            // The scanner finishes once the login dialog fragment appears in HomeFragment's child
            // manager.
            assertTrue(cap.isFinishing());
            Fragment dialog = homeFm.getChildFragmentManager().findFragmentByTag("qr_login");
            pump(100);
            dialog.getView().findViewById(buttons[i]).performClick();
            assertTrue(waitFor(() -> homeFm.getChildFragmentManager().findFragmentByTag("qr_login") == null, 3000));
        }
        assertEquals("confirmed", Store.s(Store.get().find("qr", "GUID", guids[0]), "_state"));
        assertEquals("cancelled", Store.s(Store.get().find("qr", "GUID", guids[1]), "_state"));

        // A code that is neither a login nor a link shows an alert with a non-empty message; a URL
        // opens WebViewActivity with that path.
        scan(main, "not-a-code");
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000));
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().isEmpty());
        scan(main, "http://web.example/act/page?id=11");
        assertEquals("http://web.example/act/page?id=11", next(main, WebViewActivity.class).getIntent().getStringExtra("path"));
    }

    /** Taps the scan icon and enters code in the stand-in scanner. */
    private static CaptureActivity scan(MainActivity main, String code) {
        main.findViewById(R.id.iv_home_scan).performClick();
        CaptureActivity cap = next(main, CaptureActivity.class);
        // The scanner's content root holds an EditText at index 0 and a submit view at index 1;
        // the code is typed in and submitted in place of a camera capture.
        ViewGroup root = (ViewGroup) ((ViewGroup) cap.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(code);
        root.getChildAt(1).performClick();
        pump(300);
        return cap;
    }

    @Test
    public void marqueeOpensTheMarketViewWithFiveStarsARow() {
        MainActivity main = home();
        main.findViewById(R.id.tv_pmd_home).performClick();
        TacticAnalyzeActivity t = next(main, TacticAnalyzeActivity.class);
        RecyclerView hot = rv(t, R.id.rv_cl);
        // The market view shows the position text after two full-width spaces, with two hot rows,
        // three strong items and two good items.
        assertTrue(waitFor(() -> ("　　" + POSITION).equals(text(t, R.id.tv_cl_info)) && hot.getChildCount() == 2, 3000));
        assertEquals(3, ((ViewGroup) t.findViewById(R.id.ll_cl_strong)).getChildCount());
        assertEquals(2, ((ViewGroup) t.findViewById(R.id.ll_cl_good)).getChildCount());
        // Rebinding and then pumping makes the first hot row's stars present, and the row must
        // have five of them.
        hot.getAdapter().notifyDataSetChanged();
        pump(200);
        assertEquals(5, ((ViewGroup) hot.getChildAt(0).findViewById(R.id.ll_fk_xing)).getChildCount());
    }
}
