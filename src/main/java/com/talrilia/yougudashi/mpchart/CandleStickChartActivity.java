/*
 * Fetches one stock's K-line rows from a server in the background, turns them into a candlestick
 * chart, and lets the user pick an indicator from a side list. onCreate configures the chart and
 * axes, fills the option list, sets url and starts getdata. getdata's onPostExecute parses the
 * JSON "Table" array into ary and, when it holds rows, calls Initdata, which fills xVals and
 * yVals1, sets zoom and pan and hands the data to the chart. Option clicks act only once chart
 * data exists, and the menu triggers chart calls plus a save whose result is shown in a toast.
 */
package com.talrilia.yougudashi.mpchart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.d.d;
import com.github.mikephil.charting.d.e;
import com.github.mikephil.charting.d.f;
import com.github.mikephil.charting.h.i;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.common.ConnectServers;
import com.talrilia.yougudashi.mpchart.common.Kxsj;
import com.talrilia.yougudashi.mpchart.common.SegmentButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CandleStickChartActivity extends Activity {

    private CandleStickChart mChart;
    private SegmentButton segment_button;
    private ListView Option;
    private Button delete;
    /**
     * k线数据 案例
     */
    ArrayList<String> xVals; // x轴的值
    ArrayList<f> yVals1; // Y轴的值
    /**
     * Rebuilds both lists from ary, so each call starts empty instead of appending to a previous
     * load. It reads the chart's view port and renderer and ends with invalidate, so it must run
     * on the main thread after mChart is bound; getdata's onPostExecute is its only caller.
     */
    private void Initdata() {
        yVals1 = new ArrayList<f>();
        xVals = new ArrayList<String>();

        // One adddata call per row, in ary's order, so the row at index i becomes x index i and
        // label i.
        for (int i = 0; i < ary.size() ; i++) {
            adddata("" + ary.get(i).getDate(),ary.get(i).getHPrice(),
                    ary.get(i).getLPrice(),ary.get(i).getOPrice(),ary.get(i).getCPrice(),ary.get(i).getVOL());}
        e set1 = new e(yVals1, "Data Set");
        set1.a(com.github.mikephil.charting.c.e.a_2.LEFT);
        set1.a(Color.BLACK);
        set1.b(false);
        // Labels and the set are paired by position, which adddata keeps aligned.
        d data = new d(xVals,set1);
        //控件伸缩问题begin
        i viewPortHandler = mChart.getViewPortHandler();
        //scale
        viewPortHandler.b(culcMaxscale(xVals.size()));
        //translate to the right side
        Matrix touchMatrix =viewPortHandler.o();

        // The x axis is stretched three times on top of the current touch matrix while y stays
        // unscaled; culcXoffset gets the same factor so its shift matches this stretch.
        float xscale=3;
        float yscale=1;
        touchMatrix.postScale(xscale, yscale);
        culcXoffset(viewPortHandler,xscale);

        //控件伸缩问题end
        mChart.setData(data);
        // Each entry of the first data set gets b(100, sets) together with the whole list; this
        // must follow setData, because it reads the set back through getCandleData.
        List<f> sets = ((e) mChart.getCandleData().l().get(0)).m();
        for(f se : sets){
            se.b(100, sets);
        }
        // The renderer is cast to the library's concrete type to call a(0) and b(100); 0 is the
        // position of the first option row, which starts highlighted.
        com.github.mikephil.charting.g.d r = (com.github.mikephil.charting.g.d) mChart.getRenderer();
        r.a(0);
        r.b(100);
        mChart.invalidate();
    }

    /**
     * add K series data
     * @param date
     * @param H
     * @param L
     * @param O
     * @param C
     * @param VOL
     */
    private void adddata(String date, double H, double L, double O,double C, double VOL) {
        // The x value is the list size before the add, so the first entry gets 0, the second 1,
        // and so on, matching the label's position in xVals; the doubles are narrowed to float.
        yVals1.add(new f(yVals1.size(), (float) H,(float) L,(float) O,(float) C, (float) VOL,0));
        xVals.add(date);
    }
    /**
     * Scales linearly with the entry count: 127 entries give 5, 100 give about 3.94, and 0 give 0.
     */
    private float culcMaxscale(float x){
        return x/127f*5;
    }
    /**
     * Defers the horizontal shift to the chart's next global layout, so the viewPortHandler values
     * are read after layout.
     */
    private void culcXoffset(final i viewPortHandler,final float xscale){
        //add listener after view function ready: get X,Y axis range size
        mChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the shift run once; otherwise every later
                // layout would translate the matrix again.
                mChart.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // With xscale 3 the factor is 2, so if g() minus f() is 300 the matrix moves by
                // -600 along x and y is untouched.
                float xoffset = -(viewPortHandler.g() - viewPortHandler.f())*(xscale-1);
                Matrix touchMatrix =viewPortHandler.o();
                touchMatrix.postTranslate(xoffset, 0.f);
            }
        });
    }
    /**
     * Starts empty and is replaced by each parsed response before Initdata reads it.
     */
    public ArrayList<Kxsj> ary = new ArrayList<Kxsj>();
    /**
     * Runs the request off the main thread and handles the reply on it; url must be assigned
     * before this is called, as onCreate does.
     */
    private void getdata() {
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String rStr = null;
				rStr = ConnectServers.hqGet(url);
                return rStr;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null reply from hqGet is ignored and the chart stays empty.
                if (result != null) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    JSONObject jsonObj;
                    String dataTable = "";
                    try {
                        jsonObj = new JSONObject(result);
                        // optString yields an empty string when "Table" is absent; Gson returns
                        // null for that, which the check below catches.
                        dataTable = jsonObj.optString("Table");
                        ary = (ArrayList<Kxsj>) gson.fromJson(dataTable, new TypeToken<ArrayList<Kxsj>>() {}.getType());
                        try {
                            // A null or empty list leaves the chart untouched; exceptions thrown
                            // while building the chart are printed, not rethrown.
                            if (ary==null||ary.isEmpty()){}
                            else{
                                Initdata();}
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            protected void onpreExecute() {
                super.onPreExecute();
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_candlechart);

        /*** k线** **/
        mChart = (CandleStickChart) findViewById(R.id.chart1);
        // Six indicator rows are listed; a click passes the row position, 0 to 5, to the chart,
        // and only the first row starts highlighted.
        Option = (ListView) findViewById(R.id.listview_option);
        ArrayList<ContentItem> options = new ArrayList<ContentItem>();
        options.add(new ContentItem("成交量", true));
        options.add(new ContentItem("MACD", false));
        options.add(new ContentItem("BOLL", false));
        options.add(new ContentItem("KDJ", false));
        options.add(new ContentItem("RSI", false));
        options.add(new ContentItem("ENV", false));
        MyAdapter optionAdapter = new MyAdapter(CandleStickChartActivity.this, options);
        Option.setAdapter(optionAdapter);
        Option.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks before getdata has delivered data are ignored, because the entries used
                // below do not exist yet.
                if (mChart.getCandleData() == null) {
                    return;
                }
                // Clearing every row before marking the chosen one keeps exactly one row
                // highlighted.
                MyAdapter MyAdapter = (MyAdapter) Option.getAdapter();
                for (int i = 0; i < MyAdapter.getCount(); i++) {
                    ContentItem temp = (ContentItem) MyAdapter.getItem(i);
                    temp.hightlight = false;
                }
                ContentItem temp = (ContentItem) MyAdapter.getItem(position);
                temp.hightlight = true;
                MyAdapter.notifyDataSetChanged();
                mChart.getAxisRight();
                // Every entry of the first set gets a(position, sets), then the renderer gets the
                // same position and the chart data's b() runs before the redraw, the same
                // entries-then-renderer order Initdata uses.
                List<f> sets = ((e) mChart.getCandleData().l().get(0)).m();
                for(f se : sets){
                    se.a(position, sets);
                }
                com.github.mikephil.charting.g.d r = (com.github.mikephil.charting.g.d) mChart.getRenderer();
                r.a(position);
                mChart.getCandleData().b();
                mChart.invalidate();
            }
        });
        // The listener body is empty, so switching segments changes nothing here.
        segment_button = (SegmentButton) findViewById(R.id.segment_button);
        segment_button.setOnCheckedChangeListener(new SegmentButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, final Button j) {
            }
        });
        delete = (Button) findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Chart and axis settings are applied before getdata starts, so they are in place when
        // Initdata later calls setData.
        mChart.setDrawGridBackground(false);
        mChart.setDragDecelerationFrictionCoef(0.8f);
        com.github.mikephil.charting.c.d xAxis = mChart.getXAxis();
        xAxis.a(com.github.mikephil.charting.c.d.a_2.BOTTOM);
        xAxis.a(3f, 3f, 3f);
        com.github.mikephil.charting.c.e leftAxis = mChart.getAxisLeft();
        leftAxis.d(5);
        leftAxis.a(3f, 3f, 3f);
        leftAxis.a(10f);
        leftAxis.a(true);
        leftAxis.a(getResources().getColor(R.color.chartgray));
        leftAxis.b(true);
        leftAxis.b(getResources().getColor(R.color.chartgray));
        leftAxis.d(false);
        com.github.mikephil.charting.c.e rightAxis = mChart.getAxisRight();
        rightAxis.c(false);
        rightAxis.d(true);
        // The query string is fixed in code; getdata reads this field, so it must be set before
        // that call.
        url = "http://stockdata.example:8080/StockApi/AppService/GetStockKlineData?" + "Symbol=000756.sz" + "&DateType=0" + "&Type=0" + "&DataOffset=0" + "&ReadCount=100" + "&Index=VOL";
        getdata();
    }
    String url;
    /**
     * Renders each option row's name, reusing recycled rows through a ViewHolder kept in the
     * view's tag, and colours the text by the item's hightlight flag.
     */
    private class MyAdapter extends ArrayAdapter<ContentItem> {
        public MyAdapter(Context context, List<ContentItem> objects) {
            super(context, 0, objects);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContentItem item = getItem(position);
            ViewHolder holder;
            // Only a freshly inflated row needs findViewById; recycled rows already carry their
            // holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.quote_listview_item_option, null);
                holder.tvName = (TextView) convertView.findViewById(R.id.textview_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(item.name);
            // hightlight is a boxed Boolean unboxed here; the constructor sets it for every item
            // built in onCreate.
            if (item.hightlight) {
                holder.tvName.setTextColor(Color.rgb(61, 118, 184));
            } else {
                holder.tvName.setTextColor(Color.BLACK);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tvName;
        }
    }

    /**
     * Holds a row label and whether it is the selected indicator; the click handler changes
     * hightlight and MyAdapter reads it when drawing.
     */
    private class ContentItem {
        String name;

        public ContentItem(String name, boolean hightlight) {
            super();
            this.name = name;
            this.hightlight = hightlight;
        }

        Boolean hightlight;
    }

    /**
     * picture save test
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.candle, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each animate item calls one chart method with 3000; every id, known or not, returns
        // true, so the event is always reported as handled.
        switch (item.getItemId()) {
            case R.id.animateX: {
                mChart.b(3000);
                break;
            }
            case R.id.animateY: {
                mChart.c(3000);
                break;
            }
            case R.id.animateXY: {

                mChart.a(3000, 3000);
                break;
            }
            case R.id.actionSave: {
                // The current time in milliseconds is appended so successive saves get different
                // names; the boolean result picks the toast text.
                if (mChart.a("title" + System.currentTimeMillis(), 50)) {
                    Toast.makeText(getApplicationContext(), "Saving SUCCESSFUL!",
                            Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(getApplicationContext(), "Saving FAILED!",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
        return true;
    }
}
