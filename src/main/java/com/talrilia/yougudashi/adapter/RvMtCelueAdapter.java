/*
 * Shows MtCelueInfo.Data rows in a RecyclerView, followed by one footer row holding a spinning
 * image and a click target for loading more. The footer always sits at position lastIndex + 1, so
 * every method that replaces or grows the list also moves lastIndex. The footer flags set by
 * startFooterAnim, stopFooterAnim and isGetAllDataOver take effect only when onBindViewHolder next
 * binds the footer. Row and footer clicks go to the OnRvItemNormalListener passed to
 * setOnRvItemClickListener.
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
import com.talrilia.yougudashi.bean.MtCelueInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.Utils;

import java.util.List;

public class RvMtCelueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the footer position; it only has to differ from the 0 that
     * super.getItemViewType gives every data row.
     */
    private static final int FOOTER_TYPE = 22;
    /**
     * Set by both start and stop so the next footer bind touches the animation; cleared after the
     * spinner is stopped, so later rebinds leave the image alone.
     */
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    /**
     * isGetAllDataOver does not notify, so a new value shows only when the footer is next rebound.
     */
    private boolean isAllDataOver = false;
    private Context context;
    private List<MtCelueInfo.Data> lists;
    private OnRvItemNormalListener onRvItemListener;
    /**
     * Equals size - 1, so an empty list gives -1 and puts the footer at position 0.
     */
    private int lastIndex;

    public RvMtCelueAdapter(Context context, List<MtCelueInfo.Data> lists) {
        this.context = context;
        // The caller's list is kept by reference, so addFooterList appends into that same list; it
        // must be non-null because its size is read here.
        this.lists = lists;
        lastIndex = this.lists.size() - 1;
    }

    /**
     * 往集合的最后增加数据
     */
    public void addFooterList(List<MtCelueInfo.Data> dataList) {
        lists.addAll(dataList);
        // With 10 rows, lastIndex is 9 and the footer is at 10; adding 5 reports an insert of 5 at
        // 10, then a change over positions 10 to 15, which covers the new rows and the footer now
        // at 15.
        this.notifyItemRangeInserted(lastIndex + 1, dataList.size());
        this.notifyItemRangeChanged(lastIndex + 1, dataList.size() + 1);
        // Updated only after the notifications, because those calls count from the old footer
        // slot.
        lastIndex = lists.size() - 1;
    }

    @Override
    public int getItemCount() {
        // One slot more than the data, for the footer, so the count is 1 even with no rows.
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
        // Same test as getItemViewType, so this holder is the MyFooterView built for FOOTER_TYPE.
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
                // While isShowAnim stays true, isFooterAnim stays set, so every footer rebind
                // starts a fresh rotate animation.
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
            if (isAllDataOver) {
                // INVISIBLE hides the footer but keeps its space at the end of the list.
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            MtCelueInfo.Data data = lists.get(position);
            myViewHolder.tvDate.setText(data.InDate);
            myViewHolder.tvStock.setText(data.StockName);
            myViewHolder.tvCode.setText(data.StockCode);
            myViewHolder.tvControl.setText(data.DecisionDesc);
            myViewHolder.tvSpce.setText(data.Positions);

            final View itemView = myViewHolder.itemView;
            //获取有效索引
            final int pos = myViewHolder.getLayoutPosition();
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
            View itemFooter = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(itemFooter);
        } else {
            View item = LayoutInflater.from(context).inflate(R.layout.item_mt_celue, parent, false);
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
        // Rebinding only the footer position is enough to reach the animation branch.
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
        // isFooterAnim stays true so the next footer bind reaches clearAnimation.
        notifyItemChanged(lastIndex + 1);
    }

    public void updateList(List<MtCelueInfo.Data> list) {
        // Replaces the list by reference; later addFooterList calls append to this new list.
        this.lists = list;
        lastIndex = lists.size() - 1;
        // The whole list may differ, so every position is rebound.
        notifyDataSetChanged();
    }


    class MyFooterView extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }


    /**
     * Caches the five text views of one row, looked up once when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvStock;
        TextView tvCode;
        TextView tvControl;
        TextView tvSpce;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_mtc_date);
            tvStock = (TextView) itemView.findViewById(R.id.tv_mtc_stock);
            tvCode = (TextView) itemView.findViewById(R.id.tv_mtc_code);
            tvControl = (TextView) itemView.findViewById(R.id.tv_mtc_control);
            tvSpce = (TextView) itemView.findViewById(R.id.tv_mtc_space);
        }
    }
}
