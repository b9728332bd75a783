/*
 * Fetches the profile of the stock code held by the hosting HqxqActivity and fills the company
 * text views and three lists of related industry, concept and region entries. onCreateView
 * inflates and binds the views. onActivityCreated then builds the first request body, and getdates
 * posts it on an AsyncTask. Its onPostExecute parses the first "stock" element into the three Gngp
 * lists and the company fields, then builds one request per list and starts hygetdates, gngetdates
 * and dqgetdates. Each of those posts its symbols, formats the returned quote rows into Jksj rows
 * and sets a fresh adapter. The three quote tasks are independent, so their lists can appear in
 * any order.
 */
package com.zenviria.fragement;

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
import com.google.gson.reflect.TypeToken;
import com.zenviria.R;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.activity.HqxqActivity;
import com.zenviria.adapter.HqJkListAdapter;
import com.zenviria.net.Gngp;
import com.zenviria.net.Jksj;
import com.zenviria.net.NListzxsj;
import com.zenviria.utils.ListViewForScrollView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
    行情详情，基础Fragment
* */
public class JkFragment extends Fragment {

    //创建View
    private View mView = null;

    TextView tx_gsqc;//公司全称
    TextView tx_fhjg;//发行价格
    TextView tx_fhsl;//发行数量
    TextView tx_ssrq;//上市日期
    TextView tx_zyyw;//主要业务

    ListViewForScrollView sshy_list;//所属行业列表
    ListViewForScrollView ssgn_list;//所属概念列表
    ListViewForScrollView ssdq_list;//所属地区

    /**
     * Endpoint of the profile request. sjUrl holds the same address and is used by the three quote
     * requests.
     */
    String url = "http://stockdata.example/API/Stock";

    private int RedColor = 0xFFF34E42;
    private int GreenColor = 0xFF0B982C;

    /**
     * Set by initData before getdates starts, then read by doInBackground on the worker thread.
     */
    String pojosnStr;//入参JsonString
    /**
     * Each of these three bodies is assigned in the profile callback just before its matching
     * quote task is started, so the task always posts a body built from the latest profile.
     */
    String dqpojosnStr = "";//地区入参JsonString
    String gnpojosnStr = "";//概念入参JsonString
    String hypojosnStr = "";//行业记参JsonString
    /**
     * Read from the host activity in initData; it becomes the single entry of the profile
     * request's symbol array.
     */
    String dm;//股票代码

    /**
     * Replaced wholesale by the profile response, and never null afterwards because of the checks
     * there. hygetdates also reads hylbarys to look up display names by symbol.
     */
    public ArrayList<Gngp> dqlbarys = new ArrayList<Gngp>();
    public ArrayList<Gngp> gnlbarys = new ArrayList<Gngp>();
    public ArrayList<Gngp> hylbarys = new ArrayList<Gngp>();

    /**
     * A new adapter is created on every quote response rather than updating the old one.
     */
    HqJkListAdapter hyadapter;//行业详情适配器
    HqJkListAdapter gnadapter;//概念和地区行情适配器
    HqJkListAdapter dqadapter;//概念和地区行情适配器

    /**
     * Overwritten by whichever quote callback runs. Each callback reads it only inside the same
     * onPostExecute, and these all run one at a time on the main thread, so one response's rows
     * are never mixed with another's.
     */
    public ArrayList<NListzxsj> arysj = new ArrayList<NListzxsj>();

    String sjUrl = "http://stockdata.example/API/Stock";

    /**
     * Each successful first response replaces these with its own symbols.
     */
    JSONArray dqsymbolArray = new JSONArray();
    JSONArray gnsymbolArray = new JSONArray();
    JSONArray hysymbolArray = new JSONArray();
    /**
     * Each quote response refills its rows. The adapters receive a copy, so later changes do not
     * alter a list that is already shown.
     */
    public ArrayList<Jksj> hyary = new ArrayList<Jksj>();
    public ArrayList<Jksj> gnary = new ArrayList<Jksj>();
    public ArrayList<Jksj> dqary = new ArrayList<Jksj>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        mView = inflater.inflate(R.layout.view_gk,container,false);

        // initView needs mView, so it must run after the inflate.
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initData runs here and not in onCreateView. By now initView has bound every view that
        // the network callbacks write to.
        super.onActivityCreated(savedInstanceState);
        //初始化数据
        initData();

    }

    //加载布局
    private void initView() {

        // Each lookup relies on R.layout.view_gk having the id. The fields are written later from
        // the network callbacks.
        tx_gsqc = (TextView)mView.findViewById(R.id.tx_gsqc);//公司全程
        tx_ssrq = (TextView)mView.findViewById(R.id.tx_ssrq);//上市日期
        tx_fhjg = (TextView)mView.findViewById(R.id.tx_fhjg);//分红价格
        tx_fhsl = (TextView)mView.findViewById(R.id.tx_fhsl);//分红数量
        tx_zyyw = (TextView)mView.findViewById(R.id.tx_zyyw);//主要业务

        sshy_list = (ListViewForScrollView)mView.findViewById(R.id.sshy_list);//所属行业
        ssgn_list = (ListViewForScrollView)mView.findViewById(R.id.ssgn_list);//所属概念
        ssdq_list = (ListViewForScrollView)mView.findViewById(R.id.ssdq_list);//所属地区

    }

    //加载数据
    private void initData() {

        try {
             // The cast requires the host to be HqxqActivity. Any other host throws
             // ClassCastException, which the JSONException catch below does not handle.
             dm = ((HqxqActivity)getActivity()).gpdm;
            JSONArray plateArray = new JSONArray();
            plateArray.put(dm);

            // Requested fields of the profile. industry, concept and region come back as arrays
            // that Gson turns into Gngp lists, and company is an object read field by field.
            JSONArray parray = new JSONArray();
            parray.put("symbol");
            parray.put("name");
            parray.put("industry");
            parray.put("concept");
            parray.put("region");
            parray.put("company");

            // The body looks like
            // {"symbol":["000001"],"field":["symbol","name","industry","concept","region","company"]},
            // with the key order left to JSONObject.
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("symbol",plateArray);
            jsonObject2.put("field",parray);
            pojosnStr = jsonObject2.toString();

            //执行网络请求;
            getdates();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //行业监听
        sshy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
        ssgn_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        //所属地区
        ssdq_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    //异步获取数据
    private void getdates() {

        // doInBackground runs the blocking post off the main thread. onPostExecute runs on the
        // main thread, which is what allows it to touch the views.
        new AsyncTask<Void, Integer,String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpUtil.postJson(url,pojosnStr);
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null result leaves every view as it was and starts none of the follow-up quote
                // requests.
                if (result != null) {
                    Gson gson = new Gson();
                    // 此时，便可对JsonString类型参数进行解析了
                    System.out.println(result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray array =  jsonObject.getJSONArray("stock");
                        // Only the first element is used. An empty array makes getJSONObject throw
                        // JSONException, which is caught at the outer catch, so nothing is filled.
                        JSONObject jsonObject2 = array.getJSONObject(0);

                        // optString returns "" for a missing key, and Gson parses "" to null, so
                        // the null checks keep each list usable by the loops below.
                        hylbarys = gson.fromJson(jsonObject2.optString("industry"), new TypeToken<ArrayList<Gngp>>(){}.getType());
                        if (hylbarys == null) {
                            hylbarys = new ArrayList<Gngp>();
                        }
                        gnlbarys = gson.fromJson(jsonObject2.optString("concept"), new TypeToken<ArrayList<Gngp>>(){}.getType());
                        if (gnlbarys == null) {
                            gnlbarys = new ArrayList<Gngp>();
                        }
                        dqlbarys = gson.fromJson(jsonObject2.optString("region"), new TypeToken<ArrayList<Gngp>>(){}.getType());
                        if (dqlbarys == null) {
                            dqlbarys = new ArrayList<Gngp>();
                        }

                        // Any failure from here on also skips all
                        // three follow-up quote requests, because they are started later in this
                        // same try.
                        try {

                            // A missing key here makes the get call throw and lands in the inner
                            // catch. A JSON null comes back from getString as the text "null",
                            // which the checks below show as "--".
                            String csname = array.getJSONObject(0).getJSONObject("company").getString("name");
                            String csbusiness = array.getJSONObject(0).getJSONObject("company").getString("business");
                            // releasedate is read as a yyyyMMdd number, for example 20100115,
                            // which is shown as "2010-01-15". A value with fewer than eight digits
                            // shows "--".
                            long csmoney = array.getJSONObject(0).getJSONObject("company").getLong("releasedate");
                            long csnumber = array.getJSONObject(0).getJSONObject("company").getLong("vol");
                            double csprice = array.getJSONObject(0).getJSONObject("company").getDouble("price");

                            if("null".equals(csname)){
                                tx_gsqc.setText("--");
                            }else {
                                tx_gsqc.setText(csname);
                            }
                            if("null".equals(csbusiness)){
                                tx_zyyw.setText("--");
                            }else {
                                tx_zyyw.setText(csbusiness);
                            }
                            //发行价格
                            try {
                                // Going through String.valueOf avoids the long binary expansion of
                                // new BigDecimal(double). For example, 12.345 becomes "12.345",
                                // rounds half-up to 12.35 and shows as "12.35元". A price of
                                // exactly 0 shows "--".
                                String msp = String.valueOf(csprice);

                                if(csprice == 0){
                                    tx_fhjg.setText("--");
                                }else {
                                    BigDecimal hhj91 = new BigDecimal(msp).setScale(2, BigDecimal.ROUND_HALF_UP);
                                    tx_fhjg.setText(hhj91 + "元");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //分红数量
                            String fhsl = csnumber + "";
                            // For example, a vol of 5000 shows as "5000万股", and 0 shows as "--".
                            if("0".equals(fhsl)){
                                tx_fhsl.setText("--");
                            }else {
                                tx_fhsl.setText(fhsl + "万股");
                            }

                            //上市日期
                            String fxtime1 = String.valueOf(csmoney);
                            // Only the first eight digits are used, so a longer value such as
                            // 201001150930 still shows as "2010-01-15".
                            if (fxtime1.length() >= 8) {
                                String fxtimet1 = (String) fxtime1.subSequence(0, 4) +"-"+(String) fxtime1.subSequence(4, 6)+"-"+(String) fxtime1.subSequence(6, 8);
                                tx_ssrq.setText(fxtimet1);
                            } else {
                                tx_ssrq.setText("--");
                            }



                            // The "" + prefix turns a null symbol into the text "null". An empty
                            // hylbarys still sends a request, with an empty symbol array.
                            hysymbolArray = new JSONArray();
                            for (int i = 0; i < hylbarys.size(); i++) {
                                hysymbolArray.put("" + hylbarys.get(i).getSymbol());
                            }
                            try {
                                JSONArray ffield = new JSONArray();
                                ffield.put("symbol");
                                ffield.put("name");
                                ffield.put("increase");


                                // The body has the form {"symbol":[...the industry
                                // symbols...],"field":["symbol","name","increase"]}. The concept
                                // and region bodies below repeat it with their own symbols.
                                JSONObject hyjsonObject = new JSONObject();
                                hyjsonObject.put("symbol",hysymbolArray);
                                hyjsonObject.put("field",ffield);
                                hypojosnStr = hyjsonObject + "";

                                // hypojosnStr is assigned just above, before the task is started,
                                // so doInBackground reads this response's body.
                                hygetdates();//行业行情

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Built the same way as the industry request. A JSONException here
                            // still lets the region request below run.
                            gnsymbolArray = new JSONArray();
                            for (int i = 0; i < gnlbarys.size(); i++) {
                                gnsymbolArray.put("" + gnlbarys.get(i).getSymbol());
                            }
                            try {
                                JSONArray ffield1 = new JSONArray();
                                ffield1.put("symbol");
                                ffield1.put("name");
                                ffield1.put("increase");


                                JSONObject gnjsonObject = new JSONObject();
                                gnjsonObject.put("symbol",gnsymbolArray);
                                gnjsonObject.put("field",ffield1);
                                gnpojosnStr = gnjsonObject + "";

                                gngetdates();//概念行情

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Region symbols for the third request. Because it is built last, a
                            // JSONException in either earlier block does not stop it.
                            dqsymbolArray = new JSONArray();
                            for (int i = 0; i < dqlbarys.size(); i++) {
                                dqsymbolArray.put("" + dqlbarys.get(i).getSymbol());
                            }

                            //地区行情
                            try {
                                JSONArray ffield3 = new JSONArray();
                                ffield3.put("symbol");
                                ffield3.put("name");
                                ffield3.put("increase");


                                JSONObject dqjsonObject = new JSONObject();
                                dqjsonObject.put("symbol",dqsymbolArray);
                                dqjsonObject.put("field",ffield3);
                                dqpojosnStr = dqjsonObject + "";

                                dqgetdates();//地区行情

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            ;
        }.execute();



    }
    //异步获取数据
    private void hygetdates() {


        // Posts the industry symbols and turns each quote row into a Jksj whose label is the
        // industry name followed by the percent change.
        new AsyncTask<Void, Integer,String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpUtil.postJson(sjUrl,hypojosnStr);
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    Gson gson = new Gson();
                    // 此时，便可对JsonString类型参数进行解析了
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // If "stock" is missing, arysj becomes null, and the size call below
                        // throws NullPointerException. The inner catch handles it and the list
                        // keeps its previous adapter.
                        arysj = gson.fromJson(jsonObject.optString("stock"), new TypeToken<ArrayList<NListzxsj>>(){}.getType());

                        try {

                            DecimalFormat df = new DecimalFormat("0.00");

                            String symbol = "";
                            String name = "";
                            String inrease = "";
                            String inrease1 = "";

                            // Clearing is possible because the adapter set earlier holds its own
                            // copy of the rows.
                            hyary.clear();
                            // With up to five rows, labels have no padding. With six or more, the
                            // branch below appends two spaces to each label. The row contents are
                            // otherwise the same.
                            if(arysj.size()<=5){

                                for (int i = 0; i < arysj.size(); i++) {
                                    symbol = "" + arysj.get(i).getSymbol();

                                    // name is declared outside the row loop and is not reset. A
                                    // symbol with no match in hylbarys therefore takes the name of
                                    // the previous row, or "" for the first row. If several
                                    // entries match, the last one wins.
                                    for (int j = 0; j <hylbarys.size() ; j++) {
                                        String csgnname = "" + hylbarys.get(j).getSymbol();
                                        if(csgnname.equals(symbol)){
                                            name = "" + hylbarys.get(j).getName();

                                        }
                                    }
                                    inrease1 = "" + arysj.get(i).getIncrease();
                                    // When the quote's own name is JSON null, the label is the
                                    // industry name alone. Otherwise it is for example
                                    // "Banking(1.23%)" for an increase of 1.234, formatted with
                                    // "0.00". A null increase makes Double.valueOf throw, and the
                                    // whole list is then skipped.
                                    if("null".equals(""+arysj.get(i).getName())){
                                        inrease = "" + name;
                                        hyary.add( new Jksj(symbol,name,inrease) );
                                    }else {
                                        inrease = name + "(" + df.format(Double.valueOf(inrease1)) + "%)";
                                        hyary.add( new Jksj(symbol,name,inrease) );
                                    }

                                }
                                inrease.substring(0,inrease.length()-1);

                            }else {
                                // Same lookup and labels as above, but each label ends with two
                                // spaces, for example "Banking(1.23%)  ".
                                for (int i = 0; i < arysj.size(); i++) {
                                    symbol = "" + arysj.get(i).getSymbol();

                                    for (int j = 0; j <hylbarys.size() ; j++) {
                                        String csgnname = "" + hylbarys.get(j).getSymbol();
                                        if(csgnname.equals(symbol)){
                                            name = "" + hylbarys.get(j).getName();

                                        }
                                    }
                                    inrease1 = "" + arysj.get(i).getIncrease();
                                    if("null".equals(""+arysj.get(i).getName())){
                                        inrease = name +  "  ";
                                        hyary.add( new Jksj(symbol,name,inrease) );

                                    }else {
                                        inrease = name + "(" + df.format(Double.valueOf(inrease1)) + "%)  ";
                                        hyary.add( new Jksj(symbol,name,inrease) );

                                    }
                                }

                            }

                            try {
                                // A copy is passed so that the adapter's list is separate from
                                // hyary, which later responses refill.
                                ArrayList<Jksj> temp = new ArrayList<>();
                                temp.addAll(hyary);
                                hyadapter = new HqJkListAdapter(getActivity(),temp);
                                sshy_list.setAdapter(hyadapter);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            ;
        }.execute();



    }
    //异步获取数据
    private void gngetdates() {

        // Concept quotes use the name from the quote row itself, with no lookup in gnlbarys and no
        // branch for a null name.
        new AsyncTask<Void, Integer,String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpUtil.postJson(sjUrl,gnpojosnStr);
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        arysj = gson.fromJson(jsonObject.optString("stock"), new TypeToken<ArrayList<NListzxsj>>(){}.getType());

                        try {
                            DecimalFormat df = new DecimalFormat("0.00");
                            String symbol = "";
                            String name = "";
                            String inrease = "";
                            String inrease1 = "";
                            int size = arysj.size();
                            gnary.clear();
                            // Up to five rows give labels such as "Cloud(0.50%)". Six or more give
                            // "Cloud(0.50%)  " with two trailing spaces.
                            if(size<=5){

                                for (int i = 0; i < arysj.size(); i++) {
                                    symbol = "" + arysj.get(i).getSymbol();
                                    name = "" + arysj.get(i).getName();

                                    inrease1 = "" + arysj.get(i).getIncrease();

                                    // A null increase becomes the text "null", so Double.valueOf
                                    // throws NumberFormatException. The catch then skips setting
                                    // the adapter, and the concept list keeps what it showed
                                    // before.
                                    inrease = name + "(" + df.format(Double.valueOf(inrease1)) + "%)";

                                    gnary.add( new Jksj(symbol,name,inrease) );

                                }

                            }else {
                                for (int i = 0; i < arysj.size(); i++) {
                                    symbol = "" + arysj.get(i).getSymbol();
                                    name = "" + arysj.get(i).getName();

                                    inrease1 = "" + arysj.get(i).getIncrease();

                                    inrease = name + "(" + df.format(Double.valueOf(inrease1)) + "%)" + "  ";

                                    gnary.add( new Jksj(symbol,name,inrease) );


                                }

                            }

                            try {
                                ArrayList<Jksj> temp = new ArrayList<>();
                                temp.addAll(gnary);
                                gnadapter = new HqJkListAdapter(getActivity(), temp);
                                ssgn_list.setAdapter(gnadapter);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            ;
        }.execute();



    }
    //异步获取数据
    private void dqgetdates() {


        // Region quotes are formatted like the concept quotes, but without the size split, so
        // labels are never padded.
        new AsyncTask<Void, Integer,String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpUtil.postJson(sjUrl,dqpojosnStr);
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        arysj = gson.fromJson(jsonObject.optString("stock"), new TypeToken<ArrayList<NListzxsj>>(){}.getType());

                        try {
                            DecimalFormat df = new DecimalFormat("0.00");
                            String symbol = "";
                            String name = "";
                            String inrease = "";
                            String inrease1 = "";


                                // Cleared before refilling, because the adapter set earlier holds
                                // its own copy.
                                dqary.clear();
                                for (int i = 0; i < arysj.size(); i++) {
                                    symbol = "" + arysj.get(i).getSymbol();
                                    name = "" + arysj.get(i).getName();

                                    inrease1 = "" + arysj.get(i).getIncrease();

                                    // For example, a region named "Hubei" with an increase of
                                    // -0.456 shows as "Hubei(-0.46%)".
                                    inrease = name + "(" + df.format(Double.valueOf(inrease1)) + "%)";

                                    dqary.add( new Jksj(symbol, name,inrease) );

                                }

                            try {
                                ArrayList<Jksj> temp = new ArrayList<>();
                                temp.addAll(dqary);
                                dqadapter = new HqJkListAdapter(getActivity(), temp);
                                ssdq_list.setAdapter(dqadapter);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            ;
        }.execute();



    }

}
