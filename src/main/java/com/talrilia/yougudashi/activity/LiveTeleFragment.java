/*
 * Hosts three tab pages, the lesson, video and text-live fragments, in a ViewPager tied to a
 * TabLayout. onCreateView inflates and binds the views, and onDestroyView unbinds them.
 * onActivityCreated builds the pager after the views exist. On a first start it creates three new
 * pages. After a restore, restoredOr takes the child fragment manager's surviving pages by exact
 * class, so the order stays lesson, video, text and matches tabTitles.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyFragmentTabPgAdapter;

import java.util.ArrayList;
import java.util.List;

/** 直播间 */
@Deprecated
public class LiveTeleFragment extends BaseFragment {

    @Bind(R.id.tab_tp) TabLayout tabLayout;
    @Bind(R.id.vp_tp) ViewPager vpTp;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Each title belongs to the fragment at the same index in fragments.
     */
    private String[] tabTitles = {"私房课", "视频直播", "文字直播"};

    private void setupViewPager(boolean isNew) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (isNew) {
            LiveLessonFragment lessonFragment = LiveLessonFragment.newInstance(null);
            LiveVideoFragment videoFragment = LiveVideoFragment.newInstance();
            TeleRecommendFragment textFragment = TeleRecommendFragment.newInstance(false);

            // The list is cleared first, so calling this more than once still leaves exactly three
            // pages.
            fragments.clear();
            fragments.add(lessonFragment);
            fragments.add(videoFragment);
            fragments.add(textFragment);
        } else {
            // Restored pages are placed by type so each keeps its title; a page never created is made anew.
            List<Fragment> restored = fragmentManager.getFragments();
            fragments = new ArrayList<>();
            // The fallback instance is built before restoredOr runs, even when a restored page is
            // then used instead of it.
            fragments.add(restoredOr(restored, LiveLessonFragment.class, LiveLessonFragment.newInstance(null)));
            fragments.add(restoredOr(restored, LiveVideoFragment.class, LiveVideoFragment.newInstance()));
            fragments.add(restoredOr(restored, TeleRecommendFragment.class, TeleRecommendFragment.newInstance(false)));
        }

        MyFragmentTabPgAdapter adapter = new MyFragmentTabPgAdapter(fragmentManager, fragments, tabTitles);
        vpTp.setAdapter(adapter);
        tabLayout.setupWithViewPager(vpTp);
    }

    /**
     * Returns the first non-null entry whose class is exactly the given type; a subclass does not
     * match. If the list is null or has no such entry, it returns the fallback. For example,
     * [null, a LiveVideoFragment] with type LiveLessonFragment gives the fallback.
     */
    static Fragment restoredOr(List<Fragment> restored, Class<?> type, Fragment fallback) {
        if (restored != null) {
            for (Fragment f : restored) {
                if (f != null && f.getClass() == type) {
                    return f;
                }
            }
        }
        return fallback;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null bundle marks a first creation, so new pages are made; otherwise the pages
        // restored by the child fragment manager are reused.
        setupViewPager(savedInstanceState == null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_vp, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields after the view is destroyed, so they do not hold the old views.
        ButterKnife.unbind(this);
    }
}
