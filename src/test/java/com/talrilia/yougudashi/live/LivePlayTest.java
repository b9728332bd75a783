/*
 * Plays the broadcast in LivePlayActivity, opened with the extras the Live tab's header sends. It
 * checks that the stream starts quickly and that chat messages with an emoji reach the chat page.
 * It also checks that back stops playback, that likes and gifts write to the Store, and that a
 * muted user's message is dropped with a toast.
 */
package com.talrilia.yougudashi.live;

import android.content.Intent;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.LiveItemChatFragment;
import com.talrilia.yougudashi.activity.LivePlayActivity;
import com.talrilia.yougudashi.live.UniversalVideoView;
import com.talrilia.yougudashi.view.GiftDialogFragment;
import com.talrilia.yougudashi.view.LiveZanDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Watching the video broadcast (LivePlayActivity, as the Live tab's header opens it) with its chat, likes and gifts. */
public class LivePlayTest extends LiveTest {

    /** As the Live tab's header opens it (LiveTabTest). */
    private static LivePlayActivity open() {
        // Path, liveId and cid match what LiveTabTest asserts on the header's intent; the pump
        // after setup gives the player and chat page time to start.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class)
                .putExtra("path", "rtmp://v1.live.example/live/YG01").putExtra("liveId", "1").putExtra("cid", "YG01");
        LivePlayActivity a = Robolectric.buildActivity(LivePlayActivity.class, i).setup().get();
        pump(500);
        return a;
    }

    @Test
    public void streamStartsAndChatTakesTextAndEmoji() {
        signIn("zhangsan", "123456");
        long t = System.currentTimeMillis();
        LivePlayActivity a = open();
        TextView play = (TextView) a.findViewById(R.id.tv_umc_play);
        UniversalVideoView video = (UniversalVideoView) a.findViewById(R.id.videoView);
        // The play label switches to the pause text once playback starts, which is what marks the
        // stream as running.
        assertTrue(waitFor(() -> "暂停".equals(play.getText().toString()), 5000));
        // GSLB answers without tactics (sdkParasRet): it plays at once, not after prepare's 3 s wait ran out
        System.out.println("STOCKAUDIT elapsed " + (System.currentTimeMillis() - t));
        // The measured time includes the 500 ms pump inside open.
        assertTrue(System.currentTimeMillis() - t < 2500);
        assertTrue(video.isPlaying());
        String chat = url(a.findViewById(R.id.web_live_chat));
        assertTrue(chat, chat.startsWith("http://chat.example/hot/VShowWYAPP/Index?cid=YG01&uid="));

        click(a.findViewById(R.id.iv_li_emoji));
        emojiStaysWhenTheLetterAfterItIsDeleted(a.findViewById(R.id.vp_face), (TextView) a.findViewById(R.id.et_li_msg));
        ((TextView) a.findViewById(R.id.et_li_msg)).append("开盘了");
        click(a.findViewById(R.id.bt_li_send));
        assertTrue(waitFor(() -> text(a, R.id.et_li_msg).isEmpty(), 3000));
        // The emoji check leaves the face in the input, so the sent text is the face's code
        // followed by the appended words.
        assertTrue(page(chat).contains("<b>张三</b>: [df给力]开盘了"));

        a.onBackPressed();
        assertFalse(video.isPlaying());
        assertTrue(a.isFinishing());
    }

    @Test
    public void teachersAreLikedAndGiftsPaidToTheChannel() {
        signIn("zhangsan", "123456");
        setCoins("zhangsan", 30);
        LivePlayActivity a = open();
        click(a.findViewById(R.id.tv_lp_zan));
        LiveZanDialogFragment zan = dialog(a, "live_zan_dg");
        android.support.v7.widget.RecyclerView teachers = (android.support.v7.widget.RecyclerView) zan.getView().findViewById(R.id.rv_lh_dg);
        assertEquals(3, count(teachers));
        click(row(teachers, 0).findViewById(R.id.iv_zan));
        // Liking the first teacher writes one teacherLikes row for laoshi008, the same teacher the
        // gift credits below.
        assertEquals(1, Store.get().where("teacherLikes", "TeacherID", "laoshi008").size());

        click(a.findViewById(R.id.iv_li_gift));
        GiftDialogFragment gift = dialog(a, "giftdialog");
        assertEquals("30", text(gift.getView(), R.id.tv_dia_money_count));
        // One tap on plus makes the quantity 2: with 30 coins, confirming leaves 28, credits
        // laoshi008 with 2 and posts x2 to the channel's chat.
        click(gift.getView().findViewById(R.id.iv_dia_jia_count));
        click(gift.getView().findViewById(R.id.tv_dia_send));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dg_sure));
        assertTrue(waitFor(() -> "28".equals(text(gift.getView(), R.id.tv_dia_money_count)), 3000));
        assertEquals("2", Store.s(Store.get().user("laoshi008"), "_ucoin"));
        assertTrue(page("http://chat.example/hot/VShowWYAPP/Index?cid=YG01").contains("送出 鲜花 x2"));
    }

    @Test
    public void mutedChatterIsToldAndMessageDropped() {
        // lisi is refused by the chat; the toast is awaited because the refusal comes back over
        // the network.
        signIn("lisi", "123456");
        LivePlayActivity a = open();
        type(a.findViewById(R.id.et_li_msg), "我来了");
        click(a.findViewById(R.id.bt_li_send));
        assertTrue(waitFor(() -> "暂时不可发言".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertFalse(page("http://chat.example/hot/VShowWYAPP/Index?cid=YG01").contains("我来了"));
    }
}
