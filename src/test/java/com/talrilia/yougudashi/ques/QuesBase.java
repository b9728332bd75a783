package com.talrilia.yougudashi.ques;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.audio.MyMediaManager;
import com.talrilia.yougudashi.AppTest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Q&A and notes tests. */
abstract class QuesBase extends AppTest {
    /** A short silent AMR file. */
    static final byte[] AMR = {'#', '!', 'A', 'M', 'R', '\n', 0x7C, 0x7C, 0x7C};

    /** Library and app state kept in statics from an earlier test of this sandbox: ButterKnife's click debounce, the one media player. */
    @Before
    public void freshStatics() throws Exception {
        Field f = DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true);
        MyMediaManager.release();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in and starts the main window (which stores the user's profile), the user granting storage, audio and camera. */
    static MainActivity enter(String name, String pwd) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        return signInToMain(name, pwd);
    }

    /** Runs the main looper's delayed messages for ms (the looper clock stands still otherwise). */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The row view at adapter position pos, once it is bound. */
    static View row(RecyclerView rv, int pos) {
        if (rv.findViewHolderForAdapterPosition(pos) == null) rv.scrollToPosition(pos);
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null, 5000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The fragment tagged tag anywhere under fm (child managers included), or null. */
    static Fragment find(FragmentManager fm, String tag) {
        for (Fragment f : fm.getFragments()) {
            Fragment r = tag.equals(f.getTag()) ? f : f.isAdded() ? find(f.getChildFragmentManager(), tag) : null;
            if (r != null) return r;
        }
        return null;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }
}
