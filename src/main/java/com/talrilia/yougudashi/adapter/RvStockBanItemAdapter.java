/*
 * Displays StockItemBean rows, each with a name, a price and a change cell. The change cell shows
 * a grey fixed label when istingpai is 1, and otherwise a signed percentage colored by its sign.
 * There is a single view type and no footer. updateList replaces the list with a full refresh, and
 * a click listener set before binding receives the row position.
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
import com.talrilia.yougudashi.bean.StockItemBean;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;

import java.util.List;

public class RvStockBanItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<StockItemBean> list;
    private OnRvItemOneClickListener itemClickLis;

    public RvStockBanItemAdapter(Context context, List<StockItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder= (MyViewHolder) holder;
        StockItemBean stockItemBean = list.get(position);
        myHolder.tv_stock_name.setText(stockItemBean.secname);
        // The price text is shown exactly as the bean holds it, with no formatting here.
        myHolder.tv_stock_price.setText(stockItemBean.price);
        // Only istingpai equal to 1 takes the label branch, and there zhangdiefu is not read at
        // all; any other value goes to the sign check.
        if (stockItemBean.istingpai==1){
            myHolder.tv_stock_zdf.setText("停牌");
            myHolder.tv_stock_zdf.setTextColor(Color.parseColor("#999999"));
        }else {
            // A "-" anywhere in the text means a fall, shown as given in green; otherwise "+" is
            // prefixed and the text is red. Example: "-2.35" gives "-2.35%" and "1.10" gives
            // "+1.10%". zhangdiefu must be non-null on this branch.
            if (stockItemBean.zhangdiefu.contains("-")){
                myHolder.tv_stock_zdf.setText(stockItemBean.zhangdiefu+"%");
                myHolder.tv_stock_zdf.setTextColor(Color.parseColor("#2eba80"));
            }else {
                myHolder.tv_stock_zdf.setText("+"+stockItemBean.zhangdiefu+"%");
                myHolder.tv_stock_zdf.setTextColor(Color.parseColor("#ff444d"));
            }
        }

        // The position is captured at bind time, so the click reports the row's position as of its
        // last bind.
        final int pos = myHolder.getLayoutPosition();
        final View itemView = myHolder.itemView;
        if (null!=itemClickLis){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickLis.onItemClick(pos);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, so the viewType argument is not used.
        View view = LayoutInflater.from(context).inflate(R.layout.item_stock_area_item, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tv_stock_name;
        TextView tv_stock_price;
        TextView tv_stock_zdf;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_stock_name= (TextView) itemView.findViewById(R.id.tv_stock_name);
            tv_stock_price= (TextView) itemView.findViewById(R.id.tv_stock_price);
            tv_stock_zdf= (TextView) itemView.findViewById(R.id.tv_stock_zdf);
        }
    }

    public void setOnRvItemClickListener(OnRvItemOneClickListener itemClickLis) {
        this.itemClickLis = itemClickLis;
    }

    /**
     * Swaps the list reference and redraws all rows; no ranged notifications are sent.
     */
    public void updateList(List<StockItemBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

}
