/*
 * Shows one image full screen in a dialog, with a buffer dialog on top while the image loads.
 * newInstance stores the URL in the arguments, and onCreate reads it back. onCreateView shows the
 * buffer, starts the load through ImageLoadCacheUtil and registers for the ScaleImageView's
 * single-click callback. The load listener closes the buffer when the load completes, fails or is
 * cancelled, and the click callback closes this dialog.
 */
package com.talrilia.yougudashi.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 点击图片全屏显示时使用的DialogFragment
 */

public class ImageDialogFragment extends DialogFragment implements ScaleImageView.OnOnceClickListener{

    private static final String ON_WHICH = "on_which";
    private String imageUrl;
    private BufferDialogFragment bufferDg;

    /**
     *
     * @param imageUrl 图片的url地址
     */
    public static ImageDialogFragment newInstance(String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(ON_WHICH, imageUrl);
        ImageDialogFragment idf = new ImageDialogFragment();
        idf.setArguments(bundle);
        return idf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        imageUrl = bundle.getString(ON_WHICH);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.dialog_image, null);
        ScaleImageView iv = (ScaleImageView) v.findViewById(R.id.zmdialog);
        FragmentManager fm = getFragmentManager();
        // The buffer is looked up by its tag first, so one already attached under "bdf_iv_dg" is
        // reused instead of a second one being shown.
        bufferDg = (BufferDialogFragment) fm.findFragmentByTag("bdf_iv_dg");
        if (bufferDg == null) {
            bufferDg = BufferDialogFragment.newInstance();
            bufferDg.show(fm, "bdf_iv_dg");
        }

        // The buffer shown above is dismissed from this listener's end callbacks.
        ImageLoadCacheUtil.displayBigPicture(imageUrl, iv, new MySimpleImageLoadListener());
        iv.setOnOnceClickListener(this);
        return  v;
    }

    // 监听ScaleImageView的点击关闭当前Dialog
    @Override
    public void toDismissDg() {
        this.dismiss();
    }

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
}
