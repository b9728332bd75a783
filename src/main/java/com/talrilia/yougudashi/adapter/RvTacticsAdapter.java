/*
 * Lists TeleInfo.TeleDetail entries as rows with a date, a title and a picture, followed by one
 * footer row that holds only a spinner. Position lastIndex + 1 is the footer, and updateList and
 * addFooterList keep lastIndex at list.size() - 1 so that this position and getItemCount agree.
 * Row taps go to an OnRvItemClickListener together with the row's position, and footer taps go to
 * an OnRvFooterClickListener. The footer rotates between startFooterAnim and stopFooterAnim, and
 * isGetAllDataOver makes it invisible on its next bind.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.TeleInfo;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RvTacticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int fmIndex;
    /**
     * Each row's RID is searched for within this string with contains to decide the title colour.
     */
    private String isRead = "";
    private static final int FOOTER_TYPE = 22;

    private Context context;
    private List<TeleInfo.TeleDetail> list;
    private boolean isFooterAnim = false; //footer是否播放动画
    private boolean isShowAnim = false; //是否显示动画
    private boolean isAllDataOver = false; //是否请求完所有数据标记
    private int lastIndex = 0;

    private OnRvItemClickListener mOnItemClickListener;
    private OnRvFooterClickListener mOnFooterClickListener;
    /**
     * Shared Universal Image Loader instance that loads each row's picture from its URL.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public RvTacticsAdapter(Context context, List<TeleInfo.TeleDetail> list) {
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType) {
            View footerview = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterViewHolder(footerview);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_teleitemgv, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == lastIndex + 1) { //最后一个位置显示为Footer的view
            MyFooterViewHolder myFooterViewHolder = (MyFooterViewHolder) holder;
            myFooterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called directly, so setOnRvFooterClickListener must come before the footer
                    // is tapped.
                    mOnFooterClickListener.onFooterClick();
                }
            });

            // A stop request clears the rotation once and resets isFooterAnim.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation rotateAnimation = Utils.createRotateAnim();
                    myFooterViewHolder.iv_pb_footer.startAnimation(rotateAnimation);
                } else {
                    myFooterViewHolder.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }

            // Once all data is loaded, the footer keeps its space but is not drawn.
            if (isAllDataOver) {
                myFooterViewHolder.itemView.setVisibility(View.INVISIBLE);
            }

        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            TeleInfo.TeleDetail teleDetail = list.get(position);
            // Keeps the first 11 characters of RegTime, so RegTime must be at least that long.
            String date = teleDetail.RegTime.substring(0, 11);
            myHolder.tv_date.setText(date);
            myHolder.tv_title.setText(teleDetail.MTitle);
            imageLoader.displayImage(teleDetail.URL, myHolder.iv_pic);

            String RID = teleDetail.RID;
            // Rows whose RID occurs in isRead get the grey title colour.
            if(isRead.contains(RID)) {
                myHolder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.black_gray));
            }

            final View itemView = myHolder.itemView;
            // Read once here and captured, so a click reports the position from this row's last
            // bind.
            final int posit = myHolder.getLayoutPosition();
            // The click handler is attached only if a listener was set before this bind.
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(itemView, posit);
                    }
                });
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
        // One extra row for the footer.
        return list.size() + 1;
    }

    public void updateList(List<TeleInfo.TeleDetail> mList) {
        list = mList;
        lastIndex = list.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, inserts at the old footer position, rebinds the new rows and the footer,
     * then updates lastIndex; both notifications rely on it still holding the old value.
     */
    public void addFooterList(List<TeleInfo.TeleDetail> mList) {
        list.addAll(mList);
        notifyItemRangeInserted(lastIndex + 1, mList.size());
        notifyItemRangeChanged(lastIndex + 1, mList.size() + 1);
        lastIndex = list.size() - 1;
    }

    /**
     * 刷新单个item的UI
     */
    public void refreshSingleItem(int posit) {
        // Rebinds one row, which reapplies its texts, picture, title colour and click position.
        notifyItemChanged(posit);
    }

    public interface OnRvItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRvFooterClickListener {
        void onFooterClick();
    }

    public void setOnRvFooterClickListener(OnRvFooterClickListener listener) {
        this.mOnFooterClickListener = listener;
    }

    public void setOnRvItemClickListener(OnRvItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date;
        TextView tv_title;
        ImageView iv_pic;

        public MyViewHolder(final View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_it_date);
            tv_title = (TextView) itemView.findViewById(R.id.tv_it_title);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_it_pic);
        }
    }

    class MyFooterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterViewHolder(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }

    }

    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * Keeps isFooterAnim true so that the next footer bind stops the rotation.
     */
    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * Stored only; it takes effect the next time the footer is bound.
     */
    public void isGetAllDataOver(boolean flag) {
        isAllDataOver = flag;
    }
}
