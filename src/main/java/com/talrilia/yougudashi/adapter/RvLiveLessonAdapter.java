/*
 * Binds live-lesson entries into RecyclerView rows showing a title, a teacher name, two images, a
 * price tag and an action icon. The constructor reads the logged-in user's id once, and each bind
 * compares it with the lesson's TeaID. addFooterList appends a page of entries and updateList
 * swaps in a whole new list. Both keep lastIndex equal to the list size minus one, and the
 * footer-animation methods use lastIndex + 1 as the position after the last entry. Row clicks go
 * to an OnRvItemFourListener, which is only attached to rows bound after it is set.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.impl.OnRvItemFourListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RvLiveLessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LiveLessonBean.Data> list;
    /**
     * Index of the last entry, or -1 for an empty list; the footer methods refresh position
     * lastIndex + 1.
     */
    private int lastIndex;
    private OnRvItemFourListener itemClickListener;
    private static final int FOOTER_TYPE = 22;
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;
    /**
     * Read once at construction from the "user_name" preference; a later login change is not
     * picked up until a new adapter is built.
     */
    private String userId;

    public RvLiveLessonAdapter(Context context, List<LiveLessonBean.Data> list) {
        this.context = context;
        this.list = list;
        // The list must be non-null here; the adapter keeps this reference, so addFooterList
        // appends into the caller's list.
        this.lastIndex = list.size() - 1;
        userId = SPUtil.getString(context, "user_name");
    }

    /**
     * 数据填充到底部
     */
    public void addFooterList(List<LiveLessonBean.Data> list) {
        this.list.addAll(list);
        // Both notifications use the old lastIndex, so it is updated only afterwards. For example,
        // 10 existing entries (lastIndex 9) plus 5 new ones give an insert at 10 with count 5 and
        // a change covering 10 to 15, which is six positions.
        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        this.lastIndex = this.list.size() - 1;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 数据全部返回成功，不显示底部View
     */
    public void isGetAllDataOver(boolean isGetAllDataOver) {
        this.isAllDataOver = isGetAllDataOver;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only positions other than lastIndex + 1 are filled with lesson data.
        if (position != lastIndex + 1) {

            final MyViewHolder mvh = (MyViewHolder) holder;
            LiveLessonBean.Data data = list.get(position);
            String title = data.Title;
            // Falls back to the teacher id when no real name is present.
            String userName = TextUtils.isEmpty(data.TrueName) ? data.TeaID : data.TrueName;
            // Titles over 15 characters are cut to 13 characters plus "...", so a 20-character
            // title shows as 16 characters.
            if (title.length() > 15) {
                title = title.substring(0, 13) + "...";
            }
            mvh.tvTitle.setText(title);
            mvh.tvName.setText(userName);

            ImageView ivHead = mvh.ivHead;
            ImageView ivImg = mvh.ivImg;
            ImageView ivGo = mvh.ivGo;
            ImageView ivReserve = mvh.ivReserve;
            ImageView ivTag = mvh.ivTag;

            // 显示图片
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(data.UserImage, ivHead, options);
            DisplayImageOptions imgOptions = ImageLoadCacheUtil.getPictureRoundOptions(5);
            ImageLoadCacheUtil.displayPicture(data.ImageUrl, ivImg, imgOptions);

            // 设置标签
            if (data.PayState == 0) { // 免费
                ivTag.setImageResource(R.drawable.icon_label_free);
            } else if (data.PayState == 1) { // 热卖
                ivTag.setImageResource(R.drawable.icon_label_remai);
            } else if (data.PayState == 2) { // 火爆
                ivTag.setImageResource(R.drawable.icon_label_huobao);
            } else if (data.PayState == 3) { // 超值
                ivTag.setImageResource(R.drawable.icon_label_chaozhi);
            } else { // 立减
                ivTag.setImageResource(R.drawable.icon_label_lijian);
            }

            // 设置图标（去看 || 已拥有/待开通）
            if (data.TeaID.equals(userId) || data.IsPay == 0) {
                ivGo.setImageResource(R.drawable.icon_lesson_see);
            } else {
                ivGo.setImageResource(data.PurID > 0 ? R.drawable.icon_lesson_have : R.drawable.icon_lesson_open);
            }

            // The position is captured at bind time, so every click on this row reports the index
            // it had when last bound.
            final int pos = mvh.getLayoutPosition();
            View parent = mvh.itemView;
            TextView tvIntro = mvh.tvIntro;

            // Handlers are only set when a listener exists. Rows bound before
            // setOnRvItemClickListener keep no click handlers until they are bound again.
            if (itemClickListener != null) {
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(pos);
                    }
                });

                tvIntro.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onInnerOneClick(pos);
                    }
                });

                ivReserve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onInnerTwoClick(pos);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type is inflated from the same lesson layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_lesson, parent, false);
        return new MyViewHolder(view);
    }

    public void setOnRvItemClickListener(OnRvItemFourListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 开始底部View动画
     */
    public void startFooterAnim() {
        // Sets both flags and asks RecyclerView to rebind the position just after the last entry.
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1); // 刷新正在加载中的View
    }

    /**
     * 停止底部View动画
     */
    public void stopFooterAnim() {
        // isFooterAnim stays true and only isShowAnim flips, so the next bind sees a stop request.
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1); // 刷新正在加载中的View
    }

    /**
     * 刷新数据
     */
    public void updateList(List<LiveLessonBean.Data> list) {
        // Replaces the reference instead of copying, so later addFooterList calls append to this
        // new list.
        this.list = list;
        this.lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * Caches the lesson row's views once per inflated row so binding avoids repeated lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvName;
        TextView tvIntro;
        ImageView ivHead;
        ImageView ivImg;
        ImageView ivReserve;
        ImageView ivGo;
        ImageView ivTag;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_ilc_title);
            tvName = (TextView) itemView.findViewById(R.id.tv_ilc_name);
            tvIntro = (TextView) itemView.findViewById(R.id.tv_ilc_intro);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_ilc_head);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_ilc_img);
            ivReserve = (ImageView) itemView.findViewById(R.id.iv_ilc_reserve);
            ivGo = (ImageView) itemView.findViewById(R.id.iv_ilc_go);
            ivTag = (ImageView) itemView.findViewById(R.id.iv_ilc_tag);
        }
    }

    /**
     * Holds the footer's progress image.
     */
    class MyFooterView extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }

}
