/*
 * Adapts a list of followed users to a RecyclerView, showing one row per user plus one trailing
 * footer row that loads more when tapped. Each change to the list must recompute lastIndex,
 * because lastIndex + 1 is the only test that tells the footer apart from user rows in
 * getItemViewType, onBindViewHolder and the footer notifications. The caller drives the footer:
 * startFooterAnim and stopFooterAnim flip two flags and rebind only the footer, and
 * isGetAllDataOver decides whether it is visible on its next bind. Taps on rows and on the footer
 * go to the single OnRvItemNormalListener.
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
import com.talrilia.yougudashi.bean.AttentionTea;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 关注好友 列表
 */
public class MyFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list. addFooterList appends to this same list object, while updateList swaps in the
     * caller's list.
     */
    private List<AttentionTea.Data> dlists;

    /**
     * View type for the footer row. It must differ from the default type 0 that super returns for
     * user rows.
     */
    private static final int FOOTER_TYPE = 22;
    /**
     * Footer position is always lastIndex + 1. An empty list gives -1, which puts the footer at
     * position 0.
     */
    private int lastIndex;// 最后一个元素的index，位置是position

    private Context context;
    private OnRvItemNormalListener itemClickListener;

    // 脚标加载动画状态
    private boolean isFooterAnim = false;
    /**
     * Set only through startFooterAnim and stopFooterAnim. It is read on a footer bind only while
     * isFooterAnim is true.
     */
    private boolean isShowAnim = false;
    /**
     * When true, the footer is bound invisible.
     */
    private boolean isAllDataOver = false;


    public MyFollowAdapter(Context context, List<AttentionTea.Data> dlists) {
        this.context = context;
        this.dlists = dlists;
        lastIndex = dlists.size() - 1;
    }

    /**
     * Example: 10 rows (lastIndex 9) plus 5 new ones inserts positions 10..14, then marks 6
     * positions from 10 changed, covering the new rows and the footer that moved to 15.
     */
    public void addFooterList(List<AttentionTea.Data> dlists) {

        this.dlists.addAll(dlists);
        // Here dlists is the parameter, so the count is the number of added rows, not the new
        // total.
        notifyItemRangeInserted(lastIndex + 1, dlists.size());
        notifyItemRangeChanged(lastIndex + 1, dlists.size() + 1);

        // Updated only after the notifications, because they need the old end position.
        lastIndex = this.dlists.size() - 1;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer.
        return dlists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // With 3 users, lastIndex is 2 and position 3 is the footer.
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    /**
     * Only stores the flag. It takes effect the next time the footer is bound.
     */
    public void isGetAllDataOver(boolean isAllDataOver) {
        this.isAllDataOver = isAllDataOver;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == lastIndex + 1) {

            final MyFooterView footView = (MyFooterView) holder;

            final View itemView = footView.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards the tap to the listener's onFooterClick.
                    itemClickListener.onFooterClick();
                }
            });

            // After stop, the clearing branch runs once and resets isFooterAnim, so later footer
            // binds leave the animation alone until startFooterAnim runs again.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation anim = Utils.createRotateAnim();
                    footView.iv_pb_footer.startAnimation(anim);
                } else {

                    footView.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }


            if (isAllDataOver) {
                // INVISIBLE keeps the footer's space in the layout while hiding it.
                itemView.setVisibility(View.INVISIBLE);
            } else {

                itemView.setVisibility(View.VISIBLE);
            }

        } else {
            MyViewHolder h = (MyViewHolder) holder;
            TextView tv_name = h.tv_name;
            ImageView ivTag = h.ivTag;
            ImageView ivhead = h.ivhead;

            AttentionTea.Data data = dlists.get(position);
            String name = data.TrueName;

            // Falls back to AttentionUserID when TrueName is null or empty.
            tv_name.setText(!TextUtils.isEmpty(name) ? name : data.AttentionUserID);

            // 解析身份role
            int userType = data.UserType;
            // UserType 1 and 2 get a badge. Any other value clears it so a recycled row does not
            // keep a stale badge.
            switch (userType) {
                case 1:
                    ivTag.setImageResource(R.drawable.icon_user_type_niu);
                    break;
                case 2:
                    ivTag.setImageResource(R.drawable.icon_user_type_shi);
                    break;
                default:
                    ivTag.setImageBitmap(null);
                    break;
            }

            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(10);
            ImageLoadCacheUtil.displayPicture(data.UserImage, ivhead, options);

            // 设置item点击
            final View itemView = h.itemView;
            // Position is captured at bind time and passed to the listener as-is.
            final int pos = h.getLayoutPosition();
            // The click handler is attached only if a listener was set before this bind.
            if (itemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(itemView, pos);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The footer type gets item_footer. Every other type gets item_follow.
        if (FOOTER_TYPE == viewType) {
            View virew = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(virew);
        }

        // viewType没有指定的话 默认0
        View view = LayoutInflater.from(context).inflate(R.layout.item_follow, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * 更新数据内容
     */
    public void updateList(List<AttentionTea.Data> dlists) {
        // Replaces the list reference and moves the footer to the new end before a full redraw.
        this.dlists = dlists;
        lastIndex = this.dlists.size() - 1;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnRvItemNormalListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only the footer position is rebound, so the user rows are not redrawn.
     */
    public void startFooterAnim() {
        this.isFooterAnim = true;
        this.isShowAnim = true;
        // 只改变脚标视图
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * isFooterAnim stays true so that the next footer bind reaches the branch that clears the
     * animation.
     */
    public void stopFooterAnim() {
        this.isFooterAnim = true;
        this.isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView ivTag;
        ImageView ivhead;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name_follow);
            ivTag = (ImageView) itemView.findViewById(R.id.iv_fol_user_tag);
            ivhead = (ImageView) itemView.findViewById(R.id.iv_head_item);
        }

    }

    /**
     * Holds the footer's spinner image, the view that is rotated or cleared.
     */
    class MyFooterView extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterView(View view) {
            super(view);
            iv_pb_footer = (ImageView) view.findViewById(R.id.iv_pb_footer);
        }

    }

}
