/*
 * Shows the latest announcements for the stock open in HqxqActivity, with links to the full list
 * and to each item's detail. onCreateView inflates the news layout and hides both the "more" text
 * and the empty-state text. onActivityCreated then runs initData, which builds the request and
 * wires the click handlers, and only after that getdates, which needs the url and body that
 * initData sets. The response's report array fills the list, and its size decides which of the two
 * texts becomes visible.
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

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenviria.R;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.activity.HqMoreActivity;
import com.zenviria.activity.HqxqActivity;
import com.zenviria.activity.HqxwxqActivity;
import com.zenviria.adapter.HqGgListAdapter;
import com.zenviria.net.NListxw;
import com.zenviria.utils.ConnectServer;
import com.zenviria.utils.ListViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GgFragment extends Fragment {
    private View mView = null;
    /**
     * Today's date as an eight-digit yyyyMMdd integer, used as the end of the query range.
     */
    int inyr;
    String gpdm,gpmc;
    /**
     * Set in initData; both the request and the "more" screen use it, and that screen is handed
     * the same endpoint.
     */
    String url;
    String pojosnStr;
    ListViewForScrollView xw;
    TextView tx_gd,tx_zwsj;
    public ArrayList<NListxw> ary = new ArrayList<>();
    private HqGgListAdapter adapter;
    private void getdates(){
        new AsyncTask<Void,Integer,String>(){
            @Override
            protected String doInBackground(Void... voids) {

                String rec= OkHttpUtil.postJson(url,pojosnStr);

                return rec;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s!=null){
                    try {
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject(s);

                        // optString returns an empty string when "report" is absent, and Gson
                        // yields null for empty input. The null check turns that case into an
                        // empty list, which then shows the empty-state text.
                        ary = gson.fromJson(jsonObject.optString("report"), new TypeToken<ArrayList<NListxw>>() {
                        }.getType());
                        if (ary == null) {
                            ary = new ArrayList<>();
                        }
                        try{
                            //适配列表数据
                            adapter = new HqGgListAdapter(getActivity(),ary);
                            xw.setAdapter(adapter);
                            ConnectServer.setListViewHeightBasedOnChildren(xw);

                            // Exactly one of the two texts ends up visible: the "more" link when
                            // there is at least one item, the empty-state text when there is none.
                            if (ary.size()<1){
                                tx_gd.setVisibility(View.GONE);
                                tx_zwsj.setVisibility(View.VISIBLE);
                            }else{
                                tx_gd.setVisibility(View.VISIBLE);
                                tx_zwsj.setVisibility(View.GONE);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }catch (JSONException | JsonSyntaxException e){
                        e.printStackTrace();
                    }
                }

            }
        }.execute();
    }


    private void initData() {
        HqxqActivity hqxqActivity = (HqxqActivity) getActivity();
        gpdm=hqxqActivity.gpdm;
        gpmc=hqxqActivity.gpmc;
        // Formatting the current time as yyyyMMdd and parsing the result gives an int whose
        // numeric order matches calendar order, so it can be sent as a range bound next to the
        // fixed start date.
        inyr= Integer.parseInt(new  SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(System.currentTimeMillis())));
        url="http://api.example/API/reportStockList";
        try{
            //打包代码
            JSONArray symbols=new JSONArray();
            symbols.put(gpdm);
            JSONArray filed=new JSONArray();
            filed.put("name");
            filed.put("symbol");
            filed.put("releasedate");
            filed.put("title");
            filed.put("id");
            JSONObject querydate=new JSONObject();
            querydate.put("StartDate",20160101);
            querydate.put("EndDate",inyr);

            // The body holds calccount 1, start 0, end 5 and the querydate range. The field names
            // go under the key "filed" and the one-element code array under "symbol".
            JSONObject obj = new JSONObject();
            obj.put("calccount",1);
            obj.put("start",0);
            obj.put("end",5);
            obj.put("querydate",querydate);
            obj.put("filed",filed);
            obj.put("symbol",symbols);
            pojosnStr = obj.toString();

        }catch (JSONException e){
            e.printStackTrace();
        }
        // Hands the next screen the same endpoint, the stock name and code, and the channel tag
        // "zxgggg".
        tx_gd.setOnClickListener(view -> {
            Intent intent= new Intent(getActivity(),HqMoreActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("gpmc", gpmc);
            intent.putExtra("gpdm", gpdm);
            intent.putExtra("xwpd", "zxgggg");
            startActivity(intent);
        });
       xw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               try {
                   // The clicked position indexes the adapter's current list, so the item read
                   // matches the row on screen. Any failure while reading it or starting the
                   // activity is caught, and the click then does nothing.
                   NListxw listxw = (NListxw) adapter.getList().get(i);
                   Intent intent = new Intent();
                   intent.setClass(getActivity(), HqxwxqActivity.class);
                   intent.putExtra("gpmc", listxw.getName());
                   intent.putExtra("date", listxw.getReleasedate());
                   intent.putExtra("title", listxw.getTitle());
                   intent.putExtra("id", listxw.getId());
                   intent.putExtra("xwpd", "zxgggg");
                   startActivity(intent);
               }catch (Exception e){
                   e.printStackTrace();
               }

           }
       });

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initData has to run first, because getdates reads url and pojosnStr, which initData
        // assigns.
        super.onActivityCreated(savedInstanceState);
        initData();
        getdates();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView =  inflater.inflate(R.layout.fragment_xinwen,container,false);
        xw = (ListViewForScrollView) mView.findViewById(R.id.lv_xw);
        tx_gd = (TextView) mView.findViewById(R.id.tv_xw_more);
        tx_zwsj= (TextView) mView.findViewById(R.id.tv_xw_empty);
        // Both texts start hidden, so neither shows before the response decides which one applies.
        tx_gd.setText("查看更多公告");
        tx_gd.setVisibility(View.GONE);
        tx_zwsj.setVisibility(View.GONE);
        return mView;
    }

}
