/*
 * Runs the settings screen: version and update status, cache size and clearing, navigation to
 * other screens, and logout. onCreate binds the views, shows the local version and cache size,
 * attaches this activity as the click listener, and starts a network request for remote update
 * info. The response fills updateInfo and remoteVersionCode, which the update row's click handler
 * compares with localVersionCode to decide between starting an update, re-requesting, or reporting
 * that the app is current. Storage permission is checked before an update starts, and the
 * permission result callback continues the same flow.
 */
package com.talrilia.yougudashi.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.UpdateInfo;
import com.talrilia.yougudashi.util.DataCleanManager;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.UpdateChecker;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.CreateExitDialog;

import org.json.JSONObject;

/**
 * 1.检查更新
 * 2.清除缓存
 * 3.关于
 * 4.退出当前账号
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

	@Bind(R.id.back_setting)
	ImageView backSetting;
	@Bind(R.id.data_setting)
	RelativeLayout dataSetting;
	@Bind(R.id.modify_setting)
	RelativeLayout modifySetting;

	@Bind(R.id.tv_clear)
	TextView tvClear;
	@Bind(R.id.clear_setting)
	RelativeLayout clearSetting;
	@Bind(R.id.about_setting)
	RelativeLayout aboutSetting;
	@Bind(R.id.exit_setting)
	TextView exitSetting;
	@Bind(R.id.update_setting)
	LinearLayout updateSetting;

	@Bind(R.id.tv_new_tag)
	TextView tvNewTag;
	@Bind(R.id.tv_update)
	TextView tvUpdate;

	/**
	 * Stays null until a response has been parsed, and onClick treats null as "not fetched yet"
	 * and requests again.
	 */
	private UpdateInfo updateInfo=null;
	/**
	 * Both version codes are floats and are compared only with each other.
	 */
	private float localVersionCode;
	private float remoteVersionCode;

	/**
	 * Sets localVersionCode, which parseUpdateInfo compares against later, so it must run before
	 * requestUpdateInfo.
	 */
	private void showVersionInfo() {
		this.localVersionCode = Utils.getVersionCode(this);
		String localVersionName = Utils.getVersionName(this);

		// The "up to date" label is written first and is replaced only when the response shows a
		// newer remote version.
		this.tvUpdate.setText("当前已是最新版本v" + localVersionName);
		// If the cache size lookup throws, the stack trace is printed and tvClear keeps its layout
		// text.
		try {
			String cacheSize = DataCleanManager.getTotalCacheSize(this);
			this.tvClear.setText(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindClickListeners() {
		this.backSetting.setOnClickListener(this);
		this.aboutSetting.setOnClickListener(this);
		this.exitSetting.setOnClickListener(this);
		this.modifySetting.setOnClickListener(this);
		this.updateSetting.setOnClickListener(this);
		this.clearSetting.setOnClickListener(this);
		this.dataSetting.setOnClickListener(this);
	}

	/**
	 * Volley sends a GET because the request body is null, and on failure updateInfo stays null,
	 * so the next tap on the update row requests again.
	 */
	private void requestUpdateInfo() {
		JsonObjectRequest request = new JsonObjectRequest("http://update.example/appdown/updateup.json", null, new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						parseUpdateInfo((JSONObject) response);
					}

					private void parseUpdateInfo(JSONObject response) {
						Gson gson = new Gson();
						SettingActivity.this.updateInfo = gson.fromJson(response.toString(), UpdateInfo.class);
						// Example: local 3.0 and remote 4.0 shows the new version name and makes
						// the new-version tag visible, while remote 3.0 leaves the label
						// unchanged.
						SettingActivity.this.remoteVersionCode = SettingActivity.this.updateInfo.versionCode;
						if (remoteVersionCode > SettingActivity.this.localVersionCode) {
							SettingActivity.this.tvUpdate.setText("有新版本：v" + SettingActivity.this.updateInfo.versionName);
							SettingActivity.this.tvNewTag.setVisibility(View.VISIBLE);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				});
		VolleyUtil.getQueue(this).add(request);
	}

	private void checkUpdateWithPermission() {
		//检查存储空间权限，若无则申请
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// When checkPermission returns true, the storage permission is requested and the
			// update waits for onRequestPermissionsResult, and otherwise the update starts at
			// once.
			if (MyPermissionCheck.checkPermission(this, MyPermissionCheck.P_STORAGE)) {
				//获取存储空间权限
				MyPermissionCheck.toRequestPermis(this, null, MyPermissionCheck.P_STORAGE);
			} else {
				//已拥有存储空间权限。开始更新
				UpdateChecker.checkUpdate(this, null);
			}
		} else {
			// Before Android M there is no runtime permission step, so the update starts directly.
			UpdateChecker.checkUpdate(this, null);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);
		// showVersionInfo and bindClickListeners both use the bound fields, so ButterKnife.bind
		// has to come first.
		Utils.setStatusBarColor(this);
		showVersionInfo();
		bindClickListeners();
		requestUpdateInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs the binder's unbind, which nulls every view field after the activity is destroyed.
		ButterKnife.unbind(this);
	}

	@Override
	public void onClick(View view) {
		// Cases that open a screen only set clazz, and a single startActivity call at the end does
		// the navigation, while back, update, clear and exit leave it null.
		Class clazz=null;
		switch (view.getId()) {
			case R.id.back_setting:
				finish();
				break;
			case R.id.data_setting:
				clazz=PersonDataActivity.class;
				break;
			case R.id.modify_setting:
				// Defaults to false, so a user with no stored flag gets the bind-phone dialog
				// instead of ModifyActivity.
				boolean userHasPhone = SPUtil.getBoolean(this, "user_has_phone", false);
				if (!userHasPhone) {
					Utils.showBindPhoneDialog(this);
				}else{
					clazz=ModifyActivity.class;
				}
				break;
			case R.id.update_setting:
				String toast="正在检查...";
				if(this.updateInfo!=null){
					// Example: remote 4.0 over local 3.0 starts the permission and update path and
					// returns before any toast, while equal versions show the already-latest
					// toast.
					if (this.remoteVersionCode > this.localVersionCode) {
						checkUpdateWithPermission();
						return;
					}
					toast="当前已是最新版本";
				} else {
					requestUpdateInfo();
				}
				Utils.showTopToast(this, toast);
				break;
			case R.id.clear_setting:
				Utils.showTopToast(this, "正在清理，请稍后...");
				DataCleanManager.clearAllCache(this);
				// If getTotalCacheSize throws, cacheSize stays null and that null is what gets
				// passed to tvClear.setText.
				String cacheSize = null;
				try {
					cacheSize = DataCleanManager.getTotalCacheSize(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Utils.showSimpleToast(this, R.layout.dialog_clear);
				this.tvClear.setText(cacheSize);
				break;
			case R.id.about_setting:
				clazz=AboutActivity.class;
				break;
			case R.id.exit_setting:
				CreateExitDialog.createDialog(this).show();
				break;
		}
		// clazz is still null for back, exit, update and clear, and for modify when no phone is
		// bound, so nothing is started in those cases.
		if(clazz!=null){
			Utils.startActivity(this, clazz);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 12: storage permission request
		if (requestCode == MyPermissionCheck.T_ACCESS && grantResults.length > 0) {
			int res = grantResults[0];
			if (res == PackageManager.PERMISSION_GRANTED) {
				//成功获取了存储卡权限
				//开始更新
				UpdateChecker.checkUpdate(this, null);
			} else {
				MyPermissionCheck.showShouldRequestDialog(this, null, MyPermissionCheck.P_STORAGE);
			}
		}
	}
}
