/*
 * Shows the user's own questions in a pager holding one QuesMyItemFragment created with argument
 * 0, plus a back image that closes the screen. onCreate binds the views first, then fills the
 * fragment list, then attaches the adapter, which is given that list.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyFragmentPgAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看我参与的问股
 */

@Deprecated
public class QuesMyActivity extends FragmentActivity implements View.OnClickListener {

    @Bind(R.id.back_myques)     ImageView backMyques;
    @Bind(R.id.vp_myques)       ViewPager vpMyques;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private int currentPage = 0;
    private boolean firstLoad = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myques);
        // Binding must come before setupViewPager, which uses backMyques and vpMyques.
        ButterKnife.bind(this);

        addFragments();
        setupViewPager();
    }

    private void addFragments() {
        com.talrilia.yougudashi.activity.QuesMyItemFragment fragment1 = com.talrilia.yougudashi.activity.QuesMyItemFragment.newInstance(0);

        fragments.add(fragment1);
    }

    private void setupViewPager() {
        backMyques.setOnClickListener(this);
        com.talrilia.yougudashi.adapter.MyFragmentPgAdapter pgAdapter = new MyFragmentPgAdapter(getSupportFragmentManager(), fragments);
        vpMyques.setAdapter(pgAdapter);
    }
    @Override
    public void onClick(View v) {
        // Only the back image is given this listener, so no other id reaches this switch.
        switch (v.getId()) {

            case R.id.back_myques:      //返回
                finish();
                break;
        }
    }
}
