/*
 * Shows a list of TaInteractInfo.Data records in a RecyclerView, followed by one footer row for
 * loading more. Rows are told apart only by position: lastIndex holds the last data index, so
 * position lastIndex + 1 is the footer, and getItemCount adds one for it. updateList and
 * addFooterList must keep lastIndex equal to list.size() - 1. The footer's spinner and text follow
 * three flags, set by startFooterAnim, stopFooterAnim and isGetAllDataOver, and take effect the
 * next time the footer is bound. Reply text goes through getContent, which swaps bracketed emoji
 * names for images read from the app's assets.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.TaInteractInfo;
import com.talrilia.yougudashi.constant.ConstantVal;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * 她的互动
 */
public class RvTaInteractAdapter extends RecyclerView.Adapter {

    /**
     * View type returned only for the footer position; every other position gets the default type
     * and a MyViewHolder.
     */
    private static final int FOOTER_TYPE = 22;

    private Context context;
    private List<TaInteractInfo.Data> list;
    /**
     * After stopFooterAnim this stays true until the footer's next bind clears the rotation and
     * resets it.
     */
    private boolean isFooterAnim = false; //footer是否播放动画
    private boolean isShowAnim = false; //是否显示动画
    /**
     * Read only when the footer is bound; setting it does not refresh the row by itself.
     */
    private boolean isAllDataOver = false; //是否请求完所有数据标记
    /**
     * Kept at list.size() - 1, so with an empty list it is -1 and the footer sits at position 0.
     */
    private int lastIndex = 0;

    public onRvonFooterClick onRvonFooterClick;

    public RvTaInteractAdapter(Context context, List<TaInteractInfo.Data> list) {
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;
        // gifList and faceStr are parallel: the index of a name in faceStr picks the image file
        // name at the same index in gifList.
        gifList = Arrays.asList(ConstantVal.gif);
        faceStr = Arrays.asList(ConstantVal.emojiName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType) {
            View footerview = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterViewHolder(footerview);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_ta_interact, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same test as getItemViewType, so the holder here is always a MyFooterViewHolder.
        if (position == lastIndex + 1) {
            MyFooterViewHolder myFooterViewHolder = (MyFooterViewHolder) holder;
            myFooterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps go straight to onRvonFooterClick, so it has to be set before the footer
                    // can be tapped.
                    onRvonFooterClick.onFooterClick();
                }
            });

            // startFooterAnim leaves both flags true and the spinner rotates. stopFooterAnim
            // leaves isShowAnim false, so this bind clears the animation and resets isFooterAnim,
            // and later binds leave the spinner alone.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation rotateAnimation = Utils.createRotateAnim();
                    myFooterViewHolder.iv_pb_footer.startAnimation(rotateAnimation);
                } else {
                    myFooterViewHolder.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }

            // Reset on every bind because a reused footer holder may have been hidden by an
            // earlier bind.
            myFooterViewHolder.itemView.setVisibility(View.VISIBLE);
            if (isAllDataOver) {
                // With all data loaded, a list of 10 or fewer items hides the footer completely.
                // Longer lists drop the spinner and show a no-more-data message instead.
                if(list.size() <= 10){
                    myFooterViewHolder.itemView.setVisibility(View.GONE);
                }else {
                    myFooterViewHolder.iv_pb_footer.setVisibility(View.GONE);
                    myFooterViewHolder.tv_title.setText("没有更多数据了");
                }

            } else {
                // While more data may exist, the spinner and the tap-to-load text are restored in
                // case an earlier bind hid them.
                myFooterViewHolder.iv_pb_footer.setVisibility(View.VISIBLE);
                myFooterViewHolder.tv_title.setText("点击加载更多...");
            }

        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            TaInteractInfo.Data data = list.get(position);
            myHolder.tv_ta_title.setText(data.PostTitle);

            // One set of display options serves all three avatar images below.
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(data.TUserImage, myHolder.iv_ta_tea_head, options);
            ImageLoadCacheUtil.displayPicture(data.UserImage, myHolder.iv_ta_myhead, options);
            // The same TUserImage fills a second head view as well as the first.
            ImageLoadCacheUtil.displayPicture(data.TUserImage, myHolder.iv_ta_tea_head2, options);

            // TextUtils.isEmpty covers both null and "", and either case falls back to UserID.
            if (TextUtils.isEmpty(data.TrueName)) {
                myHolder.tv_ta_myname.setText(data.UserID);
            } else {
                myHolder.tv_ta_myname.setText(data.TrueName);
            }

            myHolder.tv_ta_date.setText(data.RegTime);

            // Both teacher name views always get the same value: TName, or TeaID when TName is
            // empty.
            if (TextUtils.isEmpty(data.TName)) {
                myHolder.tv_ta_tea_name.setText(data.TeaID);
                myHolder.tv_ta_tea_name2.setText(data.TeaID);
            } else {
                myHolder.tv_ta_tea_name.setText(data.TName);
                myHolder.tv_ta_tea_name2.setText(data.TName);
            }

            // Bracketed emoji names in the reply become inline images; see getContent.
            SpannableStringBuilder spannableString = getContent(data.ReplyPostContent);
            myHolder.tv_ta_content.setText(spannableString);

            // The reply block is hidden only when Contents is null; an empty string still shows
            // it.
            if(data.Contents == null){
                myHolder.ll_ta_reply.setVisibility(View.GONE);
            }else {
                myHolder.ll_ta_reply.setVisibility(View.VISIBLE);
                myHolder.tv_ta_tea_reply.setText(data.Contents);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) { //最后一个位置显示为Footer的view
            return FOOTER_TYPE;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still yields one item.
        return list.size() + 1;
    }

    public interface onRvonFooterClick {
        void onFooterClick();
    }

    public void setOnRvonFooterClick(onRvonFooterClick rvonfooterclick) {
        onRvonFooterClick = rvonfooterclick;
    }

    /**
     * Swaps the list reference and recomputes lastIndex before the full refresh, so the footer
     * position is correct when rows rebind.
     */
    public void updateList(List<TaInteractInfo.Data> mList) {
        list = mList;
        lastIndex = list.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the current list object, reports the insertion at the old footer
     * position, then rebinds the new rows plus the footer. Example: 10 items (lastIndex 9) plus 5
     * gives an insert of 5 at 10, a change over 10..15, and lastIndex 14 with the footer at 15.
     */
    public void addFooterList(List<TaInteractInfo.Data> mList) {
        list.addAll(mList);
        notifyItemRangeInserted(lastIndex + 1, mList.size());
        notifyItemRangeChanged(lastIndex + 1, mList.size() + 1);
        // Updated last, because both notifications above need the old footer position.
        lastIndex = list.size() - 1;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_ta_bg;
        TextView tv_ta_title;
        ImageView iv_ta_tea_head;
        TextView tv_ta_tea_name;
        ImageView iv_ta_myhead;
        TextView tv_ta_myname;
        TextView tv_ta_date;
        TextView tv_ta_content;
        LinearLayout ll_ta_reply;
        ImageView iv_ta_tea_head2;
        TextView tv_ta_tea_name2;
        TextView tv_ta_tea_reply;

        public MyViewHolder(final View itemView) {
            super(itemView);
            iv_ta_bg = (ImageView) itemView.findViewById(R.id.iv_ta_bg);
            tv_ta_title = (TextView) itemView.findViewById(R.id.tv_ta_title);
            iv_ta_tea_head = (ImageView) itemView.findViewById(R.id.iv_ta_tea_head);
            tv_ta_tea_name = (TextView) itemView.findViewById(R.id.tv_ta_tea_name);
            iv_ta_myhead = (ImageView) itemView.findViewById(R.id.iv_ta_myhead);
            tv_ta_myname = (TextView) itemView.findViewById(R.id.tv_ta_myname);
            tv_ta_date = (TextView) itemView.findViewById(R.id.tv_ta_date);
            tv_ta_content = (TextView) itemView.findViewById(R.id.tv_ta_content);
            ll_ta_reply = (LinearLayout) itemView.findViewById(R.id.ll_ta_reply);
            iv_ta_tea_head2 = (ImageView) itemView.findViewById(R.id.iv_ta_tea_head2);
            tv_ta_tea_name2 = (TextView) itemView.findViewById(R.id.tv_ta_tea_name2);
            tv_ta_tea_reply = (TextView) itemView.findViewById(R.id.tv_ta_tea_reply);
        }
    }

    class MyFooterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;
        TextView tv_title;

        public MyFooterViewHolder(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
            tv_title = (TextView) itemView.findViewById(R.id.tv_item_footer);
        }

    }

    /**
     * Sets both flags and rebinds the footer so that onBindViewHolder starts the rotation.
     */
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * Leaves isFooterAnim true so that the next footer bind knows to clear the rotation.
     */
    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * Only stores the flag; the footer shows it on its next bind, for example one caused by
     * stopFooterAnim or addFooterList.
     */
    public void isGetAllDataOver(boolean flag) {
        isAllDataOver = flag;
    }


    List<String> gifList; //表情图片文件名
    List<String> faceStr;//中括号内的表情名
    /**
     * Scans for '[' ... ']' pairs. Each name inside that is found in faceStr has its whole
     * bracketed range, brackets included, covered by an ImageSpan of the matching PNG from
     * assets/face. Example: in "ok [smile]!", with "smile" at index i of faceStr, start 3 and end
     * 9 give a span over 3..10 using gifList.get(i) + ".png", and the scan resumes at 10.
     */
    public SpannableStringBuilder getContent(String text) {
        // text must not be null, since text.indexOf is called on it directly.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        int startIndex = 0;
        while (true) {
            int start = text.indexOf("[",startIndex);
            if (start == -1) {// 没找到
                break;
            }
            int end = text.indexOf("]", start);
            String item = text;
            // With no closing bracket, the whole text becomes the lookup key.
            if (end != -1) {
                item = text.substring(start + 1, end);
            }
            int index = faceStr.indexOf(item);
            Bitmap bmp = null;
            InputStream is = null;
            if (index != -1) {
                String path = gifList.get(index) + ".png";
                // The stream is closed in finally whether or not decoding succeeded; an
                // IOException leaves bmp null.
                try {
                    is = context.getResources().getAssets()
                            .open("face/" + path);
                    bmp = BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                ImageSpan imgspan = new ImageSpan(context, bmp);
                spannableString.setSpan(imgspan, start, end + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            // Resumes just past the closing bracket. Without one, indexOf returns -1, startIndex
            // becomes text.length() + 1, and the next search finds nothing, which ends the loop.
            startIndex=text.indexOf("]", start);
            if (startIndex <= 0){
                startIndex=text.length();
            }
            startIndex++;
        }
        return spannableString;
    }
}
