/*
 * Binds letter entries into a RecyclerView, followed by a footer row at lastIndex + 1. A data row
 * shows the name, a formatted date, the content and the avatar, plus an action view that is hidden
 * when IsVideo is 5. The footer's spinner state and visibility are applied during its full bind,
 * which startFooterAnim and stopFooterAnim request through notifyItemChanged. Clicks on the footer
 * and on the action view are passed to an OnRvItemThreeListener.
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
import com.talrilia.yougudashi.bean.LetterInfo;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 说明:股神动态
 */

public class MyRvLetterDynAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any value works as long as it differs from the default view type 0 that data rows use.
     */
    private static final int FOOTER_TYPE = 22;//底部一个布局
    /**
     * Set to true by both start and stop; cleared only after a stop has been applied in the footer
     * bind.
     */
    private boolean isFooterAnim = false;// footer是否显示动画
    private boolean isShowAnim = false;// footer是否显示动画或隐藏动画
    private boolean isAllDataOver = false;//是否获取了全部的数据了

    private Context context;
    private List<LetterInfo.Data> list;
    /**
     * Stays null until setOnRvItemClickListener is called.
     */
    private OnRvItemThreeListener onItemClickListener;
    /**
     * Position of the last data row; the footer position is lastIndex + 1. It is recomputed in
     * addFooterList and updateList.
     */
    private int lastIndex;

    public MyRvLetterDynAdapter(Context context, List<LetterInfo.Data> list) {
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;
    }


    /**
     * 添加底部刷新的数据
     *
     * @param list
     */
    public void addFooterList(List<LetterInfo.Data> list) {
        // Appends the chunk, inserts it where the footer stood, then marks the moved footer as
        // changed too. lastIndex is updated last because the notify calls need the old value.
        this.list.addAll(list);
        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        lastIndex = this.list.size() - 1;
    }

    @Override
    public int getItemCount() {
        // The count equals the number of data rows plus the footer.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        //如果是最后一个Position,表示已经滑到底部了,则显示一个刷新布局,否则加载正常布局
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        // Returns the default type 0 for data rows.
        return super.getItemViewType(position);
    }


    /**
     * 是否获取了所有的数据
     *
     * @param isAllDataOver
     */
    public void isGetAllDataOver(boolean isAllDataOver) {
        this.isAllDataOver = isAllDataOver;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is bound like any other row, so its click handler, animation and visibility
        // are all set here.
        if (position == lastIndex + 1) { // footer
            MyFooterView footerView = (MyFooterView) holder;
            footerView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The footer click uses the listener without a null check, unlike the action
                    // view below.
                    onItemClickListener.onFooterClick();
                }
            });

            // When isFooterAnim is false, any animation already running is left alone.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation animation = Utils.createRotateAnim();
                    footerView.iv_pb_footer.startAnimation(animation);
                } else {
                    footerView.iv_pb_footer.clearAnimation();// 清除动画
                    // Cleared so that later rebinds of the footer do not touch the spinner.
                    isFooterAnim = false;
                }
            }
            if (isAllDataOver) {
                // INVISIBLE keeps the footer's space once everything has loaded.
                footerView.itemView.setVisibility(View.INVISIBLE);
            } else {
                footerView.itemView.setVisibility(View.VISIBLE);
            }

        } else {
            MyViewHolder holder1 = (MyViewHolder) holder;
            LetterInfo.Data data = list.get(position);
            //用户ID和用户真实姓名二选一
            String value = TextUtils.isEmpty(data.TrueName) ? data.UserID : data.TrueName;
            holder1.tv_name.setText(value);
            //日期
            String value1 = Utils.simpleDateStyle(data.RegTime);
            holder1.tv_date.setText(value1);

            holder1.tv_content.setText(data.Contents);//内容

            //显示图片
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(data.UserImage, holder1.iv_head, options);

            final TextView tv_yes = holder1.tv_yes;

            //IsVideo为5时隐藏，其他时显示
            if (data.IsVideo == 5) {
                tv_yes.setVisibility(View.GONE);
            } else {
                tv_yes.setVisibility(View.VISIBLE);
            }
            // Captured at bind time and passed to onInnerViewClick when the view is tapped.
            final int posi = holder.getLayoutPosition();
            //内部View点击
            if (onItemClickListener != null) {
                tv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onInnerViewClick(posi);
                    }
                });
            }


        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        if (FOOTER_TYPE == i) {
            view = LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false);
            return new MyFooterView(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_letter_dyn, viewGroup, false);
            return new MyViewHolder(view);
        }
    }

    /**
     * 更新列表
     *
     * @param list
     */
    public void updateList(List<LetterInfo.Data> list) {
        // Replaces the reference, so later addFooterList calls append to the list passed here.
        this.list = list;
        lastIndex = list.size() - 1;
        notifyDataSetChanged();
    }


    /**
     * Holds the views of one letter row, looked up once when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_date;
        TextView tv_content;
        TextView tv_yes;
        ImageView iv_head;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_ild_name);
            tv_date = (TextView) itemView.findViewById(R.id.tv_ild_date);
            tv_content = (TextView) itemView.findViewById(R.id.tv_ild_content);
            tv_yes = (TextView) itemView.findViewById(R.id.tv_ild_yes);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_ild_head);
        }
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


    public void setOnRvItemClickListener(OnRvItemThreeListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //开始播放上拉动画
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        // The footer is rebound without a payload, so the full onBindViewHolder applies the
        // animation.
        notifyItemChanged(lastIndex + 1);
    }

    //停止播放上拉动画
    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        // The next bind of the footer clears the spinner and resets isFooterAnim.
        notifyItemChanged(lastIndex + 1);
    }
}
