/*
 * ListView adapter that lists NoteInfo.NoteInfoDetail entries. Each row shows the current profit,
 * two day counts and a profit figure. getView inflates item_notes_person only when no recycled
 * view arrives, and caches the looked-up child views in a ViewHolder stored as the view's tag. It
 * then rebinds the four text fields on every call. updataList swaps the backing list and tells the
 * list view to redraw.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.NoteInfo;

import java.util.List;

/**
 * 操盘手子笔记列表适配器
 */
public class MySubNoteAdaptery extends BaseAdapter {

    private Context context;
    private List<NoteInfo.NoteInfoDetail> noteLists;

    /**
     * 构造方法.
     *
     * @param context
     * @param noteLists
     */
    public MySubNoteAdaptery(Context context, List<NoteInfo.NoteInfoDetail> noteLists) {
        this.context = context;
        this.noteLists = noteLists;
    }

    @Override
    public int getCount() {
        return noteLists.size();
    }

    @Override
    public Object getItem(int i) {
        return noteLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the inflater does not apply the layout parameters
            // declared on the row's root in the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notes_person, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_name_p);
            holder.tv_current_profit = (TextView) convertView.findViewById(R.id.item_profit_p);
            holder.tv_day = (TextView) convertView.findViewById(R.id.item_day_p);
            holder.tv_profit = (TextView) convertView.findViewById(R.id.item_profit_mb);
            holder.tv_week = (TextView) convertView.findViewById(R.id.item_week_p);
            holder.tv_state = (TextView) convertView.findViewById(R.id.item_state_p);
            holder.icon_state = (ImageView) convertView.findViewById(R.id.icon_state);
            holder.ll_two=(LinearLayout) convertView.findViewById(R.id.ll_two);
            holder.lineone=convertView.findViewById(R.id.line_one);
            holder.linetwo=convertView.findViewById(R.id.line_two);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its ViewHolder from the first branch, so no lookup
            // is repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        NoteInfo.NoteInfoDetail detail = noteLists.get(position);
        holder.tv_current_profit.setText(detail.CurrenProfit);
        // DayOne and Planday are concatenated with the day suffix, so a value of 5 shows as "5天".
        holder.tv_day.setText(detail.DayOne + "天");
        holder.tv_week.setText(detail.Planday + "天");

        holder.tv_profit.setText(detail.Profit_number);
        return convertView;
    }


    /**
     * Keeps the given list by reference; later changes to that list appear after the next notify.
     */
    public void updataList(List<NoteInfo.NoteInfoDetail> noteLists) {
        this.noteLists = noteLists;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tv_name, tv_day, tv_week, tv_profit, tv_state,tv_current_profit;
        ImageView icon_state;
        LinearLayout ll_two;
        View lineone,linetwo;
    }
}
