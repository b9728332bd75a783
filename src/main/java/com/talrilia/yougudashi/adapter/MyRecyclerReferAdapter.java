/*
 * Binds a list of TextInfo.Data articles to RecyclerView rows that show a formatted date, a title
 * and a picture. The picture is the same for every row and is chosen by the state passed to the
 * constructor, so rows differ only in their text. There is no header or footer, so positions map
 * one to one onto list indices. updateList replaces the list and rebinds every row.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.TextInfo;
import com.talrilia.yougudashi.util.Utils;

import java.util.List;

public class MyRecyclerReferAdapter extends RecyclerView.Adapter<MyRecyclerReferAdapter.MyViewHolder> {
    private Context context;
    private List<TextInfo.Data> reLists;
    /**
     * Selects the picture used by all rows; values 1 to 4 each map to one drawable in
     * onBindViewHolder.
     */
    private int mState;
    private OnRvItemClickListener mOnItemClickListener;

    public MyRecyclerReferAdapter(Context context, List<TextInfo.Data> reLists , int state) {
        this.context = context;
        this.reLists = reLists;
        this.mState = state ;
    }

    @Override
    public int getItemCount() {
        return reLists.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
            final TextInfo.Data data = reLists.get(position);

            //时间戳
            String fromatStr = Utils.simpleDateStyle(data.RegTime);
            holder.tv_Date.setText(fromatStr);
            holder.tv_title.setText(data.Title);

           // Values outside 1 to 4 set no image, so the ImageView keeps its layout image or
           // whatever a recycled row last showed.
           switch (mState) {
               case 1:
                   holder.iv_pic.setImageResource(R.drawable.pic_ref_zaocan);
                   break;
               case 2:
                   holder.iv_pic.setImageResource(R.drawable.pic_ref_neican);
                   break;
               case 3:
                   holder.iv_pic.setImageResource(R.drawable.pic_ref_yuce);
                   break;
               case 4:
                   holder.iv_pic.setImageResource(R.drawable.pic_ref_fupan);
                   break;
           }

        // The position is captured at bind time, and the click listener is set only if one was
        // registered before this row was bound.
        final int pos = holder.getLayoutPosition();
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_referen, parent, false);
        return new MyViewHolder(convertView);
    }

    public void setOnRvItemClickListener(OnRvItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void updateList(List<TextInfo.Data> res) {
        // Keeps the given list reference rather than a copy; getItemCount reads its size directly
        // afterward.
        this.reLists = res;
        notifyDataSetChanged();
    }

    public interface OnRvItemClickListener {
        void onItemClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        TextView tv_Date;
        TextView tv_Name;
        TextView tv_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_ref_pic);
            tv_title = (TextView) itemView.findViewById(R.id.tv_ref_title);
            tv_Name = (TextView) itemView.findViewById(R.id._tv_ref_name);
            tv_Date = (TextView) itemView.findViewById(R.id.tv_ref_date);
        }
    }

}
