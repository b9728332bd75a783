/*
 * Robolectric tests of start-up and the main window. They cover splash to guide to main on a first
 * launch and splash to main after that, the guide's last-page buttons, the five bottom tabs and
 * the double-back exit, and the Mine tab for guests and signed-in users. They also cover start-up
 * calls for signed-in accounts, a push notification, and tab changes asked for by other
 * activities. Tests prepare data through Store and AppTest's signIn, build activities, then let
 * work finish with pump, later or waitFor before asserting.
 */
package com.talrilia.yougudashi.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talrilia.yougudashi.AppTest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.*;
import com.talrilia.yougudashi.receive.MyJgNotifyReceiver;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Splash and guide, the main window's tabs, the Mine tab, tab switches through MyApp's handler. */
public class StartTest extends AppTest {

    /**
     * Moves the main looper's clock on by ms and runs every task that falls due, so delays posted
     * by the app's code can pass without real waiting.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private static Intent launcher() {
        // Asks the package manager for the launcher intent, so tests start at whatever activity
        // the manifest marks as launcher. The package name is written out here.
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.talrilia.yougudashi");
    }

    private static MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // pump(500) after setup lets the window's first requests be answered before a test looks
        // at it.
        pump(500);
        return a;
    }

    private static Fragment shown(MainActivity a) {
        // Returns the first visible fragment in the manager's order, or null when none is visible.
        // Tab tests compare its class, so only one tab fragment should be visible at a time.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    @Test
    public void firstStartShowsTheGuideOnceThenMain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        // AppTest's next returns the activity the splash started. On a first launch that is the
        // guide.
        GuideActivity guide = next(splash, GuideActivity.class);
        assertEquals(5, ((ViewGroup) guide.findViewById(R.id.llg_point)).getChildCount());
        // There are five page dots, and the button row stays hidden until the last page.
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.ll_guide_bt).getVisibility());
        guide.findViewById(R.id.iv_guide_jump).performClick();
        // The jump button moves to index 4, the last of five pages. That shows the button row and
        // hides the jump button itself.
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.vp_guide)).getCurrentItem());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ll_guide_bt).getVisibility());
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.iv_guide_jump).getVisibility());
        guide.findViewById(R.id.tv_guide_see).performClick();
        assertTrue(guide.isFinishing());
        next(guide, MainActivity.class);

        // A second launch in the same test must go straight to main, so the first run has to have
        // recorded the guide as seen. later(300) lets the splash's delay pass.
        splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        later(300);
        next(splash, MainActivity.class);
    }

    @Test
    public void guideLastPageOffersLoginAndRegister() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(4);
        guide.findViewById(R.id.tv_guide_login).performClick();
        next(guide, LoginTwoActivity.class);
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // This guide reaches the last page through the jump button, not setCurrentItem, before the
        // register button is checked.
        guide.findViewById(R.id.iv_guide_jump).performClick();
        guide.findViewById(R.id.tv_guide_regist).performClick();
        assertEquals(RegistActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabShowsItsFragmentAndBackTwiceLeaves() {
        MainActivity a = main();
        // tabs and types are parallel arrays. The loop walks them from last to first, so every
        // click changes the tab, since Home is already shown.
        int[] tabs = {R.id.tv_home, R.id.tv_quote, R.id.tv_play, R.id.tv_youba, R.id.tv_mine};
        Class<?>[] types = {HomeFragment.class, QuoteFragment.class, LiveVideoFragment.class, QuesFragment.class, MineFragment.class};
        assertTrue(shown(a) instanceof HomeFragment);
        for (int i = tabs.length - 1; i >= 0; i--) {
            a.findViewById(tabs[i]).performClick();
            pump(300);
            assertEquals(types[i], shown(a).getClass());
            assertTrue(a.findViewById(tabs[i]).isSelected());
        }
        // The first back press only shows a toast and keeps the activity. The second, made with no
        // looper time in between, finishes it.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void mineTabShowsGuestPromptOrTheSignedInUser() {
        MainActivity guest = main();
        guest.findViewById(R.id.tv_mine).performClick();
        pump(300);
        assertEquals("登录 / 注册", text(guest, R.id.tv_mine_name));
        // For a guest, the user row leads to the login screen.
        guest.findViewById(R.id.ll_mine_user).performClick();
        next(guest, LoginTwoActivity.class);

        signIn("zhangsan", "123456");
        // The _ucoin value set on the stored user is what ub_count should hold once main()
        // refreshes the user, and what the Mine tab shows.
        Store.get().find("users", "UserID", "zhangsan").addProperty("_ucoin", "30");
        MainActivity a = main();
        // The test waits on the stored preference first, then on the tab's text, because both are
        // filled after server replies.
        assertTrue(waitFor(() -> SPUtil.getString(a, "ub_count").equals("30"), 5000));
        a.findViewById(R.id.tv_mine).performClick();
        assertTrue(waitFor(() -> text(a, R.id.tv_mine_ub).equals("U币：30") && text(a, R.id.tv_mine_name).equals("张三"), 5000));
        assertEquals("价值投资，长期持有", text(a, R.id.tv_mine_sign));
        assertEquals("http://images.example:8080/img/u_zhangsan.png", SPUtil.getString(a, "user_portrait_url"));
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i]. Earlier
        // starts are cleared first, so each read sees only the click just made.
        int[] rows = {R.id.tv_mine_setting, R.id.tv_mine_collect, R.id.tv_mine_follow, R.id.tv_mine_order, R.id.tv_mine_access,
                R.id.tv_mine_near, R.id.tv_mine_post, R.id.tv_mine_tele, R.id.tv_mine_regist};
        Class<?>[] screens = {SettingActivity.class, CollectActivity.class, FollowActivity.class, OrderListActivity.class,
                AccessCoreShopActivity.class, NearMyActivity.class, YoubaMyActivity.class, TeleMyActivity.class, RegistrationActivity.class};
        shadowOf(a).clearNextStartedActivities();
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // The money row is hidden for this user.
        assertEquals(View.GONE, a.findViewById(R.id.tv_mine_money).getVisibility());
    }

    @Test
    public void signedInStartRefreshesTheUserShowsTheirPopupAndSetsPushTags() {
        signIn("zhangsan", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermissionCheck.P_STORAGE);
        MainActivity a = main();
        // A signed-in start adds a dialog fragment tagged dg_main_active after a server reply, so
        // the test polls for it.
        assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("dg_main_active") != null, 5000));
        assertTrue(waitFor(() -> SPUtil.getString(a, "user_nice_name").equals("张三"), 5000));
        // discuss_count and the push alias and tags come from the same start-up. JPushInterface
        // exposes alias and tags as fields the test reads directly.
        assertEquals(3, SPUtil.getInt(a, "discuss_count"));
        assertEquals("zhangsan", JPushInterface.alias);
        assertTrue(JPushInterface.tags.contains("laoshi009"));
    }

    @Test
    public void signedInStartAsksToBindAMissingPhoneAndForcedLogoutSignsOut() {
        signIn("lisi", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermissionCheck.P_STORAGE);
        MainActivity a = main();
        // This user has no phone on record, so start-up shows an alert asking to bind one.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        assertEquals("您还没有绑定手机号，请先绑定手机号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A different _device on the stored user makes the next start-up sign out: the login flag
        // is cleared, the user name is emptied and the login screen is started.
        Store.get().find("users", "UserID", "lisi").addProperty("_device", "phoneB"); // signed in on another phone since
        MainActivity b = main();
        // The default of true means the wait only passes once false is actually stored.
        assertTrue(waitFor(() -> !SPUtil.getBoolean(b, "user_is_login", true), 5000));
        assertEquals("", SPUtil.getString(b, "user_name"));
        next(b, LoginTwoActivity.class);
    }

    @Test
    public void aPushMakesHomeAndMessageCentreReloadTheirCounts() {
        signIn("zhangsan", "123456");
        MainActivity a = main();
        // The push carries typeid 1 in its JSON extras. The receiver sets msg_push_state at once,
        // with no looper time needed.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"typeid\":\"1\"}");
        new MyJgNotifyReceiver().onReceive(a, push);
        assertTrue(SPUtil.getBoolean(a, "msg_push_state", false));
        // After 1100 ms of looper time the home screen has reloaded and cleared home_push_state. A
        // default of true makes a missing key fail.
        later(1100);
        assertFalse(SPUtil.getBoolean(a, "home_push_state", true));
    }

    @Test
    public void otherScreensSwitchTabsThroughTheAppHandler() throws Exception {
        signIn("zhangsan", "123456");
        // With no questions from this user, the about-me page offers its "more" link.
        Store.get().table("questions").removeAll(Store.get().where("questions", "QueUserID", "zhangsan")); // has asked nothing yet
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        pump(500);
        // "about me" without questions offers the Ques pages (message 10, page 1), retried until Main is back
        AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        // Pausing main keeps the tab request from AboutMe from taking effect. shown(a) stays Home
        // until c.resume().
        c.pause();
        // The first page's fragment is taken from the pager adapter to reach its "more" view.
        View more = ((FragmentPagerAdapter) ((ViewPager) about.findViewById(R.id.vp_ab)).getAdapter()).getItem(0).getView().findViewById(R.id.tv_frm_more);
        assertTrue(waitFor(() -> more.getVisibility() == View.VISIBLE, 5000));
        more.performClick();
        later(500);
        assertTrue(shown(a) instanceof HomeFragment);
        // The click also starts MainActivity to bring it to the front.
        assertEquals(MainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        c.resume();
        later(500);
        assertTrue(shown(a) instanceof QuesFragment);
        // After resume the Ques tab is shown with its inner pager on page 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_tp)).getCurrentItem());

        // a web page's toActivity() closes it and shows the Ques tab a second later (message 6)
        a.findViewById(R.id.tv_home).performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(a, WebViewActivity.class)
                .putExtra("target", "活动").putExtra("path", "http://web.example/act/live.html")).setup().get();
        // Fetches the JavaScript bridge the page registered as htmlJs from the shadow WebView. The
        // test then calls toActivity by reflection, as a page script would; setAccessible lets
        // that call go through whatever the bridge class's access.
        Object js = shadowOf((WebView) ReflectionHelpers.getField(web, "webView")).getJavascriptInterface("htmlJs");
        Method toActivity = js.getClass().getMethod("toActivity");
        toActivity.setAccessible(true);
        toActivity.invoke(js);
        later(100);
        // The web screen finishes within 100 ms, but the tab stays Home until another second has
        // passed.
        assertTrue(web.isFinishing());
        assertTrue(shown(a) instanceof HomeFragment);
        later(1000);
        assertTrue(shown(a) instanceof QuesFragment);
    }
}
