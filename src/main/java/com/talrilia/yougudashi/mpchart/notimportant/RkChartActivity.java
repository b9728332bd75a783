/*
 * Shows a full-screen candlestick chart for the stock code passed in the "gpdm" extra, or a fixed
 * default code when none is given. onCreate sets up the indicator list, the buttons and the axes,
 * builds the request URL and starts getdata. getdata downloads the data in the background, parses
 * the "Table" field into the ary field, and then calls Initdata on the main thread. Initdata turns
 * each Kxsj into one candle entry and x label, then sets the zoom and the offset. Tapping an
 * indicator row highlights it and passes its position to every entry and to the renderer before
 * redrawing.
 */
package com.talrilia.yougudashi.mpchart.notimportant;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.d.CandleDataSet;
import com.github.mikephil.charting.d.CandleEntry;
import com.github.mikephil.charting.renderer.CandleStickChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.common.ConnectServers;
import com.talrilia.yougudashi.mpchart.common.Kxsj;
import com.talrilia.yougudashi.mpchart.common.SegmentButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RkChartActivity extends Activity
{
	private SegmentButton segment_button;
	private CandleStickChart mChart;
	ArrayList<CandleEntry>		yVals;
	ArrayList<String>			xVals;

	public  ArrayList<Kxsj> ary  = new  ArrayList<>();

	private Button delete;
	private ListView Option;

	String gpdm;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_candlechart);

		// The extra may be absent, in which case gpdm is null.
		gpdm=getIntent().getStringExtra("gpdm");
		// Both a null and an empty code fall back to the default, so the request URL always has a
		// symbol.
		if ("".equals(gpdm)||null==gpdm){
			gpdm="000756.sz";
		}
		mChart = (CandleStickChart) findViewById(R.id.chart1);
		//指标选择
		Option=(ListView)findViewById(R.id.listview_option);

		// This local list shadows the ary field. It holds only the indicator rows, not the chart
		// data.
		List<ContentItem> ary=new ArrayList<ContentItem>();
		// Row 0 starts highlighted to match the renderer.a(0) call in Initdata.
		ary.add(new ContentItem("成交量",true));
		ary.add(new ContentItem("MACD",false));
		ary.add(new ContentItem("BOLL",false));
		ary.add(new ContentItem("KDJ",false));
		ary.add(new ContentItem("RSI",false));
		ary.add(new ContentItem("ENV",false));
		MyAdapter adapter=new MyAdapter(this,ary);
		Option.setAdapter(adapter);
		Option.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyAdapter adapter = (MyAdapter) Option.getAdapter();
				// Every flag is cleared before the tapped one is set, so exactly one row stays
				// highlighted.
				for (int i = 0; i < adapter.getCount(); i++) {
					((ContentItem) adapter.getItem(i)).hightlight = false;
				}
				((ContentItem) adapter.getItem(position)).hightlight = true;
				adapter.notifyDataSetChanged();

				YAxis rightAxis = mChart.getAxisRight();

				// Before the download finishes the chart has no candle data, so only the list
				// highlight changes.
				if (mChart.getCandleData() == null) {
					return;
				}
				// Only the first data set is used. Its entries are passed along with the tapped
				// row's position.
				List<CandleEntry> yvals = ((CandleDataSet)mChart.getCandleData().l().get(0)).m();
				for(CandleEntry item:yvals){
					item.a(position,yvals);
				}
				CandleStickChartRenderer renderer = ((CandleStickChartRenderer) mChart.getRenderer());
				renderer.a(position);
				mChart.getCandleData().b();
				mChart.invalidate();
			}

		});

		//指定时间选择按钮
		segment_button = (SegmentButton) findViewById(R.id.segment_button);
		segment_button.setOnCheckedChangeListener(new SegmentButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(int checkedIdex, Button checkedButton)
			{

			}
		});

		//返回按钮
		delete=(Button)findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		// 将彩色背景视图关闭
		mChart.setDrawGridBackground(false);
		//缩小时的减速幅度（0~1）
		mChart.setDragDecelerationFrictionCoef(0.8f);

		XAxis xAxis = mChart.getXAxis();
		xAxis.a(XAxis.XAxisPosition.BOTTOM);
		xAxis.a(3f, 3f, 3f);

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.d(5);	//设置左侧是几个点区域
		leftAxis.a(3f, 3f, 3f);
		leftAxis.a(10f);
		leftAxis.a(true);
		leftAxis.a(getResources().getColor(R.color.chartgray));
		leftAxis.b(true);
		leftAxis.b(getResources().getColor(R.color.chartgray));
		leftAxis.d(false);

		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.c(false);	//不绘制
		rightAxis.d(true);

		// url must be set before getdata runs, because the background task reads this field.
		url="http://kline.example:8080/StockApi/AppService/GetStockKlineData?Symbol="+gpdm+"&DateType=0&Type=0&DataOffset=0&ReadCount=100&Index=VOL";
		getdata();
	}
	/**
	 * Rebuilds yVals and xVals from the ary field, so it must run only after ary holds the parsed
	 * list.
	 */
	private void Initdata()
	{
		yVals	= new ArrayList<CandleEntry>();
		xVals	= new ArrayList<String>();

		for (int i = 0; i < ary.size(); i++)
		{
			// Concatenating with "" turns the date into a label string, whatever getDate returns.
			adddata(""+ary.get(i).getDate(),ary.get(i).getHPrice(),ary.get(i).getLPrice(),
					ary.get(i).getOPrice(),ary.get(i).getCPrice(),ary.get(i).getVOL());
		}

		CandleDataSet set1 = new CandleDataSet(yVals, "Data Set");
		set1.a(YAxis.AxisDependency.LEFT);
		set1.a(Color.BLACK);
		set1.b(false);

		CandleData data = new CandleData(xVals, set1);

		// 根据lable的个数和最大scale设置最大的X轴scale。
		ViewPortHandler viewPortHandler = mChart.getViewPortHandler();
		// With 100 labels the maximum scale is 100 / 127 * 5, about 3.94.
		viewPortHandler.b(culcMaxscale(xVals.size()));
		// Zooms three times along x and leaves y unchanged, so only part of the series fits on
		// screen at first.
		viewPortHandler.o().postScale(3, 1);
		// The offset needs the laid-out width, so it is applied after the next layout pass rather
		// than now.
		culcXoffset(viewPortHandler, 3);

		mChart.setData(data);

		List<CandleEntry> yvals = ((CandleDataSet)mChart.getCandleData().l().get(0)).m();
		for(CandleEntry item:yvals){
			// Every entry gets b(100, yvals) before the first draw.
			item.b(100,yvals);
		}

		CandleStickChartRenderer renderer = ((CandleStickChartRenderer) mChart.getRenderer());
		// Index 0 is the row highlighted by default in the indicator list.
		renderer.a(0);
		renderer.b(100);

		mChart.invalidate();
	}
	private void adddata(String xValue, double hprice, double lprice,  
            double oprice, double cprice, double vol){	
        // The x index is the list size before adding, so entries are numbered 0, 1, 2 in the order
        // the data arrives.
        yVals.add(new CandleEntry(yVals.size(), (float)hprice,(float) lprice,(float) oprice,(float) cprice,(float) vol,0));
        xVals.add(xValue);
	}

	/**
	 * 根据lable的个数和最大scale设置最大的X轴scale
	 */
	private float culcMaxscale(float count) {
		// count is a float, so the division keeps its fraction: 127 labels give exactly 5, and 254
		// give 10.
		return count / 127 * 5;
	}

	/**
	 * 根据x轴方向的缩放，计算图表中心整体偏移。
	 */
	private void culcXoffset(final ViewPortHandler handler, final float xscale) {
		// The listener fires once the chart has been measured, which is when handler gives real
		// sizes.
		mChart.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						/**
						 * 一定要remove，否则会无限循环。望周知。
						 */
						mChart.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// 向左平移放大后多出的宽度
						float dx = -(handler.g() - handler.f()) * (xscale - 1);

						handler.o().postTranslate(dx, 0);
					}
				});
	}

	/**
	 * Written in onCreate and read on the background thread in doInBackground.
	 */
	String url;
		private void getdata() {
			// doInBackground runs off the main thread. onPostExecute runs on the main thread,
			// where Initdata can touch the chart.
			new AsyncTask<Void, Integer, String>() {
				protected void onpreExecute() {
					super.onPreExecute();
				}

				@Override
				protected String doInBackground(Void... arg0) {
					return ConnectServers.hqGet(url);
				}
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// A null result skips parsing, so the chart stays empty.
					if (result!=null){
						// The anonymous subclass keeps the generic type, so Gson builds Kxsj
						// objects rather than plain maps.
						TypeToken json= new TypeToken<ArrayList<Kxsj>>(){}; //这是才是重点
						Gson gson = new Gson();
						JSONObject jsonObj =null;
						try {
							jsonObj = new JSONObject(result);
							// optString returns an empty string when "Table" is missing. Gson
							// parses that to null, which the check below then skips.
							String jsonstr=jsonObj.optString("Table");
							// This replaces the field that Initdata reads, including with null.
							ary = gson.fromJson(jsonstr,json.getType());
							try {
							// Initdata is called only with a non-empty list.
							if (ary!=null&&!ary.isEmpty()){
							Initdata();
							}}
							catch (Exception ex)
							{
								// Failures while building the chart are printed and swallowed,
								// which leaves the chart as it was.
								ex.printStackTrace();
							}
						} catch (JSONException | JsonParseException e) {
							// Malformed JSON or a Table that is not a Kxsj array is only logged.
							e.printStackTrace();

						}
					}
				}
				}.execute();
		}

		private class MyAdapter extends ArrayAdapter<ContentItem>

		{

		public MyAdapter(Context context, List<ContentItem> objects) {
			// Resource id 0 is never used, because getView inflates its own row layout.
			super(context, 0, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			ContentItem item = getItem(position);
			// Recycled rows keep their ViewHolder in the tag, so findViewById runs only once per
			// row view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.quote_listview_item_option, null);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.textview_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvName.setText(item.name);
			// The highlighted row is drawn blue and every other row black.
			holder.tvName.setTextColor(item.hightlight ? Color.rgb(61, 118,
					184) : Color.BLACK);
			return convertView;
		}



		private class ViewHolder {
			TextView tvName;

		}
	}

	private class ContentItem {
		String name;
		/**
		 * The click listener flips this flag, and getView reads it on each redraw.
		 */
		Boolean hightlight;

		public ContentItem(String name, boolean hightlight) {
			this.name = name;
			this.hightlight=hightlight;
		}
	}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.candle, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
				case R.id.actionSave: {
					// The timestamp makes each saved title unique. The boolean return value picks
					// the toast.
					if (mChart.a("title" + System.currentTimeMillis(),
							50)) {
						Toast.makeText(getApplicationContext(), "Saving SUCCESSFUL!",
								Toast.LENGTH_SHORT).show();
					} else
						Toast.makeText(getApplicationContext(), "Saving FAILED!", Toast.LENGTH_SHORT)
								.show();
					break;
				}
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
			}

			// Returns true for every item, including ids that no case handles.
			return true;
	}
}
