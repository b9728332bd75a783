/*
 * Lists LiveLessonBean.Data lessons, each with a teacher name, title, intro, watch count, head
 * image and background image, followed by one footer row. The footer is at lastIndex + 1, and the
 * constructor, addFooterList and updateList each recompute lastIndex from the list size.
 * startFooterAnim and stopFooterAnim set flags and rebind only the footer, and onBindViewHolder
 * then starts or clears its rotate animation. Once isGetAllDataOver(true) is set, the footer is
 * removed from layout on its next bind. Row clicks, head-image clicks and footer clicks go to an
 * OnRvItemThreeListener.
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
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RvNiceLessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer view type; data rows use the default 0.
     */
    private static final int FOOTER_TYPE = 22;
    /**
     * Asks the next footer bind to start or clear the spinner; cleared after the spinner stops.
     */
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    /**
     * Read only when the footer binds; setting it triggers no rebind.
     */
    private boolean isAllDataOver = false;
    private Context context;
    private List<LiveLessonBean.Data> list;
    private OnRvItemThreeListener itemClickListener;
    /**
     * Last data index; -1 for an empty list, which puts the footer at 0.
     */
    private int lastIndex;
    private String userId;

    public RvNiceLessonAdapter(Context context, List<LiveLessonBean.Data> list) {
        this.context = context;
        // Kept by reference, so addFooterList appends to the caller's list, which must not be
        // null.
        this.list = list;
        lastIndex = this.list.size() - 1;
        userId = SPUtil.getString(context, "user_name");
    }

    /**
     * 往集合的最后增加数据
     */
    public void addFooterList(List<LiveLessonBean.Data> dataList) {
        list.addAll(dataList);
        // For example, 8 lessons put the footer at 8; adding 4 inserts at 8 to 11, and the change
        // range of 5 also rebinds the footer now at 12.
        this.notifyItemRangeInserted(lastIndex + 1, dataList.size());
        this.notifyItemRangeChanged(lastIndex + 1, dataList.size() + 1);
        // Updated after the notifications, since they start at the old footer slot.
        lastIndex = list.size() - 1;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    /**
     * 告诉适配器是否得到全部的数据
     */
    public void isGetAllDataOver(boolean isAllOver) {
        this.isAllDataOver = isAllOver;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer branch, matching getItemViewType, so the cast to MyFooterView holds.
        if (position == lastIndex + 1) {
            MyFooterView myFooterView = (MyFooterView) holder;
            final View itemView = myFooterView.itemView;
            itemView.setOnClickListener(view -> itemClickListener.onFooterClick());
            if (isFooterAnim) {
                // While this stays true, each footer rebind starts a new rotate animation.
                if (isShowAnim) {
                    //显示转圈动画
                    RotateAnimation rotateAnim = Utils.createRotateAnim();
                    myFooterView.iv_pb_footer.startAnimation(rotateAnim);
                } else {
                    //停止转圈动画
                    myFooterView.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            if (isAllDataOver) {
                // GONE, unlike INVISIBLE, frees the footer's space once everything has been
                // loaded.
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Lesson rows occupy positions 0 to lastIndex, so the position indexes the list.
            LiveLessonBean.Data data = list.get(position);
            // Falls back to TeaID when TrueName is null or empty.
            String name = TextUtils.isEmpty(data.TrueName) ? data.TeaID : data.TrueName;
            myViewHolder.tv_sl_name.setText(name);
            myViewHolder.tv_sl_title.setText(data.Title);
            myViewHolder.tv_sl_content.setText(data.LessonIntro);
            // The watch count is joined to a fixed suffix by string concatenation.
            myViewHolder.tv_sl_see.setText(data.WatchCount + "人看过");
            //设置头像
            ImageView iv_sl_head = myViewHolder.iv_sl_head;
            ImageView iv_sl_bg = myViewHolder.iv_sl_bg;
            // The head image gets portrait options, and the background gets the general picture
            // options.
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(data.UserImage, iv_sl_head, options);
            DisplayImageOptions options2 = ImageLoadCacheUtil.getPictureOptions();
            ImageLoadCacheUtil.displayPicture(data.ImageUrl, iv_sl_bg, options2);

            // Captured when bound; both click handlers below report this position.
            int pos = myViewHolder.getLayoutPosition();
            View itemView = myViewHolder.itemView;
            if (itemClickListener != null) {
                // Row and head-image clicks are wired only when a listener is set; a head-image
                // click goes to onInnerViewClick instead of onItemClick.
                itemView.setOnClickListener(view -> itemClickListener.onItemClick(itemView, pos));
                iv_sl_head.setOnClickListener(view -> itemClickListener.onInnerViewClick(pos));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType) {
            View itemFooter = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(itemFooter);
        } else {
            // attachToRoot is false, so RecyclerView attaches the inflated row.
            View item = LayoutInflater.from(context).inflate(R.layout.item_siliang_list, parent, false);
            return new MyViewHolder(item);
        }
    }

    public void setOnRvItemClickListener(OnRvItemThreeListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 开启动画
     */
    public void startFooterAnim() {
        //底部显示
        isFooterAnim = true;
        //显示转动动画
        isShowAnim = true;
        // Rebinds only the footer to start its spinner.
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * 停止动画
     */
    public void stopFooterAnim() {
        //底部显示
        isFooterAnim = true;
        //不显示转动动画
        isShowAnim = false;
        // Keeps isFooterAnim true so the next footer bind clears the animation.
        notifyItemChanged(lastIndex + 1);
    }

    public void updateList(List<LiveLessonBean.Data> list) {
        // Swaps the list by reference and recomputes the footer slot before the full refresh.
        this.list = list;
        lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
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


    /**
     * Caches the text and image views of one lesson row, looked up once when the row is inflated.
     */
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
            tv_sl_see = (TextView) itemView.findViewById(R.id.tv_sl_see);
            iv_sl_head = (ImageView) itemView.findViewById(R.id.iv_sl_head);
            iv_sl_bg = (ImageView) itemView.findViewById(R.id.iv_sl_bg);
        }
    }
}
