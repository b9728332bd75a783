/*
 * Signs in before each test and grants storage and camera access, then edits the profile through
 * PersonDataActivity. Sub-screens finish with a result that back() hands to the profile screen.
 * Camera and crop results are simulated by writing JPEG files where the intents point. A content
 * provider registered under the media store authority answers the framework's scan call. The last
 * test holds the store's lock so the server answers the portrait download only once the screen
 * exists, and then checks that only the main thread puts the picture on the view.
 */
package com.talrilia.yougudashi.account;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.activity.NiceNameSetActivity;
import com.talrilia.yougudashi.activity.PersonDataActivity;
import com.talrilia.yougudashi.activity.PersonIntroActivity;
import com.talrilia.yougudashi.activity.SettingActivity;
import com.talrilia.yougudashi.util.PortraitUtil;
import com.talrilia.yougudashi.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile (Settings → PersonDataActivity): nickname, signature, portrait. */
public class ProfileTest extends AccountTest {

    @Before
    public void signInWithStorage() {
        // The profile screens need a signed-in account.
        signIn("zhangsan", "123456");
        // These permissions are granted up front so the camera and gallery steps skip their
        // permission prompts.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Hands a finished sub-screen's result back to the screen that started it. */
    private static void back(Activity to, Activity from) {
        // The result is set when the sub-screen finishes, so waiting for finishing comes first.
        assertTrue(waitFor(from::isFinishing, 10000));
        // The sub-screen's own starting intent lets Robolectric find the request code under which
        // `to` started it, so `to` gets its result for that request.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The device's media store, which the framework asks to scan a camera's file:// output; it answers with the file's Uri. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            // The path argument is returned as a file Uri under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets the provider count as created. The query and change methods
            // below answer null or 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static int width(ImageView v) {
        // A drawable that is not a BitmapDrawable throws here. Inside waitFor, such an exception
        // counts as "not yet".
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth();
    }

    /** A picture as a camera or the crop screen writes it. */
    private static File picture(Uri uri, int size) throws Exception {
        File f = new File(uri.getPath());
        // Writes an all-black JPEG that is size pixels square to the path the intent asked for,
        // standing in for what the camera or cropper would write.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    @Test
    public void nicknameAndSignatureShowAfterReopening() {
        PersonDataActivity p = Robolectric.setupActivity(PersonDataActivity.class);
        assertEquals("zhangsan", text(p, R.id.tv_user_name));
        click(p, R.id.ll_nice_name);
        NiceNameSetActivity n = next(p, NiceNameSetActivity.class);
        // Seven characters break the rule that a nickname has at most six, so the save is refused
        // with a toast.
        type(n, R.id.et_nice_name, "一二三四五六七");
        click(n, R.id.tv_nice_ok);
        assertTrue(toast("昵称长度不能超过六位"));
        type(n, R.id.et_nice_name, "老张");
        click(n, R.id.tv_nice_ok);
        // The nickname row updates only after the sub-screen's result reaches the profile screen.
        back(p, n);
        assertEquals("老张", text(p, R.id.tv_nice_name));
        click(p, R.id.ll_introduce_me);
        PersonIntroActivity i = next(p, PersonIntroActivity.class);
        type(i, R.id.ed_induce, "长线持有，不追涨杀跌");
        click(i, R.id.okay_induce);
        back(p, i);
        // A fresh screen shows both values, so they were stored, not only set on the first
        // screen's views.
        PersonDataActivity again = Robolectric.setupActivity(PersonDataActivity.class);
        assertEquals("老张", text(again, R.id.tv_nice_name));
        assertEquals("长线持有，不追涨杀跌", text(again, R.id.tv_introduce_me));
        assertEquals("老张", Store.s(Store.get().user("zhangsan"), "TrueName"));
        assertEquals("长线持有，不追涨杀跌", Store.s(Store.get().user("zhangsan"), "UserDesc"));
    }

    @Test
    public void portraitFromCameraIsCroppedAndUploadedAsMultipart() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        PersonDataActivity p = Robolectric.setupActivity(PersonDataActivity.class);
        click(p, R.id.ll_head_me);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        // Choosing the camera starts an image capture whose EXTRA_OUTPUT names the file the test
        // writes.
        Intent camera = shadowOf(p).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(shot, 600);
        // The camera result carries no data, so the screen must read the file it asked for and
        // hand that Uri to the crop step.
        shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(p).getNextStartedActivity();
        assertEquals(shot, crop.getData());
        // The crop intent names its output file in the "output" extra. The cropped picture there
        // is smaller than the shot.
        File cropped = picture((Uri) crop.getParcelableExtra("output"), 300);
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(toast("上传成功！"));
        String url = Store.s(Store.get().user("zhangsan"), "UserImage");
        assertTrue(url.contains("/upload/portrait/zhangsan_"));
        // The server keys uploaded files by the URL's tail from "/upload", lowercased. The stored
        // bytes must equal the cropped file exactly.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), Store.get().files.get(url.substring(url.indexOf("/upload")).toLowerCase()));

        click(p, R.id.ll_head_me);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        Intent gallery = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.fromFile(new File(p.getCacheDir(), "picked.jpg"));
        // A picked gallery image goes straight to cropping with its Uri as the data. The file
        // itself is never read here.
        shadowOf(p).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(p).getNextStartedActivity().getData());
    }

    @Test
    public void portraitFromTheServerShowsOnTheProfile() throws Exception {
        MainActivity host = mine(Robolectric.setupActivity(MainActivity.class));
        // The main window shows the nickname only after it has the profile from the server.
        assertTrue(waitFor(() -> text(host, R.id.tv_mine_name).equals("张三"), 10000));
        host.findViewById(R.id.tv_mine_setting).performClick();
        SettingActivity s = next(host, SettingActivity.class);
        PersonDataActivity p;
        synchronized (Store.get()) { // the server answers the portrait download once the screen is up
            click(s, R.id.data_setting);
            p = next(s, PersonDataActivity.class);
        }
        ImageView portrait = (ImageView) p.findViewById(R.id.iv_headphoto);
        // This is the file the screen downloads the portrait into.
        File local = new File(Utils.getFileFolder(p, "picture") + PortraitUtil.getPictureName(p));
        // Waits up to 500 × 20 ms = 10 s for the download thread to write a non-empty file.
        for (int i = 0; i < 500 && local.length() == 0; i++) Thread.sleep(20);
        // Plain sleeps do not run the main looper. So anything the thread posted is still queued
        // when the next line checks the view.
        Thread.sleep(300);
        assertNotEquals(16, width(portrait)); // the download thread does not touch the view...
        assertTrue(waitFor(() -> width(portrait) == 16, 10000)); // ...the main thread shows the picture
    }
}
