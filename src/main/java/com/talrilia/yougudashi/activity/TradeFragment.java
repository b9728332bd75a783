/*
 * Inflates a layout holding a fund text, a profit text and an image that opens SimulateActivity.
 * ButterKnife binds the views in onCreateView and unbinds them in onDestroyView.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.Utils;

@Deprecated
public class TradeFragment extends BaseFragment {

    @Bind(R.id.tv_trade_fund)
    TextView tvTradeFund;
    @Bind(R.id.tv_trade_profit)
    TextView tvTradeProfit;
    @Bind(R.id.iv_trade_go)
    ImageView ivTradeGo;

    @OnClick({R.id.iv_trade_go})
    public void onClick(View view) {
        // Only iv_trade_go is routed here. Any other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.iv_trade_go:
                Utils.startActivity(getActivity(), SimulateActivity.class);
                return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trade, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, so the fragment does not keep references to the
        // destroyed views.
        ButterKnife.unbind(this);
    }

}
