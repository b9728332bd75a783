/*
 * Shows a bottom sheet for taking a photo with the camera or picking one from the gallery.
 * createDialog stores the caller's Uri in the static picTempUri. The shared listener launches the
 * chosen intent for a result on the activity and then dismisses the dialog. The activity's
 * onActivityResult sees code 12 for the camera and 11 for the gallery.
 */
package com.talrilia.yougudashi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.talrilia.yougudashi.R;

/**
 * Description :
 */
public class CreatePhotoDialog {

	public static Dialog createDialog(Activity context, Uri uri) {
		// picTempUri is static and shared by every dialog, so the camera button sends the Uri from
		// the most recent createDialog call.
		picTempUri = uri;
		Dialog dlg = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.dialog_photo, null);
		dlg.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		WindowManager wm = context.getWindowManager();
		@SuppressWarnings("deprecation")
		Display display = wm.getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);

		Window window = dlg.getWindow();
		window.setWindowAnimations(R.style.DialogAnimBottom);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		// The display height is the vertical offset, e.g. 1920 on a 1080x1920 screen, so the
		// window sits as low as it can.
		lp.y = size.y;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dlg.onWindowAttributesChanged(lp);

		onClickListener listener = new onClickListener(context, dlg);
		View mTextCancel = layout.findViewById(R.id.tv_pop_cancel);
		View mTextCamera = layout.findViewById(R.id.tv_camera);
		View mTextPhoto = layout.findViewById(R.id.tv_photo);
		mTextCancel.setOnClickListener(listener);
		mTextCamera.setOnClickListener(listener);
		mTextPhoto.setOnClickListener(listener);
		return dlg;
	}

	private static Uri picTempUri;

	public static class onClickListener implements View.OnClickListener {
		private Activity context;
		private Dialog dialog;

		public onClickListener(Activity activity, Dialog dialog) {
			this.context = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
				case R.id.tv_camera:
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT set, the camera app writes the full image to picTempUri
					// instead of returning it in the result Intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, picTempUri);
					context.startActivityForResult(intent, 12);
					break;
				case R.id.tv_photo:
					intent = new Intent(Intent.ACTION_PICK,  MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					context.startActivityForResult(intent, 11);
					break;
				case R.id.tv_pop_cancel:

					break;
				// Clicks from any other view return before the dismiss below and leave the dialog
				// open.
				default:
					return;
			}
			dialog.dismiss();

		}
	}

}
