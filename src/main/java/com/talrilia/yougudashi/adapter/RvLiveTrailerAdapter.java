/*
 * Shows live-broadcast schedule rows, each with a course name, start time, teacher and a state
 * badge chosen from IsLive. Colours of the badge, title and time text follow the same state. The
 * first row also reveals a date header filled from the device clock at bind time. updateList swaps
 * the backing list and redraws every row.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.TrailerInfo;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RvLiveTrailerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TrailerInfo.Data> lists;
    private OnRvItemOneClickListener onRvClickListener;

    public RvLiveTrailerAdapter(Context context, List<TrailerInfo.Data> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row uses the one trailer layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder mvh = (MyViewHolder) holder;
        TrailerInfo.Data data = lists.get(position);
        mvh.tv_item_title.setText(data.CourseName);
        mvh.tv_item_time.setText(data.StartTime);

        // Shows UserName after the speaker prefix, or the UserID when the name is empty.
        mvh.tv_item_teach.setText(TextUtils.isEmpty(data.UserName) ? "主讲：" + data.UserID : "主讲：" + data.UserName);

        // 判断是不是第一个数据
        if (position == 0) {
            mvh.ll_item_date.setVisibility(View.VISIBLE);
        } else {
            mvh.ll_item_date.setVisibility(View.GONE);
        }

        // 设置时间
        long systemTime = System.currentTimeMillis();
        Date date = new Date(systemTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日  E", Locale.CHINA);
        String currentDate = dateFormat.format(date);
        mvh.tv_item_date.setText(currentDate);

        // 判断直播状态
        TextView open = mvh.tv_item_open;
        TextView title = mvh.tv_item_title;
        TextView time = mvh.tv_item_time;
        // This default is replaced in each branch below and is then applied to the time text.
        int tvColor = Color.parseColor("#adadad");
        // IsLive "0" means pending and "1" means live; any other string, including an empty one,
        // is treated as ended.
        if (data.IsLive.equals("0")) { // 未开始
            open.setText("待直播");
            open.setBackgroundResource(R.drawable.bg_stroke_round_gray_4r);
            open.setTextColor(Color.parseColor("#adadad"));

            title.setTextColor(Color.parseColor("#4b4b4b"));
            tvColor = Color.parseColor("#4b4b4b");
        } else if (data.IsLive.equals("1")) { // 直播中
            open.setText("直播中");
            open.setBackgroundResource(R.drawable.bg_stroke_round_blue_4r);
            open.setTextColor(Color.parseColor("#4682c8"));

            title.setTextColor(Color.parseColor("#4682c8"));
            tvColor = Color.parseColor("#4682c8");
        } else { // 已结束
            open.setText("已结束");
            open.setBackgroundResource(R.drawable.bg_stroke_round_gray_4r);
            open.setTextColor(Color.parseColor("#adadad"));

            title.setTextColor(Color.parseColor("#adadad"));
            tvColor = Color.parseColor("#adadad");
        }

        // Applied after the branches so the time text always matches the colour chosen for the
        // current state.
        time.setTextColor(tvColor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows are inflated from the single trailer layout regardless of viewType.
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_trailer, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * recyclerView的item点击事件
     */
    public void setOnRvItemClickLisener(OnRvItemOneClickListener listener) {
        this.onRvClickListener = listener;
    }

    /**
     * 更新数据
     */
    public void updateList(List<TrailerInfo.Data> lists) {
        // Keeps the new reference as-is and rebinds all rows, which also recomputes the date
        // header.
        this.lists = lists;
        notifyDataSetChanged();
    }

    /**
     * Caches the trailer row's views, including the date header container that only row 0 shows.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item_date;
        TextView tv_item_date;
        TextView tv_item_now;
        TextView tv_item_time;
        TextView tv_item_title;
        TextView tv_item_teach;
        TextView tv_item_open;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_item_date = (LinearLayout) itemView.findViewById(R.id.ll_item_date);
            tv_item_date = (TextView) itemView.findViewById(R.id.tv_item_date);
            tv_item_now = (TextView) itemView.findViewById(R.id.tv_item_now);
            tv_item_time = (TextView) itemView.findViewById(R.id.tv_item_time);
            tv_item_title = (TextView) itemView.findViewById(R.id.tv_item_title);
            tv_item_teach = (TextView) itemView.findViewById(R.id.tv_item_teach);
            tv_item_open = (TextView) itemView.findViewById(R.id.tv_item_open);
        }
    }

}
