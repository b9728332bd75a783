/*
 * Shows a promotional picture described by the HomeVpInfo.Data stored under "actInfo", as a
 * frameless translucent dialog. onCreate reads the data, onCreateView binds the views, and
 * onActivityCreated sizes the picture for full-screen mode (IsFull == 1), creates the handler and
 * starts the image load. When the load completes, MyImageLoadListener sizes other pictures to the
 * screen, makes the picture clickable, and either starts the skip countdown (full-screen) or shows
 * a close icon. onDestroy cancels queued ticks and, for full-screen pictures, asks MainActivity to
 * show its pending popup.
 */
package com.talrilia.yougudashi.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.activity.MainActivity;
import com.talrilia.yougudashi.bean.HomeVpInfo;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.ToJumpUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ActiveDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Countdown start value: 3, or 5 for full-screen pictures (set in onActivityCreated);
     * timeRunnable counts it down to -1.
     */
    private int          sTime         = 3;
    private HomeVpInfo.Data info;
    private ImageView    ivPic;
    private ProgressBar  progBar;
    private TextView     tvJump;
    private TextView     tvTime;
    private LinearLayout llTime;
    private ToJumpUtil   jumpUtil;
    private ImageView    ivX;
    private boolean isViewCreate = false;
    /**
     * timeRunnable posts on this handler, and onDestroy clears everything queued on it, so no tick
     * runs after the dialog is gone.
     */
    private Handler handler;

    public static ActiveDialogFragment newInstance(HomeVpInfo.Data info) {
        Bundle args = new Bundle();
        args.putSerializable("actInfo", info);

        ActiveDialogFragment fragment = new ActiveDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Each tick shows the current value and then decrements it. Starting from 3 it shows "03s",
     * "02s", "01s", "00s", and the value then reaches -1, so the dialog is dismissed about 3
     * seconds after the first post. dismissAllowingStateLoss lets this happen even after the state
     * is saved.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            tvTime.setText("0" + sTime + "s");
            sTime--;
            if (sTime < 0) {
                handler.removeCallbacks(this);
                dismissAllowingStateLoss();
            } else {
                handler.postDelayed(timeRunnable, 1000);
            }
        }
    };
    /**
     * Sends a GET request recording this ActivityID together with the user name stored under
     * "user_name"; both callbacks are empty, so the outcome is never checked.
     */
    private void uploadClick() {
        String userName = SPUtil.getString(getActivity(), "user_name");
        String path = "http://api.example:8080/cctv/AppInterface/ActivityRecords?" +
                "ActID=" + info.ActivityID + "&UserID=" + userName;

        StringRequest stringRequest = new StringRequest(path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 访问成功
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 访问错误
            }
        });

        VolleyUtil.getQueue(getActivity()).add(stringRequest);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 全屏模式下调整图标大小
        if (info.IsFull == 1) {
            // The cast requires ivPic's parent in dialog_active to be a RelativeLayout.
            // Full-screen mode stretches the picture over the whole view, and FIT_XY ignores its
            // aspect ratio.
            RelativeLayout.LayoutParams params
                    = (RelativeLayout.LayoutParams) ivPic.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ivPic.setLayoutParams(params);

            ivPic.setScaleType(ImageView.ScaleType.FIT_XY);

            sTime = 5;
        }

        // Created first: an image held in memory completes the load, and posts the countdown, at once.
        handler = new Handler();

        // 设置图片
        String picUrl = info.ActivityImage;
        ImageLoader.getInstance().displayImage(picUrl, ivPic, new MyImageLoadListener());

        tvJump.setOnClickListener(this);
        ivX.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Close and skip only fall through to dismiss(). A picture click jumps through ToJumpUtil;
        // on a later click, a non-null go state is shown as a toast instead, and its break still
        // reaches dismiss(). Clicks on any other view return without dismissing.
        switch (view.getId()) {
            case R.id.iv_da_x:
            case R.id.tv_da_jump:
                // 跳过
                break;
            case R.id.iv_da_pic:
                // 点击图片事件
                if (jumpUtil == null) {
                    jumpUtil = new ToJumpUtil();
                } else {
                    String goState = jumpUtil.getGoState();
                    if (goState != null) {
                        Utils.showTopToast(getActivity(), goState);
                        break;
                    }
                }
                jumpUtil.toActivityJump(getActivity(), info, null, null);
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before the dialog is built, so that the frameless translucent
        // theme applies.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);

        Bundle args = getArguments();
        info = (HomeVpInfo.Data) args.getSerializable("actInfo");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_active, null);

        ivPic = (ImageView) root.findViewById(R.id.iv_da_pic);
        progBar = (ProgressBar) root.findViewById(R.id.prog_bar_da);
        tvTime = (TextView) root.findViewById(R.id.tv_da_time);
        tvJump = (TextView) root.findViewById(R.id.tv_da_jump);
        llTime = (LinearLayout) root.findViewById(R.id.ll_da_time);
        ivX = (ImageView) root.findViewById(R.id.iv_da_x);

        // MyImageLoadListener checks this flag, and onDestroy clears it, so a load that finishes
        // late touches no views.
        isViewCreate = true;

        return root;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        isViewCreate = false;
        handler.removeCallbacksAndMessages(null);

        // 若为全屏图片。在退出弹窗后弹出定时弹窗
        if (info.IsFull == 1) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.showPendingPopup();
            }
        }
    }

    private class MyImageLoadListener extends SimpleImageLoadingListener {
        // 图片加载完成
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);

            // 防止快速点击跳过
            if (!isViewCreate) return;

            // 图标非全屏时需要调整大小
            if (info.IsFull != 1) {
                // 若图片需要调整大小,则依照设备屏幕大小,对图片进行缩放
                int[] screenStr = Utils.getScreenSize(getActivity());
                int picWidth = loadedImage.getWidth();
                int picHeight = loadedImage.getHeight();
                float hwRate = (picWidth + 0.0f) / screenStr[0];
                float whRate = (picHeight + 0.0f) / screenStr[1];
                int finalW;
                int finalH;
                // The side that is larger relative to the screen is fitted to 70% of that screen
                // side, and the other side is scaled to keep the ratio. On a 1080×1920 screen, an
                // 800×600 picture gives rates 0.74 and 0.31, so the width becomes 756 and the
                // height 600×756/800 = 567.
                if (hwRate > whRate) {
                    finalW = (int) (screenStr[0] * 0.7);
                    finalH = (int) (picHeight * ((finalW + 0.0f) / picWidth));
                } else {
                    finalH = (int) (screenStr[1] * 0.7);
                    finalW = (int) (picWidth * ((finalH + 0.0f) / picHeight));
                }

                // 重新设置图片大小
                RelativeLayout.LayoutParams params
                        = (RelativeLayout.LayoutParams) ivPic.getLayoutParams();
                params.width = finalW;
                params.height = finalH;
                ivPic.setLayoutParams(params);
            }

            // 隐藏进度条
            progBar.setVisibility(View.GONE);
            // 显示提示框
            llTime.setVisibility(View.VISIBLE);

            // The picture becomes clickable only after it has loaded, so a jump can never happen
            // before anything is shown.
            ivPic.setOnClickListener(ActiveDialogFragment.this);

            // 开启跳过倒计时
            if (info.IsFull == 1) {
                // Full-screen pictures get the countdown and no close icon; other pictures hide
                // the countdown row made visible just above and offer the close icon instead.
                handler.post(timeRunnable);
                llTime.setVisibility(View.VISIBLE);
                ivX.setVisibility(View.GONE);
            } else {
                llTime.setVisibility(View.GONE);
                ivX.setVisibility(View.VISIBLE);
            }
        }
    }
}
