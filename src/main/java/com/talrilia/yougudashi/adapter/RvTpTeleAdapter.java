/*
 * Lists TcTeleData.Data entries in a RecyclerView with one footer row at the end for loading more.
 * Each row shows a time, a participant count, a title prefixed with an inline icon, and a state
 * icon chosen by IsLive. lastIndex names the last data row and the footer is the row after it, so
 * addFooterList and updateList recompute it after changing the list. startFooterAnim,
 * stopFooterAnim and isGetAllDataOver only set flags, and the animation methods rebind the footer;
 * item and footer clicks go to the OnRvItemAllListener set through setOnRvItemClickListener.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.TcTeleData;
import com.talrilia.yougudashi.impl.OnRvItemAllListener;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.view.CenteredImageSpan;

import java.util.List;

/**
 * 直播室
 */
public class RvTpTeleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FOOTER_TYPE = 22;
    private Context context;
    private List<TcTeleData.Data> lists;
    private OnRvItemAllListener onRvItemListener;
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    /**
     * Last data index; the footer row is lastIndex + 1, for example position 0 when the list is
     * empty.
     */
    private int lastIndex;
    private boolean isAllDataOver = false;

    public RvTpTeleAdapter(Context context, List<TcTeleData.Data> list) {
        this.context = context;
        this.lists = list;
        lastIndex = list.size() - 1;
    }

    /**
     * Uses the old lastIndex for both notifications. With 8 items and 2 new ones, positions 8–9
     * are inserted and 8–10 are marked changed, covering the footer now at 10; lastIndex then
     * becomes 9.
     */
    public void addFooterList(List<TcTeleData.Data> newList) {
        lists.addAll(newList);
        notifyItemRangeInserted(lastIndex + 1, newList.size());
        notifyItemRangeChanged(lastIndex + 1, newList.size() + 1);
        lastIndex = lists.size() - 1;
    }

    @Override
    public int getItemCount() {
        return lists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    public void isGetAllDataOver(boolean flag) {
        isAllDataOver = flag;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position == lastIndex + 1) {
            MyFooterView footerView = (MyFooterView) viewHolder;
            final View item_fooder = footerView.itemView;//获取底部视图
            item_fooder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemListener.onFooterClick();
                }
            });
            // A stop request clears the spinner once and resets isFooterAnim, so later footer
            // rebinds do not touch the animation.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation rotate = Utils.createRotateAnim();
                    footerView.iv_pb_footer.startAnimation(rotate);
                } else {
                    footerView.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            if (isAllDataOver) {//判断是否所有消息都获取，底部视图是否应该隐藏
                item_fooder.setVisibility(View.INVISIBLE);
            } else {
                item_fooder.setVisibility(View.VISIBLE);
            }
        } else {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            TcTeleData.Data teleData = lists.get(position);
            holder.tvTime.setText(teleData.RegTime);
            holder.tvAmount.setText("参与人数 " + teleData.PartCount);
            // "1" is a one-character placeholder that the CenteredImageSpan over range 0–1 draws
            // as the icon. The space and title are appended afterwards, and the exclusive span
            // flags keep the span from spreading onto them.
            SpannableStringBuilder builder = new SpannableStringBuilder("1");
            builder.setSpan(new CenteredImageSpan(context, R.drawable.icon_theme_txt_stroke),
                    0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ").append(teleData.Title);
            holder.tvTitle.setText(builder);
            // An IsLive of 0 shows the play icon; any other value shows the pause icon.
            holder.ivState.setImageResource(teleData.IsLive == 0 ?
                    R.drawable.icon_tele_play : R.drawable.icon_tele_pause);
            View item_layout = holder.itemView;
            // The position is read from the holder at bind time and captured by the listener; it
            // is not read again when the click happens.
            final int pos = holder.getLayoutPosition();
            if (null != onRvItemListener) {//设置回调监听
                item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRvItemListener.onItemClick(v, pos);
                    }
                });
            }
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (FOOTER_TYPE == viewType) {
            View footer_view = LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false);
            MyFooterView footerView = new MyFooterView(footer_view);
            return footerView;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_tcp_tele, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }
    }

    class MyFooterView extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterView(View footer_view) {
            super(footer_view);
            iv_pb_footer = (ImageView) footer_view.findViewById(R.id.iv_pb_footer);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvAmount;
        TextView tvTitle;
        ImageView ivState;

        public MyViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_tpi_time);
            tvAmount = (TextView) view.findViewById(R.id.tv_tpi_amount);
            tvTitle = (TextView) view.findViewById(R.id.tv_tpi_title);
            ivState = (ImageView) view.findViewById(R.id.iv_tpi_state);
        }
    }

    public void setOnRvItemClickListener(OnRvItemAllListener onItemListener) {
        this.onRvItemListener = onItemListener;
    }

    /**
     * Replaces the list, recomputes lastIndex so the footer follows the new size, then refreshes
     * every row.
     */
    public void updateList(List<TcTeleData.Data> newTeleList) {
        lists = newTeleList;
        lastIndex = lists.size() - 1;
        notifyDataSetChanged();
    }

    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * Leaves isFooterAnim true so the next footer bind clears the spinner and then resets the
     * flag.
     */
    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

}
