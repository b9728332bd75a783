/*
 * Binds a list of MarketInfo.MarketDetail records into rows of a ListView-style widget. Each row
 * shows a title, two names joined by a space, and a description. getView inflates
 * item_market_analyze only for new rows and stores the three TextViews in a ViewHolder kept as the
 * view tag, so recycled rows skip the lookups. updateList swaps the backing list and asks the
 * widget to redraw.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.MarketInfo;

import java.util.List;

@Deprecated
public class MyMarkAdapter extends BaseAdapter
{
    private Context context;
    private List<MarketInfo.MarketDetail> maLists;

    public MyMarkAdapter(Context context, List<MarketInfo.MarketDetail> maLists)
    {
        this.context = context;
        this.maLists = maLists;
    }

    @Override
    public int getCount()
    {
        return maLists.size();
    }

    @Override
    public Object getItem(int position)
    {
        return maLists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        View view = null;
        // A null convertView means no row is available for reuse, so a new one is inflated and
        // tagged; otherwise the holder is read back from the tag set on this branch earlier.
        if (convertView == null)
        {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_market_analyze, null);
            holder.tv_tip = (TextView) view.findViewById(R.id.tv_icl_tip);
            holder.tv_gupiao = (TextView) view.findViewById(R.id.tv_icl_gp);
            holder.tv_desc = (TextView) view.findViewById(R.id.tv_icl_desc);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        MarketInfo.MarketDetail ma = maLists.get(position);
        holder.tv_desc.setText(ma.HotDesc);
        holder.tv_gupiao.setText(ma.HotName1 + " " + ma.HotName2);
        holder.tv_tip.setText(ma.HotTitle);
        // Alternates the title background by row parity: positions 0, 2 and 4 get yellow_light2,
        // and positions 1, 3 and 5 get yellow_dim2.
        holder.tv_tip.setBackgroundColor(position % 2 == 0 ? ContextCompat.getColor(context, R.color.yellow_light2) : ContextCompat.getColor(context, R.color.yellow_dim2));
        return view;
    }

    public void updateList(List<MarketInfo.MarketDetail> maLists)
    {
        // The passed list replaces the field by reference, so later outside changes to it show on
        // the next redraw.
        this.maLists = maLists;
        notifyDataSetChanged();
    }

    class ViewHolder
    {
        TextView tv_tip;
        TextView tv_gupiao;
        TextView tv_desc;
    }
}
