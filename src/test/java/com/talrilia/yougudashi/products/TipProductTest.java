/*
 * Tests of the tip product screen, IdeaBuyActivity, and its entry page, IdeaBuyDetailWebActivity.
 * open() waits until the title and both lists (trial entries in rvtry, paid entries in rvView)
 * have arrived, and tapRow() lays a list out before tapping a row. The tests then follow a
 * purchase, a follow, paging and feedback through result codes and the server's Store. The entry
 * tests reload the page URL after each action to see what the server now serves, including the
 * lock on products that have not been bought.
 */
package com.talrilia.yougudashi.products;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.IdeaBuyActivity;
import com.talrilia.yougudashi.activity.IdeaBuyDetailWebActivity;
import com.talrilia.yougudashi.activity.WebViewActivity;
import com.talrilia.yougudashi.adapter.RvIdeaTryAdapter;
import com.talrilia.yougudashi.bean.LiveIdeaInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TipProductTest extends ProductTest {

    /**
     * The title and the two lists come from separate replies, so all three are awaited before
     * callers read counts or tap rows.
     */
    private static IdeaBuyActivity open(Intent intent) {
        IdeaBuyActivity a = Robolectric.buildActivity(IdeaBuyActivity.class, intent).setup().get();
        waitFor(() -> list(a, R.id.rvView).getAdapter() != null && list(a, R.id.rvtry).getAdapter() != null && text(a, R.id.tv_idea_title).length() > 0, T);
        return a;
    }

    static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /**
     * The list is laid out first because a holder exists only for a position that has been laid
     * out. pos is an adapter position, so on a list with 4 trials, 4 is the footer.
     */
    static void tapRow(Activity a, int list, int pos) {
        click(laid(a.findViewById(list)).findViewHolderForAdapterPosition(pos).itemView);
    }

    @Test
    public void tipProductFromHomeShowsTrialsEntriesAndLeadsToPurchase() {
        login("zhangsan");
        // With no data extra, the screen opens the default product, 深水内参.
        IdeaBuyActivity a = open(new Intent(ctx(), IdeaBuyActivity.class));
        assertEquals("深水内参", text(a, R.id.tv_idea_title));
        assertEquals("林海深", text(a, R.id.tv_idea_name));
        assertEquals("订阅", text(a, R.id.tv_idea_b_z));
        assertEquals("立即购买(199.00元/月)", text(a, R.id.tv_idea_go));
        assertEquals(4 + 1, list(a, R.id.rvtry).getAdapter().getItemCount());   // and the footer
        // The first trial row opens its entry page with tipId 105.
        tapRow(a, R.id.rvtry, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("105", detail.getStringExtra("tipId"));
        tapRow(a, R.id.rvView, 0);                          // 107, not a trial: the purchase
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("path").contains("HotTipPay?UserID=zhangsan&TeaID=ssnc001&TipID=1"));

        click(a.findViewById(R.id.ll_idea_follow));     // follow, with push
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_da_yes));
        // Confirming the dialog sets both the label and a tipPush row for the user. The follower
        // count then reads 1, and ContentVal is 1.
        waitFor(() -> "已关注".equals(text(a, R.id.tv_idea_f_z)) && Store.get().find("tipPush", "UID", "zhangsan") != null, T);
        assertEquals("1人", text(a, R.id.tv_idea_f_count));
        assertEquals(1, Store.get().find("tipPush", "UID", "zhangsan").get("ContentVal").getAsInt());

        Store.get().addPurchase("zhangsan", "tip:1");          // paid elsewhere; back from the pay page
        // Result 23 from the pay page makes the screen check the purchase again. It then shows 已订阅
        // and sets its own result to 53.
        shadowOf(a).receiveResult(pay, 23, null);
        waitFor(() -> "已订阅".equals(text(a, R.id.tv_idea_b_z)), T);
        assertEquals(53, shadowOf(a).getResultCode());
    }

    @Test
    public void tipProductOpensTheProductItsCallerSends() {
        login("zhangsan");
        LiveIdeaInfo.Data d = new LiveIdeaInfo.Data();
        d.UserID = "laoshi008";
        d.TipID = "2";
        IdeaBuyActivity a = open(new Intent(ctx(), IdeaBuyActivity.class).putExtra("data", d));
        assertEquals("趋势锦囊", text(a, R.id.tv_idea_title));
        assertEquals(1 + 1, list(a, R.id.rvtry).getAdapter().getItemCount());
        assertEquals(2 + 1, list(a, R.id.rvView).getAdapter().getItemCount());     // and the footer
        assertTrue(waitFor(() -> "已关注".equals(text(a, R.id.tv_idea_f_z)), T));   // ExistsAttention answers on its own
    }

    @Test
    public void moreTrialsGoToTheTrialListAsTheNextPage() {
        login("zhangsan");
        IdeaBuyActivity a = open(new Intent(ctx(), IdeaBuyActivity.class));
        RvIdeaTryAdapter tries = (RvIdeaTryAdapter) list(a, R.id.rvtry).getAdapter();
        // Tapping the footer loads the next page of trials: 4 + 1 becomes 5 + 1. The entry list
        // stays at 4 + 1.
        tapRow(a, R.id.rvtry, 4);                               // the footer after the 4 trials
        waitFor(() -> tries.getItemCount() == 5 + 1, T);
        assertEquals(5 + 1, tries.getItemCount());
        assertEquals(4 + 1, list(a, R.id.rvView).getAdapter().getItemCount());
    }

    /**
     * Only tipId reaches the server. The other extras are placeholder display values, with isClick
     * 2 showing the entry as liked.
     */
    private static IdeaBuyDetailWebActivity entry(String id) {
        return Robolectric.buildActivity(IdeaBuyDetailWebActivity.class, new Intent(ctx(), IdeaBuyDetailWebActivity.class)
                .putExtra("tipId", id).putExtra("title", "t").putExtra("content", "c").putExtra("zancount", 0)
                .putExtra("plcount", 0).putExtra("isClick", 2)).setup().get();
    }

    @Test
    public void entryPageLikesCollectsAndReplies() throws Exception {
        enter("zhangsan");
        IdeaBuyDetailWebActivity a = entry("101");
        View root = a.getWindow().getDecorView();
        assertTrue(get(loaded(root)).contains("关注浦发银行、平安银行的估值修复"));
        waitFor(() -> !a.findViewById(R.id.tv_pw_zan).isSelected(), T); // isClick 2 shows as liked until ExistsHTClick answers
        click(a.findViewById(R.id.tv_pw_zan));
        // The like raises the count to 1, and ExistsHTClick now answers "1".
        waitFor(() -> "1".equals(text(a, R.id.tv_pw_zan)), T);
        assertEquals("1", get("http://app.example:8080/cctv/AppHotTip/ExistsHTClick?HotTipID=101&UserID=zhangsan"));
        click(a.findViewById(R.id.tv_pw_collect));
        waitFor(() -> a.findViewById(R.id.tv_pw_collect).isSelected(), T);
        assertTrue(a.findViewById(R.id.tv_pw_collect).isSelected());

        ((EditText) a.findViewById(R.id.et_pw)).setText("学习了");
        click(a.findViewById(R.id.bt_pw_send));
        waitFor(() -> "1".equals(text(a, R.id.tv_pw_msg)), T);
        assertEquals(15, shadowOf(a).getResultCode()); // liked, then replied: both changed
        // The reply appears in the page when it is fetched again.
        assertTrue(get(loaded(root)).contains("学习了"));
    }

    @Test
    public void replyHeldForReviewIsClearedAndNotShown() throws Exception {
        enter("zhangsan");
        IdeaBuyDetailWebActivity a = entry("101");
        ((EditText) a.findViewById(R.id.et_pw)).setText("加我微信 13912345678");
        click(a.findViewById(R.id.bt_pw_send));
        waitFor(() -> "您的发表已提交审核".equals(ShadowToast.getTextOfLatestToast()), T);
        assertEquals("", text(a, R.id.et_pw));
        assertEquals("0", text(a, R.id.tv_pw_msg));
        assertFalse(get(loaded(a.getWindow().getDecorView())).contains("13912345678"));
    }

    @Test
    public void entryOfAProductNotBoughtIsLockedByTheServer() throws Exception {
        login("zhangsan");
        IdeaBuyDetailWebActivity a = entry("107");
        String page = get(loaded(a.getWindow().getDecorView()));
        assertTrue(page.contains("订阅深水内参后可阅读全文"));
        assertFalse(page.contains("低空经济"));
        // The same URL is fetched again after the purchase, without the activity reloading, and
        // now serves the full body. The lock is therefore decided by the server on each request.
        Store.get().addPurchase("zhangsan", "tip:1");
        assertTrue(get(loaded(a.getWindow().getDecorView())).contains("低空经济"));
    }
}
