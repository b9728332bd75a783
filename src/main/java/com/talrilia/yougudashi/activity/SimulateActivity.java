/*
 * Shows a simulated-trading screen. onCreate inflates the layout, binds the views and then fills
 * the entrust list with five identical sample rows that are built locally rather than loaded. The
 * back icon closes the screen and the buy button opens SellBuyActivity, both through the shared
 * onClick.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvEntrustAdapter;
import com.talrilia.yougudashi.bean.EntrustBean;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.view.DividerSimple;

import java.util.ArrayList;
import java.util.List;

/*
    模拟炒股主页面，已做废弃不用
 */
@Deprecated
public class SimulateActivity extends AppCompatActivity {

    @Bind(R.id.iv_st_left)
    ImageView ivStLeft;
    @Bind(R.id.tv_st_value)
    TextView tvStValue;
    @Bind(R.id.tv_st_profit)
    TextView tvStProfit;
    @Bind(R.id.tv_st_rank)
    TextView tvStRank;
    @Bind(R.id.tv_st_total)
    TextView tvStTotal;
    @Bind(R.id.tv_st_use)
    TextView tvStUse;
    @Bind(R.id.tv_st_earn)
    TextView tvStEarn;
    @Bind(R.id.tv_st_buy)
    TextView tvStBuy;
    @Bind(R.id.tv_st_query)
    TextView tvStQuery;
    @Bind(R.id.tv_st_num1)
    TextView tvStNum1;
    @Bind(R.id.rv_st_entrust)
    RecyclerView rvStEntrust;
    @Bind(R.id.tv_st_num2)
    TextView tvStNum2;
    @Bind(R.id.rv_st_hold)
    RecyclerView rvStHold;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulate);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout, and it must come before loadEntrustList, which uses rvStEntrust.
        ButterKnife.bind(this);

        loadEntrustList();
    }

    private void loadEntrustList() {
        // Every row carries the same fixed values, so the list always holds exactly five entries.
        List<EntrustBean.EntrustItemBean> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            EntrustBean.EntrustItemBean bean = new EntrustBean.EntrustItemBean();
            bean.name = "太极集团(000000)";
            bean.bs = "买入";
            bean.state = "已报";
            bean.price = "11.11";
            bean.num = "100";
            bean.date = "09-09 10:00";
            bean.freeze = "1111";
            list.add(bean);
        }

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerSimple simple = new DividerSimple(this);
        // A fixed size tells the RecyclerView that adapter changes do not alter its own
        // dimensions, so it skips re-measuring itself for them.
        rvStEntrust.setHasFixedSize(true);
        rvStEntrust.setLayoutManager(manager);
        rvStEntrust.addItemDecoration(simple);
        RvEntrustAdapter adapter = new RvEntrustAdapter(this, list);
        rvStEntrust.setAdapter(adapter);
    }

    @OnClick({R.id.iv_st_left, R.id.tv_st_buy, R.id.tv_st_query})
    public void onClick(View view) {
        // Dispatch is by view id because three views share this one handler; an id that is not
        // listed falls through without any action.
        switch (view.getId()) {
            case R.id.iv_st_left:
                finish();
                break;
            case R.id.tv_st_buy:    // 去交易界面
                Utils.startActivity(this, SellBuyActivity.class);
                break;
            case R.id.tv_st_query:
                break;
        }
    }
}
