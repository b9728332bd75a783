/*
 * Shows news entries in a RecyclerView with a trailing footer row for loading more. A tapped row
 * expands its title to 2 lines and its abstract to 100, gains one read locally and reports it to
 * the server. refreshSingleItem only records clickPosition and requests rebinds; onBindViewHolder
 * itself decides expand or collapse and updates opened and clickPosition, so each bind of the rows
 * involved moves that state forward. refreshZan sends a like through ZanUtil and, on success,
 * rebinds the liked row via refreshZanState. The footer is driven by startFooterAnim,
 * stopFooterAnim and isGetAllDataOver, and lastIndex keeps it at the end.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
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
import com.talrilia.yougudashi.bean.InfoInfo;
import com.talrilia.yougudashi.impl.OnRvItemInfoListener;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.util.ZanUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class MyInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<InfoInfo.Data> list;
    private OnRvItemInfoListener mOnItemClickListener;
    private String hasRead;
    private int userRole;
    private String userId;

    /**
     * -2 means no pending tap; opened at -1 or -3 means nothing is open; zanPosition at -3 means
     * no like yet. The like callback reads the single zanPosition, so only the latest like's
     * position is remembered.
     */
    private int clickPosition = -2;
    private int opened = -1;
    private int zanPosition = -3;
    private static final int FOOTER_TYPE = 22;
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    private boolean isAllDataOver = false;
    /**
     * Index of the last data item; the footer sits at lastIndex + 1.
     */
    private int lastIndex;

    public MyInfoAdapter(Context context, List<InfoInfo.Data> list) {
        this.context = context;
        this.list = list;
        lastIndex = list.size() - 1;
        userRole = SPUtil.getInt(context, "user_role");
        hasRead = SPUtil.getString(context, "key_read_stock");
        userId = SPUtil.getString(context, "user_name");
    }

    //传入加载更多的数据，局部刷新
    public void addFooterList(List<InfoInfo.Data> list) {
        // Appends into the held list; the inserted range starts at the old footer position, and
        // the changed range covers the new rows plus the footer. E.g. 8 rows plus 4: positions
        // 8..11 are inserted, 8..12 rebind, and lastIndex becomes 11.
        this.list.addAll(list);

        notifyItemRangeInserted(lastIndex + 1, list.size());

        //刷新数据源范围的
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        lastIndex = this.list.size() - 1;
    }

    @Override
    public int getItemCount() {
        //返回的对应的集合长度，但要接受加载更多的话就+1
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;//当为最后一项时返回footer的标记
        }
        // Data rows get the default type 0 from super.
        return super.getItemViewType(position);
    }

    public void isGetAllDataOver(boolean isAllDataOver) {
        this.isAllDataOver = isAllDataOver;
    }

    //可以将数据设置给item上的控件了
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (position == lastIndex + 1) {//用于处理加载更多,如果是最后一项
            MyFooterViewHolder holderView = (MyFooterViewHolder) holder;
            final View footView = holderView.itemView;
            footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read only when the footer is tapped, so it must be set by
                    // then.
                    mOnItemClickListener.onFooterClick();
                }
            });

            if (isFooterAnim) {
                if (isShowAnim) {
                    RotateAnimation animation = Utils.createRotateAnim();
                    holderView.iv_pb_footer.startAnimation(animation);
                } else {
                    holderView.iv_pb_footer.clearAnimation();
                    // Dropping isFooterAnim after clearing keeps later footer rebinds from
                    // touching the spinner.
                    isFooterAnim = false;
                }
            }

            if (isAllDataOver) {
                // With no data left, the footer turns INVISIBLE, keeping its space but showing
                // nothing; otherwise it is made visible again, since holders are reused.
                footView.setVisibility(View.INVISIBLE);
            } else {
                footView.setVisibility(View.VISIBLE);
            }
            // Footer binds end here; the rest of the method handles data rows only.
            return;
        }

        //处理正常条目的显示
        MyViewHolder holderView = (MyViewHolder) holder;
        InfoInfo.Data data = list.get(position);
        String abs = data.Abstract;
        String title = "【" + data.Title + "】";
        String TxtAbs = title + abs;

        TextView tv_Title = holderView.tv_Title;
        TextView tv_Content = holderView.tv_Content;
        TextView tv_Read = holderView.tv_Read;
        ImageView iv_State = holderView.iv_State;
        //每条数据的id
        String id = data.Id;

        holderView.tv_zx_date.setText(data.Date);//设置日期
        tv_Read.setText("阅读 " + data.ReadCount);//显示阅读的次数 data.ReadCount
        tv_Content.setText(data.Abstract);
        // Every bind starts from the collapsed look (3 lines of abstract, 1 of title); only the
        // tapped row is widened below.
        tv_Content.setMaxLines(3);
        tv_Title.setMaxLines(1);
        tv_Title.setText(data.Title);

        //需要根据TypeId来判断职位icon
        int typeId = data.TypeID;
        // The badge is picked from TypeID - 1: TypeID 2 gives icon_user_role1, TypeID 3 gives
        // icon_user_role2, and any other value clears the title's drawables so a reused holder
        // loses an old badge. setBounds is needed because setCompoundDrawables draws with the
        // drawable's own bounds.
        switch (typeId - 1) {
            case 1:
                Drawable drawableTime = ContextCompat.getDrawable(context, R.drawable.icon_user_role1);
                drawableTime.setBounds(0, 0, drawableTime.getMinimumWidth(), drawableTime.getMinimumHeight());
                tv_Title.setCompoundDrawables(null, null, drawableTime, null);
                break;
            case 2:
                Drawable drawableTime_y = ContextCompat.getDrawable(context, R.drawable.icon_user_role2);
                drawableTime_y.setBounds(0, 0, drawableTime_y.getMinimumWidth(), drawableTime_y.getMinimumHeight());
                tv_Title.setCompoundDrawables(null, null, drawableTime_y, null);
                break;
            default:
                tv_Title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
        // The unread marker hides only when the stored read string contains this id as text and
        // userRole is 0 or more; otherwise it shows.
        iv_State.setVisibility(hasRead.contains(id) && 0 <= userRole ? View.GONE : View.VISIBLE);

        //获取点击的位置
        final int pos = holderView.getLayoutPosition();
        final View view = holderView.itemView;
        //添加条目点击监听器
        if (mOnItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(view, pos);
                }
            });
        }

        //收起后记为 -3，展开则记为当前位置
        int newOpened = -3;

        //收起或全部展开的操作
        if (pos == opened) {
            // The open row is being rebound, so it is collapsed; the step below then sets opened
            // to -3.
            tv_Title.setMaxLines(1);
            tv_Content.setMaxLines(3);
        }//收缩更新item
        // Only a freshly tapped row that isn't already open expands. With row 4 open and row 7
        // tapped: if 4 binds first, it collapses and opened becomes -3, then 7 expands and opened
        // becomes 7. If 7 binds first, it expands (7 is not 4) and opened becomes 7, and 4 then
        // matches neither and keeps its collapsed defaults. Either order leaves only 7 open.
        if (pos == clickPosition && clickPosition != opened) {//刷新的是我们打开的
            tv_Title.setMaxLines(2);
            tv_Content.setMaxLines(100);
            //阅读的view要+1
            int readCount = data.ReadCount + 1;
            // The incremented count is also written back into the item, so later binds keep
            // showing it.
            tv_Read.setText("阅读 " + readCount);
            //要针对数据源实行修改
            data.ReadCount = readCount;

            //为修改后的阅读次数往服务器发送一次。
            sendReadCount(id);

            newOpened = pos;
        }

        //将展开的条目位置保存，下次再点击收缩条目
        if (pos == opened || pos == clickPosition) {
            opened = newOpened;
            if (pos == clickPosition && newOpened != pos) {
                clickPosition = -2;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType: 22 for the footer, anything else for a data row.
        if (FOOTER_TYPE == viewType) {//用于加载更多时的footer加载调用
            View footViewRoot = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            MyFooterViewHolder footViewHolder = new MyFooterViewHolder(footViewRoot);
            return footViewHolder;
        }
        //其余正常的显示
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    //用于展开阅读
    public void refreshSingleItem(final int clickPosition) {

        // opened is left untouched; which rows collapse or expand is settled in onBindViewHolder.
        // hasRead is reread with "" as its default, so the contains check in the bind always has a
        // string.
        this.clickPosition = clickPosition;

        //再获取一下已读，这样就能刷新为已读
        hasRead = SPUtil.getString(context, "key_read_stock", "");

        //如果上次打开的内容和这次即将点击的内容 位置不一样，那么就要刷新上次打开的进行关闭状态，再刷新即将点击的，进行展开
        //如果一样那就只刷新当前的
        if (opened >= 0) {

            // Tapping the same row needs one rebind, which collapses it; tapping a different row
            // rebinds both, and the bind logic copes with either order.
            if (opened == this.clickPosition) {
                notifyItemChanged(opened);
            } else {
                notifyItemChanged(opened);
                notifyItemChanged(this.clickPosition);
            }
        } else {
            notifyItemChanged(this.clickPosition);
        }

    }

    //点赞
    public void refreshZan(final int zanPosition, boolean isSelected) {
        // Kept so the success callback knows which row to refresh.
        this.zanPosition = zanPosition;

        // The item's Id, the fixed "1" and isSelected go to ZanUtil as given, along with a
        // callback: success rebinds the row, failure shows a toast.
        ZanUtil.toClickZan(
                context,
                list.get(zanPosition).Id,
                "1",
                isSelected,
                new MyOnUploadListener()
        );
    }

    //点赞接口调用成功之后又调用了该方法更新文字。
    public void refreshZanState(int zanPosition) {
        this.zanPosition = zanPosition;
        // Only the two-argument onBindViewHolder is overridden, so the payload true still leads to
        // a full bind of the row.
        notifyItemChanged(zanPosition, true);
    }

    //点赞回调行为的事件
    private class MyOnUploadListener implements UploadDownloadListener {

        @Override
        public void onSucceed() {
            // Reads the field when the callback arrives, so it refreshes the most recently liked
            // position.
            refreshZanState(zanPosition);
        }

        @Override
        public void onFailed(String error) {
            Utils.showToast(context, "点赞失败");
        }
    }

    //发送往接口已读的数量
    public void sendReadCount(final String id) {

        String sendUrl;
        try {
            // id and userId are URL-encoded as UTF-8, and String.valueOf turns a null into the
            // text "null". If encoding throws, nothing is sent.
            sendUrl = "http://news-api.example:8080/cctv/AppInterface/ReadRecords?id="
                    + URLEncoder.encode(String.valueOf(id), "UTF-8")
                    + "&uid=" + URLEncoder.encode(String.valueOf(userId), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }

        // StringRequest built from just a URL and listeners sends a GET; the response and any
        // error are ignored.
        StringRequest request = new StringRequest(sendUrl
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        VolleyUtil.getQueue(context).add(request);
    }

    /**
     * Must be set before rows bind for them to get click handlers; the footer reads it when
     * tapped.
     */
    public void setOnItemClickListener(OnRvItemInfoListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //开启底部刷新动画
    public void startFooterAnim() {
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    //关闭底部刷新的动画
    public void stopFooterAnim() {
        // isFooterAnim stays true so the footer's next bind clears the rotation and then resets
        // the flag.
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    //更新适配器数据源
    public void updateList(List<InfoInfo.Data> list) {
        // Positions from the old list are dropped; hasRead, userRole and userId are not reread
        // here.
        clickPosition = -2;
        opened = -1;
        zanPosition = -3;
        this.list = list;
        lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * Views are found once per holder; onBindViewHolder works through local copies of them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_Time;
        TextView tv_date;
        TextView tv_Title;
        TextView tv_Content;
        ImageView iv_State;//是否已读状态

        TextView tv_zx_date;//日期显示
        TextView tv_Read;//阅读次数

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_Time = itemView.findViewById(R.id.zx_time);
            tv_date = itemView.findViewById(R.id.zx_date);
            tv_Title = itemView.findViewById(R.id.zx_title);
            tv_Content = itemView.findViewById(R.id.zx_content);
            iv_State = itemView.findViewById(R.id.iv_info_state);

            tv_Read = itemView.findViewById(R.id.zx_see);
            tv_zx_date = itemView.findViewById(R.id.tv_zx_date);
        }
    }

    /**
     * The footer holder keeps only the spinner image; visibility is set on the whole item view
     * instead.
     */
    class MyFooterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterViewHolder(View itemView) {
            super(itemView);
            iv_pb_footer = itemView.findViewById(R.id.iv_pb_footer);
        }
    }
}
