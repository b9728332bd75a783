/*
 * Shows the latest trade-by-trade records for the host activity's stock code in two lists, and
 * refreshes them on a timer while Utils.isStockTime() reports trading hours. onActivityCreated
 * reads the code and previous close from HqsjActivity and builds two request URLs. onStart then
 * either starts a RefreshRunnable loop on the handler or loads both lists once. Each load runs its
 * own AsyncTask, parses the response's "Table" array into Hqmx rows and binds a fresh adapter.
 * onStop, onDestroy and hiding remove every pending callback; showing the fragment again restarts
 * the loop.
 */
package com.talrilia.yougudashi.mpchart.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.adapter.HqmxListAdapter;
import com.talrilia.yougudashi.mpchart.common.ConnectServers;
import com.talrilia.yougudashi.mpchart.ints.Hqmx;
import com.talrilia.yougudashi.mpchart.ints.ListViewForScrollView;
import com.talrilia.yougudashi.mpchart.notimportant.HqsjActivity;
import com.talrilia.yougudashi.util.HttpGetString;
import com.talrilia.yougudashi.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MxFragment extends Fragment {
    ListViewForScrollView listViewOne;
    ListViewForScrollView listViewTwo;
    String url1;
    String url2;
    String gpDm;
    String prevClose;
    private RefreshRunnable runnable;
    private MyHandler handler;
    /**
     * Rows from the first request. The whole list is replaced on each parsed response; arys does
     * the same for the second request.
     */
    public ArrayList<Hqmx> ary = new ArrayList<>();
    public ArrayList<Hqmx> arys = new ArrayList<>();
    private HqmxListAdapter adapter, adapters;
    /**
     * Poll interval in milliseconds (5000), used by the refresh loop and by the restart in
     * onHiddenChanged.
     */
    private int TIME = 5 * 1000;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.quote_view_mx, container, false);
        listViewOne = (ListViewForScrollView) rootView.findViewById(R.id.mx);
        listViewTwo = (ListViewForScrollView) rootView.findViewById(R.id.mxs);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an HqsjActivity, or this cast throws. Stock code and previous close are
        // read once here, so both URLs stay fixed for this activity.
        HqsjActivity ts = (HqsjActivity) getActivity();
        gpDm = ts.gpCode;
        prevClose = ts.zuoshoujia;
        // url1 asks for records from index 0, count 10, and url2 for index 10, count 10. The two
        // lists therefore show rows 0–9 and 10–19 of the same series.
        url1 = "http://api.stockdata.example:8080/StockApi/AppService/GetStockTradeData?Symbol="+gpDm+"&Index=0&Count=10";
        url2 = "http://api.stockdata.example:8080/StockApi/AppService/GetStockTradeData?Symbol="+gpDm+"&Index=10&Count=10";
        // Created on the main thread, so it binds to the main looper and runs RefreshRunnable
        // there, where AsyncTask.execute must be called. onActivityCreated runs before onStart, so
        // handler and runnable already exist when checkStockTime uses them.
        handler = new MyHandler();
        runnable = new RefreshRunnable();
    }

    /**
     * In trading hours it posts the runnable at once to start the 5 s loop. Otherwise it loads
     * both pages a single time with no repeat.
     */
    private void checkStockTime() {
        if (Utils.isStockTime()) {
            handler.post(runnable);
        }else{
            loadDataOne();
            loadDataTwo();
        }
    }


    /**
     * Each run starts both loads, then reposts itself, so requests go out every 5 s whether or not
     * earlier responses have arrived.
     */
    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            loadDataOne();
            loadDataTwo();
            handler.postDelayed(this, TIME);
        }
    }
    private static class MyHandler extends Handler{}

    /**
     * The network read runs in doInBackground. Parsing and binding run in onPostExecute on the
     * main thread, and a null result leaves listViewOne unchanged.
     */
    private void loadDataOne() {
        AsyncTask<Void,Integer,String> at = new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String result = null;
                result = HttpGetString.requestByGet(url1);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    Gson gson = new Gson();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        ary = gson.fromJson(jsonObject.optString("Table"),new TypeToken<ArrayList<Hqmx>>(){}.getType());
                        try {
                            String zuoshou = prevClose;
                            // A new adapter is built on every response, with the previous-close
                            // string passed through to it.
                            adapter = new HqmxListAdapter(getActivity(), ary, zuoshou);
                            listViewOne.setAdapter(adapter);
                            ConnectServers.setListViewHeightBasedOnChildren(listViewOne);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        at.execute();
    }

    /**
     * Same steps as loadDataOne, but for url2, with results stored in arys and bound to
     * listViewTwo.
     */
    private void loadDataTwo() {
        AsyncTask<Void,Integer,String> at = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String result = null;
                result = HttpGetString.requestByGet(url2);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    Gson gson = new Gson();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        arys = gson.fromJson(jsonObject.optString("Table"),new TypeToken<ArrayList<Hqmx>>(){}.getType());
                        try {
                            String zuoshou = prevClose;
                            adapters = new HqmxListAdapter(getActivity(), arys, zuoshou);
                            listViewTwo.setAdapter(adapters);
                            ConnectServers.setListViewHeightBasedOnChildren(listViewTwo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        at.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued refresh so the loop cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {//不在最前端界面显示
            handler.removeCallbacksAndMessages(null);
        }else{//重新显示到最前端中
            // Restarts polling after one interval without checking Utils.isStockTime().
            handler.postDelayed(runnable,TIME);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from onStop, which cleared the loop.
        checkStockTime();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the refresh loop while the fragment is not visible. A task already executing still
        // delivers its result.
        handler.removeCallbacksAndMessages(null);
    }
}
