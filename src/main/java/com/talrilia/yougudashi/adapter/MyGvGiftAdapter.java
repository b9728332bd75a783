/*
 * Shows one page of a paged gift grid. Each adapter instance covers a window of mPagerSize gifts,
 * starting at mIndex * mPagerSize in the shared full list. Positions inside the grid are turned
 * into indexes in the full list for lookup and for the selection highlight. setSelection therefore
 * takes an index in the full list and redraws to move the highlight.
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
import com.talrilia.yougudashi.bean.GiftListBeen;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/*
 * @description  礼物展示adapter
*/
public class MyGvGiftAdapter extends BaseAdapter {
    private Context context;
    private List<GiftListBeen.Data> lists;

    /**
     * Zero-based page number this adapter shows.
     */
    private int mIndex;
    //PagerSize为一页条目的总个数
    private int mPagerSize;
    //项选中
    private int mSelected = 0;


    public MyGvGiftAdapter(List<GiftListBeen.Data> lists, Context context, int mIndex, int mPagerSize) {
        this.lists = lists;
        this.context = context;
        this.mIndex = mIndex;
        this.mPagerSize = mPagerSize;
    }

    @Override
    public int getCount() {
        // Example: 10 gifts with a page size of 8 give 8 on page 0 and 10 - 8 = 2 on page 1, the
        // last partial page.
        return lists.size() > (mIndex + 1) * mPagerSize ? mPagerSize : (lists.size() - mIndex * mPagerSize);
    }

    @Override
    public Object getItem(int position) {

        // Shifts the page-local position by the page's start. Position 1 on page 1 with a size of
        // 8 returns list index 9.
        return lists.get(position + mIndex * mPagerSize);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // Inflates and caches the views once per new row. Recycled rows reuse the holder stored in
        // the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_item, null);
            holder.iv = (ImageView) view.findViewById(R.id.iv_flower);
            holder.tv = (TextView) view.findViewById(R.id.tv_text);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.layout = (LinearLayout) view.findViewById(R.id.ll_gift_all);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        //这里的position为当前页的item下标，需要转化为所有数据集的下标
        final int pos = position + mIndex * mPagerSize;

        //根据选项改变当前选中项背景
        holder.layout.setBackground(null);
        // Compares full-list indexes. Since mSelected starts at 0, the first gift of page 0 is
        // highlighted before any selection.
        if (mSelected == (pos)) {

            holder.layout.setBackgroundResource(R.drawable.bg_live_gift_item);
        } else {

            holder.layout.setBackground(null);
        }

        // 设置msg
        GiftListBeen.Data data = lists.get(pos);
        String giftName = data.GiftName;//礼物名称
        String flowImgUrl = data.GiftImage;

        DisplayImageOptions options = ImageLoadCacheUtil.getPictureOptions();
        ImageLoadCacheUtil.displayPicture(flowImgUrl, holder.iv, options);

        // 礼物价值（换算U币）
        holder.tv.setText(data.IntegralNum + "U币");
        // The price label shows IntegralNum followed by the U币 suffix.
        holder.name.setText(giftName);

        return view;
    }


    class ViewHolder {
        ImageView iv;
        TextView tv;
        TextView name;
        LinearLayout layout;
    }

    /**
     * 设置选中项
     *
     * @param position 选中项在所有数据集中的下标
     */
    public void setSelection(int position) {
        // A full redraw lets the old highlight be cleared and the new one drawn.
        mSelected = position;
        notifyDataSetChanged();
    }
}
