/*
 * Shows question-and-answer entries in a RecyclerView. Each row has the question with a leading
 * icon, the asker's and answerer's names, badges and avatars, an optional voice answer with its
 * listen label, an optional text answer and a like count. Full rows are built by the two-argument
 * onBindViewHolder. Playback-wave and like changes arrive as payload binds.
 * startWaveAnim/stopWaveAnim and refreshSingle/refreshZan set the shared fields audioPosition,
 * zanPosition, isWaveAnim and isWaveStart, then call notifyItemChanged, and the payload overload
 * picks its branch from those fields. Like requests go through ZanUtil, and only a successful
 * reply toggles the row.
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

public class RvQsQuestionHomeAdapter extends RecyclerView.Adapter {
    private static final int FOOTER_TYPE = 22;
    private OnRvItemFiveListener itemClickListener;

    private Context context;
    private List<AskQuestionInfo.Data> list;
    /**
     * Index of the last entry, or -1 for an empty list; addFooterList uses it as the start of the
     * inserted range.
     */
    private int lastIndex;
    private String userId;
    private int userRole;

    /**
     * Both markers are negative, so while idle no adapter position matches them and payload binds
     * change nothing.
     */
    private int audioPosition = -1;
    private int zanPosition = -2;
    /**
     * isWaveAnim marks a pending wave payload; isWaveStart chooses between starting and stopping
     * it.
     */
    private boolean isWaveAnim = false;
    private boolean isWaveStart = false;

    /**
     * The user id and role are read once here, so the listen labels compare against the user
     * current at construction; the list must be non-null.
     */
    public RvQsQuestionHomeAdapter(Context context, List<AskQuestionInfo.Data> list) {
        this.context = context;
        this.list = list;
        this.lastIndex = list.size() - 1;
        userId = SPUtil.getString(context, "user_name");
        userRole = SPUtil.getInt(context, "user_role");
    }

    /**
     * Appends in place. For example, with 10 entries lastIndex is 9, so adding 5 inserts positions
     * 10 to 14 and lastIndex becomes 14.
     */
    public void addFooterList(List<AskQuestionInfo.Data> list) {
        this.list.addAll(list);
        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        lastIndex = this.list.size() - 1;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        AskQuestionInfo.Data data = list.get(position);
        // 赞数
        vh.tv_qq_zan.setText(String.valueOf(data.ClickCount));
        // 时间
        String simpleDateStyle = Utils.simpleDateStyle(data.RegTime);
        vh.tv_qq_date.setText(simpleDateStyle);
        // 问题内容
        SpannableStringBuilder ssb = new SpannableStringBuilder("1");
        ssb.setSpan(new CenteredImageSpan(context, R.drawable.icon_question_mark), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(" ");
        ssb.append(data.QuestionContent);
        vh.tv_qq_title.setText(ssb);
        // 问题用户信息
        String queTrueName = TextUtils.isEmpty(data.QueTrueName) ? data.QueUserID : data.QueTrueName;
        vh.tv_qq_ques_name.setText(queTrueName);
        int queRoleID = data.QueRoleID;
        // Role 2 and role 1 get their own badges, and any other value gets the role-0 badge.
        vh.iv_qq_ques_user_tag.setImageResource(queRoleID == 2 ? R.drawable.icon_user_role2 :
                queRoleID == 1 ? R.drawable.icon_user_role1 :
                        R.drawable.icon_user_role0);
        // 回答用户信息
        String trueName = TextUtils.isEmpty(data.TrueName) ? data.AnsUserID : data.TrueName;
        vh.tv_qq_ans_name.setText(trueName);
        switch (data.UserType) {
            case 1:
                vh.iv_qq_ans_user_tag.setImageResource(R.drawable.icon_user_type_niu);
                break;
            case 2:
                vh.iv_qq_ans_user_tag.setImageResource(R.drawable.icon_user_type_shi);
                break;
            // Clearing the image keeps a recycled holder from showing the previous row's badge for
            // other user types.
            default:
                vh.iv_qq_ans_user_tag.setImageBitmap(null);
        }
        // 用户头像
        DisplayImageOptions portraitOptions = ImageLoadCacheUtil.getPortraitOptions(360);
        ImageLoadCacheUtil.displayPicture(data.QueUserImage, vh.iv_qq_ques_pic, portraitOptions);
        ImageLoadCacheUtil.displayPicture(data.UserImage, vh.iv_qq_ans_pic, portraitOptions);
        // 设置Position
        final int index = vh.getLayoutPosition();
        final View view = vh.itemView;
        final TextView tv_qq_zan = vh.tv_qq_zan;
        final ImageView iv_qq_opt = vh.iv_qq_opt;
        final TextView tv_qq_ans_content = vh.tv_qq_ans_content;
        final LinearLayout ll_qq_audio = vh.ll_qq_audio;
        final LinearLayout ll_qq_audio_all = vh.ll_qq_audio_all;
        final TextView tv_qq_audio = vh.tv_qq_audio;
        final TextView tv_qq_hear = vh.tv_qq_hear;
        // 语音布局
        if (TextUtils.isEmpty(data.AnswerRecord)) {
            ll_qq_audio_all.setVisibility(View.GONE);
            tv_qq_hear.setVisibility(View.GONE);
        } else {
            ll_qq_audio_all.setVisibility(View.VISIBLE);
            tv_qq_hear.setVisibility(View.VISIBLE);
            tv_qq_hear.setText("听过\u2000" + data.HeardCount);
            vh.tv_qq_length.setText(data.RecordTime);
            // IsListen 0 picks the label by who is viewing: the answerer, then the asker, then
            // anyone else. userId must be non-null for these equals calls.
            if (data.IsListen == 0) {
                // 当前用户没听过
                if (userId.equals(data.AnsUserID)) {  // 对于自己
                    ll_qq_audio.setBackgroundResource(R.drawable.bg_chat_yellow);
                    tv_qq_audio.setText("我的回答");
                } else if (userId.equals(data.QueUserID)) {  // 对于提问的
                    ll_qq_audio.setBackgroundResource(R.drawable.bg_chat_purple);
                    tv_qq_audio.setText("免费收听");
                } else {
                    tv_qq_audio.setText("我要偷偷听");
                    ll_qq_audio.setBackgroundResource(R.drawable.bg_chat_red);
                }
            } else {
                ll_qq_audio.setBackgroundResource(R.drawable.bg_chat_gray);
                tv_qq_audio.setText("已听过");
            }
        }
        // 回答内容布局
        if (TextUtils.isEmpty(data.AnswerDesc)) {
            tv_qq_ans_content.setVisibility(View.GONE);
        } else {
            tv_qq_ans_content.setVisibility(View.VISIBLE);
            tv_qq_ans_content.setText(data.AnswerDesc);
        }
        // 赞布局
        if (data.IsClick > 0) {
            tv_qq_zan.setSelected(true);
        } else {
            tv_qq_zan.setSelected(false);
        }

        // 点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(view, index);
            }
        });
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, List payloads) {
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            MyViewHolder vh = (MyViewHolder) holder;
            if (position == audioPosition) {  // 播放录音
                // 控件
                final View view_qq_wave = vh.view_qq_wave;
                final LinearLayout ll_qq_audio = vh.ll_qq_audio;
                final TextView tv_qq_hear = vh.tv_qq_hear;
                // 动画
                if (isWaveAnim) {
                    if (isWaveStart) {
                        ((AnimationDrawable) view_qq_wave.getBackground()).start();
                    } else {
                        AnimationDrawable animDrawable = (AnimationDrawable) view_qq_wave.getBackground();
                        // Selecting frame 0 before stopping leaves the wave on its resting frame
                        // rather than wherever playback stopped.
                        animDrawable.selectDrawable(0);
                        animDrawable.stop();
                        AskQuestionInfo.Data data = list.get(position);
                        // The row switches to the gray listened look only when IsListen is 11;
                        // HeardCount is read again so an updated count shows.
                        if (data.IsListen == 11) {
                            tv_qq_hear.setText("听过\u2000" + data.HeardCount);
                            ll_qq_audio.setBackgroundResource(R.drawable.bg_chat_gray);
                            vh.tv_qq_audio.setText("已听过");
                        }
                        // Clearing the state makes later payload binds on this row do nothing
                        // until startWaveAnim runs again.
                        audioPosition = -1;
                        isWaveAnim = false;
                    }
                }
            } else if (position == zanPosition) {  // 点赞
                final TextView tv_qq_zan = vh.tv_qq_zan;
                tv_qq_zan.startAnimation(Utils.createScaleAnim());
                AskQuestionInfo.Data data = list.get(position);
                int dataIsClick;
                // The toggle follows the view's selected state, not data.IsClick. For example, a
                // count of 7 while unselected shows 8 and sets IsClick to 1; the next toggle goes
                // back to 7.
                if (tv_qq_zan.isSelected()) {
                    dataIsClick = data.ClickCount - 1;
                    tv_qq_zan.setText(String.valueOf(dataIsClick));
                    tv_qq_zan.setSelected(false);
                    data.IsClick = 0;
                } else {
                    dataIsClick = data.ClickCount + 1;
                    tv_qq_zan.setText(String.valueOf(dataIsClick));
                    tv_qq_zan.setSelected(true);
                    data.IsClick = 1;
                }
                // The new count is written back so a later full bind shows the toggled value.
                data.ClickCount = dataIsClick;
                zanPosition = -2;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row layout; viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ques_question, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Sets zanPosition before notifying, so the payload bind runs the like toggle on this row.
     */
    public void refreshSingle(int position) {
        zanPosition = position;
        notifyItemChanged(position, true);
    }

    /**
     * Sends the like or cancel request with the answer's AnswerID and "2"; the view does not
     * change until the success callback.
     */
    public void refreshZan(int zanPosition, boolean isCancel) {
        this.zanPosition = zanPosition;
        AskQuestionInfo.Data data = list.get(zanPosition);
        // zanPosition is stored before the request. The success callback keeps its own copy of
        // the row to animate.
        ZanUtil.toClickZan(context, data.AnswerID, "2", isCancel, new MyOnUploadListener(zanPosition));
    }

    public void setOnItemClickListener(OnRvItemFiveListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Marks the row as the audio row and starts its wave on the payload bind.
     */
    public void startWaveAnim(int position) {
        isWaveAnim = true;
        isWaveStart = true;
        audioPosition = position;
        notifyItemChanged(position, true);
    }

    /**
     * audioPosition is left as it is, so this only works after startWaveAnim for the same
     * position; for any other position the payload bind matches nothing.
     */
    public void stopWaveAnim(int position) {
        isWaveAnim = true;
        isWaveStart = false;
        notifyItemChanged(position, true);
    }

    /**
     * Replaces the whole list and rebinds everything, resetting lastIndex for later appends.
     */
    public void updateList(List<AskQuestionInfo.Data> list) {
        this.list = list;
        this.lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }

    // rvMain
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_qq_title;
        TextView tv_qq_ques_name;
        TextView tv_qq_ans_name;
        TextView tv_qq_date;
        TextView tv_qq_hear;
        TextView tv_qq_zan;
        TextView tv_qq_length;
        TextView tv_qq_audio;
        TextView tv_qq_ans_content;
        View view_qq_wave;
        ImageView iv_qq_ques_pic;
        ImageView iv_qq_ans_pic;
        ImageView iv_qq_ques_user_tag;
        ImageView iv_qq_ans_user_tag;
        ImageView iv_qq_opt;
        LinearLayout ll_qq_audio;
        LinearLayout ll_qq_audio_all;

        /**
         * Looks up every child view once so that binds reuse the references.
         */
        public MyViewHolder(View view) {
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
            iv_qq_opt = (ImageView) view.findViewById(R.id.iv_qq_opt);
            ll_qq_audio = (LinearLayout) view.findViewById(R.id.ll_qq_audio);
            ll_qq_audio_all = (LinearLayout) view.findViewById(R.id.ll_qq_audio_all);
        }
    }

    /**
     * Holds the row position from the time of the request, so success refreshes that row even if
     * zanPosition has changed since.
     */
    private class MyOnUploadListener implements UploadDownloadListener {
        private final int position;

        MyOnUploadListener(int position) {
            this.position = position;
        }

        @Override
        public void onSucceed() {
            // This refreshes the row that this request was made for.
            refreshSingle(position);
        }

        @Override
        public void onFailed(String msg) {
            // On failure only a toast is shown, and the row's like state and count stay as they
            // were.
            Utils.showToast(context, "点赞失败");
        }
    }

}
