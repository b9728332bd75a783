/*
 * Lists TextInfo.Data articles in a RecyclerView as rows with a title, the first part of the
 * registration time and an optional picture, followed by a single footer used to load more. The
 * footer sits at lastIndex + 1, and the constructor, addFooterList and updateList recompute
 * lastIndex whenever the list changes. The footer's spinner is driven by isFooterAnim and
 * isShowAnim, which startFooterAnim and stopFooterAnim set before rebinding only the footer. Row
 * clicks and footer clicks go to an OnRvItemNormalListener.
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
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.TextInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyOnesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int FOOTER_TYPE = 22;
    private Context context;
    private List<TextInfo.Data> list;
    /**
     * Position of the last article; it is -1 for an empty list, so the footer then occupies
     * position 0.
     */
    private int lastIndex;
    private OnRvItemNormalListener onItemClickListener;
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;

    public MyOnesRecyclerAdapter(Context context, List<TextInfo.Data> list)
    {
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;
    }

    /**
     * Example: from 20 rows (lastIndex 19), appending 10 inserts positions 20 to 29 and refreshes
     * 20 to 30, so the footer, now at 30, rebinds; lastIndex becomes 29.
     */
    public void addFooterList(List<TextInfo.Data> moreList)
    {
        list.addAll(moreList);
        notifyItemRangeInserted(lastIndex + 1, moreList.size());
        notifyItemRangeChanged(lastIndex + 1, moreList.size() + 1);
        lastIndex = list.size() - 1;
    }

    @Override
    public int getItemCount()
    {
        // Counts data rows plus the footer.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // This position equals the list size while lastIndex is current; every other position gets
        // the default type and the article layout.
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
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The listener is called without a null check, so it must be set before the
                    // footer is bound.
                    onItemClickListener.onFooterClick();
                }
            });
            // A start request restarts the rotation on every footer rebind; a stop request clears
            // it once and then resets isFooterAnim.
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
                // Hidden but still laid out, so the list keeps its height; this changes only when
                // the footer is next bound.
                itemView.setVisibility(View.INVISIBLE);
            }
            else
            {
                itemView.setVisibility(View.VISIBLE);
            }
            return;
        }
        MyViewHolder myHolder = (MyViewHolder) holder;
        TextInfo.Data bean = list.get(position);
        myHolder.tv_title_pool.setText(bean.MTitle);
        // Only the text before the first space is shown; a RegTime with no space is shown whole.
        String[] spStr = bean.RegTime.split(" ");
        myHolder.tv_date_pool.setText(spStr[0]);

        if (!TextUtils.isEmpty(bean.URL))
        {
            //显示图片
            DisplayImageOptions options = ImageLoadCacheUtil.getPictureOptions();
            ImageLoadCacheUtil.displayPicture(bean.URL, myHolder.iv_pool_pic, options);
        }
        else
        {
            // A recycled row may still hold a pending or finished load from an earlier item, so
            // that load is cancelled and the image cleared before showing an item with no URL.
            ImageLoader.getInstance().cancelDisplayTask(myHolder.iv_pool_pic);
            myHolder.iv_pool_pic.setImageDrawable(null);
        }

        final View itemView = myHolder.itemView;
        // Captured when bound, so a click reports the row's position at its last bind.
        final int pos = myHolder.getLayoutPosition();
        //item点击事件
        if (null != onItemClickListener)
        {
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onItemClickListener.onItemClick(itemView, pos);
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_stockpool, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void setOnRvItemClickListener(OnRvItemNormalListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    public void startFooterAnim()
    {
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    public void stopFooterAnim()
    {
        // Keeping isFooterAnim true routes the next footer bind into the branch that clears the
        // animation.
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    public void updateList(List<TextInfo.Data> list)
    {
        this.list = list;
        // The footer position depends on lastIndex, so it is updated before the full refresh.
        lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }

    private class MyFooterView extends RecyclerView.ViewHolder
    {
        ImageView iv_pb_footer;

        public MyFooterView(View v)
        {
            super(v);
            iv_pb_footer = (ImageView) v.findViewById(R.id.iv_pb_footer);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView iv_pool_pic;
        private TextView tv_title_pool;
        private TextView tv_date_pool;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            iv_pool_pic = (ImageView) itemView.findViewById(R.id.iv_pool_pic);
            tv_title_pool = (TextView) itemView.findViewById(R.id.tv_title_pool);
            tv_date_pool = (TextView) itemView.findViewById(R.id.tv_date_pool);
        }
    }
}
