/*
 * RecyclerView adapter for an e-book list that always ends with one footer row used as a load-more
 * control. lastIndex tracks the last data position, and lastIndex+1 is treated as the footer by
 * getItemViewType, onBindViewHolder and the footer animation methods. addFooterList and updateList
 * must therefore keep lastIndex in step with the list. Data rows show date, title and cover, and
 * dim the title for book ids found in the read-ids string loaded through SPUtil. The footer's
 * spinner follows startFooterAnim and stopFooterAnim, and isGetAllDataOver hides it.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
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
import com.talrilia.yougudashi.bean.TeleInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 类型: MyTeleItemAdapter <br>
 * 功能: 操盘手电子书列表页Adapter. <br>
 * 
 */

public class MyTeleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final static int TOP_TYPE = 21;
	private final static int FOOTER_TYPE = 22;

	private Context context;
	private List<TeleInfo.TeleDetail> list;
	/**
	 * Index of the last data row. It is -1 for an empty list, which puts the footer at position 0.
	 */
	private int lastIndex;
	/** 读取过的电子书ID */
	private String hassRead;

	private OnRvItemNormalListener mOnItemClickListener; //监听

	private boolean isFooterAnim = false;
	private boolean isShowAnim = false;
	private boolean isAllDataOver = false;

	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 方法功能: 构造方法. <br>
	 * 
	 * @param context
	 * @param list
	 *          电子书数据列表
	 */
	public MyTeleItemAdapter(Context context, List<TeleInfo.TeleDetail> list) {
		this.context = context;
		this.list = list;
		lastIndex = this.list.size() - 1;
		hassRead = SPUtil.getString(context, "key_read_teach");
	}

	/**
	 * 
	 * 方法功能: 供加载更多使用,更新列表. <br>
	 * 
	 * @param list
	 */
	public void addFooterList(List<TeleInfo.TeleDetail> list) {
		// Appends to the adapter's own list object, which is the list given to the constructor or
		// to updateList, so the caller's list grows too. Example: with 10 rows lastIndex is 9.
		// Adding 5 reports insertions at positions 10 to 14, then marks 6 items from position 10
		// changed so the footer, now at 15, is rebound. lastIndex then becomes 14.
		this.list.addAll(list);
		this.notifyItemRangeInserted(lastIndex+1 ,list.size());
		this.notifyItemRangeChanged(lastIndex+1, list.size() + 1);
		lastIndex = this.list.size() - 1;
	}

	@Override
	public int getItemCount() {
		// The extra item is the footer, which is present even when the list is empty.
		return list.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == lastIndex+1) {
			return FOOTER_TYPE;
		}
		// Data rows fall back to the default view type, which onCreateViewHolder handles in its
		// else branch.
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
	 * @param holder
	 * @param position
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (position == lastIndex+1) {
			MyFooterViewHolder holder2 = (MyFooterViewHolder) holder;
			View itemView = holder2.itemView;
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onFooterClick();
				}
			});
			// isFooterAnim marks a pending change. While the animation is showing, every footer
			// bind starts a fresh rotation. After stopFooterAnim, the next bind clears the
			// rotation and resets the flag, so later binds leave the spinner alone.
			if (isFooterAnim) {
				if (isShowAnim) {
					RotateAnimation rotateAnimation = Utils.createRotateAnim();
					holder2.iv_pb_footer.startAnimation(rotateAnimation);
				} else {
					holder2.iv_pb_footer.clearAnimation();
					isFooterAnim = false;
				}
			}
			// INVISIBLE keeps the footer's space in the list. The footer is shown again once the
			// all-loaded flag is cleared.
			if (isAllDataOver) {
				holder2.itemView.setVisibility(View.INVISIBLE);
			} else {
				holder2.itemView.setVisibility(View.VISIBLE);
			}
		}else {
			MyViewHolder holder1 = (MyViewHolder) holder;
			TeleInfo.TeleDetail detail = list.get(position);
			String date = detail.RegTime;
			// Takes the first 11 characters and splits them on "-". A "yyyy-MM-dd hh:mm" value
			// gives the pieces "MM" and "dd ", so the row shows "MM-dd ". A string shorter than 11
			// characters makes substring throw.
			String[] s = date.substring(0, 11).split("-");

			holder1.tv_date.setText(s[1]+"-"+s[2]);
			holder1.tv_title.setText(detail.MTitle);
			if (!TextUtils.isEmpty(detail.URL)) {
				imageLoader.displayImage(detail.URL, holder1.iv_pic);
			} else {
				holder1.iv_pic.setImageResource(R.drawable.pic_teleitem);
			}
			String rid = detail.RID;
			// Appending "#" lets the last id match. With "#12#34" the test string is "#12#34#", so
			// RID "34" matches "#34#" while RID "3" finds no "#3#".
			if ((hassRead + "#").contains("#" + rid + "#")) {
				holder1.tv_title.setTextColor(ContextCompat.getColor(context, R.color.black_mid));
			} else {
				holder1.tv_title.setTextColor(holder1.defaultTitleColor);
			}
			final View itemView = holder1.itemView;
			final int posit = holder1.getLayoutPosition();
			// Item clicks are wired only if a listener was set before this bind.
			if (mOnItemClickListener != null) {
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickListener.onItemClick(itemView, posit);
					}
				});
			}
		}

	}

	/**
	 * 方法功能: <br>
	 * {@inheritDoc}
	 * 
	 * @param parent
	 * @param viewType
	 *          int 类型
	 * @return
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (FOOTER_TYPE == viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
			return new MyFooterViewHolder(view);
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.item_teleitemgv, parent, false);
			return new MyViewHolder(view);
		}
	}

	/**
	 * 
	 * 方法功能: 刷新某条数据. <br>
	 * 
	 * @param itemPosition
	 *          条目位置
	 */
	public void refreshSingleItem(int itemPosition) {
		// Re-reads the stored read ids so the rebound row shows a newly read book as read.
		hassRead = SPUtil.getString(context, "key_read_teach");
		notifyItemChanged(itemPosition);
	}
	class MyViewHolder extends RecyclerView.ViewHolder {

		TextView tv_date, tv_title;
		ImageView iv_pic;
		/**
		 * Title color taken at inflation; it undoes the dimmed read color when a holder is
		 * recycled.
		 */
		int defaultTitleColor;

		public MyViewHolder(View itemView) {
			super(itemView);
			tv_date = (TextView) itemView.findViewById(R.id.tv_it_date);
			tv_title = (TextView) itemView.findViewById(R.id.tv_it_title);
			defaultTitleColor = tv_title.getCurrentTextColor();
			iv_pic = (ImageView) itemView.findViewById(R.id.iv_it_pic);
		}
	}

	class MyFooterViewHolder extends RecyclerView.ViewHolder {

		ImageView iv_pb_footer;

		public MyFooterViewHolder(View itemView) {
			super(itemView);
			iv_pb_footer = (ImageView) itemView.findViewById(R.id.iv_pb_footer);
		}
	}

	/**
	 * 提供给外界设置条目监听的方法
	 * 
	 * @param onRvItemNormalListener
	 */
	public void setOnRvItemClickListener(OnRvItemNormalListener onRvItemNormalListener) {
		this.mOnItemClickListener = onRvItemNormalListener;

	}

	/**
	 * 
	 * 方法功能: 开始底部加载条动画. <br>
	 */
	public void startFooterAnim() {
		isFooterAnim = true;
		isShowAnim = true;
		notifyItemChanged(lastIndex+1);
	}

	/**
	 * 
	 * 方法功能: 停止底部加载条动画. <br>
	 */
	public void stopFooterAnim() {
		isFooterAnim = true;
		isShowAnim = false;
		notifyItemChanged(lastIndex+1);
	}

	/**
	 * 方法功能: 更新列表. <br>
	 * 
	 * @param list
	 *          需要更新的列表
	 */
	public void updateList(List<TeleInfo.TeleDetail> list) {
		this.list = list;
		this.lastIndex = this.list.size() - 1;
		notifyDataSetChanged();
	}
}
