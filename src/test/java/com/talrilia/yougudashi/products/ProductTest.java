package com.talrilia.yougudashi.products;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talrilia.yougudashi.AppTest;
import com.talrilia.yougudashi.activity.MainActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the products tests: pages as the server serves them, the pages' JS bridge, and a server that is down. */
abstract class ProductTest extends AppTest {
    /** How long a reply may take on a busy machine. */
    static final long T = 20000;

    static android.content.Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** ButterKnife ignores a click until the looper has run after the previous one; a test that ended does not. */
    @Before
    public void clicksEnabled() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** A tap, and the looper run after it. */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in (teachers' password 654321, others' 123456) and forgets the screens the sign-in started. */
    static void login(String user) {
        signIn(user, user.startsWith("laoshi") ? "654321" : "123456");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** Signs in through the main window, which stores the user's profile (nickname, user type, U-coins). */
    static MainActivity enter(String user) {
        return signInToMain(user, user.startsWith("laoshi") ? "654321" : "123456");
    }

    /** The page at url, as the WebView would load it. */
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The list laid out (1080 px wide, as tall as it needs), so that its rows exist. */
    static RecyclerView laid(View v) {
        RecyclerView rv = (RecyclerView) v;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    static WebView web(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    static String loaded(View root) {
        return shadowOf(web(root)).getLastLoadedUrl();
    }

    /** Calls window.htmlJs.method(args) as the page's script would. */
    static void js(View root, String method, Object... args) throws Exception {
        Object bridge = shadowOf(web(root)).getJavascriptInterface("htmlJs");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                pump(100);
                return;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /** A pull on the list: its refresh listener runs. */
    static void pull(View srl) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
    }

    /** Runs body while the stand-in server on port 80 (index 0) or 8080 (index 1) answers nothing but 404. */
    static void offline(int index, Runnable body) {
        Object[] g = (Object[]) System.getProperties().get("stubserver.servers");
        HttpServer s = (HttpServer) g[index];
        s.removeContext("/");
        try {
            body.run();
        } finally {
            s.createContext("/", (HttpHandler) g[2]);
        }
    }
}
