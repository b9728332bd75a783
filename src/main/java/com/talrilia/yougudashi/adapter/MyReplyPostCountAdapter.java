/*
 * Binds a list of reply posts into a RecyclerView, followed by one footer row at position
 * lastIndex + 1, so lastIndex must always equal list.size() - 1. A data row shows the author,
 * avatar, date, like count and like state, the body text with bracketed emoji names drawn as asset
 * images, and a nested reply when there is one. A like click goes to onRvItemAllListener. The host
 * then calls refreshZan, which sends the request through ZanUtil, and on success refreshSingle
 * triggers a payload bind that flips the like state and count in place. startFooterAnim and
 * stopFooterAnim drive the footer spinner through the same payload path.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.PostReplyInfo;
import com.talrilia.yougudashi.constant.ConstantVal;
import com.talrilia.yougudashi.impl.OnRvItemAllListener;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.ZanUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * 说明:帖子点评提交个数
 */

public class MyReplyPostCountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //底部一个布局
    private static final int FOOTER_TYPE = 22;
    /**
     * Set to true by both startFooterAnim and stopFooterAnim. It is cleared only once the payload
     * bind has applied a stop, so a later payload bind of the footer does nothing.
     */
    private boolean isFooterAnim = false;// footer是否显示动画
    private boolean isShowAnim = false;// footer是否显示动画或隐藏动画
    private boolean isAllDataOver = false;//是否获取了全部的数据了
    /**
     * Position whose like should be flipped by the next payload bind. The payload bind resets it
     * to -2 after the flip, so a second payload bind of that row does not toggle again. The
     * initial -3 matches no position.
     */
    private int zanPosition = -3;//当前点击赞的Position
    /**
     * Used in click handlers without a null check, so it must be set before the user taps a like
     * or the footer.
     */
    public OnRvItemAllListener onRvItemAllListener;

    private Context context;
    private List<PostReplyInfo.Data> list;
    /**
     * faceStr and gifList are parallel: the name found at index i in faceStr selects entry i of
     * gifList as the asset file name.
     */
    private List<String> faceStr;//对应文字
    private List<String> gifList;//对应图片文字
    /**
     * Position of the last data row; the footer sits at lastIndex + 1.
     */
    private int lastIndex;

    public MyReplyPostCountAdapter(Context context, List<PostReplyInfo.Data> list) {
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;

        gifList = Arrays.asList(ConstantVal.gif);
        faceStr = Arrays.asList(ConstantVal.emojiName);

    }

    /**
     * 添加底部刷新的数据
     *
     * @param list
     */
    public void addFooterList(List<PostReplyInfo.Data> list) {
        // Here list is the parameter, so list.size() below is the size of the new chunk, not the
        // whole list.
        this.list.addAll(list);
        // The new rows go where the footer was. For example, with lastIndex 9 and 5 new items,
        // positions 10..14 are inserted.
        notifyItemRangeInserted(lastIndex + 1, list.size());
        // Covers the inserted rows plus the footer, which has moved. In the same example this is 6
        // items from 10, reaching the footer at 15.
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        // Recomputed only after notifying, because both notify calls need the old footer position.
        lastIndex = this.list.size() - 1;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        //如果是最后一个Position,表示已经滑到底部了,则显示一个刷新布局,否则加载正常布局
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        // Data rows use the default type (0), which differs from FOOTER_TYPE.
        return super.getItemViewType(position);
    }

    /**
     * 是否获取了所有的数据
     *
     * @param isAllDataOver
     */
    public void isGetAllDataOver(boolean isAllDataOver) {
        this.isAllDataOver = isAllDataOver;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A full bind of a data row; every field is reset because holders are reused between
        // positions.
        if (position != lastIndex + 1) {
            final MyViewHolder holder1 = (MyViewHolder) holder;
            PostReplyInfo.Data data = list.get(position);

            //日期
            holder1.tvDate.setText(data.RegTime);
            //提交点评者名字（用户名或真实名字，如果真实名字为空的话用用户名）
            String value = TextUtils.isEmpty(data.TrueName) ? data.UserID : data.TrueName;
            holder1.tvName1.setText(value);

            // The same options are reused below for the nested reply's avatar.
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(data.UserImage, holder1.ivHead1, options);

            final TextView tvZan = holder1.tvZan;
            tvZan.setText(String.valueOf(data.ClickCount));
            //设置是否已经点过赞了
            if (data.IsClick > 0) {
                tvZan.setSelected(true);
            } else {
                tvZan.setSelected(false);
            }

            // 文本显示
            String content = data.ReplyPostContent.trim();
            // The builder starts as the plain trimmed text; image spans are laid over each
            // recognised [name] range.
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            int index = -1;
            // The search starts at -1, which indexOf treats as 0. For "a[x]b", '[' is found at 1
            // and ']' at 3, so str is "x". If "x" is in faceStr, a span covers 1..4, the brackets
            // included.
            while ((index = content.indexOf("[", index)) != -1) {
                int index2 = content.indexOf("]", index);
                String str = index2 != -1 ? content.substring(index + 1, index2) : content;
                int index3 = faceStr.indexOf(str);
                if (index3 != -1) {
                    String face = gifList.get(index3) + ".png";
                    Bitmap bitmap = null;
                    try {
                        // Loads face/<gifList entry>.png from assets. On an IOException the error
                        // is printed and bitmap stays null.
                        InputStream inputStream = context.getResources().getAssets().open("face/" + face);
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ImageSpan imageSpan = new ImageSpan(context, bitmap);
                    builder.setSpan(imageSpan, index, index2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Steps past the current '[' so the next search cannot find it again.
                index++;
                int temp = content.indexOf("[", index);
                if (temp < 0) {
                    // With no further '[', continue goes back to the while condition. That search
                    // from index also returns -1, which ends the loop.
                    continue;
                }
                index = temp;
            }
            holder1.tvContent.setText(builder);

            final PostReplyInfo.ReplyAnsInfo teaReplyPost = data.TeaReplyPost;
            //每条回复
            LinearLayout ll_reply = holder1.llReply;
            //如果回复内容为空,则隐藏回复的内容
            if (teaReplyPost == null) {
                // Hidden explicitly because a reused holder may still show the previous row's
                // reply.
                ll_reply.setVisibility(View.GONE);
            } else {
                //否则显示
                ll_reply.setVisibility(View.VISIBLE);

                //回复表头
                String value1 = TextUtils.isEmpty(teaReplyPost.TrueName) ? teaReplyPost.UserID : teaReplyPost.TrueName;
                holder1.tvName2.setText(value1);

                //回复内容
                holder1.tvReply.setText(teaReplyPost.Contents);
                //表头设置
                ImageLoadCacheUtil.displayPicture(teaReplyPost.UserImage, holder1.ivHead2, options);
            }

            //点赞的回调
            final int index1 = holder1.getLayoutPosition();
            // The position is captured at bind time. The listener receives the view, that position
            // and the current selected state, which refreshZan then uses as isZan.
            tvZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isZan = tvZan.isSelected();
                    onRvItemAllListener.onInnerZanClick(tvZan, index1, isZan);
                }
            });


        } else { // footer
            // The footer's click and visibility are reset on every full bind; its animation is
            // handled only in the payload bind.
            MyFooterView footerView = (MyFooterView) holder;
            footerView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRvItemAllListener.onFooterClick();
                }
            });

            if (isAllDataOver) {
                // INVISIBLE rather than GONE, so the footer keeps its space once all data has
                // loaded.
                footerView.itemView.setVisibility(View.INVISIBLE);
            } else {
                footerView.itemView.setVisibility(View.VISIBLE);
            }

        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Without a payload this falls back to the full bind.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {

            // Payloads come only from refreshSingle, startFooterAnim and stopFooterAnim, so only
            // the spinner or the like is updated here.
            if (position == lastIndex + 1) {

                MyFooterView footerView = (MyFooterView) holder;
                if (isFooterAnim) {
                    if (isShowAnim) {
                        RotateAnimation animation = Utils.createRotateAnim();
                        footerView.iv_pb_footer.startAnimation(animation);
                    } else {
                        footerView.iv_pb_footer.clearAnimation();// 清除动画
                        // Cleared so that later payload binds of the footer leave the spinner
                        // alone until start or stop is called again.
                        isFooterAnim = false;
                    }
                }
            } else {
                MyViewHolder holder1 = (MyViewHolder) holder;
                //如果只是要更新点赞的话
                if (zanPosition == position) {
                    TextView tvZan = holder1.tvZan;
                    Animation animation = Utils.createScaleAnim();
                    tvZan.startAnimation(animation);
                    PostReplyInfo.Data data = list.get(position);
                    int clickCount;
                    // The flip follows the view's selected state, not data.IsClick. For example, a
                    // selected view with ClickCount 5 shows 4, becomes unselected and sets IsClick
                    // to 0.
                    if (tvZan.isSelected()) {
                        clickCount = data.ClickCount - 1;
                        tvZan.setText(String.valueOf(clickCount));
                        tvZan.setSelected(false);
                        data.IsClick = 0;
                    } else {
                        clickCount = data.ClickCount + 1;
                        tvZan.setText(String.valueOf(clickCount));
                        tvZan.setSelected(true);
                        data.IsClick = 1;
                    }
                    // The count is written back so a later full bind shows the same value.
                    data.ClickCount = clickCount;
                    zanPosition = -2;
                }

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        // FOOTER_TYPE selects the footer layout; every other type uses the post layout.
        if (FOOTER_TYPE == i) {
            view = LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false);
            return new MyFooterView(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_post, viewGroup, false);
            return new MyViewHolder(view);
        }

    }

    /**
     * 更新单个item
     *
     * @param position
     */
    public void refreshSingle(int position) {
        // Records which row the payload bind should flip before the change is posted.
        zanPosition = position;
        // The payload true routes this to the three-argument onBindViewHolder instead of a full
        // rebind.
        notifyItemChanged(position, true);
    }

    /**
     * 刷新点赞
     */
    public void refreshZan(int position, boolean isZan) {
        // Recorded before the request. onSucceed refreshes the row its own listener was created
        // for.
        zanPosition = position;
        // The request sends the row's ReplyPostID as a string with type "1". isZan only chooses
        // the boolean flag passed to ZanUtil.
        PostReplyInfo.Data data = list.get(position);
        String replyID = String.valueOf(data.ReplyPostID);
        String type = "1";
        if (isZan) {
            //同意
            ZanUtil.toClickZan(context, replyID, type, true, new MyOnUploadListener(position));
        } else {
            //取消
            ZanUtil.toClickZan(context, replyID, type, false, new MyOnUploadListener(position));
        }
    }

    /**
     * 赞的上传监听
     */
    private class MyOnUploadListener implements UploadDownloadListener {

        /**
         * Fixed when the request starts, so the success callback refreshes that row even if
         * zanPosition has changed since.
         */
        private final int position;

        MyOnUploadListener(int position) {
            this.position = position;
        }

        @Override
        public void onFailed(String errMsg) {
            // A failure only shows the message; the like state and count stay as they were.
            Utils.showToast(context, errMsg);
        }

        @Override
        public void onSucceed() {
            //刷新Item实现点赞加1
            refreshSingle(position);
        }
    }


    /**
     * 更新列表
     *
     * @param list
     */
    public void updateList(List<PostReplyInfo.Data> list) {
        // Clears and refills the adapter's existing list object rather than replacing the
        // reference.
        this.list.clear();
        this.list.addAll(list);
        lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }


    /**
     * Holds the views of one post row, looked up once when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivHead1;
        ImageView ivHead2;
        TextView tvName1;
        TextView tvName2;
        TextView tvZan;
        TextView tvDate;
        TextView tvContent;
        TextView tvReply;
        LinearLayout llReply;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivHead1 = (ImageView) itemView.findViewById(R.id.iv_ip_head1);
            ivHead2 = (ImageView) itemView.findViewById(R.id.iv_ip_head2);
            tvName1 = (TextView) itemView.findViewById(R.id.tv_ip_name1);
            tvName2 = (TextView) itemView.findViewById(R.id.tv_ip_name2);
            tvZan = (TextView) itemView.findViewById(R.id.tv_ip_zan);
            tvDate = (TextView) itemView.findViewById(R.id.tv_ip_date);
            tvContent = (TextView) itemView.findViewById(R.id.tv_ip_content);
            tvReply = (TextView) itemView.findViewById(R.id.tv_ip_reply);
            llReply = (LinearLayout) itemView.findViewById(R.id.ll_ip_reply);
        }
    }

    /**
     * Must be called before any click reaches a row or the footer.
     */
    public void setOnRvItemAllListener(OnRvItemAllListener onRvItemAllListener) {
        this.onRvItemAllListener = onRvItemAllListener;
    }


    /**
     * Holds the footer's spinner image, which the payload bind animates.
     */
    class MyFooterView extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }

    //开始播放上拉动画
    public void startFooterAnim() {
        // Both start and stop set isFooterAnim; isShowAnim chooses between starting the rotation
        // and clearing it.
        isFooterAnim = true;
        isShowAnim = true;
        // The payload makes the footer take the payload bind path, where the animation is applied.
        notifyItemChanged(lastIndex + 1, true);
    }

    //停止播放上拉动画
    public void stopFooterAnim() {
        // Clearing of the animation happens in the payload bind, which then resets isFooterAnim.
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1, true);
    }

}
