/*
 * Menu popup for the live room that shows the host activity's like, follow and owner state in its
 * labels and passes each tapped item to a method on that activity. The constructor casts the given
 * Activity to TeacherTeleActivity, so the popup works only with that screen. It reads that state
 * once while building the view, so later changes appear only in a newly built popup. Each handled
 * tap runs its action and then dismisses the popup.
 */
package com.talrilia.yougudashi.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.TeacherTeleActivity;

/**
 * 直播室菜单弹窗
 */
public class TeleMenuPopWindow extends PopupWindow implements View.OnClickListener {
	private TeacherTeleActivity activity;

	public TeleMenuPopWindow(Activity activity) {
		super(activity, null, R.style.dialog);
		this.activity = (TeacherTeleActivity) activity;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_tele_menu, null);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A ColorDrawable with no colour gives a transparent background; PopupWindow needs a
		// background to handle outside touches and the back key.
		setBackgroundDrawable(new ColorDrawable());

		TextView tvZan = (TextView) view.findViewById(R.id.tv_pm_zan);
		TextView tvFollow = (TextView) view.findViewById(R.id.tv_pm_follow);
		TextView tvShare = (TextView) view.findViewById(R.id.tv_pm_share);
		TextView tvPage = (TextView) view.findViewById(R.id.tv_pm_page);
		TextView tvRing = (TextView) view.findViewById(R.id.tv_pm_ring);
		View vLine = view.findViewById(R.id.line_pm);

		String str1;
		if (activity.isFollowed) {
			tvFollow.setSelected(true);
			str1 = "取消关注";
		} else {
			tvFollow.setSelected(false);
			str1 = "点击关注";
		}
		tvFollow.setText(str1);

		// Caps the count text: 42 shows as "42", and 150 shows as "99+".
		String str2 = activity.clickCount > 99 ? "99+" : String.valueOf(activity.clickCount);
		if (activity.isZanned) {
			tvZan.setSelected(true);
			tvZan.setText("已赞（" + str2 + "）");
		} else {
			tvZan.setSelected(false);
			tvZan.setText("点赞（" + str2 + "）");
		}

		// When the logged-in user is this room's teacher, the follow item and its divider line are
		// hidden.
		if (activity.teacherId.equals(activity.userName)) {
			tvFollow.setVisibility(View.GONE);
			vLine.setVisibility(View.GONE);
		}

		tvZan.setOnClickListener(this);
		tvFollow.setOnClickListener(this);
		tvShare.setOnClickListener(this);
		tvPage.setOnClickListener(this);
		tvRing.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tv_pm_zan:
				activity.clickZan();
				break;
			case R.id.tv_pm_follow:
				activity.toggleFollow();
				break;
			case R.id.tv_pm_share:
				// The share link carries the teacher id and the theme id; the dialog title is the
				// display name plus a fixed suffix.
				String shareURL =
						"http://live.example:8080/cctv/Share/LiterLive?UserID=" + activity.teacherId +
								"&ThemeID=" + activity.themeId;
				CreateShareDialog.createDialog(activity, shareURL,
						activity.displayName + "的直播室", activity.title).show();
				break;
			case R.id.tv_pm_page:
				activity.openTeacherPage();
				break;
			case R.id.tv_pm_ring:
				activity.openAwardRank();
				break;
			default:
				// Unknown ids return without dismissing the popup.
				return;
		}

		dismiss();
	}
}
