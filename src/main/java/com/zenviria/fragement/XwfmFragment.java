/*
 * Lists negative news items for the host screen's stock, using the same layout and flow as the
 * other news tabs but a different endpoint and channel tag. onCreateView finds the list and the
 * two labels and hides both. onActivityCreated calls initData, which reads the code and name from
 * the host activity, fixes the endpoint, serializes the query and wires up the click handlers.
 * onStart calls getdates, which posts the query in an AsyncTask and, back on the main thread,
 * fills a new adapter from the reply's list array. The fetch depends on url and pojosnStr from
 * initData, which the lifecycle runs first.
 */
package com.zenviria.fragement;

import android.content.Intent;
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
import com.zenviria.activity.HqMoreActivity;
import com.zenviria.activity.HqxqActivity;
import com.zenviria.activity.HqxwxqActivity;
import com.zenviria.adapter.HqGdxwListAdapter;
import com.zenviria.net.NListxw;
import com.zenviria.utils.ConnectServer;
import com.zenviria.utils.ListViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XwfmFragment extends Fragment {
	private View mView = null;
	ListViewForScrollView xw;
	TextView tx_gd;
	TextView tx_zwsj;
	private HqGdxwListAdapter adapter;
	/**
	 * Holds the items of the latest parsed reply; it is reset to an empty list rather than left
	 * null.
	 */
	public ArrayList<NListxw> ary = new ArrayList<NListxw>();
	String dm;
	String mc;
	String url;
	/**
	 * Current date as an eight-digit yyyyMMdd integer, used as EndDate.
	 */
	int inyr;
	/**
	 * Request body, shared by every fetch until initData runs again.
	 */
	String pojosnStr;
	/**
	 * Called from onStart, so each time the fragment becomes visible it fetches again and swaps in
	 * a new adapter.
	 */
	private void getdates() {
		new AsyncTask<Void, Integer, String>() {

			@Override
			protected String doInBackground(Void... arg0) {
				String stringAry = OkHttpUtil.postJson(url, pojosnStr);
				return stringAry;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null result skips all view updates, leaving the previous state or the initial
				// hidden labels.
				if (result != null) {

					Gson mapper = new Gson();
					System.out.println(result);
					try {
						JSONObject n_Hq = new JSONObject(result);
						// When the reply has no list key, optString returns an empty string, Gson
						// maps that to null, and the following check substitutes an empty list.
						ary = mapper.fromJson(n_Hq.optString("list"),
								new TypeToken<ArrayList<NListxw>>() {
								}.getType());
						if (ary == null) {
							ary = new ArrayList<NListxw>();
						}
						try {
							adapter = new HqGdxwListAdapter(getActivity(),
									ary);
							xw.setAdapter(adapter);
							// The list is nested in a scroll view, so its height is set from its
							// children after each new adapter.
							ConnectServer.setListViewHeightBasedOnChildren(xw);
							// Zero items show the empty label and hide the more link; one or more
							// items flip both.
							if (ary.size() < 1) {
								tx_gd.setVisibility(View.GONE);
								tx_zwsj.setVisibility(View.VISIBLE);
							} else {
								tx_gd.setVisibility(View.VISIBLE);
								tx_zwsj.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			};
		}.execute();

	}

	private void initData() {
		// Requires HqxqActivity as host, because the stock code and name are read straight from
		// its fields.
		HqxqActivity activity = (HqxqActivity) getActivity();
		dm = activity.gpdm;
		mc = activity.gpmc;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		java.util.Date dateBegin = new java.util.Date(System.currentTimeMillis());
		// Formatting the current time as yyyyMMdd and parsing it gives an int that sorts
		// numerically with the fixed StartDate of 20160101.
		inyr = Integer.parseInt(sdf.format(dateBegin));
		url = "http://news-api.example/api/NewsNegativeList";
		try {
			JSONArray jsryS = new JSONArray();
			jsryS.put(dm);
			JSONArray jsryF = new JSONArray();
			jsryF.put("name");
			jsryF.put("symbol");
			jsryF.put("releasedate");
			jsryF.put("title");
			jsryF.put("id");
			JSONObject json_arry = new JSONObject();
			json_arry.put("StartDate", 20160101);
			json_arry.put("EndDate", inyr);
			// The top-level body holds calccount 1, start 0, end 5, the querydate range, the
			// requested item fields, and the symbol array with the stock code.
			JSONObject json_all = new JSONObject();
			json_all.put("calccount", 1);
			json_all.put("start", 0);
			json_all.put("end", 5);
			json_all.put("querydate", json_arry);
			json_all.put("filed", jsryF);
			json_all.put("symbol", jsryS);
			pojosnStr = json_all.toString();
		}catch (JSONException e) {
			e.printStackTrace();
		}
//查看更多
			tx_gd.setOnClickListener(v -> {
				// The more screen gets the endpoint, name, code and this tab's tag, so it can
				// query the same source.
				Intent intent = new Intent(getActivity(), HqMoreActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("gpmc", mc);
				intent.putExtra("gpdm", dm);
				intent.putExtra("xwpd","zxfm");
				startActivity(intent);
			});
				xw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						try{
						// Reads the tapped item from the adapter's list by position; an exception,
						// such as a tap before the adapter exists, is only printed.
						NListxw	 hqxwALLItemDetail = (NListxw) adapter.getList().get(position);
						Intent i = new Intent(getActivity(), HqxwxqActivity.class);
						i.putExtra("gpmc", hqxwALLItemDetail.getName());
						i.putExtra("date", hqxwALLItemDetail.getReleasedate());
						i.putExtra("title", hqxwALLItemDetail.getTitle());
						i.putExtra("id", hqxwALLItemDetail.getId());
						i.putExtra("xwpd","zxfm");
						startActivity(i);
						}catch (Exception e){
							e.printStackTrace();
						}
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_xinwen, container, false);
		xw = (ListViewForScrollView) mView.findViewById(R.id.lv_xw);
		tx_gd = (TextView) mView.findViewById(R.id.tv_xw_more);
		tx_zwsj = (TextView) mView.findViewById(R.id.tv_xw_empty);

		tx_gd.setText("查看更多负面");
		// Neither label shows until a reply says whether there are items.
		tx_gd.setVisibility(View.GONE);
		tx_zwsj.setVisibility(View.GONE);
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		getdates();
	}

}
