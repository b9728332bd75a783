package com.talrilia.yougudashi.live;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talrilia.yougudashi.AppTest;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.util.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the live area's tests: the main window after a sign-in, list rows, dialogs and the pages WebViews load. */
public abstract class LiveTest extends AppTest {

    /** Signs in (unless user is null) and opens the main window. */
    protected static MainActivity main(String user, String pwd) {
        if (user != null) signIn(user, pwd);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        pump(1500);
        return m;
    }

    /** Signs in and opens the main window, which stores the user's type, nickname, assistant's teacher and U-coins. */
    protected static void signInAs(String user, String pwd) {
        main(user, pwd);
        if (!waitFor(() -> !SPUtil.getString(RuntimeEnvironment.getApplication(), "user_nice_name").isEmpty(), 5000)) {
            throw new AssertionError("profile of " + user + " not loaded");
        }
    }

    protected static void setCoins(String user, int n) {
        Store.get().user(user).addProperty("_ucoin", String.valueOf(n));
    }

    protected static void click(View v) {
        v.performClick();
        pump(600);
    }

    /** Pulls a SwipeRefreshLayout down (calls its refresh listener). */
    protected static void refresh(View srl) {
        try {
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        pump(600);
    }

    protected static void type(View v, String s) {
        ((EditText) v).setText(s);
    }

    /** Lays out a RecyclerView (measured anew: a fixed-size one takes inserted rows without asking for layout) and returns the row view at position. */
    protected static View row(RecyclerView rv, int position) {
        rv.requestLayout();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int count(View rv) {
        return ((RecyclerView) rv).getAdapter().getItemCount();
    }

    /** Taps an item of an AdapterView (GridView, ListView). */
    protected static void tapItem(AdapterView<?> av, int position) {
        av.performItemClick(av.getAdapter().getView(position, null, av), position, position);
        pump(300);
    }

    /** Taps the cell of the emoji panel's first page whose picture name holds `name` (emotion_del_normal deletes). */
    protected static void tapFace(View panel, String name) {
        GridView faces = (GridView) ((ViewPager) panel).getChildAt(0);
        for (int i = 0; i < faces.getAdapter().getCount(); i++) {
            if (((TextView) ((ViewGroup) faces.getAdapter().getView(i, null, faces)).getChildAt(1)).getText().toString().contains(name)) tapItem(faces, i);
        }
    }

    /** Picks an emoji, types a letter after it, then taps the panel's delete cell: only the letter goes. */
    protected static void emojiStaysWhenTheLetterAfterItIsDeleted(View panel, TextView input) {
        tapFace(panel, "face/geili_thumb.png");
        String face = input.getText().toString();
        input.append("a");
        tapFace(panel, "emotion_del_normal");
        assertEquals(face, input.getText().toString());
    }

    /** The dialog fragment shown under tag by the activity or any of its fragments. */
    @SuppressWarnings("unchecked")
    protected static <T extends DialogFragment> T dialog(FragmentActivity a, String tag) {
        pump(300);
        T d = (T) find(a.getSupportFragmentManager(), tag);
        if (d == null) throw new AssertionError("no dialog " + tag);
        return d;
    }

    private static Fragment find(FragmentManager fm, String tag) {
        for (Fragment f : fm.getFragments()) {
            Fragment c = tag.equals(f.getTag()) ? f : find(f.getChildFragmentManager(), tag);
            if (c != null) return c;
        }
        return null;
    }

    /** The URL the WebView loaded last. */
    protected static String url(View web) {
        return shadowOf((WebView) web).getLastLoadedUrl();
    }

    /** The page at url, fetched from the stand-in server as the WebView would. */
    protected static String page(String url) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }
}
