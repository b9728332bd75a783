/*
 * Fills a quote panel of 16 TextViews for one stock: prices, volume, amount, market caps, PE, PB
 * and two committee figures. onActivityCreated reads the code from HqsjActivity and sets up a POST
 * request that names the wanted fields. onStart either starts a 5 s RefreshRunnable loop during
 * trading hours, as reported by Utils.isStockTime(), or loads once. Each load reads only the first
 * row of the response's "Table" array. It writes raw strings into most views, scales four large
 * numbers into 万 or 亿 units, and colours three views by sign. Stop, destroy and hide clear the
 * loop; showing the fragment again restarts it.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.ints.Hqpk;
import com.talrilia.yougudashi.mpchart.notimportant.HqsjActivity;
import com.talrilia.yougudashi.util.HttpGetString;
import com.talrilia.yougudashi.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PkFragment extends Fragment {
    String gpDm;
    String url;
    String symbols;
    String fields;
    TextView latestPriceView;
    TextView openPriceView;
    TextView highPriceView;
    TextView lowPriceView;
    TextView closePriceView;
    TextView dealCountView;
    TextView dealVolumeView;
    TextView dealAmountView;
    TextView committeeRatioView;
    TextView committeeDiffView;
    TextView amplitudeView;
    TextView turnoverRateView;
    TextView floatMarketCapView;
    TextView totalMarketCapView;
    TextView peView;
    TextView pbView;
    /**
     * GreenColor is used for text starting with "-", and RedColor for everything else.
     */
    private int RedColor = 0xFFF34E42, GreenColor = 0xFF0B982C;
    /**
     * Poll interval in milliseconds (5000).
     */
    private int TIME = 5 * 1000;
    public ArrayList<Hqpk> ary = new ArrayList<>();
    private RefreshRunnable runnable;
    private MyHandler handler;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.quote_view_pk, container, false);
        latestPriceView = (TextView) rootView.findViewById(R.id.zs);
        openPriceView = (TextView) rootView.findViewById(R.id.jk);
        highPriceView = (TextView) rootView.findViewById(R.id.zg);
        lowPriceView = (TextView) rootView.findViewById(R.id.zd);
        closePriceView = (TextView) rootView.findViewById(R.id.js);
        dealCountView = (TextView) rootView.findViewById(R.id.cjbs);
        dealVolumeView = (TextView) rootView.findViewById(R.id.cjl);
        dealAmountView = (TextView) rootView.findViewById(R.id.cje);
        committeeRatioView = (TextView) rootView.findViewById(R.id.wb);
        committeeDiffView = (TextView) rootView.findViewById(R.id.wc);
        amplitudeView = (TextView) rootView.findViewById(R.id.zf);
        turnoverRateView = (TextView) rootView.findViewById(R.id.hsl);
        floatMarketCapView = (TextView) rootView.findViewById(R.id.ltsz);
        totalMarketCapView = (TextView) rootView.findViewById(R.id.tzsz);
        peView = (TextView) rootView.findViewById(R.id.syl);
        pbView = (TextView) rootView.findViewById(R.id.sjl);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an HqsjActivity, or this cast throws.
        HqsjActivity hq = (HqsjActivity)getActivity();
        gpDm = hq.gpCode;
        symbols = gpDm;
        url = "http://api.stockdata.example:8080/StockApi/AppService/GetStockData";
        // Comma-separated field names sent with the request. The getters called in loadData read
        // these same 16 names from the first returned row.
        fields = "PCPrice,OPrice,HPrice,LPrice,CPrice,Amount,Vol,Value,Committee,Commission,Amplitude,TurnoverRate,NValue,GtValue,PE,PB";
        handler = new MyHandler();
        runnable = new RefreshRunnable();
    }

    /**
     * In trading hours it posts the runnable at once to begin repeated loads. Otherwise it fetches
     * a single time.
     */
    private void checkStockTime() {
        if (Utils.isStockTime()) {
            handler.post(runnable);
        }else{
            loadData();
        }
    }

    private void loadData() {
        AsyncTask<Void,Integer,String> at = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String result = null;
                // Sends the symbol and field list by POST. A null result skips the update
                // entirely.
                result = HttpGetString.getDataByPost(url, symbols, fields);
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
                        ary = gson.fromJson(jsonObject.optString("Table"),new TypeToken<ArrayList<Hqpk>>(){}.getType());
                        // ary.get(0) throws if the list is empty, and any call on ary throws if it
                        // is null. The outer catch then logs it, and no view changes in this
                        // round.
                        try {
                            String latestPrice = ary.get(0).getPCPrice();
                            String openPrice = ary.get(0).getOPrice();
                            String highPrice = ary.get(0).getHPrice();
                            String lowPrice = ary.get(0).getLPrice();
                            String closePrice = ary.get(0).getCPrice();
                            String volume = ary.get(0).getVol();
                            String amount = ary.get(0).getValue();
                            String committeeRatio = ary.get(0).getCommittee();
                            String amplitude = ary.get(0).getAmplitude();
                            String turnoverRate = ary.get(0).getTurnoverRate();
                            String floatMarketCap = ary.get(0).getNValue();
                            String totalMarketCap = ary.get(0).getGtValue();
                            String pe = ary.get(0).getPE();
                            String pb = ary.get(0).getPB();
                            // These two values come back as ints and are shown with
                            // String.valueOf.
                            int dealCount = ary.get(0).getAmount();
                            int committeeDiff = ary.get(0).getCommission();
                            latestPriceView.setText(latestPrice);
                            openPriceView.setText(openPrice);
                            highPriceView.setText(highPrice);
                            lowPriceView.setText(lowPrice);
                            closePriceView.setText(closePrice);
                            committeeRatioView.setText(committeeRatio);
                            amplitudeView.setText(amplitude);
                            turnoverRateView.setText(turnoverRate);
                            dealCountView.setText(String.valueOf(dealCount));
                            committeeDiffView.setText(String.valueOf(committeeDiff));
                            try {
                                // "" + volume turns null into "null", so only a literal "0" blanks
                                // the view. A null or non-numeric value throws in Double.valueOf,
                                // is caught, and leaves the view's previous text.
                                if ("0".equals(""+volume)) {
                                    dealVolumeView.setText("");
                                }else {
                                    String cc = ""+volume;
                                    double a = Double.valueOf(volume);
                                    // Length counts every character, including the decimal point
                                    // and sign. "123456789" has 9 characters: 123.456789 rounds to
                                    // 123, giving "1.23亿". "1234567.5" also has 9 characters:
                                    // 1.2345675 rounds to 1, giving "0.01亿".
                                    if(8 < cc.length()){
                                        double b = Math.round(a/1000000)/100.0;
                                        dealVolumeView.setText(b+"亿");
                                    }else if(4 >= cc.length() && cc.length() >= 8){
                                        double b = Math.round(a/1)/100.0;
                                        dealVolumeView.setText(""+b);
                                    }else{
                                        // Otherwise the value is divided by 100, rounded, then
                                        // divided by 100.0. For example, "56789" gives 567.89,
                                        // which rounds to 568 and shows as "5.68万".
                                        double b = Math.round(a/100)/100.0;
                                        dealVolumeView.setText(b+"万");
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Same zero check, length rule and scaling as volume, applied to the
                            // trade amount.
                            try {
                                if ("0".equals(""+amount)) {
                                    dealAmountView.setText("");
                                }else{
                                    String cc = ""+amount;
                                    double a = Double.valueOf(amount);
                                    if(8 < cc.length()){
                                        double b = Math.round(a/1000000)/100.0;
                                        dealAmountView.setText(b+"亿");
                                    }else if(4 >= cc.length() && cc.length() >= 8){
                                        double b = Math.round(a/1)/100.0;
                                        dealAmountView.setText(""+b);
                                    }else{
                                        double b = Math.round(a/100)/100.0;
                                        dealAmountView.setText(b+"万");
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Same scaling applied to the float market cap, with its own catch so
                            // a bad value here does not block later fields.
                            try {
                                if ("0".equals("" + floatMarketCap)) {
                                    floatMarketCapView.setText("");
                                } else {
                                    String cc = "" + floatMarketCap;
                                    double a = Double.valueOf(floatMarketCap);
                                    if (8 < cc.length()) {
                                        double b = Math.round(a / 1000000) / 100.0;
                                        floatMarketCapView.setText(b + "亿");
                                    } else if (4 >= cc.length() && cc.length() >= 8) {
                                        double b = Math.round(a / 1) / 100.0;
                                        floatMarketCapView.setText("" + b);
                                    } else {
                                        double b = Math.round(a / 100) / 100.0;
                                        floatMarketCapView.setText(b + "万");
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Same scaling applied to the total market cap, testing the length of
                            // the raw string directly.
                            try {
                                if ("0".equals("" + totalMarketCap)) {
                                    totalMarketCapView.setText("");
                                } else {
                                    double a = Double.valueOf(totalMarketCap);
                                    if (8 < totalMarketCap.length()) {
                                        double b = Math.round(a / 1000000) / 100.0;
                                        totalMarketCapView.setText(b + "亿");
                                    } else if (4 >= totalMarketCap.length() && totalMarketCap.length() >= 8) {
                                        double b = Math.round(a / 1) / 100.0;
                                        totalMarketCapView.setText("" + b);
                                    } else {
                                        double b = Math.round(a / 100) / 100.0;
                                        totalMarketCapView.setText(b + "万");
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            peView.setText(pe);
                            pbView.setText(pb);
                            // Colours by the first character of the open price. An empty string
                            // makes substring throw, which is caught, so the colour stays as it
                            // was.
                            try {
                                if ("-".equals(openPrice.substring(0,1))) {
                                    openPriceView.setTextColor(GreenColor);
                                } else {
                                    openPriceView.setTextColor(RedColor);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            try {
                                // A negative int renders with a leading "-" and turns green. Zero
                                // and positive values turn red.
                                if ("-".equals(String.valueOf(committeeDiff).substring(0,1))) {
                                    committeeDiffView.setTextColor(GreenColor);
                                } else {
                                    committeeDiffView.setTextColor(RedColor);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            try {
                                // Same sign test on the committee ratio text, so a null or empty
                                // value is logged and its colour is left unchanged.
                                if ("-".equals(committeeRatio.substring(0,1))) {
                                    committeeRatioView.setTextColor(GreenColor);
                                } else {
                                    committeeRatioView.setTextColor(RedColor);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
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
        at.execute();
    }
    /**
     * Loads, then reposts itself after TIME, so a request goes out every 5 s while the loop is
     * active, regardless of earlier responses.
     */
    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            loadData();
            handler.postDelayed(this, TIME);
        }
    }
    /**
     * Empty Handler subclass created on the main thread, so posted runnables run on the main
     * looper.
     */
    private static class MyHandler extends Handler{}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any queued refresh so the loop stops with the fragment.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {//不在最前端界面显示
            handler.removeCallbacksAndMessages(null);
        }else{//重新显示到最前端中
            try {
                // Restarts polling after one interval without checking Utils.isStockTime().
                handler.postDelayed(runnable, TIME);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so returning from onStop restarts or repeats the load.
        checkStockTime();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the timed refresh. A load already in flight still updates the views when it
        // finishes.
        handler.removeCallbacksAndMessages(null);
    }
}
