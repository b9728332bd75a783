/*
 * Binds one of three product lists into a RecyclerView using a single row layout. The `index`
 * value picks the list: 0, 1 or 2. `mWhere` picks between a tagline-plus-price line and a
 * validity-date line. The constructor and `updateList` set all three lists and both switches
 * together, and `updateList` then rebinds every row. For index 0, 1 and 2, `getItemCount` and
 * `onBindViewHolder` read the same list. A tapped row is reported to the registered
 * `onItemClickListener` with its position and the index of the list it came from.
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
import com.talrilia.yougudashi.bean.LiveIdeaInfo;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.bean.NearListBean;

import java.util.List;

public class RvCoreMineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Only the list chosen by `index` is ever read, so the other two lists are not touched while
     * that mode is active.
     */
    private List<NearListBean.Data> nearlist;
    private List<LiveLessonBean.Data> lelist;
    private List<LiveIdeaInfo.Data> idlist;
    private int mWhere;//1-显示价格，其他-显示有效期
    /**
     * 0 reads `lelist` and 1 reads `idlist`. Any other value makes `getItemCount` count
     * `nearlist`, but `onBindViewHolder` only binds rows for 0, 1 and 2.
     */
    private int index;

    public RvCoreMineAdapter(Context context, List<LiveLessonBean.Data> lelist,List<LiveIdeaInfo.Data> idlist,List<NearListBean.Data> nearlist,int index,int mWhere) {
        this.context = context;
        this.idlist = idlist;
        this.lelist = lelist;
        this.nearlist = nearlist;
        this.index = index;
        this.mWhere = mWhere;
    }

    @Override
    public int getItemCount() {
        // The count must come from the same list that `onBindViewHolder` indexes, otherwise
        // `get(position)` could run past the end of it.
        if(index == 0){
            return lelist.size();
        }else if(index == 1){
            return idlist.size();
        }else {
            return nearlist.size();
        }
    }

    /**
     * Every row reports the default view type, so `onCreateViewHolder` can ignore `viewType` and
     * the cast in `onBindViewHolder` holds.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The row count and contents can change completely when the lists or the index change, which
     * is why the whole data set is rebound instead of single items.
     */
    public void updateList(List<LiveLessonBean.Data> lelist,List<LiveIdeaInfo.Data> idlist,List<NearListBean.Data> nearlist,int index,int mWhere) {
        this.idlist = idlist;
        this.lelist = lelist;
        this.nearlist = nearlist;
        this.index = index;
        this.mWhere = mWhere;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // This cast holds because `onCreateViewHolder` only ever creates `MyViewHolder`.
        final MyViewHolder itemHolder = (MyViewHolder) holder;
        if(index == 0){
            LiveLessonBean.Data bean = lelist.get(position);
            itemHolder.tv_core_title.setText(bean.Title);
            if(mWhere == 1){
                itemHolder.tv_core_date.setText("改造投资体系，弥补交易短板");
                itemHolder.tv_core_price.setVisibility(View.VISIBLE);
                // The price line is built as currency sign, Price, slash, Unit. For example, Price
                // 99 and Unit "year" give "￥99/year".
                itemHolder.tv_core_price.setText("￥"+bean.Price+"/"+bean.Unit);
            }else {
                // Keeps the first ten characters of `Deadline`, so a value shaped like
                // `yyyy-MM-ddTHH:mm:ss` shows as `yyyy-MM-dd`. A `Deadline` shorter than ten
                // characters throws `StringIndexOutOfBoundsException`.
                String substring = bean.Deadline.substring(0, 10);
                itemHolder.tv_core_date.setText("有效期至："+substring);
                // Visibility is set in both branches because a recycled row may still show a price
                // from an earlier binding in price mode.
                itemHolder.tv_core_price.setVisibility(View.GONE);
            }
            itemHolder.iv_core_state.setImageResource(R.drawable.icon_core_sfk_item);
            // The click listener is attached only if one is registered at bind time. A listener
            // set later reaches only rows bound after that.
            if (onItemClick != null) {
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // `position` is fixed when the row is bound. The second argument, 0, tells
                        // the callback the row came from `lelist`.
                        onItemClick.onClick(position,0);
                    }
                });
            }
        }else if(index == 1){
            LiveIdeaInfo.Data bean = idlist.get(position);
            itemHolder.tv_core_title.setText(bean.TipName);
            if(mWhere == 1){
                itemHolder.tv_core_date.setText("操作机会解读，投资心得分享");
                itemHolder.tv_core_price.setVisibility(View.VISIBLE);
                itemHolder.tv_core_price.setText("￥"+bean.Price+"/"+bean.Unit);
            }else {
                String substring = bean.Deadline.substring(0, 10);
                itemHolder.tv_core_date.setText("有效期至："+substring);
                itemHolder.tv_core_price.setVisibility(View.GONE);
            }
            itemHolder.iv_core_state.setImageResource(R.drawable.icon_core_jn_item);
            if (onItemClick != null) {
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 1 marks a row from `idlist`.
                        onItemClick.onClick(position,1);
                    }
                });
            }
        }else if(index == 2){
            // The `nearlist` branch sets the title after the date and price lines. Order does not
            // matter here because each view is set exactly once.
            NearListBean.Data bean = nearlist.get(position);
            if(mWhere == 1){
                itemHolder.tv_core_date.setText("投资策略解析，战法研究交流");
                itemHolder.tv_core_price.setVisibility(View.VISIBLE);
                itemHolder.tv_core_price.setText("￥"+bean.Price+"/"+bean.Unit);
            }else {
                String substring = bean.Deadline.substring(0, 10);
                itemHolder.tv_core_date.setText("有效期至："+substring);
                itemHolder.tv_core_price.setVisibility(View.GONE);
            }
            itemHolder.tv_core_title.setText(bean.CommName);
            itemHolder.iv_core_state.setImageResource(R.drawable.icon_core_qz_item);
            if (onItemClick != null) {
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 2 marks a row from `nearlist`.
                        onItemClick.onClick(position,2);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params, while leaving
        // the attach step to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_access_core_shop, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not search the view tree
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_core_state;
        TextView tv_core_date,tv_core_title,tv_core_price;

        public MyViewHolder(View view) {
            super(view);
            iv_core_state = (ImageView) view.findViewById(R.id.iv_core_state);
            tv_core_date = (TextView) view.findViewById(R.id.tv_core_date);
            tv_core_title = (TextView) view.findViewById(R.id.tv_core_title);
            tv_core_price = (TextView) view.findViewById(R.id.tv_core_price);
        }
    }

    /**
     * This field is public and is read on each bind, so assigning it directly has the same effect
     * as calling the setter.
     */
    public onItemClickListener onItemClick;

    public void setOnItemClickListener(onItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Receives the tapped position and the list index (0, 1 or 2) that the row was bound from.
     */
    public interface onItemClickListener {
        void onClick(int position,int index);
    }
}
