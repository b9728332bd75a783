/*
 * Lists TaItemFormatBean entries as cards, each with a title, an expiry date, a status tag and an
 * icon, followed by one footer row for loading more. fmIndex is fixed at construction and chooses
 * which icon set (JinNang, SiFangKe or VipQuan) every card uses; each item's IsExpire picks the
 * variant within that set. Position lastIndex + 1 is the footer, and updateList and addFooterList
 * keep lastIndex at list.size() - 1. The footer's spinner and text follow flags set by
 * startFooterAnim, stopFooterAnim and isGetAllDataOver, and footer taps go to the listener passed
 * to setOnRvItemClickListener.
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
import com.talrilia.yougudashi.bean.TaItemFormatBean;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.Utils;

import java.util.List;

/**
 * 她的锦囊
 */
public class RvTaSilkBagAdapter extends RecyclerView.Adapter {

    /**
     * Footer view type; all data rows use the default type.
     */
    private static final int FOOTER_TYPE = 22;

    /**
     * 1、锦囊 , 2、私房课，3、vip专属
     */
    public static final int JinNang = 1;
    public static final int SiFangKe = 2;
    public static final int VipQuan = 3;

    private Context context;
    private List<TaItemFormatBean> list;
    private OnRvItemNormalListener onClickListener;
    private boolean isFooterAnim = false; //footer是否播放动画
    private boolean isShowAnim = false; //是否显示动画
    private boolean isAllDataOver = false; //是否请求完所有数据标记
    private int lastIndex = 0;
    /**
     * Chooses the icon set in onBindViewHolder; any value other than the three constants falls
     * back to the expired JinNang icon.
     */
    private int fmIndex;

    public RvTaSilkBagAdapter(Context context, List<TaItemFormatBean> list, int fmIndex) {
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;
        this.fmIndex = fmIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType) {
            View footerview = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterViewHolder(footerview);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_silkbag_ta, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == lastIndex + 1) { //最后一个位置显示Footer的view
            MyFooterViewHolder myFooterViewHolder = (MyFooterViewHolder) holder;
            myFooterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called directly, so setOnRvItemClickListener must come before the footer is
                    // tapped.
                    onClickListener.onFooterClick();
                }
            });

            // A stop request clears the rotation once and resets isFooterAnim, so later binds
            // leave the spinner alone.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation rotateAnimation = Utils.createRotateAnim();
                    myFooterViewHolder.iv_pb_footer.startAnimation(rotateAnimation);
                } else {
                    myFooterViewHolder.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }

            // Reset on every bind because a recycled footer may have been hidden earlier.
            myFooterViewHolder.itemView.setVisibility(View.VISIBLE);
            if (isAllDataOver) {
                // A finished list of 10 or fewer items makes the footer INVISIBLE, so it still
                // takes up space. Longer finished lists show the no-more-data text without the
                // spinner.
                if(list.size()<=10){
                    myFooterViewHolder.itemView.setVisibility(View.INVISIBLE);
                }else {
                    myFooterViewHolder.iv_pb_footer.setVisibility(View.GONE);
                    myFooterViewHolder.tv_footer.setText("没有更多数据了");
                }

            } else {
                myFooterViewHolder.iv_pb_footer.setVisibility(View.VISIBLE);
                myFooterViewHolder.tv_footer.setText("点击加载更多...");
            }

        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            TaItemFormatBean item = list.get(position);

            //锦囊标题截取
            String tipName = "";
            // Names longer than 15 characters keep their first 16 and get "..." appended; a
            // 20-character name, for example, shows 16 characters plus the ellipsis.
            if (item.TipName.length() > 15) {
                tipName = item.TipName.substring(0, 16) + "...";
            }else {
                tipName = item.TipName;
            }
            myHolder.tv_title.setText(tipName);

            String date = "";
            // An empty Deadline is appended as it is. Otherwise only its first 10 characters are
            // kept, so a non-empty Deadline needs at least 10 characters.
            if(TextUtils.isEmpty(item.Deadline)){
                date = "有效期至：" + item.Deadline;
            }else {
                date = "有效期至：" + item.Deadline.substring(0,10);
            }
            myHolder.tv_date.setText(date);

            // IsExpire 0 gets the blue text and outline; any other value gets the grey expired
            // style.
            if (item.IsExpire == 0) {
                myHolder.tv_tag.setText("已开通");
                myHolder.tv_tag.setTextColor(0xFF4177F3);
                myHolder.tv_tag.setBackgroundResource(R.drawable.bg_stroke_round_blue);
            } else {
                myHolder.tv_tag.setText("已过期");
                myHolder.tv_tag.setTextColor(0xFFADADAD);
                myHolder.tv_tag.setBackgroundResource(R.drawable.bg_stroke_round_dim);
            }

            // Each case uses the _p icon when IsExpire is 0 and the _n icon otherwise.
            switch (fmIndex) {
                case JinNang:
                    if (item.IsExpire == 0) {
                        myHolder.iv_img.setImageResource(R.drawable.icon_ta_jinnang_p);
                    } else {
                        myHolder.iv_img.setImageResource(R.drawable.icon_ta_jinnang_n);
                    }
                    break;
                case SiFangKe:
                    if (item.IsExpire == 0) {
                        myHolder.iv_img.setImageResource(R.drawable.icon_ta_sifangke_p);
                    } else {
                        myHolder.iv_img.setImageResource(R.drawable.icon_ta_sifangke_n);
                    }
                    break;
                case VipQuan:
                    if (item.IsExpire == 0) {
                        myHolder.iv_img.setImageResource(R.drawable.icon_ta_vipquan_p);
                    } else {
                        myHolder.iv_img.setImageResource(R.drawable.icon_ta_vipquan_n);
                    }
                    break;
                default:
                    myHolder.iv_img.setImageResource(R.drawable.icon_ta_jinnang_n);
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) { //最后一个位置显示为Footer的view
            return FOOTER_TYPE;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer row.
        return list.size() + 1;
    }

    /**
     * Swaps in the new list and recomputes lastIndex before the full refresh.
     */
    public void updateList(List<TaItemFormatBean> mList) {
        list = mList;
        lastIndex = list.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, inserts at the old footer position, rebinds the new rows plus the footer,
     * then moves lastIndex. Example: 12 items plus 3 gives an insert at 12, a change over 12..15,
     * and lastIndex 14.
     */
    public void addFooterList(List<TaItemFormatBean> mList) {
        list.addAll(mList);
        notifyItemRangeInserted(lastIndex + 1, mList.size());
        notifyItemRangeChanged(lastIndex + 1, mList.size() + 1);
        lastIndex = list.size() - 1;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_tag;
        TextView tv_date;
        ImageView iv_img;

        public MyViewHolder(final View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_tas_title);
            tv_tag = (TextView) itemView.findViewById(R.id.tv_tas_tag);
            tv_date = (TextView) itemView.findViewById(R.id.tv_tas_date);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_tas_img);
        }
    }

    class MyFooterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;
        TextView tv_footer;

        public MyFooterViewHolder(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
            tv_footer = (TextView) itemView.findViewById(R.id.tv_item_footer);
        }

    }

    /**
     * Rebinding the footer makes onBindViewHolder start the rotation.
     */
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * Keeps isFooterAnim true so that the next footer bind clears the rotation.
     */
    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * Stored only; it shows on the footer's next bind.
     */
    public void isGetAllDataOver(boolean flag) {
        isAllDataOver = flag;
    }

    public void setOnRvItemClickListener(OnRvItemNormalListener listener) {
        onClickListener = listener;
    }
}
