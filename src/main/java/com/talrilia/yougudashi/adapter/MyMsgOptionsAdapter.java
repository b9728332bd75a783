/*
 * Feeds a RecyclerView with message-center option rows built from MsgCenterOptionsInfo: an icon, a
 * name, a count badge, the latest content and a shortened date. Full binds go through the
 * two-argument onBindViewHolder. refreshSingle triggers a partial bind through the payload
 * overload, which only hides the badge. If a click listener was set before binding, it is attached
 * to each bound row and reports that row's position.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.MsgCenterOptionsInfo;

import java.util.List;

public class MyMsgOptionsAdapter extends RecyclerView.Adapter<MyMsgOptionsAdapter.MyViewHolder>
{
    private Context context;
    private List<MsgCenterOptionsInfo> lists;
    private OnRvItemClickListener onRvItemClickListener;

    public MyMsgOptionsAdapter(Context context, List<MsgCenterOptionsInfo> lists)
    {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getItemCount()
    {
        return lists.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        MsgCenterOptionsInfo wrapBean = lists.get(position);
        holder.option.setText(wrapBean.optionName);
        holder.iv.setImageResource(wrapBean.optionImg);
        TextView tv = holder.tvTip;
        // isTip doubles as a count: 0 hides the badge, and any other value is shown as its number,
        // so 3 shows "3".
        if (wrapBean.isTip == 0)
        {
            tv.setVisibility(View.GONE);
        }
        else
        {
            tv.setVisibility(View.VISIBLE);
            tv.setText(String.valueOf(wrapBean.isTip));
        }
        String dateStr = "";
        TextView tvDate = holder.date;
        if (!TextUtils.isEmpty(wrapBean.content))
        {
            holder.content.setText(wrapBean.content);
            dateStr = wrapBean.date;
            // Dates longer than 17 characters are cut to indices 5 through 15, an 11-character
            // slice; shorter dates are shown whole. The date is read only when content is
            // non-empty.
            if (wrapBean.date.length() > 17)
            {
                dateStr = wrapBean.date.substring(5, 16);
            }
            tvDate.setText(dateStr);
        }
        else
        {
            // Without content, the placeholder is shown and the date is set to the empty string,
            // which clears any date left from a recycled row.
            holder.content.setText("暂无最新内容");
            tvDate.setText(dateStr);
        }
        //item点击事件
        final View itemView = holder.itemView;
        // The position is captured at bind time, so a click reports where the row was when it was
        // last bound.
        final int index = holder.getLayoutPosition();
        // Rows bound before setOnRvItemClickListener is called get no click handler until they are
        // bound again.
        if (null != onRvItemClickListener)
        {
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onRvItemClickListener.onItemClick(v, index);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads)
    {
        // Any non-empty payload, such as the true sent by refreshSingle, means only the badge
        // changes, so the rest of the row is left as it was.
        if (payloads != null && !payloads.isEmpty())
        {
            holder.tvTip.setVisibility(View.GONE);
        }
        else
        {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void refreshSingle(int position)
    {
        // Passing a payload makes RecyclerView route this rebind to the payload overload instead
        // of a full bind.
        notifyItemChanged(position, true);
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener)
    {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    public void updateList(List<MsgCenterOptionsInfo> lists)
    {
        this.lists = lists;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iv;
        TextView tvTip, option, date, content;

        public MyViewHolder(View v)
        {
            super(v);
            iv = (ImageView) v.findViewById(R.id.iv_mci_pic);
            tvTip = (TextView) v.findViewById(R.id.tv_mci_tip);
            option = (TextView) v.findViewById(R.id.tv_mci_option);
            date = (TextView) v.findViewById(R.id.tv_mci_date);
            content = (TextView) v.findViewById(R.id.tv_mci_content);
        }
    }

    public interface OnRvItemClickListener // 回调接口
    {
        void onItemClick(View view, int pos);
    }
}
