/*
 * Binds a list of quote records to rows that show name, code, a two-decimal price and a change
 * percentage. Each row is coloured by trading state: suspended, falling or rising. The adapter
 * keeps a reference to the caller's list, and updateList swaps it and redraws every row. The click
 * listener is read at bind time, so it reaches only rows bound after setonRvItemClickListener is
 * called.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.QuotesCenterBean;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;

import java.text.DecimalFormat;
import java.util.List;

public class RvQuoteOneAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference and never copied; updateList is the only way to replace it.
     */
    private List<QuotesCenterBean.Data> lists;
    private OnRvItemOneClickListener onRvItemClick;

    public RvQuoteOneAdapter(Context context, List<QuotesCenterBean.Data> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Rounds to two decimals, e.g. 12.3456 is shown as "12.35" and 3 as "3.00".
        final DecimalFormat df = new DecimalFormat("0.00");

        MyViewHolder viewHolder = (MyViewHolder) holder;

        QuotesCenterBean.Data bean = lists.get(position);
        viewHolder.tv_qo_name.setText(bean.secname);
        viewHolder.tv_qo_code.setText(bean.seccode);

        TextView tv_qo_price = viewHolder.tv_qo_price;
        TextView tv_qo_zdf = viewHolder.tv_qo_zdf;
        // The price must be a numeric string, or parseDouble throws before the row is filled.
        tv_qo_price.setText(df.format(Double.parseDouble(bean.price)));

        String strColor = "";

        // A value of 1 marks a suspended stock: the price turns grey and the suspension label
        // replaces the percentage; any other value shows the change.
        if (bean.istingpai == 1) {
            //停牌
            strColor = "#999999";
            tv_qo_price.setTextColor(Color.parseColor(strColor));
            tv_qo_zdf.setText("停牌");

        } else {
            //非停牌
            strColor = "#393939";
            tv_qo_price.setTextColor(Color.parseColor(strColor));
            String strZdf = df.format(Double.parseDouble(bean.zhangdiefu)) + "%";
            // The sign is taken from the text, not the number: "-1.5" becomes "-1.50%" on green,
            // "2" becomes "+2.00%" on red, and "0" also counts as a rise and gets "+".
            if (bean.zhangdiefu.contains("-")) {
                //跌
                strColor = "#2eba80";
                tv_qo_zdf.setText(strZdf);
            } else {
                //涨
                strColor = "#ff4e56";
                tv_qo_zdf.setText("+" + strZdf);
            }

        }

        // Applied once after the branches, so the background is grey when suspended, green when
        // falling and red when rising.
        tv_qo_zdf.setBackgroundColor(Color.parseColor(strColor));

        // The position is captured when the row is bound and is what the listener later receives.
        final int posi = viewHolder.getLayoutPosition();
        View itemView = viewHolder.itemView;
        if (onRvItemClick != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemClick.onItemClick(posi);
                }
            });
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quote_one, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_qo_name, tv_qo_code, tv_qo_price, tv_qo_zdf;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_qo_name = itemView.findViewById(R.id.tv_qo_name);
            tv_qo_code = itemView.findViewById(R.id.tv_qo_code);
            tv_qo_price = itemView.findViewById(R.id.tv_qo_price);
            tv_qo_zdf = itemView.findViewById(R.id.tv_qo_zdf);

        }
    }

    public void setonRvItemClickListener(OnRvItemOneClickListener onItemClickListener) {
        this.onRvItemClick = onItemClickListener;
    }

    public void updateList(List<QuotesCenterBean.Data> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

}
