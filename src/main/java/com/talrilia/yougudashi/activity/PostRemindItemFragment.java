/*
 * Shows one tab of a paged list of reminder posts, chosen by the fmIndex argument.
 * onActivityCreated asks for page one. The first response builds the RecyclerView and its adapter;
 * later refreshes replace the list, and load-more requests fetch the next-page url the server
 * returned and append to it. RemindHandler stops the refresh spinner after a delay and runs
 * footer-triggered loads. Requests are tagged getTag()+fmIndex so onDestroyView can cancel them,
 * and viewAlive makes late responses be dropped.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvPostRemindAdapter;
import com.talrilia.yougudashi.bean.PostRemindInfo;
import com.talrilia.yougudashi.impl.OnRvItemFourListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PostRemindItemFragment extends BaseFragment {
	@Bind(R.id.tv_frm_empty)
	TextView tvFrmEmpty;
	@Bind(R.id.tv_frm_more)
	TextView tvFrmMore;
	@Bind(R.id.rv_frm)
	RecyclerView rvFrm;
	@Bind(R.id.srl_frm)
	SwipeRefreshLayout srlFrm;
	
	/**
	 * Read from the "fmIndex" argument; it picks the IsAnswer value and is part of every request
	 * tag.
	 */
	private int fmIndex;
	private String userName;
	private int userType;
	private int clickedPosition;
	/**
	 * Replaced on first load and on refresh; item clicks index into it by adapter position.
	 */
	private List<PostRemindInfo.Data> dataList = new ArrayList<>();
	private RvPostRemindAdapter adapter;
	private RemindHandler handler;
	/**
	 * True when the last response had an empty url, which stops scroll and footer loading.
	 */
	private boolean isLastPage;
	/**
	 * Blocks a second load-more while one is in flight; cleared on success, on error and in
	 * onDestroyView.
	 */
	private boolean isLoadingMore;
	/**
	 * True only between onCreateView and onDestroyView; handleResponse ignores data when it is
	 * false.
	 */
	private boolean viewAlive = false;
	private static final int MSG_SET_REFRESHING = 11;
	private static final int MSG_REQUEST_MORE = 12;

	public static PostRemindItemFragment newInstance(int fmIndex) {
		Bundle bundle = new Bundle();
		bundle.putInt("fmIndex", fmIndex);
		PostRemindItemFragment fragment = new PostRemindItemFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; without arguments this throws.
        fmIndex = getArguments().getInt("fmIndex");
	}

	@Nullable
	@Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_remind_ques, null);
        ButterKnife.bind(this, v);
        viewAlive = true;
		return v;
    }
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before the first request, because both response and error paths post to it.
		handler = new RemindHandler(this);
		srlFrm.setColorSchemeResources(R.color.blue, R.color.green);
		srlFrm.setOnRefreshListener(new RefreshListener());
		// The spinner stays on until a MSG_SET_REFRESHING message arrives.
		srlFrm.setRefreshing(true);
		
		userName = SPUtil.getString(getActivity(), "user_name");
		userType = SPUtil.getInt(getActivity(), "user_type");
		requestData(false, false);
    }
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PostReplyActivity returns 31 after a reply, PostDetailWebActivity 50 after a like or a
        // reply; either reloads page one.
        if(resultCode==31 || resultCode==50) {
			requestData(true, false);
        }
    }
    
    @Override
	public void onDestroyView() {
		super.onDestroyView();
		// Same tag as set in requestData, so only this tab's pending requests are cancelled.
		VolleyUtil.cancelGetRequest(getTag()+fmIndex);
		srlFrm.setRefreshing(false);
		// Drops queued spinner and load-more messages so none reach views that are about to be
		// unbound.
		handler.removeCallbacksAndMessages(null);
		viewAlive = false;
		isLoadingMore = false;
		ButterKnife.unbind(this);
	}
	
	/**
	 * With isLoadMore, a call made while a load is running returns at once, and the page url is
	 * nextUrl. Otherwise page one is built. When user_type is above zero, fmIndex 0 gives
	 * IsAnswer=0, 1 gives 1, and any other value gives -1; for example, fmIndex 2 gives
	 * IsAnswer=-1.
	 */
	private void requestData(boolean isRefreshOrMore, boolean isLoadMore) {
		String url;
		if(isLoadMore) {
			if(isLoadingMore) return;
			isLoadingMore = true;
			adapter.startFooterAnim();
			url = nextUrl;
		}else {
			// user_type is read again from preferences here rather than from the userType field.
			if(SPUtil.getInt(getActivity(), "user_type")>0) {
				int isAnser = 1;
				if(fmIndex==0)
					isAnser = 0;
				else if(fmIndex!=1)
					isAnser = -1;
				url = "http://app.example:8080/cctv/AppPost/GetRPostAnsRemind?IsAnswer="+isAnser+"&UserID="+userName+"&SendExt=16&pagenum=1";
			}else {
				url = "http://app.example:8080/cctv/AppPost/GetRPostAnsRemind?IsAnswer=1&UserID="+userName+"&SendExt=17&pagenum=1";
			}
		}
		RequestQueue mQueue = VolleyUtil.getQueue(getActivity());
		JsonObjectRequest mReq = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				handleResponse(response.toString(), isRefreshOrMore, isLoadMore);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed load-more resets its guard and footer animation; the spinner is stopped
				// at once, not delayed.
				if(isLoadMore) {
					isLoadingMore = false;
					adapter.stopFooterAnim();
				}
				handler.sendEmptyMessage(MSG_SET_REFRESHING);
			}
		});
		mReq.setTag(getTag()+fmIndex);
		mQueue.add(mReq);
	}
	private String nextUrl;
	/**
	 * A refresh takes the first branch only once the adapter exists. A refresh that arrives
	 * earlier, for example from onActivityResult, falls through to the first-load branch and
	 * builds the list.
	 */
	private void handleResponse(String response, boolean isRefreshOrMore, boolean isLoadMore) {
		if(!viewAlive) return;
		PostRemindInfo postRemindInfo = new Gson().fromJson(response, PostRemindInfo.class);
		nextUrl = postRemindInfo.url;
		isLastPage = TextUtils.isEmpty(nextUrl);
		if (isRefreshOrMore && adapter != null) {//刷新
			dataList = postRemindInfo.data;
			// An empty page hides the list and shows the empty text, plus the "more" button for
			// some user types.
			if (dataList.size() < 1) {
				rvFrm.setVisibility(View.GONE);
				tvFrmEmpty.setVisibility(View.VISIBLE);
				showViewMoreButton();
			} else {
				rvFrm.setVisibility(View.VISIBLE);
				tvFrmEmpty.setVisibility(View.GONE);
				tvFrmMore.setVisibility(View.GONE);
			}
			adapter.isGetAllDataOver(isLastPage);
			adapter.updateList(dataList);
		}else {
			if (isLoadMore) {//加载更多
				isLoadingMore = false;
				List<PostRemindInfo.Data> moreList = postRemindInfo.data;
				// The adapter is told whether this was the last page before the new rows are
				// appended.
				adapter.isGetAllDataOver(isLastPage);
				adapter.addFooterList(moreList);
				adapter.stopFooterAnim();
				return;
			}
			//第一次加载
			dataList = postRemindInfo.data;
			// On an empty first page the adapter is still created, so a later refresh can fill it.
			if (dataList.size() < 1) {
				rvFrm.setVisibility(View.GONE);
				tvFrmEmpty.setVisibility(View.VISIBLE);
				showViewMoreButton();
			}
			LinearLayoutManager rvLayoutManager = new LinearLayoutManager(getActivity(),
					LinearLayoutManager.VERTICAL, false);
			DividerCustom dividerCustom = new DividerCustom(getActivity(), LinearLayoutManager.VERTICAL, 10,
					R.color.white_dim);
			LoadMoreScrollListener scrollListener = new LoadMoreScrollListener();
			rvFrm.setLayoutManager(rvLayoutManager);
			rvFrm.addItemDecoration(dividerCustom);
			rvFrm.setHasFixedSize(true);
			rvFrm.setFocusable(false);
			rvFrm.addOnScrollListener(scrollListener);
			adapter = new RvPostRemindAdapter(getActivity(), dataList);
			adapter.isGetAllDataOver(isLastPage);
			adapter.setOnItemClickListener(new ItemClickListener());
			rvFrm.setAdapter(adapter);
		}
		// The spinner is stopped 1200 ms after any successful response.
		handler.sendEmptyMessageDelayed(MSG_SET_REFRESHING, 1200);
	}
	
	/**
	 * Does nothing when userType is above zero.
	 */
	private void showViewMoreButton() {
		if(userType>0) return;
		tvFrmMore.setVisibility(View.VISIBLE);
		tvFrmMore.setText("查看更多笔记");
		// Setting a click listener makes the view clickable, so the listener is attached only
		// once.
		if(!tvFrmMore.isClickable()) {
			tvFrmMore.setOnClickListener(this::onViewMoreClick);
		}
	}

	private void onViewMoreClick(View v) {
		// Sends a message with what 10 and obj 2 to the application's handler, then brings
		// MainActivity to the front, clearing the activities above it.
		Handler h = ((MyApp)getActivity().getApplication()).getHandler();
		Message msg = new Message();
		msg.what = 10;
		msg.obj = 2;
		h.sendMessage(msg);
		Intent i = new Intent(getActivity(), MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	/**
	 * Runs on the main thread where it was created; it reads the fragment's fields directly.
	 */
	private static class RemindHandler extends Handler {
		private WeakReference<PostRemindItemFragment> fragmentRef;
		private PostRemindItemFragment fragment;

		public RemindHandler(PostRemindItemFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
			this.fragment = fragmentRef.get();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (fragment == null)
				return;
			switch (msg.what) {
			case MSG_SET_REFRESHING:
				fragment.srlFrm.setRefreshing(false);
				break;
			case MSG_REQUEST_MORE:
				// Footer clicks come through here, so the last-page check happens before any
				// request is made.
				if (fragment.isLastPage) {
					Utils.showToast(fragment.getActivity(), "没有更多数据了");
				} else {
					fragment.requestData(false, true);
				}
				break;
			}
		}
	}

	/**
	 * Loads more when scrolling stops with the adapter's last position fully visible. For example,
	 * getItemCount() 21 needs position 20 to be fully shown.
	 */
	private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

		@Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The adapter null check matters because this listener can fire before the first
            // response has created the adapter.
            if(newState==RecyclerView.SCROLL_STATE_IDLE && !isLastPage && adapter!=null && 
            		((LinearLayoutManager)rvFrm.getLayoutManager()).findLastCompletelyVisibleItemPosition()==adapter.getItemCount()-1) { 
            	requestData(false, true);
            }
        }
	}

	/**
	 * item点击监听事件
	 */
	private class ItemClickListener implements OnRvItemFourListener {
		@Override
		public void onItemClick(int p) {
			clickedPosition = p;
			PostRemindInfo.Data classifyInfo1 = dataList.get(clickedPosition);
			Intent i = new Intent(getActivity(), PostDetailWebActivity.class);
			i.putExtra("postId", classifyInfo1.PostID);
			i.putExtra("fromRemind", true);
			// Opened with request code 31; onActivityResult looks only at the result code.
			startActivityForResult(i, 31);
		}

		@Override
		public void onInnerOneClick(int p) {
			PostRemindInfo.Data classifyInfo1 = dataList.get(p);
			Utils.toTaPageActivity(getActivity(), classifyInfo1.UserType, classifyInfo1.UserID);
		}
		
		@Override
		public void onInnerTwoClick(int p) {
			PostRemindInfo.Data classifyInfo1 = dataList.get(p);
			Intent i = new Intent(getActivity(), PostReplyActivity.class);
			i.putExtra("postId", classifyInfo1.ReplyPostID);
			i.putExtra("teacherId", classifyInfo1.TeaUserID);
			i.putExtra("fromRemind", true);
			startActivityForResult(i, 31);
		}

		@Override
		public void onFooterClick() {
			// Goes through the handler so that MSG_REQUEST_MORE applies the isLastPage check
			// first.
			handler.sendEmptyMessage(MSG_REQUEST_MORE);
		}
	}

	/**
	 * 下拉刷新监听
	 */
	private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			// A pull-to-refresh always reloads page one, whatever pages were loaded before.
			requestData(true, false);
		}
	}

}
