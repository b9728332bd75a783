/*
 * Binds concept entries into a RecyclerView. Each row shows the sector name, its percent change
 * coloured by sign, and its leading stock's name, price and percent change. A tap on a row passes
 * the position captured at bind time to an OnRvItemOneClickListener.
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
import com.talrilia.yougudashi.bean.StockConceptInfo;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;

import java.util.List;

/**
 * 说明:股票界面（概念）
 */

public class MyRvStConceptAdapter extends RecyclerView.Adapter<MyRvStConceptAdapter.MyViewHolder> {
    private Context context;
    private List<StockConceptInfo.Data> list;
    private OnRvItemOneClickListener itemClickLis;

    public MyRvStConceptAdapter(Context context, List<StockConceptInfo.Data> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // No footer; there is one row per entry.
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        StockConceptInfo.Data data = list.get(position);
        //行业名称
        holder.tvq_con_industry.setText(data.secname);
        //涨跌幅
        holder.tvq_con_percent.setText(data.zhangdiefu + "%");
        // zhangdiefu must be a numeric string; Float.parseFloat throws on anything else, which
        // stops this bind.
        float value = Float.parseFloat(data.zhangdiefu);
        // Only strictly positive values get the rising colour. Zero, for example "0.00", takes the
        // falling colour.
        if (value > 0) {//涨
            holder.tvq_con_percent.setTextColor(Color.parseColor("#ff4e56"));
        } else {
            holder.tvq_con_percent.setTextColor(Color.parseColor("#20b678"));
        }

        //领涨模型
        if (data.lingzhangmodel != null) {
            //公司名称
            holder.tvq_con_company.setText(data.lingzhangmodel.secname);
            //现价
            holder.tvq_con_change.setText(data.lingzhangmodel.price);
            //涨跌幅
            holder.tvq_con_percent2.setText(data.lingzhangmodel.zhangdiefu + "%");
        } else {
            // Cleared so that a reused holder does not keep the leading stock of another row.
            holder.tvq_con_company.setText("");
            holder.tvq_con_change.setText("");
            holder.tvq_con_percent2.setText("");
        }

        // Captured at bind time; the click listener must be set before any tap, because it is used
        // without a null check.
        final int posi = holder.getLayoutPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickLis.onItemClick(posi);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_q_concept, viewGroup, false);
        return new MyViewHolder(view);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvq_con_industry;//行业
        TextView tvq_con_percent;//涨跌幅
        TextView tvq_con_company;//公司
        TextView tvq_con_change;//现价
        TextView tvq_con_percent2;//涨跌幅2

        public MyViewHolder(View itemView) {
            super(itemView);
            tvq_con_industry = (TextView) itemView.findViewById(R.id.tvq_con_industry);
            tvq_con_percent = (TextView) itemView.findViewById(R.id.tvq_con_percent);
            tvq_con_company = (TextView) itemView.findViewById(R.id.tvq_con_company);
            tvq_con_change = (TextView) itemView.findViewById(R.id.tvq_con_change);
            tvq_con_percent2 = (TextView) itemView.findViewById(R.id.tvq_con_percent2);
        }
    }


    /**
     * 更新
     *
     * @param list
     */
    public void updateList(List<StockConceptInfo.Data> list) {
        // Replaces the reference and redraws every row.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnRvItemOneClickListener itemClickLis) {
        this.itemClickLis = itemClickLis;
    }
}
