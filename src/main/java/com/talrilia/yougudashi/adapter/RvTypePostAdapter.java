/*
 * Binds post records into a RecyclerView and adds one footer row at lastIndex + 1, which the host
 * uses as a tap-to-load-more control. The footer's spinner and text come from flags set by
 * startFooterAnim, stopFooterAnim and isGetAllDataOver, and each takes effect on the next footer
 * bind. Post rows show author, date, avatar, an optional picture, and title and body text in which
 * bracketed face names become image spans. A like goes through refreshZan, which calls ZanUtil and
 * on success uses refreshSingle to run a payload bind that flips the like count in place. The
 * footer check needs lastIndex to equal lists.size() - 1, and the constructor, addFooterList and
 * updateList each reset it.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.PostTypeInfo;
import com.talrilia.yougudashi.constant.ConstantVal;
import com.talrilia.yougudashi.impl.OnRvItemAllListener;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.ZanUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * RecyclerView 帖子列表适配器
 */
public class RvTypePostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read at bind time, so a picture tap handler is attached only to rows bound after this is
     * set.
     */
    public OnRvImgClickListener onRvImgClickListener;
    /**
     * Tells the footer apart from content rows, which get the default view type 0 from the
     * superclass.
     */
    private static final int FOOTER_TYPE = 22;
    private Context context;
    private List<PostTypeInfo.Data> lists;
    /**
     * With an empty list this is -1, so the footer sits at position 0.
     */
    private int lastIndex;//最后一条条目索引
    /**
     * startFooterAnim sets both flags true, and stopFooterAnim sets this true with isShowAnim
     * false; the footer bind clears the spinner once and then resets this, so later footer binds
     * leave the spinner alone.
     */
    private boolean isFooterAnim = false;//footer是否含有动画
    private boolean isShowAnim = false;//footer是否显示动画
    private boolean isAllDataOver = false;//是否获取完所有数据
    private OnRvItemAllListener onRvItemAllListener;//条目外部所有监听接口
    private boolean isRefreshZan = false;//刷新条目点赞信息
    private boolean isRefreshComment = false;//刷新条目评论信息
    /**
     * -2 matches no adapter position, so payload binds change nothing until refreshZan or
     * refreshSingle stores a real position.
     */
    private int singlePosition = -2;//单独刷新下标
    /**
     * Parallel to faceStr: the index of a face name in faceStr picks the asset file name at the
     * same index here.
     */
    private List<String> gifList;
    private List<String> faceStr;

    /**
     * Keeps the caller's list itself, so addFooterList appends to that same list.
     */
    public RvTypePostAdapter(Context context, List<PostTypeInfo.Data> lists) {
        this.context = context;
        this.lists = lists;
        lastIndex = lists.size() - 1;
        gifList = Arrays.asList(ConstantVal.gif);
        faceStr = Arrays.asList(ConstantVal.emojiName);
    }

    /**
     * 上拉更多添加数据
     */
    public void addFooterList(List<PostTypeInfo.Data> footerList) {
        lists.addAll(footerList);
        //使用对应的notify刷新，带有动画哟
        notifyItemRangeInserted(lastIndex + 1, footerList.size());
        // Covers the new rows plus the footer (10 to 15 in that example), so the footer also
        // rebinds at its new place.
        notifyItemRangeChanged(lastIndex + 1, footerList.size() + 1);
        // Updated only after both notify calls, because they need the old lastIndex as their start
        // position.
        lastIndex = lists.size() - 1;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still reports 1 item.
        return lists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) return FOOTER_TYPE;
        return super.getItemViewType(position);
    }

    /**
     * 设置是否获取所有数据，用于更多操作
     */
    public void isGetAllDataOver(boolean b) {
        isAllDataOver = b;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Both the footer test and the click wiring run again on every bind. onRvItemAllListener
        // is called without a null check, so it has to be set before any row is tapped.
        if (position == lastIndex + 1) {
            MyFooterView footerView = (MyFooterView) holder;
            footerView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemAllListener.onFooterClick();
                }
            });
            // A rotate animation starts when isShowAnim is true. Otherwise the stop request is
            // applied once and isFooterAnim is reset.
            if (isFooterAnim) {//是否需要显示动画
                if (isShowAnim) {
                    //显示动画
                    RotateAnimation animation = Utils.createRotateAnim();
                    footerView.iv_pb_footer.startAnimation(animation);
                } else {
                    //清除动画
                    footerView.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            //判断数据是否加载完毕
            if (isAllDataOver) {
                footerView.iv_pb_footer.setVisibility(View.GONE);
                footerView.tv_item_footer.setText("没有更多数据啦！！！");
            } else {
                footerView.iv_pb_footer.setVisibility(View.VISIBLE);
                footerView.tv_item_footer.setText("点击加载更多");
            }
        } else {
            // Content rows index lists directly, because the footer is always the last position.
            final MyViewHolder contentHolder = (MyViewHolder) holder;
            final PostTypeInfo.Data data = lists.get(position);

            final TextView tv_name = contentHolder.tv_name;
            ImageView iv_head = contentHolder.iv_head;
            final ImageView iv_pic = contentHolder.iv_pic;
            final TextView tv_content = contentHolder.tv_content;
            TextView tv_date = contentHolder.tv_date;
            TextView tv_title = contentHolder.tv_title;
            final TextView tvZan = contentHolder.tv_zan;
            TextView tv_comment = contentHolder.tv_comment;
            TextView tv_see = contentHolder.tv_see;
            RelativeLayout rl_zan = contentHolder.rl_zan;
            RelativeLayout rl_comment = contentHolder.rl_comment;

            // Shows UserID when TrueName is null or empty.
            String name = TextUtils.isEmpty(data.TrueName) ? data.UserID : data.TrueName;
            tv_name.setText(name);
            tv_date.setText(Utils.simpleDateStyle(data.RegTime));

            // On a recycled row, cancelling the pending load and clearing the drawable keeps the
            // previous post's avatar from showing.
            if (!TextUtils.isEmpty(data.UserImage)) {
                DisplayImageOptions portraitOptions = ImageLoadCacheUtil.getPortraitOptions(360);
                ImageLoadCacheUtil.displayPicture(data.UserImage, iv_head, portraitOptions);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(iv_head);
                iv_head.setImageDrawable(null);
            }
            // The stored width and height go to the loader with the URL; rows without a picture
            // hide the view.
            if (!TextUtils.isEmpty(data.PostImg)) {
                iv_pic.setVisibility(View.VISIBLE);
                ImageLoadCacheUtil.displayFixedPicture(data.PostImg, data.ImageW, data.ImageH, iv_pic);
            } else {
                iv_pic.setVisibility(View.GONE);
            }
            // Only UserType 2 shows the iv_iyb_shi badge.
            if (data.UserType == 2) {
                contentHolder.iv_iyb_shi.setVisibility(View.VISIBLE);
            } else {
                contentHolder.iv_iyb_shi.setVisibility(View.GONE);
            }
            // Each bracketed name found in faceStr is replaced by its face image. For "hi[abc]x",
            // i = 2 and j = 6, so the key is "abc"; if it matches at index k,
            // face/<gifList[k]>.png covers offsets 2 to 7, brackets included. An unclosed '[' uses
            // the whole trimmed title as the key.
            String faceTitle = data.PostTitle.trim();
            SpannableStringBuilder stringBuilderTitle = new SpannableStringBuilder(faceTitle);
            // i moves one character past each '[' so the next indexOf starts after it; the loop
            // ends when no '[' remains.
            for (int i = 0; i < faceTitle.length(); ) {
                i = faceTitle.indexOf("[", i);
                if (i != -1) {
                    int j = faceTitle.indexOf("]", i);
                    String str;
                    if (j != -1) {
                        str = faceTitle.substring(i + 1, j);
                    } else {
                        str = faceTitle;
                    }
                    int faceIndex = faceStr.indexOf(str);
                    if (faceIndex != -1) {
                        String name1 = gifList.get(faceIndex) + ".png";
                        Bitmap bitmap = null;
                        try {
                            InputStream inputStream = context.getResources().getAssets().open("face/" + name1);
                            bitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ImageSpan span = new ImageSpan(context, bitmap);
                        stringBuilderTitle.setSpan(span, i, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Stepping by one, not past j, means a '[' inside an earlier bracket pair is
                    // still examined.
                    i++;
                } else {
                    break;
                }
            }
            tv_title.setText(stringBuilderTitle);
            // Same scan for the body. Span offsets refer to the trimmed text before the indent is
            // added.
            String faceContent = data.PostContent.trim();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(faceContent);
            for (int i = 0; i < faceContent.length(); ) {
                i = faceContent.indexOf("[", i);
                if (i != -1) {
                    int j = faceContent.indexOf("]", i);
                    String str;
                    if (j != -1) {
                        str = faceContent.substring(i + 1, j);
                    } else {
                        str = faceContent;
                    }
                    int faceIndex = faceStr.indexOf(str);
                    if (faceIndex != -1) {
                        String name1 = gifList.get(faceIndex) + ".png";
                        Bitmap bitmap = null;
                        try {
                            InputStream inputStream = context.getResources().getAssets().open("face/" + name1);
                            bitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ImageSpan span = new ImageSpan(context, bitmap);
                        stringBuilder.setSpan(span, i, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    i++;
                } else {
                    break;
                }
            }
            //插入缩进并保留表情图片
            stringBuilder.insert(0, "\u3000\u3000");
            // The indent is inserted after the spans are set; SpannableStringBuilder moves
            // existing spans by the inserted length, so each face stays over its bracket text.
            tv_content.setText(stringBuilder);
            // The like button's selected state is what the like click handler and the payload bind
            // read later.
            tvZan.setSelected(data.IsClick > 0);
            // Zero like or reply counts show a word label instead of 0.
            tvZan.setText(data.ClickCount == 0 ? "点赞" : String.valueOf(data.ClickCount));
            tv_comment.setText(data.ReplyCount == 0 ? "回复" : String.valueOf(data.ReplyCount));
            tv_see.setText(String.valueOf(data.ReadCount));
            // The listeners below capture the position from bind time and report that value until
            // the row is bound again.
            final int pos = contentHolder.getLayoutPosition();
            contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemAllListener.onItemClick(v, pos);
                }
            });
            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemAllListener.onInnerViewClick(pos);
                }
            });
            // Passes the current selected state so the listener can tell whether this tap likes or
            // unlikes.
            rl_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isOnZan = tvZan.isSelected();
                    onRvItemAllListener.onInnerZanClick(contentHolder.tv_zan, pos, isOnZan);
                }
            });
            rl_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRvItemAllListener.onInnerMsgClick(pos);
                }
            });
            if (null != onRvImgClickListener) {
                iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRvImgClickListener.onItemClick(data.PostImg);
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Without payloads this is a full rebind through the two-argument overload.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the position stored by refreshSingle or refreshZan is patched; other payload
            // binds change nothing.
            if (singlePosition == position) {
                MyViewHolder myHolder = (MyViewHolder) holder;
                TextView tvZan = myHolder.tv_zan;
                TextView tvComment = myHolder.tv_comment;
                PostTypeInfo.Data datas = lists.get(position);
                if (isRefreshZan) {
                    Animation animation = Utils.createScaleAnim();
                    tvZan.startAnimation(animation);
                    int clickCount;
                    // Toggles by the view's selected state, not by IsClick, and writes the new
                    // count and state back so the next full bind shows them. For example, ClickCount 1 while
                    // selected becomes 0, shows "点赞", and is deselected.
                    if (tvZan.isSelected()) {//点赞 --
                        clickCount = datas.ClickCount - 1;
                        tvZan.setText(clickCount == 0 ? "点赞" : String.valueOf(clickCount));
                        tvZan.setSelected(false);
                    } else {//点赞 ++
                        clickCount = datas.ClickCount + 1;
                        tvZan.setText(String.valueOf(clickCount));
                        tvZan.setSelected(true);
                    }
                    datas.ClickCount = clickCount;
                    datas.IsClick = tvZan.isSelected() ? 1 : 0;
                    // Reset so a later payload bind of this row does not toggle the like again.
                    singlePosition = -2;
                    isRefreshZan = false;
                } else if (isRefreshComment) {
                    tvComment.setText(String.valueOf(datas.ReplyCount));
                    isRefreshComment = false;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The view type from getItemViewType picks between the footer layout and the post layout.
        if (FOOTER_TYPE == viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(view);
        }
        view = LayoutInflater.from(context).inflate(R.layout.item_youba, parent, false);
        return new MyViewHolder(view);
    }

    //显示footer动画
    public void startFooterAnim() {
        // Rebinding only the footer row applies the new flags.
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    //清除footer动画
    public void stopFooterAnim() {
        // isFooterAnim stays true so the next footer bind takes the clear branch once.
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * 刷新单个条目
     */
    public void refreshSingle(int position, boolean isRefreshZan, boolean isRefreshComment) {
        // These three fields are the state the payload overload reads. When RecyclerView delivers
        // the payload, only the partial bind runs and the row is not rebuilt.
        this.singlePosition = position;
        this.isRefreshZan = isRefreshZan;
        this.isRefreshComment = isRefreshComment;
        //payload(任意值) -> onBindViewHolder（）
        notifyItemChanged(position, true);
    }

    /**
     * Stores the position first so MyOnUploadListener can refresh that row when the request
     * succeeds. The post's PostID is sent as the resource id.
     */
    public void refreshZan(int position, boolean isRefreshZan) {
        this.singlePosition = position;
        PostTypeInfo.Data dataChild = lists.get(position);
        String resId = String.valueOf(dataChild.PostID);
        ZanUtil.toClickZan(context, resId, "0", isRefreshZan, new MyOnUploadListener());
    }

    /**
     * On success the stored row's like count and state flip through a payload bind. On failure
     * nothing changes.
     */
    private class MyOnUploadListener implements UploadDownloadListener {
        @Override
        public void onSucceed() {
            refreshSingle(singlePosition, true, false);
        }

        @Override
        public void onFailed(String errorMsg) {

        }
    }

    //刷新所有数据
    public void updateList(List<PostTypeInfo.Data> lists) {
        // Replaces the list reference and resets lastIndex before a full rebind, so the footer
        // moves to the new end.
        this.lists = lists;
        lastIndex = this.lists.size() - 1;
        notifyDataSetChanged();
    }

    //==========================================条目监听接口
    public void setOnRvItemAllListener(OnRvItemAllListener l) {
        this.onRvItemAllListener = l;
    }

    //==========================================viewHolder定义
    class MyFooterView extends RecyclerView.ViewHolder {
        TextView tv_item_footer;
        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
            tv_item_footer = (TextView) itemView.findViewById(R.id.tv_item_footer);
        }
    }

    /**
     * Caches each post row's child views so binds avoid repeated findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_date;
        TextView tv_name;
        TextView tv_content;
        TextView tv_zan;
        TextView tv_see;
        TextView tv_comment;
        ImageView iv_head;
        ImageView iv_pic;
        ImageView iv_iyb_shi;
        RelativeLayout rl_zan;
        RelativeLayout rl_comment;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_iyb_title);
            tv_date = (TextView) itemView.findViewById(R.id.tv_iyb_date);
            tv_name = (TextView) itemView.findViewById(R.id.tv_iyb_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_iyb_content);
            tv_zan = (TextView) itemView.findViewById(R.id.tv_iyb_zan);
            tv_see = (TextView) itemView.findViewById(R.id.tv_iyb_see);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_iyb_comment);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_iyb_head);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_iyb_pic);
            rl_zan = (RelativeLayout) itemView.findViewById(R.id.rl_iyb_zan);
            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_iyb_comment);
            iv_iyb_shi = (ImageView) itemView.findViewById(R.id.iv_iyb_shi);
        }
    }

    /**
     * Gets the tapped post's PostImg URL.
     */
    public interface OnRvImgClickListener {
        void onItemClick(String url);
    }

    public void setOnRvImgClickListener(OnRvImgClickListener l) {
        this.onRvImgClickListener = l;
    }
}
