/*
 * Drives the app's update check against Store under Robolectric. Each test first gets both storage
 * permissions, then starts SettingActivity or MainActivity and polls with waitFor until the
 * asynchronous check has set a label, toast or dialog. The download test arranges the package
 * manager so the installed app and the downloaded archive carry the same signature, and so an
 * installer activity resolves the install intent; the flow can then run through to the install
 * request and the process kill. The other tests cover the same-version start, which keeps the main
 * window's own pop-up, and a storage request answered with no results.
 */
package com.talrilia.yougudashi.account;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.activity.SettingActivity;
import com.talrilia.yougudashi.util.MyPermissionCheck;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check (UpdateChecker, run by MainActivity at start and from Settings) against the server's update JSON. */
public class UpdateTest extends AccountTest {

    /**
     * Runs before every test, so each one starts with read and write storage access already
     * granted.
     */
    @Before
    public void storage() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndInstallRequested() {
        // Store now offers version 2 named "1.1", which is what the settings row is expected to
        // show as "v1.1" below.
        Store.get().offerUpdate(2, "1.1");
        // the device: this app's signature, the package installer, and what its package parser reads in the download
        PackageManager pm = app.getPackageManager();
        // The same Signature array goes on the installed package and on the parsed archive, so any
        // signature comparison between the two matches.
        Signature[] signed = {new Signature("0a0b0c")};
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = signed;
        // The download target in the app's files directory; the archive info and the install
        // intent below are keyed to this exact path, so a renamed file would match neither.
        File apk = new File(app.getFilesDir(), "app-release.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signed;
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // Registers an activity for ACTION_VIEW on the apk's file URI with the package-archive
        // MIME type; without it nothing would resolve the install intent.
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "com.android.packageinstaller";
        installer.activityInfo.name = "InstallStart";
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive"), installer);

        SettingActivity s = Robolectric.setupActivity(SettingActivity.class);
        // The check runs off the main thread, so the row text is polled for up to 10 s.
        assertTrue(waitFor(() -> text(s, R.id.tv_update).equals("有新版本：v1.1"), 10000));
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_new_tag).getVisibility());
        click(s, R.id.update_setting);
        // Waits until the latest dialog is the update dialog, which is the one holding the
        // description view.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_desc) != null, 10000));
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1. 修复已知问题\n2. 优化行情刷新", text(update.findViewById(android.R.id.content), R.id.tv_update_desc));
        // Accepting the update is followed by an alert whose positive button confirms the
        // download; the trailing note says it is the off-wifi prompt.
        update.findViewById(R.id.tv_update_yes).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // not on wifi
        View bar = update.findViewById(R.id.progress_lo);
        // The expected byte count is the length of the file Store serves; "progress" and "max" are
        // read by reflection because they are private fields of the bar, and both must equal that
        // size once the download is done.
        int size = Store.get().files.get("/appdown/app-release.apk").length;
        assertTrue(waitFor(() -> ReflectionHelpers.<Integer>getField(bar, "progress") == size, 10000));
        assertEquals(size, (int) ReflectionHelpers.<Integer>getField(bar, "max"));
        assertEquals(View.VISIBLE, update.findViewById(R.id.fl_lo).getVisibility());
        assertEquals(size, apk.length());
        // Advances the main looper by 2 s so that the delayed install step runs, after which the
        // next started activity is the ACTION_VIEW install intent for the apk and the process has
        // been killed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent install = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void startGoesOnWithTheSameVersionAndOffersANewerOne() {
        // Signed in and still on the current version, the start shows the main window's own
        // pop-up, "dg_main_active", and the latest dialog has no update description.
        signIn("zhangsan", "123456");
        MainActivity same = Robolectric.setupActivity(MainActivity.class);
        assertTrue(waitFor(() -> same.getSupportFragmentManager().findFragmentByTag("dg_main_active") != null, 10000)); // its pop-up
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_desc));
        SettingActivity s = Robolectric.setupActivity(SettingActivity.class);
        // The click is repeated inside the poll because a tap made before the check has finished
        // may not yet produce the "already up to date" toast.
        assertTrue(waitFor(() -> {
            click(s, R.id.update_setting);
            return ShadowToast.showedToast("当前已是最新版本");
        }, 10000));
        assertEquals("当前已是最新版本v1.0", text(s, R.id.tv_update));
        assertEquals(View.GONE, s.findViewById(R.id.tv_new_tag).getVisibility());

        // With a newer version offered, a fresh start shows the update dialog instead, and after
        // 500 ms the main pop-up fragment is still absent.
        Store.get().offerUpdate(2, "1.1");
        MainActivity newer = Robolectric.setupActivity(MainActivity.class);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_desc) != null, 10000));
        assertEquals("1. 修复已知问题\n2. 优化行情刷新", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tv_update_desc));
        pump(500);
        assertNull(newer.getSupportFragmentManager().findFragmentByTag("dg_main_active"));
    }

    @Test
    public void cancelledStorageRequestAsksAgain() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // A cancelled request answers with no results: the app asks again.
        a.onRequestPermissionsResult(MyPermissionCheck.T_ACCESS, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[0]);
        // An empty grant-results array for the storage request leads to a dialog whose message
        // starts with the permission prompt text.
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), android.R.id.message).startsWith("此操作需要打开"));
    }
}
