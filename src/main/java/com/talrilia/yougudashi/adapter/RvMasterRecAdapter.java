/*
 * Lists recommended masters with a paging footer row after the last entry. getItemCount adds one
 * slot, getItemViewType marks position lastIndex + 1 as FOOTER_TYPE, and onCreateViewHolder
 * inflates the footer layout for it. When bound, the footer applies a rotation and visibility
 * driven by three flags. Those flags are set by startFooterAnim, stopFooterAnim and
 * isGetAllDataOver and take effect the next time the footer is bound. addFooterList and updateList
 * keep lastIndex in step with the list so the footer stays after the data.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.MasterRecInfo;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

// 已废弃
@Deprecated
public class RvMasterRecAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MasterRecInfo.Data> list;
    /**
     * Index of the last entry, so the footer sits at list.size(). With 10 entries the footer is
     * position 10 and the item count is 11.
     */
    private int lastIndex;
    private OnRvItemThreeListener itemClickListener;
    /**
     * A view type kept distinct from the default 0 that the superclass returns for data rows.
     */
    private static final int FOOTER_TYPE = 22;
    /**
     * Marks a pending start or stop request for the footer animation; isShowAnim picks which one.
     */
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    /**
     * When true, the footer is bound as INVISIBLE instead of VISIBLE.
     */
    private boolean isAllDataOver = false;

    public RvMasterRecAdapter(Context context, List<MasterRecInfo.Data> list) {
        this.context = context;
        this.list = list;
        this.lastIndex = list.size() - 1;
    }

    /**
     * 数据填充到底部
     */
    public void addFooterList(List<MasterRecInfo.Data> list) {
        this.list.addAll(list);
        // The inserted rows push the footer down, and the extra position in the change range
        // covers the footer's new slot. For example, 10 entries plus 5 give an insert at 10 to 14,
        // a change over 10 to 15, and the footer at 15.
        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        this.lastIndex = this.list.size() - 1;
    }

    @Override
    public int getItemCount() {
        return list.size() + 1; // 开启底部分页刷新加载，+1是为了显示"加载中"项
    }

    /**
     * 数据全部返回成功，不显示底部View
     */
    public void isGetAllDataOver(boolean isGetAllDataOver) {
        // Only stores the flag without notifying, so the footer changes on its next bind.
        this.isAllDataOver = isGetAllDataOver;
    }

    @Override
    public int getItemViewType(int position) {
        // 开启底部分页刷新加载后，必须重写此方法
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position == lastIndex + 1) { // 进入加载数据条（加载中）项

            final MyFooterViewHolder footerHolder = (MyFooterViewHolder) holder;

            // 设置条目点击事件
            View parent = footerHolder.itemView;
            // The footer click always reports to onFooterClick, without checking whether the
            // listener is set.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onFooterClick();
                }
            });

            // A start request leaves isFooterAnim true, so every rebind of the footer restarts the
            // rotation until a stop arrives. The stop branch clears the animation and resets the
            // flag so later binds leave the view alone.
            if (isFooterAnim) {
                if (isShowAnim) { // 真 - 动画刷新
                    RotateAnimation rotateAnim = Utils.createRotateAnim();
                    footerHolder.iv_pb_footer.startAnimation(rotateAnim);
                } else {
                    footerHolder.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }

            // INVISIBLE keeps the footer's space in the layout while hiding it.
            if (isAllDataOver) {
                footerHolder.itemView.setVisibility(View.INVISIBLE);
            } else {
                footerHolder.itemView.setVisibility(View.VISIBLE);
            }

        } else {

            final MyViewHolder viewHolder = (MyViewHolder) holder;
            MasterRecInfo.Data data = list.get(position);

            // Falls back to the user id when no real name is present.
            String name = TextUtils.isEmpty(data.TrueName) ? data.UserID : data.TrueName;
            viewHolder.tv_mr_name.setText(name);
            viewHolder.tv_mr_desc.setText(data.UserDesc);

            // 设置用户类型标签
            int resId = data.UserType == 2 ? R.drawable.icon_user_type_shi : R.drawable.icon_user_type_niu;
            viewHolder.iv_mr_tag.setImageResource(resId);

            // 显示图片
            ImageView imageView = viewHolder.iv_mr_pic;
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(data.UserImage, imageView, options);

            // Captured at bind time, so clicks report the position the row had when last bound.
            final int index = viewHolder.getLayoutPosition();
            final View parent = viewHolder.itemView;
            TextView tvAsk = viewHolder.tv_mr_ask;

            if (itemClickListener != null) {
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(parent, index);
                    }
                });

                tvAsk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onInnerViewClick(index);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer rows use their own layout; every other type uses the master row layout.
        if (FOOTER_TYPE == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_ques_master_recommend, parent, false);
        return new MyViewHolder(view);
    }

    public void setOnItemClickListener(OnRvItemThreeListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 开始底部View动画
     */
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        // Rebinds the footer slot so the rotation starts on it.
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * 停止底部View动画
     */
    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        // Rebinds the footer slot so the bind clears the animation and resets isFooterAnim.
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * 刷新数据
     */
    public void updateList(List<MasterRecInfo.Data> lists) {
        this.list = lists;
        // Recomputes lastIndex before notifying so the footer moves to the new end.
        this.lastIndex = list.size() - 1;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_mr_name;
        TextView tv_mr_desc;
        TextView tv_mr_ask;
        ImageView iv_mr_pic;
        ImageView iv_mr_tag;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_mr_name = (TextView) itemView.findViewById(R.id.tv_mr_name);
            tv_mr_desc = (TextView) itemView.findViewById(R.id.tv_mr_desc);
            tv_mr_ask = (TextView) itemView.findViewById(R.id.tv_mr_ask);
            iv_mr_pic = (ImageView) itemView.findViewById(R.id.iv_mr_pic);
            iv_mr_tag = (ImageView) itemView.findViewById(R.id.iv_mr_user_tag);
        }
    }

    class MyFooterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterViewHolder(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }

}
