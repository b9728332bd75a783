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
import com.talrilia.yougudashi.bean.TextInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Shows a list of article entries followed by one extra footer row that acts as a load-more
 * button. The footer always sits at lastIndex + 1, which must equal lists.size(), so every method
 * that changes the list also recomputes lastIndex. startFooterAnim and stopFooterAnim set flags
 * and rebind only the footer, which spins or stops its progress image. isGetAllDataOver hides the
 * footer once all data is loaded. mState picks a fallback picture for entries without an image
 * URL.
 */
public class RvReferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TextInfo.Data> lists;
    private OnRvItemNormalListener onItemClickListener;

    /**
     * Any value unlike the default type 0 from super keeps footer holders apart from entry
     * holders.
     */
    private static final int FOOTER_TYPE = 22;
    //最后条目的索引号
    private int lastIndex;
    /**
     * isFooterAnim marks a pending start or stop, and isShowAnim picks which. After a stop is
     * applied the flag is cleared, so later rebinds leave the image alone.
     */
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    //判断是否加载到所有数据
    private boolean isAllDataOver = false;
    /**
     * Values 0 to 3 select a placeholder picture; any other value leaves the image view as it was.
     */
    private int mState;

    public RvReferAdapter(Context context, List<TextInfo.Data> lists, int mState) {
        this.context = context;
        this.lists = lists;
        this.lastIndex = this.lists.size() - 1;
        this.mState = mState;
    }

    @Override
    public int getItemCount() {
        // One more than the data for the footer, so an empty list still shows one row.
        return lists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (FOOTER_TYPE == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_referen, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position == lastIndex + 1) {

            MyFooterView footerView = (MyFooterView) holder;
            View itemView = footerView.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer listener is set without a null check, so setOnRvItemClickListener
                    // must be called before the footer can be tapped.
                    onItemClickListener.onFooterClick();
                }
            });

            if (isFooterAnim) {
                if (isShowAnim) {
                    // A new rotation is created on each bind that should spin.
                    RotateAnimation animation = Utils.createRotateAnim();
                    footerView.iv_pb_footer.startAnimation(animation);
                } else {
                    footerView.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }

            if (isAllDataOver) {
                // INVISIBLE rather than GONE keeps the footer's space in the list.
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

        } else {

            MyViewHolder viewHolder = (MyViewHolder) holder;

            TextInfo.Data bean = lists.get(position);

            // Keeps the first ten characters, e.g. a "yyyy-MM-dd HH:mm:ss" string becomes its
            // "yyyy-MM-dd" part; a shorter string makes substring throw.
            String date = bean.RegTime.substring(0, 10);
            viewHolder.tv_Date.setText(date);
            viewHolder.tv_title.setText(bean.MTitle);

            ImageView ivPic = viewHolder.iv_pic;
            // A null or empty URL falls back to the placeholder chosen by mState; otherwise the
            // picture is loaded from the URL.
            if (TextUtils.isEmpty(bean.URL)) {
                switch (mState) {
                    case 0:
                        ivPic.setImageResource(R.drawable.pic_ref_zaocan);
                        break;
                    case 1:
                        ivPic.setImageResource(R.drawable.pic_ref_neican);
                        break;
                    case 2:
                        ivPic.setImageResource(R.drawable.pic_ref_yuce);
                        break;
                    case 3:
                        ivPic.setImageResource(R.drawable.pic_ref_fupan);
                        break;
                }

            } else {
                DisplayImageOptions options = ImageLoadCacheUtil.getPictureOptions();
                ImageLoadCacheUtil.displayPicture(bean.URL, ivPic, options);
            }


            // The captured position is what onItemClick receives.
            final int pos = holder.getLayoutPosition();
            final View view = viewHolder.itemView;
            if (onItemClickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(view, pos);
                    }
                });
            }


        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_pic;
        TextView tv_title, tv_Name, tv_Date;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_pic = itemView.findViewById(R.id.iv_ref_pic);
            tv_title = itemView.findViewById(R.id.tv_ref_title);
            tv_Name = itemView.findViewById(R.id._tv_ref_name);
            tv_Date = itemView.findViewById(R.id.tv_ref_date);

        }
    }

    class MyFooterView extends RecyclerView.ViewHolder {

        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);

            iv_pb_footer = itemView.findViewById(R.id.iv_pb_footer);
        }
    }

    public void setOnRvItemClickListener(OnRvItemNormalListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * lastIndex is recomputed before notifying, so the footer moves to the new end.
     */
    public void updateList(List<TextInfo.Data> lists) {
        this.lists = lists;
        this.lastIndex = this.lists.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list in place. Example: with 10 rows (lastIndex 9), adding 5 inserts
     * positions 10 to 14 and marks 10 to 15 as changed, footer included. lastIndex is updated last
     * because both notifications need the old value.
     */
    public void addFooterList(List<TextInfo.Data> list) {
        lists.addAll(list);
        this.notifyItemRangeInserted(lastIndex + 1, list.size());
        this.notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        this.lastIndex = lists.size() - 1;
    }

    /**
     * Only the footer is rebound, and it then starts spinning.
     */
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        this.notifyItemChanged(lastIndex + 1);
    }

    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        this.notifyItemChanged(lastIndex + 1);
    }

    /**
     * Only stores the flag with no notify, so it takes effect the next time the footer is bound,
     * e.g. after stopFooterAnim.
     */
    public void isGetAllDataOver(boolean isAllDataOver) {
        this.isAllDataOver = isAllDataOver;
    }

}
