package com.talrilia.yougudashi.account;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrilia.yougudashi.AppTest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.LoginTwoActivity;
import com.talrilia.yougudashi.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import stubserver.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screen-driving steps shared by the account tests. */
abstract class AccountTest extends AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Taps a view, then lets what the tap posted run (ButterKnife takes clicks again only after that). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page at url as the stand-in server sends it. */
    static String get(String url) throws IOException {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Waits for a toast with this text (then forgets the toasts shown so far). */
    static boolean toast(String s) {
        boolean shown = waitFor(() -> ShadowToast.showedToast(s), 10000);
        ShadowToast.reset();
        return shown;
    }

    /** Passes RegCodeDialog's check by typing the code it shows; the host then has the SMS code sent. */
    static void passCheck() {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_rc_code)).setText(((TextView) d.findViewById(R.id.tv_rc_code)).getText());
        d.findViewById(R.id.tv_rc_ok).performClick();
    }

    /** The SMS code the server sent to phone, as the user reads it, once the screen says it was sent. */
    static String sms(String phone) {
        assertTrue(toast("验证码已发送，请稍候..."));
        List<JsonObject> sent = Store.get().where("sms", "phone", phone);
        return Store.s(sent.get(sent.size() - 1), "code");
    }

    /** A code that is not the one sent. */
    static String wrong(String code) {
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
    }

    /** The activity `from` starts next, once it has. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        return next(from, type);
    }

    static void submit(LoginTwoActivity a, String name, String pwd) {
        type(a, R.id.et_lg_name, name);
        type(a, R.id.et_lg_pwd, pwd);
        click(a, R.id.tv_login);
    }

    /** The main window on its Mine tab, with what it started so far forgotten. */
    static MainActivity mine(MainActivity main) {
        main.findViewById(R.id.tv_mine).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_mine_setting).isShown(), 10000));
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Whether the login screen signed in (it opens MainActivity). */
    static boolean signedIn(LoginTwoActivity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName().equals(MainActivity.class.getName());
    }
}
