/*
 * ListView adapter, marked deprecated, that shows one course per row: its time range, title,
 * teacher name or ID, and avatar. getView reuses recycled rows by storing a ViewHolder in the
 * view's tag, so findViewById runs only when a row is first inflated. Item ids are just positions.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.TeTechData;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 课程列表ListView的适配器
 */
@Deprecated
public class TeleLvAdapter extends BaseAdapter {

    private Context context;
    private List<TeTechData.Data> lists;


    public TeleLvAdapter(Context context, List<TeTechData.Data> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View teleItemView;
        // With no recycled view a new row is inflated and its holder stored in the tag; otherwise
        // the tag gives back the cached views.
        if (convertView == null) {
            holder = new ViewHolder();
            teleItemView = View.inflate(context, R.layout.item_teleitem, null);
            holder.date = (TextView) teleItemView.findViewById(R.id.tv_item_date);
            holder.name = (TextView) teleItemView.findViewById(R.id.tv_item_tech);
            holder.title = (TextView) teleItemView.findViewById(R.id.tv_item_title);
            holder.Pic = (ImageView) teleItemView.findViewById(R.id.iv_item_tech);
            teleItemView.setTag(holder);
        } else {
            teleItemView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        TeTechData.Data data = lists.get(position);
        // Builds "start—end" from the two times; the empty strings add nothing.
        holder.date.setText(data.StartTime + "" + "—" + "" + data.EndTime);
        holder.title.setText(data.CourseName);
        // Falls back to the user ID when the name is empty.
        if (TextUtils.isEmpty(data.UserName)) {
            holder.name.setText(data.UserID);
        } else {
            holder.name.setText(data.UserName);
        }
        DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
        ImageLoadCacheUtil.displayPicture(data.UserImage,holder.Pic, options);

        return teleItemView;
    }

    class ViewHolder {
        TextView date;//日期
        TextView title;//题目
        TextView name;
        ImageView Pic;//图片
    }
}
