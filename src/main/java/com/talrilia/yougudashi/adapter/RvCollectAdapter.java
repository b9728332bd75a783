/*
 * Shows collected entries in a RecyclerView with one trailing footer row for loading more. Every
 * data row is drawn with one of two layouts, chosen by the mWhere value passed to the constructor:
 * 0 for referenced articles and 1 for posts. The footer sits at lastIndex + 1, so addFooterList,
 * removeAnyItem and updateList each reset lastIndex to the list size minus one. The footer's
 * spinning image is driven by startFooterAnim and stopFooterAnim, and footer clicks go to an
 * OnRvItemNormalListener set through setOnItemClickListener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.CollectInfo;
import com.talrilia.yougudashi.constant.ConstantVal;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

public class RvCollectAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CollectInfo.Data> list;
    private List<String> faceStr;
    private List<String> gifList;
    private OnRvItemNormalListener onRvItemListener;
    /**
     * Fixed for the adapter's lifetime. onCreateViewHolder and onBindViewHolder both branch on it,
     * so the holder they create and the one they cast agree.
     */
    private int mWhere;
    private static final int FOOTER_TYPE = 22;
    private boolean isFooterAnim = false;    //是否是加载底部
    private boolean isShowAnim = false;    //是否显示动画
    private boolean isAllDataOver = false;    //所有数据是否加载完成
    /**
     * Index of the last data entry; the footer is at lastIndex + 1.
     */
    private int lastIndex;    //最后一个item位置

    public RvCollectAdapter(Context context, List<CollectInfo.Data> list, int mWhere) {
        this.context = context;
        this.list = list;
        this.lastIndex = this.list.size() - 1;
        this.mWhere = mWhere;
        // Both lists are fixed-size views backed by the ConstantVal arrays.
        gifList = Arrays.asList(ConstantVal.gif);
        faceStr = Arrays.asList(ConstantVal.emojiName);
    }

    public void addFooterList(List<CollectInfo.Data> moreData) {
        list.addAll(moreData);
        // For example, with 10 entries and 3 more, it inserts at 10 with count 3, refreshes 10 to
        // 13 including the footer now at 13, and then lastIndex becomes 12.
        notifyItemRangeInserted(lastIndex + 1, moreData.size());
        notifyItemRangeChanged(lastIndex + 1, moreData.size() + 1);
        lastIndex = list.size() - 1;
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position other than the footer returns the default type.
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    // -------------加载更多-------------
    // 是否获取所有数据--->可隐藏
    public void isGetAllDataOver(boolean isAllDataOver) {
        this.isAllDataOver = isAllDataOver;
    }

    //开始底部刷新动画
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;

        notifyItemChanged(lastIndex + 1);
    }

    //停止底部刷新
    public void stopFooterAnim() {
        // isFooterAnim stays true, so the next footer bind clears the rotation once and then
        // resets the flag.
        isFooterAnim = true;
        isShowAnim = false;

        notifyItemChanged(lastIndex + 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == lastIndex + 1) {
            MyFooterViewHolder myFooterViewHolder = (MyFooterViewHolder) holder;
            View view = myFooterViewHolder.itemView;
            // 点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemListener.onFooterClick();
                }
            });
            // After a start, each footer bind begins a fresh rotation. After a stop, the rotation
            // is cleared once and isFooterAnim turns off, so later binds skip this block.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation rotateAnim = Utils.createRotateAnim();
                    myFooterViewHolder.iv_pb_footer.startAnimation(rotateAnim);
                } else {
                    myFooterViewHolder.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            if (isAllDataOver) {
                // GONE removes the footer's space once all data has been loaded.
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The holder is cast according to mWhere, which matches the holder type created in
        // onCreateViewHolder.
        CollectInfo.Data data = list.get(position);
        if (mWhere == 0) {
            MyNeiCanViewHolder myNeiCanViewHolder = (MyNeiCanViewHolder) holder;
            String regTime = data.RegTime;
            // Shows only the first ten characters of RegTime, so RegTime must be at least that
            // long.
            String date = regTime.substring(0, 10);
            myNeiCanViewHolder.tv_Date.setText(date);
            myNeiCanViewHolder.tv_title.setText(data.Title);
            String mTitle = data.MTitle;
            ImageView iv_pic = myNeiCanViewHolder.iv_pic;
            if (TextUtils.isEmpty(data.ImageUrl)) {
                // Without ImageUrl, picks a local placeholder by which character MTitle contains,
                // checked in order; a title matching none gets pic_ref_fupan. MTitle must not be
                // null here.
                int pic_id = mTitle.contains("早") ? R.drawable.pic_ref_zaocan :
                        mTitle.contains("内") ? R.drawable.pic_ref_neican :
                                mTitle.contains("优") ? R.drawable.pic_ref_yuce : R.drawable.pic_ref_fupan;
                iv_pic.setImageResource(pic_id);
            } else {
                DisplayImageOptions pictureOptions = ImageLoadCacheUtil.getPictureOptions();
                ImageLoadCacheUtil.displayPicture(data.ImageUrl, iv_pic, pictureOptions);
            }
        } else if (mWhere == 1) {
            MyPostViewHolder myPostViewHolder = (MyPostViewHolder) holder;
            TextView tv_name = myPostViewHolder.tv_name;
            ImageView iv_head = myPostViewHolder.iv_head;
            ImageView iv_pic = myPostViewHolder.iv_pic;
            TextView tv_content = myPostViewHolder.tv_content;
            TextView tv_date = myPostViewHolder.tv_date;
            TextView tv_title = myPostViewHolder.tv_title;
            TextView tv_zan = myPostViewHolder.tv_zan;
            TextView tv_comment = myPostViewHolder.tv_comment;
            // Concatenation turns the int into text; setText with a bare int would be read as a
            // resource id.
            myPostViewHolder.tv_see.setText("" + data.ReadCount);
            tv_name.setText(TextUtils.isEmpty(data.TrueName) ? data.UserID : data.TrueName);
            tv_date.setText(data.RegTime);
            if (!TextUtils.isEmpty(data.UserImage)) {
                DisplayImageOptions portraitOptions = ImageLoadCacheUtil.getPortraitOptions(360);
                ImageLoadCacheUtil.displayPicture(data.UserImage, iv_head, portraitOptions);
            } else {
                // When there is no avatar URL, cancels any pending load and clears the image left
                // on the reused holder.
                ImageLoader.getInstance().cancelDisplayTask(iv_head);
                iv_head.setImageDrawable(null);
            }
            // The post image view is shown only when PostImg is non-empty and hidden otherwise.
            if (!TextUtils.isEmpty(data.PostImg)) {
                iv_pic.setVisibility(View.VISIBLE);
                ImageLoadCacheUtil.displayFixedPicture(data.PostImg, data.ImageW, data.ImageH, iv_pic);
            } else {
                iv_pic.setVisibility(View.GONE);
            }
            tv_title.setText(data.PostTitle);
            tv_content.setText(data.PostContent);
            if (data.IsClick > 0) {
                tv_zan.setSelected(true);
            } else {
                tv_zan.setSelected(false);
            }
            // A zero count shows the label text instead of 0; for example, ClickCount 5 shows "5".
            // The reply count follows the same rule.
            tv_zan.setText(data.ClickCount == 0 ? "点赞" : String.valueOf(data.ClickCount));
            tv_comment.setText(data.ReplyCount == 0 ? "回复" : String.valueOf(data.ReplyCount));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterViewHolder(inflate);
        }

        // Data rows take their layout from mWhere, not from viewType, so all data rows share one
        // layout.
        if (mWhere == 0) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_referen_col, parent, false);
            return new MyNeiCanViewHolder(inflate);
        } else if (mWhere == 1) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_youba, parent, false);
            return new MyPostViewHolder(inflate);
        }
        return null;

    }

    // 更新数据
    public void updateList(List<CollectInfo.Data> list) {
        this.list = list;
        // Recomputes lastIndex before the full refresh so the footer check matches the new list.
        lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }

    public void removeAnyItem(int position) {
        // For example, removing index 2 from 5 entries drops that row, rebinds the rows from 2 on
        // whose positions shifted, and sets lastIndex to 3, leaving the footer at 4.
        list.remove(position);
        notifyItemRangeRemoved(position, 1);
        notifyItemRangeChanged(position, list.size());
        lastIndex = list.size() - 1;
    }

    public void setOnItemClickListener(OnRvItemNormalListener listener) {
        this.onRvItemListener = listener;
    }

    //---------------------各个Item的子布局----------------------------

    class MyNeiCanViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        TextView tv_title, tv_Name, tv_Date;

        public MyNeiCanViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_ref_pic);
            tv_title = (TextView) itemView.findViewById(R.id.tv_ref_title);
            tv_Date = (TextView) itemView.findViewById(R.id.tv_ref_date);
            tv_Name = (TextView) itemView.findViewById(R.id._tv_ref_name);
        }
    }

    class MyPostViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head, iv_pic;
        TextView tv_name, tv_content, tv_date, tv_title, tv_zan, tv_comment, tv_see;
        RelativeLayout rl_comment, rl_zan;

        public MyPostViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_iyb_title);
            tv_date = (TextView) itemView.findViewById(R.id.tv_iyb_date);
            tv_name = (TextView) itemView.findViewById(R.id.tv_iyb_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_iyb_content);
            tv_zan = (TextView) itemView.findViewById(R.id.tv_iyb_zan);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_iyb_comment);
            tv_see = (TextView) itemView.findViewById(R.id.tv_iyb_see);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_iyb_head);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_iyb_pic);
            rl_zan = (RelativeLayout) itemView.findViewById(R.id.rl_iyb_zan);
            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_iyb_comment);
        }
    }

    class MyTongDaoViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_pool_pic;
        private TextView tv_title_pool;
        private TextView tv_date_pool;

        public MyTongDaoViewHolder(View itemView) {
            super(itemView);
            iv_pool_pic = (ImageView) itemView.findViewById(R.id.iv_pool_pic);
            tv_title_pool = (TextView) itemView.findViewById(R.id.tv_title_pool);
            tv_date_pool = (TextView) itemView.findViewById(R.id.tv_date_pool);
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
}
