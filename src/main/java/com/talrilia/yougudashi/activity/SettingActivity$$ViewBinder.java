/*
 * Connects a SettingActivity instance to its ten settings views. bind finds each view by id,
 * checks it against the field's declared type and stores it, without adding any listeners, because
 * the activity attaches its own. unbind sets those ten fields back to null.
 */
package com.talrilia.yougudashi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Each lookup is required: if an id is missing from the inflated layout, bind fails with a
		// message naming the field.
		target.backSetting = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back_setting, "field 'backSetting'"), R.id.back_setting, "field 'backSetting'");
		target.dataSetting = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.data_setting, "field 'dataSetting'"), R.id.data_setting, "field 'dataSetting'");
		target.modifySetting = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.modify_setting, "field 'modifySetting'"), R.id.modify_setting, "field 'modifySetting'");
		target.tvClear = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_clear, "field 'tvClear'"), R.id.tv_clear, "field 'tvClear'");
		target.clearSetting = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.clear_setting, "field 'clearSetting'"), R.id.clear_setting, "field 'clearSetting'");
		target.aboutSetting = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.about_setting, "field 'aboutSetting'"), R.id.about_setting, "field 'aboutSetting'");
		target.exitSetting = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.exit_setting, "field 'exitSetting'"), R.id.exit_setting, "field 'exitSetting'");
		// updateSetting is cast to LinearLayout while the other rows are RelativeLayout, and each
		// cast has to match the element type in activity_setting.
		target.updateSetting = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.update_setting, "field 'updateSetting'"), R.id.update_setting, "field 'updateSetting'");
		target.tvNewTag = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_new_tag, "field 'tvNewTag'"), R.id.tv_new_tag, "field 'tvNewTag'");
		target.tvUpdate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_update, "field 'tvUpdate'"), R.id.tv_update, "field 'tvUpdate'");
	}

	/**
	 * Clears exactly the fields set in bind, so the activity does not keep view references after
	 * it unbinds in onDestroy.
	 */
	@Override public void unbind(T target) {
		target.backSetting = null;
		target.dataSetting = null;
		target.modifySetting = null;
		target.tvClear = null;
		target.clearSetting = null;
		target.aboutSetting = null;
		target.exitSetting = null;
		target.updateSetting = null;
		target.tvNewTag = null;
		target.tvUpdate = null;
	}
}
