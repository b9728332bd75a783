/*
 * Shows a list of discussion questions in a RecyclerView, plus one load-more footer row after the
 * last item. The footer's position is always lastIndex + 1, so lastIndex must be reset to
 * list.size() - 1 after every change made through addFooterList or updateList; view types, binding
 * and the footer calls all depend on it. startFooterAnim and stopFooterAnim only set flags and
 * request a footer rebind, and that rebind starts or clears the spinner. Row, avatar and footer
 * taps go to the listener from setOnItemClickListener, and refreshSingle redraws one row's reply
 * count through a payload bind.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.QuesDiscInfo;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 在线问股-讨论区 问题列表
 */
@Deprecated
public class RvQsDiscAdapter extends RecyclerView.Adapter {

    /**
     * View type for the footer row; every other position uses the type from super.getItemViewType.
     */
    private static final int FOOTER_TYPE = 22;
    private List<QuesDiscInfo.QuesDiscItem> list;
    private OnRvItemThreeListener itemClickListener;
    private Context context;

    /**
     * Index of the last data item, so the footer sits at lastIndex + 1; for an empty list it is -1
     * and the footer is at position 0.
     */
    private int lastIndex;
    /**
     * Set by startFooterAnim and stopFooterAnim to tell the next footer bind to change the
     * spinner; the bind clears it once a stop has been applied.
     */
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    /**
     * When true the footer is made INVISIBLE, which keeps its space but hides the load-more
     * control.
     */
    private boolean isAllDataOver = false;
    /**
     * Enables the audit-state icon and hides the count area in each row.
     */
    private boolean isMine = false;
    /**
     * Last position passed to refreshSingle; -1 until then.
     */
    private int singlePosition = -1;

    /**
     * @param fromActivity 是否来自我的提问
     */
    public RvQsDiscAdapter(Context context, List<QuesDiscInfo.QuesDiscItem> list, boolean fromActivity) {
        this.context = context;
        this.list = list;
        // The adapter holds the caller's list itself, so the addAll in addFooterList also grows
        // that list.
        lastIndex = list.size() - 1;
        isMine = fromActivity;
    }

    // 给数据列表添加数据
    public void addFooterList(List<QuesDiscInfo.QuesDiscItem> list) {
        // New rows take over the footer's old position. For example, with 10 items (lastIndex 9)
        // and 5 added: rows are inserted at 10..14, positions 10..15 are marked changed so the
        // footer now at 15 is rebound, and lastIndex becomes 14. lastIndex must be updated last
        // because both notifications use the old value.
        this.list.addAll(list);
        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        lastIndex = this.list.size() - 1;
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer, so the count is never 0 and an empty list still shows the
        // footer.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int viewTypePosition) {
        // Compares against lastIndex rather than list.size(), so this is correct only while
        // lastIndex matches the list.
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int lastPosition) {
        if (lastPosition == (lastIndex + 1)) {
            MyFooterViewHolder footHolder = (MyFooterViewHolder) holder;
            final View view = footHolder.itemView;
            // The listener is read when the user taps, so setOnItemClickListener must have been
            // called before a tap.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onFooterClick();
                }
            });
            // Nothing changes unless a start or stop was requested. After a start, every later
            // footer bind starts the rotation again. After a stop, the flag is cleared so later
            // binds leave the footer alone.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation rotateAnim = Utils.createRotateAnim();
                    footHolder.iv_pb_footer.startAnimation(rotateAnim);
                } else {
                    footHolder.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            if (isAllDataOver) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // For any position other than the footer, the position indexes straight into the data
            // list.
            final QuesDiscInfo.QuesDiscItem item = list.get(lastPosition);
            viewHolder.tv_qd_title.setText(item.TopicContent);
            viewHolder.tv_qd_answer_num.setText(String.valueOf(item.ReplyCount));
            String date = Utils.simpleDateStyle(item.RegTime);
            viewHolder.tv_qd_date.setText(date);
            // Shows UserID when TrueName is null or empty.
            if (!TextUtils.isEmpty(item.TrueName))
                viewHolder.tv_qd_name.setText(item.TrueName);
            else
                viewHolder.tv_qd_name.setText(item.UserID);
            // Only UserType 1 and 2 get a badge; any other value clears the image so a recycled
            // holder does not keep the previous row's badge.
            switch (item.UserType) {
                case 1:
                    viewHolder.iv_qd_tag.setImageResource(R.drawable.icon_user_type_niu);
                    break;
                case 2:
                    viewHolder.iv_qd_tag.setImageResource(R.drawable.icon_user_type_shi);
                    break;
                default:
                    viewHolder.iv_qd_tag.setImageBitmap(null);
                    break;
            }
            DisplayImageOptions portraitOptions = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(item.UserImage, viewHolder.iv_qd_head, portraitOptions);
            LinearLayout ll_qd_count = viewHolder.ll_qd_count;
            ImageView iv_qd_audit = viewHolder.iv_qd_audit;
            // AuditState chooses the icon: 0, 1, and any other value each map to their own
            // drawable.
            if (isMine) {
                ll_qd_count.setVisibility(View.GONE);
                int state = item.AuditState;
                iv_qd_audit.setVisibility(View.VISIBLE);

                iv_qd_audit.setImageResource(state == 0 ? R.drawable.icon_auditing :
                        state == 1 ? R.drawable.icon_audit_yes : R.drawable.icon_audit_no);
            }

            final View itemView = viewHolder.itemView;
            final View headView = viewHolder.iv_qd_head;
            // The layout position is read at bind time and captured by both listeners, so a click
            // reports the position the row had when it was last bound.
            final int itemPosition = viewHolder.getLayoutPosition();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(itemView, itemPosition);
                }
            });
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onInnerViewClick(itemPosition);
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty or null payload list falls back to the full bind.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // refreshSingle sends the payload true. Only the rows it named get just their reply
            // count redrawn, which avoids a full rebind that reloads the avatar. Any other payload
            // bind leaves the row unchanged.
            if (singlePosition == position || payloads.contains(Boolean.TRUE)) {
                QuesDiscInfo.QuesDiscItem item = list.get(position);
                MyViewHolder viewHolder = (MyViewHolder) holder;
                TextView tv_qd_answer_num = viewHolder.tv_qd_answer_num;
                tv_qd_answer_num.setText(String.valueOf(item.ReplyCount));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType) {
            View footView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterViewHolder(footView);
        } else {
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_ques_discuss, parent, false);
            return new MyViewHolder(contentView);
        }
    }

    // 更新列表数据
    public void updateList(List<QuesDiscInfo.QuesDiscItem> newlist) {
        // Swaps in the new list, resets lastIndex so the footer moves after the new last item,
        // then rebinds everything.
        list = newlist;
        lastIndex = list.size() - 1;
        notifyDataSetChanged();
    }

    // 启动页脚动画
    public void startFooterAnim() {
        // Only the flags are set here; the animation itself starts when the footer is rebound by
        // onBindViewHolder.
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


    // 刷新单条数据
    public void refreshSingle(int position) {
        // The payload true routes the rebind to the three-argument onBindViewHolder, which reads
        // ReplyCount from the list, so the item must be updated before this call.
        singlePosition = position;
        notifyItemChanged(position, true);
    }

    /**
     * Looks up all row views once, when the holder is created, so binding only sets their content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_qd_title;
        TextView tv_qd_name;
        TextView tv_qd_answer_num;
        TextView tv_qd_date;
        ImageView iv_qd_head;
        ImageView iv_qd_audit;
        ImageView iv_qd_tag;
        LinearLayout ll_qd_count;

        public MyViewHolder(View view) {
            super(view);
            tv_qd_title = (TextView) view.findViewById(R.id.tv_qd_title);
            tv_qd_name = (TextView) view.findViewById(R.id.tv_qd_name);
            tv_qd_date = (TextView) view.findViewById(R.id.tv_qd_date);
            tv_qd_answer_num = (TextView) view.findViewById(R.id.tv_qd_answer_num);
            iv_qd_head = (ImageView) view.findViewById(R.id.iv_qd_head);
            iv_qd_audit = (ImageView) view.findViewById(R.id.iv_qd_audit);
            iv_qd_tag = (ImageView) view.findViewById(R.id.iv_qd_user_tag);
            ll_qd_count = (LinearLayout) view.findViewById(R.id.ll_qd_count);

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
    public void setOnItemClickListener(OnRvItemThreeListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
