/*
 * Shows a list of ZhuTieInfo posts in a RecyclerView, with one extra footer row after the last
 * post that acts as a load-more control. Data rows show title, date and content. The footer holds
 * a spinner image whose rotation is driven by startFooterAnim and stopFooterAnim. getItemViewType,
 * onBindViewHolder and the footer notifications all locate the footer at lastIndex + 1, so
 * lastIndex must be kept in step with the list. Paging goes through addFooterList, while
 * updateList swaps in a whole new list.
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
import com.talrilia.yougudashi.bean.ZhuTieInfo;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;

import java.util.List;

public class MyPersonInfoAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FOOTER_TYPE = 22;
    private static final int ITEM_ONE = 0;
    private static final int ITEM_Two = 1;
    private int clickPosition = -2;
    /**
     * Index of the last data row; the footer sits at lastIndex + 1, which for an empty list is
     * position 0.
     */
    private int lastIndex;
    private int opened = -1;
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;
    private Context context;
    private List<ZhuTieInfo> list;
    private int role;

    private String isRead;//已读记录
    private OnRvFooterClickListener mOnFooterClickListener;
    private OnInnerItemClickListener mOnInnerClickListener;
    private OnRvItemClickListener mOnItemClickListener;
    private String userName;

    public MyPersonInfoAdatper(Context context, List<ZhuTieInfo> list) {
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;
        isRead = SPUtil.getString(context, "key_read_stock", "");
    }

    //加载更多
    public void addFooterList(List<ZhuTieInfo> list) {
        // addAll writes into the list object given to the constructor or updateList, so the
        // caller's list grows too. The notify calls use the old lastIndex: with 10 posts and 5 new
        // ones, rows 10 to 14 are inserted and rows 10 to 15 are rebound, the extra one being the
        // footer that moved from 10 to 15. Only then does lastIndex become 14.
        this.list.addAll(list);
        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        lastIndex = this.list.size() - 1;
    }

    @Override
    public int getItemCount() {
        // One more than the data size, to make room for the footer.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Data rows fall through to the default type 0, so onCreateViewHolder inflates the post
        // layout for every type other than FOOTER_TYPE.
        if (position == lastIndex + 1)
            return FOOTER_TYPE;//footer类型
        else
            return super.getItemViewType(position);
    }

    /**
     * 是否已加载全部数据
     */
    public void isGetAllDataOver(boolean b) {
        isAllDataOver = b;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position == lastIndex + 1) {
            MyFooterViewHolder myFooterViewHolder = (MyFooterViewHolder) holder;
            View footItem = myFooterViewHolder.itemView;
            myFooterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnFooterClickListener.onFooterClick();
                }
            });

            // isFooterAnim marks a pending animation change. When stopping, the spinner is cleared
            // once and the flag is reset, so later rebinds of the footer leave the spinner alone
            // until startFooterAnim or stopFooterAnim is called again.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation anim = Utils.createRotateAnim();
                    myFooterViewHolder.iv_pb_footer.startAnimation(anim);
                } else {
                    myFooterViewHolder.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }

            }
            //是全部数据
            if (isAllDataOver)
                footItem.setVisibility(View.INVISIBLE);

        } else {
            MyZhuTieViewHolder dasiViewHolder = (MyZhuTieViewHolder) holder;

            ZhuTieInfo data = list.get(position);

            dasiViewHolder.tv_Content.setText(data.content);
            dasiViewHolder.tv_Date.setText(data.date);
            dasiViewHolder.tv_Title.setText(data.title);
            dasiViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than at bind time, and
                    // NO_POSITION, given for a row that is being removed or is not yet laid out,
                    // is ignored.
                    int pos = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION)
                        mOnItemClickListener.onItemClick(view, pos);
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        if (FOOTER_TYPE == viewType) {
            View footItem = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterViewHolder(footItem);
        } else {

            View convertView = LayoutInflater.from(context).inflate(R.layout.item_zhutie, parent, false);
            return new MyZhuTieViewHolder(convertView);
        }
    }
    class MyFooterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;


        public MyFooterViewHolder(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);


        }
    }

    /**
     * Re-reads the stored read-record string, then rebinds only the row at pos.
     */
    public void refreshSingleItem(int pos) {
        isRead = SPUtil.getString(context, "key_read_stock", "");
        notifyItemChanged(pos);
    }

    public void setOnInnerclickListener(OnInnerItemClickListener listener) {
        this.mOnInnerClickListener = listener;
    }

    public void setOnRvFooterClickListener(OnRvFooterClickListener listener) {
        this.mOnFooterClickListener = listener;
    }

    public void setOnRvItemClickListener(OnRvItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //footer在开始加载的时候，转圈
    public void startFooterAnim() {
        // Sets both flags and rebinds the footer; that bind then starts a fresh rotation on the
        // spinner image.
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    public void stopFooterAnim() {
        // isFooterAnim stays true so the next footer bind clears the animation; that bind then
        // resets isFooterAnim itself.
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    public void updateList(List<ZhuTieInfo> list) {
        // Keeps the given list reference rather than a copy, recomputes the footer position and
        // rebinds every row.
        this.list = list;
        lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }

    public interface OnInnerItemClickListener {
        void onItemInnerClick();
    }

    public interface OnRvFooterClickListener {
        void onFooterClick();
    }

    public interface OnRvItemClickListener {
        void onItemClick(View view, int position);
    }

    class MyZhuTieViewHolder extends RecyclerView.ViewHolder {
        ImageView Iv_Name;
        TextView tv_Content;
        TextView tv_Date;
        TextView tv_Title;

        public MyZhuTieViewHolder(View itemView) {
            super(itemView);
            tv_Content = (TextView) itemView.findViewById(R.id.content_item_tie);
            tv_Title = (TextView) itemView.findViewById(R.id.title_item_tie);
            tv_Date = (TextView) itemView.findViewById(R.id.date_item_tie);
        }
    }


    class MyJiaoyiViewHolder extends RecyclerView.ViewHolder {
        TextView tv_stock;
        TextView tv_date;

        public MyJiaoyiViewHolder(View itemView) {
            super(itemView);
            tv_date= (TextView) itemView.findViewById(R.id.item_date_j);
            tv_stock= (TextView) itemView.findViewById(R.id.item_stockName);

        }
    }
}
