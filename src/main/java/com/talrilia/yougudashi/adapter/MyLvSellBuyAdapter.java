/*
 * Lists one side of a buy/sell quote in a ListView, each row showing a numbered label, a price and
 * an amount from a SellBuyBean. isSell, fixed at construction, picks the label scheme. Recycled
 * rows are reused through a ViewHolder in the view's tag, and updateList swaps in a new list and
 * redraws.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.SellBuyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖和买的listView适配器
 */

public class MyLvSellBuyAdapter extends BaseAdapter {
    private Context context;
    private List<SellBuyBean> list;
    private boolean isSell;

    public MyLvSellBuyAdapter(Context context, List<SellBuyBean> list, boolean isSell_P) {
        this.context = context;
        this.list = list;
        this.isSell = isSell_P;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; otherwise its holder comes back
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_sell_buy, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_bs = (TextView) convertView.findViewById(R.id.tv_bs);
            viewHolder.tv_bs_price = (TextView) convertView.findViewById(R.id.tv_bs_price);
            viewHolder.tv_bs_amount = (TextView) convertView.findViewById(R.id.tv_bs_amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SellBuyBean bean = list.get(position);
        // Sell labels count down and buy labels count up. With five rows, sell positions 0..4 read
        // 卖5..卖1 and buy positions read 买1..买5.
        if (isSell) {
            viewHolder.tv_bs.setText("卖" + (5 - position));
        } else {
            viewHolder.tv_bs.setText("买" + (1 + position));
        }
        // Price and amount are shown exactly as stored in the bean.
        viewHolder.tv_bs_price.setText(bean.price);
        viewHolder.tv_bs_amount.setText(bean.amount);
        return convertView;
    }

    class ViewHolder {
        TextView tv_bs, tv_bs_price, tv_bs_amount;
    }

    public void updateList(ArrayList<SellBuyBean> list) {
        // The given list replaces the held one, and every row is rebuilt from it.
        this.list = list;
        notifyDataSetChanged();
    }
}
