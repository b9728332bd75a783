/*
 * Shows up to ten of the latest deals for the host activity's code, re-posting a JSON request
 * every 5 seconds. onActivityCreated reads the code and the activity's tx_zs TextView, builds the
 * request body once, creates the Handler and starts runGetZsj. runGetZsj checks the TextView every
 * 200 ms until it has text, keeps that text in zsj, and then starts runnable. runnable fetches and
 * reschedules itself; onHiddenChanged stops and restarts it, and onDestroy clears the handler.
 * Each response's first HqgpTwo supplies the deals, which are copied into a new list for a new
 * HqMxListAdapter built with zsj.
 */
package com.zenviria.fragement;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenviria.R;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.activity.HqxqActivity;
import com.zenviria.adapter.HqMxListAdapter;
import com.talrilia.yougudashi.mpchart.newbeen.Deal;
import com.talrilia.yougudashi.mpchart.newbeen.HqgpTwo;
import com.zenviria.utils.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MxFragment extends Fragment {
    private View mView = null;
    ListViewForScrollView mx;
    /**
     * Cleared and refilled on every response; only element 0 is read.
     */
    public ArrayList<HqgpTwo> ary = new ArrayList<>();
    private   HqMxListAdapter adapter;
    String url = "http://quotes.example/API/Stock";
    String sjpojosnStr;
    private   int   TIME = 5000;
    /**
     * zsj is captured once by runGetZsj and passed unchanged to every later adapter.
     */
    String gpdm,zsj;
    private TextView tvZsj;
    private Handler handler;
    // Waits until the previous close price is shown before starting the refresh loop
    Runnable runGetZsj = new Runnable() {
        @Override
        public void run() {
            // trim() makes text that is only whitespace count as empty, so polling continues.
            zsj = tvZsj.getText().toString().trim();
            if (TextUtils.isEmpty(zsj)){
                handler.postDelayed(this,200);
            } else{
                // runGetZsj stops rescheduling here; from now on runnable drives the refresh loop.
                handler.post(runnable);
            }
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // getdata only starts a task, so the next run is queued at once; a response slower
                // than TIME can overlap the next request.
                getdata();
                handler.postDelayed(this,  TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initHqData() {
        try {
            JSONArray symbolArray = new JSONArray();
            symbolArray.put(gpdm);
            JSONArray fieldArray = new JSONArray();
            fieldArray.put("symbol");
            fieldArray.put("name");
            fieldArray.put("yclose");
            // "deal" is the field whose list the rows are built from.
            fieldArray.put("deal");
            fieldArray.put("decimal");
            JSONObject obj = new JSONObject();
            obj.put("symbol", symbolArray);
            obj.put("field", fieldArray);
            sjpojosnStr = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getdata(){
        new AsyncTask<Void,Integer,String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String result= OkHttpUtil.postJson(url, sjpojosnStr);
                return  result;
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if(s!=null){
                    try {
                        JSONObject jsonObject=new JSONObject(s);
                        // A missing "stock" gives "", which Gson parses to null; addAll then
                        // throws and the inner catch leaves ary cleared.
                        String datajson=jsonObject.optString("stock");
                        ArrayList<HqgpTwo>result0=new Gson().fromJson(datajson,new TypeToken< ArrayList<HqgpTwo>>(){}.getType());
                        try {
                            ary.clear();
                            ary.addAll(result0);
                            List<Deal> deal1;
                            ArrayList<Deal> deal= new ArrayList<>();
                            if(ary!=null){
                                // An empty stock array makes get(0) throw, and the inner catch
                                // handles it; only the first stock's deals are shown.
                                deal1=ary.get(0).getDeal();
                                // Takes the first rows in server order, capped at ten: 25 deals
                                // give 10 rows, 4 deals give 4.
                                int listMin = deal1.size();
                                if (listMin>10){
                                    listMin = 10;
                                }
                                for(int i=0;i<listMin;i++){
                                    // Copies the five fields into new Deal objects, so the
                                    // adapter's list is separate from the parsed objects in ary.
                                    Deal hm=new Deal();
                                    hm.setAmount(deal1.get(i).getAmount());
                                    hm.setPrice(deal1.get(i).getPrice());
                                    hm.setTime(deal1.get(i).getTime());
                                    hm.setVol(deal1.get(i).getVol());
                                    hm.setBs(deal1.get(i).getBs());
                                    deal.add(hm);
                                }
                                // A new adapter is set on each cycle rather than updating the
                                // existing one.
                                adapter=new HqMxListAdapter(getActivity(),deal,zsj);
                                mx.setAdapter(adapter);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HqxqActivity hqxqActivity = (HqxqActivity) getActivity();
        gpdm = hqxqActivity.gpdm;
        // The TextView belongs to the activity's layout, not to this fragment's view.
        tvZsj = (TextView) hqxqActivity.findViewById(R.id.tx_zs);
        initHqData();
       handler = new Handler();
       handler.post(runGetZsj);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.view_mx,container,false);
        mx = (ListViewForScrollView) mView.findViewById(R.id.mx_lv);
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            // Only runnable is removed; a runGetZsj that is still waiting keeps polling and posts
            // runnable once the text appears.
            handler.removeCallbacks(runnable);
        }   else {
            handler.post(runnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null clears both runGetZsj and runnable, whichever is still queued.
        handler.removeCallbacksAndMessages(null);
    }
}
