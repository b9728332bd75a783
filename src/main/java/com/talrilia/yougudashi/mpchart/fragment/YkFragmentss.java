/*
 * Loads price rows for the symbol and style taken from the host activity and shows them in a
 * custom K-line view, with a label that toggles between unadjusted and forward-adjusted data.
 * onActivityCreated wires the views, builds the first request URL and calls getdata(0); each tap
 * on the label flips mFuquan, rebuilds url and fetches again. getdata downloads off the UI thread
 * and hands the text, plus the adjustment code, to processYkData. processYkData turns the "Table"
 * rows into StickData in reverse order and swaps the loading container for the chart. The progress
 * bar is driven by callbacks from the K-line view.
 */
package com.talrilia.yougudashi.mpchart.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.common.Kxsj;
import com.talrilia.yougudashi.mpchart.ints.StickData;
import com.talrilia.yougudashi.mpchart.notimportant.HqsjActivity;
import com.talrilia.yougudashi.mpchart.view.CrossView;
import com.talrilia.yougudashi.mpchart.view.KLineView;
import com.talrilia.yougudashi.util.HttpGetString;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class YkFragmentss extends LineBaseFragment {
    private KLineView kLineView;
    private CrossView crossView;
    private TextView msgText;
    private ProgressBar progressbar;
    private TextView tv_fuquan;
    LinearLayout jzz;
    /**
     * Reused across loads; it is cleared before refilling, so a second fetch replaces the bars
     * rather than appending to them.
     */
    private ArrayList<StickData> list = new ArrayList<>();
    public ArrayList<Kxsj> ary = new ArrayList<Kxsj>();
    String gpDm;   //股票代码
    /**
     * Holds 0 or 1 for the label state, while the code sent to the server and to the view is 0 or
     * 2.
     */
    private int mFuquan=0;//不复权=0，1=前复权，默认不复权
    private  int mStype;  //指数=1
    String url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the chart starts hidden and the loading container jzz starts
        // shown until processYkData swaps them.
        View mFragmentFirst = inflater.inflate(R.layout.quote_view_new_rks,null);
        jzz = (LinearLayout) mFragmentFirst.findViewById(R.id.jzz);
        progressbar = (ProgressBar) mFragmentFirst.findViewById(R.id.progressbar);
        kLineView = (KLineView) mFragmentFirst.findViewById(R.id.ckf_klineview);
        crossView = (CrossView) mFragmentFirst.findViewById(R.id.cff_cross);
        msgText = (TextView) mFragmentFirst.findViewById(R.id.cff_msg);
        tv_fuquan = (TextView) mFragmentFirst.findViewById(R.id.tv_fuquan);
        kLineView.setVisibility(View.GONE);
        jzz.setVisibility(View.VISIBLE);

        return mFragmentFirst;
    }

    private void getdata(int fuquan){
        AsyncTask<Void,Integer,String> task = new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                // url is read here, on the worker thread when the task runs, so every caller sets
                // it before calling getdata.
                String get = HttpGetString.requestByGet(url);
                return get;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result!=null) {
                    // fuquan is captured by the anonymous task and passed on, so the view learns
                    // which adjustment the loaded rows use.
                    processYkData(result,fuquan);
                }
            }
        };
        task.execute();
    }

    public static YkFragmentss newInstance(int mstyle,String gpcode) {
        Bundle bundle = new Bundle();
        bundle.putString("cid",gpcode);
        bundle.putInt("type",mstyle);
        YkFragmentss fragmentSecond = new YkFragmentss();
        fragmentSecond.setArguments(bundle);
        return fragmentSecond;
    }
    private void processYkData(String stock,int fq){
        Gson gson = new Gson();
        try {
            JSONObject jsonStr = new JSONObject(stock);
            ary = gson.fromJson(jsonStr.optString("Table"), new TypeToken<ArrayList<Kxsj>>() {}.getType());
            try {
                if (ary!=null&&!ary.isEmpty()){
                    list.clear();
                    // Walks ary from last to first, so the last row of the response becomes the
                    // first element of list.
                    for(int i=ary.size()-1;i>=0;i--) {
                        StickData data=new StickData();
                        data.setTime(ary.get(i).getDate());
                        data.setOpen(ary.get(i).getOPrice());
                        data.setClose(ary.get(i).getCPrice());
                        data.setHigh(ary.get(i).getHPrice());
                        data.setLow(ary.get(i).getLPrice());
                        // The volume is truncated to a long, so 1234.9 becomes 1234.
                        data.setCount(new Double(ary.get(i).getVOL()).longValue());
                        data.setLast(ary.get(i).getCPrice());
                        list.add(data);
                    }
                    // Reached only when rows are present; an empty or missing table leaves the
                    // loading container visible.
                    jzz.setVisibility(View.GONE);
                    kLineView.setVisibility(View.VISIBLE);
                    kLineView.setDataAndInvalidate(list);
                    // The view receives fq (0 or 2), not mFuquan, together with the style and the
                    // code.
                    kLineView.setData(mStype,fq,gpDm,2);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an HqsjActivity or this cast throws; gpDm and mStype are copied before
        // the URLs and setUsedViews use them.
        HqsjActivity activity = (HqsjActivity) getActivity();
        this.gpDm=activity.gpCode;
        this.mStype=activity.mStype;
        kLineView.setUsedViews(crossView, msgText,mStype);
        kLineView.setType(1);
        kLineView.setOnDoubleTapListener(this);
        kLineView.showVOL();
        tv_fuquan.setOnClickListener( new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Trace: from the unadjusted state a tap sets mFuquan to 1 and fq to 2 and requests
               // Type=2; the next tap resets mFuquan to 0 and requests Type=0 with fq left at 0.
               int fq=0;
               if(mFuquan ==0){
                   mFuquan =1;  //前复权
                   fq=2;
                   tv_fuquan.setText("前复权");
                   // Style 1 selects the index endpoint with moving-average indicators; any other
                   // style selects the stock endpoint with volume only.
                   if(mStype ==1){
                       url = "http://quotes.example:8080/StockApi/AppService/GetZhiShuKlineData?" +
                               "Symbol="+gpDm+"&DateType=2&Type="+fq +"&DataOffset=0&ReadCount=100&Index=MA5,MA10,MA20,MA60,MAVOL1,MAVOL2";
                   }else{
                       url= "http://quotes.example:8080/StockApi/AppService/GetStockKlineData?" +
                               "Symbol="+gpDm+"&DateType=2&Type="+fq +"&DataOffset=0&ReadCount=100&Index=VOL";
                   }
               }else{
                   mFuquan =0;  //不复权
                   tv_fuquan.setText("不复权");
                   if(mStype ==1){
                       url = "http://quotes.example:8080/StockApi/AppService/GetZhiShuKlineData?" +
                               "Symbol="+gpDm+"&DateType=2&Type=0&DataOffset=0&ReadCount=100&Index=MA5,MA10,MA20,MA60,MAVOL1,MAVOL2";
                   }else{
                       url= "http://quotes.example:8080/StockApi/AppService/GetStockKlineData?" +
                               "Symbol="+gpDm+"&DateType=2&Type=0&DataOffset=0&ReadCount=100&Index=VOL";
                   }
               }
               // Shows the loading container again while the new rows load.
               jzz.setVisibility(View.VISIBLE);
               getdata(fq);
           }
       });
        tv_fuquan.setText("不复权");
        if(mStype ==1){
            url = "http://quotes.example:8080/StockApi/AppService/GetZhiShuKlineData?" +
                    "Symbol="+gpDm+"&DateType=2&Type=0&DataOffset=0&ReadCount=100&Index=MA5,MA10,MA20,MA60,MAVOL1,MAVOL2";
        }else{
            url= "http://quotes.example:8080/StockApi/AppService/GetStockKlineData?" +
                    "Symbol="+gpDm+"&DateType=2&Type=0&DataOffset=0&ReadCount=100&Index=VOL";
        }
        // The first load always requests unadjusted data, matching the label set above.
        getdata(0);
        // Registered after the first request starts but still before its result arrives, because
        // onPostExecute is posted to the UI thread that is running this method.
        kLineView.setOnChangeProgressbar(new KLineView.OnChangeProgressbar() {
            @Override
            public void onVisibility() {
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onGone() {
                progressbar.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tab.getPosition();
    }
}
