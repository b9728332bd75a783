/*
 * Binds video course records into a RecyclerView and adds one footer row at lastIndex + 1, which
 * the host uses as a tap-to-load-more control. startFooterAnim and stopFooterAnim set flags that
 * the next footer bind turns into starting or clearing a spinner. After isGetAllDataOver(true),
 * the footer becomes invisible but still takes its slot and keeps its click handler. Content rows
 * show title, description, author, view count, avatar and an optional background image, and report
 * taps to an OnRvItemNormalListener. The footer check needs lastIndex to equal list.size() - 1,
 * and the constructor, addFooterList and updateList each reset it.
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
import com.talrilia.yougudashi.bean.VideoBeen;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * RecyclerView 视频列表适配器（多item）
 */
public class RvVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Differs from the default view type 0 that content rows get from the superclass.
     */
    private static final int FOOTER_TYPE = 22;
    private Context context;
    private List<VideoBeen.Data> list;
    /**
     * -1 for an empty list, which puts the footer at position 0.
     */
    private int lastIndex;//最后一条条目索引
    private boolean isFooterAnim = false;//footer是否含有动画
    private boolean isShowAnim = false;//footer是否显示动画
    private boolean isAllDataOver = false;//是否获取完所有数据
    private OnRvItemNormalListener itemClickListener;//条目监听接口

    public RvVideoListAdapter(Context context, List<VideoBeen.Data> list) {
        this.context = context;
        this.list = list;
        // The list is kept by reference, so later appends change the caller's list too.
        lastIndex = list.size() - 1;
    }

    /**
     * 上拉更多添加数据
     */
    public void addFooterList(List<VideoBeen.Data> footerList) {
        this.list.addAll(footerList);
        //使用对应的notify刷新，带有动画哟
        notifyItemRangeInserted(lastIndex + 1, footerList.size());
        // Also rebinds the footer at its new position; lastIndex is advanced only after both calls
        // have used the old value.
        notifyItemRangeChanged(lastIndex + 1, footerList.size() + 1);
        lastIndex = list.size() - 1;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list reports 1.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) return FOOTER_TYPE;
        return super.getItemViewType(position);
    }

    /**
     * 设置是否获取所有数据，用于更多操作
     */
    public void isGetAllDataOver(boolean b) {
        isAllDataOver = b;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // itemClickListener is called without a null check, so it has to be set before the footer
        // or a row is tapped.
        if (position == lastIndex + 1) {
            MyFooterView footerView = (MyFooterView) holder;
            View itemView = footerView.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onFooterClick();
                }
            });
            // A stop request clears the spinner once and then resets isFooterAnim, so later footer
            // binds leave it alone.
            if (isFooterAnim) {//是否需要显示动画
                if (isShowAnim) {
                    //显示动画
                    RotateAnimation animation = Utils.createRotateAnim();
                    footerView.iv_pb_footer.startAnimation(animation);
                } else {
                    //清除动画
                    footerView.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            //判断数据是否加载完毕
            if (isAllDataOver) {
                // INVISIBLE rather than GONE keeps the footer's space in the layout.
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
        } else {
            MyViewHolder contentHolder = (MyViewHolder) holder;
            VideoBeen.Data data = list.get(position);
            //设置UI
            contentHolder.tv_sl_title.setText(data.ClassDesc);
            contentHolder.tv_sl_content.setText(data.ClassContent);
            contentHolder.tv_sl_name.setText(data.UserName);
            // For a StuCount of 25 this shows "25人看过".
            contentHolder.tv_sl_see.setText(data.StuCount + "人看过");
            DisplayImageOptions portraitOptions = ImageLoadCacheUtil.getPortraitOptions(360);
            // The avatar is always requested, even when UserImage is empty, unlike the background
            // image below.
            ImageLoadCacheUtil.displayPicture(data.UserImage, contentHolder.iv_sl_head, portraitOptions);
            if (!TextUtils.isEmpty(data.ClassImage)) {
                ImageView imageView = contentHolder.iv_sl_bg;
                ImageLoadCacheUtil.displayPicture(data.ClassImage, imageView, null);
            } else {
                // Cancels any pending load and clears the image so a recycled row does not keep an
                // earlier video's background.
                ImageLoader.getInstance().cancelDisplayTask(contentHolder.iv_sl_bg);
                contentHolder.iv_sl_bg.setImageDrawable(null);
            }
            //加入监听器
            contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position passed to this bind, not one looked up at tap time.
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The footer and the video rows use separate layouts and holder types.
        if (FOOTER_TYPE == viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(view);
        }
        view = LayoutInflater.from(context).inflate(R.layout.item_siliang_list, parent, false);
        return new MyViewHolder(view);
    }

    //显示footer动画
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    //清除footer动画
    public void stopFooterAnim() {
        // isFooterAnim stays true so the next footer bind runs the clear branch.
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    //刷新所有数据
    public void updateList(List<VideoBeen.Data> lists) {
        // Resets lastIndex before the full rebind so the footer follows the new list's end.
        this.list = lists;
        this.lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }

    //==========================================条目监听接口
    public void setOnRvItemClickListener(OnRvItemNormalListener l) {
        this.itemClickListener = l;
    }

    //==========================================viewHolder定义
    class MyFooterView extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_sl_title;
        TextView tv_sl_content;
        TextView tv_sl_name;
        TextView tv_sl_see;
        ImageView iv_sl_head;
        ImageView iv_sl_bg;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_sl_title = (TextView) itemView.findViewById(R.id.tv_sl_title);
            tv_sl_content = (TextView) itemView.findViewById(R.id.tv_sl_content);
            tv_sl_name = (TextView) itemView.findViewById(R.id.tv_sl_name);
            iv_sl_head = (ImageView) itemView.findViewById(R.id.iv_sl_head);
            iv_sl_bg = (ImageView) itemView.findViewById(R.id.iv_sl_bg);
            tv_sl_see = (TextView) itemView.findViewById(R.id.tv_sl_see);
        }
    }
}
