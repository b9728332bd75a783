/*
 * Fills TradeFragment's three view fields from the inflated layout and clears them again. The
 * iv_trade_go view is looked up once for both its field and a debounced click listener that passes
 * the clicked view to onClick, which switches on its id. The two text views are only found and
 * cast. unbind nulls all three fields.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrilia.yougudashi.R;

public class TradeFragment$$ViewBinder<T extends TradeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_trade_go, "field 'ivTradeGo' and method 'onClick'");
        target.ivTradeGo = finder.castView(view, R.id.iv_trade_go, "field 'ivTradeGo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through so onClick can switch on its id.
                target.onClick(p0);
            }
        });
        target.tvTradeFund = finder.castView(finder.findRequiredView(source, R.id.tv_trade_fund, "field 'tvTradeFund'"), R.id.tv_trade_fund, "field 'tvTradeFund'");
        target.tvTradeProfit = finder.castView(finder.findRequiredView(source, R.id.tv_trade_profit, "field 'tvTradeProfit'"), R.id.tv_trade_profit, "field 'tvTradeProfit'");
    }

    @Override
    public void unbind(T target) {
        target.ivTradeGo = null;
        target.tvTradeFund = null;
        target.tvTradeProfit = null;
    }
}
