/*
 * Tests of the notes feature: the feed's tabs, the post page, a post's author menu, writing a post
 * with an image, the emoji panel, and the note reminders. A post page is ready once its reply
 * count replaces the placeholder 回复. Each test triggers an action, waits for the screen or the
 * Store to change, and, where a child screen returns a result, hands that result to the parent
 * with receiveResult to check that the parent reloads. Several tests change the signed-in user
 * partway through to show the author's view against a reader's.
 */
package com.talrilia.yougudashi.ques;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.activity.NearBranchActivity;
import com.talrilia.yougudashi.activity.PostAddActivity;
import com.talrilia.yougudashi.activity.PostDetailWebActivity;
import com.talrilia.yougudashi.activity.PostReplyActivity;
import com.talrilia.yougudashi.activity.QuesRemindOptActivity;
import com.talrilia.yougudashi.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoteTest extends QuesBase {

    /**
     * Waits up to 5 s for the reply count to replace 回复, so callers act on a fully loaded post.
     */
    private static PostDetailWebActivity post(String id) {
        PostDetailWebActivity a = Robolectric.buildActivity(PostDetailWebActivity.class,
                new Intent(app(), PostDetailWebActivity.class).putExtra("postId", id)).setup().get();
        assertTrue(waitFor(() -> !"回复".equals(text(a, R.id.tv_pw_msg)), 5000));
        return a;
    }

    @Test
    public void feedShowsRecommendedAllAndFollowedPostsAndAnImageFullScreen() {
        MainActivity main = enter("zhangsan", "123456");
        View a = quesPage(main, "笔记");
        RecyclerView rec = a.findViewById(R.id.rv_ne), all = a.findViewById(R.id.rv_frv);
        // The recommended list has 2 posts and the all-posts list has 4.
        assertTrue(waitFor(() -> count(rec) == 2 && count(all) == 4, 5000));
        assertEquals("2025年投资策略展望", text(row(rec, 0), R.id.tv_content_note));
        assertEquals("我的第一笔定投", text(row(all, 0), R.id.tv_iyb_title));
        assertEquals("2", text(row(all, 2), R.id.tv_iyb_zan));
        // The third post is already liked by this user at 2 likes, so tapping its like area
        // removes the like: 2 becomes 1.
        assertTrue(row(all, 2).findViewById(R.id.tv_iyb_zan).isSelected());
        row(all, 2).findViewById(R.id.rl_iyb_zan).performClick();
        assertTrue(waitFor(() -> "1".equals(text(row(all, 2), R.id.tv_iyb_zan)), 5000));

        // The picture opens full screen in the dialog_vs_iv fragment.
        row(all, 2).findViewById(R.id.iv_iyb_pic).performClick();
        pump(300);
        Dialog image = ((DialogFragment) find(main.getSupportFragmentManager(), "dialog_vs_iv")).getDialog();
        View big = image.findViewById(R.id.zmdialog);
        assertTrue(image.isShowing());
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap, which closes the dialog.
        // later(500) gives the dismissal time to run.
        big.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        big.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        later(500);
        assertFalse(image.isShowing());

        // The second radio button swaps in the followed tab, fm_note_two, with 3 posts.
        a.findViewById(R.id.rb_ne_two).performClick();
        pump(300);
        RecyclerView followed = find(main.getSupportFragmentManager(), "fm_note_two").getView().findViewById(R.id.rv_frv);
        assertTrue(waitFor(() -> count(followed) == 3, 5000));
        assertEquals("量价关系入门", text(row(followed, 0), R.id.tv_iyb_title));
    }

    @Test
    public void readerRepliesLikesCollectsAndSharesAPost() {
        MainActivity main = enter("zhangsan", "123456");
        row(quesPage(main, "笔记").findViewById(R.id.rv_ne), 0).performClick();
        PostDetailWebActivity a = next(main, PostDetailWebActivity.class);
        assertTrue(waitFor(() -> !"回复".equals(text(a, R.id.tv_pw_msg)), 5000));
        assertEquals("2", text(a, R.id.tv_pw_zan));
        assertEquals("2", text(a, R.id.tv_pw_msg));
        // A reader does not get the author's menu icon.
        assertFalse(a.findViewById(R.id.iv_pw_right).isShown());
        // Liking takes the count from 2 to 1 and sets result 50 for the feed.
        a.findViewById(R.id.tv_pw_zan).performClick();
        assertTrue(waitFor(() -> "1".equals(text(a, R.id.tv_pw_zan)), 5000));
        assertEquals(50, shadowOf(a).getResultCode());

        a.findViewById(R.id.tv_pw_msg).performClick();
        pump(100);
        ((EditText) a.findViewById(R.id.et_pw)).setText("受益匪浅[df给力]");
        a.findViewById(R.id.bt_pw_send).performClick();
        // Sending takes the reply count from 2 to 3. The result intent carries replyCount 3, and
        // the emoji token is stored as typed.
        assertTrue(waitFor(() -> "3".equals(text(a, R.id.tv_pw_msg)), 5000));
        assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("replyCount", 0));
        JsonObject reply = Store.get().find("replies", "ReplyPostID", "4");
        assertEquals("受益匪浅[df给力]", Store.s(reply, "ReplyPostContent"));

        a.findViewById(R.id.tv_pw_collect).performClick();
        assertTrue(waitFor(() -> a.findViewById(R.id.tv_pw_collect).isSelected(), 5000));
        // Collecting adds exactly one collections row for the user. Share shows a dialog.
        assertEquals(1, Store.get().where("collections", "UserID", "zhangsan").size());
        a.findViewById(R.id.tv_pw_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void replyOfAUserWithoutPhoneWaitsForReview() {
        // This user has no phone number, so the reply goes to review: the toast appears, the count
        // stays at 1, and AuditState is 0.
        enter("lisi", "123456");
        PostDetailWebActivity a = post("2");
        a.findViewById(R.id.tv_pw_msg).performClick();
        pump(100);
        ((EditText) a.findViewById(R.id.et_pw)).setText("请问老师量比怎么看？");
        a.findViewById(R.id.bt_pw_send).performClick();
        assertTrue(waitFor(() -> "您的发表已提交审核".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("1", text(a, R.id.tv_pw_msg));
        assertEquals(0, Store.get().find("replies", "ReplyPostID", "4").get("AuditState").getAsInt());
    }

    /**
     * Each call taps the icon again and reads the newest popup, so every menu item is found in a
     * freshly opened menu.
     */
    private static View menu(PostDetailWebActivity a, int item) {
        a.findViewById(R.id.iv_pw_right).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        return pop.getContentView().findViewById(item);
    }

    @Test
    public void authorEditsAndDeletesThePostFromTheMenu() {
        enter("laoshi008", "654321");
        // The author sees the menu icon, but not the follow item.
        PostDetailWebActivity a = post("1");
        assertTrue(a.findViewById(R.id.iv_pw_right).isShown());
        assertFalse(menu(a, R.id.tv_ppm_follow).isShown());
        menu(a, R.id.tv_ppm_edit).performClick();
        // The intent is peeked before next() consumes it, so that the edit's result can be handed
        // back to the post page later.
        Intent editIntent = shadowOf(a).peekNextStartedActivity();
        PostAddActivity edit = next(a, PostAddActivity.class);
        assertEquals("2025年投资策略展望", text(edit, R.id.ed_pa_title));
        ((EditText) edit.findViewById(R.id.ed_pa_title)).setText("2025年投资策略（修订）");
        edit.findViewById(R.id.tv_pa_add).performClick();
        // Saving the edited title finishes the editor with result 62 and updates the stored post.
        assertTrue(waitFor(edit::isFinishing, 5000));
        assertEquals(62, shadowOf(edit).getResultCode());
        assertEquals("2025年投资策略（修订）", Store.s(Store.get().find("posts", "PostID", "1"), "PostTitle"));
        // Receiving 62 makes the post page finish as well, with result 55.
        shadowOf(a).receiveResult(editIntent, 62, null);
        assertTrue(a.isFinishing());
        assertEquals(55, shadowOf(a).getResultCode());

        PostDetailWebActivity b = post("1");
        menu(b, R.id.tv_ppm_delete).performClick();
        // Confirming the delete finishes the page and removes post 1 from the store.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(b::isFinishing, 5000));
        assertNull(Store.get().find("posts", "PostID", "1"));
    }

    @Test
    public void writtenPostWithACameraImageAppearsInTheFeed() throws Exception {
        MainActivity main = enter("zhangsan", "123456");
        PostAddActivity a = Robolectric.buildActivity(PostAddActivity.class, new Intent(app(), PostAddActivity.class).putExtra("ptid", "3")).setup().get();
        ((EditText) a.findViewById(R.id.ed_pa_title)).setText("周末复盘");
        ((EditText) a.findViewById(R.id.ed_pa_content)).setText("本周指数震荡，成交缩量。");
        a.findViewById(R.id.iv_pa_photo).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No camera app here (its intent cannot even be sent under Robolectric): it would write its
        // picture to the file the screen handed it and return result 12.
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The file under temp is where the screen looks for the camera picture. It holds PNG data
        // despite its .jpg name, and onActivityResult is private, so it is invoked by reflection
        // with request code 12.
        try (FileOutputStream out = new FileOutputStream(new File(Utils.getFileFolder(app(), "temp"), "pic_camera.jpg"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Method result = PostAddActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(a, 12, Activity.RESULT_OK, null);
        assertTrue(a.findViewById(R.id.iv_pa_img).isShown());
        a.findViewById(R.id.tv_pa_add).performClick();
        assertTrue(waitFor(a::isFinishing, 5000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The new post is stored as post 5, with ImageW 40 taken from the 40×30 bitmap.
        JsonObject p = Store.get().find("posts", "PostID", "5");
        assertEquals(40, p.get("ImageW").getAsInt());

        RecyclerView all = quesPage(main, "笔记").findViewById(R.id.rv_frv);
        // Back in the feed, the all-posts list grows from 4 to 5, with the new post first and
        // showing its picture.
        assertTrue(waitFor(() -> count(all) == 5, 5000));
        assertEquals("周末复盘", text(row(all, 0), R.id.tv_iyb_title));
        assertTrue(row(all, 0).findViewById(R.id.iv_iyb_pic).isShown());
    }

    @Test
    public void vipResearchPostHasItsEmojiPanel() {
        enter("laoshi008", "654321");
        // The research branch screen's add icon opens the editor with its abstract field shown.
        // The face icon fills the emoji pager with at least one page.
        NearBranchActivity b = Robolectric.buildActivity(NearBranchActivity.class, new Intent(app(), NearBranchActivity.class)
                .putExtra("mid", 0).putExtra("commId", "1").putExtra("teachid", "laoshi008")).setup().get();
        b.findViewById(R.id.iv_yj_add).performClick();
        PostAddActivity a = next(b, PostAddActivity.class);
        assertTrue(a.findViewById(R.id.ed_pa_abstract).isShown());
        a.findViewById(R.id.iv_pa_face).performClick();
        assertTrue(((ViewPager) a.findViewById(R.id.vp_face)).getAdapter().getCount() > 0);
    }

    @Test
    public void noteRemindersListRepliesAndTheAuthorAnswersOne() {
        enter("laoshi008", "654321");
        // The controller is kept rather than the activity alone. With isPost set, the reminders
        // screen is titled 笔记动态.
        ActivityController<QuesRemindOptActivity> c = Robolectric.buildActivity(QuesRemindOptActivity.class,
                new Intent(app(), QuesRemindOptActivity.class).putExtra("isPost", true)).setup();
        assertEquals("笔记动态", text(c.get(), R.id.tv_rm_title));
        RecyclerView waiting = c.get().findViewById(R.id.rv_frm);
        // The waiting tab lists 2 questions for the author.
        assertTrue(waitFor(() -> count(waiting) == 2, 5000));
        assertTrue(text(row(waiting, 0), R.id.tv_ipr_comment).endsWith("高股息选银行还是电力？"));
        row(waiting, 0).findViewById(R.id.tv_ipr_bt_reply).performClick();
        // The intent is peeked so that the reply screen's result can be handed back to the
        // reminders.
        Intent started = shadowOf(c.get()).peekNextStartedActivity();
        PostReplyActivity reply = next(c.get(), PostReplyActivity.class);
        ((EditText) reply.findViewById(R.id.edit_reply)).setText("电力更稳。");
        reply.findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(reply::isFinishing, 5000));
        // Sending finishes the reply screen with result 31 and stores the answer under ReplyPostID
        // 2.
        assertEquals(31, shadowOf(reply).getResultCode());
        assertEquals("电力更稳。", Store.s(Store.get().find("teaReplies", "ReplyPostID", "2"), "Contents"));
        // Receiving 31 makes the waiting list reload, and the answered question leaves it: 2
        // becomes 1.
        shadowOf(c.get()).receiveResult(started, 31, null);
        assertTrue(waitFor(() -> count(waiting) == 1, 5000));

        // Signed in as the reader, the same screen lists 2 answers. Tapping one opens post 1.
        enter("zhangsan", "123456");
        QuesRemindOptActivity u = Robolectric.buildActivity(QuesRemindOptActivity.class,
                new Intent(app(), QuesRemindOptActivity.class).putExtra("isPost", true)).setup().get();
        RecyclerView mine = u.findViewById(R.id.rv_frm);
        assertTrue(waitFor(() -> count(mine) == 2, 5000));
        assertTrue(text(row(mine, 0), R.id.tv_ipr_reply).endsWith("关注算力与半导体设备。"));
        row(mine, 0).performClick();
        assertEquals("1", shadowOf(u).getNextStartedActivity().getStringExtra("postId"));
    }

    @Test
    public void noteRemindersReloadAfterALikeInThePost() {
        enter("laoshi008", "654321");
        ActivityController<QuesRemindOptActivity> c = Robolectric.buildActivity(QuesRemindOptActivity.class,
                new Intent(app(), QuesRemindOptActivity.class).putExtra("isPost", true)).setup();
        ViewPager vp = c.get().findViewById(R.id.vp_rm);
        // Tab 2 is chosen without animation, and its fragment's list is taken from the pager's
        // adapter.
        vp.setCurrentItem(2, false);
        pump(300);
        RecyclerView all = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(2).getView().findViewById(R.id.rv_frm);
        assertTrue(waitFor(() -> count(all) == 3, 5000));
        row(all, 0).performClick();
        Intent started = shadowOf(c.get()).peekNextStartedActivity();
        PostDetailWebActivity d = next(c.get(), PostDetailWebActivity.class);
        assertTrue(waitFor(() -> !"回复".equals(text(d, R.id.tv_pw_msg)), 5000));
        // A copy of reply 1, so that the stored original is not changed. It is added as
        // ReplyPostID 9 with a later RegTime, giving the reload one more row to find.
        JsonObject x = Store.get().find("replies", "ReplyPostID", "1").deepCopy();
        x.addProperty("ReplyPostID", "9");
        x.addProperty("RegTime", "2025-02-20 10:00:00");
        Store.get().add("replies", x);
        d.findViewById(R.id.tv_pw_zan).performClick();
        assertTrue(waitFor(() -> shadowOf(d).getResultCode() == 50, 5000));
        // The post page's own result intent goes back with code 50, and the list reloads from 3
        // rows to 4.
        shadowOf(c.get()).receiveResult(started, 50, shadowOf(d).getResultIntent());
        assertTrue(waitFor(() -> count(all) == 4, 5000));
    }
}
