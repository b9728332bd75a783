/*
 * Loads one lesson tab: a header describing the live hall, a two-column grid of videos with paged
 * loading, and a list with the live course plan. On creation two chains start side by side. One is
 * the header request, whose LiveID feeds the course-plan request; the other is the first page of
 * the list. A finished chain sends message 12 to TeleItemHandler, which counts these messages and
 * hides the pull-to-refresh spinner at the second. Header and course-plan responses are cached by
 * URL and replayed on network errors. Load-more starts from the grid footer through message 11 and
 * follows the next-page URL given by the server.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyTeleItemAdapter;
import com.talrilia.yougudashi.adapter.TeleLvAdapter;
import com.talrilia.yougudashi.bean.TeTechData;
import com.talrilia.yougudashi.bean.TeleInfo;
import com.talrilia.yougudashi.bean.TeleTopData;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.MyListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class TeleItemFragment extends BaseFragment implements View.OnClickListener {

	private int loadedCount;// 接口加载完成的数量(加载到两个以后关闭下拉刷新进度条)
	/**
	 * Read from stored preferences. It picks the list URL, and userRole + 1 is sent as the
	 * header's RoleID.
	 */
	private int userRole;// 用户分类
	@Bind(R.id.ll_te_pre) LinearLayout llTePre;
	@Bind(R.id.content_te) TextView contentTe;
	@Bind(R.id.date_te) TextView dateTe;
	@Bind(R.id.see_te) TextView seeTe;
	@Bind(R.id.rv_te) RecyclerView rvTe;
	@Bind(R.id.srLayout) SwipeRefreshLayout srLayout;
	@Bind(R.id.listview_te) MyListView listviewTe;
	private String liveUrl;// 直播厅链接
	/**
	 * Next-page URL from the last list response; when it is empty, message 11 shows a toast
	 * instead of loading.
	 */
	private String nextPageUrl;// 下一页链接
	/**
	 * Blocks a second load-more while one is pending; it is reset on response, on error and when
	 * the view is destroyed.
	 */
	private boolean isLoadingMore;

	private TeleItemHandler handler;
	private List<TeleInfo.TeleDetail> teleDetails = new ArrayList<>();
	private MyTeleItemAdapter teleAdapter;
	private List<TeTechData.Data> techDataList = new ArrayList<>();
	private TeleLvAdapter listAdapter;
	/**
	 * Used in the course-plan URL; replaced by the LiveID from the header response.
	 */
	private String liveId = "0";// 默认值



	public static TeleItemFragment newInstance() {
		return new TeleItemFragment();
	}

	/**
	 * Pull-to-refresh reruns both chains; the list is requested as a refresh so the existing
	 * adapter is updated, not rebuilt.
	 */
	private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			requestTopData();
			requestList(true, false);
		}
	}

	/** 打开视频详情 */
	private void openDetail(int position) {
		// 启动详情页(视频vod播放)
		TeleInfo.TeleDetail detail = teleDetails.get(position);

		Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
		intent.putExtra("id", detail.RID);
		intent.putExtra("date", detail.RegTime);
		intent.putExtra("title", detail.MTitle);
		intent.putExtra("detailUrl", detail.FilePath);
		startActivity(intent);


		// 判断是否已读
		String alreadyStr = SPUtil.getString(getActivity(), "key_read_teach", "");
		String id = detail.RID;
		// Read ids are stored as one string of '#'-prefixed ids, and a '#' appended to the whole
		// string makes the check match whole ids only. For "#5#12", id 1 searches for "#1#" and
		// misses, while id 12 matches. On a miss the id is added and the tile is redrawn.
		if (!(alreadyStr + "#").contains("#" + id + "#")) {
			alreadyStr += "#" + id;
			SPUtil.put(getActivity(), "key_read_teach", alreadyStr);
			teleAdapter.refreshSingleItem(position);
		}
	}

	private class ItemClickListener implements OnRvItemNormalListener {

		@Override
		public void onItemClick(View view, int position) {
			openDetail(position);
		}

		@Override
		public void onFooterClick() {
			// The footer asks for the next page through the handler, which checks nextPageUrl
			// first.
			handler.sendEmptyMessage(11);
		}
	}

	/** 获取列表数据接口响应 */
	private void handleListResponse(String json, boolean isRefresh, boolean isLoadMore) {
		// Three cases. A refresh with an existing adapter swaps in the new data. Load-more appends
		// and returns before message 12, since it is not part of the spinner count. Any other call
		// builds the grid from scratch.
		Gson mapper = new Gson();
		TeleInfo teleInfo = mapper.fromJson(json, TeleInfo.class);
		nextPageUrl = teleInfo.url;// 获取下一页链接
		// An empty or missing next URL tells the adapter that all data is loaded.
		boolean isGetAllDataOver = TextUtils.isEmpty(nextPageUrl);
		if (isRefresh && teleAdapter != null) {
			teleDetails = teleInfo.data;
			teleAdapter.isGetAllDataOver(isGetAllDataOver);
			teleAdapter.updateList(teleDetails);
		} else if (isLoadMore) {
			List<TeleInfo.TeleDetail> moreList = teleInfo.data;
			teleAdapter.isGetAllDataOver(isGetAllDataOver);
			teleAdapter.addFooterList(moreList);
			teleAdapter.stopFooterAnim();
			return;
		} else {
			teleDetails = teleInfo.data;
			ItemClickListener ocl = new ItemClickListener();
			GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
			rvTe.setLayoutManager(glm);
			rvTe.setHasFixedSize(true);
			rvTe.setFocusable(false);// 取消聚焦
			rvTe.setNestedScrollingEnabled(false);
			// teleAdapter is created only here. Load-more relies on the initial response having
			// arrived; a refresh before it takes this path.
			teleAdapter = new MyTeleItemAdapter(getActivity(), teleDetails);
			teleAdapter.isGetAllDataOver(isGetAllDataOver);
			teleAdapter.setOnRvItemClickListener(ocl);
			rvTe.setAdapter(teleAdapter);

			glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// The last adapter item spans both columns and the rest take one; with 5
					// items, position 4 returns 2.
					return teleAdapter.getItemCount() - 1 == position ? 2 : 1;
				}
			});
		}

		// Counts the list chain as done for the spinner.
		handler.sendEmptyMessage(12);
	}

	/** 请求列表数据 */
	private void requestList(final boolean isRefresh, final boolean isLoadMore) {
		String url;
		if (isLoadMore) {
			if (isLoadingMore) {
				return;
			}
			isLoadingMore = true;
			teleAdapter.startFooterAnim();
			url = nextPageUrl;
		} else {
			url = buildListUrl();
		}
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Cleared before handling, so the next footer click can load again.
				if (isLoadMore) {
					isLoadingMore = false;
				}
				String json = response.toString();
				handleListResponse(json, isRefresh, isLoadMore);
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed load-more only stops the footer animation and is never counted, which
				// matches the success path.
				if (isLoadMore) {
					isLoadingMore = false;
					teleAdapter.stopFooterAnim();
					return;
				}
				// A failed first load or refresh still counts as a finished chain, so the spinner
				// can stop.
				handler.sendEmptyMessage(12);
			}
		};
		JsonObjectRequest request = new JsonObjectRequest(url, null, listener, errorListener);
		// Tagged with this fragment so that cancelGetRequest in onDestroyView finds it.
		request.setTag(this);
		VolleyUtil.getQueue((MainActivity)getActivity()).add(request);
	}

	/** 头数据接口响应 */
	private void handleTopResponse(String json) {
		Gson mapper = new Gson();
		TeleTopData teleTopData = mapper.fromJson(json, TeleTopData.class);
		// Kept for onClick, which opens the live hall with it.
		liveUrl = teleTopData.LiveUrl;
		contentTe.setText(teleTopData.LiveDesc);
		dateTe.setText(teleTopData.TimeSpan);
		liveId = teleTopData.LiveID;

		// Started only after liveId is set, so the course plan belongs to the live hall just
		// loaded.
		requestCoursePlan();// 获取课程安排
	}

	private void initViews() {
		userRole = SPUtil.getInt(getActivity(), "user_role");
		// Created before any request that posts to it.
		handler = new TeleItemHandler(this);

		srLayout.setColorSchemeResources(R.color.blue, R.color.green);
		srLayout.setOnRefreshListener(new RefreshListener());
		// The spinner shows from the start and is hidden once two chains report done.
		srLayout.setRefreshing(true);

		listviewTe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TeTechData.Data data = techDataList.get(position);
				Utils.toTaPageActivity(getActivity(), data.UserType, data.UserID);
			}
		});
	}

	private void requestTopData() {
		// A stored role of 0 sends RoleID=1.
		String url = "http://api.example:8080/cctv/AppInterface/GetLive?RoleID=" + (userRole + 1);
		final String cacheUrl = url;
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				String json = response.toString();
				handleTopResponse(json);
				// 保存缓存接口Json数据
				CacheUtil.saveCacheInfo(getActivity(), cacheUrl, response.toString());
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Returns without counting when the fragment is detached, since the toast and the
				// cache both need the activity.
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
				// 尝试读取缓存
				String json = CacheUtil.readCacheInfo(getActivity(), cacheUrl);
				// Replaying cached header data also starts the course-plan request.
				if (!TextUtils.isEmpty(json)) {
					handleTopResponse(json);
				}
				// Counts the header chain as done whether or not the cache held data.
				handler.sendEmptyMessage(12);
			}
		};

		JsonObjectRequest objectRequest = new JsonObjectRequest(url, null, listener, errorListener);
		objectRequest.setTag(this);
		VolleyUtil.getQueue(getActivity()).add(objectRequest);
	}

	private String buildListUrl() {
		String url = "http://api.example:8080/cctv/AppInterface/GetOtherArt?MID=9&pageNumber=1";
		// Roles 1 and 2 get their own MID and every other role uses MID 9; all of them start at
		// page 1.
		if (userRole == 1) {
			url = "http://api.example:8080/cctv/AppInterface/GetOtherArt?MID=10&pageNumber=1";
		} else if (userRole == 2) {
			url = "http://api.example:8080/cctv/AppInterface/GetOtherArt?MID=11&pageNumber=1";
		}
		return url;
	}


	/** 课程安排接口回调 */
	public void handleTechResponse(String json) {
		Gson mapper = new Gson();
		TeTechData teTechData = mapper.fromJson(json, TeTechData.class);
		// The reference is replaced so the item click listener reads the same data the adapter
		// shows.
		techDataList = teTechData.data;
		listviewTe.setFocusable(false);
		listAdapter = new TeleLvAdapter(getActivity(), techDataList);
		listviewTe.setAdapter(listAdapter);

		handler.sendEmptyMessage(12);
	}


	/** 请求导师课程安排接口 */
	public void requestCoursePlan() {
		String url = "http://api.example:8080/cctv/AppInterface/GetLiveCoursePlan?LiveID=" + liveId;
		final String cacheUrl = url;
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				String json = response.toString();
				handleTechResponse(json);
				// 保存缓存数据
				CacheUtil.saveCacheInfo(getActivity(), cacheUrl, response.toString());
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
				// 尝试读取缓存数据
				String json = CacheUtil.readCacheInfo(getActivity(), cacheUrl);
				// With cached data, handleTechResponse sends 12; without it, 12 is sent here, so
				// it counts once either way.
				if (!TextUtils.isEmpty(json)) {
					handleTechResponse(json);
				} else {
					handler.sendEmptyMessage(12);
				}
			}
		};

		JsonObjectRequest request = new JsonObjectRequest(url, null, listener, errorListener);
		request.setTag(this);
		VolleyUtil.getQueue(getActivity()).add(request);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must run first, because it sets userRole and the handler that both requests use.
		initViews();
		requestTopData();// 请求头数据
		requestList(false, false);// 请求列表数据

		seeTe.setOnClickListener(this);
		llTePre.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ll_te_pre:
		// Both views open the live hall with liveUrl, which stays null until a header response or
		// the cache sets it.
		case R.id.see_te:
			Intent intent = new Intent(getActivity(), LiveHallActivity.class);
			intent.putExtra("path", liveUrl);
			startActivity(intent);
			break;
		default:
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_teleitem, null);
		ButterKnife.bind(this, contentView);
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (handler != null) {
			// Drops queued messages so none of them run after the view is gone.
			handler.removeCallbacksAndMessages(null);
		}
		// Pending requests are cancelled too; onActivityCreated sends them again for a new view.
		VolleyUtil.cancelGetRequest(this);
		// Reset so that the next view starts with no load-more pending and a fresh spinner count.
		isLoadingMore = false;
		loadedCount = 0;
		ButterKnife.unbind(this);
	}

	/**
	 * Holds the fragment weakly and reads it again for each message, so the handler never keeps a
	 * finished fragment alive.
	 */
	private static class TeleItemHandler extends Handler {

		private WeakReference<TeleItemFragment> weakReference;

		public TeleItemHandler(TeleItemFragment fragment) {
			this.weakReference = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TeleItemFragment fragment = weakReference.get();

			// srLayout is null after unbind, so messages that arrive after the view is gone are
			// ignored.
			if (fragment == null || fragment.srLayout == null) {
				return;
			}

			switch (msg.what) {
			case 11:// 加载下一页的数据
				if (!TextUtils.isEmpty(fragment.nextPageUrl)) {
					fragment.requestList(false, true);
				} else {
					Utils.showToast(fragment.getActivity(), "没有更多数据了");
				}
				break;
			case 12:// 完成一次数据加载
				fragment.loadedCount ++;
				// The header chain plus the list chain make two; the second completion hides the
				// spinner and resets the count for the next refresh.
				if (fragment.loadedCount == 2) {
					fragment.srLayout.setRefreshing(false);
					fragment.loadedCount = 0;
				}
				break;
			default:
			}
		}
	}
}
