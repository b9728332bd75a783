/*
 * Lists recharge records, each showing an amount with two decimals, the trade time, the recharged
 * count and an optional lottery area. The area is hidden only when IsDraw is 0 and LuckDraw is
 * null. Otherwise a nonzero IsDraw shows an animated GIF loaded through Glide, whose clicks go to
 * the listener. A zero IsDraw shows the prize count instead, with a currency icon for one prize
 * type.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.MoneyHistoryBean;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;

import java.text.DecimalFormat;
import java.util.List;

public class RvMoneyHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MoneyHistoryBean.Data> list;
    private OnRvItemNormalListener itemClickListener;

    public RvMoneyHistoryAdapter(Context context, List<MoneyHistoryBean.Data> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder mvh = (MyViewHolder) holder;
        MoneyHistoryBean.Data data = list.get(position);

        DecimalFormat df = new DecimalFormat("0.00");
        // TopUpPrice must be numeric text, or Float.parseFloat throws. For example, "12.5" is
        // shown as "12.50元".
        String money = df.format(Float.parseFloat(data.TopUpPrice));
        mvh.tvMoney.setText(money + "元");
        mvh.tvDate.setText("交易时间：" + data.TopUpDate);
        mvh.tvUb.setText("充值数量：" + data.TopUpNum);

        // 判断是否有抽奖机会
        if (data.IsDraw == 0 && data.LuckDraw == null) { // 没有抽奖机会
            mvh.viewV.setVisibility(View.GONE);
            mvh.reLayout.setVisibility(View.GONE);
        } else {
            mvh.viewV.setVisibility(View.VISIBLE);
            mvh.reLayout.setVisibility(View.VISIBLE);

            // A pending draw takes precedence over showing a prize.
            if (data.IsDraw != 0) { // 可抽奖
                mvh.ivGif.setVisibility(View.VISIBLE);
                mvh.llGift.setVisibility(View.GONE);
            } else { // 显示奖品
                mvh.ivGif.setVisibility(View.GONE);
                mvh.llGift.setVisibility(View.VISIBLE);
                mvh.tvCount.setText("奖品：" + data.LuckDraw.DrawNum);
                // The currency icon shows only when DrawType equals "U币" exactly.
                if (data.LuckDraw.DrawType.equals("U币")) {
                    mvh.ivUb.setVisibility(View.VISIBLE);
                } else {
                    mvh.ivUb.setVisibility(View.GONE);
                }
            }
        }

        // The GIF is loaded on every bind, even when its area is hidden, and its source is cached
        // on disk.
        Glide.with(context)
            .load(Integer.valueOf(R.drawable.icon_luck_draw))
            .asGif()
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(mvh.ivGif);

        // The handler is only attached when a listener exists and reports the position passed to
        // this bind.
        if (itemClickListener != null) {
            mvh.ivGif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_money_history, parent, false);
        return new MyViewHolder(view);
    }

    public void setOnRvItemClickListener(OnRvItemNormalListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Replaces the reference without copying and redraws all rows.
     */
    public void updateList(List<MoneyHistoryBean.Data> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvMoney;
        TextView tvState;
        TextView tvDate;
        TextView tvUb;
        ImageView ivGif;

        RelativeLayout reLayout;
        View viewV;
        LinearLayout llGift;
        TextView tvCount;
        ImageView ivUb;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_imh_money);
            tvState = (TextView) itemView.findViewById(R.id.tv_imh_state);
            tvDate = (TextView) itemView.findViewById(R.id.tv_imh_date);
            tvUb = (TextView) itemView.findViewById(R.id.tv_imh_ub);
            ivGif = (ImageView) itemView.findViewById(R.id.iv_imh_gif);

            reLayout = (RelativeLayout) itemView.findViewById(R.id.re_imh_layout);
            viewV = itemView.findViewById(R.id.view_imh_v);
            llGift = (LinearLayout) itemView.findViewById(R.id.ll_imh_gift);
            tvCount = (TextView) itemView.findViewById(R.id.tv_imh_gift_count);
            ivUb = (ImageView) itemView.findViewById(R.id.iv_imh_ub);
        }
    }

}
