/*
 * Lists stocks with name, code, price and a signed, coloured percent change. Price and percent
 * arrive as strings and are parsed and reformatted to two decimals on every bind. A click handler
 * is attached on every bind and looks up the registered listener only when tapped, so a listener
 * set after binding still receives taps.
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
import com.talrilia.yougudashi.bean.HqZdListInfo;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;

import java.text.DecimalFormat;
import java.util.List;

public class RvHqZdbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<HqZdListInfo.Data> list;

    public RvHqZdbAdapter(Context context, List<HqZdListInfo.Data> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void updateList(List<HqZdListInfo.Data> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder itemHolder = (MyViewHolder) holder;

        // "0.00" always prints two decimals. For example, 3.1 becomes "3.10" and 0.456 becomes
        // "0.46".
        DecimalFormat df=new DecimalFormat("0.00");

        final HqZdListInfo.Data info = list.get(position);
        itemHolder.tvq_up_company.setText(info.secname);
        itemHolder.tvq_up_code.setText(info.seccode);
        // `parseDouble` throws `NumberFormatException` for non-numeric text and
        // `NullPointerException` for null, so price must be a numeric string.
        itemHolder.tvq_up_price.setText(df.format(Double.parseDouble(info.price)));
        // The sign is tested on the raw string, not the parsed value. "-1.5" shows as "-1.50%" in
        // green, while "2" shows as "+2.00%" and "0" as "+0.00%", both in red.
        if(info.zhangdiefu.contains("-")){
            itemHolder.tvq_up_percent.setText(df.format(Double.parseDouble(info.zhangdiefu))+"%");
            itemHolder.tvq_up_percent.setTextColor(Color.parseColor("#20b678"));//绿
        }else {
            // A plus sign is added by hand because `DecimalFormat` prints only the minus sign.
            itemHolder.tvq_up_percent.setText("+"+df.format(Double.parseDouble(info.zhangdiefu))+"%");
            itemHolder.tvq_up_percent.setTextColor(Color.parseColor("#ff4e56"));//红
        }

        // The position is read at bind time and fixed in the handler until the row is bound again.
        final int posi = holder.getLayoutPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time rather than bind time, so the listener can be set or
                // replaced after rows are shown.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(posi);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, so RecyclerView adds the row itself with the parent's layout
        // params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_q_up, parent, false);
        return new MyViewHolder(itemView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvq_up_company,tvq_up_code,tvq_up_price,tvq_up_percent;

        public MyViewHolder(View view) {
            super(view);
            tvq_up_company = (TextView) view.findViewById(R.id.tvq_up_company);
            tvq_up_code = (TextView) view.findViewById(R.id.tvq_up_code);
            tvq_up_price = (TextView) view.findViewById(R.id.tvq_up_price);
            tvq_up_percent = (TextView) view.findViewById(R.id.tvq_up_percent);
        }
    }

    private OnRvItemOneClickListener itemClickListener;

    public void setOnRvItemClickListener(OnRvItemOneClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
