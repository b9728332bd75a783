/*
 * Shows a stock's shareholder summary and shareholder list. onCreateView inflates the layout and
 * calls initView, which reads the stock code from the hosting HqsjActivity, binds the views,
 * builds Url and starts getdates. getdates fetches the response with ConnectServers.hqGet off the
 * main thread, then on the main thread reads the first element of the "Table" array: its "SHlist"
 * string becomes the Hqgd rows shown through HqgdListAdapter, and its numeric fields fill the
 * summary text views. The views and Url must be assigned before getdates runs, because the task
 * reads them.
 */
package com.talrilia.yougudashi.mpchart.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.adapter.HqgdListAdapter;
import com.talrilia.yougudashi.mpchart.common.ConnectServers;
import com.talrilia.yougudashi.mpchart.ints.Hqgd;
import com.talrilia.yougudashi.mpchart.ints.ListViewForScrollView;
import com.talrilia.yougudashi.mpchart.notimportant.HqsjActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GdFragment extends Fragment  {

	/**
	 * Root of the inflated layout; every findViewById in initView goes through it, so onCreateView
	 * assigns it before calling initView.
	 */
	private View mView = null;
	String Url; 
	String gpDm;
	TextView  zgb, ltag,ltagzb,gdrs;
	TextView ssylxdwz;
	ListViewForScrollView gd;
	private HqgdListAdapter adapter ;
	/**
	 * Starts empty and is replaced by the Gson result on each successful parse.
	 */
	public ArrayList<Hqgd> ary = new ArrayList<Hqgd>();


	// Loads the shareholder data and fills the views
	private void getdates() {
		// The network call runs in doInBackground; all view updates happen in onPostExecute on the
		// main thread.
		new AsyncTask<Void, Integer, String>() {

			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected String doInBackground(Void... uri) {
				String responseText = ConnectServers.hqGet(Url);
				return responseText;
			}

			protected void onPostExecute(String result) {

				super.onPostExecute(result);
				// A null response changes nothing, so the views keep their layout defaults.
				if (null != result) {
					Gson jsonbinder = new Gson();
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONArray array = jsonObject.getJSONArray("Table");

						// "SHlist" is read as a JSON string with optString and then parsed a
						// second time by Gson into a list of Hqgd.
						ary = jsonbinder.fromJson(
								array.getJSONObject(0).optString("SHlist"),
								new TypeToken<ArrayList<Hqgd>>() {
								}.getType());
						// Has its own try, so a failure while binding the list still lets the
						// summary fields below be filled.
						try {
							adapter = new HqgdListAdapter(getActivity(), ary);
							gd.setAdapter(adapter);
							// Called after setAdapter so that it works on the list with its new
							// adapter in place.
							ConnectServers.setListViewHeightBasedOnChildren(gd);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// All five values are read before any view is written, so one missing or
						// non-numeric key jumps to the catch at the end and leaves every summary
						// view unset.
						try {
							double totalShares = array
													.getJSONObject(0)
													.getDouble("totalShares");
							double proportionChange = array
														.getJSONObject(0)
														.getDouble(
																"proportionChange");
							// getInt truncates a fractional JSON number, so an AfloatsPct of 12.7
							// becomes 12 and is later shown as "12.00%".
							int Afloats = array.getJSONObject(0).getInt(
									"Afloats");
							int AfloatsPct = array.getJSONObject(0).getInt(
									"AfloatsPct");
							int Holders = array.getJSONObject(0).getInt(
									"Holders");

							try {
								String text = String.valueOf(proportionChange);
								if("0".equals(text)){
									ssylxdwz.setText("--");
								}else{
									// The BigDecimal is built from the decimal text, so 1.235
									// rounds half up to exactly 1.24 and is shown as "1.24%".
									BigDecimal rounded = new BigDecimal(text).setScale(2,BigDecimal.ROUND_HALF_UP);
									ssylxdwz.setText(rounded+"%");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								String text = String.valueOf(AfloatsPct);
								if("0".equals(text)){
									ltagzb.setText("--");
								}else{
									BigDecimal rounded = new BigDecimal(text).setScale(2,BigDecimal.ROUND_HALF_UP);
									ltagzb.setText(rounded+"%");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// A zero count shows "--"; any other value is printed as the plain
							// integer.
							String afloatsText = Afloats+"";
							if("0".equals(afloatsText)){
								ltag.setText("--");
							}else{
								ltag.setText(Afloats+"");
							}
							
							try {
								String text = String.valueOf(totalShares);
								if(totalShares == 0){
									zgb.setText("--");
								}else{
								// integer digits; String.valueOf(double) switches to E notation for large values
								String totalShares1 = String.valueOf((long) totalShares);
								// With more than 8 integer digits the value is shown in units of 亿
								// with two decimals: 1,234,567,890 / 1,000,000 = 1234.57, which
								// rounds to 1235, and 1235 / 100.0 gives "12.35亿".
								if (8 < totalShares1.length()) {
									double bb = Math.round( totalShares/1000000) / 100.0;
									zgb.setText(bb + "亿");
								} else if (4 >= totalShares1.length() && totalShares1.length() >= 8) {
									double bb = Math.round(totalShares /1) / 100.0;
									zgb.setText(bb + "");
								} else {
									// Otherwise the value is shown in units of 万: 56,789,012 / 100
									// = 567,890.12, which rounds to 567,890, and 567,890 / 100.0
									// gives "5678.9万".
									double bb = Math.round(totalShares / 100) / 100.0;
									zgb.setText(bb + "万");
								}
							}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							
							try {
								// Same scaling as the total shares, decided by the digit count of
								// the holder count: 45,678 / 100 = 456.78, which rounds to 457,
								// and 457 / 100.0 gives "4.57万".
								String text = String.valueOf(Holders);
								if("0".equals(text)){
									gdrs.setText("--");
								}else{
								double holdersValue = Double.valueOf(text);
								if (8 < text.length()) {
									double bb = Math.round(holdersValue / 1000000) / 100.0;
									gdrs.setText(bb + "亿");
								} else if (4 >= text.length() && text.length() >= 8) {
									double bb = Math.round(holdersValue /1) / 100.0;
									gdrs.setText(bb + "");
								} else {
									double bb = Math.round(holdersValue / 100) / 100.0;
									gdrs.setText(bb + "万");
								}
							}
							} catch (Exception e) {
								e.printStackTrace();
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

		// The host must be an HqsjActivity, or this cast throws; the code is read once, when the
		// view is created.
		gpDm = ((HqsjActivity) getActivity()).gpCode;

		zgb = (TextView) mView.findViewById(R.id.zgb);
		ltag = (TextView) mView.findViewById(R.id.ltag);
		ltagzb = (TextView) mView.findViewById(R.id.ltagzb);
		gdrs = (TextView) mView.findViewById(R.id.gdrs);
		ssylxdwz = (TextView) mView.findViewById(R.id.ssylxdwz);
		gd = (ListViewForScrollView) mView.findViewById(R.id.gd);
		// Read later by the background task, so it must be built before getdates is called.
		Url = "http://stockapi.example:8080/StockApi/AppService/Getstockholder?Symbol="
				+ gpDm + "&Date=";
		
		getdates();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is not attached to the container; it is returned to the framework by
		// this method.
		mView = inflater.inflate(R.layout.quote_view_gd, container, false);
		initView();
		return mView;
	}
}
