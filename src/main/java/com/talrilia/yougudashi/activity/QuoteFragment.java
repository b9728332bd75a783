/*
 * Hosts two quote pages in a ViewPager that a two-button radio group drives, with a pointer bar
 * under the buttons. onActivityCreated builds or recovers the two child pages, creates the
 * handler, wires the listeners and sets the adapter. Clicks call selectPage. PageChangeListener
 * keeps the radio button, the pointer and currentPage in step, then posts message 12 so
 * PageHandler tells each child page whether it is shown. pointerFollowsScroll decides whether the
 * pointer tracks a drag or jumps once a page is selected.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/*行情tag的主fragment
 * 具体的行情内容由主fragment进行管理加载*/
public class QuoteFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.iv_q_search)
    ImageView ivQSearch;
    @Bind(R.id.rb_q1)
    RadioButton rbQ1;
    @Bind(R.id.rb_q2)
    RadioButton rbQ2;
    @Bind(R.id.rg_quote)
    RadioGroup rgQuote;
    @Bind(R.id.rbq_pointer)
    View rbqPointer;
    @Bind(R.id.vp_quote)
    ViewPager vpQuote;
    /**
     * Kept as fields so PageHandler can switch each page's active state.
     */
    private QuoteItemOneFragment itemOneFragment;
    private QuoteItemTwoFragment itemTwoFragment;

    /**
     * Half the radio group's width, set after the first layout. It is zero until then, so the
     * pointer cannot move before that.
     */
    private int pointerWidth;

    /**
     * True while the user swipes, so the pointer tracks the finger. A click on the other tab sets it
     * false, and the pointer then jumps in onPageSelected instead. It is reset to true when
     * scrolling goes idle.
     */
    private boolean pointerFollowsScroll=true;

    private boolean firstLoad=true;

    /**
     * Created in initFragments before the pager listener is added, so onPageSelected always has a
     * handler to post to.
     */
    private PageHandler handler;


    /**
     * The selected page, updated as soon as a page is selected.
     */
    private int currentPage=0;

    /**
     * List index equals page index: 0 is item one and 1 is item two.
     */
    private List<Fragment> fragments=new ArrayList<>();

    public static QuoteFragment newInstance() {
        QuoteFragment fragment = new QuoteFragment();


        return fragment;
    }

    private void selectPage(int page){
        // Returning early leaves pointerFollowsScroll true when no page change will follow to
        // reset it.
        if(page==vpQuote.getCurrentItem())
            return;
        // The flag is cleared before the switch so that onPageScrolled ignores the animated scroll
        // and onPageSelected places the pointer in one step.
        pointerFollowsScroll=false;
        vpQuote.setCurrentItem(page);
    }

    /*在activity创建后进行初始化*/
    private void initFragments(boolean initpage){


        // On a fresh start both pages are new and the list is cleared before it is refilled.
        if(initpage){
            itemOneFragment=new QuoteItemOneFragment();
            itemTwoFragment=new QuoteItemTwoFragment();

            fragments.clear();
            fragments.add(itemOneFragment);
            fragments.add(itemTwoFragment);
        }else {
            // 重建时按类型取回已恢复的子页面，从未创建的页面新建
            List<Fragment> restored=getChildFragmentManager().getFragments();
            itemOneFragment=(QuoteItemOneFragment)LiveTeleFragment.restoredOr(restored,QuoteItemOneFragment.class,new QuoteItemOneFragment());
            itemTwoFragment=(QuoteItemTwoFragment)LiveTeleFragment.restoredOr(restored,QuoteItemTwoFragment.class,new QuoteItemTwoFragment());
            // A new list keeps the page order aligned with the fields the handler uses.
            fragments=new ArrayList<>();
            fragments.add(itemOneFragment);
            fragments.add(itemTwoFragment);
        }



        // The handler must exist before initViews adds the listener that posts to it.
        handler=new PageHandler(this);

        initViews();

    }

    private void initViews(){

        rbQ1.setOnClickListener(this);
        rbQ2.setOnClickListener(this);
        ivQSearch.setOnClickListener(this);
        setupPointerWidth();
        // Checks the first button so the group matches page 0 at start.
        rbQ1.toggle();
        vpQuote.addOnPageChangeListener(new PageChangeListener());
        // The child fragment manager is used because the pages live inside this fragment.
        MyFragmentPgAdapter adapter=new MyFragmentPgAdapter(getChildFragmentManager(),fragments);

        vpQuote.setAdapter(adapter);


    }

    private void setupPointerWidth(){
        rgQuote.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: a group 720 px wide gives a 360 px pointer, with a left margin of 0 on
                // page 0 and 360 on page 1.
                int radioWidth=rgQuote.getMeasuredWidth();
                pointerWidth=radioWidth/2;
                // Removing the listener after its first call means later layouts do not resize the
                // pointer again.
                rgQuote.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)rbqPointer.getLayoutParams();params.width=pointerWidth;
                rbqPointer.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A null bundle means a fresh start, so new pages are created instead of being recovered.
        initFragments(savedInstanceState==null);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_q_search:
                Utils.startActivity(getActivity(),QuoteSearchActivity.class);
                break;
            case R.id.rb_q1:
                selectPage(0);
                break;
            case R.id.rb_q2:
                selectPage(1);
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_quote,null);
        // The bound fields stay valid until onDestroyView unbinds them.
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener{

        int selectedPosition=0;
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(pointerFollowsScroll){
                LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) rbqPointer.getLayoutParams();
                // Whatever currentPage is, this only fires at position 0, the only position with a
                // page to its right. An offset of 0.5 with a 360 px pointer gives a margin of 180.
                if(currentPage==0&&position==0||currentPage==1&&position==0){
                    params.leftMargin= (int) (pointerWidth*positionOffset);
                }
                rbqPointer.setLayoutParams(params);
            }

        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition=position;
            ((RadioButton)rgQuote.getChildAt(position)).toggle();
            // currentPage is updated before message 12 is posted, so the handler reads the new
            // page.
            currentPage=position;
            // 12: 页面已选中
            handler.sendEmptyMessage(12);

            // The click path: the pointer jumps to 0 or to pointerWidth instead of tracking the
            // scroll.
            if(!pointerFollowsScroll){
                LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) rbqPointer.getLayoutParams();
                if(position==0){
                    params.leftMargin=0;
                }else if(position==1){
                    params.leftMargin=pointerWidth;
                }
                rbqPointer.setLayoutParams(params);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // Idle means the switch has finished, so scroll tracking is re-enabled.
            if(state==ViewPager.SCROLL_STATE_IDLE){
                pointerFollowsScroll=true;
            }
        }
    }


    /**
     * A static class with a weak reference, so a queued message does not keep the fragment alive.
     * If the fragment has been collected, the message is dropped.
     */
    private static class PageHandler extends Handler{
        private WeakReference<QuoteFragment> fragmentRef;
        public PageHandler(QuoteFragment fragment) {
            this.fragmentRef=new WeakReference<QuoteFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QuoteFragment fragment=fragmentRef.get();
            if(fragment==null)return;
            switch (msg.what){
                // Page 0 activates item one and hides item two, and page 1 does the reverse. Item
                // one is switched through setActive and item two through onVisibleChanged.
                case 12:
                    if(fragment.currentPage==0){
                        fragment.itemOneFragment.setActive(true);
                        fragment.itemTwoFragment.onVisibleChanged(false);
                    }else if(fragment.currentPage==1){
                        fragment.itemOneFragment.setActive(false);
                        fragment.itemTwoFragment.onVisibleChanged(true);
                    }
                    break;
                // Message 11 moves to the second page through selectPage, so the pointer jumps
                // there rather than tracking.
                case 11:
                    fragment.selectPage(1);
                    break;
            }
        }
    }


}
