/*
 * Backs a RecyclerView list of LiveIdeaInfo.Data rows that ends with one footer row for loading
 * more. The footer always sits at lastIndex + 1, so lastIndex must be recomputed each time the
 * list changes. getItemViewType and onCreateViewHolder use that position to choose between the
 * footer layout and item_live_idea. onBindViewHolder fills a row's text, tag icon, price and a
 * state icon chosen from the row's sale flags and from whether the stored user is the row's
 * author. The caller drives the footer through startFooterAnim/stopFooterAnim and
 * isGetAllDataOver, then either appends a page with addFooterList or swaps the data with
 * updateList.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.LiveIdeaInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 直播idea
 */
@SuppressWarnings("ConstantConditions")
public class RvLiveIdeaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View type for the one trailing footer row. It only has to differ from the default type 0
     * that super.getItemViewType returns for data rows.
     */
    private static final int FOOTER_TYPE = 22;
    private Context context;
    private List<LiveIdeaInfo.Data> list;
    /**
     * Index of the last data row, so the footer is at lastIndex + 1. An empty list gives -1, which
     * puts the footer at position 0.
     */
    private int lastIndex;
    private OnRvItemNormalListener onItemClickListener;

    //上拉加载
    private boolean isFooterAnim = false;
    /**
     * isFooterAnim marks that the next footer bind must start or stop the spinner, and isShowAnim
     * chooses which one; isAllDataOver switches the footer to its end state.
     */
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;
    private String userId;
    public RvLiveIdeaAdapter(Context context, List<LiveIdeaInfo.Data> list) {
        this.context = context;
        this.list = list;
        lastIndex = list.size()-1;

        // Read once here from preferences under "user_name"; each bind compares it with the row's
        // UserID to pick the state icon.
        userId = SPUtil.getString(context, "user_name");
    }

    /**
     * Appends a page in place. Example: 20 rows (lastIndex 19) plus 10 new ones inserts positions
     * 20 to 29, then marks 20 to 30 as changed so the footer, now at 30, is rebound too.
     */
    public void addFooterList(List<LiveIdeaInfo.Data> newList){
        list.addAll(newList);

        notifyItemRangeInserted(lastIndex+1,newList.size());
        notifyItemRangeChanged(lastIndex+1,newList.size()+1);
        // Updated only after the notifications, because they need the old footer position as the
        // start of the range.
        lastIndex = list.size()-1;
    }
    @Override
    public int getItemCount() {
        // One extra slot for the footer, so the count is at least 1 even with no data.
        return list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == lastIndex + 1){
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    public void isGetAllDataOver(boolean b){
        isAllDataOver = b;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same footer test as getItemViewType, so the cast below matches the holder created for
        // FOOTER_TYPE.
        if(position == lastIndex + 1){
            MyFooterViewHolder myHolder = (MyFooterViewHolder) holder;
            final View itemView = myHolder.itemView;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Footer clicks are passed on without a null check, so a listener must be set
                    // before the footer can be tapped.
                    onItemClickListener.onFooterClick();

                }
            });

            // While a start is pending, each footer bind restarts the rotation. A stop clears it
            // once and resets isFooterAnim, so later binds leave the spinner alone.
            if(isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation rotateAnim = Utils.createRotateAnim();
                    myHolder.iv_pb_footer.startAnimation(rotateAnim);
                } else {
                    myHolder.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }

            // Reset on every bind, because a recycled footer may have been made INVISIBLE by an
            // earlier bind.
            itemView.setVisibility(View.VISIBLE);
            if(isAllDataOver){
                // Above 10 rows the footer shows the end text. With 10 or fewer it turns
                // INVISIBLE, which hides it but keeps its space.
                if(list.size() > 10){
                    myHolder.iv_pb_footer.setVisibility(View.GONE);
                    myHolder.tv_item_footer.setText("没有更多数据了");
                }
                else{
                    itemView.setVisibility(View.INVISIBLE);
                }
            }else{
                myHolder.iv_pb_footer.setVisibility(View.VISIBLE);
                myHolder.tv_item_footer.setText("点击加载更多...");
            }

        } else {
            final MyViewHolder myHolder = (MyViewHolder) holder;
            // The position is taken from the holder and kept final so the click listener below can
            // capture it.
            final int posi = myHolder.getLayoutPosition();
            LiveIdeaInfo.Data data = list.get(posi);

            // Drops the first five characters, so a value shaped "YYYY-MM-DD hh:mm" shows as
            // "MM-DD hh:mm". RegTime needs at least five characters, or substring throws.
            String date = data.RegTime.substring(5);
            myHolder.tv_date.setText(date);
            myHolder.tv_title.setText(data.TipName);
            myHolder.tv_content.setText(data.Feature);
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(data.UserImage, myHolder.iv_head, options);

            // Shows the raw UserID when the row has no display name, whether TrueName is null or
            // empty.
            if(TextUtils.isEmpty(data.TrueName)){
                myHolder.tv_name.setText(data.UserID);
            }
            else {
                myHolder.tv_name.setText(data.TrueName);
            }

            Drawable faceDraw;
            // ActTag 0, 1 and 2 each have their own tag icon. Any other value, negatives included,
            // falls through to icon_label_zuire.
            if (data.ActTag == 0) {
                faceDraw = ContextCompat.getDrawable(context, R.drawable.icon_label_lijian);
            } else if(data.ActTag == 1) {
                faceDraw = ContextCompat.getDrawable(context, R.drawable.icon_label_guanzhu);
            } else if(data.ActTag == 2) {
                faceDraw = ContextCompat.getDrawable(context, R.drawable.icon_label_remen);
            } else {
                faceDraw = ContextCompat.getDrawable(context, R.drawable.icon_label_zuire);
            }
            //setCompoundDrawables需要先给drawable设置大小
            faceDraw.setBounds(0, 0, faceDraw.getMinimumWidth(),
                    faceDraw.getMinimumHeight());
            //在标题右侧加上标签icon
            myHolder.tv_title.setCompoundDrawables(null, null, faceDraw, null);

            DecimalFormat df = new DecimalFormat("0.00");
            // Price must parse as a float. For example, "12.5" is formatted to "12.50" and shown
            // as "价格12.50元".
            String finalPrice = df.format(Float.parseFloat(data.Price));
            myHolder.tv_price.setText("价格" + finalPrice + "元");
            myHolder.tv_amount.setText(String.valueOf(data.PartCount));

            //根据购买、发布和售卖状态设置状态图标
            final ImageView iv_state = myHolder.iv_state;
            // IsForever, IsPer and Deadline are compared or cut directly, so they must be non-null
            // for this row to bind.
            if(!data.IsForever.equals("1")){
                myHolder.tv_price.setText("价格" + finalPrice + "元");
                // Keeps the first ten characters, which is the "YYYY-MM-DD" part of a timestamp.
                // This text replaces the date set above.
                String deadline = data.Deadline.substring(0, 10);

                myHolder.tv_date.setText("服务结束：" + deadline);
                // For IsPer "0", an unbought row (PurID 0) shows stop, stop_buy or gobuy_silk
                // based on IsRun and IsSale.
                if(data.IsPer.equals("0")) {
                    if(data.PurID == 0) {
                        if(data.IsRun == 1) {
                            if (data.IsSale == 0) {
                                iv_state.setImageResource(R.drawable.icon_idea_stop_buy);
                            } else {
                                iv_state.setImageResource(R.drawable.icon_idea_gobuy_silk);
                            }
                        } else {
                            iv_state.setImageResource(R.drawable.icon_idea_stop);
                        }
                    }else {
                        // A bought row shows icon_idea_have to other users. Its author still sees
                        // the IsRun/IsSale state icon.
                        if(!userId.equals(data.UserID)){
                            iv_state.setImageResource(R.drawable.icon_idea_have);
                        } else {
                            if(data.IsRun == 1){
                                if(data.IsSale == 0){
                                    iv_state.setImageResource(R.drawable.icon_idea_stop_buy);
                                }else {
                                    iv_state.setImageResource(R.drawable.icon_idea_gobuy_silk);
                                }
                            }else {
                                iv_state.setImageResource(R.drawable.icon_idea_stop);
                            }
                        }
                    }
                }else {
                    // Any other IsPer value skips IsRun. A bought row owned by someone else shows
                    // "have"; otherwise IsSale picks stop_buy or sell.
                    if(!userId.equals(data.UserID) && data.PurID != 0){
                        iv_state.setImageResource(R.drawable.icon_idea_have);
                    } else {
                        if(data.IsSale == 0){
                            iv_state.setImageResource(R.drawable.icon_idea_stop_buy);
                        }else {
                            iv_state.setImageResource(R.drawable.icon_idea_sell);
                        }
                    }
                }

            }else {
                //超值优惠套餐
                myHolder.tv_date.setText("超值优惠套餐");
                // Package rows add a unit to the price, for example "价格12.50元/" followed by
                // data.Unit. Their icon follows the same "have" test as above, then IsSale.
                myHolder.tv_price.setText("价格" + finalPrice + "元/" + data.Unit);
                if(!userId.equals(data.UserID) && data.PurID != 0){
                    iv_state.setImageResource(R.drawable.icon_idea_have);
                } else {
                    if(data.IsSale == 0){
                        iv_state.setImageResource(R.drawable.icon_idea_stop_buy);
                    }else {
                        iv_state.setImageResource(R.drawable.icon_idea_gobuy_silk);
                    }
                }
            }

            final View itemView = myHolder.itemView;
            // The row click passes the captured layout position. No listener is attached while
            // onItemClickListener is null.
            if (onItemClickListener != null) {
                //添加我们的点击事件
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(itemView, posi);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // FOOTER_TYPE inflates item_footer, and every other type uses item_live_idea, which both
        // live adapters share.
        if(FOOTER_TYPE == viewType){
            // 使用  LayoutInflater.inflate(int resource, ViewGroup root, boolean attachToRoot)
            View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer,parent,false);
            return new MyFooterViewHolder(footerView);
        }
        View inflaterView = LayoutInflater.from(context).inflate(R.layout.item_live_idea,parent,false);
        return new MyViewHolder(inflaterView);
    }

    /**
     * 更新某个item
     * @param position
     */
    public void refreshSingle(int position){
        // Sends the payload true. This class does not override the payload form of
        // onBindViewHolder, so RecyclerView's default runs a full bind of the row.
        notifyItemChanged(position,true);
    }
    /**
     * 为RecyclerView添加我们的点击事件监听器
     *
     * @param onRvItemClickListener
     */
    public void setOnRvItemAllListener(OnRvItemNormalListener onRvItemClickListener) {
        this.onItemClickListener = onRvItemClickListener;
    }

    /**
     * Sets the flags and rebinds only the footer. The rotation actually starts inside
     * onBindViewHolder.
     */
    public void startFooterAnim(){
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * isFooterAnim stays true here so that the next footer bind reaches the clearAnimation branch.
     */
    public void stopFooterAnim(){
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * 更新list里面的数据
     * @param newList
     */
    public void updateList(List<LiveIdeaInfo.Data> newList){
        // Keeps the caller's list by reference, so later addFooterList calls append to newList
        // itself.
        this.list = newList;
        lastIndex = list.size()-1;
        notifyDataSetChanged();
    }

    /**
     * Holds the item_live_idea views for one data row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        TextView tv_content;
        TextView tv_date;
        TextView tv_price;
        TextView tv_amount;
        ImageView iv_state;
        ImageView iv_head;
        TextView tv_name;
        public MyViewHolder(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.tv_ili_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_ili_content);
            tv_date = (TextView) itemView.findViewById(R.id.tv_ili_date);
            tv_price = (TextView) itemView.findViewById(R.id.tv_ili_price);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_ili_amount);
            iv_state = (ImageView) itemView.findViewById(R.id.iv_ili_state);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_ili_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_ili_name);
            // item_live_idea holds both adapters' rows: hide the group that this adapter does not fill.
            ((View) itemView.findViewById(R.id.tv_idea_date).getParent()).setVisibility(View.GONE);
        }
    }

    class MyFooterViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_pb_footer;
        TextView tv_item_footer;

        public MyFooterViewHolder(View itemView) {
            super(itemView);

            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
            tv_item_footer = (TextView) itemView.findViewById(R.id.tv_item_footer);
        }
    }
}
