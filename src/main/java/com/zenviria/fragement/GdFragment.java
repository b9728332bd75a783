/*
 * Shows a stock's capital figures and top-ten shareholder list inside the HqxqActivity screen.
 * onCreateView inflates the layout and initView binds the text views and the list.
 * onActivityCreated then runs initData, which reads the stock code from the host, builds the JSON
 * request body and starts getdates. getdates posts that body off the main thread, and in
 * onPostExecute it fills the list from the first stock entry and writes the capital and holder
 * numbers into the bound views. The views are bound before any response can arrive, because
 * onCreateView runs before onActivityCreated.
 */
package com.zenviria.fragement;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenviria.R;
import com.talrilia.yougudashi.mpchart.common.commonUtil;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.activity.HqxqActivity;
import com.zenviria.adapter.HqgdListAdapter;
import com.zenviria.net.Top10shareholder;
import com.zenviria.utils.ConnectServer;
import com.zenviria.utils.ListViewForScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GdFragment extends Fragment {
    private View mView = null;
    /**
     * JSON request body built by initData and read by the background task; it has to be set before
     * getdates runs.
     */
    String sjpojosnStr;
    String url = "http://api.example/API/Stock";
    ListViewForScrollView gd;
    TextView zgb,ltag,ltagzb,gdrs,ssylxdwz;
    String dm;
    private HqgdListAdapter adapter;
    /**
     * Replaced as a whole by the parsed shareholder list on each response, not appended to.
     */
    public ArrayList<Top10shareholder> ary = new ArrayList<>();
    /**
     * Each call sends one request: doInBackground does the blocking post, and onPostExecute runs
     * on the main thread, where it parses the reply and writes to the views. A null response
     * leaves every view as it was.
     */
    private void getdates() {
        new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String rec = OkHttpUtil.postJson(url, sjpojosnStr);
                return rec;

            }

            @Override
            protected void onPostExecute(String rec) {
                super.onPostExecute(rec);

                if (rec != null) {
                    Gson gson = new Gson();
                    System.out.println(rec);
                    try {
                        // Expects an object whose "stock" array holds at least one entry with
                        // top10shareholder, capital and shareholder objects. An empty array or a
                        // missing top10shareholder throws JSONException, which the outer catch
                        // takes, so no view is updated.
                        JSONObject obj = new JSONObject(rec);
                        JSONArray stocks = obj.getJSONArray("stock");
                        JSONObject stock = stocks.getJSONObject(0);
                        JSONObject top10shareholder = stock.getJSONObject("top10shareholder");

                        ary = gson.fromJson(top10shareholder.optString("list"), new TypeToken<ArrayList<Top10shareholder>>() {
                        }.getType());
                        // Kept in its own try so that a failure while building or sizing the list
                        // still lets the capital figures below be shown.
                        try {
                            adapter = new HqgdListAdapter(getActivity(),ary);
                            gd.setAdapter(adapter);
                            ConnectServer.setListViewHeightBasedOnChildren(gd);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Any missing key in capital or shareholder throws here and goes to the
                        // closing catch, so the fields this block has not yet reached stay unset.
                        try {
                            JSONObject capital = stocks.getJSONObject(0).getJSONObject("capital");
                            long total = capital.getLong("total");
                            long aShares = capital.getLong("a");
                            double arate = capital.getDouble("arate");

                            JSONObject shareholder = stocks.getJSONObject(0).getJSONObject("shareholder");
                            long count = shareholder.getLong("count");
                            double pos = shareholder.getDouble("pos");

                            try{
                                // Rounding works on the double's printed string, so the decimal
                                // digits as shown are what get rounded. For example, pos 12.345
                                // becomes "12.345", then 12.35 with HALF_UP, shown as "12.35%". A
                                // value of exactly 0 shows "--" instead of "0.00%".
                                String pos1 = String.valueOf(pos);
                                if (pos == 0){
                                    ssylxdwz.setText("--");
                                }else{
                                    BigDecimal b = new BigDecimal(pos1);
                                    BigDecimal f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP);
                                    ssylxdwz.setText(f1+"%");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            try {
                                // Same rounding as for pos, applied to arate: 0.125 is shown as
                                // "0.13%", and 0 as "--".
                                String pos1 = String.valueOf(arate);
                                if (arate == 0){
                                    ltagzb.setText("--");
                                }else{
                                    BigDecimal b = new BigDecimal(pos1);
                                    BigDecimal f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP);
                                    ltagzb.setText(f1+"%");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // Comparing the decimal string with "0" is the same test as aShares ==
                            // 0. A zero count shows "--"; any other value is formatted by
                            // commonUtil.DealAmount.
                            String atg=aShares+"";
                            if ("0".equals(atg)){
                                ltag.setText("--");
                            }else{
                                ltag.setText(commonUtil.DealAmount(aShares,false)+"");
                            }
                            String tg=total+"";
                            if ("0".equals(tg)){
                                zgb.setText("--");
                            }else{
                                // total and count go through their strings back to double before
                                // formatting, while aShares is passed to DealAmount as the long
                                // itself.
                                zgb.setText(commonUtil.DealAmount(Double.valueOf(tg),false)+"");
                            }
                            String co=count+"";
                            if ("0".equals(co)){
                                gdrs.setText("--");
                            }else{
                                gdrs.setText(commonUtil.DealAmount(Double.valueOf(co),false)+"");
                            }


                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } catch (JSONException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                }

            }
        }.execute();
    }
    private void initData() {
        try {
            // The host activity must be HqxqActivity; its gpdm gives the single stock code sent in
            // the request.
            dm = ((HqxqActivity) getActivity()).gpdm;
            JSONArray arysymbol = new JSONArray();
            arysymbol.put(dm + "");

            // The body takes the form
            // {"symbol":[code],"field":["symbol","name","capital","shareholder","top10shareholder"]},
            // naming the sections that onPostExecute reads back.
            JSONArray filed = new JSONArray();
            filed.put("symbol");
            filed.put("name");
            filed.put("capital");
            filed.put("shareholder");
            filed.put("top10shareholder");

            JSONObject obj = new JSONObject();
            obj.put("symbol", arysymbol);
            obj.put("field", filed);
            sjpojosnStr = obj.toString();

            // The request starts only after the body is stored; if building the body throws, no
            // request is made.
            getdates();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views bound by initView are ready when the response
        // arrives.
        initData();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView =  inflater.inflate(R.layout.view_gd,container,false);
        initView();
        return mView;
    }

    /**
     * Binds the views from mView. It has to run after inflation in onCreateView, since the
     * response handler writes into these fields.
     */
    private void initView() {
        zgb = (TextView) mView.findViewById(R.id.zgb);
        ltag = (TextView) mView.findViewById(R.id.ltag);
        ltagzb = (TextView) mView.findViewById(R.id.ltagzb);
        gdrs = (TextView) mView.findViewById(R.id.gdrs);
        ssylxdwz = (TextView) mView.findViewById(R.id.ssylxdwz);
        gd = (ListViewForScrollView) mView.findViewById(R.id.gd);
    }


}
