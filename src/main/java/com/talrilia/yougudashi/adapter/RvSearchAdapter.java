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
import com.talrilia.yougudashi.bean.MasterRecInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Lists user search results as rows with the real name or, when that is empty, the user ID, a
 * description, an avatar and a type tag icon. A load-more footer sits at lastIndex + 1. Callers
 * drive the footer with startFooterAnim, stopFooterAnim and isGetAllDataOver. Each method that
 * changes the list recomputes lastIndex so the footer stays last. Row taps and footer taps go to
 * one OnRvItemNormalListener, which is read when each row is bound.
 */
public class RvSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MasterRecInfo.Data> lists;
    private OnRvItemNormalListener onRvItemAllListener;

    private static final int FOOTER_TYPE = 22;
    //最后条目的索引号
    private int lastIndex;
    /**
     * isFooterAnim marks a pending start or stop and isShowAnim picks which; stopping clears
     * isFooterAnim.
     */
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    //判断是否加载到所有数据
    private boolean isAllDataOver = false;

    public RvSearchAdapter(Context context, List<MasterRecInfo.Data> lists) {
        this.context = context;
        this.lists = lists;
        this.lastIndex = lists.size() - 1;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty result list still shows one row.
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

        View view = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position == lastIndex + 1) {
            MyFooterView viewHolder = (MyFooterView) holder;
            final View itemView = viewHolder.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so setOnRvItemAllListener must be called before
                    // the footer is tapped.
                    onRvItemAllListener.onFooterClick();
                }
            });

            if (isFooterAnim) {
                if (isShowAnim) {
                    // A fresh rotation is started each time the footer is bound while spinning is
                    // requested.
                    RotateAnimation animation = Utils.createRotateAnim();
                    viewHolder.iv_pb_footer.startAnimation(animation);
                } else {
                    viewHolder.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }

            if (isAllDataOver) {
                // INVISIBLE hides the footer but keeps its height in the list.
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

        } else {
            MyViewHolder viewHolder = (MyViewHolder) holder;

            MasterRecInfo.Data bean = lists.get(position);
            viewHolder.tvContent.setText(bean.UserDesc);
            // An empty or null real name falls back to the user ID.
            if (!TextUtils.isEmpty(bean.TrueName)) {
                viewHolder.tvName.setText(bean.TrueName);
            } else {
                viewHolder.tvName.setText(bean.UserID);
            }

            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(bean.UserImage, viewHolder.ivHead, options);

            // 按用户类型显示标签图标
            if (bean.UserType == 2) {
                // Type 2 gets its own icon; any other value gets the other icon.
                viewHolder.iv_si_tag.setImageResource(R.drawable.icon_user_type_shi);
            } else {
                viewHolder.iv_si_tag.setImageResource(R.drawable.icon_user_type_niu);
            }

            View itemView = viewHolder.itemView;
            // The position captured at bind time is what onItemClick receives.
            final int pos = holder.getLayoutPosition();
            // Rows bound before a listener is set get no click handler.
            if (onRvItemAllListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRvItemAllListener.onItemClick(v, pos);
                    }
                });
            }

        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvContent;
        ImageView ivHead, iv_si_tag, iv_arrow;


        public MyViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
            iv_si_tag = itemView.findViewById(R.id.iv_si_tag);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivHead = (ImageView) itemView.findViewById(R.id.item_head);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
        }
    }

    class MyFooterView extends RecyclerView.ViewHolder {

        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);

            iv_pb_footer = itemView.findViewById(R.id.iv_pb_footer);
        }
    }

    public void setOnRvItemAllListener(OnRvItemNormalListener onRvItemAllListener) {
        this.onRvItemAllListener = onRvItemAllListener;
    }

    public void updateList(List<MasterRecInfo.Data> lists) {
        this.lists = lists;
        // Recomputed before notifying so the footer moves after the last new row.
        this.lastIndex = this.lists.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the held list. Example: 20 rows (lastIndex 19) plus 10 inserts positions
     * 20 to 29 and changes 20 to 30. lastIndex is updated last because both notifications use the
     * old footer position.
     */
    public void addFooterList(List<MasterRecInfo.Data> list) {
        lists.addAll(list);
        this.notifyItemRangeInserted(lastIndex + 1, list.size());
        this.notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        this.lastIndex = lists.size() - 1;
    }

    /**
     * Only the footer is rebound, and it then starts spinning.
     */
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        this.notifyItemChanged(lastIndex + 1);
    }

    /**
     * isFooterAnim stays true so the next footer bind clears the animation, then resets it.
     */
    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        this.notifyItemChanged(lastIndex + 1);
    }

    /**
     * No notification is sent, so the new visibility shows only when the footer is next bound.
     */
    public void isGetAllDataOver(boolean isAllDataOver) {
        this.isAllDataOver = isAllDataOver;
    }

}
