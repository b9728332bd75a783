package com.talrilia.yougudashi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.talrilia.yougudashi.activity.LoginTwoActivity;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.VolleyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Routes;
import stubserver.Store;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Base of the screen tests: the stand-in server runs with fresh seed data, and replies are delivered to the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() {
        StubServer.start();
        Store.get().reset();
        // VolleyUtil's queue outlives a test; a reply it could not deliver before the looper was reset would hold
        // back every later request for the same URL, so each test starts with a new queue.
        RequestQueue q = ReflectionHelpers.getStaticField(VolleyUtil.class, "queue");
        if (q != null) q.stop();
        ReflectionHelpers.setStaticField(VolleyUtil.class, "queue", null);
    }

    /** Lets the main looper run what the test's last taps posted (ButterKnife re-enables all clicks that way). */
    @After
    public void settle() {
        pump(100);
    }

    /** Lets background replies (Volley, OkHttp, threads) reach the main looper for about ms milliseconds. */
    protected static void pump(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    /** Pumps the main looper until the condition holds (or the time is up); returns whether it held. */
    protected static boolean waitFor(Callable<Boolean> condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            try {
                if (Boolean.TRUE.equals(condition.call())) return true;
            } catch (Exception ignored) {
            }
            if (System.currentTimeMillis() > end) return false;
            pump(50);
        }
    }

    /** Makes path answer an HTML error page with status 200 (restore its area's routes after); counts the requests. */
    protected static AtomicInteger errorPage(String path) {
        AtomicInteger hits = new AtomicInteger();
        Routes.add(r -> {
            hits.incrementAndGet();
            return Routes.html("<html><body>502 Bad Gateway</body></html>");
        }, path);
        return hits;
    }

    /** The device's IMEI (sent as pid / UUID) once the phone permission is granted. */
    protected static final String DEVICE = "860000000000001";

    /** Grants the phone permissions the sign-in screens ask for, and gives the device its IMEI. */
    protected static void phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
    }

    /** Signs in through LoginTwoActivity's own automatic sign-in (name and password extras, as after registering),
     *  done when it opens MainActivity (also when another user was signed in); that start is not kept. */
    protected static void signIn(String name, String pwd) {
        phone();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginTwoActivity.class)
                .putExtra("name", name).putExtra("pwd", pwd);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(LoginTwoActivity.class, intent).setup();
        if (!waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && SPUtil.getBoolean(RuntimeEnvironment.getApplication(), "user_is_login", false), 10000)) {
            throw new AssertionError("sign-in of " + name + " did not complete");
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Signs in, then starts the main window the sign-in opens and waits until it has stored the user's profile
     *  (ReLoginOn, GetUserInfo); forgets the screens started so far. */
    protected static MainActivity signInToMain(String name, String pwd) {
        signIn(name, pwd);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        String portrait = Store.s(Store.get().user(name), "UserImage");
        if (!waitFor(() -> portrait.equals(SPUtil.getString(a, "user_portrait_url")), 15000)) {
            throw new AssertionError("the main window stored no profile of " + name);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return a;
    }

    /** Taps the main window's 问股 tab, then the tab titled title on its page; returns that page's view. */
    protected static View quesPage(MainActivity main, String title) {
        main.findViewById(R.id.tv_youba).performClick();
        pump(300);
        TabLayout tabs = main.findViewById(R.id.tab_tp);
        int i = 0;
        while (!title.equals(String.valueOf(tabs.getTabAt(i).getText()))) i++;
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
        pump(300);
        ViewPager vp = main.findViewById(R.id.vp_tp);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity the given one started last, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
