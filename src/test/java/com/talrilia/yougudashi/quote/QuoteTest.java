/*
 * Robolectric tests for the Quote tab and the screens it opens: watchlist paging, market overview,
 * ranked lists, board members and stock search. Tests change the data they need in the Store's
 * tables (watchlist rows, the last price bar of a stock), then build or refresh an activity and
 * poll its lists until the expected rows appear. The quote server is reached through a shared
 * HttpServer. offline() removes its root context and errorPage() swaps one route, which shows what
 * a screen does when replies fail. Tests that check offline behaviour load a screen once while
 * online first, so there is a last good reply to fall back on.
 */
package com.talrilia.yougudashi.quote;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talrilia.yougudashi.AppTest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.activity.QuoteSearchActivity;
import com.talrilia.yougudashi.activity.StockAreaListActivity;
import com.talrilia.yougudashi.activity.StockBankuaiListActivity;
import com.talrilia.yougudashi.util.Utils;
import com.zenviria.activity.HqxqActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.QuoteRoutes;
import stubserver.Store;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Quote tab: watchlist, market overview, ranked lists, board members and stock search against the stand-in server. */
@Config(qualifiers = "w360dp-h1400dp")
public class QuoteTest extends AppTest {

    /** MainActivity's controller, on the Quote tab, signed in as user (null: a guest). */
    private static ActivityController<MainActivity> quoteTab(String user) {
        // With a null user no sign-in happens, so the tab loads as a guest.
        if (user != null) signIn(user, "123456");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The Quote tab is entered by clicking its bottom button. The short pump lets that switch
        // run before callers look up the tab's views.
        c.get().findViewById(R.id.tv_quote).performClick();
        pump(100);
        return c;
    }

    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        // setClass overwrites the component of the caller's intent in place, so callers pass a
        // bare Intent that carries only extras.
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Waits until the list shows n rows, then gives the text of view id in each. */
    private static List<String> column(RecyclerView rv, int n, int id) {
        return rows(rv, n, id, true);
    }

    /** The text of view id in the first n rows of a ranking (other seed data may add rows below). */
    private static List<String> top(RecyclerView rv, int n, int id) {
        return rows(rv, n, id, false);
    }

    private static List<String> rows(RecyclerView rv, int n, int id, boolean exact) {
        // In exact mode both the adapter count and the number of attached children must equal n,
        // meaning the data is loaded and laid out. Otherwise at least n attached children is
        // enough. The wait matters because findViewHolderForAdapterPosition gives null for a
        // position that is not laid out, and the loop below would then fail.
        assertTrue("rows: " + n, waitFor(() -> exact ? rv.getAdapter().getItemCount() == n && rv.getChildCount() == n : rv.getChildCount() >= n, 8000));
        List<String> l = new ArrayList<>();
        // Rows are read by adapter position, so the result keeps list order from the top.
        for (int i = 0; i < n; i++) l.add(text(rv.findViewHolderForAdapterPosition(i).itemView, id));
        return l;
    }

    /** A tap on a view of the screen (ButterKnife ignores a second tap until the looper has run). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        pump(50);
    }

    private static void tap(RecyclerView rv, int pos) {
        // Only holders currently laid out can be found, so pos must be on screen.
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** The activity `from` started last (not created), of the given type. */
    private static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, so each start can be checked
        // only once and no activity is built from it.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** A pull on the list: the spinner shows and the screen's refresh listener runs. */
    private static void pull(SwipeRefreshLayout srl) throws Exception {
        // The listener is kept in a private field with no getter, so reflection reads it. Turning
        // the spinner on first leaves the screen's own code to turn it off again.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
    }

    /** The market moves: code trades at price (today's close, high and low follow). */
    private static void trade(String code, double price) {
        // The stock is found by its seccode in the stocks table, and its last bar is today's.
        // Indices 2, 3 and 4 of that bar are taken as high, low and close. For example, trading at
        // 4.00 when the low is higher lowers the low to 4.00 and leaves the high alone.
        JsonArray bars = Store.get().find("stocks", "seccode", code).getAsJsonArray("bars"), t = bars.get(bars.size() - 1).getAsJsonArray();
        t.set(2, new JsonPrimitive(Math.max(price, t.get(2).getAsDouble())));
        t.set(3, new JsonPrimitive(Math.min(price, t.get(3).getAsDouble())));
        t.set(4, new JsonPrimitive(price));
    }

    /** Runs r while the quote servers (port 8080) do not answer. */
    private static void offline(Runnable r) {
        // The system property holds an Object array: slot 1 is the server on port 8080 and slot 2
        // is the handler of its root context. With "/" removed, no request to that server finds a
        // context.
        Object[] g = (Object[]) System.getProperties().get("stubserver.servers");
        ((HttpServer) g[1]).removeContext("/");
        // The finally block puts the same handler back even when an assertion inside r fails, so
        // later tests reach the server again.
        try {
            r.run();
        } finally {
            ((HttpServer) g[1]).createContext("/", (HttpHandler) g[2]);
        }
    }

    @Test
    public void tabsAndSwipesSwitchPagesAndTheIconOpensSearch() {
        MainActivity main = quoteTab("zhangsan").get();
        ViewPager vp = main.findViewById(R.id.vp_quote);
        RadioButton mine = main.findViewById(R.id.rb_q1), market = main.findViewById(R.id.rb_q2);
        assertTrue(mine.isChecked());
        // A drag of 300 px to the left moves the pager to page 1. The radio buttons must follow
        // the pager, and a click on the first button must move the pager back.
        vp.beginFakeDrag();
        vp.fakeDragBy(-300);
        vp.endFakeDrag();
        assertEquals(1, vp.getCurrentItem());
        assertTrue(market.isChecked());
        mine.performClick();
        assertEquals(0, vp.getCurrentItem());
        assertTrue(mine.isChecked());
        main.findViewById(R.id.iv_q_search).performClick();
        next(main, QuoteSearchActivity.class);
    }

    @Test
    public void watchlistShowsTheUsersStocksAndFollowsTheStockDetail() {
        ActivityController<MainActivity> c = quoteTab("lisi");
        RecyclerView rv = c.get().findViewById(R.id.rv_q_one);
        // These three checks use this user's seeded watchlist: names, last prices and changes, row
        // by row.
        assertEquals(asList("中国平安", "五粮液", "贵州茅台"), column(rv, 3, R.id.tv_qo_name));
        assertEquals(asList("53.55", "138.73", "1405.07"), column(rv, 3, R.id.tv_qo_price));
        assertEquals(asList("+3.86%", "+1.49%", "-2.79%"), column(rv, 3, R.id.tv_qo_zdf));
        tap(rv, 2);
        HqxqActivity detail = next(c.get(), HqxqActivity.class);
        // The detail screen shows the stock as already in the watchlist. Clicking the label
        // removes it, and the label flips.
        assertTrue(waitFor(() -> text(detail, R.id.tv_choose_state).equals("-自选"), 5000));
        detail.findViewById(R.id.tv_choose_state).performClick();
        assertTrue(waitFor(() -> text(detail, R.id.tv_choose_state).equals("+自选"), 5000));
        // Coming back through onRestart makes the tab fetch the watchlist again, now one stock
        // shorter.
        c.pause().stop().restart().resume();
        assertEquals(asList("中国平安", "五粮液"), column(rv, 2, R.id.tv_qo_name));
    }

    @Test
    public void emptyWatchlistOffersToAddStocks() {
        MainActivity main = quoteTab("zhangsan").get();
        // This user has no watchlist rows, so the add prompt shows and the content block stays
        // hidden.
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_q_add).isShown(), 5000));
        assertFalse(main.findViewById(R.id.ll_q_content).isShown());
        main.findViewById(R.id.tv_q_add).performClick();
        next(main, QuoteSearchActivity.class);
    }

    @Test
    public void watchlistPagesTenStocksAtATime() {
        // Nine codes added to the user's three make twelve. With ten per page, page one is full
        // and page two holds the remaining 2.
        for (String code : asList("600000.sh", "000001.sz", "300750.sz", "601012.sh", "002415.sz", "688981.sh", "002230.sz",
                "603986.sh", "000725.sz")) {
            JsonObject row = new JsonObject();
            row.addProperty("UserID", "lisi");
            row.addProperty("StockCode", code);
            Store.get().add("watchlist", row);
        }
        MainActivity main = quoteTab("lisi").get();
        RecyclerView rv = main.findViewById(R.id.rv_q_one);
        assertEquals("京东方A", column(rv, 10, R.id.tv_qo_name).get(0));
        // The second row shows a trading-halt label in place of a percent change.
        assertEquals("停牌", column(rv, 10, R.id.tv_qo_zdf).get(1));
        // Going back on the first page and forward on the last page only show a toast, and the
        // page stays the same.
        click(main, R.id.tv_q_pre);
        assertEquals("当前已是第一页", ShadowToast.getTextOfLatestToast());
        click(main, R.id.tv_q_next);
        assertEquals(asList("五粮液", "贵州茅台"), column(rv, 2, R.id.tv_qo_name));
        click(main, R.id.tv_q_next);
        assertEquals("当前已是最后一页", ShadowToast.getTextOfLatestToast());
        click(main, R.id.tv_q_pre);
        // Going back from page two shows ten rows again.
        column(rv, 10, R.id.tv_qo_name);
    }

    @Test
    public void marketOverviewShowsIndicesBoardsAndTopStocks() {
        MainActivity main = quoteTab(null).get();
        main.findViewById(R.id.rb_q2).performClick();
        RecyclerView def = main.findViewById(R.id.rv_q_def), concept = main.findViewById(R.id.rv_q_concept),
                industry = main.findViewById(R.id.rv_q_industry), up = main.findViewById(R.id.rv_q_up),
                down = main.findViewById(R.id.rv_q_down), swing = main.findViewById(R.id.rv_q_swing);
        assertEquals(asList("上证指数", "深证成指", "创业板指"), column(def, 3, R.id.tvq_def_name));
        assertEquals(asList("3176.22", "9803.13", "2079.65"), column(def, 3, R.id.tvq_def_price));
        assertEquals(asList("-1.97%", "-2.06%", "-3.07%"), column(def, 3, R.id.tvq_def_percent));
        assertEquals(asList("新能源", "人工智能", "芯片概念"), column(concept, 3, R.id.tvq_con_industry));
        assertEquals(asList("隆基绿能", "海康威视", "中芯国际"), column(concept, 3, R.id.tvq_con_company));
        assertEquals(asList("电子元件", "银行", "酿酒行业"), column(industry, 3, R.id.tvq_con_industry));
        // The up, down and swing lists are ranked by change or swing, and each shows five rows.
        assertEquals(asList("+3.86%", "+1.49%", "-1.16%", "-1.17%", "-1.50%"), column(up, 5, R.id.tvq_up_percent));
        assertEquals(asList("贵州茅台", "京东方A", "宁德时代", "浦发银行", "科大讯飞"), column(down, 5, R.id.tvq_up_company));
        assertEquals(asList("中国平安", "京东方A", "贵州茅台", "中芯国际", "五粮液"), column(swing, 5, R.id.tvq_up_company));
        // Half a second of main-looper time lets the load finish, after which the pull spinner
        // must be off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.srl_quote)).isRefreshing());
        tap(concept, 0);
        // A concept row opens that board's member list, titled with the board's name.
        assertEquals("新能源", text(next(main, StockBankuaiListActivity.class), R.id.tv_hl_title));
        tap(down, 1);
        assertEquals("000725.sz", started(main, HqxqActivity.class).getStringExtra("code"));
        main.findViewById(R.id.tv_q_swing).performClick();
        assertEquals("振幅榜", text(next(main, StockAreaListActivity.class), R.id.tv_al_title));
    }

    @Test
    public void marketOverviewKeepsItsLastIndicesWhenTheServerSendsAnErrorPage() {
        ActivityController<MainActivity> c = quoteTab(null);
        c.get().findViewById(R.id.rb_q2).performClick();
        RecyclerView def = c.get().findViewById(R.id.rv_q_def);
        assertEquals("3176.22", column(def, 3, R.id.tvq_def_price).get(0));
        // Replaces the index route with an error page and counts the requests that reach it.
        AtomicInteger hits = errorPage("/StockApi/AppService/GetZhiShuList");
        try {
            c.pause().stop().restart().resume();
            // A hit count above zero proves the restart asked again, and the pump lets that reply
            // be handled.
            assertTrue(waitFor(() -> hits.get() > 0, 5000));
            pump(300);
            // The error page is neither shown nor cached: the last good reply stays, then serves offline.
            assertEquals(asList("3176.22", "9803.13", "2079.65"), column(def, 3, R.id.tvq_def_price));
        } finally {
            // Routes are registered again even if an assertion failed, so later tests get normal
            // replies.
            QuoteRoutes.register();
        }
        c.pause().stop().destroy();
        // A brand-new main screen with the server unreachable must still list the indices it
        // stored from the last good reply.
        offline(() -> {
            ActivityController<MainActivity> o = quoteTab(null);
            o.get().findViewById(R.id.rb_q2).performClick();
            assertEquals("上证指数", column(o.get().findViewById(R.id.rv_q_def), 3, R.id.tvq_def_name).get(0));
        });
    }

    @Test
    public void restoredQuoteTabStillSwitchesPages() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After recreate the Quote fragment is restored under the "quotefm" tag. Its views are
        // reached through that fragment, so the test checks that the restored fragment's buttons
        // still drive its own pager.
        ActivityController<MainActivity> c = quoteTab(null).recreate();
        MainActivity main = c.get();
        View quote = main.getSupportFragmentManager().findFragmentByTag("quotefm").getView();
        quote.findViewById(R.id.rb_q2).performClick();
        assertEquals("上证指数", column(quote.findViewById(R.id.rv_q_def), 3, R.id.tvq_def_name).get(0));
    }

    @Test
    public void rankedListsOpenBoardsAndStocksAndRefreshOnPull() throws Exception {
        // Index 0 opens the concept ranking. Tapping its second row starts the member list for
        // that board's code.
        StockAreaListActivity concepts = open(StockAreaListActivity.class, new Intent().putExtra("index", 0));
        RecyclerView rv = concepts.findViewById(R.id.rv_ar);
        assertEquals(asList("新能源", "人工智能", "芯片概念"), top(rv, 3, R.id.tv_area_name));
        assertEquals(asList("+3.79%", "+2.86%", "+1.59%"), top(rv, 3, R.id.tv_area_zdf));
        tap(rv, 1);
        assertEquals("BK0500", started(concepts, StockBankuaiListActivity.class).getStringExtra("banCode"));

        // Index 3 opens the losers ranking, whose header names a stock code column.
        StockAreaListActivity losers = open(StockAreaListActivity.class, new Intent().putExtra("index", 3));
        RecyclerView rv2 = losers.findViewById(R.id.rv_ar);
        assertEquals("股票代码", text(losers, R.id.tv_ar_top1));
        assertEquals("贵州茅台", top(rv2, 1, R.id.tvq_up_company).get(0));
        // Dropping one stock's price to 4.00 and pulling must move it to the top of the losers
        // list with its new change.
        trade("000725.sz", 4.00);
        pull(losers.findViewById(R.id.swl_ar));
        assertTrue(waitFor(() -> text(rv2.findViewHolderForAdapterPosition(0).itemView, R.id.tvq_up_company).equals("京东方A"), 5000));
        assertEquals("-5.66%", text(rv2.findViewHolderForAdapterPosition(0).itemView, R.id.tvq_up_percent));
        // The pull must also end with the spinner off.
        assertTrue(waitFor(() -> !((SwipeRefreshLayout) losers.findViewById(R.id.swl_ar)).isRefreshing(), 5000));
        tap(rv2, 0);
        assertEquals("000725.sz", started(losers, HqxqActivity.class).getStringExtra("code"));
    }

    @Test
    public void rankedListShowsItsLastReplyWhenOffline() {
        // The first open stores the list's reply. Opened again offline, the list keeps that
        // reply's top row, shows a network-error toast and stops its spinner.
        top(open(StockAreaListActivity.class, new Intent().putExtra("index", 2)).findViewById(R.id.rv_ar), 1, R.id.tvq_up_company);
        offline(() -> {
            StockAreaListActivity a = open(StockAreaListActivity.class, new Intent().putExtra("index", 2));
            assertEquals("中国平安", top(a.findViewById(R.id.rv_ar), 1, R.id.tvq_up_company).get(0));
            assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
            assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.swl_ar)).isRefreshing());
        });
    }

    @Test
    public void boardShowsItsChangeCountsAndMembers() {
        // The board has four members, one halted and three falling. The up, flat and down counts
        // read 0, 1 and 3, beside the board's own change.
        StockBankuaiListActivity a = open(StockBankuaiListActivity.class,
                new Intent().putExtra("banCode", "BK0459").putExtra("banName", "电子元件"));
        RecyclerView rv = a.findViewById(R.id.rvView);
        assertEquals(asList("兆易创新", "海康威视", "中芯国际", "京东方A"), column(rv, 4, R.id.tv_stock_name));
        assertEquals(asList("停牌", "-1.50%", "-1.59%", "-2.59%"), column(rv, 4, R.id.tv_stock_zdf));
        assertEquals("+0.62%", text(a, R.id.tv_top_zdf));
        assertEquals(asList("0", "1", "3"), asList(text(a, R.id.tv_top_sz), text(a, R.id.tv_top_pp), text(a, R.id.tv_top_xd)));
        tap(rv, 1);
        assertEquals("002415.sz", started(a, HqxqActivity.class).getStringExtra("code"));
    }

    @Test
    public void boardWithoutMembersStopsTheSpinnerOfAPull() throws Exception {
        // This board code has no members. The pump lets the first load end before the pull, and
        // the spinner must still stop though no rows come back.
        StockBankuaiListActivity a = open(StockBankuaiListActivity.class, new Intent().putExtra("banCode", "BK9999"));
        SwipeRefreshLayout srl = a.findViewById(R.id.srl_hl);
        pump(500);
        pull(srl);
        assertTrue(waitFor(() -> !srl.isRefreshing(), 5000));
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rvView)).getChildCount());
    }

    /** The names a list of codes shows. */
    private static List<String> names(ListView lv) {
        List<String> l = new ArrayList<>();
        // getView with a null convert view builds a fresh row for each position, so the names are
        // read from the adapter's data without the ListView having laid them out.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add(text(lv.getAdapter().getView(i, null, lv), R.id.gpmc));
        return l;
    }

    /** Types text and waits until the search list shows these names. */
    private static void search(QuoteSearchActivity s, String text, String... names) {
        ListView lv = s.findViewById(R.id.lv_hqs);
        // The adapter is awaited before typing so that names() has an adapter to read once the
        // text changes.
        assertTrue(waitFor(() -> lv.getAdapter() != null, 5000));
        ((EditText) s.findViewById(R.id.ed_gpmc)).setText(text);
        assertTrue(text, waitFor(() -> lv.isShown() && names(lv).equals(asList(names)), 5000));
    }

    @Test
    public void searchFiltersByCodeNameOrInitialsAndKeepsTheFiveLatestPicksOfEachUser() {
        signIn("zhangsan", "123456");
        QuoteSearchActivity s = open(QuoteSearchActivity.class, new Intent());
        // The three searches match in three ways: letters matched as initials, a code prefix, and
        // part of a name.
        search(s, "pa", "中国平安", "平安银行");
        search(s, "6005", "贵州茅台");
        search(s, "茅台", "贵州茅台");
        ListView lv = s.findViewById(R.id.lv_hqs);
        // An item click starts the detail for a result. Cancelling it returns to search, and the
        // history list then shows that pick.
        lv.performItemClick(null, 0, 0);
        Intent detail = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals("600519.sh", detail.getStringExtra("code"));
        shadowOf(s).receiveResult(detail, Activity.RESULT_CANCELED, null);
        ListView his = s.findViewById(R.id.lv_hqs_his);
        assertTrue(his.isShown());
        assertEquals(asList("贵州茅台"), names(his));
        // After the earlier pick come six more, one of them a repeat. Newest first, the list runs
        // from the last pick back to the first new one, and the repeat stays where it already was.
        // The cap of five then drops the first pick.
        for (String name : asList("浦发银行", "平安银行", "五粮液", "浦发银行", "宁德时代", "隆基绿能")) {
            search(s, name, name);
            lv.performItemClick(null, 0, 0);
        }
        // A new search screen is opened to show that the history outlasts the activity.
        his = open(QuoteSearchActivity.class, new Intent()).findViewById(R.id.lv_hqs_his);
        assertEquals(asList("隆基绿能", "宁德时代", "五粮液", "平安银行", "浦发银行"), names(his)); // a pick kept already stays in place
        signIn("lisi", "123456");
        // The other user has no picks, so the history list is hidden.
        assertFalse(open(QuoteSearchActivity.class, new Intent()).findViewById(R.id.lv_hqs_his).isShown());
    }

    @Test
    public void watchlistQuotesRefreshEverySixSecondsInTradingHours() {
        MainActivity main = quoteTab("lisi").get();
        RecyclerView rv = main.findViewById(R.id.rv_q_one);
        assertEquals("53.55", column(rv, 3, R.id.tv_qo_price).get(0));
        // Trading hours are read before the price moves, so the expected branch matches the clock
        // at that moment.
        boolean trading = Utils.isStockTime();
        trade("601318.sh", 54.00);
        // Six seconds of main-looper time reaches the refresh interval. In trading hours the new
        // price must then appear; outside them the old price must stay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        if (trading) {
            assertTrue(waitFor(() -> text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_qo_price).equals("54.00"), 5000));
        } else {
            pump(1500);
            assertEquals("53.55", column(rv, 3, R.id.tv_qo_price).get(0));
        }
    }
}
