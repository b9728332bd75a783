/*
 * Shows a fixed three rows of stock quotes, with price, change and percent change formatted to two
 * decimals. The sign of the change picks one colour scheme for the whole row: outside the home
 * screen the row background is coloured, while on the home screen the text is coloured instead. A
 * row tap passes the position captured at bind time to an OnRvItemOneClickListener.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.StockDefInfo;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 说明:涨幅为负数，显示为绿色；涨幅为正数，显示为红色
 * <p/>
 * 非首页时设置背景颜色，首页时设置文字颜色
 */

public class MyRvStDefAdapter extends RecyclerView.Adapter<MyRvStDefAdapter.MyViewHolder> {
    private Context context;
    private List<StockDefInfo.Data> list;
    private OnRvItemOneClickListener itemClickLtr;
    /**
     * Chooses between colouring the row background (false) and colouring the text (true).
     */
    private boolean isFromHome = false;


    public MyRvStDefAdapter(Context context, List<StockDefInfo.Data> list, boolean isFromHome) {
        this.context = context;
        this.list = list;
        this.isFromHome = isFromHome;
    }

    @Override
    public int getItemCount() {
        // The count is always 3 whatever the list holds, so the list needs at least three entries
        // for list.get(position) to succeed.
        return 3;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The pattern "0.00" always prints two decimals; for example 12.3 becomes "12.30".
        DecimalFormat df = new DecimalFormat("0.00");

        View itemView = holder.itemView;
        //股票名称
        TextView tvq_def_name = holder.tvq_def_name;
        //现价
        TextView tvq_def_price = holder.tvq_def_price;
        //涨跌
        TextView tvq_def_change = holder.tvq_def_change;
        //涨跌幅
        TextView tvq_def_percent = holder.tvq_def_percent;

        StockDefInfo.Data data = list.get(position);
        tvq_def_name.setText(data.secname);//股票名称
        //现价
        tvq_def_price.setText(df.format(Double.parseDouble(data.price)));
        //涨跌
        if (data.zhangdie.contains("-")) {//负数
            // The sign is taken from whether the text contains "-". In this branch the minus comes
            // from formatting the negative value itself.
            tvq_def_change.setText(df.format(Double.parseDouble(data.zhangdie)));
            //涨跌幅
            tvq_def_percent.setText(df.format(Double.parseDouble(data.zhangdiefu)) + "%");
            if (!isFromHome) {
                // Only the background is set off the home screen; on the home screen the name gets
                // a fixed colour and the three numbers get the sign's colour.
                itemView.setBackgroundColor(0xFF20b678);
            } else {
                tvq_def_name.setTextColor(0xFF676767);
                tvq_def_price.setTextColor(0xFF20b678);
                tvq_def_change.setTextColor(0xFF20b678);
                tvq_def_percent.setTextColor(0xFF20b678);
            }
        } else {//正数
            // A "+" is added by hand. Any text without "-" lands here, so zero shows "+0.00" and
            // "1.5" shows "+1.50".
            tvq_def_change.setText("+" + df.format(Double.parseDouble(data.zhangdie)));
            //涨跌幅
            tvq_def_percent.setText("+" + df.format(Double.parseDouble(data.zhangdiefu)) + "%");
            if (!isFromHome) {
                itemView.setBackgroundColor(0xFFff4e56);
            } else {
                tvq_def_name.setTextColor(0xFF676767);
                tvq_def_price.setTextColor(0xFFff4e56);
                tvq_def_change.setTextColor(0xFFff4e56);
                tvq_def_percent.setTextColor(0xFFff4e56);
            }
        }

        // Captured at bind time and passed to the click listener, which must be set before a tap
        // because it is used without a null check.
        final int posi = holder.getLayoutPosition();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickLtr.onItemClick(posi);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_q_def, viewGroup, false);
        return new MyViewHolder(view);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvq_def_name;//股票名称
        TextView tvq_def_price;//现价
        TextView tvq_def_change;//涨跌
        TextView tvq_def_percent;//涨跌幅

        public MyViewHolder(View itemView) {
            super(itemView);
            tvq_def_name = (TextView) itemView.findViewById(R.id.tvq_def_name);
            tvq_def_price = (TextView) itemView.findViewById(R.id.tvq_def_price);
            tvq_def_change = (TextView) itemView.findViewById(R.id.tvq_def_change);
            tvq_def_percent = (TextView) itemView.findViewById(R.id.tvq_def_percent);
        }
    }


    /**
     * 更新
     *
     * @param list
     */
    public void updateList(List<StockDefInfo.Data> list) {
        // Replaces the reference and redraws all three rows.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnRvItemOneClickListener itemClickLtr) {
        this.itemClickLtr = itemClickLtr;
    }
}
