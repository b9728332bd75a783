/*
 * Shows a list of question-reminder entries in a RecyclerView. There are three kinds of row:
 * answered entries, unanswered entries (AnswerID "0"), and one footer placed after the last entry.
 * A full bind fills in text, avatars and click listeners. Partial refreshes of the like count, the
 * hear count and the audio wave animation work in two steps: a public method stores the target
 * position and flags in fields, then calls notifyItemChanged with a payload, and the payload bind
 * reads those fields and clears them. The lastIndex field ties list positions to the footer
 * position, so every method that changes the list must update it.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.QuesRemindInfo;
import com.talrilia.yougudashi.impl.OnRvItemFiveListener;
import com.talrilia.yougudashi.impl.OnRvItemOptionClickListener;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.ZanUtil;
import com.talrilia.yougudashi.view.CenteredImageSpan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Positions 0..lastIndex map to list entries and lastIndex + 1 is the footer, so the item count is
 * always one more than the list size. Holders are created per view type and cast back to their
 * concrete class when bound.
 */
public class RvQsRemindAdapter extends RecyclerView.Adapter {

    /**
     * The default getItemViewType returns 0 for answered rows, so these two values must stay
     * different from 0 and from each other.
     */
    private static final int FOOTER_TYPE = 22;
    private static final int UN_ANSWER_TYPE = 23;

    private Context context;
    private List<QuesRemindInfo.Data> list;
    private OnRvItemFiveListener itemClickListener;
    private OnRvItemThreeListener unItemClickListener;
    private OnRvItemOptionClickListener itemOptionListener;

    /**
     * A value of -1 means no row is animating. startWaveAnim sets it, and the stop branch of the
     * payload bind resets it to -1.
     */
    private int audioPosition = -1;     // 正在播放音频的Item
    /**
     * This is the row waiting for a like or hear-count refresh. -2 never equals a bound adapter
     * position, so no row is pending while it holds that value.
     */
    private int zanPosition = -2;
    /**
     * isFooterAnim marks that the footer's animation state should be applied on its next bind, and
     * isShowAnim chooses between starting and clearing the rotation.
     */
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    /**
     * When true, the footer is bound as INVISIBLE; it keeps its space but is not shown.
     */
    private boolean isAllDataOver = false;
    /**
     * startWaveAnim and stopWaveAnim set both wave flags. isWaveAnim is cleared once the stop has
     * been applied to the row.
     */
    private boolean isWaveAnim = false;     // 播放声波动画
    private boolean isWaveStart = false;        // 是否开始声波动画
    /**
     * Only refreshSingle sets these two flags, and the payload bind clears whichever one it
     * handles.
     */
    private boolean isRefreshZan = false;       // 刷新点赞
    private boolean isRefreshAudioHear = false;     // 刷新收听次数
    /**
     * When true, answered rows never show the option button, whatever the user type is.
     */
    private boolean isFromTaPage = false;   // 其他人的主页

    /**
     * Public, but it can also be set through setOnQuesPicClickListener. When set, it replaces the
     * question-avatar click handler on both row kinds.
     */
    public OnQuesPicClickListener onQuesPicClickListener;
    /**
     * Compared with QueUserID to hide the asker ID on the user's own questions, and with AnsUserID
     * to label the user's own recorded answers.
     */
    private String userId;  // 当前用户id
    /**
     * A stored user type of 2 enables the option button on answered rows, unless the list belongs
     * to another user's page.
     */
    private int userType;
    /**
     * Index of the last list entry. For an empty list it is -1, which puts the footer at position
     * 0.
     */
    private int lastIndex;
    /**
     * Only the value -1 matters: it shows iv_answer_no on unanswered rows.
     */
    private int fmIndex;

    /**
     * Keeps the caller's list object itself, so later changes made through this adapter also
     * change the caller's list.
     */
    public RvQsRemindAdapter(Context context, List<QuesRemindInfo.Data> list, int fmIndex, boolean isFromTaPage) {
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;
        this.fmIndex = fmIndex;
        this.isFromTaPage = isFromTaPage;
        // Reads the id stored under "t_user_name" and falls back to "user_name" when that value is
        // empty.
        userId = SPUtil.getString(context, "t_user_name", "");
        if (TextUtils.isEmpty(userId)) {
            userId = SPUtil.getString(context, "user_name");
        }
        userType = SPUtil.getInt(context, "user_type");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false because the RecyclerView attaches the returned
        // view itself.
        if (FOOTER_TYPE == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterViewHolder(view);
        }
        if (UN_ANSWER_TYPE == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_ques_remind_un, parent, false);
            return new MyUnAnswerViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_ques_remind, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Appends the entries and notifies using the old lastIndex, then updates it. For example, with
     * 10 entries (lastIndex 9) and 5 added, positions 10..14 are inserted and 10..15 are rebound
     * so the footer, now at 15, rebinds too. lastIndex becomes 14.
     */
    public void addFooterList(List<QuesRemindInfo.Data> addList) {
        list.addAll(addList);
        notifyItemRangeInserted(lastIndex + 1, addList.size());
        notifyItemRangeChanged(lastIndex + 1, addList.size() + 1);
        lastIndex = list.size() - 1;
    }


    @Override
    public int getItemCount() {
        // The extra item is the footer.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With lastIndex in sync, this is true only at list.size(), the footer position.
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        QuesRemindInfo.Data data = list.get(position);
        // Requires a non-null AnswerID. The value "0" marks an entry with no answer yet.
        if (data.AnswerID.equals("0")) {
            return UN_ANSWER_TYPE;
        }
        return super.getItemViewType(position);
    }

    /**
     * Only stores the flag. The footer picks it up on its next bind, so a caller wanting it
     * applied at once has to trigger a rebind.
     */
    public void isGetAllDataOver(boolean isAllDataOver) {
        this.isAllDataOver = isAllDataOver;
    }

    /**
     * Full bind: the footer, unanswered rows and answered rows each take their own branch, chosen
     * the same way getItemViewType chose the holder type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position == lastIndex + 1) {
            MyFooterViewHolder footerHolder = (MyFooterViewHolder) holder;
            View footerView = footerHolder.itemView;
            final View iv_pb_footer = footerHolder.iv_pb_footer;
            // Footer的点击事件
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // itemClickListener must be set before the footer can be clicked; this call is
                    // made without a null check.
                    itemClickListener.onFooterClick();
                }
            });
            // While showing, every footer rebind restarts the rotation. After a stop is applied,
            // isFooterAnim is cleared, so later rebinds leave the footer's animation as it is.
            if (isFooterAnim) {
                if (isShowAnim) { // 是否显示动画
                    iv_pb_footer.startAnimation(Utils.createRotateAnim());
                } else {
                    iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            if (isAllDataOver) { // 是否全部加载完毕
                footerView.setVisibility(View.INVISIBLE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
        } else {
            QuesRemindInfo.Data data = list.get(position);
            // 没有解答
            if (data.AnswerID.equals("0")) {
                MyUnAnswerViewHolder myViewHolder = (MyUnAnswerViewHolder) holder;
                // The single placeholder character is covered by the question-mark image span over
                // range [0, 1). A space and the question text follow it.
                SpannableStringBuilder builder = new SpannableStringBuilder("1");
                CenteredImageSpan span = new CenteredImageSpan(context, R.drawable.icon_question_mark);
                builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
                builder.append(data.QuestionContent);
                myViewHolder.tv_qru_title.setText(builder);
                if (fmIndex == -1) {
                    myViewHolder.iv_answer_no.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.iv_answer_no.setVisibility(View.GONE);
                }
                // 提问信息
                if (TextUtils.isEmpty(data.QueTrueName)) {
                    myViewHolder.tv_qru_name.setText(data.QueUserID);
                } else {
                    myViewHolder.tv_qru_name.setText(data.QueTrueName);
                }
                // Hides the ID line when the current user asked the question.
                if (userId.equals(data.QueUserID)) {
                    myViewHolder.tv_qru_user_id.setVisibility(View.GONE);
                } else {
                    myViewHolder.tv_qru_user_id.setVisibility(View.VISIBLE);
                    myViewHolder.tv_qru_user_id.setText("ID: " + data.QueUserID);
                }
                // Requires RegTime to have at least 16 characters; a shorter value throws. If it
                // has the form yyyy-MM-dd HH:mm:ss, characters 5..15 give MM-dd HH:mm.
                String date = data.RegTime.substring(5, 16);
                myViewHolder.tv_qru_date.setText(date);
                int queRoleID = data.QueRoleID;
                ImageView iv_qru_user_tag = myViewHolder.iv_qru_user_tag;
                // Role 2 and role 1 get their own icons, and any other value falls back to the
                // role0 icon.
                if (queRoleID == 2) {
                    iv_qru_user_tag.setImageResource(R.drawable.icon_user_role2);
                } else if (queRoleID == 1) {
                    iv_qru_user_tag.setImageResource(R.drawable.icon_user_role1);
                } else {
                    iv_qru_user_tag.setImageResource(R.drawable.icon_user_role0);
                }
                ImageView iv_qru_pic = myViewHolder.iv_qru_pic;
                DisplayImageOptions portraitOptions = ImageLoadCacheUtil.getPortraitOptions(360);
                ImageLoadCacheUtil.displayPicture(data.QueUserImage, iv_qru_pic, portraitOptions);

                // The position is read once at bind time, and every listener below reports this
                // captured value.
                final int index = myViewHolder.getLayoutPosition();
                final View itemView = myViewHolder.itemView;
                // Without an unanswered-row listener, no row or avatar click handler is set in
                // this branch.
                if (unItemClickListener != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            unItemClickListener.onItemClick(itemView, index);
                        }
                    });
                    iv_qru_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            unItemClickListener.onInnerViewClick(index);
                        }
                    });
                }
                // Setting this after the listener above replaces the avatar click handler. When
                // both are present, avatar taps go here with the bound position instead of to
                // onInnerViewClick.
                if (onQuesPicClickListener != null) {
                    myViewHolder.iv_qru_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onQuesPicClickListener.onClick(position);
                        }
                    });
                }
            } else {
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                // 点赞
                myViewHolder.tv_qr_zan.setText(data.ClickCount + "");
                String date = data.RegTime.substring(5, 16);
                myViewHolder.tv_qr_date.setText(date);// 日期
                myViewHolder.tv_qr_title.setText(data.QuestionContent); // 提问内容
                // 提问信息
                if (TextUtils.isEmpty(data.QueTrueName)) {
                    myViewHolder.tv_qr_ques_name.setText(data.QueUserID);
                } else {
                    myViewHolder.tv_qr_ques_name.setText(data.QueTrueName);
                }
                if (userId.equals(data.QueUserID)) {
                    myViewHolder.tv_qr_ques_user_id.setVisibility(View.GONE);
                } else {
                    myViewHolder.tv_qr_ques_user_id.setVisibility(View.VISIBLE);
                    myViewHolder.tv_qr_ques_user_id.setText("ID: " + data.QueUserID);
                }
                int queRoleID = data.QueRoleID;
                ImageView iv_qr_ques_user_tag = myViewHolder.iv_qr_ques_user_tag;
                if (queRoleID == 2) {
                    iv_qr_ques_user_tag.setImageResource(R.drawable.icon_user_role2);
                } else if (queRoleID == 1) {
                    iv_qr_ques_user_tag.setImageResource(R.drawable.icon_user_role1);
                } else {
                    iv_qr_ques_user_tag.setImageResource(R.drawable.icon_user_role0);
                }
                // 解答信息
                if (TextUtils.isEmpty(data.TrueName)) {
                    myViewHolder.tv_qr_ans_name.setText(data.AnsUserID);
                } else {
                    myViewHolder.tv_qr_ans_name.setText(data.TrueName);
                }
                // Types 2 and 1 get badges. Any other type clears the image so a recycled view
                // does not keep an old badge.
                int ansUserType = data.UserType;
                ImageView iv_qr_ans_user_tag = myViewHolder.iv_qr_ans_user_tag;
                if (ansUserType == 2) {
                    iv_qr_ans_user_tag.setImageResource(R.drawable.icon_user_type_shi);
                } else if (ansUserType == 1) {
                    iv_qr_ans_user_tag.setImageResource(R.drawable.icon_user_type_niu);
                } else {
                    iv_qr_ans_user_tag.setImageBitmap(null);
                }
                ImageView iv_qr_ques_pic = myViewHolder.iv_qr_ques_pic;
                ImageView iv_qr_ans_pic = myViewHolder.iv_qr_ans_pic;
                DisplayImageOptions portraitOptions = ImageLoadCacheUtil.getPortraitOptions(360);
                ImageLoadCacheUtil.displayPicture(data.QueUserImage, iv_qr_ques_pic, portraitOptions);
                ImageLoadCacheUtil.displayPicture(data.UserImage, iv_qr_ans_pic, portraitOptions);

                // item内控件进行赋值并点击
                final int index = myViewHolder.getLayoutPosition();
                final View itemView = myViewHolder.itemView;
                final TextView tvZan = myViewHolder.tv_qr_zan;
                final LinearLayout ll_qr_audio = myViewHolder.ll_qr_audio;
                final LinearLayout ll_qr_audio_all = myViewHolder.ll_qr_audio_all;
                TextView tv_qr_audio = myViewHolder.tv_qr_audio;    // 试听文字
                TextView tv_qr_ans_content = myViewHolder.tv_qr_ans_content; // 解答内容
                ImageView ivAnsPic = myViewHolder.iv_qr_ans_pic; // 解答人头像
                TextView tv_qr_hear = myViewHolder.tv_qr_hear;
                // With no recording, both the audio block and the hear count are hidden, so the
                // label logic below is skipped.
                if (TextUtils.isEmpty(data.AnswerRecord)) {
                    ll_qr_audio_all.setVisibility(View.GONE);
                    tv_qr_hear.setVisibility(View.GONE);
                } else {
                    ll_qr_audio_all.setVisibility(View.VISIBLE);
                    tv_qr_hear.setVisibility(View.VISIBLE);
                    int isListen = data.IsListen;
                    int heardCount = data.HeardCount;
                    tv_qr_hear.setText("听过\u2000" + heardCount);
                    myViewHolder.tv_qr_length.setText(data.RecordTime);     // 试听时长
                    // Any positive IsListen shows the gray "already heard" style. Otherwise the
                    // user's own answer gets the yellow label and every other answer gets the
                    // purple free-listen label.
                    if (isListen > 0) {
                        tv_qr_audio.setText("已听过");
                        ll_qr_audio.setBackgroundResource(R.drawable.bg_chat_gray);
                    } else {
                        String ansUserID = data.AnsUserID;
                        if (userId.equals(ansUserID)) { // 我的回答
                            ll_qr_audio.setBackgroundResource(R.drawable.bg_chat_yellow);
                            tv_qr_audio.setText("我的回答");
                        } else {    // 试听
                            ll_qr_audio.setBackgroundResource(R.drawable.bg_chat_purple);
                            tv_qr_audio.setText("免费收听");
                        }
                    }
                }
                if (TextUtils.isEmpty(data.AnswerDesc)) {
                    tv_qr_ans_content.setVisibility(View.GONE);
                } else {
                    tv_qr_ans_content.setVisibility(View.VISIBLE);
                    tv_qr_ans_content.setText(data.AnswerDesc);
                }
                // The selected state of the like view is the current liked flag; the click handler
                // and the payload toggle both read it back from the view.
                if (data.IsClick > 0) { // 该用户已经点赞
                    tvZan.setSelected(true);
                } else {
                    tvZan.setSelected(false);
                }

                final ImageView ivOpt = myViewHolder.iv_qr_opt;
                // For the user's own page with user type 2, the answerer badge is hidden and the
                // option button shown. In every other case, only the asker badge is hidden.
                if (isFromTaPage || userType != 2) {    // 进入别人的主页 或者 普通用户
                    iv_qr_ques_user_tag.setVisibility(View.GONE);
                } else {
                    iv_qr_ans_user_tag.setVisibility(View.GONE);
                    ivOpt.setVisibility(View.VISIBLE);
                    ivOpt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // itemOptionListener must be set whenever the option button can show,
                            // since it is called without a null check.
                            itemOptionListener.onItemOptionClick(ivOpt, index);
                        }
                    });
                }
                // Answered rows call itemClickListener without null checks, so it must be set
                // before these rows can be clicked.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(itemView, index);
                    }
                });
                // 内部View点击事件
                ll_qr_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onInnerViewClick(index);
                    }
                });
                // Passes the current selected state, so the listener can tell whether this tap
                // should like or unlike.
                tvZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isSelect = tvZan.isSelected();
                        itemClickListener.onInnerZanClick(tvZan, index, isSelect);
                    }
                });
                ivAnsPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onInnerPicClick(index);
                    }
                });
                // Replaces the question-avatar handler only when this listener is set, and reports
                // the bound position.
                if (onQuesPicClickListener != null) {
                    myViewHolder.iv_qr_ques_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onQuesPicClickListener.onClick(position);
                        }
                    });
                }
            }
        }
    }

    // 局部刷新：声波动画、点赞、收听次数
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Payloads come only from notifyItemChanged(position, true) in refreshSingle,
        // startWaveAnim and stopWaveAnim; an empty payload list falls back to the full bind. The
        // cast assumes the row is an answered row.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // The wave check runs before the like check, and a position held in both audioPosition
            // and zanPosition gets both updates on this pass.
            if (position == audioPosition) {
                // The wave view's background must be an AnimationDrawable for these casts to
                // succeed.
                View view_qr_wave = myHolder.view_qr_wave;
                if (isWaveAnim) {   // 设置声波动画
                    if (isWaveStart) {  // 声波开始播放
                        AnimationDrawable drawable = (AnimationDrawable) view_qr_wave.getBackground();
                        drawable.start();
                    } else {    // 声波停止播放
                        AnimationDrawable drawable = (AnimationDrawable) view_qr_wave.getBackground();
                        // Moves to frame 0 before stopping, so the wave rests on its first frame
                        // rather than wherever playback was.
                        drawable.selectDrawable(0);
                        drawable.stop();
                        QuesRemindInfo.Data data = list.get(position);
                        // Only an IsListen of exactly 11 triggers the gray style and the refreshed
                        // hear count here; the count itself is shown as stored, not incremented.
                        if (data.IsListen == 11) {  // 刷新文字
                            int heardCount = data.HeardCount;
                            myHolder.tv_qr_hear.setText("听过\u2000" + heardCount);
                            myHolder.ll_qr_audio.setBackgroundResource(R.drawable.bg_chat_gray);
                            myHolder.tv_qr_audio.setText("已听过");
                        }
                        // Clearing both fields means later payload binds at this row skip the wave
                        // branch until startWaveAnim is called again.
                        audioPosition = -1;
                        isWaveAnim = false;
                    }

                }
            }
            // Only one of the two refreshes is applied per pass; the like flag wins if both were
            // set.
            if (position == zanPosition) {
                QuesRemindInfo.Data data = list.get(position);
                if (isRefreshZan) { // 刷新点赞
                    TextView tv_qr_zan = myHolder.tv_qr_zan;
                    tv_qr_zan.startAnimation(Utils.createScaleAnim());
                    int clickCount;
                    // The toggle follows the view's selected state, not the isZan value sent with
                    // the request. For example, a count of 5 shown as liked becomes 4 and unliked,
                    // while an unliked 5 becomes 6 and liked.
                    if (tv_qr_zan.isSelected()) {   // 取消点赞
                        clickCount = data.ClickCount - 1;
                        tv_qr_zan.setText(String.valueOf(clickCount));
                        tv_qr_zan.setSelected(false);
                        data.IsClick = 0;
                    } else {    // 成功点赞
                        clickCount = data.ClickCount + 1;
                        tv_qr_zan.setText(String.valueOf(clickCount));
                        tv_qr_zan.setSelected(true);
                        data.IsClick = 1;
                    }
                    // Writing the new count and IsClick back to the entry keeps later full binds
                    // consistent with what is shown.
                    data.ClickCount = clickCount;
                    zanPosition = -2;
                    isRefreshZan = false;
                } else if (isRefreshAudioHear) {    // 刷新文字
                    LinearLayout ll_qr_audio = myHolder.ll_qr_audio;
                    TextView tv_qr_hear = myHolder.tv_qr_hear;
                    TextView tv_qr_audio = myHolder.tv_qr_audio;
                    ll_qr_audio.setBackgroundResource(R.drawable.bg_chat_gray);
                    tv_qr_audio.setText("已听过");
                    int heardCount = data.HeardCount;
                    heardCount++;
                    data.HeardCount = heardCount;
                    data.IsListen = 1;
                    tv_qr_hear.setText("听过\u2000" + heardCount);
                    // zanPosition is reset here as well because refreshSingle uses it for both
                    // kinds of refresh.
                    zanPosition = -2;
                    isRefreshAudioHear = false;
                }
            }
        }
    }

    /**
     * 刷新点赞
     */
    public void refreshZan(int position, boolean isZan) {
        // The listener keeps this position and refreshes that row when the request finishes.
        zanPosition = position;
        // Sends the like request for this row's answer. Only success triggers the visible toggle,
        // through MyOnUploadListener calling refreshSingle.
        QuesRemindInfo.Data data = list.get(position);
        String answerId = data.AnswerID;
        ZanUtil.toClickZan(context, answerId, "2", isZan, new MyOnUploadListener(position));
    }

    /**
     * Keeps the position given at request time, so the refresh targets that adapter position even
     * if the list changes before the reply arrives.
     */
    private class MyOnUploadListener implements UploadDownloadListener {
        private final int position;

        MyOnUploadListener(int position) {
            this.position = position;
        }

        @Override
        public void onFailed(String hint) {
            // On failure only a toast is shown; zanPosition keeps the requested position, but no
            // refresh flag is set, so a payload bind there changes nothing.
            Utils.showToast(context, "点赞失败");
        }

        @Override
        public void onSucceed() {
            refreshSingle(position, true, false);
        }
    }

    /**
     * 刷新点赞 or 刷新文字
     */
    public void refreshSingle(int position, boolean isRefreshZan, boolean isRefreshAudioHear) {
        // Stores the target and flags first, because the payload bind triggered by
        // notifyItemChanged reads them.
        zanPosition = position;
        this.isRefreshZan = isRefreshZan;
        this.isRefreshAudioHear = isRefreshAudioHear;
        notifyItemChanged(position, true);
    }

    /**
     * 开始声波动画
     */
    public void startWaveAnim(int position) {
        // The position recorded here is the only one the payload bind animates; it is kept until a
        // stop is applied to it.
        audioPosition = position;
        isWaveAnim = true;
        isWaveStart = true;
        notifyItemChanged(position, true);
    }

    /**
     * 停止声波动画
     */
    public void stopWaveAnim(int position) {
        // Does not change audioPosition. A stop only takes effect when the given position is the
        // one passed to startWaveAnim; otherwise the payload bind skips the wave branch.
        isWaveAnim = true;
        isWaveStart = false;
        notifyItemChanged(position, true);
    }

    /**
     * 开始Footer动画
     */
    public void startFooterAnim() {
        // Uses a plain notifyItemChanged with no payload, so the footer goes through the full
        // bind, which applies the flags set here.
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * 停止Footer动画
     */
    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * 替换全部数据
     */
    public void updateList(List<QuesRemindInfo.Data> baseList) {
        // Replaces the list reference and recomputes lastIndex before the full refresh, so
        // getItemViewType finds the footer at the new end.
        this.list = baseList;
        lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * 移除单个item
     */
    public void removeAnyItem(int position) {
        // For example, with 10 entries, removing position 3 removes that row and rebinds from 3
        // onward, so the indices captured in listeners shift down. lastIndex then drops from 9 to
        // 8.
        Log.i("mylog", " removeAnyItem: " + position);
        list.remove(position);
        notifyItemRangeRemoved(position, 1);
        notifyItemRangeChanged(position, list.size());
        lastIndex--;
    }

    /**
     * 设置ItemClick监听
     */
    public void setOnItemClickListener(OnRvItemFiveListener itemClickListener) {
        // Used by answered rows and the footer, which call it without null checks.
        this.itemClickListener = itemClickListener;
    }

    /**
     * Used only by unanswered rows, and only when non-null at bind time.
     */
    public void setOnUnItemClickListener(OnRvItemThreeListener itemClickListener) {
        this.unItemClickListener = itemClickListener;
    }

    /**
     * Used by the option button that answered rows show for user type 2 outside another user's
     * page.
     */
    public void setOnItemOptionClickListener(OnRvItemOptionClickListener listener) {
        this.itemOptionListener = listener;
    }

    /**
     * Holds the footer's rotating progress image, which startFooterAnim and stopFooterAnim control
     * through the footer's full bind.
     */
    class MyFooterViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_pb_footer;

        public MyFooterViewHolder(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }


    /**
     * Views of an unanswered row, looked up once at creation time so binding does not search the
     * tree again.
     */
    private class MyUnAnswerViewHolder extends RecyclerView.ViewHolder {

        TextView tv_qru_title;  // 标题
        TextView tv_qru_name;   // 名字
        TextView tv_qru_user_id;    // 用户id
        TextView tv_qru_date;   // 提问时间
        ImageView iv_qru_pic;   // 提问头像
        ImageView iv_qru_user_tag;  // 用户标签
        ImageView iv_answer_no;

        public MyUnAnswerViewHolder(View itemView) {
            super(itemView);
            tv_qru_title = (TextView) itemView.findViewById(R.id.tv_qru_title);
            tv_qru_name = (TextView) itemView.findViewById(R.id.tv_qru_name);
            tv_qru_user_id = (TextView) itemView.findViewById(R.id.tv_qru_user_id);
            tv_qru_date = (TextView) itemView.findViewById(R.id.tv_qru_date);
            iv_qru_pic = (ImageView) itemView.findViewById(R.id.iv_qru_pic);
            iv_qru_user_tag = (ImageView) itemView.findViewById(R.id.iv_qru_user_tag);
            iv_answer_no = (ImageView) itemView.findViewById(R.id.iv_answer_no);
        }
    }

    /**
     * Views of an answered row. The payload bind also reuses the wave, like and audio views to
     * update parts of the row without a full bind.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_qr_title;           // 提问标题
        TextView tv_qr_ques_name;   // 提问名字
        TextView tv_qr_ques_user_id;   // 提问用户id
        TextView tv_qr_ans_name;        // 回答名字
        TextView tv_qr_date;            // 日期
        TextView tv_qr_hear;            // 听过
        TextView tv_qr_zan;             // 点赞
        TextView tv_qr_length;          // 试听时长
        TextView tv_qr_audio;           // 试听
        TextView tv_qr_ans_content;     // 回答内容
        View view_qr_wave;              // 声波
        ImageView iv_qr_ques_pic;       // 提问头像
        ImageView iv_qr_ans_pic;        // 回答头像
        ImageView iv_qr_ques_user_tag;  // 提问用户标签
        ImageView iv_qr_ans_user_tag;   // 回答用户标签
        ImageView iv_qr_opt;

        LinearLayout ll_qr_audio;
        LinearLayout ll_qr_audio_all;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_qr_title = (TextView) itemView.findViewById(R.id.tv_qr_title);
            tv_qr_ques_name = (TextView) itemView.findViewById(R.id.tv_qr_ques_name);
            tv_qr_ques_user_id = (TextView) itemView.findViewById(R.id.tv_qr_ques_user_id);
            tv_qr_ans_name = (TextView) itemView.findViewById(R.id.tv_qr_ans_name);
            tv_qr_date = (TextView) itemView.findViewById(R.id.tv_qr_date);
            tv_qr_hear = (TextView) itemView.findViewById(R.id.tv_qr_hear);
            tv_qr_zan = (TextView) itemView.findViewById(R.id.tv_qr_zan);
            tv_qr_length = (TextView) itemView.findViewById(R.id.tv_qr_length);
            tv_qr_audio = (TextView) itemView.findViewById(R.id.tv_qr_audio);
            tv_qr_ans_content = (TextView) itemView.findViewById(R.id.tv_qr_ans_content);
            view_qr_wave = itemView.findViewById(R.id.view_qr_wave);
            iv_qr_ques_pic = (ImageView) itemView.findViewById(R.id.iv_qr_ques_pic);
            iv_qr_ans_pic = (ImageView) itemView.findViewById(R.id.iv_qr_ans_pic);
            iv_qr_ques_user_tag = (ImageView) itemView.findViewById(R.id.iv_qr_ques_user_tag);
            iv_qr_ans_user_tag = (ImageView) itemView.findViewById(R.id.iv_qr_ans_user_tag);
            iv_qr_opt = (ImageView) itemView.findViewById(R.id.iv_qr_opt);

            ll_qr_audio = (LinearLayout) itemView.findViewById(R.id.ll_qr_audio);
            ll_qr_audio_all = (LinearLayout) itemView.findViewById(R.id.ll_qr_audio_all);
        }
    }

    /**
     * Receives the adapter position of a tapped question avatar, on both answered and unanswered
     * rows.
     */
    public interface OnQuesPicClickListener {
        void onClick(int position);
    }

    /**
     * Takes effect on rows bound after this call; rows already on screen keep their current
     * handlers until rebound.
     */
    public void setOnQuesPicClickListener(OnQuesPicClickListener listener) {
        this.onQuesPicClickListener = listener;
    }
}
