/*
 * Drives the text-live feature end to end under Robolectric against the stub server. It covers the
 * main screen's room list, one room's posts, comment and private-chat tabs, the room's popup menu,
 * and the teacher's reply and photo-post flow. Each room test signs in first and then opens the
 * room through room(), which returns only after the title is shown. menu() taps the menu icon
 * again on every call, so each label is read from a newly opened popup. Assertions check the views
 * and also the stub server's Store or its served pages, so a screen that skips a request is still
 * caught.
 */
package com.talrilia.yougudashi.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.AwardRankActivity;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.activity.TcTeleAddActivity;
import com.talrilia.yougudashi.activity.TeacherPageActivity;
import com.talrilia.yougudashi.activity.TeacherTeleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import stubserver.LiveRoutes;
import stubserver.Routes;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text-live rooms: the Ques tab's 直播 page and a room with its three tabs, menu and the teacher's own posting. */
public class TeleRoomTest extends LiveTest {

    /** Room 7 of laoshi008, opened as the room list opens it. */
    private static TeacherTeleActivity room() {
        // The extras follow what the room list passes. themId "7" reappears as ThemeID=7 in the
        // posts URL, and isLive is passed as an int 0.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TeacherTeleActivity.class).putExtra("teacherName", "王明远")
                .putExtra("teacherId", "laoshi008").putExtra("title", "午后震荡如何应对").putExtra("themId", "7").putExtra("isLive", 0);
        TeacherTeleActivity a = Robolectric.buildActivity(TeacherTeleActivity.class, i).setup().get();
        // The title is the teacherName extra plus a fixed suffix, so seeing it means the room's
        // first load has finished; the extra pump lets the remaining requests settle before a test
        // looks at the tabs.
        assertTrue(waitFor(() -> "王明远直播间".equals(text(a, R.id.tv_tt_title)), 3000));
        pump(500);
        return a;
    }

    private static View menu(TeacherTeleActivity a, int item) {
        click(a.findViewById(R.id.iv_tt_menu));
        // Takes the newest popup after the tap, so a label read after a like or unfollow comes
        // from a freshly opened menu and not from an earlier one.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView().findViewById(item);
    }

    /** The device's media scanner, which hands a camera's file:// output back as it is. */
    public static class MediaScanner extends android.content.ContentProvider {
        /**
         * Any call() reads arg as a file path and answers with a Bundle whose EXTRA_STREAM is a
         * file Uri for that same path.
         */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle b = new android.os.Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(arg)));
            return b;
        }

        /**
         * onCreate returns true so the provider can be set up; the remaining overrides return null
         * or 0.
         */
        public boolean onCreate() { return true; }
        public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, android.content.ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void roomListShowsBannersAndLoadsTheNextPage() {
        MainActivity m = main("zhangsan", "123456");
        Routes.add(r -> null, "/cctv/LiterLive/GetLiterLive"); // the first list request fails
        // The live routes are registered again in finally, so the pull-to-refresh below must
        // recover from the failed first load.
        try {
            click(m.findViewById(R.id.tv_youba));
            pump(1000);
        } finally {
            LiveRoutes.register();
        }
        // After the refresh the banner pager holds 2 pages and the list fills with a first page of
        // 6 rooms.
        refresh(m.findViewById(R.id.srl_tr));
        assertEquals(2, ((ViewPager) m.findViewById(R.id.vp_tr)).getAdapter().getCount());
        RecyclerView rv = (RecyclerView) m.findViewById(R.id.rv_tr);
        assertTrue(waitFor(() -> count(rv) == 6, 3000));
        // Row 5 is the last of those 6 rows; tapping it asks for the next page.
        row(rv, 5).performClick();
        click(row(rv, 5)); // tapped again before the next page came
        assertTrue(waitFor(() -> count(rv) == 8, 3000));
        // The next page adds 2 rooms (6 + 2 = 8). The extra pump gives a duplicate request time to
        // land, and the count must still be 8, so the repeated tap must not append the page twice.
        pump(600);
        assertEquals(8, count(rv));
        assertEquals("开年第一课", text(row(rv, 6), R.id.tv_tta_title));
        // Row 0 is room 7, so the started intent carries themId "7", the same extra that room()
        // supplies.
        click(row(rv, 0));
        Intent room = shadowOf(m).getNextStartedActivity();
        assertEquals(TeacherTeleActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("7", room.getStringExtra("themId"));
    }

    @Test
    public void roomShowsPostsTakesCommentsAndPrivateChat() {
        signIn("zhangsan", "123456");
        TeacherTeleActivity a = room();
        // The posts URL is built from themId and the signed-in user id. The page body is then
        // fetched on its own to check the stub's content, including a bracketed emoji token.
        String posts = url(a.findViewById(R.id.web_tte));
        assertEquals("http://live.example:8080/cctv/LiterLive/LiterLiveCont?ThemeID=7&uid=zhangsan", posts);
        assertTrue(page(posts).contains("量能萎缩，不宜追高，[df给力]"));
        assertEquals("今晚八点直播复盘，欢迎参与", text(a, R.id.tv_lp_act));
        // Opening the room records a visit for the user in the Store.
        assertNotNull(Store.get().find("visits", "UserID", "zhangsan"));

        // The comment tab starts with 3 comments, and row 1 already has a reply. A sent comment
        // lands at row 0, making 4.
        click(a.findViewById(R.id.rb_tt2));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_tta);
        assertEquals(3, count(rv));
        assertEquals("等回踩确认后再看", text(row(rv, 1), R.id.tv_ttai_reply));
        type(a.findViewById(R.id.et_tta), "明天还能进吗");
        click(a.findViewById(R.id.bt_tta_send));
        assertTrue(waitFor(() -> count(rv) == 4, 3000));
        assertEquals("明天还能进吗", text(row(rv, 0), R.id.tv_ttai_content));

        // On the private-chat tab, the sent line shows in the chat page with the sender's display
        // name in bold.
        click(a.findViewById(R.id.rb_tt3));
        type(a.findViewById(R.id.et_ds_msg), "老师您好");
        click(a.findViewById(R.id.bt_ds_send));
        pump(500);
        assertTrue(page(url(a.findViewById(R.id.web_ds))).contains("<b>张三</b>: 老师您好"));
    }

    @Test
    public void roomMenuLikeFollowShareRankingTipAndTipsPage() {
        signIn("zhangsan", "123456");
        TeacherTeleActivity a = room();
        // The like label carries the count. It shows 0 first; after a successful like, the
        // server's flag and count both become 1 and the reopened menu shows the liked label.
        View zan = menu(a, R.id.tv_pm_zan);
        assertEquals("点赞（0）", ((android.widget.TextView) zan).getText().toString());
        click(zan);
        assertTrue(waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals("{\"ClockCount\":1,\"Flag\":\"1\"}", page("http://app.example:8080/cctv/LiterLive/ExistsThemeClick?UserID=zhangsan&ThemeID=7"));
        zan = menu(a, R.id.tv_pm_zan);
        assertEquals("已赞（1）", ((android.widget.TextView) zan).getText().toString());
        // The second like is refused with a toast that is checked at once, without any wait.
        click(zan);
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());

        // The user already follows this teacher, so the item offers to unfollow. Tapping it clears
        // isFollowed and deletes follow record 1 from the Store.
        View follow = menu(a, R.id.tv_pm_follow);
        assertEquals("取消关注", ((android.widget.TextView) follow).getText().toString());
        click(follow);
        assertTrue(waitFor(() -> !a.isFollowed, 3000));
        assertNull(Store.get().find("follows", "AttentionID", "1"));

        // Share opens a dialog with share targets. The ranking item starts the tip ranking for the
        // room's teacher id.
        click(menu(a, R.id.tv_pm_share));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.qq_share));
        click(menu(a, R.id.tv_pm_ring));
        Intent rank = shadowOf(a).getNextStartedActivity();
        assertEquals(AwardRankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals("laoshi008", rank.getStringExtra("teacherId"));

        // The tip icon's page path carries the user, the teacher and MID=1.
        click(a.findViewById(R.id.iv_tt_shang));
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("path").endsWith("/cctv/PurViewOrder/PlayTour?UserID=zhangsan&TeaID=laoshi008&MID=1"));

        click(a.findViewById(R.id.iv_tt_jinnang));
        // The test builds the teacher page from the tips icon's intent, then gives it window focus
        // and a pump before reading the pager, which must sit on tab 5, the tips tab.
        ActivityController<TeacherPageActivity> c = Robolectric.buildActivity(TeacherPageActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        c.windowFocusChanged(true);
        pump(500);
        ViewPager tabs = (ViewPager) c.get().findViewById(R.id.vp_tcp);
        assertEquals(5, tabs.getCurrentItem());
        assertEquals("锦囊", tabs.getAdapter().getPageTitle(5));
    }

    @Test
    public void teacherRepliesToCommentsAndPostsTextWithPhoto() throws Exception {
        // When signed in as the room's own teacher, the add-post icon is visible.
        signInAs("laoshi008", "654321");
        TeacherTeleActivity a = room();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_tt_add_tele).getVisibility());
        click(a.findViewById(R.id.rb_tt2));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_tta);
        type(a.findViewById(R.id.et_tta), "跌破五日线先减仓");
        // Tapping comment row 0 before sending turns the typed text into a reply to that comment.
        // The Store keeps the reply under InteractID 2 with the teacher's user id.
        click(row(rv, 0));
        click(a.findViewById(R.id.bt_tta_send));
        assertTrue(waitFor(() -> "跌破五日线先减仓".equals(text(row(rv, 0), R.id.tv_ttai_reply)), 3000));
        assertEquals("laoshi008", Store.s(Store.get().find("roomReplies", "InteractID", "2"), "UserID"));

        click(a.findViewById(R.id.iv_tt_add_tele));
        Intent addIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        // Storage and camera permissions and the MediaScanner provider are set up before the add
        // screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        TcTeleAddActivity add = Robolectric.buildActivity(TcTeleAddActivity.class, addIntent).setup().get();
        click(add.findViewById(R.id.iv_tta_photo));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera));
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera runs. The test writes an 8x8 PNG to the EXTRA_OUTPUT path itself, so the later
        // OK result points at a real image file.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // A cancelled result must leave the preview hidden; only the OK result delivered next
        // shows it.
        shadowOf(add).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertFalse(add.findViewById(R.id.iv_tta_pic).isShown());
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, add.findViewById(R.id.iv_tta_pic).getVisibility());
        type(add.findViewById(R.id.et_tta), "尾盘减仓观望");
        click(add.findViewById(R.id.tv_tta_commit));
        // Commit finishes the add screen with result code 23. That same code, fed back to the room
        // as the result for addIntent, brings up the success toast.
        assertTrue(waitFor(add::isFinishing, 5000));
        assertEquals(23, shadowOf(add).getResultCode());
        shadowOf(a).receiveResult(addIntent, 23, null);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The new post shows in the posts page as its text followed by the uploaded image, stored
        // as 3.png.
        String posts = page("http://live.example:8080/cctv/LiterLive/LiterLiveCont?ThemeID=7&uid=laoshi008");
        assertTrue(posts.contains("尾盘减仓观望</p><img src=\"http://images.example:8080/upload/live/3.png\""));
    }
}
