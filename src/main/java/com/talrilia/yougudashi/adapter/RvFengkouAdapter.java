/*
 * Binds sector rows: a title, two "name(code)" pairs, two plain text fields and a five-star
 * rating. The rating row is cleared and rebuilt with fresh `ImageView`s on every bind.
 * `updateList` swaps the list and rebinds all rows.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.FengkouBean;

import java.util.List;

public class RvFengkouAdapter extends RecyclerView.Adapter<RvFengkouAdapter.MyViewHolder> {

    private Context context;
    private List<FengkouBean.Data> lists;

    public RvFengkouAdapter(Context context, List<FengkouBean.Data> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        FengkouBean.Data bean = lists.get(position);

        holder.tv_fk_bankuai.setText(bean.HotTitle);
        // For example, HotName1 "ABC" and HotCode1 "123" show as "ABC(123)".
        holder.tv_fk_lingzhang.setText(bean.HotName1+"("+bean.HotCode1+")");
        holder.tv_fk_longtou.setText(bean.HotName2+"("+bean.HotCode2+")");
        holder.tv_fk_fengkou.setText(bean.WindGap);
        holder.tv_fk_chixu.setText(bean.Persistence);

        //星级：前rate颗实心，其余空心
        LinearLayout ll_fk_xing = holder.ll_fk_xing;
        // Clearing first matters because rows are recycled. Without it, a reused row would grow to
        // 10, 15 and more stars.
        ll_fk_xing.removeAllViews();
        // With Rate 3, stars 0 to 2 are solid and 3 to 4 are hollow. Rate 0 or less gives five
        // hollow stars, and 5 or more gives five solid ones.
        int rate = bean.Rate;
        // The star count is fixed at five, whatever `Rate` holds.
        int num = 5;
        ImageView iv;
        for (int i = 0; i < num; i++) {
            iv = new ImageView(context);
            if(i < rate){
                iv.setImageResource(R.drawable.icon_xing_solid);
            }else {
                iv.setImageResource(R.drawable.icon_xing_stroke);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // `LayoutParams` margins are in pixels, so this gap does not scale with screen
            // density.
            lp.rightMargin = 7;
            ll_fk_xing.addView(iv, lp);
        }

        View itemView = holder.itemView;
        final int index = holder.getLayoutPosition();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching, so RecyclerView adds the row itself with the parent's layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_fengkou, viewGroup, false);
        return new MyViewHolder(view);
    }


    public void updateList(List<FengkouBean.Data> lists) {
        this.lists = lists;
        // Every row is rebound because the new list may differ in both length and content.
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_fk_bankuai, tv_fk_lingzhang,tv_fk_fengkou,tv_fk_chixu,tv_fk_longtou;
        LinearLayout ll_fk_xing;
        public MyViewHolder(View view) {
            super(view);
            tv_fk_bankuai = (TextView) view.findViewById(R.id.tv_fk_bankuai);
            tv_fk_lingzhang = (TextView) view.findViewById(R.id.tv_fk_lingzhang);
            tv_fk_fengkou = (TextView) view.findViewById(R.id.tv_fk_fengkou);
            tv_fk_chixu = (TextView) view.findViewById(R.id.tv_fk_chixu);
            tv_fk_longtou = (TextView) view.findViewById(R.id.tv_fk_longtou);
            ll_fk_xing = (LinearLayout) view.findViewById(R.id.ll_fk_xing);
        }
    }
}
