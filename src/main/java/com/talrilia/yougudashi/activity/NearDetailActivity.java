/*
 * Screen for one list entry passed in the launching intent: it shows that entry's feed in a
 * WebView, lets the user post text with inline emoji, and lets the entry's owner pick and upload
 * an image. onCreate reads the entry, then initWebView resolves userName and creates msgHandler;
 * loadNotice and addViewCount build their URLs from userName, so they must run after it. Taps
 * reach onViewClicked, the Enter key reaches onEnterKey, and the emoji grid's item listener edits
 * the EditText through deleteEmoji and insertText. Requests go through Volley or OkHttp, and
 * MsgHandler shows the risk warning after a delay.
 */
package com.talrilia.yougudashi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.FaceGvAdapter;
import com.talrilia.yougudashi.adapter.MyBaseVpAdapter;
import com.talrilia.yougudashi.bean.LiveRoomJumpInfo;
import com.talrilia.yougudashi.bean.NearListBean;
import com.talrilia.yougudashi.constant.ConstantVal;
import com.talrilia.yougudashi.impl.OnDialogClickListener;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.HttpUpload;
import com.talrilia.yougudashi.util.ImageFactoryUtil;
import com.talrilia.yougudashi.util.Md5Utils;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.ToJumpUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.CustomComDialog;
import com.talrilia.yougudashi.view.ImageDialogFragment;
import com.talrilia.yougudashi.view.NickDialogFragment;
import com.talrilia.yougudashi.view.ServiceDialogFragment;
import com.talrilia.yougudashi.view.UbExpendDialogFragment;
import com.talrilia.yougudashi.view.VipNearMenuPopWindow;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearDetailActivity extends AppCompatActivity
{

	private static final String TAG = "NearDetailActivity";
	/**
	 * Message codes handled by MsgHandler: INIT_EMOJI is handled by showing the risk warning, and
	 * UPLOAD_IMAGE starts uploadTask on a new thread.
	 */
	private static final int INIT_EMOJI = 21;
	private static final int UPLOAD_IMAGE = 32;


	@Bind(R.id.iv_nd_back) ImageView ivNdBack;
	@Bind(R.id.tv_nd_title) TextView tvNdTitle;
	@Bind(R.id.tv_nd_yanjiu) TextView tvNdYanjiu;
	@Bind(R.id.tv_nd_zhanfa) TextView tvNdZhanfa;
	@Bind(R.id.web_nd) WebView web;
	@Bind(R.id.iv_nd_hongbao) ImageView ivNdHongbao;
	@Bind(R.id.et_nd) EditText etMsg;
	@Bind(R.id.iv_nd_face) ImageView ivNdFace;
	@Bind(R.id.vp_face) ViewPager vpFace;
	@Bind(R.id.ll_emoji_dots) LinearLayout llEmojiDots;
	@Bind(R.id.ll_emoji_container) LinearLayout llEmojiContainer;
	@Bind(R.id.iv_chat_photo) ImageView ivChatPhoto;
	@Bind(R.id.iv_nd_menu) ImageView ivNdMenu;
	@Bind(R.id.tv_vip_act) TextView tvVipAct;
	@Bind(R.id.tv_nd_owner) TextView tvNdOwner;
	@Bind(R.id.ll_vip_lp) LinearLayout llVipLp;
	@Bind(R.id.icon_jn) ImageView iconJn;

	/**
	 * The emoji grid is columnCount by rowCount cells, and one cell per page is kept for the
	 * delete key, so each page holds 7*3-1 = 20 emoji.
	 */
	private int columnCount = 7;
	private int rowCount = 3;

	/**
	 * 共有多少页表情
	 */
	private int pageCount;
	/**
	 * pageViews holds one grid per page and faceGroups the asset names for that page; both are
	 * index-aligned with the dots added to llEmojiDots.
	 */
	private List<View> pageViews = new ArrayList<>();
	private List<List<String>> faceGroups = new ArrayList<>();
	private String teacherId;
	private String masterName;
	private String userName;
	private String commId;
	private int commLevel = -1;
	/**
	 * Read once in initWebView; it gates the reward page, sending on Enter and asking a question.
	 */
	private boolean isLoggedIn = false;
	/**
	 * Set from the gallery result and possibly replaced by the path of a compressed copy before
	 * upload.
	 */
	private String imagePath = null;
	private NearListBean.Data nearData;
	/**
	 * Null until the loadNotice response arrives; a tap on tv_vip_act does nothing while it is
	 * null or empty.
	 */
	private List<LiveRoomJumpInfo.Data> jumpInfos;
	private ToJumpUtil jumpUtil;

	private UploadRunnable uploadTask;
	private MsgHandler msgHandler;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_detail);
		ButterKnife.bind(this);
		Utils.setStatusBarColor(this);

		// The intent must carry a NearListBean.Data under "data"; its fields seed the ids used by
		// every later request and page.
		nearData = (NearListBean.Data) getIntent().getSerializableExtra("data");
		commId = nearData.CommID;
		teacherId = nearData.UserID;
		masterName = nearData.TrueName;
		commLevel = nearData.CommLevel;
		tvNdTitle.setText(nearData.CommName);
		// Must run before loadNotice and addViewCount, because it sets userName, which their URLs
		// include, and it creates msgHandler, which onDestroy uses.
		initWebView();
		loadFaces();
		loadNotice();
		addViewCount();
		// Enter is routed to onEnterKey, which sends the message but returns false, so the
		// EditText still processes the key.
		etMsg.setOnKeyListener((v, keyCode, event) -> NearDetailActivity.this.onEnterKey(v, keyCode, event));
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels the notice request tagged TAG and drops the pending delayed risk-warning message
		// so neither runs against the finished activity.
		VolleyUtil.cancelGetRequest(TAG);
		msgHandler.removeCallbacksAndMessages(null);
	}


	@OnClick({R.id.iv_nd_back, R.id.tv_nd_yanjiu, R.id.tv_nd_zhanfa, R.id.iv_nd_hongbao, R.id.tv_nd_siliao, R.id.iv_nd_menu
		, R.id.iv_nd_face, R.id.iv_chat_photo, R.id.tv_vip_act, R.id.tv_nd_owner, R.id.icon_jn})
	public void onViewClicked(View view)
	{
		Intent intent;
		// Each case matches one id listed in @OnClick; tv_nd_yanjiu and tv_nd_zhanfa open the same
		// activity and differ only in "mid" (0 versus 1).
		switch (view.getId())
		{
			case R.id.iv_nd_back:
				finish();
				break;
			case R.id.tv_nd_zhanfa:
				intent = new Intent(this, NearBranchActivity.class);
				intent.putExtra("mid", 1);
				intent.putExtra("commId", commId);
				intent.putExtra("teachid", teacherId);
				startActivity(intent);
				break;
			case R.id.tv_nd_yanjiu:
				intent = new Intent(this, NearBranchActivity.class);
				intent.putExtra("mid", 0);
				intent.putExtra("commId", commId);
				intent.putExtra("teachid", teacherId);
				startActivity(intent);
				break;
			case R.id.iv_nd_hongbao:
				// Reward requires login, then the stored phone-bound flag; each failing check
				// shows its own prompt and returns before any page opens.
				if (!isLoggedIn)
				{
					Utils.showLoginSnackBar(this);
					return;
				}
				boolean isBindPhone = SPUtil.getBoolean(this, "user_has_phone", false);
				if (!isBindPhone)
				{
					Utils.showBindPhoneDialog(this);
					return;
				}
				// The reward page URL carries the current user and teacher ids with a fixed MID of
				// 2, and WebViewActivity is flagged that it is a payment page.
				String payPath = "http://app-server.example:8080/cctv/PurViewOrder/PlayTour?" + "UserID=" + userName + "&TeaID=" + teacherId + "&MID=" + 2;
				intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("target", "打赏");
				intent.putExtra("path", payPath);
				intent.putExtra("isPayHtml", true);
				startActivity(intent);
				break;
			case R.id.tv_nd_siliao:
				FragmentManager supportFm = getSupportFragmentManager();
				ServiceDialogFragment serviceDialog = ServiceDialogFragment.newInstance(nearData.PrivateChatUrl, nearData.InteractUrl);
				serviceDialog.show(supportFm, "near_detail_server_dg");
				break;
			case R.id.iv_nd_menu:
				VipNearMenuPopWindow popWindow = new VipNearMenuPopWindow(this);
				// location stays {0,0} when the anchor is not found, so the pop-up is then placed
				// at the top-left offset only by the tapped view's height.
				int[] location = new int[2];
				View anchor = findViewById(R.id.iv_nd_menu);
				if (anchor != null)
				{
					anchor.getLocationOnScreen(location);
				}
				Window window = getWindow();
				WindowManager.LayoutParams attr = window.getAttributes();
				// The window's dim amount is lowered to 0.2 before the pop-up is shown just below
				// the menu icon.
				attr.dimAmount = 0.2f;
				window.setAttributes(attr);
				popWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
				break;
			case R.id.iv_nd_face:
				// The soft keyboard is hidden first so it and the emoji panel are not open
				// together; the icon's selected state mirrors the panel's visibility.
				Utils.hideSoftInputView(this);
				if (llEmojiContainer.getVisibility() == View.GONE)
				{
					llEmojiContainer.setVisibility(View.VISIBLE);
					ivNdFace.setSelected(true);
				}
				else
				{
					llEmojiContainer.setVisibility(View.GONE);
					ivNdFace.setSelected(false);
				}
				break;
			case R.id.iv_chat_photo:
				intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 11 is matched in onActivityResult, which turns the picked image
				// into a file path.
				startActivityForResult(intent, 11);
				break;
			case R.id.tv_vip_act:
				// Only the first jump entry is used. The first tap creates jumpUtil and jumps with
				// no check; later taps call getGoState first and show its message instead of
				// jumping when it is non-null.
				if (jumpInfos != null && jumpInfos.size() > 0)
				{
					if (jumpUtil == null)
					{
						jumpUtil = new ToJumpUtil();
					}
					else
					{
						String goInfo = jumpUtil.getGoState();
						if (goInfo != null)
						{
							Utils.showTopToast(this, goInfo);
							return;
						}
					}
					jumpUtil.toActivityJump(this, null, jumpInfos.get(0), null);
				}
				break;
			case R.id.tv_nd_owner:
				// The selected state tracks which feed is shown: selected means the isall=1 list,
				// and each tap flips the state and loads the other list.
				if (tvNdOwner.isSelected())
				{
					tvNdOwner.setSelected(false);
					String url = "http://app-server.example:8080/cctv/CommDotCircle/VIPCircleList?UserID=" + userName + "&CommID="
						+ commId + "&isall=0";
					web.loadUrl(url);
				}
				else
				{
					tvNdOwner.setSelected(true);
					String url = "http://app-server.example:8080/cctv/CommDotCircle/VIPCircleList?UserID=" + userName + "&CommID="
						+ commId + "&isall=1";
					web.loadUrl(url);
				}
				break;
			case R.id.icon_jn:
				intent = new Intent(this, TeacherPageActivity.class);
				intent.putExtra("userId", teacherId);
				intent.putExtra("targetFm", "jn");
				startActivity(intent);
				break;
			default:
				break;
		}
	}


	@SuppressLint("JavascriptInterface")
	private void initWebView()
	{
		// The t_user_name preference wins when non-empty, otherwise user_name is used; the viewer
		// counts as the owner only when userName equals teacherId exactly.
		String dbUserName = SPUtil.getString(this, "t_user_name", "");
		if (TextUtils.isEmpty(dbUserName))
		{
			userName = SPUtil.getString(this, "user_name");
		}
		else
		{
			userName = dbUserName;
		}
		String url = "http://app-server.example:8080/cctv/CommDotCircle/VIPCircleList?UserID=" + userName + "&CommID=" + commId
			+ "&isall=0";
		// The owner sees the photo button and others do not; the reward icon is hidden only for
		// the owner.
		if (userName.equals(teacherId))
		{
			ivChatPhoto.setVisibility(View.VISIBLE);
		}
		else
		{
			ivChatPhoto.setVisibility(View.GONE);
		}
		WebSettings settings = web.getSettings();
		settings.setJavaScriptEnabled(true);
		web.loadUrl(url);
		// isLoggedIn is set only here, so a login made while this screen is open is not seen until
		// the activity is created again.
		isLoggedIn = SPUtil.getBoolean(this, "user_is_login", false);
		if (userName.equals(teacherId))
		{
			ivNdHongbao.setVisibility(View.GONE);
		}
		msgHandler = new MsgHandler(this);
		// The risk warning is posted to arrive 1000 ms after setup rather than shown during
		// onCreate.
		msgHandler.sendEmptyMessageDelayed(INIT_EMOJI, 1000);
		uploadTask = new UploadRunnable();
		// Methods marked @JavascriptInterface are callable from the page's script as
		// htmlJs.ToUserCenter and htmlJs.openBigImg; the WebView calls them on its own background
		// thread, not the main thread.
		Object jsInterface = new Object()
		{
			@JavascriptInterface
			public void ToUserCenter(String id)
			{
				Utils.toTaPageActivity(NearDetailActivity.this, 1, id);
			}


			@JavascriptInterface
			public void openBigImg(String path)
			{
				if (!path.contains("http://") && !path.contains("https://"))
				{
					path = "http://image-host.example" + path;
				}
				ImageDialogFragment fragment = ImageDialogFragment.newInstance(path);
				FragmentManager fm = getSupportFragmentManager();
				fragment.show(fm, "dialog_vs_iv");
			}
		};
		web.addJavascriptInterface(jsInterface, "htmlJs");
	}


	private boolean onEnterKey(View view, int keyCode, KeyEvent keyEvent)
	{
		// Only the ACTION_DOWN of Enter sends, so one key press sends once instead of on both down
		// and up.
		if(keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
		{
			if(isLoggedIn)
			{
				sendMessage();
			}
			else
			{
				Utils.showLoginSnackBar(this);
			}
		}
		return false;
	}


	private void showVipAct(String responseBody)
	{
		// jumpInfos is replaced with the parsed list; an empty list hides the whole VIP bar,
		// otherwise the first entry's Contents becomes its text.
		LiveRoomJumpInfo jumpInfo = new Gson().fromJson(responseBody, LiveRoomJumpInfo.class);
		jumpInfos = jumpInfo.data;
		if (jumpInfos.size() > 0)
		{
			String actText = jumpInfos.get(0).Contents;
			tvVipAct.setText(actText);
		}
		else
		{
			llVipLp.setVisibility(View.GONE);
		}
	}


	private void showRiskWarning()
	{
		// Confirmed ids are stored per user as one string joined by '#'. Appending '#' lets a
		// plain contains test match whole ids: a stored value ending "#12#34" becomes
		// "...#12#34#", which contains "#34#" but not "#3#".
		String hasShowed = SPUtil.getString(this, "risk_quanzi_warn_" + userName);
		if (!(hasShowed + "#").contains("#" + commId + "#"))
		{
			CustomComDialog dialog = new CustomComDialog(this, R.layout.dialog_disclaimer);
			dialog.show();
			ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_dgd_close);
			TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_dgd_yes);
			tvConfirm.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Confirming appends this id to the stored string; closing with the X
					// dismisses without recording it, so the warning shows again on the next
					// visit.
					String commWarn = hasShowed + "#" + commId;
					SPUtil.put(NearDetailActivity.this, "risk_quanzi_warn_" + userName, commWarn);
					dialog.dismiss();
				}
			});
			ivClose.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
		}
	}


	private void addViewCount()
	{
		// Both callbacks are empty and the request is not tagged with TAG, so nothing on screen
		// depends on its outcome.
		String url = "http://app-server.example:8080/cctv/CommDotCircle/AddPurView?CommID=" + commId + "&UserID=" + userName
			+ "&num=0";
		StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String s)
			{
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{

			}
		});
		VolleyUtil.getQueue(this).add(stringRequest);
	}


	private void uploadImage()
	{
		// Files over 1 MiB (1024*1024 bytes) are compressed into a date-named jpg in the app's
		// image folder and imagePath switches to that copy; if compression throws, the original
		// path is uploaded instead.
		if (!TextUtils.isEmpty(imagePath))
		{
			File imageFile = new File(imagePath);
			if (imageFile.length() > 1024 * 1024)
			{
				try
				{
					String subPath = Utils.getCurrentDateString() + ".jpg";
					String filePath = Utils.getFileFolder(this, "image") + subPath;
					ImageFactoryUtil.compressMassSaveImg(imagePath, filePath, 1);
					imagePath = filePath;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		HashMap<String, String> paramMap = new HashMap<>();
		paramMap.put("CommID", commId);
		paramMap.put("LiveContent", "");
		// Success changes nothing on screen; failure posts the toast through runOnUiThread because
		// the callback may arrive off the main thread.
		OkHttpUtil.getInstance().postParamAndFile("upload_discuss_tea", paramMap, imagePath, new OkHttpUtil.ReqCallBack()
		{
			@Override
			public void onSuccess(String msg)
			{

			}


			@Override
			public void onFailed(String reason)
			{
				NearDetailActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Utils.showTopToast(NearDetailActivity.this, "发送失败");
					}
				});
			}
		});
	}


	private void loadNotice()
	{
		// The response goes to showVipAct, and any error hides the VIP bar; the TAG tag lets
		// onDestroy cancel the request.
		String url = "http://app-server.example:8080/cctv/LiterLive/GetNotice?typeid=1&MID=" + commId + "&uid=" + userName;
		StringRequest request = new StringRequest(url, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String responseBody)
			{
				showVipAct(responseBody);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				llVipLp.setVisibility(View.GONE);
			}
		});
		request.setTag(TAG);
		VolleyUtil.getQueue(this).add(request);
	}


	private void sendMessage()
	{
		// The text is trimmed and empty input is dropped. Each [name] whose name appears in
		// ConstantVal.gif is rewritten to the emojiName entry at the same index, keeping the
		// brackets, so the gif and emojiName arrays must stay index-aligned.
		String msg = etMsg.getText().toString();
		msg = msg.trim();
		if(msg.length() < 1)
		{
			return;
		}
		List<String> emojiGifsList = Arrays.asList(ConstantVal.gif);
		String[] emojiNameArr = ConstantVal.emojiName;
		int begin = 0;
		while (true)
		{
			begin = msg.indexOf("[", begin);
			if (begin == -1)
			{
				break;
			}
			int end = msg.indexOf("]", begin);
			// Without a closing ']' the key falls back to the whole message, and the rewrite is
			// skipped because end is -1.
			String key = msg;
			if (end != -1)
			{
				key = msg.substring(begin + 1, end);
			}
			int i = emojiGifsList.indexOf(key);
			if(i != -1 && end != -1)
			{
				msg = msg.substring(0, begin + 1) + emojiNameArr[i] + msg.substring(end);
			}
			// Stepping past the current '[' guarantees progress, including over a freshly inserted
			// name. When no later '[' exists, the loop goes round once more and indexOf returning
			// -1 ends it.
			begin++;
			int check = msg.indexOf("[", begin);
			if(check < 0)
			{
				continue;
			}
			else
			{
				begin = check;
			}
		}

		// The final text is encoded with Md5Utils.getBase64, and getParams reads it through this
		// final local.
		final String encodeMsg = Md5Utils.getBase64(msg);

		String sendUrl = "http://app-server.example:8080/cctv/CommDotCircle/AddContents";
		// The owner posts content, while anyone else posts an interaction that also carries
		// UserID; getParams repeats the same teacherId test to pick the matching field names.
		// Success clears the input, and an error is only logged.
		if(!teacherId.equals(userName))
		{
			sendUrl = "http://app-server.example:8080/cctv/CommDotCircle/AddInteracts";
		}

		StringRequest request =new StringRequest(Request.Method.POST, sendUrl, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String body)
			{
				etMsg.setText("");
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				Log.i("mylog", " : " + volleyError.toString());
			}
		})
		{
			@Override
			protected Map<String, String> getParams()
			{
				Map<String, String> params = new HashMap<>();
				params.put("CommID", commId);
				if(teacherId.equals(userName))
				{
					params.put("LiveContent", encodeMsg);
				}
				else
				{
					params.put("InterContent", encodeMsg);
					params.put("UserID", userName);
				}
				return params;
			}
		};
		VolleyUtil.getQueue(this).add(request);
	}


	private void loadFaces()
	{
		// Each page holds pageSize = 20 emoji plus the delete key. The last listed asset is left
		// out of emojisCount, and the delete icon is removed from the rest. groupCount rounds up
		// from the count taken before that removal: with 45 files and the delete icon among the
		// first 44, 43 emoji remain, and (44+19)/20 = 3 pages hold 20, 20 and 3.
		int pageSize = columnCount * rowCount - 1;
		try
		{
			String[] emojiFilesArr = getAssets().list("face");
			int emojisCount = emojiFilesArr.length - 1;
			int groupCount = (emojisCount + pageSize - 1) / pageSize;
			List<String> emojiList = new ArrayList<>();
			for (int i = 0; i < emojisCount; i++)
			{
				emojiList.add(emojiFilesArr[i]);
			}
			emojiList.remove("emotion_del_normal.png");
			for (int i = 0; i < groupCount; i++)
			{
				int fromIndex = i * pageSize;
				int toIndex = (i + 1) * pageSize;
				if (toIndex > emojiList.size())
				{
					toIndex = emojiList.size();
				}
				// subList is a view on emojiList, so it is copied before the delete key is
				// appended to the page.
				List<String> emojiGroup = emojiList.subList(fromIndex, toIndex);
				List<String> copy = new ArrayList<>();
				copy.addAll(emojiGroup);
				copy.add("emotion_del_normal.png");
				faceGroups.add(copy);
			}
			// pageCount must be set before setupEmojiPager, which loops on it; an IOException from
			// the asset listing leaves zero pages.
			pageCount = faceGroups.size();
			setupEmojiPager();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}


	private void setupEmojiPager()
	{
		for (int i = 0; i < pageCount; i++)
		{
			View pageView = createFacePage(i);
			pageViews.add(pageView);
			View dot = new View(this);
			dot.setBackgroundResource(R.drawable.dot_white);
			// Each dot is 15x15 pixels with a 30-pixel right gap; dots are added in page order, so
			// dot j stands for page j.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.rightMargin = 30;
			llEmojiDots.addView(dot, params);
		}
		MyBaseVpAdapter adapter = new MyBaseVpAdapter(pageViews);
		vpFace.setAdapter(adapter);
		vpFace.addOnPageChangeListener(new PageSelectedListener());
		// The first dot starts red to match page 0; later changes come from PageSelectedListener.
		llEmojiDots.getChildAt(0).setBackgroundResource(R.drawable.dot_red);
	}


	private class PageSelectedListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrolled(int i, float v, int i1)
		{

		}


		@Override
		public void onPageSelected(int i)
		{
			// Every dot is repainted, so only the one at the selected index is red.
			int childCount = llEmojiDots.getChildCount();
			for (int j = 0; j < childCount; j++)
			{
				llEmojiDots.getChildAt(j).setBackgroundResource(i == j ?
					R.drawable.dot_red : R.drawable.dot_white
				);
			}
		}


		@Override
		public void onPageScrollStateChanged(int i)
		{

		}
	}


	private View createFacePage(int position)
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.face_gridview, null);
		GridView gv = (GridView) view.findViewById(R.id.chart_face_gv);
		List<String> emojiGroup = faceGroups.get(position);
		FaceGvAdapter gvAdapter = new FaceGvAdapter(emojiGroup, this);
		gv.setAdapter(gvAdapter);
		gv.setNumColumns(columnCount);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				try
				{
					// Each grid cell is expected to be a LinearLayout whose second child is a
					// TextView holding the asset path; a cell whose text contains
					// emotion_del_normal acts as backspace. Any cast or lookup failure is caught
					// and logged.
					LinearLayout layout = (LinearLayout) view;
					TextView tv = (TextView) layout.getChildAt(1);
					String s = tv.getText().toString();
					if (s.contains("emotion_del_normal"))
					{
						deleteEmoji();
					}
					else
					{
						SpannableStringBuilder emojiStrBuilder = buildEmojiSpan(s);
						insertText(emojiStrBuilder);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		// The GridView itself, not the inflated root, becomes the page view.
		return gv;
	}


	private void deleteEmoji()
	{
		Editable editable = etMsg.getText();
		// Nothing happens on empty text or with the cursor at 0. A selection is deleted as is.
		// With a bare cursor after ']', the token from the last '[' is removed, otherwise one
		// character: for "ab[smile]" with the cursor at 9, indexes 2 to 9 go, leaving "ab".
		if (editable.length() == 0)
		{
			return;
		}
		int selStart = Selection.getSelectionStart(editable);
		int selEnd = Selection.getSelectionEnd(editable);
		if (selEnd <= 0)
		{
			return;
		}
		if(selEnd != selStart)
		{

		}
		else
		{
			int emojiBegin = findEmojiStart(selEnd);
			if(emojiBegin >= 0)
			{
				selStart = emojiBegin;
			}
			else
			{
				selStart = selEnd - 1;
			}
		}
		editable.delete(selStart, selEnd);
	}


	private int findEmojiStart(int selEnd)
	{
		String editStr = etMsg.getText().toString().substring(0, selEnd);
		// last holds up to two characters, but only its trailing ']' is tested; the '[' used is
		// the last one before the cursor, wherever it lies.
		String last = editStr.substring(Math.max(0, editStr.length() - 2), editStr.length());
		int res = -1;
		if(last.endsWith("]"))
		{
			int lastStart = editStr.lastIndexOf("[");
			if(lastStart >= 0)
			{
				res = lastStart;
			}
		}
		return res;
	}



	private SpannableStringBuilder buildEmojiSpan(String s)
	{
		SpannableStringBuilder builder = new SpannableStringBuilder();
		try
		{
			// The name between the last '/' and the first '.' becomes the token, e.g.
			// "dir/smile.png" gives "[smile]". The bitmap span covers the whole token, so the
			// EditText shows the image while getText holds [name], which sendMessage later
			// rewrites. If the asset cannot be read, the plain token is returned without an image.
			int dotPos = s.lastIndexOf("/");
			int dotPos1 = s.indexOf(".");
			String name = s.substring(dotPos + 1, dotPos1);
			String nameStr = "[" + name + "]";
			builder.append(nameStr);
			InputStream inputStream = getAssets().open(s);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			ImageSpan imageSpan = new ImageSpan(this, bitmap);
			inputStream.close();
			builder.setSpan(imageSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return builder;
	}


	private void insertText(CharSequence text){
		// 若有选中状态，先删除该文本
		Editable editable = etMsg.getText();
		// A selection is cleared first; the insert then goes at the selection end, which after the
		// delete equals the former start.
		int start = Selection.getSelectionStart(editable);
		int end = Selection.getSelectionEnd(editable);
		if (start != end) {
			editable.replace(start, end, "");
		}

		int index = Selection.getSelectionEnd(editable);
		editable.insert(index, text);

	}


	/**
	 * Runs the same compress-then-upload steps as uploadImage, but through HttpUpload on the
	 * thread MsgHandler starts for UPLOAD_IMAGE. Looper.prepare gives that thread a message loop,
	 * and Looper.loop keeps the thread alive until that looper is quit.
	 */
	private class UploadRunnable implements Runnable
	{
		@Override
		public void run()
		{
			Looper.prepare();
			if(!TextUtils.isEmpty(imagePath))
			{
				File imgFile = new File(imagePath);
				if(imgFile.length() > 1024 * 1024)
				{
					try
					{
						String subPath = Utils.getCurrentDateString() + ".jpg";
						String filePath = Utils.getFileFolder(NearDetailActivity.this, "image") + subPath;
						ImageFactoryUtil.compressMassSaveImg(imagePath, filePath, 1);
						imagePath = filePath;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			HashMap<String, String> paramMap = new HashMap<>();
			paramMap.put("CommID", commId);
			paramMap.put("LiveContent", "");

			HttpUpload.upLoad("upload_discuss_tea", imagePath, paramMap, new UploadListener());
			Looper.loop();
		}
	}


	private class UploadListener implements UploadDownloadListener
	{
		@Override
		public void onSucceed()
		{
			Utils.showTopToast(NearDetailActivity.this, "图片发送成功！");
		}


		@Override
		public void onFailed(final String reason)
		{
			// The failure reason is appended to the toast text, and the toast itself is shown
			// through runOnUiThread.
			Thread cancelThread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					NearDetailActivity.this.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Toast.makeText(NearDetailActivity.this, "发送失败"+reason, Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
			cancelThread.start();
		}
	}


	/**
	 * These three openers pass teacherId or commId to the target page; they are public and are not
	 * called anywhere in this activity.
	 */
	public void openAwardRank()
	{
		Intent intent = new Intent(this, AwardRankActivity.class);
		intent.putExtra("teacherId", teacherId);
		startActivity(intent);
	}


	public void openVipHistory()
	{
		Intent intent = new Intent(this, VipNearHistoryActivity.class);
		intent.putExtra("commId", commId);
		startActivity(intent);
	}


	public void openPushSetting()
	{
		Intent intent = new Intent(this, NearPushSettingActivity.class);
		intent.putExtra("commId", commId);
		startActivity(intent);
	}


	public void onAskQuestion()
	{
		// Checks run in order: login, then a stored nickname (an empty one opens the nickname
		// dialog), then user_type, where any value above 0 is refused. A positive QuesExpend then
		// needs confirmation in UbExpendDialogFragment before goToQuestion runs; a zero or
		// negative cost goes straight there.
		if (!isLoggedIn)
		{
			Utils.showLoginSnackBar(this);
		}
		else
		{
			String nickName = SPUtil.getString(this, "user_nice_name");
			if (TextUtils.isEmpty(nickName))
			{
				FragmentManager supportFm = getSupportFragmentManager();
				NickDialogFragment nicknameDialog = NickDialogFragment.newInstance();
				nicknameDialog.show(supportFm, "nickname_near_detail");
			}
			else
			{
				int userType = SPUtil.getInt(this, "user_type");
				if (userType > 0)
				{
					Utils.showToast(this, "老师之间不可相互提问哦！");
				}
				else
				{
					if (nearData.QuesExpend > 0)
					{
						FragmentManager supportFm = getSupportFragmentManager();
						UbExpendDialogFragment ubDialog = UbExpendDialogFragment.newInstance(1, nearData.QuesExpend);
						ubDialog.setUseUbListener(new UbExpendListener());
						ubDialog.show(supportFm, "dg_ub_ask");
					}
					else
					{
						goToQuestion();
					}
				}
			}
		}
	}


	private void goToQuestion()
	{
		Intent intent = new Intent(this, QuesCreateQuesActivity.class);
		intent.putExtra("to_which", "to_question");
		intent.putExtra("master_id", teacherId);
		intent.putExtra("master_name", masterName);
		// The cost is forwarded even when it is 0, so the next screen receives the same value that
		// decided whether to confirm.
		intent.putExtra("ubExpend", nearData.QuesExpend);
		startActivity(intent);
	}


	/**
	 * Yes continues to question creation; No leaves the user on this screen with nothing changed.
	 */
	private class UbExpendListener implements OnDialogClickListener
	{
		@Override
		public void onClickYes()
		{
			goToQuestion();
		}


		@Override
		public void onClickNo()
		{

		}
	}


	/**
	 * Created in initWebView during onCreate, so it uses the main thread's Looper. The activity is
	 * read from the weak reference once, in the constructor, and kept in activity, which
	 * handleMessage checks for null.
	 */
	private static class MsgHandler extends Handler
	{
		private NearDetailActivity activity;
		private WeakReference<NearDetailActivity> activityRef;


		public MsgHandler(NearDetailActivity context)
		{
			activityRef = new WeakReference<>(context);
			activity = activityRef.get();
		}


		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (activity == null)
			{
				return;
			}
			switch (msg.what)
			{
				case INIT_EMOJI:
					activity.showRiskWarning();
					break;
				case UPLOAD_IMAGE:
					new Thread(activity.uploadTask).start();
					break;
				default:
					break;
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent, as from a cancelled picker, ends here. For request 11, the picked
		// Uri is resolved to a file path through the MediaStore DATA column; loadInBackground runs
		// synchronously on this thread. A non-empty path becomes imagePath and is sent by
		// uploadImage.
		if (data == null)
		{
			return;
		}
		switch (requestCode)
		{
			case 11:
				Uri uri = data.getData();
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				CursorLoader cursorLoader = new CursorLoader(this, uri, filePathColumn, null, null, null);
				Cursor cursor = cursorLoader.loadInBackground();
				if (cursor == null)
				{
					break;
				}
				cursor.moveToFirst();
				String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
				cursor.close();
				if (picturePath != null && picturePath.length() > 0)
				{
					imagePath = picturePath;
					uploadImage();
				}
				break;
			default:
				break;
		}
	}
}
