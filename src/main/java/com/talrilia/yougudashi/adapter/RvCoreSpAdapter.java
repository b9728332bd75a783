/*
 * Shows a list of `CoreSpInfo` products in the shared core row layout. `mWhere` picks either a
 * tagline with price or a validity line. The icon, and in price mode the tagline, are chosen by
 * exact comparison of `Name` against fixed product names. `updateList` swaps the list and mode and
 * rebinds all rows. Taps go to the registered listener with the row position and a constant 0.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.CoreSpInfo;

import java.util.List;

public class RvCoreSpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CoreSpInfo> list;
    private int mWhere;//1-显示价格，其他-显示有效期

    public RvCoreSpAdapter(Context context, List<CoreSpInfo> list,int mWhere) {
        this.context = context;
        this.list = list;
        this.mWhere = mWhere;
    }

    @Override
    public int getItemCount() {
        // The list is never checked for null, so the adapter needs a non-null list from the
        // constructor and from `updateList`.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so the cast to `MyViewHolder` in `onBindViewHolder` always
        // holds.
        return super.getItemViewType(position);
    }

    public void updateList(List<CoreSpInfo> list,int mWhere) {
        this.list = list;
        this.mWhere = mWhere;
        // A full rebind is needed because a change of `mWhere` alters every row, not just the rows
        // whose data changed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder itemHolder = (MyViewHolder) holder;
        final CoreSpInfo info = list.get(position);
        itemHolder.tv_core_title.setText(info.Name);
        if(mWhere == 1){
            // `equals` is called on `Name`, so a null `Name` throws `NullPointerException`. Any
            // name other than this one gets the second tagline.
            if(info.Name.equals("超级短打")){
                itemHolder.tv_core_date.setText("A股选股神器，短线为王！");
            }else {
                itemHolder.tv_core_date.setText("量化投资利器，选牛股，定买卖");
            }
            itemHolder.tv_core_price.setVisibility(View.VISIBLE);
            // For example, price 99 and util "year" show as "￥99/year".
            itemHolder.tv_core_price.setText("￥"+info.price+"/"+info.util);
        }else {
            // `DeadLine` is shown whole here, not cut to its first ten characters.
            itemHolder.tv_core_date.setText("有效期至："+info.DeadLine);
            itemHolder.tv_core_price.setVisibility(View.GONE);
        }
        // Exact, case-sensitive name match. Every name not matched by the first three tests gets
        // the last icon.
        if(info.Name.equals("超级短打")){
            itemHolder.iv_core_state.setImageResource(R.drawable.icon_core_cjdd);
        }else if(info.Name.equals("四量决策")){
            itemHolder.iv_core_state.setImageResource(R.drawable.icon_core_sljc);
        }else if(info.Name.equals("优股一号")){
            itemHolder.iv_core_state.setImageResource(R.drawable.icon_core_ygyh);
        }else {
            itemHolder.iv_core_state.setImageResource(R.drawable.icon_core_smbf);
        }

        // The listener is attached only when one is registered at bind time. Rows bound before
        // `setOnItemClickListener` keep whatever they had.
        if (onItemClick != null) {
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This adapter has a single list, so the index argument is always 0.
                    onItemClick.onClick(position,0);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same row layout used by `RvCoreMineAdapter`, which is why the holder finds
        // the same four view ids.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_access_core_shop, parent, false);
        return new MyViewHolder(itemView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_core_state;
        TextView tv_core_date,tv_core_title,tv_core_price;

        public MyViewHolder(View view) {
            super(view);
            iv_core_state = (ImageView) view.findViewById(R.id.iv_core_state);
            tv_core_date = (TextView) view.findViewById(R.id.tv_core_date);
            tv_core_title = (TextView) view.findViewById(R.id.tv_core_title);
            tv_core_price = (TextView) view.findViewById(R.id.tv_core_price);
        }
    }

    public onItemClickListener onItemClick;

    public void setOnItemClickListener(onItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface onItemClickListener {
        void onClick(int position,int index);
    }
}
