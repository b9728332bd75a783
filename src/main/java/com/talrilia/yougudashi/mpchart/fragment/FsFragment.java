/*
 * Draws an intraday minute chart for the stock code held by HqsjActivity. onActivityCreated builds
 * the URL, handler and runnable. onStart calls checkStockTime, which reloads every 5 seconds
 * during trading hours, as Utils.isStockTime reports them, and loads once otherwise. loadData
 * fetches on an AsyncTask. processFsData turns the "Table" rows into Fssj objects with Gson and
 * drops rows that are entirely zero. fillMinData then builds MinPoints in m_minData, carrying zero
 * prices forward and turning running volume into per-minute volume. It hands the data to MinChart
 * and swaps the loading layout for the chart. Hiding or destroying the fragment clears pending
 * callbacks.
 */
package com.talrilia.yougudashi.mpchart.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.ints.Fssj;
import com.talrilia.yougudashi.mpchart.notimportant.HqsjActivity;
import com.talrilia.yougudashi.mpchart.view.MinChart;
import com.talrilia.yougudashi.mpchart.view.MinData;
import com.talrilia.yougudashi.mpchart.view.MinPoint;
import com.talrilia.yougudashi.util.HttpGetString;
import com.talrilia.yougudashi.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FsFragment extends Fragment {
    /**
     * Passed to minChart.setData: two decimals with at least one integer digit, so 12.3 prints as
     * "12.30".
     */
    private DecimalFormat mFormat1 = new DecimalFormat("#0.00");
    /**
     * jzz is the loading layout, shown from onCreateView. ll_fs_info and the chart stay hidden
     * until fillMinData has data.
     */
    private LinearLayout jzz, ll_fs_info;
    private int mtype;
    private String gpDm, url;
    private RefreshRunnable runnable;
    private MyHandler handler;
    private MinChart minChart = null;
    private MinData m_minData = new MinData();
    private final String MIN_START_TIME = "093000";

    /**
     * Number of minute points filled; copied into m_minData.minPointsLen.
     */
    private int minDataLen = 0;
    /**
     * Set in processFsData from the first row kept and copied into m_ftodayOpenPrice. It keeps its
     * old value when no row survives the filter.
     */
    private float stk_open = 0;

    /**
     * Last positive running volume seen; zero rows do not reset it.
     */
    private double minLastVol = 0;
    /**
     * Ten slots; fillMinData fills 0 to 5 and passes the array to the chart.
     */
    TextView[] tv_text = new TextView[10];


    private void checkStockTime() {
        boolean stockTime = Utils.isStockTime();
        if (stockTime) {
            // Removing first keeps a single refresh chain alive when onStart runs again after the
            // fragment was stopped.
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        } else {
            // Outside trading hours one fetch is made and nothing is rescheduled.
            loadData();
        }
    }

    // Converts a minute index into an "HHmm00" time; index 121 and later belong to the afternoon session
    private String correctMinTime(int nMinIndex) {
        int nHour = 9;
        int nMin = 30;
        nMin += nMinIndex % 60;
        nHour += nMinIndex / 60;
        // Example: index 120 gives 30 minutes and 11 hours, "113000". Index 121 gives 31 minutes
        // and 11 hours, moved here to 60 minutes and 12 hours, then normalised below to "130000".
        if (nMinIndex >= 121) {
            nHour += 1;
            nMin += 29;
        }
        if (nMin >= 60) {
            nMin -= 60;
            nHour += 1;
        }

        String strTime = "";

        // Hours and minutes are zero padded to two digits each, so index 15 gives "094500".
        if (nHour < 10) {
            strTime += "0" + nHour;
        } else {
            strTime += "" + nHour;
        }
        if (nMin < 10) {
            strTime += "0" + nMin;
        } else {
            strTime += "" + nMin;
        }
        strTime += "00";

        return strTime;
    }


    /**
     * Called from onPostExecute with the filtered rows. The point for row i is written to
     * minPoints[i], so the array must have at least as many slots as there are rows; otherwise the
     * catch below ends the update.
     */
    private synchronized void fillMinData(ArrayList<Fssj> batchdata, float ClosePrice) {
        try {

            String sBTime = MIN_START_TIME;
            int nBeginMin = 0;
            double prevVol = 0;
            int allMinLen = batchdata.size();
            // The previous close is stored even for an empty batch; an empty batch changes nothing
            // else, and the chart stays as it was.
            m_minData.m_fPreClosePrice = ClosePrice;
            if (allMinLen > 0) {
                if (sBTime.equals(MIN_START_TIME)) {
                    minDataLen = allMinLen;
                    //填充第一组数据
                    for (int i = 0; i < allMinLen; i++) {
                        Fssj json = batchdata.get(i);
                        MinPoint onePoint = new MinPoint();
                        // A non-numeric price string throws here. The catch at the end then skips
                        // setData, so the chart keeps its earlier state.
                        onePoint.m_fCurPrice = Float.parseFloat(json.getMPrice());
                        // A zero price is carried forward so the line does not drop to zero. The
                        // first minute takes the previous close, and later minutes take the price
                        // of the point before.
                        if (onePoint.m_fCurPrice == 0) {
                            if (i == 0) {
                                onePoint.m_fCurPrice = ClosePrice;
                            } else {
                                onePoint.m_fCurPrice = m_minData.minPoints[i - 1].m_fCurPrice;
                            }
                        }
                        onePoint.m_fAvgPrice = Float.parseFloat(json.getMWPrice());
                        // A zero average falls back to this point's price in the first minute and
                        // to the previous average afterwards.
                        if (onePoint.m_fAvgPrice == 0) {
                            if (i == 0) {
                                onePoint.m_fAvgPrice = onePoint.m_fCurPrice;
                            } else {
                                onePoint.m_fAvgPrice = m_minData.minPoints[i - 1].m_fAvgPrice;
                            }
                        }
                        onePoint.m_nMinuteNum = json.TimeIndex;


                        // vol is treated as a running total, and each point stores its difference
                        // from the last positive total. Example: totals 1000, 1500, 0, 2300 give
                        // 1000, 500, 0, 800, because prevVol stays 1500 across the zero row.
                        double vol = json.getVol();
                        if (i == 0) {
                            if (onePoint.m_fCurPrice == 0) {
                                onePoint.m_fCurPrice = ClosePrice;
                            }
                            onePoint.m_nVol = vol;
                        } else { //END OF IF i==0
                            if (vol == 0) {
                                onePoint.m_nVol = 0;
                            } else {
                                onePoint.m_nVol = (vol - prevVol);
                            }
                        }

                        // Only positive totals advance prevVol and minLastVol, so a zero row never
                        // becomes the base for the next difference.
                        if (vol > 0) {
                            prevVol = vol;
                            minLastVol = vol;
                        }
                        m_minData.minPoints[i] = onePoint;
                    }
                } else {
                    nBeginMin = minDataLen - 1;
                    //填充最后一组数据
                    for (int i = 0; i < allMinLen; i++) {
                        Fssj json = batchdata.get(i);
                        MinPoint onePoint = new MinPoint();
                        onePoint.m_fCurPrice = Float.parseFloat(json.getMPrice());
                        if (onePoint.m_fCurPrice == 0) {
                            onePoint.m_fCurPrice = m_minData.minPoints[nBeginMin + i - 1].m_fCurPrice;
                        }
                        onePoint.m_fAvgPrice = Float.parseFloat(json.getMWPrice());
                        if (onePoint.m_fAvgPrice == 0) {
                            onePoint.m_fAvgPrice = m_minData.minPoints[nBeginMin + i - 1].m_fAvgPrice;
                        }
                        onePoint.m_nMinuteNum = json.TimeIndex;

                        double vol = json.getVol();
                        if (i == 0) {
                            if (vol == 0) {
                                onePoint.m_nVol = 0;
                            } else {
                                /*交易总量分钟化*/
                                onePoint.m_nVol = (vol - minLastVol);
                            }
                        } else {
                            if (vol == 0) {
                                onePoint.m_nVol = 0;
                            } else {
                                onePoint.m_nVol = (vol - prevVol);
                            }
                        }

                        if (vol > 0) {
                            prevVol = vol;
                            minLastVol = vol;
                        }
                        m_minData.minPoints[nBeginMin] = onePoint;
                    } //END OF FOR
                    minDataLen = minDataLen + allMinLen - 1;
                }
                m_minData.minPointsLen = minDataLen;
                m_minData.m_ftodayOpenPrice = stk_open;
                minChart.setDetailTvs(tv_text);
                // Slots 0 to 3 are looked up in the activity's view tree, not in this fragment's
                // view. Slots 4 and 5 are new TextViews that belong to no layout.
                tv_text[0] = (TextView) getActivity().findViewById(R.id.fs_sj);
                tv_text[1] = (TextView) getActivity().findViewById(R.id.fs_jg);
                tv_text[2] = (TextView) getActivity().findViewById(R.id.fs_jj);
                tv_text[3] = (TextView) getActivity().findViewById(R.id.fs_zf);
                tv_text[4] = (new TextView(getActivity()));
                tv_text[5] = (new TextView(getActivity()));
                // The chart receives its data before the loading layout is hidden and the chart
                // and info panel are shown.
                minChart.setData(m_minData, mFormat1, mtype);
                jzz.setVisibility(View.GONE);
                minChart.setVisibility(View.VISIBLE);
                ll_fs_info.setVisibility(View.VISIBLE);
                minChart.setViewLand(true);

                String latestTime = batchdata.get(allMinLen - 1).TimeIndex;
                String t = latestTime;
                if (t.startsWith("15")) {
                    t = "150000";
                }
                if (t.equals("0")) {
                    correctMinTime(minDataLen - 1);
                }


                if (minDataLen == 241) {
                }
            }


        } catch (Exception e) {
            // Points written before a failure stay in m_minData, but when setData is not reached
            // the visible chart does not change.
            e.printStackTrace();
        }
    }


    /**
     * Each call starts a new AsyncTask. The HTTP GET runs off the main thread, and a null result
     * is ignored.
     */
    private void loadData() {
        AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String result = HttpGetString.requestByGet(url);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    processFsData(result);
                }
            }
        };
        task.execute();
    }

    //解析数据
    private void processFsData(String s) {
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject(s);

            // A missing "Table" throws JSONException, caught at the end, and no data changes.
            jsonArray = jsonObject.getJSONArray("Table");
            ArrayList<Fssj> fssjwird = new ArrayList<>();
            final Gson gson = new Gson();
            int len = jsonArray.length();

            for (int i = 0; i < len; i++) {
                //依次把每一条数据保存到集合中
                JSONObject jso = jsonArray.getJSONObject(i);
                // Each row is turned back into a JSON string and parsed into an Fssj by Gson.
                String json = jso.toString();
                Fssj fssj = gson.fromJson(json, Fssj.class);
                fssjwird.add(fssj);
            }

            // An empty table leaves the chart, close and open untouched.
            if (!fssjwird.isEmpty()) {
                // The close is read from the first row before filtering; the open from the first
                // row that the filter keeps.
                float ClosePrice = (float) fssjwird.get(0).getClosePrice();
                ArrayList<Fssj> one = new ArrayList<>();
                for (int i = 0; i < fssjwird.size(); i++) {
                    Fssj fssj = fssjwird.get(i);
                    String jj = fssj.getMWPrice();
                    String zg = fssj.getMPrice();
                    String zd = fssj.MHPrice;
                    String kp = fssj.MLPrice;
                    long vole = fssj.Vol;
                    long value = fssj.getValue();
                    // A row is dropped only when all four price strings equal "0" exactly and both
                    // volume and amount are 0. A value written as "0.00" does not match, so that
                    // row is kept.
                    if (jj.equals("0") && zg.equals("0") && zd.equals("0") && kp.equals("0") && vole == 0 && value == 0) {
                        Log.i("fs", jj + "--" + zd + "--" + kp + "---" + vole);
                    } else {
                        one.add(fssj);
                    }
                }
                Log.i("fs", one.size() + "--------------->");
                // If every row was dropped, fillMinData gets an empty list and only the previous
                // close is updated.
                if (!one.isEmpty()) stk_open = Float.parseFloat(one.get(0).getMPrice());
                fillMinData(one, ClosePrice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be HqsjActivity. mtype is later passed to setData, and the code comes from
        // gpCode.
        HqsjActivity activity = (HqsjActivity) getActivity();
        mtype = activity.mStype;
        gpDm = ((HqsjActivity) getActivity()).gpCode;
        url = "http://f10.quotes.example:8080/StockApi/AppService/GetStockMinuteData?Symbol=" + gpDm;
        // The handler and runnable are created here, before onStart, so checkStockTime and
        // onHiddenChanged can use them.
        handler = new MyHandler();
        runnable = new RefreshRunnable();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quote_view_fs, container, false);
        jzz = (LinearLayout) view.findViewById(R.id.jzz);
        ll_fs_info = (LinearLayout) view.findViewById(R.id.ll_fs_info);
        minChart = (MinChart) view.findViewById(R.id.chartView);
        // Initial state: loading layout visible, chart and info panel hidden until the first
        // fillMinData.
        jzz.setVisibility(View.VISIBLE);
        ll_fs_info.setVisibility(View.GONE);
        minChart.setVisibility(View.GONE);
        return view;
    }

    /**
     * Each run fetches once and then schedules itself 5000 ms later, so the cycle repeats until
     * the handler's callbacks are removed.
     */
    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            loadData();
            //下轮
            handler.postDelayed(this, 5000);
        }
    }

    /**
     * A plain Handler bound to the looper of the thread that creates it; here that is the main
     * thread, in onActivityCreated.
     */
    private static class MyHandler extends Handler {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing every callback stops RefreshRunnable from scheduling itself again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            handler.removeCallbacksAndMessages(null);
        } else {
            // Showing the fragment again restarts the 5-second cycle without checking
            // Utils.isStockTime.
            handler.postDelayed(runnable, 5000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        checkStockTime();
    }
}
