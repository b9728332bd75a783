/*
 * Lists MtGuandianInfo.Data notes, showing the content and registration time of each, with one
 * footer row appended after the last note. The footer's position is tracked by lastIndex, which
 * the constructor, addFooterList and updateList keep equal to the last data index. startFooterAnim
 * and stopFooterAnim set flags and rebind only the footer, and onBindViewHolder then starts or
 * clears its rotate animation. isGetAllDataOver hides the footer on its next bind, and clicks are
 * forwarded to an OnRvItemNormalListener.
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
import com.talrilia.yougudashi.bean.MtGuandianInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.Utils;

import java.util.List;

public class RvMtGuandianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only needs to differ from the default type 0 that data rows get.
     */
    private static final int FOOTER_TYPE = 22;
    /**
     * Becomes true on start or stop; the stop branch of onBindViewHolder sets it back to false
     * once the animation is cleared.
     */
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;
    private Context context;
    private List<MtGuandianInfo.Data> lists;
    private OnRvItemNormalListener onRvItemListener;
    /**
     * The footer lives at lastIndex + 1, which is 0 when the list is empty.
     */
    private int lastIndex;

    public RvMtGuandianAdapter(Context context, List<MtGuandianInfo.Data> lists) {
        this.context = context;
        // Not copied: addFooterList appends to the caller's list.
        this.lists = lists;
        lastIndex = this.lists.size() - 1;
    }

    /**
     * 往集合的最后增加数据
     */
    public void addFooterList(List<MtGuandianInfo.Data> dataList) {
        lists.addAll(dataList);
        // Example: 4 notes give a footer at 4; adding 3 inserts at 4 to 6, and the change range of
        // 4 covers those rows plus the footer now at 7.
        this.notifyItemRangeInserted(lastIndex + 1, dataList.size());
        this.notifyItemRangeChanged(lastIndex + 1, dataList.size() + 1);
        // Moved only after notifying, since both calls start at the old footer slot.
        lastIndex = lists.size() - 1;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer.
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
        // Footer branch; the cast holds because getItemViewType uses the same test.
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
                // Each footer rebind while spinning creates a new animation from
                // Utils.createRotateAnim.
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
            // INVISIBLE keeps the footer's space even once all data has arrived.
            itemView.setVisibility(isAllDataOver ? View.INVISIBLE : View.VISIBLE);
        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Data rows fill positions 0 to lastIndex, so the position indexes the list directly.
            MtGuandianInfo.Data data = lists.get(position);
            myViewHolder.tvContent.setText(data.NotesContent);
            myViewHolder.tvDate.setText(data.RegTime);

            final View itemView = myViewHolder.itemView;
            //获取有效索引
            final int pos = myViewHolder.getLayoutPosition();
            // Without a listener, row clicks are not wired.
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
            // attachToRoot is false: the parent supplies layout params and RecyclerView attaches
            // the view itself.
            View itemFooter = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(itemFooter);
        } else {
            View item = LayoutInflater.from(context).inflate(R.layout.item_mt_guandian, parent, false);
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
        // Only the footer is rebound to apply the new flags.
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
        // Leaves isFooterAnim true so the next footer bind clears the animation.
        notifyItemChanged(lastIndex + 1);
    }

    public void updateList(List<MtGuandianInfo.Data> list) {
        // Replaces the list by reference and recomputes the footer slot before the full refresh.
        this.lists = list;
        lastIndex = lists.size() - 1;
        notifyDataSetChanged();
    }


    /**
     * Holds the footer's spinner image.
     */
    class MyFooterView extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSee;
        TextView tvDate;
        TextView tvContent;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivSee = (ImageView) itemView.findViewById(R.id.iv_mtg_see);
            tvDate = (TextView) itemView.findViewById(R.id.tv_mtg_date);
            tvContent = (TextView) itemView.findViewById(R.id.tv_mtg_content);
        }
    }
}
