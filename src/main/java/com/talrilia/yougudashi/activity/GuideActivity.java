/*
 * Shows a five-page swipeable introduction with a dot indicator, a skip button, and login,
 * register and enter buttons on the last page. onCreate binds the views, builds the pages and
 * dots, attaches an adapter and a page listener, then animates the first page's caption. Each page
 * change recolors the dots and switches which controls are visible. It also slides the new caption
 * in while hiding the one left behind, reading currentPage as the previous page before updating
 * it. Leaving through a button opens another screen, saves the app version and finishes this one.
 */
package com.talrilia.yougudashi.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyBaseVpAdapter;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：介绍页面
 */

public class GuideActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.vp_guide)
    ViewPager vpGuide;
    @Bind(R.id.llg_point)
    LinearLayout llgPoint;
    @Bind(R.id.ll_guide_bt)
    LinearLayout llBt;
    @Bind(R.id.tv_guide_login)
    TextView tvLogin;
    @Bind(R.id.tv_guide_regist)
    TextView tvRegist;
    @Bind(R.id.tv_guide_see)
    TextView tvSee;
    @Bind(R.id.tv_guide_go)
    TextView tvGo;
    @Bind(R.id.iv_guide_jump)
    ImageView ivJump;

    /**
     * Created in onCreate from pageViews; its count decides which position the listener treats as
     * last.
     */
    private MyBaseVpAdapter adapter;
    /**
     * Page i uses guideImages[i] as its picture and guideTexts[i] as its caption, so both arrays
     * must keep the same order and five entries to match the five inflated pages.
     * guideImages.length also sets the number of dots.
     */
    private int[] guideImages = {R.drawable.guide1_iv,
            R.drawable.guide2_iv,
            R.drawable.guide3_iv,
            R.drawable.guide4_iv,
            R.drawable.guide5_iv};
    private int[] guideTexts = {R.drawable.guide1_tv,
            R.drawable.guide2_tv,
            R.drawable.guide3_tv,
            R.drawable.guide4_tv,
            R.drawable.guide5_tv};
    /**
     * Kept as fields, unlike the page pictures, because updatePageAnimation shows, hides and
     * animates these captions after the pages are built.
     */
    private ImageView pageText1;
    private ImageView pageText2;
    private ImageView pageText3;
    private ImageView pageText4;
    private ImageView pageText5;
    private List<View> pageViews = new ArrayList<View>();
    /**
     * Index of the page shown before the latest selection; updatePageAnimation reads it, and
     * onPageSelected updates it afterwards.
     */
    private int currentPage = 0;

    //创建滑动动画
    private TranslateAnimation createSlideAnimation(float fromXValue, float toXValue, float fromYValue, float toYValue) {
        // Offsets are fractions of the view's own size. An X start of -1.0 puts the view one full
        // width to the left, a Y start of 1.0 puts it one full height below, and 0.0 is its
        // laid-out place.
        TranslateAnimation slideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXValue, Animation.RELATIVE_TO_SELF, toXValue,
                Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF, toYValue);

        // Every slide lasts 700 ms and ends at the caption's own place, and fillAfter keeps that
        // final transform applied.
        slideAnimation.setDuration(700);
        slideAnimation.setFillAfter(true);
        return slideAnimation;
    }

    //初始化页图
    private void initPages() {
        // Each page inflates the same guide_page layout without a parent and fills its picture and
        // caption from the arrays; the five blocks differ only in index.
        View pv1 = LayoutInflater.from(this).inflate(R.layout.guide_page, null);
        ImageView pageImage1 = (ImageView) pv1.findViewById(R.id.gv_iv);
        pageText1 = (ImageView) pv1.findViewById(R.id.gv_tv);
        pageText1.setImageResource(guideTexts[0]);
        pageImage1.setImageResource(guideImages[0]);

        View pv2 = LayoutInflater.from(this).inflate(R.layout.guide_page, null);
        ImageView pageImage2 = (ImageView) pv2.findViewById(R.id.gv_iv);
        pageText2 = (ImageView) pv2.findViewById(R.id.gv_tv);
        pageText2.setImageResource(guideTexts[1]);
        pageImage2.setImageResource(guideImages[1]);

        View pv3 = LayoutInflater.from(this).inflate(R.layout.guide_page, null);
        ImageView pageImage3 = (ImageView) pv3.findViewById(R.id.gv_iv);
        pageText3 = (ImageView) pv3.findViewById(R.id.gv_tv);
        pageText3.setImageResource(guideTexts[2]);
        pageImage3.setImageResource(guideImages[2]);

        View pv4 = LayoutInflater.from(this).inflate(R.layout.guide_page, null);
        ImageView pageImage4 = (ImageView) pv4.findViewById(R.id.gv_iv);
        pageText4 = (ImageView) pv4.findViewById(R.id.gv_tv);
        pageText4.setImageResource(guideTexts[3]);
        pageImage4.setImageResource(guideImages[3]);

        View pv5 = LayoutInflater.from(this).inflate(R.layout.guide_page, null);
        ImageView pageImage5 = (ImageView) pv5.findViewById(R.id.gv_iv);
        pageText5 = (ImageView) pv5.findViewById(R.id.gv_tv);
        pageText5.setImageResource(guideTexts[4]);
        pageImage5.setImageResource(guideImages[4]);

        // Order here is page order in the ViewPager, so pv1 is position 0.
        pageViews.add(pv1);
        pageViews.add(pv2);
        pageViews.add(pv3);
        pageViews.add(pv4);
        pageViews.add(pv5);

        // One dot per guide image, five here, each 20 by 20 pixels with a 30 pixel gap to its
        // right.
        for (int i = 0; i < guideImages.length; i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.dot_white);
            //设置线性布局参数
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(20, 20);
            linearParams.rightMargin = 30;
            llgPoint.addView(view, linearParams);
        }
        // Marks the first dot as current, because page 0 is shown first and the listener recolors
        // dots on selection.
        llgPoint.getChildAt(0).setBackgroundResource(R.drawable.dot_gray);
    }

    //页面切换之后，文字滑动的动画效果
    private void updatePageAnimation(final int index) {
        // index is the new page and currentPage is still the old one, so each case hides the
        // caption of the neighbour just left and slides in its own. For example, moving from page
        // 2 to page 1 takes case 1 with currentPage 2, hides pageText3, and slides pageText2 up
        // from one height below.
        switch (index) {
            case 0:
                // Also run from onCreate with currentPage 0, which hides pageText2 and slides
                // pageText1 in from the left.
                if (currentPage <= 1) {
                    pageText2.clearAnimation();
                    pageText2.setVisibility(View.INVISIBLE);
                    TranslateAnimation myAnimation_Translate = createSlideAnimation(-1.0f, 0.0f, 0.0f, 0.0f);
                    pageText1.setVisibility(View.VISIBLE);
                    pageText1.startAnimation(myAnimation_Translate);
                }
                break;
            case 1:
                if (currentPage < 1) {
                    pageText1.clearAnimation();
                    pageText1.setVisibility(View.INVISIBLE);
                } else if (currentPage > 1) {
                    pageText3.clearAnimation();
                    pageText3.setVisibility(View.INVISIBLE);
                }
                TranslateAnimation myAnimation_Translate = createSlideAnimation(0.0f, 0.0f, 1.0f, 0.0f);
                pageText2.setVisibility(View.VISIBLE);
                pageText2.startAnimation(myAnimation_Translate);
                break;
            case 2:
                if (currentPage < 2) {
                    pageText2.clearAnimation();
                    pageText2.setVisibility(View.INVISIBLE);
                } else if (currentPage > 2) {
                    pageText4.clearAnimation();
                    pageText4.setVisibility(View.INVISIBLE);
                }
                TranslateAnimation myAnimation_Translate2 = createSlideAnimation(1.0f, 0.0f, 0.0f, 0.0f);
                pageText3.setVisibility(View.VISIBLE);
                pageText3.startAnimation(myAnimation_Translate2);
                break;
            case 3:
                if (currentPage < 3) {
                    pageText3.clearAnimation();
                    pageText3.setVisibility(View.INVISIBLE);
                } else if (currentPage > 3) {
                    pageText5.clearAnimation();
                    pageText5.setVisibility(View.INVISIBLE);
                }
                TranslateAnimation myAnimation_Translate3 = createSlideAnimation(0.0f, 0.0f, 1.0f, 0.0f);
                pageText4.setVisibility(View.VISIBLE);
                pageText4.startAnimation(myAnimation_Translate3);
                break;
            // The last page hides pageText4 whatever the previous page was, and slides pageText5
            // in from the left.
            case 4:
                pageText4.clearAnimation();
                pageText4.setVisibility(View.GONE);
                TranslateAnimation myAnimation_Translate4 = createSlideAnimation(-1.0f, 0.0f, 0.0f, 0.0f);
                pageText5.setVisibility(View.VISIBLE);
                pageText5.startAnimation(myAnimation_Translate4);
                break;
            default:
                break;
        }
    }

    /**
     * Saves the value Utils.getVersionName returns under the key old_version, then finishes the
     * activity; each button that leaves for another screen comes through here.
     */
    private void closeGuide() {
        SPUtil.put(this, "old_version", Utils.getVersionName(this));
        this.finish();
    }

    //vp监听
    private class PageSelectListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * The selected dot turns gray and the rest white. On the last position (num - 1, so 4 with
         * five pages) the indicator and skip button hide. If the stored user_is_login is true,
         * only tvGo shows; otherwise the llBt row shows and tvSee is underlined. Any other
         * position shows only the indicator and the skip button.
         */
        @Override
        public void onPageSelected(int position) {
            int count = llgPoint.getChildCount();
            for (int i = 0; i < count; i++) {
                if (position == i) {
                    llgPoint.getChildAt(i).setBackgroundResource(R.drawable.dot_gray);
                } else {
                    llgPoint.getChildAt(i).setBackgroundResource(R.drawable.dot_white);
                }
            }
            int num = adapter.getCount();
            int indicVisible = View.INVISIBLE;
            int goVisible = View.INVISIBLE;
            int skipVisible = View.VISIBLE;
            int linearLayoutVisible = View.INVISIBLE;
            if (position == num - 1) {//最后
                boolean isLogin = SPUtil.getBoolean(GuideActivity.this, "user_is_login", false);
                if (isLogin) {//已经登录
                    goVisible = View.VISIBLE;
                } else {
                    //最后一个或者登录、立即投资按钮
                    linearLayoutVisible = View.VISIBLE;
                    tvSee.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                }
                skipVisible = View.INVISIBLE;

            } else {//非最后
                indicVisible = View.VISIBLE;
            }
            llgPoint.setVisibility(indicVisible);//指示器
            llBt.setVisibility(linearLayoutVisible);//登陆按钮
            tvGo.setVisibility(goVisible);//立即投资
            ivJump.setVisibility(skipVisible);//跳转按钮
            //根据页面的动画
            updatePageAnimation(position);
            //记录当前页
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * The skip image jumps to the last page (index 4) and stays on this screen; that fires
     * onPageSelected when the page changes. Login, register, go and see each open their screen
     * through Utils.startActivity and then close the guide, and isself is set in exactly those
     * cases.
     */
    @Override
    public void onClick(View v) {
        Class<?> startClass = null;
        boolean isself = false;
        switch (v.getId()) {
            case R.id.iv_guide_jump:
                vpGuide.setCurrentItem(4);
                break;
            case R.id.tv_guide_login:
                startClass = LoginTwoActivity.class;
                isself = true;
                break;
            case R.id.tv_guide_regist:
                startClass = RegistActivity.class;
                isself = true;
                break;
            case R.id.tv_guide_go:
            case R.id.tv_guide_see:
                startClass = MainActivity.class;
                isself = true;
                break;
        }
        if (startClass != null) {
            Utils.startActivity(GuideActivity.this, startClass);
        }
        if (isself) {
            closeGuide();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Binding must come before initPages, which adds dots to llgPoint. initPages must come
        // before the adapter, which is given the filled pageViews list.
        ButterKnife.bind(this);
        initPages();
        adapter = new MyBaseVpAdapter(pageViews);
        vpGuide.setAdapter(adapter);
        PageSelectListener psl = new PageSelectListener();
        vpGuide.addOnPageChangeListener(psl);

        tvLogin.setOnClickListener(this);
        tvRegist.setOnClickListener(this);
        tvSee.setOnClickListener(this);
        ivJump.setOnClickListener(this);
        tvGo.setOnClickListener(this);
        // Runs page 0's caption slide directly, since no page has been selected yet; currentPage
        // is 0, so pageText1 slides in from the left.
        updatePageAnimation(0);//默认第一页
    }
}
