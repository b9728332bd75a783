/*
 * Builds a JSON request for the code held by the host HqxqActivity, posts it on a background task,
 * and shows the parsed "stock" array as Plate rows in a list. The work happens once per view:
 * onCreateView inflates the layout, then initView reads the code, fills sjpojosnStr, starts
 * getdates and attaches a click listener. The listener opens HqxqActivity for the tapped row,
 * reading the row from the current adapter. The request asks for rows ordered on "increase" within
 * a start/end window of 0 to 10.
 */
package com.zenviria.fragement;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviria.R;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.activity.HqxqActivity;
import com.zenviria.adapter.HqZdListAdapter;
import com.zenviria.net.Plate;
import com.zenviria.utils.ConnectServer;
import com.zenviria.utils.ListViewForScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class  LzFragment extends Fragment {
    private  View mView=null;
    private HqZdListAdapter adapter;
    /**
     * Reused across responses: each response clears it and refills it with the newly parsed rows.
     */
    public  ArrayList<Plate> ary = new ArrayList<>();
    String url ="http://quotes.example/API/Stock";
    /**
     * JSON request body built in initView; it must be set before getdates runs, because
     * doInBackground posts it as is.
     */
    String sjpojosnStr;
    private  int i=0;
    ListViewForScrollView lzld_list;
    String gpdm;
     private   int  TIME = 5000;
    private void getdates(){
        new AsyncTask<Void,Integer,String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String result=OkHttpUtil.postJson(url, sjpojosnStr);
                return  result;
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if(s!=null){
                    Gson gson=new Gson();
                    System.out.println(s);
                    try {
                        JSONObject jsonObject=new JSONObject(s);
                        // optString gives "" when "stock" is absent; Gson turns "" into null, so
                        // addAll below throws and the inner catch leaves ary empty.
                        String datajson=jsonObject.optString("stock");
                        ArrayList<Plate> result0 = gson.fromJson(datajson,new TypeToken< ArrayList<Plate>>(){}.getType());
                        try {
                            ary.clear();
                            ary.addAll(result0);
                            if(ary!=null){
                                // A new adapter is built on every response, so the click listener
                                // reads rows through adapter.getList() rather than through ary.
                                adapter = new HqZdListAdapter(getActivity(),ary);
                                lzld_list.setAdapter(adapter);
                                // Re-sizes the list from its new rows once the adapter is set.
                                ConnectServer.setListViewHeightBasedOnChildren(lzld_list);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }.execute();
    }
    private  void initView() {
        HqxqActivity   hqxqActivity = (HqxqActivity)getActivity();
        gpdm = hqxqActivity.gpdm;
        // Must run after onCreateView has set mView, and before the listener is attached below.
        lzld_list = (ListViewForScrollView)mView.findViewById(R.id.lzld_list);
        try {
            JSONArray plateArray = new JSONArray();
            plateArray.put(gpdm);
            JSONArray fieldArray = new JSONArray();
            fieldArray.put("symbol");
            fieldArray.put("name");
            fieldArray.put("price");
            fieldArray.put("vol");
            fieldArray.put("increase");
            JSONObject obj = new JSONObject();
            obj.put("plate", plateArray);
            obj.put("field", fieldArray);
            // These order, orderfield, start and end values are sent unchanged to the server,
            // which selects and sorts the rows.
            obj.put("order", -1);
            obj.put("orderfield", "increase");
            obj.put("start", 0);
            obj.put("end", 10);

            // String concatenation calls obj.toString(), giving compact JSON text.
            sjpojosnStr = "" + obj;
            getdates();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lzld_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // adapter stays null until the first response arrives; a tap before then
                    // throws, and the exception is caught below.
                    Plate data=(Plate)adapter.getList().get(position);
                    Intent intent=new Intent(getActivity(),HqxqActivity.class);
                    intent.putExtra("name",data.getName());
                    intent.putExtra("code",data.getSymbol());
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

        // attachToRoot is false: the fragment manager attaches the returned view to the container.
        mView = inflater.inflate(R.layout.view_lzld,container,false);

        initView();
        return mView;
    }

}
