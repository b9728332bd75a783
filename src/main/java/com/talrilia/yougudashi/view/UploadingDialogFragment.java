/*
 * Progress dialog for the post-adding screen. Every 400 ms it reads that activity's upload counter
 * and draws the ratio on a circular progress bar. onActivityCreated casts the host to
 * PostAddActivity, takes its defaultLimit as the total and starts a runnable that posts itself
 * again each time. onDestroyView removes every pending callback, which is what stops the polling.
 */
package com.talrilia.yougudashi.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.PostAddActivity;

import java.lang.ref.WeakReference;

@Deprecated
public class UploadingDialogFragment extends BaseDialogFragment {
	public ProgressBarCircle pb_dg_up;
	private PostAddActivity activity;
	/**
	 * Runs the polling runnable on the main thread.
	 */
	private MyHandler handler;
	/**
	 * Denominator for the progress ratio, taken from the activity's defaultLimit when the dialog
	 * starts.
	 */
	private float totalSize;

	public static UploadingDialogFragment newInstance() {
		return new UploadingDialogFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (PostAddActivity) getActivity();

		totalSize = activity.defaultLimit;
		handler = new MyHandler(this);
		handler.postDelayed(new MyRunnable(), 400);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		@SuppressLint("InflateParams")
		View view = inflater.inflate(R.layout.dialog_progress_circle, null);
		pb_dg_up = (ProgressBarCircle) view.findViewById(R.id.pb_dg_up);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		handler.removeCallbacksAndMessages(null);
	}

	private static class MyHandler extends Handler {

		private WeakReference<UploadingDialogFragment> refer;
		private UploadingDialogFragment instance;

		public MyHandler(UploadingDialogFragment instance) {
			refer = new WeakReference<>(instance);
			this.instance = refer.get();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (instance == null) {
				return;
			}
			switch (msg.what) {

			}
		}
	}

	private class MyRunnable implements Runnable {

		@Override
		public void run() {
			// Float division: a resultFlag of 512 against a total of 2048 gives 0.25; a total of 0
			// gives infinity or NaN instead of throwing.
			float pr = activity.resultFlag / totalSize;

			pb_dg_up.setProgressVal(pr);

			// Posts itself again, so polling goes on until onDestroyView clears the handler.
			handler.postDelayed(this, 400);
		}
	}

}
