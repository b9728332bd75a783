/*
 * Feeds a RecyclerView with IdeaBuyBeen.Data rows, each showing TipTitle on a fixed background,
 * followed by one footer row at position list.size(). lastIndex tracks the last data index and is
 * recomputed by addFooterList and updateList, so getItemViewType and onBindViewHolder agree on
 * where the footer is. Row taps go to the OnItemClickListener and footer taps to the
 * OnFooterClickListener. The footer spinner follows the flags set by startFooterAnim,
 * stopFooterAnim and isGetAllDataOver.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.IdeaBuyBeen;
import com.talrilia.yougudashi.util.Utils;

import java.util.List;

public class RvIdeaTryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int FOOTER_TYPE = 22;
    private Context context;
    private List<IdeaBuyBeen.Data> list;
    /**
     * The footer sits at lastIndex + 1; the value is -1 when the list is empty.
     */
    private int lastIndex;

    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;
    public OnItemClickListener onItemClickListener;
    public OnFooterClickListener onFooterClickListener;

    public RvIdeaTryAdapter(Context context, List<IdeaBuyBeen.Data> list) {
        this.context = context;
        this.list = list;
        this.lastIndex = list.size()-1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (FOOTER_TYPE == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_ho_footer, parent, false);
            holder = new MyFooterView(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_idea_try_list, parent, false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    /**
     * Notifies with the old lastIndex and only then moves it. Example: 6 rows plus 4 added inserts
     * positions 6..9 and marks 6..10 changed, so the footer, now at 10, is rebound; lastIndex then
     * becomes 9.
     */
    public void addFooterList(List<IdeaBuyBeen.Data> lists) {
        list.addAll(lists);
        notifyItemRangeInserted(lastIndex + 1, lists.size());
        notifyItemRangeChanged(lastIndex + 1, lists.size() + 1);
        lastIndex = list.size() - 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position == lastIndex + 1){
            final MyFooterView fvHolder = (MyFooterView) holder;
            View itemView = fvHolder.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFooterClickListener.onClick();
                }
            });
            // A stop request clears the animation once and resets isFooterAnim, so later binds
            // leave the spinner alone until startFooterAnim runs again.
            if (isFooterAnim){
                if (isShowAnim){
                    RotateAnimation rotateAnim = Utils.createRotateAnim();
                    fvHolder.iv_pb_footer.startAnimation(rotateAnim);
                }else {
                    fvHolder.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            // With all data loaded, at most five rows hides the whole footer, while more rows only
            // hide the spinner.
            if (isAllDataOver) {
                if (lastIndex < 5) {
                    itemView.setVisibility(View.GONE);
                }else {
                    fvHolder.iv_pb_footer.setVisibility(View.GONE);
                }
            }else {
                itemView.setVisibility(View.VISIBLE);
                fvHolder.iv_pb_footer.setVisibility(View.VISIBLE);
            }

        }else {
            final MyViewHolder tvHolder = (MyViewHolder) holder;
            IdeaBuyBeen.Data data = list.get(position);

            // Every row uses the same background drawable; only the title text varies.
            tvHolder.ll_idea_try_bg.setBackgroundResource(R.drawable.icon_idea_try_one);
            tvHolder.tv_idea_try_one.setText(data.TipTitle);
            View itemView = tvHolder.itemView;
            // The listener is attached only if one is set when the row binds, so a listener set
            // later takes effect after the next rebind. The captured value is the layout position
            // at bind time.
            final int pos = tvHolder.getLayoutPosition();
            if (onItemClickListener != null) {
                itemView.setOnClickListener((View v) -> onItemClickListener.onClick(pos));
            }

        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_idea_try_one;
        LinearLayout ll_idea_try_bg;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_idea_try_one = (TextView) itemView.findViewById(R.id.tv_idea_try_one);
            ll_idea_try_bg = (LinearLayout) itemView.findViewById(R.id.ll_idea_try_bg);
        }
    }

    class MyFooterView extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;
        public MyFooterView(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }

    }

    public interface OnItemClickListener{
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnFooterClickListener{
        void onClick();
    }

    public void setOnFooterClickListener(OnFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }

    /**
     * Starts the spinner through a rebind of the footer row alone.
     */
    public void startFooterAnim(){
        this.isFooterAnim = true;
        this.isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    public void stopFooterAnim(){
        this.isFooterAnim = true;
        this.isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * Only stores the flag; it takes effect on the footer's next bind.
     */
    public void isGetAllDataOver(boolean isAllDataOver){
        this.isAllDataOver = isAllDataOver;
    }

    /**
     * Swaps in the new list and recomputes lastIndex before the full refresh.
     */
    public void updateList(List<IdeaBuyBeen.Data> lists){
        this.list = lists;
        this.lastIndex = list.size()-1;
        notifyDataSetChanged();
    }

}
