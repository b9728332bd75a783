/*
 * Drives the question detail, answer and reminder screens under Robolectric. Screens are started
 * with Robolectric.buildActivity or reached through next after a click, and shown waits until a
 * detail screen has loaded before anything is asserted. Audio is faked in two halves: media gives
 * ShadowMediaPlayer a duration for each path, and where the app records or downloads, the test
 * writes the AMR bytes itself or edits Store.files so a download succeeds or fails. What a screen
 * hands back is checked through its shadow's result code and intent, and one test feeds a result
 * back into the reminder list with receiveResult.
 */
package com.talrilia.yougudashi.ques;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.activity.QuesAnswerActivity;
import com.talrilia.yougudashi.activity.QuesQuestionDetailActivity;
import com.talrilia.yougudashi.activity.QuesRemindOptActivity;
import com.talrilia.yougudashi.activity.TaPageActivity;
import com.talrilia.yougudashi.activity.TeacherPageActivity;
import com.talrilia.yougudashi.activity.WebViewActivity;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import stubserver.QuesRoutes;
import stubserver.Routes;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuesDetailTest extends QuesBase {

    /**
     * Opens the detail screen for one question with 1 as ubExpend and returns it only after it has
     * loaded.
     */
    private static QuesQuestionDetailActivity detail(String questionId) {
        Intent i = new Intent(app(), QuesQuestionDetailActivity.class).putExtra("questionId", questionId).putExtra("ubExpend", 1);
        return shown(Robolectric.buildActivity(QuesQuestionDetailActivity.class, i).setup().get());
    }

    private static QuesQuestionDetailActivity shown(QuesQuestionDetailActivity a) {
        // Loading counts as done when the answer text no longer reads 回答, or when that view is not
        // shown at all, which covers a question that displays no answer.
        assertTrue(waitFor(() -> !"回答".equals(text(a, R.id.tv_ans_content)) || !a.findViewById(R.id.tv_ans_content).isShown(), 5000));
        return a;
    }

    /**
     * Registers a duration in ms for a path; a 0 preparation delay makes the player ready at once.
     */
    private static void media(String file, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /**
     * The local folder the app downloads answer audio into. Media info must be registered under
     * this path for the player to prepare it.
     */
    private static String cached(String name) {
        return Utils.getFileFolder(app(), "audio") + name;
    }

    @Test
    public void detailPlaysLikesTipsSharesAndOpensThePeoplesPages() {
        MainActivity main = enter("zhangsan", "123456");
        media(cached("answer_1.amr"), 1000);
        row(quesPage(main, "问股").findViewById(R.id.rv_qa_ques), 2).performClick();
        QuesQuestionDetailActivity a = shown(next(main, QuesQuestionDetailActivity.class));
        assertEquals("老师，银行股现在还能拿吗？", text(a, R.id.tv_ques_title));
        assertEquals("银行股估值低、股息稳定，可以继续持有，注意仓位。", text(a, R.id.tv_ans_content));
        assertEquals("12\"", text(a, R.id.tv_ans_length));
        assertEquals("免费收听", text(a, R.id.tv_ans_audio));
        a.findViewById(R.id.ll_ans_audio).performClick();
        assertTrue(waitFor(() -> Store.get().where("listens", "AnswerID", "1").size() == 2, 5000));
        later(1500);
        assertEquals("已听过", text(a, R.id.tv_ans_audio));
        assertEquals("听过\u20002", text(a, R.id.tv_ans_hear));

        // This like must later be reported by the back key as result code 16 with isZanChange set.
        a.findViewById(R.id.tv_ans_zan).performClick();
        assertTrue(waitFor(() -> "2".equals(text(a, R.id.tv_ans_zan)), 5000));
        a.findViewById(R.id.iv_ans_shang).performClick();
        Intent tip = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), tip.getComponent().getClassName());
        // The tip page URL ends with the listener, the answering teacher and MID 6.
        assertTrue(tip.getStringExtra("path").endsWith("PlayTour?UserID=zhangsan&TeaID=laoshi008&MID=6"));
        a.findViewById(R.id.iv_qqd_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.iv_ques_pic).performClick();
        assertEquals("zhangsan", next(a, TaPageActivity.class).userId);
        a.findViewById(R.id.iv_ans_pic).performClick();
        assertEquals(TeacherPageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Back is sent through onKeyDown with a null event, so the activity must handle it without
        // reading the event.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(16, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isZanChange", false));
    }

    @Test
    public void paidListenRightAfterSignInAsksTheServerForTheBalance() {
        signIn("zhangsan", "123456");           // the main window has not stored the balance (ub_count) yet
        // Only storage is granted here, not the audio and camera permissions that enter adds.
        shadowOf(app()).grantPermissions(MyPermissionCheck.P_STORAGE);
        media(cached("answer_2.amr"), 1000);
        QuesQuestionDetailActivity a = detail("2");
        a.findViewById(R.id.ll_ans_audio).performClick();
        pump(300);
        // With no stored balance the dialog has to fetch it first, so the short-balance text is
        // waited for rather than read at once.
        View dg = a.getSupportFragmentManager().findFragmentByTag("dg_ub_listen_detail").getView();
        assertTrue(waitFor(() -> "您的U币余额不足，请充值！".equals(text(dg, R.id.tv_ub_tip2)), 5000));
    }

    @Test
    public void answererEditsAndDeletesTheAnswer() {
        enter("laoshi008", "654321");
        QuesQuestionDetailActivity a = detail("3");
        assertTrue(a.findViewById(R.id.iv_ans_opt).isShown());
        a.findViewById(R.id.iv_ans_opt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_om_edit).performClick();
        QuesAnswerActivity edit = next(a, QuesAnswerActivity.class);
        later(700);
        assertEquals("看量能和封单，首板不追高位，严格止损。", text(edit, R.id.et_qda));
        ((EditText) edit.findViewById(R.id.et_qda)).setText("看量能，严格止损。");
        commit(edit);
        assertTrue(waitFor(() -> "看量能，严格止损。".equals(Store.s(Store.get().find("questions", "QuestionID", "3"), "AnswerDesc")), 5000));
        // Each poll also advances the looper 300 ms, so a finish posted with a delay can happen.
        assertTrue(waitFor(() -> { later(300); return edit.isFinishing(); }, 5000));
        assertEquals(51, shadowOf(edit).getResultCode());

        QuesQuestionDetailActivity b = detail("1");
        b.findViewById(R.id.iv_ans_opt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_om_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(b::isFinishing, 5000));
        assertEquals("0", Store.s(Store.get().find("questions", "QuestionID", "1"), "AnswerID"));
    }

    /**
     * Presses commit, pumps so the confirm dialog appears, then confirms the latest dialog shown.
     */
    private static void commit(QuesAnswerActivity a) {
        a.findViewById(R.id.tv_qda_commit).performClick();
        pump(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rs_yes).performClick();
    }

    /**
     * Holds the record button for ms. A down event, then ms of looper time so timed updates run,
     * then an up event whose event time is ms after the shared down time; 3000 shows as 语音时长3秒.
     */
    private static void record(View button, long ms) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        later(ms);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 10, 10, 0));
        pump(100);
    }

    @Test
    public void teacherRecordsPlaysReRecordsAndAnswersAQuestion() throws Exception {
        enter("laoshi008", "654321");
        ActivityController<QuesRemindOptActivity> c = Robolectric.buildActivity(QuesRemindOptActivity.class).setup();
        RecyclerView waiting = c.get().findViewById(R.id.rv_frm);
        // The teacher starts with two waiting questions; row 0 is question 4, which is answered
        // below.
        assertTrue(waitFor(() -> count(waiting) == 2, 5000));
        row(waiting, 0).performClick();
        // The start intent is kept so receiveResult can match the answer screen's result to it at
        // the end.
        Intent started = shadowOf(c.get()).peekNextStartedActivity();
        QuesAnswerActivity a = next(c.get(), QuesAnswerActivity.class);
        assertTrue(text(a, R.id.tv_qda_title).endsWith("我的持仓亏损20%，要割肉吗？"));
        later(700);
        View button = a.findViewById(R.id.bt_qda_audio);
        assertTrue(button.isEnabled());
        record(button, 3000);
        assertEquals("语音时长3秒", text(a, R.id.tv_qda_time));
        assertFalse(button.isShown());
        // The recorder's shadow writes no file: put there what the microphone would have recorded.
        Files.write(new File(a.audioPath).toPath(), AMR);
        media(a.audioPath, 500);
        a.findViewById(R.id.iv_qda_play).performClick();
        // The again button stays hidden while the 500 ms clip plays and appears within the 800 ms
        // that follow.
        assertFalse(a.findViewById(R.id.tv_qda_again).isShown());
        later(800);
        assertTrue(a.findViewById(R.id.tv_qda_again).isShown());

        // Re-recording asks for confirmation; once confirmed, the record button shows again.
        a.findViewById(R.id.tv_qda_again).performClick();
        pump(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ra_yes).performClick();
        pump(200);
        assertTrue(button.isShown());
        record(button, 2000);
        // The second take lasts 2000 ms, which the detail screen later shows as 2".
        Files.write(new File(a.audioPath).toPath(), AMR);
        ((EditText) a.findViewById(R.id.et_qda)).setText("先止损，再等企稳。");
        commit(a);
        assertTrue(waitFor(() -> !"0".equals(Store.s(Store.get().find("questions", "QuestionID", "4"), "AnswerID")), 5000));
        assertTrue(waitFor(() -> { later(300); return a.isFinishing(); }, 5000));
        assertEquals(31, shadowOf(a).getResultCode());
        // Delivering result 31 to the reminder screen makes it reload, dropping the answered
        // question, so 2 rows become 1.
        shadowOf(c.get()).receiveResult(started, 31, null);
        assertTrue(waitFor(() -> count(waiting) == 1, 5000));

        QuesQuestionDetailActivity d = detail("4");
        assertEquals("先止损，再等企稳。", text(d, R.id.tv_ans_content));
        assertEquals("2\"", text(d, R.id.tv_ans_length));
        assertEquals("我的回答", text(d, R.id.tv_ans_audio));
    }

    @Test
    public void remindersListTheTeachersQuestionsByStateAndTheUsersAnswers() {
        enter("laoshi008", "654321");
        QuesRemindOptActivity t = Robolectric.buildActivity(QuesRemindOptActivity.class).setup().get();
        assertEquals("问股提醒", text(t, R.id.tv_rm_title));
        ViewPager vp = t.findViewById(R.id.vp_rm);
        assertEquals(3, vp.getAdapter().getCount());
        int[] expected = {2, 3, 4};
        for (int i = 0; i < 3; i++) {
            // Switching pages without smooth scrolling, then pumping, lets the page's fragment
            // attach and start its request before its list is counted.
            vp.setCurrentItem(i, false);
            pump(200);
            RecyclerView rv = ((android.support.v4.app.Fragment) ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(i)).getView().findViewById(R.id.rv_frm);
            int n = expected[i];
            assertTrue("tab " + i, waitFor(() -> count(rv) == n, 5000));
        }
        enter("zhangsan", "123456");
        QuesRemindOptActivity u = Robolectric.buildActivity(QuesRemindOptActivity.class).setup().get();
        RecyclerView mine = u.findViewById(R.id.rv_frm);
        assertTrue(waitFor(() -> count(mine) == 3, 5000));
        assertTrue(text(row(mine, 0), R.id.tv_qr_title).endsWith("短线追涨停有什么技巧？"));
        assertEquals("免费收听", text(row(mine, 1), R.id.tv_qr_audio));
    }

    /**
     * True while the row's wave animation runs, which is how a reminder row shows playback.
     */
    private static boolean waving(View row) {
        return ((AnimationDrawable) row.findViewById(R.id.view_qr_wave).getBackground()).isRunning();
    }

    @Test
    public void reminderAnswerPlaysAgainAfterAStopAndAfterAFailedDownload() {
        enter("zhangsan", "123456");
        // A 10000 ms clip is still playing when the lifecycle cycle below stops the screen.
        media(cached("answer_1.amr"), 10000);
        ActivityController<QuesRemindOptActivity> c = Robolectric.buildActivity(QuesRemindOptActivity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.rv_frm);
        assertTrue(waitFor(() -> count(rv) == 3, 5000));
        byte[] audio = Store.get().files.remove("/upload/audio/answer_1.amr");
        row(rv, 1).findViewById(R.id.ll_qr_audio).performClick();
        pump(1000);
        assertFalse(new File(cached("answer_1.amr")).exists());
        Store.get().files.put("/upload/audio/answer_1.amr", audio);
        row(rv, 1).findViewById(R.id.ll_qr_audio).performClick();
        assertTrue(waitFor(() -> waving(row(rv, 1)), 5000));
        // A full pause, stop, start and resume cycle; the stop in it must end playback.
        c.pause().stop().start().resume();
        pump(200);
        assertFalse(waving(row(rv, 1)));
        assertEquals("已听过", text(row(rv, 1), R.id.tv_qr_audio));
        row(rv, 1).findViewById(R.id.ll_qr_audio).performClick();
        assertTrue(waitFor(() -> waving(row(rv, 1)), 5000));
    }

    @Test
    public void answerScreenBuffersTheServerAudioOrResetsWhenItFails() {
        enter("laoshi008", "654321");
        media(cached("answer_1.amr"), 500);
        // upload_change_answer with an audio URL makes the screen take the answer's server audio
        // as its clip; a length of 12" shows as 12 seconds.
        Intent i = new Intent(app(), QuesAnswerActivity.class).putExtra("upload_what", "upload_change_answer").putExtra("answerId", "1")
                .putExtra("audioUrl", "http://app.example:8080/upload/audio/answer_1.amr").putExtra("audioLength", "12\"");
        QuesAnswerActivity a = Robolectric.buildActivity(QuesAnswerActivity.class, i).setup().get();
        later(700);
        assertEquals("语音时长12秒", text(a, R.id.tv_qda_time));
        // The file becomes downloadable only now, after the screen has started.
        Store.get().files.put("/upload/audio/answer_1.amr", AMR);
        View play = a.findViewById(R.id.iv_qda_play);
        play.performClick();
        a.onClick(play); // stopped while it still buffers (performClick would wait out ButterKnife's debounce)
        assertTrue(a.findViewById(R.id.tv_qda_again).isShown());
        android.graphics.drawable.Drawable stopped = play.getBackground();
        // The download goes on after the stop and leaves the file in the cache.
        assertTrue(waitFor(() -> "正在缓冲...".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(waitFor(() -> new File(cached("answer_1.amr")).exists(), 5000));
        pump(500);
        assertSame(stopped, play.getBackground()); // the audio that came in is not played

        // A path with no file behind it makes buffering fail; the screen then resets and shows the
        // again button.
        Intent j = new Intent(i).putExtra("audioUrl", "http://app.example:8080/upload/audio/none.amr");
        QuesAnswerActivity b = Robolectric.buildActivity(QuesAnswerActivity.class, j).setup().get();
        later(700);
        b.findViewById(R.id.iv_qda_play).performClick();
        assertTrue(waitFor(() -> "缓冲失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(waitFor(() -> b.findViewById(R.id.tv_qda_again).isShown(), 5000));
    }

    @Test
    public void failedQuestionTakesTheLoadingDialogDown() {
        // Answers GetQuestion with null; the finally block re-registers the normal question routes
        // so that later tests still get real answers.
        Routes.add(r -> null, "/cctv/AppInterface/GetQuestion");
        try {
            QuesQuestionDetailActivity a = Robolectric.buildActivity(QuesQuestionDetailActivity.class,
                    new Intent(app(), QuesQuestionDetailActivity.class).putExtra("questionId", "1")).setup().get();
            assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("dg_ques_detail") == null, 5000));
            assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
        } finally {
            QuesRoutes.register();
        }
    }
}
