/*
 * Binds a list of interaction replies into a RecyclerView and adds one extra footer row at the end
 * that acts as a load-more control. The adapter keeps the caller's list and a cached last index,
 * and the footer always sits at lastIndex + 1, so every method that changes the list must refresh
 * lastIndex. Callers append pages with addFooterList or swap the data with updateList. They drive
 * the footer spinner through startFooterAnim and stopFooterAnim, and mark the end of the data with
 * isGetAllDataOver. Taps on rows, avatars and the footer are passed to the registered
 * OnRvItemThreeListener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.TeleInteractReply;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 互动回复列表 适配器
 */

public class RvTteActAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for the trailing footer row; normal rows keep the base class's default type, which
     * lets onCreateViewHolder pick the footer layout apart from the item layout.
     */
    private final static int FOOTER_TYPE = 22;

    /** 是否要做底部更多 动画 */
    private boolean isFooterAnim = false;
    /** 底部更多 动画 是否要做显示 */
    private boolean isShowAnim = false;

    /** 记录所有数据是否获取完成，是传进来的标记值 */
    private boolean isAllDataOver = false;

    private Context context;
    /**
     * Held by reference to the caller's list, not copied, so addFooterList appends into that same
     * list.
     */
    private List<TeleInteractReply.Data> lists;
    /**
     * Index of the last data item, cached so the footer position is lastIndex + 1; with an empty
     * list it is -1 and the footer sits at position 0.
     */
    private int lastIndex;
    private OnRvItemThreeListener onRvItemListener;

    /** 专家的ID，用以标记发言者是否是专家本人 */
    private String mteachid;


    public RvTteActAdapter(Context context, List<TeleInteractReply.Data> lists, String mteachid) {
        this.context = context;
        this.lists = lists;
        lastIndex = this.lists.size() - 1;
        this.mteachid = mteachid;
    }


    /** 底部添加少数Item */
    public void addFooterList(List<TeleInteractReply.Data> lists) {
        // The parameter shadows the field, so lists.size() below is the size of the appended
        // batch. Example: 10 items (lastIndex 9) plus 5 new ones inserts at 10 with count 5, marks
        // positions 10 to 15 changed so the footer, now at 15, is rebound, then lastIndex becomes
        // 14.
        this.lists.addAll(lists);
        notifyItemRangeInserted(lastIndex + 1, lists.size());//设置起始位置
        notifyItemRangeChanged(lastIndex + 1, lists.size() + 1);//设置数据位置
        // Must run after both notifications, because they use the old lastIndex to find where the
        // insertion starts.
        lastIndex = this.lists.size() - 1;//更新当前最后一项的索引
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so the count is at least 1 even with no data.
        return lists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) return FOOTER_TYPE;
        return super.getItemViewType(position);
    }

    /** 记录所有数据是否都获取完成 */
    public void isGetAllDataOver(boolean over) {
        isAllDataOver = over;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position == lastIndex + 1) {
            MyFooterView footer = (MyFooterView) holder;
            final View footerView = footer.itemView;

            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sent on every tap of the footer, including while a load is running; the
                    // listener decides what to do.
                    onRvItemListener.onFooterClick();
                }
            });

            // isFooterAnim gates this block so ordinary rebinds leave the spinner alone. After
            // stopFooterAnim, the next bind clears the rotation once and resets the flag, so later
            // binds skip the block until startFooterAnim is called again.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation rotateAnim = Utils.createRotateAnim();
                    footer.iv_pb_footer.startAnimation(rotateAnim);
                } else {
                    footer.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }

            // INVISIBLE rather than GONE hides the footer once everything is loaded but keeps the
            // row's space.
            footerView.setVisibility(isAllDataOver ? View.INVISIBLE : View.VISIBLE);
        } else {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            TeleInteractReply.Data data = lists.get(position);

            /** 判断是否是专家本人 */
            if (mteachid.equals(data.UserID)) {
                viewHolder.iv_bazhu.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_bazhu.setVisibility(View.GONE);
            }

            viewHolder.tvContent.setText(data.InterContent);
            viewHolder.tvDate.setText(data.RegTime);
            // Falls back to the user ID when the real name is null or empty.
            String name1 = TextUtils.isEmpty(data.TrueName) ? data.UserID : data.TrueName;
            viewHolder.tvName1.setText(name1);
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(data.UserImage, viewHolder.ivHead1, options);

            LinearLayout llReply = viewHolder.llReply;
            // Rows without a reply hide the whole reply block; visibility is reset on every bind
            // because a recycled holder may come from a row that had a reply.
            if (data.Reply == null) {
                llReply.setVisibility(View.GONE);
            } else {
                llReply.setVisibility(View.VISIBLE);
                String name2 = TextUtils.isEmpty(data.Reply.TrueName) ? data.Reply.UserID : data.Reply.TrueName;
                viewHolder.tvName2.setText(name2);
                viewHolder.tvReply.setText(data.Reply.ReplyContent);
                // The reply avatar reuses the same portrait options as the main avatar.
                ImageLoadCacheUtil.displayPicture(data.Reply.UserImage, viewHolder.ivHead2, options);
            }

            View itemView = viewHolder.itemView;
            ImageView ivHead1 = viewHolder.ivHead1;

            // Position captured at bind time and used by both callbacks; a tap on the whole row
            // goes to onItemClick, and a tap on the avatar goes to onInnerViewClick.
            final int pos = viewHolder.getLayoutPosition();
            // Handlers are attached only if setOnRvItemClickListener was called before this row
            // was bound.
            if (onRvItemListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRvItemListener.onItemClick(v, pos);
                    }
                });

                ivHead1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRvItemListener.onInnerViewClick(pos);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType) {
            View footer = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(footer);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_tte_act, parent, false);
            return new MyViewHolder(view);
        }
    }


    /**************************************** Holder ****************************************/
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName1, tvName2, tvDate;
        TextView tvContent, tvReply;
        ImageView ivHead1, ivHead2, iv_bazhu;
        LinearLayout llReply;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName1 = (TextView) itemView.findViewById(R.id.tv_ttai_name1);
            tvName2 = (TextView) itemView.findViewById(R.id.tv_ttai_name2);
            tvDate = (TextView) itemView.findViewById(R.id.tv_ttai_date);
            tvContent = (TextView) itemView.findViewById(R.id.tv_ttai_content);
            tvReply = (TextView) itemView.findViewById(R.id.tv_ttai_reply);
            ivHead1 = (ImageView) itemView.findViewById(R.id.iv_ttai_head1);
            ivHead2 = (ImageView) itemView.findViewById(R.id.iv_ttai_head2);
            llReply= (LinearLayout) itemView.findViewById(R.id.ll_ttai_reply);
            iv_bazhu= (ImageView) itemView.findViewById(R.id.iv_bazhu);
        }
    }

    class MyFooterView extends RecyclerView.ViewHolder {

        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }


    public interface OnPicClickListener {
        void onClick(int pos);
    }

    public void setOnPicClickListener(OnPicClickListener onItemListener) {
    }

    /**
     * Set this before data is bound; rows bound earlier get no row or avatar click handlers until
     * they are bound again.
     */
    public void setOnRvItemClickListener(OnRvItemThreeListener onItemListener) {
        this.onRvItemListener = onItemListener;
    }


    /** 开始动画 */
    public void startFooterAnim() {
        // Setting both flags and rebinding only the footer makes onBindViewHolder start a fresh
        // rotate animation.
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    /** 停止动画 */
    public void stopFooterAnim() {
        // isFooterAnim stays true so the next footer bind enters the animation block and clears
        // the rotation there.
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /** 替换整个列表数据 */
    public void updateList(List<TeleInteractReply.Data> lists) {
        // Takes the new list by reference and recomputes lastIndex before the full refresh, so the
        // footer position matches the new size.
        this.lists = lists;
        lastIndex = this.lists.size() - 1;
        notifyDataSetChanged();
    }
}
