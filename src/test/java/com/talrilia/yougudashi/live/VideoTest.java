/*
 * Checks that the video and lesson detail pages load the right server page for the signed-in user
 * and offer sharing. It also checks that the category video list and the 思量 list each open the
 * video in the tapped row. play() picks the page type by its extra key: "classId" loads a video
 * info page and "jpkId" loads a lesson page.
 */
package com.talrilia.yougudashi.live;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.SelectShiActivity;
import com.talrilia.yougudashi.activity.SiLiangActivity;
import com.talrilia.yougudashi.activity.VideoListActivity;
import com.talrilia.yougudashi.activity.VideoPlayActivity;
import com.talrilia.yougudashi.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Video and lesson detail pages, the category video list (鬼谷论市) and 思量. */
public class VideoTest extends LiveTest {

    private static VideoPlayActivity play(String key, String id) {
        // Only one id extra is set per call; the title "t" is never asserted.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra(key, id).putExtra("title", "t");
        return Robolectric.buildActivity(VideoPlayActivity.class, i).setup().get();
    }

    @Test
    public void detailPagesShowVideoOrAskToBuyAndShare() {
        signIn("zhangsan", "123456");
        VideoPlayActivity a = play("classId", "2");
        String url = url(a.findViewById(R.id.web_video));
        // The video URL carries the classId value as id and the signed-in user as uid.
        assertEquals("http://app.example:8080/cctv/AppMouldsInfo/VideoInfo?id=2&uid=zhangsan", url);
        assertTrue(page(url).contains("<title>成交量的秘密</title>"));
        click(a.findViewById(R.id.iv_vd_share));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.weixin_share));

        // Lessons 6 and 5 differ in access: lesson 6's page shows the buy prompt, while lesson 5's
        // page carries its video file.
        String lesson = url(play("jpkId", "6").findViewById(R.id.web_video));
        assertEquals("http://app.example:8080/cctv/PrivateLesson/DetailPL?id=6&uid=zhangsan", lesson);
        assertTrue(page(lesson).contains("购买后观看"));
        assertTrue(page(url(play("jpkId", "5").findViewById(R.id.web_video))).contains("lesson_5.mp4"));
    }

    @Test
    public void categoryListAndSiLiangOpenTheirVideos() {
        signIn("zhangsan", "123456");
        SelectShiActivity s = Robolectric.buildActivity(SelectShiActivity.class).setup().get();
        click(s.findViewById(R.id.iv_sts_guigu));
        // The category list loads 4 videos. Opening row 1 shows that video's page and appends
        // "#102" to the key_read_teach preference.
        VideoListActivity list = next(s, VideoListActivity.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_arv);
        assertTrue(waitFor(() -> rv.getAdapter() != null && count(rv) == 4, 3000));
        assertEquals("鬼谷论市：量能与情绪", text(row(rv, 1), R.id.tv_it_title));
        click(row(rv, 1));
        VideoPlayActivity v = next(list, VideoPlayActivity.class);
        assertTrue(page(url(v.findViewById(R.id.web_video))).contains("<title>鬼谷论市：量能与情绪</title>"));
        assertTrue(SPUtil.getString(list, "key_read_teach").contains("#102"));

        // A second entry from the same SelectShiActivity: the 思量 list has 5 videos, and row 2
        // opens video id 4.
        click(s.findViewById(R.id.iv_sts_siliang));
        SiLiangActivity sl = next(s, SiLiangActivity.class);
        RecyclerView videos = (RecyclerView) sl.findViewById(R.id.rv_sl);
        assertTrue(waitFor(() -> videos.getAdapter() != null && count(videos) == 5, 3000));
        click(row(videos, 2));
        assertEquals("http://app.example:8080/cctv/AppMouldsInfo/VideoInfo?id=4&uid=zhangsan", url(next(sl, VideoPlayActivity.class).findViewById(R.id.web_video)));
    }
}
