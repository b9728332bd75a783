/*
 * Hosts a three-page ViewPager with a row of three radio buttons above it and a sliding pointer
 * view that marks the current tab. onCreate binds the views, schedules the pointer width
 * calculation, checks the first tab, fills the pager with three fragments and registers a page
 * listener. Tapping a radio button sets the pager's page. A swipe checks the matching button and
 * shifts the pointer's left margin, so tapping and swiping end in the same state. The back image
 * finishes the activity.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyFragmentPgAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Title：MasterHomeActivity <br>
 * Description：大师主页 <br>
 */
@Deprecated
public class MasterHomeActivity extends AppCompatActivity {


    /*返回*/
    @Bind(R.id.iv_mh_back)
    ImageView ivMhBack;

    /*大师绝技*/
    @Bind(R.id.rb_mh_te)
    RadioButton rbMhTe;

    /*大师观点*/
    @Bind(R.id.rb_mh_guandian)
    RadioButton rbMhGuandian;

    /*投策操略*/
    @Bind(R.id.rb_tc_celue)
    RadioButton rbTcCelue;

    @Bind(R.id.rg_mh)
    RadioGroup rgMh;

    /*会动的指示器*/
    @Bind(R.id.rbmh_pointer)
    View rbmhPointer;

    @Bind(R.id.vp_mh)
    ViewPager vpMh;

    /*页面集合*/
    private List<Fragment> fragments = new ArrayList<>();

    /*指示器宽度(radioGroup宽度的三分之一)*/
    private int pointerWidth;

    /*根据radioGroup的宽度计算指示器宽度*/
    private void initPointerWidth() {
        //通过视图树监听获取测量后的宽度
        rgMh.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        //获取radioGroup的宽度
                        int rgWidth = rgMh.getMeasuredWidth();
                        // Integer division truncates. For example, a 1081-pixel group gives a
                        // 360-pixel pointer, so the tab offsets are 0, 360 and 720, and one pixel
                        // is left over at the right edge.
                        pointerWidth = rgWidth / 3;
                        // The width only needs to be read once, so the listener is removed after
                        // the first pass; otherwise this would run again on every later layout
                        // pass.
                        rgMh.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The cast assumes the pointer's parent is a LinearLayout; any other
                        // parent type would throw ClassCastException here.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rbmhPointer.getLayoutParams();
                        params.width = pointerWidth;
                        rbmhPointer.setLayoutParams(params);
                    }
                });
    }


    @OnClick({R.id.iv_mh_back,
            R.id.rb_mh_te,
            R.id.rb_mh_guandian,
            R.id.rb_tc_celue,})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_mh_back://返回
                finish();

                break;

            case R.id.rb_mh_te://大师绝技

                // When the page actually changes, setCurrentItem calls onPageSelected in
                // PagePointerListener, which moves the pointer; the tapped button is already
                // checked by the click itself.
                vpMh.setCurrentItem(0);
                break;

            case R.id.rb_mh_guandian://大师观点
                vpMh.setCurrentItem(1);

                break;

            case R.id.rb_tc_celue://投策操略
                vpMh.setCurrentItem(2);

                break;


        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_home);

        ButterKnife.bind(this);

        // This only registers the listener, so pointerWidth stays 0 until the first layout pass,
        // and a page change before then leaves the pointer at margin 0.
        initPointerWidth();

        //3 设置默认选中大师绝技
        rbMhTe.toggle();

        //4让页面和指示器联动
        //4.1把页面添加进集合
        MasterHomeTeleFragment masterHomeTeleFragment = MasterHomeTeleFragment.newInstance();
        MasterHomeGdFragment masterHomeGdFragment = MasterHomeGdFragment.newInstance();
        MasterHomeClFragment masterHomeClFragment = MasterHomeClFragment.newInstance();

        fragments.add(masterHomeTeleFragment);
        fragments.add(masterHomeGdFragment);
        fragments.add(masterHomeClFragment);

        //4.2设置适配器给viewpager
        MyFragmentPgAdapter adapter = new MyFragmentPgAdapter(getSupportFragmentManager(), fragments);
        vpMh.setAdapter(adapter);

        //4.3ViewPager页面改变，指示器也能跟着改变
        vpMh.addOnPageChangeListener(new PagePointerListener());

    }


    private class PagePointerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //页面改变的时候，RadioButton也要根据页面的改变而改变
            if (position == 0) {

                // toggle() on an unchecked RadioButton checks it, and the RadioGroup then unchecks
                // the others, so only the selected page's tab stays checked.
                rbMhTe.toggle();
            } else if (position == 1) {
                rbMhGuandian.toggle();
            } else if (position == 2) {

                rbTcCelue.toggle();
            }

            //页面改变的时候，指示器也要跟着动
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rbmhPointer.getLayoutParams();
            // For example, with pointerWidth 360, page 2 sets leftMargin to 720, which places the
            // pointer under the third tab.
            if (position == 0) {
                params.leftMargin = 0;
            } else if (position == 1) {
                params.leftMargin = pointerWidth;
            } else if (position == 2) {
                params.leftMargin = pointerWidth * 2;

            }

            rbmhPointer.setLayoutParams(params);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
