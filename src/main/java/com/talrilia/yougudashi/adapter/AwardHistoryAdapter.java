/*
 * Binds a paged award history to a RecyclerView: one row per AwardRankBean.Data, then a single
 * footer that the user taps to load more. Row positions equal list indexes, and the footer sits at
 * lastIndex + 1, so every method that changes the list must also refresh lastIndex. The caller
 * drives paging. It calls startFooterAnim while a page loads, addFooterList with the new page and
 * stopFooterAnim when done. It calls isGetAllDataOver(true) once nothing remains. The where value
 * given to the constructor picks one of two ways to label a row.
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
import com.talrilia.yougudashi.bean.AwardRankBean;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.List;

public class AwardHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<AwardRankBean.Data> list;

    /**
     * Index of the last data row; an empty list gives -1, which puts the footer at position 0.
     */
    private int lastIndex;

    private static final int FOOTER_TYPE = 22;
    private OnRvItemNormalListener itemClickListener;
    /**
     * 0 shows whom the tip went to and hides the role icon; any other value shows the user's name
     * with a role icon.
     */
    private int mWhere;

    public AwardHistoryAdapter(Context context, List<AwardRankBean.Data> list, int where) {
        super();
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;
        mWhere = where;
    }

    @Override
    public int getItemCount() {
        // 底部添加一个View
        return list.size() + 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvMoney, tvWho, tvDate;
        ImageView ivHead, ivState;

        public MyViewHolder(View view) {
            super(view);
            tvMoney = (TextView) view.findViewById(R.id.tv_iah_money);
            tvWho = (TextView) view.findViewById(R.id.tv_iah_who);
            tvDate = (TextView) view.findViewById(R.id.tv_iah_date);
            ivHead = (ImageView) view.findViewById(R.id.iv_iah_head);
            ivState = (ImageView) view.findViewById(R.id.tv_iah_state);
        }
    }

    class MyFooterView extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;
        public MyFooterView(View footerView) {
            super(footerView);
            iv_pb_footer = (ImageView) footerView.findViewById(R.id.iv_pb_footer);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Rows get the default type from super, and only the footer position gets FOOTER_TYPE,
        // which onCreateViewHolder uses to inflate the footer layout.
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position == lastIndex + 1) {
            // 底部
            final MyFooterView myFooterView = (MyFooterView) holder;
            View itemView = myFooterView.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onFooterClick();
                }
            });

            // 底部进度
            if (isFooterAnim) {
                // isFooterAnim gates this block. While showing, each rebind restarts the rotation.
                // The stop path clears the animation once and resets isFooterAnim, so later
                // rebinds leave the footer image alone until startFooterAnim or stopFooterAnim is
                // called again.
                if (isShowAnim) {
                    RotateAnimation rAnim = Utils.createRotateAnim();
                    myFooterView.iv_pb_footer.startAnimation(rAnim);
                } else {
                    myFooterView.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            // Set to INVISIBLE once all data is loaded, VISIBLE otherwise. The footer keeps its
            // space but shows nothing once all data is loaded.
            if (isAllDataOver) {
               itemView.setVisibility(View.INVISIBLE);
            } else {
               itemView.setVisibility(View.VISIBLE);
            }

        } else {
            // 条目
            final MyViewHolder myHolder = (MyViewHolder) holder;

            // Data rows come before the footer, so the adapter position is the list index itself.
            AwardRankBean.Data dataItem = list.get(position);

            // 金额 保留2位小数
            String moneyFormat = new DecimalFormat("0.00").format(Float.parseFloat(dataItem.Money));
            // Money must be a string Float.parseFloat accepts; for example "12.5" is formatted as
            // "12.50" and shown as ￥12.50.
            myHolder.tvMoney.setText("￥"+moneyFormat);
            // With where 0 the name falls back to TeaID when TrueName is empty; otherwise it falls
            // back to UserID.
            if (mWhere == 0) {
                // 标志 0
                // 名字
                String name = TextUtils.isEmpty(dataItem.TrueName) ? dataItem.TeaID : dataItem.TrueName;
                myHolder.tvWho.setText("向"+name+"打赏");
                // 用户icon
                myHolder.ivState.setVisibility(View.GONE);
            } else {
                // 标志 1
                // 名字
                String name = TextUtils.isEmpty(dataItem.TrueName) ? dataItem.UserID : dataItem.TrueName;
                myHolder.tvWho.setText(name);
                // 用户icon
                myHolder.ivState.setVisibility(View.VISIBLE);

                // RoleID "0", "1" and "2" each pick a role drawable; for any other value the icon
                // is made visible but its image is not set here.
                if (dataItem.RoleID.equals("0")) {
                    myHolder.ivState.setImageResource(R.drawable.icon_user_role0);
                } else if (dataItem.RoleID.equals("1")) {
                    myHolder.ivState.setImageResource(R.drawable.icon_user_role1);
                } else if (dataItem.RoleID.equals("2")) {
                    myHolder.ivState.setImageResource(R.drawable.icon_user_role2);
                }
            }

            // 时间 显示yyyy-MM-dd\nHH:mm
            String date = dataItem.RegTime.substring(0,10) + "\n" + dataItem.RegTime.substring(11,16);
            // Takes characters 0 to 9 as the date and 11 to 15 as hour and minute, skipping index
            // 10, so RegTime needs at least 16 characters.
            myHolder.tvDate.setText(date);

            // 图片请求设置
            ImageView imageView = myHolder.ivHead;
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(dataItem.UserImage, imageView, options);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 底部 加载
        if (FOOTER_TYPE == viewType) {
            View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(footerView);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_award_history, parent, false);
        return new MyViewHolder(view);
    }

    public void addFooterList(List<AwardRankBean.Data> dataList) {
        list.addAll(dataList);
        // With 10 rows (lastIndex 9) and a page of 5, this inserts positions 10 to 14 and then
        // rebinds 10 to 15, covering the new rows and the footer now at 15.
        notifyItemRangeInserted(lastIndex + 1, dataList.size());
        notifyItemRangeChanged(lastIndex + 1, dataList.size() + 1);
        // Updated only after both notify calls, because both ranges start at the old footer
        // position.
        lastIndex = list.size() - 1;
    }

    public void updateList(List<AwardRankBean.Data> dataList) {
        // Keeps the given list object itself, so later addFooterList calls append to the caller's
        // list.
        this.list = dataList;
        lastIndex = list.size() - 1;
        notifyDataSetChanged();
    }

    // RecyclerView 点击事件
    public void setOnRvItemClickListener(OnRvItemNormalListener listener) {
        itemClickListener = listener;
    }

    // 底部 加载数据 动画
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;

    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * Only stores the flag; the footer's visibility changes the next time it is bound, such as
     * after stopFooterAnim or a list update.
     */
    public void isGetAllDataOver(boolean isAllDataOver) {
        this.isAllDataOver = isAllDataOver;
    }

}
