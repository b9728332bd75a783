/*
 * Displays StockConceptInfo.Data rows, each with a sector name, a second name taken from the
 * nested lingzhangmodel, and a signed percentage colored by its sign. There is no footer, and
 * getItemCount is exactly the list size. updateList replaces the list and redraws all rows. A
 * click listener set before binding receives only the row position.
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

public class RvStockAreaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<StockConceptInfo.Data> list;
    private OnRvItemOneClickListener itemClickLis;

    public RvStockAreaListAdapter(Context context, List<StockConceptInfo.Data> list) {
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
        StockConceptInfo.Data data = list.get(position);
        myHolder.tv_area_name.setText(data.secname);
        // The second text is set from lingzhangmodel when present and cleared otherwise.
        if (null!=data.lingzhangmodel){
            myHolder.tv_area_lzg.setText(data.lingzhangmodel.secname);
        }else {
            myHolder.tv_area_lzg.setText("");
        }

        // The sign is judged by text alone: any "-" in zhangdiefu means a fall, shown as given in
        // green (#2eba80); otherwise a "+" is prefixed and the text is red (#ff444d). Example:
        // "-1.20" shows "-1.20%", while "0.00" shows "+0.00%". zhangdiefu must be non-null, or
        // contains throws a NullPointerException.
        if (data.zhangdiefu.contains("-")){
            myHolder.tv_area_zdf.setText(data.zhangdiefu+"%");
            myHolder.tv_area_zdf.setTextColor(Color.parseColor("#2eba80"));
        }else {
            myHolder.tv_area_zdf.setText("+"+data.zhangdiefu+"%");
            myHolder.tv_area_zdf.setTextColor(Color.parseColor("#ff444d"));
        }

        // The position is fixed at bind time, and a listener set after a row is bound reaches that
        // row only when it is bound again.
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
        // Every row uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_stock_area_list, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tv_area_name;
        TextView tv_area_lzg;
        TextView tv_area_zdf;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_area_name= (TextView) itemView.findViewById(R.id.tv_area_name);
            tv_area_zdf= (TextView) itemView.findViewById(R.id.tv_area_zdf);
            tv_area_lzg= (TextView) itemView.findViewById(R.id.tv_area_lzg);
        }
    }


    public void setOnRvItemClickListener(OnRvItemOneClickListener itemClickLis) {
        this.itemClickLis = itemClickLis;
    }

    /**
     * Holds the new list object from now on; the old one is no longer referenced.
     */
    public void updateList(List<StockConceptInfo.Data> list){
        this.list=list;
        notifyDataSetChanged();
    }

}
