/*
 * Opens the Live tab in MainActivity and checks its broadcast header, schedule line, premium entry
 * and paged video list. It then checks what the header, the schedule trailer and the
 * private-lesson icon open.
 */
package com.talrilia.yougudashi.live;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.LivePlayActivity;
import com.talrilia.yougudashi.activity.LivePredictionActivity;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.activity.VideoPlayActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Live tab (LiveVideoFragment), its broadcast header and the broadcast's schedule. */
public class LiveTabTest extends LiveTest {

    @Test
    public void liveTabShowsBroadcastPremiumBannerAndPagedVideos() {
        MainActivity m = main("zhangsan", "123456");
        click(m.findViewById(R.id.tv_play));
        pump(1000);
        assertEquals("优股早盘视频直播", text(m, R.id.tv_live_title));
        // Time and content follow the clock, so only their shapes are matched: an HH:MM-HH:MM
        // range, and a time with one of three segment names.
        assertTrue(text(m, R.id.tv_live_time).matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d"));
        assertTrue(text(m, R.id.tv_lv_ygnr).matches("\\d\\d:\\d\\d (早盘解读|午后操盘|复盘答疑)"));
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_live_jpk).getVisibility());

        View rv = m.findViewById(R.id.rv_li_v);
        assertEquals(6, count(rv));
        click(row((RecyclerView) rv, 5));
        // Tapping row 5, the last of the first six, loads more: the list grows to 8, and row 6
        // then opens a video with classId 7.
        assertTrue(waitFor(() -> count(rv) == 8, 3000));
        click(row((RecyclerView) rv, 6));
        Intent video = shadowOf(m).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("7", video.getStringExtra("classId"));
        assertEquals("行业轮动", video.getStringExtra("title"));
        refresh(m.findViewById(R.id.srl_live));
        // Refreshing reloads from the first page, so the count drops back to 6.
        assertTrue(waitFor(() -> count(rv) == 6, 3000));

        // the header opens the broadcast's player (LivePlayTest goes on from there), the trailer its schedule
        click(m.findViewById(R.id.ll_live_top));
        Intent play = shadowOf(m).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), play.getComponent().getClassName());
        // Joining the three extras compares path, liveId and cid in one assertion.
        assertEquals("rtmp://v1.live.example/live/YG01 1 YG01", play.getStringExtra("path") + " " + play.getStringExtra("liveId") + " "
                + play.getStringExtra("cid"));
        click(m.findViewById(R.id.ll_live_yg));
        RecyclerView plan = (RecyclerView) next(m, LivePredictionActivity.class).findViewById(R.id.rvView);
        assertTrue(waitFor(() -> plan.getAdapter() != null && plan.getAdapter().getItemCount() == 3, 3000));
        assertEquals("午后操盘", text(row(plan, 1), R.id.tv_item_title));
        assertEquals("主讲：陈思齐", text(row(plan, 1), R.id.tv_item_teach));
        assertTrue(text(row(plan, 1), R.id.tv_item_open).matches("待直播|直播中|已结束"));

        click(m.findViewById(R.id.iv_live_sfk));
        pump(1500);
        // The private-lesson icon switches the main pager to item 3, the page LessonTest reaches
        // through the Ques tab.
        assertEquals(3, ((ViewPager) m.findViewById(R.id.vp_tp)).getCurrentItem());
    }
}
