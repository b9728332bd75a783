/*
 * Shows news entries in a RecyclerView followed by one extra footer row that loads more, spins
 * while loading and says when nothing remains. lastIndex tracks the last data position so the
 * footer always sits at lastIndex + 1, and addFooterList and updateList keep it in step with the
 * list. A host passes a tapped position to refreshSingleItem, which updates clickPosition and
 * opened and requests rebinds. onBindViewHolder then expands that row to 100 lines, raises its
 * read count once and reports the read through sendReadCount. startFooterAnim and stopFooterAnim
 * drive the footer spinner through flags that are read at bind time.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.InfoInfo;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

import java.util.List;

public class MyHlvInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * -2 means no tap is waiting to be counted; refreshSingleItem sets it, and it returns to -2
	 * once the tapped row has bound expanded and its read is counted.
	 */
	private int clickPosition = -2;
	/**
	 * Position of the expanded row; any negative value (-1 at start or after updateList, -3 after
	 * a collapse) means no row is open.
	 */
	private int opened = -1;
	private static final int FOOTER_TYPE = 22;
	/**
	 * isFooterAnim says the footer must start or stop its spinner on its next bind; isShowAnim
	 * picks which of the two.
	 */
	private boolean isFooterAnim = false;
	private boolean isShowAnim = false;
	private Context context;
	private List<InfoInfo.Data> list;
	private int userRole;
	private String hasRead;
	private OnRvItemThreeListener onRvItemThreeListener;
	private boolean isAllDataOver = false;
	/**
	 * Index of the last data item; the footer's adapter position is lastIndex + 1, which equals
	 * list.size() while only this adapter's methods change the list.
	 */
	private int lastIndex;

	public MyHlvInfoAdapter(Context context, List<InfoInfo.Data> list) {
		this.context = context;
		this.list = list;
		lastIndex = list.size() - 1;

		//权限 和 已读
		userRole = SPUtil.getInt(context, "user_role");
		hasRead = SPUtil.getString(context, "key_read_stock");
	}

	//向加载更多中添加数据
	public void addFooterList(List<InfoInfo.Data> list) {
		// Any open row is collapsed first: opened becomes -3, so the pending rebind no longer
		// matches it and it falls back to 3 lines.
		if (opened >= 0) {
			notifyItemChanged(opened);
			opened = -3;
		}
		// The adapter keeps the list it was given, so the new items are appended into that same
		// list object.
		this.list.addAll(list);

		//局部刷新插入的范围
		notifyItemRangeInserted(lastIndex + 1, list.size());
		notifyItemRangeChanged(lastIndex + 1, list.size() + 1);
		lastIndex = this.list.size() - 1;
	}

	@Override
	public int getItemCount() {
		return list.size() + 1;//返回的对应的集合长度，但要接受加载更多的话就+1
	}

	public void isGetAllDataOver(boolean isAllDataOver) {
		this.isAllDataOver = isAllDataOver;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == lastIndex + 1) {
			return FOOTER_TYPE;//当为最后一项时返回footer的标记
		}
		// Every non-footer row gets the default type 0 from super, which onCreateViewHolder maps
		// to the normal item layout.
		return super.getItemViewType(position);

	}

	//绑定数据到控件中
	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

		if (position == lastIndex + 1) {//如果是最后一项
			MyFooterViewHolder holderView = (MyFooterViewHolder) holder;
			holderView.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener is read only when the footer is tapped, so
					// setOnRvItemClickListener must have been called by then.
					onRvItemThreeListener.onFooterClick();
				}
			});
			//处理动画
			if (isFooterAnim) {//如果是开启加载更多动画的话就操作
				if (isShowAnim) {//如果是显示进度条
					RotateAnimation animation = Utils.createRotateAnim();
					holderView.iv_pb_footer.startAnimation(animation);
				} else {//如果是隐藏进度条
					// Clearing also drops isFooterAnim, so later rebinds of the footer (scrolling,
					// inserts) leave the spinner alone until start or stop is called again.
					holderView.iv_pb_footer.clearAnimation();
					isFooterAnim = false;
				}
			}
			if (isAllDataOver) {//如果接口没有数据了
				holderView.iv_pb_footer.setVisibility(View.GONE);
				holderView.tv_item_footer.setText("没有更多数据啦！！！");
				return;
			} else {
				// Holders are reused, so a footer that once showed the end-of-data state gets back
				// the spinner visibility and text captured from its layout.
				holderView.iv_pb_footer.setVisibility(holderView.defaultPbVisibility);
				holderView.tv_item_footer.setText(holderView.defaultFooterText);
			}

		} else {//如果不是最后一项
			MyViewHolder holderView = (MyViewHolder) holder;
			InfoInfo.Data data = list.get(position);
			String Abstract = data.Abstract;
			String Title = "【" + data.Title + "】";

			//Date 较长时拆分出日期和时分
			String shortDate = data.Date;
			String shortTime = data.Date;
			// A Date longer than 10 characters is treated as a date, a space and a time, so it
			// must contain a space. E.g. "yyyy-MM-dd HH:mm:ss" gives shortDate "yyyy-MM-dd" and
			// shortTime "HH:mm:ss", which is cut to "HH:mm". With 10 or fewer characters, both
			// keep the whole Date.
			if (shortDate.length() > 10) {
				shortDate = data.Date.split(" ")[0];//切割之后才是 日期
				shortTime = data.Date.split(" ")[1];
				if (shortTime.length() > 5) {
					shortTime = shortTime.substring(0, 5);//获取 索引0开始 到 4 即 06:30 这种的5位 时间
				}
			}

			//HTML 对文本进行基本的浏览器风格的格式化
			String content = "<font color='#f36c6c'><b>" + shortTime + "</b></font>"
					+ "<font color='#333333'>" + "&emsp" + Title + "&emsp" + "</font>"
					+ "<font color='#666666'>" + Abstract + "</font>";
			// Html.fromHtml turns the font tags into colored spans in one TextView: the time bold
			// in red, the bracketed title darker, the abstract in grey.
			holderView.tv_zx_content.setText(Html.fromHtml(content));

			//默认3行
			holderView.tv_zx_content.setMaxLines(3);

			//根据等级显示角标
			if (data.TypeID == 1) {
				// TypeID 1 and 2 each get their own badge; every other value falls through to the
				// third.
				holderView.iv_zx_role.setImageResource(R.drawable.icon_info_role0);
			} else if (data.TypeID == 2) {
				holderView.iv_zx_role.setImageResource(R.drawable.icon_info_role1);
			} else {
				holderView.iv_zx_role.setImageResource(R.drawable.icon_info_role2);
			}

			//该项的阅读数
			holderView.tv_zx_read.setText("阅读 " + data.ReadCount);

			// Only rows with IsShow equal to 1 show the date header with shortDate and the week;
			// the others hide it, which also resets reused holders.
			if (data.IsShow == 1) {
				holderView.ll_zx_date.setVisibility(View.VISIBLE);
				holderView.tv_zx_date.setText(shortDate);
				holderView.tv_zx_Week.setText(data.Week);
			} else {
				holderView.ll_zx_date.setVisibility(View.GONE);
			}

			// The layout position is captured now and handed to onItemClick later; each rebind
			// captures it again.
			final int pos = holderView.getLayoutPosition();
			final View view = holderView.itemView;
			// Rows get a click handler only if a listener is already set when they bind.
			if (onRvItemThreeListener != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onRvItemThreeListener.onItemClick(view, pos);
					}
				});
			}

			//每条数据的id
			String id = data.Id;
			//对其3行或全部的展开操作，展开位置在点击时记录
			if (pos == opened) {
				// The open row shows its full text, with 100 lines as the cap.
				holderView.tv_zx_content.setMaxLines(100);
			}
			// A read is counted only when this row is both open and the one just tapped, and
			// resetting clickPosition to -2 stops later rebinds from counting it again. E.g.
			// tapping row 3 with nothing open sets opened = clickPosition = 3; the bind adds one
			// read and clears clickPosition, and scrolling row 3 back in keeps it expanded with
			// the count unchanged.
			if (pos == opened && pos == clickPosition) {//刷新的是我们刚打开的
				//阅读的view要+1
				int readCount = data.ReadCount + 1;
				holderView.tv_zx_read.setText("阅读 " + readCount);

				//要针对数据源实行修改
				data.ReadCount = readCount;

				//为修改后的阅读次数往服务器发送一次。
				sendReadCount(id);

				clickPosition = -2;
			}
		}
	}

	/**
	 * Holder for a normal row; its views are looked up once here and reused on every bind.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		LinearLayout ll_zx_date;
		TextView tv_zx_date, tv_zx_Week;
		TextView tv_zx_content, tv_zx_read;
		ImageView iv_zx_role;

		public MyViewHolder(View itemView) {
			super(itemView);
			ll_zx_date = (LinearLayout) itemView.findViewById(R.id.ll_zx_date);
			tv_zx_date = (TextView) itemView.findViewById(R.id.tv_zx_date);
			tv_zx_Week = (TextView) itemView.findViewById(R.id.tv_zx_Week);
			tv_zx_content = itemView.findViewById(R.id.tv_zx_content);
			iv_zx_role = itemView.findViewById(R.id.iv_zx_role);
			tv_zx_read = itemView.findViewById(R.id.tv_zx_read);
		}
	}

	/**
	 * defaultPbVisibility and defaultFooterText keep the footer's state as inflated, so
	 * onBindViewHolder can undo the end-of-data look.
	 */
	class MyFooterViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_pb_footer;
		TextView tv_item_footer;
		int defaultPbVisibility;
		CharSequence defaultFooterText;

		public MyFooterViewHolder(View itemView) {
			super(itemView);
			iv_pb_footer = itemView.findViewById(R.id.iv_pb_footer);
			tv_item_footer = itemView.findViewById(R.id.tv_item_footer);
			defaultPbVisibility = iv_pb_footer.getVisibility();
			defaultFooterText = tv_item_footer.getText();
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// viewType comes from getItemViewType: 22 for the footer, anything else for a news row.
		if (FOOTER_TYPE == viewType) {
			//用于加载更多时的footer加载调用
			View footViewRoot = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
			MyFooterViewHolder footViewHolder = new MyFooterViewHolder(footViewRoot);
			return footViewHolder;
		}
		//其余正常的显示
		View view = LayoutInflater.from(context).inflate(R.layout.item_info_item_two, parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	//收缩更新
	public void refreshSingleItem(final int clickPosition) {

		// Stored so onBindViewHolder can tell the freshly tapped row apart from other rebinds.
		this.clickPosition = clickPosition;

		//再获取一下已读，这样就能刷新为已读
		hasRead = SPUtil.getString(context, "key_read_stock");

		//如果上次打开的内容和这次即将点击的内容 位置不一样，那么就要刷新上次打开的进行关闭状态，再刷新即将点击的，进行展开
		//如果一样那就只刷新当前的
		if (opened >= 0) {

			// The notify calls only schedule rebinds, so the bind sees the opened value set here.
			// Tapping the open row sets opened to -3, so its bind neither expands it nor counts a
			// read. Tapping another row rebinds the old one, which collapses because opened no
			// longer matches, and the new one, which becomes opened.
			if (opened == this.clickPosition) {
				notifyItemChanged(opened);
				opened = -3;
			} else {
				notifyItemChanged(opened);
				notifyItemChanged(this.clickPosition);
				opened = this.clickPosition;
			}
		} else {
			notifyItemChanged(this.clickPosition);
			opened = this.clickPosition;
		}


	}

	//发送往接口已读的数量
	public void sendReadCount(String id) {
		// The item id and the stored user name go into the query string of the read-record
		// request.
		String userId = SPUtil.getString(context, "user_name");
		String sendUrl = "http://news-api.example:8080/cctv/AppInterface/ReadRecords?id=" + id + "&uid=" + userId;

		//volley普通队列
		RequestQueue queue = VolleyUtil.getQueue(context);

		//在后台进行网络访问
		final String url = sendUrl;
		// The POST request is only built and queued on the background thread; Volley runs the
		// network call on its own threads. The response and any error are ignored.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... voids) {
				StringRequest request = new StringRequest(
						Request.Method.POST,
						url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {

							}
						}
				);
				queue.add(request);
				return null;
			}
		}.execute();
	}

	public void setOnRvItemClickListener(OnRvItemThreeListener onRvItemThreeListener) {
		this.onRvItemThreeListener = onRvItemThreeListener;
	}

	//开启动画
	public void startFooterAnim() {
		isFooterAnim = true;
		isShowAnim = true;
		// Only the footer row rebinds, and its bind starts a new rotation.
		notifyItemChanged(lastIndex + 1);
	}

	//关闭动画
	public void stopFooterAnim() {
		// isFooterAnim stays true so the footer's next bind clears the rotation; that bind then
		// sets it back to false.
		isFooterAnim = true;
		isShowAnim = false;
		notifyItemChanged(lastIndex + 1);
	}

	//对数据源进行更新，并刷新视图
	public void updateList(List<InfoInfo.Data> list) {
		// Old positions mean nothing in the new list, so the expanded row and any pending tap are
		// reset.
		clickPosition = -2;
		opened = -1;
		// The given list becomes the backing list itself; lastIndex, and with it the footer
		// position, follow its size.
		this.list = list;
		lastIndex = this.list.size() - 1;

		//更新本地已读和权限
		hasRead = SPUtil.getString(context, "key_read_stock");
		userRole = SPUtil.getInt(context, "user_role");

		notifyDataSetChanged();
	}
}
