/*
 * Shows post entries as rows of title, registration time and author name, each row inflated from
 * the item_not_rec layout. The backing list comes in through the constructor and can be swapped
 * later with updata, which redraws all rows. An optional listener set through
 * setOnRvItemClickListener is told which row was tapped.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.PostTypeInfo;
import com.talrilia.yougudashi.constant.ConstantVal;

import java.util.Arrays;
import java.util.List;

public class RvNoteRecItemAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<PostTypeInfo.Data> detailList;
	private OnRvItemClickListener onRvItemClickListener;

	List<String> gifList;
	List<String> faceStr;

	public RvNoteRecItemAdapter(Context context,
								List<PostTypeInfo.Data> detailList) {
		this.context = context;
		this.detailList = detailList;
		gifList = Arrays.asList(ConstantVal.gif);
		faceStr = Arrays.asList(ConstantVal.emojiName);
	}

	
	@Override
	public int getItemCount() {
		return detailList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Defers to the base class, so every row shares one view type and onCreateViewHolder
		// ignores viewType.
		return super.getItemViewType(position);

	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		
		final PostTypeInfo.Data mItem = detailList.get(position);
		MyViewHolder myViewHolder = (MyViewHolder) holder;
		myViewHolder.tv_content.setText(mItem.PostTitle);
		myViewHolder.tv_date.setText(mItem.RegTime);
		// TextUtils.isEmpty treats null and empty alike, so a missing or blank TrueName falls back
		// to UserID.
		String username= TextUtils.isEmpty(mItem.TrueName)?mItem.UserID:mItem.TrueName;
		myViewHolder.tv_name.setText(username);
		// The position is fixed when the row binds, and a click reports that value until the row
		// is bound again.
		final int pos = holder.getLayoutPosition();
		// The click handler is attached only while a listener is set, so set it before rows bind;
		// rows bound earlier get no handler until they are rebound.
		if (null != onRvItemClickListener) {
			((MyViewHolder) holder).itemView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onRvItemClickListener.onItemClick(v, pos);

						}
					});
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {

					View view = LayoutInflater.from(context).inflate(
							R.layout.item_not_rec, parent, false);
					return new MyViewHolder(view);
		
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView tv_name;
		TextView tv_date;
		TextView tv_content;

		public MyViewHolder(View view) {
			super(view);
			tv_content = (TextView) view.findViewById(R.id.tv_content_note);
			tv_date=(TextView) view.findViewById(R.id.tv_time_note);
			tv_name=(TextView) view.findViewById(R.id.tv_name_note);
		}
	}

	public interface OnRvItemClickListener {
		void onItemClick(View v, int position);
	}

	public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
		this.onRvItemClickListener = onRvItemClickListener;
	}
	/**
	 * Keeps the caller's list as the new backing list and redraws every row.
	 */
	public void updata(List<PostTypeInfo.Data> list) {
		detailList = list;
		notifyDataSetChanged();
	}
}
