/*
 * Shows a text description and a pull-to-refresh list of strategy entries loaded over HTTP with
 * Volley. Once the activity is created, initViews sets up the handler, refresh listener and list
 * layout, and then two requests start. One fills the description from the Content field; the other
 * fetches the list JSON, parses it with Gson and either installs a new adapter or updates the
 * existing one. A pull-to-refresh repeats the list request with isRefresh true. The refresh
 * spinner is stopped through a Handler message, and the async callbacks check that the views are
 * still bound before touching them.
 */
package com.talrilia.yougudashi.activity;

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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvMtCelueAdapter;
import com.talrilia.yougudashi.bean.MtCelueInfo;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerSimple;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title：MasterHomeClFragment<br>
 * Description：大师策略Fragment<br>
 */
@Deprecated
public class MasterHomeClFragment extends BaseFragment {


    /*下拉刷新*/
    @Bind(R.id.srl_mh_cl)
    SwipeRefreshLayout srlMhCl;

    /*描述*/
    @Bind(R.id.tv_cl_desc)
    TextView tvClDesc;

    /*策略列表*/
    @Bind(R.id.rv_mh_cl)
    RecyclerView rvMhCl;

    private RvMtCelueAdapter adapter;
    /*下一页的链接*/
    private String nextUrl;
    /*获取数据是否全部结束*/
    private boolean allDataOver;
    /*解析策略总数据*/
    private List<MtCelueInfo.Data> items;
    /*Handler*/
    private FragmentHandler handler;


    /**
     * Fragment实例
     *
     * @return Fragment实例
     */
    public static MasterHomeClFragment newInstance() {
        return new MasterHomeClFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mh_celue, null);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();//1 初始化View
        requestDescription();//2 请求描述
        // initViews must run first, because the response and error callbacks use handler, which it
        // creates.
        requestDecisions(false);//3 请求大师操略列表
    }


    /**
     * 解析JSON
     * <br>同时设置适配器的值<br>
     *
     * @param response json字符串
     */
    private void parseResponse(String response, boolean isRefresh) {
        Gson mapper = new Gson();
        MtCelueInfo mcetCelueInfo = mapper.fromJson(response, MtCelueInfo.class);

        nextUrl = mcetCelueInfo.url;
        // An empty or null url in the response marks the last page; for example, a null url gives
        // allDataOver true.
        allDataOver = TextUtils.isEmpty(nextUrl) ? true : false;

        // A refresh reuses the adapter only if one already exists; a refresh that arrives before
        // any first load falls through and builds a new adapter.
        if (isRefresh && adapter != null) {//下拉刷新

            items = mcetCelueInfo.data;
            adapter.updateList(items);
        } else {//正常步骤

            items = mcetCelueInfo.data;

            //2 设置适配器
            adapter = new RvMtCelueAdapter(getActivity(), items);
            // Only a newly created adapter receives the end-of-data flag; the refresh branch
            // leaves the existing adapter's flag as it was.
            adapter.isGetAllDataOver(allDataOver);
            rvMhCl.setAdapter(adapter);
        }

        //12: 停止下拉刷新
        handler.sendEmptyMessage(12);

    }

    /**
     * Title：requestDecisions<br>
     * Description：请求大师操略列表<br>
     */
    private void requestDecisions(final boolean isRefresh) {

        final String url = "http://app.server.example:8080/cctv/AppSJOperateNotes/GetDecisions";

        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        // Passing a null request body makes Volley send a GET, and the listeners run on the main
        // thread.
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // The view may already be gone when the response arrives.
                if (rvMhCl == null) {
                    return;
                }
                parseResponse(response.toString(), isRefresh);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner is still stopped, so a refresh does not spin forever, and
                // the list is left unchanged.
                handler.sendEmptyMessage(12);
            }
        });

        queue.add(request);
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {

            // Passing true makes parseResponse put the new data into the current adapter instead
            // of replacing the adapter.
            requestDecisions(true);
        }
    }

    /**
     * Title： initViews <br>
     * Description： 初始化View<br>
     */
    private void initViews() {
        /*Handler实例*/
        handler = new FragmentHandler(this);

        srlMhCl.setColorSchemeResources(R.color.blue, R.color.green);

        //策略下拉刷新
        srlMhCl.setOnRefreshListener(new RefreshListener());

        //列表布局和分割线
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        DividerSimple divider = new DividerSimple(getActivity());
        rvMhCl.setLayoutManager(layoutManager);
        rvMhCl.addItemDecoration(divider);
        // setHasFixedSize tells the list that item changes do not alter its own size, so it can
        // skip relayouts of itself.
        rvMhCl.setHasFixedSize(true);
    }


    /**
     * Title：requestDescription<br>
     * Description：请求描述<br>
     *
     */
    private void requestDescription() {

        String url = "http://app.server.example:8080/cctv/AppSJOperateNotes/GetInvesStras";

        RequestQueue queue = VolleyUtil.getQueue(getActivity());
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // The fragment's view may be destroyed and unbound before the reply arrives; in
                // that case the text is dropped.
                if (tvClDesc == null) {
                    return;
                }

                try {
                    // getString throws JSONException if Content is absent; the exception is caught
                    // and printed, and the text stays unchanged.
                    String str = response.getString("Content");

                    tvClDesc.setText(str);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        queue.add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the bound fields is what the null checks in the callbacks and in the handler
        // depend on.
        ButterKnife.unbind(this);
    }


    /**
     * The handler is static and holds the fragment through a weak reference, so pending messages
     * do not keep the fragment alive after it is gone.
     */
    private static class FragmentHandler extends Handler {

        private WeakReference<MasterHomeClFragment> fragmentRef;

        public FragmentHandler(MasterHomeClFragment fragment) {

            fragmentRef = new WeakReference<MasterHomeClFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MasterHomeClFragment fragment = fragmentRef.get();

            // Messages are dropped when no fragment is held or its views are unbound.
            if (fragment == null || fragment.srlMhCl == null) {

                return;
            }

            switch (msg.what) {

                case 12://停止下拉刷新

                    fragment.srlMhCl.setRefreshing(false);
                    break;

                case 13://显示全部的数据

                    // Message 13 requests the list again when nextUrl is non-empty and otherwise
                    // shows a toast saying there is no more data.
                    if (!TextUtils.isEmpty(fragment.nextUrl)) {//数据没显示完毕

                        fragment.requestDecisions(false);
                    } else {//数据显示完毕

                        Utils.showToast(fragment.getActivity(), "没有更多数据了");
                    }

                    break;
            }
        }
    }
}
