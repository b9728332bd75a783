/*
 * Lets the user turn three push options for one circle on or off. onCreate reads the circle id
 * from the intent and the user name from preferences, then loadPushSetting fetches the current
 * values and sets the switches. Change listeners are attached only after that, so the initial
 * setChecked calls send nothing. Each later toggle calls updatePushSetting with the option's type
 * and the new value. If the fetch fails, the switches are disabled instead.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.VipPushInfo;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;

public class NearPushSettingActivity extends AppCompatActivity
{
	@Bind(R.id.iv_nps_back)
	ImageView        ivBack;
	@Bind(R.id.bt_swit_vip)
	SwitchCompat     btSwitVip;
	@Bind(R.id.bt_swit_zhanfa)
	SwitchCompat     btSwitZhanfa;
	@Bind(R.id.bt_swit_jn)
	SwitchCompat     btSwitJn;
	/**
	 * Circle id from the "commId" intent extra; it is part of both request URLs.
	 */
	private String         commId;
	private String         userName;
	/**
	 * Set by a successful fetch; SwitchListener ignores changes while it is null.
	 */
	private VipPushInfo pushInfo;

	//加载推送设置信息
	private void loadPushSetting()
	{
		String url =
				"http://api.example:8080/cctv/CommDotCircle/GetVipSendVal?CommID=" + commId + "&UID="
						+ userName;
		StringRequest request = new StringRequest(url, new Response.Listener<String>()
		{
			@Override
			public void onResponse(final String s)
			{
				Gson mapper = new Gson();
				pushInfo = mapper.fromJson(s, VipPushInfo.class);
				VipPushInfo.Data data = pushInfo.data;

				// Any non-zero value counts as on. For example, 0 leaves the switch off, while 1
				// or 2 turns it on.
				if (data.ContentVal == 0)
				{
					btSwitVip.setChecked(false);
				}
				else
				{
					btSwitVip.setChecked(true);
				}
				if (data.TtacticsVal == 0)
				{
					btSwitZhanfa.setChecked(false);
				}
				else
				{
					btSwitZhanfa.setChecked(true);
				}
				if (data.HotTipsVal == 0)
				{
					btSwitJn.setChecked(false);
				}
				else
				{
					btSwitJn.setChecked(true);
				}
				// Listeners are attached after all three setChecked calls. If they were attached
				// earlier, each setChecked would send an update for a value that came from the
				// server.
				bindSwitches(true);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(final VolleyError volleyError)
			{
				// Without server values, the switches are disabled so the user cannot toggle them.
				bindSwitches(false);
				Toast.makeText(NearPushSettingActivity.this, "网络异常，请稍后再试试", Toast.LENGTH_LONG)
						.show();
			}
		});
		RequestQueue queue = VolleyUtil.getQueue(this);
		queue.add(request);
	}

	//返回点击事件
	private void onBackClicked(View view)
	{
		finish();
	}

	//绑定开关按钮
	private void bindSwitches(boolean needListener)
	{
		if (needListener)
		{
			SwitchListener listener = new SwitchListener();
			btSwitVip.setOnCheckedChangeListener(listener);
			btSwitZhanfa.setOnCheckedChangeListener(listener);
			btSwitJn.setOnCheckedChangeListener(listener);
		}
		else
		{
			btSwitVip.setEnabled(false);
			btSwitZhanfa.setEnabled(false);
			btSwitJn.setEnabled(false);
		}
	}

	//向服务器修改推送设置
	public void updatePushSetting(int type, int swit)
	{
		// type picks the option (0, 1 or 2, as sent by SwitchListener), and swit is 1 for on and 0
		// for off.
		String url =
				"http://api.example:8080/cctv/CommDotCircle/OperationSend?CommID=" + commId + "&UID="
						+ userName + "&type=" + type + "&Val=" + swit;
		StringRequest request = new StringRequest(url, new Response.Listener<String>()
		{
			@Override
			public void onResponse(final String s)
			{
				// Only the exact body "1" counts as success. The switch stays as toggled even when
				// the update fails.
				if (!s.equals("1"))
				{
					Utils.showTopToast(NearPushSettingActivity.this, "修改设置失败");
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(final VolleyError volleyError)
			{
				Utils.showTopToast(NearPushSettingActivity.this, "网络异常，请稍后再试试");
			}
		});
		RequestQueue queue = VolleyUtil.getQueue(this);
		queue.add(request);
	}

	@Override
	protected void onCreate(@Nullable final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_push_setting);
		ButterKnife.bind(this);
		Utils.setStatusBarColor(this);
		commId = getIntent().getStringExtra("commId");
		userName = SPUtil.getString(this, "user_name");
		loadPushSetting();
		// The back click is wired by hand here, not through ButterKnife.
		ivBack.setOnClickListener((v) -> onBackClicked(v));
	}

	//开关监听器
	private class SwitchListener implements CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(final CompoundButton compoundButton, final boolean checked)
		{
			// The vip switch sends type 0, zhanfa sends type 1 and jn sends type 2. For example,
			// turning jn on calls updatePushSetting(2, 1).
			switch (compoundButton.getId())
			{
				case R.id.bt_swit_vip:
					if (pushInfo == null)
					{
						return;
					}
					if (checked)
					{
						updatePushSetting(0, 1);
					}
					else
					{
						updatePushSetting(0, 0);
					}
					break;
				case R.id.bt_swit_zhanfa:
					if (pushInfo == null)
					{
						return;
					}
					if (checked)
					{
						updatePushSetting(1, 1);
					}
					else
					{
						updatePushSetting(1, 0);
					}
					break;
				case R.id.bt_swit_jn:
					if (pushInfo == null)
					{
						return;
					}
					if (checked)
					{
						updatePushSetting(2, 1);
					}
					else
					{
						updatePushSetting(2, 0);
					}
					break;
			}
		}
	}
}
