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
import com.talrilia.yougudashi.bean.ReplyPostAnsInfo;
import com.talrilia.yougudashi.impl.OnRvItemAllListener;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.ZanUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Lists replies to a post, followed by a load-more footer at lastIndex + 1 that is managed the
 * same way as in the other list adapters. Each reply row shows the author's real name or, when
 * that is empty, the user ID, an avatar, a date, the content and, in "mine" mode, an audit badge
 * on the user's own replies. refreshZan sends a like request through ZanUtil and allows only one
 * at a time. The inner listener then rebinds the affected row or shows the error and re-enables
 * liking. Item, avatar and footer taps go to one OnRvItemAllListener.
 */
public class RvReplyPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ReplyPostAnsInfo.Data> lists;
    public OnRvImgClickListener onRvImgClickListener;
    public OnRvItemAllListener onRvItemAllListener;

    private static final int FOOTER_TYPE = 22;
    //最后条目的索引号
    private int lastIndex;
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    //判断是否加载到所有数据
    private boolean isAllDataOver = false;
    /**
     * When true, rows written by the current user also show their audit state.
     */
    private boolean isMine = false;

    /**
     * Read from SPUtil once in the constructor, so a later change of stored user is not seen by
     * this adapter.
     */
    private String myUserId;
    /**
     * Set false while a like request is in flight; both callbacks of MyOnUploadListener set it
     * back to true.
     */
    private boolean isZanClickable = true;
    /**
     * Row index of the last like or refresh; -3 until one is made.
     */
    private int zanPosition = -3;

    public RvReplyPostAdapter(Context context, List<ReplyPostAnsInfo.Data> lists, boolean isMine) {
        this.context = context;
        this.lists = lists;
        this.isMine = isMine;
        this.lastIndex = lists.size() - 1;
        myUserId = SPUtil.getString(context, "user_name");
    }

    @Override
    public int getItemCount() {
        return lists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (FOOTER_TYPE == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_reply_near, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position == lastIndex + 1) {
            MyFooterView footerView = (MyFooterView) holder;
            final View itemView = footerView.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the footer calls the listener without a null check, so
                    // setOnRvItemAllListener must be called first.
                    onRvItemAllListener.onFooterClick();
                }
            });

            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation animation = Utils.createRotateAnim();
                    footerView.iv_pb_footer.startAnimation(animation);
                } else {
                    footerView.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }

            if (isAllDataOver) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

        } else {

            MyViewHolder viewHolder = (MyViewHolder) holder;

            ReplyPostAnsInfo.Data bean = lists.get(position);

            TextView tv_name = viewHolder.tv_name;
            ImageView iv_head = viewHolder.iv_head;
            ImageView iv_audit = viewHolder.iv_audit;
            TextView tv_content = viewHolder.tv_content;
            TextView tv_date = viewHolder.tv_date;

            String strName = "";
            // The real name wins; an empty or null one falls back to the user ID.
            if (!TextUtils.isEmpty(bean.TrueName)) {
                strName = bean.TrueName;
            } else {
                strName = bean.UserID;
            }
            tv_name.setText(strName);

            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(bean.UserImage, iv_head, options);

            // Requires a non-null UserID when isMine is true, since equals is called on it.
            if (isMine && bean.UserID.equals(myUserId)) {
                int auditState = bean.AuditState;
                iv_audit.setVisibility(View.VISIBLE);
                // 0 shows the pending icon, 1 the approved icon, and any other value the rejected
                // icon.
                iv_audit.setImageResource(auditState == 0 ? R.drawable.icon_auditing :
                        (auditState == 1 ? R.drawable.icon_audit_yes : R.drawable.icon_audit_no));
            } else {
                // GONE keeps the badge from taking space on rows that are not the user's own.
                iv_audit.setVisibility(View.GONE);
            }

            tv_date.setText(Utils.simpleDateStyle(bean.RegTime));
            tv_content.setText(bean.ReplyPostContent);

            View itemView = viewHolder.itemView;
            final int pos = holder.getLayoutPosition();
            // Unlike the other adapters this is attached without a null check, so a listener must
            // be set before rows can be tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemAllListener.onItemClick(v, pos);
                }
            });
            // An avatar tap goes to onInnerViewClick with the row position, separate from the
            // whole-row tap.
            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemAllListener.onInnerViewClick(pos);
                }
            });


        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_date, tv_content;
        ImageView iv_head, iv_audit;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_ybr_name);
            tv_date = itemView.findViewById(R.id.tv_ybr_date);
            tv_content = itemView.findViewById(R.id.tv_ybr_content);
            iv_head = itemView.findViewById(R.id.iv_ybr_head);
            iv_audit = itemView.findViewById(R.id.iv_ybr_audit);

        }
    }

    class MyFooterView extends RecyclerView.ViewHolder {

        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);

            iv_pb_footer = itemView.findViewById(R.id.iv_pb_footer);
        }
    }

    /**
     * The true payload does not change the result: with only the two-argument onBindViewHolder
     * overridden, the row is fully rebound.
     */
    public void refreshSingle(int position) {
        zanPosition = position;
        this.notifyItemChanged(position,true);
    }

    /**
     * Calls made while a request is pending are dropped. The position is stored so the success
     * callback knows which row to redraw. The row's PostID and isZan are passed to ZanUtil along
     * with this listener.
     */
    public void refreshZan(int position, boolean isZan) {
        if (isZanClickable) {
            isZanClickable = false;
            zanPosition = position;
            ZanUtil.toClickZan(context,lists.get(position).PostID,"1",isZan,new MyOnUploadListener());
        }
    }

    /**
     * Each outcome re-enables liking, so a failed request does not block later ones.
     */
    private class MyOnUploadListener implements UploadDownloadListener {

        @Override
        public void onSucceed() {
            // Redraws the row recorded when the request was sent.
            refreshSingle(zanPosition);
            isZanClickable = true;
        }

        @Override
        public void onFailed(String error) {
            Utils.showToast(context,error);
            isZanClickable = true;
        }
    }

    /**
     * lastIndex is recomputed before notifying so the footer stays after the last reply.
     */
    public void updateList(List<ReplyPostAnsInfo.Data> lists) {
        this.lists = lists;
        this.lastIndex = this.lists.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * With 4 rows (lastIndex 3), adding 2 inserts positions 4 and 5 and marks 4 to 6 as changed.
     * lastIndex becomes 5 only afterwards, because both notifications need the old value.
     */
    public void addFooterList(List<ReplyPostAnsInfo.Data> list) {
        lists.addAll(list);
        this.notifyItemRangeInserted(lastIndex + 1, list.size());
        this.notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        this.lastIndex = lists.size() - 1;
    }

    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        this.notifyItemChanged(lastIndex + 1);
    }

    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        this.notifyItemChanged(lastIndex + 1);
    }

    /**
     * Only stores the flag; the footer hides or shows when it is next bound.
     */
    public void isGetAllDataOver(boolean isAllDataOver) {
        this.isAllDataOver = isAllDataOver;
    }

    public void setOnRvImgClickListener(OnRvImgClickListener onRvImgClickListener) {
        this.onRvImgClickListener = onRvImgClickListener;
    }

    /**
     * Callback that receives an image URL string.
     */
    public interface OnRvImgClickListener {
        void onItemClick(String iurl);
    }

    public void setOnRvItemAllListener(OnRvItemAllListener onRvItemAllListener) {
        this.onRvItemAllListener = onRvItemAllListener;
    }

}
