/*
 * Robolectric tests for two screens that load over the network. The first is a list of service
 * news with links. The second is another user's profile page, whose seven pager tabs show posts,
 * replies, questions, tips, lessons, circles and an auth block. Each test signs in, changes the
 * shared Store's tables where it needs different data, and then builds the activity so the screen
 * loads that data. Results cross between screens in the two ways the tests use: a started intent
 * is checked or opened, and a result is handed back through the shadow activity.
 */
package com.talrilia.yougudashi.ques;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.DynamicActivity;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.activity.PostDetailWebActivity;
import com.talrilia.yougudashi.activity.QuesQuestionDetailActivity;
import com.talrilia.yougudashi.activity.TaPageActivity;
import com.talrilia.yougudashi.activity.WebViewActivity;
import com.talrilia.yougudashi.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaPageTest extends QuesBase {

    @Test
    public void serviceDynamicsListFollowedTeachersAndTheRolesNewsAndOpenThem() {
        // The list is fetched after sign-in, so the user is signed in before the activity is
        // built.
        enter("zhangsan", "123456");
        DynamicActivity a = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        assertEquals("服务动态", text(a, R.id.tv_arv_title));
        RecyclerView rv = a.findViewById(R.id.rv_arv);
        // Rows arrive asynchronously, so the count is polled rather than read straight after
        // setup.
        assertTrue(waitFor(() -> count(rv) == 3, 5000));
        assertFalse(a.findViewById(R.id.tv_empty).isShown());
        assertEquals("陈思齐老师春季策略会本周六开讲", text(row(rv, 0), R.id.tv_ild_content));
        // The first row's button leads to a web page named by the "target" extra. The second row's
        // button opens a post detail for post "1" instead.
        row(rv, 0).findViewById(R.id.tv_ild_yes).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("春季策略会", web.getStringExtra("target"));
        row(rv, 1).findViewById(R.id.tv_ild_yes).performClick();
        assertEquals("1", next(a, PostDetailWebActivity.class).getIntent().getStringExtra("postId"));

        // With this user's rows gone from the follows table, one of the three rows no longer
        // appears. A fresh activity is built so the list is fetched again.
        Store.get().table("follows").removeIf(f -> Store.s(f, "UserID").equals("zhangsan"));
        DynamicActivity b = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        RecyclerView only = b.findViewById(R.id.rv_arv);
        assertTrue(waitFor(() -> count(only) == 2, 5000));
    }

    /**
     * Selects page i without animation and pumps so the page's fragment has a view, then looks id
     * up inside the view of the fragment the adapter gives for i. getView() must be non-null here,
     * so the pump has to come before it.
     */
    private static <V extends View> V tab(TaPageActivity a, int i, int id) {
        ViewPager vp = a.findViewById(R.id.vp_tap);
        vp.setCurrentItem(i, false);
        pump(300);
        Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i);
        return f.getView().findViewById(id);
    }

    @Test
    public void anotherUsersPageShowsPostsRepliesQuestionsAndPurchases() {
        // The purchases are recorded for the profile's owner before another user signs in, so the
        // lesson, circle and auth tabs have bought items to show.
        Store.get().addPurchase("zhangsan", "lesson:7");
        Store.get().addPurchase("zhangsan", "circle:1");
        Store.get().addPurchase("zhangsan", "auth:ygyh");
        MainActivity main = enter("lisi", "123456");
        RecyclerView feed = quesPage(main, "笔记").findViewById(R.id.rv_frv);
        assertTrue(waitFor(() -> count(feed) == 5, 5000));
        // Tapping the avatar in the second feed row opens that author's profile with the author's
        // id.
        row(feed, 1).findViewById(R.id.iv_iyb_head).performClick();
        TaPageActivity a = next(main, TaPageActivity.class);
        assertEquals("zhangsan", a.userId);
        assertTrue(waitFor(() -> "张三".equals(text(a, R.id.tv_tap_name)), 5000));
        assertEquals("价值投资，长期持有", text(a, R.id.tv_tap_desc));

        RecyclerView posts = tab(a, 0, R.id.rv_page);
        assertTrue(waitFor(() -> count(posts) == 2, 5000));
        assertEquals("我的第一笔定投", text(row(posts, 0), R.id.tv_iyb_title));
        RecyclerView replies = tab(a, 1, R.id.rv_page);
        assertTrue(waitFor(() -> count(replies) == 3, 5000));
        assertEquals("学习了，谢谢老师", text(row(replies, 0), R.id.tv_ybr_content));
        RecyclerView ques = tab(a, 2, R.id.rv_sr);
        assertTrue(waitFor(() -> count(ques) == 3, 5000));
        row(ques, 1).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(QuesQuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("questionId"));
        // All three tabs are selected before any wait, and each lookup returns the view from its
        // own fragment.
        RecyclerView tips = tab(a, 3, R.id.rv_sr), lessons = tab(a, 4, R.id.rv_sr), circles = tab(a, 5, R.id.rv_sr);
        assertTrue(waitFor(() -> count(lessons) == 2, 5000));
        assertTrue(waitFor(() -> count(tips) == 1, 5000));
        assertEquals("短线趋势VIP圈", text(row(circles, 0), R.id.tv_tas_title));
        // The circle bought above is marked as opened.
        assertEquals("已开通", text(row(circles, 0), R.id.tv_tas_tag));
        View ygyh = tab(a, 6, R.id.ll_ta_ygyh);
        // The auth purchase makes one block of the last tab hide while its other block stays
        // visible.
        assertTrue(waitFor(() -> a.findViewById(R.id.ll_ta_cjdd).getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, ygyh.getVisibility());
    }

    @Test
    public void pagePostRowFollowsALikeMadeInThePostAndItsAnswersPlayAgainAfterAStop() {
        enter("lisi", "123456");
        // Registers ten seconds of media info for the answer's audio file, so the shadow player
        // accepts that data source and can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Utils.getFileFolder(app(), "audio") + "answer_1.amr"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ActivityController<TaPageActivity> c = Robolectric.buildActivity(TaPageActivity.class,
                new Intent(app(), TaPageActivity.class).putExtra("userId", "zhangsan")).setup();
        TaPageActivity a = c.get();
        RecyclerView posts = tab(a, 0, R.id.rv_page);
        assertTrue(waitFor(() -> count(posts) == 2, 5000));
        assertEquals("点赞", text(row(posts, 0), R.id.tv_iyb_zan));
        row(posts, 0).performClick();
        // peek leaves the intent queued for next() to open. It also keeps the exact intent that
        // receiveResult later needs to route the detail's result back to this page.
        Intent started = shadowOf(a).peekNextStartedActivity();
        PostDetailWebActivity d = next(a, PostDetailWebActivity.class);
        assertTrue(waitFor(() -> !"回复".equals(text(d, R.id.tv_pw_msg)), 5000));
        d.findViewById(R.id.tv_pw_zan).performClick();
        // Tapping like in the detail sets result code 50. Handing that code and its intent to the
        // profile page makes the post row show a like count of 1.
        assertTrue(waitFor(() -> shadowOf(d).getResultCode() == 50, 5000));
        shadowOf(a).receiveResult(started, 50, shadowOf(d).getResultIntent());
        assertTrue(waitFor(() -> "1".equals(text(row(posts, 0), R.id.tv_iyb_zan)), 5000));

        RecyclerView ques = tab(a, 2, R.id.rv_sr);
        assertTrue(waitFor(() -> count(ques) == 3, 5000));
        row(ques, 1).findViewById(R.id.ll_qr_audio).performClick();
        assertTrue(waitFor(() -> waving(row(ques, 1)), 5000));
        // A full stop and restart must end playback, so the wave animation stops. A second tap
        // must then be able to start it again.
        c.pause().stop().start().resume();
        pump(200);
        assertFalse(waving(row(ques, 1)));
        row(ques, 1).findViewById(R.id.ll_qr_audio).performClick();
        assertTrue(waitFor(() -> waving(row(ques, 1)), 5000));
    }

    /**
     * The wave view's background must be an AnimationDrawable, and a running animation is how the
     * tests see that the answer is playing.
     */
    private static boolean waving(View row) {
        return ((AnimationDrawable) row.findViewById(R.id.view_qr_wave).getBackground()).isRunning();
    }
}
