/*
 * RecyclerView adapter with one row type that lists recommended users, showing each user's
 * description, avatar, name and fan count. Taps report the row's position to the listener set
 * through setOnRvItemClickListener. The listener is attached to a row only if it was set before
 * that row was bound, so it should be set before the data is shown. updateList swaps in a new list
 * and rebuilds every row.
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
import com.talrilia.yougudashi.bean.MasterTeleRecoData;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class YbMasterRecoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MasterTeleRecoData.Data> list;
    private OnRvItemOneClickListener mOnItemClickListener;//RvItem点击事件

    public YbMasterRecoAdapter(Context context, List<MasterTeleRecoData.Data> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type for every row, so onCreateViewHolder ignores viewType.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        MasterTeleRecoData.Data data = list.get(position);
        myHolder.tv_title.setText(data.UserDesc);
        DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(40);
        ImageLoadCacheUtil.displayPicture(data.UserImage, myHolder.iv_img, options);
        // Shows the user ID when the real name is empty.
        if (TextUtils.isEmpty(data.TrueName)) {
            myHolder.tv_name.setText(data.UserID);
        } else {
            myHolder.tv_name.setText(data.TrueName);
        }
        // Appending an empty string makes the count text, so setText gets a CharSequence.
        myHolder.tv_fans_count.setText(data.FansCount + "");

        View itemView = myHolder.itemView;
        // Read once at bind time; a row that moves without being bound again still reports this
        // position.
        final int pos = myHolder.getLayoutPosition();
        if (mOnItemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(pos);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_yb_master_reco, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_name;
        ImageView iv_img;
        TextView tv_fans_count;

        public MyViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_ybmt_title);
            tv_name = (TextView) view.findViewById(R.id.tv_ybmt_name);
            iv_img = (ImageView) view.findViewById(R.id.iv_ybmt_img);
            tv_fans_count = (TextView) view.findViewById(R.id.tv_ybmt_fans);
        }
    }

    /**
     * 更新列表
     *
     * @param lists 新的数据源
     */
    public void updateList(List<MasterTeleRecoData.Data> lists) {
        // Keeps the caller's list itself, not a copy, so later changes the caller makes to it show
        // up after the next notify.
        list = lists;
        notifyDataSetChanged();
    }

    /**
     * 单击事件的监听
     */
    public void setOnRvItemClickListener(OnRvItemOneClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
