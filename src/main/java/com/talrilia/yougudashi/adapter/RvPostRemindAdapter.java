/*
 * Shows post reminders. Each row holds the post title and the comment being answered, both
 * prefixed with a tag icon, plus the asker's name, date, avatar and role badge, and the replier's
 * block when a reply exists. One extra footer row after the data acts as a load-more control;
 * startFooterAnim and stopFooterAnim drive its spinner, and isGetAllDataOver hides it. lastIndex
 * marks the last data row and the footer sits at lastIndex + 1. Taps go to the
 * OnRvItemFourListener set through setOnItemClickListener.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.PostRemindInfo;
import com.talrilia.yougudashi.impl.OnRvItemFourListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.view.CenteredImageSpan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RvPostRemindAdapter extends RecyclerView.Adapter {
    /**
     * View type of the footer row; data rows use the base class's default type.
     */
    private static final int FOOTER_TYPE = 22;
    private static final int UN_ANSWER_TYPE = 23;
    private Context context;
    private OnRvItemFourListener itemClickListener;
    private List<PostRemindInfo.Data> list;

    private String userId;
    /**
     * Index of the last data row. getItemViewType, onBindViewHolder and the footer animation calls
     * all put the footer at lastIndex + 1, so every list change must keep this equal to
     * list.size() - 1; with an empty list it is -1 and the footer is at 0.
     */
    private int lastIndex;
    /**
     * isFooterAnim marks that the next footer bind must change its spinner; isShowAnim picks
     * whether that change starts or stops it.
     */
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    /**
     * When true, footer binds make the footer INVISIBLE, so it keeps its space but shows no
     * control.
     */
    private boolean isAllDataOver = false;


    public RvPostRemindAdapter(Context context, List<PostRemindInfo.Data> list) {
        this.context = context;
        this.list = list;
        this.lastIndex = list.size() - 1;
        // Stored id of the current user, compared with the asker and replier ids to hide the role
        // badge on the user's own entries.
        this.userId = SPUtil.getString(this.context, "user_name");
    }

    /**
     * 加载更多：追加到列表末尾
     */
    public void addFooterList(List<PostRemindInfo.Data> list) {
        // Appends the new items, announces the insert where the footer used to be, and rebinds the
        // new rows plus the footer. With 10 rows (lastIndex 9) and 5 new ones, the insert is at 10
        // for 5 and the change covers 10 to 15, with the footer now at 15. lastIndex then becomes
        // 14, before the later layout pass runs those binds.
        this.list.addAll(list);
        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex+1, list.size() + 1);
        lastIndex = this.list.size() - 1;
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;

        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Only stores the flag; the footer shows the change the next time it binds, for example
     * through startFooterAnim or stopFooterAnim.
     */
    public void isGetAllDataOver(boolean isAllDataOver) {
        this.isAllDataOver = isAllDataOver;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == lastIndex + 1) {
            //底部加载更多
            MyFooterViewHolder myFooterViewHolder = (MyFooterViewHolder) holder;
            View itemView = myFooterViewHolder.itemView;
            final View iv_pb_footer = myFooterViewHolder.iv_pb_footer;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no null check here, so setOnItemClickListener must be called before
                    // the footer or any row can be tapped.
                    itemClickListener.onFooterClick();

                }
            });
            // Acts only after a start or stop was requested. Stopping clears the flag, so later
            // footer binds leave the spinner alone. A start leaves the flag set, so every footer
            // rebind restarts the rotation until stopFooterAnim.
            if (isFooterAnim) {
                if (isShowAnim) {
                    iv_pb_footer.startAnimation(Utils.createRotateAnim());
                } else {
                    iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            if (isAllDataOver) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
        } else {
            final PostRemindInfo.Data data = list.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            //贴子标题
            TextView tv_ipr_title = myViewHolder.tv_ipr_title;
            // The image span covers the one-character placeholder at index 0 to 1, so the tag icon
            // replaces it; EXCLUSIVE_EXCLUSIVE keeps the span from growing over the text appended
            // after it.
            SpannableStringBuilder builder1 = new SpannableStringBuilder("1");
            CenteredImageSpan imageSpan = new CenteredImageSpan(context, R.drawable.icon_tag_title);
            builder1.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder1.append(" ");
            builder1.append(data.PostTitle);
            tv_ipr_title.setText(builder1);
            //回复评论
            SpannableStringBuilder builder2 = new SpannableStringBuilder("1");
            CenteredImageSpan imageSpan2 = new CenteredImageSpan(context, R.drawable.icon_tag_comment);
            builder2.setSpan(imageSpan2, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder2.append(" ");
            builder2.append(data.ReplyPostContent);
            myViewHolder.tv_ipr_comment.setText(builder2);
            //问我那个：
            String name1 = TextUtils.isEmpty(data.TrueName) ? data.UserID : data.TrueName;
            myViewHolder.tv_ipr_name1.setText(name1);
            // Keeps characters 5 to 15, so a value shaped YYYY-MM-DD HH:MM:SS becomes MM-DD HH:MM;
            // RegTime must have at least 16 characters or substring throws.
            String date1 = data.RegTime.substring(5, 16);
            myViewHolder.tv_ipr_date1.setText(date1);
            ImageView iv_ipr_pic1 = myViewHolder.iv_ipr_pic1;
            DisplayImageOptions options1 = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(data.UserImage, iv_ipr_pic1, options1);
            ImageView iv_ipr_user_tag1 = myViewHolder.iv_ipr_user_tag1;
            // The badge is hidden on the current user's own entries; otherwise UserType 2 and 1
            // pick their role icons and any other value gets the role0 icon.
            if (userId.equals(data.UserID)) {
                iv_ipr_user_tag1.setVisibility(View.GONE);
            } else {
                iv_ipr_user_tag1.setVisibility(View.VISIBLE);
                int type1 = data.UserType;
                if (type1 == 2) {
                    iv_ipr_user_tag1.setImageResource(R.drawable.icon_user_role2);
                } else if (type1 == 1) {
                    iv_ipr_user_tag1.setImageResource(R.drawable.icon_user_role1);
                } else {
                    iv_ipr_user_tag1.setImageResource(R.drawable.icon_user_role0);
                }
            }
            //列表item
            final int pos = myViewHolder.getLayoutPosition();
            View itemView = myViewHolder.itemView;
            final TextView tv_ipr_bt_reply = myViewHolder.tv_ipr_bt_reply;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(pos);
                }
            });
            // The reply button reports onInnerTwoClick and the asker's avatar reports
            // onInnerOneClick, both with the same captured position.
            tv_ipr_bt_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onInnerTwoClick(pos);
                }
            });
            iv_ipr_pic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onInnerOneClick(pos);
                }
            });
            LinearLayout ll_ipr_reply = myViewHolder.ll_ipr_reply;
            TextView tv_ipr_reply = myViewHolder.tv_ipr_reply;
            // Contents decides the row's state: without a reply the reply button shows, and with a
            // reply the reply block shows and the button hides. Both branches set every view
            // because holders are reused across rows.
            if (TextUtils.isEmpty(data.Contents)) {
                ll_ipr_reply.setVisibility(View.GONE);
                tv_ipr_reply.setVisibility(View.GONE);
                tv_ipr_bt_reply.setVisibility(View.VISIBLE);

            } else {
                ll_ipr_reply.setVisibility(View.VISIBLE);
                tv_ipr_reply.setVisibility(View.VISIBLE);
                tv_ipr_bt_reply.setVisibility(View.GONE);
                //回复内容
                SpannableStringBuilder builder3 = new SpannableStringBuilder("1");
                CenteredImageSpan imageSpan3 = new CenteredImageSpan(context, R.drawable.icon_tag_reply);
                builder3.setSpan(imageSpan3, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder3.append(" ");
                builder3.append(data.Contents);
                myViewHolder.tv_ipr_reply.setText(builder3);
                //大师：
                String name2 = TextUtils.isEmpty(data.TeaTrueName) ? data.TeaUserID : data.TeaTrueName;
                myViewHolder.tv_ipr_name2.setText(name2);
                // Same substring rule as the asker's date: TeaRegTime needs at least 16
                // characters.
                String date2 = data.TeaRegTime.substring(5, 16);
                myViewHolder.tv_ipr_date2.setText(date2);
                ImageView iv_ipr_pic2 = myViewHolder.iv_ipr_pic2;
                ImageLoadCacheUtil.displayPicture(data.TeaUserImage, iv_ipr_pic2, options1);
                ImageView iv_ipr_user_tag2 = myViewHolder.iv_ipr_user_tag2;
                if (userId.equals(data.TeaUserID)) {
                    iv_ipr_user_tag2.setVisibility(View.GONE);
                } else {
                    iv_ipr_user_tag2.setVisibility(View.VISIBLE);
                    int type2 = data.TeaUserType;
                    if (type2 == 2) {
                        iv_ipr_user_tag2.setImageResource(R.drawable.icon_user_type_shi);
                    } else if (type2 == 1) {
                        iv_ipr_user_tag2.setImageResource(R.drawable.icon_user_type_niu);
                    } else {
                        // Clears the badge image so a reused holder does not keep another row's
                        // icon.
                        iv_ipr_user_tag2.setImageBitmap(null);
                    }
                }
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (FOOTER_TYPE == viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_post_remind, parent, false);
            return new MyViewHolder(view);
        }

    }

    /**
     * 删除数据
     */
    public void removeAnyItem(int position) {
        // Removing an item shifts later rows up one, so they and the footer are rebound to refresh
        // their captured positions. lastIndex drops by one to keep the footer at list.size();
        // removing at 3 from 10 rows turns lastIndex 9 into 8.
        list.remove(position);
        notifyItemRangeRemoved(position, 1);
        notifyItemRangeChanged(position, list.size());
        lastIndex--;
    }

    public void refreshSingle(int positon, boolean isPlaying, boolean isCurrent) {
        // No payload bind is overridden here, so the base adapter sends this through the full
        // onBindViewHolder for that row.
        notifyItemChanged(positon, true);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ipr_title;
        TextView tv_ipr_comment;
        TextView tv_ipr_name1;
        TextView tv_ipr_date1;
        ImageView iv_ipr_pic1;
        ImageView iv_ipr_user_tag1;
        TextView tv_ipr_reply;
        TextView tv_ipr_bt_reply;
        TextView tv_ipr_name2;
        TextView tv_ipr_date2;
        ImageView iv_ipr_pic2;
        ImageView iv_ipr_user_tag2;
        LinearLayout ll_ipr_reply;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.tv_ipr_title = (TextView) itemView.findViewById(R.id.tv_ipr_title);
            this.tv_ipr_name1 = (TextView) itemView.findViewById(R.id.tv_ipr_name1);
            this.tv_ipr_date1 = (TextView) itemView.findViewById(R.id.tv_ipr_date1);
            this.tv_ipr_comment = (TextView) itemView.findViewById(R.id.tv_ipr_comment);
            this.tv_ipr_name2 = (TextView) itemView.findViewById(R.id.tv_ipr_name2);
            this.tv_ipr_date2 = (TextView) itemView.findViewById(R.id.tv_ipr_date2);
            this.tv_ipr_reply = (TextView) itemView.findViewById(R.id.tv_ipr_reply);
            this.tv_ipr_bt_reply = (TextView) itemView.findViewById(R.id.tv_ipr_bt_reply);
            this.iv_ipr_user_tag1 = (ImageView) itemView.findViewById(R.id.iv_ipr_user_tag1);
            this.iv_ipr_pic1 = (ImageView) itemView.findViewById(R.id.iv_ipr_pic1);
            this.iv_ipr_user_tag2 = (ImageView) itemView.findViewById(R.id.iv_ipr_user_tag2);
            this.iv_ipr_pic2 = (ImageView) itemView.findViewById(R.id.iv_ipr_pic2);
            this.ll_ipr_reply = (LinearLayout) itemView.findViewById(R.id.ll_ipr_reply);
        }
    }

    /**
     * 底部加载更多布局
     */
    class MyFooterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterViewHolder(View itemView) {
            super(itemView);
            this.iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }

    public void setOnItemClickListener(OnRvItemFourListener onRvItemListener) {
        this.itemClickListener = onRvItemListener;
    }

    /**
     * Takes the caller's list as the backing list, resets lastIndex to its last index and redraws
     * all rows.
     */
    public void updateList(List<PostRemindInfo.Data> list) {
        this.list = list;
        lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * Flags a pending spinner start and rebinds the footer, where the rotation animation starts.
     */
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }


    /**
     * isFooterAnim stays true so the footer bind acts; isShowAnim false makes that bind clear the
     * animation and reset isFooterAnim.
     */
    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }
}
