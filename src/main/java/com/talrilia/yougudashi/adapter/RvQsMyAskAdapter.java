/*
 * Shows a paged list of AskQuestionInfo.Data questions using three row kinds: unanswered (empty
 * AnswerRecord), answered, and a trailing load-more footer at position lastIndex + 1. A full bind
 * draws a row and sends its clicks to an OnRvItemFiveListener. Partial updates arrive through
 * notifyItemChanged with a payload, and shared flags and positions decide what they do: the public
 * methods set these just before notifying, and the payload bind clears them once it acts.
 * refreshZan sends a like change through ZanUtil, and the success callback calls refreshSingle,
 * which flips the like state and count in place. lastIndex must stay equal to list.size() - 1, so
 * list changes go through addFooterList or updateList.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.AskQuestionInfo;
import com.talrilia.yougudashi.impl.OnRvItemFiveListener;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.ZanUtil;
import com.talrilia.yougudashi.view.CenteredImageSpan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

@Deprecated
public class RvQsMyAskAdapter extends RecyclerView.Adapter {

    /**
     * The view type values only need to differ from each other; getItemViewType and
     * onCreateViewHolder both switch on them.
     */
    private static final int ANSWER_TYPE = 22;
    private static final int FOOTER_TYPE = 21;
    private static final int UN_ANSWER_TYPE = 23;
    private Context context;
    private OnRvItemFiveListener itemClickListener;
    private List<AskQuestionInfo.Data> list;
    private String userId;
    /**
     * Index of the last data row, with the footer at the next position: 10 items give lastIndex 9,
     * a footer at 10 and an item count of 11.
     */
    private int lastIndex;
    /**
     * -1 means no row is playing audio; the payload bind compares the row position against it.
     */
    private int audioPosition = -1;
    /**
     * -2 never equals a real position, so when no like or hear refresh is pending the payload bind
     * skips that branch.
     */
    private int zanPosition = -2;
    /**
     * isFooterAnim marks a pending start or stop request for the footer spinner, and isShowAnim
     * says which of the two it is.
     */
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;
    /**
     * isWaveAnim marks a pending audio wave change, and isWaveStart chooses between starting and
     * stopping it.
     */
    private boolean isWaveAnim = false;
    private boolean isWaveStart = false;
    private boolean isRefreshZan = false;
    private boolean isRefreshAudioHear = false;

    public RvQsMyAskAdapter(Context context, List<AskQuestionInfo.Data> list) {
        this.context = context;
        this.list = list;
        // An empty starting list gives lastIndex -1, which puts the footer at position 0.
        lastIndex = list.size() - 1;
        // Compared against AnsUserID and QueUserID to choose the audio bubble style for each
        // answered row.
        userId = SPUtil.getString(context, "user_name");
    }

    /**
     * Appends to the list already held, not to a copy. With 10 rows and 5 new ones, rows 10 to 14
     * are reported as inserted and the changed range starts at 10 and covers 6 positions, so it
     * includes the footer that moved to 15. lastIndex is updated last because both notifications
     * use its old value.
     */
    public void addFooterList(List<AskQuestionInfo.Data> list) {
        this.list.addAll(list);
        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        lastIndex = this.list.size() - 1;
    }

    @Override
    public int getItemCount() {
        // The footer slot is always counted, even after the last page; in that case it is hidden,
        // not removed.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Must use the same footer test and AnswerRecord test as onBindViewHolder, or the holder
        // casts there will fail.
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        } else {
            if (TextUtils.isEmpty(list.get(position).AnswerRecord)) {
                return UN_ANSWER_TYPE;
            } else {
                return ANSWER_TYPE;
            }
        }
    }

    /**
     * Only stores the flag, which takes effect the next time the footer is bound.
     */
    public void isGetAllDataOver(boolean isAllDataOver) {
        this.isAllDataOver = isAllDataOver;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == lastIndex + 1) {//底部加载更多
            MyFooterViewHolder footerHolder = (MyFooterViewHolder) holder;
            final View itemView = footerHolder.itemView;
            final View iv_pb_footer = footerHolder.iv_pb_footer;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before the footer is tapped, since it is called
                    // with no null check.
                    itemClickListener.onFooterClick();
                }
            });
            // A start request leaves isFooterAnim set, so a rebind while loading starts the
            // rotation again. A stop request clears the spinner and resets the flag, so later
            // rebinds leave the spinner alone.
            if (isFooterAnim) {//开始或停止刷新动画
                if (isShowAnim) {
                    iv_pb_footer.startAnimation(Utils.createRotateAnim());
                } else {
                    iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            if (isAllDataOver) {//是否最后一页
                // GONE keeps the footer position in the adapter while taking up no space on
                // screen.
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
        } else {
            final AskQuestionInfo.Data data = list.get(position);
            if (TextUtils.isEmpty(data.AnswerRecord)) {//未答
                MyUnAnswerViewHolder unAnswerHolder = (MyUnAnswerViewHolder) holder;
                // The icon drawn in front of the question text depends only on whether AuditState
                // equals 2.
                int idRes = data.AuditState == 2 ? R.drawable.icon_answer_refuse : R.drawable.icon_answer_no;
                // The "1" is a one-character placeholder that the image span covers over [0, 1). A
                // space and the question text follow it.
                SpannableStringBuilder builderU = new SpannableStringBuilder("1");
                CenteredImageSpan span = new CenteredImageSpan(context, idRes);
                builderU.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置要显示的图片在占位符的位置
                builderU.append(" ");
                builderU.append(data.QuestionContent);
                unAnswerHolder.tv_qru_title.setText(builderU);
                unAnswerHolder.tv_qru_name.setText(data.QueUserID);
                ImageView iv_qru_pic = unAnswerHolder.iv_qru_pic;
                DisplayImageOptions portraitOptions = ImageLoadCacheUtil.getPortraitOptions(360);
                ImageLoadCacheUtil.displayPicture(data.UserImage, iv_qru_pic, portraitOptions);
            } else {//已答
                MyAnswerViewHolder answerHolder = (MyAnswerViewHolder) holder;
                answerHolder.tv_qq_hear.setText(String.valueOf(data.HeardCount));
                answerHolder.tv_qq_zan.setText(String.valueOf(data.ClickCount));
                //date
                String timeStr = Utils.simpleDateStyle(data.RegTime);
                answerHolder.tv_qq_date.setText(timeStr);
                SpannableStringBuilder builder = new SpannableStringBuilder("1");
                CenteredImageSpan span = new CenteredImageSpan(context, R.drawable.icon_question_mark);
                builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
                builder.append(data.QuestionContent);
                answerHolder.tv_qq_title.setText(builder);
                answerHolder.tv_qq_ques_name.setText(TextUtils.isEmpty(data.QueTrueName) ? data.QueUserID : data.QueTrueName);
                int roleId = data.QueRoleID;
                // QueRoleID 2 and 1 get their own icons, and any other value gets the role0 icon.
                int resId = roleId == 2 ? R.drawable.icon_user_role2 : roleId == 1 ? R.drawable.icon_user_role1 : R.drawable.icon_user_role0;
                answerHolder.iv_qq_ques_user_tag.setImageResource(resId);
                answerHolder.tv_qq_ans_name.setText(TextUtils.isEmpty(data.TrueName) ? data.AnsUserID : data.TrueName);
                int userType = data.UserType;
                switch (userType) {
                    case 1:
                        answerHolder.iv_qq_ans_user_tag.setImageResource(R.drawable.icon_user_type_niu);
                        break;
                    case 2:
                        answerHolder.iv_qq_ans_user_tag.setImageResource(R.drawable.icon_user_type_shi);
                        break;
                    default:
                        // Clears the tag so that a recycled holder does not keep the previous
                        // row's icon when UserType is neither 1 nor 2.
                        answerHolder.iv_qq_ans_user_tag.setImageBitmap(null);
                }

                ImageView iv_qq_ques_pic = answerHolder.iv_qq_ques_pic;
                ImageView iv_qq_ans_pic = answerHolder.iv_qq_ans_pic;
                DisplayImageOptions portraitOptions = ImageLoadCacheUtil.getPortraitOptions(360);
                ImageLoadCacheUtil.displayPicture(data.QueUserImage, iv_qq_ques_pic, portraitOptions);//提问者
                ImageLoadCacheUtil.displayPicture(data.UserImage, iv_qq_ans_pic, portraitOptions);
                // Read once at bind time; all four click handlers below report this captured
                // position.
                final int index = answerHolder.getLayoutPosition();
                final View itemView = answerHolder.itemView;
                final TextView tvZan = answerHolder.tv_qq_zan;
                final ImageView iv_qq_opt = answerHolder.iv_qq_opt;
                final ImageView ansPicView = answerHolder.iv_qq_ans_pic;
                final TextView tv_qq_ans_content = answerHolder.tv_qq_ans_content;
                final LinearLayout ll_qq_audio = answerHolder.ll_qq_audio;
                final TextView tv_qq_audio = answerHolder.tv_qq_audio;

                //音频背景色及文字
                if (TextUtils.isEmpty(data.AnswerRecord)) {
                    ll_qq_audio.setVisibility(View.GONE);
                } else {
                    ll_qq_audio.setVisibility(View.VISIBLE);
                    answerHolder.tv_qq_length.setText(data.RecordTime);
                    // IsListen 0 picks the bubble by who is viewing: the answerer, the asker, or
                    // anyone else. Any other IsListen value shows the gray listened state.
                    if (data.IsListen == 0) {
                        if (userId.equals(data.AnsUserID)) {
                            ll_qq_audio.setBackgroundResource(R.drawable.bg_chat_yellow);
                            tv_qq_audio.setText("我的回答");
                        } else if (userId.equals(data.QueUserID)) {
                            ll_qq_audio.setBackgroundResource(R.drawable.bg_chat_purple);
                            tv_qq_audio.setText("免费收听");
                        } else {
                            ll_qq_audio.setBackgroundResource(R.drawable.bg_chat_blue);
                            tv_qq_audio.setText("免费收听");
                        }
                    } else {
                        ll_qq_audio.setBackgroundResource(R.drawable.bg_chat_gray);
                        tv_qq_audio.setText("已听过");
                    }
                }
                //文字答案
                if (TextUtils.isEmpty(data.AnswerDesc)) {
                    tv_qq_ans_content.setVisibility(View.GONE);
                } else {
                    tv_qq_ans_content.setVisibility(View.VISIBLE);
                    tv_qq_ans_content.setText(data.AnswerDesc);
                }
                // The selected state stands for the current like state; the like click handler and
                // the payload toggle both read it.
                if (data.IsClick > 0) {
                    tvZan.setSelected(true);
                } else {
                    tvZan.setSelected(false);
                }

                //item点击
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(itemView, index);
                    }
                });
                //item音频点击
                ll_qq_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onInnerViewClick(index);
                    }
                });
                //item点赞点击
                tvZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the state from before the tap, so the listener can tell whether
                        // this tap is a like or an unlike.
                        boolean isSelected = tvZan.isSelected();
                        itemClickListener.onInnerZanClick(tvZan, index, isSelected);
                    }
                });
                //item专家点击
                ansPicView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onInnerPicClick(index);
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            MyAnswerViewHolder answerHolder = (MyAnswerViewHolder) holder;
            // The audio position is checked first. If a row is pending for both audio and like,
            // the audio update runs and then the like update.
            if (position == audioPosition) {
                View view_qq_wave = answerHolder.view_qq_wave;
                if (isWaveAnim) {
                    if (isWaveStart) {
                        // Relies on the wave view's background being an AnimationDrawable; any
                        // other drawable makes this cast throw.
                        AnimationDrawable audioAnim = (AnimationDrawable) view_qq_wave.getBackground();
                        audioAnim.start();
                    } else {
                        AnimationDrawable audioAnim = (AnimationDrawable) view_qq_wave.getBackground();
                        // Going back to frame 0 before stopping leaves the wave in its resting
                        // frame instead of wherever playback halted.
                        audioAnim.selectDrawable(0);
                        audioAnim.stop();
                        final AskQuestionInfo.Data data = list.get(position);
                        // Only when IsListen equals 11 does the stop also redraw the hear count
                        // and the gray listened bubble.
                        if (data.IsListen == 11) {
                            answerHolder.tv_qq_hear.setText(String.valueOf(data.HeardCount));
                            answerHolder.ll_qq_audio.setBackgroundResource(R.drawable.bg_chat_gray);
                            answerHolder.tv_qq_audio.setText("已听过");
                        }
                        // Clearing both values keeps later payload binds of this row out of the
                        // audio branch until startWaveAnim runs again.
                        audioPosition = -1;
                        isWaveAnim = false;
                    }
                }
            }
            // isRefreshZan is checked first, so if both flags are set only the like toggle runs
            // and the hear flag stays pending.
            if (position == zanPosition) {
                final AskQuestionInfo.Data data = list.get(position);
                if (isRefreshZan) {
                    final TextView tvZan = answerHolder.tv_qq_zan;
                    tvZan.startAnimation(Utils.createScaleAnim());
                    int clickCount;
                    // Toggles from the selected state. With ClickCount 8, a selected view shows 7
                    // and becomes unselected, and an unselected view shows 9 and becomes selected.
                    // The new count is then written back to data so that a later full bind
                    // matches.
                    if (tvZan.isSelected()) {//取消点赞
                        clickCount = data.ClickCount - 1;
                        tvZan.setText(String.valueOf(clickCount));
                        tvZan.setSelected(false);
                    } else {//点赞
                        clickCount = data.ClickCount + 1;
                        tvZan.setText(String.valueOf(clickCount));
                        tvZan.setSelected(true);
                    }
                    data.ClickCount = clickCount;
                    zanPosition = -2;
                    isRefreshZan = false;
                } else if (isRefreshAudioHear) {
                    LinearLayout ll_qq_audio = answerHolder.ll_qq_audio;
                    TextView tv_qq_hear = answerHolder.tv_qq_hear;
                    TextView tv_qq_audio = answerHolder.tv_qq_audio;
                    ll_qq_audio.setBackgroundResource(R.drawable.bg_chat_gray);
                    tv_qq_audio.setText("已听过");
                    // With HeardCount 3 this shows 4. Setting IsListen to 1 makes a later full
                    // bind draw the gray listened bubble as well.
                    int heardCount = data.HeardCount + 1;
                    data.HeardCount = heardCount;
                    data.IsListen = 1;
                    tv_qq_hear.setText(String.valueOf(heardCount));
                    zanPosition = -2;
                    isRefreshAudioHear = false;
                }
            }
        } else {
            // A null or empty payload means a plain notify, so the row is fully rebound.
            this.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any view type other than the footer or answered type gets the unanswered layout.
        if (FOOTER_TYPE == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            viewHolder = new MyFooterViewHolder(view);
        } else {
            if (ANSWER_TYPE == viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_ques_question, parent, false);
                viewHolder = new MyAnswerViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_ques_remind_un, parent, false);
                viewHolder = new MyUnAnswerViewHolder(view);
            }
        }

        return viewHolder;
    }

    /**
     * Holder for the answered layout; both the full bind and the payload bind read its views.
     */
    private class MyAnswerViewHolder extends RecyclerView.ViewHolder {

        TextView tv_qq_title, tv_qq_ques_name, tv_qq_ans_name, tv_qq_date,
                tv_qq_hear, tv_qq_zan, tv_qq_length, tv_qq_audio, tv_qq_ans_content;
        View view_qq_wave;
        ImageView iv_qq_ques_pic, iv_qq_ans_pic, iv_qq_ques_user_tag, iv_qq_ans_user_tag, iv_qq_opt;
        LinearLayout ll_qq_audio;

        public MyAnswerViewHolder(View view) {
            super(view);
            tv_qq_title = (TextView) view.findViewById(R.id.tv_qq_title);
            tv_qq_ques_name = (TextView) view.findViewById(R.id.tv_qq_ques_name);
            tv_qq_ans_name = (TextView) view.findViewById(R.id.tv_qq_ans_name);
            tv_qq_date = (TextView) view.findViewById(R.id.tv_qq_date);
            tv_qq_hear = (TextView) view.findViewById(R.id.tv_qq_hear);
            tv_qq_zan = (TextView) view.findViewById(R.id.tv_qq_zan);
            tv_qq_length = (TextView) view.findViewById(R.id.tv_qq_length);
            tv_qq_audio = (TextView) view.findViewById(R.id.tv_qq_audio);
            tv_qq_ans_content = (TextView) view.findViewById(R.id.tv_qq_ans_content);
            view_qq_wave = view.findViewById(R.id.view_qq_wave);
            iv_qq_ques_pic = (ImageView) view.findViewById(R.id.iv_qq_ques_pic);
            iv_qq_ans_pic = (ImageView) view.findViewById(R.id.iv_qq_ans_pic);
            iv_qq_ques_user_tag = (ImageView) view.findViewById(R.id.iv_qq_ques_user_tag);
            iv_qq_ans_user_tag = (ImageView) view.findViewById(R.id.iv_qq_ans_user_tag);
            ll_qq_audio = (LinearLayout) view.findViewById(R.id.ll_qq_audio);
            iv_qq_opt = (ImageView) view.findViewById(R.id.iv_qq_opt);
        }
    }

    private class MyUnAnswerViewHolder extends RecyclerView.ViewHolder {

        TextView tv_qru_title, tv_qru_name, tv_qru_date;
        ImageView iv_qru_pic;

        public MyUnAnswerViewHolder(View view) {
            super(view);
            tv_qru_title = (TextView) view.findViewById(R.id.tv_qru_title);
            tv_qru_name = (TextView) view.findViewById(R.id.tv_qru_name);
            tv_qru_date = (TextView) view.findViewById(R.id.tv_qru_date);
            iv_qru_pic = (ImageView) view.findViewById(R.id.iv_qru_pic);
        }
    }

    private class MyFooterViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_pb_footer;
        TextView tv_item_footer;

        public MyFooterViewHolder(View view) {
            super(view);
            iv_pb_footer = (ImageView) view.findViewById(R.id.iv_pb_footer);
            tv_item_footer = (TextView) view.findViewById(R.id.tv_item_footer);
        }
    }

    public void setOnItemClickListener(OnRvItemFiveListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Only the footer rebinds; the flags set here are acted on in its bind and nowhere else.
     */
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * lastIndex must be recomputed before notifyDataSetChanged, because getItemViewType and
     * onBindViewHolder both locate the footer from it.
     */
    public void updateList(List<AskQuestionInfo.Data> list) {
        this.list = list;
        lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * Stores the playing position, which the payload bind and stopWaveAnim later depend on.
     */
    public void startWaveAnim(int position) {
        isWaveAnim = true;
        isWaveStart = true;
        audioPosition = position;
        notifyItemChanged(position, true);
    }

    /**
     * Does not update audioPosition, so the stop only takes effect when position equals the one
     * last given to startWaveAnim.
     */
    public void stopWaveAnim(int position) {
        isWaveAnim = true;
        isWaveStart = false;
        notifyItemChanged(position, true);
    }

    /**
     * Both refresh kinds share zanPosition, so a hear refresh is also handled inside the like
     * branch of the payload bind.
     */
    public void refreshSingle(int position, boolean isRefreshZan, boolean isRefreshAudioHear) {
        zanPosition = position;
        this.isRefreshZan = isRefreshZan;
        this.isRefreshAudioHear = isRefreshAudioHear;
        notifyItemChanged(position, true);
    }

    /****************************            点赞          *******************************/
    public void refreshZan(int position, boolean isClick) {
        zanPosition = position;
        ZanUtil.toClickZan(context, list.get(position).AnswerID, "2", isClick, new MyOnUploadListener(position));
    }

    private class MyOnUploadListener implements UploadDownloadListener {

        /**
         * Fixed when the request is sent, so the success callback refreshes that position even if
         * the list has changed in the meantime.
         */
        private final int position;

        MyOnUploadListener(int position) {
            this.position = position;
        }

        @Override
        public void onFailed(String reasonStr) {
            // On failure only the reason is shown; the like state and count on screen stay as they
            // were.
            Utils.showToast(context, reasonStr);
        }

        @Override
        public void onSucceed() {
            // Success toggles the like in place through the payload bind, with no full rebind.
            refreshSingle(position, true, false);
        }
    }

}
