/*
 * Shows a web page in a full-screen dialog fragment with a progress bar and a close button, or an
 * error background when there is nothing to show. The URL travels through the fragment arguments
 * from newInstance to onCreate. onCreateView binds the views and onActivityCreated builds and
 * loads the web view. onDestroyView tears the web view down and notifies an optional listener.
 */
package com.talrilia.yougudashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.Utils;

public class WebDialogFragment extends DialogFragment implements View.OnClickListener {
    @Bind(R.id.iv_iw_x)
    ImageView ivX;
    @Bind(R.id.fl_iw)
    FrameLayout flIw;
    @Bind(R.id.pb_dg_web)
    ProgressBar pbWeb;
    private HTML5WebView mWebView;
    private String path;
    private MyOnDialogDismissListener dismissListener;

    /**
     * Must run after ButterKnife.bind because it uses the bound fields. The web view is created
     * even when nothing gets loaded, so onDestroyView always has one to destroy.
     */
    private void init() {
        boolean connected = Utils.isConnected(getActivity());
        ivX.setOnClickListener(this);
        mWebView = new HTML5WebView(getActivity());
        // The chrome client is set before loadUrl so progress is reported from the start of the
        // load.
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // A page is loaded and attached only when the path is non-empty and a connection exists.
        // Otherwise the container shows the error drawable instead.
        if (!TextUtils.isEmpty(path) && connected) {
            mWebView.loadUrl(path);
            flIw.addView(mWebView.getLayout());
        } else {
            flIw.setBackgroundResource(R.drawable.web_error_bg);
        }
    }

    public static WebDialogFragment newInstance(String path) {


        Bundle args = new Bundle();
        args.putString("path", path);
        WebDialogFragment fragment = new WebDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_iw_x) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
        Bundle arguments = getArguments();
        // getArguments is null unless the fragment came from newInstance or was given arguments,
        // and then this line throws.
        path = arguments.getString("path");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_idea_web, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web view is destroyed before unbinding. The listener then fires every time the view
        // is destroyed, not only after the close button.
        mWebView.destroy();
        ButterKnife.unbind(this);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setOnDismissListener(MyOnDialogDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface MyOnDialogDismissListener {
        void onDismiss();
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Once hidden at 100, the bar is not made visible again here.
            if (newProgress == 100) {
                pbWeb.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                pbWeb.setProgress(newProgress);//设置进度值
            }
        }
    }
}
