/*
 * Lists TeleInfo.TeleDetail entries in a RecyclerView with three row kinds: a large top row for
 * the first entry, normal rows with picture, date and title, and a load-more footer after the last
 * entry. getItemViewType and onBindViewHolder classify each position with the same checks, footer
 * first and then position 0. lastIndex must stay in step with the list for the footer to be found
 * at lastIndex + 1. Titles of entries whose RID appears in the stored read string turn gray, and
 * refreshSingleItem reloads that string for one row. Clicks on the top row, the normal rows and
 * the footer all go to one OnRvItemNormalListener.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.TeleInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyRecyclerGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int FOOTER_TYPE = 22;
    private final static int TOP_TYPE = 21;
    private Context context;
    private List<TeleInfo.TeleDetail> list;
    /**
     * Position of the last entry; the footer occupies lastIndex + 1.
     */
    private int lastIndex;
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;
    /**
     * '#'-joined RIDs of entries already read, loaded through SPUtil and tested in
     * onBindViewHolder.
     */
    private String isRead; // read
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private OnRvItemNormalListener mOnItemClickListener;

    public MyRecyclerGridAdapter(Context context, List<TeleInfo.TeleDetail> list) {
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;
        isRead = SPUtil.getString(context, "key_read_teach");
        options = ImageLoadCacheUtil.getPictureOptions();
    }

    //加载更多
    public void addFooterList(List<TeleInfo.TeleDetail> list) {
        // The caller's list object grows as well, because addAll writes into the stored reference.
        // The notifications use the old lastIndex: with 8 entries and 4 new ones, rows 8 to 11 are
        // inserted and rows 8 to 12 are rebound, the last of these being the footer. After that,
        // lastIndex becomes 11.
        this.list.addAll(list);
        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        lastIndex = this.list.size() - 1;
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test runs before the position-0 test. With an empty list, lastIndex is -1, so
        // position 0 is the footer and no top row is made. With one entry, position 0 is the top
        // row and position 1 is the footer.
        if (position == lastIndex + 1) {
            //footer类型
            return FOOTER_TYPE;
        } else if (position == 0) {
            return TOP_TYPE;
        } else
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
                    mOnItemClickListener.onFooterClick();
                }
            });

            // When stopping, the spinner is cleared once and isFooterAnim is reset, so later
            // footer rebinds do not touch the animation again.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation anim = Utils.createRotateAnim();
                    myFooterViewHolder.iv_pb_footer.startAnimation(anim);
                } else {
                    myFooterViewHolder.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            // Visibility is set in both directions because a recycled footer holder may come back
            // hidden.
            if (isAllDataOver)
                footItem.setVisibility(View.INVISIBLE);
            else
                footItem.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            MyTopItemViewHolder topItemHolder = (MyTopItemViewHolder) holder;

            // The top row always shows list element 0, so that entry never appears as a normal
            // row.
            final TeleInfo.TeleDetail topDetail = list.get(0);
            // Takes the first 11 characters of RegTime, splits them on '-' and shows parts 1 and
            // 2. For a year-month-day value followed by a space, this gives month-day, with the
            // eleventh character left on the day part. substring throws if RegTime has fewer than
            // 11 characters.
            String[] stamp = topDetail.RegTime.substring(0, 11).split("-");
            topItemHolder.tv_itt_date.setText(stamp[1] + "-" + stamp[2]);
            topItemHolder.tv_itt_title.setText(topDetail.MTitle);
            setItemPicture(topDetail.URL, topItemHolder.iv_itt_pic);

            topItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Always reports position 0, regardless of where the holder is laid out.
                    mOnItemClickListener.onItemClick(view, 0);
                }
            });
        } else {
            MyViewHolder itemHolder = (MyViewHolder) holder;

            final TeleInfo.TeleDetail data = list.get(position);
            String[] stamp = data.RegTime.substring(0, 11).split("-");
            itemHolder.tv_it_date.setText(stamp[1] + "-" + stamp[2]);
            itemHolder.tv_it_title.setText(data.MTitle);

            // Entries without a URL get a local placeholder picture and no load request.
            if (!TextUtils.isEmpty(data.URL))
                imageLoader.displayImage(data.URL, itemHolder.iv_it_pic, options);
            else
                itemHolder.iv_it_pic.setImageResource(R.drawable.pic_teleitem);

            //已读变灰
            String rid = data.RID;
            // A row counts as read when its RID is one of the '#'-joined ids in the stored string.
            if ((isRead + "#").contains("#" + rid + "#")) {
                // gray
                itemHolder.tv_it_title.setTextColor(ContextCompat.getColor(context, R.color.black_mid));
            } else {
                // Reached when the RID is absent. For example, stored '#12#34' becomes '#12#34#',
                // so RID 34 matches '#34#' and RID 3 does not. The color saved at holder creation
                // is restored here, because a recycled view may still carry the gray of a read
                // entry.
                itemHolder.tv_it_title.setTextColor(itemHolder.titleColors);
            }
            final View view = itemHolder.itemView;
            // The position is captured when the row is bound, and the listener is attached only if
            // one was registered before binding.
            final int posit = itemHolder.getLayoutPosition();
            if (mOnItemClickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(view, posit);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType) {
            View footItem = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterViewHolder(footItem);

        } else if (TOP_TYPE == viewType) {
            RecyclerView.ViewHolder viewHolder;
            View topItem = LayoutInflater.from(context).inflate(R.layout.item_teach_top, parent, false);
            viewHolder = new MyTopItemViewHolder(topItem);
            return viewHolder;

        } else {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_teleitemgv, parent, false);
            return new MyViewHolder(convertView);
        }
    }

    /**
     * Reloads the read string, then rebinds row pos so its title color reflects an entry that was
     * just read.
     */
    public void refreshSingleItem(int pos) {
        isRead = SPUtil.getString(context, "key_read_teach", "");
        notifyItemChanged(pos);
    }

    /**
     * Goes through ImageLoadCacheUtil with freshly fetched picture options, not through the
     * adapter's imageLoader and options fields.
     */
    public void setItemPicture(String imgUrl, ImageView imageView) {
        ImageLoadCacheUtil.displayPicture(imgUrl, imageView, ImageLoadCacheUtil.getPictureOptions());
    }

    public void setOnRvItemClickListener(OnRvItemNormalListener listener) {
        this.mOnItemClickListener = listener;
    }

    //footer在开始加载的时候，转圈
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    public void stopFooterAnim() {
        // isFooterAnim stays true so the next footer bind runs the clearing branch, which then
        // resets it.
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    public void updateList(List<TeleInfo.TeleDetail> list) {
        // Replaces the list reference without copying, recomputes the footer position and rebinds
        // all rows.
        this.list = list;
        lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }

    // footer ViewHolder
    class MyFooterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterViewHolder(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }

    // top item ViewHolder
    class MyTopItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_itt_pic;
        TextView tv_itt_date;
        TextView tv_itt_title;
        TextView tv_itt_list;

        public MyTopItemViewHolder(View itemView) {
            super(itemView);
            tv_itt_date = (TextView) itemView.findViewById(R.id.tv_itt_date);
            tv_itt_title = (TextView) itemView.findViewById(R.id.tv_itt_title);
            tv_itt_list = (TextView) itemView.findViewById(R.id.tv_itt_list);
            iv_itt_pic = (ImageView) itemView.findViewById(R.id.iv_itt_pic);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_it_date;
        TextView tv_it_title;
        ImageView iv_it_pic;
        /**
         * The title's original colors from the layout, kept so onBindViewHolder can undo the gray
         * on rows for unread entries.
         */
        ColorStateList titleColors;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_it_date = (TextView) itemView.findViewById(R.id.tv_it_date);
            tv_it_title = (TextView) itemView.findViewById(R.id.tv_it_title);
            iv_it_pic = (ImageView) itemView.findViewById(R.id.iv_it_pic);
            titleColors = tv_it_title.getTextColors();
        }
    }
}
