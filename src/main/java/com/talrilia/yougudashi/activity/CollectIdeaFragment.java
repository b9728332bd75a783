/*
 * Shows one user's collected items of Type=3 in a pull-to-refresh list that loads further pages on
 * demand. onActivityCreated sets up the views and fetches page one. Each Volley response goes
 * through handleResponse, which builds the adapter on the first load, replaces its list on
 * refresh, or appends on load-more, and stores the next-page url that the server returns. An empty
 * url means no more pages. RefreshHandler takes message 12 to stop the spinner and message 13 to
 * fetch the next page; the footer click or scrolling to the last item sends 13.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvIdeaBuyAdapter;
import com.talrilia.yougudashi.bean.IdeaBuyBeen;
import com.talrilia.yougudashi.impl.OnRvItemAllListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.CreateShareDialog;
import com.talrilia.yougudashi.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CollectIdeaFragment extends BaseFragment {
	private RvIdeaBuyAdapter adapter;
	@Bind(R.id.tv_col_empty)
	TextView tvColEmpty;
	@Bind(R.id.rv_col)
	RecyclerView rvCol;
	@Bind(R.id.srl_col)
	SwipeRefreshLayout srlCol;
	/**
	 * Set from each response; true when the server sent no next-page url, which stops
	 * ScrollListener from asking for more.
	 */
	private boolean noMoreData;
	/**
	 * Guards load-more, so a footer click or scroll stop while a page is in flight is ignored; it
	 * is cleared on both response and error.
	 */
	private boolean isLoadingMore;
	/**
	 * Used to look up clicked items by position; replaced on refresh and first load, while
	 * load-more rows go only to the adapter.
	 */
	private List<IdeaBuyBeen.Data> dataList = new ArrayList<>();
	/**
	 * Next-page url from the last response; load-more requests exactly this url.
	 */
	private String url;
	private String userName;

	private RefreshHandler handler;

	public static CollectIdeaFragment newInstance() {
		return new CollectIdeaFragment();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_collect_item, null);
		ButterKnife.bind(this, view);
		return view;
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();

		// Both flags false selects the first-load branch in handleResponse, which creates the
		// adapter that later refresh and load-more calls rely on.
		requestData(false, false);
	}

	private void initView() {
		// Read once here and built into every first-page url, so a change to the stored user is
		// only seen after the view is set up again.
		userName = SPUtil.getString(getActivity(), "user_name");

		handler = new RefreshHandler(this);

		srlCol.setColorSchemeResources(R.color.blue, R.color.green);
		srlCol.setOnRefreshListener(new RefreshListener());
		// Start refreshing
		srlCol.setRefreshing(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		DividerCustom divider = new DividerCustom(getActivity(), LinearLayoutManager.VERTICAL, 20,
				R.color.white_dim);
		rvCol.setLayoutManager(layoutManager);
		rvCol.setHasFixedSize(true);
		rvCol.addItemDecoration(divider);
	}

	/**
	 * 获取数据
	 *
	 * @param isRefresh 是否刷新
	 * @param isMore    是否加载更多
	 */
	public void requestData(final boolean isRefresh, final boolean isMore) {
		String suffix;
		if (isMore) {//加载更多
			// Only load-more is deduplicated; a refresh or first load is always sent.
			if (isLoadingMore) {
				return;
			}
			isLoadingMore = true;
			// The adapter exists here: message 13 needs a non-empty url or an adapter, and the
			// first response to set url also builds the adapter.
			adapter.startFooterAnim();
			suffix = url;
		} else {
			// Refresh and first load both fetch page one; later pages come only through the url
			// the server supplies.
			suffix = "http://api.service.example:8080/cctv/AppInterface/GetCollections?UserID=" +
					userName + "&Type=3&pagenum=1";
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
						Utils.showTopToast(getActivity(), "网络连接异常请稍后再试试。");
						if (isMore) {
							isLoadingMore = false;
							adapter.stopFooterAnim();
						}
						// Message 12 stops the refresh spinner on failure too, so it never keeps
						// spinning.
						handler.sendEmptyMessage(12);
					}
				});
		VolleyUtil.getQueue(getActivity()).add(request);
	}

	private void handleResponse(String response, boolean isRefresh, boolean isMore) {
		IdeaBuyBeen dataBeen = new Gson().fromJson(response, IdeaBuyBeen.class);
		url = dataBeen.url;
		// For example, a response with an empty url sets noMoreData to true, so the adapter is
		// told all data is loaded and ScrollListener sends no message 13.
		noMoreData = TextUtils.isEmpty(url);//是否没有更多数据
		// A refresh before any adapter exists falls through to the first-load branch, because
		// isMore is false; onActivityResult relies on this split.
		if (isRefresh && adapter != null) {// 重新刷新请求 更新列表
			dataList = dataBeen.data;
			if (dataList.size() < 1) {
				rvCol.setVisibility(View.GONE);
				tvColEmpty.setVisibility(View.VISIBLE);
			} else {
				rvCol.setVisibility(View.VISIBLE);
				tvColEmpty.setVisibility(View.GONE);
			}
			// Drops the list's current child views before the adapter swaps in the new list.
			rvCol.removeAllViews();
			adapter.isGetAllDataOver(noMoreData);
			adapter.updateList(dataList);
		} else if (isMore) {// 加载更多
			// Cleared before the adapter update so that the next load-more can go out.
			isLoadingMore = false;
			List<IdeaBuyBeen.Data> newDatas = dataBeen.data;
			adapter.isGetAllDataOver(noMoreData);
			adapter.addFooterList(newDatas);
			adapter.stopFooterAnim();
		} else {// 第一次获取数据
			dataList = dataBeen.data;
			if (dataList.size() < 1) {
				rvCol.setVisibility(View.GONE);
				tvColEmpty.setVisibility(View.VISIBLE);
			} else {
				rvCol.setVisibility(View.VISIBLE);
				tvColEmpty.setVisibility(View.GONE);
			}
			// The adapter is created only in this branch, and every later refresh and load-more
			// works on this instance.
			adapter = new RvIdeaBuyAdapter(getActivity(), dataList);
			adapter.isGetAllDataOver(noMoreData);
			adapter.setOnRvItemAllListener(new ItemClickListener());

			rvCol.addOnScrollListener(new ScrollListener());
			rvCol.setNestedScrollingEnabled(false);
			rvCol.setAdapter(adapter);
		}
		// Each successful branch ends the spinner through message 12.
		handler.sendEmptyMessage(12);
	}

	private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			requestData(true, false);
		}
	}

	/**
	 * Passes the item's fields as extras and starts the detail screen with request code 12, which
	 * onActivityResult checks.
	 */
	private void openDetail(IdeaBuyBeen.Data data) {
		Intent intent = new Intent(getActivity(), IdeaBuyDetailWebActivity.class);
		intent.putExtra("tipId", data.HotTipID);
		intent.putExtra("title", data.TipTitle);
		intent.putExtra("content", data.Abstract);
		intent.putExtra("zancount", data.ClickCount);
		intent.putExtra("plcount", data.ReplyCount);
		intent.putExtra("isClick", data.IsClick);
		startActivityForResult(intent, 12);
	}

	private class ItemClickListener implements OnRvItemAllListener {

		@Override
		public void onFooterClick() {
			handler.sendEmptyMessage(13);
		}

		@Override
		public void onItemClick(View itemView, int position) {
			// Opening is allowed when PurID is positive or Tags equals 2; otherwise a toast asks
			// the user to pay first.
			IdeaBuyBeen.Data data = dataList.get(position);
			if (data.PurID > 0 || data.Tags == 2){
				openDetail(data);
			} else {
				Utils.showCommonToast(getActivity(), "付费后才可观看。");
			}
		}

		@Override
		public void onInnerZanClick(View itemView, int position, boolean isZan) {
			// Only the adapter's like state changes here; no request is sent.
			adapter.refreshZan(position, isZan);
		}

		@Override
		public void onInnerMsgClick(int position) {
			IdeaBuyBeen.Data data = dataList.get(position);
			if (data.PurID > 0 || data.Tags == 2){
				openDetail(data);
			} else {
				Utils.showCommonToast(getActivity(), "付费后才可观看。");
			}
		}

		@Override
		public void onInnerViewClick(int position) {
			IdeaBuyBeen.Data data = dataList.get(position);
			// Builds a share link from HotTipID and opens the share dialog with the tip's title
			// and content.
			String jumpUrl = "http://api.service.example:8080/cctv/Share/DetailHT?id=" + data.HotTipID;
			CreateShareDialog.createDialog(getActivity(), jumpUrl, data.TipTitle, data.TipContent).show();
		}
	}

	private static class RefreshHandler extends Handler {
		private final WeakReference<CollectIdeaFragment> fragmentRef;
		/**
		 * Taken from the weak reference once, in the constructor; handleMessage checks this field
		 * for null.
		 */
		private CollectIdeaFragment fragment;

		public RefreshHandler(CollectIdeaFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
			this.fragment = fragmentRef.get();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (fragment == null) {
				return;
			}
			switch (msg.what) {
				case 12:// 完成刷新
					fragment.srlCol.setRefreshing(false);
					break;
				case 13:// 加载更多
					// Reads the fragment's current url: when it is empty the last page has been
					// reached, so a toast is shown instead of a request.
					if (TextUtils.isEmpty(fragment.url)){
						Utils.showToast(fragment.getActivity(), "没有更多数据了");
					} else {
						fragment.requestData(false, true);
					}
					break;
			}
		}
	}

	private class ScrollListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Acts only when scrolling stops. For example, if getItemCount returns 11, position 10
			// must be completely visible for message 13 to be sent.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				if (!noMoreData && adapter != null) {
					LinearLayoutManager layoutManager = (LinearLayoutManager) rvCol.getLayoutManager();
					int lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition();
					if (lastVisibleItemPos == (adapter.getItemCount() - 1)) {
						handler.sendEmptyMessage(13);
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads when the detail screen returns result 12 for request 12, or result 15 for any
		// request; it refreshes when an adapter exists and does a first load otherwise.
		if ((requestCode == 12 && resultCode == 12)
				|| resultCode == 15) {
			if (adapter != null){
				requestData(true, false);
			} else {
				requestData(false, false);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
