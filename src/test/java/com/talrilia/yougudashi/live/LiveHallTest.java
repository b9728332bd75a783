/*
 * Checks the web live hall a member reaches from the Live tab's header. It covers the hall URL and
 * page, a chat message echoed into the page, and the emoji delete rule. It also covers the tip
 * page, and a gift refused for a zero U-coin balance that then offers recharge.
 */
package com.talrilia.yougudashi.live;

import android.content.Intent;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.LiveHallWebActivity;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.activity.WebViewActivity;
import com.talrilia.yougudashi.view.GiftDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web live hall (LiveType "YY", a member's broadcast on the Live tab): the page, its chat bar, tip and gifts. */
public class LiveHallTest extends LiveTest {

    @Test
    public void hallPageTakesChatTipAndGift() {
        Store.get().user("zhangsan").addProperty("RoleID", 1); // a member: the Live tab's broadcast is the web hall
        MainActivity m = main("zhangsan", "123456");
        click(m.findViewById(R.id.tv_play));
        pump(1000);
        click(m.findViewById(R.id.ll_live_top));
        LiveHallWebActivity a = next(m, LiveHallWebActivity.class);
        String hall = url(a.findViewById(R.id.webview_lh));
        // The URL doubles as the assertion message, so a wrong channel shows in the failure.
        assertTrue(hall, hall.startsWith("http://live.example:8080/cctv/LiveHall/Index?cid=YY02&uid="));
        assertTrue(page(hall).contains("<title>会员专享直播大厅</title>"));

        type(a.findViewById(R.id.et_lh_msg), "老师好");
        click(a.findViewById(R.id.bt_lh_send));
        // The input is cleared once sending completes; that is awaited before the hall page is
        // fetched for the message under the sender's nickname.
        assertTrue(waitFor(() -> text(a, R.id.et_lh_msg).isEmpty(), 3000));
        assertTrue(page(hall).contains("<b>张三</b>: 老师好"));
        click(a.findViewById(R.id.iv_lh_emoji));
        emojiStaysWhenTheLetterAfterItIsDeleted(a.findViewById(R.id.vp_face), (TextView) a.findViewById(R.id.et_lh_msg));

        click(a.findViewById(R.id.iv_lh_shang));
        Intent tip = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), tip.getComponent().getClassName());
        assertTrue(tip.getStringExtra("path").contains("/PurViewOrder/PlayTour?UserID=zhangsan&TeaID="));
        assertTrue(page(tip.getStringExtra("path")).contains("<title>打赏</title>"));

        click(a.findViewById(R.id.iv_lh_gift));
        GiftDialogFragment gift = dialog(a, "giftdialog");
        assertEquals("YY02", gift.getArguments().getString("cid"));
        // No coins are set for zhangsan here, so the dialog loads a balance of 0, and sending then
        // confirming toasts the shortage.
        assertTrue(waitFor(() -> "0".equals(text(gift.getView(), R.id.tv_dia_money_count)), 3000));
        click(gift.getView().findViewById(R.id.tv_dia_send));
        // The send confirmation is a plain Dialog, reached as ShadowDialog's latest one.
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dg_sure));
        assertEquals("U数量不足,请前去充值。", ShadowToast.getTextOfLatestToast());
        click(gift.getView().findViewById(R.id.iv_dia_money_buy));
        Intent recharge = shadowOf(a).getNextStartedActivity();
        assertEquals("http://app.service.example/app/AppPage/recharge?uid=zhangsan", recharge.getStringExtra("path"));
    }
}
