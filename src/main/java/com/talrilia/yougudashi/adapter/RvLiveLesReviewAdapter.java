/*
 * Backs a RecyclerView list of LessonReviewBean.Data rows, each showing a title and RegTime, with
 * one trailing footer row at lastIndex + 1. The footer flags work as in the other live adapters:
 * startFooterAnim and stopFooterAnim rebind the footer, and isGetAllDataOver switches it to its
 * end state. New pages are appended with addFooterList, while updateList swaps the whole list. A
 * row tap reports its layout position through OnRvItemNormalListener.onItemClick.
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
import com.talrilia.yougudashi.bean.LessonReviewBean;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.Utils;

import java.util.List;

/**
 * 直播回顾
 */
@SuppressWarnings("ConstantConditions")
public class RvLiveLesReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final int FOOTER_TYPE = 22;
    private Context context;
    private List<LessonReviewBean.Data> list;
    private int lastIndex;
    public OnRvItemNormalListener onRvItemClickListener;

    //上拉加载
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;

    public RvLiveLesReviewAdapter(Context context, List<LessonReviewBean.Data> list) {
        this.context = context;
        this.list = list;
        lastIndex = list.size()-1;
    }

    public void addFooterList(List<LessonReviewBean.Data> newList){
        list.addAll(newList);
        // Example: 15 rows plus 10 new inserts positions 15 to 24, then rebinds 15 to 25 so the
        // footer, now at 25, is refreshed. lastIndex then becomes 24.
        notifyItemRangeInserted(lastIndex+1,newList.size());
        notifyItemRangeChanged(lastIndex+1,newList.size()+1);
        lastIndex = list.size()-1;
    }
    @Override
    public int getItemCount() {
        return list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == lastIndex + 1){
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    public void isGetAllDataOver(boolean b){
        isAllDataOver = b;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position == lastIndex + 1){
            MyFooterViewHolder myHolder = (MyFooterViewHolder) holder;
            final View itemView = myHolder.itemView;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemClickListener.onFooterClick();

                }
            });

            if(isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation rotateAnim = Utils.createRotateAnim();
                    myHolder.iv_pb_footer.startAnimation(rotateAnim);
                } else {
                    myHolder.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }

            // Visibility is set back to VISIBLE only in the else branch. With all data loaded and
            // more than 10 rows, the footer keeps whatever visibility its view had before.
            if(isAllDataOver){
                if(list.size() > 10){
                    myHolder.iv_pb_footer.setVisibility(View.GONE);
                    myHolder.tv_item_footer.setText("没有更多数据了");
                }
                else{
                    itemView.setVisibility(View.INVISIBLE);
                }
            }else{
                itemView.setVisibility(View.VISIBLE);
                myHolder.iv_pb_footer.setVisibility(View.VISIBLE);
                myHolder.tv_item_footer.setText("点击加载更多...");
            }

        } else {
            final MyViewHolder myHolder = (MyViewHolder) holder;
            final int posi = myHolder.getLayoutPosition();
            // The index comes from the holder's layout position rather than the position argument,
            // and it is captured for the click below.
            LessonReviewBean.Data data = list.get(posi);

            myHolder.tv_title.setText(data.Title);
            String date;
            // RegTime is shown whole, unlike the live idea rows, which cut off the first five
            // characters.
            date = data.RegTime;
            myHolder.tv_date.setText(date);

            final View itemView = myHolder.itemView;
            if (onRvItemClickListener != null) {
                //添加我们的点击事件
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the position is reported; the view argument is always null here.
                        onRvItemClickListener.onItemClick(null, posi);
                    }
                });
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(FOOTER_TYPE == viewType){
            // 使用  LayoutInflater.inflate(int resource, ViewGroup root, boolean attachToRoot)
            View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer,parent,false);
            return new MyFooterViewHolder(footerView);
        }
        // Data rows use item_lesson_review, and FOOTER_TYPE uses item_footer.
        View inflaterView = LayoutInflater.from(context).inflate(R.layout.item_lesson_review,parent,false);
        return new MyViewHolder(inflaterView);
    }

    /**
     * 更新某个item
     * @param position
     */
    public void refreshSingle(int position){
        // No payload overload exists here, so RecyclerView's default does a full rebind of this
        // row.
        notifyItemChanged(position,true);
    }
    /**
     * 为RecyclerView添加我们的点击事件监听器
     *
     * @param onRvItemClickListener
     */
    public void setOnRvItemAllListener(OnRvItemNormalListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    public void startFooterAnim(){
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    public void stopFooterAnim(){
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * 更新list里面的数据
     * @param newList
     */
    public void updateList(List<LessonReviewBean.Data> newList){
        // Keeps newList by reference and moves the footer to newList.size() before the full
        // refresh.
        this.list = newList;
        lastIndex = list.size()-1;
        notifyDataSetChanged();
    }

    /**
     * Holds the title and date views of item_lesson_review.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        TextView tv_date;
        public MyViewHolder(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.tv_ilr_title);
            tv_date = (TextView) itemView.findViewById(R.id.tv_ilr_date);
        }
    }

    class MyFooterViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_pb_footer;
        TextView tv_item_footer;

        public MyFooterViewHolder(View itemView) {
            super(itemView);

            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
            tv_item_footer = (TextView) itemView.findViewById(R.id.tv_item_footer);
        }
    }
}
