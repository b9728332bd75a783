/*
 * Shows a list of post rows followed by one footer row, at position lastIndex + 1, that loads more
 * posts when tapped. The footer's spinner and text depend on flags set by startFooterAnim,
 * stopFooterAnim and isGetAllDataOver; each call re-binds the footer. Post rows send taps to
 * onRvItemAllListener. refreshZan sends a like request through ZanUtil; on success, refreshSingle
 * starts a payload bind that changes only the like count and state. lastIndex must equal
 * lists.size() - 1, and addFooterList and updateList keep it so.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.ZhuPostInfo;
import com.talrilia.yougudashi.impl.OnRvItemAllListener;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.ZanUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 专题v7包下RecylerView的适配器
 */
public class RvZtPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type for the footer; every other row gets the type from super, so this value must differ
     * from it.
     */
    private static final int FOOTER_TYPE = 22;//footer类型
    /**
     * Only when true does a footer bind start or stop the spinner; other footer binds leave its
     * animation as it is.
     */
    private boolean isFooterAnim = false;//是否更新footer动画
    private boolean isShowAnim = false;//footer是否动画
    private boolean isAllDataOver = false;//是否请求到所有数据
    private List<ZhuPostInfo.Data> lists;//数据源
    private Context context;//上下文
    private boolean isMine = false;//是否是个人专栏
    /**
     * The footer's position is lastIndex + 1, so if this goes stale, getItemViewType and
     * onBindViewHolder treat the wrong row as the footer.
     */
    private int lastIndex;//最后一项的索引值
    private OnRvItemAllListener onRvItemAllListener;//RecylerView回调
    private boolean isZanClickable = true;//是否可以点赞
    private boolean isRefreshZan = false;//是否外部刷新-点赞
    private boolean isRefreshComment = false;//是否外部刷新-评论
    /**
     * -2 matches no row, so it means no partial refresh is waiting; payload binds act only on the
     * row whose position equals this.
     */
    private int singlePosition = -2;//单个替换位置
    public OnRvImgClickListener onRvImgClickListener;//点击图片的回调类

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param lists   数据源
     * @param isMine  是否是个人专栏
     */
    public RvZtPostAdapter(Context context, List<ZhuPostInfo.Data> lists, boolean isMine) {
        this.context = context;
        this.lists = lists;
        this.isMine = isMine;
        // An empty list gives -1, so the footer is row 0.
        lastIndex = lists.size() - 1;
    }

    /**
     * 增加Footer的集合
     *
     * @param list 要增加的集合
     */
    public void addFooterList(List<ZhuPostInfo.Data> list) {
        lists.addAll(list);
        // Starts at the old lastIndex, so it must run before lastIndex is moved: with 10 rows
        // (lastIndex 9), adding 5 inserts positions 10 to 14.
        notifyItemRangeInserted(lastIndex + 1, list.size());
        // The extra 1 also re-binds the footer, which is now at position 15 in that example.
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);//增加刷新范围
        lastIndex = lists.size() - 1;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so the count is at least 1 even when the list is empty.
        return lists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    /**
     * 通知是否请求到所有的数据
     *
     * @param isAllDataOver true or false
     */
    public void isGetAllDataOver(boolean isAllDataOver) {
        this.isAllDataOver = isAllDataOver;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position == lastIndex + 1) {
            final MyFooterView footerView = (MyFooterView) holder;
            final View itemView = footerView.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No null check, so setOnRvItemAllListener must be called before the footer
                    // can be tapped.
                    onRvItemAllListener.onFooterClick();
                }
            });
            if (isFooterAnim) {
                // After a start the flag stays set, so each later footer bind restarts the
                // rotation; after a stop it is cleared and later binds skip this block.
                if (isShowAnim) {
                    RotateAnimation rotateAnim = Utils.createRotateAnim();
                    footerView.iv_pb_footer.startAnimation(rotateAnim);
                } else {
                    footerView.iv_pb_footer.clearAnimation();//清除动画
                    isFooterAnim = false;
                }
            }
            if (isAllDataOver) {//所有数据都请求到
                // With fewer than six posts (lastIndex under 5, for example 3 posts gives 2) the
                // footer is hidden; otherwise it stays and shows the end-of-list text with no
                // spinner.
                if (lastIndex < 5) {
                    itemView.setVisibility(View.GONE);
                } else {
                    itemView.setVisibility(View.VISIBLE);
                    footerView.iv_pb_footer.setVisibility(View.GONE);
                    footerView.tv_item_footer.setText("没有更多数据啦！！！");
                }
            } else {
                itemView.setVisibility(View.VISIBLE);
                footerView.iv_pb_footer.setVisibility(View.VISIBLE);
                footerView.tv_item_footer.setText("点击加载更多");
            }
        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            final ZhuPostInfo.Data data = lists.get(position);

            ImageView iv_pic = myHolder.iv_pic;
            TextView tv_name = myHolder.tv_name;
            ImageView iv_head = myHolder.iv_head;
            ImageView iv_audit = myHolder.iv_audit;
            final TextView tvZan = myHolder.tv_zan;
            TextView tv_comment = myHolder.tv_comment;
            TextView tv_content = myHolder.tv_content;
            TextView tv_date = myHolder.tv_date;
            TextView tv_title = myHolder.tv_title;
            RelativeLayout rl_zan = myHolder.rl_zan;
            RelativeLayout rl_comment = myHolder.rl_comment;

            // Appending an empty string makes the read count text, so setText gets a CharSequence.
            myHolder.tv_iyb_see.setText(data.ReadCount + "");
            tv_content.setText(data.PostContent);
            tv_title.setText(data.PostTitle);
            tv_date.setText(Utils.simpleDateStyle(data.RegTime));
            String userName = data.TrueName;
            // Falls back to the user ID when the real name is empty.
            tv_name.setText(TextUtils.isEmpty(userName) ? data.UserID : userName);//设置用户名

            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(data.UserImage, iv_head, options);

            if (data.UserType == 2) {
                myHolder.iv_iyb_shi.setVisibility(View.VISIBLE);
            } else {
                myHolder.iv_iyb_shi.setVisibility(View.GONE);
            }

            //显示图片
            if (TextUtils.isEmpty(data.PostImg)) {
                iv_pic.setVisibility(View.GONE);
            } else {
                iv_pic.setVisibility(View.VISIBLE);
                ImageLoadCacheUtil.displayFixedPicture(data.PostImg, data.ImageW, data.ImageH, iv_pic);
            }

            int isZan = data.IsClick;
            // Any positive IsClick marks the like as set; the selected state drives the toggle in
            // the payload bind.
            if (isZan > 0) {//已经点赞
                tvZan.setSelected(true);
            } else {//没有点赞
                tvZan.setSelected(false);
            }
            // A count of 0 shows the label instead of the number.
            tvZan.setText(data.ClickCount == 0 ? "点赞" : String.valueOf(data.ClickCount));//设置点赞
            tv_comment.setText(data.ReplyCount == 0 ? "回复" : String.valueOf(data.ReplyCount));

            if (isMine) {
                int isAudit = data.AuditState;
                iv_audit.setVisibility(View.VISIBLE);
                // AuditState 0 and 1 pick their own icons; any other value shows the third icon.
                iv_audit.setImageResource(isAudit == 0 ? R.drawable.icon_auditing : isAudit == 1 ? R.drawable.icon_audit_yes : R.drawable.icon_audit_no);
            } else {
                iv_audit.setVisibility(View.GONE);
            }
            /** 监听Item及内部控件点击 **/
            View itemView = myHolder.itemView;
            // The position is read once at bind time, so the click handlers report the position
            // the row had when it was bound.
            final int pos = myHolder.getLayoutPosition();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemAllListener.onItemClick(v, pos);
                }
            });
            rl_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSelected = tvZan.isSelected();
                    onRvItemAllListener.onInnerZanClick(tvZan, pos, isSelected);
                }
            });
            // The image click is wired only if the image listener was set before this bind.
            if (onRvImgClickListener != null) {
                iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRvImgClickListener.onItemClick(data.PostImg);
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            // No payload means a full refresh, and super sends it back to the two-argument bind
            // above.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // A payload for any other row changes nothing, so that row keeps its current content.
            if (singlePosition == position) {
                MyViewHolder myHolder = (MyViewHolder) holder;
                TextView tv_zan = myHolder.tv_zan;
                TextView tv_comment = myHolder.tv_comment;
                ZhuPostInfo.Data data = lists.get(position);
                if (isRefreshZan) {
                    Animation animation = Utils.createScaleAnim();
                    tv_zan.startAnimation(animation);
                    int count;
                    // The toggle uses the view's selected state, not data.IsClick. Selected with
                    // ClickCount 1 gives 0, shows the label and clears the selection; unselected
                    // with 4 gives 5.
                    if (tv_zan.isSelected()) {//之前已经点赞
                        count = data.ClickCount - 1;
                        tv_zan.setText(count == 0 ? "点赞" : String.valueOf(count));//设置点赞
                        tv_zan.setSelected(false);
                        data.IsClick = 0;

                    } else {//没有点赞 +1
                        count = data.ClickCount + 1;
                        tv_zan.setText(String.valueOf(count));
                        tv_zan.setSelected(true);
                        data.IsClick = 1;
                    }
                    // The new count and IsClick are written back to data, so a later full bind
                    // shows the same state.
                    data.ClickCount = count;
                    singlePosition = -2;
                    isRefreshZan = false;
                } else if (isRefreshComment) {
                    // Shows ReplyCount from data, which the caller must already have updated; this
                    // branch prints the number even when it is 0.
                    tv_comment.setText(String.valueOf(data.ReplyCount));
                    isRefreshComment = false;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (FOOTER_TYPE == viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_youba, parent, false);
            return new MyViewHolder(view);
        }
    }

    /**
     * 外部点击固定item来刷新局部数据的接口
     *
     * @param position 要替换的单个位置
     */
    public void refreshSingle(int position, boolean isRefreshZan, boolean isRefreshComment) {
        singlePosition = position;
        this.isRefreshZan = isRefreshZan;
        this.isRefreshComment = isRefreshComment;
        // The non-null payload sends the bind to the three-argument method, so only the like or
        // comment view changes.
        notifyItemChanged(position, true);
    }

    /**
     * 外部点击固定item来点赞/取消点赞
     *
     * @param position   点赞的位置
     * @param isToCancel 是否为取消点赞行为
     */
    public void refreshZan(int position, boolean isToCancel) {
        // Saved so the async success callback knows which row to refresh.
        singlePosition = position;
        String id = lists.get(position).PostID;
        ZanUtil.toClickZan(context, id, "0", isToCancel, new MyOnUploadListener());
    }

    /**
     * Footer的布局
     */
    class MyFooterView extends RecyclerView.ViewHolder {

        ImageView iv_pb_footer;
        TextView tv_item_footer;

        public MyFooterView(View view) {
            super(view);
            iv_pb_footer = (ImageView) view.findViewById(R.id.iv_pb_footer);
            tv_item_footer = (TextView) view.findViewById(R.id.tv_item_footer);
        }

    }

    /**
     * Footer的开始动画
     */
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        // No payload, so the footer gets a full bind that reads both flags.
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * Footer的结束动画
     */
    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * Item的布局
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;//图片
        TextView tv_title;//题目
        TextView tv_name;//名字
        TextView tv_date;
        TextView tv_zan;
        TextView tv_content;
        ImageView iv_head;
        ImageView iv_audit;
        TextView tv_comment;
        RelativeLayout rl_zan;
        RelativeLayout rl_comment;
        ImageView iv_iyb_shi;
        TextView tv_iyb_see;

        public MyViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_iyb_title);
            tv_date = (TextView) view.findViewById(R.id.tv_iyb_date);
            tv_name = (TextView) view.findViewById(R.id.tv_iyb_name);
            tv_content = (TextView) view.findViewById(R.id.tv_iyb_content);
            tv_zan = (TextView) view.findViewById(R.id.tv_iyb_zan);
            tv_comment = (TextView) view.findViewById(R.id.tv_iyb_comment);
            iv_head = (ImageView) view.findViewById(R.id.iv_iyb_head);
            iv_pic = (ImageView) view.findViewById(R.id.iv_iyb_pic);
            iv_audit = (ImageView) view.findViewById(R.id.iv_iyb_audit);
            rl_zan = (RelativeLayout) view.findViewById(R.id.rl_iyb_zan);
            rl_comment = (RelativeLayout) view.findViewById(R.id.rl_iyb_comment);
            iv_iyb_shi = (ImageView) view.findViewById(R.id.iv_iyb_shi);
            tv_iyb_see = (TextView) view.findViewById(R.id.tv_iyb_see);
        }
    }

    /**
     * 更新List数据的方法
     *
     * @param lists 新的数据源
     */
    public void updateList(List<ZhuPostInfo.Data> lists) {
        this.lists = lists;
        // Recomputed before notifying so the rebuilt rows place the footer after the new list.
        lastIndex = this.lists.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * 点击图片的回调接口
     */
    public interface OnRvImgClickListener {
        /**
         * 点击的图片回调方法接口
         *
         * @param image_url 图片Url
         */
        void onItemClick(String image_url);
    }

    /**
     * 设置点击图片的回调
     *
     * @param onRvImgClickListener 回调
     */
    public void setOnRvImgClicListener(OnRvImgClickListener onRvImgClickListener) {
        this.onRvImgClickListener = onRvImgClickListener;
    }

    /**
     * 给RecyclerView设置接口
     *
     * @param onRvItemAllListener 回调
     */
    public void setOnRvItemAllListener(OnRvItemAllListener onRvItemAllListener) {
        this.onRvItemAllListener = onRvItemAllListener;
    }

    /**
     * ZanUtil类的回调方法接口
     */
    private class MyOnUploadListener implements UploadDownloadListener {

        @Override
        public void onSucceed() {
            // Re-binds the saved row to toggle its like; the toggle follows the row's selected
            // state, not the isToCancel value sent with the request.
            refreshSingle(singlePosition, true, false);
        }

        @Override
        public void onFailed(String iYBString) {
            // Shows the failure message from ZanUtil; the row is not changed.
            Utils.showToast(context, iYBString);
        }

    }
}
