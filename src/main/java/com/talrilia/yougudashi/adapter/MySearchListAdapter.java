/*
 * Deprecated ListView adapter that shows one MasterRecInfo.Data per row, with a name, a
 * description and a head image. getView inflates item_search only when no recycled view is
 * offered. It stores the found child views in a ViewHolder attached as the view's tag and, on
 * reuse, reads them back from that tag. Every call then rebinds the text, hides the arrow and asks
 * ImageLoadCacheUtil to load UserImage into the head image.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.MasterRecInfo;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 
 * 类型: MySearchListAdapter <br>
 * 功能: 牛人列表适配器. <br>
 * 
 */
@Deprecated
public class MySearchListAdapter extends BaseAdapter {

    private Context context;
    private List<MasterRecInfo.Data> list;

    /**
     * 构造方法.
     * @param list 数据列表
     */
    public MySearchListAdapter(Context context, List<MasterRecInfo.Data> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the data entry
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_search, null);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.iv_si_tag = (ImageView) view.findViewById(R.id.iv_si_tag);
            holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
            holder.iv = (ImageView) view.findViewById(R.id.item_head);
            holder.iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            // The tag lets the reuse branch skip the findViewById lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        MasterRecInfo.Data data = list.get(position);
        holder.tvName.setText(data.TrueName);
        holder.tvContent.setText(data.UserDesc);
        // Hidden on every bind, since recycled views also pass through here.
        holder.iv_arrow.setVisibility(View.GONE);
        DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
        ImageLoadCacheUtil.displayPicture(data.UserImage, holder.iv, options);
        return view;
    }

    class ViewHolder {
        ImageView iv, iv_si_tag, iv_arrow;
        TextView tvName;
        TextView tvContent;
    }
}
