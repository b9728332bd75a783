/*
 * Shows one stock's announcements in a pull-to-refresh list, twenty per page. The stock name and
 * code arrive as intent extras. DataOffset holds the current page start, and Url is rebuilt from
 * it before every getdates call. Pulling down moves back one page and loading more moves forward
 * one. Each response replaces the adapter, so the list holds a single page at a time. Tapping a
 * row opens HqggxqActivity with that announcement's stock name and link.
 */
package com.talrilia.yougudashi.mpchart.notimportant;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.adapter.HqggListAdapter;
import com.talrilia.yougudashi.mpchart.common.ConnectServers;
import com.talrilia.yougudashi.mpchart.ints.Hqgg;
import com.talrilia.yougudashi.mpchart.view.XListView;
import com.talrilia.yougudashi.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股公告列表
 */
public class HqgdggActivity extends Activity implements View.OnClickListener {
	private HqggListAdapter adapter;
	public ArrayList<Hqgg> ary = new ArrayList<Hqgg>();
	ImageView ivBack;
	TextView tx_gpmc;
	XListView gg_list;
	String gpmc, gpdm;
	String Url;
	/**
	 * Start index of the page on screen; it changes only in steps of 20 from 0 and is held at or
	 * above 0.
	 */
	int DataOffset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quote_view_gdgg);
		Utils.setStatusBarColor(this);
		Intent intent = getIntent();
		gpmc = intent.getStringExtra("gpmc");
		gpdm = intent.getStringExtra("gpdm");
		invitn();
	}

	private void invitn() {
		ivBack = (ImageView) findViewById(R.id.iv_gg_back);
		ivBack.setOnClickListener(this) ;
		tx_gpmc = (TextView) findViewById(R.id.tx_gpmc);
		tx_gpmc.setText(gpmc);
		gg_list = (XListView) findViewById(R.id.gg_list);

		DataOffset = 0;
		Url = "http://f10.stockdata.example:8080/StockApi/AppService/Getstocknotice?Symbol=" + gpdm + "&DataOffset=" + DataOffset + "&ReadCount=20";
		getdates();
		gg_list.setPullLoadEnable(true);
		gg_list.setPullRefreshEnable(true);

		gg_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Steps back one page and clamps at zero. A negative result prints with a leading
				// "-", so offset 0 gives "-20" and resets to 0, while 40 gives 20.
				int DataOffseta = DataOffset - 20;
				String sDataOffseta = DataOffseta + "";
				if ("-".equals(sDataOffseta.substring(0, 1))) {
					DataOffset = 0;
				} else {
					DataOffset = DataOffseta;
				}
				Url = "http://f10.stockdata.example:8080/StockApi/AppService/Getstocknotice?Symbol=" + gpdm + "&DataOffset=" + DataOffset + "&ReadCount=20";
				try {
					getdates();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadMore() {
				// There is no upper bound here; getdates undoes a step that returns an empty page.
				DataOffset = DataOffset + 20;
				Url = "http://f10.stockdata.example:8080/StockApi/AppService/Getstocknotice?Symbol=" + gpdm + "&DataOffset=" + DataOffset + "&ReadCount=20";
				try {
					getdates();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		gg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				try {
					// List positions run one ahead of adapter indices, so row 1 reads element 0.
					// Position 0 fails, and the exception is caught.
					Hqgg gg = (Hqgg) adapter.getList().get(position - 1);
					String gpmc = gg.getSecname();
					String ggurl = gg.getUrl();
					Intent intent=new Intent(HqgdggActivity.this,HqggxqActivity.class);
					intent.putExtra("gpmc", gpmc);
					intent.putExtra("url", ggurl);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
	         case R.id.iv_gg_back:
	        	 finish();
	        	 break;
		}
	}

	private void getdates() {
		new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected String doInBackground(Void... params) {
				return ConnectServers.hqGet(Url);
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Both loading indicators are stopped before any parsing, so they close even when
				// the request returns null or bad JSON.
				gg_list.stopLoadMore();
				gg_list.stopRefresh();
				if (result != null) {
					Gson kGson = new Gson();
					try {
						JSONObject jsonobject = new JSONObject(result);
						ary = (ArrayList<Hqgg>) kGson.fromJson(jsonobject.optString("Table"),
								new TypeToken<ArrayList<Hqgg>>() {
								}.getType());
						try {
							// An empty page past the first undoes the step. For example, loading
							// more from 20 to 40 with no data refetches offset 20. At offset 0 the
							// current list is kept.
							if ("0".equals(ary.size()+ "")){
								// 没有更多数据时退回上一页；已在第一页则不再请求
								if (DataOffset > 0) {
									DataOffset = DataOffset - 20;
									Url = "http://f10.stockdata.example:8080/StockApi/AppService/Getstocknotice?Symbol=" + gpdm + "&DataOffset=" + DataOffset + "&ReadCount=20";
									getdates();
								}
							}else{
								// Each page gets a new adapter, which replaces the previous rows
								// rather than appending to them.
								adapter = new HqggListAdapter(HqgdggActivity.this, ary);
								gg_list.setAdapter(adapter);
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
}
