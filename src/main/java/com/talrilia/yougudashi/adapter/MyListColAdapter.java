/*
 * Feeds a ListView with collected posts, one row per entry showing its title, reply count and
 * registration time. getView reuses recycled rows through a ViewHolder kept in the view's tag.
 * addFooterList appends to the held list and updateList replaces it, and both call
 * notifyDataSetChanged so the list redraws.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.CollectInfo;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏的Adapter
 */

public class MyListColAdapter extends BaseAdapter {
    private Context context;
    private List<CollectInfo.Data> infoList;
    private OnRvItemThreeListener itemClickListener;
    private static final int FOOTER_TYPE = 22;

    public MyListColAdapter(Context context, List<CollectInfo.Data> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    public void addFooterList(List<CollectInfo.Data> list) {
        infoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is the list size only; there is no footer row here.
        return infoList.size();
    }

    @Override
    public Object getItem(int i) {
        return infoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; the holder saved as its tag
        // spares the findViewById calls on reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_collect, null);
            holder.tv_Content = (TextView) view.findViewById(R.id.content_ct);
            holder.tv_Comment = (TextView) view.findViewById(R.id.tv_comment_ct);
            holder.tv_Date = (TextView) view.findViewById(R.id.tv_date_ct);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CollectInfo.Data data = infoList.get(i);

        //设置数据
        holder.tv_Content.setText(data.PostTitle);
        // ReplyCount is turned into a String so the text overload of setText is used.
        holder.tv_Comment.setText(String.valueOf(data.ReplyCount));
        holder.tv_Date.setText(data.RegTime);

        return view;
    }

    class ViewHolder {
        TextView tv_Content, tv_Comment, tv_Date;
    }

    public void setOnItemClickListener(OnRvItemThreeListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //更新数据源
    public void updateList(ArrayList<CollectInfo.Data> list) {
        // The given list replaces the held one, and later addFooterList calls append into it.
        this.infoList = list;
        notifyDataSetChanged();
    }
}
