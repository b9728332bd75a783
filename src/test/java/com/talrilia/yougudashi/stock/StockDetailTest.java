/*
 * Robolectric tests of the stock detail activity and the news and more-news screens it opens, run
 * against data held in Store. Each test opens HqxqActivity through open() with a code, a name and
 * an optional user id, then clicks tabs, reaches a tab's fragment with frag() and polls with
 * waitFor until text, list counts or chart data match values derived from Store's records.
 * advance() moves the main looper clock so the screen's timed refreshes fire, and setClose() edits
 * the last bar so a later refresh shows a new price. draw() and touch() give a chart a fixed
 * 480x300 layout and synthetic touches, so crosshair readouts can be checked.
 */
package com.talrilia.yougudashi.stock;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.talrilia.yougudashi.AppTest;
import com.talrilia.yougudashi.bean.HqZdListInfo;
import com.zenviria.R;
import com.zenviria.activity.HqMoreActivity;
import com.zenviria.activity.HqxqActivity;
import com.zenviria.activity.HqxwxqActivity;
import com.zenviria.fragement.BqFragment;
import com.zenviria.fragement.DyFragment;
import com.zenviria.fragement.FsFragment;
import com.zenviria.fragement.GgFragment;
import com.zenviria.fragement.HdyFragment;
import com.zenviria.fragement.LzLdFragment;
import com.zenviria.fragement.MxFragment;
import com.zenviria.fragement.WrFragment;
import com.zenviria.fragement.XwFragment;
import com.zenviria.fragement.XwfmFragment;
import com.zenviria.fragement.XwggFragment;
import com.zenviria.kview.KLineView;
import com.zenviria.kview.MinChart;
import com.zenviria.kview.MinData;
import com.zenviria.kview.WMinChart;
import com.zenviria.net.Jksj;
import com.zenviria.net.NListxw;
import com.zenviria.net.StockWordD;
import com.zenviria.net.Top10shareholder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stock-detail screen (HqxqActivity) and its news screens against the stand-in server's data (浦发银行, 上证指数). */
public class StockDetailTest extends AppTest {
    /**
     * Text colours for a value above (RED) or below (GREEN) the previous close. In the header
     * test, 9.02 against 9.19 is GREEN and 9.30 is RED.
     */
    static final int RED = 0xfff34e42, GREEN = 0xff0b982c;

    static HqxqActivity open(String code, String name, String user) {
        // The activity reads the extras code, name and userId; a null userId means a guest.
        // setup() runs the lifecycle to resume, but server replies have not come back yet, so
        // callers wait on results.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HqxqActivity.class)
                .putExtra("code", code).putExtra("name", name).putExtra("userId", user);
        return Robolectric.buildActivity(HqxqActivity.class, i).setup().get();
    }

    /** Lets the screen's polls run: the main looper's clock moves on by ms, then replies are delivered. */
    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        pump(300);
    }

    /** Sets today's close of a stock on the server, as the market moving would. */
    static void setClose(String code, double close) {
        // Edits Store's record in place, so only requests made afterwards see the change. Index 4
        // of the last bar holds the close, e.g. setClose("600000.sh", 9.30).
        JsonArray bars = Store.get().find("stocks", "seccode", code).getAsJsonArray("bars");
        bars.get(bars.size() - 1).getAsJsonArray().set(4, new JsonPrimitive(close));
    }

    /** The (first) fragment of a type anywhere in the activity, child fragments included. */
    static <T extends Fragment> T frag(FragmentManager fm, Class<T> type) {
        // Depth-first search: a match at the current level wins before any child manager is
        // searched, and child managers are read only from added fragments.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T c = f.isAdded() ? frag(f.getChildFragmentManager(), type) : null;
            if (c != null) return c;
        }
        return null;
    }

    /** The fragment of a type once it is added with its view (tab switches commit later). */
    static <T extends Fragment> T frag(HqxqActivity a, Class<T> type) {
        // The type name is the assert message, so a timeout names the fragment that never got a
        // view. The second lookup returns the instance that is now ready.
        assertTrue(type.getSimpleName(), waitFor(() -> frag(a.getSupportFragmentManager(), type).getView() != null, 5000));
        return frag(a.getSupportFragmentManager(), type);
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static int color(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    /** The rows a list shows (header and footer views left out). */
    static Adapter rows(ListView lv) {
        Adapter a = lv.getAdapter();
        // A ListView with header or footer views wraps its adapter. Unwrapping makes positions and
        // counts cover only the data rows.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static int count(View root, int listId) {
        ListView lv = root.findViewById(listId);
        // Returns -1 while no adapter is set, which keeps a list that has not loaded apart from an
        // empty one.
        return lv.getAdapter() == null ? -1 : rows(lv).getCount();
    }

    static Object get(Object o, String field) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones. setAccessible opens private ones.
        Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(o);
    }

    static void draw(View v) {
        // The fixed 480x300 size makes touch coordinates predictable: x=0 is the left edge and
        // x=479 the right edge.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 300);
        v.draw(new Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888)));
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0. The event goes through the
        // view's normal dispatch, as a finger would.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void headerShowsTheQuoteAndRefreshes() {
        HqxqActivity a = open("600000.sh", "浦发银行", null);
        // 9.02 is the latest close stored for 600000.sh. Once it shows, the loading fragment must
        // be gone.
        assertTrue(waitFor(() -> text(a, R.id.tx_xj).equals("9.02"), 10000));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("hq_loading"));
        assertEquals("浦发银行 600000.sh", text(a, R.id.tx_xq_gpmc) + " " + text(a, R.id.tx_xq_gpdm));
        // Change and percent come from close 9.02 against previous close 9.19: 9.02 - 9.19 =
        // -0.17, and -0.17 / 9.19 = -1.85%. They are followed by open, previous close, high, low,
        // volume and turnover.
        assertEquals("-0.17 -1.85% 9.12 9.19 9.21 9.00 47.20万手 4.28亿", text(a, R.id.tx_zd) + " " + text(a, R.id.tx_zf) + " "
                + text(a, R.id.tx_jk) + " " + text(a, R.id.tx_zs) + " " + text(a, R.id.tx_zgj) + " " + text(a, R.id.tx_zdj) + " "
                + text(a, R.id.tx_cjl) + " " + text(a, R.id.tx_cje));
        assertEquals(GREEN, color(a.getWindow().getDecorView(), R.id.tx_xj));
        // margin trading and SH-HK connect, no HK listing (the events field is asked for)
        assertEquals(View.VISIBLE, a.findViewById(R.id.im_rong).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.im_tong).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.im_hgu).getVisibility());
        ListView analyse = a.findViewById(R.id.analyse_list);
        // Row 1 of the analysis list compares the close with the five-day average price.
        assertEquals("均线：收盘价9.02，低于5日均价9.31",
                ((TextView) analyse.getAdapter().getView(1, null, analyse).findViewById(R.id.t1)).getText().toString());
        // tx_zk toggles the header details open and shut, and its label flips each time.
        a.findViewById(R.id.tx_zk).performClick();
        assertEquals("收起", text(a, R.id.tx_zk));
        a.findViewById(R.id.tx_zk).performClick();
        assertEquals("详情", text(a, R.id.tx_zk));

        // After the close is set to 9.30, advance(5000) lets a refresh fire. (9.30 - 9.19) / 9.19
        // = 1.20%, and the price turns RED.
        setClose("600000.sh", 9.30);
        advance(5000);
        assertTrue(waitFor(() -> text(a, R.id.tx_xj).equals("9.30"), 5000));
        assertEquals("1.20%", text(a, R.id.tx_zf));
        assertEquals(RED, color(a.getWindow().getDecorView(), R.id.tx_xj));
    }

    /** Removing from the watchlist, and the Quote tab following it, is QuoteTest's. */
    @Test
    public void watchlistAddsForSignedInUsers() {
        HqxqActivity guest = open("600000.sh", "浦发银行", null);
        guest.findViewById(R.id.tv_choose_state).performClick();
        // A guest's click only shows a toast asking them to log in.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        HqxqActivity a = open("600000.sh", "浦发银行", "zhangsan");
        pump(300);
        assertEquals("+自选", text(a, R.id.tv_choose_state));
        a.findViewById(R.id.tv_choose_state).performClick();
        // The label flips once the add request succeeds and the row is in Store's watchlist. A
        // fresh open then reads the stored state.
        assertTrue(waitFor(() -> text(a, R.id.tv_choose_state).equals("-自选"), 5000));
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("浦发银行", Store.s(Store.get().find("watchlist", "UserID", "zhangsan"), "StockName"));
        HqxqActivity again = open("600000.sh", "浦发银行", "zhangsan");
        assertTrue(waitFor(() -> text(again, R.id.tv_choose_state).equals("-自选"), 5000));
    }

    @Test
    public void minuteChartFromTheOpenWithCrosshair() throws Exception {
        HqxqActivity a = open("600000.sh", "浦发银行", null);
        FsFragment fs = frag(a, FsFragment.class);
        MinData data = (MinData) get(fs, "m_minData");
        // The minute data fills after its reply, to 241 points, the first at 09:30 and the last at
        // 14:59.
        assertTrue(waitFor(() -> data.minPointsLen == 241, 10000));
        assertEquals("09:30 9.12 14:59 9.02", data.minPoints[0].m_nMinuteNum + " " + data.minPoints[0].m_fCurPrice + " "
                + data.minPoints[240].m_nMinuteNum + " " + data.minPoints[240].m_fCurPrice);
        // the line starts at today's open, not at the latest price
        assertEquals(9.12f, data.m_ftodayOpenPrice, 0);
        // Volume is above zero both at the first point and in the middle of the day.
        assertTrue(data.minPoints[0].m_nVol > 0 && data.minPoints[100].m_nVol > 0);

        MinChart chart = a.findViewById(R.id.chartView);
        draw(chart);
        // A touch at x=479, the right edge of the 480-wide chart, selects the last point: 14:59 at
        // 9.02, an average of 9.07 and the day's -1.85%.
        touch(chart, MotionEvent.ACTION_DOWN, 479, 100);
        assertEquals("14:59 9.02 9.07 -1.85%", text(fs, R.id.fs_sj) + " " + text(fs, R.id.fs_jg) + " " + text(fs, R.id.fs_jj) + " "
                + text(fs, R.id.fs_zf));
        assertEquals(View.VISIBLE, fs.getView().findViewById(R.id.ll_chart_tip).getVisibility());
    }

    @Test
    public void dailyCandlesWithAdjustment() {
        HqxqActivity a = open("600000.sh", "浦发银行", null);
        // text_rk switches to the daily candle chart, whose message line describes the latest
        // candle until the chart is touched.
        a.findViewById(R.id.text_rk).performClick();
        assertTrue(waitFor(() -> text(a, R.id.rk_msg).startsWith("2025-01-13 开9.12 高9.21 低9.00 收9.02 涨幅-1.85% 量47.20万手"), 10000));
        KLineView k = a.findViewById(R.id.rk_klineview);
        draw(k);
        // x=0 selects the first candle drawn, whose close is 9.95.
        touch(k, MotionEvent.ACTION_DOWN, 0, 50);
        assertTrue(text(a, R.id.rk_msg).startsWith("2025-01-06 开10.16 高10.24 低9.94 收9.95"));

        // Parallel arrays give, for each adjustment mode, the expected close of the first and last
        // candle. Backward adjustment keeps the first at 9.95 and raises the last to 9.32. Forward
        // adjustment keeps the last at 9.02 and lowers the first to 9.63. No adjustment shows 9.95
        // and 9.02.
        String[] modes = {"▼后复权", "▼前复权", "▼不复权"}, first = {"收9.95", "收9.63", "收9.95"}, last = {"收9.32", "收9.02", "收9.02"};
        int[] buttons = {R.id.id_hfq, R.id.id_qfq, R.id.id_bfq};
        for (int m = 0; m < 3; m++) {
            a.findViewById(R.id.rk_fq).performClick();
            // Each pass opens the mode menu from rk_fq and clicks one button in the alert dialog
            // it shows.
            ShadowAlertDialog.getLatestAlertDialog().findViewById(buttons[m]).performClick();
            assertEquals(modes[m], text(a, R.id.rk_fq));
            String f = "2025-01-06 .*" + first[m] + ".*", l = "2025-01-13 .*" + last[m] + ".*";
            // the first candle shows while touched, the last one after
            assertTrue(modes[m], waitFor(() -> {
                draw(k);
                touch(k, MotionEvent.ACTION_DOWN, 0, 50);
                String touched = text(a, R.id.rk_msg);
                touch(k, MotionEvent.ACTION_UP, 0, 50);
                return touched.matches(f) && text(a, R.id.rk_msg).matches(l);
            }, 5000));
        }
    }

    @Test
    public void fiveDayChart() throws Exception {
        HqxqActivity a = open("600000.sh", "浦发银行", null);
        a.findViewById(R.id.text_wr).performClick();
        // text_wr switches to the five-day chart fragment.
        WrFragment wr = frag(a, WrFragment.class);
        MinData data = (MinData) get(wr, "m_minData");
        // 1205 = 5 days × 241 minute points.
        assertTrue(waitFor(() -> data.minPointsLen == 1205, 10000));
        assertEquals(Arrays.asList("2025-01-07", "2025-01-08", "2025-01-09", "2025-01-10", "2025-01-13"),
                ((WMinChart) a.findViewById(R.id.chartView_wr)).rqStr);
        // starts at the first day's open; every minute's volume is a rise of the running total
        assertEquals(9.92f, data.m_ftodayOpenPrice, 0);
        // The five-day data's previous close is 9.95.
        assertEquals(9.95f, data.m_fPreClosePrice, 0);
        for (int i = 1; i < 1205; i++) assertTrue(data.minPoints[i].m_nVol >= 0);
        // The last of the 1205 points has the day's close, 9.02.
        assertEquals(9.02f, data.minPoints[1204].m_fCurPrice, 0);
    }

    @Test
    public void orderBookAndTrades() {
        HqxqActivity a = open("600000.sh", "浦发银行", null);
        // Waiting for the previous close means the quote has loaded. advance(400) then lets the
        // order-book refresh run.
        assertTrue(waitFor(() -> text(a, R.id.tx_zs).equals("9.19"), 10000));
        advance(400);
        View wd = frag(a, FsFragment.class).getView();
        assertTrue(waitFor(() -> ((TextView) wd.findViewById(R.id.tx_buy1)).getText().length() > 0, 5000));
        int[] buy = {R.id.tx_buy1, R.id.tx_buy2, R.id.tx_buy3, R.id.tx_buy4, R.id.tx_buy5}, sell = {R.id.tx_sell1, R.id.tx_sell2,
                R.id.tx_sell3, R.id.tx_sell4, R.id.tx_sell5}, buys = {R.id.tx_buys1, R.id.tx_buys2, R.id.tx_buys3, R.id.tx_buys4, R.id.tx_buys5};
        StringBuilder book = new StringBuilder();
        for (int k = 0; k < 5; k++) {
            book.append(text(wd, buy[k])).append('/').append(text(wd, sell[k])).append(' ');
            assertEquals(GREEN, color(wd, buy[k]));
            // Each buy volume shown must be a whole multiple of 100.
            assertTrue(Long.parseLong(text(wd, buys[k])) % 100 == 0);
        }
        // Bids step down from 9.02 and asks step up from 9.03 by 0.01. All bids are under the 9.19
        // previous close, so all are GREEN.
        assertEquals("9.02/9.03 9.01/9.04 9.00/9.05 8.99/9.06 8.98/9.07 ", book.toString());

        a.findViewById(R.id.text_mx_fs).performClick();
        MxFragment mx = frag(a, MxFragment.class);
        // The trades list holds 10 rows. Row 0 is at 14:59:50, a buy (B) at 9.02, GREEN because it
        // is below 9.19.
        assertTrue(waitFor(() -> count(mx.getView(), R.id.mx_lv) == 10, 5000));
        ListView lv = mx.getView().findViewById(R.id.mx_lv);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("14:59:50 9.02 B", text(row, R.id.t1) + " " + text(row, R.id.t2) + " " + text(row, R.id.t4));
        assertEquals(GREEN, color(row, R.id.t2));
    }

    /** The tags page of the minute chart's strip, and the handicap figures in the super-handicap dialog (the activity's
     *  五档/明细/盘口/标签 row, with PkFragment, is hidden by the code for every kind of code). */
    @Test
    public void tagsAndSuperHandicap() {
        HqxqActivity a = open("600000.sh", "浦发银行", null);
        a.findViewById(R.id.text_bq_fs).performClick();
        BqFragment bq = frag(a, BqFragment.class);
        // The tags list fills with three StockWordD rows, read through their getters.
        assertTrue(waitFor(() -> count(bq.getView(), R.id.bq_lv) == 3, 10000));
        Adapter tags = rows(bq.getView().findViewById(R.id.bq_lv));
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            StockWordD w = (StockWordD) tags.getItem(i);
            s.append(w.getSearchkey()).append(' ').append(w.getName()).append(' ').append(w.getIncrease()).append(';');
        }
        assertEquals("银行 平安银行 -1.16;上海国资 浦发银行 -1.85;破净股 平安银行 -1.16;", s.toString());

        a.findViewById(R.id.im_cjpk).performClick();
        // im_cjpk opens an AlertDialog of handicap figures, which fill after the dialog's own
        // request.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        View v = d.getWindow().getDecorView();
        assertTrue(waitFor(() -> text(v, R.id.xj).equals("9.02"), 5000));
        // Previous close, open, high and low are followed by change -0.17, then amplitude (9.21 -
        // 9.00) / 9.19 = 2.29%, turnover rate, the two market values, and the two ratios.
        assertEquals("9.19 9.12 9.21 9.00 -0.17 2.29% 0.16% 2647.55亿 2647.55亿 7.10 0.41", text(v, R.id.zs) + " " + text(v, R.id.jk)
                + " " + text(v, R.id.zg) + " " + text(v, R.id.zd) + " " + text(v, R.id.zdf) + " " + text(v, R.id.zf) + " " + text(v, R.id.hsl)
                + " " + text(v, R.id.ltsz) + " " + text(v, R.id.tzsz) + " " + text(v, R.id.syl) + " " + text(v, R.id.sjl));
        // These two values are not fixed: wb only has to end in a percent sign and wc be a signed
        // whole number.
        assertTrue(text(v, R.id.wb).endsWith("%") && text(v, R.id.wc).matches("-?\\d+"));
        // 现价 and 今开 are below the previous close: green
        assertEquals(GREEN, ((TextView) d.findViewById(R.id.xj)).getCurrentTextColor());
        assertEquals(GREEN, ((TextView) d.findViewById(R.id.jk)).getCurrentTextColor());
        // The close button dismisses the dialog.
        d.findViewById(R.id.cjpk_x).performClick();
        assertTrue(!d.isShowing());
    }

    @Test
    public void indexGainersFollowTheMarketAndOpenTheShownStock() {
        HqxqActivity a = open("000001.sh", "上证指数", "zhangsan");
        // For the index code 000001.sh the gainers and losers section is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_lzld).getVisibility());
        LzLdFragment lz = frag(a, LzLdFragment.class);
        // The gainers list fills with three rows, ordered by the stored data.
        assertTrue(waitFor(() -> count(lz.getView(), R.id.lzld_list) == 3, 10000));
        ListView lv = lz.getView().findViewById(R.id.lzld_list);
        assertEquals("隆基绿能", ((HqZdListInfo.Data) rows(lv).getItem(0)).secname);

        // Raising 600519.sh's close to 1500.00, then advancing 6000 ms, lets the list refresh and
        // put that stock first.
        setClose("600519.sh", 1500.00);
        advance(6000);
        assertTrue(waitFor(() -> "贵州茅台".equals(((HqZdListInfo.Data) rows(lv).getItem(0)).secname), 5000));
        // Clicking row 0 opens a new detail screen with that row's code and name and this screen's
        // user id.
        lv.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("600519.sh 贵州茅台 zhangsan", next.getStringExtra("code") + " " + next.getStringExtra("name") + " "
                + next.getStringExtra("userId"));
        // text_ld shows a second LzLdFragment. The poll looks for a visible one that is not lz,
        // whose top row is 600000.sh's name.
        a.findViewById(R.id.text_ld).performClick();
        assertTrue(waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof LzLdFragment && f != lz && f.isVisible()) {
                    ListView ld = f.getView().findViewById(R.id.lzld_list);
                    return ld.getAdapter() != null && "浦发银行".equals(((HqZdListInfo.Data) rows(ld).getItem(0)).secname);
                }
            }
            return false;
        }, 5000));
    }

    @Test
    public void newsTabsAndArticle() {
        // Signing in before opening lets the article read below be logged under this user.
        signIn("zhangsan", "123456");
        HqxqActivity a = open("600000.sh", "浦发银行", "zhangsan");
        GgFragment gg = frag(a, GgFragment.class);
        // Each news tab's list reaches its own count: 3, 3, 5 and 2 rows, and more than one for
        // the last tab. GgFragment also shows its "more" link.
        assertTrue(waitFor(() -> count(gg.getView(), R.id.lv_xw) == 3, 10000));
        assertEquals(View.VISIBLE, gg.getView().findViewById(R.id.tv_xw_more).getVisibility());
        a.findViewById(R.id.text_hdy).performClick();
        HdyFragment hdy = frag(a, HdyFragment.class);
        assertTrue(waitFor(() -> count(hdy.getView(), R.id.lv_xw) == 3, 5000));
        a.findViewById(R.id.text_xw).performClick();
        XwFragment xw = frag(a, XwFragment.class);
        assertTrue(waitFor(() -> count(xw.getView(), R.id.lv_xw) == 5, 5000));
        a.findViewById(R.id.text_xwgg).performClick();
        assertTrue(waitFor(() -> count(frag(a, XwggFragment.class).getView(), R.id.lv_xw) == 2, 5000));
        a.findViewById(R.id.text_dy).performClick();
        assertTrue(waitFor(() -> count(frag(a, DyFragment.class).getView(), R.id.lv_xw) > 1, 5000));

        ListView lv = xw.getView().findViewById(R.id.lv_xw);
        // Clicking position 1 of the news list opens an article screen, whose read is then stored
        // in newsreads under id 1002.
        lv.performItemClick(null, 1, 1);
        HqxwxqActivity art = next(a, HqxwxqActivity.class);
        assertTrue(waitFor(() -> text(art, R.id.tx_nr).startsWith("本期债券期限10年"), 5000));
        assertEquals("浦发银行完成500亿元二级资本债券发行 上海证券报 2025-01-10", text(art, R.id.tx_bt) + " " + text(art, R.id.tx_ly) + " "
                + text(art, R.id.tx_sj));
        // the read is logged for the signed-in user
        assertEquals("zhangsan", Store.s(Store.get().find("newsreads", "id", "1002"), "UserID"));
        // tx_fx opens a dialog, which must be showing.
        art.findViewById(R.id.tx_fx).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pdfNoticeShowsItsPages() {
        // Both storage permissions are granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HqxqActivity a = open("600000.sh", "浦发银行", null);
        GgFragment gg = frag(a, GgFragment.class);
        assertTrue(waitFor(() -> count(gg.getView(), R.id.lv_xw) == 3, 10000));
        ((ListView) gg.getView().findViewById(R.id.lv_xw)).performItemClick(null, 0, 0);
        HqxwxqActivity art = next(a, HqxwxqActivity.class);
        // The page counter 1/3 means the first of three PDF pages is shown, inside fl_pdf.
        assertTrue(waitFor(() -> text(art, R.id.tv_ggxq_num).equals("1/3"), 10000));
        assertEquals(View.VISIBLE, art.findViewById(R.id.fl_pdf).getVisibility());
        assertEquals("浦发银行-公告 浦发银行2024年第三季度报告", text(art, R.id.tx_gpmc) + text(art, R.id.tx_bd) + " " + text(art, R.id.tx_bt));
    }

    static TextView footer(HqMoreActivity more) {
        ListView lv = more.findViewById(R.id.xw_list);
        // The footer is at the adapter's last position. This reads the ListView's own adapter, not
        // rows(), so footers count, and the footer's first child holds the text.
        View box = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        return (TextView) ((android.view.ViewGroup) box).getChildAt(0);
    }

    @Test
    public void negativeNewsPagesAndRefreshes() {
        HqxqActivity a = open("600000.sh", "浦发银行", null);
        a.findViewById(R.id.text_xwfm).performClick();
        XwfmFragment fm = frag(a, XwfmFragment.class);
        // The negative-news tab shows 5 items. Its "more" link opens HqMoreActivity, which loads
        // pages of 10.
        assertTrue(waitFor(() -> count(fm.getView(), R.id.lv_xw) == 5, 10000));
        fm.getView().findViewById(R.id.tv_xw_more).performClick();
        HqMoreActivity more = next(a, HqMoreActivity.class);
        View root = more.getWindow().getDecorView();
        assertTrue(waitFor(() -> count(root, R.id.xw_list) == 10, 5000));
        assertEquals("浦发银行", text(more, R.id.tx_gpmc));
        assertEquals("加载更多", footer(more).getText().toString());

        footer(more).performClick();
        // Each footer click adds a page: 10, 20, then 22 when the last page has only 2 rows. The
        // footer then switches to the all-loaded text.
        assertTrue(waitFor(() -> count(root, R.id.xw_list) == 20, 5000));
        assertEquals("加载更多", footer(more).getText().toString());
        footer(more).performClick();
        assertTrue(waitFor(() -> count(root, R.id.xw_list) == 22, 5000));
        assertEquals("已全部加载", footer(more).getText().toString());
        // Index 21 is the last row, the oldest item.
        NListxw oldest = (NListxw) rows(more.findViewById(R.id.xw_list)).getItem(21);
        assertEquals("浦发银行青岛分行因理财业务管理不审慎被罚款90万元", oldest.getTitle());

        // pulling down reloads the first page
        ListView lv = more.findViewById(R.id.xw_list);
        // A drag of 390 px down from the top, in two moves and then a release, reloads the first
        // page. The list drops back to 10 rows and the load-more footer returns.
        touch(lv, MotionEvent.ACTION_DOWN, 10, 10);
        touch(lv, MotionEvent.ACTION_MOVE, 10, 200);
        touch(lv, MotionEvent.ACTION_MOVE, 10, 400);
        touch(lv, MotionEvent.ACTION_UP, 10, 400);
        assertTrue(waitFor(() -> count(root, R.id.xw_list) == 10, 5000));
        assertEquals("加载更多", footer(more).getText().toString());
    }

    @Test
    public void f10ProfileFinanceAndHolders() {
        HqxqActivity a = open("600000.sh", "浦发银行", null);
        // The listing date in the profile marks the F10 data as loaded.
        assertTrue(waitFor(() -> text(a, R.id.tx_ssrq).equals("1999-11-10"), 10000));
        // The company name, then the issue price and the number of shares issued.
        assertEquals("上海浦东发展银行股份有限公司 10.00元 40000万股", text(a, R.id.tx_gsqc) + " " + text(a, R.id.tx_fhjg) + " " + text(a, R.id.tx_fhsl));
        assertTrue(text(a, R.id.tx_zyyw).startsWith("吸收公众存款"));
        int[] lists = {R.id.sshy_list, R.id.ssgn_list, R.id.ssdq_list};
        String[] boards = {"银行(0.45%)", "破净股(-1.49%)", "上海板块(0.63%)"};
        for (int i = 0; i < 3; i++) {
            int id = lists[i];
            // Each of the three board lists holds one Jksj row whose text is the board name with
            // its change, e.g. a board at 0.45%.
            assertTrue(waitFor(() -> count(a.getWindow().getDecorView(), id) == 1, 5000));
            assertEquals(boards[i], ((Jksj) rows(a.findViewById(id)).getItem(0)).getNr());
        }

        // The finance tab fills earnings per share first, then net assets per share, capital
        // reserve per share, net profit and revenue.
        a.findViewById(R.id.text_cw).performClick();
        assertTrue(waitFor(() -> text(a, R.id.mgsy).equals("1.27"), 5000));
        assertEquals("22.10 2.79 372.77亿 1307.00亿", text(a, R.id.mgjzc) + " " + text(a, R.id.mgzbgj) + " " + text(a, R.id.jlr) + " " + text(a, R.id.yyzsr));

        // The shareholders tab shows total shares, the float and its share of the total, the
        // holder count and the top-ten holding ratio.
        a.findViewById(R.id.text_gd).performClick();
        assertTrue(waitFor(() -> text(a, R.id.zgb).equals("293.52亿"), 5000));
        assertEquals("293.52亿 100.00% 15.82万 62.81%", text(a, R.id.ltag) + " " + text(a, R.id.ltagzb) + " " + text(a, R.id.gdrs) + " "
                + text(a, R.id.ssylxdwz));
        Adapter holders = rows(a.findViewById(R.id.gd));
        // The holders list carries exactly ten Top10shareholder rows. getName() gives each
        // holder's name.
        assertEquals(10, holders.getCount());
        assertEquals("上海国际集团有限公司", ((Top10shareholder) holders.getItem(0)).getName());
    }
}
