/*
 * Binds a list of StockItemBean rows to a RecyclerView for a rising-stocks list. Each row shows
 * name, code, price and change percent. MyViewHolder caches the row's text views plus the price
 * view's original colors. onBindViewHolder formats numbers with a shared two-decimal DecimalFormat
 * and picks colors from the suspension flag and from the sign of the change. Row taps go to the
 * listener given through setOnRvItemClickListener, and updataList swaps the backing list and
 * rebinds every row.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.StockItemBean;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 上涨榜适配器
 */
public class MyRvStUpAdapter extends RecyclerView.Adapter<MyRvStUpAdapter.MyViewHolder> {

    private Context context;
    private List<StockItemBean> list;
    /**
     * The pattern "0.00" always prints two decimals, so a price of "12.3" shows as "12.30".
     */
    private DecimalFormat deci;
    private OnRvItemOneClickListener itemClickLis;


    public MyRvStUpAdapter(Context context, List<StockItemBean> list) {
        this.context = context;
        this.list = list;
        deci = new DecimalFormat("0.00");
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_q_up, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        StockItemBean item = list.get(position);
        TextView tvq_up_price = holder.tvq_up_price;
        TextView tvq_up_percent = holder.tvq_up_percent;
        holder.tvq_up_company.setText(item.secname);
        holder.tvq_up_code.setText(item.seccode);
        //0.00
        float pp = Float.parseFloat(item.price);
        // The price string is parsed as a float first; Float.parseFloat throws
        // NumberFormatException for text that is not a number.
        tvq_up_price.setText(deci.format(pp));

        int color;
        // A value of 1 marks a suspended stock: the percent cell shows the suspended label instead
        // of a number, and both cells take the same grey.
        if (item.istingpai == 1) {
            // 停牌时价格与状态显示为灰色
            tvq_up_price.setTextColor(0xff989898);
            tvq_up_percent.setText("停牌");
            color = 0xff989898;
        } else {
            // Restores the color captured when the holder was built, because a recycled holder may
            // still carry the grey from a suspended row.
            tvq_up_price.setTextColor(holder.defPriceColors);
            //0.00%
            float p = Float.parseFloat(item.zhangdiefu);
            String dataPer = deci.format(p);
            String per;
            // Only strictly positive changes get a plus sign and the first color. "2.5" shows
            // "+2.50%", while "0" shows "0.00%" and "-1.234" shows "-1.23%", both in the second
            // color.
            if (p > 0) {
                per = "#ff4e56";
                tvq_up_percent.setText("+" + dataPer + "%");
            } else {
                per = "#20b678";
                tvq_up_percent.setText(dataPer + "%");
            }
            color = Color.parseColor(per);
        }
        tvq_up_percent.setTextColor(color);
        // 条目点击回调
        final int posi = holder.getLayoutPosition();
        // The position is read once at bind time and captured in the listener, so the callback
        // gets the position the row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickLis.onItemClick(posi);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvq_up_company;
        TextView tvq_up_code;
        TextView tvq_up_price;
        TextView tvq_up_percent;
        /**
         * Original text colors of the price view, read before any bind changes them.
         */
        ColorStateList defPriceColors;


        public MyViewHolder(View itemView) {
            super(itemView);
            tvq_up_company = (TextView) itemView.findViewById(R.id.tvq_up_company);
            tvq_up_code = (TextView) itemView.findViewById(R.id.tvq_up_code);
            tvq_up_price = (TextView) itemView.findViewById(R.id.tvq_up_price);
            defPriceColors = tvq_up_price.getTextColors();
            tvq_up_percent = (TextView) itemView.findViewById(R.id.tvq_up_percent);
        }
    }

    /**
     * 提供给外界设置条目监听的方法
     *
     * @param onRvItemOneClickListener
     */
    public void setOnRvItemClickListener(OnRvItemOneClickListener onRvItemOneClickListener) {
        this.itemClickLis = onRvItemOneClickListener;

    }

    /**
     * Keeps the given list by reference rather than copying it, then rebinds every row.
     */
    public void updataList(List<StockItemBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
