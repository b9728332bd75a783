/*
 * Shows home-page activity rows, each with a title and a tag label derived from `ActTag`. Taps
 * report the row's layout position, read at bind time, to an `OnRvItemOneClickListener` that was
 * registered before the row was bound. `refreshSingle` rebinds one row, and `updateList` replaces
 * the whole list and rebinds every row.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.HomeActiveInfo;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;

import java.util.List;

/**
 * 首页活动列表
 */
public class RvHomeActAdapter extends RecyclerView.Adapter<RvHomeActAdapter.MyViewHolder> {

    private Context context;
    private List<HomeActiveInfo.Data> lists;
    private OnRvItemOneClickListener onRvItemClickListener;

    public RvHomeActAdapter(Context context, List<HomeActiveInfo.Data> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        HomeActiveInfo.Data bean = lists.get(position);
        holder.tv_iha_title.setText(bean.ActTitle);
        // `ActTag` 0, 1 and 2 map to their own labels, and any other value, negative ones
        // included, gets the fourth label. For example, 2 gives "热门" and 7 gives "最热".
        String s = bean.ActTag == 0 ? "力荐" : bean.ActTag == 1 ? "关注" : bean.ActTag == 2 ? "热门" : "最热";
        holder.tv_iha_tag.setText(s);

        View itemView = holder.itemView;
        // The position is captured once per bind, so a tap reports this value until the row is
        // bound again.
        final int index = holder.getLayoutPosition();
        // Rows bound before a listener is set get no click handler until they are rebound.
        if (onRvItemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRvItemClickListener.onItemClick(index);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_active_home, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * 刷新单个item
     */
    public void refreshSingle(int index) {
        // `onBindViewHolder` with payloads is not overridden, so RecyclerView's default forwards
        // to the two-argument bind and the whole row is rebound. The non-null payload still tells
        // RecyclerView this is a partial update of that item.
        notifyItemChanged(index, true);
    }

    public void setOnRvItemClickListener(OnRvItemOneClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    public void updateList(List<HomeActiveInfo.Data> lists) {
        this.lists = lists;
        // A full rebind is needed because the new list may differ in length as well as content.
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_iha_tag, tv_iha_title;
        public MyViewHolder(View view) {
            super(view);
            tv_iha_tag = (TextView) view.findViewById(R.id.tv_iha_tag);
            tv_iha_title = (TextView) view.findViewById(R.id.tv_iha_title);
        }
    }
}
