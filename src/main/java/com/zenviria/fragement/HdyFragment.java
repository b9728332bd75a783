/*
 * Shows a short list of entries for the stock open in HqxqActivity, requested with question and
 * answer fields, plus a link to the full list. initData runs from onActivityCreated: it reads the
 * stock code and name from the host, builds the request body and sets the "more" click handler.
 * getdates runs from onStart, which the fragment lifecycle calls after onActivityCreated, so url
 * and body are ready by then. Because onStart runs again each time the fragment restarts, the
 * request is sent again at that point and the adapter is replaced with the new results.
 */
package com.zenviria.fragement;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviria.R;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.activity.HqMoreActivity;
import com.zenviria.activity.HqxqActivity;
import com.zenviria.adapter.HdyListAdapter;
import com.zenviria.net.NListhdy;
import com.zenviria.utils.ConnectServer;
import com.zenviria.utils.ListViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HdyFragment extends Fragment {
    private View mView = null;
    TextView tx_gd, tx_gpdm, tx_gpmc, tx_zwsj;
    ListViewForScrollView xw;
    public ArrayList<NListhdy> ary = new ArrayList<>();
    int inyr;
    /**
     * url and pojosnStr are written once by initData and read by every later getdates call.
     */
    String dm, mc, url, user, pojosnStr;
    private HdyListAdapter adapter;

    private void getdates() {
        new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String rec = OkHttpUtil.postJson(url, pojosnStr);
                return rec;
            }

            @Override
            protected void onPostExecute(String rec) {
                super.onPostExecute(rec);

                if (rec != null) {
                    Gson gson = new Gson();
                    System.out.println(rec);
                    try {
                        JSONObject obj = new JSONObject(rec);
                        // Reads the top-level "list" array. A missing key gives an empty string
                        // and Gson returns null for it, so the next check swaps in an empty list
                        // and the empty-state text shows.
                        ary = gson.fromJson(obj.optString("list"), new TypeToken<ArrayList<NListhdy>>() {
                        }.getType());
                        if (ary == null) {
                            ary = new ArrayList<>();
                        }
                        try {

                            adapter = new HdyListAdapter(getActivity(), ary);
                            xw.setAdapter(adapter);
                            ConnectServer.setListViewHeightBasedOnChildren(xw);
                            // After each response only one of the two texts is visible, chosen by
                            // whether any item came back.
                            if (ary.size() < 1) {
                                tx_gd.setVisibility(View.GONE);
                                tx_zwsj.setVisibility(View.VISIBLE);
                            } else {
                                tx_gd.setVisibility(View.VISIBLE);
                                tx_zwsj.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }.execute();
    }

    private void initData() {
        HqxqActivity hqxqActivity = (HqxqActivity) getActivity();
        dm = hqxqActivity.gpdm;
        mc = hqxqActivity.gpmc;
        // Today's date as a yyyyMMdd integer; parsing it keeps calendar order, and it closes the
        // query range.
        inyr = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(System.currentTimeMillis())));
        url = "http://api.example/API/NewsInteract";
        try {

            JSONArray arysymbol = new JSONArray();
            arysymbol.put(dm);
            JSONArray filed = new JSONArray();
            filed.put("symbol");
            filed.put("questioner");
            filed.put("question");
            filed.put("questondate");
            filed.put("answerer");
            filed.put("answer");
            filed.put("answerdate");
            filed.put("id");
            JSONObject querydate = new JSONObject();
            querydate.put("StartDate", 20160101);
            querydate.put("EndDate", inyr);

            // Asks for entries from start 0 to end 5 within the date range, with the wanted fields
            // under "filed". If building the body throws, pojosnStr keeps its earlier value.
            JSONObject obj = new JSONObject();
            obj.put("calccount", 1);
            obj.put("start", 0);
            obj.put("end", 5);
            obj.put("querydate", querydate);
            obj.put("filed", filed);
            obj.put("symbol", arysymbol);
            pojosnStr = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Opens the full list, passing the same endpoint, the stock name and code, and the channel
        // tag "zxhdy".
        tx_gd.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), HqMoreActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("gpmc", mc);
            intent.putExtra("gpdm", dm);
            intent.putExtra("xwpd", "zxhdy");
            startActivity(intent);
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both texts stay hidden until a response picks one; the "more" label is set here and is
        // not changed by the response handler.
        mView = inflater.inflate(R.layout.fragment_xinwen, container, false);
        xw = (ListViewForScrollView) mView.findViewById(R.id.lv_xw);
        tx_gd = (TextView) mView.findViewById(R.id.tv_xw_more);
        tx_zwsj = (TextView) mView.findViewById(R.id.tv_xw_empty);
        tx_gd.setText("查看更多互动易");
        tx_gd.setVisibility(View.GONE);
        tx_zwsj.setVisibility(View.GONE);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each call posts a new request, and its result replaces ary and the adapter instead of
        // adding to them.
        getdates();
    }
}
