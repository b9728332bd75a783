/*
 * Exercises TeacherPageActivity for laoshi009. It covers following as a guest and after signing
 * in, and unfollowing through a confirm dialog. It also covers each tab's content, the profile
 * page, tip and private chat, and the U-coin dialog for asking and for listening to a paid answer.
 * open and tab wait for loaded content before reading views, and the Store is read afterwards to
 * check what a tap wrote.
 */
package com.talrilia.yougudashi.live;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.QuesCreateQuesActivity;
import com.talrilia.yougudashi.activity.TeacherDescActivity;
import com.talrilia.yougudashi.activity.TeacherPageActivity;
import com.talrilia.yougudashi.activity.WebViewActivity;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.view.ServiceDialogFragment;
import com.talrilia.yougudashi.view.UbExpendDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A teacher's page and profile: follow, rooms and lessons tabs, tip, private chat, asking through the U-coin dialog. */
public class TeacherPageTest extends LiveTest {

    private static TeacherPageActivity open(String teacher) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TeacherPageActivity.class).putExtra("userId", teacher);
        TeacherPageActivity a = Robolectric.buildActivity(TeacherPageActivity.class, i).setup().get();
        // The name fills in only after the profile loads, so it is awaited; the extra pump gives
        // the default tab's list time to load.
        assertTrue(waitFor(() -> !text(a, R.id.tv_tc_name).isEmpty(), 3000));
        pump(500);
        return a;
    }

    /** The view of the page's tab i once selected. */
    private static View tab(TeacherPageActivity a, int i) {
        ((TabLayout) a.findViewById(R.id.tablayout_tcp)).getTabAt(i).select();
        pump(1000);
        ViewPager vp = (ViewPager) a.findViewById(R.id.vp_tcp);
        // The view comes from the fragment getItem returns, so this relies on the adapter handing
        // back the fragment already shown; a newly made fragment would have no view yet.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    private static View first(View tab) {
        return row((RecyclerView) tab.findViewById(R.id.rv_tc_item), 0);
    }

    @Test
    public void guestWhoSignsInFromThePageThenFollows() {
        // Drops zhangsan's follows so the page starts unfollowed.
        Store.get().table("follows").removeIf(f -> Store.s(f, "UserID").equals("zhangsan"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TeacherPageActivity.class).putExtra("userId", "laoshi009");
        ActivityController<TeacherPageActivity> c = Robolectric.buildActivity(TeacherPageActivity.class, i).setup();
        TeacherPageActivity a = c.get();
        assertTrue(waitFor(() -> !text(a, R.id.tv_tc_name).isEmpty(), 3000));
        click(a.findViewById(R.id.iv_tc_follow));
        // As a guest, the follow tap writes nothing to the Store.
        assertTrue(Store.get().where("follows", "AttentionUserID", "laoshi009").isEmpty());
        signIn("zhangsan", "123456");
        // Pausing and resuming lets the open page pick up the sign-in made after it started.
        c.pause().resume();
        pump(500);
        click(a.findViewById(R.id.iv_tc_follow));
        assertTrue(waitFor(() -> "1".equals(text(a, R.id.tv_tc_fans_num)), 3000));
        assertEquals("zhangsan", Store.s(Store.get().where("follows", "AttentionUserID", "laoshi009").get(0), "UserID"));
    }

    @Test
    public void pageShowsTeacherFollowsTabsProfileTipAndChat() {
        signIn("zhangsan", "123456");
        TeacherPageActivity a = open("laoshi009");
        assertEquals("陈思齐", text(a, R.id.tv_tc_name));
        assertEquals("1", text(a, R.id.tv_tc_fans_num));
        View follow = a.findViewById(R.id.iv_tc_follow);
        // zhangsan already follows laoshi009 here, so the button is selected and one fan shows.
        // Unfollowing asks for confirmation, following again needs no dialog, and afterwards
        // exactly one follow row exists.
        assertTrue(follow.isSelected());
        click(follow);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dg_fol_sure));
        assertTrue(waitFor(() -> "0".equals(text(a, R.id.tv_tc_fans_num)), 3000));
        click(follow);
        assertTrue(waitFor(() -> "1".equals(text(a, R.id.tv_tc_fans_num)), 3000));
        assertEquals(1, Store.get().where("follows", "AttentionUserID", "laoshi009").size());

        // The rooms list of the default tab is read straight from the activity. Other tabs go
        // through tab, and on tab 3 the lesson lists are found by id across the whole hierarchy.
        RecyclerView rooms = (RecyclerView) a.findViewById(R.id.rv_tc_item);
        assertEquals(4, count(rooms));
        assertEquals("1 新能源板块回调到位了吗？", text(first(tab(a, 1)), R.id.tv_qq_title));
        View notes = tab(a, 2);
        // The notes tab shows titles in a TextSwitcher, so the current child holds the visible
        // text.
        assertEquals("量价关系入门", ((TextView) ((TextSwitcher) notes.findViewById(R.id.ts_tc_note)).getCurrentView()).getText().toString());
        assertEquals("价值投资交流圈", text(first(tab(a, 4)), R.id.tv_name_vip_item));
        tab(a, 3);
        assertEquals(2, count(a.findViewById(R.id.rv_le_zbk)));
        assertEquals("财报分析精讲", text(row((RecyclerView) a.findViewById(R.id.rv_le_jpk), 0), R.id.tv_sl_title));

        click(a.findViewById(R.id.tv_tc_intro));
        TeacherDescActivity desc = next(a, TeacherDescActivity.class);
        assertEquals("十年公募基金从业", text(desc, R.id.tv_desc_lvli));
        assertEquals("执业编号：2", text(desc, R.id.tv_desc_number));

        click(a.findViewById(R.id.iv_tcp_shang));
        // The tip path carries the signed-in user, the teacher and MID 4.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("path").endsWith("PlayTour?UserID=zhangsan&TeaID=laoshi009&MID=4"));
        click(a.findViewById(R.id.iv_tcp_si));
        ServiceDialogFragment chat = dialog(a, "near_detail_server_dg");
        type(chat.getView().findViewById(R.id.et_ds_msg), "想报名课程");
        click(chat.getView().findViewById(R.id.bt_ds_send));
        String url = url(chat.getView().findViewById(R.id.web_ds));
        assertTrue(url, url.startsWith("http://chat.example/hot/PrivChat/Index?tid=laoshi009&uid="));
        // The message reaches the chat page asynchronously, so the page is polled until it shows
        // the nickname and text.
        assertTrue(waitFor(() -> page(url).contains("<b>张三</b>: 想报名课程"), 3000));
    }

    @Test
    public void askingSpendsUCoinsThenOpensTheQuestion() {
        // Coins are set before signInAs, whose main window stores the balance, so the dialog shows
        // 50 against the 20 a question costs. Confirming starts the question editor with the
        // teacher and that cost.
        setCoins("zhangsan", 50);
        signInAs("zhangsan", "123456");
        TeacherPageActivity a = open("laoshi009");
        click(a.findViewById(R.id.iv_tc_ask));
        UbExpendDialogFragment ub = dialog(a, "dg_ub_listen_teacher");
        assertEquals("本次提问需要消耗 20 U币", text(ub.getView(), R.id.tv_ub_tip1));
        assertEquals("当前可用余额：50 U币", text(ub.getView(), R.id.tv_ub_tip2));
        click(ub.getView().findViewById(R.id.tv_ub_yes));
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(QuesCreateQuesActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("laoshi009", ask.getStringExtra("master_id"));
        assertEquals(20, ask.getIntExtra("ubExpend", 0));
    }

    /** Signed in, before the main window has stored the U-coin balance: listening to a paid answer on the 问股 tab offers
     *  recharging (the dialog crashed on the empty balance before the mend). */
    @Test
    public void listeningWithoutBalanceOffersRecharge() {
        // Storage permission is granted up front, so tapping an answer's audio reaches the listen
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermissionCheck.P_STORAGE);
        signIn("zhangsan", "123456");
        // Only signIn runs, with no main window, so no balance is stored; the dialog asks for 2
        // coins and offers recharging.
        TeacherPageActivity a = open("laoshi009");
        click(first(tab(a, 1)).findViewById(R.id.ll_qq_audio));
        UbExpendDialogFragment ub = dialog(a, "dg_ub_listen");
        assertEquals("本次偷听需要消耗 2 U币", text(ub.getView(), R.id.tv_ub_tip1));
        assertEquals("您的U币余额不足，请充值！", text(ub.getView(), R.id.tv_ub_tip2));
        click(ub.getView().findViewById(R.id.tv_ub_yes));
        Intent recharge = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("http://service.example/app/AppPage/recharge?uid=zhangsan", recharge.getStringExtra("path"));
    }

    /** Leaving the page while an answer's voice still loads: the late load is dropped, not played on the closed tab. */
    @Test
    public void aVoiceStillLoadingWhenThePageCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermissionCheck.P_STORAGE);
        signIn("zhangsan", "123456");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TeacherPageActivity.class).putExtra("userId", "laoshi009");
        ActivityController<TeacherPageActivity> c = Robolectric.buildActivity(TeacherPageActivity.class, i).setup();
        assertTrue(waitFor(() -> !text(c.get(), R.id.tv_tc_name).isEmpty(), 3000));
        // performClick without a pump leaves the voice load pending; the page is then destroyed,
        // and the pump lets that load come back to a closed page.
        first(tab(c.get(), 1)).findViewById(R.id.ll_qq_audio).performClick();
        c.pause().stop().destroy();
        // There is no assertion: the test passes if nothing throws while the late load is handled.
        pump(1500);
    }
}
