/*
 * Lists MasterTeleRecoData.Data items in a RecyclerView, one row each, showing title, portrait
 * image, name and a status tag chosen by IsLive. There is no footer or second view type, so
 * positions map straight to list indexes. A click listener reaches a row only if
 * setOnRvItemClickListener was called before that row was bound, because onBindViewHolder installs
 * a click handler only when a listener is already set.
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
import com.talrilia.yougudashi.bean.MasterTeleRecoData;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MtTeleRecoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<MasterTeleRecoData.Data> list;
    private OnRvItemNormalListener mOnItemClickListener;

    public MtTeleRecoAdapter(Context context, List<MasterTeleRecoData.Data> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_mtte_title, tv_mtte_name;
        ImageView iv_mtte_img, iv_mtte_tag;

        public MyViewHolder(View view) {
            super(view);
            tv_mtte_title = (TextView) view.findViewById(R.id.tv_mtte_title);
            tv_mtte_name = (TextView) view.findViewById(R.id.tv_mtte_name);
            iv_mtte_img = (ImageView) view.findViewById(R.id.iv_mtte_img);
            iv_mtte_tag = (ImageView) view.findViewById(R.id.iv_mtte_tag);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type for every position, so onCreateViewHolder always inflates
        // item_mt_tele_reco.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // 条目
        final MyViewHolder myHolder = (MyViewHolder) holder;

        MasterTeleRecoData.Data dataItem = list.get(position);

        // 标题
        myHolder.tv_mtte_title.setText(dataItem.Title);

        // 图片请求设置
        DisplayImageOptions options = ImageLoadCacheUtil.getHomeLivePortraitOptions(40);
        ImageLoadCacheUtil.displayPicture(dataItem.UserImage, myHolder.iv_mtte_img, options);

        // 名字
        if (!TextUtils.isEmpty(dataItem.TrueName)) {
            // TrueName is preferred, and an empty or null one falls back to UserID.
            myHolder.tv_mtte_name.setText(dataItem.TrueName);
        } else {
            myHolder.tv_mtte_name.setText(dataItem.UserID);
        }

        // 状态
        if (dataItem.IsLive == 0) {
            // IsLive 0 shows one tag drawable; any other value shows the other.
            myHolder.iv_mtte_tag.setImageResource(R.drawable.icon_mt_tele_reco_tag);
        } else {
            myHolder.iv_mtte_tag.setImageResource(R.drawable.icon_mt_tele_reco_old);
        }

        // 监听
        final View itemView = myHolder.itemView;
        // Read once when the row is bound and captured by the handler, so a click reports the
        // position from that bind rather than one read at click time.
        final int layoutPosition = myHolder.getLayoutPosition();
        // With no listener set, this bind installs no click handler.
        if (mOnItemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(itemView, layoutPosition);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_mt_tele_reco, parent, false);
        return new MyViewHolder(view);
    }

    public void updateList(List<MasterTeleRecoData.Data> dataList) {
        // Replaces the list reference and redraws all rows.
        this.list = dataList;
        notifyDataSetChanged();
    }

    // RecyclerView 点击事件
    public void setOnRvItemClickListener(OnRvItemNormalListener listener) {
        mOnItemClickListener = listener;
    }

}
