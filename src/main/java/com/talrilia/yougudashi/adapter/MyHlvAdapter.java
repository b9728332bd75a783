/*
 * Adapts a news list to a RecyclerView with a trailing load-more footer, read markers, and
 * tap-to-expand rows. lastIndex marks the end of the data, and the footer sits at lastIndex + 1.
 * Tapping calls refreshSingleItem, which stores clickPosition and rebinds the affected rows.
 * onBindViewHolder then uses clickPosition and opened to expand the tapped row, collapse the
 * previous one, or toggle a row closed. Expanding a row bumps its local read count and posts a
 * read record through Volley. Read markers are compared against a string and a role loaded from
 * SPUtil at construction, on refreshSingleItem and on updateList.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.InfoInfo;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.util.List;

/**
 * 资讯新闻列表 item页面
 */
public class MyHlvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<InfoInfo.Data> list;

    private Context context;

    private static final int FOOTER_TYPE = 22;
    private int lastIndex;// 最后一个元素的index，位置是position

    // 脚标加载动画状态
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;
    /**
     * Listener fields are public, but the setters below are the intended way to set them.
     */
    public OnRvItemClickListener mOnItemClickListener;
    public OnRvFooterClickListener mOnFooterClickListener;
    public OnInnerItemClickListener mOnInnerClickListener;

    /**
     * -2 means no tap is pending. It is reset to -2 after the tapped row is bound.
     */
    private int clickPosition = -2; //点击的position
    /**
     * Index of the expanded row. Any negative value means none, since checks use opened >= 0.
     */
    private int opened = -1; //展开的position
    /**
     * Read-state string from preferences. A row counts as read when its Id occurs anywhere in it.
     */
    private String hasRead; //已读
    private int userRole; //用户role


    public MyHlvAdapter(Context context, List<InfoInfo.Data> list) {
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;
        userRole = SPUtil.getInt(context, "user_role");
        hasRead = SPUtil.getString(context, "key_read_stock");
    }

    public void addFooterList(List<InfoInfo.Data> list) {
        // Rebinding the open row collapses it, because every bind starts from 1 and 3 lines and it
        // is not the clicked row.
        if (opened >= 0) {
            notifyItemChanged(opened);
        } //还原刚刚展开的item
        this.list.addAll(list);
        // Same arithmetic as the follow list: new rows start at the old footer position, and the
        // change range includes the shifted footer.
        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        // Set after the notifications, which rely on the old end.
        lastIndex = this.list.size() - 1;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Example: 4 news rows put the footer at position 4.
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    public void isGetAllDataOver(boolean isAllDataOver) {
        this.isAllDataOver = isAllDataOver;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position == lastIndex + 1) {

            MyFooterViewHolder footView = (MyFooterViewHolder) holder;

            // 脚标
            final MyFooterViewHolder footer = footView;
            View view = footer.itemView;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnFooterClickListener.onFooterClick();
                }

            });

            // stopFooterAnim leaves isFooterAnim true so this branch clears the animation once,
            // then turns itself off.
            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation anim = Utils.createRotateAnim();
                    footView.iv_pb_footer.startAnimation(anim);
                } else {
                    footView.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }

            // At the end of the data, the spinner is hidden and a fixed end message is shown.
            // Otherwise the layout's original text is restored, because a reused footer may still
            // show the end message.
            if (isAllDataOver) {
                footer.iv_pb_footer.setVisibility(View.GONE);
                footer.tv_item_footer.setText("没有更多数据啦！！！");
            } else {
                footer.iv_pb_footer.setVisibility(View.VISIBLE);
                footer.tv_item_footer.setText(footer.defaultFooterText);
            }

        } else {

            MyViewHolder itemView = (MyViewHolder) holder;
            InfoInfo.Data data = list.get(position);

            //标题 内容
            TextView tv_Title = itemView.tv_Title;
            TextView tv_Content = itemView.tv_Content;
            TextView tv_Read = itemView.tv_Read; //已读记录
            ImageView iv_State = itemView.iv_State; //已读状态
            TextView tv_zx_date = itemView.tv_zx_date; //具体日期

            tv_Title.setText(data.Title);
            tv_Read.setText("阅读 " + data.ReadCount);
            tv_zx_date.setText(data.Date);
            tv_Content.setText(data.Abstract);
            // Every bind starts collapsed. Only the tapped, not-yet-open row is widened below.
            tv_Content.setMaxLines(3);
            tv_Title.setMaxLines(1);

            Drawable drawable;
            // Uses TypeID minus one. TypeID 2 gets role1 and TypeID 3 gets role2; any other value
            // clears the right-hand icon.
            switch (data.TypeID - 1) {
                case 1:
                    drawable = ContextCompat.getDrawable(context, R.drawable.icon_user_role1);
                    // setCompoundDrawables draws with the drawable's bounds, so they are set to
                    // its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_Title.setCompoundDrawables(null, null, drawable, null);
                    break;
                case 2:
                    drawable = ContextCompat.getDrawable(context, R.drawable.icon_user_role2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_Title.setCompoundDrawables(null, null, drawable, null);
                    break;
                default:
                    tv_Title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }

            String id = data.Id;

            // The unread marker is hidden only when the Id occurs in the read string and the
            // stored role is not negative.
            if (hasRead.contains(id) && userRole >= 0) {
                iv_State.setVisibility(View.GONE);
            } else {
                iv_State.setVisibility(View.VISIBLE);
            }

            //设置item点击事件
            final View viewItem = holder.itemView;
            // Position at bind time, used both for the click callback and the expand logic.
            final int pos = holder.getLayoutPosition();
            if (mOnItemClickListener != null) {
                viewItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(viewItem, pos);
                    }
                });
            }

            //------------------- 动态展开折叠 -------------------
            int newOpened = -3; //重置 不要和-1 -2冲突！！
            // The row that was open collapses again. The same limits are already set above.
            if (pos == opened) {
                tv_Title.setMaxLines(1);
                tv_Content.setMaxLines(3);
            }

            // A tap on a row that is not open expands it. A tap on the open row skips this block,
            // so it stays collapsed.
            if (pos == clickPosition) {
                if (clickPosition != opened) {
                    tv_Title.setMaxLines(2);
                    tv_Content.setMaxLines(100);
                    // Increments only the bound item's local count before the server post.
                    int readCount = data.ReadCount + 1;
                    tv_Read.setText("阅读 " + readCount);
                    data.ReadCount = readCount;

                    sendReadCount(id);

                    newOpened = pos;// 记录最近点开的的位置
                }
            }

            // Example: with row 2 open, a tap on 2 leaves newOpened at -3 and closes everything. A
            // tap on 5 after row 2 was rebound sets opened to 5 and clears clickPosition.
            if (pos == opened || pos == clickPosition) {
                opened = newOpened;
                if (pos == clickPosition) {
                    clickPosition = -2;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The footer type gets item_footer. All other types get item_info_item.
        if (FOOTER_TYPE == viewType) {

            View virew = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterViewHolder(virew);
        }

        // viewType没有指定的话 默认0
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Re-reads the read string so the tapped item's marker reflects any new read record.
     */
    public void refreshSingleItem(int clickPosition) {
        this.clickPosition = clickPosition;

        hasRead = SPUtil.getString(context, "key_read_stock");
        int target;
        // 折叠上次点击的
        if (opened >= 0) {

            // A different row is open, so it is rebound to collapse and the tapped row is rebound
            // to expand.
            if (opened != this.clickPosition) {

                notifyItemChanged(opened);
                target = this.clickPosition;
            } else {
                // The open row was tapped again. One rebind closes it.
                target = opened;
            }
        } else {

            target = this.clickPosition;
        }
        notifyItemChanged(target);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_Time;
        TextView tv_date;
        TextView tv_Title;
        TextView tv_Content;
        TextView tv_Read;
        ImageView iv_State;
        TextView tv_zx_date;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_Time = (TextView) itemView.findViewById(R.id.zx_time);
            tv_date = (TextView) itemView.findViewById(R.id.zx_date);
            tv_Title = (TextView) itemView.findViewById(R.id.zx_title);
            tv_Content = (TextView) itemView.findViewById(R.id.zx_content);
            iv_State = (ImageView) itemView.findViewById(R.id.iv_info_state);
            tv_Read = (TextView) itemView.findViewById(R.id.zx_see);
            tv_zx_date = (TextView) itemView.findViewById(R.id.tv_zx_date);
        }

    }

    class MyFooterViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_pb_footer;
        TextView tv_item_footer;
        /**
         * Text captured from the inflated layout, used to restore the footer after the end
         * message.
         */
        CharSequence defaultFooterText;

        public MyFooterViewHolder(View view) {
            super(view);
            iv_pb_footer = (ImageView) view.findViewById(R.id.iv_pb_footer);
            tv_item_footer = (TextView) view.findViewById(R.id.tv_item_footer);
            defaultFooterText = tv_item_footer.getText();
        }

    }

    /**
     * Builds the request URL from the item id and the Uri-encoded user_name preference. It then
     * posts it through the shared Volley queue from a background task. Success and error responses
     * are ignored.
     */
    public void sendReadCount(final String id) {

        final String url = "http://api.example:8080/cctv/AppInterface/ReadRecords?id=" + id + "&uid="
                + Uri.encode(SPUtil.getString(context, "user_name"));

        // The queue is fetched on the calling thread. The background task only adds the request to
        // it.
        final RequestQueue queue = VolleyUtil.getQueue(context);

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                final StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                            }

                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                queue.add(request);
                return null;
            }
        }.execute();

    }

    public interface OnRvItemClickListener {
        void onItemClick(View view, int pos);
    }

    public interface OnRvFooterClickListener {
        void onFooterClick();
    }

    public interface OnInnerItemClickListener {
        void onItemInnerClick();
    }

    /**
     * Set this before rows are bound, because each bind attaches the click handler only when a
     * listener exists.
     */
    public void setOnRvItemClickListener(OnRvItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The footer bind calls this listener on every footer tap.
     */
    public void setOnRvFooterClickListener(OnRvFooterClickListener mOnFooterClickListener) {
        this.mOnFooterClickListener = mOnFooterClickListener;
    }

    public void setOnInnerclickListener(OnInnerItemClickListener mOnInnerClickListener) {
        this.mOnInnerClickListener = mOnInnerClickListener;
    }

    // 更新数据内容，还原点击和展开状态
    public void updateList(List<InfoInfo.Data> list) {
        // Clears pending tap and open row so stale positions don't expand rows in the new data.
        clickPosition = -2; //还原点击的position
        opened = -1; //还原展开的position
        this.list = list;
        lastIndex = this.list.size() - 1;
        // Reloads read state and role, since the new data may need a fresh comparison.
        hasRead = SPUtil.getString(context, "key_read_stock");
        userRole = SPUtil.getInt(context, "user_role");
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the footer so the spinner starts without redrawing news rows.
     */
    public void startFooterAnim() {
        this.isFooterAnim = true;
        this.isShowAnim = true;
        // 只改变脚标视图
        notifyItemChanged(lastIndex + 1);
    }

    public void stopFooterAnim() {
        // Keeps isFooterAnim true so the next footer bind reaches the clearing branch.
        this.isFooterAnim = true;
        this.isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

}
