/*
 * Routes a tap on a banner, live-room entry, letter or message to the screen that its type code
 * names. Some codes start an activity at once. The rest build a query URL from the stored user
 * name and an id, and loaddata fetches it through Volley. processdata then parses the first record
 * with Gson and picks the screen from its flags: owner, pay, purchase, sale, lesson password and
 * bound phone. isHasDone is shared state: the toActivityJump overloads clear it, and it becomes
 * true once a jump ends or fails, so getGoState can report a pending fetch. Lesson passwords
 * confirmed in the dialog are cached per user through InfoDao and compared on later visits.
 */
package com.talrilia.yougudashi.util;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.IdeaBuyActivity;
import com.talrilia.yougudashi.activity.LiveHallWebActivity;
import com.talrilia.yougudashi.activity.LiveLessonIntroActivity;
import com.talrilia.yougudashi.activity.NearDetailActivity;
import com.talrilia.yougudashi.activity.NearIntroActivity;
import com.talrilia.yougudashi.activity.PostDetailWebActivity;
import com.talrilia.yougudashi.activity.TeacherPageActivity;
import com.talrilia.yougudashi.activity.TeacherTeleActivity;
import com.talrilia.yougudashi.activity.VideoPlayActivity;
import com.talrilia.yougudashi.activity.WebViewActivity;
import com.talrilia.yougudashi.bean.HomeVpInfo;
import com.talrilia.yougudashi.bean.LetterInfo;
import com.talrilia.yougudashi.bean.LiveIdeaInfo;
import com.talrilia.yougudashi.bean.LiveJumpInfo;
import com.talrilia.yougudashi.bean.LiveLessonBean;
import com.talrilia.yougudashi.bean.LiveRoomJumpInfo;
import com.talrilia.yougudashi.bean.NearListBean;
import com.talrilia.yougudashi.bean.NoticeBean;
import com.talrilia.yougudashi.bean.TeleTopData;
import com.talrilia.yougudashi.bean.ThemeLive;
import com.talrilia.yougudashi.impl.OnDialogClickListener;
import com.talrilia.yougudashi.view.LessonEnterPwdDialogFragment;
import com.talrilia.yougudashi.view.WebDialogFragment;

import java.util.List;

import org.json.JSONObject;

/**
 * 跳转工具类;
 */
public class ToJumpUtil
{
	/**
	 * Set true when a jump finishes synchronously, when a response has been processed, or on a
	 * network error; toMsgJump does not clear it, so after that call it keeps its earlier value
	 * until the response arrives.
	 */
	private boolean isHasDone = false;

	/**
	 * Only one source is used, in priority order: vpBean if non-null, else roomBean, else tcBean,
	 * which must then be non-null. Its fields are copied into one NoticeBean so the branches below
	 * read a single shape. Whether tcBean is null is checked again for codes 6 to 9, so the same
	 * code can lead elsewhere depending on which argument the caller filled.
	 */
	public void toActivityJump(final FragmentActivity context, HomeVpInfo.Data vpBean, LiveRoomJumpInfo.Data roomBean,
							   LiveJumpInfo tcBean
	)
	{
		isHasDone = false;
		NoticeBean bean = new NoticeBean();
		if (vpBean != null)
		{
			bean.Url = vpBean.ActivityUrl;
			bean.HUserID = vpBean.HUserID;
			bean.IsVideo = vpBean.IsVideo;
			bean.MID = vpBean.MID;
			bean.TID = vpBean.TID;
		}
		else
		{
			if (roomBean == null)
			{
				bean.HUserID = tcBean.HUserID;
				bean.IsVideo = tcBean.IsVideo;
				bean.MID = tcBean.MID;
				bean.TID = tcBean.TID;
				// From tcBean the target URL is its VideoUrl; the other two sources supply
				// ActivityUrl.
				bean.Url = tcBean.VideoUrl;
			}
			else
			{
				bean.Url = roomBean.ActivityUrl;
				bean.HUserID = roomBean.HUserID;
				bean.IsVideo = roomBean.IsVideo;
				bean.MID = roomBean.MID;
				bean.TID = roomBean.TID;
			}
		}

		// Sent as the UserID parameter in every query this method builds.
		String loginAccount = SPUtil.getString(context, "user_name");

		// IsVideo is compared as a string and must be non-null. Codes 0 and 1 open the web page
		// only for a non-empty Url without '#'; otherwise nothing opens, yet isHasDone still
		// becomes true at the end.
		if (bean.IsVideo.equals("0") || bean.IsVideo.equals("1"))
		{
			if (!TextUtils.isEmpty(bean.Url) && !bean.Url.contains("#"))
			{
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("target", "热点活动");
				intent.putExtra("path", bean.Url);
				context.startActivity(intent);
			}
		}
		else if (bean.IsVideo.equals("2"))
		{
			Intent intent = new Intent(context, TeacherPageActivity.class);
			intent.putExtra("userId", bean.HUserID);
			// MID picks the teacher page tab, for example MID "3" sends targetFm "wd"; any MID
			// outside 1 to 5 opens the page without a tab key.
			if (bean.MID.equals("1"))
			{
				intent.putExtra("targetFm", "bj");
				context.startActivity(intent);
			}
			else if (bean.MID.equals("2"))
			{
				intent.putExtra("targetFm", "sfk");
				context.startActivity(intent);
			}
			else if (bean.MID.equals("3"))
			{
				intent.putExtra("targetFm", "wd");
				context.startActivity(intent);
			}
			else if (bean.MID.equals("4"))
			{
				intent.putExtra("targetFm", "jn");
				context.startActivity(intent);
			}
			else if (bean.MID.equals("5"))
			{
				intent.putExtra("targetFm", "qz");
				context.startActivity(intent);
			}
			else
			{
				context.startActivity(intent);
			}
		}
		else if (bean.IsVideo.equals("3"))
		{
			Intent intent = new Intent(context, PostDetailWebActivity.class);
			intent.putExtra("postId", bean.TID);
			context.startActivity(intent);
		}
		else if (bean.IsVideo.equals("4"))
		{
			// Each asynchronous branch returns right after loaddata, which skips the final
			// isHasDone = true; the flag stays false until processdata or the error listener runs.
			String path = "http://api.host.example:8080/cctv/AppMouldsInfo/GetLiterLive?UserID=" +
					loginAccount +
					"&ThemeID=" + bean.TID;
			loaddata(context, path, TYPE_THEME_LIVE);
			return;
		}
		else if (bean.IsVideo.equals("5"))
		{
			int role = SPUtil.getInt(context, "user_role");
			// The stored role is sent plus one, so a stored role of 0 queries RoleID=1.
			String path = "http://api.host.example:8080/cctv/AppInterface/GetLive?RoleID=" + (role + 1);
			loaddata(context, path, TYPE_LIVE_ZB);
			return;
		}
		else if (bean.IsVideo.equals("6"))
		{
			// With tcBean the video plays directly from bean.Url (tcBean's VideoUrl); without it
			// the community item is fetched first.
			if (tcBean == null)
			{
				String path = "http://api.host.example:8080/cctv/AppMouldsInfo/GetCommCir?UserID=" +
						loginAccount +
						"&CommID=" + bean.TID;
				loaddata(context, path, TYPE_NEAR);
				return;
			}
			else
			{
				Intent intent = new Intent(context, VideoPlayActivity.class);
				intent.putExtra("title", "视频");
				intent.putExtra("detailUrl", bean.Url);
				context.startActivity(intent);
				isHasDone = true;
			}
		}
		else if (bean.IsVideo.equals("7"))
		{
			String path;
			// Code 7 needs a login on both branches; without one the login snackbar shows and the
			// jump counts as done. Without tcBean it loads a lesson, with tcBean a community item.
			if (tcBean == null)
			{
				boolean isLogin = SPUtil.getBoolean(context, "user_is_login", false);

				if (isLogin)
				{
					path = "http://api.host.example:8080/cctv/AppMouldsInfo/GetPrivLesson?UserID=" +
							loginAccount + "&PLID=" + bean.TID;
					loaddata(context, path, TYPE_LESSON);
					return;
				}
				else
				{
					Utils.showLoginSnackBar(context);
					isHasDone = true;
				}
			}
			else
			{
				boolean isLogin = SPUtil.getBoolean(context, "user_is_login", false);
				if (isLogin)
				{
					path = "http://api.host.example:8080/cctv/AppMouldsInfo/GetCommCir?UserID=" +
							loginAccount +
							"&CommID=" + bean.TID;
					loaddata(context, path, TYPE_NEAR);
					return;
				}
				else
				{
					Utils.showLoginSnackBar(context);
					isHasDone = true;
				}
			}
		}
		else if (bean.IsVideo.equals("8"))
		{
			// Code 8 without tcBean fetches a tip with no login check; with tcBean a logged-in
			// user gets the lesson route instead.
			boolean isLogin = SPUtil.getBoolean(context, "user_is_login", false);
			if (tcBean == null)
			{
				String path = "http://api.host.example:8080/cctv/AppMouldsInfo/GetHotTip?UserID=" +
						loginAccount +
						"&TipID=" + bean.TID;
				loaddata(context, path, TYPE_IDEA);
				return;
			}
			else
			{
				if (isLogin)
				{
					String path = "http://api.host.example:8080/cctv/AppMouldsInfo/GetPrivLesson?UserID=" +
							loginAccount + "&PLID=" + bean.TID;
					loaddata(context, path, TYPE_LESSON);
					return;
				}
				else
				{
					Utils.showLoginSnackBar(context);
					isHasDone = true;
				}
			}
		}
		else if (bean.IsVideo.equals("9"))
		{
			// Code 9 with tcBean fetches a tip; otherwise it loads the lesson and handles it
			// through the TYPE_JPK rules, which code 10 always uses.
			if (tcBean != null)
			{
				String path = "http://api.host.example:8080/cctv/AppMouldsInfo/GetHotTip?UserID=" +
						loginAccount +
						"&TipID=" + bean.TID;
				loaddata(context, path, TYPE_IDEA);
				return;
			}
			else
			{
				String path = "http://api.host.example:8080/cctv/AppMouldsInfo/GetPrivLesson?UserID=" +
						loginAccount +
						"&PLID=" + bean.TID;
				loaddata(context, path, TYPE_JPK);
				return;
			}
		}
		else if (bean.IsVideo.equals("10"))
		{
			String path = "http://api.host.example:8080/cctv/AppMouldsInfo/GetPrivLesson?UserID=" +
					loginAccount +
					"&PLID=" + bean.TID;
			loaddata(context, path, TYPE_JPK);
			return;
		}
		else
		{
			// An unknown code returns without setting isHasDone, so getGoState keeps returning the
			// wait message until a later jump completes.
			return;
		}
		// Reached only by the branches that finished without a network request.
		isHasDone = true;
	}

	/**
	 * Returns the wait message while a jump is still pending, and null once isHasDone is true.
	 */
	public String getGoState()
	{
		if (!isHasDone)
		{
			return "正在更新数据，请稍后...";
		}
		return null;
	}

	/**
	 * Passed from the jump methods through loaddata to processdata, where they pick how the
	 * response is parsed and which screen opens.
	 */
	private static final int TYPE_THEME_LIVE = 0;

	private static final int TYPE_NEAR = 1;

	private static final int TYPE_LESSON = 2;

	private static final int TYPE_IDEA = 3;

	private static final int TYPE_LIVE_ZB = 4;

	private static final int TYPE_JPK = 5;

	/**
	 * Sends a GET, since the request body is null, on the shared Volley queue. A JSON object
	 * response is turned back into a string for processdata; any error shows the network toast and
	 * marks the jump done so getGoState stops reporting it as busy.
	 */
	public void loaddata(final FragmentActivity context, String url, final int type)
	{
		JsonObjectRequest request;
		request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
				String res = response.toString();
				processdata(context, res, type);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				Utils.showTopToast(context, "网络连接异常");
				isHasDone = true;
			}
		});
		RequestQueue queue = VolleyUtil.getQueue(context);
		queue.add(request);
	}

	/**
	 * isHasDone is set first, so every early return below (empty list, no bound phone, not logged
	 * in) still leaves the jump marked done. Each list-shaped response uses only its first element
	 * and shows the no-detail toast when the list is empty.
	 */
	private void processdata(FragmentActivity context, String ret, int type)
	{
		isHasDone = true;
		if (type == TYPE_THEME_LIVE)
		{
			Gson map = new Gson();
			List<ThemeLive.Data> list = map.fromJson(ret, ThemeLive.class).data;
			if (list.size() < 1)
			{
				Utils.showTopToast(context, "暂无详情");
				return;
			}
			ThemeLive.Data beans = list.get(0);
			Intent intent = new Intent(context, TeacherTeleActivity.class);
			intent.putExtra("teacherName", beans.TrueName);
			intent.putExtra("teacherId", beans.UserID);
			intent.putExtra("title", beans.Title);
			intent.putExtra("themId", String.valueOf(beans.ThemeID));
			intent.putExtra("isLive", beans.IsLive);
			intent.putExtra("sendurl", beans.InteractUrl);
			intent.putExtra("chaturl", beans.PrivateChatUrl);
			intent.putExtra("headUrl", beans.UserImage);
			context.startActivity(intent);
		}
		else if (type == TYPE_NEAR)
		{
			Gson map = new Gson();
			List<NearListBean.Data> list = map.fromJson(ret, NearListBean.class).data;
			if (list.size() < 1)
			{
				Utils.showTopToast(context, "暂无详情");
				return;
			}
			NearListBean.Data item = list.get(0);
			NearListBean.Data bean = item;

			String loginName = SPUtil.getString(context, "user_name");
			Intent intent = new Intent();
			// The intro screen opens only when both IsMain and PurID are 0; for example IsMain 0
			// with PurID 5 opens the detail screen.
			if (item.IsMain == 0 && item.PurID == 0)
			{
				intent.setClass(context, NearIntroActivity.class);
			}
			else
			{
				intent.setClass(context, NearDetailActivity.class);
			}
			intent.putExtra("data", bean);
			context.startActivity(intent);
		}
		else if (type == TYPE_LESSON)
		{
			String loginName = SPUtil.getString(context, "user_name");
			Gson map = new Gson();
			List<LiveLessonBean.Data> list = map.fromJson(ret, LiveLessonBean.class).data;
			if (list.size() < 1)
			{
				Utils.showTopToast(context, "暂无详情");
				return;
			}

			LiveLessonBean.Data item = list.get(0);
			LiveLessonBean.Data beans = item;

			// A bound phone is required before any lesson rule is checked.
			boolean is_phone = SPUtil.getBoolean(context, "user_has_phone", false);
			if (!is_phone)
			{
				Utils.showBindPhoneDialog(context);
				return;
			}
			else
			{
				// Order of checks: the lesson's own teacher (TeaID equal to the login name) enters
				// directly. A free lesson (IsPay 0) enters directly when it has no password,
				// otherwise it goes through the cached password. A paid lesson enters when PurID
				// is non-zero, is blocked when IsSale is 0, and otherwise opens the intro page.
				if (loginName.equals(beans.TeaID))
				{
					toLiveHall(context, beans);
				}
				else if (beans.IsPay == 0)
				{
					if (TextUtils.isEmpty(beans.LessonPwd))
					{
						toLiveHall(context, beans);
					}
					else
					{
						InfoHelper helper = InfoHelper.getInstance(context);
						InfoDao dao = new InfoDao(helper);
						// Null means no password has been cached for this PLID and user, which
						// leads to the prompt.
						String pwd = dao.queryId(beans.PLID, loginName);

						if (pwd == null)
						{
							showLessonEnterPwdDialog(context, beans);
						}
						else
						{
							if (beans.LessonPwd.equals(pwd))
							{
								toLiveHall(context, beans);
							}
							else
							{
								// A cached password that no longer matches LessonPwd is deleted
								// before prompting again, so confirming the dialog stores a new
								// entry.
								dao.del(beans.PLID, loginName);
								showLessonEnterPwdDialog(context, beans);
							}
						}
					}
				}
				else
				{
					if (beans.PurID != 0)
					{
						toLiveHall(context, beans);
					}
					else
					{
						if (beans.IsSale == 0)
						{
							Utils.showSimpleToast(context, R.layout.dialog_common);
							return;
						}
						else
						{
							Intent intent = new Intent(context, LiveLessonIntroActivity.class);
							intent.putExtra("data", beans);
							context.startActivity(intent);
						}
					}
				}
			}
		}
		else if (type == TYPE_IDEA)
		{
			Gson map = new Gson();
			List<LiveIdeaInfo.Data> list = map.fromJson(ret, LiveIdeaInfo.class).data;
			if (list.size() < 1)
			{
				Utils.showTopToast(context, "暂无详情");
				return;
			}

			LiveIdeaInfo.Data beans = list.get(0);

			Intent intent = new Intent(context, IdeaBuyActivity.class);
			intent.putExtra("data", beans);
			context.startActivity(intent);
		}
		else if (type == TYPE_LIVE_ZB)
		{
			Gson map = new Gson();
			// This response is parsed as one TeleTopData object rather than a data list, so there
			// is no empty check here.
			TeleTopData beans = map.fromJson(ret, TeleTopData.class);
			Intent intent = new Intent();
			intent.setClass(context, LiveHallWebActivity.class);
			intent.putExtra("path", beans.LiveUrl);
			intent.putExtra("liveId", beans.LiveID);
			intent.putExtra("cid", beans.LiveCode);
			context.startActivity(intent);
		}
		else if (type == TYPE_JPK)
		{
			// Login is checked again after the fetch, since code 9 without tcBean and code 10 send
			// the request without checking it.
			boolean isLogin = SPUtil.getBoolean(context, "user_is_login", false);
			String loginName = SPUtil.getString(context, "user_name", "");
			if (isLogin)
			{
				Gson map = new Gson();
				List<LiveLessonBean.Data> list = map.fromJson(ret, LiveLessonBean.class).data;
				if (list.size() < 1)
				{
					Utils.showTopToast(context, "暂无详情");
					return;
				}

				LiveLessonBean.Data beans = list.get(0);
				boolean is_phone = SPUtil.getBoolean(context, "user_has_phone", false);
				if (!is_phone)
				{
					Utils.showBindPhoneDialog(context);
					return;
				}
				else
				{
					// Playback opens for the lesson's own teacher, a free lesson, or one already
					// bought (PurID > 0). Anything else shows the common dialog layout when IsSale
					// is 0 and the purchase intro otherwise.
					if (loginName.equals(beans.TeaID) || beans.IsPay == 0 || beans.PurID > 0)
					{
						toJpkDetail(context, beans);
					}
					else
					{
						if (beans.IsSale == 0)
						{
							Utils.showSimpleToast(context, R.layout.dialog_common);
							return;
						}
						else
						{
							showJpkPayDialog(context, beans);
						}
					}
				}
			}
			else
			{
				Utils.showLoginSnackBar(context);
				return;
			}
		}
		// Repeats the value set at the top for the branches that fall through.
		isHasDone = true;
	}

	private void showIdeaDialog(FragmentActivity context, String url)
	{
		FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
		DialogFragment dialog = WebDialogFragment.newInstance(url);
		ft.add(dialog, "dg_tc_idea");
		ft.commit();
	}

	/**
	 * On confirm it caches the lesson record for the current user through InfoDao, which is what
	 * queryId reads on the next visit, and then enters the live hall; cancel does nothing.
	 */
	private class MyLessonPwdListener implements OnDialogClickListener
	{
		private FragmentActivity context;

		private LiveLessonBean.Data data;

		public MyLessonPwdListener(FragmentActivity context, LiveLessonBean.Data data)
		{
			this.data = data;
			this.context = context;
		}

		@Override
		public void onClickYes()
		{
			String loginName = SPUtil.getString(context, "user_name");
			InfoHelper helper = InfoHelper.getInstance(context);
			InfoDao dao = new InfoDao(helper);
			dao.add(data, loginName);
			toLiveHall(context, data);
		}

		@Override
		public void onClickNo()
		{

		}
	}

	/**
	 * Hands over the whole lesson record as "data"; the TYPE_LIVE_ZB route opens the same activity
	 * with path, liveId and cid extras instead.
	 */
	private void toLiveHall(FragmentActivity context, LiveLessonBean.Data bean)
	{
		Intent intent = new Intent(context, LiveHallWebActivity.class);
		intent.putExtra("data", bean);
		context.startActivity(intent);
	}

	/**
	 * Playback receives only the lesson id and title, while code 6 opens the same activity with a
	 * detailUrl.
	 */
	private void toJpkDetail(FragmentActivity context, LiveLessonBean.Data bean)
	{
		Intent intent = new Intent(context, VideoPlayActivity.class);
		intent.putExtra("jpkId", bean.PLID);
		intent.putExtra("title", bean.Title);
		context.startActivity(intent);
	}

	/**
	 * The listener carries the activity and lesson so that a confirm can cache the password and
	 * enter without another fetch.
	 */
	private void showLessonEnterPwdDialog(final FragmentActivity context, final LiveLessonBean.Data bean)
	{
		FragmentManager fm = context.getSupportFragmentManager();
		LessonEnterPwdDialogFragment dialog = LessonEnterPwdDialogFragment.newInstance(bean);
		dialog.setOnClickListener(new MyLessonPwdListener(context, bean));
		dialog.show(fm, "lesson_enter_pwd_dg");
	}

	/**
	 * processdata has already required a bound phone before calling this, so that path opens the
	 * intro page with the jpk flag set.
	 */
	private void showJpkPayDialog(FragmentActivity context, LiveLessonBean.Data beans)
	{
		boolean isHasPhone = SPUtil.getBoolean(context, "user_has_phone", false);
		if (!isHasPhone)
		{
			Utils.showBindPhoneDialog(context);
		}
		else
		{
			Intent intent = new Intent(context, LiveLessonIntroActivity.class);
			intent.putExtra("data", beans);
			intent.putExtra("jpk", true);
			context.startActivity(intent);
		}
	}

	/**
	 * Letter entries use int codes mapped differently from the string codes: 0 theme live, 1
	 * community, 2 tip, 3 lesson, 6 post (opened at once), 7 live broadcast, 8 JPK. So IsVideo 2
	 * fetches a tip here, while the string "2" opens a teacher page in the other overload. Other
	 * codes return with isHasDone still false.
	 */
	public void toActivityJump(FragmentActivity context, LetterInfo.Data tcBean)
	{
		isHasDone = false;
		String loginAccount = SPUtil.getString(context, "user_name");

		String path = "";
		int type = 0;
		if (tcBean.IsVideo == 0)
		{
			path = "http://api.host.example:8080/cctv/AppMouldsInfo/GetLiterLive?UserID=" +
					loginAccount +
					"&ThemeID=" + tcBean.TID;
			type = TYPE_THEME_LIVE;
		}
		else if (tcBean.IsVideo == 1)
		{
			path = "http://api.host.example:8080/cctv/AppMouldsInfo/GetCommCir?UserID=" +
					loginAccount +
					"&CommID=" + tcBean.TID;
			type = TYPE_NEAR;
		}
		else if (tcBean.IsVideo == 2)
		{
			path = "http://api.host.example:8080/cctv/AppMouldsInfo/GetHotTip?UserID=" +
					loginAccount +
					"&TipID=" + tcBean.TID;
			type = TYPE_IDEA;
		}
		else if (tcBean.IsVideo == 3)
		{
			path = "http://api.host.example:8080/cctv/AppMouldsInfo/GetPrivLesson?UserID=" + loginAccount +
					"&PLID=" + tcBean.TID;
			type = TYPE_LESSON;
		}
		else if (tcBean.IsVideo == 6)
		{
			Intent intent = new Intent(context, PostDetailWebActivity.class);
			intent.putExtra("postId", tcBean.TID);
			context.startActivity(intent);
			isHasDone = true;
			return;
		}
		else if (tcBean.IsVideo == 7)
		{
			int role = SPUtil.getInt(context, "user_role");
			path = "http://api.host.example:8080/cctv/AppInterface/GetLive?RoleID=" + (role + 1);
			type = TYPE_LIVE_ZB;
		}
		else if (tcBean.IsVideo == 8)
		{
			path = "http://api.host.example:8080/cctv/AppMouldsInfo/GetPrivLesson?UserID=" +
					loginAccount +
					"&PLID=" + tcBean.TID;
			type = TYPE_JPK;
		}
		else
		{
			return;
		}
		loaddata(context, path, type);
	}

	/**
	 * Type 0 fetches a community item; any other value fetches a tip, with id used as the item id
	 * in the query.
	 */
	public void toMsgJump(FragmentActivity activity, int type, int id)
	{
		int type1;
		String loginName = SPUtil.getString(activity, "user_name");

		String path;
		if (type == 0)
		{
			type1 = TYPE_NEAR;
			path = "http://api.host.example:8080/cctv/AppMouldsInfo/GetCommCir?UserID=" +
					loginName +
					"&CommID=" + id;
		}
		else
		{
			type1 = TYPE_IDEA;
			path = "http://api.host.example:8080/cctv/AppMouldsInfo/GetHotTip?UserID=" +
					loginName +
					"&TipID=" + id;
		}
		loaddata(activity, path, type1);
	}
}
