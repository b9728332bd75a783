/*
 * Hosts one Fragment inside R.id.frame_layout, chosen by the integer intent extra target, and
 * offers a back icon that finishes the activity. The values 2, 3 and 4 each select a different
 * Fragment, and only 4 makes the title bar visible and sets its text.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.Utils;

/**
 * 根据intent中的target加载对应的Fragment
 */
public class FrameAddFmActivity extends AppCompatActivity {

    @Bind(R.id.iv_afl_back)
    ImageView ivBack;
    @Bind(R.id.tv_afl_title)
    TextView tvTitle;
    @Bind(R.id.rl_afl_title)
    RelativeLayout rlAflTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);

        Fragment fragment = null;
        // A missing extra reads as 0, which matches no case.
        int target = getIntent().getIntExtra("target", 0);
        switch (target) {// 目标界面
            case 2:
                fragment = TeleRecommendFragment.newInstance(true);
                break;
            case 3:
                fragment = NearFragment.newInstance();
                break;
            case 4:
                rlAflTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("特权中心");
                fragment = AccessCoreFragment.newInstance(false);
                break;
            default:
                break;
        }

        // The transaction adds no back-stack entry, so Back leaves the activity rather than
        // removing the fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment).commit();
    }

    /**
     * Reached through the view binder's debounced click listener on the back icon.
     */
    @OnClick(R.id.iv_afl_back)
    public void onViewClicked() {
        finish();
    }
}
