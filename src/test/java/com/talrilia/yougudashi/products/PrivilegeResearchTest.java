/*
 * Tests of bought privileges, the research column, lists whose first load fails, and the notice
 * dialog's routing. Purchases are written straight into the server's Store, and auth() reads
 * GetAllAuth again after each one, so a single test can check the state before and after buying.
 * offline() takes one server down around a screen's first load, and a direct pull then shows the
 * list recovering. DialogActivity receives its notice as JSON, and the fields MID and CID choose
 * which screen its open button starts.
 */
package com.talrilia.yougudashi.products;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.DetailActivity;
import com.talrilia.yougudashi.activity.DialogActivity;
import com.talrilia.yougudashi.activity.IdeaBuyActivity;
import com.talrilia.yougudashi.activity.LiveLessonIntroActivity;
import com.talrilia.yougudashi.activity.OneStockActivity;
import com.talrilia.yougudashi.activity.ReferenceItemActivity;
import com.talrilia.yougudashi.activity.SiLiangActivity;
import com.talrilia.yougudashi.activity.SuperShortActivity;
import com.talrilia.yougudashi.activity.WebViewActivity;
import com.talrilia.yougudashi.bean.LiveIdeaInfo;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.bean.UserAllRoleInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrivilegeResearchTest extends ProductTest {

    /**
     * Fetches and parses on every call, so calls made after addPurchase see the new PID and
     * DeadLine.
     */
    private static UserAllRoleInfo auth() throws Exception {
        return new Gson().fromJson(get("http://auth.example/app/AppService/GetAllAuth?uid=zhangsan"), UserAllRoleInfo.class);
    }

    /** Home's 优股一号 and 私募兵法 (HomeFragment.openRoleActivity) ask GetAllAuth; the screens open only with PID 1. */
    @Test
    public void privilegesOpenOnlyWhenBought() throws Exception {
        login("zhangsan");
        // Before buying, both privileges have PID 0 and the PrivateWar page offers the 5980元
        // price.
        assertEquals(0, auth().ygyh.PID);
        assertEquals(0, auth().smbf.PID);
        assertTrue(get("http://api.example:8080/cctv/PurViewOrder/PrivateWar?UserID=zhangsan").contains("价格：5980元"));
        Store.get().addPurchase("zhangsan", "auth:ygyh");
        Store.get().addPurchase("zhangsan", "auth:smbf");
        assertEquals(1, auth().ygyh.PID);
        // Only the length of the date part is checked, since DeadLine depends on the day the
        // purchase was added.
        assertEquals(10, auth().smbf.DeadLine.substring(0, 10).length());
        assertTrue(get("http://api.example:8080/cctv/PurViewOrder/PrivateWar?UserID=zhangsan").contains("您已开通私募兵法"));

        // State 0 opens the 优股一号 pool list, whose first row is this week's pick.
        OneStockActivity one = Robolectric.buildActivity(OneStockActivity.class,
                new Intent(ctx(), OneStockActivity.class).putExtra("state", 0)).setup().get();
        RecyclerView rv = (RecyclerView) one.findViewById(R.id.rv_arv);
        waitFor(() -> rv.getAdapter() != null && laid(rv).getChildCount() > 0, T);
        assertEquals("优股一号：本周金股", text(rv.getChildAt(0), R.id.tv_title_pool));
        // Tag 1 opens 私募兵法. The test waits for the count 3 before reading the other fields,
        // because they arrive in the same reply.
        SuperShortActivity smbf = Robolectric.buildActivity(SuperShortActivity.class,
                new Intent(ctx(), SuperShortActivity.class).putExtra("tag", 1)).setup().get();
        waitFor(() -> "3".equals(text(smbf, R.id.tv_short_count)), T);
        assertEquals("私募兵法", text(smbf, R.id.tv_ss_title));
        assertEquals("3", text(smbf, R.id.tv_short_count));
        // The date is today's, formatted with Locale.CHINA, so it follows the clock of the machine
        // running the test.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), text(smbf, R.id.tv_date));
        assertEquals("贵州茅台", text(laid(smbf.findViewById(R.id.rv_short)).getChildAt(0), R.id.tv_iss_name));
    }

    @Test
    public void researchColumnOpensAnArticleToCollectAndShare() throws Exception {
        login("zhangsan");
        // Index 0 is the 优股早参 column. Tapping its first article opens DetailActivity on the
        // article page.
        ReferenceItemActivity list = Robolectric.buildActivity(ReferenceItemActivity.class,
                new Intent(ctx(), ReferenceItemActivity.class).putExtra("index", 0)).setup().get();
        assertEquals("优股早参", text(list, R.id.tv_arv_title));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_arv);
        waitFor(() -> rv.getAdapter() != null && laid(rv).getChildCount() > 1, T);
        assertEquals("早参：消费数据超预期", text(rv.getChildAt(0), R.id.tv_ref_title));
        click(rv.getChildAt(0));
        DetailActivity d = next(list, DetailActivity.class);
        assertTrue(get(loaded(d.getWindow().getDecorView())).contains("社零数据超预期，消费板块或有表现"));
        // Opening the article raises its SeeCount on the server to 99.
        waitFor(() -> "99".equals(Store.s(Store.get().find("articles", "RID", "2"), "SeeCount")), T);
        // Collecting marks the button as selected and writes a row to collections. Share opens a
        // dialog.
        click(d.findViewById(R.id.tvd_collect));
        waitFor(() -> d.findViewById(R.id.tvd_collect).isSelected(), T);
        assertTrue(Store.get().find("collections", "ContentID", "2") != null);
        click(d.findViewById(R.id.tvd_share));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listsStopTheirSpinnerWhenTheServerFails() throws Exception {
        login("zhangsan");
        // One-element arrays carry each activity out of its lambda, which can capture only
        // effectively final locals.
        ReferenceItemActivity[] ref = new ReferenceItemActivity[1];
        // Index 1 takes down the 8080 server while the column list at index 3 makes its first
        // load. The spinner must stop even though the request fails.
        offline(1, () -> {
            ReferenceItemActivity a = Robolectric.buildActivity(ReferenceItemActivity.class,
                    new Intent(ctx(), ReferenceItemActivity.class).putExtra("index", 3)).setup().get();
            SwipeRefreshLayout srl = (SwipeRefreshLayout) a.findViewById(R.id.srl_arv);
            waitFor(() -> !srl.isRefreshing(), T);
            assertFalse(srl.isRefreshing());
            ref[0] = a;
        });
        SiLiangActivity[] sl = new SiLiangActivity[1];
        // Index 0 does the same to the server behind SiLiangActivity.
        offline(0, () -> {
            SiLiangActivity a = Robolectric.buildActivity(SiLiangActivity.class).setup().get();
            SwipeRefreshLayout srl = (SwipeRefreshLayout) a.findViewById(R.id.srl_sl);
            waitFor(() -> !srl.isRefreshing(), T);
            assertFalse(srl.isRefreshing());
            sl[0] = a;
        });
        // Back online, a pull after the failed first load builds each list.
        pull(ref[0].findViewById(R.id.srl_arv));
        RecyclerView refs = (RecyclerView) ref[0].findViewById(R.id.rv_arv);
        assertTrue(waitFor(() -> refs.getAdapter() != null && laid(refs).getChildCount() > 0, T));
        pull(sl[0].findViewById(R.id.srl_sl));
        RecyclerView classes = (RecyclerView) sl[0].findViewById(R.id.rv_sl);
        assertTrue(waitFor(() -> classes.getAdapter() != null && laid(classes).getChildCount() > 0, T));
    }

    @Test
    public void noticeDialogOpensALinkATipProductOrALesson() {
        login("zhangsan");
        // MID 4 with a page URL in ImageUrl: the open button starts WebViewActivity with that URL
        // as its path.
        String link = "{\"data\":[{\"Title\":\"复盘直播\",\"ImageUrl\":\"http://web.example/act/fupan.html\",\"Contents\":\"周六晚八点\",\"MID\":4,\"CID\":\"0\"}]}";
        DialogActivity a = Robolectric.buildActivity(DialogActivity.class, new Intent(ctx(), DialogActivity.class).putExtra("extras", link)).setup().get();
        assertEquals("复盘直播", text(a, R.id.tv_act_title));
        click(a.findViewById(R.id.tv_act_open));
        assertEquals("http://web.example/act/fupan.html", next(a, WebViewActivity.class).getIntent().getStringExtra("path"));

        // MID 2 with CID 2: the product is fetched first, so the started intent is waited for. It
        // opens IdeaBuyActivity, carrying product 趋势锦囊.
        String tip = "{\"data\":[{\"Title\":\"内参更新\",\"ImageUrl\":\"\",\"Contents\":\"趋势锦囊有新内容\",\"MID\":2,\"CID\":\"2\"}]}";
        DialogActivity b = Robolectric.buildActivity(DialogActivity.class, new Intent(ctx(), DialogActivity.class).putExtra("extras", tip)).setup().get();
        click(b.findViewById(R.id.tv_act_open));
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null, T);
        Intent open = shadowOf(b).getNextStartedActivity();
        assertEquals(IdeaBuyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("趋势锦囊", ((LiveIdeaInfo.Data) open.getSerializableExtra("data")).TipName);

        // MID 3 with CID 3: the lesson has not been bought, so its intro opens instead, carrying
        // PLID 3.
        String lesson = "{\"data\":[{\"Title\":\"开课提醒\",\"ImageUrl\":\"\",\"Contents\":\"涨停板战法今晚开课\",\"MID\":3,\"CID\":\"3\"}]}";
        DialogActivity c = Robolectric.buildActivity(DialogActivity.class, new Intent(ctx(), DialogActivity.class).putExtra("extras", lesson)).setup().get();
        click(c.findViewById(R.id.tv_act_open));
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null, T);
        Intent intro = shadowOf(c).getNextStartedActivity();                 // a paid lesson not bought: its intro, to buy it
        assertEquals(LiveLessonIntroActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("3", ((LiveLessonBean.Data) intro.getSerializableExtra("data")).PLID);
    }
}
