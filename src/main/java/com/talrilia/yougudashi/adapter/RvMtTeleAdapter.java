/*
 * Shows MtLiveInfo.Data entries with title, content and time, plus one footer row after them for
 * loading more. lastIndex marks the last entry, so the footer is always at lastIndex + 1, and
 * every list change updates it before views rebind. Footer spinner and visibility are driven by
 * flags that onBindViewHolder reads when the footer is rebound, while startFooterAnim and
 * stopFooterAnim request that rebind. Only the entry at position 0 shows the triangle image.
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
import com.talrilia.yougudashi.bean.MtLiveInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.Utils;

import java.util.List;

public class RvMtTeleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer view type, distinct from the 0 used for every entry.
     */
    private static final int FOOTER_TYPE = 22;
    /**
     * Tells the footer bind to act on the animation; reset to false after stopping, so later
     * rebinds do nothing to it.
     */
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    /**
     * Takes effect only on the next footer bind, because setting it does not notify.
     */
    private boolean isAllDataOver = false;
    private Context context;
    private List<MtLiveInfo.Data> lists;
    private OnRvItemNormalListener onRvItemListener;
    /**
     * It is -1 for an empty list, which puts the footer at 0.
     */
    private int lastIndex;

    public RvMtTeleAdapter(Context context, List<MtLiveInfo.Data> lists) {
        this.context = context;
        // The reference is kept, so addFooterList grows the caller's own list.
        this.lists = lists;
        lastIndex = this.lists.size() - 1;
    }

    /**
     * 往集合的最后增加数据
     */
    public void addFooterList(List<MtLiveInfo.Data> dataList) {
        lists.addAll(dataList);
        // With 6 entries, the footer starts at 6; adding 2 inserts at 6 and 7, and the change
        // range of 3 reaches the footer now at 8.
        this.notifyItemRangeInserted(lastIndex + 1, dataList.size());
        this.notifyItemRangeChanged(lastIndex + 1, dataList.size() + 1);
        // Set after the notifications, which need the old footer slot as their start.
        lastIndex = lists.size() - 1;
    }

    @Override
    public int getItemCount() {
        // Adds the footer slot, so the count is never below 1.
        return lists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    /**
     * 告诉适配器是否得到全部的数据
     */
    public void isGetAllDataOver(boolean isAllOver) {
        this.isAllDataOver = isAllOver;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer branch; getItemViewType applies the same test, so the cast matches.
        if (position == lastIndex + 1) {
            MyFooterView myFooterView = (MyFooterView) holder;
            final View itemView = myFooterView.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemListener.onFooterClick();
                }
            });

            if (isFooterAnim) {
                // Stays true while spinning, so every rebind restarts the rotation with a new
                // animation.
                if (isShowAnim) {
                    //显示转圈动画
                    RotateAnimation rotateAnim = Utils.createRotateAnim();
                    myFooterView.iv_pb_footer.startAnimation(rotateAnim);
                } else {
                    //停止转圈动画
                    myFooterView.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            // INVISIBLE keeps the footer's space in the layout.
            if (isAllDataOver) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            MtLiveInfo.Data data = lists.get(position);
            myViewHolder.tvTitle.setText(data.LiveTitle);
            myViewHolder.tvContent.setText(data.LiveContent);
            myViewHolder.tvDate.setText(data.RegTime);
            // Both branches are needed because holders are recycled: a holder last used at
            // position 0 would otherwise keep its triangle visible.
            if (position == 0) {
                myViewHolder.ivTriangle.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.ivTriangle.setVisibility(View.INVISIBLE);
            }

            final View itemView = myViewHolder.itemView;
            //获取有效索引
            final int pos = myViewHolder.getLayoutPosition();
            // Row clicks are wired only when a listener is set.
            if (onRvItemListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRvItemListener.onItemClick(v, pos);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType) {
            // Inflated with attachToRoot false so RecyclerView attaches it.
            View itemFooter = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(itemFooter);
        } else {
            View item = LayoutInflater.from(context).inflate(R.layout.item_mt_tele, parent, false);
            return new MyViewHolder(item);
        }
    }

    public void setOnRvItemClickListener(OnRvItemNormalListener onRvItemListener) {
        this.onRvItemListener = onRvItemListener;
    }

    /**
     * 开启动画
     */
    public void startFooterAnim() {
        //底部显示
        isFooterAnim = true;
        //显示转动动画
        isShowAnim = true;
        // Rebinding just the footer starts the spinner.
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * 停止动画
     */
    public void stopFooterAnim() {
        //底部显示
        isFooterAnim = true;
        //不显示转动动画
        isShowAnim = false;
        // isFooterAnim stays true so the clear branch runs on the next bind.
        notifyItemChanged(lastIndex + 1);
    }

    public void updateList(List<MtLiveInfo.Data> list) {
        // Replaces the reference; lastIndex is recomputed before the full refresh.
        this.lists = list;
        lastIndex = lists.size() - 1;
        notifyDataSetChanged();
    }


    class MyFooterView extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Marker shown only on the first entry.
         */
        ImageView ivTriangle;
        TextView tvDate;
        TextView tvTitle;
        TextView tvContent;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivTriangle = (ImageView) itemView.findViewById(R.id.iv_mtt_triangle);
            tvDate = (TextView) itemView.findViewById(R.id.tv_mtt_date);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_mtt_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_mtt_content);
        }
    }
}
