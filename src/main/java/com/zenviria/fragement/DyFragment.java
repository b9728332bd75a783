/*
 * Shows a short list of entries for the stock selected in the host activity, fetched from a remote
 * API. onCreateView inflates the layout and hides both labels. onActivityCreated runs initData,
 * which reads the stock code and name from HqxqActivity, builds the JSON request body and wires
 * the click handlers. onStart then calls getdates, which posts that body off the main thread and,
 * on the result, fills the list and switches between the "more" label and the empty label. The
 * lifecycle order matters: url and pojosnStr must be set by initData before getdates reads them.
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
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.zenviria.R;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.activity.HqMoreActivity;
import com.zenviria.activity.HqxqActivity;
import com.zenviria.activity.HqxwxqActivity;
import com.zenviria.adapter.HqDiaoyanAdapter;
import com.zenviria.net.NListdy;
import com.zenviria.utils.ConnectServer;
import com.zenviria.utils.ListViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DyFragment extends Fragment {
    private View mView = null;
    TextView tx_gd;
    TextView tx_zwsj;
    ListViewForScrollView xw;

    String pojosnStr;
    String url;
    String dm;
    String mc;
    int inyr;
    /**
     * Replaced wholesale by each parsed result; the adapter is built over whichever list is
     * current.
     */
    public ArrayList<NListdy> ary = new ArrayList<NListdy>();
    private HqDiaoyanAdapter adapter;
    /**
     * Called from every onStart, so the list is requested again each time the fragment restarts.
     */
    private void getdates(){

        new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // Runs on a background thread; a null reply skips onPostExecute's work and leaves
                // the views as they were.
                String jsonString = OkHttpUtil.postJson(url,
                        pojosnStr);
                return jsonString;

            }

            @Override
            protected void onPostExecute(String json) {
                super.onPostExecute(json);
                if (json!=null){
                    Gson gson = new Gson();
                    System.out.println(json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Reads the "list" field as an array of NListdy. optString gives an empty
                        // string when the field is missing, and Gson returns null for empty input,
                        // so the null check below turns that case into an empty list.
                        ary = (ArrayList<NListdy>) gson.fromJson(jsonObject.optString("list"), new TypeToken<ArrayList<NListdy>>() {}.getType());
                        if (ary == null) {
                            ary = new ArrayList<NListdy>();
                        }
                        try {

                            // A new adapter is created for each response instead of updating the
                            // existing one.
                            adapter=new HqDiaoyanAdapter(getActivity(),ary);
                            xw.setAdapter(adapter);
                            // Recomputes the list height from its rows, since the list's height is
                            // not taken from its content by itself here.
                            ConnectServer.setListViewHeightBasedOnChildren(xw);
                            // With zero entries the "more" link is hidden and the empty label is
                            // shown. With one or more entries it is the reverse.
                            if (ary.size()<1){
                                tx_gd.setVisibility(View.GONE);
                                tx_zwsj.setVisibility(View.VISIBLE);
                            }else {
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

    /**
     * Casts the host to HqxqActivity, so hosting this fragment in any other activity throws
     * ClassCastException here.
     */
    private void initData() {
        HqxqActivity parentActivity = (HqxqActivity) getActivity();
        dm=parentActivity.gpdm;
        mc=parentActivity.gpmc;
        // Formats today as yyyyMMdd and parses it into an eight-digit int, so it can be sent as
        // EndDate in the same numeric form as StartDate.
        SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = sd.format(curDate);

        inyr=Integer.parseInt(str);
        url = "http://api.quotes.example/API/InvestorRelationsList";
        try {
            //构造json
            JSONArray symbolArray = new JSONArray();
            symbolArray.put(dm);
            JSONArray filedArray = new JSONArray();
            filedArray.put("name");
            filedArray.put("symbol");
            filedArray.put("releasedate");
            filedArray.put("title");
            filedArray.put("id");
            filedArray.put("researchdate");
            filedArray.put("content");
            filedArray.put("type");
            filedArray.put("researcher");
            filedArray.put("level");
            JSONObject querydateObject = new JSONObject();
            // The query range runs from a fixed start date up to the current day computed above.
            querydateObject.put("StartDate", 20160101);
            querydateObject.put("EndDate", inyr);
            JSONObject jsonbody = new JSONObject();
            // start and end bound the slice of results requested. filed names the fields wanted,
            // and symbol holds the single stock code.
            jsonbody.put("calccount", 1);
            jsonbody.put("start", 0);
            jsonbody.put("end", 5);
            jsonbody.put("querydate", querydateObject);
            jsonbody.put("filed", filedArray);
            jsonbody.put("symbol", symbolArray);

            pojosnStr = jsonbody.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Opens HqMoreActivity with the same endpoint, stock name and code, tagged with xwpd
        // "zxdy" so that screen can tell which listing it serves.
        tx_gd.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), HqMoreActivity.class);
            intent.putExtra("url",url);
            intent.putExtra("gpmc", mc);
            intent.putExtra("gpdm", dm);
            intent.putExtra("xwpd","zxdy");
            startActivity(intent);
        });

        /*显示咨询详情*/
        xw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes the adapter's current list. If a tap arrives before any
                    // data has loaded, the adapter is still null and the exception is only
                    // printed.
                    NListdy tt = (NListdy) adapter.getList().get(position);
                    Intent intent = new Intent(getActivity(), HqxwxqActivity.class);
                    intent.putExtra("gpmc", tt.getName());
                    intent.putExtra("date",tt.getReleasedate());
                    intent.putExtra("title",tt.getTitle());
                    intent.putExtra("id",tt.getId());
                    intent.putExtra("xwpd","zxdy");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Fires before onStart, which is why getdates can rely on url and pojosnStr already being
     * built.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_xinwen, container, false);
        xw=(ListViewForScrollView) mView.findViewById(R.id.lv_xw);
        tx_gd=(TextView)mView.findViewById(R.id.tv_xw_more);
        tx_zwsj=(TextView)mView.findViewById(R.id.tv_xw_empty);
        tx_gd.setText("查看更多调研");
        // Both labels stay hidden until the first response decides which one to show.
        tx_gd.setVisibility(View.GONE);
        tx_zwsj.setVisibility(View.GONE);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getdates();
    }
}
