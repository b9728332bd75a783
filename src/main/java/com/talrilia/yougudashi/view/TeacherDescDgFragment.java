/*
 * Dialog that shows a teacher's profile, either as a picture fetched from the server or, when
 * there is none, as the text passed in. onCreate reads the id and text from the arguments, and
 * onCreateView binds the views. onActivityCreated then shows a loading dialog and queues a Volley
 * request for the picture path. The response either starts an image load, whose listener closes
 * the loading dialog when the load ends, or switches to the text layout and closes it at once. The
 * views are bound before the request is sent, because onCreateView runs before onActivityCreated.
 */
package com.talrilia.yougudashi.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class TeacherDescDgFragment extends DialogFragment implements View.OnClickListener {
	private ScaleImageView ivContent;
	private String teacherId;
	private String teacherDesc;
	private TextView tvDesc;
	private RelativeLayout rlHead;
	/**
	 * Loading indicator that covers the request and the image load. While the fragment is
	 * attached, the text path, the error path and each image-finish event dismiss it.
	 */
	private BufferDialogFragment bufferDg;

	/**
	 * The values travel in the argument Bundle so they survive the fragment being recreated;
	 * onCreate reads them back.
	 */
	public static TeacherDescDgFragment newInstance(String teacherId, String teacherDesc) {
		Bundle args = new Bundle();
		args.putString("teacherId", teacherId);
		args.putString("teacherDesc", teacherDesc);
		TeacherDescDgFragment fragment = new TeacherDescDgFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final FragmentManager fm = getFragmentManager();
		bufferDg = BufferDialogFragment.newInstance();
		// Shown before the request is queued, so it covers the whole wait.
		bufferDg.show(fm, "bdf_teacher_decs");

		String imgUrl = "http://live.example:8080/cctv/AppPost/GetTeaImage?UserID=" + teacherId;
		JsonObjectRequest request = new JsonObjectRequest(imgUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						// The reply can arrive after the fragment is detached; returning early
						// avoids touching views and resources with no Activity.
						if (getActivity() == null) {
							return;
						}
						try {
							String imgPath = jsonObject.getString("img");
							// An empty path means there is no picture: hide the image view, show
							// the text view and give the header its solid colour.
							if (TextUtils.isEmpty(imgPath)) {
								ivContent.setVisibility(View.GONE);
								tvDesc.setVisibility(View.VISIBLE);

								int color = ContextCompat.getColor(getActivity(), R.color.header_bg);
								rlHead.setBackgroundColor(color);

								if (!TextUtils.isEmpty(teacherDesc)) {
									// Two full-width spaces indent the first line of the
									// description.
									tvDesc.setText("　　" + teacherDesc);
								}
								bufferDg.dismiss();
							} else {
								// The loading dialog stays up here; MySimpleImageLoadListener
								// closes it when the load completes, fails or is cancelled.
								ImageLoadCacheUtil.displayBigPicture(imgPath, ivContent,
										new MySimpleImageLoadListener());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ivContent.setVisibility(View.GONE);
							tvDesc.setVisibility(View.VISIBLE);
							if (!TextUtils.isEmpty(teacherDesc)) {
								tvDesc.setText("　　" + teacherDesc);
							}
							bufferDg.dismiss();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (getActivity() == null) {
					return;
				}
				// On a network failure only the loading dialog closes, and a toast reports the
				// error.
				bufferDg.dismiss();
				Utils.showToast(getActivity(), "网络连接异常");
			}
		});
		VolleyUtil.getQueue(getActivity()).add(request);
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}

	/**
	 * Closes the loading dialog on every terminal image event; the start event needs no action.
	 */
	private class MySimpleImageLoadListener implements ImageLoadingListener {
		@Override
		public void onLoadingStarted(String s, View view) {

		}

		@Override
		public void onLoadingFailed(String s, View view, FailReason failReason) {
			bufferDg.dismiss();
		}

		@Override
		public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			bufferDg.dismiss();
		}

		@Override
		public void onLoadingCancelled(String s, View view) {
			bufferDg.dismiss();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar);
		Bundle bundle = getArguments();
		teacherId = bundle.getString("teacherId");
		teacherDesc = bundle.getString("teacherDesc");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_tp_desc, null);
		ImageView ivBack = (ImageView) view.findViewById(R.id.iv_tpd_back);
		ivContent = (ScaleImageView) view.findViewById(R.id.iv_tpd_content);
		rlHead = (RelativeLayout) view.findViewById(R.id.rl_tpd_head);
		tvDesc = (TextView) view.findViewById(R.id.tv_tpd_desc);
		// The back icon is the only view wired to onClick, so tapping it closes the dialog.
		ivBack.setOnClickListener(this);
		return view;
	}
}
