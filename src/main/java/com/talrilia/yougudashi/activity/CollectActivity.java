/*
 * Keeps three fragments in a list indexed by tab position and adds them to fl_col lazily.
 * selectTab hides the current fragment and shows the chosen one in a single transaction. On a
 * fresh start, initFragments creates all three fragments but adds only the first. On re-creation,
 * it reuses the fragments the FragmentManager already holds, found by tag.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites screen with three tabs: two CollectItemFragments and a CollectIdeaFragment. Switching
 * shows and hides fragments instead of replacing them, so each keeps its state.
 */
public class CollectActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.iv_col_left)
    ImageView ivColLeft;
    @Bind(R.id.tab_col)
    TabLayout tabCol;

    /**
     * The position in this list, the tag in fragmentTags and the tab position must agree: 0 is
     * "col_post", 1 is "col_nei_can" and 2 is "col_idea".
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tags under which fragments are added, so they can be found again after re-creation.
     */
    private String[] fragmentTags = new String[]{
            "col_post", "col_nei_can", "col_idea"
    };
    /**
     * Index of the fragment now shown. It starts at 0 because the first fragment is the only one
     * added at creation.
     */
    private int currentIndex = 0;

    //tab的点击监听
    private class TabSelectedHandler implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab position is used directly as the index into fragments and fragmentTags.
            int position = tab.getPosition();
            selectTab(position);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    //交互，前面第一次通过add()添加了fragment,以后的切换是通过show()和hide()方法实现的
    private void selectTab(int index) {
        // Reselecting the shown tab changes nothing, so the fragment is not hidden and re-shown.
        if (currentIndex != index) {
            FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
            Fragment fragment = fragments.get(index);
            // The other fragments are added on their first selection, not at creation.
            if (!fragment.isAdded()) {
                fragTrans.add(R.id.fl_col, fragment, fragmentTags[index]);
            }
            // Hiding the old fragment and showing the new one in the same transaction keeps
            // exactly one fragment visible after commit.
            fragTrans.hide(fragments.get(currentIndex));
            fragTrans.show(fragment).commit();
            currentIndex = index;
        }
    }

    private void initFragments(boolean flag) {
        if (flag) {
            Fragment p = CollectItemFragment.newInstance(0);
            Fragment n = CollectItemFragment.newInstance(1);
            fragments.add(p);
            fragments.add(n);
            fragments.add(CollectIdeaFragment.newInstance());
            //获取管理器，通过管理器获得事务
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_col, fragments.get(0), fragmentTags[0])
                    .commit();
        } else {
            //activity意外销毁 后再次恢复的时候，通过tag在系统中查找存在着的Fragment.不再采取recreate
            FragmentManager fragmentManager = getSupportFragmentManager();
            // A fragment whose tab was never opened before the activity was destroyed was never
            // added, so its lookup returns null and a new instance is created. It is added later
            // by selectTab.
            Fragment p = fragmentManager.findFragmentByTag("col_post");
            Fragment n = fragmentManager.findFragmentByTag("col_nei_can");
            Fragment i = fragmentManager.findFragmentByTag("col_idea");
            fragments.add(p != null ? p : CollectItemFragment.newInstance(0));
            fragments.add(n != null ? n : CollectItemFragment.newInstance(1));
            fragments.add(i != null ? i : CollectIdeaFragment.newInstance());
        }
        // The listener is registered on both paths, so tab switching works after re-creation too.
        TabLayout.OnTabSelectedListener listener = new TabSelectedHandler();
        tabCol.addOnTabSelectedListener(listener);
        // This replaces the debounced listener the generated binder set on the back button. Back
        // clicks then reach onClick directly.
        ivColLeft.setOnClickListener(this);
    }

    @OnClick(R.id.iv_col_left)
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.iv_col_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        //如果savedInstanceState==null，说明是第一次创建，当activity意外销毁时再次恢复的时候，不为null
        initFragments(savedInstanceState == null);
    }
}
