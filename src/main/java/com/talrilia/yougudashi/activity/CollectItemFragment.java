/*
 * Shows one tab of the user's collections, chosen by fmIndex, as a pull-to-refresh paged list with
 * deletion. onStart does a first load on the first start and a refresh on each later start.
 * handleResponse builds the adapter and its touch handling once, replaces the list on refresh, or
 * appends on load-more. Tab 0 gets swipe-to-delete rows plus a long-press dialog, and other tabs
 * get a plain click and long-press listener; both delete paths set swipePosition before deleteItem
 * reads it. PageHandler's message 12 stops the spinner, and message 13 fetches the next page when
 * the stored url is non-empty.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvCollectAdapter;
import com.talrilia.yougudashi.bean.CollectInfo;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.impl.OnRvItemTouchListener;
import com.talrilia.yougudashi.impl.RecyclerTouchListener;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.CollectInfoUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DeleteDialog;
import com.talrilia.yougudashi.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CollectItemFragment extends BaseFragment {

	private RvCollectAdapter adapter;
	@Bind(R.id.tv_col_empty)
	TextView tvColEmpty;
	@Bind(R.id.rv_col)
	RecyclerView rvView;
	@Bind(R.id.srl_col)
	SwipeRefreshLayout srlCol;
	/**
	 * Read by ScrollListener; set only in the refresh and first-load branches, never on load-more.
	 */
	private boolean noMoreData = false;
	private List<CollectInfo.Data> dataList = new ArrayList<>();
	private String url;
	/**
	 * Set by showDeleteDialog or by the swipe option just before deleteItem, which uses it as the
	 * index into dataList.
	 */
	private int swipePosition; // 记录下要删除的item位置
	/**
	 * Lets onStart tell the first start from later ones.
	 */
	private boolean firstLoad = true;
	/**
	 * Taken from the fmIndex argument. Tabs 0 and 1 open different detail screens; any other value
	 * still loads but opens nothing on click.
	 */
	private int tabType;

	private String userName;
	private PageHandler handler;

	public static CollectItemFragment newInstance(int fmIndex) {
		Bundle args = new Bundle();
		args.putInt("fmIndex", fmIndex);

		CollectItemFragment fragment = new CollectItemFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must be present, as newInstance sets them; a fragment created another way
		// has no fmIndex.
		tabType = getArguments().getInt("fmIndex");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_collect_item, null);
		ButterKnife.bind(this, view);
		return view;
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// No request is made here; onStart sends the first one.
		initView();
	}
	private void initView() {
		userName = SPUtil.getString(getActivity(), "user_name");

		handler = new PageHandler(this);

		srlCol.setColorSchemeResources(R.color.blue, R.color.green);
		srlCol.setOnRefreshListener(new RefreshListener());
		// Start refreshing
		srlCol.setRefreshing(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		DividerCustom divider = new DividerCustom(getActivity(), LinearLayoutManager.VERTICAL, 10,
				R.color.white_dim);
		rvView.setLayoutManager(layoutManager);
		rvView.setHasFixedSize(true);
		rvView.addItemDecoration(divider);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			requestData(true, false);
		}
	}

	/**
	 * 滚动监听
	 */
	private class ScrollListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				if (!noMoreData && adapter != null) {
					LinearLayoutManager layoutManager = (LinearLayoutManager) rvView.getLayoutManager();
					int lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition();
					if (lastVisibleItemPos == (adapter.getItemCount() - 1)) {
						// The same end check as the idea list: the last completely visible
						// position must equal getItemCount minus one.
						handler.sendEmptyMessage(13);
					}
				}
			}
		}

	}

	/**
	 * 點擊事件和長按
	 */
	private class TouchListener extends OnRvItemTouchListener {
		public TouchListener(RecyclerView recyclerView) {
			super(recyclerView);
		}

		@Override public void onItemClick(RecyclerView.ViewHolder holder) {
			// The laid-out position is used directly as the index into dataList.
			int itemPosition = holder.getLayoutPosition();
			openDetail(itemPosition);
		}

		@Override
		public void onItemLongClick(RecyclerView.ViewHolder holder) {
			int itemPosition = holder.getLayoutPosition();
			View itemView = holder.itemView;
			int[] location = new int[2];
			// The row's on-screen y is passed so that the dialog can be placed near it.
			itemView.getLocationOnScreen(location);
			showDeleteDialog(itemPosition, location[1]);
		}
	}

	/**
	 * 跳转页面
	 * @param position
	 */
	private void openDetail(int position) {
		CollectInfo.Data data = dataList.get(position);
		Intent intent;
		// Tab 0 opens DetailActivity with the whole item, tab 1 opens the post page by PostID, and
		// any other tab does nothing.
		if (tabType == 0) {
			intent = new Intent(getActivity(), DetailActivity.class);
			// The whole item goes in as an extra, so CollectInfo.Data has to be a type putExtra
			// accepts, such as Serializable or Parcelable.
			intent.putExtra("collectData", data);
			intent.putExtra("fromWhere", "reference_page");
		} else if (tabType == 1) {
			intent = new Intent(getActivity(), PostDetailWebActivity.class);
			intent.putExtra("postId", data.PostID);
		} else {
			return;
		}
		startActivity(intent);
	}

	/**
	 * 更新收藏列表数据
	 * @param isRefresh 是否刷新
	 * @param isMore 是否加载更多
	 */
	private void requestData(final boolean isRefresh, final boolean isMore) {
		String suffix = null;
		if (isMore) {//加载更多
			// Load-more is not deduplicated here: each message 13 starts another request for url.
			adapter.startFooterAnim();
			suffix = url;
		} else {
			suffix = buildUrl();
		}
		JsonObjectRequest request = new JsonObjectRequest(suffix, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						handleResponse(response.toString(), isRefresh, isMore);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Utils.showToast(getActivity(), "网络连接异常");
						if (isMore) {
							adapter.stopFooterAnim();
						}
						// The spinner is stopped whether the request failed or which mode it was
						// in.
						handler.sendEmptyMessage(12);
					}
				});
		VolleyUtil.getQueue(getActivity()).add(request);
	}

	private void handleResponse(String response, boolean isRefresh, boolean isMore) {
		CollectInfo dataBeen = new com.google.gson.Gson().fromJson(response, CollectInfo.class);
		url = dataBeen.url;
		// This local shadows the field, so on load-more the field keeps its earlier value while
		// the adapter is told the new one.
		boolean noMoreData = TextUtils.isEmpty(url);//是否没有更多数据
		if (isMore) {// 加载更多
			List<CollectInfo.Data> newDatas = dataBeen.data;
			adapter.isGetAllDataOver(noMoreData);
			adapter.addFooterList(newDatas);
			adapter.stopFooterAnim();
		} else {
			// A refresh before any adapter exists falls through to the first-load branch.
			if (isRefresh && adapter != null) {// 重新刷新请求 更新列表
				this.noMoreData = TextUtils.isEmpty(dataBeen.url);
				dataList = dataBeen.data;
				if (dataList.size() <= 0) {
					tvColEmpty.setVisibility(View.VISIBLE);
					rvView.setVisibility(View.GONE);
				} else {
					tvColEmpty.setVisibility(View.GONE);
					rvView.setVisibility(View.VISIBLE);
				}
				adapter.isGetAllDataOver(noMoreData);
				adapter.updateList(dataList);
			} else {// 第一次获取数据
				dataList = dataBeen.data;
				if (dataList.size() < 1) {
					tvColEmpty.setVisibility(View.VISIBLE);
					rvView.setVisibility(View.GONE);
				} else {
					tvColEmpty.setVisibility(View.GONE);
					rvView.setVisibility(View.VISIBLE);
				}
				this.noMoreData = TextUtils.isEmpty(dataBeen.url);
				// Built once, with tabType passed to the adapter as well.
				adapter = new RvCollectAdapter(getActivity(), dataList, tabType);
				adapter.isGetAllDataOver(noMoreData);
				// Row clicks are handled by the touch listeners added below, so only the footer
				// callback does work here.
				adapter.setOnItemClickListener(new OnRvItemNormalListener() {
					@Override
					public void onItemClick(View view, int position) {
					}

					@Override
					public void onFooterClick() {
						handler.sendEmptyMessage(13);
					}
				});
				rvView.setAdapter(adapter);
				rvView.addOnScrollListener(new ScrollListener());

				// Tab 0 gets row click, a long-press dialog and a tv_col_del swipe option; other
				// tabs get TouchListener for click and long press.
				if(tabType == 0) {// 可滑动删除的触摸事件
					RecyclerTouchListener rvTouchListener = new RecyclerTouchListener(getActivity(), rvView);
					rvTouchListener.setClickable(new RecyclerTouchListener.OnRowClickListener() {
						@Override
						public void onRowClicked(int position) {
							openDetail(position);
						}

						@Override
						public void onIndependentViewClicked(int independentViewID, int position) {
						}
					}).setLongClickable(true, new RecyclerTouchListener.OnRowLongClickListener() {
						@Override
						public void onRowLongClicked(int position) {
							// Looks up the pressed row's laid-out view to read its y on screen for
							// the dialog.
							View itemView = rvView.getLayoutManager().findViewByPosition(position);
							int[] location = new int[2];
							itemView.getLocationOnScreen(location);
							showDeleteDialog(position, location[1]);
						}
					}).setSwipeOptionViews(R.id.tv_col_del).setSwipeable(R.id.rowForeground, R.id.rowBackground,
							new RecyclerTouchListener.OnSwipeOptionsClickListener() {
								@Override
								public void onSwipeOptionClicked(int viewID, int position) {
									// The swipe option skips the dialog and deletes right away
									// once swipePosition is set.
									swipePosition = position;
									deleteItem();
								}
							});
					rvView.addOnItemTouchListener(rvTouchListener);
				} else {
					rvView.addOnItemTouchListener(new TouchListener(rvView));
				}
			}
			// Message 12 is sent after a refresh or first load only; the load-more branch sends
			// none.
			handler.sendEmptyMessage(12);
		}
	}

	/**
	 * 取出需请求的url
	 * @return
	 */
	private String buildUrl() {
		String baseUrl;
		// Any tab other than 0 uses Type=0, and both start at pagenum=1.
		if (tabType == 0) {// 0需要传Type=2
			baseUrl = "http://api.service.example:8080/cctv/AppInterface/GetCollections?UserID=" +
					userName + "&Type=2&pagenum=1";
		} else {
			baseUrl = "http://api.service.example:8080/cctv/AppInterface/GetCollections?UserID=" +
					userName + "&Type=0&pagenum=1";
		}
		return baseUrl;
	}

	/**
	 * 长按删除dialog
	 * @param position
	 * @param y
	 */
	private void showDeleteDialog(int position, int y) {
		this.swipePosition = position;
		FragmentActivity colActivity = getActivity();
		DisplayMetrics dm = new DisplayMetrics();
		colActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int distanceY;
		if (tabType == 0) {
			// Offset in pixels taken off the row's y: 50 for tab 0, 20 for the others.
			distanceY = 50;
		} else {
			distanceY = 20;
		}
		DeleteDialog delDialog = new DeleteDialog(colActivity, new DeleteClickListener());
		Window dialogWindow = delDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		// With BOTTOM gravity, y counts up from the screen bottom. For example, with heightPixels
		// 1920 and a row at y 800 on tab 0, lp.y = 1920 - 800 - 50 = 1070.
		lp.y = dm.heightPixels - y - distanceY;
		dialogWindow.setAttributes(lp);
		delDialog.setCanceledOnTouchOutside(true);
		delDialog.show();
	}

	/**
	 * 删除的点击事件
	 */
	private class DeleteClickListener implements DeleteDialog.DialogDelClickListener {

		@Override
		public void delClick() {
			deleteItem();
		}
	}

	/**
	 * 删除收藏item的操作
	 */
	private void deleteItem() {
		List<CollectInfo.Data> dataList = this.dataList;
		CollectInfo.Data mCollectBeen = dataList.get(swipePosition);
		String id;
		// Tab 1 deletes by PostID and every other tab by ID; tabType is sent along as text.
		if (tabType == 1) {
			id = mCollectBeen.PostID;
		} else {
			id = mCollectBeen.ID;
		}
		CollectInfoUtil.toCollectActivity(getActivity(), true, id, String.valueOf(tabType),
				new UploadListener());
		// The row is removed from the adapter at once, without waiting for UploadListener; a
		// failure only shows the error text.
		adapter.removeAnyItem(swipePosition);
	}

	/**
	 * 删除接口请求
	 */
	private class UploadListener implements UploadDownloadListener {
		@Override
		public void onSucceed() {
		}

		@Override
		public void onFailed(String errorString) {
			Utils.showToast(getActivity(), errorString);
		}
	}

	private static class PageHandler extends Handler {
		private final WeakReference<CollectItemFragment> fragmentRef;

		public PageHandler(CollectItemFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The fragment is fetched from the weak reference anew on each message.
			CollectItemFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}
			switch (msg.what) {
				case 12:// 完成刷新
					fragment.srlCol.setRefreshing(false);
					break;
				case 13:// 加载更多
					if (!TextUtils.isEmpty(fragment.url)) {
						fragment.requestData(false, true);
					} else {
						Utils.showToast(fragment.getActivity(), "没有更多数据了");
					}
					break;
			}
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		// The first start does the first load that builds the adapter; every later start, such as
		// returning from a detail screen, refreshes page one.
		if (firstLoad) {
			requestData(false, false);
			firstLoad = false;
		} else {
			requestData(true, false);
		}
	}
}
