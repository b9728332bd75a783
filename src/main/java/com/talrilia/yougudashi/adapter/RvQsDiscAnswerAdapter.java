/*
 * Shows a list of audio answers to a discussion question in a RecyclerView, with one load-more
 * footer after the last item, placed at lastIndex + 1. A full bind draws each row's text, badge
 * and avatar, and styles the audio button by checking the current user against the answer's author
 * and the question's author, and by the listened flag. The user name and role are read once from
 * SPUtil in the constructor. Two payload paths redraw single rows: startWaveAnim and stopWaveAnim
 * drive the wave animation for audioPosition, and refreshZan sends a like request through ZanUtil
 * whose success calls refreshSingle, which toggles the like count for zanPosition. Click listeners
 * are attached only if a listener was set before binding.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.QuesDiscAnswerInfo;
import com.talrilia.yougudashi.impl.OnRvItemAllListener;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.ZanUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 在线问股-讨论区 回答列表
 */
@Deprecated
public class RvQsDiscAnswerAdapter extends RecyclerView.Adapter {

    private static final int FOOTER_TYPE = 22;
    private List<QuesDiscAnswerInfo.QuesDiscAnswerItem> list;
    private OnRvItemAllListener itemClickListener;
    private Context context;

    private int lastIndex;
    /**
     * Row whose wave animation is running; -2 means none, and it can never equal an adapter
     * position.
     */
    private int audioPosition = -2;
    /**
     * Row whose like count the next payload bind should toggle; -2 means none.
     */
    private int zanPosition = -2;
    /**
     * Role read once in the constructor; with role 0, the audio button gets the red style for
     * answers whose UserType is above 0.
     */
    private int userRole;
    private String userId;
    private boolean isMine = false;
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;
    /**
     * isWaveAnim means a wave start or stop was requested; isWaveStart chooses which one the
     * payload bind applies.
     */
    private boolean isWaveAnim = false;
    private boolean isWaveStart = false;

    /**
     * @param fromActivity 是否来自我的回答
     */
    public RvQsDiscAnswerAdapter(Context context, List<QuesDiscAnswerInfo.QuesDiscAnswerItem> list, boolean fromActivity) {
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;
        isMine = fromActivity;
        userRole = SPUtil.getInt(context, "user_role");
        // Compared with each item's UserID and TopicUserID to pick the audio button style; an
        // empty string is the default when nothing is stored.
        userId = SPUtil.getString(context, "user_name", "");
    }

    // 给数据列表添加数据
    public void addFooterList(List<QuesDiscAnswerInfo.QuesDiscAnswerItem> list) {
        // Same shift as in the question list: new rows start at the footer's old position, the
        // changed range also covers the moved footer, and lastIndex is updated only after both
        // notifications.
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
    public int getItemViewType(int viewTypePosition) {
        if (viewTypePosition == (lastIndex + 1)) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(viewTypePosition);
    }

    // 设置是否获取到所有数据
    public void isGetAllDataOver(boolean isAll) {
        isAllDataOver = isAll;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == (lastIndex + 1)) {
            MyFooterViewHolder footHolder = (MyFooterViewHolder) holder;
            final View itemView = footHolder.itemView;
            final View iv_pb_footer = footHolder.iv_pb_footer;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onFooterClick();
                }
            });
            // Works as a one-shot request: after a start, every footer rebind starts the rotation
            // again; after a stop is applied, the flag is cleared.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation rotateAnim = Utils.createRotateAnim();
                    iv_pb_footer.startAnimation(rotateAnim);
                } else {
                    iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            // INVISIBLE hides the load-more control but keeps the footer's height.
            if (isAllDataOver) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
        } else {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            QuesDiscAnswerInfo.QuesDiscAnswerItem item = list.get(position);
            final TextView tv_qqa_sign = viewHolder.tv_qqa_sign;
            final TextView tv_qqa_info = viewHolder.tv_qqa_info;
            final ImageView iv_user_tag = viewHolder.iv_user_tag;
            viewHolder.tv_qqa_length.setText(item.RecordTime);
            viewHolder.tv_qqa_hear.setText(String.valueOf(item.HeardCount));
            viewHolder.tv_qqa_zan.setText(String.valueOf(item.ClickCount));
            String sign = item.UserDesc;
            // The signature and description views are set to GONE when their text is empty, so
            // they take no space; they are made visible again on rebind because holders are
            // recycled.
            if (!TextUtils.isEmpty(sign)) {
                tv_qqa_sign.setVisibility(View.VISIBLE);
                tv_qqa_sign.setText(sign);
            } else tv_qqa_sign.setVisibility(View.GONE);
            String info = item.DiscussionDesc;
            if (!TextUtils.isEmpty(info)) {
                tv_qqa_info.setVisibility(View.VISIBLE);
                tv_qqa_info.setText(info);
            } else tv_qqa_info.setVisibility(View.GONE);
            String date = Utils.simpleDateStyle(item.RegTime);
            viewHolder.tv_qqa_date.setText(date);
            if (!TextUtils.isEmpty(item.TrueName)) viewHolder.tv_qqa_name.setText(item.TrueName);
            else viewHolder.tv_qqa_name.setText(item.UserID);
            // Only UserType 1 and 2 get a badge; any other value clears the image left by a
            // recycled row.
            switch (item.UserType) {
                case 1:
                    iv_user_tag.setImageResource(R.drawable.icon_user_type_niu);
                    break;
                case 2:
                    iv_user_tag.setImageResource(R.drawable.icon_user_type_shi);
                    break;
                default:
                    iv_user_tag.setImageBitmap(null);
                    break;
            }
            ImageView iv_qqa_pic = viewHolder.iv_qqa_pic;
            DisplayImageOptions portraitOptions = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(item.UserImage, iv_qqa_pic, portraitOptions);
            // 设置不同状态的样式
            final int itemPosition = viewHolder.getLayoutPosition();
            final View itemView = viewHolder.itemView;
            final LinearLayout ll_qqa_audio = viewHolder.ll_qqa_audio;
            final TextView tv_qqa_audio = viewHolder.tv_qqa_audio;
            int itemType = item.UserType;
            // IsListen 0 picks one of four styles, checked in order: the user's own answer, then
            // the user's own question, then the red style when userRole is 0 and the answerer's
            // UserType is above 0, and otherwise the blue style. Any nonzero IsListen gets the
            // gray style.
            if (item.IsListen == 0) {
                // 配置用户自己回答不需要支付的样式
                if (userId.equals(item.UserID)) {
                    ll_qqa_audio.setBackgroundResource(R.drawable.bg_chat_yellow);
                    tv_qqa_audio.setText("\u6211\u7684\u56de\u7b54");
                }
                // 配置用户自己提问不需要支付的样式
                else if (userId.equals(item.TopicUserID)) {
                    ll_qqa_audio.setBackgroundResource(R.drawable.bg_chat_purple);
                    tv_qqa_audio.setText("\u514d\u8d39\u6536\u542c");
                }
                // 配置用户需要支付的样式
                else {
                    if (userRole == 0 && itemType > 0) {
                        tv_qqa_audio.setText("\u6211\u8981\u5077\u5077\u542c");
                        ll_qqa_audio.setBackgroundResource(R.drawable.bg_chat_red);
                    } else {
                        tv_qqa_audio.setText("\u9650\u65f6\u514d\u8d39\u542c");
                        ll_qqa_audio.setBackgroundResource(R.drawable.bg_chat_blue);
                    }
                }
            } else {
                // 配置已收听的样式
                ll_qqa_audio.setBackgroundResource(R.drawable.bg_chat_gray);
                tv_qqa_audio.setText("\u5df2\u542c\u8fc7");
            }
            final TextView tvZan = viewHolder.tv_qqa_zan;
            // The selected state mirrors IsClick; the like listener reads it, and the payload bind
            // flips it.
            if (item.IsClick > 0) tvZan.setSelected(true);
            else tvZan.setSelected(false);
            // With no listener set, this bind attaches no click handlers, so a listener added
            // later takes effect only on rows bound after that.
            if (null != itemClickListener) {
                iv_qqa_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(itemView, itemPosition);
                    }
                });
                ll_qqa_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onInnerViewClick(itemPosition);
                    }
                });
                tvZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the current selected state so the caller can tell a like from an
                        // unlike; the count itself only changes once refreshSingle runs.
                        boolean isSelect = tvZan.isSelected();
                        itemClickListener.onInnerZanClick(tvZan, itemPosition, isSelect);
                    }
                });
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty or null payload list falls back to the full bind.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // The audio check comes first, so a row that is both audioPosition and zanPosition
            // gets only the wave update on this pass.
            if (audioPosition == position) {
                View view_qqa_wave = viewHolder.view_qqa_wave;
                LinearLayout ll_qqa_audio = viewHolder.ll_qqa_audio;
                // The wave view's background is cast to AnimationDrawable, so the row layout must
                // give it an animation-list background.
                if (isWaveAnim) {
                    if (isWaveStart) {
                        AnimationDrawable diaWave = (AnimationDrawable) view_qqa_wave.getBackground();
                        diaWave.start();
                    } else {
                        // The animation is reset to frame 0 before stopping, so the wave shows its
                        // first frame instead of freezing mid-cycle.
                        AnimationDrawable diaWave = (AnimationDrawable) view_qqa_wave.getBackground();
                        diaWave.selectDrawable(0);
                        diaWave.stop();

                        QuesDiscAnswerInfo.QuesDiscAnswerItem item = list.get(position);
                        // When IsListen is 11, the hear count is redrawn and the audio button
                        // switches to the gray listened style.
                        if (item.IsListen == 11) {
                            viewHolder.tv_qqa_hear.setText(String.valueOf(item.HeardCount));
                            ll_qqa_audio.setBackgroundResource(R.drawable.bg_chat_gray);
                            viewHolder.tv_qqa_audio.setText("\u5df2\u542c\u8fc7");
                        }
                        // Resetting audioPosition and the flag stops later payload binds from
                        // treating this row as animating.
                        audioPosition = -2;
                        isWaveAnim = false;
                    }
                }
            } else if (zanPosition == position) {
                // The toggle follows the view's selected state, not IsClick. For example, with
                // ClickCount 7: if selected, it shows 6 and sets IsClick to 0; if not, it shows 8
                // and sets IsClick to 1. The new count is written back to the item so a later full
                // bind agrees.
                TextView tv_qqa_zan = viewHolder.tv_qqa_zan;
                // 放大、缩小点赞数 点赞按钮样式的改变
                tv_qqa_zan.startAnimation(Utils.createScaleAnim());
                QuesDiscAnswerInfo.QuesDiscAnswerItem item = list.get(position);
                int count = 0;
                if (tv_qqa_zan.isSelected()) {
                    count = item.ClickCount - 1;
                    tv_qqa_zan.setText(String.valueOf(count));
                    tv_qqa_zan.setSelected(false);
                    item.IsClick = 0;
                } else {
                    count = item.ClickCount + 1;
                    tv_qqa_zan.setText(String.valueOf(count));
                    tv_qqa_zan.setSelected(true);
                    item.IsClick = 1;
                }
                item.ClickCount = count;
                // Cleared so another payload bind for this row does not toggle the count again.
                zanPosition = -2;
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_ques_answer, parent, false);
            return new MyViewHolder(view);
        }
    }

    // 更新列表数据
    public void updateList(List<QuesDiscAnswerInfo.QuesDiscAnswerItem> newlist) {
        list = newlist;
        lastIndex = list.size() - 1;
        notifyDataSetChanged();
    }

    // 启动页脚动画
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    // 停止页脚动画
    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    // 开始音频波动画
    public void startWaveAnim(int position) {
        // Records the row and sets both flags before notifying, because the payload bind reads
        // them.
        audioPosition = position;
        isWaveAnim = true;
        isWaveStart = true;
        notifyItemChanged(position, true);
    }

    // 停止音频波动画
    public void stopWaveAnim(int position) {
        // Leaves audioPosition unchanged, so the stop applies only to the row last passed to
        // startWaveAnim.
        isWaveAnim = true;
        isWaveStart = false;
        notifyItemChanged(position, true);
    }

    // 刷新单条数据
    public void refreshSingle(int position) {
        // The payload true sends the rebind to the three-argument onBindViewHolder, which flips
        // the like state once for this row.
        zanPosition = position;
        notifyItemChanged(position, true);
    }

    // 请求网络点赞并刷新数据
    public void refreshZan(int position, boolean isSelect) {
        // Stored before the request. On success the callback redraws the row it was created
        // for, so a later refreshZan call made before the response does not redirect it.
        zanPosition = position;
        // The item is read when the call is made; its DiscussionID and the current selected state
        // are sent, and a listener bound to this position handles the reply.
        QuesDiscAnswerInfo.QuesDiscAnswerItem item = list.get(position);
        ZanUtil.toClickZan(context, item.DiscussionID, "3", isSelect, new MyOnUploadListener(position));
    }

    /**
     * Keeps the position it was created with, so the success redraw goes to that row whatever
     * zanPosition holds when the reply arrives.
     */
    private class MyOnUploadListener implements UploadDownloadListener {
        private final int position;

        MyOnUploadListener(int position) {
            this.position = position;
        }

        @Override
        public void onSucceed() {
            // 只刷新点赞的内容
            refreshSingle(position);
        }

        /**
         * Only shows the error message; the row and zanPosition stay as they are.
         */
        @Override
        public void onFailed(String errorMsg) {
            Utils.showToast(context, errorMsg);
        }
    }

    /**
     * Looks up all answer-row views once, when the holder is created; the wave view is used only
     * by the payload bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_qqa_sign;
        TextView tv_qqa_info;
        TextView tv_qqa_name;
        TextView tv_qqa_length;
        TextView tv_qqa_hear;
        TextView tv_qqa_zan;
        TextView tv_qqa_audio;
        TextView tv_qqa_date;
        ImageView iv_qqa_pic;
        ImageView iv_user_tag;
        LinearLayout ll_qqa_audio;
        View view_qqa_wave;

        public MyViewHolder(View view) {
            super(view);
            tv_qqa_name = (TextView) view.findViewById(R.id.tv_qqa_name);
            tv_qqa_sign = (TextView) view.findViewById(R.id.tv_qqa_sign);
            tv_qqa_info = (TextView) view.findViewById(R.id.tv_qqa_info);
            tv_qqa_date = (TextView) view.findViewById(R.id.tv_qqa_date);
            tv_qqa_hear = (TextView) view.findViewById(R.id.tv_qqa_hear);
            tv_qqa_zan = (TextView) view.findViewById(R.id.tv_qqa_zan);
            tv_qqa_audio = (TextView) view.findViewById(R.id.tv_qqa_audio);
            tv_qqa_length = (TextView) view.findViewById(R.id.tv_qqa_length);
            view_qqa_wave = view.findViewById(R.id.view_qqa_wave);
            iv_qqa_pic = (ImageView) view.findViewById(R.id.iv_qqa_pic);
            iv_user_tag = (ImageView) view.findViewById(R.id.iv_qqa_user_tag);
            ll_qqa_audio = (LinearLayout) view.findViewById(R.id.ll_qqa_audio);
        }
    }


    class MyFooterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterViewHolder(View view) {
            super(view);
            iv_pb_footer = (ImageView) view.findViewById(R.id.iv_pb_footer);
        }
    }


    /**
     * 设置点击监听事件
     */
    public void setOnItemClickListener(OnRvItemAllListener itemClickListener) {
        // Must be called before rows are bound, because the full bind attaches click handlers only
        // when this is not null.
        this.itemClickListener = itemClickListener;
    }

}
