/*
 * Drives LoginTwoActivity against the seeded server accounts. It checks that name and password,
 * and phone and SMS code, each sign in and store the login flags, and that wrong input shows the
 * right toast and leaves the user signed out. It also covers QQ sign-in, which creates an account
 * only on first use, and a refused QQ sign-in, which closes its progress fragment.
 */
package com.talrilia.yougudashi.account;

import android.os.Looper;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.LoginTwoActivity;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in through LoginTwoActivity: name and password, phone and SMS code, QQ. */
public class LoginTest extends AccountTest {

    @Test
    public void signsInWithNameAndPasswordFromTheLoginSnackbar() {
        phone();
        MainActivity host = mine(Robolectric.setupActivity(MainActivity.class));
        host.findViewById(R.id.tv_mine_collect).performClick(); // a guest's "my" row asks to sign in
        // Runs what the tap posted, so the sign-in snackbar exists before its action is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.snackbar_action).performClick();
        LoginTwoActivity a = next(host, LoginTwoActivity.class);
        submit(a, "zhangsan", "123456");
        assertTrue(signedIn(a));
        assertEquals("zhangsan", SPUtil.getString(app, "user_name"));
        assertTrue(SPUtil.getBoolean(app, "user_is_login", false));
        // The seeded account has a phone, so the sign-in marks the user as having one.
        assertTrue(SPUtil.getBoolean(app, "user_has_phone", false));
        assertEquals(DEVICE, Store.s(Store.get().user("zhangsan"), "_device"));
    }

    @Test
    public void wrongPasswordAndUnknownUserShowTheirTexts() {
        phone();
        LoginTwoActivity a = Robolectric.setupActivity(LoginTwoActivity.class);
        // Each submission is answered by its own toast, and neither sets the login flag.
        submit(a, "zhangsan", "654321");
        assertTrue(toast("用户名或密码错误"));
        submit(a, "nobody", "123456");
        assertTrue(toast("用户名不存在"));
        assertFalse(SPUtil.getBoolean(app, "user_is_login", false));
    }

    @Test
    public void signsInWithPhoneAndSmsCodeAfterTheCheck() {
        phone();
        LoginTwoActivity a = Robolectric.setupActivity(LoginTwoActivity.class);
        // Switches the screen to the phone-and-code form.
        click(a, R.id.rb_ne_two);
        type(a, R.id.et_lg_page_phone, "13800000001");
        click(a, R.id.tv_lg_page_verify);
        passCheck();
        // The code is read from the server's record of sent messages, as the user would read it
        // from the SMS.
        String code = sms("13800000001");
        assertEquals("60s后再获取", text(a, R.id.tv_lg_page_verify));
        // wrong() adds one modulo a million and pads to six digits. For example, a sent code of
        // 999999 gives 000000.
        type(a, R.id.et_lg_page_verify, wrong(code));
        click(a, R.id.tv_login);
        assertTrue(toast("验证码不正确"));
        type(a, R.id.et_lg_page_verify, code);
        click(a, R.id.tv_login);
        assertTrue(signedIn(a));
        assertEquals("zhangsan", SPUtil.getString(app, "user_name"));
        // Advancing the looper clock 60 seconds runs the resend countdown out, so the button shows
        // its first label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(a, R.id.tv_lg_page_verify));
    }

    @Test
    public void qqSignInCreatesTheAccountOnceThenFindsIt() {
        phone();
        // The user count before both sign-ins is kept, so the check at the end can show that
        // exactly one account was added.
        int users = Store.get().table("users").size();
        String first = null;
        for (int i = 0; i < 2; i++) {
            LoginTwoActivity a = Robolectric.setupActivity(LoginTwoActivity.class);
            click(a, R.id.iv_log_qq);
            assertTrue(signedIn(a));
            // Only the first run's name is kept; the second sign-in must land on the same account.
            if (first == null) first = SPUtil.getString(app, "user_name");
        }
        assertTrue(first.startsWith("qq"));
        assertEquals(first, SPUtil.getString(app, "user_name"));
        assertEquals(users + 1, Store.get().table("users").size());
        assertEquals(Store.s(Store.get().user(first), "TrueName"), SPUtil.getString(app, "user_nice_name"));
    }

    @Test
    public void refusedQqSignInClosesTheSpinner() {
        phone();
        // A revoked app secret makes the server reject the QQ credentials.
        Store.get().settings.getAsJsonObject("app").addProperty("secret", "revoked");
        LoginTwoActivity a = Robolectric.setupActivity(LoginTwoActivity.class);
        click(a, R.id.iv_log_qq);
        assertTrue(toast("认证信息错误"));
        // The progress fragment tagged bdf_login must be removed even though the sign-in failed.
        assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("bdf_login") == null, 3000));
        assertFalse(SPUtil.getBoolean(app, "user_is_login", false));
    }
}
