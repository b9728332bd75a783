/*
 * Shows the introduction of one circle item and decides what its go button does. onCreate reads
 * the item from the serialized "data" extra, fills the views from it, and sets the button's label
 * and color from IsSale and CommLevel. onViewClicked routes a tap to the detail screen, the order
 * web page, a login prompt or a toast. Whenever an activity started for a result returns,
 * checkPurview asks the server whether the user already has access. ScrollListener fades the title
 * bar in as the header scrolls away.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.NearListBean;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;

public class NearIntroActivity extends AppCompatActivity{
    @Bind(R.id.tv_ni_top_quan)
    TextView tvNiTopQuan;
    @Bind(R.id.tv_ni_top_server)
    TextView tvNiTopServer;
    @Bind(R.id.tv_ni_top_plan)
    TextView tvNiTopPlan;
    @Bind(R.id.iv_ni_portrait)
    ImageView ivNiPortrait;
    @Bind(R.id.tv_ni_name)
    TextView tvNiName;
    @Bind(R.id.iv_ni_tag)
    ImageView ivNiTag;
    @Bind(R.id.tv_ni_people)
    TextView tvNiPeople;
    @Bind(R.id.tv_ni_quanzi)
    TextView tvNiQuanzi;
    @Bind(R.id.tv_ni_service)
    TextView tvNiService;
    @Bind(R.id.iv_ni_back)
    ImageView ivNiBack;
    @Bind(R.id.tv_ni_title)
    TextView tvNiTitle;
    @Bind(R.id.rl_ni_top)
    RelativeLayout rlNiTop;
    @Bind(R.id.tv_ni_go)
    TextView tvNiGo;
    @Bind(R.id.scroll_ni)
    NestedScrollView scrollNi;

    /**
     * Item shown on this screen; it is read once in onCreate and forwarded unchanged to
     * NearDetailActivity.
     */
    private NearListBean.Data nearData;
    private String userId;
    private String commId;
    /**
     * Measured height of rlNiTop in pixels. It stays 0 until the first layout pass, and until then
     * every scroll event goes to the fully opaque branch of ScrollListener.
     */
    private int headerHeight;
    /**
     * Set only by checkPurview. While it is false, a tap on the go button runs the login, seat and
     * phone checks instead of opening the detail screen directly.
     */
    private boolean isPurchased = false;
    /**
     * Login name read from SPUtil in onCreate and sent as UserID in both server URLs. userId
     * instead holds the item's own UserID.
     */
    private String userName;

    /**
     * Sends a Volley GET with commId and userName. Only an exact reply body of "1" changes state;
     * any other reply, or a network error, leaves isPurchased and the button label as they were.
     */
    private void checkPurview() {
        String path = "http://app.example:8080/cctv/CommDotCircle/IsPurView?CommID="
                + commId + "&UserID=" + userName;

        StringRequest request = new StringRequest(path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("1")) {
                    isPurchased = true;
                    tvNiGo.setText("立即加入");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        RequestQueue queue = VolleyUtil.getQueue(this);
        queue.add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every request code. The only result this screen requests is 22, from the order
        // web page, so returning from that page re-checks access.
        checkPurview();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_intro);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, -1754086, 0);

        Intent intent = getIntent();
        nearData = (NearListBean.Data) intent.getSerializableExtra("data");

        String price;
        tvNiTitle.setText(nearData.CommName);
        tvNiTitle.setAlpha(0);
        tvNiTopQuan.setText(nearData.CommName);
        tvNiTopServer.setText("服务内容：" + nearData.Services);
        // Formats Price with two decimals for the button label, so "12.5" becomes "12.50". A Price
        // that Float.parseFloat cannot read throws here.
        price = new DecimalFormat("0.00").format(Float.parseFloat(nearData.Price));
        tvNiTopPlan.setText("包月计划：" + nearData.MonthlyPlan);
        if (!TextUtils.isEmpty(nearData.UserImage)) {
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(nearData.UserImage, ivNiPortrait, options);
        }

        userId = nearData.UserID;
        commId = nearData.CommID;
        String trueName;
        // Falls back to the item's UserID when TrueName is null or empty.
        if (TextUtils.isEmpty(nearData.TrueName)) {
            trueName = userId;
        } else {
            trueName = nearData.TrueName;
        }
        tvNiName.setText(trueName);
        tvNiPeople.setText(nearData.UserIntro);
        tvNiQuanzi.setText(nearData.CircleDesc);
        tvNiService.setText(nearData.CircleServices);
        // IsSale 0 shows the stopped label with price and Unit on a gray background. Otherwise,
        // CommLevel 0 shows a plain join label, and any other level appends the price per Unit.
        if (nearData.IsSale == 0) {
            tvNiGo.setText("已停售(" + price + "元/" + nearData.Unit + ")");
            tvNiGo.setBackgroundResource(R.color.black_gray);
        } else {
            tvNiGo.setBackgroundResource(R.color.orange_dim);
            if (nearData.CommLevel == 0) {
                tvNiGo.setText("立即加入");
            } else {
                tvNiGo.setText("立即加入(" + price + "元/" + nearData.Unit + ")");
            }
        }

        userName = SPUtil.getString(this, "user_name");

        // 计算头部高度
        ViewTreeObserver vto = rlNiTop.getViewTreeObserver();
        // The header's height is only known after layout, so it is read in the first global layout
        // callback. The listener then removes itself, so later layouts do not change the stored
        // height.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = rlNiTop.getMeasuredHeight();
                ViewTreeObserver obs = rlNiTop.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
            }
        });

        scrollNi.setOnScrollChangeListener(new ScrollListener());

    }

    @OnClick({R.id.iv_ni_back, R.id.tv_ni_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_ni_back:
                finish();
                break;
            case R.id.tv_ni_go:
                // A stopped item ignores taps, matching its stopped label.
                if (nearData.IsSale == 0) {
                    return;
                }
                Intent intent = new Intent();
                if (isPurchased) {
                    intent.setClass(this, NearDetailActivity.class);
                } else {
                    boolean isLogin = SPUtil.getBoolean(this, "user_is_login", false);
                    if (!isLogin) {
                        Utils.showLoginSnackBar(this);
                        return;
                    }
                    // For a CommLevel other than 0 this branch always returns. With a free seat
                    // and a bound phone it opens the order page in WebViewActivity for result 22;
                    // otherwise it shows the bind-phone dialog or the seats-full toast.
                    if (nearData.CommLevel != 0) {
                        // 座位是否已满
                        if (nearData.PartCountU < nearData.PartSum) {
                            boolean userHasPhone = SPUtil.getBoolean(this, "user_has_phone", false);
                            if (!userHasPhone) {
                                Utils.showBindPhoneDialog(this);
                            } else {
                                intent.setClass(this, WebViewActivity.class);
                                String purviewUrl = "http://app.example:8080/cctv/PurViewOrder/VIPCircleOrder?"
                                        + "UserID=" + userName + "&TeaID=" + userId + "&CommID=" + commId;
                                intent.putExtra("target", "开通交流圈");
                                intent.putExtra("path", purviewUrl);
                                intent.putExtra("isPayHtml", true);
                                startActivityForResult(intent, 22);
                            }
                        } else {
                            Utils.showToast(this, "席位已满,暂时无法加入");
                        }
                        return;
                    } else {
                        // 座位是否已满
                        if (nearData.PartCountU >= nearData.PartSum) {
                            // A CommLevel 0 item needs only a free seat. A PartCountU equal to or
                            // above PartSum counts as full.
                            Utils.showToast(this, "席位已满,暂时无法加入");
                            return;
                        }
                    }

                    // Replaces the empty intent so the item opens the detail screen with the same
                    // "data" extra.
                    intent = new Intent(this, NearDetailActivity.class);
                }
                intent.putExtra("data", nearData);
                startActivity(intent);
                break;
        }
    }

    private class ScrollListener implements NestedScrollView.OnScrollChangeListener {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                   int oldScrollY) {
            // Below the header height, alpha is the scrolled fraction. With headerHeight 400 and
            // scrollY 100, alpha is 0.25: the title shows at 0.25, the top name at 0.75, and the
            // bar's alpha is (int)(0.25*255) = 63.
            if (scrollY < headerHeight) {
                float alpha = (float) scrollY / headerHeight;
                tvNiTitle.setAlpha(alpha);
                tvNiTopQuan.setAlpha(1 - alpha);
                rlNiTop.setBackgroundColor(Color.argb((int) (alpha * 255), 0xf2, 0x30, 0x30));
                // 加入垂直方向的判断，保证滑到底部时状态正确
                if (scrollY + v.getHeight() >= v.computeVerticalScrollRange() - 5) {
                    // When content is too short to scroll past the header, reaching within 5
                    // pixels of the bottom forces the fully scrolled state, so the bar does not
                    // stay half faded.
                    tvNiTitle.setAlpha(1);
                    tvNiTopQuan.setAlpha(0);
                    rlNiTop.setBackgroundColor(Color.argb(255, 0xf2, 0x30, 0x30));
                }
            } else {
                // At or past the header height, the title is fully shown and the bar fully opaque.
                // This branch also takes scrollY 0 before headerHeight is measured, which avoids a
                // division by zero.
                tvNiTitle.setAlpha(1);
                tvNiTopQuan.setAlpha(0);
                rlNiTop.setBackgroundColor(Color.argb(255, 0xf2, 0x30, 0x30));
            }
        }
    }

}
