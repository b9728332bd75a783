/*
 * Shows a list of AskFocBeen.Data entries in a RecyclerView, followed by one extra footer row for
 * loading more. The footer's position comes from lastIndex, which every list change resets to the
 * list size minus one. A full bind fills the name, practice number, images, up to five tag chips
 * and the like and follow state, and passes clicks to an OnRvItemFiveListener set through
 * setOnItemClickListener. Follow and like toggles are drawn by payload binds: refreshFollow or
 * refreshZan records the position, then notifyItemChanged with a payload makes the three-argument
 * bind flip that entry's flag in place.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.AskFocBeen;
import com.talrilia.yougudashi.impl.OnRvItemFiveListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RvAskFocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AskFocBeen.Data> lists;
    private OnRvItemFiveListener onItemListener;
    private static final int FOOTER_TYPE = 22;
    private boolean isFooterAnim = false;    //是否是加载底部
    private boolean isShowAnim = false;    //是否显示动画
    private boolean isAllDataOver = false;    //所有数据是否加载完成
    /**
     * Index of the last data entry, with the footer at lastIndex + 1. For example, 4 entries give
     * lastIndex 3, the footer at position 4, and getItemCount 5.
     */
    private int lastIndex;    //最后一个item位置

    private int userType;    //登录者身份
    /**
     * -1 means no follow toggle is pending; any non-negative value is used once by the payload
     * bind and then reset.
     */
    private int followIndex = -1;    //关注的item的position
    /**
     * -2 is negative like followIndex, so it matches no real position; it is restored once the
     * like toggle has been drawn.
     */
    private int zanIndex = -2;    //赞的item的position

    public RvAskFocAdapter(Context context, List<AskFocBeen.Data> lists) {
        this.context = context;
        this.lists = lists;
        // The list reference is stored as given, without a copy, so addFooterList later appends to
        // the caller's own list.
        lastIndex = this.lists.size() - 1;
        userType = SPUtil.getInt(context, "user_type");
    }

    public void addFooterList(List<AskFocBeen.Data> moreData) {
        lists.addAll(moreData);
        // Insertion starts where the old footer was. With lastIndex 3 and 2 new entries, it
        // inserts at 4 with count 2, then refreshes positions 4 to 6 so the footer, now at 6,
        // rebinds; lastIndex becomes 5 only after both notifications.
        notifyItemRangeInserted(lastIndex + 1, moreData.size());
        notifyItemRangeChanged(lastIndex + 1, moreData.size() + 1);
        lastIndex = lists.size() - 1;
    }

    @Override
    public int getItemCount() {
        // One more than the data size for the footer row, so an empty list still shows the footer
        // alone at position 0.
        return lists.size() + 1;
    }

    // 设置底部布局
    @Override
    public int getItemViewType(int position) {
        // Every other position gets the default type, and onCreateViewHolder relies on this split
        // to choose the layout.
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    // 是否获取所有数据--->可隐藏
    public void isGetAllDataOver(boolean isAllDataOver) {
        this.isAllDataOver = isAllDataOver;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer branch; the early return keeps the data code below from indexing past the end of
        // the list.
        if (position == lastIndex + 1) {
            MyFooterView myFooterView = (MyFooterView) holder;
            View view = myFooterView.itemView;
            // 点击事件
            view.setOnClickListener(v -> onItemListener.onFooterClick());
            // isFooterAnim marks that a start or stop was requested. While showing, each footer
            // bind starts a new rotation; on stop the animation is cleared once and the flag is
            // reset, so later binds leave the image alone.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation rotateAnim = Utils.createRotateAnim();
                    myFooterView.iv_pb_footer.startAnimation(rotateAnim);
                } else {
                    myFooterView.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            if (isAllDataOver) {
                // INVISIBLE hides the footer but keeps its space in the list.
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            return;
        }
        MyViewHolder myHolder = (MyViewHolder) holder;
        AskFocBeen.Data data = lists.get(position);
        // 非空判断
        String name = TextUtils.isEmpty(data.TrueName) ? data.UserID : data.TrueName;
        myHolder.tv_iaf_name.setText(name);
        myHolder.tv_iaf_desc.setText(data.Focus);
        if (TextUtils.isEmpty(data.ClassID)) {
            myHolder.tv_iaf_number.setText("执业编号：暂无");
        } else {
            myHolder.tv_iaf_number.setText("执业编号：" + data.ClassID);
        }
        ImageLoadCacheUtil.displayPicture(data.UserImage, myHolder.iv_iaf_head, ImageLoadCacheUtil.getPortraitOptions(360));
        if (!TextUtils.isEmpty(data.RecomImgUrl)) {
            ImageLoadCacheUtil.displayPicture(data.RecomImgUrl, myHolder.iv_iaf_bg, ImageLoadCacheUtil.getPictureRoundOptions(10));
        } else {
            // Cancels a load still running for the reused view and clears it, so the previous
            // row's background neither shows nor arrives late.
            ImageLoader.getInstance().cancelDisplayTask(myHolder.iv_iaf_bg);
            myHolder.iv_iaf_bg.setImageDrawable(null);
        }
        /*
            放标签
         */
        TableLayout tl_iaf_labs = myHolder.tl_iaf_labs;
        String userLabel = data.UserLabel;
        // Uses an ASCII comma as the separator if one is present, otherwise the full-width comma,
        // so "a，b" still splits into two labels. UserLabel must not be null.
        String split = userLabel.contains(",") ? "," : "，";
        String[] strings = userLabel.split(split);
        // Caps the chips at five labels; extra entries are ignored.
        int len = strings.length > 5 ? 5 : strings.length;
        //先清空区域，清空子元素
        tl_iaf_labs.removeAllViews();
        TableRow row = new TableRow(context);
        //每行最多添加3个textview
        for (int i = 0; i < len; i++) {
            // A new TableRow starts at indices 0 and 3, so five labels give rows of 3 and 2. The
            // row created before the loop is replaced on the first pass.
            if (i % 3 == 0) {
                row = new TableRow(context);
                tl_iaf_labs.addView(row);
            }
            TextView tv_lab = new TextView(context);
            tv_lab.setText(strings[i]);
            tv_lab.setTextColor(0xfffefefe);
            tv_lab.setTextSize(12);
            tv_lab.setPadding(10, 3, 10, 3);
            tv_lab.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_lab.setBackgroundResource(R.drawable.bg_stroke_round_white_4r);
            // 参数一宽度自适应，参数二高度自适应
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 15;//设置右外边距
            layoutParams.topMargin = 15;//设置上外边距
            row.addView(tv_lab, layoutParams);
        }
        /*
            赞和回答
         */
        myHolder.tv_iaf_zan.setText(String.valueOf(data.ClickCount));
        // 1.设置状态值
        ImageView iv_iaf_head = myHolder.iv_iaf_head;
        ImageView iv_iaf_follow = myHolder.iv_iaf_follow;
        ImageView iv_iaf_ask = myHolder.iv_iaf_ask;
        TextView tv_iaf_zan = myHolder.tv_iaf_zan;
        View itemView = myHolder.itemView;
        // IsAtten and IsClick count as set when greater than zero.
        iv_iaf_follow.setSelected(data.IsAtten > 0);
        // 2.已赞1，未赞０
        final boolean selected = data.IsClick > 0;
        tv_iaf_zan.setSelected(selected);
        // 3.点击事件
        final int mPosition = myHolder.getLayoutPosition();
        iv_iaf_head.setOnClickListener(v -> onItemListener.onItemClick(v, mPosition));
        // Passes on the like state as it is at click time.
        tv_iaf_zan.setOnClickListener(v -> onItemListener.onInnerZanClick(tv_iaf_zan, mPosition, data.IsClick > 0));
        iv_iaf_ask.setOnClickListener(v -> onItemListener.onInnerViewClick(mPosition));
        iv_iaf_follow.setOnClickListener(v -> onItemListener.onInnerPicClick(mPosition));
        myHolder.tv_iaf_desc.setOnClickListener(v -> onItemListener.onItemClick(v, mPosition));
    }

    /**
     * 刷新关注和赞按钮使用，只进行局部刷新
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // 局部刷新
        if (payloads == null || payloads.isEmpty()) {
            // With no payload, falls back to the full bind.
            onBindViewHolder(holder, position);
        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            AskFocBeen.Data data = lists.get(position);
            // Only the position recorded by refreshFollow or refreshZan changes. The bean field is
            // flipped as well, so a later full bind shows the same state.
            if (followIndex == position) {
                // 如果当前已经关注
                if (data.IsAtten > 0) {
                    myHolder.iv_iaf_follow.setSelected(false);
                    data.IsAtten = 0;
                } else {// 如果当前尚未关注
                    myHolder.iv_iaf_follow.setSelected(true);
                    data.IsAtten = 1;
                }
                // Reset so that a later payload bind of another row does not toggle this one.
                followIndex = -1;
            } else if (zanIndex == position) {
                TextView tv_iyb_zan = myHolder.tv_iaf_zan;
                // 如果当前已经赞了
                if (data.IsClick > 0) {
                    data.IsClick = 0;
                    // The count moves with the toggle, so liked with 8 becomes unliked with 7.
                    // String.valueOf keeps setText from reading the int as a resource id.
                    tv_iyb_zan.setText(String.valueOf(--data.ClickCount));
                    tv_iyb_zan.setSelected(false);
                } else {// 如果当前尚未赞
                    data.IsClick = 1;
                    tv_iyb_zan.setText(String.valueOf(++data.ClickCount));
                    tv_iyb_zan.setSelected(true);
                }
                zanIndex = -2;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer type gets item_footer; any other type gets the data row layout.
        if (FOOTER_TYPE == viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(inflate);
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_ask_focus, parent, false);
        return new MyViewHolder(inflate);
    }

    // 刷新关注按钮使用，只进行局部刷新
    public void refreshFollow(int position) {
        // Sets the pending index before notifying, because the payload bind reads it. The payload
        // value itself is only checked for presence.
        followIndex = position;
        notifyItemChanged(position, true);
    }

    // 刷新赞按钮使用，只进行局部刷新
    public void refreshZan(int position) {
        zanIndex = position;
        notifyItemChanged(position, true);
    }

    public void setOnItemClickListener(OnRvItemFiveListener listener) {
        this.onItemListener = listener;
    }

    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        // Rebinds only the footer row.
        notifyItemChanged(lastIndex + 1);
    }

    public void stopFooterAnim() {
        // isFooterAnim stays true, so the next footer bind clears the rotation and then turns the
        // flag off.
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    // 更新数据
    public void updateList(List<AskFocBeen.Data> lists) {
        // Swaps in the new list and recomputes lastIndex before the full refresh, so
        // getItemViewType finds the new footer position.
        this.lists = lists;
        lastIndex = this.lists.size() - 1;
        notifyDataSetChanged();
    }

    class MyFooterView extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_iaf_head, iv_iaf_follow, iv_iaf_ask, iv_iaf_bg;
        TextView tv_iaf_name, tv_iaf_number, tv_iaf_zan, tv_iaf_desc;
        TableLayout tl_iaf_labs;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_iaf_head = (ImageView) itemView.findViewById(R.id.iv_iaf_head);
            iv_iaf_follow = (ImageView) itemView.findViewById(R.id.iv_iaf_follow);
            iv_iaf_ask = (ImageView) itemView.findViewById(R.id.iv_iaf_ask);
            iv_iaf_bg = (ImageView) itemView.findViewById(R.id.iv_iaf_bg);
            tv_iaf_name = (TextView) itemView.findViewById(R.id.tv_iaf_name);
            tv_iaf_number = (TextView) itemView.findViewById(R.id.tv_iaf_number);
            tv_iaf_zan = (TextView) itemView.findViewById(R.id.tv_iaf_zan);
            tv_iaf_desc = (TextView) itemView.findViewById(R.id.tv_iaf_desc);
            tl_iaf_labs = (TableLayout) itemView.findViewById(R.id.tl_iaf_labs);
        }
    }
}
