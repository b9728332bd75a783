/*
 * Shows a RecyclerView list of NearListBean.Data entries followed by one footer row used for
 * paging. Each item row shows a name, a services text, a participant count and a portrait image.
 * The footer is the position just past lastIndex, so every method that changes the list must keep
 * lastIndex equal to list.size() - 1. The host changes data with addFooterList or updateList,
 * calls startFooterAnim and stopFooterAnim around a load, and calls isGetAllDataOver to switch the
 * footer to its end state; clicks are forwarded to onRvItemListener.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.NearListBean;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 相近
 */
public class RvTeVipNearAdapter extends RecyclerView.Adapter {
    private static final int FOOTER_TYPE = 22;
    /**
     * isFooterAnim marks a pending start or stop request for the footer spinner, and isShowAnim
     * says which of the two it is.
     */
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;

    private Context context;
    private List<NearListBean.Data> list;
    public OnRvItemThreeListener onRvItemListener;
    /**
     * Index of the last data item; the footer sits at lastIndex + 1. With 5 items it is 4 and the
     * footer is position 5; with an empty list it is -1, so the footer is position 0.
     */
    private int lastIndex;

    public RvTeVipNearAdapter(Context context, List<NearListBean.Data> list) {
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;
    }

    /**
     * Notifies using the old lastIndex before updating it. With 5 items and 3 new ones, positions
     * 5–7 are inserted and 5–8 are marked changed, so the footer, now at 8, is rebound too;
     * lastIndex then becomes 7.
     */
    public void addFooterList(List<NearListBean.Data> newList) {
        list.addAll(newList);
        notifyItemRangeInserted(lastIndex + 1, newList.size());
        notifyItemRangeChanged(lastIndex + 1, newList.size() + 1);
        lastIndex = list.size() - 1;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so the count is at least 1 even with no data.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        // Data rows use the default view type, which differs from FOOTER_TYPE, so
        // onCreateViewHolder inflates the item layout for them.
        return super.getItemViewType(position);
    }

    public void isGetAllDataOver(boolean flag) {
        isAllDataOver = flag;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position == lastIndex + 1) {
            MyFooterViewHolder holder = (MyFooterViewHolder) viewHolder;
            final View item_fooder = holder.itemView;
            item_fooder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemListener.onFooterClick();
                }
            });
            // A stop request clears the animation once and resets isFooterAnim, so later rebinds
            // of the footer leave the spinner alone until the next start or stop.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation rotate = Utils.createRotateAnim();
                    holder.iv_pb_footer.startAnimation(rotate);
                } else {
                    holder.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            // Reset to visible before the checks below, because a recycled footer may still be
            // INVISIBLE from an earlier bind.
            item_fooder.setVisibility(View.VISIBLE);
            if (isAllDataOver) {//最后返回的数据有效数据超出半页，把分页显示出来
                // With all data loaded and 10 or fewer items, the whole footer is hidden; with
                // more, only the spinner is hidden and an end-of-data message replaces the title.
                if (list.size() <= 10) {
                    item_fooder.setVisibility(View.INVISIBLE);
                } else {
                    holder.iv_pb_footer.setVisibility(View.GONE);
                    holder.tv_title.setText("没有更多数据了");
                }
            } else {
                // While more data can be loaded, the spinner is shown again, undoing a GONE left
                // by an earlier end-of-data bind.
                holder.iv_pb_footer.setVisibility(View.VISIBLE);
                holder.tv_title.setText("点击加载更多...");
            }
        } else {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            NearListBean.Data data = list.get(position);
            holder.tv_name.setText(data.CommName);
            holder.tv_info.setText(data.CircleServices);
            holder.tv_count.setText(data.PartCountU + "/" + data.PartSum);
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(data.Icon, holder.iv_head, options);
            View item_layout = holder.itemView;
            // Item clicks are wired only when a listener has been set; the position given to
            // onBindViewHolder is passed to it.
            if (null != onRvItemListener) {//设置回调监听
                item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRvItemListener.onItemClick(item_layout, position);
                    }
                });
            }
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (FOOTER_TYPE == viewType) {
            View footer_view = LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false);
            MyFooterViewHolder holder = new MyFooterViewHolder(footer_view);
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_teach_vip_near, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_info;
        TextView tv_count;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head_vip_item);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name_vip_item);
            tv_info = (TextView) itemView.findViewById(R.id.tv_info_vip_item);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count_vip_item);
        }
    }

    class MyFooterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;
        TextView tv_title;

        public MyFooterViewHolder(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public void setOnRvItemFiveListener(OnRvItemThreeListener onRvItemFiveListener) {
        this.onRvItemListener = onRvItemFiveListener;
    }

    public void updateList(List<NearListBean.Data> newTeleList) {
        list = newTeleList;
        lastIndex = list.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * Only the footer row is rebound, and that bind starts the spinner.
     */
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

}
