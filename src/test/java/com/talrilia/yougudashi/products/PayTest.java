/*
 * Robolectric tests of the web pages that take payment, recharge and run the lottery, each hosted
 * in WebViewActivity. Each test signs in, opens the activity on a server URL, fetches that same
 * URL itself to check the served HTML, and then drives the page the way its script or the user
 * would: through the htmlJs bridge, the WebViewClient's link handling, the WebChromeClient's
 * alerts, or the back key. Outcomes are read from the activity's result code, the intents it
 * starts, toasts, shared preferences and the server's Store.
 */
package com.talrilia.yougudashi.products;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.MoneyHistoryActivity;
import com.talrilia.yougudashi.activity.WebViewActivity;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.ToPayUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends ProductTest {
    /**
     * Pay page of tip 1. It is also the expected last-loaded URL after the unpaid answer, which
     * proves the page was not replaced by a return page.
     */
    private static final String TIP_PAY = "http://app.example:8080/cctv/PurViewOrder/HotTipPay?UserID=zhangsan&TeaID=ssnc001&TipID=1";

    /**
     * A null title leaves out the "target" extra, as a page opened by a QR scan does. A non-null
     * flag is put as a boolean extra set to true under its own name. The activity is taken through
     * its full lifecycle, and pump(300) lets the first load run so that loaded() returns its URL.
     */
    static WebViewActivity page(String title, String path, String flag) {
        Intent i = new Intent(ctx(), WebViewActivity.class).putExtra("path", path);
        if (title != null) i.putExtra("target", title);
        if (flag != null) i.putExtra(flag, true);
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        pump(300);
        return a;
    }

    /**
     * Returns the first href value that contains kind, left HTML-escaped. kind goes into the regex
     * as it is, so it must have no regex metacharacters. For example, href="pay?type=alipay&x=1"
     * with kind "alipay" returns pay?type=alipay&x=1. The assertion message is kind, so a missing
     * link names itself.
     */
    static String link(String page, String kind) {
        Matcher m = Pattern.compile("href=\"([^\"]*" + kind + "[^\"]*)\"").matcher(page);
        assertTrue(kind, m.find());
        return m.group(1);
    }

    @Test
    public void payPageLinksToUnpaidStandInsAndLeavingWhilePayingReturns23() throws Exception {
        login("zhangsan");
        WebViewActivity a = page("深水内参支付", TIP_PAY, "isPayHtml");
        View root = a.getWindow().getDecorView();
        WebView web = web(root);
        String html = get(loaded(root));
        assertTrue(html.contains("价格：199元") && html.contains("YG202501060001"));   // the unpaid order of this product

        // The bridge call switches the screen to the order step, so the title must change to 订单支付.
        js(root, "jsToPay");
        assertEquals("订单支付", text(a, R.id.tv_web_title));
        // True means the activity handled the link itself rather than letting the WebView load it.
        // After the pump, the last loaded URL is still TIP_PAY.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(html, "alipay")));
        pump(300);
        assertEquals(TIP_PAY, loaded(root));                  // Alipay answered unpaid: no return page

        // With the com.tencent.mm package installed, the weixin link goes out as an ACTION_VIEW
        // intent. The URL of that intent is fetched and must still report 未支付.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(ctx().getPackageManager()).installPackage(wx);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(html, "weixin"));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(get(view.getDataString()).contains("未支付"));

        // Backing out of the payment finishes the screen with result 23. Both the ub_count
        // preference and IsTipPurView stay "0", so nothing was recorded as bought.
        a.onBackPressed();
        waitFor(a::isFinishing, T);
        assertEquals(23, shadowOf(a).getResultCode());
        assertEquals("0", SPUtil.getString(ctx(), "ub_count"));
        assertEquals("0", get("http://app.example:8080/cctv/PurViewOrder/IsTipPurView?TipID=1&UserID=zhangsan"));
    }

    @Test
    public void backOnAPayPageGoesBackInThePageFirst() {
        login("zhangsan");
        // Two history entries let the WebView go back. A pay page must spend the back key on one
        // goBack and stay open.
        WebViewActivity a = page("私募兵法", "http://api.example:8080/cctv/PurViewOrder/PrivateWar?UserID=zhangsan", "isPayHtml");
        WebView web = web(a.getWindow().getDecorView());
        shadowOf(web).pushEntryToHistory("http://api.example:8080/cctv/PurViewOrder/PrivateWar?UserID=zhangsan");
        shadowOf(web).pushEntryToHistory("http://web.example/risk.html");
        a.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
    }

    @Test
    public void rechargeHistoryAndLottery() throws Exception {
        login("zhangsan");
        // The isMoneyHistory flag is what gives the recharge page its history button,
        // tv_web_money_history.
        WebViewActivity recharge = page("充值", "http://service.example/app/AppPage/recharge?uid=zhangsan", "isMoneyHistory");
        assertTrue(get(loaded(recharge.getWindow().getDecorView())).contains("1000U币"));
        click(recharge.findViewById(R.id.tv_web_money_history));
        MoneyHistoryActivity m = next(recharge, MoneyHistoryActivity.class);
        RecyclerView rv = (RecyclerView) m.findViewById(R.id.rv_arv);
        // The history lists two records: the first is 30.00元 and the second is 奖品：6.
        waitFor(() -> rv.getAdapter() != null && laid(rv).getChildCount() == 2, T);
        assertEquals("30.00元", text(rv.getChildAt(0), R.id.tv_imh_money));
        assertEquals("奖品：6", text(rv.getChildAt(1), R.id.tv_imh_gift_count));

        // The image on a history row starts the lottery page, titled 福利专区. The test builds it from
        // that same intent.
        click(rv.getChildAt(0).findViewById(R.id.iv_imh_gif));
        Intent li = shadowOf(m).getNextStartedActivity();
        assertEquals("福利专区", li.getStringExtra("target"));
        WebViewActivity lottery = Robolectric.buildActivity(WebViewActivity.class, li).setup().get();
        View root = lottery.getWindow().getDecorView();
        String html = get(loaded(root));
        // The draw link is taken from escaped HTML, so &amp; is turned back into & before the
        // request.
        assertTrue(get("http://service.example" + link(html, "luckDraw").replace("&amp;", "&")).contains("恭喜获得30积分"));
        // rtnLuckDrew closes the lottery with result 14. Handing 14 back to the history screen
        // makes its first row reload from 6 to 30 prizes, and the user's points in the store read
        // 630.
        js(root, "rtnLuckDrew");
        assertEquals(14, shadowOf(lottery).getResultCode());
        shadowOf(m).receiveResult(li, 14, null);
        waitFor(() -> "奖品：30".equals(text(laid(rv).getChildAt(0), R.id.tv_imh_gift_count)), T);
        assertEquals("奖品：30", text(rv.getChildAt(0), R.id.tv_imh_gift_count));
        assertEquals("630", Store.s(Store.get().user("zhangsan"), "_jf"));
    }

    @Test
    public void lotteryWithoutADrawOffersRechargeAndATitlelessPageKeepsItsAlerts() {
        login("zhangsan");
        WebViewActivity lottery = page("福利专区", "http://service.example/app/apppage/turntableLottery?uid=zhangsan&TopUpID=1", null);
        WebView web = web(lottery.getWindow().getDecorView());
        // On a titled page, onJsAlert returns true: the app shows its own dialog, whose confirm
        // button opens the recharge page. The JsResult listener does nothing because the test
        // never completes the alert.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "", "没有抽奖机会", new JsResult(r -> { })));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dg_sure));
        assertTrue(shadowOf(lottery).getNextStartedActivity().getStringExtra("path").contains("AppPage/recharge?uid=zhangsan"));

        WebViewActivity scanned = page(null, "http://web.example/act/fupan.html", null);     // as from the QR scan: no title
        WebView w = web(scanned.getWindow().getDecorView());
        // Without a title, onJsAlert returns false, leaving the alert to the WebView.
        assertFalse(shadowOf(w).getWebChromeClient().onJsAlert(w, "", "hello", new JsResult(r -> { })));
    }

    @Test
    public void paywallShortcutOpensTheFourQuanPayPageExceptForRole2() throws Exception {
        login("zhangsan");
        WebViewActivity host = page("充值", "http://service.example/app/AppPage/recharge?uid=zhangsan", null);
        // Role 2 only shows the 服务升级中 toast and starts no screen.
        ToPayUtil.toBuyAccess(host, 2);
        assertEquals("服务升级中.敬请期待.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        // Role 0 opens the 四量决策 pay page at 980元, flagged isPayHtml, and the store holds an unpaid
        // (IsPay 0) order for auth:sljc.
        ToPayUtil.toBuyAccess(host, 0);
        Intent pay = shadowOf(host).getNextStartedActivity();
        assertTrue(pay.getBooleanExtra("isPayHtml", false));
        String html = get(pay.getStringExtra("path"));
        assertTrue(html.contains("四量决策") && html.contains("价格：980元"));
        assertEquals(0, Store.get().find("orders", "_product", "auth:sljc").get("IsPay").getAsInt());
    }
}
