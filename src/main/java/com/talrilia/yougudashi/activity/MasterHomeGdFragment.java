/*
 * Shows a master's profile header above a pull-to-refresh list of viewpoint notes, and each note
 * opens a detail page in a web view. onActivityCreated sets up the views and sends two Volley
 * requests: one for the profile, which bindUserInfo displays, and one for page one, which
 * handleResponse processes. Each page response stores the server's next-page URL. A footer click
 * posts message 13, and the handler then requests that URL as a load-more. First load, refresh and
 * load-more share requestData and handleResponse and are told apart by two flags. Both requests
 * are tagged with the fragment so onDestroyView can cancel them.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvMtGuandianAdapter;
import com.talrilia.yougudashi.bean.MtGuandianInfo;
import com.talrilia.yougudashi.bean.UserBean;
import com.talrilia.yougudashi.impl.OnRvItemNormalListener;
import com.talrilia.yougudashi.util.ImageLoadCacheUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * description ：大师观点
 */

@Deprecated
public class MasterHomeGdFragment extends BaseFragment {


    @Bind(R.id.iv_gd_head)
    ImageView ivGdHead;
    @Bind(R.id.tv_gd_name)
    TextView tvGdName;
    @Bind(R.id.ll_gd_stars)
    LinearLayout llGdStars;
    @Bind(R.id.tv_gd_age)
    TextView tvGdAge;
    @Bind(R.id.tv_gd_desc)
    TextView tvGdDesc;
    @Bind(R.id.rv_mh_gd)
    RecyclerView rvMhGd;
    @Bind(R.id.srl_mh_gd)
    SwipeRefreshLayout srlMhGd;
    @Bind(R.id.tv_gd_empty)
    TextView tvEmpty;
    /**
     * Created in initViews. Response and error paths post message 12 to it to stop the refresh
     * spinner, and the footer click posts 13.
     */
    private GdMessageHandler handler;
    /**
     * Null until a first-load response arrives. handleResponse builds it there, and refresh and
     * load-more reuse it.
     */
    private RvMtGuandianAdapter adapter;

    /**
     * Next-page URL from the latest response. An empty or null value means the server has no
     * further page, and noMoreData mirrors that.
     */
    private String nextPageUrl;
    private boolean noMoreData;
    /**
     * Rows that item clicks index into. It is replaced on first load and refresh; load-more hands
     * its page to the adapter and leaves this list unchanged.
     */
    private List<MtGuandianInfo.Data> dataList;


    public static MasterHomeGdFragment newInstance() {
        return new MasterHomeGdFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. ButterKnife.bind then fills the @Bind fields, which initViews
        // and every callback rely on.
        View view = inflater.inflate(R.layout.fragment_mh_guandian, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before the requests, because their callbacks use handler and the
        // views it configures.
        initViews();
        requestUserInfo();
        // With both flags false, handleResponse takes the first-load branch, which builds the
        // adapter.
        requestData(false, false);
    }

    private void initViews() {
        handler = new GdMessageHandler(this);

        srlMhGd.setColorSchemeResources(R.color.blue, R.color.green);
        srlMhGd.setOnRefreshListener(new GdRefreshListener());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        DividerSimple divider = new DividerSimple(getActivity());
        rvMhGd.setLayoutManager(linearLayoutManager);
        rvMhGd.addItemDecoration(divider);
        rvMhGd.setHasFixedSize(true);
        // No scroll listener is added here, so the next page is requested only through the footer
        // click.
        rvMhGd.setFocusable(false);
        rvMhGd.setNestedScrollingEnabled(false);
    }


    /**
     * Callers pass at most one true flag. For load-more the adapter must already exist: its footer
     * animation starts first, and the path switches from page one to nextPageUrl.
     */
    private void requestData(final boolean isRefresh, final boolean loadMore) {
        String path = "http://app.example:8080/cctv/AppSJOperateNotes/GetSJView?pagenum=1";
        if (loadMore) {
            adapter.startFooterAnim();
            path = nextPageUrl;
        }
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        JsonObjectRequest request = new JsonObjectRequest(path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response.toString(), isRefresh, loadMore);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // stop the refresh indicator
                handler.sendEmptyMessage(12);
                // A failed load-more stops the footer animation it started. nextPageUrl is
                // unchanged, so a later footer click retries the same page.
                if (loadMore) {
                    adapter.stopFooterAnim();
                }
            }
        });
        // The fragment itself is the tag, which lets onDestroyView cancel this request with
        // cancelAll(this).
        request.setTag(this);
        queue.add(request);
    }

    /**
     * Parses the page with Gson and records the next-page URL, then picks one of three branches.
     * Example: page one returns zero rows; the first-load branch hides the list, shows the empty
     * text and still builds an adapter over the empty list.
     */
    private void handleResponse(String response, boolean isRefresh, boolean loadMore) {
        Gson mapper = new Gson();
        MtGuandianInfo message = mapper.fromJson(response, MtGuandianInfo.class);
        nextPageUrl = message.url;
        noMoreData = TextUtils.isEmpty(nextPageUrl);
        // Refresh puts the data into the adapter created on the first load, or builds it if that
        // load failed, and sets the empty view in both directions.
        if (isRefresh && adapter != null) {
            dataList = message.data;
            if (dataList.size() < 1) {
                rvMhGd.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            }else{
                rvMhGd.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);
            }
            adapter.isGetAllDataOver(noMoreData);
            adapter.updateList(dataList);
        } else if (loadMore) {
            // Appends through the adapter, tells it whether this was the last page and stops the
            // footer animation. The early return skips message 12 because load-more does not use
            // the refresh spinner.
            List<MtGuandianInfo.Data> list = message.data;
            adapter.isGetAllDataOver(noMoreData);
            adapter.addFooterList(list);
            adapter.stopFooterAnim();
            return;
        } else {
            dataList = message.data;
            // Unlike the refresh branch, the first load only ever hides the list and never sets it
            // back to visible.
            if (dataList.size() < 1) {
                rvMhGd.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            }
            adapter = new RvMtGuandianAdapter(getActivity(), dataList);
            adapter.isGetAllDataOver(noMoreData);
            // The item and footer listener is attached only here, so later refreshes keep the same
            // listener on the reused adapter.
            adapter.setOnRvItemClickListener(new GdItemListener());
            rvMhGd.setAdapter(adapter);
        }
        // stop the refresh indicator
        handler.sendEmptyMessage(12);
    }

    /**
     * Fetches one fixed user's profile. The error listener does nothing, so on failure the header
     * keeps whatever the layout shows.
     */
    private void requestUserInfo() {
        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        JsonObjectRequest request = new JsonObjectRequest("http://app.example:8080/cctv/AppInterface/GetUserInfo?UserID=sample_master", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                bindUserInfo(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        request.setTag(this);
        queue.add(request);
    }

    private void bindUserInfo(String response) {
        Gson mapper = new Gson();
        UserBean bean = mapper.fromJson(response, UserBean.class);
        tvGdDesc.setText(bean.UserIntro);
        // The name falls back to UserID when TrueName is null or empty.
        if (!TextUtils.isEmpty(bean.TrueName)) {
            tvGdName.setText(bean.TrueName);
        } else {
            tvGdName.setText(bean.UserID);
        }
        // OptionalStockCount is converted with String.valueOf before it is shown.
        tvGdAge.setText(String.valueOf(bean.OptionalStockCount));
        DisplayImageOptions options = ImageLoadCacheUtil.getPortraitOptions(360);
        ImageLoadCacheUtil.displayPicture(bean.UserImage, ivGdHead, options);
    }

    /**
     * Pending requests are cancelled and queued messages dropped before ButterKnife.unbind nulls
     * the views, so these callbacks do not reach the cleared fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VolleyUtil.getQueue(getActivity()).cancelAll(this);
        handler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    /**
     * Built in initViews on the main thread's looper. Message 12 stops the spinner. Message 13
     * requests the next page when nextPageUrl is set and otherwise shows a no-more-data toast.
     */
    private static class GdMessageHandler extends Handler {
        private WeakReference<MasterHomeGdFragment> fragmentRef;
        private MasterHomeGdFragment fragment;

        public GdMessageHandler(MasterHomeGdFragment fragment) {
            fragmentRef = new WeakReference<MasterHomeGdFragment>(fragment);
            this.fragment = fragmentRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // refresh finished
                case 12:
                    fragment.srlMhGd.setRefreshing(false);
                    break;

                // load the next page
                case 13:
                    if (!TextUtils.isEmpty(fragment.nextPageUrl)) {
                        fragment.requestData(false, true);
                    } else {
                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * A pull gesture reloads page one with isRefresh set, which replaces the rows in the existing
     * adapter.
     */
    private class GdRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            requestData(true, false);
        }
    }


    private class GdItemListener implements OnRvItemNormalListener {
        @Override
        public void onItemClick(View view, int position) {
            // The detail URL is built from the NoteID of the tapped row in dataList and passed to
            // WebViewActivity together with a title.
            String path = "http://app.example:8080/cctv/LatestIntelligence/SJViewDetail?NoteID=" + dataList.get(position).NoteID;
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("target", "优股大师最新观点详情");
            intent.putExtra("path", path);
            getActivity().startActivity(intent);
        }

        @Override
        public void onFooterClick() {
            // Routed through the handler, so the check for an existing next page happens under
            // message 13.
            handler.sendEmptyMessage(13);
        }
    }
}
