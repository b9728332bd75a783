/*
 * Drives the private-lesson screens: the Ques tab's lesson page with its password dialog,
 * reservation and premium row, the intro's pay round trip, the full live and premium lists, and
 * the premium banner refresh. Each test signs in, then either opens MainActivity through main or
 * starts one activity directly through start, and follows the screens it launches. Purchases and
 * reservations are seeded in or read from the Store, and results that depend on the network are
 * awaited with waitFor rather than a single pump.
 */
package com.talrilia.yougudashi.live;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.LiveHallWebActivity;
import com.talrilia.yougudashi.activity.LiveLessonIntroActivity;
import com.talrilia.yougudashi.activity.LiveLessonListActivity;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.activity.NiceLessonListActivity;
import com.talrilia.yougudashi.activity.VideoPlayActivity;
import com.talrilia.yougudashi.activity.WebViewActivity;
import com.talrilia.yougudashi.bean.LiveLessonBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Private lessons: the Ques tab's 私房课 page, all live lessons, premium lessons, a lesson's intro and pay page. */
public class LessonTest extends LiveTest {

    /** A lesson as the lists hand it to the intro page. */
    private static LiveLessonBean.Data lesson(String plid, int type) {
        // Fetches the lesson list for the given LessonType through page, parses it with Gson into
        // LiveLessonBean and returns the entry whose PLID matches, so the intro gets the same kind
        // of object the lists pass; lesson 3 is looked up with type 0 and lesson 6 with type 1.
        for (LiveLessonBean.Data d : new Gson().fromJson(page("http://lesson.example:8080/cctv/PrivateLesson/GetPrivLessonList?UseriD=zhangsan&LessonType="
                + type + "&pagenum=1"),
                LiveLessonBean.class).data) if (d.PLID.equals(plid)) return d;
        // A missing lesson fails here with its PLID rather than handing null to the intro.
        throw new AssertionError(plid);
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        // Sets the class on the caller's intent, so its extras travel along, and setup takes the
        // activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        // A toast given a custom view keeps its text in the view's first child, which must be a
        // TextView for this cast; a plain makeText toast has no view, and its text comes from
        // ShadowToast.
        return t.getView() != null ? ((TextView) ((android.view.ViewGroup) t.getView()).getChildAt(0)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void privateLessonPageEntersWithPasswordReservesAndOpensIntro() {
        MainActivity m = main("zhangsan", "123456");
        click(m.findViewById(R.id.tv_youba));
        ((TabLayout) m.findViewById(R.id.tab_tp)).getTabAt(3).select();
        // Tab 3 of the Ques tab's pager is the private-lesson page; the pump lets its two lists
        // load before rows are read.
        pump(1500);
        RecyclerView live = (RecyclerView) m.findViewById(R.id.rv_le_zbk);
        assertEquals(2, count(live));
        assertEquals("涨停板战法特训营", text(row(live, 0), R.id.tv_ilc_title));

        // Row 1 asks for a password: the tap shows the dialog tagged lesson_enter_pwd_dg, a wrong
        // code only toasts, and 8888 opens the lesson's live hall.
        click(row(live, 1));
        View pwd = dialog(m, "lesson_enter_pwd_dg").getView();
        type(pwd.findViewById(R.id.et_dg_le_pwd), "1234");
        click(pwd.findViewById(R.id.tv_le_yes));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(pwd.findViewById(R.id.et_dg_le_pwd), "8888");
        click(pwd.findViewById(R.id.tv_le_yes));
        LiveHallWebActivity hall = next(m, LiveHallWebActivity.class);
        assertTrue(page(url(hall.findViewById(R.id.webview_lh))).contains("<title>价值投资闭门课</title>"));
        click(row(live, 1));
        assertEquals(LiveHallWebActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        click(row(live, 0).findViewById(R.id.iv_ilc_reserve));
        // Reserving is asynchronous, so the Store is polled for a reservation row with PLID 3
        // before the toast is checked.
        assertTrue(waitFor(() -> Store.get().find("reservations", "PLID", "3") != null, 3000));
        assertEquals("预约成功", toastText());
        click(row(live, 0));
        LiveLessonIntroActivity intro = next(m, LiveLessonIntroActivity.class);
        assertEquals("涨停板战法特训营", text(intro, R.id.tv_lesson_what));

        RecyclerView nice = (RecyclerView) m.findViewById(R.id.rv_le_jpk);
        click(row(nice, 0));
        Intent video = shadowOf(m).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("5", video.getStringExtra("jpkId"));
        // "更多" opens all live lessons and all premium lessons (the tests below go on from there)
        click(m.findViewById(R.id.tv_le_zb_more));
        assertEquals(LiveLessonListActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        click(m.findViewById(R.id.tv_le_jp_more));
        assertEquals(NiceLessonListActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * While the lesson is unbought, the join label carries the price. The pay page opens for a
     * result, and each result makes the intro re-check the purchase even when the result is
     * cancelled. So a cancelled return keeps the price when nothing was bought, and drops it once
     * the Store holds lesson:3.
     */
    @Test
    public void introShowsLessonAndPayPageButPaymentNeverOpensIt() {
        signIn("zhangsan", "123456");
        LiveLessonIntroActivity a = start(LiveLessonIntroActivity.class, new Intent().putExtra("data", lesson("3", 0)));
        assertEquals("王明远", text(a, R.id.tv_lesson_teach));
        assertEquals("执业编号：A0123456789", text(a, R.id.tv_lesson_job_id));
        assertEquals("立即加入(￥199.00/月)", text(a, R.id.tv_le_go));
        click(a.findViewById(R.id.tv_le_go));
        // Started for a result, the pay page is read from the for-result queue, and its path is
        // fetched to check that it is the pending-payment page.
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(page(pay.getStringExtra("path")).contains("待支付"));
        shadowOf(a).receiveResult(pay, Activity.RESULT_CANCELED, null);
        pump(1000);
        assertEquals("立即加入(￥199.00/月)", text(a, R.id.tv_le_go));

        Store.get().addPurchase("zhangsan", "lesson:3");
        shadowOf(a).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertTrue(waitFor(() -> "立即加入".equals(text(a, R.id.tv_le_go)), 3000));
        click(a.findViewById(R.id.tv_le_go));
        LiveHallWebActivity hall = next(a, LiveHallWebActivity.class);
        assertFalse(page(url(hall.findViewById(R.id.webview_lh))).contains("购买课程后可进入直播间"));
    }

    /** A bought recorded lesson plays as a video; before the mend it opened the live hall. */
    @Test
    public void boughtRecordedLessonOpensItsVideo() {
        signIn("zhangsan", "123456");
        Store.get().addPurchase("zhangsan", "lesson:6");
        // The purchase exists before the intro opens, yet the first tap still goes to the pay
        // page. The plain label appears only after that page's result, and the second tap then
        // plays lesson_6.mp4.
        LiveLessonIntroActivity a = start(LiveLessonIntroActivity.class, new Intent().putExtra("data", lesson("6", 1)).putExtra("jpk", true));
        assertEquals("精品课详情", text(a, R.id.tv_leeson_title));
        click(a.findViewById(R.id.tv_le_go));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(waitFor(() -> "立即加入".equals(text(a, R.id.tv_le_go)), 3000));
        click(a.findViewById(R.id.tv_le_go));
        VideoPlayActivity v = next(a, VideoPlayActivity.class);
        assertTrue(page(url(v.findViewById(R.id.web_video))).contains("lesson_6.mp4"));
    }

    @Test
    public void allLiveLessonsOpenFreeOnesAndTellUnsoldOnes() {
        signIn("zhangsan", "123456");
        LiveLessonListActivity a = start(LiveLessonListActivity.class, new Intent());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_arv);
        // The adapter is set only after the list loads, so both a non-null adapter and the count
        // of 4 are awaited.
        assertTrue(waitFor(() -> rv.getAdapter() != null && count(rv) == 4, 3000));
        click(row(rv, 3));
        // Row 3 only toasts; row 2 opens the hall for channel PL1, and only the URL up to the uid
        // is checked.
        assertEquals("暂未开放，敬请期待", toastText());
        click(row(rv, 2));
        LiveHallWebActivity hall = next(a, LiveHallWebActivity.class);
        assertTrue(url(hall.findViewById(R.id.webview_lh)).startsWith("http://live.example:8080/cctv/LiveHall/Index?cid=PL1&uid="));
    }

    /** Refreshing the premium page shows the banners it has just loaded (before the mend they were cleared at once). */
    @Test
    public void premiumLessonsRefreshTheirBanner() {
        signIn("zhangsan", "123456");
        NiceLessonListActivity a = start(NiceLessonListActivity.class, new Intent());
        ViewPager banner = (ViewPager) a.findViewById(R.id.vp_nl);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_nl);
        assertTrue(waitFor(() -> banner.getAdapter() != null && rv.getAdapter() != null, 3000));
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("财报分析精讲", text(row(rv, 1), R.id.tv_sl_title));

        // deepCopy keeps the stored banner 3 unchanged when the copy takes Id 9. Adding the copy
        // makes three banners, and the refresh must show all three rather than the two loaded at
        // first.
        JsonObject b = Store.get().find("jinNangBanners", "Id", "3").deepCopy();
        b.addProperty("Id", 9);
        Store.get().add("jinNangBanners", b);
        refresh(a.findViewById(R.id.srl_nl));
        assertTrue(waitFor(() -> banner.getAdapter().getCount() == 3, 3000));

        click(row(rv, 1));
        LiveLessonIntroActivity intro = next(a, LiveLessonIntroActivity.class);
        assertEquals("立即加入(￥99.00/套)", text(intro, R.id.tv_le_go));
    }
}
