/*
 * Shows five child pages in a ViewPager with matching tabs, labeled by tabTitles in the same order
 * as fragments. Views are bound in onCreateView and the pages are built in onActivityCreated
 * through initTabs, which also creates the handler, so setPage works only after that. Page 1, the
 * question page, is told to stop playback when the user swipes away from it, and also when the
 * whole fragment is hidden while that page is showing. setPage changes pages through a delayed
 * handler message, not directly.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import android.support.design.widget.TabLayout;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyFragmentTabPgAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 问股页面，以标签页展示各子页面
 */

public class QuesFragment extends BaseFragment {

    @Bind(R.id.vp_tp)       ViewPager vpTp;
    @Bind(R.id.tab_tp)      TabLayout tabLayout;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * currentPage follows the selected tab and starts at 0; pageIndex holds the target of the last
     * setPage call until the handler applies it.
     */
    private int currentPage = 0, pageIndex;
    private FragmentHandler handler;
    /**
     * Index i labels fragments.get(i), so reordering either list puts the wrong tab names on the
     * pages.
     */
    private String[] tabTitles = new String[] { "直播", "问股", "笔记", "私房课", "VIP圈" };

    public static com.talrilia.yougudashi.activity.QuesFragment newInstance() {
        return new com.talrilia.yougudashi.activity.QuesFragment();
    }

    /**
     * 初始化Fragment和标签栏
     */
    private void initTabs(boolean canCreateNew) {
        FragmentManager fragmentManager = getChildFragmentManager();

        if (canCreateNew) {     //可以创建新fragment
            TeleRecommendFragment teleRecommend = TeleRecommendFragment.newInstance(false);
            QuesAskFragment quesAsk = QuesAskFragment.newInstance();
            NoteFragment note = NoteFragment.newInstance();
            LiveLessonFragment liveLesson = LiveLessonFragment.newInstance(null);
            NearFragment near = NearFragment.newInstance();

            fragments.add(teleRecommend);
            fragments.add(quesAsk);
            fragments.add(note);
            fragments.add(liveLesson);
            fragments.add(near);

        } else {        //Fragment被重建，按类型沿用已有的子Fragment，从未创建的页面新建
            // Each slot is filled by restoredOr from the restored list, with a fresh instance of
            // the same class offered as the alternative, keeping the slot order of the fresh path.
            List<Fragment> restored = fragmentManager.getFragments();
            fragments = new ArrayList<>();
            fragments.add(LiveTeleFragment.restoredOr(restored, TeleRecommendFragment.class, TeleRecommendFragment.newInstance(false)));
            fragments.add(LiveTeleFragment.restoredOr(restored, QuesAskFragment.class, QuesAskFragment.newInstance()));
            fragments.add(LiveTeleFragment.restoredOr(restored, NoteFragment.class, NoteFragment.newInstance()));
            fragments.add(LiveTeleFragment.restoredOr(restored, LiveLessonFragment.class, LiveLessonFragment.newInstance(null)));
            fragments.add(LiveTeleFragment.restoredOr(restored, NearFragment.class, NearFragment.newInstance()));
        }

        MyFragmentTabPgAdapter tabPgAdapter = new MyFragmentTabPgAdapter(fragmentManager, fragments, tabTitles);
        vpTp.setAdapter(tabPgAdapter);
        vpTp.addOnPageChangeListener(new PageChangeListener());
        tabLayout.setupWithViewPager(vpTp);

        // Created last, after the pager exists; until this runs, setPage has no handler to post
        // to.
        handler = new FragmentHandler(this);
    }


    /**
     * 离开问股页时通知问股界面
     */
    private void refreshAskFragment() {
        FragmentManager fragManager = getChildFragmentManager();

        List<Fragment> fragments = fragManager.getFragments();
        // Derives the question page's tag from the first child's tag by swapping its final
        // character for 1, so a tag ending in 0 becomes one ending in 1. This relies on tags
        // ending in the page position.
        String tag = fragments.get(0).getTag();
        tag = tag.substring(0, tag.length()-1) + "1";
        QuesAskFragment quesAsk = (QuesAskFragment)fragManager.findFragmentByTag(tag);
        quesAsk.stopPlayback();
    }

    public void setPage(int pageIndex) {
        this.pageIndex = pageIndex;
        // The 100 ms delay places the switch on the handler's queue; message 12 is the only one
        // the handler acts on.
        handler.sendEmptyMessageDelayed(12, 100);
    }

    //--------- Fragment 生命周期 ------------------------------------------

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initTabs builds new pages only on first creation, when there is no saved state;
        // otherwise it reuses the restored ones.
        initTabs(savedInstanceState == null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_vp, null);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the whole fragment while the question page shows stops its playback, just as
        // leaving the tab does.
        if (hidden && currentPage == 1) {   //QuesAskFragment
            refreshAskFragment();
        }
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Runs before currentPage is updated, so it compares against the page being left:
            // moving from 1 to 3 stops playback, while moving from 0 to 2 does nothing.
            if (currentPage == 1 && position != 1) {
                refreshAskFragment();
            }
            currentPage = position;
        }
    }

    /**
     * Holds the fragment weakly so a pending message does not keep it alive; if the fragment was
     * collected or its views were unbound, the message is skipped.
     */
    private static class FragmentHandler extends Handler {
        private WeakReference<com.talrilia.yougudashi.activity.QuesFragment> fragmentRef;

        public FragmentHandler(com.talrilia.yougudashi.activity.QuesFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            com.talrilia.yougudashi.activity.QuesFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.vpTp == null)   return;

            if (msg.what == 12) {
                // Passing false switches pages without the scroll animation.
                fragment.vpTp.setCurrentItem(fragment.pageIndex, false);
            }
        }
    }
}
