/*
 * Shows the user's own posts and replies as two pages of a ViewPager, switched by swiping or by
 * two radio buttons. A pointer view under the buttons slides to the active tab. onCreate binds the
 * views, builds the two item fragments (index 0 and 1), and then wires the listeners and the pager
 * adapter. The pointer's width comes from a one-shot layout listener. The pointerFollowsScroll
 * flag, shared by selectPage and the inner page listener, decides whether the pointer tracks the
 * swipe offset or jumps straight to its slot. The add button opens the post editor, and a matching
 * result reloads the first page.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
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

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyFragmentPgAdapter;
import com.talrilia.yougudashi.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：用来显示个人中心我的发帖和回复界面
 */
public class YoubaMyActivity extends AppCompatActivity implements View.OnClickListener{
    @Bind(R.id.iv_ym_back)
    ImageView ivBack;
    @Bind(R.id.rb_ym1)
    RadioButton rb1;
    @Bind(R.id.rb_ym2)
    RadioButton rb2;
    @Bind(R.id.rg_ym)
    RadioGroup radioGroup;
    @Bind(R.id.rb_ym_pointer)
    View rbPointer;
    @Bind(R.id.vp_ym)
    ViewPager viewPager;
    @Bind(R.id.iv_ym_add)
    ImageView ivAdd;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Half of the RadioGroup's measured width; it stays 0 until the first layout pass has run.
     */
    private int tabWidth;  //RB指示器的宽度
    private boolean pointerFollowsScroll=true; //是否由viewPager触发时滑动RB指示
    /**
     * Copied from the listener's currentPage only when scrolling goes idle, so during a swipe it
     * still holds the page the swipe started from.
     */
    private int lastSelectedPage=0;  //上一次被选中的页面

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youba_my);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);

        // The fragments must exist before initViews, which hands this list to the pager adapter.
        initFragments();
        initViews();
    }
    private void initFragments(){ //初始化Fragment
        YoubaMyItemFragment fragment1,fragment2;
        fragment1=YoubaMyItemFragment.newInstance(0);
        fragment2=YoubaMyItemFragment.newInstance(1);

        fragments.add(fragment1);
        fragments.add(fragment2);

    }
    private void selectPage(int position){  //选择页面
        // Clicking the tab that is already checked returns here, so pointerFollowsScroll is only
        // cleared when a page change is requested.
        if(position==viewPager.getCurrentItem())
            return;
        pointerFollowsScroll=false;  //设置RB指示不跟随viewPager滑动而变化
        viewPager.setCurrentItem(position); //设置需要显示的fragment
    }

    private void initViews(){  //初始化视图对象
        ivBack.setOnClickListener(this);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        ivAdd.setOnClickListener(this);

        // This only registers the listener; tabWidth is filled in later, after layout.
        measurePointer();
        // Checks the first tab up front to match the pager's initial page 0.
        rb1.toggle();
        viewPager.addOnPageChangeListener(new PageChangeListener());
        MyFragmentPgAdapter adapter=new MyFragmentPgAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
    }
    //用来测量RadioGroup宽度来计算RB指示视图的宽度
    private void measurePointer(){
        // Measured width is only valid after layout, so the work waits for the global layout
        // callback. Example: a group 720 px wide gives tabWidth 360 and a pointer 360 px wide.
        radioGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int rgWidth,rbWidth;
                rgWidth=radioGroup.getMeasuredWidth();
                rbWidth=rgWidth/2;
                tabWidth=rbWidth;

                // Removing the listener makes this run once, so later layout passes do not reset
                // the pointer width.
                radioGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);//移除监听
                // The cast assumes the pointer's parent is a LinearLayout.
                LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) rbPointer.getLayoutParams();
                params.width=rbWidth;
                rbPointer.setLayoutParams(params);
            }
        });
    }
    /**
     * Keeps the pointer and the checked tab in step with the pager; currentPage holds the latest
     * selected page until scrolling settles.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener{
        int currentPage=0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //RB指示器跟随滑动
            if(pointerFollowsScroll){
                LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) rbPointer.getLayoutParams();

                // Both conditions reduce to position being 0, the span between page 0 and page 1,
                // so the margin grows with the offset. Example: tabWidth 360 and offset 0.5 place
                // the pointer 180 px from the left.
                if((lastSelectedPage==0&&position==0) //上一次是1页面，现在要跳到2页面
                        ||(lastSelectedPage==1&&position==0)){ //上一次是2页面，现在要跳到1页面
                    params.leftMargin= (int) (positionOffset*tabWidth);
                }
                rbPointer.setLayoutParams(params);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPage=position;
            //radioButton被选中后的样式
            if(position==0) {
                rb1.toggle();
                ivAdd.setVisibility(View.VISIBLE);
            }
            else {
                rb2.toggle();
                ivAdd.setVisibility(View.GONE);
            }
            //点击切换页面时直接设置RB指示器位置
            if(!pointerFollowsScroll) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rbPointer.getLayoutParams();
                if (position == 0)  //滑入第1页
                    params.leftMargin = 0;
                else if (position == 1)  //滑入第2页
                    params.leftMargin = tabWidth;
                rbPointer.setLayoutParams(params);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The flag is restored only on idle, so a scroll started by a click never moves the
            // pointer midway.
            if(state==ViewPager.SCROLL_STATE_IDLE){
                lastSelectedPage=currentPage;
                pointerFollowsScroll=true;  //viewPager滑动完毕后重新设置可变RB指示器位置
            }
        }

    }
    @Override
    public void onClick(View v) { //点击监听
        // Only the two tab buttons set go; back and add act directly and leave index at -1.
        boolean go=false;
        int index=-1;
        switch (v.getId()){
            case R.id.iv_ym_back:
                finish();
                break;
            case R.id.rb_ym1:
                go=true;
                index=0;
                break;
            case R.id.rb_ym2:
                go=true;
                index=1;
                break;
            case R.id.iv_ym_add:
                //发帖
                Intent intent=new Intent(YoubaMyActivity.this,PostAddActivity.class);
                intent.putExtra("ptid","3");
                // onActivityResult matches request code 33 to decide whether to refresh.
                startActivityForResult(intent, 33);
                break;
        }
        if(go){
            selectPage(index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 33 together with result code 62 triggers a reload of the posts page.
        if(requestCode==33){
            if(resultCode==62)
                refreshFirstFragment();
        }
    }
    private void refreshFirstFragment(){ //发表论坛帖子后刷新第一个Fragment
        // Takes the first fragment registered with the support FragmentManager and asks it for a
        // refresh, which reloads page one into its existing adapter.
        YoubaMyItemFragment fragment=
                (YoubaMyItemFragment)getSupportFragmentManager().getFragments().get(0);
        if(fragment!=null)
            fragment.loadData(true,false);
    }

}
