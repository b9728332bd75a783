/*
 * Shows a ranking of AwardRankBean.Data rows in a RecyclerView, followed by one load-more footer.
 * The first three positions carry a tag image, and later rows show their SortID instead. The
 * footer lives at lastIndex + 1, which every list change must keep equal to list.size(). Paging
 * works by the caller invoking startFooterAnim while a page loads, addFooterList with the results
 * and stopFooterAnim afterwards. Calling isGetAllDataOver(true) hides the footer once no pages
 * remain.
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

public class AwardRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<AwardRankBean.Data> list;

    /**
     * Index of the last data row, or -1 for an empty list, so the footer is always at list.size().
     */
    private int lastIndex;

    private static final int FOOTER_TYPE = 22;
    private OnRvItemNormalListener itemClickListener;

    public AwardRankAdapter(Context context, List<AwardRankBean.Data> list) {
        super();
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;
    }

    @Override
    public int getItemCount() {
        // 底部添加一个View
        return list.size() + 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvNumber, tvAmount;
        ImageView ivHead, ivTag;

        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_iar_name);
            tvNumber = (TextView) view.findViewById(R.id.tv_iar_number);
            tvAmount = (TextView) view.findViewById(R.id.tv_iar_amount);
            ivHead = (ImageView) view.findViewById(R.id.iv_iar_head);
            ivTag = (ImageView) view.findViewById(R.id.iv_iar_tag);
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
        // Only the footer position returns FOOTER_TYPE; every data row shares the default type
        // from super.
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
                    // Tapping anywhere on the footer forwards to the listener's onFooterClick,
                    // which is where the caller loads the next page.
                    itemClickListener.onFooterClick();
                }
            });

            // 底部进度
            if (isFooterAnim) {
                // While showing, each footer rebind starts a fresh rotation; the stop branch
                // clears it once and resets isFooterAnim so later rebinds leave the image as it
                // is.
                if (isShowAnim) {
                    RotateAnimation rAnim = Utils.createRotateAnim();
                    myFooterView.iv_pb_footer.startAnimation(rAnim);
                } else {
                    myFooterView.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }

            // INVISIBLE keeps the footer's space in the layout while hiding it once all data has
            // loaded.
            if (isAllDataOver) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

        } else {
            // 条目
            MyViewHolder myHolder = (MyViewHolder) holder;
            ImageView ivHead, ivTag;
            TextView tvNumber;

            ivHead = myHolder.ivHead;
            ivTag = myHolder.ivTag;
            tvNumber = myHolder.tvNumber;

            // The adapter position is the list index directly, since the footer is the only extra
            // row and it comes last.
            AwardRankBean.Data dataItem = list.get(position);

            // 名字
            String name = TextUtils.isEmpty(dataItem.TrueName) ? dataItem.UserID : dataItem.TrueName;
            // An empty or null TrueName falls back to UserID.
            myHolder.tvName.setText(name);

            // 金额 保留2位小数
            String moneyFormat = new DecimalFormat("0.00").format(Float.parseFloat(dataItem.Money));
            // Money must parse as a float; "8" is formatted as "8.00" and shown as ￥8.00.
            myHolder.tvAmount.setText("￥"+moneyFormat);

            // 图片请求设置
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(dataItem.UserImage, ivHead, options);

            // 根据顺序，进行布局设置
            switch (position) {
                // Positions 0, 1 and 2 each show their own tag image and leave tvNumber unchanged;
                // from position 3 on, the tag is hidden and the row's SortID is shown instead.
                case 0:
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.drawable.icon_ar_huangguan);
                    break;
                case 1:
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.drawable.icon_ar_yinguan);
                    break;
                case 2:
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.drawable.icon_ar_jiangzhang);
                    break;
                default:
                    ivTag.setVisibility(View.GONE);
                    tvNumber.setText(dataItem.SortID);
                    break;
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 底部 加载
        if (FOOTER_TYPE == viewType) {
            View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(footerView);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_award_rank, parent, false);
        return new MyViewHolder(view);
    }

    public void addFooterList(List<AwardRankBean.Data> dataList) {
        list.addAll(dataList);
        // With 20 rows (lastIndex 19) and 10 new ones, positions 20 to 29 are inserted and 20 to
        // 30 rebound, which includes the footer moved to 30; lastIndex then becomes 29.
        notifyItemRangeInserted(lastIndex + 1, dataList.size());
        notifyItemRangeChanged(lastIndex + 1, dataList.size() + 1);
        lastIndex = list.size() - 1;
    }

    public void updateList(List<AwardRankBean.Data> dataList) {
        // Keeps the caller's list object itself, so later pages are appended to it.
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

    /**
     * Sets both flags and rebinds only the footer so its rotation starts.
     */
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * Rebinds the footer with isShowAnim off so onBindViewHolder clears the rotation and resets
     * isFooterAnim.
     */
    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * Stores the flag without notifying; the footer reflects it on its next bind.
     */
    public void isGetAllDataOver(boolean isAllDataOver) {
        this.isAllDataOver = isAllDataOver;
    }

}
