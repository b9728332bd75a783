/*
 * Displays recommended-user records (MasterRecInfo.Data) in a RecyclerView, one row each, with a
 * description, a display name, a portrait image and a two-way type badge. The adapter keeps the
 * list it was given by reference. addFooterList appends to that list in place and announces only
 * the new range. updateList swaps in a new list and refreshes every row. lastIndex always holds
 * the last valid position so each append knows where its range starts. A click listener, if one is
 * set before a row is bound, receives the clicked view and that row's position.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.MasterRecInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RvSearchRecoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MasterRecInfo.Data> lists;
    /**
     * Index of the last record, or -1 for an empty list; the constructor, addFooterList and
     * updateList each recompute it as size minus one.
     */
    private int lastIndex;
    private OnRvItemNormalListener onRvItemAllListener;

    public RvSearchRecoAdapter(Context context, List<MasterRecInfo.Data> lists) {
        this.context = context;
        this.lists = lists;
        lastIndex = this.lists.size() - 1;
    }

    /**
     * The parameter shadows the field, so lists.size() below is the count of new records, not the
     * total. Example: 10 records (lastIndex 9) plus 5 appended gives positions 10..14 inserted and
     * changed, then lastIndex 14.
     */
    public void addFooterList(List<MasterRecInfo.Data> lists) {
        this.lists.addAll(lists);
        notifyItemRangeInserted(lastIndex + 1, lists.size());
        notifyItemRangeChanged(lastIndex + 1, lists.size());
        lastIndex = this.lists.size() - 1;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;

        MasterRecInfo.Data data = lists.get(position);

        myHolder.tvContent.setText(data.UserDesc);

        // TextUtils.isEmpty is true for both null and "", so either case falls back to UserID.
        if (!TextUtils.isEmpty(data.TrueName)) {
            myHolder.tvName.setText(data.TrueName);
        } else {
            myHolder.tvName.setText(data.UserID);
        }
        // The options are rebuilt on every bind and applied to the ivHead view of whichever holder
        // is being reused.
        DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
        ImageLoadCacheUtil.displayPicture(data.UserImage, myHolder.ivHead, options);

        // Only UserType 2 picks the first badge; any other value, including an unset 0, picks the
        // second.
        if (data.UserType == 2) {
            myHolder.iv_si_tag.setImageResource(R.drawable.icon_user_type_shi);
        } else {
            myHolder.iv_si_tag.setImageResource(R.drawable.icon_user_type_niu);
        }

        final View itemView = myHolder.itemView;
        // The position is captured when the row is bound, and the listener is attached only if it
        // is already set, so a listener set later reaches a row only after that row is bound
        // again.
        final int pos = myHolder.getLayoutPosition();
        if (null != onRvItemAllListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemAllListener.onItemClick(v, pos);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
        return new MyViewHolder(view);
    }

    public void setOnRvItemAllListener(OnRvItemNormalListener onRvItemAllListener) {
        this.onRvItemAllListener = onRvItemAllListener;
    }

    /**
     * After this call the adapter holds the new list object, and later addFooterList calls append
     * to it.
     */
    public void updateList(List<MasterRecInfo.Data> lists) {
        this.lists = lists;
        lastIndex = this.lists.size() - 1;
        notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_si_tag;
        TextView tvContent;
        TextView tvName;
        ImageView iv_arrow;
        ImageView ivHead;

        public MyViewHolder(View holderView) {
            super(holderView);
            tvName= (TextView) holderView.findViewById(R.id.tv_name);
            iv_si_tag=(ImageView) holderView.findViewById(R.id.iv_si_tag);
            tvContent= (TextView) holderView.findViewById(R.id.tv_content);
            ivHead= (ImageView) holderView.findViewById(R.id.item_head);
            iv_arrow= (ImageView) holderView.findViewById(R.id.iv_arrow);
        }
    }

}
