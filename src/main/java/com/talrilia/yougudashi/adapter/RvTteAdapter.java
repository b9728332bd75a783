/*
 * Shows a list of expert topics in a RecyclerView and adds one trailing footer row used as a
 * load-more control. Each row shows the author's name and portrait and the topic title. It also
 * shows a label and border that depend on IsLive. The footer lives at lastIndex + 1, so
 * addFooterList and updateList both refresh the cached lastIndex after changing the data.
 * startFooterAnim and stopFooterAnim rebind only the footer to start or stop its spinner, and
 * isGetAllDataOver hides the footer once the caller reports that all pages are loaded. Taps are
 * passed to an OnRvItemThreeListener.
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
import com.talrilia.yougudashi.bean.TcTeleData;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RvTteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer view type; normal rows keep the base class's default type, so onCreateViewHolder can
     * tell the two layouts apart.
     */
    private final static int FOOTER_TYPE = 22;

    /** 是否要做底部更多 动画 */
    private boolean isFooterAnim = false;
    /** 底部更多 动画 是否要做显示 */
    private boolean isShowAnim = false;

    /** 记录所有数据是否获取完成，是传进来的标记值 */
    private boolean isAllDataOver = false;

    private Context context;
    /**
     * The caller's list, held by reference; addFooterList grows it in place.
     */
    private List<TcTeleData.Data> lists;
    /**
     * Last data index, kept equal to lists.size() - 1; it is -1 for an empty list, which puts the
     * footer at position 0.
     */
    private int lastIndex;
    private OnRvItemThreeListener onRvItemListener;


    public RvTteAdapter(Context context, List<TcTeleData.Data> lists) {
        this.context = context;
        this.lists = lists;
        lastIndex = this.lists.size() - 1;
    }


    /** 底部添加少数Item */
    public void addFooterList(List<TcTeleData.Data> lists) {
        // Inside this method lists is the new batch, not the field. Example: with 4 items shown
        // (lastIndex 3) and 6 appended, rows 4 to 9 are inserted, positions 4 to 10 are rebound
        // including the moved footer, and lastIndex becomes 9.
        this.lists.addAll(lists);
        notifyItemRangeInserted(lastIndex + 1, lists.size());//设置起始位置
        notifyItemRangeChanged(lastIndex + 1, lists.size() + 1);//设置数据位置
        lastIndex = this.lists.size() - 1;//更新当前最后一项的索引
    }

    @Override
    public int getItemCount() {
        // Data items plus the footer row.
        return lists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) return FOOTER_TYPE;
        return super.getItemViewType(position);
    }

    /** 记录所有数据是否都获取完成 */
    public void isGetAllDataOver(boolean over) {
        isAllDataOver = over;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position == lastIndex + 1) {
            MyFooterView footer = (MyFooterView) holder;
            final View footerView = footer.itemView;

            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sent on every tap, whether or not a load is in progress.
                    onRvItemListener.onFooterClick();
                }
            });

            // Acts only after startFooterAnim or stopFooterAnim; a stop clears the rotation on the
            // next bind and resets isFooterAnim, so later binds leave the footer untouched.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation rotateAnim = Utils.createRotateAnim();
                    footer.iv_pb_footer.startAnimation(rotateAnim);
                } else {
                    footer.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }

            // When all data is loaded, the footer becomes invisible but still takes up its row.
            footerView.setVisibility(isAllDataOver ? View.INVISIBLE : View.VISIBLE);
        } else {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            TcTeleData.Data data = lists.get(position);
            // Shows the real name, or the user ID when the name is null or empty.
            if (!TextUtils.isEmpty(data.TrueName))
                viewHolder.tv_tta_name.setText(data.TrueName);
            else viewHolder.tv_tta_name.setText(data.UserID);

            DisplayImageOptions options = ImageLoadCacheUtil.getHomeLivePortraitOptions(20);
            ImageLoadCacheUtil.displayPicture(data.UserImage, viewHolder.iv_tta_pic, options);

            TextView tv_tta_living = viewHolder.tv_tta_living;

            viewHolder.tv_tta_title.setText(data.Title);
            // IsLive 0 gets the 今日主题 label with its own background color and the yellow-stroke
            // drawable; any other value gets 往期主题 with the hint drawable. Both branches set all
            // three properties because holders are recycled.
            if (0 == data.IsLive) {
                tv_tta_living.setText("今日主题");
                tv_tta_living.setBackgroundColor(0xffeb7d00);
                viewHolder.ll_tele_bg.setBackgroundResource(R.drawable.bg_stroke_yellow);
            } else {
                tv_tta_living.setText("往期主题");
                tv_tta_living.setBackgroundColor(0xffcccccc);
                viewHolder.ll_tele_bg.setBackgroundResource(R.drawable.bg_stroke_hint);
            }

            View itemView = viewHolder.itemView;
            final ImageView iv_tta_enter = viewHolder.iv_tta_enter;
            ImageView iv_tta_pic = viewHolder.iv_tta_pic;

            // Position captured when the row is bound; the whole row and the enter arrow both
            // report onItemClick, while the portrait reports onInnerViewClick.
            final int pos = viewHolder.getLayoutPosition();
            // No handlers are attached if no listener was registered before binding.
            if (onRvItemListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRvItemListener.onItemClick(v, pos);
                    }
                });

                iv_tta_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRvItemListener.onInnerViewClick(pos);
                    }
                });

                iv_tta_enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRvItemListener.onItemClick(v, pos);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType) {
            View footer = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(footer);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_tta_tele, parent, false);
            return new MyViewHolder(view);
        }
    }


    /**************************************** Holder ****************************************/
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tta_living, tv_tta_title, tv_tta_name;
        ImageView iv_tta_pic, iv_tta_enter;
        LinearLayout ll_tele_bg;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_tta_living = (TextView) itemView.findViewById(R.id.tv_tta_living);
            tv_tta_title = (TextView) itemView.findViewById(R.id.tv_tta_title);
            tv_tta_name = (TextView) itemView.findViewById(R.id.tv_tta_name);
            iv_tta_pic = (ImageView) itemView.findViewById(R.id.iv_tta_pic);
            iv_tta_enter = (ImageView) itemView.findViewById(R.id.iv_tta_enter);
            ll_tele_bg = (LinearLayout) itemView.findViewById(R.id.ll_tele_bg);
        }
    }

    class MyFooterView extends RecyclerView.ViewHolder {

        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }


    /**
     * Set this before rows are bound, since onBindViewHolder adds click handlers only when this is
     * non-null.
     */
    public void setOnRvItemClickListener(OnRvItemThreeListener onItemListener) {
        this.onRvItemListener = onItemListener;
    }


    /** 开始动画 */
    public void startFooterAnim() {
        // Rebinds only the footer, which starts a new rotation.
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    /** 停止动画 */
    public void stopFooterAnim() {
        // Keeps isFooterAnim true so the footer's rebind reaches the clearAnimation branch.
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /** 替换整个列表数据 */
    public void updateList(List<TcTeleData.Data> lists) {
        // Swaps in the caller's list and resets lastIndex before notifyDataSetChanged, so the
        // footer lands after the new last item.
        this.lists = lists;
        lastIndex = this.lists.size() - 1;
        notifyDataSetChanged();
    }
}
