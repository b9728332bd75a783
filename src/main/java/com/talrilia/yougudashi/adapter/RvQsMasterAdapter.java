/*
 * Binds a list of MasterRecInfo.Data records to rows built from item_ques_master, one row per
 * record. Each row shows the answer count, a display name and a portrait loaded through
 * ImageLoadCacheUtil. Taps on the whole row and on the tv_qm_ask view are both sent to the one
 * OnRvItemClickListener, together with the row's position. The adapter keeps the caller's list
 * reference as it is, and updateList swaps that reference and redraws every row.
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
import com.talrilia.yougudashi.bean.MasterRecInfo;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RvQsMasterAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference and never copied, so changes the caller makes to this list show up after
     * the next notify.
     */
    private List<MasterRecInfo.Data> list;
    /**
     * Must be set through setOnRvItemClickListener before any row is tapped, because both click
     * handlers call it with no null check.
     */
    private OnRvItemClickListener mOnItemClickListener;

    public RvQsMasterAdapter(Context context, List<MasterRecInfo.Data> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // No footer or header rows, so the count equals the list size exactly, and the list must
        // not be null.
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;

        MasterRecInfo.Data data = list.get(position);
        myHolder.tv_qm_count.setText(data.AnswerCount);
        // TrueName is preferred, and the row falls back to UserID only when TrueName is null or
        // empty.
        myHolder.tv_qm_name.setText(TextUtils.isEmpty(data.TrueName) ? data.UserID : data.TrueName);
        DisplayImageOptions homeLivePortraitOptions = ImageLoadCacheUtil.getHomeLivePortraitOptions(20);
        ImageLoadCacheUtil.displayPicture(data.UserImage, myHolder.iv_qm_pic, homeLivePortraitOptions);

        // The position is read once at bind time and captured by both click handlers, so a tap
        // reports the position the row had when it was last bound.
        final int index = myHolder.getLayoutPosition();
        final View view = myHolder.itemView;
        final TextView tv_qm_ask = myHolder.tv_qm_ask;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(view, index);
            }
        });
        tv_qm_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemInnerClick(index);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ques_master, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_qm_name;
        TextView tv_qm_ask;
        TextView tv_qm_count;
        ImageView iv_qm_pic;

        public MyViewHolder(View view) {
            super(view);
            tv_qm_name = (TextView) view.findViewById(R.id.tv_qm_name);
            tv_qm_ask = (TextView) view.findViewById(R.id.tv_qm_ask);
            tv_qm_count = (TextView) view.findViewById(R.id.tv_qm_count);
            iv_qm_pic = (ImageView) view.findViewById(R.id.iv_qm_pic);
        }
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * onItemClick is for a tap on the whole row, and onItemInnerClick is for a tap on the ask text
     * inside the row.
     */
    public interface OnRvItemClickListener {
        void onItemClick(View view, int position);

        void onItemInnerClick(int index);
    }

    /**
     * Swaps the reference rather than copying it, and notifyDataSetChanged makes every visible row
     * rebind.
     */
    public void updateList(List<MasterRecInfo.Data> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
