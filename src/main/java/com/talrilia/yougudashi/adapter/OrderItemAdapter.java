/*
 * Shows a paged list of orders in a RecyclerView, with one extra footer row after the last order
 * that drives loading more pages. Rows 0 to lastIndex bind orders from the list and row lastIndex
 * + 1 is the footer, so every method that changes the list resets lastIndex to list.size() - 1
 * once its notifications are sent. The footer's spinner and visibility come from flags set by
 * startFooterAnim, stopFooterAnim and isGetAllDataOver, which take effect when the footer is next
 * bound. Footer clicks and the pay and cancel buttons of unpaid orders are forwarded to the
 * registered OnRvItemThreeListener.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.OrderBean;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.Utils;

import java.util.List;

/**
 * 订单
 */
public class OrderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<OrderBean.Data> list;
    /**
     * Index of the last order, kept at list.size() - 1; an empty list gives -1, which puts the
     * footer at position 0.
     */
    private int lastIndex;
    /**
     * View type used only by the footer; order rows get the default type from super.
     */
    private static final int FOOTER_TYPE = 22;
    private OnRvItemThreeListener itemClickListener;
    /**
     * While true, each footer bind starts or clears the spinner according to isShowAnim; a clear
     * sets it back to false so later binds leave the spinner alone.
     */
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;
    /**
     * When true the footer is bound INVISIBLE, which hides it but keeps its space.
     */
    private boolean isAllDataOver = false;

    public OrderItemAdapter(Context context, List<OrderBean.Data> list) {
        this.context = context;
        // The list is held by reference, so addFooterList appends into the caller's list object.
        this.list = list;
        lastIndex = list.size() - 1;
    }

    /**
     * Appends a further page after the last order. Example: with 10 orders lastIndex is 9; adding
     * 5 inserts rows 10 to 14, then marks 6 rows changed from 10 so the footer, now at 15, is
     * rebound as well, and lastIndex becomes 14. The unqualified list here is the new page, since
     * the parameter shadows the field.
     */
    public void addFooterList(List<OrderBean.Data> list) {
        this.list.addAll(list);
        notifyItemRangeInserted(lastIndex + 1, list.size());                        // 局部刷新
        notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
        // Updated only after the notifications, which need the old lastIndex as the insertion
        // point.
        lastIndex = this.list.size() - 1;
    }

    @Override
    public int getItemCount() {
        // One row per order plus the footer.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // lastIndex + 1 equals list.size(), the footer's slot.
        if (position == lastIndex + 1) {
            MyFooterView footerView = (MyFooterView) holder;
            View itemView = footerView.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onFooterClick();
                }
            });

            // 底部加载数据旋转动画
            if (isFooterAnim) {
                // After stopFooterAnim this branch clears the rotation and drops isFooterAnim, so
                // the clear happens once.
                if (isShowAnim) {
                    RotateAnimation anim = Utils.createRotateAnim();
                    footerView.iv_pb_footer.startAnimation(anim);
                } else {
                    footerView.iv_pb_footer.clearAnimation();
                    isFooterAnim = false;
                }
            }

            // 是否已加载完所有数据
            if (isAllDataOver) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // position is a valid list index here because the footer slot was handled above.
            final OrderBean.Data data = list.get(position);

            myViewHolder.tvNumber.setText(data.OrderCode);                                  // 订单号

            // With TID 0 the product label comes from PurID 1 to 4; any other TID shows the
            // order's own CommName.
            if (data.TID == 0) {
                if (data.PurID == 1) {                                                      // 超级短打
                    myViewHolder.tvWhat.setText("超级短打");
                } else if (data.PurID == 2) {
                    myViewHolder.tvWhat.setText("私募兵法");
                } else if (data.PurID == 3) {
                    myViewHolder.tvWhat.setText("四量决策");
                } else if (data.PurID == 4) {
                    myViewHolder.tvWhat.setText("优股一号");
                }

            } else {
                myViewHolder.tvWhat.setText(data.CommName);
            }

            myViewHolder.tvDate.setText(data.RegTime);                                      // RegTime:订单日期
            myViewHolder.tvPrice.setText(data.Price);                                       // Price:价格
            myViewHolder.tvLength.setText(data.Monthly + "个月");                            // Monthly:有效时长/月

            // With TID 0 PurID picks one of four tag icons; otherwise TID 500 and 300 have their
            // own icons and every other TID shares one fallback icon.
            if (data.TID == 0) {                                                            // 标签
                if (data.PurID == 1) {
                    myViewHolder.ivTag.setImageResource(R.drawable.icon_order_tag_hg);
                } else if (data.PurID == 2) {
                    myViewHolder.ivTag.setImageResource(R.drawable.icon_order_tag_zs);
                } else if (data.PurID == 3) {
                    myViewHolder.ivTag.setImageResource(R.drawable.icon_order_tag_sljc);
                } else if (data.PurID == 4) {
                    myViewHolder.ivTag.setImageResource(R.drawable.icon_order_tag_ygyh);
                }
            } else {
                if (data.TID == 500) {                                                      // 理念
                    myViewHolder.ivTag.setImageResource(R.drawable.icon_order_tag_idea);
                } else if (data.TID == 300) {
                    myViewHolder.ivTag.setImageResource(R.drawable.icon_order_tag_lesson);
                } else {
                    myViewHolder.ivTag.setImageResource(R.drawable.icon_order_tag_qz);
                }
            }

            // IsPay:是否已付款
            final LinearLayout llBt = myViewHolder.llBt;
            final LinearLayout llDone = myViewHolder.llDone;
            // IsPay 0 shows the button row and hides the paid marker; any other value does the
            // reverse.
            if (data.IsPay == 0) {                                                          // 未付款
                llBt.setVisibility(View.VISIBLE);
                llDone.setVisibility(View.GONE);

                View itemView = myViewHolder.itemView;
                TextView tvGo = myViewHolder.tvGo;
                TextView tvCancel = myViewHolder.tvCancel;
                // Captured at bind time; removeAnyItem rebinds the rows after a removal so these
                // handlers get the shifted positions.
                final int pos = myViewHolder.getLayoutPosition();
                // With no listener set, the buttons are given no new handlers.
                if (itemClickListener != null) {
                    tvGo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(itemView, pos);
                        }
                    });
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onInnerViewClick(pos);
                        }
                    });
                }
            } else {                                                                        // 已付款
                llBt.setVisibility(View.GONE);
                llDone.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new MyFooterView(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
        return new MyViewHolder(view);
    }

    // 删除
    public void removeAnyItem(int position) {
        // Example: removing position 3 from 10 orders notifies the removal, rebinds rows from 3
        // onward so later orders and the footer capture their new positions, and sets lastIndex to
        // 8.
        list.remove(position);
        notifyItemRangeRemoved(position, 1);                                              // 局部刷新
        notifyItemRangeChanged(position, list.size());
        lastIndex = list.size() - 1;
    }

    // 更新单页
    public void updateList(List<OrderBean.Data> list) {
        // Swaps in a new list reference and refreshes every row, so the footer moves to the new
        // end.
        this.list = list;
        lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * [启动底部加载动画]
     */
    public void startFooterAnim() {
        // With both flags on, the footer rebind starts the rotation.
        isFooterAnim = true;
        isShowAnim = true;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * [停止底部加载动画]
     */
    public void stopFooterAnim() {
        // isFooterAnim stays true so the next footer bind reaches the clear branch, which then
        // resets it.
        isFooterAnim = true;
        isShowAnim = false;
        notifyItemChanged(lastIndex + 1);
    }

    /**
     * [是否已加载到最底页]
     */
    public void isGetAllDataOver(boolean isAllOver) {
        // Sends no notification; the footer's visibility changes on its next bind, such as after
        // stopFooterAnim or a list change.
        this.isAllDataOver = isAllOver;
    }

    /**
     * FOOTER
     */
    class MyFooterView extends RecyclerView.ViewHolder {
        ImageView iv_pb_footer;

        public MyFooterView(View itemView) {
            super(itemView);
            iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvNumber, tvDate, tvWhat, tvPrice, tvLength, tvGo, tvCancel;
        ImageView ivTag;
        LinearLayout llBt, llDone;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_io_number);
            tvDate = (TextView) itemView.findViewById(R.id.tv_io_date);
            tvWhat = (TextView) itemView.findViewById(R.id.tv_io_what);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_io_price);
            tvLength = (TextView) itemView.findViewById(R.id.tv_io_length);
            tvGo = (TextView) itemView.findViewById(R.id.tv_io_go);
            tvCancel = (TextView) itemView.findViewById(R.id.tv_io_cancel);
            ivTag = (ImageView) itemView.findViewById(R.id.iv_io_tag);
            llBt = (LinearLayout) itemView.findViewById(R.id.ll_io_bt);
            llDone = (LinearLayout) itemView.findViewById(R.id.ll_io_done);
        }
    }

    /**
     * The footer's click handler calls this listener without a null check, so it needs to be set
     * before the footer can be clicked; order buttons check for it at bind time.
     */
    public void setOnRvItemClickListener(OnRvItemThreeListener listener) {
        this.itemClickListener = listener;
    }

}
