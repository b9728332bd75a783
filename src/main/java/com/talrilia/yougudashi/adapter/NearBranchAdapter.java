/*
 * RecyclerView adapter for a nearby-branches list with a trailing footer row that acts as a
 * load-more control. lastIndex holds the last data position, and lastIndex+1 is treated as the
 * footer by getItemViewType, onBindViewHolder and the animation methods. For that reason
 * addFooterList and updateList recompute lastIndex after changing the list. Data rows show title,
 * abstract, view count and a date formatted by Utils.simpleDateStyle. Taps on rows and on the
 * footer go to the OnRvItemNormalListener set from outside, while the footer's spinner and
 * visibility follow the flags set by startFooterAnim, stopFooterAnim and isGetAllDataOver.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.NearBranchInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;

import java.util.List;

/**
 * 
 * 类型: NearBranchAdapter <br>
 * 功能: 附近营业部页面列表适配器. <br>
 * 
 */

public class NearBranchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final static int FOOTER_TYPE = 22;

	private Context context;
	private List<NearBranchInfo.Data> lists;
	/**
	 * -1 when the list is empty, so the footer then sits at position 0.
	 */
	private int lastIndex;
	private String userId;

	private OnRvItemNormalListener onItemListener;

	private boolean isFooterAnim = false;
	private boolean isShowAnim = false;
	private boolean isAllDataOver = false;

	/**
	 * 方法功能: 构造方法. <br>
	 *
	 * @param context
	 * @param lists
	 *            营业部数据列表
	 */
	public NearBranchAdapter(Context context, List<NearBranchInfo.Data> lists) {
		this.context = context;
		this.lists = lists;
		lastIndex = this.lists.size() - 1; // 最后一条数据的位置
		userId =  SPUtil.getString(context, "user_name");
	}

	/**
	 * 
	 * 方法功能: 供加载更多使用,更新列表. <br>
	 * 
	 * @param list
	 */
	public void addFooterList(List<NearBranchInfo.Data> list) {
		// Changes the current list object in place. Example: 8 rows give lastIndex 7. Adding 4
		// reports insertions at positions 8 to 11 and marks 5 items from 8 changed, covering the
		// footer as it moves to 12. lastIndex is then set to 11.
		lists.addAll(list);
		notifyItemRangeInserted(lastIndex + 1, list.size());
		notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
		lastIndex = this.lists.size() - 1;
	}

	@Override
	public int getItemCount() {
		// One extra slot for the footer row.
		return lists.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == lastIndex + 1) {
			return FOOTER_TYPE;
		}
		return super.getItemViewType(position);
	}

	/**
	 * 方法功能: 判定是否全部数据都已加载完毕. <br>
	 * 
	 * @param isAllDataOver
	 */
	public void isGetAllDataOver(boolean isAllDataOver) {
		this.isAllDataOver = isAllDataOver;
	}

	/**
	 * 方法功能: <br>
	 * {@inheritDoc}
	 *
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (position == lastIndex + 1) {
			MyFooterView holder2 = (MyFooterView) holder;
			View itemView = holder2.itemView;
			// A footer tap is forwarded as onFooterClick, which the caller uses to request the
			// next page.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemListener.onFooterClick();
				}
			});
			// startFooterAnim sets both flags, so each footer bind restarts a new rotation.
			// stopFooterAnim leaves isShowAnim false, so the next bind clears the animation and
			// drops isFooterAnim, and later binds leave the spinner untouched.
			if (isFooterAnim) {
				if (isShowAnim) {
					RotateAnimation rotateAnimation = Utils.createRotateAnim();
					holder2.iv_pb_footer.startAnimation(rotateAnimation);
				} else {
					holder2.iv_pb_footer.clearAnimation();
					isFooterAnim = false;
				}
			}
			// INVISIBLE keeps the footer's space in the list. Otherwise the footer is shown
			// again.
			if (isAllDataOver) {
				holder2.itemView.setVisibility(View.INVISIBLE);
			} else {
				holder2.itemView.setVisibility(View.VISIBLE);
			}
		} else {
			MyViewHolder holder1 = (MyViewHolder) holder;
			NearBranchInfo.Data data = lists.get(position);
			holder1.tv_inb_title.setText(data.MTitle);
			holder1.tv_inb_content.setText(data.Abstract);
			holder1.tv_inb_read.setText(String.valueOf(data.SeeCount));
			String x = Utils.simpleDateStyle(data.RegTime);
			holder1.tv_inb_time.setText(x);

			// 设置监听
			final int posi = holder1.getLayoutPosition();
			// Like the position above, this view is captured at bind time, so the callback reports
			// the row as it was when last bound.
			final View itemView = holder1.itemView;
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemListener.onItemClick(itemView, posi);
				}
			});
		}

	}

	/**
	 * 方法功能: <br>
	 * {@inheritDoc}
	 *
	 * @return
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (FOOTER_TYPE == viewType) {
			View footer = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
			return new MyFooterView(footer);
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.item_near_branch, parent, false);
			return new MyViewHolder(view);
		}
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		TextView tv_inb_title, tv_inb_content, tv_inb_time, tv_inb_read;

		public MyViewHolder(View view) {
			super(view);
			tv_inb_title = (TextView) view.findViewById(R.id.tv_inb_title);
			tv_inb_content = (TextView) view.findViewById(R.id.tv_inb_content);
			tv_inb_time = (TextView) view.findViewById(R.id.tv_inb_time);
			tv_inb_read = (TextView) view.findViewById(R.id.tv_inb_read);
		}
	}

	class MyFooterView extends RecyclerView.ViewHolder {

		ImageView iv_pb_footer;

		public MyFooterView(View view) {
			super(view);
			iv_pb_footer = (ImageView) view.findViewById(R.id.iv_pb_footer);
		}
	}

	/**
	 * 提供给外界设置条目监听的方法
	 * 
	 * @param onItemListener
	 */
	public void setOnRvItemClickListener(OnRvItemNormalListener onItemListener) {
		this.onItemListener = onItemListener;
	}

	/**
	 * 
	 * 方法功能: 开始底部加载条动画. <br>
	 */
	public void startFooterAnim() {
		// Only the footer item is rebound, so the data rows are not redrawn.
		isFooterAnim = true;
		isShowAnim = true;
		notifyItemChanged(lastIndex + 1);
	}

	/**
	 * 
	 * 方法功能: 停止底部加载条动画. <br>
	 */
	public void stopFooterAnim() {
		isFooterAnim = true;
		isShowAnim = false;
		notifyItemChanged(lastIndex + 1);
	}

	/**
	 * 
	 * 方法功能: 更新列表并刷新. <br>
	 * 
	 * @param lists 需要更新的列表
	 */
	public void updateList(List<NearBranchInfo.Data> lists) {
		// Replaces the list reference and recomputes lastIndex before the full refresh, so the
		// footer position is correct when the rows rebind.
		this.lists = lists;
		lastIndex = this.lists.size() - 1;
		notifyDataSetChanged();
	}
}
