/*
 * Feeds a RecyclerView with IdeaBuyBeen.Data rows followed by one footer row at position
 * lists.size(). lastIndex tracks the last data index and has to be recomputed whenever the list
 * changes, so that getItemViewType and onBindViewHolder agree on where the footer is. A full bind
 * fills the texts and icons and sets click handlers that forward to the OnRvItemAllListener. A
 * partial bind, driven by the payload refreshSingle sends, only updates the like and comment
 * counters of the row held in singlePosition. refreshZan sends a like request through ZanUtil and,
 * on success, comes back through refreshSingle; the footer's spinner and label follow the flags
 * set by startFooterAnim, stopFooterAnim and isGetAllDataOver.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.IdeaBuyBeen;
import com.talrilia.yougudashi.impl.OnRvItemAllListener;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.ZanUtil;
import com.talrilia.yougudashi.view.CenteredImageSpan;

import java.util.List;

public class RvIdeaBuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * The caller's list object itself is kept: addFooterList appends into it, while updateList
     * swaps in a new reference.
     */
    private List<IdeaBuyBeen.Data> lists;

    /**
     * Returned only for the footer; it just has to differ from the 0 that super.getItemViewType
     * returns for data rows.
     */
    private static final int FOOTER_TYPE = 22;

    private OnRvItemAllListener onRvItemAllListener;
    /**
     * isFooterAnim marks that the next footer bind should touch the animation at all, and
     * isShowAnim then picks start or clear.
     */
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;
    private boolean isZanClickable = true;
    private int lastIndex;
    /**
     * Set together by refreshSingle and read only by the payload bind of the row in
     * singlePosition; -2 means no row is pending, since it never equals an adapter position.
     */
    private boolean isRefreshZan = false;
    private boolean isRefreshComment = false;
    private int singlePosition = -2;

    public RvIdeaBuyAdapter(Context context, List<IdeaBuyBeen.Data> lists) {
        this.context = context;
        this.lists = lists;
        // The footer lives at lastIndex + 1, which equals lists.size(); an empty list gives -1, so
        // the footer sits at position 0.
        this.lastIndex = lists.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (FOOTER_TYPE == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            holder = new MyFooterView(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_idea_buy, parent, false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so the count is never below 1, even with no data.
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
     * Notifies with the old lastIndex and only then moves it. Example: 10 rows (lastIndex 9) plus
     * 5 new ones inserts positions 10..14 and marks 10..15 changed, so the footer, now at 15, is
     * rebound; lastIndex then becomes 14.
     */
    public void addFooterList(List<IdeaBuyBeen.Data> Lists) {
        lists.addAll(Lists);
        notifyItemRangeInserted(lastIndex + 1, Lists.size());
        notifyItemRangeChanged(lastIndex + 1, Lists.size() + 1);
        lastIndex = lists.size() - 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position == lastIndex + 1){
            final MyFooterView fvHolder = (MyFooterView) holder;
            View itemView = fvHolder.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemAllListener.onFooterClick();
                }
            });
            // A stop request clears the animation once and drops isFooterAnim, so later footer
            // binds from scrolling or range changes leave the spinner alone until startFooterAnim
            // runs again.
            if (isFooterAnim){
                if (isShowAnim){
                    RotateAnimation rotateAnim = Utils.createRotateAnim();
                    fvHolder.iv_pb_footer.startAnimation(rotateAnim);
                }else {
                    fvHolder.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            // Reset first because a recycled footer may have been hidden by an earlier bind.
            itemView.setVisibility(View.VISIBLE);
            if (isAllDataOver) {
                // With all data loaded and at most five rows (lastIndex 0..4, or -1 when empty),
                // the whole footer is hidden; with more rows only the spinner goes and an
                // end-of-data label is shown.
                if (lastIndex < 5) {
                    itemView.setVisibility(View.GONE);
                }else {
                    fvHolder.iv_pb_footer.setVisibility(View.GONE);
                    fvHolder.tv_item_footer.setText("没有更多数据啦！！！");
                }
            }else {
                // More data remains, so the spinner and a tap-to-load label are shown; tapping the
                // footer calls onFooterClick.
                fvHolder.iv_pb_footer.setVisibility(View.VISIBLE);
                fvHolder.tv_item_footer.setText("点击加载更多");
            }

        }else {
            final MyViewHolder tvHolder = (MyViewHolder) holder;
            IdeaBuyBeen.Data data = lists.get(position);

            tvHolder.tv_ia_time.setText(data.RegTime);
            tvHolder.tv_ia_content_item.setText(data.Abstract);

            // A zero count shows a fixed label instead of the number; the like counter below
            // follows the same rule.
            if (data.ReplyCount == 0) {
                tvHolder.tv_ia_pinglun.setText("评论");
            }else {
                tvHolder.tv_ia_pinglun.setText(String.valueOf(data.ReplyCount));
            }

            if (data.ClickCount == 0) {
                tvHolder.tv_ia_zan.setText("点赞");
            }else {
                tvHolder.tv_ia_zan.setText(String.valueOf(data.ClickCount));
            }

            // Selection state gives the like text and the collect icon their highlighted look; the
            // like click handler reads it back to tell the listener whether the row is already
            // liked.
            if (data.IsClick > 0) {
                tvHolder.tv_ia_zan.setSelected(true);
            }else {
                tvHolder.tv_ia_zan.setSelected(false);
            }
            if (data.scClick > 0) {
                tvHolder.iv_ia_collect.setSelected(true);
            }else {
                tvHolder.iv_ia_collect.setSelected(false);
            }

            CharSequence titles;
            // SortID "1" is tested before Tags, so it wins over any tag. Each tagged branch builds
            // the same shape: a one-character placeholder covered by the icon span, then a space
            // and TipTitle. Untagged rows show plain TipTitle.
            if (data.SortID.equals("1")) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("1");
                titles = spannableStringBuilder;
                CenteredImageSpan imageSpan = new CenteredImageSpan(context,R.drawable.icon_idea_top);
                spannableStringBuilder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(" ");
                spannableStringBuilder.append(data.TipTitle);
            } else if (data.Tags == 1) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("1");
                titles = spannableStringBuilder;
                CenteredImageSpan imageSpan = new CenteredImageSpan(context,R.drawable.icon_idea_top);
                spannableStringBuilder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(" ");
                spannableStringBuilder.append(data.TipTitle);
            }else if (data.Tags == 2) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("1");
                titles = spannableStringBuilder;
                CenteredImageSpan imageSpan = new CenteredImageSpan(context,R.drawable.icon_idea_try);
                spannableStringBuilder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(" ");
                spannableStringBuilder.append(data.TipTitle);
            }else if (data.Tags == 3) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("1");
                titles = spannableStringBuilder;
                CenteredImageSpan imageSpan = new CenteredImageSpan(context,R.drawable.icon_idea_dujia);
                spannableStringBuilder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(" ");
                spannableStringBuilder.append(data.TipTitle);
            }else {
                titles = data.TipTitle;
            }
            tvHolder.tv_ia_title_item.setText(titles);
            Drawable drawable;
            // Rows with PurID above zero, or with Tags 2, get the blue label and
            // icon_idea_jiesuo_p; all others get the red label and icon_idea_jiesuo_n.
            if (data.PurID > 0 || data.Tags == 2) {
                tvHolder.tv_ia_tosee_item.setText("查看详情");
                tvHolder.tv_ia_tosee_item.setTextColor(Color.parseColor("#328cf1"));
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_idea_jiesuo_p);
            }else {
                tvHolder.tv_ia_tosee_item.setText("解锁全文");
                tvHolder.tv_ia_tosee_item.setTextColor(Color.parseColor("#f13232"));
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_idea_jiesuo_n);
            }
            // setCompoundDrawables uses the drawable's current bounds, so they are set to its
            // minimum size first, or the icon would not show.
            drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvHolder.tv_ia_tosee_item.setCompoundDrawables(drawable, null, null, null);

            View itemView = tvHolder.itemView;
            // Read once at bind time and captured by the click handlers; a row that moves without
            // being rebound still reports this older value.
            final int pos = tvHolder.getLayoutPosition();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemAllListener.onItemClick(v, pos);
                }
            });
            tvHolder.tv_ia_tosee_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemAllListener.onItemClick(v, pos);
                }
            });
            tvHolder.ll_ia_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the like view, the row and its current selection, so the listener can
                    // tell a like from an unlike, for example before calling refreshZan.
                    boolean selected = tvHolder.tv_ia_zan.isSelected();
                    onRvItemAllListener.onInnerZanClick(tvHolder.tv_ia_zan, pos, selected);

                }
            });
            tvHolder.tv_ia_pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemAllListener.onInnerMsgClick(pos);
                }
            });
            tvHolder.iv_ia_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemAllListener.onInnerViewClick(position);
                }
            });
        }
    }

    /**
     * With no payload this falls back to the full bind. With a payload, as sent by refreshSingle,
     * only the row matching singlePosition is touched, and only its counters change; title, icons
     * and click handlers stay as they were.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()){
            onBindViewHolder(holder, position);

        }else {
            if (singlePosition == position) {
                MyViewHolder vHolder = (MyViewHolder) holder;
                TextView tv_ia_zan = vHolder.tv_ia_zan;
                TextView tv_ia_pinglun = vHolder.tv_ia_pinglun;
                IdeaBuyBeen.Data data = lists.get(position);
                // With both flags set, the like toggle runs first and the comment count is
                // rewritten after it. The like branches reset singlePosition, while the
                // comment-only branch leaves it set.
                if (isRefreshZan && isRefreshComment) {
                    //点赞
                    ScaleAnimation animation = Utils.createScaleAnim();
                    tv_ia_zan.startAnimation(animation);
                    // Toggles from the view's current state and writes the new count back into
                    // data, so a later full bind shows the same value. Example: ClickCount 1 and
                    // selected gives 0, the fixed label and an unselected view; ClickCount 4 and
                    // unselected gives 5 and a selected view.
                    if (tv_ia_zan.isSelected()) {
                        int clickcount = data.ClickCount - 1;
                        String s;
                        if (clickcount == 0) {
                            s = "点赞";
                        }else {
                            s = String.valueOf(clickcount);
                        }
                        tv_ia_zan.setText(s);
                        tv_ia_zan.setSelected(false);
                        data.ClickCount = clickcount;
                    }else {
                        int clickcount = data.ClickCount + 1;
                        tv_ia_zan.setText(String.valueOf(clickcount));
                        tv_ia_zan.setSelected(true);
                        data.ClickCount = clickcount;
                    }
                    singlePosition = -2;
                    isRefreshZan = false;
                    //评论
                    tv_ia_pinglun.setText(String.valueOf(data.ReplyCount));
                    isRefreshComment = false;
                }else if (isRefreshZan){

                    ScaleAnimation animation = Utils.createScaleAnim();
                    tv_ia_zan.startAnimation(animation);
                    if (tv_ia_zan.isSelected()) {
                        int clickcount = data.ClickCount - 1;
                        String s;
                        if (clickcount == 0) {
                            s = "点赞";
                        }else {
                            s = String.valueOf(clickcount);
                        }
                        tv_ia_zan.setText(s);
                        tv_ia_zan.setSelected(false);
                        data.ClickCount = clickcount;
                    }else {
                        int clickcount = data.ClickCount + 1;
                        tv_ia_zan.setText(String.valueOf(clickcount));
                        tv_ia_zan.setSelected(true);
                        data.ClickCount = clickcount;
                    }
                    singlePosition = -2;
                    isRefreshZan = false;
                }else if (isRefreshComment){
                    //评论
                    tv_ia_pinglun.setText(String.valueOf(data.ReplyCount));
                    isRefreshComment = false;
                }

            }
        }
    }

    /**
     * Finds every row view once per inflated layout, so binds only set values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ia_title_item, tv_ia_content_item, tv_ia_tosee_item, tv_ia_pinglun, tv_ia_zan, tv_ia_time, tv_ia_from;
        ImageView iv_ia_share, iv_ia_collect;
        LinearLayout ll_ia_zan;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_ia_title_item = (TextView) itemView.findViewById(R.id.tv_ia_title_item);
            tv_ia_content_item = (TextView) itemView.findViewById(R.id.tv_ia_content_item);
            tv_ia_tosee_item = (TextView) itemView.findViewById(R.id.tv_ia_tosee_item);
            iv_ia_share = (ImageView) itemView.findViewById(R.id.iv_ia_share);
            iv_ia_collect = (ImageView) itemView.findViewById(R.id.iv_ia_collect);
            tv_ia_pinglun = (TextView) itemView.findViewById(R.id.tv_ia_pinglun);
            tv_ia_zan = (TextView) itemView.findViewById(R.id.tv_ia_zan);
            tv_ia_time = (TextView) itemView.findViewById(R.id.tv_ia_time);
            tv_ia_from = (TextView) itemView.findViewById(R.id.tv_ia_from);
            ll_ia_zan = (LinearLayout) itemView.findViewById(R.id.ll_ia_zan);
        }
    }

    class MyFooterView extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;
        TextView tv_item_footer;
        public MyFooterView(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
            tv_item_footer = (TextView) itemView.findViewById(R.id.tv_item_footer);
        }

    }

    public interface OnRvImgClickListener{
        void onItemClick(String msg);
    }

    private OnRvImgClickListener onRvImgClickListener;

    public void setOnRvImgClickListener(OnRvImgClickListener onRvImgClickListener) {
        this.onRvImgClickListener = onRvImgClickListener;
    }

    public void setOnRvItemAllListener(OnRvItemAllListener onRvItemAllListener) {
        this.onRvItemAllListener = onRvItemAllListener;
    }

    /**
     * Marks the footer for a rotating spinner and rebinds only the footer row; lastIndex must
     * already be current, or the wrong row is rebound.
     */
    public void startFooterAnim(){
        this.isFooterAnim = true;
        this.isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * Asks the footer's next bind to clear the spinner animation; that bind also resets
     * isFooterAnim.
     */
    public void stopFooterAnim(){
        this.isFooterAnim = true;
        this.isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * Only stores the flag; the footer shows the end state the next time it is bound, for example
     * after stopFooterAnim or addFooterList notifies.
     */
    public void isGetAllDataOver(boolean isAllDataOver){
        this.isAllDataOver = isAllDataOver;
    }

    /**
     * lastIndex is recomputed before notifyDataSetChanged, so the footer is placed after the new
     * data.
     */
    public void updateList(List<IdeaBuyBeen.Data> Lists){
        this.lists = Lists;
        lastIndex = lists.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * The row is handed to the success callback, so each request refreshes its own row even when
     * another refreshZan or refreshSingle call comes first.
     */
    public void refreshZan(int position, boolean isClickZan){
        singlePosition = position;
        IdeaBuyBeen.Data data = lists.get(position);
        // HotTipID goes as a string, and isClickZan is passed through unchanged.
        ZanUtil.toClickZan(context,String.valueOf(data.HotTipID),"8",isClickZan, new MyOnUploadListener(position));
    }
    /**
     * Holds the row index from the moment of the request. On success it asks for a like-only
     * refresh of that row; a failure does nothing, so the row keeps its old count and selection.
     */
    private class MyOnUploadListener implements UploadDownloadListener{

        private final int position;

        MyOnUploadListener(int position) {
            this.position = position;
        }

        @Override
        public void onSucceed() {
            refreshSingle(position, true, false);
        }

        @Override
        public void onFailed(String msg) {
        }
    }

    /**
     * Stores the target row and which counters to update, then notifies with a non-null payload,
     * so RecyclerView calls the three-argument onBindViewHolder instead of a full rebind. A second
     * call before that bind runs overwrites these fields.
     */
    public void refreshSingle(int position, boolean isRefreshZan, boolean isRefreshComment){
        this.singlePosition = position;
        this.isRefreshZan = isRefreshZan;
        this.isRefreshComment = isRefreshComment;
        notifyItemChanged(position, true);
    }
}
