/*
 * Shows a paged list of the user's circles, with pull-to-refresh, load-more at the bottom and a
 * switch to a recommended list. initView sets up the page-1 URL and the views. loadData sends a
 * Volley request to either that URL or the next-page URL, and handleResponse parses the reply,
 * filters it in recommend mode, and then replaces, appends to or creates the adapter. The scroll
 * listener and the footer click post message 13 to MessageHandler, which calls loadData again,
 * while message 12 stops the refresh spinner. isActive is set in onCreate and cleared in
 * onDestroy, and once it is false late responses and messages do nothing.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyNearAdapter;
import com.talrilia.yougudashi.bean.NearListBean;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NearMyActivity extends AppCompatActivity
{
	@Bind(R.id.iv_arv_back)
	ImageView    ivBack;
	@Bind(R.id.tv_arv_title)
	TextView     tvTitle;
	@Bind(R.id.tv_empty)
	TextView     tvEmpty;
	@Bind(R.id.tv_recommend)
	TextView     tvRecommend;
	@Bind(R.id.rv_arv)
	RecyclerView rv;
	@Bind(R.id.srl_arv)
	SwipeRefreshLayout srl;

	/**
	 * Null until the first successful response creates it. handleResponse and ScrollListener check
	 * for this.
	 */
	private MyNearAdapter adapter;
	/**
	 * True when the last response carried an empty next-page URL; it gates load-more in
	 * ScrollListener and in the adapter's footer.
	 */
	private boolean           isAllDataOver;
	private String            userName;
	/**
	 * Page-1 URL, reused for the first load and for every refresh; onViewClicked switches it to
	 * the recommended list.
	 */
	private String            requestUrl;
	/**
	 * Next-page URL from the last response. Load-more requests use it, and message 13 checks it
	 * before loading.
	 */
	private String            nextUrl;
	private List<NearListBean.Data> dataList = new ArrayList<>();
	private MessageHandler    handler;
	private boolean           isActive           = false;
	private boolean           isRecommendMode = false;
	/**
	 * Blocks a second load-more request while one is in flight; both Volley callbacks clear it.
	 */
	private boolean           loadingMore        = false;

	//初始化界面
	private void initView()
	{
		tvTitle.setText("VIP圈");
		tvEmpty.setText("您还没有添加任何VIP圈");
		tvRecommend.setText("查看推荐的VIP圈");

		userName = SPUtil.getString(this, "user_name");
		requestUrl =
				"http://api.example:8080/cctv/CommDotCircle/GetMyCommList?UserID=" + userName + "&pagenum=1";
		srl.setColorSchemeResources(R.color.blue, R.color.green);
		srl.setOnRefreshListener(new RefreshListener());
		// The spinner is started by hand for the first load, because onCreate calls loadData
		// directly rather than through a pull gesture. Message 12 stops it.
		srl.setRefreshing(true);

		DividerSimple decoration = new DividerSimple(this);
		LinearLayoutManager lmanager = new LinearLayoutManager(this);
		rv.setLayoutManager(lmanager);
		rv.addItemDecoration(decoration);
		rv.setHasFixedSize(true);

		handler = new MessageHandler(this);
	}

	//处理请求的返回数据
	private void handleResponse(String s, boolean isRefresh, boolean isLoadMore)
	{
		// Drops responses that arrive after onDestroy, so nothing touches the views of a destroyed
		// activity.
		if (!isActive)
		{
			return;
		}
		NearListBean nearListInfo = new Gson().fromJson(s, NearListBean.class);
		nextUrl = nearListInfo.url;
		// An empty or missing next URL marks the last page.
		isAllDataOver = TextUtils.isEmpty(nextUrl);
		List<NearListBean.Data> newDataList = new ArrayList<>();

		if (isRecommendMode)	//如果是推荐模式
		{
			int commType = SPUtil.getInt(this, "user_type");
			int commLevel = SPUtil.getInt(this, "user_role");
			// Users with user_type below 2 see only entries whose CommType text contains their
			// user_role number. For example, role 3 keeps "1,3" but drops "2" and empty values.
			// Types 2 and up see the whole page.
			if (commType < 2)	//按用户角色筛选
			{
				for (NearListBean.Data data: nearListInfo.data)
				{
					String types = data.CommType;
					if (TextUtils.isEmpty(types))
					{
						continue;
					}
					if (types.contains(String.valueOf(commLevel)))
					{
						newDataList.add(data);
					}
				}
			}
			else	//全部列出
			{
				newDataList = nearListInfo.data;
			}
		}
		else
		{
			newDataList = nearListInfo.data;
		}

		// A refresh that completes before any adapter exists falls through to the first-load
		// branch, which builds the adapter.
		if (isRefresh && adapter != null)	//刷新数据
		{
			dataList = newDataList;
			if (dataList.size() > 0)
			{
				tvEmpty.setVisibility(View.GONE);
				tvRecommend.setVisibility(View.GONE);
				rv.setVisibility(View.VISIBLE);
			}
			else
			{
				tvEmpty.setVisibility(View.VISIBLE);
				tvRecommend.setVisibility(View.VISIBLE);
				rv.setVisibility(View.GONE);
			}
			adapter.isGetAllDataOver(isAllDataOver);
			adapter.updateList(dataList);
		}
		else if (isLoadMore)	//上拉加载数据
		{
			// Load-more appends to the adapter and returns early. Its progress shows in the
			// footer, so the footer animation is stopped here instead of sending message 12.
			adapter.isGetAllDataOver(isAllDataOver);
			adapter.addFooterList(newDataList);
			adapter.stopFooterAnim();
			return;
		}
		else	//首次加载数据
		{
			dataList = newDataList;
			if (dataList.size() < 1)
			{
				tvEmpty.setVisibility(View.VISIBLE);
				tvRecommend.setVisibility(View.VISIBLE);
				rv.setVisibility(View.GONE);
			}
			else
			{
				tvEmpty.setVisibility(View.GONE);
				tvRecommend.setVisibility(View.GONE);
				rv.setVisibility(View.VISIBLE);
			}
			// The adapter, scroll listener and item listener are set up only in this branch.
			adapter = new MyNearAdapter(this, dataList);
			adapter.isGetAllDataOver(isAllDataOver);
			adapter.setOnRvItemClickListener(new ItemListener());
			rv.setAdapter(adapter);
			rv.addOnScrollListener(new ScrollListener());
			rv.setNestedScrollingEnabled(false);
		}
		// The spinner stop is posted through the handler, so it also passes the handler's isActive
		// check.
		handler.sendEmptyMessage(12);	//停止刷新动画
	}

	//加载数据
	private void loadData(final boolean isRefresh, final boolean isLoadMore)
	{
		String url;

		if (isLoadMore)
		{
			// A second load-more while one is pending is ignored.
			if (loadingMore)
			{
				return;
			}
			loadingMore = true;
			adapter.startFooterAnim();
			// Load-more follows the server's next-page URL, while the first load and refreshes
			// always go back to page 1.
			url = nextUrl;
		}
		else
		{
			url = requestUrl;
		}
		RequestQueue queue = VolleyUtil.getQueue(this);
		JsonObjectRequest jr =
				new JsonObjectRequest(url, null, new Response.Listener<JSONObject>()
				{
					@Override
					public void onResponse(JSONObject jsonObject)
					{
						// Cleared before handleResponse, so the next load-more can start as soon
						// as this page is shown.
						if (isLoadMore)
						{
							loadingMore = false;
						}
						handleResponse(jsonObject.toString(), isRefresh, isLoadMore);
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError arg0)
					{
						// On failure handleResponse never runs, so the footer animation is stopped
						// here. Message 12 still stops the pull spinner in both cases.
						if (isLoadMore)
						{
							loadingMore = false;
							adapter.stopFooterAnim();
						}
						Toast.makeText(NearMyActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
						handler.sendEmptyMessage(12);
					}
				});
		// onDestroy cancels requests by this tag.
		jr.setTag("NearMyActivity");
		queue.add(jr);
	}

	@Override
	protected void onCreate(@Nullable final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_srl_rv);
		ButterKnife.bind(this);
		Utils.setStatusBarColor(this);
		// Set before the first loadData, so the first response is not dropped by handleResponse.
		isActive = true;
		initView();
		loadData(false, false);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		VolleyUtil.cancelGetRequest("NearMyActivity");
		// From here on, any queued response or message is ignored through the isActive checks.
		isActive = false;
	}

	@OnClick({R.id.iv_arv_back, R.id.tv_recommend})
	public void onViewClicked(View view)
	{
		switch (view.getId())
		{
			case R.id.iv_arv_back:
				finish();
				break;
			case R.id.tv_recommend:
				// Recommend mode stays on for later refreshes, since requestUrl now points at the
				// recommended list. The reload runs as a refresh, so the adapter's list is
				// replaced rather than appended to.
				isRecommendMode = true;
				requestUrl =
						"http://api.example:8080/cctv/CommDotCircle/GetCommList?UserID=" + userName
								+ "&pagenum=1";
				loadData(true, false);
				break;
			default:
				break;
		}
	}

	//下拉刷新监听器
	private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener
	{
		@Override
		public void onRefresh()
		{
			loadData(true, false);
		}
	}


	//RecyclerView的滚动监听器
	private class ScrollListener extends RecyclerView.OnScrollListener
	{
		@Override
		public void onScrollStateChanged(final RecyclerView recyclerView, final int newState)
		{
			super.onScrollStateChanged(recyclerView, newState);
			// Acts only when scrolling has stopped, more pages exist, the list has been built and
			// the activity is live.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && !isAllDataOver && adapter != null && isActive)
			{
				LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
				int lastVisibleItemPosition = lm.findLastCompletelyVisibleItemPosition();
				// Fires when the last adapter position is fully on screen. For example, with 20
				// items it fires once position 19 is completely visible.
				if (lastVisibleItemPosition == adapter.getItemCount() - 1)
				{
					// Goes through message 13 so the handler's nextUrl check applies.
					handler.sendEmptyMessage(13);
				}
			}
		}
	}


	//RecyclerView条目的监听器
	private class ItemListener implements OnRvItemThreeListener
	{
		@Override
		public void onItemClick(final View v, final int position)
		{

		}


		@Override
		public void onInnerViewClick(final int position)
		{
			// Login is checked before phone binding. A missing step shows its own prompt and ends
			// the click.
			boolean isLogin = SPUtil.getBoolean(NearMyActivity.this, "user_is_login", false);
			if (!isLogin)
			{
				Utils.showLoginSnackBar(NearMyActivity.this);
			}
			else
			{
				boolean hasPhone = SPUtil.getBoolean(NearMyActivity.this, "user_has_phone", false);
				if (!hasPhone)
				{
					Utils.showBindPhoneDialog(NearMyActivity.this);
				}
				else
				{
					// position indexes dataList, which holds the list set by the last first load
					// or refresh.
					NearListBean.Data data = dataList.get(position);
					Intent intent = new Intent();
					// Entries with both IsMain and PurID at 0 open the intro screen, or only show
					// a toast when IsSale is 0. All other entries open the detail screen. The
					// entry is passed as the "data" extra.
					if (data.IsMain == 0 && data.PurID == 0)
					{
						if (data.IsSale == 0)
						{
							Utils.showSimpleToast(NearMyActivity.this, R.layout.dialog_common);
						}
						else
						{
							intent.setClass(NearMyActivity.this, NearIntroActivity.class);
							intent.putExtra("data", data);
							startActivity(intent);
						}
					}
					else
					{
						intent.setClass(NearMyActivity.this, NearDetailActivity.class);
						intent.putExtra("data", data);
						startActivity(intent);
					}
				}
			}
		}

		@Override
		public void onFooterClick()
		{
			// Takes the same path as reaching the end by scrolling.
			handler.sendEmptyMessage(13);
		}
	}


	//消息处理：12 停止刷新，13 加载更多
	private static class MessageHandler extends Handler
	{
		/**
		 * Because the class is static and reaches the activity only through this weak reference,
		 * queued messages do not keep a finished activity in memory.
		 */
		private WeakReference<NearMyActivity> activityRef;

		public MessageHandler(NearMyActivity activity)
		{
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(final Message msg)
		{
			super.handleMessage(msg);
			NearMyActivity activity = activityRef.get();
			// Messages posted before onDestroy are ignored once the activity is gone or inactive.
			if (activity == null || !activity.isActive)
			{
				return;
			}

			switch (msg.what)
			{
				case 12:
					if (activity.srl != null)
					{
						activity.srl.setRefreshing(false);
					}
					break;
				case 13:
					if (!TextUtils.isEmpty(activity.nextUrl))
					{
						activity.loadData(false, true);
					}
					else
					{
						// With no next page left, the user gets a notice instead of a request
						// being sent.
						Utils.showToast(activity, "没有更多数据了");
					}
					break;
				default:
					break;
			}
		}
	}

}
