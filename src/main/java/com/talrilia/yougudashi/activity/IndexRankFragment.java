/*
 * Shows a ranked list of entries for the host activity's gpCode, fetched from a web service as
 * JSON and displayed in a RecyclerView. fmIndex picks descending or ascending order, limited to
 * the top 20. During trading hours (Utils.isStockTime) RefreshTask refetches every 3 seconds
 * through the handler; otherwise one fetch runs per resume or reveal. RequestTask fetches on a
 * worker thread and hands the body to RefreshHandler as message 11, which calls showData on the UI
 * thread. Tapping a row opens HqsjActivity for that entry.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvHqZdbAdapter;
import com.talrilia.yougudashi.bean.HqZdListInfo;
import com.talrilia.yougudashi.impl.OnRvItemOneClickListener;
import com.talrilia.yougudashi.mpchart.notimportant.HqsjActivity;
import com.talrilia.yougudashi.util.HttpGetString;
import com.talrilia.yougudashi.util.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p>============================================
 * <p>文件名：IndexRankFragment
 * <p>描述 ：指数详情 - 排名 页面的 fragment
 * <p>============================================
 */

public class IndexRankFragment extends Fragment {


    private RecyclerView recyclerView;
    private String url;
    /**
     * Only 0 requests order=desc; every other value requests order=asc.
     */
    private int fmIndex = 0; // 第几页Fragment的 下标
    private List<HqZdListInfo.Data> dataList;
    private RvHqZdbAdapter adapter;
    private RefreshHandler handler;
    private RequestTask requestTask;
    private RefreshTask refreshTask;


    /**
     * onCreate reads "fmIndex" back from the arguments bundle, so instances should come from this
     * factory.
     */
    public static IndexRankFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("fmIndex", index);
        IndexRankFragment fragment = new IndexRankFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 初始化 请求网络时需要的参数
     */
    private void initRequest() {
        // Casts the host, so this fragment works only inside HqsjActivity; gpCode becomes the
        // symbol query parameter.
        String gpCode = ((HqsjActivity) getActivity()).gpCode;

        if (fmIndex == 0) {
            url = "http://stockdata.example:8080/StockApi/AppService/GetZhiShuCodeOrder?symbol="
                    + gpCode + "&order=desc&top=20";
        } else {
            url = "http://stockdata.example:8080/StockApi/AppService/GetZhiShuCodeOrder?symbol="
                    + gpCode + "&order=asc&top=20";
        }

        // This runs in onActivityCreated, before onResume, onPause or onHiddenChanged use the
        // handler. With no Looper given, the handler binds to this thread's Looper, so showData
        // runs on the UI thread.
        handler = new RefreshHandler(this);
        requestTask = new RequestTask();
        refreshTask = new RefreshTask();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRequest();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fmIndex = getArguments().getInt("fmIndex");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvView);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding clears every pending refresh and result message; showing starts a fetch or the
        // loop again, just as onResume does.
        super.onHiddenChanged(hidden);
        if (hidden) {
            handler.removeCallbacksAndMessages(null);
        } else {
            startRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing all callbacks and messages ends the refresh loop while the fragment is not in
        // the foreground; onResume starts it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        startRefresh();
    }


    /**
     * 开启刷新任务
     */
    private void startRefresh() {
        // Inside trading hours the posted RefreshTask keeps re-posting itself; outside them a
        // single request thread runs and nothing repeats.
        if (Utils.isStockTime()) {
            handler.post(refreshTask);
        } else {
            new Thread(requestTask).start();
        }
    }


    /**
     * 解析展示返回的数据
     */
    private void showData(String str) {
        // Each response replaces dataList with the parsed Table list; the click listener reads
        // rows from this same field.
        HqZdListInfo info = new Gson().fromJson(str, HqZdListInfo.class);
        dataList = info.Table;

        // The first result sets up the layout manager and adapter; later results only hand the new
        // list to updateList, keeping the existing adapter.
        if (adapter == null) {

            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.setHasFixedSize(false);
            recyclerView.setNestedScrollingEnabled(false);
            adapter = new RvHqZdbAdapter(getActivity(), dataList);
            adapter.setOnRvItemClickListener(new ItemClickListener());
            recyclerView.setAdapter(adapter);

        } else {
            adapter.updateList(dataList);
        }
    }


    /**
     * 刷新数据的 任务类
     */
    private class RefreshTask implements Runnable {

        @Override
        public void run() {
            // Each tick starts a fresh request thread without waiting for the last one, then
            // re-posts this task 3000 ms later. The loop runs until removeCallbacksAndMessages
            // clears it.
            new Thread(requestTask).start();
            handler.postDelayed(this, 3000);
        }
    }

    /**
     * 请求网络的 任务类
     */
    private class RequestTask implements Runnable {

        @Override
        public void run() {
            // Runs off the UI thread; a null body sends nothing, so the list keeps its previous
            // rows.
            String str = HttpGetString.requestByGet(url);
            if (str != null) {
                // What 11 matches the only case RefreshHandler handles, and obj carries the raw
                // JSON string.
                Message message = handler.obtainMessage(11, str);
                handler.sendMessage(message);
            }
        }
    }


    /**
     * RecyclerView的 item点击事件监听器
     */
    private class ItemClickListener implements OnRvItemOneClickListener {

        @Override
        public void onItemClick(int pos) {
            // pos indexes the list from the most recent response, the same one the adapter was
            // last given.
            HqZdListInfo.Data data = dataList.get(pos);

            // Opens a new HqsjActivity with the tapped row's secname and seccode as the "name" and
            // "code" extras.
            Intent intent = new Intent(getActivity(), HqsjActivity.class);
            intent.putExtra("name", data.secname);
            intent.putExtra("code", data.seccode);
            startActivity(intent);
        }
    }


    /**
     * 处理请求结果的 Handler，静态内部类 加弱引用
     */
    private static class RefreshHandler extends Handler {

        /**
         * A weak reference lets the fragment be collected while messages are still queued on this
         * handler.
         */
        private WeakReference<IndexRankFragment> ref;

        public RefreshHandler(IndexRankFragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IndexRankFragment fragment = ref.get();
            // Results arriving after the fragment is collected or detached are dropped, so
            // showData never touches views of a fragment that is not added.
            if (fragment == null || !fragment.isAdded()) {
                return;
            }

            switch (msg.what) {
                case 11: // 请求到了数据
                    String str = (String) msg.obj;
                    fragment.showData(str);
                    break;
            }
        }
    }
}
