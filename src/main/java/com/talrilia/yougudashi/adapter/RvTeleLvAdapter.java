/*
 * Feeds a RecyclerView of PlayTeachInfo.Data entries plus one trailing footer row for loading
 * more, and lets the user like an entry from its row. Each row shows a display name, a
 * description, a portrait and a like button whose state comes from IsClick. Pressing an unliked
 * button sends a Volley GET built from the stored user id and the entry's UserID; a reply of "1"
 * marks the entry liked and rebinds its row. lastIndex tracks the last data index and the footer
 * sits at lastIndex + 1; addFooterList, updateList, the footer animation methods and
 * isGetAllDataOver drive that footer.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.PlayTeachInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 交流页面
 */
public class RvTeleLvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FOOTER_TYPE = 22;
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private Context context;
    private boolean isAllDataOver = false;
    private List<PlayTeachInfo.Data> lists;
    private OnRvItemNormalListener onItemListener;
    private int lastIndex;
    /**
     * Read once from SPUtil under the key "user_name" when the adapter is built, and sent with
     * every like request.
     */
    private String userId;

    public RvTeleLvAdapter(Context context, List<PlayTeachInfo.Data> lists) {
        this.context = context;
        this.lists = lists;
        lastIndex = lists.size() - 1;
        userId = SPUtil.getString(context, "user_name");
    }

    /**
     * Notifies with the old lastIndex first. Going from 10 to 14 items inserts positions 10–13 and
     * marks 10–14 changed, so the footer, now at 14, rebinds; lastIndex then becomes 13.
     */
    public void addFooterList(List<PlayTeachInfo.Data> newList) {
        lists.addAll(newList);
        notifyItemRangeInserted(lastIndex + 1, newList.size());
        notifyItemRangeChanged(lastIndex + 1, newList.size() + 1);
        lastIndex = lists.size() - 1;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still shows one row.
        return lists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    public void isGetAllDataOver(boolean flag) {
        isAllDataOver = flag;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position == lastIndex + 1) {
            MyFooterView holder = (MyFooterView) viewHolder;
            final View item_fooder = holder.itemView;//获取底部视图
            item_fooder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemListener.onFooterClick();
                }
            });
            // A start request is applied on each footer bind while set; a stop request clears the
            // spinner once and then resets isFooterAnim.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation rotate = Utils.createRotateAnim();
                    holder.iv_pb_footer.startAnimation(rotate);
                } else {
                    holder.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }
            if (isAllDataOver) {//判断是否所有消息都获取，底部视图是否应该隐藏
                item_fooder.setVisibility(View.INVISIBLE);
            } else {
                item_fooder.setVisibility(View.VISIBLE);
            }
        } else {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            final PlayTeachInfo.Data playInfo = lists.get(position);
            TextView name_dialog = holder.name_dialog;
            TextView cotent_dialog = holder.cotent_dialog;
            ImageView head_dialog = holder.head_dialog;
            final ImageView iv_zan = holder.iv_zan;
            // Falls back to UserID when TrueName is null or empty.
            name_dialog.setText(!TextUtils.isEmpty(playInfo.TrueName) ? playInfo.TrueName : playInfo.UserID);
            // A liked entry shows the selected state and its button becomes unclickable, so the
            // handler below runs only for entries not yet liked. Both branches set the state
            // because holders are reused across entries.
            if (playInfo.IsClick > 0) {
                iv_zan.setSelected(true);
                iv_zan.setClickable(false);
            } else {
                iv_zan.setSelected(false);
                iv_zan.setClickable(true);
            }
            cotent_dialog.setText(playInfo.UserDesc);
            DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
            ImageLoadCacheUtil.displayPicture(playInfo.UserImage, head_dialog, options);
            iv_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!iv_zan.isSelected()) {//未点赞时提交点赞
                        // The request carries the current user's id and the entry's UserID as
                        // query parameters.
                        String url = "http://api.example:8080/cctv/AppInterface/TeacherClickLike?UserID=" + userId +
                                "&TeacherID=" + playInfo.UserID;
                        VolleyUtil.getQueue(context).add(new StringRequest(url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Only the exact body "1" counts as success; any other body shows
                                // a failure toast and leaves IsClick unchanged.
                                if (response.equals("1")) {
                                    playInfo.IsClick = 1;
                                    // The index is looked up again because the list may have grown
                                    // or been replaced through updateList while the request ran. A
                                    // result of -1 means the entry is no longer in the list, so
                                    // nothing is refreshed.
                                    int pos = lists.indexOf(playInfo);
                                    if (pos >= 0) {
                                        notifyItemChanged(pos);
                                    }
                                } else {
                                    Utils.showTopToast(context, "点赞失败！");
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network or HTTP errors only show a toast; the button stays
                                // unselected, so the user can press it again.
                                Utils.showTopToast(context, "请求数据失败");
                            }
                        }));
                    }

                }
            });
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (FOOTER_TYPE == viewType) {
            View footer_view = LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false);
            MyFooterView footerView = new MyFooterView(footer_view);
            return footerView;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_tele_lv, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }
    }

    class MyFooterView extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterView(View footer_view) {
            super(footer_view);
            iv_pb_footer = (ImageView) footer_view.findViewById(R.id.iv_pb_footer);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name_dialog;
        TextView cotent_dialog;
        ImageView iv_zan;
        ImageView head_dialog;

        public MyViewHolder(View view) {
            super(view);
            head_dialog = (ImageView) view.findViewById(R.id.head_dialog);
            name_dialog = (TextView) view.findViewById(R.id.name_dialog);
            cotent_dialog = (TextView) view.findViewById(R.id.cotent_dialog);
            iv_zan = (ImageView) view.findViewById(R.id.iv_zan);
        }
    }

    public void setOnRvItemClickListener(OnRvItemNormalListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * Swaps in the new list and recomputes lastIndex before the full refresh, so the footer
     * position matches the new size.
     */
    public void updateList(List<PlayTeachInfo.Data> newTeleList) {
        lists = newTeleList;
        lastIndex = lists.size() - 1;
        notifyDataSetChanged();
    }

    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * isFooterAnim stays true here so the next footer bind reaches the clearAnimation branch.
     */
    public void stopFooterAnim() {
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

}
