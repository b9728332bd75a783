/*
 * Binds DiscussInfo.Data items to a RecyclerView, one item_discuss row each, copying six text
 * fields into the row's TextViews. The holder looks up the six views once in its constructor, so
 * binding only sets text. The class is marked deprecated. The list can be swapped with
 * updataLists, and a listener for a button inside the row can be stored with
 * setOnInnerItemClickListener.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.DiscussInfo;

import java.util.List;

@Deprecated
public class MyDisAdapter extends RecyclerView.Adapter<MyDisAdapter.MyViewHolder>{

    private Context context;
    private OnInnerItemClickListener onInnerItemClickListener;
    private List<DiscussInfo.Data> lists;

    public MyDisAdapter(Context context, List<DiscussInfo.Data> lists) {
        super();
        this.context = context;
        this.lists = lists;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_UserName, tv_Content, tv_Title, tv_Date, tv_Name, tv_Comment;

        public MyViewHolder(View view) {
            super(view);
            tv_UserName = (TextView) view.findViewById(R.id.username_item_dis);
            tv_Date = (TextView) view.findViewById(R.id.date_item_dis);
            tv_Comment = (TextView) view.findViewById(R.id.tv_comment_dis);
            tv_Name = (TextView) view.findViewById(R.id.name_item_dis);
            tv_Title = (TextView) view.findViewById(R.id.title_item_dis);
            tv_Content = (TextView) view.findViewById(R.id.content_item_dis);
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Local copies of the holder's views; each is given the matching field of the item at this
        // position, with no formatting or fallback.
        final TextView tv_Content, tv_UserName, tv_Date, tv_Comment, tv_Name, tv_Title;

        tv_UserName = holder.tv_UserName;
        tv_Date = holder.tv_Date;
        tv_Comment = holder.tv_Comment;
        tv_Name = holder.tv_Name;
        tv_Title = holder.tv_Title;
        tv_Content = holder.tv_Content;

        // Position is the list index directly, as there are no extra rows.
        DiscussInfo.Data data = lists.get(position);

        tv_UserName.setText(data.UserName);
        tv_Content.setText(data.DContent);
        tv_Title.setText(data.DTitle);
        tv_Name.setText(data.DName);
        tv_Comment.setText(data.Comment);
        tv_Date.setText(data.Date);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_discuss, parent, false);
        return new MyViewHolder(view);
    }

    // 内部条目中按钮的点击接口
    public interface OnInnerItemClickListener{
        void onItemInnerClick();
    }

    // 设置内部条目中按钮的点击接口
    public void setOnInnerItemClickListener(OnInnerItemClickListener listener){
        onInnerItemClickListener =listener;
    }

    // 更新数据
    public void updataLists(List<DiscussInfo.Data> lists) {
        // Replaces the list reference and redraws every row.
        this.lists = lists;
        notifyDataSetChanged();
    }

}
