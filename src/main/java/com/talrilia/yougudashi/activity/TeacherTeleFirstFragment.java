/*
 * Shows one live theme as a title with an icon, a web page from the live server and a notice bar.
 * onActivityCreated runs initTitle, which reads themeId and userName from the hosting
 * TeacherTeleActivity and from preferences, then initWebView and loadNotice, which both build URLs
 * from those two values, so initTitle must come first. The page calls back through the htmlJs
 * bridge; each bridge call moves to the UI thread and acts only while the WebView still shows a
 * page from the live server's host and port. The notice request fills roomData, which
 * onViewClicked uses to jump to the first room.
 */
package com.talrilia.yougudashi.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.bean.LiveJumpInfo;
import com.talrilia.yougudashi.bean.LiveRoomJumpInfo;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.ToJumpUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.CenteredImageSpan;
import com.talrilia.yougudashi.view.ImageDialogFragment;

import java.util.List;

public class TeacherTeleFirstFragment extends BaseFragment {

    @Bind(R.id.tv_tte_title)
    TextView tvTteTitle;
    @Bind(R.id.web_tte)
    WebView webTte;
    @Bind(R.id.tv_lp_act)
    TextView tvLpAct;
    @Bind(R.id.ll_tsw_lp)
    LinearLayout llTswLp;

    @Bind(R.id.pb_web_tte)
    ProgressBar progbar;

    /**
     * Only the host and port of this base are used, by isLivePageShown; the literal URLs below
     * repeat that host.
     */
    private static final String LIVE_PAGE_BASE = "http://live.example:8080/";

    private String themeId;
    private String userName;

    /**
     * 当前网页是否来自直播服务器（需在主线程调用）
     */
    private boolean isLivePageShown() {
        // Returns false before binding, after unbind, and before anything has loaded, since getUrl
        // then gives null.
        if (webTte == null) return false;
        String current = webTte.getUrl();
        if (current == null) return false;
        Uri page = Uri.parse(current);
        Uri base = Uri.parse(LIVE_PAGE_BASE);
        // Host is compared case-insensitively and port exactly; scheme and path are ignored, and a
        // page with no host is compared as an empty string. Example: a page on the same host with
        // no explicit port has getPort -1, which differs from 8080, so it is rejected.
        return base.getHost().equalsIgnoreCase(page.getHost() == null ? "" : page.getHost())
                && base.getPort() == page.getPort();
    }

    public static TeacherTeleFirstFragment newInstance() {
        return new TeacherTeleFirstFragment();
    }

    private void showRoomContents(String msg) {
        // roomData keeps the parsed list for onViewClicked; only its first entry is shown and
        // used.
        roomData = new Gson().fromJson(msg, LiveRoomJumpInfo.class).data;
        if (roomData.size() > 0) {
            String acTitle = roomData.get(0).Contents;
            tvLpAct.setText(acTitle);
            tvLpAct.setFocusable(true);
        } else {
            // An empty list hides the whole notice bar, the same as a failed request.
            llTswLp.setVisibility(View.GONE);
        }
    }

    /**
     * <p>
     * 设置标题
     */
    private void initTitle() {
        // The cast requires the host activity to be a TeacherTeleActivity; themeId and userName
        // are cached for the URLs built later.
        TeacherTeleActivity a = (TeacherTeleActivity) getActivity();
        themeId = a.themeId;
        String title = a.title;
        userName = SPUtil.getString(getActivity(), "user_name");

        // The placeholder "1" is one character that the image span over [0,1) draws as the icon,
        // so the title reads icon, space, title text.
        SpannableStringBuilder ssb = new SpannableStringBuilder("1");
        CenteredImageSpan c = new CenteredImageSpan(getActivity(), R.drawable.icon_theme_txt_stroke);
        ssb.setSpan(c, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(" ");
        ssb.append(title);
        tvTteTitle.setText(ssb);
    }

    /**
     * <p>
     * 加载webview
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // userName goes through Uri.encode so spaces or non-ASCII names stay a single query value.
        String url = "http://live.example:8080/cctv/LiterLive/LiterLiveCont?ThemeID=" + themeId + "&uid=" + Uri.encode(userName);
        WebSettings webSettings = webTte.getSettings();
        webSettings.setJavaScriptEnabled(true);//打开js
        webTte.setWebViewClient(new PageWebViewClient());
        webTte.setWebChromeClient(new ProgressChromeClient());
        webTte.loadUrl(url);
        // The page's script can call only the two @JavascriptInterface methods of this object,
        // under the name htmlJs.
        webTte.addJavascriptInterface(createJsBridge(), "htmlJs");
    }


    /**
     * <p>
     * JsBridge
     */
    private Object createJsBridge() {
        // WebView calls bridge methods on a background thread, so each one posts its work to the
        // UI thread before touching views or the fragment manager.
        return new Object() {
            @JavascriptInterface
            public void LiterLiveCont(final String msg) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the UI thread, where WebView.getUrl must be called; a message
                        // from a page that has navigated off the live server is dropped.
                        if (!isLivePageShown()) return;
                        Log.i("mylog", "LiterLiveCont : " + msg);
                        LiveJumpInfo liveRoomJumpInfo;
                        try {
                            liveRoomJumpInfo = new Gson().fromJson(msg, LiveJumpInfo.class);
                        } catch (JsonSyntaxException ex) {
                            Log.i("mylog", "JsonSyntaxException : " + ex.toString());
                            return;
                        }
                        // The first call creates the jump helper and jumps at once; later calls
                        // first ask getGoState and, if it returns a message, show it as a toast
                        // instead of jumping.
                        if (liveJumpUtil == null) {
                            liveJumpUtil = new ToJumpUtil();
                        } else {
                            String goState = liveJumpUtil.getGoState();
                            if (goState != null) {
                                Utils.showTopToast(getActivity(), goState);
                                return;
                            }
                        }

                        // The parsed page message goes in the last argument, whereas onViewClicked
                        // passes a room entry in the third.
                        liveJumpUtil.toActivityJump(getActivity(), null, null, liveRoomJumpInfo);
                    }
                });
            }

            @JavascriptInterface
            public void openBigImg(String url){
                if(!url.contains("http://") && !url.contains("https://")){
                    url = "http://images.example:8080/" + url;
                }
                final String imgUrl = url;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLivePageShown()) return;
                        ImageDialogFragment newFragment = ImageDialogFragment.newInstance(imgUrl);
                        newFragment.show(getActivity().getSupportFragmentManager(), "dialog_vs_iv");
                    }
                });
            }

        };
    }

    /**
     * Kept apart from jumpUtil, so bridge jumps and notice-bar clicks each track their own go
     * state.
     */
    private ToJumpUtil liveJumpUtil;

    /**
     * <p>
     * 下载直播间公告信息
     */
    private void loadNotice() {
        String url = "http://live.example:8080/cctv/LiterLive/GetNotice?typeid=0&MID=" + themeId + "&uid=" + Uri.encode(userName);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                showRoomContents(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request hides the notice bar so no empty notice stays on screen.
                llTswLp.setVisibility(View.GONE);

            }
        });
        // onDestroyView passes this same tag to VolleyUtil.cancelGetRequest.
        stringRequest.setTag("TeacherTeleFirstFragment");
        VolleyUtil.getQueue(getActivity()).add(stringRequest);
    }

    /**
     * <p>
     * webview重加载
     */
    public void reloadWebView() {
        webTte.reload();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        initWebView();
        loadNotice();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tt_first, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed before unbind nulls the field; reloadWebView must not be called
        // after this.
        webTte.destroy();
        VolleyUtil.cancelGetRequest("TeacherTeleFirstFragment");
        ButterKnife.unbind(this);
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this WebView rather than handed to another app;
            // returning true tells WebView the load is handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    /**
     * <p>
     * 进度条
     */
    private class ProgressChromeClient extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress below 20 shows the bar, 20 to 99 leaves its visibility unchanged, and 100
            // hides it. Example: a reload reporting 10 makes a hidden bar visible again.
            progbar.setProgress(newProgress);
            if (newProgress == 100) {
                progbar.setVisibility(View.GONE);
            } else if (newProgress >= 20) {
                return;
            } else {
                progbar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stays null until the notice response is parsed, which onViewClicked checks before use.
     */
    private List<LiveRoomJumpInfo.Data> roomData;
    private ToJumpUtil jumpUtil;

    @OnClick(R.id.tv_lp_act)
    public void onViewClicked() {
        // Clicks before the notice arrives, or when the list is empty, do nothing.
        if (roomData != null && roomData.size() > 0) {
            if (jumpUtil == null) {
                jumpUtil = new ToJumpUtil();
            } else {
                String goState = jumpUtil.getGoState();
                if (goState != null) {
                    Utils.showTopToast(getActivity(), goState);
                    return;
                }
            }
            // Jumps with the first room entry, the one whose Contents the notice bar shows.
            jumpUtil.toActivityJump(getActivity(), null, roomData.get(0), null);
        }
    }
}
