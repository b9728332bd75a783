/*
 * Shows a 20-row ranking for the host activity's code and polls the server every 6 seconds while
 * the fragment is started and not hidden. newInstance stores fmIndex in the arguments, and
 * onCreate reads it back. onActivityCreated then picks a descending URL for index 0 and an
 * ascending one otherwise, and creates the Handler. onStart and onHiddenChanged post runnable,
 * which fetches by GET and reschedules itself. onStop drops every pending post and cancels the
 * latest task. Parsed Table rows are copied into the shared list. The adapter and its click
 * listener are created once per view, and later responses only notify the adapter.
 */
package com.zenviria.fragement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenviria.R;
import com.talrilia.yougudashi.util.HttpGetString;
import com.zenviria.activity.HqxqActivity;
import com.zenviria.adapter.HqLzldListAdapter;
import com.talrilia.yougudashi.bean.HqZdListInfo;
import com.zenviria.utils.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class LzLdFragment extends Fragment {
    /**
     * Holds only the most recent task, so onStop can cancel it; earlier tasks are overwritten here
     * and run to completion.
     */
    private AsyncTask<Void, Void, String> asyncTask;

    private HqLzldListAdapter adapter;
    private ListViewForScrollView lzld_lv;
    /**
     * 0 selects order=desc; any other value selects order=asc.
     */
    private int fmIndex = 0;    //Fragment位置
    private  String url;
    private  String userId;
    private  Handler handler;
    private List<HqZdListInfo.Data> list = new ArrayList<>();
    /**
     * Remembered so that onStart does not restart polling for a fragment that is currently hidden.
     */
    private boolean isHidden = false;

    /**
     * Each run starts a fetch and queues itself again 6000 ms later, so one
     * removeCallbacks(runnable) ends the chain.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getData();
            handler.postDelayed(runnable, 6000);
        }
    };

    @SuppressLint("StaticFieldLeak")
    private void getData() {
        asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] params) {
                String result = HttpGetString.requestByGet(url);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null response, like a parse failure or an empty Table below, keeps the rows
                // already on screen.
                if(result == null)  return;
                Gson mapper = new Gson();
                HqZdListInfo task_list;
                try {
                    task_list = mapper.fromJson(result,HqZdListInfo.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (task_list == null || task_list.Table == null) return;
                // The adapter's list is refilled in place, so the rows shown and the tapped row stay in step.
                list.clear();
                list.addAll(task_list.Table);
                // onCreateView resets adapter to null, so a recreated view gets a fresh adapter
                // and listener bound to the new ListView.
                if (adapter == null) {
                    adapter = new HqLzldListAdapter(getActivity(), list);
                    lzld_lv.setAdapter(adapter);
                    lzld_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Indexing list directly is valid because the adapter wraps this same
                            // list object.
                            HqZdListInfo.Data data = list.get(position);
                            Intent intent = new Intent(getActivity(), HqxqActivity.class);
                            intent.putExtra("name",data.secname);
                            intent.putExtra("code",data.seccode);
                            intent.putExtra("userId",userId);
                            startActivity(intent);
                        }
                    });
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        asyncTask.execute();
    }

    private void initData() {
        HqxqActivity activity = (HqxqActivity) getActivity();
        String code = activity.gpdm;
        userId = activity.userId;
        // The code is appended to the query without encoding, and top=20 caps the rows; the URL is
        // built once and reused by every poll.
        if (fmIndex == 0) { //涨幅榜
            url = "http://stockdata.example:8080/StockApi/AppService/GetZhiShuCodeOrder?symbol=" + code + "&order=desc&top=20";
        } else {    //跌幅榜
            url = "http://stockdata.example:8080/StockApi/AppService/GetZhiShuCodeOrder?symbol=" + code + "&order=asc&top=20";
        }
        // Created in onActivityCreated; onStart, onHiddenChanged and onStop all use it.
        handler = new Handler();
    }

    /**
     * The index travels in the arguments Bundle, which the framework restores on recreation, so
     * onCreate can always read it back.
     */
    public static LzLdFragment newInstance(int fmIndex) {
        Bundle args = new Bundle();
        args.putInt("fmIndex", fmIndex);
        LzLdFragment fragment = new LzLdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; without arguments getArguments() returns null and
        // this line throws.
        fmIndex = getArguments().getInt("fmIndex");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_lzld, container, false);
        lzld_lv = (ListViewForScrollView) view.findViewById(R.id.lzld_list);
        adapter = null;
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (hidden) {
            // Only the pending post is removed; a task already running still finishes and
            // refreshes the list.
            handler.removeCallbacks(runnable);
        } else {
            handler.post(runnable);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isHidden) {
            handler.post(runnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing null removes every callback and message on this handler; cancel(true) makes
        // AsyncTask call onCancelled instead of onPostExecute.
        handler.removeCallbacksAndMessages(null);
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
    }
}
