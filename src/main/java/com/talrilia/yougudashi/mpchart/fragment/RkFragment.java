/*
 * Shows a candlestick chart for one fixed stock symbol. onCreateView calls initView, which styles
 * the chart and axes, builds the request URL and starts getdata. getdata fetches the response off
 * the main thread, then on the main thread parses its "Table" array into the shared ary list and
 * calls Initdata if any rows arrived. Initdata turns ary into parallel entry and label lists,
 * zooms the viewport matrix 3x horizontally, registers a one-shot layout listener that later
 * shifts the matrix, and redraws. DealAmount is a standalone static helper that shortens large
 * numbers with Chinese unit suffixes.
 */
package com.talrilia.yougudashi.mpchart.fragment;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.d.CandleDataSet;
import com.github.mikephil.charting.d.CandleEntry;
import com.github.mikephil.charting.renderer.CandleStickChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.common.ConnectServers;
import com.talrilia.yougudashi.mpchart.common.Kxsj;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RkFragment extends Fragment implements View.OnClickListener {

    private View mView = null;
    private CandleStickChart mChart;
    String url;
    /**
     * Shared static formatter with two fixed decimals, used by every DealAmount call.
     */
    static DecimalFormat mFormat3 = new DecimalFormat("#0.00");
    String dm;
    /**
     * Replaced wholesale by getdata's parse and then reversed in place by Initdata, so its order
     * depends on how many times Initdata has run.
     */
    public ArrayList<Kxsj> ary = new ArrayList<>();
    /**
     * Rebuilt on each Initdata call; yVals1 and xVals always grow together, so index i of each
     * describes the same candle.
     */
    ArrayList<CandleEntry> yVals1;
    ArrayList<String> xVals;

    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.quote_view_rk, container, false);
        initView();
        return mView;
    }

    /**
     * Values above 100000000 are divided by 100000000 with 亿 appended, values above 100000 are
     * divided by 10000 with 万 appended, and the rest are formatted as they are. bInt only affects
     * that last branch: 250000 gives "25.00万", while 5000 gives "5000" with bInt and "5000.00"
     * without. Exactly 100000000 is not above the limit and yields "10000.00万".
     */
    public static String DealAmount(double dblVOL, boolean bInt) {
        // 12980000000 转化为 129.80亿
        String strRet = "0";
        DecimalFormat format = mFormat3;
        try {
            if (bInt) {
                format = new DecimalFormat("0");
            }

            if (dblVOL > 100000000) {
                strRet = mFormat3.format(dblVOL / 100000000) + "亿";
            } else if (dblVOL > 100000) {
                strRet = mFormat3.format(dblVOL / 10000) + "万";
            } else {
                strRet = format.format(dblVOL);
            }
        } catch (Exception e) {
            // On any exception the fallback matches the chosen precision: "0" for integers, "0.00"
            // otherwise.
            strRet = "0.00";
            if (bInt) {
                strRet = "0";
            }
            e.printStackTrace();
        }

        return strRet;

    }

    /**
     * Must run on the main thread after initView has set mChart, because it works on the chart,
     * its viewport and its renderer directly.
     */
    private void Initdata() {
        List<CandleEntry> values;
        yVals1 = new ArrayList<CandleEntry>();
        xVals = new ArrayList<String>();
        // Reverses ary in place so rows are added in the opposite order from the response; calling
        // this again on the same list would flip it back.
        Collections.reverse(ary);
        for (int i = 0; i < (ary.size()); i++) {
            adddata("" + ary.get(i).getDate(), ary.get(i).getHPrice(), ary.get(i).getLPrice(), ary.get(i).getOPrice(),
                    ary.get(i).getCPrice(), ary.get(i).getVOL());
        }
        CandleDataSet set1 = new CandleDataSet(yVals1, "Data Set");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.a(Color.BLACK);
        set1.b(false);

        CandleData data = new CandleData(xVals, set1);
        ViewPortHandler mViewPortHandler = mChart.getViewPortHandler();
        // The limit grows with the entry count; for example 100 entries give 100 / 127 * 5, about
        // 3.94.
        mViewPortHandler.b(culcMaxscale(xVals.size()));
        Matrix matrix = mViewPortHandler.o();
        // The same 3f is passed to culcXoffset, so the later shift is computed for exactly this
        // zoom.
        matrix.postScale(3f, 1f);
        culcXoffset(mViewPortHandler, 3f);
        mChart.setData(data);
        // Reads the entries back from the chart after setData, so that each one gets the same call
        // with 100 and the full entry list.
        values = ((CandleDataSet) mChart.getCandleData().l().get(0)).m();
        for (CandleEntry candleData : values) {
            candleData.b(100, values);
        }

        CandleStickChartRenderer deal = (CandleStickChartRenderer) mChart.getRenderer();
        deal.a(0);
        deal.b(100);

        // Redraws now; the shift registered by culcXoffset is applied only after the next layout
        // pass.
        mChart.invalidate();

    }

    /**
     * Linear in count: 127 entries give 5 and 254 give 10.
     */
    private float culcMaxscale(float count) {
        float MAX_COUNT = 127;
        float max = (float) count / MAX_COUNT * 5;

        return max;
    }

    // 布局完成后把视图平移到最右端
    @SuppressWarnings("deprecation")
    private void culcXoffset(final ViewPortHandler mViewPortHandler, final float initXscale) {
        mChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the translation happens once per
                // registration and not on every later layout.
                mChart.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The difference of the two viewport values is multiplied by (initXscale - 1):
                // with a scale of 3, a difference of 600 becomes 1200, and the matrix is moved
                // left by that amount.
                float x = mViewPortHandler.g() - mViewPortHandler.f();
                x *= (initXscale - 1);
                mViewPortHandler.o().postTranslate(-x, 0);
            }
        });
    }

    private void adddata(String time, double startpri, double endpri, double max, double min, double vol) {
        // The x index is the current list size, so entries get consecutive indices 0, 1, 2 that
        // match positions in xVals; each price is narrowed from double to float.
        yVals1.add(new CandleEntry(yVals1.size(), (float) startpri, (float) endpri, (float) max, (float) min, (float) vol, 0));
        xVals.add(time);
    }

    /**
     * The network call runs in doInBackground; parsing and drawing happen in onPostExecute on the
     * main thread, so ary is only replaced there. A null response leaves the chart empty.
     */
    private void getdata() {
        new AsyncTask<Void, Integer, String>() {

            protected void onpreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                return ConnectServers.hqGet(url);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    // 生成解析类
                    Gson gson = new Gson();
                    try {

                        // The response must be a JSON object. Its "Table" member is read as a
                        // string and parsed by Gson, which gives a new list, or null when the
                        // member is missing or empty.
                        JSONObject jsonobject = new JSONObject(result);
                        // 解析
                        ary = gson.fromJson(jsonobject.optString("Table"), new TypeToken<ArrayList<Kxsj>>() {
                        }.getType());
                        if (ary != null) {
                            for (int i = 0; i < ary.size(); i++) {
                                Log.i("mylog", " : " + ary.get(i).getDate());
                            }
                        }
                        // Drawing errors are caught here, apart from JSON errors; a null or empty
                        // list skips drawing entirely.
                        try {
                            if (ary != null && !ary.isEmpty()) {
                                Initdata();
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

    private void initView() {
        // Needs mView to be inflated already, which onCreateView does before calling this.
        mChart = (CandleStickChart) mView.findViewById(R.id.rk_chart);
        mChart.setDrawGridBackground(false);
        mChart.setDragDecelerationFrictionCoef(0.8f);
        mChart.setOnClickListener(this);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(3f, 3f, 3f);
        YAxis axisLeft = mChart.getAxisLeft();
        axisLeft.d(5);
        axisLeft.a(3f, 3f, 3f);
        axisLeft.a(10f);
        axisLeft.a(true);
        axisLeft.a(getResources().getColor(R.color.chartgray));
        axisLeft.b(true);
        axisLeft.b(getResources().getColor(R.color.chartgray));
        axisLeft.d(false);
        YAxis axisRight = mChart.getAxisRight();
        axisRight.c(false);
        axisRight.d(true);
        // Fixed symbol with a read count of 100 rows, so the chart always shows this one stock.
        url = "http://quotes-a.example:8080/StockApi/AppService/GetStockKlineData?Symbol=" + "600143.sh" + "&DateType=0&Type=0&DataOffset=0&ReadCount=100&Index=VOL";
        // Started last, so the chart is fully configured before onPostExecute can use it.
        getdata();
    }

    @Override
    public void onClick(View v) {
        // No view id is matched, so clicks on the chart have no effect.
        switch (v.getId()) {

            default:
                break;
        }

    }

}
