/*
 * Shows a titled screen with a tab bar above a ViewPager of reminder list pages. onCreate binds
 * the views and reads the "isPost" and "isQues" intent flags. setupFragments then picks the page
 * fragments from the stored user type and those flags, builds the adapter, and links the tabs to
 * the pager. The title text follows the same flags, and postMode is checked before quesMode, so it
 * wins when both are set.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyFragmentTabPgAdapter;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class QuesRemindOptActivity extends AppCompatActivity {

    /**
     * Pages handed to the adapter in tab order. setupFragments only appends to this list.
     */
    private List<Fragment> fragments=new ArrayList<>();

    /**
     * Tab labels passed to the adapter together with the page list. In the single-page cases the
     * tab bar is hidden.
     */
    private String[] titles={"待回复","已回复","全部"};

    /**
     * Both flags are set from intent extras in onCreate before setupFragments reads them.
     */
    private boolean postMode=false;
    private boolean quesMode=false;
    @Bind(R.id.iv_rm_left)
    ImageView ivRmLeft;
    @Bind(R.id.tv_rm_title)
    TextView tvRmTitle;
    @Bind(R.id.tablayout_rm)
    TabLayout tablayoutRm;
    @Bind(R.id.vp_rm)
    ViewPager vpRm;

    private void onBackClicked(View v){
        finish();
    }

    private void setupFragments(boolean create){//若create为false,则表明是销毁后重建的活动，同样按创建路径生成完整的页面列表

        // A user type above zero gets three pages whatever quesMode says. Any other value falls
        // through to the flag checks below.
        int userType=SPUtil.getInt(QuesRemindOptActivity.this,"user_type");


        FragmentManager fm=getSupportFragmentManager();

        if(create){
            // The first argument 0, 1 and 2 lines up with the three titles. Tab visibility is not
            // changed on this path, so it keeps its layout state.
            if(userType>0){
                Fragment fm1,fm2,fm3;
                if(postMode){
                    fm1=PostRemindItemFragment.newInstance(0);
                    fm2=PostRemindItemFragment.newInstance(1);
                    fm3=PostRemindItemFragment.newInstance(2);
                }else{
                    // Here the second argument is 0. The quesMode branch below passes 1.
                    fm1= QuesRemindItemFragment.newInstance(0,0);
                    fm2= QuesRemindItemFragment.newInstance(1,0);
                    fm3= QuesRemindItemFragment.newInstance(2,0);
                }

                fragments.add(fm1);
                fragments.add(fm2);
                fragments.add(fm3);
            }else{
                // Example: user type 0 with isQues true gives three question pages (0,1), (1,1)
                // and (2,1) with visible tabs. With neither flag set, a single question page (2,0)
                // is shown and the tabs are hidden.
                Fragment fm1;
                if(postMode){
                    fm1=PostRemindItemFragment.newInstance(2);
                    fragments.add(fm1);
                    tablayoutRm.setVisibility(View.GONE);

                }else if(quesMode){
                    Fragment quesFm1= QuesRemindItemFragment.newInstance(0,1);
                    Fragment quesFm2= QuesRemindItemFragment.newInstance(1,1);
                    Fragment quesFm3= QuesRemindItemFragment.newInstance(2,1);
                    fragments.add(quesFm1);
                    fragments.add(quesFm2);
                    fragments.add(quesFm3);
                    tablayoutRm.setVisibility(View.VISIBLE);
                }else{
                    fm1= QuesRemindItemFragment.newInstance(2,0);
                    fragments.add(fm1);
                    tablayoutRm.setVisibility(View.GONE);


                }
            }
        }else{
            // On restore the manager may hold only some pages (those near the last shown one), so
            // the full list is built as on create. The adapter finds each restored page by its tag
            // and takes a new instance from the list only for a page that was never created.
            setupFragments(true);
            // Returning stops a second adapter from being built, because the recursive call has
            // already set it up.
            return;
        }

        MyFragmentTabPgAdapter adapter=new MyFragmentTabPgAdapter(fm,fragments,titles);

        vpRm.setAdapter(adapter);

        // This must follow setAdapter so that the tabs are filled from the adapter's pages and
        // titles.
        tablayoutRm.setupWithViewPager(vpRm);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_remind_ques);
        // Binding has to happen before setupFragments and the title code, since both use the bound
        // fields.
        ButterKnife.bind(this);

        Utils.setStatusBarColor(this);

        postMode=getIntent().getBooleanExtra("isPost",false);

        quesMode=getIntent().getBooleanExtra("isQues",false);

        // A null bundle means a fresh start rather than a rebuild.
        setupFragments(savedInstanceState==null);



        if(postMode){
            tvRmTitle.setText("笔记动态");
        }else if(quesMode){
            tvRmTitle.setText("我的问股");
        }else {
            tvRmTitle.setText("问股提醒");
        }

        // The back arrow finishes the activity.
        ivRmLeft.setOnClickListener(this::onBackClicked);
    }
}
