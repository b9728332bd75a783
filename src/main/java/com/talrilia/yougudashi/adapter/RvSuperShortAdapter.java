/*
 * Lists SMBFlistInfo.Data rows of name, symbol and a date, and carries footer handling for loading
 * more. Position lastIndex+1 is treated as the footer in getItemViewType and onBindViewHolder
 * under view type FOO. startFooterAnim and stopFooterAnim set flags and rebind that position so
 * the footer's image spins or stops. isGetAllDataOver hides the footer on its next bind.
 * addFooterList appends in place, updataList replaces the list, and both keep lastIndex at size
 * minus one. Data-row clicks report the view and position, and footer clicks call onFooterClick.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.SMBFlistInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RvSuperShortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer view type, distinct from the default type 0 that super.getItemViewType returns for
     * data rows.
     */
    private static final int FOO = 22;

    private Context context;
    private List<SMBFlistInfo.Data> list;

    /**
     * Set by start and stop; cleared by the bind that clears the animation, so later binds leave
     * the image alone.
     */
    private boolean isFooterAnim = false;

    /**
     * When isFooterAnim is set, true starts a new rotation and false clears it.
     */
    private boolean isShowAnim = false;

    /**
     * Last data index, or -1 when the list is empty; every footer check compares against
     * lastIndex+1.
     */
    private int lastIndex;

    /**
     * Read only in the footer bind, so hiding takes effect when the footer is next bound.
     */
    private boolean isAllDataOver = false;

    private OnRvItemNormalListener onItemClickListener;

    public RvSuperShortAdapter(Context context, List<SMBFlistInfo.Data> list) {
        this.context = context;
        this.list = list;
        lastIndex = this.list.size() - 1;
    }

    /**
     * The parameter shadows the field, so list.size() is the count of new records. Example: 8
     * records (lastIndex 7) plus 3 appended gives an insert at 8..10, a change over 8..11 with one
     * extra slot for the footer position, and lastIndex 10.
     */
    public void addFooterList(List<SMBFlistInfo.Data> list) {
        this.list.addAll(list);
        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        lastIndex = this.list.size() - 1;
    }

    @Override
    public int getItemCount() {
        // Reports exactly the number of records.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For an empty list lastIndex is -1, so the position checked is 0.
        if (position == lastIndex + 1) {
            return FOO;
        }
        return super.getItemViewType(position);
    }

    public void isGetAllDataOver(boolean isGetAllDataOver) {
        this.isAllDataOver = isGetAllDataOver;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == lastIndex + 1) {
            MyFooterView footerView = (MyFooterView) holder;
            final View itemView = footerView.itemView;
            // The footer listener is called without a null check, so setOnRvItemClickListener must
            // run before the footer can be tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onFooterClick();
                }
            });
            // With isFooterAnim false nothing is changed, so a running rotation continues through
            // rebinds until stopFooterAnim is called.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation rotateAnim = Utils.createRotateAnim();
                    footerView.iv_pb_footer.startAnimation(rotateAnim);
                } else {
                    footerView.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            if (isAllDataOver) {
                // INVISIBLE keeps the footer's space in the layout while hiding it.
                itemView.setVisibility(View.INVISIBLE);
            }
        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            SMBFlistInfo.Data data = list.get(position);
            myViewHolder.tv_iss_name.setText(data.name);
            myViewHolder.tv_iss_code.setText(data.symbol);
            // The date cell shows the device's current date at bind time, formatted as yyyy-MM-dd,
            // rather than a value from the record. A new formatter is created on each bind.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String nowTime = simpleDateFormat.format(new Date());
            myViewHolder.tv_iss_date.setText(nowTime);

            final View itemView = myViewHolder.itemView;
            // The index is captured at bind time, and the listener is attached only if it is
            // already set.
            final int index = myViewHolder.getLayoutPosition();
            if (onItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, index);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOO == viewType) {
            View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(footerView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_super_short, parent, false);
        return new MyViewHolder(view);
    }

    public void setOnRvItemClickListener(OnRvItemNormalListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebinds only the footer position, where the flags make onBindViewHolder start the rotation.
     */
    public void startFooterAnim() {
        this.isFooterAnim = true;
        this.isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * isFooterAnim stays true so the next footer bind takes the clear branch and then resets the
     * flag.
     */
    public void stopFooterAnim() {
        this.isFooterAnim = true;
        this.isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * Recomputes lastIndex before notifying so the footer position matches the new list.
     */
    public void updataList(List<SMBFlistInfo.Data> list) {
        this.list = list;
        lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * Holds the three text views that onBindViewHolder fills for each data row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_iss_name;
        private TextView tv_iss_code;
        private TextView tv_iss_date;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_iss_name = (TextView) itemView.findViewById(R.id.tv_iss_name);
            tv_iss_code = (TextView) itemView.findViewById(R.id.tv_iss_code);
            tv_iss_date = (TextView) itemView.findViewById(R.id.tv_iss_date);
        }
    }

    private class MyFooterView extends RecyclerView.ViewHolder {

        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }

}
