/*
 * Shows recent announcements for a stock. initView takes the stock code and name from the hosting
 * HqsjActivity, hides both header texts, builds the notice URL (ReadCount=5), starts getdates and
 * registers a row-click handler. getdates fetches the response off the main thread, then parses
 * the "Table" string with Gson into Hqgg rows, binds them through HqggListAdapter, and shows
 * either tx_gd or tx_zwsj depending on whether any rows came back. Tapping a row opens
 * HqggxqActivity with that row's name and link; tapping tx_gd opens HqgdggActivity with the
 * stock's name and code.
 */
package com.talrilia.yougudashi.mpchart.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.adapter.HqggListAdapter;
import com.talrilia.yougudashi.mpchart.common.ConnectServers;
import com.talrilia.yougudashi.mpchart.ints.Hqgg;
import com.talrilia.yougudashi.mpchart.ints.ListViewForScrollView;
import com.talrilia.yougudashi.mpchart.notimportant.HqgdggActivity;
import com.talrilia.yougudashi.mpchart.notimportant.HqggxqActivity;
import com.talrilia.yougudashi.mpchart.notimportant.HqsjActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GgFragment extends Fragment implements View.OnClickListener {

	private View mView = null;
	ListViewForScrollView gg;
	TextView  tx_gd,tx_zwsj;
	private HqggListAdapter adapter ;
	/**
	 * Starts empty and is replaced by the Gson result when a response parses.
	 */
	public ArrayList<Hqgg> ary = new ArrayList<Hqgg>();
	/**
	 * Set in initView; gpDm and gpMc are also passed on when tx_gd is tapped.
	 */
	String url,gpDm,gpMc;

	// Loads the notice list and fills the views
	private void getdates() {
		new AsyncTask<Void, Integer, String>() {

			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected String doInBackground(Void... uri) {
				String responseText = ConnectServers.hqGet(url);
				return responseText;
			}

			protected void onPostExecute(String result) {

				super.onPostExecute(result);
				if (null != result) {
					Gson jsonbinder = new Gson();
					try {
						JSONObject jsonObject = new JSONObject(result);
						// "Table" is taken as a string and parsed again by Gson into a list of
						// Hqgg.
						ary = jsonbinder.fromJson(jsonObject.optString("Table"), new TypeToken<ArrayList<Hqgg>>(){}.getType());
						try {
							adapter = new HqggListAdapter(getActivity(), ary);
							gg.setAdapter(adapter);
							ConnectServers.setListViewHeightBasedOnChildren(gg);
							// An empty list hides tx_gd and shows tx_zwsj; one or more rows does
							// the reverse, so exactly one of the two becomes visible after a
							// successful parse.
							if("0".equals(String.valueOf(ary.size()))){
							 tx_gd.setVisibility(View.GONE);
							 tx_zwsj.setVisibility(View.VISIBLE);
							}else{
							 tx_gd.setVisibility(View.VISIBLE);
							 tx_zwsj.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException | JsonSyntaxException e1) {
						e1.printStackTrace();
					}

				}
			}

		}.execute();
	}



	private void initView() {

		HqsjActivity activity = ((HqsjActivity) getActivity());
		gpDm = activity.gpCode;
		gpMc = activity.gpName;
		gg = (ListViewForScrollView) mView.findViewById(R.id.gg);
		
		tx_gd = (TextView) mView.findViewById(R.id.tx_gd);
		tx_zwsj = (TextView) mView.findViewById(R.id.tx_zwsj);
		// Both texts stay hidden until a response is parsed, so neither appears while loading,
		// after a null response, or after a parse error.
		tx_gd.setVisibility(View.GONE);
		tx_gd.setOnClickListener(this);
		tx_zwsj.setVisibility(View.GONE);
		
		url = "http://stockapi.example:8080/StockApi/AppService/Getstocknotice?Symbol="
				+ gpDm
				+ "&DataOffset=0&ReadCount=5";
		getdates();
		
		// The adapter is assigned only in onPostExecute; a tap before then throws inside the try
		// and is only logged.
		gg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The row is taken from the adapter's list at the tapped position.
					Hqgg inf = (Hqgg)adapter.getList().get(position);
					Intent intent = new Intent(getActivity(), HqggxqActivity.class);
					intent.putExtra("gpmc",inf.getSecname());
					intent.putExtra("url",inf.getUrl());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.quote_view_gg, container, false);
		initView();
		return mView;
	}




	/**
	 * Only tx_gd is registered with this listener; any other id does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.tx_gd:
				Intent i = new Intent(getActivity(),HqgdggActivity.class);
				i.putExtra("gpmc",gpMc);
				i.putExtra("gpdm",gpDm);
				startActivity(i);
				break;

		}

	}


}
