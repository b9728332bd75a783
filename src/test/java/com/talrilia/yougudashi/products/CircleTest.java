/*
 * Exercises the paid VIP circles under Robolectric against the stub server. It covers the Ques
 * tab's VIP page, the intro and pay page, the circle feed with emoji, tips and private chat, the
 * owner's photo posting, members-only API answers, branch articles, the circle menu and the tip
 * ranking. inside() opens a circle the way callers do, passing the GetCommCir record that circle()
 * parses as the "data" extra. Access is decided by the Store: several tests add the circle:1
 * purchase before opening the circle, and one test shows that the same URLs answer differently
 * once that purchase exists.
 */
package com.talrilia.yougudashi.products;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.AwardHistoryActivity;
import com.talrilia.yougudashi.activity.AwardRankActivity;
import com.talrilia.yougudashi.activity.NearBranchActivity;
import com.talrilia.yougudashi.activity.NearBranchDetailActivity;
import com.talrilia.yougudashi.activity.NearDetailActivity;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.activity.NearIntroActivity;
import com.talrilia.yougudashi.activity.NearPushSettingActivity;
import com.talrilia.yougudashi.activity.QuesCreateQuesActivity;
import com.talrilia.yougudashi.activity.VipNearHistoryActivity;
import com.talrilia.yougudashi.bean.NearListBean;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.view.UbExpendDialogFragment;
import com.talrilia.yougudashi.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleTest extends ProductTest {

    /** The circle as the app's callers get it (GetCommCir). */
    private static NearListBean.Data circle(String id) throws Exception {
        // Reads the circle straight from the API and takes the first data entry, so the detail
        // screen gets the same bean that callers pass. A missing circle makes get(0) throw.
        return new Gson().fromJson(get("http://api.example:8080/cctv/AppMouldsInfo/GetCommCir?UserID=zhangsan&CommID=" + id), NearListBean.class).data.get(0);
    }

    private static void menu(int item) {
        // Only clicks an item in the newest popup. Callers must open the popup first, which is why
        // each menu step taps iv_nd_menu beforehand.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    private static NearDetailActivity inside(String id) throws Exception {
        return Robolectric.buildActivity(NearDetailActivity.class, new Intent(ctx(), NearDetailActivity.class).putExtra("data", circle(id))).setup().get();
    }

    @Test
    public void vipPageShowsMastersPostsAndCirclesByRoleThenIntroPayPageAndJoin() throws Exception {
        MainActivity host = enter("zhangsan");
        View page = quesPage(host, "VIP圈");
        RecyclerView masters = (RecyclerView) page.findViewById(R.id.rv_nr_master), rv = (RecyclerView) page.findViewById(R.id.rv_nr);
        waitFor(() -> masters.getAdapter() != null, T);
        assertEquals("王明远", text(laid(masters).getChildAt(0), R.id.tv_ybmt_name));
        assertEquals("2", text(masters.getChildAt(0), R.id.tv_ybmt_fans));    // lisi and zhangsan follow him
        click(masters.getChildAt(0));
        // Tapping a master starts that teacher's page with userId set to the teacher's account.
        assertEquals("laoshi008", shadowOf(host).getNextStartedActivity().getStringExtra("userId"));
        TextSwitcher posts = (TextSwitcher) page.findViewById(R.id.ts_nr);          // the recommended posts' titles
        // The switcher rotates the recommended posts' titles. The test waits for post 1's title
        // before tapping, so the started intent carries postId "1".
        waitFor(() -> "2025年投资策略展望".equals(((TextView) posts.getCurrentView()).getText().toString()), T);
        click(posts);
        assertEquals("1", shadowOf(host).getNextStartedActivity().getStringExtra("postId"));
        waitFor(() -> rv.getAdapter() != null, T);
        assertEquals(2 + 1, rv.getAdapter().getItemCount());          // circle 3 is for roles 2 and 3 only
        assertEquals("短线趋势VIP圈", text(laid(rv).getChildAt(0), R.id.tv_inr_name));
        // The first circle's go button opens its intro, where the join button shows the monthly
        // price.
        click(rv.getChildAt(0).findViewById(R.id.tv_inr_go));
        NearIntroActivity intro = next(host, NearIntroActivity.class);

        assertEquals("立即加入(300.00元/月)", text(intro, R.id.tv_ni_go));
        // Without a purchase, join opens the pay page in HTML mode. Returning with code 23 while
        // unpaid keeps the price label. Only after the Store holds circle:1 does the same return
        // switch it to the plain join text, and join then opens circle 1.
        click(intro.findViewById(R.id.tv_ni_go));
        Intent pay = shadowOf(intro).getNextStartedActivity();
        assertTrue(pay.getBooleanExtra("isPayHtml", false));
        assertTrue(get(pay.getStringExtra("path")).contains("价格：300元"));
        shadowOf(intro).receiveResult(pay, 23, null);               // left the pay page unpaid
        pump(1000);
        assertEquals("立即加入(300.00元/月)", text(intro, R.id.tv_ni_go));
        Store.get().addPurchase("zhangsan", "circle:1");
        shadowOf(intro).receiveResult(pay, 23, null);
        waitFor(() -> "立即加入".equals(text(intro, R.id.tv_ni_go)), T);
        click(intro.findViewById(R.id.tv_ni_go));
        assertEquals("1", ((NearListBean.Data) next(intro, NearDetailActivity.class).getIntent().getSerializableExtra("data")).CommID);
    }

    @Test
    public void insideACircleFeedTextEmojiTipChatAndNotice() throws Exception {
        login("zhangsan");
        Store.get().addPurchase("zhangsan", "circle:1");
        SPUtil.put(ctx(), "risk_quanzi_warn_zhangsan", "#12");      // the risk warning was confirmed in circle 12 only
        NearDetailActivity a = inside("1");
        View root = a.getWindow().getDecorView();
        // The main looper is idled for a second before the dialog is checked. The saved marker
        // lists only circle 12, so circle 1 still shows the risk warning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dgd_yes) != null);
        assertTrue(get(loaded(root)).contains("回踩五日线再考虑"));
        assertFalse(a.findViewById(R.id.iv_chat_photo).isShown());   // photos are the owner's
        // The activity banner text arrives later; tapping it starts a page whose path is the
        // banner's link.
        waitFor(() -> text(a, R.id.tv_vip_act).startsWith("本周六"), T);
        click(a.findViewById(R.id.tv_vip_act));
        assertEquals("http://web.example/act/fupan.html", shadowOf(a).getNextStartedActivity().getStringExtra("path"));

        click(a.findViewById(R.id.iv_nd_face));
        ViewPager vp = (ViewPager) a.findViewById(R.id.vp_face);
        // The face pager is measured and laid out by hand at 1080x400, so its first page, a
        // GridView, exists as child 0 before an item is clicked.
        vp.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        vp.layout(0, 0, 1080, 400);
        GridView faces = (GridView) vp.getChildAt(0);
        faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
        EditText et = (EditText) a.findViewById(R.id.et_nd);
        // Picking face 0 puts a bracketed token in the input. The text is then replaced, and the
        // Enter key alone sends it; the field empties and the line appears in the chat page.
        assertTrue(et.getText().toString().matches("\\[.+]"));
        et.setText("老师好，明天怎么看");
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> et.getText().length() == 0, T);
        assertTrue(get(loaded(root)).contains("老师好，明天怎么看"));

        // The tip button's page names the circle's teacher as the one being tipped. The
        // private-chat button shows a dialog fragment tagged near_detail_server_dg.
        click(a.findViewById(R.id.iv_nd_hongbao));
        Intent tip = shadowOf(a).getNextStartedActivity();
        assertTrue(get(tip.getStringExtra("path")).contains("打赏王明远"));
        click(a.findViewById(R.id.tv_nd_siliao));
        pump(100);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("near_detail_server_dg") != null);
    }

    /** Stands in for the device's gallery: one picture, a file on disk. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is used. query() returns it as the only row of a
         * cursor whose sole column is DATA, so every Uri under this provider resolves to that one
         * file.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }
        /**
         * Every Uri reports image/jpeg, whatever its path.
         */
        @Override public String getType(Uri u) { return "image/jpeg"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void ownerSendsAPhotoAndSeesOnlyTheirOwnMessages() throws Exception {
        login("laoshi008");
        File jpg = File.createTempFile("pick", ".jpg");
        // Five bytes are written, so the image fetched after upload must have length 5.
        Files.write(jpg.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        Gallery.path = jpg.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        NearDetailActivity a = inside("1");
        View root = a.getWindow().getDecorView();
        // For the owner the photo button is shown, unlike for the member in the feed test.
        assertTrue(a.findViewById(R.id.iv_chat_photo).isShown());
        click(a.findViewById(R.id.iv_chat_photo));
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The picker is never run; its result is supplied with a content Uri. Once the chat page
        // holds an img, the regex cuts out its src and that image is fetched.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        waitFor(() -> get(loaded(root)).contains("<img"), T);
        String img = get(loaded(root)).replaceAll("(?s).*src=\"([^\"]+)\".*", "$1");
        assertEquals(5, get(img).length());

        click(a.findViewById(R.id.tv_nd_owner));             // the owner's messages only
        // The owner filter reloads the chat with isall=1, after which another member's question is
        // gone.
        assertTrue(loaded(root).endsWith("isall=1"));
        assertFalse(get(loaded(root)).contains("可以加仓吗"));
    }

    @Test
    public void circleContentIsForMembersOnly() throws Exception {
        login("zhangsan");
        NearDetailActivity a = inside("1");
        // Without a purchase, the page shows the join prompt, and the detail, chat and list APIs
        // all withhold circle 1's content. Circle 2's chat is readable with no purchase.
        assertTrue(get(loaded(a.getWindow().getDecorView())).contains("加入短线趋势VIP圈后可查看圈内内容"));
        String detail = "http://api.example:8080/cctv/CommDotCircle/CommRepDetail?UserID=zhangsan&RID=1";
        String chat = "http://api.example:8080/cctv/CommDotCircle/CommChatRecord?CommID=1&UserID=zhangsan&date=2025-01-10";
        assertFalse(get(detail).contains("五日线上穿"));
        assertFalse(get(chat).contains("回踩五日线"));
        assertFalse(get("http://api.example:8080/cctv/CommDotCircle/GetCommRep?MID=0&CommID=1&pageNumber=1").contains("五日线上穿"));
        assertTrue(get("http://api.example:8080/cctv/CommDotCircle/CommChatRecord?CommID=2&UserID=zhangsan&date=2025-01-08").contains("消费龙头"));
        // The same URLs return the content once the purchase is stored, with nothing reopened, so
        // access is checked on every request.
        Store.get().addPurchase("zhangsan", "circle:1");
        assertTrue(get(detail).contains("五日线上穿") && get(chat).contains("回踩五日线"));
    }

    @Test
    public void branchListOpensItsDetailAndCountsTheRead() throws Exception {
        login("zhangsan");
        Store.get().addPurchase("zhangsan", "circle:1");
        NearDetailActivity a = inside("1");
        // The branch button opens the article list under its title. Row 0 opens the article whose
        // page text is checked.
        click(a.findViewById(R.id.tv_nd_yanjiu));
        NearBranchActivity list = next(a, NearBranchActivity.class);
        assertEquals("投教战法", text(list, R.id.tv_yj_title));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_yj);
        waitFor(() -> rv.getAdapter() != null && laid(rv).getChildCount() > 1, T);
        assertEquals("量价背离", text(rv.getChildAt(0), R.id.tv_inb_title));
        click(rv.getChildAt(0));
        NearBranchDetailActivity d = next(list, NearBranchDetailActivity.class);
        assertTrue(get(loaded(d.getWindow().getDecorView())).contains("价格创新高而成交量萎缩"));
        // Reading the article raises RID 2's SeeCount in the Store to 9; the wait allows for that
        // update arriving after the page.
        waitFor(() -> Store.get().find("circleReps", "RID", "2").get("SeeCount").getAsInt() == 9, T);
        assertEquals(9, Store.get().find("circleReps", "RID", "2").get("SeeCount").getAsInt());
    }

    @Test
    public void menuAsksWithUCoinsAndOpensHistoryPushAndRank() throws Exception {
        Store.get().addPurchase("zhangsan", "circle:1");
        // The balance is set to 25 before enter(), so the ask dialog's second tip shows it, while
        // the first tip states a cost of 10.
        Store.get().user("zhangsan").addProperty("_ucoin", "25");    // as after a recharge
        enter("zhangsan");
        NearDetailActivity a = inside("1");
        click(a.findViewById(R.id.iv_nd_menu));
        menu(R.id.tv_np_ask);
        UbExpendDialogFragment ask = (UbExpendDialogFragment) a.getSupportFragmentManager().findFragmentByTag("dg_ub_ask");
        View dg = ask.getView();
        waitFor(() -> text(dg, R.id.tv_ub_tip2).contains("25"), T);
        assertEquals("本次提问需要消耗 10 U币", text(dg, R.id.tv_ub_tip1));
        // Confirming the cost starts the question-create screen.
        click(dg.findViewById(R.id.tv_ub_yes));
        next(a, QuesCreateQuesActivity.class);

        click(a.findViewById(R.id.iv_nd_menu));
        menu(R.id.tv_np_chat_rec);
        VipNearHistoryActivity h = next(a, VipNearHistoryActivity.class);
        // History opens on the newest day. Choosing wheel item 1 loads an earlier day whose chat
        // holds the asserted question.
        waitFor(() -> "2025-01-10".equals(text(h, R.id.tv_his_date)), T);
        click(h.findViewById(R.id.ll_date));
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_picker)).setCurrentItem(1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_ok));
        assertTrue(get(loaded(h.getWindow().getDecorView())).contains("浦发银行可以加仓吗"));

        click(a.findViewById(R.id.iv_nd_menu));
        menu(R.id.tv_np_push);
        NearPushSettingActivity p = next(a, NearPushSettingActivity.class);
        SwitchCompat zhanfa = (SwitchCompat) p.findViewById(R.id.bt_swit_zhanfa);
        // The strategy switch starts checked. Turning it off writes a circlePush record for the
        // user with TtacticsVal 0.
        waitFor(zhanfa::isChecked, T);
        click(zhanfa);
        waitFor(() -> Store.get().find("circlePush", "UserID", "zhangsan") != null, T);
        assertEquals(0, Store.get().find("circlePush", "UserID", "zhangsan").get("TtacticsVal").getAsInt());

        click(a.findViewById(R.id.iv_nd_menu));
        menu(R.id.tv_np_shang_rank);
        // The rank item opens the tip ranking for the circle's teacher id.
        assertEquals("laoshi008", next(a, AwardRankActivity.class).getIntent().getStringExtra("teacherId"));
    }

    @Test
    public void tipRankingAndOwnTipsByMonth() {
        login("zhangsan");
        AwardRankActivity rank = Robolectric.buildActivity(AwardRankActivity.class,
                new Intent(ctx(), AwardRankActivity.class).putExtra("teacherId", "laoshi008")).setup().get();
        RecyclerView rv = (RecyclerView) rank.findViewById(R.id.rv_ar);
        waitFor(() -> rv.getAdapter() != null && laid(rv).getChildCount() > 1, T);
        // Row 0 is the 30.00 tipper and row 1 the 5.00 one, with amounts shown with a currency
        // sign and two decimals.
        assertEquals("张三", text(rv.getChildAt(0), R.id.tv_iar_name));
        assertEquals("￥30.00", text(rv.getChildAt(0), R.id.tv_iar_amount));
        assertEquals("￥5.00", text(rv.getChildAt(1), R.id.tv_iar_amount));

        click(rank.findViewById(R.id.iv_ar_history));
        // The history icon opens the user's own tips, newest first in the first row checked.
        AwardHistoryActivity mine = next(rank, AwardHistoryActivity.class);
        RecyclerView hv = (RecyclerView) mine.findViewById(R.id.rv_ah);
        waitFor(() -> hv.getAdapter() != null && laid(hv).getChildCount() >= 3, T);
        assertEquals("向陈思齐打赏", text(hv.getChildAt(0), R.id.tv_iah_who));
        click(mine.findViewById(R.id.tv_ah_date));
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_picker)).setCurrentItem(1);   // 2025-01, 2024-12
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_ok));
        // After the second listed month is chosen, the list reloads, the date label changes, and
        // row 0 shows a 10.00 tip.
        waitFor(() -> laid(hv).getChildCount() == 1 + 1, T);
        assertEquals("2024-12", text(mine, R.id.tv_ah_date));
        assertEquals("￥10.00", text(hv.getChildAt(0), R.id.tv_iah_money));
    }
}
