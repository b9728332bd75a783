/*
 * Drives the Settings screen reached from the Mine tab: changing the password, binding or changing
 * a phone, clearing the cache, About, and logging out. Each test signs in first. settings() opens
 * a main window on its Mine tab and returns the SettingActivity that its settings row starts.
 * Sub-screens are followed through next or started, and their effects are checked in local
 * preferences, in the server's stored user and in the views.
 */
package com.talrilia.yougudashi.account;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.AboutActivity;
import com.talrilia.yougudashi.activity.BindPhoneActivity;
import com.talrilia.yougudashi.activity.LoginTwoActivity;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.activity.ModifyActivity;
import com.talrilia.yougudashi.activity.PersonDataActivity;
import com.talrilia.yougudashi.activity.SettingActivity;
import com.talrilia.yougudashi.activity.WebViewActivity;
import com.talrilia.yougudashi.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (reached from the Mine tab): password, phone, cache, about, log out. */
public class SettingsTest extends AccountTest {

    /** Settings, from the Mine tab of the main window. */
    private static SettingActivity settings(MainActivity main) {
        // mine() first clears what the main window started, so the next started screen is
        // Settings.
        mine(main).findViewById(R.id.tv_mine_setting).performClick();
        return next(main, SettingActivity.class);
    }

    private static SettingActivity settings() {
        // Starts a new main window, which then reads the current sign-in state.
        return settings(Robolectric.setupActivity(MainActivity.class));
    }

    @Test
    public void changesPasswordThenSignsInAgain() {
        signIn("zhangsan", "123456");
        SettingActivity s = settings();
        click(s, R.id.modify_setting);
        ModifyActivity m = next(s, ModifyActivity.class);
        // A wrong old password is refused before the new passwords are compared.
        type(m, R.id.et_md_oldpwd, "000000");
        type(m, R.id.et_md_newpwd, "abcdef");
        type(m, R.id.et_md_again, "abcdef");
        click(m, R.id.tv_md_sure);
        assertTrue(toast("旧密码输入不正确。请重新输入。"));
        type(m, R.id.et_md_oldpwd, "123456");
        // Only the repeated password changes, so the second toast comes from the mismatch alone.
        type(m, R.id.et_md_again, "abcdeg");
        click(m, R.id.tv_md_sure);
        assertTrue(toast("新密码两次输入不一样。请重新输入。"));
        type(m, R.id.et_md_again, "abcdef");
        click(m, R.id.tv_md_sure);
        // A successful change opens the login screen, and the new password signs in there.
        LoginTwoActivity l = started(m, LoginTwoActivity.class);
        submit(l, "zhangsan", "abcdef");
        assertTrue(signedIn(l));
    }

    @Test
    public void bindsAPhoneFromThePromptOfAUserWithout() {
        signIn("lisi", "123456");
        grant(Manifest.permission.RECEIVE_SMS);
        SettingActivity s = settings();
        // This account has no phone, so the password row asks to bind one first. The positive
        // button opens BindPhoneActivity.
        click(s, R.id.modify_setting);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BindPhoneActivity b = started(s, BindPhoneActivity.class);
        type(b, R.id.et_bp_phone, "13800000001");
        click(b, R.id.tv_bp_verify);
        passCheck();
        type(b, R.id.et_bp_verify, sms("13800000001"));
        click(b, R.id.tv_bp_ok);
        // A number already bound to another account is refused after its code is typed.
        assertTrue(toast("该手机号已被绑定，请更换手机绑定"));
        // Runs the 60-second countdown out so a code can be requested for the next number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        type(b, R.id.et_bp_phone, "13900000007");
        click(b, R.id.tv_bp_verify);
        passCheck();
        type(b, R.id.et_bp_verify, sms("13900000007"));
        type(b, R.id.et_bp_phone, "13900000008");       // the code went to another number
        click(b, R.id.tv_bp_ok);
        // The code belongs to the number it was sent to, so editing the number before submitting
        // is refused.
        assertTrue(toast("手机号码已变更，请重新获取短信验证码"));
        type(b, R.id.et_bp_phone, "13900000007");
        click(b, R.id.tv_bp_ok);
        assertTrue(waitFor(b::isFinishing, 10000));
        assertEquals("13900000007", Store.s(Store.get().user("lisi"), "Phone"));
        // Binding updates both the server's Phone field and the local has-phone flag.
        assertTrue(SPUtil.getBoolean(app, "user_has_phone", false));
    }

    @Test
    public void changingThePhoneChecksTheTypedCode() {
        signIn("zhangsan", "123456");
        grant(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonDataActivity p = Robolectric.setupActivity(PersonDataActivity.class);
        // From the profile, the phone row first asks for a code sent to the current number and
        // then for the new number.
        click(p, R.id.ll_phone_me);
        BindPhoneActivity b = next(p, BindPhoneActivity.class);
        type(b, R.id.et_bp_ag_phone, "13800000001");
        click(b, R.id.tv_bp_ag_verify);
        passCheck();
        String code = sms("13800000001");
        type(b, R.id.et_bp_ag_verify, wrong(code));
        click(b, R.id.tv_bp_next);
        assertTrue(toast("验证码错误"));
        // After a wrong code, the screen stays on the step that checks the current number.
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_bp_again).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The countdown ends with the button back on its first label, ready for a resend.
        assertEquals("获取验证码", text(b, R.id.tv_bp_ag_verify));
        click(b, R.id.tv_bp_ag_verify);
        passCheck();
        type(b, R.id.et_bp_ag_verify, sms("13800000001"));
        click(b, R.id.tv_bp_next);
        // The new-number part appears only after the current number's code is accepted.
        assertTrue(waitFor(() -> b.findViewById(R.id.ll_bp_layout).getVisibility() == View.VISIBLE, 10000));
        type(b, R.id.et_bp_phone, "13900000006");
        click(b, R.id.tv_bp_verify);
        passCheck();
        type(b, R.id.et_bp_verify, sms("13900000006"));
        click(b, R.id.tv_bp_ok);
        assertTrue(waitFor(b::isFinishing, 10000));
        // The result is handed to the profile screen, which shows the new number masked. The first
        // three and last four digits stay, so 13900000006 shows as 139****0006.
        shadowOf(p).receiveResult(b.getIntent(), shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        assertEquals("139****0006", text(p, R.id.tv_phone_me));
        assertEquals("13900000006", Store.s(Store.get().user("zhangsan"), "Phone"));
    }

    @Test
    public void showsAndClearsTheCacheAndShowsAbout() throws Exception {
        signIn("zhangsan", "123456");
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "img.cache"))) {
            // A 3072-byte file makes sure the cache is not empty before the size is read.
            out.write(new byte[3072]);
        }
        SettingActivity s = settings();
        // The size also counts the replies Volley has cached, so only its form is checked: digits,
        // two decimals, then KB.
        assertTrue(text(s, R.id.tv_clear).matches("\\d+\\.\\d\\dKB")); // with the replies Volley keeps
        click(s, R.id.clear_setting);
        // Clearing deletes the cache files and shows 0B.
        assertEquals("0B", text(s, R.id.tv_clear));
        assertFalse(new File(app.getCacheDir(), "img.cache").exists());
        click(s, R.id.about_setting);
        AboutActivity a = next(s, AboutActivity.class);
        assertEquals("v1.0", text(a, R.id.tv_about_version));
        click(a, R.id.tv_about_explain);
        // The explanation link opens WebViewActivity. The page at its "path" extra is fetched and
        // must contain the disclaimer heading.
        assertTrue(get(next(a, WebViewActivity.class).getIntent().getStringExtra("path")).contains("<h3>风险与免责说明</h3>"));
    }

    @Test
    public void logOutReturnsTheMineTabToTheGuestState() {
        signIn("zhangsan", "123456");
        MainActivity main = mine(Robolectric.setupActivity(MainActivity.class));
        // Waits for the profile from the server, so the log-out starts from a filled-in Mine tab.
        assertTrue(waitFor(() -> text(main, R.id.tv_mine_name).equals("张三"), 10000));
        SettingActivity s = settings(main);
        click(s, R.id.exit_setting);
        // Log-out asks for confirmation, and the yes button in that dialog does the work.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_yes).performClick();
        LoginTwoActivity l = next(s, LoginTwoActivity.class);
        // Settings closes and the login screen opens, with the login flag and user name cleared.
        assertTrue(s.isFinishing());
        assertFalse(SPUtil.getBoolean(app, "user_is_login", false));
        assertEquals("", SPUtil.getString(app, "user_name"));
        // Leaving the login screen starts a new main window, whose Mine tab shows the sign-in
        // label for guests.
        l.onBackPressed(); // back from the login screen: the main window anew
        assertEquals("登录 / 注册", text(mine(next(l, MainActivity.class)), R.id.tv_mine_name));
    }
}
