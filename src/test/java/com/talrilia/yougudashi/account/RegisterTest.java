/*
 * Covers the registration flow and the forgotten-password flow against the seeded server. Before
 * each test the device gets its IMEI and SMS permission. Registration goes through stepOne (phone,
 * code check, agreement) before the name and password step, and ends with an automatic sign-in.
 * The password reset proves the new password works and the old one no longer does.
 */
package com.talrilia.yougudashi.account;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.ForgetActivity;
import com.talrilia.yougudashi.activity.LoginTwoActivity;
import com.talrilia.yougudashi.activity.RegistActivity;
import com.talrilia.yougudashi.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering (RegistActivity) and resetting a forgotten password (ForgetActivity), each followed by signing in. */
public class RegisterTest extends AccountTest {

    @Before
    public void permissions() {
        // Registration and reset send SMS codes, which the screens may listen for with
        // RECEIVE_SMS.
        phone();
        grant(Manifest.permission.RECEIVE_SMS);
    }

    /** Step one of registering: phone, SMS code, agreement; returns the screen on step two. */
    private RegistActivity stepOne(String phone) {
        RegistActivity r = Robolectric.setupActivity(RegistActivity.class);
        type(r, R.id.et_regi_phone, phone);
        click(r, R.id.tv_regi_verify);
        // The picture check comes before any code is sent.
        passCheck();
        type(r, R.id.et_regi_verify, sms(phone));
        click(r, R.id.tv_regi_next);
        // Going on without the agreement checked is refused with a toast, so the second tap proves
        // the checkbox is what unblocked it.
        assertTrue(toast("请勾选注册协议"));
        click(r, R.id.cb_regi_agree);
        click(r, R.id.tv_regi_next);
        return r;
    }

    @Test
    public void registersThenSignsInWithTheNewAccount() {
        RegistActivity r = stepOne("13900000009");
        // The name field is focused, as it would be while typing, before input that must be
        // filtered.
        r.findViewById(R.id.et_regi_name).requestFocus();
        type(r, R.id.et_regi_name, "wang!wu@1#");
        // Characters other than letters and digits are dropped, so "wang!wu@1#" becomes "wangwu1".
        assertEquals("wangwu1", text(r, R.id.et_regi_name));
        type(r, R.id.et_regi_name, "wangwu");
        type(r, R.id.et_regi_pwd, "abc12345");
        click(r, R.id.tv_regi_ok);
        // After registering, the login screen is started and signs in on its own, so signedIn only
        // has to wait for it.
        LoginTwoActivity l = started(r, LoginTwoActivity.class);
        assertTrue(signedIn(l));
        assertEquals("wangwu", SPUtil.getString(app, "user_name"));
        assertEquals("13900000009", SPUtil.getString(app, "user_phone"));
        // The new account records the device IMEI set by phone().
        assertEquals(DEVICE, Store.s(Store.get().user("wangwu"), "_device"));
    }

    @Test
    public void takenNameAndTakenPhoneAreRefused() {
        RegistActivity r = stepOne("13900000009");
        type(r, R.id.et_regi_name, "lisi");
        type(r, R.id.et_regi_pwd, "abc12345");
        click(r, R.id.tv_regi_ok);
        // A taken name is refused, and the name field is emptied for another try.
        assertTrue(toast("此账号已存在！"));
        assertEquals("", text(r, R.id.et_regi_name));
        RegistActivity again = Robolectric.setupActivity(RegistActivity.class);
        type(again, R.id.et_regi_phone, "13800000001");
        click(again, R.id.tv_regi_verify);
        passCheck();
        // A phone number that is already registered is refused before any code is sent.
        assertTrue(toast("该手机号已被注册"));
        type(again, R.id.et_regi_phone, "13900000008");
        click(again, R.id.tv_regi_verify);
        passCheck();
        assertEquals(6, sms("13900000008").length());
        // Runs the 60-second resend countdown out, so the verify button accepts a new request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        type(again, R.id.et_regi_phone, "13900000007");    // a corrected number gets its own code
        click(again, R.id.tv_regi_verify);
        passCheck();
        assertEquals(6, sms("13900000007").length());
    }

    @Test
    public void forgottenPasswordIsResetThenSignsIn() {
        LoginTwoActivity l = Robolectric.setupActivity(LoginTwoActivity.class);
        click(l, R.id.tv_login_forget);
        ForgetActivity f = started(l, ForgetActivity.class);
        type(f, R.id.et_fg_phone, "13900000009");
        click(f, R.id.tv_fg_verify);
        passCheck();
        // Resetting needs a registered number, so the unregistered one is refused before any code
        // is sent.
        assertTrue(toast("该手机号尚未注册"));
        type(f, R.id.et_fg_phone, "13800000002");
        click(f, R.id.tv_fg_verify);
        passCheck();
        String code = sms("13800000002");
        type(f, R.id.et_fg_verify, wrong(code));
        click(f, R.id.tv_fg_next);
        // A wrong code keeps the screen on the verification step.
        assertTrue(toast("短信验证码错误！"));
        type(f, R.id.et_fg_verify, code);
        click(f, R.id.tv_fg_next);
        // The new-password part is shown only after the server accepts the code.
        assertTrue(waitFor(() -> f.findViewById(R.id.ll_fg_assign).getVisibility() == View.VISIBLE, 10000));
        type(f, R.id.et_fg_pwd, "newpass1");
        click(f, R.id.tv_fg_ok);
        LoginTwoActivity after = started(f, LoginTwoActivity.class);
        submit(after, "laoshi008", "654321");
        // The old password no longer works after the reset.
        assertTrue(toast("用户名或密码错误"));
        submit(after, "laoshi008", "newpass1");
        assertTrue(signedIn(after));
        assertFalse(SPUtil.getString(app, "user_name").isEmpty());
    }
}
