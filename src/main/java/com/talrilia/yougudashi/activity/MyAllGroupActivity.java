/*
 * Hosts eight fragments in one frame behind four tab labels and a back button. initFragments
 * builds the fragment list in a fixed order, adds only the first fragment to the frame and marks
 * the first tab. Every other fragment is added on its first switch and then only shown or hidden,
 * so each keeps its state. Tab clicks go through onViewClicked, which turns the tab and the stored
 * quesListMode or collectListIndex into a list index for switchFragment; switchFragment tracks the
 * shown fragment in currentIndex. Clicking an already selected question or collect tab opens a
 * GroupMenuPopWindow instead, and showPage lets outside code change the stored modes and the shown
 * page.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.view.GroupMenuPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 4个tab标签的activity
 */
public class MyAllGroupActivity extends AppCompatActivity {

    @Bind(R.id.iv_all_back)
    ImageView ivAllBack;
    @Bind(R.id.tv_all_play)
    TextView tvAllPlay;
    @Bind(R.id.tv_all_ques)
    TextView tvAllQues;
    @Bind(R.id.tv_all_collect)
    TextView tvAllCollect;
    @Bind(R.id.tv_all_money)
    TextView tvAllMoney;
    @Bind(R.id.fl_all)
    FrameLayout flAll;
    /**
     * List positions are the indexes used by switchFragment and showPage: 0 MyTeleFragment, 1 to 3
     * QuesRemindItemFragment, 4 and 5 CollectItemFragment, 6 CollectIdeaFragment, 7
     * AwardHistoryFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Starts at 0 to match the one fragment that initFragments adds. switchFragment hides the
     * fragment at this index, so the value must name the fragment on screen.
     */
    private int currentIndex = 0;

    /**
     * 添加fragment到list中
     */
    private void initFragments() {
        FragmentManager manager = getSupportFragmentManager();

        MyTeleFragment teleFragment = MyTeleFragment.newInstance();
        QuesRemindItemFragment moneyFragment = QuesRemindItemFragment.newInstance(2, 1);
        QuesRemindItemFragment quesRemindAnsweredFragment = QuesRemindItemFragment.newInstance(0, 1);
        QuesRemindItemFragment quesRemindNotAnswerFragment = QuesRemindItemFragment.newInstance(1, 1);
        CollectItemFragment collectVideoFragment = CollectItemFragment.newInstance(1);
        CollectItemFragment collectTadayZhiDaoFragment = CollectItemFragment.newInstance(0);
        CollectIdeaFragment collectIdeaFragment = CollectIdeaFragment.newInstance();
        AwardHistoryFragment awardHistoryFragment = AwardHistoryFragment.newInstance();

        // Clearing first keeps the indexes fixed at 0 to 7 if this method runs again.
        fragments.clear();
        fragments.add(teleFragment);
        fragments.add(moneyFragment);
        fragments.add(quesRemindAnsweredFragment);
        fragments.add(quesRemindNotAnswerFragment);
        fragments.add(collectVideoFragment);
        fragments.add(collectTadayZhiDaoFragment);
        fragments.add(collectIdeaFragment);
        fragments.add(awardHistoryFragment);

        // Only index 0 is added here, matching currentIndex's start value; switchFragment adds the
        // others when they are first shown.
        manager.beginTransaction().add(R.id.fl_all, teleFragment).commit();
        selectTab(0);
    }

    /**
     * 切换标签
     *
     * @param tabIndex 要切换到的标签
     */
    private void selectTab(int tabIndex) {
        // All four labels are cleared first, so indexes 0 to 3 leave exactly one label selected
        // and any other index leaves none.
        tvAllPlay.setSelected(false);
        tvAllQues.setSelected(false);
        tvAllCollect.setSelected(false);
        tvAllMoney.setSelected(false);

        switch (tabIndex) {
            case 0:
                tvAllPlay.setSelected(true);
                break;
            case 1:
                tvAllQues.setSelected(true);
                break;
            case 2:
                tvAllCollect.setSelected(true);
                break;
            case 3:
                tvAllMoney.setSelected(true);
                break;
        }
    }

    /**
     * 切换fragment
     */
    private void switchFragment(int targetIndex) {
        // Returning early also keeps a single transaction from hiding and then showing the same
        // fragment.
        if (currentIndex == targetIndex) {//如果要切换到的fragment就是当前显示的fragment，直接返回
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment targetFragment = fragments.get(targetIndex);
        // A fragment is added only once; after that it is only hidden and shown, so its views and
        // data survive tab switches.
        if (!targetFragment.isAdded()) {
            transaction.add(R.id.fl_all, targetFragment);
        }
        // Example: switching from 0 to 4 adds index 4 if needed, hides MyTeleFragment at 0, shows
        // index 4 and sets currentIndex to 4.
        transaction.hide(fragments.get(currentIndex));
        transaction.show(targetFragment).commit();

        currentIndex = targetIndex;
    }

    /**
     * 外部调用设置展示哪个界面，和弹出对话框的标签
     *
     * @param targetIndex      要显示的fragment对应的index
     * @param quesListMode     提问提醒的显示模式
     * @param collectListIndex 收藏的显示模式
     */
    public void showPage(int targetIndex, int quesListMode, int collectListIndex) {
        // The modes are stored before switching so the next tab click and pop-up menu use the new
        // values. The tab labels are not reselected here.
        this.collectListIndex = collectListIndex;
        this.quesListMode = quesListMode;
        switchFragment(targetIndex);
    }

    private int quesListMode = 0;
    private int collectListIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myallgroup);
        ButterKnife.bind(this);
        Utils.setStatusBarColor(this);
        initFragments();
    }

    @OnClick({R.id.iv_all_back, R.id.tv_all_play, R.id.tv_all_collect, R.id.tv_all_money, R.id.tv_all_ques})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            case R.id.tv_all_play:
                selectTab(0);
                switchFragment(0);
                break;
            case R.id.tv_all_ques:
                // The selected state also marks the tab as already open. The first click selects
                // the tab; a later click opens the menu with the current modes and returns without
                // switching.
                if (tvAllQues.isSelected()) {//第二次以上切换到该标签才显示菜单
                    GroupMenuPopWindow quesWindow = new GroupMenuPopWindow(
                            MyAllGroupActivity.this, false, quesListMode, collectListIndex);
                    quesWindow.showAsDropDown(tvAllQues);
                    return;
                }
                selectTab(1);
                // Mode 0 maps to index 1; any other mode maps to mode plus one, so mode 1 gives
                // index 2 and mode 2 gives index 3.
                if (quesListMode == 0) {
                    switchFragment(1);
                } else {
                    switchFragment(quesListMode + 1);
                }
                break;
            case R.id.tv_all_collect:
                if (tvAllCollect.isSelected()) {//第二次以上切换到该标签才显示菜单
                    GroupMenuPopWindow collectWindow = new GroupMenuPopWindow(
                            MyAllGroupActivity.this, true, quesListMode, collectListIndex);
                    collectWindow.showAsDropDown(tvAllCollect);
                    return;
                }
                selectTab(2);
                // collectListIndex 0 gives index 4, 1 gives index 5, and any other value gives
                // index 6.
                int collectFragmentIndex = collectListIndex == 0 ? 4 : collectListIndex == 1 ? 5 : 6;
                switchFragment(collectFragmentIndex);
                break;
            // The money tab has no menu and always shows index 7.
            case R.id.tv_all_money:
                selectTab(3);
                switchFragment(7);
                break;
        }
    }
}
