/*
 * Shows one lesson's details, passed in as a serialized LiveLessonBean.Data, with a join button
 * that either opens the lesson or starts a payment flow. onCreate fills the views from that object
 * and from intent flags, records the header height after the first layout, and installs a scroll
 * listener that fades the header in as the page scrolls. Clicking join while unpaid opens a
 * payment web page for a result. When any result comes back, checkPurchase asks the server whether
 * the user now owns the lesson, and a "1" reply sets purchased so the next click opens the lesson
 * instead.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;

public class LiveLessonIntroActivity extends AppCompatActivity {

    @Bind(R.id.iv_lesson_head)
    ImageView ivLessonHead;
    @Bind(R.id.tv_lesson_teach)
    TextView tvLessonTeach;
    @Bind(R.id.tv_lesson_job_id)
    TextView tvJobId;
    @Bind(R.id.tv_lesson_what)
    TextView tvLessonWhat;
    @Bind(R.id.tv_lesson_introd)
    TextView tvLessonIntrod;
    @Bind(R.id.tv_lesson_outline)
    TextView tvLessonOutline;
    @Bind(R.id.sl_lesson)
    NestedScrollView slLesson;
    @Bind(R.id.iv_lesson_back)
    ImageView ivLessonBack;
    @Bind(R.id.tv_leeson_title)
    TextView tvLeesonTitle;
    @Bind(R.id.rl_leeson_top)
    RelativeLayout rlLeesonTop;
    @Bind(R.id.tv_le_go)
    TextView tvLeGo;
    @Bind(R.id.tv_lesson_top_name)
    TextView tvLessonTopName;
    @Bind(R.id.tv_lesson_top_introd)
    TextView tvLessonTopIntrod;
    @Bind(R.id.tv_lesson_top_outline)
    TextView tvLessonTopOutline;
    /**
     * Measured height of the header bar, which stays 0 until the first layout pass. The scroll
     * listener uses it as the fade distance.
     */
    private int topHeight;
    private String userName;
    private String teacherId;
    private String lessonId;
    private LiveLessonBean.Data lessonData;
    /**
     * Starts false and is set true only by checkPurchase, so on a freshly opened screen the join
     * button always takes the payment path.
     */
    private boolean purchased = false;
    private boolean introOnly = false;
    private boolean fromJpk = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_introduce);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        // The 'data' extra is required: teacherId, lessonId and every text below read from it
        // without a null check.
        lessonData = (LiveLessonBean.Data) getIntent().getSerializableExtra("data");
        // 'introd' hides the join button for a read-only view. 'jpk' switches the headings to the
        // alternate label set and, once the lesson is purchased, sends the join click to the video
        // player.
        introOnly = getIntent().getBooleanExtra("introd", false);
        fromJpk = getIntent().getBooleanExtra("jpk", false);
        if (introOnly) {
            tvLeGo.setVisibility(View.GONE);
        } else {
            tvLeGo.setVisibility(View.VISIBLE);

        }
        if (fromJpk) {
            tvLessonTopName.setText("精品课名称");
            tvLessonTopIntrod.setText("精品课详情");
            tvLessonTopOutline.setText("精品课大纲");
            tvLeesonTitle.setText("精品课详情");
        } else {
            tvLessonTopName.setText("课程名称");
            tvLessonTopIntrod.setText("课程详情");
            tvLessonTopOutline.setText("课程大纲");
            tvLeesonTitle.setText("课程详情");
        }
        teacherId = lessonData.TeaID;
        lessonId = lessonData.PLID;
        // An empty display name falls back to the teacher id.
        String trueName = TextUtils.isEmpty(lessonData.TrueName) ? teacherId : lessonData.TrueName;
        tvLessonTeach.setText(trueName);

        if (TextUtils.isEmpty(lessonData.ClassID)) {
            tvJobId.setText("执业编号：暂无");
        } else {
            tvJobId.setText("执业编号：" + lessonData.ClassID);
        }
        tvLessonIntrod.setText(lessonData.LessonIntro);
        tvLessonOutline.setText(lessonData.LessonDesc);
        tvLessonWhat.setText(lessonData.Title);
        if (!TextUtils.isEmpty(lessonData.UserImage)) {
            DisplayImageOptions imageOptions = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(lessonData.UserImage, ivLessonHead, imageOptions);
        }
        // Price must be a numeric string and is formatted to two decimals; for example "12.5"
        // becomes "12.50", followed by a slash and Unit in the button text. A non-numeric price
        // makes parseFloat throw.
        String priceStr = new DecimalFormat("0.00").format(Float.parseFloat(lessonData.Price));
        tvLeGo.setText("立即加入(￥" + priceStr + "/" + lessonData.Unit + ")");
        userName = SPUtil.getString(this, "user_name");
        // The header's height is only known after layout, so it is read in the first global-layout
        // callback. The listener then removes itself so later layouts don't re-read it.
        rlLeesonTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topHeight = rlLeesonTop.getMeasuredHeight();
                rlLeesonTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        slLesson.setOnScrollChangeListener(new ScrollListener());
    }

    /**
     * Asks the server whether userName has bought lessonId. Volley delivers the reply on the main
     * thread, so the views can be updated directly. Only an exact "1" body marks the lesson
     * purchased, drops the price from the button text and stores true under 'lesson_list_changed'.
     * Any other reply, or a request error, leaves all state unchanged.
     */
    private void checkPurchase() {
        String url = "http://api.example:8080/cctv/PrivateLesson/"
                + "IsPurView?PLID=" + lessonId + "&UserID=" + userName;
        VolleyUtil.getQueue(this).add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("1")) {
                    purchased = true;
                    tvLeGo.setText("立即加入");
                    SPUtil.put(LiveLessonIntroActivity.this, "lesson_list_changed", true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
    }

    @OnClick({R.id.iv_lesson_back, R.id.tv_le_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_lesson_back:
                finish();
                break;
            case R.id.tv_le_go:
                Intent intent = new Intent();
                // Once purchased, opens VideoPlayActivity when fromJpk is set and
                // LiveHallWebActivity otherwise, passing the lesson object, its id as 'jpkId' and
                // its title.
                if (purchased) {
                    intent.setClass(this, fromJpk ? VideoPlayActivity.class : LiveHallWebActivity.class);
                    intent.putExtra("data", lessonData).putExtra("jpkId", lessonId).putExtra("title", lessonData.Title);
                    startActivity(intent);
                } else {
                    // Payment requires a logged-in user with a bound phone. Each missing
                    // prerequisite shows its own prompt and stops the click here.
                    if (!SPUtil.getBoolean(this, "user_is_login", false)) {
                        Utils.showLoginSnackBar(this);
                        return;
                    }
                    if (!SPUtil.getBoolean(this, "user_has_phone", false)) {
                        Utils.showBindPhoneDialog(this);
                        return;
                    }
                    intent.setClass(this, WebViewActivity.class);
                    String url = "http://api.example:8080/cctv/PurViewOrder/" +
                            "PrivateLessonPay?UserID=" + userName + "&TeaID=" + teacherId +
                            "&PLID=" + lessonId;
                    intent.putExtra("target", "我的私房课");
                    intent.putExtra("path", url);
                    intent.putExtra("isPayHtml", true);
                    // Request code 22 is not inspected on return, because onActivityResult
                    // re-checks the purchase for every result.
                    startActivityForResult(intent, 22);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after every returned result regardless of request code or result code, including a
        // cancelled payment. A completed payment therefore shows up without the user leaving the
        // screen.
        checkPurchase();
    }

    private class ScrollListener implements NestedScrollView.OnScrollChangeListener {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Below topHeight the header fades in linearly. For topHeight 200 and scrollY 50,
            // alpha is 0.25 and the background alpha byte is (int)(0.25*255) = 63. A topHeight of
            // 0 always takes the else branch, so the division never sees zero for a non-negative
            // scrollY.
            if (scrollY < topHeight) {
                float alpha = (float) scrollY / topHeight;
                tvLeesonTitle.setAlpha(alpha);
                rlLeesonTop.setBackgroundColor(Color.argb((int) (alpha * 255), 252, 160, 0));
                // When the content can't scroll past the header, reaching within 5 pixels of the
                // bottom forces the header fully opaque rather than leaving it half-faded.
                if (scrollY + v.getHeight() >= (v.computeVerticalScrollRange() - 5)) {
                    tvLeesonTitle.setAlpha(1.0f);
                    rlLeesonTop.setBackgroundColor(Color.argb(255, 252, 160, 0));
                }
            } else {
                // Past the header height, the title and the bar stay fully opaque.
                tvLeesonTitle.setAlpha(1.0f);
                rlLeesonTop.setBackgroundColor(Color.argb(255, 252, 160, 0));
            }
        }
    }
}
