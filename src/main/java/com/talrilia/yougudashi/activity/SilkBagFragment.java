/*
 * Fills one tab with three views, each loaded by a Volley JSON request whose response is parsed
 * with Gson: an image banner pager with dots, a rotating headline switcher of theme titles, and a
 * paged list of ideas with pull-to-refresh. onActivityCreated prepares the views and fires the
 * three requests, and a pull-to-refresh fires them again with a refresh flag. Response callbacks
 * touch views only while viewActive is true, which onCreateView sets and onDestroyView clears. Two
 * Runnables advance the banner and title indexes on a timer and send message codes to a shared
 * MessageHandler, which applies them to the views. The idea list loads later pages from the url
 * field of the previous response, and every request carries the fragment tag so onDestroyView can
 * cancel it.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MySilkVpAdapter;
import com.talrilia.yougudashi.adapter.RvLiveIdeaAdapter;
import com.talrilia.yougudashi.bean.ActInfo;
import com.talrilia.yougudashi.bean.LiveIdeaInfo;
import com.talrilia.yougudashi.bean.ThemeLive;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @description:  锦囊fragment
 */
@Deprecated
public class SilkBagFragment extends BaseFragment
{


	/**
	 * These eight fields are assigned by the generated ViewBinder and become null after
	 * onDestroyView unbinds them.
	 */
	@Bind(R.id.iv_bg)
	ImageView ivBg;

	@Bind(R.id.vp_silk)
	ViewPager vpSilk;

	@Bind(R.id.ll_point_silk)
	LinearLayout llPointSilk;

	@Bind(R.id.mian_relat_play)
	RelativeLayout mianRelatPlay;

	@Bind(R.id.ts_silk)
	TextSwitcher tsSilk;

	@Bind(R.id.rvView)
	RecyclerView rvView;

	@Bind(R.id.relat_entity)
	RelativeLayout relatEntity;

	@Bind(R.id.sw_layout)
	SwipeRefreshLayout swLayout;

	/**
	 * Stays null until the first plain load creates it; the refresh and load-more paths of
	 * showIdeaList and the footer animation calls depend on it already existing.
	 */
	private RvLiveIdeaAdapter ideaAdapter;
	/**
	 * The items item clicks index by position; a refresh or first load replaces it, while
	 * load-more pages go only to the adapter.
	 */
	private List<LiveIdeaInfo.Data> ideaList = new ArrayList<>();

	private TitleSwitchTask titleTask;
	private PictureSwitchTask pictureTask;

	private MessageHandler handler;
	/**
	 * Next-page URL from the latest idea response; empty or null means the last page has been
	 * loaded, which message 14 and the adapter's isGetAllDataOver both use.
	 */
	private String url;

	/**
	 * Read from SPUtil in initViews; userName goes into the banner and idea URLs, and userType and
	 * userRole decide which ideas are shown.
	 */
	private int userType;
	private String userName;
	private int userRole;

	/**
	 * Used by both the title switcher and TeacherClickListener, so titles and themeList must stay
	 * the same length and order, which showThemeTitles guarantees by building both together.
	 */
	private int titleIndex = 0;
	private int pictureIndex = 0;
	private ArrayList<ImageView> pictureViews;

	private List<ThemeLive.Data> themeList;
	private String[] titles;

	/**
	 * Guards every asynchronous callback, because a response can arrive after onDestroyView has
	 * unbound the views.
	 */
	private boolean viewActive = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_silk_bag_tab, null);
		ButterKnife.bind(this, view);
		viewActive = true;
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// initViews must run before the requests: they read userName for their URLs, and their
		// callbacks use handler and swLayout.
		initViews();
		requestBanner(false);
		requestIdeaList(false, false);
		requestThemes(false);
	}

	private void initViews()
	{
		// Created here and nulled in onDestroyView; the lifecycle methods and the switch tasks all
		// post through this single instance.
		handler = new MessageHandler(this);
		pictureTask = new PictureSwitchTask();

		userName = SPUtil.getString(getActivity(), "user_name");
		userType = SPUtil.getInt(getActivity(), "user_type");
		userRole = SPUtil.getInt(getActivity(), "user_role");

		
		swLayout.setColorSchemeResources(R.color.blue, R.color.green);
		// A pull reloads the banner, the themes and the first idea page together.
		swLayout.setOnRefreshListener(new RefreshListener());
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		rvView.setHasFixedSize(false);
		rvView.setLayoutManager(manager);
		rvView.setFocusable(false);
	}

	private void showThemeTitles(String result, boolean isRefreshing)
	{
		if (!viewActive)
		{
			return;
		}

		// The pending switch is cancelled before titles is replaced, so the old task cannot index
		// a shorter new array before titleIndex is reset.
		if (titleTask != null)
		{
			handler.removeCallbacks(titleTask);
		}
		ThemeLive themeEntity = new com.google.gson.Gson().fromJson(result, ThemeLive.class);
		themeList = themeEntity.data;
		if (themeList.size() > 0)
		{
			// Builds titles parallel to themeList, e.g. three themes give titles[0] to titles[2].
			int length = themeList.size();
			titles = new String[length];
			for (int i = 0; i < length; i++)
			{
				titles[i] = themeList.get(i).Title;
			}
			titleIndex = 0;
			// The factory and animations are set on the first load, or on a refresh when none were set yet; otherwise a refresh keeps them.
			if (!isRefreshing || tsSilk.getChildCount() == 0)
			{
				Animation animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);
				Animation animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_from_top);
				tsSilk.removeAllViews();
				tsSilk.setFactory(new TitleViewFactory());
				tsSilk.setInAnimation(animIn);
				tsSilk.setOutAnimation(animOut);
				tsSilk.setOnClickListener(new TeacherClickListener());
			}

			// The first title appears at once; the next one follows after 6000 ms, and
			// TitleSwitchTask then reposts itself every 6000 ms.
			tsSilk.setText(titles[titleIndex]);
			// One task instance is kept, so removeCallbacks in the lifecycle methods can find and
			// cancel it.
			if (titleTask == null)
			{
				titleTask = new TitleSwitchTask();
			}
			handler.postDelayed(titleTask, 6000);
		}
		else
		{
			// With no themes the switcher is cleared and rotation stops; only the first load
			// attaches the click listener, which does nothing while themeList is empty.
			if (!isRefreshing)
			{
				tsSilk.removeAllViews();
				tsSilk.setFactory(new TitleViewFactory());
				tsSilk.setOnClickListener(new TeacherClickListener());
			}
			else
			{
				tsSilk.removeAllViews();
				tsSilk.setFactory(new TitleViewFactory());
			}

			if (titleTask != null)
			{
				handler.removeCallbacks(titleTask);
				// Nulled so onResume does not restart rotation over an empty title list.
				titleTask = null;
			}
		}
		handler.sendEmptyMessage(2);
	}

	private void requestThemes(final boolean isRefreshing)
	{
		String requestUrl = "http://app.example:8080/cctv/LiterLive/GetLiterLiveByTea?UserID=-1&pagenum=1&ActTag=";
		JsonObjectRequest request = new JsonObjectRequest(requestUrl, null, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
				showThemeTitles(response.toString(), isRefreshing);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				handler.sendEmptyMessage(3);
			}
		});
		RequestQueue queue = VolleyUtil.getQueue(getActivity());
		// Tagged with the fragment tag so onDestroyView can cancel every pending request.
		request.setTag(getTag());
		queue.add(request);
	}

	private void requestBanner(final boolean isRefreshing)
	{
		String requestUrl = "http://app.example:8080/cctv/AppInterface/GetApp_JinNang_Banner?type=1&uid=" + userName;
		JsonObjectRequest request = new JsonObjectRequest(requestUrl, null, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
				showPictureBanner(response.toString(), isRefreshing);
			}
		}, new Response.ErrorListener()
		{
			// A banner failure sends no message and leaves the banner views as they were.
			@Override
			public void onErrorResponse(VolleyError error)
			{

			}
		});
		RequestQueue queue = VolleyUtil.getQueue(getActivity());
		request.setTag(getTag());
		queue.add(request);
	}

	private void showPictureBanner(String result, boolean isRefreshing)
	{
		if (!viewActive)
		{
			return;
		}

		handler.sendEmptyMessage(2);
		ActInfo actBean = new com.google.gson.Gson().fromJson(result, ActInfo.class);
		List<ActInfo.Data> resultList = actBean.data;
		// With no banner entries the pager area is hidden and the static background image is shown
		// instead.
		if (resultList.size() < 1)
		{
			mianRelatPlay.setVisibility(View.GONE);
			ivBg.setVisibility(View.VISIBLE);
		}
		else
		{
			mianRelatPlay.setVisibility(View.VISIBLE);
			ivBg.setVisibility(View.GONE);
			pictureViews = new ArrayList<>();
			// On refresh the pending page switch is cancelled, the index reset and the old dots
			// removed; without this a refresh would append a second row of dots beside the new
			// pages.
			if (isRefreshing)
			{
				handler.removeCallbacks(pictureTask);
				pictureViews.clear();
				pictureIndex = 0;
				llPointSilk.removeAllViews();
			}
			// Each entry adds one page and one 15×15 pixel dot with a 30 pixel right margin, e.g.
			// four entries give four pages and four dots.
			for (int i = 0; i < resultList.size(); i++)
			{
				String imageUrl = resultList.get(i).ImageUrl;
				ImageView bannerImage = new ImageView(getActivity());
				bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoadCacheUtil.displayPicture(imageUrl, bannerImage, ImageLoadCacheUtil.getPictureOptions());
				pictureViews.add(bannerImage);
				// 初始化小圆点
				View bannerPoint = new View(getActivity());
				bannerPoint.setBackgroundResource(R.drawable.dot_bg);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
				params.rightMargin = 30;
				llPointSilk.addView(bannerPoint, params);
			}
			// 初始化第一个位置的圆点为白色
			llPointSilk.getChildAt(0).setBackgroundResource(R.drawable.dot_white);
			MySilkVpAdapter adapter = new MySilkVpAdapter(getActivity(),vpSilk,pictureViews, resultList);
			vpSilk.setAdapter(adapter);
			// Recolors the dots whenever the current page changes, by swipe or by message 11.
			vpSilk.addOnPageChangeListener(new PageChangeListener(llPointSilk));
			vpSilk.setFocusable(false);
			if (pictureViews != null)
			{
				// First automatic page change comes after 5000 ms; PictureSwitchTask then repeats
				// every 6000 ms.
				handler.postDelayed(pictureTask, 5000);
			}
		}
	}

	private void requestIdeaList(final boolean isRefreshing, final boolean isLoadMore)
	{
		String requestUrl;
		// Load-more fetches the stored next-page url and runs the footer animation; otherwise the
		// first page is fetched with the refresh spinner showing.
		if (isLoadMore)
		{
			ideaAdapter.startFooterAnim();
			requestUrl = url;
		}
		else
		{
			swLayout.setRefreshing(true);
			requestUrl = "http://app.example:8080/cctv/AppInterface/GetHomeAppHotTip?userid=" + userName + "&HUserID=-1&pagenum=1&IsHot=";
		}
		RequestQueue queue = VolleyUtil.getQueue(getActivity());
		// The URL is the cache key, so each page is saved under its own address and a failed
		// request replays the last saved response for that same page.
		final String cacheKey = requestUrl;
		JsonObjectRequest request = new JsonObjectRequest(requestUrl, null, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
				showIdeaList(response.toString(), isRefreshing, isLoadMore);
				CacheUtil.saveCacheInfo(getActivity(), cacheKey, response.toString());
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// On failure the spinner stops and cached data is shown if any; on load-more with
				// no cache the footer animation is stopped so it does not keep running.
				Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(3);
				// 从缓存中获取数据
				String cacheJson = CacheUtil.readCacheInfo(getActivity(), cacheKey);
				if (!TextUtils.isEmpty(cacheJson))
				{
					showIdeaList(cacheJson, isRefreshing, isLoadMore);
				}
				else if (isLoadMore)
				{
					ideaAdapter.stopFooterAnim();
				}
			}
		});
		request.setTag(getTag());
		queue.add(request);
	}

	private void showIdeaList(String result, boolean isRefreshing, boolean isLoadMore)
	{
		if (!viewActive)
		{
			return;
		}

		LiveIdeaInfo ideaBean = new com.google.gson.Gson().fromJson(result, LiveIdeaInfo.class);
		url = ideaBean.url;
		boolean isAllOver = TextUtils.isEmpty(url);
		List<LiveIdeaInfo.Data> tempList = new ArrayList<>();
		// Users with userType 2 or higher see every item; others see only items whose Permission
		// text contains userRole as a substring, e.g. role 3 keeps an item with Permission "1,3",
		// and role 1 also matches "12".
		if (userType >= 2)
		{
			tempList = ideaBean.data;
		}
		else
		{
			List<LiveIdeaInfo.Data> ideaData = ideaBean.data;
			for (LiveIdeaInfo.Data ideas : ideaData)
			{
				String shows = ideas.Permission;
				if (!TextUtils.isEmpty(shows) && shows.contains(String.valueOf(userRole)))
				{
					tempList.add(ideas);
				}
			}
		}

		// A refresh with an existing adapter replaces its list, load-more appends to it, and any
		// other case builds a new adapter.
		if (isRefreshing && ideaAdapter != null)
		{
			ideaList = tempList;
			if (ideaList.size() <= 0)
			{
				relatEntity.setVisibility(View.VISIBLE);
				rvView.setVisibility(View.GONE);
			}
			else
			{
				relatEntity.setVisibility(View.GONE);
				rvView.setVisibility(View.VISIBLE);
			}
			ideaAdapter.isGetAllDataOver(isAllOver);
			ideaAdapter.updateList(ideaList);
		}
		else
		{
			if (isLoadMore)
			{
				ideaAdapter.isGetAllDataOver(isAllOver);
				ideaAdapter.addFooterList(tempList);
				ideaAdapter.stopFooterAnim();
				// Returns before message 2 because load-more never started the refresh spinner.
				return;
			}
			else
			{
				ideaList = tempList;
				if (ideaList.size() <= 0)
				{
					relatEntity.setVisibility(View.VISIBLE);
					rvView.setVisibility(View.GONE);
				}
				ideaAdapter = new RvLiveIdeaAdapter(getActivity(), ideaList);
				ideaAdapter.isGetAllDataOver(isAllOver);
				ideaAdapter.setOnRvItemAllListener(new ItemClickListener());
				// The divider is added only when the adapter is created, since RecyclerView keeps
				// every decoration added and repeated additions would stack.
				DividerCustom divider = new DividerCustom(getActivity(), LinearLayoutManager.VERTICAL, 20, R.color.white_dim);
				rvView.addItemDecoration(divider);
				rvView.setAdapter(ideaAdapter);
				rvView.setNestedScrollingEnabled(false);
			}
		}
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// When the screen opened from an item returns result code 53, the first idea page is
		// reloaded as a refresh.
		if (resultCode == 53 && requestCode == 53)
		{
			requestIdeaList(true, false);
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The flag is cleared first so late responses are ignored; then all queued tasks and
		// messages are dropped, the tagged requests cancelled, and the views unbound last.
		viewActive = false;
		handler.removeCallbacksAndMessages(null);
		handler = null;
		pictureIndex = 0;
		pictureViews = null;
		titleIndex = 0;
		titles = null;
		titleTask = null;
		VolleyUtil.cancelGetRequest(getTag());
		ButterKnife.unbind(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Both rotations stop while paused, and onResume restarts them with fresh delays.
		handler.removeCallbacks(titleTask);
		handler.removeCallbacks(pictureTask);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (titleTask != null)
		{
			// Removing before posting keeps only one copy of each task queued, so repeated resumes
			// do not speed up the rotation.
			handler.removeCallbacks(titleTask);
			handler.postDelayed(titleTask, 6000);
		}
		if (pictureViews != null)
		{
			handler.removeCallbacks(pictureTask);
			handler.postDelayed(pictureTask, 5000);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		handler.removeCallbacks(titleTask);
	}

	private class ItemClickListener implements OnRvItemNormalListener
	{

		@Override
		public void onItemClick(View itemView, int position)
		{
			// A click must pass both the login check and the phone check before the purchase
			// screen opens for ideaList[position] with request code 53.
			boolean isLogin = SPUtil.getBoolean(getActivity(), "user_is_login", false);
			if (!isLogin)
			{
				Utils.showLoginSnackBar(getActivity());
				return;
			}
			boolean hasPhone = SPUtil.getBoolean(getActivity(), "user_has_phone", false);
			if (!hasPhone)
			{
				Utils.showBindPhoneDialog(getActivity());
				return;
			}

			LiveIdeaInfo.Data data = ideaList.get(position);
			Intent intent = new Intent(getActivity(), IdeaBuyActivity.class);
			intent.putExtra("data", data);
			startActivityForResult(intent, 53);
		}

		@Override
		public void onFooterClick()
		{
			// The footer click goes through message 14, which checks url before loading more.
			handler.sendEmptyMessage(14);
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener
	{

		private LinearLayout pointLayout;

		public PageChangeListener(LinearLayout pointLayout)
		{
			this.pointLayout = pointLayout;
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

		}

		@Override
		public void onPageSelected(int position)
		{
			// Marks only the dot at the selected position white; this relies on there being one
			// dot per page in the same order.
			int childCount = pointLayout.getChildCount();
			for (int i = 0; i < childCount; i++)
			{
				if (position == i)
				{
					pointLayout.getChildAt(i).setBackgroundResource(R.drawable.dot_white);
				}
				else
				{
					pointLayout.getChildAt(i).setBackgroundResource(R.drawable.dot_bg);
				}
			}
		}
	}

	private class TeacherClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if (themeList.size() > 0)
			{
				// titleIndex points at the title currently on screen, so the click opens the theme
				// that was displayed.
				ThemeLive.Data data = themeList.get(titleIndex);
				Intent intent = new Intent(getActivity(), TeacherTeleActivity.class);
				intent.putExtra("teacherName", data.TrueName);
				intent.putExtra("teacherId", data.UserID);
				intent.putExtra("title", data.Title);
				intent.putExtra("themId", String.valueOf(data.ThemeID));
				intent.putExtra("isLive", data.IsLive);
				intent.putExtra("sendurl", data.InteractUrl);
				intent.putExtra("chaturl", data.PrivateChatUrl);
				intent.putExtra("headUrl", data.UserImage);
				startActivity(intent);
			}
		}
	}

	class RefreshListener implements SwipeRefreshLayout.OnRefreshListener
	{
		@Override
		public void onRefresh()
		{
			requestBanner(true);
			requestThemes(true);
			requestIdeaList(true, false);
		}
	}

	private class TitleViewFactory implements ViewSwitcher.ViewFactory
	{
		@Override
		public View makeView()
		{
			// Each switcher child is a single grey 14sp line, cut off with an ellipsis at the end.
			TextView textView = new TextView(getContext());
			textView.setTextColor(0xff666666);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setLines(1);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			return textView;
		}
	}

	private class PictureSwitchTask implements Runnable
	{

		@Override
		public void run()
		{
			// Advances with wraparound, e.g. with three pages index 2 becomes 0, then sends 11 and
			// reposts itself every 6000 ms.
			int size = pictureViews.size();
			if (size == 0)
			{
				pictureIndex = 0;
			}
			else
			{
				pictureIndex = (pictureIndex + 1) % size;
			}
			handler.sendEmptyMessage(11);
			handler.postDelayed(this, 6000);
		}
	}

	private class TitleSwitchTask implements Runnable
	{

		@Override
		public void run()
		{
			// Same wraparound over titles, e.g. with four titles index 3 becomes 0; message 6 then
			// shows the new title.
			int length = titles.length;
			if (length == 0)
			{
				titleIndex = 0;
			}
			else
			{
				titleIndex = (titleIndex + 1) % length;
			}

			handler.sendEmptyMessage(6);
			handler.postDelayed(this, 6000);
		}
	}

	/**
	 * Created in initViews on the main thread, so the no-argument Handler runs every message
	 * there, where views may be touched.
	 */
	private static class MessageHandler extends Handler
	{
		private WeakReference<SilkBagFragment> fragmentRef;
		private SilkBagFragment fragment;

		public MessageHandler(SilkBagFragment activity)
		{
			fragmentRef = new WeakReference<>(activity);
			fragment = fragmentRef.get();
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			if (fragment == null)
			{
				return;
			}

			// 2 and 3 stop the refresh spinner, 6 shows titles[titleIndex], 11 moves the pager to
			// pictureIndex, and 14 loads the next idea page if there is one.
			switch (msg.what)
			{
				case 2:
				case 3:
					// Checked because swLayout is null after onDestroyView unbinds the views.
					if (fragment.viewActive)
					{
						fragment.swLayout.setRefreshing(false);
					}
					break;
				case 6:
					if (fragment.viewActive)
					{
						String title = fragment.titles[fragment.titleIndex];
						fragment.tsSilk.setText(title);
					}
					break;
				case 11:
					fragment.vpSilk.setCurrentItem(fragment.pictureIndex);
					break;
				case 14:
					// Checks url again because the footer can be clicked after the last page has
					// already been loaded.
					if (!TextUtils.isEmpty(fragment.url))
					{
						fragment.requestIdeaList(false, true);
					}
					else
					{
						Utils.showToast(fragment.getActivity(), "没有更多数据了");
					}
					break;
			}
		}
	}
}
