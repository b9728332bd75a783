/*
 * Draws one stock's minute-by-minute price chart. When its view is created, it reads the stock
 * code from the host HqsjActivity and builds the minute-data URL. It then fetches the data once on
 * an AsyncTask, parses the response's "Table" array into Fssj points and hands them to the FsView,
 * which redraws. Nothing refreshes the chart again until the view is recreated.
 */
package com.talrilia.yougudashi.mpchart.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.common.ConnectServers;
import com.talrilia.yougudashi.mpchart.ints.Fssj;
import com.talrilia.yougudashi.mpchart.notimportant.HqsjActivity;
import com.talrilia.yougudashi.mpchart.view.FsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewfsFragment extends Fragment {
    FsView timeChartView;
    String gpDm;
    public ArrayList<Fssj> ary = new ArrayList<>();
    /**
     * Fixed size value passed to FsView.setOriSize with every update.
     */
    private int oriSize = 242;
    private List<Fssj> hourList;
    String url;
    /**
     * Inflated root view, kept so initView can look up the chart after inflation.
     */
    private View mView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.quote_view_new_fs, container, false);
        // The request is started from onCreateView, so every recreation of the view fetches the
        // data again.
        initView();
        return mView;
    }

    private void initView() {
        // The host must be an HqsjActivity, or this cast throws.
        HqsjActivity tws = (HqsjActivity)getActivity();
        gpDm = tws.gpCode;
        timeChartView = (FsView) mView.findViewById(R.id.stock_view);
        url = "http://api.stockdata.example:8080/StockApi/AppService/GetStockMinuteData?Symbol="+gpDm;
        getdata();
    }

    private void getdata() {

        AsyncTask<Void,Integer,String> startTask = new AsyncTask<Void,Integer,String>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {

                // A null result skips all parsing, and the chart keeps its current data.
                String data = ConnectServers.hqGet(url);
                return data;
            }

            @Override
            protected void onPostExecute(String data) {
                super.onPostExecute(data);

                if (data != null) {
                    Gson gson = new Gson();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                        ary = gson.fromJson(jsonObject.optString("Table"), new TypeToken<ArrayList<Fssj>>(){}.getType());
                        try {
                            // A null or empty list leaves the chart untouched, so a blank response
                            // does not clear points already drawn.
                            if (ary != null && !ary.isEmpty()) {
                                // hourList refers to the same list object as ary.
                                hourList = ary;
                                updateStockView(hourList);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        startTask.execute();
    }


    /**
     * Sets the points and the fixed size first, then calls invalidate() so the next draw uses
     * both. It is called here from onPostExecute, which runs on the main thread.
     */
    public void updateStockView(List<Fssj> stockList) {
        timeChartView.setStockList(stockList);
        timeChartView.setOriSize(oriSize);
        timeChartView.invalidate();
    }


}
