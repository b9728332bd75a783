/*
 * Shows a paged list of NearListBean.Data groups in a RecyclerView, followed by one footer row
 * used for loading more. lastIndex tracks the last data position, so the footer sits at lastIndex
 * + 1; the constructor, addFooterList and updateList keep it in step with the list.
 * startFooterAnim and stopFooterAnim set two flags and rebind the footer, which starts or clears a
 * rotating progress image. isGetAllDataOver hides the footer on its next bind. Footer clicks and
 * each row's join-button clicks go to an OnRvItemThreeListener.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.NearListBean;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MyNearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * View type reserved for the footer; data rows use the default type from the superclass.
     */
    private static final int FOOTER_TYPE = 22;
    private Context context;
    private List<NearListBean.Data> list;
    /**
     * Index of the last data row; an empty list gives -1, which puts the footer at position 0.
     */
    private int lastIndex;
    private OnRvItemThreeListener itemClickListener;
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;

    public MyNearAdapter(Context context, List<NearListBean.Data> list)
    {
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;
    }

    /**
     * Appends in place and notifies only the affected range. Example: with 10 rows (lastIndex 9)
     * and 5 more, positions 10 to 14 are inserted and 10 to 15 are marked changed, so the footer,
     * now at 15, is rebound; lastIndex then becomes 14.
     */
    public void addFooterList(List<NearListBean.Data> moreList)
    {
        list.addAll(moreList);
        notifyItemRangeInserted(lastIndex + 1, moreList.size());
        notifyItemRangeChanged(lastIndex + 1, moreList.size() + 1);
        lastIndex = list.size() - 1;
    }

    @Override
    public int getItemCount()
    {
        // The extra item is the footer, which is present even when the list is empty.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        if (position == lastIndex + 1)
        {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    public void isGetAllDataOver(boolean isAllDataOver)
    {
        this.isAllDataOver = isAllDataOver;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (position == lastIndex + 1)
        {
            final MyFooterView footerHolder = (MyFooterView) holder;
            View itemView = footerHolder.itemView;
            // The footer click is wired on every bind and calls the listener directly, so
            // setOnRvItemClickListener has to be called before the footer is bound.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    itemClickListener.onFooterClick();
                }
            });
            // isFooterAnim marks a start or stop request. While isShowAnim is true, each footer
            // rebind restarts the rotation. A stop clears the rotation once and resets the flag,
            // so later binds leave the image alone.
            if (isFooterAnim)
            {
                if (isShowAnim)
                {
                    RotateAnimation animation = Utils.createRotateAnim();
                    footerHolder.iv_pb_footer.startAnimation(animation);
                }
                else
                {
                    footerHolder.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            if (isAllDataOver)
            {
                // INVISIBLE keeps the footer's space in the layout. The flag takes effect only
                // when the footer is next bound, because isGetAllDataOver sends no notification.
                itemView.setVisibility(View.INVISIBLE);
            }
            else
            {
                itemView.setVisibility(View.VISIBLE);
            }
            return;
        }
        MyViewHolder myHolder = (MyViewHolder) holder;
        NearListBean.Data bean = list.get(position);
        myHolder.tvName.setText(bean.CommName);
        myHolder.tvDesc.setText(bean.CircleDesc);
        myHolder.tvAmount.setText(bean.PartCountU + "/" + bean.PartSum);
        // CommLevel values 0 to 3 each pick their own tag icon; any other value falls back to
        // icon_label_lijian.
        if (bean.CommLevel == 0)
        {
            myHolder.ivTag.setImageResource(R.drawable.icon_label_free);
        }
        else if (bean.CommLevel == 1)
        {
            myHolder.ivTag.setImageResource(R.drawable.icon_label_remai);
        }
        else if (bean.CommLevel == 2)
        {
            myHolder.ivTag.setImageResource(R.drawable.icon_label_huobao);
        }
        else if (bean.CommLevel == 3)
        {
            myHolder.ivTag.setImageResource(R.drawable.icon_label_chaozhi);
        }
        else
        {
            myHolder.ivTag.setImageResource(R.drawable.icon_label_lijian);
        }
        String userName = SPUtil.getString(context, "user_name", "");
        // The orange 加入 label is shown if PurID is non-zero, the stored user_name equals UserID,
        // or PartCountU is below PartSum; otherwise the gray 满员 label is shown. Example:
        // PartCountU 5 of PartSum 5, with PurID 0 and a different user, gives 满员.
        if (bean.PurID != 0 || userName.equals(bean.UserID) || bean.PartCountU < bean.PartSum)
        {
            myHolder.tvGo.setText("加入");
            myHolder.tvGo.setTextColor(Color.parseColor("#ff8b2f"));
            myHolder.tvGo.setBackgroundResource(R.drawable.bg_stroke_round_yellow_selector);
        }
        else
        {
            myHolder.tvGo.setText("满员");
            myHolder.tvGo.setTextColor(Color.parseColor("#999999"));
            myHolder.tvGo.setBackgroundResource(R.drawable.bg_stroke_round_gray5_selector);
        }

        ImageView iv = myHolder.ivHead;
        DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
        ImageLoadCacheUtil.displayPicture(bean.Icon, iv, options);

        final TextView tvGo = myHolder.tvGo;
        // The position is fixed at bind time and passed to onInnerViewClick; only the join button
        // is clickable, not the whole row.
        final int pos = myHolder.getLayoutPosition();
        if (null != itemClickListener)
        {
            tvGo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    itemClickListener.onInnerViewClick(pos);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (FOOTER_TYPE == viewType)
        {
            View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            MyFooterView myFooterView = new MyFooterView(footerView);
            return myFooterView;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_nears, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void setOnRvItemClickListener(OnRvItemThreeListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public void startFooterAnim()
    {
        isFooterAnim = true;
        isShowAnim = true;
        // Only the footer is rebound; its onBindViewHolder reads both flags to start the rotation.
        notifyItemChanged(lastIndex + 1);
    }

    public void stopFooterAnim()
    {
        // isFooterAnim is set here too, so the next footer bind takes the stop branch and clears
        // the animation.
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    public void updateList(List<NearListBean.Data> list)
    {
        this.list = list;
        // lastIndex is recomputed before notifying because getItemViewType and onBindViewHolder
        // locate the footer from it.
        lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }

    class MyFooterView extends RecyclerView.ViewHolder
    {
        ImageView iv_pb_footer;

        public MyFooterView(View v)
        {
            super(v);
            iv_pb_footer = (ImageView) v.findViewById(R.id.iv_pb_footer);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView ivHead, ivTag;
        TextView tvName, tvDesc, tvAmount, tvGo;

        public MyViewHolder(View v)
        {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tv_inr_name);
            tvDesc = (TextView) v.findViewById(R.id.tv_inr_desc);
            tvAmount = (TextView) v.findViewById(R.id.tv_inr_amount);
            tvGo = (TextView) v.findViewById(R.id.tv_inr_go);
            ivHead = (ImageView) v.findViewById(R.id.iv_inr_head);
            ivTag = (ImageView) v.findViewById(R.id.iv_inr_tag);
        }
    }
}
