/*
 * Fills each entrust row by copying seven text values straight from an `EntrustItemBean`, with no
 * formatting or click handling. The list reference is kept as given. The adapter has no method to
 * replace it or to notify the view of changes.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.EntrustBean;

import java.util.List;

/**
 * 委托列表
 */
public class RvEntrustAdapter extends RecyclerView.Adapter<RvEntrustAdapter.MyViewHolder> {

    private Context context;
    private List<EntrustBean.EntrustItemBean> list;
    /**
     * Set once in the constructor to `list.size()-1`, so an empty list gives -1. It is not
     * recomputed if the list changes.
     */
    private int lastIndex;

    public RvEntrustAdapter(Context context, List<EntrustBean.EntrustItemBean> list) {
        this.context = context;
        this.list = list;
        // `list.size()` is called here, so a null list throws `NullPointerException` during
        // construction.
        lastIndex = list.size()-1;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        // Each bean field goes into its matching `TextView` unchanged, one field per view.
        EntrustBean.EntrustItemBean bean = list.get(i);
        holder.tv_ie_name.setText(bean.name);
        holder.tv_ie_bs.setText(bean.bs);
        holder.tv_ie_state.setText(bean.state);
        holder.tv_ie_price.setText(bean.price);
        holder.tv_ie_num.setText(bean.num);
        holder.tv_ie_date.setText(bean.date);
        holder.tv_ie_freeze.setText(bean.freeze);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so RecyclerView adds the row itself with
        // the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_st_entrust, viewGroup, false);
        return new MyViewHolder(view);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * `tv_ie_cancel` is looked up with the others but is not set in `onBindViewHolder`, so it
         * shows whatever the layout defines.
         */
        TextView tv_ie_name,tv_ie_bs,tv_ie_state,tv_ie_price,tv_ie_num,tv_ie_date,tv_ie_freeze,tv_ie_cancel;
        public MyViewHolder(View view) {
            super(view);
            tv_ie_name = (TextView) view.findViewById(R.id.tv_ie_name);
            tv_ie_bs = (TextView) view.findViewById(R.id.tv_ie_bs);
            tv_ie_state = (TextView) view.findViewById(R.id.tv_ie_state);
            tv_ie_price = (TextView) view.findViewById(R.id.tv_ie_price);
            tv_ie_num = (TextView) view.findViewById(R.id.tv_ie_num);
            tv_ie_date = (TextView) view.findViewById(R.id.tv_ie_date);
            tv_ie_freeze = (TextView) view.findViewById(R.id.tv_ie_freeze);
            tv_ie_cancel = (TextView) view.findViewById(R.id.tv_ie_cancel);
        }
    }
}
