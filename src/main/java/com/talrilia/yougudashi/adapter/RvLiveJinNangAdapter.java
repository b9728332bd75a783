/*
 * Backs a RecyclerView list of LiveJinNangInfo.Data rows that ends with one footer row at
 * lastIndex + 1. Its footer handling matches the idea adapter. Rows reuse the item_live_idea
 * layout, filling the tv_idea_* group and hiding the other one. A row's read state is shown as the
 * selected state of iv_see. refreshSingle together with the payload overload of onBindViewHolder
 * marks one row as read without a full rebind.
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
import com.talrilia.yougudashi.bean.LiveJinNangInfo;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.Utils;

import java.util.List;

/**
 * 直播锦囊
 */
@Deprecated
@SuppressWarnings("ConstantConditions")
public class RvLiveJinNangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final int FOOTER_TYPE = 22;
    private Context context;
    private List<LiveJinNangInfo.Data> list;
    private int lastIndex;
    /**
     * A public field, so it can also be assigned directly instead of through
     * setOnRvItemAllListener.
     */
    public OnRvItemThreeListener onRvItemClickListener;

    //上拉加载
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;

    public RvLiveJinNangAdapter(Context context, List<LiveJinNangInfo.Data> list) {
        this.context = context;
        this.list = list;
        lastIndex = list.size()-1;
    }

    /**
     * Uses the old footer position as the start of both ranges, then moves lastIndex to the new
     * end.
     */
    public void addFooterList(List<LiveJinNangInfo.Data> newList){
        list.addAll(newList);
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
                    // Footer taps call onFooterClick unconditionally, so the listener has to be
                    // set first.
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
            itemView.setVisibility(View.VISIBLE);
            if(isAllDataOver){
                // The end-of-data text appears only above 10 rows. Shorter lists get an INVISIBLE
                // footer that still takes its space.
                if(list.size() > 10){
                    myHolder.iv_pb_footer.setVisibility(View.GONE);
                    myHolder.tv_item_footer.setText("没有更多数据了");
                }
                else{
                    itemView.setVisibility(View.INVISIBLE);
                }
            }else{
                myHolder.iv_pb_footer.setVisibility(View.VISIBLE);
                myHolder.tv_item_footer.setText("点击加载更多...");
            }

        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // Read from the holder and captured by the iv_see click listener below.
            final int posi = myHolder.getLayoutPosition();
            final ImageView iv_see = myHolder.iv_see;
            LiveJinNangInfo.Data data = list.get(posi);

            // RegTime needs at least five characters; the first five are cut off before display.
            String date = data.RegTime.substring(5);
            myHolder.tv_date.setText(date);
            myHolder.tv_title.setText(data.TipTitle);
            myHolder.tv_jifen.setText(data.IntegNum + "积分");

            // Indents the description with five full-width spaces (U+3000) ahead of TipDesc.
            myHolder.tv_content.setText("\u3000\u3000\u3000\u3000\u3000" + data.TipDesc);

            // An IsRead of 0 shows iv_see unselected. Any other value shows it selected.
            if (data.IsRead == 0){
                iv_see.setSelected(false);
            } else {
                iv_see.setSelected(true);
            }

            if (onRvItemClickListener != null) {
                //添加我们的点击事件
                iv_see.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRvItemClickListener.onInnerViewClick(posi);
                    }
                });
            }
        }
    }

    /**
     * 有payloads的，就是局部刷新了
     * @param holder
     * @param position
     * @param payloads
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payload, this falls back to the full bind. With any payload it assumes a data
        // row and only marks iv_see selected, which is how refreshSingle marks a tip as read.
        if(payloads == null || payloads.isEmpty()){
            onBindViewHolder(holder,position);
        } else{
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.iv_see.setSelected(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(FOOTER_TYPE == viewType){
            // 使用  LayoutInflater.inflate(int resource, ViewGroup root, boolean attachToRoot)
            View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer,parent,false);
            return new MyFooterViewHolder(footerView);
        }
        // Both view types except the footer reuse item_live_idea; MyViewHolder hides the tv_ili_*
        // group.
        View inflaterView = LayoutInflater.from(context).inflate(R.layout.item_live_idea,parent,false);
        return new MyViewHolder(inflaterView);
    }

    /**
     * 更新某个item
     * @param position
     */
    public void refreshSingle(int position){
        // The payload true routes this row through the payload branch above, so only iv_see is
        // updated.
        notifyItemChanged(position,true);
    }
    /**
     * 为RecyclerView添加我们的点击事件监听器
     *
     * @param onRvItemClickListener
     */
    public void setOnRvItemAllListener(OnRvItemThreeListener onRvItemClickListener) {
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
    public void updateList(List<LiveJinNangInfo.Data> newList){
        // Replaces the list reference and recomputes the footer position before a full refresh.
        this.list = newList;
        lastIndex = list.size()-1;
        notifyDataSetChanged();
    }

    /**
     * Looks up the tv_idea_* views in item_live_idea.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_date;
        TextView tv_title;
        TextView tv_content;
        TextView tv_jifen;
        ImageView iv_see;
        public MyViewHolder(View itemView) {
            super(itemView);

            tv_date = (TextView) itemView.findViewById(R.id.tv_idea_date);
            tv_title = (TextView) itemView.findViewById(R.id.tv_idea_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_idea_content);
            iv_see = (ImageView) itemView.findViewById(R.id.iv_idea_see);
            tv_jifen = (TextView) itemView.findViewById(R.id.tv_idea_jifen);
            // item_live_idea holds both adapters' rows: hide the group that this adapter does not fill.
            ((View) itemView.findViewById(R.id.tv_ili_title).getParent()).setVisibility(View.GONE);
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
