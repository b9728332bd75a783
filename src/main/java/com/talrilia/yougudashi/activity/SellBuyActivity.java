/*
 * Shows a screen with a sell list and a buy list, both filled with fixed sample rows instead of
 * loaded data. onCreate inflates the layout, binds the annotated fields through the matching view
 * binder, and then builds one adapter for each list. All the listed clickable views route to
 * onClick, which currently matches no id.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyLvSellBuyAdapter;
import com.talrilia.yougudashi.bean.SellBuyBean;
import com.talrilia.yougudashi.view.MyListView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SellBuyActivity extends AppCompatActivity {

	@Bind(R.id.iv_bs_left)
	ImageView ivBsLeft;
	@Bind(R.id.iv_bs_right)
	ImageView ivBsRight;
	@Bind(R.id.et_bs_code)
	EditText etBsCode;
	@Bind(R.id.tv_bs_minus)
	TextView tvBsMinus;
	@Bind(R.id.et_bs_price)
	EditText etBsPrice;
	@Bind(R.id.tv_bs_plus)
	TextView tvBsPlus;
	@Bind(R.id.et_bs_num)
	EditText etBsNum;
	@Bind(R.id.tv_bs_money)
	TextView tvBsMoney;
	@Bind(R.id.tv_bs_4)
	TextView tvBs4;
	@Bind(R.id.tv_bs_2)
	TextView tvBs2;
	@Bind(R.id.tv_bs_all)
	TextView tvBsAll;
	@Bind(R.id.tv_bs_sell)
	TextView tvBsSell;
	@Bind(R.id.tv_bs_sell2)
	TextView tvBsSell2;
	@Bind(R.id.lv_bs_sell)
	MyListView lvBsSell;
	@Bind(R.id.lv_bs_buy)
	MyListView lvBsBuy;
	@Bind(R.id.ll_bs_sell)
	LinearLayout llBsSell;
	@Bind(R.id.tv_bs_buy)
	TextView tvBsBuy;
	@Bind(R.id.tv_bs_buy2)
	TextView tvBsBuy2;
	@Bind(R.id.ll_bs_buy)
	LinearLayout llBsBuy;
	@Bind(R.id.tv_bs_note)
	TextView tvBsNote;
	@Bind(R.id.tv_bs_what)
	TextView tvBsWhat;
	private boolean dataLoaded=false;

	/**
	 * Five rows are built for each list, and price and amount are made by string concatenation,
	 * not arithmetic: i=0 gives sell price "10" and amount "110" and buy price "20" and amount
	 * "220", and i=4 gives "14"/"114" and "24"/"224".
	 */
	private void initAdapters() {
		List<SellBuyBean> sell = new ArrayList<>();
		List<SellBuyBean> buy = new ArrayList<>();
		for (int i = 0; i < 5; i++) {

			SellBuyBean bean=new SellBuyBean();
			bean.price = "1"+i;
			bean.amount = "11"+i;
			sell.add(bean);

			bean = new SellBuyBean();
			bean.price = "2"+i;
			bean.amount = "22"+i;
			buy.add(bean);
		}
		// The third constructor argument is true for the sell adapter and false for the buy
		// adapter, and it is the only difference between the two.
		MyLvSellBuyAdapter ad = new MyLvSellBuyAdapter(this, sell, true);
		lvBsSell.setAdapter(ad);
		MyLvSellBuyAdapter ad2 = new MyLvSellBuyAdapter(this, buy, false);
		lvBsBuy.setAdapter(ad2);
	}

	@OnClick({R.id.iv_bs_left, R.id.iv_bs_right, R.id.tv_bs_minus, R.id.tv_bs_plus, R.id.tv_bs_4,
			R.id.tv_bs_2, R.id.tv_bs_all, R.id.tv_bs_sell, R.id.tv_bs_sell2, R.id.tv_bs_buy, R.id.tv_bs_buy2, R.id.tv_bs_note, R.id.tv_bs_what})
	public void onClick(View view) {
		// none of the bound views has an action
		switch (view.getId()) {
			default:
				break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind, and bind must run before initAdapters,
		// because initAdapters calls setAdapter on the bound lvBsSell and lvBsBuy fields.
		setContentView(R.layout.activity_sell_buy);
		ButterKnife.bind(this);
		initAdapters();
	}
}
