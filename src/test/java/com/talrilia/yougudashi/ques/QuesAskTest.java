/*
 * Exercises the Q&A home page and the screens it opens, end to end under Robolectric. Each test
 * signs in through enter, clicks views, and then polls with waitFor until an adapter count or a
 * text shows what the app fetched. Several tests edit the Store tables before or between steps,
 * such as adding questions, raising a balance or deleting a follow, so that the app's next request
 * sees the change. They then check both the UI and what the app wrote back to Store. Rows are
 * reached through row, which scrolls until the holder is bound, and dialogs through find by
 * fragment tag.
 */
package com.talrilia.yougudashi.ques;

import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.MainActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilia.yougudashi.activity.AskFocusActivity;
import com.talrilia.yougudashi.activity.QuesCreateQuesActivity;
import com.talrilia.yougudashi.activity.QuesRemindOptActivity;
import com.talrilia.yougudashi.activity.WebViewActivity;
import com.talrilia.yougudashi.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class QuesAskTest extends QuesBase {

    /**
     * Calls the layout's registered refresh listener through its private mListener field, which is
     * what a finished swipe would trigger, so no touch sequence is simulated. It throws if that
     * field is absent or no listener is set.
     */
    private static void pullToRefresh(SwipeRefreshLayout srl) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
    }

    @Test
    public void homeListsTeachersAndAnswersRefreshesAndLoadsMore() throws Exception {
        // The first page of questions arrives asynchronously, so the counts below are waited for,
        // not read at once.
        View a = quesPage(enter("zhangsan", "123456"), "问股");
        RecyclerView masters = a.findViewById(R.id.rv_qa_gv), questions = a.findViewById(R.id.rv_qa_ques);
        assertTrue(waitFor(() -> count(questions) == 4, 5000));
        assertEquals(4, count(masters));                 // the first four of the nine teachers
        assertEquals("王明远", text(row(masters, 0), R.id.tv_qm_name));
        assertEquals("2", text(row(masters, 0), R.id.tv_qm_count));
        assertTrue(text(row(questions, 0), R.id.tv_qq_title).endsWith("短线追涨停有什么技巧？"));
        assertEquals("20\"", text(row(questions, 1), R.id.tv_qq_length));
        assertEquals("我要偷偷听", text(row(questions, 1), R.id.tv_qq_audio));
        assertEquals("听过\u20001", text(row(questions, 1), R.id.tv_qq_hear));

        // Ten copies of question 3 get IDs 5 to 14 and AnsTime minutes 15 to 24 (10 + i), so the
        // newest, 问题14, should head the list after a refresh.
        JsonObject q = Store.get().find("questions", "QuestionID", "3");
        for (int i = 5; i < 15; i++) {
            JsonObject c = q.deepCopy();
            c.addProperty("QuestionID", String.valueOf(i));
            c.addProperty("AnswerID", String.valueOf(i));
            c.addProperty("QuestionContent", "问题" + i);
            c.addProperty("AnsTime", "2025-03-01 10:" + (10 + i) + ":00");
            Store.get().add("questions", c);
        }
        pullToRefresh(a.findViewById(R.id.srl_ask));
        // A refresh yields 11 rows, fewer than the store now holds; clicking the last row, row 10,
        // loads the rest, reaching 14 rows with the footer last.
        assertTrue(waitFor(() -> count(questions) == 11, 5000));
        assertTrue(text(row(questions, 0), R.id.tv_qq_title).endsWith("问题14"));
        row(questions, 10).performClick();
        assertTrue(waitFor(() -> count(questions) == 14, 5000));
        // Runs the delayed main-looper messages before the footer text is read, since the looper
        // clock does not advance by itself.
        later(1000);
        assertEquals("没有更多数据啦！！！", text(row(questions, 13), R.id.tv_item_footer));
    }

    @Test
    public void audioAnswerPlaysWithWaveAndIsReportedOncePaidOneOpensRecharge() {
        MainActivity main = enter("zhangsan", "123456");
        String path = Utils.getFileFolder(app(), "audio") + "answer_1.amr";
        // ShadowMediaPlayer only prepares sources registered beforehand; a 1000 ms duration with 0
        // preparation delay lets playback end inside the later(1500) below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        RecyclerView questions = quesPage(main, "问股").findViewById(R.id.rv_qa_ques);
        assertTrue(waitFor(() -> count(questions) == 4, 5000));
        View own = row(questions, 2);
        assertEquals("免费收听", text(own, R.id.tv_qq_audio));
        own.findViewById(R.id.ll_qq_audio).performClick();
        assertTrue(waitFor(() -> "正在播放".equals(text(row(questions, 2), R.id.tv_qq_audio)), 5000));
        assertTrue(((AnimationDrawable) row(questions, 2).findViewById(R.id.view_qq_wave).getBackground()).isRunning());
        // Answer 1 already has one listen in the store, so a second one proves this play was
        // reported.
        assertTrue(waitFor(() -> Store.get().where("listens", "AnswerID", "1").size() == 2, 5000));
        later(1500);
        assertEquals("已听过", text(row(questions, 2), R.id.tv_qq_audio));
        assertEquals("听过\u20002", text(row(questions, 2), R.id.tv_qq_hear));

        row(questions, 1).findViewById(R.id.ll_qq_audio).performClick();
        pump(300);
        // The dialog may sit in a child fragment manager, so it is found with find rather than
        // findFragmentByTag.
        Dialog dialog = ((DialogFragment) find(main.getSupportFragmentManager(), "dg_ub_listen")).getDialog();
        assertTrue(waitFor(() -> "您的U币余额不足，请充值！".equals(text(dialog.findViewById(R.id.tv_ub_tip2))), 5000));
        dialog.findViewById(R.id.tv_ub_yes).performClick();
        Intent recharge = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), recharge.getComponent().getClassName());
        assertTrue(recharge.getStringExtra("path").contains("recharge?uid=zhangsan"));
        // Opening the recharge page records no listen: answer 2 still has only its earlier one.
        assertTrue(Store.get().where("listens", "AnswerID", "2").size() == 1);

        Store.get().user("zhangsan").addProperty("_ucoin", "25");      // as after a recharge
        // Answer 2's file needs its own media info; its path is answer_1's path with _1 replaced
        // by _2.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path.replace("_1", "_2")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(questions, 1).findViewById(R.id.ll_qq_audio).performClick();
        pump(300);
        View paid = find(main.getSupportFragmentManager(), "dg_ub_listen").getView();
        // Reopening the dialog must show the raised balance of 25.
        assertTrue(waitFor(() -> text(paid, R.id.tv_ub_tip2).contains("25"), 5000));
        paid.findViewById(R.id.tv_ub_yes).performClick();
        assertTrue(waitFor(() -> Store.get().where("listens", "AnswerID", "2").size() == 2, 5000));
        assertEquals("23", Store.s(Store.get().user("zhangsan"), "_ucoin"));     // laoshi009 asks 2 U-coins a listen
    }

    @Test
    public void answerLikeTogglesAndCounts() {
        RecyclerView questions = quesPage(enter("zhangsan", "123456"), "问股").findViewById(R.id.rv_qa_ques);
        assertTrue(waitFor(() -> count(questions) == 4, 5000));
        TextView zan = row(questions, 2).findViewById(R.id.tv_qq_zan);
        assertEquals("1", zan.getText().toString());
        zan.performClick();
        assertTrue(waitFor(() -> "2".equals(text(row(questions, 2), R.id.tv_qq_zan)), 5000));
        assertTrue(row(questions, 2).findViewById(R.id.tv_qq_zan).isSelected());
        row(questions, 2).findViewById(R.id.tv_qq_zan).performClick();
        assertTrue(waitFor(() -> "1".equals(text(row(questions, 2), R.id.tv_qq_zan)), 5000));
        assertEquals(1, Store.get().where("likes", "ContentID", "1").stream().filter(l -> Store.s(l, "ContentType").equals("2")).count());
    }

    @Test
    public void askTeacherPaysUcoinsAndTheQuestionWaitsInTheTeachersReminders() {
        // The balance is set before sign-in, so the main window stores 30. Asking the first
        // teacher costs 10, leaving 20, and the new question heads that teacher's waiting list,
        // which grows to 3.
        Store.get().user("zhangsan").addProperty("_ucoin", "30");
        MainActivity main = enter("zhangsan", "123456");
        RecyclerView masters = quesPage(main, "问股").findViewById(R.id.rv_qa_gv);
        assertTrue(waitFor(() -> count(masters) == 4, 5000));
        row(masters, 0).findViewById(R.id.tv_qm_ask).performClick();
        pump(300);
        Dialog dialog = ((DialogFragment) find(main.getSupportFragmentManager(), "dg_ub_ask")).getDialog();
        assertEquals("当前可用余额：30 U币", text(dialog.findViewById(R.id.tv_ub_tip2)));
        dialog.findViewById(R.id.tv_ub_yes).performClick();
        QuesCreateQuesActivity create = next(main, QuesCreateQuesActivity.class);
        assertEquals("向王明远提问", text(create, R.id.tv_ct_title));
        ((EditText) create.findViewById(R.id.et_ct)).setText("白酒股还能抄底吗？");
        create.findViewById(R.id.iv_ct_commit).performClick();
        // The create screen finishes itself after a successful submit, so isFinishing marks
        // completion.
        assertTrue(waitFor(create::isFinishing, 5000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("20", Store.s(Store.get().user("zhangsan"), "_ucoin"));

        // Signing in as the teacher switches the session, so the reminder screen lists that
        // teacher's waiting questions.
        enter("laoshi008", "654321");
        QuesRemindOptActivity remind = Robolectric.buildActivity(QuesRemindOptActivity.class).setup().get();
        RecyclerView waiting = remind.findViewById(R.id.rv_frm);
        assertTrue(waitFor(() -> count(waiting) == 3, 5000));
        assertTrue(text(row(waiting, 0), R.id.tv_qru_title).endsWith("白酒股还能抄底吗？"));
    }

    @Test
    public void shortBalanceKeepsTheQuestionAndReenablesCommit() {
        enter("zhangsan", "123456");
        QuesCreateQuesActivity create = Robolectric.buildActivity(QuesCreateQuesActivity.class, new Intent(app(), QuesCreateQuesActivity.class)
                .putExtra("to_which", "to_question").putExtra("master_id", "laoshi008").putExtra("ubExpend", 10)).setup().get();
        ((EditText) create.findViewById(R.id.et_ct)).setText("还能问吗？");
        create.findViewById(R.id.iv_ct_commit).performClick();
        assertTrue(waitFor(() -> "您的U币余额不足！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(create.findViewById(R.id.iv_ct_commit).isClickable());
        assertFalse(create.findViewById(R.id.iv_ct_commit).isSelected());
        assertEquals(4, Store.get().table("questions").size());
    }

    @Test
    public void followIconFollowsTheServersAnswer() {
        enter("zhangsan", "123456");
        AskFocusActivity focus = Robolectric.buildActivity(AskFocusActivity.class).setup().get();
        RecyclerView cards = focus.findViewById(R.id.rv_arv);
        assertTrue(waitFor(() -> count(cards) >= 2, 5000));
        assertTrue(row(cards, 0).findViewById(R.id.iv_iaf_follow).isSelected());
        // Row 0 is taken to be laoshi008; removing only this pair makes the server's unfollow fail
        // for that row alone.
        Store.get().table("follows").removeIf(f -> Store.s(f, "UserID").equals("zhangsan") && Store.s(f, "AttentionUserID").equals("laoshi008"));
        row(cards, 0).findViewById(R.id.iv_iaf_follow).performClick();
        assertTrue(waitFor(() -> "取消关注失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(row(cards, 0).findViewById(R.id.iv_iaf_follow).isSelected());
        row(cards, 1).findViewById(R.id.iv_iaf_follow).performClick();
        assertTrue(waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(row(cards, 1).findViewById(R.id.iv_iaf_follow).isSelected());
    }
}
