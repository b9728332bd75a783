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
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.MsgNearInfo;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * About me
 */
public class RvAboutMeNearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * List with one trailing footer row. The footer is at position lastIndex + 1, which equals
     * list.size(), even for an empty list.
     */
    private Context context;
    private List<MsgNearInfo.Data> list;
    /**
     * This must equal list.size() - 1 after every change to list. The footer check in
     * getItemViewType and onBindViewHolder depends on it.
     */
    private int lastIndex;
    private static final int FOOTER_TYPE = 22;
    private OnRvItemThreeListener itemClickListener;
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;

    public RvAboutMeNearAdapter(Context context, List<MsgNearInfo.Data> list) {
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;
    }

    /**
     * Adds the new page where the footer was. For example, with lastIndex 4 and 3 new items, rows
     * 5..7 are inserted and rows 5..8 are rebound, footer included. Then lastIndex becomes 7.
     * lastIndex must be updated after the notify calls.
     */
    public void addFooterList(List<MsgNearInfo.Data> list) {
        this.list.addAll(list);
        notifyItemRangeInserted(lastIndex + 1, list.size());                        // 局部刷新
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        lastIndex = this.list.size() - 1;
    }

    @Override
    public int getItemCount() {
        // One more than the data size, for the footer row.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == lastIndex + 1) {
            MyFooterView footerView = (MyFooterView) holder;
            View itemView = footerView.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onFooterClick();
                }
            });

            // 底部加载数据旋转动画
            if (isFooterAnim) {
                // Starting and stopping both pass through here. A stop resets isFooterAnim so
                // later rebinds do nothing to the image.
                if (isShowAnim) {
                    RotateAnimation anim = Utils.createRotateAnim();
                    footerView.iv_pb_footer.startAnimation(anim);
                } else {
                    footerView.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }

            // 是否已加载完所有数据
            if (isAllDataOver) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            final MsgNearInfo.Data data = list.get(position);
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(data.Icon, myViewHolder.item_iv_ab_head, options);

            // No badge for 0 or below. Counts from 1 to 99 show the number, and anything above 99
            // shows "99+" on the other background.
            if (data.MAXCID > 0) {                                                              // MAXCID
                myViewHolder.item_tv_ab_tip.setVisibility(View.VISIBLE);
                if (data.MAXCID > 99) {
                    myViewHolder.item_tv_ab_tip.setBackgroundResource(R.drawable.bg_tip_red2);
                    myViewHolder.item_tv_ab_tip.setText("99+");
                } else {
                    myViewHolder.item_tv_ab_tip.setBackgroundResource(R.drawable.bg_tip_red1);
                    myViewHolder.item_tv_ab_tip.setText(String.valueOf(data.MAXCID));
                }
            } else {
                myViewHolder.item_tv_ab_tip.setVisibility(View.GONE);
            }

            myViewHolder.item_tv_ab_title.setText(data.CommName);                                        // CommName
            myViewHolder.item_tv_ab_content.setText(data.LiveContent);                                  // LiveContent

            if (itemClickListener != null) {                                                             // ItemClick
                View itemView = myViewHolder.itemView;
                // position is the value given to this bind. The row keeps it until it is rebound.
                itemView.setOnClickListener((v) -> itemClickListener.onItemClick(itemView, position));
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_about_me, parent, false);
        return new MyViewHolder(view);
    }

    // 更新单页
    public void updateList(List<MsgNearInfo.Data> list) {
        // The list reference is swapped and everything is redrawn.
        this.list = list;
        lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * [启动底部加载动画]
     */
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        // Rebinds only the footer row.
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * [停止底部加载动画]
     */
    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        // isFooterAnim stays true so the next footer bind clears the animation.
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * [是否已加载到最底页]
     */
    public void isGetAllDataOver(boolean isAllOver) {
        // Takes effect only when the footer is next bound.
        this.isAllDataOver = isAllOver;
    }

    /**
     * FOOTER
     */
    class MyFooterView extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_tv_ab_title, item_tv_ab_content, item_tv_ab_tip;
        ImageView item_iv_ab_head;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_tv_ab_title = (TextView) itemView.findViewById(R.id.item_tv_ab_title);
            item_tv_ab_content = (TextView) itemView.findViewById(R.id.item_tv_ab_content);
            item_tv_ab_tip = (TextView) itemView.findViewById(R.id.item_tv_ab_tip);
            item_iv_ab_head = (ImageView) itemView.findViewById(R.id.item_iv_ab_head);
        }
    }

    public void setOnRvItemClickListener(OnRvItemThreeListener listener) {
        this.itemClickListener = listener;
    }


}
