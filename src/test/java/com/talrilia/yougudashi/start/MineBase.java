package com.talrilia.yougudashi.start;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrilia.yougudashi.AppTest;
import com.talrilia.yougudashi.activity.MainActivity;

import java.time.Duration;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the message-centre and Mine-tab tests: rows put into the stand-in server's tables, list rows on screen. */
abstract class MineBase extends AppTest {
    /** Later than every read mark the server sets now, so the row counts as new. */
    static final String NEW = "2099-01-01 09:00:00";
    /** How long to wait for the stand-in server's answers to show (ms). */
    static final long T = 15000;

    /** Adds a row (field, value, ...; values as text) to a table of the stand-in server. */
    static JsonObject put(String table, Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        return Store.get().add(table, o);
    }

    /** Signs in and starts the main window, which stores the user's profile (user_type among it); then forgets the screens started so far. */
    static MainActivity login(String name, String pwd) {
        return signInToMain(name, pwd);
    }

    /** Runs the main looper's delayed messages for ms (its clock stands still otherwise). */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The row view at adapter position pos, once it is bound. */
    static View row(RecyclerView rv, int pos) {
        if (!waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos, T)) throw new AssertionError("no row " + pos);
        rv.scrollToPosition(pos);
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null, T);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Whether a bound row (the footer aside) shows text in its view id. */
    static boolean shows(RecyclerView rv, int id, String text) {
        for (int i = 0; i < count(rv) - 1; i++) if (text(row(rv, i), id).contains(text)) return true;
        return false;
    }

    /** The bound row whose view id shows text, once the list has it. */
    static View rowShowing(RecyclerView rv, int id, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < count(rv); i++) {
                View r = row(rv, i), t = r.findViewById(id);
                if (t instanceof TextView && ((TextView) t).getText().toString().equals(text)) return (found[0] = r) != null;
            }
            return false;
        }, T);
        if (found[0] == null) throw new AssertionError("no row shows " + text);
        return found[0];
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }
}
