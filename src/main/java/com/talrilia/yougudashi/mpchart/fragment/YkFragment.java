/*
 * Draws a candlestick chart from price rows that a quote service returns for one fixed symbol.
 * onCreateView inflates the layout and calls initView, which styles the axes, sets url and starts
 * getdata. getdata's AsyncTask downloads the text off the UI thread, then parses the "Table" array
 * into ary back on the UI thread. When rows exist, Initdata turns them into entries and labels,
 * caps and applies a 3x horizontal zoom, and queues a one-shot layout listener that shifts the
 * zoomed view so the last entries sit at the right edge. The url, ary, yVals1 and xVals fields
 * carry data between these steps.
 */
package com.talrilia.yougudashi.mpchart.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.gson.reflect.TypeToken;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.d.d;
import com.github.mikephil.charting.d.e;
import com.github.mikephil.charting.d.f;
import com.github.mikephil.charting.h.i;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.common.ConnectServers;
import com.talrilia.yougudashi.mpchart.common.Kxsj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YkFragment extends Fragment implements View.OnClickListener{
    private CandleStickChart mChart;
    private View mView = null;
    /**
     * Replaced by every parsed response and then reversed in place by Initdata; it starts as an
     * empty list rather than null.
     */
    public ArrayList<Kxsj> ary = new ArrayList<Kxsj>();
    ArrayList<f> yVals1;
    ArrayList<String> xVals;
    String url;
    String dm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // mView has to be assigned before initView, because every view lookup there goes through
        // it; attachToRoot is false since the fragment framework attaches the returned view
        // itself.
        mView = inflater.inflate(R.layout.quote_view_yk, container,false);
        initView();
        return mView;
    }

    private void initView(){
        mChart = (CandleStickChart) mView.findViewById(R.id.yk_chart);
        mChart.setDrawGridBackground(false); //是否展示网格线
        mChart.setDragDecelerationFrictionCoef(0.8f);
        mChart.setOnClickListener(this);

        com.github.mikephil.charting.c.d xAxis = mChart.getXAxis();
        xAxis.a(com.github.mikephil.charting.c.d.a_2.BOTTOM); //X轴的位置，默认上方
        xAxis.a(3f,3f,3f);

        com.github.mikephil.charting.c.e leftAxis = mChart.getAxisLeft();
        leftAxis.d(5);
        leftAxis.a(3f, 3f, 3f);
        leftAxis.a(10f);//y轴线宽
        leftAxis.a(true);//是否展示Y轴
        leftAxis.a(getResources().getColor(R.color.chartgray)); //自定义Y轴颜色
        leftAxis.b(true); //展示网格线
        leftAxis.b(getResources().getColor(R.color.chartgray)); //Y网格线颜色
        leftAxis.d(false); //y轴是否自动竖向缩放

        com.github.mikephil.charting.c.e rightAxis = mChart.getAxisRight();
        rightAxis.c(false);
        rightAxis.d(true);
        // doInBackground reads this field, so it must be set before getdata starts the task; the
        // query names one fixed symbol and asks for up to 100 rows.
        url= "http://quotes.example:8080/StockApi/AppService/GetStockKlineData?" +
                "Symbol=600143.sh&DateType=2&Type=0&DataOffset=0&ReadCount=100&Index=VOL";
        getdata();
    }

    private void getdata(){
        AsyncTask<Void,Integer,String> task = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String get = ConnectServers.hqGet(url);
                return get;
            }

            protected void onpreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result!=null) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    try {
                        JSONObject jsonStr = new JSONObject(result);
                        // optString does not throw on a missing key, so a response without a table
                        // reaches the null/empty check below instead of the JSONException handler.
                        ary = gson.fromJson(jsonStr.optString("Table"), new TypeToken<ArrayList<Kxsj>>() {}.getType());
                        // Any failure while building the chart is caught here and only logged.
                        try {
                            if (ary!=null&&!ary.isEmpty()){
                                Initdata();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        };
        task.execute();
    }
    private void Initdata(){
        yVals1 = new ArrayList<f>();
        xVals = new  ArrayList<String>();
        // Reversing in place makes the last row of the response x index 0, so the first row of the
        // response ends up at the right end of the chart.
        Collections.reverse( ary);
        for(int i=0;i< ary.size();i++){
            //各个点的意义  x轴序号，最高价、最低价、开盘价、收盘价、成交量
            adddata(ary.get(i).getDate()+"",
                    ary.get(i).getHPrice(), ary.get(i).getLPrice(),
                    ary.get(i).getOPrice(), ary.get(i).getCPrice(),
                    ary.get(i).getVOL());
        }
        e set1 = new e(yVals1, "Data Set");
        set1.a(com.github.mikephil.charting.c.e.a_2.LEFT);
        set1.a(Color.BLACK);
        set1.b(false);
        d data= new d(xVals, set1);
        i viewPortHandler = mChart.getViewPortHandler();
        // Worked example: 100 rows give 100 / 127 * 5 ≈ 3.94 as the zoom cap; at 76 rows or fewer
        // the cap drops below the 3x zoom applied next.
        float scale = culcMaxscale(xVals.size());//X轴缩放最大值
        viewPortHandler.b(scale);//维护放大倍数的最大值，不可修改这个
        viewPortHandler.o().postScale(3.0f, 1.0f);//设置X轴放大值
        // Takes the same 3.0f factor as the postScale call above, because the shift it computes
        // depends on that factor.
        culcXoffset(viewPortHandler ,3.0f);//这个是为了让最右侧的数据在最右侧展示
        mChart.setData(data);

        List<f> MAdata  = ((e) mChart.getCandleData().l().get(0)).m();
        for(f entry : MAdata){
            entry.b(100,MAdata);
        }

        com.github.mikephil.charting.g.d render= (com.github.mikephil.charting.g.d) mChart.getRenderer();
        render.a(0);
        render.b(100);
            //画上去
        mChart.invalidate();
    }

    private void adddata(String date,double hp,double lp,double op,double cp,double vol){
        // The x index is the list size before the add, so entries are numbered 0, 1, 2 in
        // insertion order, and xVals gets the date at the same position, keeping both lists
        // equally long.
        yVals1.add(new f(yVals1.size(), (float) hp, (float) lp, (float) op, (float) cp,(float)vol,0));
        xVals.add(date);
    }

    /**
     * 按数据量计算X轴最大缩放倍数
     * @param len 真实数据集长度
     * @return maxscale
     */
    private float culcMaxscale(float len) {
        float maxscale = len/127f*5;
        return  maxscale;
    }

    /**
     * 布局完成后把视图平移到最右侧
     * @param viewPortHandler .
     * @param i x轴的缩放倍数
     */
    private void culcXoffset(final i viewPortHandler, final float i) {
        mChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                 // Removed first so the shift runs once; onGlobalLayout fires on every layout pass
                 // and would otherwise move the view again each time.
                 mChart.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //右侧不能占用的值
                float unknwon_value = (viewPortHandler.g() - viewPortHandler.f()) * (i - 1);
                //平移上述计算出无效的空间，放在右边
                viewPortHandler.o().postTranslate(- unknwon_value, 0);
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }
}
